/*
 * Deprecated service that keeps itself in the foreground with notification id 233 and returns
 * START_STICKY. On API 18 and above, onCreate posts its notification and then starts InnerService
 * as a foreground service. InnerService posts under the same id 233 and stops itself inside its
 * own onCreate. Below API 18, the outer service uses a bare Notification instead.
 */
package com.almera.jianmate.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;

@Deprecated
public class KeepLiveService extends Service {

    private static final String NOTIFICATION_CHANNEL_ID = "channel_id";
    private static final String NOTIFICATION_CHANNEL_NAME = "建玛特购";

    /**
     * From API 26, a high-importance channel is created and a notification with no icon or text is
     * built on it. Below 26, the builder only sets the logo as small icon. Calling again with the
     * same channel id doesn't add a second channel.
     */
    private static void startForegroundNotification(Service context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//向上适配
            NotificationManager notificationManager = (NotificationManager) MyApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
            Notification.Builder builder = new Notification.Builder(context.getApplicationContext(), NOTIFICATION_CHANNEL_ID);
            Notification notification = builder.build();
            context.startForeground(233, notification);
        } else {//版本小于8.0的处理
            Notification.Builder builder = new Notification.Builder(context);
            builder.setSmallIcon(R.drawable.logo);
            context.startForeground(233, builder.build());
        }
    }

    public KeepLiveService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding throws, so the service is usable only when started.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            startForeground(233, new Notification());
        } else {
            startForegroundNotification(this);
            Intent intent = new Intent(this, InnerService.class);
            ContextCompat.startForegroundService(getApplicationContext(), intent);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    // 以同一通知 id 进入前台后立即停止自身
    public static class InnerService extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            startForegroundNotification(this);
            // Uses the channel builder only from API 26. The channel exists because
            // startForegroundNotification ran just above.
            Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? new Notification.Builder(this, NOTIFICATION_CHANNEL_ID)
                    : new Notification.Builder(this);
            builder.setSmallIcon(R.drawable.logo);
            startForeground(233, builder.build());

            stopSelf();
        }

    }
}
