/*
 * Downloads an APK through the system DownloadManager into a fixed file under the app's external
 * Downloads directory, reports progress and status to an optional listener, and opens the package
 * installer when the download succeeds. startDownload must be called first: it records the
 * Version, enqueues the request, and registers both a broadcast receiver and a content observer.
 * The observer turns row changes into percentages sent through progressHandler. The receiver
 * re-reads the row and, on success, checkDownloadComplete reads it again and hands a Uri to
 * installApk. Both installApk and the failure branch unregister the receiver and the observer.
 */
package com.almera.jianmate.util;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.almera.jianmate.model.response.user.Version;

import java.io.File;

/**
 * ApkDownloader 用于 APK 的下载和安装
 */
public class ApkDownloader {

    /**
     * Looked up in startDownload, and queryDownloadStatus uses this instance, so startDownload
     * must run before any broadcast is handled.
     */
    private DownloadManager downloadManager;
    /**
     * Id returned by enqueue; every query here filters on it, so only this download's row is read.
     */
    private long downloadId;
    private DownloadProgressObserver progressObserver;
    private Handler progressHandler;
    private Dialog dialog;
    private Context context;

    /**
     * Set by startDownload and read by installApk to decide whether the dialog is dismissed.
     */
    private Version version;

    public ApkDownloader(Context context, Dialog dialog) {
        // The application context is kept rather than the caller's, so a long download does not
        // hold the screen it started from; the dialog is still held directly.
        this.context = context.getApplicationContext();
        this.dialog = dialog;
        // Created with no Looper argument, so it binds to the constructing thread's Looper.
        // Construct this object on a thread that has one, normally the main thread, and every
        // onProgress call arrives on that thread.
        this.progressHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (listener != null) {
                    listener.onProgress(msg.arg1);
                }
            }
        };
    }


    /**
     * 状态监听器
     */
    public interface DownloadListener {
        /**
         * Receives the raw DownloadManager STATUS_* code each time the receiver queries the row.
         */
        void onStatus(int state);
        void onProgress(int progress);
    }

    /**
     * May stay null; every call site checks it first, so setListener is optional and may come
     * after startDownload.
     */
    private DownloadListener listener;

    /**
     * Completion, notification-click and view-downloads broadcasts are handled the same way; the
     * intent's id is not checked, and the status is simply re-read for downloadId.
     */
    private BroadcastReceiver completeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            queryDownloadStatus();
        }
    };

    /**
     * Reads the row for downloadId and acts on its status. Running, pending and paused only reach
     * the listener. Success forces progress to 100 and starts installation. Failure shows a toast
     * and detaches the receiver and observer. An empty cursor changes nothing, but it is still
     * closed.
     */
    private void queryDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        if (c == null) {
            return;
        }

        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            if (listener != null) {
                listener.onStatus(status);
            }
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    // Sent through the same handler as observer updates, so the listener sees 100
                    // even if the last row change reported less.
                    Message message = Message.obtain();
                    message.arg1 = 100;
                    progressHandler.sendMessage(message);
                    checkDownloadComplete();
                    break;
                case DownloadManager.STATUS_FAILED:
                    //下载失败
                    Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                    // With the receiver and observer gone, no later broadcast or row change for
                    // this download is handled.
                    context.unregisterReceiver(completeReceiver);
                    context.getContentResolver().unregisterContentObserver(progressObserver);
                    break;
            }
        }
        c.close();
    }


    /**
     * 安装指定Uri的APK文件
     * @param apkUri APK的URI
     */
    private void installApk(Uri apkUri) {
        // A null Uri skips the installer and also leaves the receiver and observer registered.
        if (apkUri == null) {
            return;
        }

        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(apkUri,
                "application/vnd.android.package-archive");
        // The context is an application context, so starting an activity from it needs a new task;
        // the read grant lets the installer open a FileProvider content Uri.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(install);

        // Detached after the installer is launched, so no later broadcast reaches
        // queryDownloadStatus again.
        context.unregisterReceiver(completeReceiver);
        context.getContentResolver().unregisterContentObserver(progressObserver);
        // Reads the version set by startDownload; a forced update keeps the dialog up after the
        // installer opens, otherwise the dialog is dismissed.
        if (!version.isForce()) {
            dialog.dismiss();
        }
    }
    /**
     * Re-queries the row with its own DownloadManager lookup and passes the cursor on; if the
     * service is missing, the flow ends without installing.
     */
    private void checkDownloadComplete() {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadManager == null) {
            return;
        }

        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        if (query == null) {
            return;
        }
        Cursor cursor = downloadManager.query(query);
        handleCompletedCursor(cursor);
    }

    /**
     * 处理已完成的下载任务
     * @param cursor 游标
     */
    private void handleCompletedCursor(Cursor cursor) {
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                if (DownloadManager.STATUS_SUCCESSFUL == status) {
                    // 根据系统版本选择不同的安装方式
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        // Android 7.0及以上使用FileProvider
                        installFromExternalFile();
                    } else {
                        // Android 6.0及以下直接使用本地文件路径
                        installFromLocalFile(cursor);
                    }
                }
            }
            // Closed after the install call has finished reading it, on every path where a cursor
            // was returned.
            cursor.close();
        }
    }

    /**
     * 从本地文件安装APK（适用于Android 6.0及以下）
     * @param cursor 包含下载信息的游标
     */
    private void installFromLocalFile(Cursor cursor) {
        // 获取本地文件路径
        String localPath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
        // 构建URI并安装
        installApk(Uri.parse("file://" + localPath));
    }

    /**
     * 从外部文件安装APK（适用于Android 7.0及以上）
     */
    private void installFromExternalFile() {
        // 构建完整的文件路径
        File apkFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                + File.separator + "ShopApp" + File.separator + "ShopApp.apk");
        // 使用FileProvider获取Uri并安装
        installApk(FileProvider.getUriForFile(context.getApplicationContext(), "com.almera.jianmate.fileProvider", apkFile));
    }


    /**
     * Sets version, enqueues the request and registers the listeners; everything else depends on
     * this call. version.url is the download source, and the request is barred from roaming and
     * shows a visible notification.
     */
    public void startDownload(Version version) {
        this.version = version;
        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(version.url));
        request.setAllowedOverRoaming(false);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setTitle("优品商城");
        request.setDescription("下载中...");
        request.setVisibleInDownloadsUi(true);
        // This is the same path installFromExternalFile builds; the two must stay identical for
        // the install step to find the file.
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "ShopApp" + File.separator + "ShopApp.apk");
        LogUtils.error(file.getAbsoluteFile());
        // A leftover APK from an earlier run is deleted before enqueuing, so the new download is
        // written at that fixed name.
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                file.deleteOnExit();
                LogUtils.error("delete apk");
            }
        }
        // the app's own download folder, which other apps can't write to, not the shared Downloads
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "ShopApp/ShopApp.apk");

        // If the service is missing, nothing is enqueued and downloadId keeps its default, yet the
        // receiver and observer below are still registered.
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadManager != null) {
            downloadId = downloadManager.enqueue(request);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        filter.addAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
        // Registered on the application context and unregistered only in installApk or on failure.
        context.registerReceiver(completeReceiver, filter);

        progressObserver = new DownloadProgressObserver(progressHandler, context, downloadId);
        context.getContentResolver().registerContentObserver(
                Uri.parse("content://downloads/"), true, progressObserver);
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * DownloadProgressObserver 是下载进度观察器
     */
    class DownloadProgressObserver extends ContentObserver {
        private Handler handler;
        private long downloadId;
        private Context context;

        /**
         * The handler serves as both the ContentObserver's callback handler and the target of
         * progress messages, so onChange and delivery run on its thread.
         */
        DownloadProgressObserver(Handler handler, Context context, long downloadId) {
            super(handler);
            this.handler = handler;
            this.downloadId = downloadId;
            this.context = context;
        }
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            DownloadManager.Query query = new DownloadManager.Query()
                    .setFilterById(downloadId);
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            if (downloadManager != null) {
                Cursor cursor = downloadManager.query(query);
                if (cursor == null) {
                    return;
                }
                // The id filter yields at most one row; the loop also covers the empty case.
                while (cursor.moveToNext()){
                    long total = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    // 总大小未知时跳过，避免除零
                    if (total <= 0) {
                        // Total size reads -1 or 0 until a length is known, so no percentage is
                        // sent before then.
                        continue;
                    }
                    // Multiplying before dividing keeps precision in long arithmetic: 3,000,000 of
                    // 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25.
                    int progress = (int) (cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)) * 100 / total);
                    Message message = Message.obtain();
                    message.arg1 = progress;
                    handler.sendMessage(message);
                }
                cursor.close();
            }
        }
    }
}
