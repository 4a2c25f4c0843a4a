/*
 * Main screen that hosts five tab fragments in a pager with swiping turned off, plus a tab bar, an
 * overlay WebView and a category or channel panel that slides open. onCreate binds the views and
 * reads the launching intent. The intent's type code may open a detail screen, and its "sc" value
 * is passed to nearly every screen and request started here. onCreate then builds the fragments
 * and the pager adapter and starts a version check. Fragments call the public methods to retitle
 * tabs, load the overlay URL and open or close the panel. The annotated handlers take events that
 * close the activity, refresh tabs, hide the overlay or jump to the first tab.
 */
package com.almera.jianmate.activity;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.b.b.h;
import com.almera.jianmate.AppConfig;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.adapter.NavBarAdapter;
import com.almera.jianmate.adapter.StageAdapter;
import com.almera.jianmate.activity.expo.ExpoDetailActivity;
import com.almera.jianmate.activity.market.GoodsDetailActivity;
import com.almera.jianmate.activity.market.HomePackageActivity;
import com.almera.jianmate.activity.market.MarketShopActivity;
import com.almera.jianmate.activity.personal.MyBookingListActivity;
import com.almera.jianmate.activity.personal.NotifyListActivity;
import com.almera.jianmate.activity.personal.ServiceCenterActivity;
import com.almera.jianmate.activity.shopcar.BillDetailActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.event.CloseEvent;
import com.almera.jianmate.event.CloseRedEvent;
import com.almera.jianmate.event.CloseTabsEvent;
import com.almera.jianmate.event.EventBus;
import com.almera.jianmate.event.RefreshEvent4;
import com.almera.jianmate.component.decoration.GridSpacingDecoration;
import com.almera.jianmate.component.HomeViewPager;
import com.almera.jianmate.component.JanWebViewClient;
import com.almera.jianmate.component.TabBarLayout;
import com.almera.jianmate.fragment.CartFragment;
import com.almera.jianmate.fragment.DesignerFragment;
import com.almera.jianmate.fragment.ExpoFragment;
import com.almera.jianmate.fragment.HomeFragment;
import com.almera.jianmate.fragment.ProfileFragment;
import com.almera.jianmate.model.response.UserAgent;
import com.almera.jianmate.model.market.HomeAllInfo;
import com.almera.jianmate.model.response.market.MarketModuleItem;
import com.almera.jianmate.model.response.user.Version;
import com.almera.jianmate.service.UpdateService;
import com.almera.jianmate.util.ActivityUtil;
import com.almera.jianmate.util.AnimUtil;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DensityUtil;
import com.almera.jianmate.util.PrefUtil;
import com.almera.jianmate.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    private TabBarLayout tabBar;
    /**
     * The array length sets the pager's offscreen limit, so it must match the number of fragments.
     * Tab positions follow this order: 0 home, 1 activity/expo, 2 designer, 3 cart, 4 profile.
     */
    private String[] tabTitles = {"首页", "活动", "设计师", "购物车", "我"};

    private HomeFragment homeFragment;
    private ExpoFragment expoFragment;
    private DesignerFragment designerFragment;
    private CartFragment cartFragment;
    private ProfileFragment profileFragment;
    /**
     * Filled by the TabPagerAdapter constructor. showLoading creates that adapter once in
     * onCreate, so the list then holds five fragments.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private WebView homeWebView;
    /**
     * Base URL for the overlay WebView. loadWebView appends query parameters to it in place.
     */
    private String url;
    /**
     * The "extra_sc" value from the launching intent, normalized to "" when absent. It is
     * forwarded to child fragments, launched activities, the version request and the WebView URL.
     */
    private String extraSc2;
    private HomeViewPager homePager;
    private View typeLayout;
    private View typeLayoutBg;
    /**
     * Value of the "main" extra. It picks tab 0 (true) or tab 1 (false) when the expo ticket is
     * "updata".
     */
    private boolean mainFlag;
    private RecyclerView typeRecycler;
    /**
     * Nav bars saved by toggleTypeLayoutWithNavBars. The panel click, back press and home-tab item
     * click read them later, so they must be set before the home panel is used.
     */
    private List<HomeAllInfo.NavBar> navBars;

    public static Intent fixInputMethodLeak(Context context) {
        return new IntentBuilder.Builder().setClass(context, MainActivity.class).build();
    }

    public static Intent newIntentWithSc(Context context, String sc) {
        return new IntentBuilder.Builder().setClass(context, MainActivity.class).putExtra("extra_sc", sc).build();
    }

    /**
     * The type code selects the screen that handleIntent opens, and id is passed to that screen.
     */
    public static Intent newIntentWithTypeIdSc(Context context, String type, String id, String sc) {
        return new IntentBuilder.Builder().setClass(context, MainActivity.class).putExtra("type", type).putExtra("id", id).putExtra("extra_sc", sc).build();
    }

    /**
     * The boolean travels as the "main" extra, which handleIntent reads into mainFlag.
     */
    public static Intent newExpoTicketIntent(Context context, String expoTicket, boolean main) {
        return new IntentBuilder.Builder().setClass(context, MainActivity.class).putExtra("expo_ticket", expoTicket).putExtra("main", Boolean.valueOf(main)).build();
    }

    /**
     * Routes deep-link extras: the "type" code picks a detail activity that opens on top of this
     * one, and an "updata" expo ticket selects a tab. Runs from onCreate before showLoading and
     * again from onNewIntent.
     */
    private void handleIntent(Intent intent) {

        if (intent != null) {
            String type = intent.getStringExtra("type");
            String id = intent.getStringExtra("id");
            String expoTicket = intent.getStringExtra("expo_ticket");
            extraSc2 = intent.getStringExtra("extra_sc");
            mainFlag = intent.getBooleanExtra("main", false);
            // Normalizing to "" means later string concatenations such as "&sc=" never receive
            // null.
            if (CheckUtil.isEmpty(extraSc2)) {
                extraSc2 = "";
            }
            // Type codes not listed below start nothing, and the activity just shows its tabs.
            if (CheckUtil.isNotEmpty(type)) {
                switch (type) {
                    case "I":
                        startActivity(GoodsDetailActivity.newIntent(appContext, id, extraSc2));
                        break;
                    case "S":
                        startActivity(MarketShopActivity.newIntent(appContext, id, extraSc2));
                        break;
                    case "E":
                        startActivity(ExpoDetailActivity.createIntent(appContext, id, extraSc2));
                        break;
                    case "W":
                        startActivity(InfoActivity.createIntent(appContext, id, extraSc2));
                        break;
                    case "M":
                        Intent notifyIntent = NotifyListActivity.newIntent(appContext, true, extraSc2);
                        startIntent(notifyIntent);
                        break;
                    case "C":
                        Intent serviceIntent = ServiceCenterActivity.createIntent(appContext, id, extraSc2);
                        startIntent(serviceIntent);
                        break;
                    case "O":
                        startActivity(BillDetailActivity.createIntentByOrderIdAndType(appContext, id, "F", extraSc2));
                        break;
                    case "U":
                        startActivity(InfoActivity.createIntent(appContext, id, extraSc2));
                        break;
                    case "R":
                        // Logged-out users get an empty sessid. With id "12" the URL ends in
                        // "&return_id=12" after the mall id.
                        String url = getString(R.string.host_url) + "/returnreplace/return_result.php?sessid=" + (MyApplication.getLoginInfo() != null ? MyApplication.getLoginInfo().session : "") + "&mall_id=" + MyApplication.mallId + "&return_id=" + id;
                        startActivity(InfoActivity.createUrlIntent(appContext, "退换货", url, extraSc2));
                        break;
                    case "K":
                        // The id must be numeric here, or Integer.valueOf throws
                        // NumberFormatException.
                        startActivity(MyBookingListActivity.newIntent(appContext, Integer.valueOf(id), extraSc2));
                        break;
                    case "G":
                        startActivity(StageActivity.newIntent(appContext, id, extraSc2));
                        break;
                    case "A":
                        startActivity(HomePackageActivity.newFreeIntent(appContext, id, extraSc2));
                        break;
                    case "X":
                        startActivity(HomePackageActivity.newFreePackageIntent(appContext, id, extraSc2));
                        break;
                    case "J":
                        startActivity(HomePackageActivity.newSalesIntent(appContext, id, extraSc2));
                        break;

                }

            }
            // From onCreate this runs before the pager has an adapter, so onCreate applies the
            // same tab choice again after showLoading. From onNewIntent the adapter already
            // exists.
            if ("updata".equals(expoTicket)) {
                if (mainFlag) {
                    homePager.setCurrentItem(0, false);
                } else {
                    homePager.setCurrentItem(1, false);
                }
            }
        }
    }

    /**
     * Builds the five tab fragments and attaches them to the pager and tab bar. extraSc2 must
     * already be set by handleIntent, because the designer and cart fragments receive it here.
     */
    private void showLoading() {
        homeFragment = HomeFragment.newInstance();
        expoFragment = ExpoFragment.newInstance();
        designerFragment = DesignerFragment.newInstance(extraSc2);
        cartFragment = CartFragment.newInstance(false, extraSc2);
        Bundle b = new Bundle();
        b.putBoolean("show_tab", true);
        cartFragment.setArguments(b);
        profileFragment = ProfileFragment.newInstance();
        // A limit equal to the tab count keeps every tab's fragment alive once created, rather
        // than destroying distant pages as the user switches tabs.
        homePager.setOffscreenPageLimit(tabTitles.length);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        homePager.setAdapter(adapter);
        tabBar.setViewPager(homePager);
        homePager.setCurrentItem(0, false);
    }


    @Override
    protected void onRefresh2() {

    }

    /**
     * Pager adapter over the shared fragments list. It adds the five fragments in tab order when
     * constructed, so showLoading must create them first.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        TabPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments.add(homeFragment);
            fragments.add(expoFragment);
            fragments.add(designerFragment);
            fragments.add(cartFragment);
            fragments.add(profileFragment);
        }


        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * The id comes from the fragment instance's hashCode. FragmentPagerAdapter tags attached
         * fragments by item id, so a new instance at a position gets a new tag instead of reusing
         * the old one.
         */
        @Override
        public long getItemId(int position) {
            // …真正更新fragment的关键!!!!!!!!!!!
            return fragments.get(position).hashCode();
        }
    }

    /**
     * Adds query parameters to url and sets up the overlay WebView. Example: "a.php" with mall 7,
     * no login and sc "x" becomes "a.php?mall_id=7&sessid=&sc=x". Settings and loading run even
     * when url is empty.
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void loadWebView() {
        if (CheckUtil.isNotEmpty(url)) {
            if (url.contains("?")) {
                url = url + "&mall_id=" + MyApplication.mallId;
            } else {
                url = url + "?mall_id=" + MyApplication.mallId;
            }
            if (MyApplication.getLoginInfo() != null) {
                // The sessid parameter always follows with "&", because mall_id has already
                // started the query with "?" or extended it with "&".
                url = url + "&sessid=" + MyApplication.getLoginInfo().session;
            } else {
                url = url + "&sessid=";
            }
            url = url + "&sc=" + extraSc2;
            homeWebView.setVisibility(View.VISIBLE);

        }
        WebSettings webSettings = homeWebView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUserAgentString(UserAgent.getInstance().getString());
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        homeWebView.requestFocus();
        homeWebView.requestFocusFromTouch();
        homeWebView.setWebChromeClient(new FileChooserChromeClient());
        // A color value of 0 is fully transparent, so the page background shows whatever lies
        // beneath the WebView.
        homeWebView.setBackgroundColor(0); // 设置背景色
        homeWebView.loadUrl(url);
        homeWebView.setWebViewClient(new JanWebViewClient(MainActivity.this, extraSc2, null, "mainType"));
    }

    /**
     * Holds the file-chooser callback that FileChooserChromeClient receives from the WebView.
     */
    private ValueCallback<Uri[]> fileChooserCallback;

    private class FileChooserChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        /**
         * Returning true tells the WebView that the app takes over the chooser request, and the
         * callback is stored in fileChooserCallback.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            fileChooserCallback = filePathCallback;
            return true;
        }

    }

    /**
     * Asks the API for the latest version and shows the update dialog when its number exceeds this
     * build. The request is registered with requestManager from the base activity.
     */
    private void checkUpdate() {
        ApiCallback<Version> callback = new ApiCallback<Version>(this) {
            @Override
            public void onSuccess(Version version) {
                // The version is compared as an integer. For example, "42" against a version code
                // of 41 opens the dialog, passing the download URL and the force flag.
                if (CheckUtil.isNotEmpty(version.version)) {
                    if (Integer.parseInt(version.version) > MyApplication.getVersionCode()) {
                        UpdateService.showUpdateDialog(MainActivity.this.appContext, version.url, version.force);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        };
        ApiRequest<Version> request = new ApiRequest<>(callback);
        ApiClient.getInstance().getVersion(request, extraSc2);
        requestManager.add(request);
    }

    /**
     * Despite its name, this only refreshes the badge on tab 3 (cart) from MyApplication.cartNum.
     * onResume calls it on every resume.
     */
    public void requestStoragePermissions() {
        tabBar.setBadgeCount(3, MyApplication.cartNum);
    }

    /**
     * Content type "N" loads content, "G" loads a group and "D" shows the default view. Any other
     * non-empty type only retitles the tab. The tab is retitled with c.name only while the
     * designer fragment is added; with no community data it falls back to the default title and
     * icon.
     */
    public void updateCommunityTab(HomeAllInfo.Community c) {
        if (c != null && CheckUtil.isNotEmpty(c.content_type)) {
            if (designerFragment != null && designerFragment.isAdded()) {
                if ("N".equals(c.content_type)) {
                    designerFragment.loadContent(c.content);
                } else if ("G".equals(c.content_type)) {
                    designerFragment.loadGroup(c.content);
                } else if ("D".equals(c.content_type)) {
                    designerFragment.showDefault();
                }
                tabBar.setTabItem(2, c.name, R.drawable.bg_tab_category);
            }
        } else {
            tabBar.setTabItem(2, "设计师", R.drawable.bg_tab_moments);
        }
    }

    /**
     * Uses the expo name from the module item as tab 1's title and saves it under "expoFile".
     * Otherwise it writes the fallback title to both the tab and the preference.
     */
    public void updateExpoTab(MarketModuleItem m) {
        if (m != null && CheckUtil.isNotEmpty(m.expo) && expoFragment != null && expoFragment.isAdded()) {
            tabBar.setTabItem(1, m.expo, R.drawable.bg_tab_expo);
            expoFragment.setExpoName(m.expo);
            PrefUtil.putString("expoFile", m.expo);
        } else {
            tabBar.setTabItem(1, "活动", R.drawable.bg_tab_expo);
            PrefUtil.putString("expoFile", "活动");
        }
    }

    /**
     * Opens or closes the category panel for the designer tab. It sizes the grid from the category
     * count, rebuilds its adapter, and animates the height between 0 and the computed value.
     */
    public void toggleTypeLayout(boolean isShow, TextView toggleView) {
        // Cell height is one of four columns (screen width minus 60 dp, divided by 4) scaled by
        // 84/225. Integer division runs left to right: a 720 px screen at density 2 gives 600/4 =
        // 150, then 150*84/225 = 56.
        int bannerHeight = (DensityUtil.getScreenWidth() - DensityUtil.dp2px(60)) / 4 * 84 / 225;
        // Rows are count / 4 rounded up. For 6 categories that is 2 rows, giving 84*2 + 3*45 + 6 = 309 px
        // at density 3: row heights, 15 dp gaps above, between and below the rows, plus 2 dp.
        int bannerTypeHeight = (designerFragment.getCategoryFragment().getCategories().size() + 3) / 4;
        bannerTypeHeight = bannerHeight * bannerTypeHeight + (bannerTypeHeight + 1) * DensityUtil.dp2px(15) + DensityUtil.dp2px(2);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerTypeHeight);
        typeRecycler.setLayoutParams(lp);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        typeRecycler.setLayoutManager(layoutManager);
        StageAdapter adapter = new StageAdapter(designerFragment.getCategoryFragment().getCategories());
        typeRecycler.setAdapter(adapter);
        // Opening makes the panel visible before the height grows from 0. Closing hides it only in
        // onAnimationEnd, so the shrink stays visible while it runs.
        if (isShow) {
            typeLayout.setVisibility(View.VISIBLE);
            typeLayoutBg.setBackgroundColor(getResources().getColor(R.color.coupon_cancel_sel));
            toggleView.setVisibility(View.VISIBLE);
            AnimUtil.animateHeight(typeRecycler, 0, bannerTypeHeight, new LinearInterpolator());
        } else {
            toggleView.setVisibility(View.GONE);
            typeLayoutBg.setBackgroundColor(0);
            AnimUtil.animateHeight(typeRecycler, bannerTypeHeight, 0, new LinearInterpolator())
                    .addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    typeLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
        // A View keeps only one click listener. This replaces the home-channel listener set in
        // onCreate, and toggleTypeLayoutWithNavBars restores it.
        typeLayoutBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                designerFragment.getCategoryFragment().toggleCategories();
            }
        });

    }

    /**
     * Home-tab version of toggleTypeLayout. It sizes and fills the grid from the given nav bars
     * and stores them in this.navBars for later clicks and back presses.
     */
    public void toggleTypeLayoutWithNavBars(boolean isShow, TextView toggleView, List<HomeAllInfo.NavBar> navBars) {
        this.navBars = navBars;
        int bannerHeight = (DensityUtil.getScreenWidth() - DensityUtil.dp2px(60)) / 4 * 84 / 225;
        // Rows are the number of nav bars divided by four, rounded up.
        int bannerTypeHeight = (navBars.size() + 3) / 4;
        // Nine nav bars give (9+3)/4 = 3 rows. With 84 px cells at density 3 that is 84*3 + 4*45 +
        // 6 = 438 px.
        bannerTypeHeight = bannerHeight * bannerTypeHeight + (bannerTypeHeight + 1) * DensityUtil.dp2px(15) + DensityUtil.dp2px(2);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerTypeHeight);
        typeRecycler.setLayoutParams(lp);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        typeRecycler.setLayoutManager(layoutManager);
        NavBarAdapter adapter = new NavBarAdapter(navBars);
        typeRecycler.setAdapter(adapter);
        if (isShow) {
            typeLayout.setVisibility(View.VISIBLE);
            typeLayoutBg.setBackgroundColor(getResources().getColor(R.color.coupon_cancel_sel));
            toggleView.setVisibility(View.VISIBLE);
            AnimUtil.animateHeight(typeRecycler, 0, bannerTypeHeight, new LinearInterpolator());
        } else {
            toggleView.setVisibility(View.GONE);
            typeLayoutBg.setBackgroundColor(0);
            AnimUtil.animateHeight(typeRecycler, bannerTypeHeight, 0, new LinearInterpolator())
                    .addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    typeLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
        // Restores the home-channel behavior that toggleTypeLayout replaces with the
        // designer-category toggle.
        typeLayoutBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                homeFragment.toggleAllChannels(MainActivity.this.navBars);
            }
        });

    }


    /**
     * Finishes the activity for a triggered CloseEvent. Null or untriggered events are ignored, as
     * in every handler here.
     */
    @h
    public void close(CloseEvent t) {
        if (t != null && t.isTriggered()) {
            finish();
        }
    }

    /**
     * Reloads the home and expo tabs, each only if its fragment is currently added.
     */
    @h
    public void close(CloseTabsEvent t) {
        if (t != null && t.isTriggered()) {
            if (homeFragment != null && homeFragment.isAdded()) {
                homeFragment.refresh();
            }
            if (expoFragment != null && expoFragment.isAdded()) {
                expoFragment.refresh(true);
            }
        }
    }

    /**
     * Hides the overlay WebView that loadWebView made visible.
     */
    @h
    public void closeRed(CloseRedEvent t) {
        if (t != null && t.isTriggered()) {
            homeWebView.setVisibility(View.GONE);

        }
    }

    /**
     * Entry point for fragments to show a page in the overlay. Storing the bare URL first means
     * each call appends the parameters to a fresh base.
     */
    public void setWebUrl(String url) {
        this.url = url;
        loadWebView();
    }

    /**
     * Only RESULT_OK results are forwarded, and only to the profile fragment while it is added.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (profileFragment != null && profileFragment.isAdded()) {
                profileFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While the panel is open, back closes it through the current tab's fragment instead of
        // counting toward exit.
        if (typeLayout.getVisibility() == View.VISIBLE) {
            if (homePager.getCurrentItem() == 2) {
                designerFragment.getCategoryFragment().toggleCategories();
            } else {
                homeFragment.toggleAllChannels(navBars);
            }
        } else {
            // lastBackPressTime starts at 0, so the first press always shows the toast. A second
            // press within 2000 ms saves the cart count and finishes.
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastBackPressTime > 2 * 1000) {
                ToastUtil.show("再按一次，退出应用");
                lastBackPressTime = currentTime;
            } else {
                MyApplication.appData.setCarNum(MyApplication.cartNum);
                finish();
            }
        }
    }

    /**
     * Time of the last back press that showed the exit toast, in epoch milliseconds.
     */
    long lastBackPressTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        EventBus.getInstance().register(this);
        // The pager must be bound before handleIntent, which may call setCurrentItem on it.
        homePager = (HomeViewPager) findViewById(R.id.home_view_pager);
        handleIntent(getIntent());
        homeWebView = (WebView) findViewById(R.id.home_webview);
        tabBar = (TabBarLayout) findViewById(R.id.home_tab);
        typeRecycler = (RecyclerView) findViewById(R.id.main_banner_type_recycler);
        typeLayout = findViewById(R.id.type_layout);
        typeLayoutBg = findViewById(R.id.main_type_layout_bg);
        // Tabs change only through the tab bar, because swiping is turned off.
        homePager.setPagingEnabled(false);
        showLoading();
        if ("updata".equals(getIntent().getStringExtra("expo_ticket"))) {
            homePager.setCurrentItem(mainFlag ? 0 : 1, false);
        }

        // Runs after handleIntent, so the request carries the intent's sc value.
        checkUpdate();

        typeRecycler.addItemDecoration(new GridSpacingDecoration(DensityUtil.dip2px(7.5f), DensityUtil.dp2px(5)));
        typeRecycler.addOnItemTouchListener(new com.chad.library.a.a.b.a() {
            @Override
            public void e(com.chad.library.a.a.a_2 adapter, View view, int position) {
                // The position indexes navBars on the home tab (0) and the category list on the
                // designer tab (2). A tap on any other tab does nothing.
                if (homeFragment != null && homeFragment.isAdded() && homePager.getCurrentItem() == 0) {
                    // Opens the tapped nav bar's content as a "G" target, then closes the panel
                    // through the home fragment.
                    ActivityUtil.startTarget(MainActivity.this, ActivityUtil.createTarget("G", navBars.get(position).content), extraSc2);
                    homeFragment.toggleAllChannels(navBars);
                } else if (designerFragment.getCategoryFragment() != null && designerFragment.getCategoryFragment().isAdded() && homePager.getCurrentItem() == 2) {
                    designerFragment.getCategoryFragment().selectCategory(position);
                    designerFragment.getCategoryFragment().toggleCategories();
                }
            }
        });
        // Default panel-background tap for the home tab. The two toggle methods replace this
        // listener with their own whenever the panel is laid out.
        typeLayoutBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                homeFragment.toggleAllChannels(navBars);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop reaching this activity after it
        // is destroyed.
        EventBus.getInstance().unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // AppConfig.reset runs before the new extras are handled. Because the pager is already
        // built, an "updata" ticket switches tabs directly here.
        AppConfig.reset();
        handleIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        requestStoragePermissions();


    }


    /**
     * Returns to the home tab, without a page animation, on a triggered RefreshEvent4.
     */
    @h
    public void refresh(RefreshEvent4 t) {
        if (t != null && t.isTriggered()) {
            homePager.setCurrentItem(0, false);
        }
    }
}
