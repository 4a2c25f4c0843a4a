/*
 * Spaces or separates RecyclerView items in one of two modes chosen at build time. When either
 * space is above zero, getItemOffsets gives each item half of each space on every side and onDraw
 * paints nothing. Otherwise each item but the last gets a bottom gap of the line height rounded
 * up, and onDraw fills that gap with the paint's colour between the margins. DividerBuilder
 * collects the values through many alias setters that all end in a few base setters, and build
 * copies them into final fields, so later builder changes do not reach a built Divider.
 */
package com.almera.jianmate.view.component.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A line of the given height and colour under every item of a vertical list but the last, inset
 * by the left/right margins. Made through DividerBuilder (or Builder). With horizontal and vertical
 * spaces set, it only spaces items (grids) and draws nothing.
 */
public class Divider extends RecyclerView.ItemDecoration {
    private final float height;
    private final float marginLeft;
    private final float marginRight;
    private final float horizontalSpace;
    private final float verticalSpace;
    /**
     * Anti-aliased, with the colour set once in the constructor; onDraw uses it for every line.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Divider(DividerBuilder b) {
        this.height = b.height;
        this.marginLeft = b.marginLeft;
        this.marginRight = b.marginRight;
        this.horizontalSpace = b.horizontalSpace;
        this.verticalSpace = b.verticalSpace;
        paint.setColor(b.color);
    }

    /**
     * Returns the short-form Builder, whose size and color keep the Builder type in a chain; the
     * inherited setters return DividerBuilder.
     */
    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Spacing mode wins over the line: the early return means no bottom gap is reserved for a
        // line. Halves are rounded, so a horizontal space of 10 gives 5 per side and 10 between
        // neighbours, while 7 gives round(3.5) = 4 per side and 8 between.
        if (horizontalSpace > 0 || verticalSpace > 0) {
            int h = Math.round(horizontalSpace / 2f);
            int v = Math.round(verticalSpace / 2f);
            outRect.set(h, v, h, v);
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // With no adapter, last stays false and every item, the final one included, gets the gap.
        boolean last = adapter != null && position == adapter.getItemCount() - 1;
        // The gap is rounded up so a fractional line fits: a height of 1.5 gives a 2 px gap, in
        // which onDraw paints 1.5 px.
        outRect.set(0, 0, 0, last ? 0 : (int) Math.ceil(height));
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Same mode test as getItemOffsets, so lines are drawn only where gaps were reserved; a
        // zero or negative height draws nothing.
        if (height <= 0 || horizontalSpace > 0 || verticalSpace > 0) {
            return;
        }
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Skips the last adapter item, matching its zero gap in getItemOffsets.
            if (adapter != null && position == adapter.getItemCount() - 1) {
                continue;
            }
            // Adding the translation makes the line follow an item while it is animated.
            float top = child.getBottom() + child.getTranslationY();
            // The line spans the list width inside its padding, shortened further by the left and
            // right margins.
            c.drawRect(parent.getPaddingLeft() + marginLeft, top,
                    parent.getWidth() - parent.getPaddingRight() - marginRight, top + height, paint);
        }
    }

    /** All sizes are in px. */
    public static class DividerBuilder {
        /**
         * Defaults: a 1 px line in this colour, no margins and no spacing, so a builder used as is
         * gives the line mode.
         */
        float height = 1;
        int color = 0xFFE5E5E5;
        float marginLeft;
        float marginRight;
        float horizontalSpace;
        float verticalSpace;

        public DividerBuilder setDefaults() {
            return this;
        }

        public DividerBuilder setHeight(float height) {
            this.height = height;
            return this;
        }

        /**
         * Each int overload casts to float and calls the float form, and every height alias ends
         * in setHeight; the margin and padding aliases likewise end in setLeftMargin or
         * setRightMargin.
         */
        public DividerBuilder setHeight(int height) {
            return setHeight((float) height);
        }

        public DividerBuilder setDividerHeight(float height) {
            return setHeight(height);
        }

        public DividerBuilder setDividerHeight(int height) {
            return setHeight((float) height);
        }

        public DividerBuilder height(float height) {
            return setHeight(height);
        }

        public DividerBuilder height(int height) {
            return setHeight((float) height);
        }

        public DividerBuilder setColor(int color) {
            this.color = color;
            return this;
        }

        public DividerBuilder color(int color) {
            return setColor(color);
        }

        public DividerBuilder setLeftMargin(float margin) {
            this.marginLeft = margin;
            return this;
        }

        public DividerBuilder setLeftMargin(int margin) {
            return setLeftMargin((float) margin);
        }

        public DividerBuilder setRightMargin(float margin) {
            this.marginRight = margin;
            return this;
        }

        public DividerBuilder setRightMargin(int margin) {
            return setRightMargin((float) margin);
        }

        public DividerBuilder setMarginLeft(float margin) {
            return setLeftMargin(margin);
        }

        public DividerBuilder setMarginLeft(int margin) {
            return setLeftMargin((float) margin);
        }

        public DividerBuilder setMarginRight(float margin) {
            return setRightMargin(margin);
        }

        public DividerBuilder setMarginRight(int margin) {
            return setRightMargin((float) margin);
        }

        public DividerBuilder marginLeft(float margin) {
            return setLeftMargin(margin);
        }

        public DividerBuilder marginLeft(int margin) {
            return setLeftMargin((float) margin);
        }

        public DividerBuilder marginRight(float margin) {
            return setRightMargin(margin);
        }

        public DividerBuilder marginRight(int margin) {
            return setRightMargin((float) margin);
        }

        /**
         * Start and end map to left and right as they are, whatever the layout direction.
         */
        public DividerBuilder setPaddingStart(float padding) {
            return setLeftMargin(padding);
        }

        public DividerBuilder setPaddingStart(int padding) {
            return setLeftMargin((float) padding);
        }

        public DividerBuilder setPaddingEnd(float padding) {
            return setRightMargin(padding);
        }

        public DividerBuilder setPaddingEnd(int padding) {
            return setRightMargin((float) padding);
        }

        /**
         * Any value above zero here or in setVerticalSpace switches the built Divider to spacing
         * mode.
         */
        public DividerBuilder setHorizontalSpace(float space) {
            this.horizontalSpace = space;
            return this;
        }

        public DividerBuilder setHorizontalSpace(int space) {
            return setHorizontalSpace((float) space);
        }

        public DividerBuilder setVerticalSpace(float space) {
            this.verticalSpace = space;
            return this;
        }

        public DividerBuilder setVerticalSpace(int space) {
            return setVerticalSpace((float) space);
        }

        public Divider build() {
            return new Divider(this);
        }
    }

    /** Short form: size is the line height. */
    public static class Builder extends DividerBuilder {
        /**
         * Same as setHeight, but returns Builder so a chain keeps the short form.
         */
        public Builder size(float size) {
            setHeight(size);
            return this;
        }

        public Builder size(int size) {
            setHeight((float) size);
            return this;
        }

        @Override
        public Builder color(int color) {
            setColor(color);
            return this;
        }
    }
}
