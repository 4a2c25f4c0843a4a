/*
 * An image view that draws its content into an offscreen bitmap, clipped to the shape of an
 * optional mask drawable. The image can turn grey while pressed, and an optional border drawable
 * is drawn on top. setFrame sets the drawing rectangle and the drawable bounds, and onDraw relies
 * on that rectangle. The state and invalidation overrides keep the two drawables in step with the
 * view.
 */
package com.almera.jianmate.view.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.view.ViewCompat;

import com.almera.jianmate.R;

public class BezelImageView extends SmartImageView {

    /**
     * Created only when desaturateOnPress is true; read only while pressEffect is true.
     */
    private ColorMatrixColorFilter grayscaleFilter;
    /**
     * Opaque black fill that acts as a full-size mask when there is no mask drawable.
     */
    private Paint maskPaint;
    /**
     * SRC_IN keeps the layer's pixels only where the mask underneath has alpha.
     */
    private Paint bitmapPaint;
    private Drawable foregroundDrawable;
    private Drawable backgroundDrawable;
    private boolean pressEffect = false;
    /**
     * A 1x1 placeholder, so the first resize in onDraw has a bitmap to recycle.
     */
    private Bitmap bitmap;
    private int width;
    private int height;
    private Rect rect;
    private RectF rectF;

    public BezelImageView(Context context) {
        this(context, null);
    }

    public BezelImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BezelImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BezelImageView, defStyle, 0);
        backgroundDrawable = a.getDrawable(R.styleable.BezelImageView_maskDrawable);
        if (backgroundDrawable != null) {
            backgroundDrawable.setCallback(this);
        }
        foregroundDrawable = a.getDrawable(R.styleable.BezelImageView_borderDrawable);
        if (foregroundDrawable != null) {
            foregroundDrawable.setCallback(this);
        }
        // Defaults to false when the attribute is absent.
        pressEffect = a.getBoolean(R.styleable.BezelImageView_desaturateOnPress, pressEffect);
        a.recycle();

        maskPaint = new Paint();
        maskPaint.setColor(0xFF000000);

        bitmapPaint = new Paint();
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

        if (pressEffect) {
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(0f);
            grayscaleFilter = new ColorMatrixColorFilter(colorMatrix);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (foregroundDrawable != null && foregroundDrawable.isStateful()) {
            foregroundDrawable.setState(getDrawableState());
        }
        if (backgroundDrawable != null && backgroundDrawable.isStateful()) {
            backgroundDrawable.setState(getDrawableState());
        }
        // The view shares its parent's pressed state, so it is redrawn on the next animation frame
        // to show the change.
        if (isDuplicateParentStateEnabled()) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void invalidateDrawable(Drawable dr) {
        // These two drawables are not the ImageView's own drawable, so a change in them redraws
        // the whole view.
        if (dr == foregroundDrawable || dr == backgroundDrawable) {
            invalidate();
        } else {
            super.invalidateDrawable(dr);
        }
    }

    /**
     * setFrame sets this to false when the frame changes; onDraw repaints the bitmap whenever it
     * is false.
     */
    private boolean cacheValid = false;

    @Override
    protected void onDraw(Canvas canvas) {
        // The rectangle is null until the first layout, and nothing is drawn before then.
        if (rect == null) {
            return;
        }

        final int w = rect.width();
        final int h = rect.height();

        if (w == 0 || h == 0) {
            return;
        }

        if (!cacheValid || w != width || h != height) {
            // A new size reallocates the bitmap, so 100x80 becoming 120x80 creates a fresh 120x80
            // bitmap. At the same size the old bitmap is just cleared to transparent.
            if (w != width || h != height) {
                bitmap.recycle();
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                width = w;
                height = h;
            } else {
                bitmap.eraseColor(0x00000000);
            }

            Canvas bitmapCanvas = new Canvas(bitmap);
            // 绘制ImageView background
            if (backgroundDrawable != null) {
                // The mask is drawn first, then a layer is saved with the SRC_IN paint and the
                // image is drawn into it. Restoring to sc merges the layer onto the mask, keeping
                // the image only where the mask is opaque. The grey filter applies during that
                // merge if the view is pressed.
                int sc = bitmapCanvas.save();
                backgroundDrawable.draw(bitmapCanvas);
                bitmapPaint.setColorFilter(pressEffect && isPressed() ? grayscaleFilter : null);
                bitmapCanvas.saveLayer(rectF, bitmapPaint, Canvas.ALL_SAVE_FLAG);
                super.onDraw(bitmapCanvas);
                bitmapCanvas.restoreToCount(sc);
            } else {
                if (!pressEffect || !isPressed()) {
                    super.onDraw(bitmapCanvas);
                } else {
                    int sc = bitmapCanvas.save();
                    // Filling the whole bitmap keeps the full image and only turns it grey.
                    bitmapCanvas.drawRect(0, 0, width, height, maskPaint);
                    bitmapPaint.setColorFilter(grayscaleFilter);
                    bitmapCanvas.saveLayer(rectF, bitmapPaint, Canvas.ALL_SAVE_FLAG);
                    // 绘制ImageView's src
                    super.onDraw(bitmapCanvas);
                    bitmapCanvas.restoreToCount(sc);
                }
            }

            // 绘制foreground
            if (foregroundDrawable != null) {
                // The border is drawn after the restore, so the mask does not clip it.
                foregroundDrawable.draw(bitmapCanvas);
            }
        }
        // The offset is always 0,0, because rect is built from the origin.
        canvas.drawBitmap(bitmap, rect.left, rect.top, null);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // The rectangle uses local coordinates from the frame size: l=10 and r=110 give a width of
        // 100.
        rect = new Rect(0, 0, r - l, b - t);
        rectF = new RectF(rect);
        if (foregroundDrawable != null) {
            foregroundDrawable.setBounds(rect);
        }
        if (backgroundDrawable != null) {
            backgroundDrawable.setBounds(rect);
        }
        if (changed) {
            cacheValid = false;
        }
        return changed;
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Accepting the two extra drawables lets their callbacks schedule and invalidate through
        // this view.
        return who == foregroundDrawable || who == backgroundDrawable || super.verifyDrawable(who);
    }
}
