/*
 * Downloads an APK from a URL into the app's private files directory, shows progress in a custom
 * notification, and opens the package installer when the copy finishes. A caller either shows the
 * confirmation dialog or calls startDownload, which starts the service. onStartCommand builds the
 * notification and starts a worker thread that opens the HTTP connection and hands the streams to
 * an AsyncTask. The task writes percentages into the shared RemoteViews and finally posts 1
 * (success) or 0 (failure) to a main-thread Handler. That handler opens the installer on success,
 * rewrites the notification and stops the service.
 */
package com.almera.jianmate.service;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import androidx.core.content.FileProvider;
import android.widget.RemoteViews;

import com.almera.jianmate.R;
import com.almera.jianmate.AppConfig;
import com.almera.jianmate.event.CloseEvent;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.LogUtils;
import com.almera.jianmate.util.SpUtil;
import com.almera.jianmate.view.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {

    public static final String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    // in the app's own files, where no other app can replace it before it is installed
    private static final String apkPath = "almera.apk";
    /**
     * Shared by showNotification and DownloadTask.onProgressUpdate: progress text and bar are
     * written here and the same notification is posted again.
     */
    RemoteViews notificationViews;
    private String downloadUrl;
    /**
     * The first notification, every progress update and the final result are all posted under this
     * id, so each replaces the one before.
     */
    private int notificationId = 1;
    private Notification notification;
    private PendingIntent pendingIntent;
    private Notification.Builder notificationBuilder;
    private NotificationManager notificationManager;
    private Intent mainIntent;

    /**
     * Resolves a name against the app's private files directory; download and both installer
     * branches pass apkPath, so they all address the same file.
     */
    private File fileAt(String path) {
        return new File(getFilesDir(), path);
    }

    /**
     * Only puts the URL in the "url" extra that onStartCommand reads; an empty or missing URL
     * makes the service start nothing.
     */
    public static void startDownload(Context context, String url) {
        Intent intent = new Intent(context, UpdateService.class);
        intent.putExtra("url", url);
        context.startService(intent);
    }

    /**
     * Any mandatory value other than "1", including null, makes the update optional: the dialog
     * can be cancelled and the negative button only dismisses it. With "1", both buttons post
     * CloseEvent(true), and declining also clears the value stored under UPDATE_PREF_KEY.
     */
    public static void showUpdateDialog(final Context context, final String url, final String mandatory) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("应用升级").setMessage("发现新版本，要立即更新吗?").setPositiveButton("更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UpdateService.startDownload(context, url);
                if ("1".equals(mandatory)) {
                    EventBus.getDefault().post(new CloseEvent(true));
                }
            }
        }).setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if ("1".equals(mandatory)) {
                    SpUtil.put(AppConfig.UPDATE_PREF_KEY, null);
                    EventBus.getDefault().post(new CloseEvent(true));
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                }
            }
        });
        // A mandatory dialog cannot be dismissed with back or an outside tap, so the user has to
        // pick one of the two buttons.
        if ("1".equals(mandatory)) {
            builder.setCancelable(false);
        }
        builder.show();
    }

    public void showNotification() {
        notificationViews = new RemoteViews(getPackageName(), R.layout.notification_item);

        notificationViews.setTextViewText(R.id.notificationTitle, getResources().getString(R.string.app_name) + "—正在下载");
        notificationViews.setTextViewText(R.id.notificationPercent, "0%");
        // The bar runs from 0 to 100, matching the whole percentages that DownloadTask publishes.
        notificationViews.setProgressBar(R.id.notificationProgress, 100, 0, false);

        mainIntent = new Intent(this, MainActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // During the download, and after a failure, tapping the notification brings MainActivity
        // forward; on success the handler swaps in the installer intent.
        pendingIntent = PendingIntent.getActivity(this, 0, mainIntent, 0);

        // From Android 8 a notification must name a channel, so the "update" channel is created
        // before the builder refers to it; low importance keeps it from making sound on its own.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager channelManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            channelManager.createNotificationChannel(new NotificationChannel("update", getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            notificationBuilder = new Notification.Builder(this, "update");
        } else {
            notificationBuilder = new Notification.Builder(this);
        }
        notificationBuilder.setSmallIcon(R.drawable.push);
        notificationBuilder.setTicker("开始下载 " + getResources().getString(R.string.app_name));
        notificationBuilder.setWhen(System.currentTimeMillis());

        notification = notificationBuilder.build();
        // Sound and vibration apply to this first post only. Defaults are reset to 0 afterwards
        // because onProgressUpdate posts this same Notification object again and would otherwise
        // alert on every percent.
        notification.defaults |= Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;

        notification.contentView = notificationViews;
        notification.contentIntent = pendingIntent;

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notification);

        notification.defaults = 0;
    }

    /**
     * Called on the worker thread from startDownloadThread, since it blocks on the network. It
     * only opens the connection and the file; the copy runs in DownloadTask, which from then on
     * owns and closes both streams.
     */
    public void download(String download_url, final Handler handler) throws Exception {
        URL url = new URL(download_url);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5 * 1000);
        conn.setReadTimeout(5 * 1000);
        int length = conn.getContentLength();
        int code = conn.getResponseCode();
        // Only 404 is rejected here. Other error codes make getInputStream throw, and that
        // exception propagates as well. Either way it reaches the Runnable's catch, which reports
        // failure with message 0.
        if (code == 404) {
            throw new Exception("fail!");
        }
        InputStream is = conn.getInputStream();
        try {
            File file = fileAt(apkPath);
            // createNewFile leaves an existing file in place; opening the stream with append false
            // below truncates any earlier download.
            file.createNewFile();
            file.setWritable(true);
            // before Android 7 the installer opens it by its path
            file.setReadable(true, false);
            FileOutputStream fos = new FileOutputStream(file, false);
            new DownloadTask(is, fos, handler).execute(length);
        } catch (IOException e) {
            e.printStackTrace();
            is.close();
            handler.sendMessage(handler.obtainMessage(0));
        }
    }

    public void startDownloadThread() {

        // Created on the thread running onStartCommand, which is the main thread, so handleMessage
        // runs there even though the worker thread and DownloadTask post to it. what 1 means the
        // APK is complete; 0 means failure.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                notification.defaults |= Notification.DEFAULT_SOUND;
                switch (msg.what) {
                    case 1:
                        final Intent intent = new Intent(Intent.ACTION_VIEW);
                        // From Android 7 a file URI cannot be handed to another app. The installer
                        // therefore gets a FileProvider content URI with a temporary read grant.
                        // The authority string must match the FileProvider declared for the app.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            //对intent增加临时读权限
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                            //android7.0中，以共享文件的形式提供给外部，伪装成ContentProvider
                            Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), "com.almera.jianmate.fileProvider", fileAt(apkPath));
                            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                        } else {
                            intent.setDataAndType(Uri.fromFile(fileAt(apkPath)), "application/vnd.android.package-archive");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        startActivity(intent);
                        // Tapping the finished notification opens the installer again on the same
                        // file.
                        pendingIntent = PendingIntent.getActivity(UpdateService.this, 0, intent, 0);
                        notificationBuilder.setTicker(getResources().getString(R.string.app_name) + "下载完成");
                        notificationBuilder.setContentTitle(getResources().getString(R.string.app_name));
                        notificationBuilder.setContentText("下载完成");
                        notificationBuilder.setContentIntent(pendingIntent);
                        break;
                    case 0:
                        notificationBuilder.setContentTitle(getResources().getString(R.string.app_name));
                        notificationBuilder.setContentText("下载失败");
                        // The failure branch keeps the pendingIntent from showNotification, so a
                        // tap opens MainActivity.
                        notificationBuilder.setContentIntent(pendingIntent);
                        break;
                }
                notification = notificationBuilder.build();
                // Assigning instead of or-ing leaves auto-cancel as the only flag, so the final
                // notification disappears when tapped.
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                notificationManager.notify(notificationId, notification);
                stopService(mainIntent);
                // The service stops after either outcome; another download needs a new
                // startDownload call.
                stopSelf();
            }
        };

        final Runnable downFile = new Runnable() {
            @Override
            public void run() {
                try {
                    download(downloadUrl, handler);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendMessage(handler.obtainMessage(0));
                }
            }
        };
        new Thread(downFile).start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing URL starts nothing, and START_NOT_STICKY asks the system not
        // to recreate the service for that call.
        if (intent != null && !CheckUtil.isEmpty(intent.getStringExtra("url"))) {
            downloadUrl = intent.getStringExtra("url");
            showNotification();
            startDownloadThread();
            return super.onStartCommand(intent, flags, startId);
        } else {
            return Service.START_NOT_STICKY;
        }
    }

    /**
     * Takes the content length as its single parameter, publishes whole percentages and returns
     * whether the copy ended without an exception.
     */
    private class DownloadTask extends AsyncTask<Integer, Integer, Boolean> {
        private InputStream input;
        private FileOutputStream output;
        private Handler handler;

        public DownloadTask(InputStream input, FileOutputStream output, Handler handler) {
            this.input = input;
            this.output = output;
            this.handler = handler;
        }

        @Override
        protected Boolean doInBackground(Integer... total) {
            int lastPercent = 0;
            int length = total[0];
            byte[] buf = new byte[1024];
            int totalReadLen = 0;
            try {
                int len;
                while ((len = input.read(buf)) != -1) {
                    output.write(buf, 0, len);
                    totalReadLen += len;
                    // The product is computed as a long because an int would overflow on large
                    // files. For example, 25,000,000 of 50,000,000 bytes gives 2,500,000,000 /
                    // 50,000,000 = 50. A missing length (-1) makes every result negative, so no
                    // progress shows. A length of 0 throws ArithmeticException, which the catch
                    // returns as failure.
                    int percent = (int) (totalReadLen * 100L / length);
                    // Publishing only when the percent grows caps notification updates at about
                    // 100 per download.
                    if (lastPercent < percent) {
                        lastPercent = percent;
                        LogUtils.log("UpdateService", "update: " + percent + "%");
                        publishProgress(percent);
                    }
                }
            } catch (Exception e) {
                LogUtils.log("UpdateService", "download err===>\n");
                e.printStackTrace();
                return false;
            } finally {
                try {
                    output.close();
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                handler.sendMessage(handler.obtainMessage(1));
            } else {
                handler.sendMessage(handler.obtainMessage(0));
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(Integer... value) {
            int percent = value[0];
            notificationViews.setTextViewText(R.id.notificationPercent, percent + "%");
            notificationViews.setProgressBar(R.id.notificationProgress, 100, percent, false);
            // Posts the notification built in showNotification again; its contentView is
            // notificationViews, so the new percent appears.
            notificationManager.notify(notificationId, notification);
        }
    }

}
