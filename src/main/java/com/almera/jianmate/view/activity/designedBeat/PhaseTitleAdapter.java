/*
 * Supplies the navigator built in MyDecorateActivity.initNavigator with one title view per tab
 * string and a line indicator. Each title's click listener keeps its index and this adapter, so a
 * click selects that tab and scrolls the page to the section named by its title.
 */
package com.almera.jianmate.view.activity.designedBeat;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;

import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.component.magicindicator.LinePagerIndicator;
import com.almera.jianmate.view.component.magicindicator.SimplePagerTitleView;

import java.util.List;

/**
 * Navigator adapter of the section tabs; clicking a title scrolls to its section.
 */
class PhaseTitleAdapter extends net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter {
    /**
     * The activity provides resources here, and through PhaseTitleClickListener the tab bar and
     * the section scrolling.
     */
    final MyDecorateActivity activity;
    /**
     * Same list as initNavigator built; its order decides which title sits at each index.
     */
    final List titles;

    PhaseTitleAdapter(MyDecorateActivity activity, List titles) {
        this.activity = activity;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.size(); // number of titles
    }

    @Override
    public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
        linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        linePagerIndicator.setLineHeight(DimenUtils.dpIntToPx(4));
        linePagerIndicator.setLineWidth(DimenUtils.dpIntToPx(24));
        // The indicator is a fixed 24dp by 4dp line drawn from the bg_red_line bitmap.
        linePagerIndicator.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.bg_red_line, null));
        return linePagerIndicator;
    }

    @Override
    public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, int index) {
        SimplePagerTitleView pagerTitleView = new SimplePagerTitleView(context);
        pagerTitleView.setGravity(Gravity.CENTER);
        // Widths go by position, not by title: 80dp by default, 95dp at index 1 and 50dp at index
        // 4, so with the four-tab lists the 95dp slot holds a different title than in the five-tab
        // list.
        pagerTitleView.setWidth(DimenUtils.dpIntToPx(80));
        if (index == 4) {
            pagerTitleView.setWidth(DimenUtils.dpIntToPx(50));
        } else if (index == 1) {
            pagerTitleView.setWidth(DimenUtils.dpIntToPx(95));
        }
        pagerTitleView.setText((CharSequence) titles.get(index)); // title content
        pagerTitleView.setNormalColor(Color.parseColor("#888888"));
        pagerTitleView.setSelectedColor(Color.parseColor("#282C2D"));
        pagerTitleView.setSelectedTypeface(MyApplication.getInstance().getBoldTypeface());
        pagerTitleView.setNormalTextSize(15);
        // Normal and selected sizes are equal, so selection changes only the colour and the
        // typeface.
        pagerTitleView.setSelectedTextSize(15);
        // A separate listener for each view captures the index used to select the tab and look up
        // its title.
        pagerTitleView.setOnClickListener(new PhaseTitleClickListener(this, index));
        return pagerTitleView;
    }
}
