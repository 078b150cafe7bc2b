package com.peltetix.android.easy_cool;

import static com.peltetix.android.easy_cool.AccountCreateTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.peltetix.android.easy_cool.AWS.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import standin.aws.AwsStandIn;
import standin.aws.Dynamo;
import standin.host.Host;

// Firebase's servers can't be had: the app's token request fails (no Play services), and the test
// plays FCM, handing a new token to the service the manifest names as Android does.
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApp.class)
public class PushTokenTest {
    @Test
    public void newTokenGoesIntoTheAccountsPushList() {
        AwsStandIn.start();
        Host.follow(StartTest.launch());
        assertTrue(ShadowLog.getLogsForTag("com.peltetix.android.easy_cool.AWS.MyFirebaseMessagingService")
                .stream().anyMatch(log -> log.msg.equals("Fetching FCM registration token failed")));
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("phone-token-1");
        until(() -> Dynamo.item("EasyCool_Users", SignedInApp.EMAIL).get("push_list").contains("phone-token-1"));
        assertEquals("{\"PushDevices\":[\"phone-token-1\"]}",
                Dynamo.item("EasyCool_Users", SignedInApp.EMAIL).get("push_list"));
    }
}
