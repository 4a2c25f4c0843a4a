/*
 * Shows a mall's home page. One network request fetches the page data, which then drives the
 * title, a horizontal tab strip and a single scrolling list assembled from several sub-adapters.
 * Loading starts in setupRefresh, and pull-to-refresh repeats the same loadData call; the tab
 * strip and the list are rebuilt from scratch on every successful load. On success the response's
 * scene code is stored first, because both the tab adapter and the next request use it. The expand
 * arrow toggles mTabExpanded and hands the full nav list to the host activity when it is a
 * MallHomeActivity.
 */
package com.almera.jianmate.view.fragment.market;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.market.Banner;
import com.almera.jianmate.model.response.market.GoodsHomeAllInfo;
import com.almera.jianmate.model.response.market.MarketBlockItem;
import com.almera.jianmate.util.AnimUtil;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.activity.market.MallHomeActivity;
import com.almera.jianmate.view.adapter.GoodsHomeBannerAdapter;
import com.almera.jianmate.view.adapter.GoodsHomeColumnAdvAdapter;
import com.almera.jianmate.view.adapter.GoodsHomeProdAdapter;
import com.almera.jianmate.view.adapter.StageAdapter;
import com.almera.jianmate.view.component.HomeRefreshHeader;
import com.almera.jianmate.view.component.decoration.LineDecoration;
import com.almera.jianmate.view.fragment.BaseLoadingFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MallHomeFragment extends BaseLoadingFragment {

    /**
     * True while the full channel list is shown through the host activity. It starts false and
     * only toggleTabExpanded flips it.
     */
    boolean mTabExpanded;

    @BindView(R.id.tab_layout)
    FrameLayout mTabLayout;
    @BindView(R.id.banner_type_recycler)
    RecyclerView mBannerTypeRecycler;
    @BindView(R.id.tab_switch)
    ImageView mTabSwitch;
    @BindView(R.id.home_recycler)
    RecyclerView mHomeRecycler;
    @BindView(R.id.home_refresh)
    SmartRefreshLayout mHomeRefresh;
    @BindView(R.id.banner_all_channel)
    TextView mBannerAllChannel;
    @BindView(R.id.tab_divider)
    View mTabDivider;
    /**
     * Title view from the toolbar layout. initViews finds it, and each successful load fills it
     * with the response title.
     */
    private TextView mTitle;
    /**
     * One shared instance, so setupTabNav can remove it before adding it again.
     */
    LineDecoration mDecoration = new LineDecoration(DimenUtils.dpIntToPx(4), 0, DimenUtils.dpIntToPx(4), 0);

    public MallHomeFragment() {
        new ArrayList<>();
    }

    /**
     * The id is stored under "home_mall_id", the same key loadData reads back. A fragment
     * created without these arguments has no id to read there.
     */
    public static MallHomeFragment newInstance(String mId) {
        Bundle args = new Bundle();
        args.putString("home_mall_id", mId);
        MallHomeFragment fragment = new MallHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mall_home;
    }

    @Override
    protected int getTitleLayoutId() {
        return R.layout.toolbar_market_second;
    }

    @Override
    protected void bindViews(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    /**
     * Called with the title-bar view. The return button finishes the host activity, and the title
     * view is kept for the loaded response to fill.
     */
    @Override
    protected void initViews(@Nullable View source) {
        source.findViewById(R.id.mall_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mTitle = source.findViewById(R.id.title);
    }

    /**
     * A null or empty nav list hides the tab area and its divider and shows the plain store
     * divider instead. A non-empty list does the reverse and installs a fresh horizontal adapter.
     */
    private void setupTabNav(final List<GoodsHomeAllInfo.NavBar> list) {
        if (list != null && list.size() > 0) {
            getView().findViewById(R.id.store_activity_divider_layout).setVisibility(View.GONE);
            // Uses the sceneCode stored from the same response just before this method is called.
            StageAdapter breadAdapter = new StageAdapter(list, sceneCode);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // Removing first keeps exactly one decoration across reloads; adding alone would
            // attach the same decoration again on every refresh.
            mBannerTypeRecycler.removeItemDecoration(mDecoration);
            mBannerTypeRecycler.addItemDecoration(mDecoration);
            mBannerTypeRecycler.setLayoutManager(linearLayoutManager);
            mBannerTypeRecycler.setAdapter(breadAdapter);

            mTabDivider.setVisibility(View.VISIBLE);
            mTabLayout.setVisibility(View.VISIBLE);
            // The listener captures this load's list, so expanding always passes on the channels
            // of the latest response.
            mTabSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleTabExpanded(list);
                }
            });
        } else {
            mTabDivider.setVisibility(View.GONE);
            getView().findViewById(R.id.store_activity_divider_layout).setVisibility(View.VISIBLE);
            mTabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each call flips the state. Expanding rotates the arrow, asks a MallHomeActivity host to show
     * the nav bar with this list, and hides the tab strip, and the next call reverses all three.
     * Under any other host only the arrow and the strip change.
     */
    public void toggleTabExpanded(List<GoodsHomeAllInfo.NavBar> list) {
        mTabExpanded = !mTabExpanded;
        AnimUtil.rotateArrow(mTabSwitch, mTabExpanded);
        if (getActivity() instanceof MallHomeActivity) {
            ((MallHomeActivity) getActivity()).showNavBar(mTabExpanded, mBannerAllChannel, list);
        }
        if (mTabExpanded) {
            mBannerTypeRecycler.setVisibility(View.GONE);
        } else {
            mBannerTypeRecycler.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Installs the custom header, makes a pull gesture reload the page and starts the first load.
     * The initial request begins here, since onPageReady is empty.
     */
    @Override
    protected void setupRefresh() {
        mHomeRefresh.setRefreshHeader(new HomeRefreshHeader(getActivity()));
        mHomeRefresh.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
        });
        loadData();
    }

    @Override
    protected void onPageReady() {

    }

    /**
     * The mall id comes from the arguments written by newInstance. sceneCode is sent with the
     * request and replaced by each successful response, so a reload sends the code returned by the
     * previous load.
     */
    @Override
    public void loadData() {
        String mallId = getArguments().getString("home_mall_id");
        ApiSubscriber<GoodsHomeAllInfo> apiSubscriber = new ApiSubscriber<GoodsHomeAllInfo>(getActivity()) {
            @Override
            public void onNext(GoodsHomeAllInfo goodsHomeAllInfo) {
                // The spinner stops and the content state shows before the null check, so even a
                // null response ends the refresh.
                mHomeRefresh.finishRefresh();
                showContent();
                if (goodsHomeAllInfo == null) {
                    return;
                }
                // Stored before setupTabNav, because the tab adapter is built with it.
                sceneCode = goodsHomeAllInfo.sc;
                setupTabNav(goodsHomeAllInfo.nav_bar);
                buildHomeContent(goodsHomeAllInfo);
                mTitle.setText(goodsHomeAllInfo.title);
            }

            @Override
            public void onError(Throwable t) {
                // Shows the error state and stops the spinner before the base subscriber handles
                // the throwable.
                showError();
                mHomeRefresh.finishRefresh();
                super.onError(t);
            }
        };
        // Registers the request with the base fragment's subscriptions.
        addSubscription(ApiClient.getInstance().getGoodsHomeInfo(new ApiRequest<>(apiSubscriber), mallId, sceneCode));
    }

    /**
     * Rebuilds the whole list on each load. The optional top banner comes first, then one
     * sub-adapter per block in response order. All of them go into a new DelegateAdapter, so the
     * result replaces whatever the previous load showed.
     */
    private void buildHomeContent(GoodsHomeAllInfo goodsHomeAllInfo) {
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        // In this fresh pool, view types 1 to 5 may each keep up to 20 recycled views, above
        // RecyclerView's default of 5 per type.
        recycledViewPool.setMaxRecycledViews(1,20);
        recycledViewPool.setMaxRecycledViews(2,20);
        recycledViewPool.setMaxRecycledViews(3,20);
        recycledViewPool.setMaxRecycledViews(4,20);
        recycledViewPool.setMaxRecycledViews(5,20);

        mHomeRecycler.setRecycledViewPool(recycledViewPool);
        List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        List<Banner> banners = goodsHomeAllInfo.banner;
        // Banners are copied into grid items carrying picture, content, content type and scene
        // code, so they feed the same banner adapter that grid blocks use. The block id is empty
        // for this top banner.
        if (banners != null && banners.size() > 0) {
            List<MarketBlockItem.MarketBlockGridItem> bannerList = new ArrayList<>();
            for (Banner bannerInfo : goodsHomeAllInfo.banner) {
                MarketBlockItem.MarketBlockGridItem marketBlockItem = new MarketBlockItem.MarketBlockGridItem();
                marketBlockItem.pic = bannerInfo.getPicUrl();
                marketBlockItem.content = bannerInfo.content;
                marketBlockItem.content_type = bannerInfo.content_type;
                marketBlockItem.sc = bannerInfo.sc;
                bannerList.add(marketBlockItem);
            }
            adapters.add(new GoodsHomeBannerAdapter(getActivity(), "", goodsHomeAllInfo.banner_inteval, new LinearLayoutHelper(), bannerList));
        }

        // 获取背景色
        int bgColor = getResources().getColor(R.color.base);

        // Each block is checked in a fixed order: prod, then prod_block, then grid. Only the first
        // non-empty list is used, and a block with all three empty adds nothing. For example, a
        // block whose prod is empty and whose prod_block holds 3 items becomes one row of 3
        // columns.
        for (MarketBlockItem marketBlockItem : goodsHomeAllInfo.block) {
            if (marketBlockItem.prod != null && marketBlockItem.prod.size() > 0) {
                // Always two columns, with 5 dp gaps and side margins but no top margin.
                GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
                int space = DimenUtils.dpIntToPx(5);
                gridLayoutHelper.setVGap(space);
                gridLayoutHelper.setHGap(space);
                gridLayoutHelper.setMargin(space, 0, space, 0);
                if (CheckUtil.isNotEmpty(marketBlockItem.margin.color)) {
                    // The colour arrives without its hash sign, so FF8800 becomes #FF8800 before
                    // parsing.
                    gridLayoutHelper.setBgColor(Color.parseColor("#" + marketBlockItem.margin.color));
                }
                adapters.add(new GoodsHomeProdAdapter(getActivity(), gridLayoutHelper, marketBlockItem.prod, true, null));
            } else if (marketBlockItem.prod_block != null && marketBlockItem.prod_block.size() > 0) {
                // The column count equals the item count, so all items share a single row. Unlike
                // prod blocks, this grid also gets a 5 dp top margin.
                GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(marketBlockItem.prod_block.size());
                int space = DimenUtils.dpIntToPx(5);
                gridLayoutHelper.setVGap(space);
                gridLayoutHelper.setHGap(space);
                gridLayoutHelper.setMargin(space, space, space, 0);
                if (CheckUtil.isNotEmpty(marketBlockItem.margin.color)) {
                    gridLayoutHelper.setBgColor(Color.parseColor("#" + marketBlockItem.margin.color));
                }
                adapters.add(new GoodsHomeProdAdapter(getActivity(), gridLayoutHelper, marketBlockItem.prod_block, false, null));
            } else if (marketBlockItem.grid != null && marketBlockItem.grid.size() > 0) {
                MarketBlockItem.MarketBlockGridItem firstItem = marketBlockItem.grid.get(0);
                // Only the first item's display_type decides the layout. "0" gives a banner on the
                // page background colour; anything else, or a null first item, gives a single
                // column-advert section.
                if (firstItem != null && "0".equals(firstItem.display_type)) {
                    LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
                    linearLayoutHelper.setBgColor(bgColor);
                    adapters.add(new GoodsHomeBannerAdapter(getActivity(), marketBlockItem.block_id, goodsHomeAllInfo.banner_inteval, linearLayoutHelper, marketBlockItem.grid));
                } else {
                    SingleLayoutHelper linearLayoutHelper = new SingleLayoutHelper();
                    adapters.add(new GoodsHomeColumnAdvAdapter(getActivity(), linearLayoutHelper, marketBlockItem.grid, marketBlockItem.padding, marketBlockItem.margin, marketBlockItem.block_id, bgColor));
                }
            }
        }

        // The delegate adapter is tied to this layout manager, which places each sub-adapter's
        // items using the helper that adapter was created with.
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, false);
        mHomeRecycler.setLayoutManager(layoutManager);
        delegateAdapter.setAdapters(adapters);
        mHomeRecycler.setAdapter(delegateAdapter);
        // The same base colour as the banner blocks, so gaps between sections show the page
        // background.
        mHomeRecycler.setBackgroundColor(bgColor);
    }

}
