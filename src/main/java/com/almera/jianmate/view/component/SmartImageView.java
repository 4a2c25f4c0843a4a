/*
 * Shows remote images through Glide with placeholder and error drawables, an optional fixed decode
 * size and an optional scale type. Most URL loads funnel into doLoad, which first records its
 * arguments so that a view that has loaded once replays the same request when it is attached again
 * and drops its image when detached. URLs ending in ".gif" go through a GIF request straight into
 * the view. Other URLs go through a custom target that sets the drawable, then the scale type,
 * then tells the listener. The blur, bitmap and resource loaders call Glide directly and record
 * nothing for replay.
 */
package com.almera.jianmate.view.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.almera.jianmate.R;
import com.almera.jianmate.model.glidemodule.GlideApp;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.LogUtils;

public class SmartImageView extends AppCompatImageView {
    /**
     * Set to true by doLoad and never set back to false in this class. It gates the replay on
     * attach and the clearing on detach.
     */
    private boolean needsReload;
    /**
     * This and the fields down to imageUrl hold the last doLoad arguments for reload().
     * setGifResource also reads the two resource ids, so they stay 0 until some doLoad has run.
     */
    @DrawableRes
    int errorResId;
    @DrawableRes
    int placeholderResId;
    /**
     * A size override is applied only when both values are above 0, so the pair {200, 0} loads at
     * the view's own size.
     */
    private int overrideWidth;
    private int overrideHeight;
    private String imageUrl;
    private ImageLoadListener loadListener;
    /**
     * Set only by loadWithScaleType. While it is null, the placeholder path shows FIT_CENTER and a
     * loaded non-GIF image switches to FIT_XY.
     */
    private ScaleType scaleType;

    public SmartImageView(Context context) {
        super(context);
    }

