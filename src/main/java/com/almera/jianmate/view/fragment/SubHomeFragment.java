/*
 * Shows one stage of a market home page as a pull-to-refresh list of blocks. The stage either
 * comes with the fragment's arguments or is fetched by topic id, and in both cases showStage
 * rebuilds the list through setupAdapters, which turns each block into one vlayout adapter. The
 * first load waits until the view is bound and the fragment is visible, and every pull-to-refresh
 * loads again. Toolbar colour events from the bus that match this page recolour the refresh
 * header, and the colour is kept for getToolbarColor.
 */
package com.almera.jianmate.view.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.almera.jianmate.AppConstants;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.eventbus.ChangeToolBarColorEB;
import com.almera.jianmate.model.response.PageInfo;
import com.almera.jianmate.model.response.market.MarketBlockItem;
import com.almera.jianmate.model.response.market.Stage;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.ColorUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.adapter.GoodsHomeBannerAdapter;
import com.almera.jianmate.view.adapter.GoodsHomeColumnAdvAdapter;
import com.almera.jianmate.view.adapter.GoodsHomeProdAdapter;
import com.almera.jianmate.view.component.HomeRefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubHomeFragment extends BaseLoadingFragment {

    /**
     * Read from the "extra_sc" argument in initData and passed as the last argument of the stage
     * request.
     */
    String sc;
    @BindView(R.id.home_recycler)
    RecyclerView mHomeRecycler;
    @BindView(R.id.home_refresh)
    RefreshLayout mHomeRefresh;
    /**
     * Page index from the arguments; every adapter gets it in its PageInfo, and toolbar colour
     * events must carry the same index to apply here.
     */
    private int index;
    /**
     * True only for instances built by newInstanceWithStage; loadData then shows the stage from
     * the arguments instead of requesting one.
     */
    private boolean fromStageFragment;
    /**
     * Filled by loadOnVisible from the "extra_info" argument, which is null for instances from
     * newInstance, and replaced by setupAdapters with each stage it lays out.
     */
    private Stage stage;

    /**
     * Builds a page around a stage the caller already has; the flag makes every load,
     * pull-to-refresh included, show that same stage again rather than fetch.
     */
    public static SubHomeFragment newInstanceWithStage(String topicId, Stage stage, String sc, int pageIndex) {
        Bundle bundle = new Bundle();
        SubHomeFragment fragment = new SubHomeFragment();
        bundle.putString("extra_topic_id", topicId);
        bundle.putSerializable("extra_info", stage);
        bundle.putString("extra_sc", sc);
        bundle.putInt(AppConstants.PAGE_INDEX_KEY, pageIndex);
        bundle.putBoolean("is_from_stage_fragment", true);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds a page that fetches its stage by topic id on each load; with no
     * "is_from_stage_fragment" argument, the flag reads as false.
     */
    public static SubHomeFragment newInstance(String topicId, String sc, int pageIndex) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_sc", sc);
        bundle.putString("extra_topic_id", topicId);
        bundle.putInt(AppConstants.PAGE_INDEX_KEY, pageIndex);
        SubHomeFragment fragment = new SubHomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void showStage(Stage stage) {
        // Ends the refresh animation before the null check, so it stops even when no stage
        // arrived.
        mHomeRefresh.finishRefresh();
        // A null stage returns before resetPage and setupAdapters run, so the current content is
        // left in place.
        if (stage == null) return;
        resetPage();
        setupAdapters(stage);

    }

    private void setupAdapters(Stage stage) {
        this.stage = stage;

        // A new pool is made on each call, keeping up to 20 spare views for each of view types 1
        // to 5; other types keep the pool's default limit.
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        recycledViewPool.setMaxRecycledViews(1, 20);
        recycledViewPool.setMaxRecycledViews(2, 20);
        recycledViewPool.setMaxRecycledViews(3, 20);
        recycledViewPool.setMaxRecycledViews(4, 20);
        recycledViewPool.setMaxRecycledViews(5, 20);

        mHomeRecycler.setRecycledViewPool(recycledViewPool);
        // List order is on-screen order; isEmpty is read before each add, so the first adapter
        // gets PageInfo(index, true) and all later ones get false.
        List<DelegateAdapter.Adapter> delegateAdapters = new LinkedList<>();


        int backgroundColor = getResources().getColor(R.color.page_background);
        getResources().getColor(R.color.white);

        // Each block yields at most one adapter, chosen in the order prod, prod_block, grid, and a
        // block where all three are null or empty adds nothing. For example, a block with both
        // prod and grid set shows only its prod grid.
        for (MarketBlockItem marketBlockItem : stage.block) {
            if (marketBlockItem.prod != null && marketBlockItem.prod.size() > 0) {
                GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
                int margin = DimenUtils.dpIntToPx(5);
                gridLayoutHelper.setVGap(margin);
                gridLayoutHelper.setHGap(margin);
                gridLayoutHelper.setMargin(margin, 0, margin, 0);
                // margin must be non-null here; a colour such as "FF0000" is parsed as "#FF0000",
                // and a string Color.parseColor cannot read throws IllegalArgumentException.
                if (CheckUtil.isNotEmpty(marketBlockItem.margin.color)) {
                    gridLayoutHelper.setBgColor(Color.parseColor("#" + marketBlockItem.margin.color));
                }
                // Same adapter type as the prod_block branch, differing only in the list passed
                // and the flag, which is true here and false there.
                GoodsHomeProdAdapter goodsHomeProdAdapter = new GoodsHomeProdAdapter(getActivity(), gridLayoutHelper,
                    marketBlockItem.prod, true, new PageInfo(index, delegateAdapters.isEmpty()), null);
                delegateAdapters.add(goodsHomeProdAdapter);

            } else if (marketBlockItem.prod_block != null && marketBlockItem.prod_block.size() > 0) {
                // Built with the number of prod_block entries, e.g. 3 entries give new GridLayoutHelper(3), where
                // the prod branch always uses 2.
                GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(marketBlockItem.prod_block.size());
                int margin = DimenUtils.dpIntToPx(5);
                gridLayoutHelper.setVGap(margin);
                gridLayoutHelper.setHGap(margin);
                gridLayoutHelper.setMargin(margin, 0, margin, 0);
                if (CheckUtil.isNotEmpty(marketBlockItem.margin.color)) {
                    gridLayoutHelper.setBgColor(Color.parseColor("#" + marketBlockItem.margin.color));
                }
                GoodsHomeProdAdapter goodsHomeProdAdapter = new GoodsHomeProdAdapter(getActivity(), gridLayoutHelper,
                    marketBlockItem.prod_block, false, new PageInfo(index, delegateAdapters.isEmpty()), null);
                delegateAdapters.add(goodsHomeProdAdapter);

            } else if (marketBlockItem.grid != null && marketBlockItem.grid.size() > 0) {

                MarketBlockItem.MarketBlockGridItem zero_grid = marketBlockItem.grid.get(0);

                // Only the first grid entry decides the kind: display_type "0" gives one banner
                // adapter over the whole grid list, using the stage's banner_inteval, while
                // anything else, a null first entry included, gives a column adapter.
                if (zero_grid != null && "0".equals(zero_grid.display_type)) {  // display_type 0 轮播广告
                    LinearLayoutHelper bannerLayoutHelper = new LinearLayoutHelper();
                    bannerLayoutHelper.setBgColor(backgroundColor);
                    GoodsHomeBannerAdapter goodsHomeBannerAdapter = new GoodsHomeBannerAdapter(getActivity(), marketBlockItem.block_id,
                        stage.banner_inteval, bannerLayoutHelper, marketBlockItem.grid, new PageInfo(index, delegateAdapters.isEmpty()));
                    delegateAdapters.add(goodsHomeBannerAdapter);
                } else {
                    SingleLayoutHelper columnLayoutHelper = new SingleLayoutHelper();
                    GoodsHomeColumnAdvAdapter goodsHomeColumnAdvAdapter = new GoodsHomeColumnAdvAdapter(getActivity(), columnLayoutHelper,
                        marketBlockItem.grid, marketBlockItem.padding, marketBlockItem.margin, marketBlockItem.block_id, backgroundColor, new PageInfo(index, delegateAdapters.isEmpty()));
                    delegateAdapters.add(goodsHomeColumnAdvAdapter);
                }
            }
        }

        // A fresh layout manager and DelegateAdapter replace any earlier ones, so each showStage
        // discards the old list rather than appending to it.
        VirtualLayoutManager manager = new VirtualLayoutManager(getActivity());
        DelegateAdapter mDelegateAdapter = new DelegateAdapter(manager, false);
        mHomeRecycler.setLayoutManager(manager);
        mDelegateAdapter.setAdapters(delegateAdapters);
        mHomeRecycler.setAdapter(mDelegateAdapter);
        mHomeRecycler.setBackgroundColor(backgroundColor);
    }

    @Override
    protected void loadOnVisible() {
        // Runs only when the view is bound and the page is visible; clearing activityCreated stops
        // later visibility changes from loading again until initContentView runs once more.
        if (activityCreated && userVisible) {
            activityCreated = false;
            stage = (Stage) getArguments().getSerializable("extra_info");
            loadData();
        }
    }

    @Override
    protected int getToolbarId() {
        return -1;
    }

    @Override
    protected void initContentView(View view) {
        // Registering a subscriber that is already registered makes EventBus throw, so
        // registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        activityCreated = true;
        unbinder = ButterKnife.bind(this, view);
    }

    public Stage getStage() {
        return stage;
    }

    public int getToolbarColor() {
        return toolbarColor;
    }

    /**
     * Stays Integer.MAX_VALUE until a matching colour event arrives, so getToolbarColor returns
     * that value before then.
     */
    private int toolbarColor = Integer.MAX_VALUE;

    /**
     * Priority 3 delivers this handler before lower-priority subscribers of the same event, always
     * on the main thread.
     */
    @Subscribe(priority = 3, threadMode = ThreadMode.MAIN)
    public void onChangeToolbarColor(ChangeToolBarColorEB changeToolBarColorEB) {
        if (changeToolBarColorEB == null || getContext() == null) return;
        PageInfo page = changeToolBarColorEB.pageInfo;

        // An event applies only when its page names the class of this fragment's hosting activity
        // and its index equals this page's index; for example, an event for index 2 is ignored by
        // the page with index 1.
        if (page == null || !TextUtils.equals(page.page, getContext().getClass().getName()) || index != changeToolBarColorEB.pageInfo.index)
            return;


        int color = changeToolBarColorEB.color;
        toolbarColor = color;

        // When the header or its view is missing, nothing is painted, but the colour stored above
        // still counts for getToolbarColor.
        if (mHomeRefresh != null && mHomeRefresh.getRefreshHeader() != null && mHomeRefresh.getRefreshHeader().getView() != null) {
            RefreshHeader refreshHeader = mHomeRefresh.getRefreshHeader();

            refreshHeader.getView().setBackgroundColor(color);

            TextView textView = refreshHeader.getView().findViewById(R.id.refresh_header_tv);
            if (textView != null) {
                // A light header colour gets dark green text, and any other colour gets black.
                if (ColorUtil.isLightColor(color)) {
                    textView.setTextColor(Color.parseColor("#4F6A07"));
                } else {
                    textView.setTextColor(Color.parseColor("#000000"));
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With the fields cleared, the colour handler's null check skips the header, and
        // unregistering stops further events from reaching this fragment.
        mHomeRecycler = null;
        mHomeRefresh = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_sub_home;
    }

    @Override
    protected void onPostViewCreated(@Nullable View view) {

    }


    @Override
    protected void initData() {
        // Both factories set these arguments; a missing page index reads as 0 and a missing sc as
        // null.
        index = getArguments().getInt(AppConstants.PAGE_INDEX_KEY);
        fromStageFragment = getArguments().getBoolean("is_from_stage_fragment", false);
        sc = getArguments().getString("extra_sc");

        HomeRefreshHeader homeRefreshHeader = new HomeRefreshHeader(getActivity());
        homeRefreshHeader.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        mHomeRefresh.setRefreshHeader(homeRefreshHeader);
        // A 150 header height with trigger rate 1.0 means a pull has to reach the full header
        // height to start a refresh, and drag rate 0.5 moves the content half the finger's
        // distance.
        mHomeRefresh.setHeaderHeight(150.0F);
        mHomeRefresh.setHeaderTriggerRate(1.0F);
        mHomeRefresh.setDragRate(0.5F);
        mHomeRefresh.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
        });
    }

    @Override
    public void loadData() {
        String topicId = getArguments().getString("extra_topic_id");

        // A received stage goes through showStage, which also ends the refresh; on failure the
        // error view is shown and the refresh ended before the base subscriber handles the error.
        ApiSubscriber<Stage> subscriber = new ApiSubscriber<Stage>(getActivity()) {
            @Override
            public void onNext(Stage stage) {
                showStage(stage);
            }

            @Override
            public void onError(Throwable e) {
                SubHomeFragment.this.showError();
                mHomeRefresh.finishRefresh();
                super.onError(e);
            }
        };

        // With the flag set, the stage read from the arguments in loadOnVisible is shown again
        // without any request, and pull-to-refresh takes this path as well.
        if (fromStageFragment) {
            showStage(stage);
        } else {
            // The request sends topicId, the literal "1", AppConstants.peekPage() and sc, and the
            // result is handed to addSubscription.
            addSubscription(ApiClient.getInstance().getStage(new ApiRequest<>(subscriber), topicId, "1", AppConstants.peekPage(), sc));
            fromStageFragment = false;
        }
    }
}
