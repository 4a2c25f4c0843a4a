/*
 * Hosts the app's main screen: a bottom tab bar over a non-swipeable pager of fragments, plus a
 * shared overlay navigation grid, a lazily inflated web view and, in debug builds, a host
 * switcher. Start-up registers two broadcast receivers and the event bus and checks the app
 * version. It then builds default tabs with applyBottomNav(null) and requests the server's
 * bottom-nav config, whose result calls applyBottomNav again to rebuild the fragment list and tab
 * icons. Intents arriving at launch or through onNewIntent are routed by their "type" extra to
 * other screens or tabs. Fragments open the navGrid panel through showMainBanner or
 * showStageBanner, and taps on its items or its mask hand control back to the fragment that owns
 * the current tab.
 */
package com.almera.jianmate.view.activity;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.almera.jianmate.AppConstants;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.ApiHeaderInterceptor;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.eventbus.ChangeTabEB;
import com.almera.jianmate.model.eventbus.CloseMainHongbaoEB;
import com.almera.jianmate.model.eventbus.CloseWebViewPackageEB;
import com.almera.jianmate.model.eventbus.FinishPayActivityEB;
import com.almera.jianmate.model.eventbus.RefreshGoodsHomeEB;
import com.almera.jianmate.model.eventbus.RefreshRechargeEB;
import com.almera.jianmate.model.eventbus.network.OnNetWorkConnectedEB;
import com.almera.jianmate.model.eventbus.network.OnNetWorkDisconnectEB;
import com.almera.jianmate.model.response.UserAgent;
import com.almera.jianmate.model.response.market.BottomNav;
import com.almera.jianmate.model.response.market.GoodsHomeAllInfo;
import com.almera.jianmate.model.response.user.Version;
import com.almera.jianmate.util.AnimUtil;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.util.screen.StatusBarUtil;
import com.almera.jianmate.view.activity.market.GoodsDetailActivity;
import com.almera.jianmate.view.activity.market.GoodsPackageActivity;
import com.almera.jianmate.view.activity.market.MarketShopActivity;
import com.almera.jianmate.view.activity.personal.NotifyListActivity;
import com.almera.jianmate.view.activity.personal.ServiceCenterActivity;
import com.almera.jianmate.view.activity.shopcar.BillDetailActivity;
import com.almera.jianmate.view.adapter.MainBannerTypeAdapter;
import com.almera.jianmate.view.adapter.StageBannerTypeAdapter;
import com.almera.jianmate.view.component.ActivityWebViewClient;
import com.almera.jianmate.view.component.DragFloatButton;
import com.almera.jianmate.view.component.HomeViewPager;
import com.almera.jianmate.view.component.TabBarLayout;
import com.almera.jianmate.view.component.decoration.GridDecoration;
import com.almera.jianmate.view.component.dialog.UpdateDialog;
import com.almera.jianmate.view.fragment.CarFragment;
import com.almera.jianmate.view.fragment.DecorationCaseFragment;
import com.almera.jianmate.view.fragment.DecorationHomeFragment;
import com.almera.jianmate.view.fragment.FindFragment;
import com.almera.jianmate.view.fragment.GoodsHomeFragment;
import com.almera.jianmate.view.fragment.MomentsFragment;
import com.almera.jianmate.view.fragment.MyFragment;
import com.almera.jianmate.view.fragment.StageFragment;
import com.almera.jianmate.view.fragment.TempFragment;
import com.almera.jianmate.view.fragment.find.FindDecorationFragment;
import com.almera.jianmate.view.fragment.infoFragment.WebFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity {
    /**
     * Action the tab receiver listens for in initView; it holds the same string as
     * ACTION_SWITCH_TAB, so a broadcast built with either constant reaches IndexSwitchReceiver.
     */
    public static String TAB_ACTION = "tabBar";
    /** Broadcast action of the tab switch receiver; extra "index" is the tab to show. */
    public static final String ACTION_SWITCH_TAB = "tabBar";

    /**
     * Inflated by loadWebPage the first time a non-empty url is loaded. A ViewStub inflates only
     * once, so a later inflate throws, the catch there absorbs it, and the existing webView field
     * is reused.
     */
    private ViewStub webViewStub;
    private WebView webView;
    private TabBarLayout tabBar;
    private HomeViewPager viewPager;
    private HomePagerAdapter pagerAdapter;
    private IndexSwitchReceiver tabReceiver;
    /**
     * Holds the latest callback WebView passed to FileChooserChromeClient.onShowFileChooser.
     */
    private ValueCallback<Uri[]> filePathCallback;

    // Fragment 引用缓存
    private GoodsHomeFragment goodsHomeFragment;
    /**
     * openFindTab acts on this fragment only while it is still in fragments, because the server
     * config can replace slot 1.
     */
    private FindFragment findFragment;
    private CarFragment carFragment;
    private MyFragment myFragment;
    /**
     * Carries the web and stage fragments registered in setupTabs; back presses, activity results
     * and the stage nav panel reach those fragments through it.
     */
    private TempFragment tempFragment;

    /**
     * Read from the "extra_sc" extra in routeIntent and set to "" when absent. It is passed to the
     * fragments and activities started here and appended to web URLs.
     */
    private String sourceCode;
    /**
     * Read from the "main" extra; when the ticket is "updata", routeIntent opens tab 0 if it is
     * true and tab 1 otherwise.
     */
    private boolean fromMain;
    /**
     * Page list shared with HomePagerAdapter. applyBottomNav replaces it on each config: slots 0
     * to 3 hold the defaults or server overrides, and MyFragment is appended last.
     */
    private List<Fragment> fragments = new ArrayList<>(5);
    private String url;

    /**
     * Set in setupTabs to true only when the original goods home fragment still sits at page 0.
     */
    public static boolean atHomeTab = true; // 判断是否在首页tab

    /**
     * Parallel to hostLabels: entry i of the debug dialog sets hosts[i] as the API host.
     */
    private String[] hosts = {"app.dev.shop.example", "app_product.dev.shop.example", "app.shop.example"};
    private String[] hostLabels = {"测试", "预发", "生产"};

    /**
     * Filled in initData with the connectivity action and "action_finish_pay_activity" before
     * networkReceiver is registered.
     */
    private IntentFilter connectionFilter = new IntentFilter();

    /**
     * One flag per position. setupTabs sets a flag for each server-configured tab, and
     * instantiateItem then swaps the restored fragment for the list's fragment once and clears the
     * flag. Positions wrap modulo 4, so page 4 shares flag 0.
     */
    private boolean[] tabLoaded = new boolean[]{false, false, false, false}; //true为未attach

    private RecyclerView navGrid; // 导航条
    private View headerView; // 导航条对应的header
    private View maskView; // 导航条对应的蒙层
    /**
     * Set by showMainBanner; the grid click handler indexes it by the tapped position, so it must
     * match the adapter last installed by showMainBanner.
     */
    private List<GoodsHomeAllInfo.NavBar> navBarList; // 首页导航条rv数据
    /**
     * Turns the system connectivity broadcast and the finish-pay broadcast into event bus events,
     * so subscribers need no receivers of their own.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                    // Connectivity is re-checked at receive time rather than read from the
                    // intent's extras.
                    if (AppHelper.isNetworkAvailable(context)) {
                        EventBus.getDefault().post(new OnNetWorkConnectedEB(true));
                    } else {
                        EventBus.getDefault().post(new OnNetWorkDisconnectEB(true));
                    }
                } else if ("action_finish_pay_activity".equals(intent.getAction())) {
                    EventBus.getDefault().post(new FinishPayActivityEB(true));
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void reload() {
        // 占位
    }

    @Override
    protected void initData() {
        // Both registrations here are undone in onDestroy.
        connectionFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        connectionFilter.addAction("action_finish_pay_activity");
        registerReceiver(networkReceiver, connectionFilter);
        // Required for the @Subscribe handlers below (tab change, recharge refresh, goods home
        // refresh and web view close) to receive events.
        EventBus.getDefault().register(this);
        checkVersion();
    }

    @Override
    protected void initView() {
        // Lets other components switch tabs by broadcasting TAB_ACTION with an int "index" extra.
        tabReceiver = new IndexSwitchReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(TAB_ACTION);
        registerReceiver(tabReceiver, filter);
        // Publishes this activity through MyApplication so other code can reach it.
        MyApplication.mainActivity = this;

        // 设置沉浸式状态栏
        StatusBarUtil.setImmersiveFullscreen(this);
        // Views are looked up before applyBottomNav, which needs tabBar and viewPager.
        webViewStub = findViewById(R.id.webViewStub);
        viewPager = findViewById(R.id.viewPager);
        tabBar = findViewById(R.id.tabBar);
        navGrid = findViewById(R.id.navGrid);
        headerView = findViewById(R.id.header);
        maskView = findViewById(R.id.maskView);
        // 禁止滑动切换页面
        viewPager.setPagingEnabled(false);
        // 先应用默认底部导航
        applyBottomNav(null);
        // 请求底部导航接口
        requestBottomNav();

        // Grid item spacing of 7.5dp and 5dp between the panel's nav cells.
        navGrid.addItemDecoration(new GridDecoration(DimenUtils.dpToPx(7.5f), DimenUtils.dpIntToPx(5)));
        // Decides which fragment owns a tapped nav cell by checking the grid's adapter type, the
        // current page and the fragment at page 0, in that order.
        navGrid.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Goods home branch: the main panel (not the stage adapter) is showing while page
                // 2 is current, or page 0 holds goods home. The tap jumps like a "G" banner, then
                // the list is handed back to the fragment, as a mask tap does.
                if (goodsHomeFragment != null && goodsHomeFragment.isAdded() && !(navGrid.getAdapter() instanceof StageBannerTypeAdapter)
                        && (viewPager.getCurrentItem() == 2 || (viewPager.getCurrentItem() == 0 && fragments.get(0) instanceof GoodsHomeFragment))) {
                    AppHelper.handleBannerJump(MainActivity.this, AppHelper.createBanner("G", navBarList.get(position).content), sourceCode);
                    goodsHomeFragment.setNavBars(navBarList);
                } else if (fragments.get(0) instanceof DecorationHomeFragment &&
                        fragments.get(0).isAdded() && viewPager.getCurrentItem() == 0) {
                    AppHelper.handleBannerJump(MainActivity.this, AppHelper.createBanner("G", navBarList.get(position).content), sourceCode);
                    ((DecorationHomeFragment) fragments.get(0)).updateNavBar(navBarList);
                } else if (tempFragment.getStageFragment() != null && tempFragment.getStageFragment().isAdded() && viewPager.getCurrentItem() == 2) {
                    tempFragment.getStageFragment().selectNav(position);
                    tempFragment.getStageFragment().closeNavPanel();
                }
            }
        });
        // A tap on the mask closes whichever panel is open. The stage adapter goes to the stage
        // fragment, page 0 goes to whichever home fragment sits there, and any other page goes to
        // goods home.
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (navGrid.getAdapter() instanceof StageBannerTypeAdapter) {
                    tempFragment.getStageFragment().closeNavPanel();
                } else if (viewPager.getCurrentItem() == 0) {
                    if (fragments.get(0) instanceof GoodsHomeFragment) {
                        goodsHomeFragment.setNavBars(navBarList);
                    } else if (fragments.get(0) instanceof DecorationHomeFragment) {
                        ((DecorationHomeFragment) fragments.get(0)).updateNavBar(navBarList);
                    }
                } else {
                    goodsHomeFragment.setNavBars(navBarList);
                }
            }
        });

        // Debug builds only: a half-transparent draggable button opens a dialog to switch the API
        // host at runtime.
        if (AppHelper.isDebugMode()) {
            DragFloatButton floatButton = findViewById(R.id.dragFloatActionButton);
            floatButton.setVisibility(View.VISIBLE);
            floatButton.setAlpha(0.5f);
            floatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Labels are copied so the "正在使用:" (in use) prefix marks only the dialog's
                    // items and never alters hostLabels itself.
                    String[] items = Arrays.copyOf(hostLabels, hostLabels.length);
                    for (int i = 0; i < hosts.length; i++) {
                        if (hosts[i].equals(ApiHeaderInterceptor.getHost())) {
                            items[i] = "正在使用:" + items[i];
                        }
                    }
                    new AlertDialog.Builder(MainActivity.this).setTitle("切换HOST")
                            .setItems(items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // which is the tapped row, and rows are in the same order as
                                    // hosts, so it indexes the matching host.
                                    ApiHeaderInterceptor.setHost(hosts[which]);
                                }
                            }).show();
                }
            });
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        routeIntent(getIntent());
    }

    // 上次按返回键的时间
    long lastBackPressTime = 0;

    // 版本更新弹框
    private void showUpdateDialog(Version version) {
        if (JsonUtil.toInt(version.version) > 2072) {
            UpdateDialog updateDialog = new UpdateDialog(MainActivity.this);
            updateDialog.setVersion(version);
            updateDialog.show();
        }
    }

    // Receiver for tab switch broadcast
    private class IndexSwitchReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int index = intent.getIntExtra("index", -1);
            if (index > -1 && viewPager != null) {
                viewPager.setCurrentItem(index, false);
            }
        }
    }

    /**
     * Starts from four defaults (goods home, find, temp, cart) and overwrites slots by each server
     * entry's index according to its content_type. MyFragment is then appended. Example: entry
     * {index 0, type "H"} puts DecorationHomeFragment at page 0 and leaves goods home out of the
     * list.
     */
    private void setupTabs(BottomNav navWrapper) {
        goodsHomeFragment = GoodsHomeFragment.newInstance();
        fragments.add(goodsHomeFragment);
        findFragment = FindFragment.newInstance();
        fragments.add(findFragment);
        tempFragment = TempFragment.newInstance(sourceCode);
        fragments.add(tempFragment);
        carFragment = CarFragment.newInstance(false, sourceCode);
        Bundle arguments = new Bundle();
        arguments.putBoolean("show_tab", true);
        carFragment.setArguments(arguments);
        fragments.add(carFragment);
        if (navWrapper != null && navWrapper.bottom_nav_list.size() > 0) {
            for (int i = 0; i < navWrapper.bottom_nav_list.size(); i++) {
                // Flags entry i, by list order, so instantiateItem replaces the restored fragment
                // at that position with the newly configured one.
                tabLoaded[i] = true;
                BottomNav.BottomNavList item = navWrapper.bottom_nav_list.get(i);
                switch (navWrapper.bottom_nav_list.get(i).content_type) {
                    case "U":
                        // A web tab is also registered on tempFragment so back presses and
                        // activity results reach it.
                        fragments.set(navWrapper.bottom_nav_list.get(i).index, WebFragment.newInstance(item.name, item.content, sourceCode));
                        tempFragment.setWebFragment((WebFragment) fragments.get(navWrapper.bottom_nav_list.get(i).index));
                        break;
                    case "D":
                        fragments.set(navWrapper.bottom_nav_list.get(i).index, MomentsFragment.newInstance(sourceCode));
                        break;
                    case "G":
                        // 活动列表
                        fragments.set(navWrapper.bottom_nav_list.get(i).index, StageFragment.newInstance(item.content, sourceCode));
                        // A stage tab is also registered on tempFragment so the nav panel, mask
                        // and status bar logic can reach it.
                        tempFragment.setStageFragment((StageFragment) fragments.get(navWrapper.bottom_nav_list.get(i).index));
                        break;
                    case "M":
                        // 主页
                        if (goodsHomeFragment.isAdded()) {
                            fragments.set(navWrapper.bottom_nav_list.get(i).index, GoodsHomeFragment.newInstance());
                        } else {
                            fragments.set(navWrapper.bottom_nav_list.get(i).index, goodsHomeFragment);
                        }
                        break;
                    case "H":
                        // 装修首页
                        fragments.set(navWrapper.bottom_nav_list.get(i).index, DecorationHomeFragment.newInstance());
                        break;
                    case "C":
                        // 装修案例
                        fragments.set(navWrapper.bottom_nav_list.get(i).index, DecorationCaseFragment.newInstance());
                        break;
                    case "P":
                        // 发现装修
                        fragments.set(navWrapper.bottom_nav_list.get(i).index, FindDecorationFragment.newInstance());
                        break;
                    default:
                        break;
                }
            }
        }
        // MyFragment is appended after the overrides, so it always sits one past the last default
        // slot.
        myFragment = MyFragment.newInstance();
        fragments.add(myFragment);
        // 检查原始首页tab
        if (fragments.indexOf(goodsHomeFragment) == 0) {
            atHomeTab = true;
            goodsHomeFragment.setNotFirst(false);
        } else {
            atHomeTab = false;
            goodsHomeFragment.setNotFirst(true);
        }
    }

    /**
     * Request bottom navigation data.
     */
    private void requestBottomNav() {
        ApiSubscriber<BottomNav> subscribe = new ApiSubscriber<BottomNav>(MainActivity.this) {
            @Override
            public void onNext(BottomNav result) {
                applyBottomNav(result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        String sessId = MyApplication.getCurrentUser() != null ?
                MyApplication.getCurrentUser().session : "";
        addSubscription(ApiClient.getInstance().getBottomNav(
                new ApiRequest<>(subscribe), sessId, MyApplication.areaId));
    }

    // 检查版本更新
    private void checkVersion() {
        ApiSubscriber<Version> subscriber = new ApiSubscriber<Version>(MainActivity.this) {
            @Override
            public void onNext(Version version) {
                if (version != null) {
                    showUpdateDialog(version);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest<Version> request = new ApiRequest<>(subscriber);
        ApiClient.getInstance().getVersion(request, sourceCode);
        addSubscription(request);
    }

    /**
     * Apply bottom navigation configuration to tabs.
     * Called with null for default config, or with server config.
     */
    private void applyBottomNav(BottomNav navWrapper) {
        // The adapter still holds this same list object, so clearing it also empties the adapter's
        // pages until setFragments installs the new list below.
        fragments.clear();
        fragments = new ArrayList<>();
        if (navWrapper == null || navWrapper.bottom_nav_list.size() == 0) {
            // A null or empty config resets the tab bar to its default icons and styles only.
            setupBottomNavTabs(null);
        } else {
            setupBottomNavTabs(navWrapper.bottom_nav_list);
        }
        // 加入预加载
        viewPager.setOffscreenPageLimit(AppConstants.tabNames.length);
        setupTabs(navWrapper);
        // The first call creates the adapter and binds the tab bar. Later calls swap the list in,
        // and POSITION_NONE in the adapter makes the pager rebuild every page.
        if (pagerAdapter == null) {
            pagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), fragments);
            viewPager.setAdapter(pagerAdapter);
            tabBar.setViewPager(viewPager);
        } else {
            pagerAdapter.setFragments(fragments);
            pagerAdapter.notifyDataSetChanged();
        }
        // Recomputed because a new config may have replaced the cart at page 3.
        updateCartBadge();
        // Re-set on each rebuild; a tab tap switches pages without animation.
        tabBar.setTabBarSelectedListener(new TabBarLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(View view, int position) {
                viewPager.setCurrentItem(position, false);
            }
        });
    }

    public static Intent createIntent(Context context) {
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, MainActivity.class);
        return builder.build();
    }

    public static Intent createIntentWithSc(Context context, String sc) {
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, MainActivity.class);
        builder.withString("extra_sc", sc);
        return builder.build();
    }

    /**
     * routeIntent reads both extras; only the ticket value "updata" triggers a tab switch, to page
     * 0 when fromMain is true and page 1 otherwise.
     */
    public static Intent createIntentForTicket(Context context, String ticket, boolean fromMain) {
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, MainActivity.class);
        builder.withString("expo_ticket", ticket);
        builder.withSerializable("main", fromMain);
        return builder.build();
    }

    /**
     * type selects the routeIntent branch, id is that branch's target and sc becomes sourceCode.
     */
    public static Intent createIntentForType(Context context, String type, String id, String sc) {
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, MainActivity.class);
        builder.withString("type", type);
        builder.withString("id", id);
        builder.withString("extra_sc", sc);
        return builder.build();
    }

    /** A deep link {@code almera://TYPE/ID}: routed by type like a push. */
    public static Intent createLinkIntent(Context context, String type, String id, String sc) {
        return createIntentForType(context, type, id, sc);
    }

    /** Opens a tab by route type, e.g. "DISCOVERY" with the tab position as id. */
    public static Intent createTabIntent(Context context, String type, String id, String sc) {
        return createIntentForType(context, type, id, sc);
    }

    // 设置并加载网页
    public void setWebUrl(String url) {
        this.url = url;
        loadWebPage();
    }

    /**
     * The badge shows MyApplication.carNum only while page 3 is still a CarFragment; otherwise it
     * is cleared to 0.
     */
    public void updateCartBadge() {
        if (fragments.size() > 3 && fragments.get(3) instanceof CarFragment) {
            tabBar.setBadgeCount(3, MyApplication.carNum);
        } else {
            tabBar.setBadgeCount(3, 0);
        }
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void loadWebPage() {
        if (CheckUtil.isNotEmpty(url)) {
            if (url.contains("?")) {
                url = url + "&mall_id=" + MyApplication.areaId;
            } else {
                url = url + "?mall_id=" + MyApplication.areaId;
            }
            if (MyApplication.getCurrentUser() != null) {
                url = url + "&sessid=" + MyApplication.getCurrentUser().session;
            } else {
                url = url + "&sessid=";
            }

            url = url + "&sc=" + sourceCode;
            try {
                // The first inflate replaces the stub with its layout; a second inflate throws and
                // is caught below, leaving the earlier webView field in use.
                View webRoot = webViewStub.inflate();
                WebView webView = webRoot.findViewById(R.id.webView);
                this.webView = webView;
                WebSettings settings = webView.getSettings();
                settings.setAllowFileAccess(true);
                settings.setJavaScriptEnabled(true);
                settings.setUseWideViewPort(true);
                settings.setLoadWithOverviewMode(true);
                settings.setUserAgentString(UserAgent.getInstance().getString());
                settings.setDomStorageEnabled(true);
                settings.setDatabaseEnabled(true);
                settings.setLoadWithOverviewMode(true);
                settings.setCacheMode(WebSettings.LOAD_DEFAULT);
                webView.requestFocus();
                webView.requestFocusFromTouch();
                // The chrome client captures file chooser requests. Background color 0 is fully
                // transparent, so content behind the web view shows through.
                webView.setWebChromeClient(new FileChooserChromeClient());
                webView.setBackgroundColor(0);
                this.webView.setWebViewClient(new ActivityWebViewClient(MainActivity.this, sourceCode, null, "mainType"));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                webView.setVisibility(View.VISIBLE);
            }
        }
        // When no web view exists, for example after an empty url on the first call, nothing is
        // loaded.
        if (webView == null) {
            return;
        }
        webView.loadUrl(url);
    }

    /**
     * Reads type, id, ticket, source and "main" extras, starts the screen matching type, then
     * applies the ticket tab switch. A null intent is ignored.
     */
    private void routeIntent(Intent intent) {
        if (intent != null) {
            String type = intent.getStringExtra("type");
            String id = intent.getStringExtra("id");
            String expoTicket = intent.getStringExtra("expo_ticket");
            sourceCode = intent.getStringExtra("extra_sc");
            fromMain = intent.getBooleanExtra("main", false);
            // Normalised to "" so later concatenations such as "&sc=" never write "null".
            if (CheckUtil.isEmpty(sourceCode)) {
                sourceCode = "";
            }
            if (CheckUtil.isNotEmpty(type)) {
                switch (type) {
                    case "C":
                        // Example: id "S12A34" splits on "A" into ["S12", "34"], and "S12" splits
                        // on "S" into ["", "12"], giving shop 12 with 34 as the second argument.
                        // "S12" alone gives shop 12 with null. An id without "S" opens the plain
                        // service center.
                        if (id.contains("S")) {
                            if (id.contains("A")) {
                                String[] strings = id.split("A");
                                String[] subStrings = strings[0].split("S");
                                if (strings.length > 1 && subStrings.length > 1) {
                                    startActivitySafely(ServiceCenterActivity.buildShopIntent(activity, subStrings[1], strings[1], sourceCode));
                                }
                            } else {
                                String[] split = id.split("S");
                                if (split.length > 1) {
                                    startActivitySafely(ServiceCenterActivity.buildShopIntent(activity, split[1], null, sourceCode));
                                }
                            }
                        } else {
                            startActivitySafely(ServiceCenterActivity.buildIntent(activity, id, sourceCode));
                        }
                        break;
                    case "S":
                        // 商家
                        startActivity(MarketShopActivity.getStartIntent(activity, id, sourceCode));
                        break;
                    case "W":
                        startActivity(WebActivity.buildUrlIntent(activity, id, sourceCode));
                        break;
                    case "R":
                        // 退货
                        String url = getString(R.string.server_url) + "/returnreplace/return_result.php?sessid=" + (MyApplication
                                .getCurrentUser() != null ? MyApplication.getCurrentUser().session : "") + "&mall_id=" + MyApplication.areaId + "&return_id=" + id;
                        startActivity(WebActivity.buildTitledUrlIntent(activity, "退换货", url, sourceCode));
                        break;
                    case "G":
                        // 活动
                        startActivity(StageActivity.createIntent(activity, id, sourceCode));
                        break;
                    case "O":
                        // 订单
                        startActivity(BillDetailActivity.buildIntentWithOrderType(activity, id, "F", sourceCode));
                        break;
                    case "U":
                        startActivity(WebActivity.buildUrlIntent(activity, id, sourceCode));
                        break;
                    case "I":
                        // 商品
                        startActivity(GoodsDetailActivity.createIntent(activity, id, sourceCode));
                        break;
                    case "A":
                        // 套装
                        startActivity(GoodsPackageActivity.buildPackageIntent(activity, id, sourceCode));
                        break;
                    case "M":
                        // 我的消息
                        startActivitySafely(NotifyListActivity.getSystemMsgIntent(activity, true, sourceCode));
                        break;
                    case "X":
                        startActivity(GoodsPackageActivity.buildPackageFree2Intent(activity, id, sourceCode));
                        break;
                    // id is the sub-tab position inside the find fragment, parsed by openFindTab.
                    case "DISCOVERY":
                        // 发现
                        openFindTab(id);
                        break;
                }
            }
            // Checked after the type switch, so an intent carrying both a type and this ticket
            // does both.
            if ("updata".equals(expoTicket)) {
                if (viewPager != null) {
                    if (fromMain)
                        viewPager.setCurrentItem(0, false);
                    else
                        viewPager.setCurrentItem(1, false);
                }
            }
        }
    }

    @Subscribe
    public void close(RefreshGoodsHomeEB eb) {
        if (eb != null && eb.isChange()) {
            requestBottomNav();
        }
    }

    @Subscribe
    public void closeHongBao(CloseMainHongbaoEB eb) {
        if (eb != null && eb.isChange()) {
            if (webView != null) {
                webView.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe
    public void closeWebView(CloseWebViewPackageEB eb) {
        if (eb != null && eb.isChange()) {
            if (webView != null) {
                webView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (myFragment != null && myFragment.isAdded()) {
                myFragment.onActivityResult(requestCode, resultCode, data);
            } else if (tempFragment.getWebFragment() != null && tempFragment.getWebFragment().isAdded()) {
                tempFragment.getWebFragment().onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (headerView.getVisibility() == View.VISIBLE) {
            // Closes the open panel (home or topic) as a tap on the mask does.
            maskView.performClick();
        } else {
            // WEB页面回退
            if (tempFragment.getWebFragment() != null && tempFragment.getWebFragment().isAdded()) {
                boolean canBack = tempFragment.getWebFragment().handleBackPressed();
                if (canBack) {
                    handleBackExit();
                }
            } else {
                handleBackExit();
            }
        }
    }


    /**
     * Two presses within 2000 ms exit. Example: a press at 10000 shows the toast and records the
     * time; a press at 11500 (diff 1500) saves the cart count and finishes, while one at 12500
     * (diff 2500) shows the toast again. Because the start value is 0, the first press always
     * shows the toast.
     */
    private void handleBackExit() {
        long WAIT_TIME = 2000L;
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastBackPressTime) > WAIT_TIME) {
            ToastUtil.show("再按一次，退出应用");
            lastBackPressTime = currentTime;
        } else {
            MyApplication.appCache.setCarNum(MyApplication.carNum);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(tabReceiver);
        EventBus.getDefault().unregister(this);
        stopWebSocketService();
        unregisterReceiver(networkReceiver);

        // Release references to prevent memory leak
        viewPager = null;
        tabBar = null;
        goodsHomeFragment = null;
        findFragment = null;
        carFragment = null;
        myFragment = null;
        tempFragment = null;
        webViewStub = null;
        webView = null;
        navGrid = null;
        navBarList = null;
        headerView = null;
        maskView = null;
        fragments.clear();
        fragments = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppConstants.clearPages();
        routeIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateCartBadge();
    }

    /**
     * Switches to page 1 and selects the find fragment's sub-tab given by the numeric id. For
     * example, "2" selects sub-tab 2, and a non-numeric id is caught and ignored. Unlike other
     * switches here, this one animates.
     */
    public void openFindTab(String idStr) {
        if (CheckUtil.isNotEmpty(idStr)) {
            if (findFragment != null && fragments.contains(findFragment)) {
                try {
                    int position = Integer.valueOf(idStr);
                    viewPager.setCurrentItem(1);
                    findFragment.onTabSelected(position);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Serves pages from the shared fragment list. Hash-based item ids and POSITION_NONE make the
     * pager drop and recreate pages after notifyDataSetChanged, so swapped-in fragments actually
     * appear.
     */
    private class HomePagerAdapter extends FragmentPagerAdapter {
        List<Fragment> fragments;
        FragmentManager fragmentManager;

        HomePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            fragmentManager = fm;
            this.fragments = fragments;
        }

        public void setFragments(List<Fragment> data) {
            fragments = data;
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
        public long getItemId(int position) {
            // FragmentPagerAdapter tags fragments by this id, so a new fragment at the same
            // position gets a new tag instead of reusing the old fragment.
            return fragments.get(position).hashCode();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // super may return a fragment the FragmentManager restored under the pager's tag
            // rather than the list's instance.
            final Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // 用列表中的fragment替换恢复出来的fragment
            String backUpTag = fragment.getTag();
            String tag = fragments.get(position).getTag();
            Fragment taggedFragment = getSupportFragmentManager().findFragmentByTag(tag);
            // The swap happens only when the list's fragment is not added, no fragment holds its
            // tag and the position's flag is set. The restored fragment is removed, the list's
            // fragment is added under the restored tag, and the flag is cleared so the swap
            // happens once.
            if (!fragments.get(position).isAdded() && taggedFragment == null && tabLoaded[position % tabLoaded.length]) {
                FragmentTransaction trans = fragmentManager.beginTransaction();
                trans.remove(fragment);
                Fragment newFragment = fragments.get(position);

                trans.add(container.getId(), newFragment, backUpTag);
                trans.attach(newFragment);
                trans.commit();
                tabLoaded[position % tabLoaded.length] = false;
                return newFragment;
            }
            return fragment;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Reports every page as changed, so each notifyDataSetChanged re-instantiates all
            // pages.
            return POSITION_NONE;
        }
    }

    @Subscribe
    public void refresh(ChangeTabEB eb) {
        if (eb != null && eb.isChange()) {
            int position = eb.getPosition();
            if (position > -1) {
                viewPager.setCurrentItem(position, false);
            }
        }
    }

    @Subscribe
    public void refresh(RefreshRechargeEB eb) {
        if (eb != null && eb.isChange()) {
            viewPager.setCurrentItem(0, false);
        }
    }

    /**
     * Opens or closes the stage nav panel, sizing the grid from the stage fragment's nav list.
     */
    public void showStageBanner(boolean isShow, TextView navText, int color) {
        headerView.setPadding(0, StatusBarUtil.getStatusBarHeight(), 0, 0);
        // Integer math, in this order: with width 1080px and density 3, (1080 - 180) / 4 = 225,
        // then 225 * 84 / 225 = 84px per cell image.
        int imageHeight = (DimenUtils.getScreenWidth() - DimenUtils.dpIntToPx(60)) / 4 * 84 / 225;
        // Ceiling division by 4 columns with a minimum of one row: 6 items give (6 + 3) / 4 = 2
        // rows, and 0 items give 1 row.
        int lineCount = Math.max(1, (tempFragment.getStageFragment().getNavList().size() + 3) / 4);
        // Rows plus 15dp gaps above, between and below them, plus 2dp. With 2 rows at density 3:
        // 84 * 2 + 3 * 45 + 6 = 309px.
        int navHeight = imageHeight * lineCount + (lineCount + 1) * DimenUtils.dpIntToPx(15) + DimenUtils.dpIntToPx(2);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, navHeight);
        navGrid.setLayoutParams(layoutParams);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        navGrid.setLayoutManager(gridLayoutManager);
        // The adapter type is what the click and mask handlers test to tell the stage panel from
        // the main one.
        StageBannerTypeAdapter adapter = new StageBannerTypeAdapter(tempFragment.getStageFragment().getNavList(), color);
        navGrid.setAdapter(adapter);
        // When showing, the header becomes visible before the grid expands from 0. When hiding,
        // the header is hidden only once the collapse animation ends, so it stays on screen while
        // animating.
        if (isShow) {
            navGrid.setBackgroundColor(color);
            headerView.setVisibility(View.VISIBLE);
            maskView.setBackgroundColor(getResources().getColor(R.color.banner_mask_color_0));
            navText.setVisibility(View.VISIBLE);
            AnimUtil.animateHeight(navGrid, 0, navHeight, new LinearInterpolator());
        } else {
            navText.setVisibility(View.GONE);
            maskView.setBackgroundColor(0);
            AnimUtil.animateHeight(navGrid, navHeight, 0, new LinearInterpolator()).addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // 占位
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    headerView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // 占位
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    // 占位
                }
            });
        }
    }

    /**
     * Same geometry and animation as showStageBanner, but for the home nav bars. It stores the
     * list for the click handler, uses the main adapter and mask color, and sets no grid
     * background.
     */
    public void showMainBanner(boolean isShow, TextView navText, List<GoodsHomeAllInfo.NavBar> navBarList) {
        headerView.setPadding(0, StatusBarUtil.getStatusBarHeight(), 0, 0);
        this.navBarList = navBarList;
        int imageHeight = (DimenUtils.getScreenWidth() - DimenUtils.dpIntToPx(60)) / 4 * 84 / 225;
        int lineCount = Math.max(1, (navBarList.size() + 3) / 4);
        int navHeight = imageHeight * lineCount + (lineCount + 1) * DimenUtils.dpIntToPx(15) + DimenUtils.dpIntToPx(2);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, navHeight);
        navGrid.setLayoutParams(layoutParams);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        navGrid.setLayoutManager(gridLayoutManager);
        MainBannerTypeAdapter adapter = new MainBannerTypeAdapter(navBarList);
        navGrid.setAdapter(adapter);

        if (isShow) {
            headerView.setVisibility(View.VISIBLE);
            maskView.setBackgroundColor(getResources().getColor(R.color.banner_mask_color_1));
            navText.setVisibility(View.VISIBLE);
            AnimUtil.animateHeight(navGrid, 0, navHeight, new LinearInterpolator());
        } else {
            navText.setVisibility(View.GONE);
            maskView.setBackgroundColor(0);
            AnimUtil.animateHeight(navGrid, navHeight, 0, new LinearInterpolator()).addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // 占位
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    headerView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // 占位
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    // 占位
                }
            });
        }
    }

    /**
     * Only recolors when the stage panel's adapter is installed, so a stage color change never
     * affects the main panel.
     */
    public void updateStageBannerColor(int color) {
        RecyclerView.Adapter adapter = navGrid.getAdapter();
        if (adapter instanceof StageBannerTypeAdapter) {
            navGrid.setBackgroundColor(color);
            ((StageBannerTypeAdapter) adapter).setThemeMode(color);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Applied only while page 2 is current. The third argument is true for any non-zero color.
     */
    public void updateStatusBarColor(int color) {
        if (2 == viewPager.getCurrentItem()) {
            StatusBarUtil.applyStatusBarColor(this, color, color != 0);
        }
    }

    /**
     * Setup bottom navigation tabs.
     */
    public void setupBottomNavTabs(List<BottomNav.BottomNavList> navList) {
        tabBar.resetTabIcons();
        tabBar.applyTabStyles();
        if (navList == null || navList.isEmpty()) {
            return;
        }
        for (BottomNav.BottomNavList item : navList) {
            tabBar.setTabItem(item.index, item.name, item.selected_pic, item.unselected_pic, item.content_type);
        }
    }

    // 文件上传返回
    private class FileChooserChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onShowFileChooser(WebView webview, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            MainActivity.this.filePathCallback = filePathCallback;
            return true;
        }
    }
}
