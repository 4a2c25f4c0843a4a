/*
 * Builds a five-tab bottom bar for a ViewPager. setViewPager clears the bar, registers a page
 * listener and inflates the tabs; every other method addresses those children by index 0 to 4, so
 * it must run first. setTabItem restyles a tab from a title, a code and icon URLs, recording the
 * URLs in tabLabels, and resetTabIcons clears that record and restores the built-in names and
 * icons. On page change the listener marks one tab selected and reloads recorded URLs, while
 * clicks only report their index to the OnTabSelectedListener.
 */
package com.almera.jianmate.view.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.almera.jianmate.AppConstants;
import com.almera.jianmate.R;
import com.almera.jianmate.util.AnimUtil;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;

public class TabBarLayout extends LinearLayout {

    private OnTabSelectedListener tabSelectedListener;
    /**
     * Icon URLs per tab index, filled by setTabItem and read on each page change; an index with no
     * entry keeps whatever image it has.
     */
    private SparseArray<TabLabel> tabLabels = new SparseArray<>(5);
    /**
     * Image size for a URL icon with no title, so the picture fills the tab: 55 dp tall and a
     * fifth of the screen wide.
     */
    private int tabHeight = DimenUtils.dpIntToPx(55);
    private int tabWidth = DimenUtils.getScreenWidth() / 5;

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
     * Width 0 with weight 1 makes the five tabs share the bar width equally. The home tab starts
     * with image and title selected, matching page 0. One click listener serves all tabs and finds
     * the index by identity among the children.
     */
    private void addTabViews() {
        TabClickListener tabClickListener = new TabClickListener();
        LayoutInflater inflater = LayoutInflater.from(getContext());

        View homeTabView = inflater.inflate(R.layout.view_home_tab, this, false);
        ((LayoutParams) homeTabView.getLayoutParams()).width = 0;
        ((LayoutParams) homeTabView.getLayoutParams()).weight = 1;
        homeTabView.setOnClickListener(tabClickListener);
        homeTabView.findViewById(R.id.image).setSelected(true);
        homeTabView.findViewById(R.id.title).setSelected(true);
        addView(homeTabView);

        View haloactivityTabView = inflater.inflate(R.layout.view_haloactivity_tab, this, false);
        ((LayoutParams) haloactivityTabView.getLayoutParams()).width = 0;
        ((LayoutParams) haloactivityTabView.getLayoutParams()).weight = 1;
        haloactivityTabView.setOnClickListener(tabClickListener);
        addView(haloactivityTabView);

        View designerTabView = inflater.inflate(R.layout.view_designer_tab, this, false);
        ((LayoutParams) designerTabView.getLayoutParams()).width = 0;
        ((LayoutParams) designerTabView.getLayoutParams()).weight = 1;
        designerTabView.setOnClickListener(tabClickListener);
        addView(designerTabView);

        View findHouseTabView = inflater.inflate(R.layout.view_find_house_tab, this, false);
        ((LayoutParams) findHouseTabView.getLayoutParams()).width = 0;
        ((LayoutParams) findHouseTabView.getLayoutParams()).weight = 1;
        findHouseTabView.setOnClickListener(tabClickListener);
        addView(findHouseTabView);

        View myTabView = inflater.inflate(R.layout.view_my_tab, this, false);
        ((LayoutParams) myTabView.getLayoutParams()).width = 0;
        ((LayoutParams) myTabView.getLayoutParams()).weight = 1;
        myTabView.setOnClickListener(tabClickListener);
        addView(myTabView);
    }

    /**
     * Sets text and a local icon for tabs 0 to 3; tab 4 keeps what its layout inflated.
     */
    public void applyTabStyles() {
        int tabSize = DimenUtils.dpIntToPx(22);

        for (int i = 0; i < this.getChildCount(); i++) {
            View tabView = this.getChildAt(i);

            if (tabView == null) {
                continue;
            }

            TextView tvTabText = tabView.findViewById(R.id.title);
            SmartImageView ivTabImage = tabView.findViewById(R.id.image);

            LayoutParams layoutParams = (LayoutParams) ivTabImage.getLayoutParams();
            ivTabImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            if (i == 0) {
                tvTabText.setText("首页");
                ivTabImage.setImageResource(R.drawable.tabicon_profile);
            } else if (i == 1) {
                tvTabText.setText("活动");
                ivTabImage.setImageResource(R.drawable.tabicon_huodong);
            } else if (i == 2) {
                tvTabText.setText("设计师");
                ivTabImage.setImageResource(R.drawable.tabicon_designs);
            } else if (i == 3) {
                tvTabText.setText("购物车");
                ivTabImage.setImageResource(R.drawable.tabicon_shopcar);
            }

        }
    }


