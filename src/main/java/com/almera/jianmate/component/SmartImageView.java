/*
 * Image view that loads a picture from a URL through the Glide package, with a placeholder and a
 * fallback drawable. Every public entry point ends in the private five-argument loadImage;
 * setImageUrl and the three-argument loadImage go through loadImageWithDefault, which forces
 * FIT_CENTER scaling and replaces any zero drawable id with R.drawable.default_bg.
 */
package com.almera.jianmate.component;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.c_2;
import com.bumptech.glide.g_2;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.almera.jianmate.R;

public class SmartImageView extends AppCompatImageView {
    public SmartImageView(Context context) {
        super(context);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void loadImage(String url, int placeholder, int defaultImage, int width, int height) {
        // Requests are built from the application context rather than the view's own context, and
        // DiskCacheStrategy.SOURCE keeps the source data in the disk cache.
        c_2<String> glide = g_2.b(getContext().getApplicationContext())
                .a(url)
                .d()
                .b()
                .a(DiskCacheStrategy.SOURCE)
                .a(defaultImage)
                .b(placeholder);
        // The two-number call is skipped when either dimension is 0, which is always the case for
        // loads coming from loadImageWithDefault.
        if (width != 0 && height != 0) {
            glide.a(width, height);
        }
        glide.a(SmartImageView.this);
    }

    private void loadImageWithDefault(String url, int placeholder, int defaultImage) {
        this.setScaleType(ScaleType.FIT_CENTER);
        if (placeholder == 0) {
            placeholder = R.drawable.default_bg;
        }

        if (defaultImage == 0) {
            defaultImage = R.drawable.default_bg;
        }
        if (getContext() != null) {
            loadImage(url, placeholder, defaultImage, 0, 0);
        }
    }

    public void loadImage(String url, int placeholder, int defaultImage) {
        loadImageWithDefault(url, placeholder, defaultImage);
    }

    /**
     * size must hold at least two entries, width first and height second; for example {200, 0}
     * skips the sized call. Unlike the other paths, this one leaves the scale type unchanged.
     */
    public void loadImageSized(String url, int[] size) {
        if (getContext() != null) {
            loadImage(url, R.drawable.default_bg, R.drawable.default_bg, size[0], size[1]);
        }
    }


    public void setImageUrl(String url) {
        loadImageWithDefault(url, 0, 0);
    }

    /**
     * Told when a picture has loaded (the drawable, its url, the Glide target, whether it came
     * from the memory cache and whether it is the first resource of the request) or has failed.
     */
    public interface ImageLoadListener {
        void onImageLoaded(android.graphics.drawable.Drawable source, String url,
                           com.bumptech.glide.request.target.Target<android.graphics.drawable.Drawable> target,
                           boolean isFromCache, boolean isFirstResource);

        void onError(Throwable e);
    }
}
