/*
 * Bottom tab bar of five equal tabs kept in step with a ViewPager. setViewPager must be called
 * first: it clears the bar, builds the tabs and matches their selected state to the pager's
 * current page. A tab tap moves the pager without animation, and the pager's page-selected
 * callback then updates the selected icon and text and informs the TabSelectedListener, so both
 * taps and swipes reach the listener through the same path.
 */
package com.almera.jianmate.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almera.jianmate.R;

public class TabBarLayout extends LinearLayout {

    private ViewPager viewPager;
    private TabSelectedListener tabSelectedListener;

    public TabBarLayout(Context context) {
        this(context, null);
    }

    public TabBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each tab is inflated with attachToRoot false so it gets LinearLayout params from this
     * parent, which the cast needs; width 0 with weight 1 splits the width equally among the five
     * tabs. All tabs share one click listener that finds its tab by child index.
     */
    private void addTabItems() {
        OnClickListener listener = new TabClickListener();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        //首页
        View view = inflater.inflate(R.layout.tabbar_item_home, this, false);
        LinearLayout.LayoutParams params = (LayoutParams) view.getLayoutParams();
        params.width = 0;
        params.weight = 1;
        view.setOnClickListener(listener);
        addView(view);
        //第一次默认选中
        View icon1 = view.findViewById(R.id.main_bottom_tab_icon);
        icon1.setSelected(true);
        View text1 = view.findViewById(R.id.main_bottom_tab_text);
        text1.setSelected(true);

        view = inflater.inflate(R.layout.tabbar_item_expo, this, false);
        params = (LayoutParams) view.getLayoutParams();
        params.width = 0;
        params.weight = 1;
        view.setOnClickListener(listener);
        addView(view);

        //朋友圈
        view = inflater.inflate(R.layout.tabbar_item_moments, this, false);
        params = (LayoutParams) view.getLayoutParams();
        params.width = 0;
        params.weight = 1;
        view.setOnClickListener(listener);
        addView(view);

        //购物车
        view = inflater.inflate(R.layout.tabbar_item_car, this, false);
        params = (LayoutParams) view.getLayoutParams();
        params.width = 0;
        params.weight = 1;
        view.setOnClickListener(listener);
        addView(view);
        //个人中心
        view = inflater.inflate(R.layout.tabbar_item_my, this, false);
        params = (LayoutParams) view.getLayoutParams();
        params.width = 0;
        params.weight = 1;
        view.setOnClickListener(listener);
        addView(view);
    }


    /**
     * Relies on the tabs built by setViewPager. A count of 1 to 99 is shown as written, 100 or
     * more as three dots, and 0 or less hides the badge; a tab whose layout has no badge view is
     * skipped.
     */
    public void setBadgeCount(int tab, int count) {
        if (tab < 0 || tab >= 5) return;
        View layout = getChildAt(tab);
        TextView textView = layout.findViewById(R.id.bottom_tab_dot_text);
        if (textView == null) return;
        if (count > 0) {
            String countStr;

            if (count <= 99) {
                countStr = String.valueOf(count);
            } else {
                countStr = "...";
            }
            textView.setVisibility(View.VISIBLE);
            textView.setText(countStr);
        } else {
            textView.setVisibility(View.GONE);
        }
    }


    /**
     * Changes the icon and label of the tab at index tab, 0 to 4, and needs setViewPager to have
     * built the tabs first.
     */
    public void setTabItem(int tab, String text, int iconId) {
        if (tab < 0 || tab >= 5) return;
        View layout = getChildAt(tab);
        TextView textView = layout.findViewById(R.id.main_bottom_tab_text);
        ImageView imageView = layout.findViewById(R.id.main_bottom_tab_icon);
        imageView.setImageResource(iconId);
        textView.setText(text);
    }

    public void setOnTabSelectedListener(TabSelectedListener listener) {
        this.tabSelectedListener = listener;
    }

    /**
     * 关联ViewPager
     */
    public void setViewPager(ViewPager viewPager) {
        // Clearing first lets the pager be set again without duplicating tabs; with a null pager,
        // or one without an adapter, the bar stays empty.
        removeAllViews();
        this.viewPager = viewPager;

        if (viewPager != null && viewPager.getAdapter() != null) {
            // setOnPageChangeListener replaces the single listener previously set this way on the
            // pager with this one.
            viewPager.setOnPageChangeListener(new PageChangeListener());
            addTabItems();
            int current = viewPager.getCurrentItem();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.findViewById(R.id.main_bottom_tab_icon).setSelected(i == current);
                child.findViewById(R.id.main_bottom_tab_text).setSelected(i == current);
            }
        }
    }

    private class TabClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < getChildCount(); i++) {
                if (v == getChildAt(i)) {
                    viewPager.setCurrentItem(i, false);
                    break;
                }
            }
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
            // The fixed count of 5 matches the tabs that addTabItems builds.
            for (int i = 0; i < 5; i++) {
                View view = getChildAt(i);
                View icon = view.findViewById(R.id.main_bottom_tab_icon);
                icon.setSelected(position == i);
                View text = view.findViewById(R.id.main_bottom_tab_text);
                text.setSelected(position == i);
            }
            if (tabSelectedListener != null) tabSelectedListener.onTabSelected(position);
        }
    }

    public interface TabSelectedListener {
        void onTabSelected(int position);
    }
}
