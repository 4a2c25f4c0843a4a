package com.almera.jianmate.activity.market;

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

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.activity.BaseLoadingActivity;
import com.almera.jianmate.activity.MainActivity;
import com.almera.jianmate.activity.personal.MyFollowListActivity;
import com.almera.jianmate.api.ApiClient;
import com.almera.jianmate.api.request.ApiCallback;
import com.almera.jianmate.api.request.ApiRequest;
import com.almera.jianmate.event.AppEventBus;
import com.almera.jianmate.event.RefreshEvent4;
import com.almera.jianmate.component.EmptyView;
import com.almera.jianmate.component.dialog.ShareDialog;
import com.almera.jianmate.fragment.HomeFragment;
import com.almera.jianmate.fragment.market.ProductDetailFragment;
import com.almera.jianmate.model.Share;
import com.almera.jianmate.model.market.MarketProductDetail;
import com.almera.jianmate.model.market.ProductSku;
import com.almera.jianmate.util.AnimUtil;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DensityUtil;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Product detail screen for one SKU. It can also be opened in package or sales context, loads the
 * detail and hosts a ProductDetailFragment in activity_goods_center.
 */
public class GoodsDetailActivity extends BaseLoadingActivity {
    @BindView(R.id.activity_goods_center)
    FrameLayout mActivityGoodsCenter;
    @BindView(R.id.goods_empty)
    EmptyView mGoodsEmpty;

    public ProductSku productSku;
    private ProductDetailFragment fragment;
    private String skuId;
    private String packageId;
    private String salesId;
    private Boolean isPackage;
    private Boolean isSales;
    private String prodData;
    private String salesData;
    private MarketProductDetail productDetail;

    /**
     * Plain entry: only sku_id and extra_sc are set, so isPackage and isSales read as false in
     * initData.
     */
    public static Intent newIntent(Context context, String skuId, String sc) {
        return new IntentBuilder.Builder().from(context, GoodsDetailActivity.class).put("sku_id", skuId).put("extra_sc", sc).build();
    }

    /**
     * Package entry: the package id, flag and prod_data go to the detail request and to the
     * fragment.
     */
    public static Intent newPackageIntent(Context context, String skuId, String packageId, Boolean isPackage, String prodData) {
        return new IntentBuilder.Builder().from(context, GoodsDetailActivity.class).put("sku_id", skuId).put("package_id", packageId).put("package", isPackage).put("prod_data", prodData).build();
    }

    /**
     * Sales entry: the sales id, flag and sales_data go to the detail request and to the fragment.
     */
    public static Intent newSalesIntent(Context context, String skuId, String salesId, Boolean isSales, String salesData) {
        return new IntentBuilder.Builder().from(context, GoodsDetailActivity.class).put("sku_id", skuId).put("sales_id", salesId).put("sales", isSales).put("sales_data", salesData).build();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_goods;
    }

    @Override
    protected void initActionBar() {
        setActionBarTitle("商品详情");
    }

    @Override
    protected int getToolbarLayoutId() {
        return R.layout.actionbar_goods_detail;
    }

