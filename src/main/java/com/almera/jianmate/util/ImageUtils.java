package com.almera.jianmate.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;

import androidx.core.graphics.drawable.DrawableCompat;

import com.almera.jianmate.AppConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Pictures saved to the album folder (AppConstants.storageDir, announced to the gallery), joined
 * and framed share pictures, and tinted icons.
 */
public class ImageUtils {

    /** White frame around a framed picture, as a share of its width. */
    private static final float FRAME_RATIO = 0.03f;

    /** Saves the bitmap as a JPEG in the album folder; its path, or null when it failed. */
    public static String saveBitmapToAlbum(Context context, Bitmap bitmap) {
        String path = AppConstants.storageDir + System.currentTimeMillis() + ".jpg";
        if (bitmap == null || !saveBitmap(bitmap, path)) {
            return null;
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
        return path;
    }

    /** Writes the bitmap as a JPEG file, making its folder; false when it failed. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            LogUtils.logThrowable(e);
            return false;
        }
    }

    /** Copies a downloaded picture into the album folder and says where it went. */
    public static String copyFileToAlbum(File source) {
        if (source == null || !source.exists()) {
            ToastUtil.show("保存失败");
            return null;
        }
        File target = new File(AppConstants.storageDir, System.currentTimeMillis() + ".jpg");
        File dir = target.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            LogUtils.logThrowable(e);
            ToastUtil.show("保存失败");
            return null;
        }
        Context context = AppContext.get();
        MediaScannerConnection.scanFile(context, new String[]{target.getPath()}, null, null);
        ToastUtil.show("保存图片到:" + target.getPath());
        return target.getPath();
    }

    /** The second picture under the first, on white, as wide as the wider one. */
    public static Bitmap concatBitmaps(Bitmap top, Bitmap bottom) {
        int width = Math.max(top.getWidth(), bottom.getWidth());
        Bitmap result = Bitmap.createBitmap(width, top.getHeight() + bottom.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(top, 0, 0, null);
        canvas.drawBitmap(bottom, 0, top.getHeight(), null);
        return result;
    }

    /** The picture inside a white frame 3% of its width thick. */
    public static Bitmap frameBitmap(Bitmap bitmap) {
        int frame = Math.max(1, Math.round(bitmap.getWidth() * FRAME_RATIO));
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth() + 2 * frame, bitmap.getHeight() + 2 * frame, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, frame, frame, null);
        return result;
    }

    /** A copy of the drawable drawn in the colour. */
    public static Drawable tintDrawable(Drawable drawable, int color) {
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }
}
