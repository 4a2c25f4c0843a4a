/*
 * Builds the store home screen from one home-info response. The screen has a pull-to-refresh
 * RecyclerView of banner, product and grid blocks, a horizontal strip of nav bars that
 * MainActivity can expand into a full channel list, and an action bar with a mall picker, QR
 * scanner and search. initData connects pull-to-refresh to loadData and loads once. Each success
 * stores storeCode and the static searchWords, then renders the nav bars before the block list.
 * searchWords is shared across instances and is also read by CategoryFragment's search box.
 */
package com.almera.jianmate.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.a.e;
import com.alibaba.android.vlayout.a.g;
import com.almera.jianmate.AppConfig;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.adapter.BannerAdapter;
import com.almera.jianmate.adapter.GridBlockAdapter;
import com.almera.jianmate.adapter.NavBarAdapter2;
import com.almera.jianmate.adapter.ProductBlockAdapter;
import com.almera.jianmate.activity.InfoActivity;
import com.almera.jianmate.activity.MainActivity;
import com.almera.jianmate.activity.SelectMallActivity;
import com.almera.jianmate.activity.market.FloorCategoryActivity;
import com.almera.jianmate.activity.market.MarketSearchActivity;
import com.almera.jianmate.activity.zxing.MipcaActivityCapture;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.component.decoration.SpaceItemDecoration;
import com.almera.jianmate.component.xRefresh.XRefreshView;
import com.almera.jianmate.model.response.market.Banner;
import com.almera.jianmate.model.market.HomeAllInfo;
import com.almera.jianmate.model.response.market.MarketBlockItem;
import com.almera.jianmate.util.ActivityUtil;
import com.almera.jianmate.util.AnimUtil;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DensityUtil;
import com.almera.jianmate.util.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HomeFragment extends BaseFragment {
    @BindView(R.id.fragment_home_recycler)
    RecyclerView mHomeRecycler;
    @BindView(R.id.fragment_home_refresh)
    XRefreshView mHomeRefresh;
    @BindView(R.id.fragment_home_tab_switch)
    ImageView mTabSwitch;
    @BindView(R.id.fragment_home_tab_recycler)
    RecyclerView mBannerTypeRecycler;
    @BindView(R.id.fragment_home_banner_select_layout)
    FrameLayout mTabLayout;
    @BindView(R.id.fragment_all_channel)
    TextView mBannerAllChannel;
    @BindView(R.id.fragment_home_tab_divider)
    View mTabDivider;
    /**
     * One decoration instance, reused by every renderNavBars call.
     */
    SpaceItemDecoration itemSpacing = new SpaceItemDecoration(DensityUtil.dp2px(4), 0, DensityUtil.dp2px(4), 0);
    /**
     * Static, so the latest response's search words are shared by all instances and by
     * CategoryFragment; each successful load replaces the list rather than merging into it.
     */
    public static ArrayList<String> searchWords = new ArrayList<>();
    private TextView selectMallView;
    boolean allChannelsShown;
    /**
     * Stays true until a successful load inside MainActivity has passed on the module names;
     * refresh sets it back to true.
     */
    private boolean firstLoad = true;
    private String storeCode;
    /**
     * The last nav bar list rendered, kept so the mall picker can collapse the expanded channel
     * list with the same data.
     */
    public List<HomeAllInfo.NavBar> navBars = new ArrayList<>();

    /**
     * Rebuilds the block list from scratch on every load. It uses a new view pool that keeps up to
     * 20 recycled views for each of view types 1 to 5, then one adapter per section in response
     * order, with the banner adapter first when there are banners.
     */
    private void renderHome(final HomeAllInfo home) {
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        viewPool.setMaxRecycledViews(1, 20);
        viewPool.setMaxRecycledViews(2, 20);
        viewPool.setMaxRecycledViews(3, 20);
        viewPool.setMaxRecycledViews(4, 20);
        viewPool.setMaxRecycledViews(5, 20);
        mHomeRecycler.setRecycledViewPool(viewPool);

        List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        VirtualLayoutManager layoutManager;

        if (home.banner != null && home.banner.size() > 0) {
            final List<MarketBlockItem.MarketBlockGridItem> bannerItems = new ArrayList<>();
            for (Banner banner : home.banner) {
                MarketBlockItem.MarketBlockGridItem bannerItem = new MarketBlockItem.MarketBlockGridItem();
                bannerItem.pic = banner.getPicUrl();
                bannerItem.content = banner.content;
                bannerItem.content_type = banner.content_type;
                bannerItem.sc = banner.sc;
                bannerItems.add(bannerItem);
            }
            // The banner height comes from the first banner alone, with factor 1.
            adapters.add(new BannerAdapter(getActivity(), home.banner_inteval, new g(), bannerItems, ActivityUtil.calcBannerHeight(home.banner.get(0), 1)));
        }
        int color = getResources().getColor(R.color.bg_window);
        // home.block is iterated without a null check. In each block a non-empty prod list takes
        // precedence over grid, and a block with neither adds no adapter.
        for (MarketBlockItem item : home.block) {
            if (item.prod != null && item.prod.size() > 0) {
                e productGridHelper = new e(2);
                int space = DensityUtil.dp2px(5);
                productGridHelper.h(space);
                productGridHelper.g(space);
                productGridHelper.a(space, 0, space, 0);
                productGridHelper.c(color);
                adapters.add(new ProductBlockAdapter(getActivity(), productGridHelper, item.prod));
            } else if (item.grid != null && item.grid.size() > 0) {
                MarketBlockItem.MarketBlockGridItem gridItem = item.grid.get(0);
                // A grid whose first item has display_type "0" is shown by a BannerAdapter sized
                // from that first item, and continue skips the GridBlockAdapter.
                if (gridItem != null && "0".equals(gridItem.display_type)) {
                    g fullLayoutHelper = new g();
                    fullLayoutHelper.c(color);
                    adapters.add(new BannerAdapter(getActivity(), home.banner_inteval, new g(), item.grid, ActivityUtil.calcBannerHeight(gridItem, 1)));
                    continue;
                }
                e helper = new e(item.grid.size());
                helper.c(color);
                adapters.add(new GridBlockAdapter(getActivity(), helper, item.grid));
            }
        }

        layoutManager = new VirtualLayoutManager(getActivity());
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, false);

        mHomeRecycler.setLayoutManager(layoutManager);

        delegateAdapter.b(adapters);
        mHomeRecycler.setAdapter(delegateAdapter);
        // The list background uses the same bg_window color as the block helpers.
        mHomeRecycler.setBackgroundColor(color);
    }

    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A non-empty list shows the strip, its divider and the expand toggle, and hides the toolbar
     * divider; a null or empty list does the reverse. Each call sets a new toggle listener that
     * captures this response, so expanding uses the list from the latest render.
     */
    private void renderNavBars(final List<HomeAllInfo.NavBar> response) {
        this.navBars = response;
        LinearLayoutManager manager;
        if (response != null && response.size() > 0) {
            getRootLayout().findViewById(R.id.toolbar_divider).setVisibility(View.GONE);
            NavBarAdapter2 adapter = new NavBarAdapter2(response, storeCode);
            manager = new LinearLayoutManager(getActivity());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mBannerTypeRecycler.b(itemSpacing);
            mBannerTypeRecycler.a(itemSpacing);
            mBannerTypeRecycler.setLayoutManager(manager);
            mBannerTypeRecycler.setAdapter(adapter);
            mTabDivider.setVisibility(View.VISIBLE);
            mTabLayout.setVisibility(View.VISIBLE);
            mTabSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleAllChannels(response);
                }
            });
        } else {
            mTabDivider.setVisibility(View.GONE);
            getRootLayout().findViewById(R.id.toolbar_divider).setVisibility(View.VISIBLE);
            mTabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Listeners read storeCode when clicked, not when bound, so each click uses the value from the
     * latest successful load.
     */
    private void bindActionBar(final View view) {
        if (view != null) {
            selectMallView = (TextView) view.findViewById(R.id.actionbar_home_select_mall);
            ImageView qrcode = (ImageView) view.findViewById(R.id.actionbar_home_qrcode);
            ImageView empty = (ImageView) view.findViewById(R.id.actionbar_home_search);
            ImageView selectMall = (ImageView) view.findViewById(R.id.actionbar_select_mall);
            selectMallView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening the mall picker also collapses the channel list if it is expanded.
                    startActivity(SelectMallActivity.newIntent(getActivity(), ""));
                    if (allChannelsShown) {
                        toggleAllChannels(navBars);
                    }
                }
            });

            selectMall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!"produce".equals("produce")) {
                        startActivity(FloorCategoryActivity.createIntent(getActivity(), storeCode));
                    }
                }
            });

            empty.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!"produce".equals("produce")) {
                        Banner banner = new Banner();
                        banner.content_type = "V";
                        banner.content = "10202";
                        ActivityUtil.openBanner(getActivity(), banner, storeCode);
                    }
                    return true;
                }
            });

            qrcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Camera permission is checked only when CheckUtil.needsRuntimePermission()
                    // returns true; otherwise the scanner opens directly. If permission is
                    // missing, it is requested with code 1, which onRequestPermissionsResult
                    // handles.
                    if (CheckUtil.needsRuntimePermission()) {
                        if (ContextCompat.checkSelfPermission(getActivity(),
                                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                            startActivity(MipcaActivityCapture.createIntent(getActivity(), storeCode));
                        } else {
                            requestCameraPermission();
                        }
                    } else {
                        startActivity(MipcaActivityCapture.createIntent(getActivity(), storeCode));
                    }
                }
            });

            empty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Search receives the shared searchWords under "words" and storeCode under
                    // "extra_sc".
                    Intent intent = new Intent(getActivity(), MarketSearchActivity.class);
                    intent.putStringArrayListExtra("words", searchWords);
                    intent.putExtra("extra_sc", storeCode);
                    startActivity(intent);
                }
            });

            view.setFocusable(true);
            // Touches that reach the bar's root view are consumed here, so they do not pass to
            // views beneath the bar.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    private void showSelectedMall() {
        String mallName = MyApplication.mallName;
        if (!TextUtils.isEmpty(mallName)) {
            // Names longer than 6 characters become their first 5 plus "...", so "ABCDEFG" shows
            // as "ABCDE..." and a 6-character name stays whole. An empty or null name leaves the
            // previous text.
            if (mallName.length() > 6) {
                mallName = mallName.substring(0, 5) + "...";
            }
            selectMallView.setText(mallName);
        }
    }

    /**
     * Requests only if permission is still not granted; request code 1 must match the case in
     * onRequestPermissionsResult.
     */
    private void requestCameraPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void bindViews(final View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    protected void initData() {
        // Automatic refresh is off, so content loads only from the direct call below and from
        // pull-to-refresh.
        mHomeRefresh.setAutoRefresh(false);
        mHomeRefresh.setXRefreshViewListener(new XRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh(boolean pullToRefresh) {
                loadData();
            }
        });
        loadData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // An empty grantResults counts as a denial: a toast is shown and the app's
                // settings page is opened.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivity(MipcaActivityCapture.createIntent(getActivity(), storeCode));
                } else {
                    ToastUtil.show("请在APP设置页面打开相应权限");
                    ActivityUtil.openAppSettings(getActivity(), "com.almera.jianmate");
                }
                break;
        }
    }

    @Override
    protected void initActionBar(final View view) {
        bindActionBar(view);
    }

    /**
     * Setting firstLoad back to true lets the next success that runs after this line pass module
     * names and the community tab to MainActivity again.
     */
    public void refresh() {
        showLoading();
        loadData();
        firstLoad = true;
    }

    @Override
    public void loadData() {
        // The mall name in the action bar is refreshed from MyApplication.mallName before the
        // request is sent.
        showSelectedMall();
        ApiCallback<HomeAllInfo> callback = new ApiCallback<HomeAllInfo>(getActivity()) {
            @Override
            public void onSuccess(HomeAllInfo response) {
                // stopRefresh runs on both success and failure, so the pull-to-refresh indicator
                // is stopped either way.
                mHomeRefresh.stopRefresh();
                showContent();
                if (response != null) {
                    storeCode = response.sc;
                    searchWords = response.search;
                    // storeCode is stored first because renderNavBars passes it to NavBarAdapter2.
                    renderNavBars(response.nav_bar);
                    renderHome(response);
                    // Splash, web page and module-name handling apply only when the host is
                    // MainActivity.
                    if (getActivity() instanceof MainActivity) {
                        searchWords = response.search;
                        if (response.splash_screen != null) {
                            MyApplication.prefs.setSplash(response.splash_screen.content_type,
                                    response.splash_screen.content, response.splash_screen.pic);
                        }
                        // A non-empty webpage with webpage_fullscreen "1" loads inside
                        // MainActivity; with any other flag value it opens in InfoActivity, and
                        // the flag is passed along.
                        if (CheckUtil.isNotEmpty(response.webpage) && "1".equals(response.webpage_fullscreen)) {
                            ((MainActivity) getActivity()).setWebUrl(response.webpage);
                        } else if (CheckUtil.isNotEmpty(response.webpage)) {
                            startActivity(InfoActivity.createIntent(
                                    getActivity(), response.webpage_fullscreen,
                                    "", response.webpage, true, ""));
                        }
                        // Module names and the community tab are passed on only while firstLoad is
                        // true, so pull-to-refresh does not resend them.
                        if (response.module_name != null && getActivity() != null && firstLoad) {
                            ((MainActivity) getActivity()).setModuleNames(response.module_name);
                            ((MainActivity) getActivity()).updateCommunityTab(response.community);
                            firstLoad = false;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                showError();
                mHomeRefresh.stopRefresh();
                super.onFailure(e);
            }
        };
        final ApiRequest<HomeAllInfo> request = new ApiRequest<>(callback);
        // The request uses AppConfig.mallId, not storeCode, and the returned subscription is
        // registered through addSubscription.
        addSubscription(ApiClient.getInstance().getHomeInfo(request, AppConfig.mallId));
    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected int getActionBarLayoutId() {
        return R.layout.actionbar_home;
    }

    /**
     * Each call flips allChannelsShown, updates the arrow, and lets MainActivity show or hide its
     * full channel layout with banners. The horizontal strip is hidden while the list is expanded,
     * and two calls return to the starting state.
     */
    public void toggleAllChannels(List<HomeAllInfo.NavBar> banners) {
        allChannelsShown = !allChannelsShown;
        AnimUtil.toggleArrow(mTabSwitch, allChannelsShown);
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).toggleTypeLayoutWithNavBars(allChannelsShown, mBannerAllChannel, banners);
        }
        if (allChannelsShown) {
            mBannerTypeRecycler.setVisibility(View.GONE);
        } else {
            mBannerTypeRecycler.setVisibility(View.VISIBLE);
        }
    }
}
