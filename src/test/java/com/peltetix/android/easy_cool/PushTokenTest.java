/*
 * Starts the signed-in app on a phone whose Firebase messaging store already holds a token. It
 * checks that the token ends up in the push list of the user's record in the EasyCool_Users table.
 * PhoneWithToken writes that store before the app's start-up runs.
 */
package com.peltetix.android.easy_cool;

import static standin.host.Host.until;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;

import standin.aws.AwsStandIn;
import standin.aws.Dynamo;
import standin.host.Host;

// Firebase's servers can't be had: on this phone FCM gave the app a token before, kept in the
// library's store, so the library hands it over when the app asks at its start.
@RunWith(RobolectricTestRunner.class)
@Config(application = PushTokenTest.PhoneWithToken.class)
public class PushTokenTest {
    public static class PhoneWithToken extends SignedInApp {
        @Override
        public void onCreate() {
            try {
                // The empty file and the preference entry below are written before super.onCreate,
                // so both exist when the app asks for its token.
                new File(ContextCompat.getNoBackupFilesDir(this), "com.google.android.gms.appid-no-backup").createNewFile();
                // The entry records the installed build's versionCode, so it carries the same
                // version as the running app.
                String version = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
                getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
                        .putString("|T|100000000001|*", "{\"token\":\"phone-token-1\",\"appVersion\":\"" + version
                                + "\",\"timestamp\":" + System.currentTimeMillis() + "}").commit();
            } catch (IOException | android.content.pm.PackageManager.NameNotFoundException e) {
                // A setup failure stops the test instead of letting the app start without a stored
                // token.
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    @Test
    public void tokenGoesIntoTheAccountsPushList() {
        AwsStandIn.start();
        Host.follow(StartTest.launch());
        until(() -> Dynamo.item("EasyCool_Users", SignedInApp.EMAIL).get("push_list").contains("phone-token-1"));
        assertEquals("{\"PushDevices\":[\"phone-token-1\"]}",
                Dynamo.item("EasyCool_Users", SignedInApp.EMAIL).get("push_list"));
    }
}
