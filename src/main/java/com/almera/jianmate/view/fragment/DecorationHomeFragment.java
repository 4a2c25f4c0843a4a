/*
 * Builds a home screen inside a NestedScrollView: a vlayout list of goods blocks at the top, then
 * a tab strip and a ViewPager of HomeAdvisoryFragment pages. initView binds the views, registers
 * with EventBus and sets the refresh and scroll listeners. initData wires the search and scan
 * buttons, then calls loadData. loadData sends two independent requests: one fills the toolbar and
 * block list, the other builds the tabs and pages from the first category. Once scrolling passes
 * the list height minus the toolbar height, the tab strip moves into the pinned rlLayout, and
 * moves back on scrolling up.
 */
package com.almera.jianmate.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindColor;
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
import com.almera.jianmate.model.eventbus.GoodsHomeScanPermissionGrantedEB;
import com.almera.jianmate.model.response.DecorationListArticle;
import com.almera.jianmate.model.response.PageInfo;
import com.almera.jianmate.model.response.finddesign.Category;
import com.almera.jianmate.model.response.market.Banner;
import com.almera.jianmate.model.response.market.GoodsHomeAllInfo;
import com.almera.jianmate.model.response.market.MarketBlockItem;
import com.almera.jianmate.model.response.market.MarketProduct;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.util.screen.StatusBarUtil;
import com.almera.jianmate.view.activity.MainActivity;
import com.almera.jianmate.view.activity.WebActivity;
import com.almera.jianmate.view.activity.market.MarketSearchActivity;
import com.almera.jianmate.view.activity.zxing.ScanCodeActivity;
import com.almera.jianmate.view.adapter.GoodsHomeBannerAdapter;
import com.almera.jianmate.view.adapter.GoodsHomeColumnAdvAdapter;
import com.almera.jianmate.view.adapter.GoodsHomeProdAdapter;
import com.almera.jianmate.view.adapter.GoodsHomeTabAdapter;
import com.almera.jianmate.view.component.GoodsHomeFragmentToolbar;
import com.almera.jianmate.view.component.magicindicator.LinePagerIndicator;
import com.almera.jianmate.view.component.magicindicator.SimplePagerTitleView;
import com.almera.jianmate.view.fragment.home.HomeAdvisoryFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import org.greenrobot.eventbus.Subscribe;

public class DecorationHomeFragment extends BaseLoadingFragment {
    @BindView(R.id.decoration_tab_scroll)
    HorizontalScrollView decorationTab_scroll;
    @BindView(R.id.decoration_tab)
    MagicIndicator decorationTab;
    @BindView(R.id.decoration_viewpager)
    ViewPager decorationViewpager;
    @BindView(R.id.tab_scroll)
    NestedScrollView tabScroll;
    @BindView(R.id.rl_layout)
    RelativeLayout rlLayout;
    @BindView(R.id.layout)
    LinearLayout layout;
    @BindView(R.id.status_bar_placeholder)
    View statusBarPlaceholder;
    @BindView(R.id.HomeMall)
    TextView HomeMall;
    @BindView(R.id.home_search)
    TextView mHomeSearch;
    @BindView(R.id.home_qrcode)
    ImageView mHomeQrcode;
    @BindColor(R.color.main_black)
    int mainBlack;
    @BindView(R.id.home_toolbar)
    GoodsHomeFragmentToolbar mHomeToolbar;
    @BindView(R.id.home_recycler)
    RecyclerView homeRecycler;
    @BindView(R.id.happiness_refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.layout_to_top)
    FrameLayout layout_to_top;
    @BindView(R.id.home_top_layout)
    RelativeLayout home_top_layout;

    /**
     * Replaced with a new navigator on every setupTabs call.
     */
    private CommonNavigator commonNavigator;
    /**
     * Holds one page per category option, and its index matches the ViewPager position. It stays
     * empty until the first category response arrives.
     */
    private List<HomeAdvisoryFragment> fragments = new ArrayList<>();
    /**
     * Index of the selected page, which onLoadMore uses to pick a page. onPageSelected updates it,
     * and setupTabs resets it to 0.
     */
    private int currentPage;
    /**
     * Kept so that setupTabs can remove the previous listener before adding a new one. Without
     * this, each reload would stack one more listener on the pager.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * 150 dp in pixels: the scroll span over which the toolbar fraction rises from 0 to 1, after
     * the first 15 px.
     */
    private float fadeDistance = DimenUtils.dpIntToPx(150) * 1.0f;

