/*
 * Shows one stage's blocks as a single vlayout list inside a pull-to-refresh view. The factories
 * store the topic id, sc and, for the stage variant, the stage object and a flag in the arguments.
 * initData reads sc and the flag and hooks pull-to-refresh to loadData. onLazyLoad runs the first
 * load once the view exists and the page is visible. loadData either replays the stage passed in,
 * on its first call only, or requests the stage from ApiClient. Both paths end in onStageLoaded,
 * which stops the refresh and rebuilds the list through renderStage.
 */
package com.almera.jianmate.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.almera.jianmate.R;
import com.almera.jianmate.adapter.BannerAdapter;
import com.almera.jianmate.adapter.GridBlockAdapter;
import com.almera.jianmate.adapter.ProductBlockAdapter;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.component.xRefresh.XRefreshView;
import com.almera.jianmate.model.response.market.MarketBlockItem;
import com.almera.jianmate.model.response.market.Stage;
import com.almera.jianmate.util.ActivityUtil;
import com.almera.jianmate.util.DensityUtil;

import java.util.LinkedList;
import java.util.List;

public class SubHomeFragment extends BaseFragment {
    @BindView(R.id.home_recycler)
    RecyclerView mHomeRecycler;
    @BindView(R.id.home_refresh)
    XRefreshView mHomeRefresh;

    /**
     * The stage last passed to renderStage, or read from the arguments in onLazyLoad. getStage
     * exposes it.
     */
    private Stage stage;
    /**
     * Set by bindViews and consumed by onLazyLoad, so the first load runs once per view creation
     * rather than on every visibility change.
     */
    private boolean viewCreated;
    /**
     * True only for fragments made by newInstanceFromStage. loadData clears it after one use, so
     * later pulls go to the network.
     */
    private boolean fromStage;
    /**
     * Filled from the arguments in initData and sent with every stage request.
     */
    String sc;

