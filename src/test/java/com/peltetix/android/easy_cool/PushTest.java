package com.peltetix.android.easy_cool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.peltetix.android.easy_cool.AWS.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import standin.aws.AwsStandIn;
import standin.aws.Dynamo;
import standin.host.Host;

// Firebase's servers can't be had: the test plays FCM, handing the token and the message to the
// service the manifest names, as Android does on delivery.
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApp.class)
public class PushTest {
    @Test
    public void newTokenGoesIntoTheAccountsPushList() {
        AwsStandIn.start();
        Host.follow(StartTest.launch());
        Host.idle(3000);
        assertTrue(ShadowLog.getLogsForTag("com.peltetix.android.easy_cool.AWS.MyFirebaseMessagingService")
                .stream().anyMatch(log -> log.msg.equals("Fetching FCM registration token failed")));
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("phone-token-1");
        Host.idle(3000);
        assertEquals("{\"PushDevices\":[\"phone-token-1\"]}",
                Dynamo.item("EasyCool_Users", SignedInApp.EMAIL).get("push_list"));
    }

    @Test
    public void messageShowsANotificationThatOpensTheDeviceList() {
        Host.phoneReady(RuntimeEnvironment.getApplication());
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("240100017@fcm.googleapis.com")
                        .addData("pinpoint.notification.title", "Boat")
                        .addData("pinpoint.notification.body", "Salon above its high limit").build());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Boat", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Salon above its high limit", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        PendingIntent tap = shown.get(0).contentIntent;
        Activity opened = Host.start(shadowOf(tap).getSavedIntent());
        assertEquals(SelectThingActivity.class, opened.getClass());
    }
}
