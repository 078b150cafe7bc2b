/*
 * Checks where the launcher intent leads a phone with no signed-in user, and how often a missing
 * location permission is explained on Android 11. The launch method also serves other tests as
 * their way in through the launcher.
 */
package com.peltetix.android.easy_cool;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.peltetix.android.easy_cool.Accounts.Account_MainScreen;
import com.peltetix.android.easy_cool.Startup.StartupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.host.Host;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Prepares the phone, resolves the launcher intent through the package manager, starts it and
     * lets 3 s pass so the start screen can move on; callers follow the returned activity.
     */
    static Activity launch() {
        Host.phoneReady(RuntimeEnvironment.getApplication());
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity start = Host.start(launcher);
        Host.idle(3000);
        return start;
    }

    @Test
    public void newUserGoesFromSplashToAccountScreen() {
        Activity start = launch();
        assertEquals(StartupActivity.class, start.getClass());
        assertEquals(Account_MainScreen.class, Host.follow(start).getClass());
    }

    // Android 11 without location permission: one explanation, so one request
    @Test
    public void missingLocationIsExplainedOnce() {
        // Forces SDK_INT to 30 through reflection so the start screen takes its Android 11 path.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.R);
        Host.start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