    /**
     * The stage goes into the Bundle through putSerializable. onLazyLoad reads it back from there,
     * not from a field.
     */
    public static SubHomeFragment newInstanceFromStage(String topic_id, Stage stage, String sc) {
        Bundle args = new Bundle();
        SubHomeFragment fragment = new SubHomeFragment();
        args.putString("extra_topic_id", topic_id);
        args.putSerializable("extra_info", stage);
        args.putString("extra_sc", sc);
        args.putBoolean("is_from_stage_fragment", true);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * There is no "extra_info" or flag here, so fromStage reads as false and the first load
     * requests the stage from the network.
     */
    public static SubHomeFragment newInstance(String topic_id, String sc) {
        Bundle args = new Bundle();
        args.putString("extra_sc", sc);
        args.putString("extra_topic_id", topic_id);
        SubHomeFragment fragment = new SubHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each call builds a new pool, layout manager and DelegateAdapter, so a refresh replaces the
     * whole list instead of appending to it.
     */
    private void renderStage(Stage stage) {
        this.stage = stage;
        RecyclerView.RecycledViewPool mRecyclerViewPool = new RecyclerView.RecycledViewPool();
        // View types 1 to 5 may each keep 20 recycled views, instead of RecyclerView's default cap
        // of 5 per type.
        mRecyclerViewPool.setMaxRecycledViews(1, 20);
        mRecyclerViewPool.setMaxRecycledViews(2, 20);
        mRecyclerViewPool.setMaxRecycledViews(3, 20);
        mRecyclerViewPool.setMaxRecycledViews(4, 20);
        mRecyclerViewPool.setMaxRecycledViews(5, 20);
        mHomeRecycler.setRecycledViewPool(mRecyclerViewPool);
        List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        int bgColor = getResources().getColor(R.color.bg_window);
        // Each block adds at most one adapter, in block order. A non-empty prod list wins over
        // grid, and a block with neither adds nothing.
        for (MarketBlockItem block : stage.block) {
            if (block.prod != null && block.prod.size() > 0) { // 商品
                com.alibaba.android.vlayout.a.e gridHelper = new com.alibaba.android.vlayout.a.e(2);
                // The value from DensityUtil.dp2px(5) is passed to h, to g, and as the first and
                // third arguments of a.
                int marginSpace5 = DensityUtil.dp2px(5);
                gridHelper.h(marginSpace5);
                gridHelper.g(marginSpace5);
                gridHelper.a(marginSpace5, 0, marginSpace5, 0);
                gridHelper.c(bgColor);
                adapters.add(new ProductBlockAdapter(getActivity(), gridHelper, block.prod));
            } else if (block.grid != null && block.grid.size() > 0) {
                MarketBlockItem.MarketBlockGridItem first = block.grid.get(0);
                // Only the first grid item's display_type decides the adapter for the whole block.
                // The equals call is made on the literal, so a null display_type falls through to
                // the else branch.
                if (first != null && "0".equals(first.display_type)) {
                    com.alibaba.android.vlayout.a.g singleHelper = new com.alibaba.android.vlayout.a.g();
                    singleHelper.c(bgColor);
                    // The banner's link comes from the first grid item only, via
                    // ActivityUtil.getGridLink(first, 1).
                    adapters.add(new BannerAdapter(getActivity(), stage.banner_inteval, singleHelper, block.grid, ActivityUtil.getGridLink(first, 1)));
                } else {
                    // The helper is built with the item count, for example e(4) for a grid of four
                    // items.
                    com.alibaba.android.vlayout.a.e gridHelper = new com.alibaba.android.vlayout.a.e(block.grid.size());
                    gridHelper.c(bgColor);
                    adapters.add(new GridBlockAdapter(getActivity(), gridHelper, block.grid));
                }
            }
        }

        // The layout manager is attached to the RecyclerView before the DelegateAdapter, and the
        // adapter list is handed over through b before the adapter is set.
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, false);
        mHomeRecycler.setLayoutManager(layoutManager);
        delegateAdapter.b(adapters);
        mHomeRecycler.setAdapter(delegateAdapter);
        mHomeRecycler.setBackgroundColor(bgColor);
    }

    private void onStageLoaded(Stage stage) {
        // The refresh spinner stops whether or not a stage arrived. A null stage leaves the
        // loading view and the previous list untouched.
        mHomeRefresh.stopRefresh();
        if (stage != null) {
            hideLoading();
            renderStage(stage);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sub_home;
    }

    @Override
    protected int getToolbarLayoutId() {
        return -1;
    }

    @Override
    protected void bindViews(View mRootView) {
        viewCreated = true;
        unbinder = ButterKnife.bind(this, mRootView);
    }

    @Override
    protected void initToolbar(View mRootView) {

    }

    /**
     * A new callback is built on every call, and the topic id is always re-read from the
     * arguments.
     */
    @Override
    public void loadData() {
        String topicId = getArguments().getString("extra_topic_id");
        ApiCallback<Stage> callback = new ApiCallback<Stage>(getActivity()) {
            @Override
            public void onSuccess(Stage result) {
                onStageLoaded(result);
            }

            @Override
            public void onError(Throwable e) {
                // A failure hides the loading view and stops the spinner, then passes the error to
                // the base callback.
                hideLoadingOnError();
                mHomeRefresh.stopRefresh();
                super.onError(e);
            }
        };
        // On the first call the stage field holds what onLazyLoad read from the arguments.
        if (fromStage) {
            // 首次使用传入的数据，之后刷新走网络请求
            onStageLoaded(stage);
            fromStage = false;
        } else {
            // The request is registered through addSubscription. Besides the topic id and sc, it
            // passes the literal "1".
            addSubscription(ApiClient.getInstance().getStage(new ApiRequest(callback), topicId, "1", sc));
        }
    }

    @Override
    protected void initData() {
        sc = getArguments().getString("extra_sc");
        // Fragments made by newInstance have no such key, so the default false applies.
        fromStage = getArguments().getBoolean("is_from_stage_fragment", false);
        // Auto-refresh is off, so only a user pull calls loadData through this listener.
        mHomeRefresh.setAutoRefresh(false);
        mHomeRefresh.setXRefreshViewListener(new XRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                loadData();
            }
        });
    }

    @Override
    protected void onLazyLoad() {
        // Both conditions must hold. Clearing viewCreated keeps later visibility changes from
        // loading again until bindViews runs for a new view.
        if (viewCreated && isVisibleToUser) {
            viewCreated = false;
            // This is null for fragments made by newInstance. In that case loadData takes the
            // network path anyway.
            stage = (Stage) getArguments().getSerializable("extra_info");
            loadData();
        }
    }

    /**
     * Null until a stage has been rendered or read from the arguments.
     */
    public Stage getStage() {
        return stage;
    }
}