    /**
     * An empty or null title leaves the layout's existing title text. The click handlers are wired
     * on every call.
     */
    @Override
    protected void setActionBarTitle(String title) {
        ImageView actionBarBack = (ImageView) findViewById(R.id.actionbar_back);
        TextView actionBarTitle = (TextView) findViewById(R.id.history_title);
        if (CheckUtil.isNotEmpty((CharSequence) title)) {
            actionBarTitle.setText(title);
        }
        actionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // Runs after finish() so the exit uses the slide-right pair instead of the default
                // transition.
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
                requestStoragePermissions();
            }
        });
    }

    /**
     * Builds and shows the share dialog. It returns silently until a detail has loaded, productSku
     * is set and its sku_id is non-empty.
     */
    public void requestStoragePermissions() {
        if (productDetail == null) {
            return;
        }
        if (productSku == null) {
            return;
        }
        if (!CheckUtil.isNotEmpty((CharSequence) productSku.sku_id)) {
            return;
        }
        // For example, share_url "S", storeCode "A" and sku_id "9" give "S/item/A/9".
        String url = getString(R.string.share_url) + "/item/" + MyApplication.storeCode + "/" + productSku.sku_id;
        String title = productDetail.name;
        String desc = productDetail.adwords;
        Share share = new Share();
        share.setUrl(url);
        share.setTitle(title);
        share.setAdType("P");
        share.setWechat_content(desc);
        if (productSku != null && productSku.pic_thumb.length > 0) {
            share.setImg(productSku.pic_thumb[0]);
        }
        // The share id and dialog use the skuId field, while the URL uses productSku.sku_id.
        share.setId(skuId);
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.show();
        shareDialog.setShareInfo(skuId, extraSc, share);
    }

    /**
     * Fetches the detail for the current skuId with package, sales and sc context. An empty skuId
     * sends no request.
     */
    @Override
    protected void onRefresh2() {
        if (!CheckUtil.isNotEmpty((CharSequence) skuId)) {
            return;
        }
        ApiCallback callback = new ApiCallback<MarketProductDetail>(this) {
            @Override
            public void onSuccess(MarketProductDetail result) {
                productDetail = result;
                // The fragment is replaced on every success, even when the product does not exist.
                showContent();
                showProductFragment(productDetail);
                // Later share, search, follow and detail requests carry the sc from this response.
                extraSc = result.sc;
                // For a missing product the empty view replaces the content, and the menu and
                // share buttons are hidden so they cannot act on it.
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
                // Shows the error state before the base callback's own error handling runs.
                showError();
                super.onError(e);
            }
        };

        ApiRequest request = new ApiRequest(callback);
        ApiClient.getInstance().getProductDetail(request, skuId, packageId, salesId, extraSc);
        // Registered with requestManager so the base activity tracks this request.
        requestManager.add(request);
    }

    /**
     * A null detail leaves the current fragment in place. Otherwise a new fragment replaces the
     * old one and discards its state.
     */
    public void showProductFragment(MarketProductDetail productDetail) {
        if (productDetail != null) {
            fragment = ProductDetailFragment.newInstance(skuId, productDetail, isPackage, prodData, isSales, salesData, extraSc);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.activity_goods_center, fragment)
                    .commitAllowingStateLoss();
        }
    }

    public void changeSku(String skuId) {
        if (!CheckUtil.isNotEmpty((CharSequence) this.skuId)) {
            return;
        }
        this.skuId = skuId;
        onRefresh2();
    }

    /**
     * Boolean extras default to false when absent. The first load starts as soon as the extras are
     * read.
     */
    @Override
    protected void initData() {
        skuId = getIntent().getStringExtra("sku_id");
        packageId = getIntent().getStringExtra("package_id");
        salesId = getIntent().getStringExtra("sales_id");
        isPackage = getIntent().getBooleanExtra("package", false);
        isSales = getIntent().getBooleanExtra("sales", false);
        prodData = getIntent().getStringExtra("prod_data");
        salesData = getIntent().getStringExtra("sales_data");
        onRefresh2();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1001 with RESULT_OK and data is handled. num defaults to 1. The fragment
        // gets the new SKU without a reload here.
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            skuId = data.getStringExtra("sku_id");
            int num = data.getIntExtra("num", 1);
            // The fragment exists only after a successful load, so an earlier result updates skuId
            // alone.
            if (fragment != null && fragment.isAdded()) {
                fragment.updateSku(skuId, num);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A full-screen video is closed first and consumes the back press.
        if (StandardGSYVideoPlayer.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results so the fragment can act on permission requests routed through this
        // activity.
        if (fragment != null && fragment.isAdded()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void showTipPopupWindow(View view) {

        View contentView = LayoutInflater.from(view.getContext()).inflate(R.layout.layout_good_detail_menu, null);
        // The height comes from the unconstrained measure so the popup fits its content. The width
        // is fixed at 125dp.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final PopupWindow popupWindow = new PopupWindow(contentView, DensityUtil.dp2px(125),
                contentView.getMeasuredHeight(), false);
        contentView.findViewById(R.id.menu_action_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(appContext, MainActivity.class);
                appContext.startActivity(intent);
                // Starts MainActivity and posts RefreshEvent4(true) for whatever subscribes on the
                // bus.
                AppEventBus.getInstance().post(new RefreshEvent4(true));
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.menu_action_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
                startActivity(MarketSearchActivity.createIntent(appContext, HomeFragment.searchWords, extraSc));
                popupWindow.dismiss();
            }
        });
        contentView.setAnimation(AnimUtil.createAnim(this));
        contentView.findViewById(R.id.menu_action_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startIntent(new Intent(appContext, GoodsDetailHistoryViewActivity.class));
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.menu_action_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startIntent(MyFollowListActivity.newIntent(GoodsDetailActivity.this, extraSc));
                popupWindow.dismiss();
            }
        });
        // A background drawable is set so that outside touches can dismiss the popup on older
        // platform versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // Not focusable, so key events, including back, go to the activity rather than the popup.
        popupWindow.setFocusable(false);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets every touch reach normal popup handling.
                return false;
            }
        });
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            int offsetX = 0;
            // The y offset is in pixels, so the popup overlaps the anchor by 30px.
            popupWindow.showAsDropDown(view, offsetX, -30);
        }
    }
}
