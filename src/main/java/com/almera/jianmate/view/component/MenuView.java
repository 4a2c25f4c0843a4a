/*
 * Lays out an icon and a title side by side, both created hidden. setImageResource and setTitle
 * set the content and decide each child's visibility, and the getters hand out both children for
 * further styling.
 */
package com.almera.jianmate.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Toolbar menu item: an icon and/or a title. The icon shows once setImageResource is called, the
 * title once setTitle is called with text.
 */
public class MenuView extends LinearLayout {
    private final ImageView imageView;
    private final TextView titleView;

    public MenuView(Context context) {
        this(context, null);
    }

    public MenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        // Both children start GONE, so an item given only an icon or only a title takes no space
        // for the other.
        imageView.setVisibility(GONE);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setTextColor(0xFF333333);
        titleView.setVisibility(GONE);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String title) {
        titleView.setText(title);
        // null or "" hides the title so it adds no width beside the icon.
        titleView.setVisibility(title == null || title.isEmpty() ? GONE : VISIBLE);
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
        // Resource id 0 hides the icon; any other id shows it.
        imageView.setVisibility(resId == 0 ? GONE : VISIBLE);
    }

    public void setColor(int color) {
        titleView.setTextColor(color);
    }

    /** In sp. */
    public void setTextSize(int size) {
        // Replaces the 14 sp default set in the constructor.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public ImageView getImageView() {
        return imageView;
    }
}
