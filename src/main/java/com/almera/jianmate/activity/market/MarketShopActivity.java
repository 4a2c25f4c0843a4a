/*
 * Shows one market shop. It fetches the shop by the id in its intent, then fills a RecyclerView
 * under a VirtualLayoutManager with a top banner, a coupon block and product or banner items for
 * each block, and may also load the shop's webpage. The fetched MarketShop is kept in the shop
 * field, and later code reads it from there: the title, the follow button, the phone dialog, and
 * the address and share actions. Follow and unfollow requests flip shop.is_focus on success and
 * redraw the button. A call to a shop phone may first go through a CALL_PHONE permission request,
 * with the chosen number carried in selectedPhone until the result arrives.
 */
package com.almera.jianmate.activity.market;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.a.e;
import com.alibaba.android.vlayout.a.g;
import com.alibaba.android.vlayout.a_2;
import com.b.b.h;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.adapter.BannerBlockItem;
import com.almera.jianmate.adapter.BlockTitleItem;
import com.almera.jianmate.adapter.CouponBlockItem;
import com.almera.jianmate.adapter.ProductBlockAdapter;
import com.almera.jianmate.activity.BaseLoadingActivity;
import com.almera.jianmate.activity.InfoActivity;
import com.almera.jianmate.activity.personal.ServiceCenterActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.api.request.ContextApiRequest;
import com.almera.jianmate.event.CloseRedEvent;
import com.almera.jianmate.event.BusProvider;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.component.AppWebViewClient;
import com.almera.jianmate.component.MenuView;
import com.almera.jianmate.component.dialog.ShareDialog;
import com.almera.jianmate.model.response.Share;
import com.almera.jianmate.model.response.UserAgent;
import com.almera.jianmate.model.response.market.Banner;
import com.almera.jianmate.model.response.market.MarketShop;
import com.almera.jianmate.model.response.market.MarketShopBlock;
import com.almera.jianmate.util.ActivityUtil;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DensityUtil;
import com.almera.jianmate.util.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MarketShopActivity extends BaseLoadingActivity implements View.OnClickListener {

    @BindView(R.id.shop_content_recycler)
    RecyclerView mContentRecycler;

    @BindView(R.id.shop_detail_service)
    ImageView shopDetailService;

    @BindView(R.id.shop_info_all_btn)
    TextView allBtn;

    @BindView(R.id.shop_info_follow_btn)
    TextView followBtn;

    @BindView(R.id.shop_info_share_btn)
    TextView shareBtn;

    @BindView(R.id.shop_webview)
    WebView contentView;

    @BindView(R.id.title)
    TextView tooltitle;
    @BindView(R.id.action_address)
    MenuView actionAddress;
    @BindView(R.id.action_phone)
    MenuView actionPhone;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.toolbar_shop_back)
    ImageView toolbarShopBack;

    /**
     * Id of the shop to show, read from the "shop_id" extra in initData; requestShopData does
     * nothing while it is empty.
     */
    private String shopId;

    /**
     * Last shop returned by getShopDetail. It is null until the first successful response, so the
     * click handlers check it before use.
     */
    private MarketShop shop;

    /**
     * Number picked in the phone dialog, held here so that onRequestPermissionsResult can still
     * dial it once CALL_PHONE is granted.
     */
    private String selectedPhone;

    /**
     * Puts the shop id under "shop_id", which initData reads, and sc under "extra_sc".
     */
    public static Intent newIntent(Context context, String id, String sc) {
        return new IntentBuilder.Builder().setTarget(context, MarketShopActivity.class).putExtra("shop_id", id).putExtra("extra_sc", sc).build();
    }

    /**
     * A reload requests the whole shop again, which rebuilds the list and binds the listeners
     * again on success.
     */
    @Override
    protected void onReload() {
        requestShopData();
    }

    /**
     * Hides the embedded WebView when a CloseRedEvent reports isClose(); a null event, or one that
     * does not report closing, leaves the WebView as it is.
     */
    @h
    public void closeRed(CloseRedEvent event) {
        if (event != null && event.isClose()) {
            contentView.setVisibility(View.GONE);
        }
    }

    /**
     * Callers set the shop field to the same object first, because the title, the follow button
     * and the coupon item read this.shop, not the parameter. Items are ordered top banner, then
     * coupons, then the blocks in server order, and the whole list goes to the adapter at once.
     */
    private void showShop(MarketShop shop) {
        if (shop != null) {
            // The shop's sc replaces extraSc, so later web, follow, address and service-center
            // calls carry the value the server returned.
            extraSc = shop.sc;

            ActivityUtil.setTitleText(tooltitle, this.shop.mall_name, this.shop.name);
            updateFollowButton();

            List<a_2.a> items = new LinkedList<>();

            // One background color is shared by the product block helpers and the recycler itself,
            // so the gaps between items show the same color.
            int bgColor = getResources().getColor(R.color.bg_window);

            // 添加顶部Banner
            addTopBanner(shop, items);

            // 添加优惠券
            addCouponBlock(shop, items);

            // 区块商品
            addBlockItems(shop, items, bgColor);

            // A new layout manager and adapter are made on each call, so a reload replaces the old
            // list instead of adding to it.
            VirtualLayoutManager manager = new VirtualLayoutManager(this);

            a_2 adapter = new a_2(manager, false);

            mContentRecycler.setLayoutManager(manager);

            adapter.b(items);

            mContentRecycler.setAdapter(adapter);

            mContentRecycler.setBackgroundColor(bgColor);
        }
    }

    /**
     * Adds one coupon item only when the shop has at least one coupon; a null or empty coupon list
     * adds nothing.
     */
    private void addCouponBlock(MarketShop shop, List<a_2.a> items) {
        if (shop.coupon != null && shop.coupon.size() > 0) {
            e htitleLayoutHelper = new e(1);
            items.add(new CouponBlockItem(this, htitleLayoutHelper, this.shop));
        }
    }

    /**
     * A block with products yields an optional title item plus one product item. A block with no
     * products but with banners yields one banner item for each run of equal display_type. A block
     * with neither adds nothing, and products take priority when a block has both.
     */
    private void addBlockItems(MarketShop shop, List<a_2.a> items, int bgColor) {
        for (MarketShopBlock block : shop.block) {
            if (block.prod != null && block.prod.size() > 0) {
                // 添加Title
                g htitleLayoutHelper = new g(0);
                // Blocks with an empty name get no title row, only the product list.
                if (CheckUtil.isNotEmpty(block.name)) {
                    items.add(new BlockTitleItem(this, htitleLayoutHelper, block.name));
                }

                // 商品列表
                e productLayoutHelper = new e(2);
                // The same 5 dp, converted to pixels, goes to the helper's h and g calls and is
                // also the first and third argument of a, so the spacing follows screen density.
                int dividerHeight = DensityUtil.dp2px(5);
                productLayoutHelper.h(dividerHeight);
                productLayoutHelper.g(dividerHeight);
                productLayoutHelper.a(dividerHeight, 0, dividerHeight, 0);
                productLayoutHelper.c(bgColor);
                items.add(new ProductBlockAdapter(this, productLayoutHelper, block.prod));
            } else if (block.banner != null && block.banner.size() > 0) {
                // banner
                String last = block.banner.get(0).display_type;
                e currentHelper = new e(Integer.valueOf(last));
                currentHelper.c(bgColor);

                // 按 display_type 将相邻的 banner 分组
                List<List<Banner>> multiColumnList = new ArrayList<>();
                List<Banner> currentList = new ArrayList<>();
                int size = block.banner.size();
                // Walks the banners once and closes a group whenever display_type changes. For the
                // types 1,1,2,3 it yields [b0,b1], [b2], [b3]: the change at index 3 adds [b2],
                // and because index 3 is the last one, b3 is added on its own. For the types 1,1
                // the last index closes [b0,b1].
                for (int i = 0; i < size; i++) {
                    if (block.banner.get(i).display_type.equals(last)) {
                        currentList.add(block.banner.get(i));
                        // A run that reaches the end is added only here, since no later change
                        // would close it.
                        if (i == size - 1) {
                            multiColumnList.add(currentList);
                        }
                    } else {
                        multiColumnList.add(currentList);
                        // When the last banner starts a new run, no later step would add
                        // currentList, so that banner is added as a group of one.
                        if (i == size - 1) {
                            List<Banner> single = new ArrayList<>();
                            single.add(block.banner.get(i));
                            multiColumnList.add(single);
                        }
                        last = block.banner.get(i).display_type;
                        currentList = new ArrayList<>();
                        currentList.add(block.banner.get(i));
                    }
                }

                // Each group gets its own helper, built from the numeric display_type of its first
                // banner; Integer.valueOf throws NumberFormatException if that field is not a
                // decimal integer.
                for (List<Banner> bnList : multiColumnList) {
                    e helper = new e(Integer.valueOf(bnList.get(0).display_type));
                    items.add(new BannerBlockItem(this, helper, bnList));
                }
            }

        }
    }

    /**
     * Wraps shop.top_banner in a made-up Banner with display_type "1" and the sizes from
     * top_banner_size, so the header uses the same BannerBlockItem as the block banners. It is
     * always the first item and is added whether or not top_banner is set.
     */
    private void addTopBanner(MarketShop shop, List<a_2.a> items) {
        List<Banner> topBanner = new ArrayList<>(1);
        Banner topBannerBean = new Banner();
        topBannerBean.display_type = "1";
        topBannerBean.setPic_url(shop.top_banner);
        topBannerBean.setPic_height(shop.top_banner_size.height);
        topBannerBean.setPic_width(shop.top_banner_size.width);
        topBanner.add(topBannerBean);
        e bannerLayoutHelper = new e(1);
        items.add(new BannerBlockItem(this, bannerLayoutHelper, topBanner));
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void loadWebPage(String url) {
        // When url is non-empty, this appends mall_id, then sessid (the user's session, or empty
        // when there is no user), then sc, using ? or & for the first one as needed. A url without
        // ? becomes url?mall_id=M&sessid=S&sc=C. Only in this case is the WebView made visible.
        if (CheckUtil.isNotEmpty(url)) {
            if (url.contains("?")) {
                url = url + "&" + "mall_id" + "=" + MyApplication.mallId;
            } else {
                url = url + "?" + "mall_id" + "=" + MyApplication.mallId;
            }

            if (MyApplication.getUser() != null) {
                url = url + "&" + "sessid" + "=" + MyApplication.getUser().session;
            } else {
                url = url + "&" + "sessid" + "=";
            }

            url = url + "&" + "sc" + "=" + extraSc;
            contentView.setVisibility(View.VISIBLE);
        }

        // JavaScript, DOM storage, database storage and file access are enabled for the page, and
        // the user agent string comes from UserAgent.
        WebSettings settings = contentView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setUserAgentString(UserAgent.getInstance().getString());

        //开启本地DOM存储
        settings.setDomStorageEnabled(true);

        //开启数据库存储
        settings.setDatabaseEnabled(true);

        settings.setLoadWithOverviewMode(true);

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        contentView.requestFocus();

        contentView.requestFocusFromTouch();

        contentView.setWebChromeClient(new ProgressWebChromeClient());

        // Color 0 is fully transparent, so the layout behind the WebView shows through.
        contentView.setBackgroundColor(0);

        contentView.loadUrl(url);

        // The WebViewClient is set after loadUrl and receives this activity, the current extraSc
        // and the "mainType" string.
        contentView.setWebViewClient(new AppWebViewClient(this, extraSc, null, "mainType"));
    }

    /**
     * Passes progress on to the default implementation and does nothing else.
     */
    private class ProgressWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Fetches the shop only when shopId is non-empty, then passes the request to subscriptions.a.
     */
    private void requestShopData() {
        if (CheckUtil.isNotEmpty(shopId)) {
            ApiCallback<MarketShop> apiCallback = new ApiCallback<MarketShop>(this) {
                @Override
                public void onSuccess(MarketShop item) {
                    // A null result is ignored: the loading state stays as it is and no listeners
                    // are bound.
                    if (item != null) {
                        showContent();
                        // This must come before showShop, which reads this.shop.
                        shop = item;
                        // 设置头部信息
                        showShop(item);
                        // A fullscreen flag of "1" loads the page into the embedded WebView. Any
                        // other value with a non-empty webpage opens InfoActivity instead and
                        // passes the flag along. With no webpage, neither happens.
                        if (CheckUtil.isNotEmpty(item.webpage) && "1".equals(item.webpage_fullscreen)) {
                            loadWebPage(item.webpage);
                        } else if (CheckUtil.isNotEmpty(item.webpage)) {
                            startActivity(InfoActivity.createIntent(MarketShopActivity.this, item.webpage_fullscreen, "", item.webpage, true, ""));
                        }

                        // Listeners are bound only after a shop arrives, so the back, address and
                        // phone controls do nothing before the first successful response; each
                        // reload sets them again.
                        bindListeners();
                    }
                }

                @Override
                public void onError(Throwable error) {
                    // showError runs before the base handler.
                    showError();
                    super.onError(error);
                }
            };
            ApiRequest<MarketShop> request = new ApiRequest<>(apiCallback);
            ApiClient.getInstance().getShopDetail(request, shopId, extraSc);
            subscriptions.a(request);
        }
    }

    private void bindListeners() {
        toolbarShopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The address entry is shown only when the shop has a location_url, and clicking it opens
        // that link in InfoActivity.
        if (shop != null && CheckUtil.isNotEmpty(shop.location_url)) {
            actionAddress.setVisibility(View.VISIBLE);
            actionAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shop != null) {
                        startActivity(InfoActivity.createLinkIntent(appContext, shop.location_url, extraSc));
                    }
                }
            });
        } else {
            actionAddress.setVisibility(View.GONE);
        }

        actionPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhoneDialog();
            }
        });
    }

    /**
     * Lists the sales phone, service phone and hotline in that order, skipping empty ones. With
     * none set, the dialog has no items and only the cancel button.
     */
    private void showPhoneDialog() {
        if (shop != null) {
            List<String> phoneList = new ArrayList<>();
            if (CheckUtil.isNotEmpty(shop.sales_phone)) {
                phoneList.add(shop.sales_phone);
            }

            if (CheckUtil.isNotEmpty(shop.service_phone)) {
                phoneList.add(shop.service_phone);
            }

            if (CheckUtil.isNotEmpty(shop.hotline)) {
                phoneList.add(shop.hotline);
            }

            final String[] items = phoneList.toArray(new String[0]);

            new AlertDialog.Builder(appContext).setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // When CheckUtil reports that a runtime permission is needed, the number is
                    // stored before callShopPhone so it survives the permission request; otherwise
                    // it is dialed at once.
                    if (CheckUtil.needsRuntimePermission()) {
                        selectedPhone = items[which];
                        callShopPhone();
                    } else {
                        CheckUtil.callPhone(appContext, items[which]);
                    }
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    @Override
    protected void initData() {
        // Reads the extra set by newIntent and starts the first request.
        shopId = getIntent().getStringExtra("shop_id");
        requestShopData();
    }

    @Override
    protected void initView() {
        ButterKnife.a(this);
        // Registration here is matched by the unregister call in onDestroy.
        BusProvider.getInstance().register(this);
        allBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        followBtn.setOnClickListener(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // All three buttons share one LayoutParams object whose weight is the screen width divided
        // by three in integer math (1080 px gives 360), so the three carry equal weight.
        params.weight = DensityUtil.getScreenWidth() / 3;
        followBtn.setLayoutParams(params);
        allBtn.setLayoutParams(params);
        shareBtn.setLayoutParams(params);

        shopDetailService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The service center opens only once a shop is loaded, with shopId from the intent
                // and shop.name.
                if (shop != null) {
                    startIntent(ServiceCenterActivity.createShopIntent(MarketShopActivity.this, shopId, shop.name, extraSc, ""));
                }
            }
        });
    }

    @Override
    protected int getToolbarLayoutId() {
        return -1;
    }

    @Override
    protected void initActionBar() {
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_shop;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 2001 returns a serializable "coupon_list". A non-empty list replaces
            // shop.coupon, while a null, empty or cancelled result keeps the current coupons. Only
            // the model changes here; the list items are not rebuilt.
            case 2001:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    List couponList = (List) data.getSerializableExtra("coupon_list");
                    if (couponList != null && couponList.size() > 0) {
                        shop.coupon = couponList;
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shop_info_all_btn:
                if (shop != null) {
                    startActivity(MarketShopStoresListActivity.createExpoIntent(appContext, shop.shop_id, "", shop.sc));
                }
                break;
            case R.id.shop_info_follow_btn:
                if (shop != null) {
                    // An is_focus of "1" triggers unfollow; any other value, including null,
                    // triggers follow. Only a successful response flips is_focus and redraws the
                    // button, so a failed request leaves the state as it was.
                    if ("1".equals(shop.is_focus)) {

                        ApiCallback<Boolean> apiCallback = new ApiCallback<Boolean>(this) {
                            @Override
                            public void onSuccess(Boolean object) {
                                shop.is_focus = "0";
                                updateFollowButton();

                                ToastUtil.show("取消关注成功");
                            }

                            @Override
                            public void onError(Throwable error) {
                                super.onError(error);
                            }
                        };
                        ContextApiRequest<Boolean> request = new ContextApiRequest<>(this, apiCallback);
                        ApiClient.getInstance().unfollowShop(request, shop.shop_id, extraSc);
                        subscriptions.a(request);
                    } else {
                        ApiCallback<Boolean> apiCallback = new ApiCallback<Boolean>(this) {

                            @Override
                            public void onSuccess(Boolean object) {
                                shop.is_focus = "1";
                                updateFollowButton();

                                ToastUtil.show("关注成功");
                            }

                            @Override
                            public void onError(Throwable error) {
                                super.onError(error);
                            }
                        };
                        ContextApiRequest<Boolean> request = new ContextApiRequest<>(this, apiCallback);
                        ApiClient.getInstance().followShop(request, shop.shop_id, extraSc);
                        subscriptions.a(request);
                    }
                }
                break;
            case R.id.shop_info_share_btn:
                // Sharing goes through requestStoragePermissions, which builds the share data and
                // opens the dialog.
                requestStoragePermissions();
                break;
        }
    }

    /**
     * Only "0" and "1" change the button; any other is_focus leaves its text and icon as they
     * were. shop is read without a null check, so it must be set before this runs.
     */
    private void updateFollowButton() {
        if ("0".equals(shop.is_focus)) {
            followBtn.setText("关注");
            followBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_follow), null, null);
        } else if ("1".equals(shop.is_focus)) {
            followBtn.setText("取消关注");
            followBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_follow_sbg), null, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    private void callShopPhone() {
        // Without CALL_PHONE granted, this asks for it with request code 1, which
        // onRequestPermissionsResult handles. With it granted, it dials selectedPhone if one is
        // set.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
        } else {
            if (!TextUtils.isEmpty(selectedPhone)) {
                CheckUtil.callPhone(appContext, selectedPhone);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Only the first result is checked, since one permission was requested. A denial
                // shows a toast and opens the app's settings page.
                if (grantResults != null && grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (!TextUtils.isEmpty(selectedPhone)) {
                        CheckUtil.callPhone(appContext, selectedPhone);
                    }
                } else {
                    ToastUtil.show("请在APP设置页面打开相应权限");
                    ActivityUtil.openAppSettings(this, getPackageName());
                }
                break;
            // Other request codes go to the base class.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Despite its name, this requests no permission. With a shop loaded, it builds a Share and
     * shows a ShareDialog. The link is share_url + "/shop/" + mallId + "/" + shop_id, so base B,
     * mall 7 and shop 42 give B/shop/7/42. The content is the intent's shopId, while the id is
     * shop.shop_id.
     */
    public void requestStoragePermissions() {
        if (shop != null) {
            String url = getString(R.string.share_url) + "/shop/" + MyApplication.mallId + "/" + shop.shop_id;
            String title = shop.name;
            String content = shop.remark;
            Share share = new Share();
            share.setAdType("S");
            share.setContent(shopId);
            share.setTitle(title);
            share.setWechat_content(content);
            share.setUrl(url);
            share.setImg(shop.logo);
            share.setId(shop.shop_id);
            ShareDialog shareDialog = new ShareDialog(this);
            // setShareData is called after show and passes the shop id, extraSc and the Share.
            shareDialog.show();
            shareDialog.setShareData(shop.shop_id, extraSc, share);
        }
    }
}
