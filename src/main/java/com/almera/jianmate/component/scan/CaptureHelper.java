/*
 * Drives a camera barcode scanner and also decodes codes from image files. The camera opens only
 * once the activity is resumed and the preview surface exists, and these two events can come in
 * either order. The camera hands over one preview frame at a time. Each frame is decoded with
 * zxing on a background HandlerThread, and the outcome is handled back on the main looper. A hit
 * stops further frames, and a miss asks the camera for the next frame. Image files are decoded on
 * the caller's thread with the same reader. Both paths share resultFound, so after the first
 * result nothing more is delivered until reset().
 */
package com.almera.jianmate.component.scan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.ByteArrayOutputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * Runs the scan screen: camera preview on the surface, frame decoding with zxing on a worker
 * thread, and decoding of a picked image file. Results and errors go to the {@link ScanCallback}
 * on the main thread; after a result the scanner waits until {@link #reset()}.
 */
public class CaptureHelper implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private final Activity activity;
    private final SurfaceView surfaceView;
    private final View maskView;
    private final View tipView;
    private final ImageView scanLine;
    /** Scan mode from the intent ("ScanMode"); every format is decoded whatever its value. */
    private final int scanMode;
    private final ScanCallback callback;
    /**
     * Every camera and view access after a decode is posted here, so it runs on the main thread
     * and not on the decode thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The frame path on the decode thread and the file path on the caller's thread share this one
     * reader. decode() resets its state after each attempt.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    private Camera camera;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private boolean surfaceReady;
    private boolean resumed;
    /**
     * This is set on the main thread in onPreviewFrame and cleared on the decode thread, so it is
     * volatile. It keeps at most one frame queued for decoding.
     */
    private volatile boolean decoding;
    private volatile boolean resultFound;
    private volatile boolean decodingFile;

    public CaptureHelper(Activity activity, SurfaceView surfaceView, View maskView, View tipView,
                         ImageView scanLine, int scanMode, ScanCallback callback) {
        this.activity = activity;
        this.surfaceView = surfaceView;
        this.maskView = maskView;
        this.tipView = tipView;
        this.scanLine = scanLine;
        this.scanMode = scanMode;
        this.callback = callback;
        // TRY_HARDER makes zxing search each image more thoroughly at the cost of speed, and
        // CHARACTER_SET gives the charset used to read byte-mode text.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
        // With no surface, surfaceCreated never fires and the camera never opens, so only
        // decodeFile works.
        if (surfaceView != null) {
            surfaceView.getHolder().addCallback(this);
        }
    }

    public void onResume() {
        resumed = true;
        // The thread is made once per resume. onPause quits it and clears the field, so the next
        // onResume starts a fresh thread.
        if (decodeThread == null) {
            decodeThread = new HandlerThread("CaptureDecode");
            decodeThread.start();
            decodeHandler = new Handler(decodeThread.getLooper());
        }
        // If the surface already exists, the camera opens here. Otherwise surfaceCreated opens it
        // later, because openCamera needs both resumed and a surface.
        if (surfaceReady) {
            openCamera(surfaceView.getHolder());
        }
    }

    public void onPause() {
        resumed = false;
        closeCamera();
        if (decodeThread != null) {
            decodeThread.quit();
            decodeThread = null;
            decodeHandler = null;
            // A frame still queued when the looper quits would never clear this flag. Resetting it
            // lets the next resume accept frames again.
            decoding = false;
        }
    }

    /** Accepts the next result again and restarts the preview. */
    public void reset() {
        resultFound = false;
        if (scanLine != null) {
            scanLine.setVisibility(View.VISIBLE);
        }
        if (camera != null) {
            try {
                // The one-shot callback fires only once, so it is registered again before the
                // preview restarts. Without it the preview would show but no frame would be
                // decoded.
                camera.setOneShotPreviewCallback(this);
                camera.startPreview();
            } catch (RuntimeException ignored) {
            }
        }
    }

    public boolean isDecodingFile() {
        return decodingFile;
    }

    /** Decodes a code from an image file; a file without a code reports an error. */
    public void decodeFile(String path) {
        decodingFile = true;
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                callback.showError(new Exception("图片读取失败"));
                return;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // This is an ARGB array read row by row with stride width, which is the layout
            // RGBLuminanceSource expects. For example, a 4x3 image gives 12 ints.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            Result result = decode(new RGBLuminanceSource(width, height, pixels));
            if (result == null) {
                callback.showError(new Exception("未识别到二维码"));
            } else {
                // Setting this stops a camera decode that finishes later from delivering a second
                // result.
                resultFound = true;
                callback.onScanResult(result, new Bundle());
            }
        } finally {
            // The flag is cleared in every path, including the early return for an unreadable
            // file.
            decodingFile = false;
        }
    }

    private Result decode(LuminanceSource source) {
        try {
            // decodeWithState keeps the hints set in the constructor for each attempt. A miss
            // comes back as NotFoundException and is turned into null here.
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            return null;
        } finally {
            // The reader is reset after success and after failure alike, so no state carries over
            // to the next source.
            reader.reset();
        }
    }

    private void openCamera(SurfaceHolder holder) {
        // This guard stops a second open when both onResume and surfaceCreated call in, and it
        // stops an open while paused.
        if (camera != null || !resumed) {
            return;
        }
        try {
            camera = Camera.open();
            if (camera == null) {
                throw new RuntimeException("no camera");
            }
            // The display is rotated 90 degrees for portrait. The frame bytes passed to
            // onPreviewFrame stay in the sensor's orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // This is registered after the preview starts and delivers a single frame.
            // onPreviewFrame asks for the next one after each miss.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            // A camera that opened but failed to set up is released before the error is reported,
            // so camera is null again.
            closeCamera();
            callback.showError(new Exception("相机打开失败，请检查相机权限"));
        }
    }

    private void closeCamera() {
        if (camera != null) {
            try {
                // The callback is cleared before stopping so that no frame arrives during release.
                camera.setPreviewCallback(null);
                camera.stopPreview();
            } catch (RuntimeException ignored) {
            }
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, final Camera cam) {
        // A frame is dropped while a result is held, while a decode is running, after onPause has
        // cleared the handler, or when the frame has no data.
        if (resultFound || decoding || decodeHandler == null || data == null) {
            return;
        }
        // The preview size is read here on the main thread while the camera is still open, and
        // captured for both the worker and the main-thread runnable.
        final Camera.Size size = cam.getParameters().getPreviewSize();
        decoding = true;
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                // The whole frame is decoded with no crop. PlanarYUVLuminanceSource reads the
                // first width*height bytes as luminance, which fits the NV21 layout that toJpeg
                // also assumes.
                final Result result = decode(new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false));
                // The flag is cleared before the outcome is posted, so the next frame requested on
                // the main thread can start a decode.
                decoding = false;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // resultFound is checked again because decodeFile may have set it while
                        // this frame was being decoded.
                        if (result != null && !resultFound) {
                            resultFound = true;
                            if (scanLine != null) {
                                scanLine.setVisibility(View.INVISIBLE);
                            }
                            Bundle bundle = new Bundle();
                            // The frame is compressed to JPEG only on a hit, on the main thread,
                            // and passed to the callback under "barcode_bitmap".
                            bundle.putByteArray("barcode_bitmap", toJpeg(data, size.width, size.height));
                            callback.onScanResult(result, bundle);
                        } else if (camera != null && !resultFound) {
                            camera.setOneShotPreviewCallback(CaptureHelper.this);
                        }
                    }
                });
            }
        });
    }

    private static byte[] toJpeg(byte[] nv21, int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The buffer is read as NV21 and the full rectangle is compressed at JPEG quality 60.
        new YuvImage(nv21, ImageFormat.NV21, width, height, null).compressToJpeg(new Rect(0, 0, width, height), 60, out);
        return out.toByteArray();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        openCamera(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is closed when the surface goes away. The next surfaceCreated reopens it, but
        // only while resumed.
        surfaceReady = false;
        closeCamera();
    }
}
