package com.almera.jianmate.view.component.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for grid lists: half the horizontal space on each side of an item and half the vertical
 * space above and below it, so neighbouring items are the full space apart.
 */
public class GridDecoration extends RecyclerView.ItemDecoration {
    private final float horizontalSpace;
    private final float verticalSpace;

    public GridDecoration(float horizontalSpace, float verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int h = Math.round(horizontalSpace / 2f);
        int v = Math.round(verticalSpace / 2f);
        outRect.set(h, v, h, v);
    }
}
