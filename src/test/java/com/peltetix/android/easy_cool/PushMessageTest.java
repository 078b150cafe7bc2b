/*
 * Feeds push messages and tokens straight into MyFirebaseMessagingService and checks what follows
 * on the phone. A message becomes a notification only when it carries the title and body data
 * fields, and tapping that notification starts the device list. A token request that fails is
 * logged under the service's class name, and a token handed over without a signed-in user is not
 * stored.
 */
package com.peltetix.android.easy_cool;

import static standin.host.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.peltetix.android.easy_cool.AWS.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import standin.host.Host;

// The test plays FCM: it hands the message or token to the service the manifest names, as Android
// does on delivery.
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    /**
     * Each call builds and creates a new service instance, so no state from an earlier delivery is
     * carried over through the object.
     */
    private static MyFirebaseMessagingService delivered() {
        return Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    /**
     * Scans the log lines Robolectric captured under the service's tag for the exact failure
     * message.
     */
    private static boolean tokenRequestFailed() {
        return ShadowLog.getLogsForTag("com.peltetix.android.easy_cool.AWS.MyFirebaseMessagingService").stream()
                .anyMatch(log -> log.msg.equals("Fetching FCM registration token failed"));
    }

    @Test
    public void dataMessageShowsANotificationThatOpensTheDeviceList() throws Exception {
        Host.phoneReady(RuntimeEnvironment.getApplication());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // A message with only an id and no data must show nothing.
        delivered().onMessageReceived(new RemoteMessage.Builder("fcm").setMessageId("1").build());
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        delivered().onMessageReceived(new RemoteMessage.Builder("fcm")
                .addData("pinpoint.notification.title", "Boat")
                .addData("pinpoint.notification.body", "Salon above its high limit").build());
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Boat", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Salon above its high limit", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        // Sending the notification's PendingIntent records the activity start, which Host.start
        // then carries out.
        shown.get(0).contentIntent.send();
        Intent tapped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SelectThingActivity.class, Host.start(tapped).getClass());
    }

    // Without Play services the app's token request fails and is logged; a token that FCM hands
    // over later is not forwarded while no one is signed in.
    @Test
    public void failedTokenRequestIsLoggedAndNoTokenIsKeptBeforeSignIn() {
        // The test never calls the token request itself, so it waits until the failure has been
        // logged.
        until(PushMessageTest::tokenRequestFailed);
        assertTrue(tokenRequestFailed());
        delivered().onNewToken("phone-token-2");
        Host.idle(100);
        // No application with a signed-in user is configured for this class, so the token stays
        // unset.
        assertNull(EasyCool.pushToken);
    }
}
