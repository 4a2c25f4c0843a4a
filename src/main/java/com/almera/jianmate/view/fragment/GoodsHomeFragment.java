/*
 * Builds a goods home screen from one server response. loadData picks a request by notFirst, and
 * on success the subscriber resets the scroll, binds the nav bar to the toolbar, then
 * bindHomeBlocks turns the top banners and each block into vlayout sub-adapters on the
 * RecyclerView. On the first-load path handleWebPage may also hand a web page to the host or open
 * WebActivity. Pull to refresh and setNotFirst both rerun loadData, and a scroll listener turns
 * the summed scroll distance into a toolbar fade fraction. initView dereferences the bound views,
 * so it relies on onViewCreated having bound them first.
 */
package com.almera.jianmate.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.almera.jianmate.AppConstants;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.PageInfo;
import com.almera.jianmate.model.response.market.Banner;
import com.almera.jianmate.model.response.market.GoodsHomeAllInfo;
import com.almera.jianmate.model.response.market.MarketBlockItem;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.view.activity.MainActivity;
import com.almera.jianmate.view.activity.WebActivity;
import com.almera.jianmate.view.activity.zxing.ScanCodeActivity;
import com.almera.jianmate.view.adapter.GoodsHomeBannerAdapter;
import com.almera.jianmate.view.adapter.GoodsHomeColumnAdvAdapter;
import com.almera.jianmate.view.adapter.GoodsHomeProdAdapter;
import com.almera.jianmate.view.adapter.GoodsHomeTabAdapter;
import com.almera.jianmate.view.component.GoodsHomeFragmentToolbar;
import com.almera.jianmate.view.component.HomeRefreshHeader;
import com.almera.jianmate.view.component.SmartImageView;
import com.almera.jianmate.view.component.StatusView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Fills the BaseLoadingFragment hooks: getLayoutId supplies the layout, onViewCreated binds views,
 * initView wires listeners and starts the first load, and loadData is reused for every reload.
 */
public class GoodsHomeFragment extends BaseLoadingFragment {

    @BindView(R.id.home_recycler)
    RecyclerView mHomeRecycler;

    @BindView(R.id.home_toolbar)
    GoodsHomeFragmentToolbar mHomeToolbar;

    @BindView(R.id.home_status)
    StatusView mHomeStatus;

    @BindView(R.id.home_refresh)
    RefreshLayout mRefreshLayout;

    @BindView(R.id.mall_service)
    FrameLayout mall_service;

    @BindView(R.id.mall_service_pic)
    SmartImageView mall_service_pic;

    /**
     * Set from info.sc on each successful response; sent back in the notFirst request and handed
     * to the scanner, so it is null until a response arrives.
     */
    private String shopCode;

    /**
     * False selects the getGoodsHomeDetail request plus handleWebPage, true selects
     * getGoodsHomeInfo keyed by shopCode; writing the field directly skips the reload that
     * setNotFirst performs.
     */
    public boolean notFirst = false;

    /**
     * Scroll distance over which the toolbar fraction goes from 0 to 1, starting 15px down; at a
     * density of 2 this is 300px, so scrollOffset 165 gives (165 - 15) / 300 = 0.5.
     */
    private float toolbarFadeDistance = DimenUtils.dpIntToPx(150) * 1f;
    /**
     * Running sum of dy from the scroll listener, zeroed together with scrollToPosition(0) on each
     * response so the fraction starts again from the top.
     */
    private int scrollOffset;
    /**
     * initView hands this to the refresh header before any response exists, when it is still
     * false.
     */
    private boolean stickyTab;
    private HomeRefreshHeader refreshHeader;

    private boolean refreshRequested;

    /**
     * Called from onViewCreated and onPageShow; the toolbar check matters because unbind sets the
     * field to null.
     */
    private void updateStatusBar() {
        AppHelper.fixStatusBarPadding(getActivity());
        if (mHomeToolbar != null) {
            mHomeToolbar.updateStatusBar();
        }
    }