    /**
     * Ignores indexes outside 0 to 4 and tabs whose layout has no badge view. Counts 1 to 99 show
     * as digits, larger ones such as 120 show as "...", and zero or negative counts hide the
     * badge.
     */
    public void setBadgeCount(int tabIndex, int count) {
        if (tabIndex < 0 || tabIndex >= 5) {
            return;
        }

        View tabView = this.getChildAt(tabIndex);
        TextView badgeTextView = tabView.findViewById(R.id.tv_badge);
        if (badgeTextView == null) {
            return;
        }

        if (count > 0) {
            String text = count <= 99 ? String.valueOf(count) : "...";
            badgeTextView.setVisibility(View.VISIBLE);
            badgeTextView.setText(text);
        } else {
            badgeTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Applies a tab configuration in this order: default text by index, then the code override,
     * then a non-empty title replaces the text. Tab 0 loads selectedUrl because it starts
     * selected, and every other tab loads unselectedUrl.
     */
    public void setTabItem(int tabIndex, String title, String selectedUrl, String unselectedUrl, String code) {
        if (tabIndex < 0 || tabIndex >= 5) {
            return;
        }
        // Default 22 dp icon size; overwritten when a URL icon is sized below, and stored as the
        // label height.
        int height = DimenUtils.dpIntToPx(22);
        View tabView = this.getChildAt(tabIndex);
        TextView tvTabText = tabView.findViewById(R.id.title);
        SmartImageView ivTabImage = tabView.findViewById(R.id.image);


        LayoutParams layoutParams = (LayoutParams) ivTabImage.getLayoutParams();
        ivTabImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        // Defaults by index; tabs 0 and 4 keep their current text at this step.
        if (tabIndex == 1) {
            tvTabText.setText("活动");
        } else if (tabIndex == 2) {
            tvTabText.setText("设计师");
            ivTabImage.setImageResource(R.drawable.tabicon_designs);
        } else if (tabIndex == 3) {
            tvTabText.setText("购物车");
        }

        // Codes other than these five leave the defaults. "M" depends on position: on tab 0 it
        // gives the home tab, elsewhere the discount tab.
        if (CheckUtil.isNotEmpty(code)) {
            switch (code) {
                case "D":
                    tvTabText.setText("设计师");
                    ivTabImage.setImageResource(R.drawable.tabicon_designs);
                    break;
                case "H":
                    tvTabText.setText("首页");
                    ivTabImage.setImageResource(R.drawable.tabicon_profile);
                    break;
                case "M":
                    if (tabIndex == 0) {
                        tvTabText.setText("首页");
                        ivTabImage.setImageResource(R.drawable.tabicon_profile);
                    } else {
                        tvTabText.setText("享优惠");
                        ivTabImage.setImageResource(R.drawable.ic_youhui_normal);
                    }
                    break;
                case "P":
                    tvTabText.setText("找装修");
                    ivTabImage.setImageResource(R.drawable.ic_findhouse_normal);
                    break;
                case "C":
                    tvTabText.setText("看设计");
                    ivTabImage.setImageResource(R.drawable.tabicon_look);
                    break;
            }
        }

        // Only tab 0 is selected after inflation, so it starts with its selected image and the
        // others with their unselected one; the page listener swaps them later.
        String url;
        if (tabIndex == 0) {
            url = selectedUrl;
        } else {
            url = unselectedUrl;
        }

        int width;
        // Sizing: a URL with no title fills the tab (tabWidth by tabHeight), a URL with a title
        // gets a 20 dp square, and no URL gets a 22 dp square with the local icon.
        if (CheckUtil.isNotEmpty(url)) {
            if (CheckUtil.isEmpty(title)) {
                width = tabWidth;
                height = tabHeight;
            } else {
                height = DimenUtils.dpIntToPx(20);
                width = height;
            }
            layoutParams.width = width;
            layoutParams.height = height;
            ivTabImage.setLayoutParams(layoutParams);
            // Clearing first means a failed or cleared request leaves the slot empty rather than
            // showing the previous icon.
            ivTabImage.setImageDrawable(null);
            RequestOptions options = new RequestOptions().dontAnimate().dontTransform();
            // Any URL containing ".gif" in any letter case goes through
            // SmartImageView.setImageUrl; other URLs load with Glide with animation and
            // transformation turned off.
            if (url.toLowerCase().contains(".gif")) {
                ivTabImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ivTabImage.setImageUrl(url);
            } else {
                // The custom target sets the scale type again just before the drawable is applied;
                // failures and clears leave the view untouched.
                Glide.with(getContext()).load(url).apply(options).into(new CustomViewTarget<SmartImageView, Drawable>(ivTabImage) {
                    @Override
                    protected void onResourceCleared(@Nullable Drawable placeholder) {
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        view.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    }
                });
            }
        } else {
            layoutParams.width = layoutParams.height = DimenUtils.dpIntToPx(22);
            ivTabImage.setLayoutParams(layoutParams);
            width = height;
        }

        // An image-only tab (URL but no title) hides its text; without a URL the default text
        // stays visible; a non-empty title always replaces it.
        if (CheckUtil.isEmpty(title)) {
            if (CheckUtil.isNotEmpty(url)) {
                tvTabText.setVisibility(GONE);
            } else {
                tvTabText.setVisibility(VISIBLE);
            }
        } else {
            tvTabText.setVisibility(VISIBLE);
            tvTabText.setText(title);
        }

        // Only the first call per index is recorded; later calls change the view but not the URLs
        // used on page change, until resetTabIcons clears the map.
        if (tabLabels.get(tabIndex) == null) {
            TabLabel tabLabel = new TabLabel(tabIndex, width, height, selectedUrl, unselectedUrl);
            tabLabels.put(tabIndex, tabLabel);
        }
    }


    /**
     * Clearing tabLabels stops page changes from loading remote icons. Names come from
     * AppConstants.tabNames by child index, so that array needs an entry for every tab.
     */
    public void resetTabIcons() {
        tabLabels.clear();
        for (int i = 0; i < this.getChildCount(); i++) {
            View tabView = this.getChildAt(i);
            SmartImageView ivTabImage = tabView.findViewById(R.id.image);
            TextView tvTabText = tabView.findViewById(R.id.title);

            tvTabText.setText(AppConstants.tabNames[i]);
            tvTabText.setVisibility(VISIBLE);

            int tabIcon = this.tabIconRes(i);

            LayoutParams layoutParams = (LayoutParams) ivTabImage.getLayoutParams();
            layoutParams.width = layoutParams.height = DimenUtils.dpIntToPx(22);
            ivTabImage.setLayoutParams(layoutParams);
            ivTabImage.setImageResource(tabIcon);
        }
    }

    /**
     * Index 0 and any index outside 1 to 4 fall back to the home icon.
     */
    private int tabIconRes(int index) {

        int iconRes = R.drawable.tabicon_profile;
        if (index == 1) {
            iconRes = R.drawable.tabicon_huodong;
        } else if (index == 2) {
            iconRes = R.drawable.tabicon_designs;
        } else if (index == 3) {
            iconRes = R.drawable.tabicon_shopcar;
        } else if (index == 4) {
            iconRes = R.drawable.tabicon_my;
        }

        return iconRes;
    }


    public void setTabBarSelectedListener(OnTabSelectedListener tabSelectedListener) {
        this.tabSelectedListener = tabSelectedListener;
    }


    /**
     * Removing all views first means a null pager, or one without an adapter, leaves the bar
     * empty. setOnPageChangeListener replaces the single listener previously set on the pager.
     */
    public void setViewPager(ViewPager viewPager) {
        this.removeAllViews();

        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }

        viewPager.setOnPageChangeListener(new TabPageChangeListener());
        this.addTabViews();
    }


    public interface OnTabSelectedListener {
        void onTabSelected(View view, int index);
    }


    private class TabPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Expects exactly the five children from addTabViews; each tab's image and title are
            // selected only when its index equals the new position.
            for (int i = 0; i < 5; i++) {
                View tabView = TabBarLayout.this.getChildAt(i);
                SmartImageView imageView = tabView.findViewById(R.id.image);
                imageView.setSelected(position == i);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                TabLabel tabLabel = tabLabels.get(i);
                if (tabLabel != null) {
                    // Recorded tabs load their selected URL when current and their unselected URL
                    // otherwise; an empty URL keeps the current image. Here Glide loads straight
                    // into the view, without the custom target used in setTabItem.
                    String url = position == i ? tabLabel.selectedUrl : tabLabel.unselectedUrl;
                    if (CheckUtil.isNotEmpty(url)) {
                        if (url.toLowerCase().contains(".gif")) {
                            imageView.setImageUrl(url);
                        } else {
                            RequestOptions options = new RequestOptions().dontAnimate().dontTransform();
                            Glide.with(TabBarLayout.this.getContext()).load(url).apply(options).into(imageView);
                        }
                    }
                }

                tabView.findViewById(R.id.title).setSelected(position == i);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Keeps only the two URLs; the index and size arguments are accepted but not stored.
     */
    public static class TabLabel {

        String selectedUrl;
        String unselectedUrl;

        public TabLabel(int tabIndex, int width, int height, String selectedUrl, String unselectedUrl) {
            this.selectedUrl = selectedUrl;
            this.unselectedUrl = unselectedUrl;
        }

    }

    private class TabClickListener implements OnClickListener {

        /**
         * Marks the clicked tab selected, then notifies the listener and plays the click animation
         * only when a listener is set; the pager and the other tabs are not touched here.
         */
        @Override
        public void onClick(View v) {
            v.setSelected(true);
            for (int i = 0; i < TabBarLayout.this.getChildCount(); i++) {
                if (v == TabBarLayout.this.getChildAt(i)) {
                    if (TabBarLayout.this.tabSelectedListener != null) {
                        TabBarLayout.this.tabSelectedListener.onTabSelected(v, i);
                        AnimUtil.animateClick(v);
                    }
                    break;
                }
            }
        }
    }
}
