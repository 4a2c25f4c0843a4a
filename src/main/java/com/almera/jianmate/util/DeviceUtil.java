package com.almera.jianmate.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

/**
 * The device id sent at login, view sizes that follow the screen width, and the main colour of a
 * picture.
 */
public class DeviceUtil {

    private static Context appContext;

    /** Keeps the application context for {@link #getDeviceId}; screens call it as they start. */
    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    /** The Android id of the device; "" before {@link #init}. */
    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        if (appContext == null) {
            return "";
        }
        String id = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** Makes the view as high as ratio times the screen width. */
    public static void setHeightByScreenWidth(Context context, View view, float ratio) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.height = (int) (context.getResources().getDisplayMetrics().widthPixels * ratio);
            view.setLayoutParams(params);
        }
    }

    /** Makes the view as high as ratio (height / width) times its width, the screen width. */
    public static void setAspectRatio(Context context, View view, float ratio) {
        setHeightByScreenWidth(context, view, ratio);
    }

    /** The average colour of the picture (opaque); 0 for no picture. */
    public static int extractColor(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return 0;
        }
        Bitmap one = Bitmap.createScaledBitmap(bitmap, 1, 1, true);
        return one.getPixel(0, 0) | 0xff000000;
    }

    public static int getDominantColor(Drawable drawable) {
        return drawable == null ? 0 : extractColor(JsonUtil.drawableToBitmap(drawable));
    }
}
