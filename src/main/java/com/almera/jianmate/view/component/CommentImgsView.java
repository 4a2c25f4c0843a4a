/*
 * Rebuilds its children on each setImages call as a vertical stack of horizontal rows, each with
 * weightSum columnCount so every thumbnail gets an equal share of the width. SquareImageView makes
 * each thumbnail as tall as it is wide, thumbnails load through Glide, and the view hides itself
 * when there is nothing to show.
 */
package com.almera.jianmate.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

/**
 * The pictures of a comment as a grid of square thumbnails, columnCount a row.
 */
public class CommentImgsView extends LinearLayout {

    public CommentImgsView(Context context) {
        this(context, null);
    }

    public CommentImgsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentImgsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /**
     * thumbs are shown; pics (the full pictures, same order) are kept as each thumbnail's tag.
     */
    public void setImages(int columnCount, String[] thumbs, String[] pics) {
        removeAllViews();
        // GONE rather than just empty; the check also keeps i % columnCount from dividing by zero.
        if (thumbs == null || thumbs.length == 0 || columnCount <= 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int gap = (int) (4 * getResources().getDisplayMetrics().density);
        LinearLayout row = null;
        for (int i = 0; i < thumbs.length; i++) {
            // Five thumbnails with columnCount 3 make rows of indices 0 to 2 and 3 to 4, the last
            // row leaving one share empty.
            if (i % columnCount == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                LayoutParams rowLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                rowLp.topMargin = i == 0 ? 0 : gap;
                addView(row, rowLp);
                row.setWeightSum(columnCount);
            }
            ImageView iv = new SquareImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Falls back to the thumbnail address when pics is null or shorter than thumbs.
            iv.setTag(pics != null && i < pics.length ? pics[i] : thumbs[i]);
            LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            // Every cell, the last of a row included, gets the right margin.
            lp.rightMargin = gap;
            row.addView(iv, lp);
            Glide.with(this).load(thumbs[i]).into(iv);
        }
    }

    private static class SquareImageView extends ImageView {
        SquareImageView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The width spec is passed for both, so the measured height equals the width.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
