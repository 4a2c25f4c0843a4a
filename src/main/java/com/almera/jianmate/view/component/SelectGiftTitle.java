/*
 * Builds a vertical pair of text views in code, a bold title over a smaller grey remark, and fills
 * both in one call.
 */
package com.almera.jianmate.view.component;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almera.jianmate.R;

/**
 * The heading of one promotion on the gift selection page: its name and, under it, its remark
 * (hidden when empty).
 */
public class SelectGiftTitle extends LinearLayout {

    private final TextView titleView;
    private final TextView remarkView;

    public SelectGiftTitle(Activity activity) {
        super(activity);
        setOrientation(VERTICAL);
        // 15 dp side padding converted with the density, e.g. 45 px at density 3; there is no
        // vertical padding.
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        titleView = new TextView(activity);
        // setTextSize with a bare number is in sp, so the title is 15 sp and the remark 12 sp.
        titleView.setTextSize(15);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(getResources().getColor(R.color.cart_text_dark));
        remarkView = new TextView(activity);
        remarkView.setTextSize(12);
        remarkView.setTextColor(getResources().getColor(R.color.cart_text_gray));
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(remarkView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitleAndRemark(String title, String remark) {
        titleView.setText(title);
        remarkView.setText(remark);
        // Hiding an empty remark drops its line height, so a title without a remark takes a single
        // row.
        remarkView.setVisibility(TextUtils.isEmpty(remark) ? View.GONE : View.VISIBLE);
    }
}
