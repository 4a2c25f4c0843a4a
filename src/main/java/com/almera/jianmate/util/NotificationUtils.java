/*
 * Builds and posts a system notification whose tap starts the given intent as an activity. On
 * Android 8 and later it first creates the "push" channel, which every notification here is posted
 * to.
 */
package com.almera.jianmate.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Push messages as system notifications that open the given screen when tapped.
 */
public class NotificationUtils {

    private static final String CHANNEL_ID = "push";
    private static final String CHANNEL_NAME = "消息通知";

    /** Shows (or replaces, for the same id) a notification with the app icon. */
    public static void showNotification(Context context, Intent intent, String title, String text, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists leaves it unchanged, so doing this on every
            // call is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // The activity is started from outside any task, which needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The id is also the request code, so each id keeps its own PendingIntent;
        // FLAG_UPDATE_CURRENT puts this intent's extras into an existing one.
        PendingIntent pending = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pending)
                .setAutoCancel(true);
        // Posting again with the same id replaces the notification already shown.
        manager.notify(id, builder.build());
    }
}
