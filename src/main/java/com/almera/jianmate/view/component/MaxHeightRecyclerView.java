/*
 * Sizes a RecyclerView to fit all its items, up to a height cap, by assuming every item is as tall
 * as the first one.
 */
package com.almera.jianmate.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.almera.jianmate.util.DimenUtils;

public class MaxHeightRecyclerView extends RecyclerView {

    /**
     * 300px unless the view is built from XML, where the cap becomes the screen height minus
     * 324dp.
     */
    private int maxHeight = 300;

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        maxHeight = DimenUtils.getScreenHeight() - DimenUtils.dpIntToPx(324);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        if (getChildCount() > 0) {
            View childView = getChildAt(0);
            ViewGroup.MarginLayoutParams layoutParams = (LayoutParams) childView.getLayoutParams();
            childView.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int paddingVertical = layoutParams.topMargin + layoutParams.bottomMargin;
            // e.g. 4 items of 80px with 8px of vertical margins and 16px of total padding give 4 ×
            // 88 + 16 = 368, cut to maxHeight when that is smaller.
            heightSpec = Math.min(getAdapter().getItemCount() * (childView.getMeasuredHeight() + paddingVertical) + getPaddingTop() + getPaddingBottom(), maxHeight);
            setMeasuredDimension(widthSpec, heightSpec);
        }
    }
}
