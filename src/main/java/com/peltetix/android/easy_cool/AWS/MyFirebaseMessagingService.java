/*
 * Handles Firebase Cloud Messaging callbacks. A refreshed token is passed to the rest of the app
 * by local broadcast, but only when a password is saved. Each data message becomes a notification
 * that opens the thing-selection screen when tapped. Before building that notification,
 * onMessageReceived creates the notification channel it posts to.
 */
package com.peltetix.android.easy_cool.AWS;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.peltetix.android.easy_cool.EasyCool;
import com.peltetix.android.easy_cool.R;
import com.peltetix.android.easy_cool.SelectThingActivity;

import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public static final int INIT_FLAG = 0;

    public EasyCool app;

    @Override
    public final void onNewToken(String s) {

        Log.d("com.peltetix.android.easy_cool.AWS.MyFirebaseMessagingService", "Refreshed token: " + s);

        // Forward the token to the app
        SharedPreferences userDetails = getSharedPreferences("user_details", MODE_PRIVATE);
        // If no password is saved, the default value is read, and it fails the length check below.
        String passcode = userDetails.getString("password", "");

        // Send ONLY if signed in
        if (passcode.length() > 3) {
            // A stored password of four or more characters lets the broadcast through. Receivers
            // read the token under FBMS_TOKEN and the status under FBMS_TOKEN_MSG.
            Intent token_msg = new Intent("FBMS_TOKEN");
            token_msg.putExtra("FBMS_TOKEN", s);
            token_msg.putExtra("FBMS_TOKEN_MSG", "OK");
            LocalBroadcastManager.getInstance(this).sendBroadcast(token_msg);
        }

    }

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {

        // The channel name reuses the channel id string.
        String channelName = getString(R.string.default_notification_channel_id);

        // Create the channel
        NotificationChannel channel = new NotificationChannel(getString(R.string.default_notification_channel_id), channelName, NotificationManager.IMPORTANCE_DEFAULT);
        String description = getString(R.string.default_notification_channel_description);
        channel.setDescription(description);

        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        // This runs for every message. For a channel that already exists, Android only updates its
        // name and description, so the user's importance setting is kept.
        notificationManager.createNotificationChannel(channel);

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("com.peltetix.android.easy_cool.AWS.MyFirebaseMessagingService", "Message data payload: " + remoteMessage.getData());

            // Either lookup returns null when its key is absent, and the notification then has no
            // text for that part.
            String message = remoteMessage.getData().get("pinpoint.notification.body");
            String title = remoteMessage.getData().get("pinpoint.notification.title");

            // This intent  starts the activity when the user taps on the notification.
            Intent intent = new Intent(this, SelectThingActivity.class);
            // Together these flags clear any existing task, so SelectThingActivity starts as the
            // root of a fresh task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            // Request code 0 and an identical intent mean every notification shares one
            // PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, getString(R.string.default_notification_channel_id));
            notificationBuilder.setSmallIcon(R.drawable.ic_logo_no_halo);
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setContentText(message);
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setAutoCancel(true);

            NotificationManager notifyManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // The id is random, from 1 to 65000, so most new notifications stack instead of
            // replacing earlier ones. A chance repeat replaces the older notification.
            notifyManager.notify(new Random().nextInt(65000) + 1, notificationBuilder.build());
        }

        // Notification payloads are only logged here and never shown by this method.
        if (remoteMessage.getNotification() != null) {

            // Log the notification body
            Log.d("com.peltetix.android.easy_cool.AWS.MyFirebaseMessagingService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

    }
}
