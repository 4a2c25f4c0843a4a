package com.almera.jianmate.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts. The forms without a context use the application; a toast asked for off the main
 * thread is shown from the main thread. Empty text shows nothing.
 */
public class ToastUtil {

    public static void show(String message) {
        show(AppContext.get(), message);
    }

    public static void show(final Context context, final String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void showToast(String message) {
        show(message);
    }

    public static void showToast(Context context, String message) {
        show(context, message);
    }

    public static void showText(String message) {
        show(message);
    }

    public static void showInContext(Context context, String message) {
        show(context, message);
    }

    /** Shown only in a debuggable build. */
    public static void showDebug(Context context, String message) {
        if (context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            show(context, message);
        }
    }
}
