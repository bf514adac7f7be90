/*
 * Turns each incoming FCM data message into a system notification and then tells the rest of the
 * app about it. onMessageReceived takes the text from the data key default and hands it to
 * sendNotification. sendNotification posts the notification, sends a local broadcast, and posts a
 * PendingTaskEvent on the default EventBus when the text starts with a digit from 1 to 9. A
 * message without that key is dropped before any of this runs.
 */
package com.braretro.merchant.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.braretro.merchant.R;
import com.braretro.merchant.activities.SplashScreenActivity;
import com.braretro.merchant.events.PendingTaskEvent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class FirebaseNotificationService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Only the data payload is read, so a message that carries only a notification payload or
        // other data keys returns here with nothing shown.
        String messageBody = message.getData().get("default");
        if (messageBody == null) {
            return;
        }
        sendNotification(messageBody);
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String messageBody) {
        Bitmap remote_picture;
        remote_picture = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);
        Intent intent = new Intent(this, SplashScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this intent fire once; FLAG_ACTIVITY_CLEAR_TOP makes an existing
        // SplashScreenActivity in the task come forward by clearing the activities above it.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // A null manager ends the method here, so neither the broadcast nor the EventBus event is
        // sent for this message.
        if (mNotificationManager == null) {
            return;
        }
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "com.braretro.merchant";
            String title = "BrareTro-Biz";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = null;
            mChannel = new NotificationChannel(id, title, importance);
            // Configure the notification channel.
            mChannel.enableLights(true);
            mChannel.enableVibration(true);
            mChannel.setLightColor(Color.RED);
            mChannel.setShowBadge(true);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            mChannel.canBypassDnd();
            // This runs on every message; creating a channel again with the same id does not reset
            // settings the user has changed.
            mNotificationManager.createNotificationChannel(mChannel);
            notificationBuilder = new NotificationCompat.Builder(this, mChannel.getId());
        }
        else {
            // Before Android O there are no channels, so the builder ignores this id, and the
            // priority and sound set on the builder take effect instead.
            notificationBuilder = new NotificationCompat.Builder(this, "com.braretro.merchant");
        }
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("BrareTro Biz")
                .setLargeIcon(remote_picture)
                .setContentText(messageBody)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setContentIntent(pendingIntent);
        // The fixed id 0 makes each new notification replace the previous one instead of stacking.
        mNotificationManager.notify(0, notificationBuilder.build());

        final LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(getBaseContext());
        Intent notifyIntent = new Intent();
        notifyIntent.setAction("notification_received");
        notifyIntent.putExtra("notification_received", true);
        broadcaster.sendBroadcast(notifyIntent);

        // A message starting with a non-zero count signals pending tasks
        Pattern p = Pattern.compile("^([1-9]+)");
        Matcher m = p.matcher(messageBody);
        // Because the pattern is anchored, find checks only the start of the text: "3 new tasks"
        // and "10 tasks" match on their leading digit, while "0 tasks" or "New order" do not.
        boolean b = m.find();
        if (b) {
            new PendingTaskEvent();
            EventBus.getDefault().post(new PendingTaskEvent());
        }
    }
}