    /**
     * The arguments bundle is empty and nothing here reads from it.
     */
    public static GoodsHomeFragment newInstance() {
        Bundle args = new Bundle();
        GoodsHomeFragment fragment = new GoodsHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adapter order is screen order: the top banner first, then one adapter per block in server
     * order, each block typed by the first non-empty of prod, prod_block, grid and tab, and a
     * block matching none adds nothing. A new layout manager and DelegateAdapter replace the old
     * ones on every call, so each reload rebuilds the whole list.
     */
    private void bindHomeBlocks(GoodsHomeAllInfo info) {
        List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        if (info.banner != null && info.banner.size() > 0) {
            // Banners are copied into grid items so the same banner adapter can render both the
            // top banners and grid blocks whose first item has display_type "0".
            List<MarketBlockItem.MarketBlockGridItem> girdItems = new ArrayList<>();
            for (Banner banner : info.banner) {
                MarketBlockItem.MarketBlockGridItem item = new MarketBlockItem.MarketBlockGridItem();
                item.pic = banner.getPicUrl();
                item.content = banner.content;
                item.content_type = banner.content_type;
                item.sc = banner.sc;
                item.pic_width = banner.getWidth();
                item.pic_height = banner.getHeight();
                girdItems.add(item);
            }
            BaseLayoutHelper helper = new LinearLayoutHelper();
            // adapters is still empty at this point, so the top banner's PageInfo always gets
            // true; later adapters get true only when no adapter comes before them.
            adapters.add(new GoodsHomeBannerAdapter(getActivity(), "", info.banner_inteval, helper, girdItems, new PageInfo(0, adapters.isEmpty()), info.float_nav, true, this));
        }
        // Never reassigned: it is the fallback when a block's margin color fails to parse, the
        // background of grid banners and the RecyclerView background.
        int lastMarginColor = getResources().getColor(R.color.theme_bg_0);
        // info.block must not be null; an empty list leaves only the top banner.
        for (MarketBlockItem marketBlockItem : info.block) {
            if (marketBlockItem.prod != null && marketBlockItem.prod.size() > 0) {
                // Two columns with 5dp gaps and no bottom margin, so consecutive blocks meet
                // without a gap; margin.color is read without a check, so a prod block needs a
                // margin.
                GridLayoutHelper helper = new GridLayoutHelper(2);
                int dp5px = DimenUtils.dpIntToPx(5);
                helper.setVGap(dp5px);
                helper.setHGap(dp5px);
                helper.setMargin(dp5px, dp5px, dp5px, 0);
                helper.setBgColor(JsonUtil.parseColor(marketBlockItem.margin.color, lastMarginColor));
                adapters.add(new GoodsHomeProdAdapter(getActivity(), helper, marketBlockItem.prod, true, new PageInfo(0, adapters
                    .isEmpty()), this));
            } else if (marketBlockItem.prod_block != null && marketBlockItem.prod_block.size() > 0) {
                // One row holding every item, e.g. three prod_block items give three equal
                // columns.
                GridLayoutHelper helper = new GridLayoutHelper(marketBlockItem.prod_block.size());
                int dp5px = DimenUtils.dpIntToPx(5);
                helper.setVGap(dp5px);
                helper.setHGap(dp5px);
                helper.setMargin(dp5px, dp5px, dp5px, 0);
                helper.setBgColor(JsonUtil.parseColor(marketBlockItem.margin.color, lastMarginColor));
                adapters.add(new GoodsHomeProdAdapter(getActivity(), helper, marketBlockItem.prod_block, false, new PageInfo(0, adapters
                    .isEmpty()), this));
            } else if (marketBlockItem.grid != null && marketBlockItem.grid.size() > 0) {
                // Only the first item picks the layout for the whole block: display_type "0" gives
                // a banner carousel, and anything else, including a null first item, gives a
                // single column advert.
                MarketBlockItem.MarketBlockGridItem gridItem = marketBlockItem.grid.get(0);
                if (gridItem != null && "0".equals(gridItem.display_type)) {
                    BaseLayoutHelper helper = new LinearLayoutHelper();
                    helper.setBgColor(lastMarginColor);
                    adapters.add(new GoodsHomeBannerAdapter(getActivity(), marketBlockItem.block_id, info.banner_inteval, helper, marketBlockItem.grid, new PageInfo(0, adapters
                        .isEmpty()), info.float_nav, true, this));
                } else {
                    SingleLayoutHelper helper = new SingleLayoutHelper();
                    adapters.add(new GoodsHomeColumnAdvAdapter(getActivity(), helper, marketBlockItem.grid, marketBlockItem.padding, marketBlockItem.margin, marketBlockItem.block_id, lastMarginColor, new PageInfo(0, adapters
                        .isEmpty()), info.float_nav, true, this));
                }
            } else if (marketBlockItem.tab != null) {
                SingleLayoutHelper helper = new SingleLayoutHelper();
                adapters.add(new GoodsHomeTabAdapter(getContext(), marketBlockItem.tab, helper));
            }
        }

        // The floating button shows only when it has a picture; clicking passes the button and the
        // response's sc to handleBannerJump, and hiding it otherwise removes a button left by an
        // earlier load.
        if (info.float_btn != null && CheckUtil.isNotEmpty(info.float_btn.pic)) {
            mall_service.setVisibility(View.VISIBLE);
            mall_service_pic.setImageUrl(info.float_btn.pic);
            mall_service.setOnClickListener(v -> {
                AppHelper.handleBannerJump(getContext(), info.float_btn, info.sc);
            });
        } else {
            mall_service.setVisibility(View.GONE);
        }

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        // False keeps view types separate per sub-adapter, so adapters whose item type ids clash
        // do not reuse each other's view holders.
        DelegateAdapter adapter = new DelegateAdapter(layoutManager, false);

        mHomeRecycler.setLayoutManager(layoutManager);
        adapter.setAdapters(adapters);
        mHomeRecycler.setAdapter(adapter);
        mHomeRecycler.setBackgroundColor(lastMarginColor);
    }

    /**
     * Called only from the first-load response. Only MainActivity updates the search history and
     * the splash. A fullscreen flag of "1" hands the page to MainActivity when it is the host, and
     * otherwise WebActivity opens.
     */
    private void handleWebPage(GoodsHomeAllInfo info) {
        if (getActivity() instanceof MainActivity) {
            MyApplication.historyKeywords = info.search;
            AppHelper.chooseSplash(info);
        }

        if (CheckUtil.isNotEmpty(info.webpage) && "1".equals(info.webpage_fullscreen) && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setWebUrl(info.webpage);
        } else if (CheckUtil.isNotEmpty(info.webpage)) {
            startActivity(WebActivity.buildScreenIntent(getActivity(), info.webpage_fullscreen, "", info.webpage, true, ""));
        }
    }

    /**
     * The status view's top margin follows the toolbar, so empty and error states sit below it;
     * the margin is read after bindNavData so it reflects the nav data just bound.
     */
    private void applyNavBar(GoodsHomeAllInfo info) {
        mHomeToolbar.bindNavData(info.nav_bar, info.sc);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mHomeStatus.getLayoutParams();
        params.topMargin = mHomeToolbar.getNextViewMarginTop();
        mHomeStatus.setLayoutParams(params);

    }

    @Override
    public void onPageShow() {
        super.onPageShow();
        // Static flag set each time the page shows; onPageHide leaves it unchanged.
        MainActivity.atHomeTab = true;
        updateStatusBar();
    }

    @Override
    protected void onPageHide() {

    }

    @Override
    protected void initEmpty(@Nullable View view) {

    }

    @Override
    protected void onViewCreated(View view) {
        // Binding starts from the home_root child rather than the whole view, and the Unbinder
        // goes into the inherited unbinder field.
        unbinder = ButterKnife.bind(this, view.findViewById(R.id.home_root));
        // Content is shown before any data exists; initView then puts the status view into its
        // empty state until a response replaces it.
        showContent();
        updateStatusBar();
    }

    /**
     * Does nothing while the toolbar is unbound.
     */
    public void setNavBars(List<GoodsHomeAllInfo.NavBar> navBars) {
        if (mHomeToolbar != null) {
            mHomeToolbar.toggleTabSwitch(navBars);
        }
    }

    /**
     * The field always updates, but the reload runs only when views are bound; otherwise initView
     * later reads the new value and loads.
     */
    public void setNotFirst(boolean notFirst) {
        this.notFirst = notFirst;
        if (mHomeToolbar != null) {
            mHomeToolbar.setNotFirst(notFirst);
            resetPage();
            loadData();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Responses guard on mRefreshLayout, not on this field.
        mHomeRecycler = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled: a grant opens the scanner with the current shopCode, and
        // a denial shows a toast and opens the app's settings page.
        if (requestCode == 1) {
            //扫描
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = ScanCodeActivity.createIntent(getActivity(), shopCode);
                startActivity(intent);
            } else {
                ToastUtil.show("请在APP设置页面打开相应权限");
                AppHelper.openAppSettings(getActivity(), "com.almera.jianmate");
            }
        }
    }

    @Override
    protected void initView() {
        // The toolbar is reset and given this fragment before the refresh header wraps it as its
        // sticky view.
        mHomeToolbar.resetToolbar();
        mHomeToolbar.setFragment(this);
        refreshHeader = new HomeRefreshHeader(getActivity());
        refreshHeader.setStickyView(mHomeToolbar, stickyTab);
        if (mHomeToolbar != null) {
            mHomeToolbar.setNotFirst(notFirst);
        }
        mRefreshLayout.setRefreshHeader(refreshHeader);
        mRefreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshRequested = true;
                // Hidden while refreshing; both onNext and onError make it visible again.
                mHomeToolbar.setVisibility(View.GONE);
                loadData();
            }
        });

        mHomeRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset += dy;

                // Clamped below at 0 but not above 1: with a 300px distance, scrollOffset 465
                // gives 1.5, which is passed on as is. The offset keeps accumulating while hidden,
                // so it stays correct when the page returns.
                float fraction = (scrollOffset - 15) / (toolbarFadeDistance * 1f);
                if (fraction < 0f) {
                    fraction = 0f;
                }
                if (isHidden()) {
                    return;
                }
                mHomeToolbar.setToolbarFraction(fraction);
            }
        });
        mHomeStatus.showEmpty();
        loadData();
    }

    @Override
    public void loadData() {
        // The two paths differ only in which endpoint is called and in whether handleWebPage runs
        // afterwards.
        if (notFirst) {
            ApiSubscriber<GoodsHomeAllInfo> subscriber = new ApiSubscriber<GoodsHomeAllInfo>(getActivity()) {
                @Override
                public void onNext(GoodsHomeAllInfo info) {
                    // mRefreshLayout is null once the views are unbound, so a late response is
                    // dropped before it can touch any view.
                    if (mRefreshLayout == null) {
                        return;
                    }
                    mRefreshLayout.finishRefresh();
                    mHomeToolbar.setVisibility(View.VISIBLE);
                    mHomeStatus.showContent();
                    scrollOffset = 0;
                    mHomeRecycler.scrollToPosition(0);
                    // A null body still ends the refresh and shows empty content.
                    if (info == null) {
                        return;
                    }
                    shopCode = info.sc;
                    // the nav bar is always cleared, so the sticky tab stays off
                    info.nav_bar = null;
                    stickyTab = info.nav_bar != null && info.nav_bar.size() > 0;
                    refreshHeader.setStickyTab(stickyTab);
                    applyNavBar(info);
                    bindHomeBlocks(info);
                }

                @Override
                public void onError(Throwable e) {
                    if (mRefreshLayout == null) {
                        return;
                    }
                    mHomeToolbar.setVisibility(View.VISIBLE);
                    mHomeStatus.showError(GoodsHomeFragment.this);
                    mRefreshLayout.finishRefresh();
                    super.onError(e);
                }
            };

            ApiRequest<GoodsHomeAllInfo> request = new ApiRequest<>(subscriber);
            // Keyed by area and by the shopCode from the previous response.
            addSubscription(ApiClient.getInstance().getGoodsHomeInfo(request, MyApplication.areaId, shopCode));
        } else {
            ApiSubscriber<GoodsHomeAllInfo> subscriber = new ApiSubscriber<GoodsHomeAllInfo>(getActivity()) {
                @Override
                public void onNext(GoodsHomeAllInfo info) {
                    if (mRefreshLayout == null) {
                        return;
                    }
                    mRefreshLayout.finishRefresh();
                    mHomeToolbar.setVisibility(View.VISIBLE);
                    mHomeStatus.showContent();
                    scrollOffset = 0;
                    mHomeRecycler.scrollToPosition(0);
                    if (info == null) {
                        return;
                    }
                    shopCode = info.sc;
                    // the nav bar is always cleared, so the sticky tab stays off
                    info.nav_bar = null;
                    stickyTab = info.nav_bar != null && info.nav_bar.size() > 0;
                    refreshHeader.setStickyTab(stickyTab);
                    applyNavBar(info);
                    bindHomeBlocks(info);
                    handleWebPage(info);

                }

                @Override
                public void onError(Throwable e) {
                    if (mRefreshLayout == null) {
                        return;
                    }
                    mHomeToolbar.setVisibility(View.VISIBLE);
                    mHomeStatus.showError(GoodsHomeFragment.this);
                    mRefreshLayout.finishRefresh();
                    super.onError(e);
                }
            };

            ApiRequest<GoodsHomeAllInfo> request = new ApiRequest<>(subscriber);
            // The first load sends AppConstants.pendingData and the area id instead of a shopCode.
            addSubscription(ApiClient.getInstance().getGoodsHomeDetail(request, AppConstants.pendingData, MyApplication.areaId, "M"));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_default_home_goodsfragment;
    }

    @Override
    protected int getThemeRes() {
        return -1;
    }
}
