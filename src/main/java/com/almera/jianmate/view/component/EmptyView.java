/*
 * Builds a vertical, centred stack of an ImageView over a TextView in code and fills both with
 * defaults at construction. Three setters replace those defaults directly: one for the text and
 * two for the image, by resource id or by drawable.
 */
package com.almera.jianmate.view.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almera.jianmate.R;

/**
 * Empty-state block of a list: an image over a line of text, centred. Until a caller sets its own,
 * they are empty_no_data and 暂无数据.
 */
public class EmptyView extends LinearLayout {
    private final ImageView emptyImg;
    private final TextView emptyTv;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Centres both children inside whatever space the parent gives this view.
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        emptyImg = new ImageView(context);
        emptyImg.setImageResource(R.drawable.empty_no_data);
        addView(emptyImg, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        emptyTv = new TextView(context);
        // 14 sp text in an opaque grey (alpha FF).
        emptyTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        emptyTv.setTextColor(0xFF999999);
        emptyTv.setGravity(Gravity.CENTER);
        emptyTv.setText(R.string.base_empty_text);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 12 dp gap between image and text, converted to pixels with the device density, e.g. 36
        // px at density 3.
        lp.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        addView(emptyTv, lp);
    }

    public void setEmptyTv(String text) {
        emptyTv.setText(text);
    }

    public void setEmptyImgRes(int resId) {
        emptyImg.setImageResource(resId);
    }

    public void setEmptyImg(Drawable drawable) {
        emptyImg.setImageDrawable(drawable);
    }
}
