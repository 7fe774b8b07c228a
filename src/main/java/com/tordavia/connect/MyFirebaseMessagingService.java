/*
 * Handles Firebase Cloud Messaging callbacks. A newly issued registration token is saved to the
 * private main_key preferences. A data message that carries a type is posted as a notification,
 * and tapping it opens LoginActivity with that type as its Screen extra, which LoginActivity
 * forwards to ViewPagerScreen when a login is already stored.
 */
package com.tordavia.connect;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Objects;
import java.util.Random;

import timber.log.Timber;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Timber.tag("newToken").e(s);
        // Stored under main_key/token; getStoredToken reads it back.
        getSharedPreferences("main_key", Context.MODE_PRIVATE).edit().putString("token", s).apply();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // The channel id is the message title without spaces
        String CHANNEL_ID = "test";
        // For example, the title "New Course" gives the channel id "NewCourse". A message without
        // a title uses "test".
        if (remoteMessage.getData().containsKey("title")) {
            CHANNEL_ID = Objects.requireNonNull(remoteMessage.getData().get("title")).replace(" ", "");
        }
        // Notification channels exist only from API 26 (O). Below that, NotificationCompat ignores
        // the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, remoteMessage.getData().get("title"), NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            notificationChannel.enableVibration(true);
            notificationChannel.enableLights(true);
            NotificationManager mNotificationManager = getSystemService(NotificationManager.class);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        // A message without type gets no notification, although the channel above may already have
        // been created.
        if (remoteMessage.getData().get("type") != null) {
            String typeData = remoteMessage.getData().get("type");

            Timber.tag("noti").d(typeData);
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("Screen", typeData);
            // With SINGLE_TOP, a LoginActivity already at the top of its task receives the intent
            // instead of a new instance being started.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Extras don't tell pending intents apart, so each type takes its own request code;
            // otherwise every notification would reuse the first one's Screen.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, typeData.hashCode(), intent, PendingIntent.FLAG_MUTABLE);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentTitle(remoteMessage.getData().get("title"))
                    .setContentText(remoteMessage.getData().get("body"))
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setStyle(new NotificationCompat.BigTextStyle())
                    .setSmallIcon(R.drawable.connect_icon)
                    .setColor(getResources().getColor(R.color.colorTextBlue))
                    .setChannelId(CHANNEL_ID)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // nextInt(61) gives 0 to 60, so the id falls between 20 and 80. A new notification
            // whose id equals one still shown replaces that one.
            notificationManager.notify(new Random().nextInt(61) + 20, notificationBuilder.build());
        }
    }

    /**
     * Returns "empty" when onNewToken has not stored a token yet.
     */
    public static String getStoredToken(Context context) {
        return context.getSharedPreferences("main_key", Context.MODE_PRIVATE).getString("token", "empty");
    }
}
