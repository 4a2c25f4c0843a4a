/*
 * Builds the discover screen from one feed request, as either a single activity page or a
 * collapsing header with a horizontal tab row over a pager. loadData fetches the feed. With no
 * article tabs, the activity fragment fills the single-page container; otherwise an activity tab
 * is put first and each remaining tab becomes a web page. The tab row and the pager stay in step
 * through selectTab, which both of them call, with currentTab as their shared selection. A
 * pull-to-refresh inside the activity page calls loadData(false), which only pushes new data into
 * that page.
 */
package com.almera.jianmate.view.fragment;

import android.graphics.Color;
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
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.appbar.AppBarLayout;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.expo.Expo;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DeviceUtil;
import com.almera.jianmate.util.LogUtils;
import com.almera.jianmate.util.screen.StatusBarUtil;
import com.almera.jianmate.view.fragment.infoFragment.WebFragment;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends BaseLoadingFragment {

    /**
     * Set by ButterKnife.bind in initContentView and released in onDestroyView.
     */
    private Unbinder unbinder;

    @BindView(R.id.find_tab_rcv)
    RecyclerView findTabRcv;

    @BindView(R.id.find_content_vp)
    ViewPager findContentVp;

    @BindView(R.id.find_tab_hide_title)
    FrameLayout find_tab_hide_title;
    @BindView(R.id.find_tab_appbar_hide)
    AppBarLayout find_tab_appbar_hide;
    @BindView(R.id.find_tab_top_bg_hide)
    ImageView find_tab_top_bg_hide;
    @BindView(R.id.title_text)
    TextView title_text;
    @BindView(R.id.bg_shader)
    ImageView bgShader;
    @BindView(R.id.multiple_page)
    CoordinatorLayout multiple_page;
    @BindView(R.id.single_page)
    FrameLayout single_page;
    @BindView(R.id.status_bar_placeholder)
    View status_bar_placeholder;
    /**
     * Created anew on each initial load; refreshes reuse it while it is non-null.
     */
    private Expo2Fragment expoFragment;

    /**
     * Index shared by the tab row and the pager. The tab row reads it to style items as they bind
     * or reattach.
     */
    private int currentTab = 0;

    private void initTabs() {
        LinearLayoutManager tabRcvManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        findTabRcv.setLayoutManager(tabRcvManager);
        // Items are restyled both when bound and when reattached to the window, because selectTab
        // only restyles items that currently have a view.
        findTabRcv.setAdapter(new BaseQuickAdapter<Expo.ArticleTab, BaseViewHolder>(R.layout.item_find_tab) {

            @Override
            public void onViewAttachedToWindow(BaseViewHolder holder) {
                super.onViewAttachedToWindow(holder);
                if (currentTab == holder.getAdapterPosition()) {
                    updateTabStyle(holder.itemView, true);
                } else {
                    updateTabStyle(holder.itemView, false);
                }
            }

            @Override
            protected void convert(@NonNull BaseViewHolder helper, Expo.ArticleTab articleTab) {
                TextView tabName = helper.getView(R.id.tab_name);
                tabName.setText(articleTab.name);
                if (currentTab == helper.getAdapterPosition()) {
                    updateTabStyle(helper.itemView, true);
                } else {
                    updateTabStyle(helper.itemView, false);
                }
                helper.itemView.setOnClickListener(v -> {
                    // Reads the position at click time rather than bind time, so it stays correct
                    // after items move.
                    selectTab(helper.getAdapterPosition());
                });
            }
        });
        // Runs before any tabs are loaded, which leaves currentTab at 0. initContentPager later
        // moves the pager to currentTab.
        selectTab(0);
    }

    /**
     * Pages follow the tab list one to one: index 0 is the activity fragment, and every later
     * index is a WebFragment for that tab's name and url. Expects expoFragment to be set and
     * article_tab to already hold the inserted first tab, as loadData arranges. With 2 tabs from
     * the server the list has 3 entries, giving 3 pages.
     */
    private void initContentPager(Expo expo) {
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < expo.article_tab.size(); i++) {
            if (i == 0) {
                fragments.add(expoFragment);
            } else {

                Fragment fragment = WebFragment.newInstance(expo.article_tab.get(i).name, expo.article_tab.get(i).url, true, "");
                fragments.add(fragment);
            }
        }
        ExpoPagerAdapter pagerAdapter = new ExpoPagerAdapter(getChildFragmentManager(), fragments);
        findContentVp.setAdapter(pagerAdapter);
        findContentVp.setCurrentItem(currentTab);
    }

    public static FindFragment newInstance() {
        return new FindFragment();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_find;
    }

    @Override
    protected void initContentView(View rootView) {
        // Marks the view as ready for lazyLoad's first fetch. The views must be bound before the
        // app bar, tabs and page listener are set up.
        activityCreated = true;
        unbinder = ButterKnife.bind(this, rootView);
        initAppBar();
        initTabs();
        initPageListener();
    }

    /**
     * Restyles the old and new tabs if they are on screen, then centers the new one. The offset is
     * half the screen width minus half the tab width, so on a 1080 px screen a 200 px tab gets 440
     * and its middle sits at 540. Moving the pager fires onPageSelected, which calls back here,
     * and that nested call asks for the page that is already current. currentTab is updated last.
     */
    private void selectTab(int position) {
        LinearLayoutManager manager = (LinearLayoutManager) findTabRcv.getLayoutManager();
        if (manager != null) {
            View currentView = manager.findViewByPosition(currentTab);
            if (currentView != null) {
                updateTabStyle(currentView, false);
            }

            View view = manager.findViewByPosition(position);
            if (view != null) {
                updateTabStyle(view, true);
                int estimateRightDistance = (int) (getContext().getResources().getDisplayMetrics().widthPixels / 2f - view.getMeasuredWidth() / 2f);
                manager.scrollToPositionWithOffset(position, estimateRightDistance);
            }
            findContentVp.setCurrentItem(position);
        }
        currentTab = position;
    }

    /**
     * A selected tab shows its indicator and 15 sp bold text; any other tab hides the indicator
     * and uses 14 sp regular text. itemView must contain both tab_name and tab_indicator.
     */
    public void updateTabStyle(View itemView, boolean isSelected) {
        TextView tabName = itemView.findViewById(R.id.tab_name);
        View tabIndicator = itemView.findViewById(R.id.tab_indicator);
        if (isSelected) {
            tabIndicator.setVisibility(View.VISIBLE);
            tabName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tabName.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            tabIndicator.setVisibility(View.GONE);
            tabName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tabName.setTypeface(Typeface.DEFAULT);
        }
    }

    private void initPageListener() {
        findContentVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes reach the tab row through here, keeping its highlight and scroll position
                // in step with the page.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initAppBar() {

        if (getContext() != null) {

            // Heights are set relative to the screen width through DeviceUtil. The app bar, hidden
            // title and its background share one factor, and the shade image uses a larger one.
            DeviceUtil.setHeightByScreenWidth(getContext(), find_tab_appbar_hide, 0.2888889f);
            DeviceUtil.setHeightByScreenWidth(getContext(), find_tab_hide_title, 0.2888889f);
            DeviceUtil.setHeightByScreenWidth(getContext(), find_tab_top_bg_hide, 0.2888889f);
            DeviceUtil.setHeightByScreenWidth(getContext(), bgShader, 0.42777777f);
            int statusBar = StatusBarUtil.getStatusBarHeight();
            int titleBar = ((ViewGroup.MarginLayoutParams) findTabRcv.getLayoutParams()).height;
            // The title area's minimum height is the status bar plus the tab row's layout height,
            // so the collapsed app bar keeps room for both.
            final int totalHeight = statusBar + titleBar;
            find_tab_hide_title.setMinimumHeight(totalHeight);
            ViewGroup.LayoutParams layoutParams = status_bar_placeholder.getLayoutParams();
            layoutParams.height = statusBar;
            status_bar_placeholder.setLayoutParams(layoutParams);
            find_tab_appbar_hide.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
                // The title and shade hide once the app bar has scrolled to within 2 px of its
                // collapsed size. For example, with a 312 px app bar and a total of 192 px, the
                // limit is -118, so any offset of -118 or less hides them.
                if (verticalOffset <= -(appBarLayout.getLayoutParams().height - totalHeight) + 2) {
                    LogUtils.info("隐藏标题");
                    title_text.setVisibility(View.INVISIBLE);
                    LogUtils.info("隐藏阴影");
                    bgShader.setVisibility(View.GONE);
                } else {
                    LogUtils.info("显示标题");
                    title_text.setVisibility(View.VISIBLE);
                    LogUtils.info("显示阴影");
                    bgShader.setVisibility(View.VISIBLE);
                }
                int y = appBarLayout.getTop();
                LogUtils.info("FindFragment 滑动的距离：" + verticalOffset);
                LogUtils.info("FindFragment 顶部的距离：" + y);
            });
        }
    }

    @Override
    public void onFragmentShow() {
        super.onFragmentShow();
        // A set pendingRefresh triggers one full reload and is then cleared.
        if (pendingRefresh) {
            loadData(true);
            pendingRefresh = false;
        }
        AppHelper.fixStatusBarPadding(getActivity());
        boolean light = true;
        if (findContentVp != null) {
            PagerAdapter adapter = findContentVp.getAdapter();
            // With no pager adapter (the single-page case) or only one page, the third argument is
            // true; with the tabbed header it is false.
            light = adapter == null || adapter.getCount() <= 1;
        }
        StatusBarUtil.applyStatusBarColor(getActivity(), Color.TRANSPARENT, light);
    }

    @Override
    protected void initData() {

    }

    private boolean pendingRefresh;

    @Override
    protected void lazyLoad() {
        // Fetches only once. The flag set in initContentView is cleared on the first visible call,
        // and later fetches come from reload or refresh.
        if (activityCreated && userVisible) {
            activityCreated = false;
            loadData(true);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void onTabSelected(int position) {
        selectTab(position);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void reload() {
        loadData(true);
    }

    @Override
    protected int getTitleBarHeight() {
        return -1;
    }

    @Override
    protected void initExtra(@Nullable View rootView) {

    }

    /**
     * With init true, the result rebuilds the screen and creates a new activity fragment. With
     * init false (the refresh path), it only passes the result to the existing activity fragment
     * and leaves tabs and pages as they were.
     */
    public void loadData(boolean init) {
        ApiRequest<Expo> request = new ApiRequest<>(new ApiSubscriber<Expo>(getActivity()) {
            @Override
            public void onNext(Expo result) {
                if (init) {
                    showContent();
                    // The listener makes a pull in the activity page refetch with init false.
                    expoFragment = Expo2Fragment.newInstance(refreshLayout -> loadData(false));
                    // The new fragment has no view yet, so this only stores the data; the fragment
                    // draws it in its initData.
                    expoFragment.setExpo(result, false);
                    // A null result or an empty tab list takes the single-page path. That path
                    // attaches the activity fragment directly, with its title bar shown and dark
                    // header text.
                    if (result == null || !CheckUtil.isNotEmpty(result.article_tab)) {
                        multiple_page.setVisibility(View.GONE);
                        single_page.setVisibility(View.VISIBLE);
                        expoFragment.setTopVisibility(View.VISIBLE);
                        expoFragment.setTextColor(getContext().getResources().getColor(R.color.main_black));
                        getChildFragmentManager().beginTransaction().replace(R.id.single_page, expoFragment).commit();
                    } else {
                        multiple_page.setVisibility(View.VISIBLE);
                        single_page.setVisibility(View.GONE);
                        // Inserting the activity tab at index 0 keeps tab indexes aligned with
                        // pager pages, where page 0 is the activity fragment.
                        result.article_tab.add(0, new Expo.ArticleTab("活动", ""));
                        ((BaseQuickAdapter) findTabRcv.getAdapter()).setNewData(result.article_tab);
                        expoFragment.setTopVisibility(View.GONE);
                        expoFragment.setTextColor(getContext().getResources().getColor(R.color.color_f6f6f6_));
                        initContentPager(result);
                    }
                } else {
                    if (expoFragment != null) {
                        expoFragment.setExpo(result, false);
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                showError();
                if (expoFragment != null) {
                    // The true flag makes the activity page show its error state and end any
                    // running refresh as failed.
                    expoFragment.setExpo(null, true);
                }
                super.onError(e);
            }
        });
        ApiClient.getInstance().getExpo(request, "P", "");
        // The request joins the fragment's other subscriptions through addSubscription.
        addSubscription(request);
    }


    /**
     * Serves the fixed fragment list. POSITION_NONE makes every page count as changed whenever the
     * pager recomputes, so pages are rebuilt instead of kept.
     */
    static class ExpoPagerAdapter extends FragmentStatePagerAdapter {

        private final List<Fragment> fragments;

        public ExpoPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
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
