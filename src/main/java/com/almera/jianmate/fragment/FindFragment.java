/*
 * Shows a discovery screen built from one Expo request. On a reload, loadExpo creates an
 * Expo2Fragment and picks a layout: a single page, or a horizontal tab strip above a ViewPager.
 * The strip and the pager stay in step through selectTab, which both a tab tap and a page swipe
 * call, and selectedTab holds the index they share. initView binds the views, then sets up the app
 * bar, the tabs and the page listener in that order. The first load waits until fetchData sees
 * pendingLoad while the fragment is visible, and later reloads are armed by setPendingReset and
 * run in onVisible.
 */
package com.almera.jianmate.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.appbar.AppBarLayout;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.api.g.ApiSubscriber;
import com.almera.jianmate.api.g.ApiSubscriber2;
import com.almera.jianmate.fragment.infoFragment.WebViewFragment;
import com.almera.jianmate.model.response.expo.Expo;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.ScreenUtil;
import com.almera.jianmate.util.ImageUtil;
import com.almera.jianmate.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends BaseLoadingFragment {

    /**
     * Assigned by ButterKnife.bind in initView and set back to null by binder.unbind in
     * onDestroyView, so they hold views only between those two calls.
     */
    View status_bar_placeholder;
    RecyclerView findTabRcv;
    ViewPager findContentVp;
    ImageView find_tab_top_bg_hide;
    AppBarLayout find_tab_appbar_hide;
    ImageView bgShader;
    CoordinatorLayout multiple_page;
    FrameLayout single_page;
    FrameLayout find_tab_hide_title;
    TextView title_text;

    /**
     * Rebuilt on every reload. In multi-tab mode it is ViewPager page 0; in single mode it fills
     * single_page. A non-reload response only passes new data into it.
     */
    private Expo2Fragment expoFragment;
    /**
     * Set in initView and cleared just before the deferred first request, so that request fires
     * once for each view creation.
     */
    private boolean pendingLoad;
    /**
     * Armed by setPendingReset and consumed in onVisible.
     */
    private boolean pendingReload;
    /**
     * Also read by the tab adapter when it binds or attaches rows, so rows that scroll back into
     * view get the current highlight.
     */
    private int selectedTab = 0; // 当前选择的 tab
    private Unbinder binder;

    public FindFragment() {
    }

    public static FindFragment newInstance() {
        return new FindFragment();
    }

    @Override
    protected void initContent(@Nullable View view) {
    }

    /**
     * Always passes true, so the pages and the layout are rebuilt, not just refreshed.
     */
    @Override
    public void reloadData() {
        loadExpo(true);
    }

    @Override
    protected void fetchData() {
        // Both conditions must hold; a call while hidden leaves pendingLoad set so that a later
        // call can still load.
        if (pendingLoad && visibleToUser) {
            pendingLoad = false;
            loadExpo(true);
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // 如果待重新加载标志为真，则重新加载Expo信息
        if (pendingReload) {
            loadExpo(true);
            pendingReload = false;
        }
        // The status bar is restyled on every visibility change, after any pending reload has been
        // started.
        ScreenUtil.setStatusBarColor(getActivity(), 0);
        ScreenUtil.setStatusBarTint(getActivity(), 0, 25);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binder.unbind();
    }

    /**
     * Restyles the old row and the new row, centres the new row, switches the pager, then stores
     * the position. A row that is not laid out comes back null and is skipped; the adapter styles
     * it later. Example: on a 1080 px wide screen a 200 px row gets offset 540 - 100 = 440.
     * setCurrentItem may call back here through onPageSelected, but the nested call asks for the
     * page already shown, so it goes no deeper.
     */
    private void selectTab(int position) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) findTabRcv.getLayoutManager();
        if (layoutManager != null) {

            // 获取当前选中和需要选中的 View。通过 RecyclerView 的 LayoutManager 获取相应位置的 View 对象
            View oldView = layoutManager.findViewByPosition(selectedTab);
            if (oldView != null) {
                updateTabStyle(oldView, false);
            }
            View selectedView = layoutManager.findViewByPosition(position);
            if (selectedView != null) {
                updateTabStyle(selectedView, true);
                // 调用 LayoutManager 的 scrollToPositionWithOffset 方法，将选中项滚动到屏幕中间。
                layoutManager.scrollToPositionWithOffset(position, (int) ((getContext().getResources().getDisplayMetrics().widthPixels / 2f) - selectedView.getMeasuredWidth() / 2f));
            }
            // Runs even when the new row is off screen, so the pager still follows the selection.
            findContentVp.setCurrentItem(position);
        }
        selectedTab = position;
    }


    /**
     * Resetting to 0 makes the next rebuild in setupTabFragments open the first page.
     */
    public void setPendingReset(boolean pendingReload) {
        this.pendingReload = pendingReload;
        this.selectedTab = 0;
    }

    public void onTabSelected(int steer_index) {
        selectTab(steer_index);
    }

    @Override
    protected int getLayoutId() {
        return 2131493134;
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void initView(View view) {
        pendingLoad = true;
        // Binding must come before the setup methods below, since they read the bound fields.
        binder = ButterKnife.bind(this, view);
        setupAppBar();
        setupTabs();
        setupPageListener();
    }

    // 适配顶部尺寸，并根据折叠程度显示或隐藏标题和阴影
    private void setupAppBar() {
        // Without a context the whole setup is skipped, including the collapse listener.
        if (getContext() == null) {
            return;
        }
        // The app bar, the title frame and the top background share one ratio, so they keep the
        // same height.
        ImageUtil.scaleHeight(getContext(), find_tab_appbar_hide, 0.2888889F);
        ImageUtil.scaleHeight(getContext(), find_tab_hide_title, 0.2888889F);
        ImageUtil.scaleHeight(getContext(), find_tab_top_bg_hide, 0.2888889F);
        ImageUtil.scaleHeight(getContext(), bgShader, 0.42777777F);

        int status_bar = ScreenUtil.getStatusBarHeight();
        // The title frame cannot shrink below the status bar height plus the tab strip's layout
        // height.
        int min_tabBar_height = ((ViewGroup.MarginLayoutParams) findTabRcv.getLayoutParams()).height;

        int min_sum_height = status_bar + min_tabBar_height;
        find_tab_hide_title.setMinimumHeight(min_sum_height);

        ViewGroup.LayoutParams params2 = status_bar_placeholder.getLayoutParams();
        params2.height = status_bar;
        status_bar_placeholder.setLayoutParams(params2);

        find_tab_appbar_hide.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // verticalOffset is 0 when the bar is expanded and goes negative as it collapses; the
            // limit allows 2 px of slack. Example: a 520 px bar with a 160 px minimum gives
            // -(520-160)+2 = -358, so any offset of -358 or less hides the title and the shader.
            if (verticalOffset <= -(appBarLayout.getLayoutParams().height - min_sum_height) + 2) {//添加误差
                LogUtil.log("隐藏标题");
                title_text.setVisibility(View.INVISIBLE);

                LogUtil.log("隐藏阴影");
                bgShader.setVisibility(View.GONE);
            } else {
                LogUtil.log("显示标题");
                title_text.setVisibility(View.VISIBLE);

                LogUtil.log("显示阴影");
                bgShader.setVisibility(View.VISIBLE);
            }

            // Only logged.
            int total_range = appBarLayout.getTop();
            LogUtil.log("FindFragment 滑动的距离：" + verticalOffset);
            LogUtil.log("FindFragment 顶部的距离：" + total_range);

        });
    }

    // 设置滑动的位置监听器
    private void setupPageListener() {
        findContentVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes go through selectTab, so the strip's highlight and its scroll position
                // follow the page.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    // 初始化 tab 列表的样式及点击切换
    private void setupTabs() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        findTabRcv.setLayoutManager(layoutManager);
        // Starts empty; the tab list is filled in loadExpo.
        findTabRcv.setAdapter(new BaseQuickAdapter<Expo.ArticleTab, BaseViewHolder>(2131493135) {
            @Override
            protected void convert(BaseViewHolder helper, Expo.ArticleTab item) {
                TextView findTabName = helper.getView(R.id.findTabName);
                findTabName.setText(item.name);
                // Both branches restyle the row, because recycled rows may still carry the other
                // style.
                if (selectedTab == helper.getAdapterPosition()) {
                    updateTabStyle(helper.itemView, true);
                } else {
                    updateTabStyle(helper.itemView, false);
                }
                // 设置点击事件
                helper.itemView.setOnClickListener(view -> selectTab(helper.getAdapterPosition()));
            }

            @Override
            public void onViewAttachedToWindow(BaseViewHolder holder) {
                super.onViewAttachedToWindow(holder);
                boolean isSelected = selectedTab == holder.getAdapterPosition();
                if (isSelected) {
                    updateTabStyle(holder.itemView, true);
                } else {
                    updateTabStyle(holder.itemView, false);
                }
            }
        });

        // No rows exist yet, so in practice this only sets selectedTab.
        selectTab(0); // 默认选中第一个tab
    }


    @Override
    protected int getContentLayoutId() {
        return -1;
    }

    // 加载Expo页面的内容
    public void loadExpo(boolean isReload) {
        ApiSubscriber<Expo> subscriber = new ApiSubscriber<>(new ApiSubscriber2<Expo>(getActivity()) {
            @Override
            public void onNext(Expo expo) {
                if (isReload) {
                    // 显示主页内容布局
                    showContentLayout();

                    expoFragment = Expo2Fragment.newInstance(ignored -> loadExpo(false));
                    expoFragment.setExpo(expo, false);
                    // Multi-page mode needs a non-null response with a non-empty article_tab list.
                    if (expo != null && CheckUtil.isNotEmpty(expo.article_tab)) {
                        // 如果有多选Tab，就使用上方的底色和下方的tab来切换页面；
                        multiple_page.setVisibility(View.VISIBLE);
                        single_page.setVisibility(View.GONE);
                        // 仅添加活动
                        expo.article_tab.add(0, new Expo.ArticleTab("活动", ""));
                        ((BaseQuickAdapter) findTabRcv.getAdapter()).a(expo.article_tab);
                        expoFragment.updateHeaderVisibility(View.GONE);
                        expoFragment.setHeaderTextColor(getContext().getResources().getColor(2131099969));
                        // Runs after the extra tab has been inserted at index 0, which puts
                        // expoFragment on page 0; for example, two server tabs give three tabs and
                        // three pages.
                        setupTabFragments(expo);
                    } else {
                        // 如果没有多选Tab，就直接显示主页内容（并且添加header）
                        multiple_page.setVisibility(View.GONE);
                        single_page.setVisibility(View.VISIBLE);
                        expoFragment.updateHeaderVisibility(View.VISIBLE);
                        expoFragment.setHeaderTextColor(getContext().getResources().getColor(2131099833));
                        // replace swaps out any instance left by an earlier reload.
                        getChildFragmentManager().beginTransaction().replace(R.id.single_page, expoFragment).commit();
                    }

                } else if (expoFragment != null) {
                    // 否则更新 Expo 数据并更新主页内容
                    expoFragment.setExpo(expo, false);
                }
            }

            @Override
            public void onError(Throwable e) {
                showErrorLayout();
                if (expoFragment != null) {
                    expoFragment.setExpo(null, true);
                }
                super.onError(e);
            }
        });
        ApiClient.getInstance().getExpo(subscriber, "P", "");
        subscriptions.add(subscriber);
    }

    // 添加小标签内容
    private void setupTabFragments(Expo expo) {
        // One page per tab: page 0 reuses expoFragment and each later page is a WebViewFragment
        // built from that tab's name and url.
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < expo.article_tab.size(); i++) {
            if (i == 0) {
                fragments.add(expoFragment);
            } else {
                fragments.add(WebViewFragment.newInstance(expo.article_tab.get(i).name, expo.article_tab.get(i).url, true, ""));
            }
        }
        // A new adapter is set on every reload, and the pager then opens selectedTab.
        FragmentListAdapter findContentAdapter = new FragmentListAdapter(getChildFragmentManager(), fragments);
        findContentVp.setAdapter(findContentAdapter);
        findContentVp.setCurrentItem(selectedTab);
    }

    /**
     * An active tab shows the indicator at 15sp bold; an inactive one hides it at 14sp regular.
     * tabView must contain both ids.
     */
    public void updateTabStyle(View tabView, boolean isActive) {
        TextView findTabName = tabView.findViewById(R.id.findTabName);
        View findTabLightView = tabView.findViewById(R.id.findTabLightView);
        if (isActive) {
            findTabLightView.setVisibility(View.VISIBLE);
            findTabName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            findTabName.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            findTabLightView.setVisibility(View.GONE);
            findTabName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            findTabName.setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * Serves a fixed list of fragments that are already built. POSITION_NONE makes the ViewPager
     * treat every page as removed when the data changes, so pages are recreated instead of reused.
     */
    static class FragmentListAdapter extends FragmentStatePagerAdapter {

        private final List<Fragment> fragments;

        public FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
