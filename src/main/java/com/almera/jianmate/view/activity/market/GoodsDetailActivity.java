/*
 * Product detail screen for one SKU, opened through intent builders that add package, sales,
 * qualified-goods, live or distribution extras. initData copies those extras into fields and calls
 * onRefresh2, which fetches the detail. On success the detail and scene code are stored, a new
 * MarketGoodsDetailFragment replaces the center container, and the empty view or the content is
 * shown depending on not_exists. Later SKU picks arrive as a RefreshSkuEB event or as a 1001
 * activity result and go straight to the fragment's switchSku. refreshSku, by contrast, stores the
 * id and fetches the whole detail again. The action bar wires back, a drop-down menu and sharing.
 * EventBus registration lasts from initContentViews to onDestroy.
 */
package com.almera.jianmate.view.activity.market;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.AppConstants;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.eventbus.RefreshSkuEB;
import com.almera.jianmate.model.response.Share;
import com.almera.jianmate.model.response.market.MarketProductDetail;
import com.almera.jianmate.model.response.market.ProductSku;
import com.almera.jianmate.util.AnimUtil;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.activity.BaseLoadingActivity;
import com.almera.jianmate.view.activity.MainActivity;
import com.almera.jianmate.view.activity.personal.MyFollowListActivity;
import com.almera.jianmate.view.component.EmptyView;
import com.almera.jianmate.view.component.dialog.ShareFragment;
import com.almera.jianmate.view.fragment.market.MarketGoodsDetailFragment;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Product detail screen for one SKU. It can also be opened in package, sales, distribution or live
 * context, loads the detail and hosts a MarketGoodsDetailFragment in activity_goods_center.
 */
public class GoodsDetailActivity extends BaseLoadingActivity {
    /**
     * The fragment container. It is hidden when the loaded detail has not_exists equal to 1.
     */
    @BindView(R.id.activity_goods_center)
    FrameLayout mActivityGoodsCenter;
    /**
     * The empty state, shown only in place of the container when not_exists is 1.
     */
    @BindView(R.id.goods_empty)
    EmptyView mGoodsEmpty;

    /**
     * Set by MarketGoodsDetailFragment.updateSku each time the shown SKU changes.
     */
    public ProductSku currentSku;
    /**
     * Null until the first successful load. Each load replaces it with a new instance, so the
     * handlers check isAdded before forwarding anything to it.
     */
    private MarketGoodsDetailFragment fragment;
    /**
     * Changed by refreshSku, onRefreshSku and onActivityResult. The next onRefresh2 fetches the
     * detail for the latest value.
     */
    private String skuId;
    private String packageId;
    private String salesId;
    private Boolean isPackage;
    private Boolean isSales;
    private String prodData;
    private String salesData;
    private String distributeId;
    private String liveUrl;
    private String videoId;
    private String roomId;
    private String paySuccSkuId;
    /**
     * Null until a load succeeds. showShareDialog reads its name and adwords.
     */
    private MarketProductDetail productDetail;

    /**
     * The base builder. It always sets sku_id and extra_sc, and the other builders add their own
     * extras on top of it.
     */
    public static Intent newIntent(Context context, String skuId, String sc) {
        return new IntentBuilder().setTarget(context, GoodsDetailActivity.class).withString("sku_id", skuId).withString("extra_sc", sc).build();
    }

    /**
     * Builds the same intent as newIntent with these arguments, as do the next two builders.
     */
    public static Intent createIntent(Context context, String skuId, String sc) {
        return newIntent(context, skuId, sc);
    }

    public static Intent getStartIntent(Context context, String skuId, String sc) {
        return newIntent(context, skuId, sc);
    }

    public static Intent buildIntentWithId(Context context, String skuId, String sc) {
        return newIntent(context, skuId, sc);
    }

    /**
     * Qualified-goods entry: skuId is the goods to show, paySuccSkuId the goods whose purchase it
     * qualifies for.
     */
    public static Intent newIntent(Context context, String skuId, String paySuccSkuId, String sc) {
        Intent intent = newIntent(context, skuId, sc);
        intent.putExtra("pay_succ_sku_id", paySuccSkuId);
        return intent;
    }

