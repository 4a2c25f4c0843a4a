package com.almera.jianmate.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Decoding photos at upload size, JPEG bytes for uploads, and freeing bitmaps.
 */
public class BitmapUtils {

    private static final int JPEG_QUALITY = 90;

    /**
     * Decodes the file at the largest power-of-two reduction that keeps it at least
     * maxWidth x maxHeight (a 4000 x 3000 photo asked for 1024 x 1024 is read at 2000 x 1500).
     * Null when the file is no picture.
     */
    public static Bitmap decodeBitmapScaled(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeFile(String path, int maxWidth, int maxHeight) {
        return decodeBitmapScaled(path, maxWidth, maxHeight);
    }

    public static Bitmap decodeSampled(String path, int maxWidth, int maxHeight) {
        return decodeBitmapScaled(path, maxWidth, maxHeight);
    }

    /** The bitmap as JPEG bytes; empty for null. */
    public static byte[] toJpegBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        return out.toByteArray();
    }

    public static byte[] toByteArray(Bitmap bitmap) {
        return toJpegBytes(bitmap);
    }

    public static byte[] toBytes(Bitmap bitmap) {
        return toJpegBytes(bitmap);
    }

    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static void recycleBitmap(Bitmap bitmap) {
        recycle(bitmap);
    }
}
