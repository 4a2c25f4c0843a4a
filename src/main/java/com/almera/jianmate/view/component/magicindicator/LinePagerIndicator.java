/*
 * Draws one bar along the bottom edge, with its left and right ends interpolated between two title
 * cells as the pager scrolls. The navigator hands over cell geometry through
 * onPositionDataProvide. Each onPageScrolled turns the current and next cells into end points
 * according to the mode, blends them by the scroll offset and stores the result in lineRect.
 * onDraw fills lineRect with the colour, or with the bitmap stretched to fit it.
 */
package com.almera.jianmate.view.component.magicindicator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * Line under the selected title of a MagicIndicator, following the pager as it scrolls. Mode 0:
 * as wide as the title cell; 1: as wide as the title text; other modes: lineWidth, centred. With a
 * bitmap set, the bitmap is drawn in the line's place. Sizes in px.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private int mode = MODE_MATCH_EDGE;
    private int lineHeight;
    private int lineWidth;
    private int roundRadius;
    private Bitmap bitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    private List<PositionData> positions;

    public LinePagerIndicator(Context context) {
        super(context);
        // Defaults are 3 dp tall and 10 dp wide, converted to px with the screen density. The
        // width is used only by the exact-width mode.
        lineHeight = (int) (3 * context.getResources().getDisplayMetrics().density);
        lineWidth = (int) (10 * context.getResources().getDisplayMetrics().density);
        paint.setColor(0xFFEE3229);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    public int getRoundRadius() {
        return roundRadius;
    }

    public void setRoundRadius(int roundRadius) {
        this.roundRadius = roundRadius;
    }

    /** The line colour (the first one given). */
    public void setColors(Integer... colors) {
        if (colors != null && colors.length > 0 && colors[0] != null) {
            paint.setColor(colors[0]);
        }
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // lineRect stays empty until the first onPageScrolled that has position data, so nothing
        // is drawn before then. The setters do not redraw; a new mode, size or radius shows from
        // the next scroll call.
        if (lineRect.isEmpty()) {
            return;
        }
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, lineRect, paint);
        } else {
            canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positions == null || positions.isEmpty()) {
            return;
        }
        // Both indices are clamped to the list. On the last page, current and next are the same
        // cell, so the bar does not move.
        PositionData current = positions.get(Math.min(Math.max(position, 0), positions.size() - 1));
        PositionData next = positions.get(Math.min(Math.max(position + 1, 0), positions.size() - 1));
        float[] a = bounds(current);
        float[] b = bounds(next);
        // Example: a current cell spanning 0..100 and a next cell spanning 100..220, at offset
        // 0.5, give left 50 and right 160.
        float left = a[0] + (b[0] - a[0]) * positionOffset;
        float right = a[1] + (b[1] - a[1]) * positionOffset;
        // The bar's top is lineHeight above the view's bottom, using the height at scroll time.
        lineRect.set(left, getHeight() - lineHeight, right, getHeight());
        invalidate();
    }

    private float[] bounds(PositionData p) {
        float left;
        float right;
        if (mode == MODE_MATCH_EDGE) {
            left = p.mLeft;
            right = p.mRight;
        } else if (mode == MODE_WRAP_CONTENT) {
            left = p.mContentLeft;
            right = p.mContentRight;
        } else {
            // Exact mode centres lineWidth in the cell. Example: a cell starting at 100 and 120
            // wide, with lineWidth 30, gives left 100 + 45 = 145 and right 175.
            left = p.mLeft + (p.width() - lineWidth) / 2f;
            right = left + lineWidth;
        }
        return new float[]{left, right};
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positions = dataList;
    }
}
