// Stand-in for the app's renamed fork of InfiniteIndicator (lightSky, com.github.lightSky:InfiniteIndicator, not served;
// the fork adds video and decoration slides and is not public, so the names of its own members are chosen here):
// one slide of an InfiniteIndicatorLayout: its picture (loaded from a URL off the main thread,
// with an "empty" picture meanwhile and an "error" picture on failure), scale type and click
// listener. getView() makes the slide's view once and keeps it.
package cn.dalvavex.infiniteindicator.slideview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class BaseSliderView {

    public enum ScaleType {
        CenterCrop, FitCenter
    }

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final Context mContext;
    private String url;
    private int emptyPlaceHolderRes;
    private int errorPlaceHolderRes;
    private ScaleType scaleType = ScaleType.CenterCrop;
    private OnSliderClickListener onSliderClickListener;
    private View view;

    protected BaseSliderView(Context context) {
        mContext = context;
    }

    public BaseSliderView image(String url) {
        this.url = url;
        return this;
    }

    /** Shown while the picture loads. */
    public BaseSliderView empty(int resId) {
        emptyPlaceHolderRes = resId;
        return this;
    }

    /** Shown when the picture cannot be loaded. */
    public BaseSliderView error(int resId) {
        errorPlaceHolderRes = resId;
        return this;
    }

    public BaseSliderView setScaleType(ScaleType type) {
        scaleType = type;
        return this;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
        onSliderClickListener = listener;
        return this;
    }

    public String getUrl() {
        return url;
    }

    /** The slide's view, made on first call. */
    public View getView() {
        if (view == null) {
            view = createView();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSliderClickListener != null) {
                        onSliderClickListener.onSliderClick(BaseSliderView.this);
                    }
                }
            });
        }
        return view;
    }

    protected abstract View createView();

    /** Shows {@code imageUrl} in {@code target}, as this slide's scale type and place holders say. */
    protected void loadImage(final ImageView target, final String imageUrl) {
        target.setScaleType(scaleType == ScaleType.FitCenter ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
        if (emptyPlaceHolderRes != 0) {
            target.setImageResource(emptyPlaceHolderRes);
        }
        if (imageUrl == null || imageUrl.isEmpty()) {
            showError(target);
            return;
        }
        final int maxWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(imageUrl, maxWidth);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            target.setImageBitmap(bitmap);
                        } else {
                            showError(target);
                        }
                    }
                });
            }
        }, "slider-image");
        thread.setDaemon(true);
        thread.start();
    }

    private void showError(ImageView target) {
        if (errorPlaceHolderRes != 0) {
            target.setImageResource(errorPlaceHolderRes);
        }
    }

    private static Bitmap fetch(String imageUrl, int maxWidth) {
        try {
            byte[] data = download(imageUrl);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sample = 1;
            while (maxWidth > 0 && options.outWidth / (sample * 2) >= maxWidth) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] download(String imageUrl) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(imageUrl).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try (InputStream in = connection.getInputStream()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
