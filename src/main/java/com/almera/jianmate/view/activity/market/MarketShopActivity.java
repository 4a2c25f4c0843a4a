/*
 * Shows one market shop. It reads the shop id from the launching intent, fetches the shop detail,
 * and builds a single RecyclerView out of stacked vlayout sub-adapters for the top banner, the
 * coupons and the shop's content blocks. The fetched MarketShop is kept in a field that the follow
 * toggle, the call and address actions and sharing all read, so those actions do nothing until a
 * load has succeeded. A shop web page is either embedded in a WebView inflated from a stub or
 * opened in a separate activity. The embedded WebView follows the activity's pause, resume and
 * destroy calls and two EventBus events. Phone calls go through a runtime permission round trip
 * that keeps the chosen number in a field between the request and the result.
 */
package com.almera.jianmate.view.activity.market;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.eventbus.CloseMainHongbaoEB;
import com.almera.jianmate.model.eventbus.CloseWebViewPackageEB;
import com.almera.jianmate.model.response.Share;
import com.almera.jianmate.model.response.UserAgent;
import com.almera.jianmate.model.response.market.Banner;
import com.almera.jianmate.model.response.market.MarketFrontShop;
import com.almera.jianmate.model.response.market.MarketShop;
import com.almera.jianmate.model.response.market.MarketShopBlock;
import com.almera.jianmate.model.response.user.Coupon;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.view.activity.BaseLoadingActivity;
import com.almera.jianmate.view.activity.WebActivity;
import com.almera.jianmate.view.activity.personal.ServiceCenterActivity;
import com.almera.jianmate.view.adapter.GoodsHomeProdAdapter;
import com.almera.jianmate.view.adapter.ShopBannerAdapter;
import com.almera.jianmate.view.adapter.ShopCouponBannerAdapter;
import com.almera.jianmate.view.adapter.ShopProdTitleAdapter;
import com.almera.jianmate.view.component.MenuView;
import com.almera.jianmate.view.component.dialog.ShareFragment;
import com.almera.jianmate.view.component.ActivityWebViewClient;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MarketShopActivity extends BaseLoadingActivity implements View.OnClickListener {

    @BindView(R.id.market_content_recycler)
    RecyclerView mContentRecycler;
    @BindView(R.id.shop_detail_service)
    ImageView shopDetailService;
    @BindView(R.id.shop_all_button)
    TextView allBtn;
    @BindView(R.id.shop_follow_button)
    TextView followBtn;
    @BindView(R.id.shop_connection_button)
    TextView shopConnection;
    @BindView(R.id.shop_wap_web_stub)
    ViewStub mShopWebStub;

    @BindView(R.id.title)
    TextView tooltitle;
    @BindView(R.id.action_address)
    MenuView actionAddress;
    @BindView(R.id.action_share)
    MenuView actionShare;
    @BindView(R.id.container_toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.shop_back_img)
    ImageView toolbarShopBack;

    /**
     * Id from the "shop_id" extra; when it is empty loadShop makes no request at all.
     */
    private String shopId;
    /**
     * Store-front data that openShopAddress fetches on first use and caches here, so later taps
     * open the address screen without another request.
     */
    private MarketFrontShop frontShop;
    /**
     * Last successfully loaded shop; null before the first load and again after onDestroy, which
     * is why the click handlers check it.
     */
    private MarketShop shop;

    /**
     * Created only by loadWebPage from the stub; stays null when the shop has no embedded
     * full-screen page.
     */
    WebView webView;
    /**
     * Number picked in the call dialog, kept until onRequestPermissionsResult so it can be dialled
     * once CALL_PHONE is granted.
     */
    private String callPhone;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_market_shop;
    }

    @Override
    protected int getExtraLayoutId() {
        return -1;
    }

    @Override
    protected void initData() {
        // Must match the key written by getStartIntent.
        shopId = getIntent().getStringExtra("shop_id");
        loadShop();
    }

    @Override
    protected void reload() {
        // Repeats the whole fetch and render; each success rebuilds the list and rewires the
        // toolbar listeners.
        loadShop();
    }

    @Override
    protected void onExtraLayoutReady() {
    }

    @Override
    protected void initContentViews() {
        // Views must be bound before anything below touches them; the EventBus registration here
        // is undone in onDestroy.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        allBtn.setOnClickListener(this);
        shopConnection.setOnClickListener(this);
        followBtn.setOnClickListener(this);
        // All three bottom buttons share one params object with the same weight, so their parent
        // gives them equal shares of the row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = DimenUtils.getScreenWidth()/3;
        followBtn.setLayoutParams(params);
        allBtn.setLayoutParams(params);
        shopConnection.setLayoutParams(params);
        shopDetailService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view) {
                // Ignored until the shop has loaded, since the service screen needs the shop name.
                if (shop != null) {
                    startActivitySafely(ServiceCenterActivity.buildShopDetailIntent(MarketShopActivity.this,shopId,shop.name,sceneCode,""));
                }
            }
        });

    }

    @Subscribe
    public void closeWebView(CloseMainHongbaoEB msg) {
        // Either event tears down the embedded page: it is hidden first, then its child views are
        // removed, then it is destroyed. A null message or one whose isChange is false is ignored.
        if (msg != null && msg.isChange()) {
            if (webView != null) {
                webView.setVisibility(View.GONE);
                webView.removeAllViews();
                webView.destroy();
            }
        }
    }

    @Subscribe
    public void closeWebView(CloseWebViewPackageEB msg) {
        // Same teardown as the other closeWebView overload, triggered by the package-close event.
        if (msg != null && msg.isChange()) {
            if (webView != null) {
                webView.setVisibility(View.GONE);
                webView.removeAllViews();
                webView.destroy();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 2001 that carries data is used. A missing or empty
        // "coupon_list" leaves the shop's coupons as they were, and no re-render is triggered
        // here.
        if (requestCode == 2001 && resultCode == RESULT_OK && data != null) {
            List<Coupon.CouponBean> coupon = (List<Coupon.CouponBean>) data.getSerializableExtra("coupon_list");
            if (coupon != null && coupon.size() > 0) {
                shop.coupon = coupon;
            }
        }
    }

    /**
     * Builds the launch intent; "shop_id" is read back in initData.
     */
    public static Intent getStartIntent(Context context, String shopId, String sc) {
        IntentBuilder intentBuilder = new IntentBuilder();
        intentBuilder.setTarget(context, MarketShopActivity.class);
        intentBuilder.withString("shop_id", shopId);
        intentBuilder.withString("extra_sc", sc);
        return intentBuilder.build();
    }

    @Override
    public void onClick(View v) {
        // Every branch waits for a loaded shop; taps before that are dropped.
        switch (v.getId()) {
            case R.id.shop_all_button:
                if (shop != null) {
                    startActivity(MarketShopStoresListActivity.createCategoryIntent(activity, shop.shop_id, "", shop.sc));
                }
                break;
            case R.id.shop_connection_button:
                if (shop == null) {
                    break;
                }
                // A nav_shop_front of 0 offers the shop's phone numbers; any other value opens the
                // store-front address screen.
                if (shop.nav_shop_front == 0) {
                    showCallDialog();
                } else {
                    openShopAddress();
                }
                break;
            case R.id.shop_follow_button:
                if (shop != null) {
                    // An is_focus of "1" means the shop is followed, so the tap unfollows it; any
                    // other value, including null, follows it.
                    if ("1".equals(shop.is_focus)) {
                        // unfollow
                        ApiSubscriber<Boolean> subscriber = new ApiSubscriber<Boolean>(this) {
                            @Override
                            public void onNext(Boolean aBoolean) {
                                // The local flag is flipped only after the server call succeeds,
                                // so the button follows the server's state.
                                shop.is_focus = "0";
                                updateFollowButton();
                            }

                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                            }
                        };
                        ApiRequest2<Boolean> request = new ApiRequest2<>(this, subscriber);
                        ApiClient.getInstance().unfocusShop(request, shop.shop_id, sceneCode);
                        addSubscription(request);
                    } else {
                        // follow
                        ApiSubscriber<Boolean> subscriber = new ApiSubscriber<Boolean>(this) {
                            @Override
                            public void onNext(Boolean aBoolean) {
                                shop.is_focus = "1";
                                updateFollowButton();
                                ToastUtil.show("关注成功");
                            }

                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                            }
                        };
                        ApiRequest2<Boolean> request = new ApiRequest2<>(this, subscriber);
                        ApiClient.getInstance().focusShop(request, shop.shop_id, sceneCode);
                        addSubscription(request);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber registered in initContentViews, so the closeWebView handlers
        // no longer fire.
        EventBus.getDefault().unregister(this);
        shop = null;
        mContentRecycler = null;
        // Destroys the embedded page if one was created and clears the field.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the pause to the embedded page, if there is one.
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Code 1 is the code callShopPhone passes to requestPermissions. When granted, the
            // number saved before the request is dialled. When denied or cancelled (empty
            // grantResults), the user gets a toast and is sent to the app's settings screen.
            case 1:
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (!TextUtils.isEmpty(callPhone)) {
                        CheckUtil.callPhone(activity, callPhone);
                    }
                } else {
                    ToastUtil.show("请在APP设置页面打开相应权限");
                    AppHelper.openAppSettings(this, getPackageName());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the resume to the embedded page, matching onPause.
        if (webView != null) {
            webView.onResume();
        }
    }

    /**
     * Turns each block into sub-adapters using the first non-empty list, checked in the order
     * prod, prod_block, banner; a block with none of them adds nothing. Adapters are appended in
     * block order, which is their order on screen.
     */
    private void addBlockAdapters(MarketShop shop, List<DelegateAdapter.Adapter> adapters, int bgColor) {
        for (MarketShopBlock block : shop.block) {
            if (block.prod != null && block.prod.size() > 0) {
                // prod
                LinearLayoutHelper singleLayoutHelper = new LinearLayoutHelper(0);
                if (CheckUtil.isNotEmpty(block.name)) {
                    ShopProdTitleAdapter confirmAdapter = new ShopProdTitleAdapter(this, singleLayoutHelper, block.name);
                    adapters.add(confirmAdapter);
                }
                // Products are laid out two per row, with 5dp gaps, 5dp side and top margins and
                // no bottom margin. The background is the block's margin colour, with bgColor
                // passed as the fallback.
                GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
                int space = DimenUtils.dpIntToPx(5);
                gridLayoutHelper.setVGap(space);
                gridLayoutHelper.setHGap(space);
                gridLayoutHelper.setMargin(space, space, space, 0);
                gridLayoutHelper.setBgColor(JsonUtil.parseColor(block.margin.color, bgColor));
                GoodsHomeProdAdapter adapter = new GoodsHomeProdAdapter(this, gridLayoutHelper, block.prod, true, null);
                adapters.add(adapter);
            } else if (block.prod_block != null && block.prod_block.size() > 0) {
                // prod_block
                GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(block.prod_block.size());
                int space = DimenUtils.dpIntToPx(5);
                gridLayoutHelper.setVGap(space);
                gridLayoutHelper.setHGap(space);
                gridLayoutHelper.setMargin(space, space, space, 0);
                gridLayoutHelper.setBgColor(JsonUtil.parseColor(block.margin.color, bgColor));
                GoodsHomeProdAdapter adapter = new GoodsHomeProdAdapter(this, gridLayoutHelper, block.prod_block, false, null);
                adapters.add(adapter);
            } else if (block.banner != null && block.banner.size() > 0) {
                // banner
                String display_type = block.banner.get(0).display_type;
                GridLayoutHelper singleLayoutHelper = new GridLayoutHelper(Integer.valueOf(display_type));
                singleLayoutHelper.setBgColor(JsonUtil.parseColor(block.margin.color, bgColor));
                List<List<Banner>> list = new ArrayList<>(3);
                List<Banner> currentGroup = new ArrayList<>(3);
                int bSize = block.banner.size();
                // Trace with types 2,2,3: b0 and b1 join the first run. At b2 the type changes, so
                // [b0,b1] is closed, and because b2 is last, [b2] is added directly, giving
                // [[b0,b1],[b2]]. With 2,3,3 the result is [[b0],[b1,b2]], the second run being
                // added when the loop reaches the last item.
                for (int i = 0; i < bSize; i++) {
                    if (block.banner.get(i).display_type.equals(display_type)) {
                        currentGroup.add(block.banner.get(i));
                        // The last item closes the open run here, since no later mismatch will.
                        if (i == bSize-1){
                            list.add(currentGroup);
                        }
                    } else {
                        list.add(currentGroup);
                        // A type change on the last item needs its own one-item run, because the
                        // currentGroup started below is never reached again.
                        if (i == bSize-1){
                            List<Banner> lastGroup = new ArrayList<>(3);
                            lastGroup.add(block.banner.get(i));
                            list.add(lastGroup);
                        }
                        // start a new group with the next display type
                        display_type = block.banner.get(i).display_type;
                        currentGroup = new ArrayList<>(3);
                        currentGroup.add(block.banner.get(i));
                    }
                }
                // Every run gets the block's margin as its layout margin and the margin colour
                // over the default background. The banner adapter also receives the block's
                // padding and margin.
                for (List<Banner> singleBannerList : list) {
                    GridLayoutHelper subLayoutHelper = new GridLayoutHelper(Integer.valueOf(singleBannerList.get(0).display_type));
                    subLayoutHelper.setMargin(block.margin.getLeft(), block.margin.getTop(), block.margin.getRight(), block.margin.getBottom());
                    subLayoutHelper.setBgColor(JsonUtil.parseColor(block.margin.color, getResources().getColor(R.color.default_bg)));
                    ShopBannerAdapter adapter = new ShopBannerAdapter(this, subLayoutHelper, singleBannerList, block.padding, block.margin);
                    adapters.add(adapter);
                }
            }
        }
    }

    /**
     * Adds one single-column coupon row only when the shop has at least one coupon. It is handed
     * this.shop, which is the same object loadShop stored and renderShop received.
     */
    private void addCouponAdapters(MarketShop shop, List<DelegateAdapter.Adapter> adapters) {
        if (shop.coupon != null && shop.coupon.size() > 0) {
            GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(1);
            ShopCouponBannerAdapter adapter = new ShopCouponBannerAdapter(this, gridLayoutHelper, this.shop);
            adapters.add(adapter);
        }
    }

    /**
     * Rebuilds the whole list on each call. A new VirtualLayoutManager and DelegateAdapter replace
     * whatever the RecyclerView showed before, so a reload shows only the latest shop.
     */
    private void renderShop(MarketShop shop) {
        if (shop == null) {
            return;
        }
        // The shop's scene code replaces sceneCode before any later request or intent in this
        // class uses it.
        sceneCode = shop.sc;
        // Reads this.shop, which loadShop sets to the same object before calling renderShop.
        AppHelper.setTitleWithTag(tooltitle, this.shop.mall_name, this.shop.name);
        updateFollowButton();
        final LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        int bgColor = getResources().getColor(R.color.default_bg);
        // The call order fixes the on-screen order: top banner, then coupons, then the content
        // blocks.
        addTopBannerAdapter(shop, adapters);
        addCouponAdapters(shop, adapters);
        addBlockAdapters(shop, adapters, bgColor);
        VirtualLayoutManager manager = new VirtualLayoutManager(this);
        DelegateAdapter delegateAdapter = new DelegateAdapter(manager, false);
        // The RecyclerView must use the same layout manager the DelegateAdapter was built with.
        mContentRecycler.setLayoutManager(manager);
        delegateAdapter.setAdapters(adapters);
        mContentRecycler.setAdapter(delegateAdapter);
        mContentRecycler.setBackgroundColor(bgColor);
    }

    /**
     * Wraps the shop's top banner URL and size in a synthetic Banner with display_type "1". It is
     * therefore shown as a single column with no padding or margin.
     */
    private void addTopBannerAdapter(MarketShop shop, List<DelegateAdapter.Adapter> adapters) {
        List<Banner> list = new ArrayList<>(1);
        Banner banner = new Banner();
        banner.display_type = "1";
        banner.setPic_url(shop.top_banner);
        banner.setPic_height(shop.top_banner_size.height);
        banner.setPic_width(shop.top_banner_size.width);
        list.add(banner);
        GridLayoutHelper singleLayout = new GridLayoutHelper(1);
        ShopBannerAdapter topBannerAdapter = new ShopBannerAdapter(this, singleLayout, list, null, null);
        adapters.add(topBannerAdapter);
    }

    /**
     * An is_focus of "0" shows the follow text and icon and "1" shows the unfollow ones; any other
     * value leaves the button as it was.
     */
    private void updateFollowButton() {
        // 收藏
        if ("0".equals(shop.is_focus)) {
            followBtn.setText("关注");
            followBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.shop_detail_nocollect), null, null);
        } else if ("1".equals(shop.is_focus)) {
            followBtn.setText("取消关注");
            followBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.shop_detail_colect), null, null);
        }
    }

    /**
     * Lists the sales, service and hotline numbers in that order and skips empty ones, so the
     * dialog shows zero to three entries plus a cancel button.
     */
    private void showCallDialog() {
        if (shop != null) {
            List<String> list = new ArrayList<>();
            if (CheckUtil.isNotEmpty(shop.sales_phone)) {
                list.add(shop.sales_phone);
            }
            if (CheckUtil.isNotEmpty(shop.service_phone)) {
                list.add(shop.service_phone);
            }
            if (CheckUtil.isNotEmpty(shop.hotline)) {
                list.add(shop.hotline);
            }

            final String[] phones = list.toArray(new String[0]);
            new AlertDialog.Builder(activity)
                    .setItems(phones, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Where runtime permission is required, the number is saved first,
                            // because the permission result arrives later in
                            // onRequestPermissionsResult; otherwise it is dialled at once.
                            if (CheckUtil.isRuntimePermissionRequired()) {
                                callPhone = phones[which];
                                callShopPhone();
                            } else {
                                CheckUtil.callPhone(activity, phones[which]);
                            }
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick( DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    /**
     * Dials at once if CALL_PHONE is already granted. Otherwise it requests the permission with
     * code 1 and leaves dialling to onRequestPermissionsResult.
     */
    private void callShopPhone() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE},
                    1);
        } else {
            if (!TextUtils.isEmpty(callPhone)) {
                CheckUtil.callPhone(activity, callPhone);
            }
        }
    }

    /**
     * Uses the cached store-front data when present. Otherwise it fetches the data once, caches it
     * and opens the address screen from the callback; the front data is passed on as JSON.
     */
    private void openShopAddress() {
        if (frontShop != null) {
            startActivity(ShopAddressActivity2.newShopIntent(this, shop.name, shop.logo, JsonUtil.toJson(frontShop.front), sceneCode));
        } else {
            ApiSubscriber<MarketFrontShop> subscriber = new ApiSubscriber<MarketFrontShop>(this) {
                @Override
                public void onNext(MarketFrontShop frontShop) {
                    if (frontShop != null) {
                        MarketShopActivity.this.frontShop = frontShop;
                        startActivity(ShopAddressActivity2.newShopIntent(MarketShopActivity.this, shop.name, shop.logo, JsonUtil.toJson(frontShop.front), sceneCode));
                    }
                }
            };
            ApiRequest2<MarketFrontShop> request = new ApiRequest2<>(this, subscriber);
            ApiClient.getInstance().getShopFront(request, shop != null ? shop.shop_id : "", sceneCode);
            addSubscription(request);
        }
    }

    /**
     * Extends the page URL with mall, session and scene parameters, then configures and loads it
     * in a WebView inflated from the stub.
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "AddJavascriptInterface"})
    @SuppressWarnings("ConstantConditions")
    private void loadWebPage(String webPage) {
        // load page
        if (CheckUtil.isNotEmpty(webPage)) {
            // mall_id opens the query with "?" unless the page already has one, and sessid and sc
            // always follow with "&". For example, page p becomes p?mall_id=A&sessid=S&sc=C, and
            // p?x=1 becomes p?x=1&mall_id=A&sessid=S&sc=C. With no signed-in user, sessid is left
            // empty.
            if (webPage.contains("?")) {
                webPage = webPage + "&mall_id=" + MyApplication.areaId;
            } else {
                webPage = webPage + "?mall_id=" + MyApplication.areaId;
            }
            webPage = MyApplication.getCurrentUser() != null
                    ? webPage + "&sessid=" + MyApplication.getCurrentUser().session
                    : webPage + "&sessid=";
            webPage = webPage + "&sc=" + sceneCode;
            // A ViewStub can be inflated only once; a later call throws, and the WebView inflated
            // earlier is made visible again instead.
            try {
                webView = mShopWebStub.inflate().findViewById(R.id.base_webview);
            } catch (Exception e) {
                webView.setVisibility(View.VISIBLE);
            }
        }
        // With no page URL and no earlier WebView, there is nothing to configure or load.
        if (webView == null) {
            return;
        }

        // JavaScript, DOM storage, database and app cache are enabled, and the page is fitted to
        // the screen width through wide viewport plus overview mode.
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true); // 设置加载进来的页面自适应手机屏幕
        settings.setLoadWithOverviewMode(true);
        String userAgentString = UserAgent.getInstance().getString();
        settings.setUserAgentString(userAgentString);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.requestFocus();
        webView.requestFocusFromTouch();
        webView.setWebChromeClient(new ProgressWebChromeClient());
        // Colour 0 is fully transparent, so the activity background shows through.
        webView.setBackgroundColor(0);
        webView.loadUrl(webPage);
        webView.setWebViewClient(new ActivityWebViewClient(this, sceneCode, null, "mainType"));
    }

    private void loadShop() {
        if (CheckUtil.isNotEmpty(shopId)) {
            // On success the content state is shown, and the shop is stored and rendered. Its web
            // page is then handled and the toolbar listeners are wired. On failure the empty state
            // is shown before the default error handling.
            ApiSubscriber<MarketShop> subscriber = new ApiSubscriber<MarketShop>(this) {
                @Override
                public void onNext(MarketShop shop) {
                    if (shop != null) {
                        showContent();
                        MarketShopActivity.this.shop = shop;
                        renderShop(shop);
                        // A webpage_fullscreen of "1" embeds the page in this screen; any other
                        // value with a non-empty page opens it in WebActivity, passing the flag
                        // along.
                        if (CheckUtil.isNotEmpty(shop.webpage) && "1".equals(shop.webpage_fullscreen)) {
                            loadWebPage(shop.webpage);
                        } else if (CheckUtil.isNotEmpty(shop.webpage) ) {
                            startActivity(WebActivity.buildScreenIntent(MarketShopActivity.this, shop.webpage_fullscreen,"",shop.webpage,true, ""));
                        }
                        // Runs after the shop is stored, because the address menu's visibility
                        // depends on shop.location_url.
                        setupListeners();
                    }
                }

                @Override
                public void onError(Throwable t) {
                    showEmpty();
                    super.onError(t);
                }
            };
            ApiRequest<MarketShop> request = new ApiRequest<>(subscriber);
            ApiClient.getInstance().getShopDetail(request, shopId, sceneCode);
            addSubscription(request);
        }
    }

    private void setupListeners() {
        // Called after each successful load, so a reload simply replaces these listeners.
        toolbarShopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                onBackPressed();
            }
        });

        // 地址
        if (shop != null && CheckUtil.isNotEmpty(shop.location_url)){
            // The address action is shown only for a shop with a location URL, and it opens that
            // URL in WebActivity.
            actionAddress.setVisibility(View.VISIBLE);
            actionAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View v) {
                    if (shop != null){
                        Intent intent = WebActivity.buildUrlIntent(activity, shop.location_url, sceneCode);
                        startActivity(intent);
                    }
                }
            });
        }else {
            actionAddress.setVisibility(View.GONE);
        }

        // 分享
        actionShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                shareShop();
            }
        });
    }

    public void shareShop(){
        // Does nothing before a load. The link is the share_host string plus /shop/, the area id,
        // the shop id and the shop's share_sc as the sc value, for example host/shop/A/42?sc=X.
        if (shop != null){
            String url = getString(R.string.share_host) + "/shop/"+MyApplication.areaId+"/"+shop.shop_id + "?sc=" + shop.share_sc;
            String title = shop.name;
            String content = shop.remark;
            Share share = new Share();
            share.setAdType("S");
            // The content field holds the shop id taken from the intent, while the WeChat text is
            // the shop's remark.
            share.setContent(shopId);
            share.setTitle(title);
            share.setWechat_content(content);
            share.setUrl(url);
            share.setImg(shop.logo);
            share.setId(shop.shop_id);
            share.setWxa_url(shop.share_wxa);
            // showNow commits the fragment transaction synchronously.
            ShareFragment.newInstance(share, shop.shop_id, shop.share_sc).showNow(getSupportFragmentManager(), "ShareFragment");
        }
    }


    /**
     * Passes progress changes straight to the default WebChromeClient handling; loadWebPage sets
     * it on the embedded WebView.
     */
    private class ProgressWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }
}