    public static Intent createIntent(Context context, String skuId, String paySuccSkuId, String sc) {
        return newIntent(context, skuId, paySuccSkuId, sc);
    }

    /**
     * Live entry: the live stream, video and room go to the detail request and to the fragment's
     * small live window.
     */
    public static Intent createIntent(Context context, String skuId, String liveUrl, String videoId, String roomId, String sc) {
        Intent intent = newIntent(context, skuId, sc);
        intent.putExtra(AppConstants.LIVE_URL_KEY, liveUrl);
        intent.putExtra(AppConstants.LIVE_ID_KEY, videoId);
        intent.putExtra("room_id", roomId);
        return intent;
    }

    /**
     * Distribution entry: the distributor id goes to the detail request and to the fragment.
     */
    public static Intent createDistributeIntent(Context context, String skuId, String distributorId, String sc) {
        Intent intent = newIntent(context, skuId, sc);
        intent.putExtra("distribute_id", distributorId);
        return intent;
    }

    /**
     * Package entry: the flag and prod_data (the package goods as JSON) go to the fragment.
     */
    public static Intent newPackageIntent(Context context, String skuId, String sc, Boolean isPackage, String prodData) {
        Intent intent = newIntent(context, skuId, sc);
        intent.putExtra("package", isPackage);
        intent.putExtra("prod_data", prodData);
        return intent;
    }

    public static Intent newIntent(Context context, String skuId, String sc, Boolean isPackage, String prodData) {
        return newPackageIntent(context, skuId, sc, isPackage, prodData);
    }

    public static Intent buildIntent(Context context, String skuId, String sc, Boolean isPackage, String prodData) {
        return newPackageIntent(context, skuId, sc, isPackage, prodData);
    }

    /**
     * Built on its own rather than on top of newIntent, so this intent carries no extra_sc.
     */
    public static Intent newSalesIntent(Context context, String skuId, String salesId, Boolean isSales, String salesData) {
        return new IntentBuilder().setTarget(context, GoodsDetailActivity.class).withString("sku_id", skuId).withString("sales_id", salesId).withSerializable("sales", isSales).withString("sales_data", salesData).build();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_goods;
    }

    @Override
    protected int getExtraLayoutId() {
        return R.layout.actionbar_goods_detail;
    }

    @Override
    protected void onExtraLayoutReady() {
        // Sets the bar title to the product-details text and wires the bar's buttons through
        // setActionBarTitle.
        setActionBarTitle("商品详情");
    }