    /**
     * Runs from initView and onVisible, so the status bar padding and toolbar state are reapplied
     * each time the fragment is shown. The null check covers a call made while the toolbar field
     * is unset.
     */
    private void refreshToolbar() {
        AppHelper.fixStatusBarPadding(getActivity());
        if (mHomeToolbar != null) {
            mHomeToolbar.updateStatusBar();
        }
    }

    /**
     * Asks only when the permission is not yet granted. Because the request goes through the
     * activity, the result with code 1001 is delivered to that activity. Scanning then starts here
     * when a GoodsHomeScanPermissionGrantedEB event is posted.
     */
    private void requestCameraPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 1001);
        }
    }

    /**
     * The arguments Bundle is empty, so the fragment needs no arguments.
     */
    public static DecorationHomeFragment newInstance() {
        Bundle args = new Bundle();
        DecorationHomeFragment fragment = new DecorationHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_decoration_home;
    }

    @Override
    protected void initEmptyView(@Nullable View view) {

    }

    /**
     * ButterKnife.bind must run first, because every later line uses the bound fields. The
     * EventBus registration here is matched by the unregister call in onDestroy.
     */
    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        refreshToolbar();
        HomeMall.setText(MyApplication.areaName);
        StatusBarUtil.applyStatusBarColor(getActivity(), Color.WHITE, true);
        // The placeholder is sized to the status bar height, so the content below starts under the
        // status bar and not behind it.
        int height = StatusBarUtil.getStatusBarHeight();
        ViewGroup.LayoutParams params = statusBarPlaceholder.getLayoutParams();
        params.height = height;
        statusBarPlaceholder.setLayoutParams(params);

        Drawable drawable = getResources().getDrawable(R.drawable.ic_home_search);
        mHomeSearch.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        HomeMall.setTextColor(mainBlack);
        Drawable searchBackground = getResources().getDrawable(R.drawable.bg_home_search);
        // 0xff is full opacity, so the search background starts fully drawn.
        searchBackground.setAlpha(0xff);
        mHomeSearch.setBackground(searchBackground);
        // A pull reloads both requests. finishRefresh(1000) ends the spinner after one second,
        // whatever the outcome of the requests.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
                refreshLayout.finishRefresh(1000);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The size check covers the time before the tabs load, and isAdded makes sure the
                // page is attached before it loads more. finishLoadMore runs in every case, so the
                // footer never stays in its loading state.
                if (fragments.size() > 0 && fragments.get(currentPage) != null && fragments.get(currentPage).isAdded()) {
                    fragments.get(currentPage).loadMore();
                }
                refreshLayout.finishLoadMore();
            }
        });

        // The threshold is the list height minus the toolbar height. With a 1200 px list and a 150
        // px toolbar, a scrollY above 1050 pins the tab strip in rlLayout, and a scrollY below
        // 1050 returns it to layout. At exactly 1050 neither branch runs. The getParent checks
        // make each move happen once per crossing. removeView must come first, because a view can
        // have only one parent and addView would otherwise throw.
        tabScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > homeRecycler.getHeight() - mHomeToolbar.getHeight()) {
                    if (decorationTab_scroll.getParent() == layout) {
                        layout.removeView(decorationTab_scroll);
                        rlLayout.setVisibility(View.VISIBLE);
                        rlLayout.addView(decorationTab_scroll);
                    }
                } else if (scrollY < homeRecycler.getHeight() - mHomeToolbar.getHeight()) {
                    if (decorationTab_scroll.getParent() == rlLayout) {
                        rlLayout.removeView(decorationTab_scroll);
                        rlLayout.setVisibility(View.GONE);
                        layout.addView(decorationTab_scroll);
                    }
                }
                // The subtraction is done in int and the division in float. If 150 dp is 300 px, a
                // scrollY of 165 gives (165-15)/300 = 0.5. Values below 15 px would go negative
                // and are clamped to 0, while no upper clamp is applied here.
                float fraction = (scrollY-15) / (fadeDistance * 1.0f);
                if (fraction < 0) {
                    fraction = 0;
                }
                DecorationHomeFragment.this.scrollY = scrollY;
                mHomeToolbar.setToolbarFraction(fraction);
            }
        });
    }

    /**
     * Last vertical offset of tabScroll, written by the scroll listener.
     */
    private int scrollY;

    /**
     * Passes the nav bar list to the toolbar; it does nothing when the toolbar is not bound.
     */
    public void updateNavBar(List<GoodsHomeAllInfo.NavBar> nav_bar) {
        if (mHomeToolbar != null) {
            mHomeToolbar.toggleTabSwitch(nav_bar);
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        refreshToolbar();
    }

    /**
     * Matches the EventBus registration in initView, so the fragment stops receiving scan events
     * once it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * Starts the scanner once the camera permission has been granted elsewhere; a null event is
     * ignored.
     */
    @Subscribe
    public void onScanPermissionGranted(GoodsHomeScanPermissionGrantedEB eb) {
        if (eb != null) {
            startScan();
        }
    }

    /**
     * The toolbar is reset and given this fragment before loadData, so the responses bind to a
     * prepared toolbar.
     */
    @Override
    protected void initData() {
        mHomeToolbar.resetToolbar();
        mHomeToolbar.setFragment(this);

        mHomeSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MarketSearchActivity.class);
                intent.putStringArrayListExtra("words", MyApplication.historyKeywords);
                // extraScene carries the sc value from the latest home response into the search
                // screen.
                intent.putExtra("extra_sc", extraScene);
                getContext().startActivity(intent);
            }
        });

        mHomeQrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no runtime permission is needed, scanning starts at once. Otherwise it
                // starts only if the camera is granted, and else a request is made, but only when
                // the context is an Activity.
                if (CheckUtil.needsRuntimePermission()) {
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        startScan();
                    } else {
                        if (getContext() instanceof Activity) {
                            requestCameraPermission((Activity) getContext());
                        }
                    }
                } else {
                    startScan();
                }
            }
        });
        loadData();
    }

    /**
     * Called from the scan button and from the permission event, and passes along the current
     * extraScene.
     */
    private void startScan() {
        getContext().startActivity((ScanCodeActivity.createIntent(getContext(), extraScene)));
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected int getStatusBarColor() {
        return Color.WHITE;
    }

    /**
     * The two requests run independently through addSubscription, so either may finish first. The
     * home callback calls showContent before its null check, so a null response still ends the
     * loading state. Only a failure of the home request shows the error view.
     */
    @Override
    public void loadData() {
        ApiSubscriber<GoodsHomeAllInfo> homePageSubscriber = new ApiSubscriber<GoodsHomeAllInfo>(getActivity()) {
            @Override
            public void onNext(GoodsHomeAllInfo data) {
                showContent();
                if (data == null) {
                    return;
                }
                extraScene = data.sc;
                updateToolbar(data);
                bindHomeList(data);
                handleWebpage(data);
            }

            @Override
            public void onError(Throwable e) {
                showError();
                super.onError(e);
            }
        };
        addSubscription(ApiClient.getInstance().getGoodsHomeDetail(new ApiRequest<>(homePageSubscriber), AppConstants.pendingData, MyApplication.areaId, "H"));


        // Its onError only delegates, so a failed category request leaves any existing tabs in
        // place.
        ApiSubscriber<DecorationListArticle> subscriber = new ApiSubscriber<DecorationListArticle>(getActivity()) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(DecorationListArticle data) {
                // Only the first category is used; an empty list leaves the tabs unchanged.
                List<Category> category_list = data.category;
                if (category_list.size() > 0) {
                    setupTabs(category_list.get(0),data.pic_indicator);
                }
            }
        };
        addSubscription(ApiClient.getInstance().getDecorationArticles(new ApiRequest<>(subscriber), MyApplication.areaId, page,"",""));


    }

    /**
     * Builds the adapters in screen order: the banner first if present, then one adapter per
     * block. Each block takes the first non-empty field in this order: prod, prod_block, grid,
     * tab. Blocks that match none are skipped. The second PageInfo argument is
     * adapterList.isEmpty(), so it is true only for the first adapter added.
     */
    private void bindHomeList(GoodsHomeAllInfo goodsHomeAllInfo) {
        List<DelegateAdapter.Adapter> adapterList = new LinkedList<>();
        if (goodsHomeAllInfo.banner != null && goodsHomeAllInfo.banner.size() > 0) {
            // The banners are copied into MarketBlockGridItem objects, so the banner adapter gets
            // the same item type that grid blocks use.
            List<MarketBlockItem.MarketBlockGridItem> bannerList = new ArrayList<>();
            for (Banner item : goodsHomeAllInfo.banner) {
                MarketBlockItem.MarketBlockGridItem marketBlockGridItem = new MarketBlockItem.MarketBlockGridItem();
                marketBlockGridItem.pic = item.getPicUrl();
                marketBlockGridItem.pic_width = item.getWidth();
                marketBlockGridItem.pic_height = item.getHeight();
                marketBlockGridItem.content = item.content;
                marketBlockGridItem.content_type = item.content_type;
                marketBlockGridItem.sc = item.sc;
                bannerList.add(marketBlockGridItem);
            }
            GoodsHomeBannerAdapter adapter = new GoodsHomeBannerAdapter(getActivity(), "", goodsHomeAllInfo.banner_inteval, new LinearLayoutHelper(), bannerList, new PageInfo(0, adapterList.isEmpty()), goodsHomeAllInfo.float_nav, true, this);
            adapterList.add(adapter);
        }

        int blockPageColor = getResources().getColor(R.color.App_Main_BlackSecond);
        for (MarketBlockItem item : goodsHomeAllInfo.block) {
            if (item.prod != null && item.prod.size() > 0) {
                // Product blocks always lay out in two columns with 5 dp gaps and no bottom
                // padding.
                GridLayoutHelper helper = new GridLayoutHelper(2);
                int dp5 = DimenUtils.dpIntToPx(5);
                helper.setVGap(dp5);
                helper.setHGap(dp5);
                helper.setPadding(dp5, dp5, dp5, 0);
                // JsonUtil parses the block's margin colour, with blockPageColor passed as the
                // default.
                helper.setBgColor(JsonUtil.parseColor(item.margin.color, blockPageColor));
                adapterList.add(new GoodsHomeProdAdapter(getActivity(), helper, item.prod, true, new PageInfo(0, adapterList.isEmpty()), this));
            } else if (item.prod_block != null && item.prod_block.size() > 0) {
                // The column count equals the item count, so for example 3 prod_block items fill
                // one row of 3 columns.
                GridLayoutHelper helper = new GridLayoutHelper(item.prod_block.size());
                int dp5 = DimenUtils.dpIntToPx(5);
                helper.setVGap(dp5);
                helper.setHGap(dp5);
                helper.setPadding(dp5, dp5, dp5, 0);
                helper.setBgColor(JsonUtil.parseColor(item.margin.color, blockPageColor));
                adapterList.add(new GoodsHomeProdAdapter(getActivity(), helper, item.prod_block, false, new PageInfo(0, adapterList.isEmpty()), this));
            } else if (item.grid != null && item.grid.size() > 0) {
                MarketBlockItem.MarketBlockGridItem blockGridItem = item.grid.get(0);
                // A first grid item with display_type "0" makes the whole block a banner carousel;
                // any other value makes it a column advert.
                if (blockGridItem != null && "0".equals(blockGridItem.display_type)) {
                    BaseLayoutHelper helper = new LinearLayoutHelper();
                    helper.setBgColor(blockPageColor);
                    adapterList.add(new GoodsHomeBannerAdapter(getActivity(), item.block_id, goodsHomeAllInfo.banner_inteval, helper, item.grid, new PageInfo(0, adapterList.isEmpty()), goodsHomeAllInfo.float_nav, true, this));
                } else {
                    SingleLayoutHelper helper = new SingleLayoutHelper();
                    adapterList.add(new GoodsHomeColumnAdvAdapter(getActivity(), helper, item.grid, item.padding, item.margin, item.block_id, blockPageColor, new PageInfo(0, adapterList.isEmpty()), goodsHomeAllInfo.float_nav, true, this));
                }
            } else if (item.tab != null) {
                SingleLayoutHelper helper = new SingleLayoutHelper();
                adapterList.add(new GoodsHomeTabAdapter(getContext(), item.tab, helper));
            }
        }
        // Integer.MAX_VALUE >> 4 is 134,217,727 px, which is room enough for every row while
        // staying well below the int limit.
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(getActivity()) {
            @Override
            public int getHeight() {
                // Measured by the scroll view with no height (UNSPECIFIED), the rows get room and the list wraps them.
                return getHeightMode() == View.MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE >> 4 : super.getHeight();
            }
        };
        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, false);
        // The layout manager is set before the adapter, so the DelegateAdapter is attached to the
        // same manager it was built with.
        homeRecycler.setLayoutManager(virtualLayoutManager);
        delegateAdapter.setAdapters(adapterList);
        homeRecycler.setAdapter(delegateAdapter);
        homeRecycler.setBackgroundColor(blockPageColor);
    }

    /**
     * Only inside MainActivity does this store the search keywords and choose the splash. If
     * webpage is set and the fullscreen flag is "1", MainActivity shows the URL. If webpage is set
     * with any other flag, WebActivity is opened. An empty webpage does nothing.
     */
    private void handleWebpage(GoodsHomeAllInfo goodsHomeAllInfo) {
        if (getActivity() instanceof MainActivity) {
            MyApplication.historyKeywords = goodsHomeAllInfo.search;
            AppHelper.chooseSplash(goodsHomeAllInfo);
        }

        if (CheckUtil.isNotEmpty(goodsHomeAllInfo.webpage) && "1".equals(goodsHomeAllInfo.webpage_fullscreen)) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).setWebUrl(goodsHomeAllInfo.webpage);
            }
        } else if (CheckUtil.isNotEmpty(goodsHomeAllInfo.webpage)) {
            startActivity(WebActivity.buildScreenIntent(getActivity(), goodsHomeAllInfo.webpage_fullscreen, "", goodsHomeAllInfo.webpage, true, ""));
        }
    }

    private void updateToolbar(GoodsHomeAllInfo goodsHomeAllInfo) {
        mHomeToolbar.bindNavData(goodsHomeAllInfo.nav_bar, goodsHomeAllInfo.sc);
    }

    /**
     * Runs on every category response and rebuilds the navigator, the pages and the page listener,
     * so a refresh replaces the previous tab set.
     */
    private void setupTabs(Category category, String pic_indicator){
        commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return category.option_list.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The default indicator bitmap is set first, so a line shows while Glide loads
                // pic_indicator. When the load succeeds, the loaded drawable's bitmap replaces the
                // default.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(DimenUtils.dpIntToPx(4));
                indicator.setLineWidth(DimenUtils.dpIntToPx(32));
                indicator.setColors(Color.parseColor("#EE3229"));
                indicator.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.default_indicator ,null));
                if (CheckUtil.isNotEmpty(pic_indicator)) {
                    com.bumptech.glide.Glide.with(indicator).load(pic_indicator).into(new com.bumptech.glide.request.target.CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                            BitmapDrawable bd = (BitmapDrawable) resource;
                            indicator.setBitmap(bd.getBitmap());
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });

                }
                return indicator;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setGravity(Gravity.CENTER);
                simplePagerTitleView.setText(category.option_list.get(index).text);
                simplePagerTitleView.setNormalColor(Color.parseColor("#888888"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#282A2D"));
                simplePagerTitleView.setNormalTextSize(14);
                simplePagerTitleView.setSelectedTypeface(MyApplication.getInstance().getBoldTypeface());
                simplePagerTitleView.setSelectedTextSize(17);
                // A tap selects the page, and the page listener then updates the indicator.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        decorationViewpager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }
        });
        // Adjust mode spreads the titles across the navigator's width.
        commonNavigator.setAdjustMode(true);
        decorationTab.setNavigator(commonNavigator);
        // Each option is given 90 dp, so 4 options make the strip 360 dp wide. This can exceed the
        // screen and scroll inside decorationTab_scroll.
        decorationTab.setLayoutParams(new LinearLayout.LayoutParams(DimenUtils.dpIntToPx(90) * category.option_list.size(), ViewGroup.LayoutParams.MATCH_PARENT));

        // Fresh pages and a reset index, so onLoadMore never reaches a page from the previous tab
        // set.
        fragments = new ArrayList<>();
        currentPage = 0;
        decorationViewpager.removeAllViews();
        for (int i = 0; i < category.option_list.size(); i++) {
            fragments.add(HomeAdvisoryFragment.newInstance(category.option_list.get(i)));
        }
        // Setting the limit to the page count keeps every page alive, so their state survives tab
        // switches and onPageSelected can read their measured heights.
        decorationViewpager.setOffscreenPageLimit(fragments.size());
        decorationViewpager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

        });

        if (pageChangeListener != null) {
            decorationViewpager.removeOnPageChangeListener(pageChangeListener);
        }
        // The MagicIndicator follows the pager only through these forwarded calls.
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                decorationTab.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Scrolls the strip 100 dp per page, counting from page 1. At position 2 with
                // offset 0.5 it scrolls to 1.5 × 100 dp = 150 dp. At position 0 the strip is left
                // where it is.
                if (position > 0) {
                    decorationTab_scroll.scrollTo((int) (((position - 1) + positionOffset) * DimenUtils.dpIntToPx(100)), 0);
                }
                decorationTab.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                decorationTab.onPageSelected(position);
                currentPage = position;
                // The pager inside the scroll view needs an explicit height, so it takes the
                // selected page's measured height, with 500 dp as the minimum. A page of 300 dp
                // gives 500 dp, and one of 800 dp gives 800 dp. The cast requires the pager's
                // parent to be a LinearLayout.
                int currentHeight = decorationViewpager.getChildAt(position).getMeasuredHeight();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) decorationViewpager.getLayoutParams();
                if (currentHeight < DimenUtils.dpIntToPx(500)) {
                    currentHeight = DimenUtils.dpIntToPx(500);
                }
                layoutParams.height = currentHeight;
                decorationViewpager.setLayoutParams(layoutParams);
            }
        };
        decorationViewpager.addOnPageChangeListener(pageChangeListener);
        // Returns the strip to its start for the new tab set.
        decorationTab_scroll.scrollTo(0,0);
    }

}
