/*
 * Keeps a row of equal-width TextView tabs in a LinearLayout inside a horizontal scroll view. A
 * current index is shared by the tab clicks, the pager callbacks and the indicator drawing.
 * setViewPager stores the pager and titles, registers this view as the pager's page change
 * listener, and rebuilds the tabs through notifyDataSetChanged, which reads the pager's current
 * item. A tab click goes through setCurrentTab to the pager, whose onPageSelected sets the index,
 * recolours the tabs, centres the tab and reports onPageChange. updateTabs invalidates, so onDraw
 * moves the indicator.
 */
package com.almera.jianmate.view.component.TabLayoutView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.almera.jianmate.view.component.TabLayoutView.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab strip over a ViewPager: one title per page, the current one in the selected colour with an
 * indicator line under it. Clicking a tab moves the pager (onTabSelect) or, on the current tab,
 * reports onTabReselect; swiping the pager moves the strip (onPageChange).
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private static final int SELECTED_COLOR = 0xFFE6393B;
    private static final int UNSELECTED_COLOR = 0xFF333333;

    /**
     * Sole child of the scroll view; the indicator and the centring scroll read tab positions from
     * its children.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private final List<String> titles = new ArrayList<>();
    /**
     * Index into the tab views; onDraw draws nothing and getTitleView returns null when no tab has
     * this index.
     */
    private int currentTab;
    private OnTabSelectListener listener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stretches the tab row to at least the scroll view's width, so the weighted tabs share it
        // when they fit.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; this turns it on so the indicator is drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(SELECTED_COLOR);
    }

    public void setViewPager(ViewPager vp) {
        this.viewPager = vp;
        titles.clear();
        PagerAdapter adapter = vp.getAdapter();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                CharSequence t = adapter.getPageTitle(i);
                // A page without a title gets an empty label instead of being skipped, so tab and
                // page indexes stay aligned.
                titles.add(t == null ? "" : t.toString());
            }
        }
        // Removing first means a repeated setViewPager leaves one registration, and so one
        // onPageSelected per page change.
        vp.removeOnPageChangeListener(this);
        vp.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /**
     * Titles are taken as given; their count is not matched against the pager's pages.
     */
    public void setViewPager(ViewPager vp, String[] titles) {
        this.viewPager = vp;
        this.titles.clear();
        for (String t : titles) {
            this.titles.add(t);
        }
        vp.removeOnPageChangeListener(this);
        vp.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /** Gives the pager an adapter over the fragments, then follows it. */
    public void setViewPager(ViewPager vp, String[] titles, FragmentActivity activity, final ArrayList<Fragment> fragments) {
        // BEHAVIOR_SET_USER_VISIBLE_HINT keeps the mode in which the adapter calls
        // setUserVisibleHint on pages as they change.
        vp.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // A page that leaves stays attached with its view: the pages load once and keep what they loaded.
            }
        });
        setViewPager(vp, titles);
    }

    public void setupWithPager(ViewPager vp, String[] titles, FragmentActivity activity, ArrayList<Fragment> fragments) {
        setViewPager(vp, titles, activity, fragments);
    }

    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            // Copied into a final local so each click listener keeps its own tab index.
            final int position = i;
            TextView tv = new TextView(getContext());
            tv.setText(titles.get(i));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            int pad = dp(12);
            tv.setPadding(pad, 0, pad, 0);
            tv.setOnClickListener(v -> {
                // A click on another tab moves the pager, whose onPageSelected runs and reports
                // onPageChange before onTabSelect is called here.
                if (currentTab != position) {
                    setCurrentTab(position);
                    if (listener != null) {
                        listener.onTabSelect(position);
                    }
                } else if (listener != null) {
                    listener.onTabReselect(position);
                }
            });
            // Width 0 with weight 1 gives every tab the same share of the row.
            tabsContainer.addView(tv, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        if (viewPager != null) {
            // Without a pager the previous index is kept.
            currentTab = viewPager.getCurrentItem();
        }
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setCurrentTab(int position) {
        currentTab = position;
        // Only a different page is set on the pager, so a click that mirrors the page already
        // shown causes no setCurrentItem call.
        if (viewPager != null && viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position);
        }
        updateTabs();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public TextView getTitleView(int position) {
        return (TextView) tabsContainer.getChildAt(position);
    }

    public int getTabCount() {
        return tabsContainer.getChildCount();
    }

    private void updateTabs() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tv = (TextView) tabsContainer.getChildAt(i);
            tv.setTextColor(i == currentTab ? SELECTED_COLOR : UNSELECTED_COLOR);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt returns null for an index with no tab, e.g. before any titles are set, and
        // then no indicator is drawn.
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null) {
            return;
        }
        int w = dp(20);
        float cx = (tab.getLeft() + tab.getRight()) / 2f;
        // A bar 20 dp wide and 3 dp tall at the bottom edge, centred under the tab; tab
        // coordinates are in the scrolled content, which the canvas already follows.
        canvas.drawRect(cx - w / 2f, getHeight() - dp(3), cx + w / 2f, getHeight(), indicatorPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        updateTabs();
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Puts the tab's centre at the view's centre: left 300, width 100 and view width 400
            // give 300 - 150 = 150, and HorizontalScrollView clamps the value to its scroll range.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        if (listener != null) {
            listener.onPageChange(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