    protected void setActionBarTitle(String title) {
        ImageView actionBarBack = (ImageView) findViewById(R.id.actionbar_back);
        TextView actionBarTitle = (TextView) findViewById(R.id.history_title);
        // An empty title keeps whatever text the layout already has, but the buttons are wired in
        // either case.
        if (CheckUtil.isNotEmpty(title)) {
            actionBarTitle.setText(title);
        }
        actionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // Slides the page out to the right when it is closed from the bar's back button.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        findViewById(R.id.right_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipPopupWindow(v);
            }
        });
        findViewById(R.id.right_review).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
    }

    /**
     * Builds and shows the share dialog. It returns silently until a detail has loaded, currentSku
     * is set and its sku_id is non-empty.
     */
    public void showShareDialog() {
        if (productDetail == null) {
            return;
        }
        if (currentSku == null) {
            return;
        }
        if (!CheckUtil.isNotEmpty(currentSku.sku_id)) {
            return;
        }
        // For example, share_url "S", areaId "A" and sku_id "9" give "S/item/A/9".
        String url = getString(R.string.share_url) + "/item/" + MyApplication.areaId + "/" + currentSku.sku_id;
        // The share title and description come from the loaded detail, while the URL and image
        // come from the SKU currently shown.
        String title = productDetail.name;
        String desc = productDetail.adwords;
        Share share = new Share();
        share.setUrl(url);
        share.setTitle(title);
        share.setAdType("P");
        share.setWechat_content(desc);
        // Only the first thumbnail is used. A null or empty array leaves the share without an
        // image.
        if (currentSku.pic_thumb != null && currentSku.pic_thumb.length > 0) {
            share.setImg(currentSku.pic_thumb[0]);
        }
        // The share id uses the skuId field, while the URL uses currentSku.sku_id.
        share.setId(skuId);
        // the share sheet's poster asks for the poster of the page's goods (as FastGoodsActivity sets it)
        MyApplication.getInstance().setPageTag(currentSku.sku_id);
        ShareFragment.newInstance(share, url, sceneCode).show(getSupportFragmentManager(), "ShareFragment");
    }

    /**
     * Fetches the detail for the current skuId with package, sales, live, distribution and sc
     * context. An empty skuId sends no request.
     */
    protected void onRefresh2() {
        if (!CheckUtil.isNotEmpty(skuId)) {
            return;
        }
        ApiSubscriber<MarketProductDetail> subscriber = new ApiSubscriber<MarketProductDetail>(this) {
            @Override
            public void onNext(MarketProductDetail result) {
                // Stored before any UI work so that sharing can use it as soon as the menus
                // appear.
                productDetail = result;
                showContent();
                // A non-empty sc replaces sceneCode before the fragment is built, so the fragment
                // gets the new code. An empty sc keeps the previous value.
                if (CheckUtil.isNotEmpty(result.sc)) {
                    sceneCode = result.sc;
                }
                // The fragment is built even when not_exists is 1, but its container is hidden
                // right after.
                showProductFragment(productDetail);
                // Only the value 1 hides the content and both bar buttons. Any other value shows
                // them again, which also restores them after a reload of an existing SKU.
                if (productDetail.not_exists == 1) {
                    mGoodsEmpty.setVisibility(View.VISIBLE);
                    mActivityGoodsCenter.setVisibility(View.GONE);
                    findViewById(R.id.right_iv).setVisibility(View.GONE);
                    findViewById(R.id.right_review).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.right_iv).setVisibility(View.VISIBLE);
                    findViewById(R.id.right_review).setVisibility(View.VISIBLE);
                    mGoodsEmpty.setVisibility(View.GONE);
                    mActivityGoodsCenter.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Shows the error state before the base subscriber's own error handling runs.
                showError(0, e.getMessage());
                super.onError(e);
            }
        };

        ApiRequest<MarketProductDetail> request = new ApiRequest<>(subscriber);
        // Context fields that are null are passed through unchanged, so a plain SKU entry sends
        // just skuId and sceneCode.
        ApiClient.getInstance().getMarketProductDetail(request, skuId, packageId, salesId, videoId, roomId, distributeId, sceneCode);
        // Registered so the base activity cancels this request when it is destroyed.
        addSubscription(request);
    }

    @Override
    protected void reload() {
        // Retrying from the error state runs the same fetch again with the current skuId.
        onRefresh2();
    }

    public void showProductFragment(MarketProductDetail productDetail) {
        if (productDetail != null) {
            // Each load passes the current skuId, detail, entry fields and sceneCode into a new
            // fragment instance.
            fragment = MarketGoodsDetailFragment.newInstance(skuId, productDetail, isPackage, prodData, isSales, salesData, false,
                    false, distributeId, liveUrl, videoId, paySuccSkuId, sceneCode);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.activity_goods_center, fragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Reloads the page for skuId, e.g. when a flash-sale countdown of GoodsDetailPriceView ends.
     */
    public void refreshSku(String skuId) {
        // The check is on the stored field, so a call before any skuId is set does nothing.
        // Otherwise the new id is stored and a fresh fetch replaces the fragment.
        if (!CheckUtil.isNotEmpty(this.skuId)) {
            return;
        }
        this.skuId = skuId;
        onRefresh2();
    }

    @Override
    protected void initData() {
        // Missing string extras stay null and missing booleans default to false. The fetch at the
        // end depends on skuId being present.
        skuId = getIntent().getStringExtra("sku_id");
        packageId = getIntent().getStringExtra("package_id");
        salesId = getIntent().getStringExtra("sales_id");
        isPackage = getIntent().getBooleanExtra("package", false);
        isSales = getIntent().getBooleanExtra("sales", false);
        prodData = getIntent().getStringExtra("prod_data");
        salesData = getIntent().getStringExtra("sales_data");
        distributeId = getIntent().getStringExtra("distribute_id");
        liveUrl = getIntent().getStringExtra(AppConstants.LIVE_URL_KEY);
        videoId = getIntent().getStringExtra(AppConstants.LIVE_ID_KEY);
        roomId = getIntent().getStringExtra("room_id");
        paySuccSkuId = getIntent().getStringExtra("pay_succ_sku_id");
        onRefresh2();
    }

    @Override
    protected void initContentViews() {
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so SKU choices from
        // GoodsDetailSkuItemActivity only reach a live page.
        EventBus.getDefault().register(this);
    }

    /**
     * A SKU picked on GoodsDetailSkuItemActivity (or a countdown end) switches the fragment to it
     * with the chosen count, without a reload.
     */
    @Subscribe
    public void onRefreshSku(RefreshSkuEB eb) {
        // A null event or an empty SKU id is ignored, leaving skuId as it was.
        if (eb == null || !CheckUtil.isNotEmpty(eb.getSkuId())) {
            return;
        }
        skuId = eb.getSkuId();
        // The fragment exists only after a successful load, so an earlier event updates skuId
        // alone.
        if (fragment != null && fragment.isAdded()) {
            fragment.switchSku(skuId, eb.goodnum());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 1001 that carries data is handled. If "num" is
        // missing, the count defaults to 1, and the new skuId is stored even when no fragment is
        // attached.
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            skuId = data.getStringExtra("sku_id");
            int num = data.getIntExtra("num", 1);
            if (fragment != null && fragment.isAdded()) {
                fragment.switchSku(skuId, num);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When the video player is in full-screen window mode, back only leaves that mode and the
        // page stays open.
        if (StandardGSYVideoPlayer.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered in the same activity lifecycle that registered it in initContentViews.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed on to the fragment as well, but only while it is attached.
        if (fragment != null && fragment.isAdded()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void showTipPopupWindow(View view) {

        View contentView = LayoutInflater.from(view.getContext()).inflate(R.layout.layout_good_detail_menu, null);
        // Measuring with UNSPECIFIED gives the menu's natural height, which becomes the popup's
        // height. The width is fixed at 125dp.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final PopupWindow popupWindow = new PopupWindow(contentView, DimenUtils.dp2px(125),
                contentView.getMeasuredHeight(), false);
        contentView.findViewById(R.id.menu_action_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GoodsDetailActivity.this, MainActivity.class);
                startActivity(intent);
                // Starts MainActivity and asks it, through its tab broadcast, for the first tab
                // (the mall home).
                sendBroadcast(new Intent(MainActivity.TAB_ACTION).putExtra("index", 0));
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.menu_action_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
                // Opens search preloaded with the app-wide history keywords and the current scene
                // code.
                startActivity(MarketSearchActivity.buildWordsIntent(GoodsDetailActivity.this, MyApplication.historyKeywords, sceneCode));
                popupWindow.dismiss();
            }
        });
        contentView.setAnimation(AnimUtil.createAnim(this));
        contentView.findViewById(R.id.menu_action_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes sceneCode as extra_sc, which the history panel sends with its request.
                startActivity(new Intent(GoodsDetailActivity.this, GoodsDetailHistoryViewActivity.class).putExtra("extra_sc", sceneCode));
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.menu_action_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(MyFollowListActivity.createIntent(GoodsDetailActivity.this, sceneCode));
                popupWindow.dismiss();
            }
        });
        // A transparent background, outside touches allowed and no focus let a tap outside dismiss
        // the popup while the page below stays interactive.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(false);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves every touch to the popup's normal handling.
                return false;
            }
        });
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            int offsetX = 0;
            // Drops below the anchor, shifted 30px upward so it overlaps the bar a little.
            popupWindow.showAsDropDown(view, offsetX, -30);
        }
    }
}
