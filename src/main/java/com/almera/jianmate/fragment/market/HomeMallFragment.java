/*
 * Loads one home-mall page, chosen by the id given to newInstance, and shows it as a row of nav
 * tabs above a feed of banner, product and grid sections. initListener turns on pull-to-refresh
 * and starts the first loadData. Each successful response updates the nav row, rebuilds the whole
 * feed adapter and sets the toolbar title. toggleTypeList switches between the horizontal tab row
 * and a panel shown by HomeMallActivity, and isTabExpanded records which one is current.
 */
package com.almera.jianmate.fragment.market;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.almera.jianmate.R;
import com.almera.jianmate.adapter.BannerAdapter;
import com.almera.jianmate.adapter.GridBlockAdapter;
import com.almera.jianmate.adapter.NavBarAdapter2;
import com.almera.jianmate.adapter.ProductBlockAdapter;
import com.almera.jianmate.activity.market.HomeMallActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.component.decoration.SpaceItemDecoration;
import com.almera.jianmate.component.xRefresh.XRefreshView;
import com.almera.jianmate.fragment.BaseFragment;
import com.almera.jianmate.model.response.market.Banner;
import com.almera.jianmate.model.market.HomeAllInfo;
import com.almera.jianmate.model.response.market.MarketBlockItem;
import com.almera.jianmate.util.ActivityUtil;
import com.almera.jianmate.util.AnimUtil;
import com.almera.jianmate.util.DensityUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HomeMallFragment extends BaseFragment {

  @BindView(R.id.tab_layout)
  FrameLayout mTabLayout;
  @BindView(R.id.home_banner_type_recycler)
  RecyclerView mBannerTypeRecycler;
  @BindView(R.id.tab_switch)
  ImageView mTabSwitch;
  @BindView(R.id.home_recycler)
  RecyclerView mHomeRecycler;
  @BindView(R.id.home_refresh)
  XRefreshView mHomeRefresh;
  @BindView(R.id.banner_all_channel)
  TextView mBannerAllChannel;
  @BindView(R.id.tab_divider)
  View mTabDivider;

  private TextView titleView;

  /**
   * One shared instance, so that bindNavBar's remove-then-add on each reload leaves at most one
   * copy attached to the tab row.
   */
  SpaceItemDecoration spaceDecoration = new SpaceItemDecoration(DensityUtil.dp2px(4), 0,
      DensityUtil.dp2px(4), 0);
  /**
   * Starts false, meaning the horizontal tab row is showing. Only toggleTypeList flips it, and a
   * reload does not reset it.
   */
  boolean isTabExpanded;
  /**
   * bindNavBar overwrites this on every load, with null when the response has no nav_bar.
   */
  public List<HomeAllInfo.NavBar> navBars = new ArrayList<>();

  /**
   * loadData reads the id back from the arguments under "home_mall_id", so this fragment has to be
   * created here and not with the bare constructor.
   */
  public static HomeMallFragment newInstance(String id) {
    Bundle args = new Bundle();
    args.putString("home_mall_id", id);
    HomeMallFragment instance = new HomeMallFragment();
    instance.setArguments(args);
    return instance;
  }

  /**
   * Rebuilds the feed from nothing on each call, with a new view pool, layout manager and
   * DelegateAdapter. Sections keep response order: the banner first if there is one, then one
   * section per entry of info.block. info.block must be non-null, because the for-each loop
   * dereferences it.
   */
  private void bindHomeData(HomeAllInfo info) {
    RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();

    int item_count_product = 20;
    int item_count_info = 20;
    int item_count_slide = 20;
    int item_count_cube = 20;
    int item_count_tab_goods = 20;

    // View types 1 to 5 may each keep up to 20 recycled views; any other view type gets the pool
    // default.
    viewPool.setMaxRecycledViews(1, item_count_product);
    viewPool.setMaxRecycledViews(2, item_count_info);
    viewPool.setMaxRecycledViews(3, item_count_slide);
    viewPool.setMaxRecycledViews(4, item_count_cube);
    viewPool.setMaxRecycledViews(5, item_count_tab_goods);
    mHomeRecycler.setRecycledViewPool(viewPool);

    VirtualLayoutManager layoutManager;
    final List<DelegateAdapter.Adapter> adapters = new LinkedList<>();

    // Banners are copied into grid items (pic, content, content_type, sc) so they can use the same
    // BannerAdapter as display_type "0" grid blocks. The first banner's picture sets the section
    // ratio.
    if (info.banner != null && info.banner.size() > 0) {
      List<Banner> products = info.banner;
      List<MarketBlockItem.MarketBlockGridItem> gridItems = new ArrayList<>();
      for (Banner item : products) {
        MarketBlockItem.MarketBlockGridItem gridItem = new MarketBlockItem.MarketBlockGridItem();
        gridItem.pic = item.getPicUrl();
        gridItem.content = item.content;
        gridItem.content_type = item.content_type;
        gridItem.sc = item.sc;
        gridItems.add(gridItem);
      }
      com.alibaba.android.vlayout.a.g helper = new com.alibaba.android.vlayout.a.g();
      adapters.add(new BannerAdapter(getActivity(), info.banner_inteval, helper, gridItems,
          ActivityUtil.getPicRatio(info.banner.get(0), 1)));
    }

    int color = getResources().getColor(R.color.bg_window);
    // Product entries win over grid entries: a block with 3 prod and 2 grid items becomes only a
    // ProductBlockAdapter. A block with neither adds no section.
    for (MarketBlockItem block : info.block) {
      if (block.prod != null && block.prod.size() > 0) {
        // The constructor argument is fixed at 2 here, while grid blocks pass their item count.
        com.alibaba.android.vlayout.a.e productHelper = new com.alibaba.android.vlayout.a.e(2);
        int padding = DensityUtil.dp2px(5);
        productHelper.h(padding);
        productHelper.g(padding);
        productHelper.a(padding, 0, padding, 0);
        productHelper.c(color);
        adapters.add(new ProductBlockAdapter(getActivity(), productHelper, block.prod));
      } else if (block.grid != null && block.grid.size() > 0) {
        MarketBlockItem.MarketBlockGridItem mMarketBlockGridItem = block.grid.get(0);

        // Only the first grid item's display_type decides the layout for the whole block. "0"
        // gives a BannerAdapter over the full grid list; any other value, null included, falls to
        // GridBlockAdapter. Calling "0".equals keeps a null display_type from throwing.
        if (mMarketBlockGridItem != null && "0".equals(mMarketBlockGridItem.display_type)) {
          com.alibaba.android.vlayout.a.g helper = new com.alibaba.android.vlayout.a.g();
          helper.c(color);
          adapters.add(new BannerAdapter(getActivity(), info.banner_inteval,
              helper, block.grid,
              ActivityUtil.getPicRatio(mMarketBlockGridItem, 1)));
        } else {
          // The grid item count is passed in, so a block with 4 items passes 4.
          com.alibaba.android.vlayout.a.e gridHelper =
              new com.alibaba.android.vlayout.a.e(block.grid.size());
          gridHelper.c(color);
          adapters.add(new GridBlockAdapter(getActivity(), gridHelper, block.grid));
        }
      }
    }

    layoutManager = new VirtualLayoutManager(getActivity());
    DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, false);
    mHomeRecycler.setLayoutManager(layoutManager);
    delegateAdapter.b(adapters);
    mHomeRecycler.setAdapter(delegateAdapter);
    // The same bg_window colour used for the sections above.
    mHomeRecycler.setBackgroundColor(color);
  }

  @SuppressWarnings("ConstantConditions")
  private void bindNavBar(final List<HomeAllInfo.NavBar> navBars) {
    // The list is stored before the empty check, so a later toggle sees whatever the last response
    // sent.
    this.navBars = navBars;
    // 设置顶部nav tab
    if (navBars != null && navBars.size() > 0) {
      // Exactly one divider shows: the toolbar divider when there is no tab row, mTabDivider when
      // there is.
      getToolbarView().findViewById(R.id.toolbar_divider).setVisibility(View.GONE);
      NavBarAdapter2 adapter = new NavBarAdapter2(navBars, sc);
      LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
      layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
      mBannerTypeRecycler.removeItemDecoration(spaceDecoration); // 先清除，再添加，避免添加重复
      mBannerTypeRecycler.addItemDecoration(spaceDecoration);
      mBannerTypeRecycler.setLayoutManager(layoutManager);
      mBannerTypeRecycler.setAdapter(adapter);
      mTabDivider.setVisibility(View.VISIBLE);
      mTabLayout.setVisibility(View.VISIBLE);
      // The listener is replaced on each load, so it always captures the newest list.
      mTabSwitch.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          toggleTypeList(navBars);
        }
      });
    } else {
      mTabDivider.setVisibility(View.GONE);
      getToolbarView().findViewById(R.id.toolbar_divider).setVisibility(View.VISIBLE);
      mTabLayout.setVisibility(View.GONE);
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_home;
  }

  @Override
  protected void initButterKnife(View v) {
    unbinder = ButterKnife.bind(HomeMallFragment.this, v);
  }

  @Override
  protected void onLazyLoad() {

  }

  /**
   * Every refresh callback reloads, whatever the value of isPullDown. The first load starts here,
   * not in onLazyLoad.
   */
  @Override
  protected void initListener() {
    mHomeRefresh.setAutoRefresh(false);
    mHomeRefresh.setXRefreshViewListener(new XRefreshView.OnRefreshListener() {
      @Override
      public void onRefresh(boolean isPullDown) {
        HomeMallFragment.this.loadData();
      }
    });

    loadData();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }

  /**
   * The arrow rotates in both states. Only a HomeMallActivity host gets the expanded state, the
   * all-channel label and the list; under any other host only the arrow and the row change. The
   * horizontal row is hidden while the panel is expanded.
   */
  public void toggleTypeList(List<HomeAllInfo.NavBar> navBars) {
    isTabExpanded = !isTabExpanded;
    AnimUtil.rotateArrow(mTabSwitch, isTabExpanded);
    if (getActivity() instanceof HomeMallActivity) {
      ((HomeMallActivity) getActivity()).setNavBarVisible(isTabExpanded, mBannerAllChannel,
          navBars);
    }
    if (isTabExpanded) {
      mBannerTypeRecycler.setVisibility(View.GONE);
    } else {
      mBannerTypeRecycler.setVisibility(View.VISIBLE);
    }
  }

  @Override
  protected int getToolbarLayoutId() {
    return R.layout.toolbar_title;
  }

  /**
   * titleView stays null until this runs, and onSuccess writes the title into it.
   */
  @Override
  protected void initToolbar(View view) {
    view.findViewById(R.id.toolbar_back).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getActivity().finish();
      }
    });
    titleView = (TextView) view.findViewById(R.id.title);
  }

  @Override
  public void loadData() {
    String id = getArguments().getString("home_mall_id");
    ApiCallback<HomeAllInfo> callback = new ApiCallback<HomeAllInfo>(getActivity()) {
      @Override
      public void onSuccess(HomeAllInfo homeAllInfo) {
        // Refresh and loading are stopped before the null check. A null body still ends the
        // spinner and leaves the previous content on screen.
        mHomeRefresh.stopRefresh();
        hideLoading();
        if (homeAllInfo != null) {
          // sc from the response replaces the field before binding, so NavBarAdapter2 and the next
          // getHomeAll call both use the new value.
          sc = homeAllInfo.sc;
          bindNavBar(homeAllInfo.nav_bar);
          bindHomeData(homeAllInfo);
          titleView.setText(homeAllInfo.title);
        }
      }

      @Override
      public void onError(Throwable e) {
        // Shows the error state and stops refresh, then hands the throwable to the base callback.
        showLoadError();
        mHomeRefresh.stopRefresh();
        super.onError(e);
      }
    };
    // The request is registered through addSubscription.
    addSubscription(
        ApiClient.getInstance().getHomeAll(new ApiRequest<>(callback), id, sc));
  }

}