    public SmartImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * All arguments are stored before any check, so reload() replays even a null or empty URL. A
     * null URL only cancels the previous request, and an empty one also shows the placeholder
     * without Glide. A resource id of 0 means none.
     */
    private void doLoad(String imageUrl, @DrawableRes int errorResId, @DrawableRes int placeholderResId, int overrideWidth, int overrideHeight) {
        needsReload = true;
        this.overrideWidth = overrideWidth;
        this.overrideHeight = overrideHeight;
        this.errorResId = errorResId;
        this.placeholderResId = placeholderResId;
        this.imageUrl = imageUrl;
        if (imageUrl == null || CheckUtil.isEmpty(imageUrl)) {
            Glide.with(getContext().getApplicationContext()).clear(this);
        }
        if (imageUrl == null) {
            return;
        }

        if (CheckUtil.isEmpty(imageUrl)) {
            setImageResource(placeholderResId);
            return;
        }

        // String.endsWith is case-sensitive and checks the whole string, so "a.GIF" or "a.gif?x=1"
        // take the non-GIF branch.
        if (imageUrl.endsWith(".gif")) {
            RequestOptions requestOptions = new RequestOptions()
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

            RequestBuilder<GifDrawable> gifDrawableRequestBuilder = Glide.with(getContext().getApplicationContext()).asGif()
                    .load(imageUrl)
                    .listener(new RequestListener<GifDrawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                            LogUtils.error("onLoadFailed " + e.getMessage());
                            if (loadListener != null) {
                                loadListener.onError(e);
                            }
                            // Returning false lets Glide still hand the error drawable to the view
                            // target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (loadListener != null) {
                                loadListener.onLoaded(resource);
                            }
                            return false;
                        }
                    });
            if (placeholderResId != 0) {
                requestOptions = requestOptions.placeholder(placeholderResId);
            }
            if (errorResId != 0) {
                requestOptions = requestOptions.error(errorResId);
            }
            if (overrideWidth > 0 && overrideHeight > 0) {
                requestOptions = requestOptions.override(overrideWidth, overrideHeight);
            }
            // The options are applied here, after the builder was made, so the placeholder, error
            // and override set just above take effect. The built-in ImageView target leaves the
            // view's scale type unchanged.
            gifDrawableRequestBuilder.apply(requestOptions).into(this);

        } else {
            // dontAnimate turns off the transition, so the drawable is swapped in directly.
            RequestOptions requestOptions = new RequestOptions()
                    .dontAnimate()
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(getContext().getApplicationContext()).load(imageUrl)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (loadListener != null) {
                                loadListener.onError(e);
                            }
                            return false;
                        }

                        // The listener is not called here because the target's onResourceReady
                        // below does it; calling it here too would report each load twice.
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                            return false;
                        }
                    });
            if (placeholderResId != 0) {
                requestOptions = requestOptions.placeholder(placeholderResId);
            }
            if (errorResId != 0) {
                requestOptions = requestOptions.error(errorResId);
            }
            if (overrideWidth > 0 && overrideHeight > 0) {
                requestOptions = requestOptions.override(overrideWidth, overrideHeight);
            }
            RequestOptions finalRequestOptions = requestOptions;
            // A custom target is used instead of into(this) so the scale type can be set after the
            // image arrives. With no placeholder, onResourceLoading gets null and the previous
            // drawable stays on screen.
            drawableRequestBuilder.apply(finalRequestOptions).into(new CustomViewTarget<SmartImageView, Drawable>(this) {
                @Override
                protected void onResourceCleared(@Nullable Drawable placeholder) {
                }

                @Override
                protected void onResourceLoading(@Nullable Drawable placeholder) {
                    if (placeholder != null) {
                        setImageDrawable(placeholder);
                    }
                }

                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    if (getContext() != null) {
                        setImageDrawable(resource);
                        // Example: setImageUrl shows the placeholder with FIT_CENTER, and once the
                        // image is ready this line switches to FIT_XY, stretching it to the view's
                        // bounds.
                        if (scaleType == null) {
                            SmartImageView.this.setScaleType(ScaleType.FIT_XY);
                        } else {
                            setScaleType(scaleType);
                        }
                    }
                    if (loadListener != null) {
                        loadListener.onLoaded(resource);
                    }
                }

                // Failures already reach loadListener through the request listener; this target
                // keeps whatever drawable is currently shown.
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {

                }
            });

        }

    }

    /**
     * Rebuilds the size array from the stored fields and goes through loadImage, so the stored ids
     * are replayed exactly, including 0.
     */
    private void reload() {
        loadImage(imageUrl, errorResId, placeholderResId, new int[]{overrideWidth, overrideHeight});
    }

    private void clearImage() {
        setImageDrawable(null);
    }

    // Views that have loaded once reload on attach and release their image on detach.
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (needsReload) {
            reload();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the request before removing the drawable so a late result cannot set an image on
        // a detached view. onAttachedToWindow reloads it.
        if (needsReload) {
            Glide.with(getContext().getApplicationContext()).clear(this);
            clearImage();
        }
    }

    /**
     * Bound to this view's lifecycle rather than the application context, and it records nothing.
     * If a URL was loaded before, reattaching replays that URL over this bitmap.
     */
    public void setCustomerBitmap(Bitmap bitmap) {
        Glide.with(this).load(bitmap).into(this);
    }

    /**
     * Ids of 0 are replaced with placeholder_2, so this path always has a placeholder and an error
     * image. The scale type is set first so the placeholder is drawn with it.
     */
    private void loadPlaceholderImage(String imageUrl, @DrawableRes int errorId, @DrawableRes int placeholderId) {
        if (scaleType == null) {
            SmartImageView.this.setScaleType(ScaleType.FIT_CENTER);
        } else {
            setScaleType(scaleType);
        }
        if (errorId == 0) {
            errorId = R.drawable.placeholder_2;
        }

        if (placeholderId == 0) {
            placeholderId = R.drawable.placeholder_2;
        }

        if (getContext() != null) {
            doLoad(imageUrl, errorId, placeholderId, 0, 0);
        }
    }

    /**
     * Applies the given scale type to the view only; loadWithScaleType is what also stores it for
     * later loads.
     */
    private void loadImageScaled(String imageUrl, @DrawableRes int errorId, @DrawableRes int placeholderId, ScaleType scaleType) {
        SmartImageView.this.setScaleType(scaleType);

        if (errorId == 0) {
            errorId = R.drawable.placeholder_2;
        }

        if (placeholderId == 0) {
            placeholderId = R.drawable.placeholder_2;
        }

        if (getContext() != null) {
            doLoad(imageUrl, errorId, placeholderId, 0, 0);
        }
    }

    /**
     * Bypasses doLoad, so the URL is not recorded and loadListener is not called.
     */
    public void loadBlurred(final String imageUrl, final int resId) {
        if (scaleType == null) {
            SmartImageView.this.setScaleType(ScaleType.FIT_XY);
        } else {
            setScaleType(scaleType);
        }


        // BlurTransformation takes a blur radius of 30 and a downsampling factor of 5.
        RequestOptions requestOption = RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(30, 5));


        GlideApp.with(this).load(imageUrl).apply(requestOption).addListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Falls back to the given resource when the remote image fails.
                SmartImageView.this.post(new Runnable() {
                    @Override
                    public void run() {
                        GlideApp.with(SmartImageView.this).load(resId).centerCrop().into(SmartImageView.this);
                    }
                });
                // Returning true marks the failure as handled, so Glide does not put its own error
                // drawable on the view before the fallback loads.
                return true;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(this);


    }

    public void loadWithPlaceholder(String imageUrl, @DrawableRes int errorId) {
        loadPlaceholderImage(imageUrl, errorId, 0);
    }

    public void loadWithPlaceholderAndError(String imageUrl, @DrawableRes int errorId, @DrawableRes int placeholderId) {
        loadPlaceholderImage(imageUrl, errorId, placeholderId);
    }

    /**
     * Stored so that later loads and onResourceReady keep this scale type instead of FIT_XY.
     */
    public void loadWithScaleType(String imageUrl, ScaleType scaleType) {
        this.scaleType = scaleType;
        loadImageScaled(imageUrl, 0, 0, scaleType);
    }

    /**
     * size must hold at least two entries. Unlike the placeholder loaders, ids of 0 are passed on
     * unchanged and mean no drawable.
     */
    public void loadImage(String imageUrl, @DrawableRes int errorId, @DrawableRes int placeholderId, @Size(2) int[] size) {
        if (getContext() != null) {
            doLoad(imageUrl, errorId, placeholderId, size[0], size[1]);
        }
    }

    public void loadWithSize(String imageUrl, @Size(2) int[] size) {
        if (getContext() != null) {
            loadImage(imageUrl, R.drawable.placeholder_2, R.drawable.placeholder_2, size);
        }
    }


    public void setImageUrl(String imageUrl) {
        loadPlaceholderImage(imageUrl, 0, 0);
    }

    /**
     * With placeholder id 0 the old image stays visible until the new one arrives. The scale type
     * is left as it is.
     */
    public void setImageUrlNoPreLoad(String imageUrl) {
        doLoad(imageUrl, R.drawable.placeholder_2, 0, 0, 0);
    }

    /**
     * Not recorded for replay, and it uses whatever ids the last doLoad stored.
     */
    public void setGifResource(@DrawableRes int resourceId) {
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .format(DecodeFormat.PREFER_ARGB_8888);

        RequestBuilder<GifDrawable> gifDrawableRequestBuilder = Glide.with(getContext().getApplicationContext())
                .asGif()
                .load(resourceId)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        LogUtils.error("onLoadFailed " + e.getMessage());
                        if (loadListener != null) {
                            loadListener.onError(e);
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (loadListener != null) {
                            loadListener.onLoaded(resource);
                        }
                        return false;
                    }
                });
        if (placeholderResId != 0) {
            requestOptions = requestOptions.placeholder(placeholderResId);
        }
        if (errorResId != 0) {
            requestOptions = requestOptions.error(errorResId);
        }
        gifDrawableRequestBuilder.apply(requestOptions).into(this);
    }

    /**
     * asBitmap decodes a static bitmap, so an animated resource shows a single frame.
     * skipMemoryCache keeps the result out of Glide's memory cache.
     */
    public void setImgResource(@DrawableRes int resourceId) {
        RequestOptions requestOptions = new RequestOptions()
                .dontAnimate()
                .skipMemoryCache(true)
                .fitCenter();

        Glide.with(getContext().getApplicationContext())
                .asBitmap()
                .load((int) resourceId)
                .apply(requestOptions)
                .into(this);
    }

    public void setOnImageLoadListener(ImageLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * On the GIF paths onLoaded receives a GifDrawable.
     */
    public interface ImageLoadListener {
        void onLoaded(Drawable resource);

        void onError(Throwable e);

    }
}
