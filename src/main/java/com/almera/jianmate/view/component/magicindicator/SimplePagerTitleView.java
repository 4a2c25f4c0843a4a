/*
 * A centred, single-line tab title for the magic indicator library. It switches color, text size
 * and typeface when its tab is selected or deselected. It also reports the bounds of its drawn
 * text so an indicator can fit the text rather than the whole view. Colors, sizes and the selected
 * typeface are only read in onSelected and onDeselected, and the partial-scroll callbacks do
 * nothing, so the style changes in a single step.
 */
package com.almera.jianmate.view.component.magicindicator;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

public class SimplePagerTitleView extends AppCompatTextView implements IMeasurablePagerTitleView {
    protected int normalColor;
    protected int selectedColor;
    protected Typeface selectedTypeface;
    /**
     * Passed to setTextSize(float), which treats the value as sp. Both sizes are 0 until set, so
     * set them before the navigator first selects or deselects this title.
     */
    protected int selectedTextSize, normalTextSize;

    public SimplePagerTitleView(Context context) {
        super(context, null);
        init(context);
    }

    private void init(Context context) {
        setGravity(Gravity.CENTER);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
        setTextSize(normalTextSize);
        // Always resets to the default typeface, so a selected typeface does not persist after
        // deselection.
        setTypeface(Typeface.DEFAULT);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) { // 离开
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) { // 进入
    }

    public int getNormalColor() {
        return normalColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public void onSelected(int index, int totalCount) { // 完全进入
        setTextColor(selectedColor);
        setTextSize(selectedTextSize);
        // With no selected typeface set, the current one is kept, which after an earlier deselect
        // is the default.
        if(selectedTypeface != null) {
            setTypeface(selectedTypeface);
        }
    }

    public int getNormalTextSize() {
        return normalTextSize;
    }

    public void setNormalTextSize(int normalTextSize) {
        this.normalTextSize = normalTextSize;
    }

    public int getSelectedTextSize() {
        return selectedTextSize;
    }

    public void setSelectedTextSize(int selectedTextSize) {
        this.selectedTextSize = selectedTextSize;
    }

    public void setSelectedTypeface(Typeface selectedTypeface) {
        this.selectedTypeface = selectedTypeface;
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        // The vertical centre plus half the font's full top-to-bottom span. For a height of 100
        // and a span of 30, this gives 50 + 15 = 65. Unlike the horizontal bounds, it is not
        // offset by getTop().
        float baseline = getHeight() / 2 + (metrics.bottom - metrics.top) / 2;
        return (int) baseline;
    }

    @Override
    public int getContentLeft() {
        Rect bound = new Rect();
        String longestTxt = "";
        // For multi-line text, the line with the most characters is measured. The choice is by
        // character count, not drawn width, so a shorter line made of wide glyphs can be wider
        // than the line that is measured.
        if (getText().toString().contains("\n")) {
            String[] txts = getText().toString().split("\\n");
            for (String txt : txts) {
                if (txt.length() > longestTxt.length()) {
                    longestTxt = txt;
                }
            }
        } else {
            longestTxt = getText().toString();
        }
        getPaint().getTextBounds(longestTxt, 0, longestTxt.length(), bound);
        int width = bound.width();
        // The text is drawn centred, so its left edge is the view's centre minus half the text
        // width. For left 100, width 80 and text width 40, this gives 100 + 40 - 20 = 120.
        return getLeft() + getWidth() / 2 - width / 2;
    }

    @Override
    public int getContentRight() {
        Rect bound = new Rect();
        String longestTxt = "";
        if (getText().toString().contains("\n")) {
            String[] txts = getText().toString().split("\\n");
            for (String txt : txts) {
                if (txt.length() > longestTxt.length()) {
                    longestTxt = txt;
                }
            }
        } else {
            longestTxt = getText().toString();
        }
        getPaint().getTextBounds(longestTxt, 0, longestTxt.length(), bound);
        int width = bound.width();
        // Mirrors getContentLeft: the same example gives 100 + 40 + 20 = 160.
        return getLeft() + getWidth() / 2 + width / 2;
    }

    @Override
    public int getContentTop() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        float height = metrics.bottom - metrics.top;
        // For a height of 100 and a span of 30, this gives 50 - 15 = 35, again measured from the
        // view's own top.
        int baseline = (int) ((getHeight() / 2) - (height / 2));
        return baseline;
    }
}
