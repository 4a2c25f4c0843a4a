/*
 * Shows the detail page of one product SKU: a header holding a banner, price, promotion block,
 * coupons, service tags, shop, comments and advert blocks, above a two-span grid of remark images
 * followed by product pages loaded on demand. onPreCreate reads the arguments, and initData
 * inflates the header, binds it through HeaderHolder and calls updateSku for the starting SKU.
 * updateSku drives every header setup method and, through showDetailViews and refreshView, the
 * bottom buy bar. The fields sku, skuId, buyCount and productDetail are read by click listeners at
 * click time, so switchSku changes what later clicks act on. Package and sales modes swap the buy
 * bar for a capped add button and never register load-more, while normal mode pages products in
 * through onLoadMoreRequested; a floating live window appears when a live URL was passed.
 */
package com.almera.jianmate.view.fragment.market;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dalvavex.infiniteindicator.InfiniteIndicatorLayout;
import cn.dalvavex.infiniteindicator.slideview.BaseSliderView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.almera.jianmate.AppConstants;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.eventbus.RefreshGoodsPackageEB;
import com.almera.jianmate.model.eventbus.RefreshSkuEB;
import com.almera.jianmate.model.response.dto.GoodsDetailMultiItem;
import com.almera.jianmate.model.response.expo.ImageItem;
import com.almera.jianmate.model.response.market.GoodsHomePackageFree;
import com.almera.jianmate.model.response.market.MarketBlockItem;
import com.almera.jianmate.model.response.market.MarketComment;
import com.almera.jianmate.model.response.market.MarketProduct;
import com.almera.jianmate.model.response.market.MarketProductDetail;
import com.almera.jianmate.model.response.market.ProductServiceTag;
import com.almera.jianmate.model.response.market.ProductSku;
import com.almera.jianmate.model.response.market.SalesProducts;
import com.almera.jianmate.model.response.user.Chat;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.util.SkuUtil;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.activity.PictureViewActivity;
import com.almera.jianmate.view.activity.WebActivity;
import com.almera.jianmate.view.activity.live.LiveActivity;
import com.almera.jianmate.view.activity.market.GoodsCommentListActivity;
import com.almera.jianmate.view.activity.market.GoodsDetailActivity;
import com.almera.jianmate.view.activity.market.GoodsDetailCouponActivity;
import com.almera.jianmate.view.activity.market.GoodsDetailParamsActivity;
import com.almera.jianmate.view.activity.market.GoodsDetailServicesActivity;
import com.almera.jianmate.view.activity.market.GoodsDetailSkuItemActivity;
import com.almera.jianmate.view.activity.market.GoodsPackageActivity;
import com.almera.jianmate.view.activity.market.MarketShopActivity;
import com.almera.jianmate.view.activity.personal.ServiceCenterActivity;
import com.almera.jianmate.view.activity.shopcar.ShopCarActivity;
import com.almera.jianmate.view.adapter.GoodsDetailAdapter;
import com.almera.jianmate.view.adapter.GoodsHomeBannerAdapter;
import com.almera.jianmate.view.adapter.GoodsHomeColumnAdvAdapter;
import com.almera.jianmate.view.adapter.GoodsHomeProdAdapter;
import com.almera.jianmate.view.adapter.GoodsHomeTabAdapter;
import com.almera.jianmate.view.component.CommentImgsView;
import com.almera.jianmate.view.component.CommentStarView;
import com.almera.jianmate.view.component.CountdownView;
import com.almera.jianmate.view.component.GoodsBargainView;
import com.almera.jianmate.view.component.GoodsBuyView;
import com.almera.jianmate.view.component.GoodsDetailPriceView;
import com.almera.jianmate.view.component.ShapeImageView;
import com.almera.jianmate.view.component.ShopBill.ShopCouponView;
import com.almera.jianmate.view.component.ShopThumbView;
import com.almera.jianmate.view.component.SmartImageView;
import com.almera.jianmate.view.component.SpanTextView;
import com.almera.jianmate.view.component.floating.LiveSmallFloatWindow;
import com.almera.jianmate.view.component.scrollview.AutoScrollRecyclerView;
import com.almera.jianmate.view.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import me.qinc.lib.edgetranslucent.EdgeTransparentView;

/**
 * 功能: 商品详情
 */

public class MarketGoodsDetailFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Bottom-bar and list views bound to the fragment's own layout in initView; they stay null
     * until that bind has run.
     */
    @BindView(R.id.mGoodsDetailRecycler)
    RecyclerView mGoodsDetailRecycler;
    @BindView(R.id.mGoodsDetailShopDetail)
    TextView mGoodsDetailShopDetail;
    @BindView(R.id.mGoodsDetailCar)
    TextView mGoodsDetailCar;
    @BindView(R.id.mGoodsDetailCarNum)
    TextView mGoodsDetailCarNum;
    @BindView(R.id.mGoodsDetailCarLayout)
    FrameLayout mGoodsDetailCarLayout;
    @BindView(R.id.mGoodsDetailGoodsFollow)
    TextView mGoodsDetailGoodsFollow;
    @BindView(R.id.goodDetailBottomNoQualifiedTipDivider)
    View goodDetailBottomNoQualifiedTipDivider;
    @BindView(R.id.mGoodDetailBottomNoQualifiedTip)
    TextView mGoodDetailBottomNoQualifiedTip;
    @BindView(R.id.mGoodsDetailAddCar)
    GoodsBuyView mGoodsDetailAddCar;
    @BindView(R.id.mGoodsDetailCustomerService)
    TextView mGoodsDetailCustomerService;
    @BindView(R.id.mGoodsDetailBottom)
    LinearLayout mGoodsDetailBottom;
    /**
     * This class only increments it, in onLoadMoreRequested(). It is never reset, not even by switchSku.
     */
    int listItemIndex;
    /**
     * Boxed flags read in onPreCreate. If no arguments were given they stay null, but
     * productDetail also stays null then, so initData returns before refreshView unboxes them.
     */
    private Boolean isPackage;
    private boolean isOptionalPackage;
    private Boolean isSales;
    private Boolean isOpen;
    private String skuId;
    private String distributeId;
    private String liveCode;
    private MarketProductDetail productDetail;
    /**
     * Parsed from JSON arguments. packageProd supplies limit_num and quantity for the package add
     * button; salesProd supplies buy_limit and quantity in sales mode.
     */
    private GoodsHomePackageFree.PackageInfoBean.RoomBean.CatBean.ProdBean packageProd;
    private SalesProducts.SalesProductsInfo.CatBean.ProdBean salesProd;
    /**
     * Created in initData with the header as its header view; setupRemarkList attaches it to
     * mGoodsDetailRecycler and replaces its rows.
     */
    private GoodsDetailAdapter goodsAdapter;
    private HeaderHolder headerHolder;
    /**
     * Currently shown SKU, assigned only in updateSku and only when the lookup found one;
     * listeners and setup methods read it from here.
     */
    private ProductSku sku;


    /**
     * Chosen quantity; updateSelectText clamps it against stock, and it travels to the SKU picker,
     * the buy bar and RefreshSkuEB.
     */
    private int buyCount = 1;
    /**
     * Next recommendation page to request. Page 1 also gets the heading row; the counter rises
     * only when a response arrives, so a failed page is retried.
     */
    private int page3 = 1;
    /**
     * Bumped by switchSku so that recommendation responses requested for an earlier SKU are ignored.
     */
    private int loadGeneration;
    /**
     * Page count from the latest response; starting at 1 lets the first request through before any
     * response is known.
     */
    private int totalPages = 1;
    /**
     * Adds accepted by the package or sales add button, compared with its maxNum; nothing resets
     * it.
     */
    private int addedCount = 0;
    /**
     * Chooses which shop number to dial: 1 means the sales phone, any other value the service
     * phone. It is set before callShop and read again when the permission result arrives.
     */
    private int callType;
    private String paySuccSkuId;

    private LiveSmallFloatWindow liveWindow;
    /**
     * Set after sending the user to the overlay settings screen, so the next onResume checks the
     * permission once more.
     */
    private boolean awaitingOverlayPermission;

    /**
     * Packs every input into the argument bundle under the keys onPreCreate reads. isPackage is
     * unboxed by putBoolean, so it must not be null.
     */
    public static MarketGoodsDetailFragment newInstance(String skuId,
                                                        MarketProductDetail productDetailBean, Boolean isPackage, String packProd,
                                                        Boolean isSales, String salesProd, Boolean isOpen,
                                                        boolean isOptionalPackage, String distributeId, String liveUrl, String liveId,
                                                        String paySuccSkuId, String extraSc) {
        Bundle args = new Bundle();
        args.putString("sku_id", skuId);
        args.putBoolean("package", isPackage);
        args.putSerializable("detail", productDetailBean);
        args.putSerializable("prod_data", packProd);
        args.putSerializable("sales", isSales);
        args.putSerializable("sales_data", salesProd);
        args.putSerializable("is_open", isOpen);
        args.putBoolean("optional_package", isOptionalPackage);
        args.putString("distribute_id", distributeId);
        args.putString(AppConstants.LIVE_URL_KEY, liveUrl);
        args.putString(AppConstants.LIVE_ID_KEY, liveId);
        args.putString("extra_sc", extraSc);
        args.putString("pay_succ_sku_id", paySuccSkuId);
        MarketGoodsDetailFragment fragment = new MarketGoodsDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Wires the header and bottom-bar clicks. It runs only after initData has checked
     * productDetail and bound headerHolder, and every listener reads the fields when clicked, so
     * after switchSku they act on the new skuId and sku.
     */
    private void bindClickListeners() {
        headerHolder.mGoodsDetailSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the SKU picker with the current skuId and clamped buyCount.
                getActivity()
                        .startActivity(GoodsDetailSkuItemActivity.buildIntent(getActivity(), skuId, productDetail, buyCount,
                                distributeId, paySuccSkuId, productDetail.sc));
            }
        });
        headerHolder.mGoodsDetailCommentAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full comment list for the product.
                if (productDetail != null) {
                    startActivity(GoodsCommentListActivity.newIntent(getActivity(), productDetail.prod_id, productDetail.sc));
                }
            }
        });

        mGoodsDetailCustomerService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productDetail != null && productDetail.shop != null) {
                    Chat.Product productbean = new Chat.Product();
                    productbean.name = productDetail.name;
                    // The picture falls back to an empty string when the SKU has none, and the
                    // price to an empty string when no SKU is set. The product is sent as JSON to
                    // the service screen.
                    productbean.pic = sku != null && sku.pic != null && sku.pic.length > 0 ? sku.pic[0] : "";
                    productbean.price = sku != null ? sku.getPrice() : "";
                    productbean.sku_id = skuId;
                    startActivity2(
                            ServiceCenterActivity.buildShopDetailIntent(getActivity(), productDetail.shop.shop_id, productDetail.shop.name,
                                    productDetail.sc,
                                    JsonUtil.toJson(productbean, Chat.Product.class)));

                }
            }
        });
        mGoodsDetailShopDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productDetail != null && productDetail.shop != null) {
                    startActivity(
                            MarketShopActivity.getStartIntent(getActivity(), productDetail.shop.shop_id, productDetail.sc));
                }
            }
        });
        mGoodsDetailGoodsFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the follow state according to the SKU's current state. On success it
                // writes the new is_focus both on sku and on the matching entries of
                // productDetail.prod_sku, then redraws the button; a failure leaves the state
                // untouched.
                if (CheckUtil.isNotEmpty(skuId)) {
                    if (sku != null && !SkuUtil.isFocused(sku)) {
                        ApiSubscriber<Boolean> subscriber = new ApiSubscriber<Boolean>(getActivity()) {
                            @Override
                            public void onNext(Boolean aBoolean) {
                                sku.is_focus = "1";
                                updateSkuFocus(skuId, sku.is_focus);
                                updateFollowButton();
                                ToastUtil.show("收藏成功");
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }
                        };
                        ApiRequest2 request2 = new ApiRequest2<Boolean>((BaseActivity) getActivity(), subscriber);
                        ApiClient.getInstance().checkStateSimple(request2, skuId, productDetail.sc);
                        // Kept in subscriptions together with the fragment's other requests.
                        subscriptions.add(request2);
                    } else if (sku != null && SkuUtil.isFocused(sku)) {
                        ApiSubscriber<Boolean> subscriber = new ApiSubscriber<Boolean>(getActivity()) {
                            @Override
                            public void onNext(Boolean aBoolean) {
                                sku.is_focus = "0";
                                updateSkuFocus(skuId, sku.is_focus);
                                updateFollowButton();
                                ToastUtil.show("取消收藏成功");
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }
                        };
                        ApiRequest2 request2 = new ApiRequest2<>((BaseActivity) getActivity(), subscriber);
                        ApiClient.getInstance().applyChange(request2, skuId, productDetail.sc);
                        subscriptions.add(request2);
                    }
                }
            }
        });
        // Opens the shopping cart.
        mGoodsDetailCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(
                        ShopCarActivity.createIntent(getActivity(), productDetail.sc));
            }
        });
        // Opens the parameter screen for the whole product.
        headerHolder.mGoodsDetailParams.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(GoodsDetailParamsActivity.createIntent(getActivity(), productDetail));
            }
        });
        // Opens the services screen; false here versus true from the service-tag row selects what
        // that screen shows.
        headerHolder.mGoodsDetailSendinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(GoodsDetailServicesActivity.createIntent(getActivity(), productDetail, false));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_marketgoodsdetail;
    }

    /**
     * Binds the BindView fields to the root view and keeps the unbinder for later release.
     */
    @Override
    protected void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    /**
     * Reads the arguments written by newInstance. With no bundle it returns early, leaving
     * productDetail null so initData does nothing.
     */
    @Override
    protected void onPreCreate() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        skuId = args.getString("sku_id");
        // Missing keys default to false.
        isPackage = args.getBoolean("package", false);
        isSales = args.getBoolean("sales", false);
        isOpen = args.getBoolean("is_open", false);
        distributeId = args.getString("distribute_id");
        isOptionalPackage = args.getBoolean("optional_package", false);
        String strPackProd = args.getString("prod_data");
        String strSalesProd = args.getString("sales_data");
        packageProd = (GoodsHomePackageFree.PackageInfoBean.RoomBean.CatBean.ProdBean) JsonUtil.fromJson(strPackProd,
                new TypeToken<GoodsHomePackageFree.PackageInfoBean.RoomBean.CatBean.ProdBean>() {
                }.getType());
        salesProd = (SalesProducts.SalesProductsInfo.CatBean.ProdBean) JsonUtil.fromJson(strSalesProd,
                new TypeToken<SalesProducts.SalesProductsInfo.CatBean.ProdBean>() {
                }.getType());
        productDetail = (MarketProductDetail) args.getSerializable("detail");
        // An empty liveCode means checkOverlayPermission never shows the live window.
        liveCode = args.getString(AppConstants.LIVE_URL_KEY, "");
        paySuccSkuId = args.getString("pay_succ_sku_id", "");


    }

    /**
     * Order matters: the header must be inflated and bound before updateSku writes into its views,
     * and bindClickListeners needs headerHolder set. With no productDetail nothing is built at
     * all.
     */
    @Override
    protected void initData() {
        if (productDetail == null) {
            return;
        }
        // Inflated with no parent because the adapter adds it as its header.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_marketgoodsheader, null);
        goodsAdapter = new GoodsDetailAdapter();
        goodsAdapter.addHeaderView(headerView);
        headerHolder = new HeaderHolder(headerView);
        // findSkuById returns null for an unknown id, and updateSku then does nothing, leaving the
        // header unfilled.
        updateSku(findSkuById(skuId), buyCount);
        // false allows this first check to open the overlay settings screen.
        checkOverlayPermission(false);
        bindClickListeners();
    }

    @Override
    public void loadData() {
    }

    /**
     * Request code 1 is the CALL_PHONE request made by callShop. On a grant, callType chosen
     * before the request picks the number; on a denial the user gets a toast and the app settings
     * screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (callType == 1) {
                        CheckUtil.callPhone(getActivity(), productDetail.shop.sales_phone);
                    } else {
                        CheckUtil.callPhone(getActivity(), productDetail.shop.service_phone);
                    }
                } else {
                    ToastUtil.show("请在APP设置页面打开相应权限");
                    AppHelper.openAppSettings(getActivity(), getActivity().getPackageName());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Releases what the page started: the live window, all video players and the scrolling buyer
     * prompts.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (liveWindow != null) {
            liveWindow.dismiss();
        }
        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
        if (headerHolder != null && headerHolder.goods_detail_scroll_buy_person_info != null) {
            headerHolder.goods_detail_scroll_buy_person_info.stop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the video players together with the page; onResume resumes them.
        com.shuyu.gsyvideoplayer.GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // MyApplication.carNum is global and may have changed on another screen, so the badge is
        // refreshed on every return.
        updateCartCount();
        com.shuyu.gsyvideoplayer.GSYVideoManager.onResume();
        // The flag is cleared before the recheck. true means a still-denied permission does not
        // open settings again, so the user is not sent there in a loop.
        if (awaitingOverlayPermission) {
            awaitingOverlayPermission = false;
            checkOverlayPermission(true);
        }
    }

    /**
     * Copies the follow state to every prod_sku entry with this id, so later SKU switches read the
     * updated value.
     */
    private void updateSkuFocus(String skuId, String isFocus) {
        if (productDetail != null && productDetail.prod_sku != null && productDetail.prod_sku.size() > 0) {
            for (ProductSku sku : productDetail.prod_sku) {
                if (sku.sku_id.equals(skuId)) {
                    sku.is_focus = isFocus;
                }
            }
        }
    }

    /**
     * Central refresh for one SKU; a null SKU is ignored. It sets the coupon and service rows,
     * banner, buyer prompts, detail views and bottom bar, then the promotion block and advert
     * blocks. The promotion choice is: an onsale notice of type "G" shows the group buy, type "A"
     * the bargain, and any other type hides both; with no notice, group buy is checked before
     * bargain, and neither hides the block.
     */
    public void updateSku(ProductSku sku, int buyCount) {
        if (sku != null) {
            ((GoodsDetailActivity) getActivity()).currentSku = sku;
            this.sku = sku;

            // When the SKU hides coupon info, the coupon view, its line and the whole
            // parameter/send row are hidden together.
            if (SkuUtil.hideCouponInfo(sku)) {
                headerHolder.mLineSendinfo.setVisibility(View.GONE);
                headerHolder.mGoodsDetailsCoupon.setVisibility(View.GONE);
                headerHolder.mGoodsDetailParamsSend.setVisibility(View.GONE);
            } else {
                // Coupons appear only if the product has at least one and the SKU allows them;
                // otherwise the view is hidden while the rest of the row stays visible.
                if (productDetail.coupon_list.size() > 0 && SkuUtil.canShowCoupon(this.sku)) {
                    headerHolder.mGoodsDetailsCoupon.setVisibility(View.VISIBLE);
                    headerHolder.mGoodsDetailsCoupon
                            .setCoupons(getActivity(), productDetail.coupon_list);
                    headerHolder.mGoodsDetailsCoupon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getActivity().startActivity(
                                    GoodsDetailCouponActivity.createSkuIntent(getActivity(), "",
                                            skuId, JsonUtil.listToJson(productDetail.coupon_list)));
                        }
                    });

                    // isOpen is only set in onPreCreate, so the coupon screen opens on every
                    // updateSku that shows coupons, including each switchSku.
                    if (isOpen) {
                        getActivity().startActivity(
                                GoodsDetailCouponActivity.createSkuIntent(getActivity(), "",
                                        skuId, JsonUtil.listToJson(productDetail.coupon_list)));
                    }

                } else {
                    headerHolder.mGoodsDetailsCoupon.setVisibility(View.GONE);
                }
                headerHolder.mLineSendinfo.setVisibility(View.VISIBLE);
                headerHolder.mGoodsDetailParamsSend.setVisibility(View.VISIBLE);

            }

            // Runs after the coupon branch and overrides the line's visibility. For example, with
            // coupon info hidden but warranty tags present, the line shows again while the
            // parameter row stays gone.
            if (productDetail != null && productDetail.warranty_tag != null && productDetail.warranty_tag.size() > 0) {
                headerHolder.mLineSendinfo.setVisibility(View.VISIBLE);
                headerHolder.mGoodsDetailSendinfo.setVisibility(View.VISIBLE);
            } else {
                headerHolder.mLineSendinfo.setVisibility(View.GONE);
                headerHolder.mGoodsDetailSendinfo.setVisibility(View.GONE);
            }

            // The banner lists the SKU's pictures first, then the product's.
            setupBanner(sku.pic, productDetail.pic);
            setupTransPrompts(sku.trans_prompt);
            showDetailViews(buyCount);
            if (SkuUtil.hasOnsaleNotice(this.sku)) {
                // An onsale notice decides the promotion before the SKU's own group-buy or bargain
                // flags are checked.
                if ("G".equals(this.sku.onsale_notice.onsale_type)) {
                    headerHolder.mGoodDetailDownPrice.setVisibility(View.GONE);
                    setupGroupon();
                } else if ("A".equals(this.sku.onsale_notice.onsale_type)) {
                    setupDownPrice(sku);
                } else {
                    headerHolder.mGoodDetailDownPrice.setVisibility(View.GONE);
                    headerHolder.mGoodsActiveLayout.setVisibility(View.GONE);
                }
            } else if (SkuUtil.isGroupon(this.sku)) {
                headerHolder.mGoodDetailDownPrice.setVisibility(View.GONE);
                setupGroupon();
            } else if (SkuUtil.isBargain(this.sku)) {
                setupDownPrice(sku);
            } else {
                headerHolder.mGoodDetailDownPrice.setVisibility(View.GONE);
                headerHolder.mGoodsActiveLayout.setVisibility(View.GONE);
            }
            setupAdvertBlocks(productDetail.block);
        }
    }

    /**
     * Shows the bargain view and the promotion header. The header click reads sku.onsale_intro
     * when clicked, so it always opens the current SKU's rules page.
     */
    private void setupDownPrice(ProductSku sku) {
        headerHolder.mGoodDetailDownPrice.setVisibility(View.VISIBLE);
        headerHolder.mGoodDetailDownPrice.setBargainData(productDetail.name, skuId, sku, extraScene);
        headerHolder.mGoodsActiveLayout.setVisibility(View.VISIBLE);
        headerHolder.mGoodsActiveName.setText("【 砍价 】玩法");
        headerHolder.mGoodsActiveTip.setText("玩法详情");
        headerHolder.mGoodsActiveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(WebActivity
                        .buildTitledUrlIntent(getActivity(), MarketGoodsDetailFragment.this.sku.onsale_intro.text,
                                MarketGoodsDetailFragment.this.sku.onsale_intro.url,
                                MarketGoodsDetailFragment.this.extraScene));
            }
        });
    }

    /**
     * Shows the group-buy header and rebuilds one row per group leader, each with avatar, name,
     * countdown, remaining headcount and a join link.
     */
    private void setupGroupon() {
        headerHolder.mGoodsActiveLayout.setVisibility(View.VISIBLE);
        headerHolder.mGoodsActiveName.setText("【 拼团 】玩法");
        headerHolder.mGoodsActiveTip.setText("支付参团·人满发货·人不满退款");
        headerHolder.mGoodsActiveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(WebActivity
                        .buildTitledUrlIntent(getActivity(), MarketGoodsDetailFragment.this.sku.onsale_intro.text,
                                MarketGoodsDetailFragment.this.sku.onsale_intro.url,
                                MarketGoodsDetailFragment.this.extraScene));
            }
        });
        // Cleared first so repeated calls, such as after switchSku, do not stack rows.
        headerHolder.layout_Pind.removeAllViews();
        final ProductSku.PinTuan groupon = sku.groupon;
        // Leader rows appear only for group type "B" with a non-null list. An empty list hides the
        // title and adds no rows, and other types leave layout_Pind empty.
        if (groupon.leader_list == null || !"B".equals(groupon.type)) {
            headerHolder.goods_title.setVisibility(View.GONE);
        } else {
            if (sku.groupon.leader_list.size() > 0) {
                headerHolder.goods_title.setVisibility(View.VISIBLE);
            } else {
                headerHolder.goods_title.setVisibility(View.GONE);
            }
            for (int index = 0; index < sku.groupon.leader_list.size(); index++) {
                final ProductSku.PinDan leader = sku.groupon.leader_list.get(index);
                View view = LayoutInflater.from(getActivity())
                        .inflate(R.layout.view_pintuanpingdan, null);

                // The layout's image view must be a ShapeImageView, or this cast throws.
                SmartImageView pintuanpingdan_item_img = (ShapeImageView) view
                        .findViewById(R.id.pintuanpingdan_item_img);
                TextView pintuanpingdan_item_name = view.findViewById(R.id.pintuanpingdan_item_name);

                CountdownView pintuanpingdan_item_endtime = view
                        .findViewById(R.id.pintuanpingdan_item_endtime);
                SpanTextView pintuanpingdan_item_num = view.findViewById(R.id.pintuanpingdan_item_num);

                TextView pintuanpingdan_item_go = view.findViewById(R.id.pintuanpingdan_item_go);
                pintuanpingdan_item_img.setImageUrl(leader.face);
                pintuanpingdan_item_name.setText(leader.phone);

                pintuanpingdan_item_go.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Joining goes through login first and then opens the leader's own URL.
                        AppHelper.startActivityWithLogin(getActivity(), WebActivity
                                .buildUrlIntent(getActivity(),
                                        leader.url, extraScene));
                    }
                });

                // Counts down to the leader's end time. When it finishes, RefreshSkuEB carries the
                // skuId and buyCount current at that moment, so whoever handles the event can
                // reload the SKU.
                pintuanpingdan_item_endtime
                        .setCountdown(leader.getEndTimestamp(), true, false, false);
                pintuanpingdan_item_endtime
                        .setCountDownListener(new CountdownView.CountdownListener() {
                            @Override
                            public void onTick(long hours) {
                            }

                            @Override
                            public void onFinish() {
                                org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshSkuEB(true, skuId, buyCount));
                            }
                        });

                // The text is cleared, then three 12sp spans are appended, with the number
                // coloured apart from the words around it. For example, surplus_quantity 3 gives
                // "还差3人成团".
                pintuanpingdan_item_num.setText("");
                SpanTextView.SpanBuilder span1 = pintuanpingdan_item_num.newSpanBuilder("还差");
                span1.absoluteSizeSpan(12, true);
                span1.foregroundColor(getResources().getColor(R.color.fixColor5));
                span1.appendToView();
                SpanTextView.SpanBuilder span2 = pintuanpingdan_item_num
                        .newSpanBuilder(leader.surplus_quantity + "人");
                span2.absoluteSizeSpan(12, true);
                span2.foregroundColor(getResources().getColor(R.color.fixColor1));
                span2.appendToView();
                SpanTextView.SpanBuilder span3 = pintuanpingdan_item_num.newSpanBuilder("成团");
                span3.absoluteSizeSpan(12, true);
                span3.foregroundColor(getResources().getColor(R.color.fixColor5));
                span3.appendToView();

                headerHolder.layout_Pind.addView(view);

            }
        }
    }

    /**
     * Shows the ad words line only when there is text.
     */
    private void setupAdwords() {
        if (CheckUtil.isNotEmpty(productDetail.adwords)) {
            headerHolder.mGoodsDetailHeaderDesc.setVisibility(View.VISIBLE);
            headerHolder.mGoodsDetailHeaderDesc.setText(productDetail.adwords);
        } else {
            headerHolder.mGoodsDetailHeaderDesc.setVisibility(View.GONE);
        }
    }

    private void setupTitle() {
        headerHolder.mGoodsDetailHeaderTitle.setText(productDetail.name);
    }

    private void setupPriceView() {
        headerHolder.mGoodsDetailPrice.bindSku(getActivity(), sku, productDetail.unit);
    }

    /**
     * A comment count of 0 or less hides both comment sections, overriding showDetailViews, which
     * had made them visible. Otherwise it fills in score, count and stars and rebuilds the list.
     */
    private void setupCommentSummary() {
        if ((JsonUtil.toInt(productDetail.comment_num) <= 0)) {
            headerHolder.mGoodsDetailCommentAll.setVisibility(View.GONE);
            headerHolder.mGoodsDetailCommentUseful.setVisibility(View.GONE);
        } else {
            headerHolder.mGoodsDetailCommentAll.setVisibility(View.VISIBLE);
            headerHolder.mGoodsDetailCommentUseful.setVisibility(View.VISIBLE);
            headerHolder.mGoodsDetailCommentScore.setText(productDetail.comment_score + "");
            // For example, comment_num 12 gives "评价(12)".
            headerHolder.mGoodsDetailCommentNum.setText("评价(" + productDetail.comment_num + ")");
            int num = JsonUtil.toInt(productDetail.comment_star);
            headerHolder.mGoodsDetailCommentStar.setBig(true);
            headerHolder.mGoodsDetailCommentStar.setStartNum(num);
            setupCommentList();
        }
    }

    /**
     * Rebuilds the remark list each time, with a new 2-span GridLayoutManager and the adapter set
     * again. Each item's getSpanSize gives its width in those 2 spans. firstRemark is true only in
     * normal mode. That call also registers this fragment for load-more, and calls onLoadMoreRequested() directly
     * when there are no remarks.
     */
    private void setupRemarkList(boolean firstRemark) {
        // 16 is only the starting capacity; the list grows with the remarks.
        List<GoodsDetailMultiItem> list = new ArrayList<>(16);
        List<ImageItem> remarkList = productDetail.remark;
        if (remarkList != null && remarkList.size() > 0) {
            for (ImageItem item : productDetail.remark) {
                list.add(new GoodsDetailMultiItem(item));
            }
        }
        // Load-more is registered only in normal mode, so package and sales pages never page in
        // products.
        if (firstRemark) {
            goodsAdapter.setOnLoadMoreListener(this, mGoodsDetailRecycler);
            if (CheckUtil.isEmpty(productDetail.remark)) {
                onLoadMoreRequested(); //加上这句，自动加载更多
            }
        }
        // setNewData replaces every row, including products loaded for a previous SKU.
        goodsAdapter.setNewData(list);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this.getActivity(), 2);
        mGoodsDetailRecycler.setLayoutManager(gridLayoutManager);
        goodsAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int index) {
                return list.get(index).getSpanSize();
            }
        });
        mGoodsDetailRecycler.setAdapter(goodsAdapter);
    }

    /**
     * One inflated row per comment with name, text, star score and thumbnails. The last row hides
     * its divider, and rows without thumbnails hide the image strip.
     */
    private void setupCommentList() {
        if (productDetail.comment != null && productDetail.comment.size() > 0) {
            headerHolder.mGoodsDetailCommentList.removeAllViews();
            int size = productDetail.comment.size();
            for (int i = 0; i < size; i++) {
                MarketComment comment = productDetail.comment.get(i);
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_goodscommentitem, null);
                TextView view_goodscommentitem_name = (TextView) view.findViewById(R.id.view_goodscommentitem_name);
                TextView view_goodscommentitem_content = (TextView) view
                        .findViewById(R.id.view_goodscommentitem_content);
                CommentStarView view_goodscommentitem_star = (CommentStarView) view
                        .findViewById(R.id.view_goodscommentitem_star);
                CommentImgsView view_goodscommentitem_imgs = (CommentImgsView) view
                        .findViewById(R.id.view_goodscommentitem_imgs);
                View line_goodscommentitem_divider = view.findViewById(R.id.line_goodscommentitem_divider);

                view_goodscommentitem_name.setText(comment.user_name);
                view_goodscommentitem_content.setText(comment.content);
                if (i == productDetail.comment.size() - 1) {
                    line_goodscommentitem_divider.setVisibility(View.GONE);
                }
                if (comment.pic_thumb != null && comment.pic_thumb.length > 0) {
                    view_goodscommentitem_imgs.setVisibility(View.VISIBLE);
                    view_goodscommentitem_imgs.setImages(4, comment.pic_thumb, comment.pic);
                } else {
                    view_goodscommentitem_imgs.setVisibility(View.GONE);
                }
                view_goodscommentitem_star.setStartNum(JsonUtil.toInt(comment.score));
                headerHolder.mGoodsDetailCommentList.addView(view);
            }
        }

    }

    /**
     * Builds one 50dp row plus a 1px divider for each package the SKU belongs to; clicking a row
     * opens that package. With no packages the section is hidden.
     */
    private void setupPackageList() {
        headerHolder.mGoodsDetailHomePackageLayout.removeAllViews();
        // These two drawables are shared by all rows and drawn at their intrinsic size.
        Drawable left = getResources().getDrawable(R.drawable.ic_lable_pack);
        Drawable right = getResources().getDrawable(R.drawable.ic_enter);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DimenUtils.dp2px(50));
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        if (sku.package_info != null && sku.package_info.size() > 0) {
            headerHolder.mGoodsDetailHomePackageLayout.setVisibility(View.VISIBLE);
            int size = sku.package_info.size();

            for (int i = 0; i < size; i++) {
                TextView tv = new TextView(getActivity());
                tv.setText("已加入 " + sku.package_info.get(i).name);
                tv.setMaxLines(1);
                tv.setTextColor(getResources().getColor(R.color.fixColor13));
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setGravity(Gravity.CENTER_VERTICAL);
                tv.setPadding(DimenUtils.dp2px(15), 0, DimenUtils.dp2px(15), 0);
                tv.setCompoundDrawablesWithIntrinsicBounds(left, null, right, null);
                tv.setCompoundDrawablePadding(DimenUtils.dp2px(10));
                // A final copy of the index is needed for the anonymous listener to use it.
                final int finalI = i;
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(
                                GoodsPackageActivity.buildPackageIntent(getActivity(), sku.package_info.get(finalI).package_id, extraScene));
                    }
                });
                headerHolder.mGoodsDetailHomePackageLayout.addView(tv, rowParams);
                View view = new View(getActivity());
                view.setBackgroundResource(R.color.fixColor16);
                headerHolder.mGoodsDetailHomePackageLayout.addView(view, dividerParams);
            }
        } else {
            headerHolder.mGoodsDetailHomePackageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fits at most four service tags into one row. The available width is screen width minus the
     * dot text and 65dp, both measured at 15sp. Tag text widths are summed, and a tag is added
     * only while the running sum stays below that width. Example: screen 1080px, dot 30px and 65dp
     * = 195px at density 3 give 855; tags of 300px each sum to 300, 600 and 900, so the third is
     * dropped.
     */
    private void setupServiceTags(List<ProductServiceTag> serviceTag) {
        headerHolder.mGoodsDetailHeaderLayout.removeAllViews();
        TextPaint tp = new TextPaint();
        // scaledDensity makes 15 a size in sp, matching the text size used for measuring.
        tp.setTextSize(15 * getResources().getDisplayMetrics().scaledDensity);
        float dotwidth = tp.measureText(headerHolder.mGoodsDetailDot.getText().toString().trim());
        int totalwidth = (int) (DimenUtils.getScreenWidth() - (dotwidth + DimenUtils.dp2px(65)));
        if (serviceTag != null && serviceTag.size() > 0) {
            headerHolder.mGoodsDetailHeaderView.setVisibility(View.VISIBLE);
            int length = 0;
            int size = serviceTag.size();
            // Caps the loop at four tags.
            length = size > 4 ? 4 : serviceTag.size();
            float width = 0;
            for (int i = 0; i < length; i++) {
                final ProductServiceTag service = serviceTag.get(i);
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.text_goodstag, null);
                TextView tv_goodstag_title = (TextView) view.findViewById(R.id.tv_goodstag_title);
                tv_goodstag_title.setText(service.name);
                tv_goodstag_title.setTextColor(getResources().getColor(R.color.fixColor2));
                LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The sum grows even for a skipped tag, so once the width is exceeded every later
                // tag is dropped too, even a short one.
                width = width + tp.measureText(service.name);
                if (width < totalwidth) {
                    headerHolder.mGoodsDetailHeaderLayout.addView(view, tagParams);
                }
            }

            headerHolder.mGoodsDetailHeaderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(
                            GoodsDetailServicesActivity.createIntent(getActivity(), productDetail, true));
                }
            });
        } else {
            headerHolder.mGoodsDetailHeaderView.setVisibility(View.GONE);
        }
    }

    /**
     * The phone listener records which number to dial in callType before calling callShop.
     */
    private void setupShopView() {
        if (productDetail.shop != null) {
            headerHolder.mGoodsDetailShopLayout
                    .bindWithNavigation((BaseActivity) getActivity(), productDetail.shop, extraScene);
            headerHolder.mGoodsDetailShopLayout.setOnPhoneCallListener(new ShopThumbView.PhoneCallListener() {
                @Override
                public void onServicePhoneCall() {
                    callType = 2;
                    callShop();
                }

                @Override
                public void onSalesPhoneCall() {
                    callType = 1;
                    callShop();
                }
            });
        }
    }

    /**
     * Makes the main sections visible before refreshView, whose setup methods hide the ones that
     * have no data. updateSelectText runs first so buyCount is clamped before the buy bar receives
     * it.
     */
    private void showDetailViews(int buyCount) {
        headerHolder.mGoodsDetailHeaderView.setVisibility(View.VISIBLE);
        headerHolder.mGoodsDetailShopLayout.setVisibility(View.VISIBLE);
        headerHolder.mGoodsDetailCommentAll.setVisibility(View.VISIBLE);
        headerHolder.mGoodsDetailCommentUseful.setVisibility(View.VISIBLE);
        mGoodsDetailAddCar.setVisibility(View.VISIBLE);
        updateSelectText(buyCount);
        refreshView(isPackage);
    }

    /**
     * Fills the header sections, then configures the list and the bottom bar for the mode, then
     * shows the not-qualified tip if needed.
     */
    private void refreshView(boolean isPackage) {
        updateFollowButton();
        setupServiceTags(productDetail.service_tag);
        setupShopView();
        setupCommentSummary();
        setupPriceView();
        setupTitle();
        setupAdwords();
        // Package or sales mode: the remark list without load-more, a disabled select row with no
        // arrow, and the package layout of the bottom bar.
        if (isPackage || isSales) {
            setupRemarkList(false);
            headerHolder.mGoodsDetailSelect.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            headerHolder.mGoodsDetailSelect.setClickable(false);
            headerHolder.mGoodsDetailSelect.setEnabled(false);
            layoutBuyButtons(false, false, true);
            if (isSales) {
                mGoodsDetailAddCar.setBillFreePackage("加入购物车");
                // maxNum is the room left under the limit. For example, buy_limit 5 and quantity 3
                // give 2, so two clicks post RefreshGoodsPackageEB and the third shows the limit
                // toast and disables the button; a maxNum of 0 or less reaches the limit on the
                // first click.
                final int maxNum = JsonUtil.toInt(salesProd.buy_limit) - JsonUtil.toInt(salesProd.quantity);
                mGoodsDetailAddCar.setOnClickListener(new GoodsBuyView.ActionListener() {
                    @Override
                    public void onAction() {
                        if (addedCount < maxNum) {
                            ToastUtil.show("添加成功");
                            org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshGoodsPackageEB(true, skuId));
                            addedCount++;
                            mGoodsDetailAddCar.setClickable(true);
                            mGoodsDetailAddCar.setEnabled(true);
                        } else {
                            ToastUtil.show("数量已达上限");
                            mGoodsDetailAddCar.setClickable(false);
                            mGoodsDetailAddCar.setEnabled(false);
                        }
                    }
                });
            } else {
                // An optional package only sends the user back by finishing the activity.
                if (isOptionalPackage) {
                    mGoodsDetailAddCar.setBillFreePackage("回去添加");
                    mGoodsDetailAddCar.setOnClickListener(new GoodsBuyView.ActionListener() {
                        @Override
                        public void onAction() {
                            getActivity().finish();
                        }
                    });
                } else {
                    mGoodsDetailAddCar.setBillFreePackage("加入清单");
                    // Same capping as sales mode, but with the package product's limit_num.
                    final int maxNum = JsonUtil.toInt(packageProd.limit_num) - JsonUtil.toInt(packageProd.quantity);
                    mGoodsDetailAddCar.setOnClickListener(new GoodsBuyView.ActionListener() {
                        @Override
                        public void onAction() {
                            if (addedCount < maxNum) {
                                ToastUtil.show("添加成功");
                                org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshGoodsPackageEB(true, skuId));
                                addedCount++;
                                mGoodsDetailAddCar.setClickable(true);
                                mGoodsDetailAddCar.setEnabled(true);
                            } else {
                                ToastUtil.show("数量已达上限");
                                mGoodsDetailAddCar.setClickable(false);
                                mGoodsDetailAddCar.setEnabled(false);
                            }
                        }
                    });
                }
            }
        } else {
            // Normal mode: the remark list with load-more, an enabled select row, the package list
            // and a full buy bar.
            setupRemarkList(true);
            Drawable right = getResources().getDrawable(R.drawable.ic_enter);
            right.setBounds(0, 0, DimenUtils.dp2px(10), DimenUtils.dp2px(10));
            headerHolder.mGoodsDetailSelect.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);

            updateCartCount();
            setupPackageList();
            headerHolder.mGoodsDetailSelect.setClickable(true);
            headerHolder.mGoodsDetailSelect.setEnabled(true);
            // GoodsBuyView reports whether its cart layout or cart text is showing, and the bottom
            // bar is relaid out to match.
            mGoodsDetailAddCar.setOnCarShowListener(new GoodsBuyView.CarShowListener() {
                @Override
                public void onStateChange(boolean hasCarLayout, boolean hasCarText) {
                    layoutBuyButtons(hasCarLayout, hasCarText, false);
                }
            });
            mGoodsDetailAddCar
                    .bindData((BaseActivity) getActivity(), sku, productDetail, buyCount, skuId, false,
                            distributeId, paySuccSkuId, extraScene);
            mGoodsDetailAddCar.setOnClickListener(new GoodsBuyView.ActionListener() {
                @Override
                public void onAction() {
                    // Refreshes the cart badge from MyApplication.carNum after each buy-bar
                    // action.
                    updateCartCount();
                }
            });
        }
        //商品不对不能购买
        if (SkuUtil.isNotQualified(sku) && SkuUtil.hasBuyButtonText(sku)) {
            // Shown only when the SKU is not qualified and has button text; the tip then takes the
            // divider's place.
            mGoodDetailBottomNoQualifiedTip.setVisibility(View.VISIBLE);
            goodDetailBottomNoQualifiedTipDivider.setVisibility(View.GONE);
            mGoodDetailBottomNoQualifiedTip.setText(sku.buy_button_text);
        } else {
            mGoodDetailBottomNoQualifiedTip.setVisibility(View.GONE);
            goodDetailBottomNoQualifiedTipDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chooses the label and icon from the SKU's follow state.
     */
    private void updateFollowButton() {
        if (!SkuUtil.isFocused(sku)) {
            mGoodsDetailGoodsFollow.setText("收藏");
            mGoodsDetailGoodsFollow.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.drawable.ic_follow_off),
                    null, null);
        } else if (SkuUtil.isFocused(sku)) {
            mGoodsDetailGoodsFollow.setText("已收藏");
            mGoodsDetailGoodsFollow.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.drawable.ic_follow_on),
                    null, null);
        }
    }

    /**
     * On systems that need no runtime check, the shop is called at once. Otherwise a missing
     * CALL_PHONE permission is requested with code 1, and the call happens later in
     * onRequestPermissionsResult.
     */
    private void callShop() {
        if (CheckUtil.needsPermissionCheck()) {
            if (ContextCompat
                    .checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat
                        .requestPermissions(getActivity(),
                                new String[]{Manifest.permission.CALL_PHONE},
                                1);
            } else {
                if (callType == 1) {
                    CheckUtil.callPhone(getActivity(), productDetail.shop.sales_phone);
                } else {
                    CheckUtil.callPhone(getActivity(), productDetail.shop.service_phone);
                }
            }
        } else {
            if (callType == 1) {
                CheckUtil.callPhone(getActivity(), productDetail.shop.sales_phone);
            } else {
                CheckUtil.callPhone(getActivity(), productDetail.shop.service_phone);
            }
        }
    }

    /**
     * Returns the first prod_sku entry with the id, or null when there is no product, no SKU list,
     * or no match.
     */
    private ProductSku findSkuById(String skuId) {
        if (productDetail != null && productDetail.prod_sku != null && productDetail.prod_sku.size() > 0) {
            for (ProductSku sku : productDetail.prod_sku) {
                if (sku.sku_id.equals(skuId)) {
                    return sku;
                }
            }
        }
        return null;
    }

    /**
     * The floating window can be dragged; a click closes it and opens LiveActivity.
     */
    private void showLiveWindow() {
        liveWindow = new LiveSmallFloatWindow(getContext(), liveCode);
        liveWindow.setDraggable(true);
        liveWindow.setOnClickListener(
                v -> {
                    liveWindow.dismiss();
                    startActivity(LiveActivity.createIntent(getContext(), "", "", "", ""));
                });
        liveWindow.show();
    }

    /**
     * Does nothing without a liveCode. Before Android M the window is shown directly. From M on it
     * is shown when overlay drawing is allowed; otherwise the first check opens the overlay
     * settings screen and marks that a recheck is pending.
     */
    private void checkOverlayPermission(boolean isCallback) {
        if (CheckUtil.isNotEmpty(liveCode)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(getContext())) {
                    showLiveWindow();
                } else {
                    if (!isCallback) {
                        startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION"));
                        awaitingOverlayPermission = true;
                    }
                }
            } else {
                showLiveWindow();
            }
        }
    }

    /**
     * LinearLayout shares free width in proportion to weights, so only the ratios matter.
     * isPackage wins over the car flags; the two car branches set the same weights, 8:8:8:30, with
     * the cart shown; the last branch shows the shop button in the cart's place.
     */
    public void layoutBuyButtons(Boolean hasCarLayout, Boolean hasCarText, Boolean isPackage) {
        LinearLayout.LayoutParams carLayoutParams = (LinearLayout.LayoutParams) mGoodsDetailCarLayout.getLayoutParams();
        LinearLayout.LayoutParams serviceParams = (LinearLayout.LayoutParams) mGoodsDetailCustomerService.getLayoutParams();
        LinearLayout.LayoutParams shopParams = (LinearLayout.LayoutParams) mGoodsDetailShopDetail.getLayoutParams();
        LinearLayout.LayoutParams followParams = (LinearLayout.LayoutParams) mGoodsDetailGoodsFollow.getLayoutParams();
        LinearLayout.LayoutParams addCarParams = (LinearLayout.LayoutParams) mGoodsDetailAddCar.getLayoutParams();
        if (isPackage) {
            // Package layout: service, follow and add button at 4:4:19, with the cart and shop
            // hidden.
            serviceParams.weight = DimenUtils.dp2px(4);
            followParams.weight = DimenUtils.dp2px(4);
            addCarParams.weight = DimenUtils.dp2px(19);
            mGoodsDetailCustomerService.setLayoutParams(serviceParams);
            mGoodsDetailGoodsFollow.setLayoutParams(followParams);
            mGoodsDetailAddCar.setLayoutParams(addCarParams);
            mGoodsDetailCarLayout.setVisibility(View.GONE);
            mGoodsDetailShopDetail.setVisibility(View.GONE);
        } else if (hasCarLayout) {
            carLayoutParams.weight = DimenUtils.dp2px(8);
            serviceParams.weight = DimenUtils.dp2px(8);
            followParams.weight = DimenUtils.dp2px(8);
            addCarParams.weight = DimenUtils.dp2px(30);
            mGoodsDetailCustomerService.setLayoutParams(serviceParams);
            mGoodsDetailGoodsFollow.setLayoutParams(followParams);
            mGoodsDetailCarLayout.setLayoutParams(carLayoutParams);
            mGoodsDetailAddCar.setLayoutParams(addCarParams);
            mGoodsDetailCarLayout.setVisibility(View.VISIBLE);
            mGoodsDetailShopDetail.setVisibility(View.GONE);
        } else if (hasCarText) {
            carLayoutParams.weight = DimenUtils.dp2px(8);
            serviceParams.weight = DimenUtils.dp2px(8);
            followParams.weight = DimenUtils.dp2px(8);
            addCarParams.weight = DimenUtils.dp2px(30);
            mGoodsDetailCustomerService.setLayoutParams(serviceParams);
            mGoodsDetailGoodsFollow.setLayoutParams(followParams);
            mGoodsDetailCarLayout.setLayoutParams(carLayoutParams);
            mGoodsDetailAddCar.setLayoutParams(addCarParams);
            mGoodsDetailCarLayout.setVisibility(View.VISIBLE);
            mGoodsDetailShopDetail.setVisibility(View.GONE);
        } else {
            shopParams.weight = DimenUtils.dp2px(8);
            serviceParams.weight = DimenUtils.dp2px(8);
            followParams.weight = DimenUtils.dp2px(8);
            addCarParams.weight = DimenUtils.dp2px(30);
            mGoodsDetailCustomerService.setLayoutParams(serviceParams);
            mGoodsDetailGoodsFollow.setLayoutParams(followParams);
            mGoodsDetailShopDetail.setLayoutParams(shopParams);
            mGoodsDetailAddCar.setLayoutParams(addCarParams);
            mGoodsDetailCarLayout.setVisibility(View.GONE);
            mGoodsDetailShopDetail.setVisibility(View.VISIBLE);
        }
    }

    private void updateCartCount() {
        // The badge shows the global cart count only when it is positive.
        if (MyApplication.carNum > 0) {
            mGoodsDetailCarNum.setVisibility(View.VISIBLE);
            mGoodsDetailCarNum.setText(MyApplication.carNum + "");
        } else {
            mGoodsDetailCarNum.setVisibility(View.GONE);
        }
    }

    /**
     * Clamps buyCount and writes the selection label. For a group-buy SKU a positive group amount
     * keeps the count; otherwise the SKU's own amount decides, and no stock gives 0.
     * Single-quantity SKUs are forced to 1. The label joins the first and second property values
     * and count plus unit with two spaces, for example "Red  XL  2件".
     */
    private void updateSelectText(int buyCount) {
        if (SkuUtil.isGroupon(sku)) {
            // The group amount is parsed with Integer.valueOf, so it must hold a number.
            if (Integer.valueOf(sku.groupon.amount) > 0) {
                this.buyCount = buyCount;
            } else {
                if (sku.amount > 0) {
                    this.buyCount = buyCount;
                } else {
                    this.buyCount = 0;
                }
            }
        } else {
            if (sku.amount > 0) {
                this.buyCount = buyCount;
            } else {
                this.buyCount = 0;
            }
        }

        if (SkuUtil.isSingleQuantity(sku)) {
            this.buyCount = 1;
        }
        String selectInfo = "";
        if (CheckUtil.isNotEmpty(sku.prop.value)) {
            selectInfo = selectInfo + sku.prop.value;
        }
        if (sku.prop2 != null) {
            if (CheckUtil.isNotEmpty(sku.prop2.value)) {
                selectInfo = selectInfo + "  " + sku.prop2.value;
            }
        }

        // A count of 0 leaves the quantity out of the label.
        if (this.buyCount > 0)
        {
            selectInfo = selectInfo + "  " + this.buyCount + productDetail.unit;
        }

        headerHolder.mGoodsDetailSelect.setText(selectInfo);
    }

    /**
     * Hides the scrolling buyer prompts when there are none; otherwise it loads them and starts
     * scrolling, which onDestroy stops.
     */
    private void setupTransPrompts(List<ProductSku.TransPrompt> transPromptList) {
        if (CheckUtil.isEmpty(transPromptList)) {
            headerHolder.goods_detail_scroll_buy_person_info_parent.setVisibility(View.GONE);
        } else {
            headerHolder.goods_detail_scroll_buy_person_info_parent.setVisibility(View.VISIBLE);
            headerHolder.goods_detail_scroll_buy_person_info.setTransPrompts(transPromptList);
            headerHolder.goods_detail_scroll_buy_person_info.start();
        }
    }

    /**
     * Switches the page to another SKU of the same product. page3 is reset before updateSku
     * because, in normal mode, updateSku reaches setupRemarkList(true), which may call onLoadMoreRequested() at once
     * when there are no remarks. totalPages and listItemIndex are not reset.
     */
    public void switchSku(String skuId, int buyCount) {
        this.skuId = skuId;
        page3 = 1;
        loadGeneration++;
        // Set before updateSku, so the count updateSelectText clamps for the label is the one
        // kept.
        this.buyCount = buyCount;
        updateSku(findSkuById(skuId), buyCount);
        // Returns the list to the top so the refreshed header is in view.
        mGoodsDetailRecycler.scrollToPosition(0);
    }

    /**
     * Requests page page3 while it does not exceed totalPages, or else marks the end. For example,
     * with totalPages 3 the pages 1, 2 and 3 are fetched, page3 then becomes 4, and the next call
     * ends loading. A failure leaves page3 unchanged, so the same page is retried.
     */
    @Override
    public void onLoadMoreRequested() {
        if (page3 <= totalPages) {
            // Captured now so that a response arriving after switchSku can be told apart from
            // current ones.
            final int generation = loadGeneration;
            addSubscription(ApiClient.getInstance().getMarketProduct(
                    new ApiRequest<>(new ApiSubscriber<MarketProduct>(getActivity()) {
                        @Override
                        public void onNext(MarketProduct marketProduct) {
                            if (generation != loadGeneration) {
                                return;
                            }
                            // Updated from every response, so the page limit follows the latest
                            // reply.
                            totalPages = marketProduct.total_page;
                            final List<GoodsDetailMultiItem> list = new ArrayList<>(32);
                            // The heading row is added only on the first page and only when it has
                            // products.
                            if (page3 == 1) {
                                if (marketProduct.prod != null && marketProduct.prod.size() > 0) {
                                    list.add(new GoodsDetailMultiItem("看了又看"));
                                }
                            }
                            page3++;
                            // A null prod adds no rows, as the check above adds no heading.
                            int size = marketProduct.prod == null ? 0 : marketProduct.prod.size();
                            for (int i = 0; i < size; i++) {
                                // listItemIndex gives each product a running position across all
                                // pages.
                                list.add(new GoodsDetailMultiItem(marketProduct.prod.get(i), listItemIndex));
                                listItemIndex++;
                            }
                            goodsAdapter.addData(list);
                            // Lets the adapter ask for the next page when the list is scrolled to
                            // the end.
                            goodsAdapter.loadMoreComplete();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            goodsAdapter.loadMoreFail();
                        }
                    }), page3, productDetail.prod_id, extraScene));
        } else {
            // false keeps the end-of-list footer visible instead of hiding it.
            goodsAdapter.loadMoreEnd(false);
        }
    }

    /**
     * View references inside the inflated header; each field is filled from the id in its
     * annotation.
     */
    static class HeaderHolder {
        @BindView(R.id.mGoodsDetailBanner)
        FrameLayout mGoodsDetailBanner;
        @BindView(R.id.goods_detail_scroll_buy_person_info)
        AutoScrollRecyclerView goods_detail_scroll_buy_person_info;
        @BindView(R.id.goods_detail_scroll_buy_person_info_parent)
        EdgeTransparentView goods_detail_scroll_buy_person_info_parent;
        @BindView(R.id.mGoodsDetailPrice)
        GoodsDetailPriceView mGoodsDetailPrice;
        @BindView(R.id.mGoodDetailDownPrice)
        GoodsBargainView mGoodDetailDownPrice;
        @BindView(R.id.mGoodsDetailHeaderTitle)
        SpanTextView mGoodsDetailHeaderTitle;
        @BindView(R.id.mGoodsDetailHeaderDesc)
        TextView mGoodsDetailHeaderDesc;
        @BindView(R.id.mGoodsActiveLayout)
        LinearLayout mGoodsActiveLayout;
        @BindView(R.id.mGoodsActiveName)
        TextView mGoodsActiveName;
        @BindView(R.id.mGoodsActiveTip)
        TextView mGoodsActiveTip;
        @BindView(R.id.mGoodsDetailHeaderLayout)
        LinearLayout mGoodsDetailHeaderLayout;
        @BindView(R.id.mGoodsDetailDot)
        TextView mGoodsDetailDot;
        @BindView(R.id.mGoodsDetailHeaderView)
        FrameLayout mGoodsDetailHeaderView;
        @BindView(R.id.mGoodsDetailsCoupon)
        ShopCouponView mGoodsDetailsCoupon;
        @BindView(R.id.mGoodsDetailParams)
        TextView mGoodsDetailParams;
        @BindView(R.id.mLineSendinfo)
        View mLineSendinfo;
        @BindView(R.id.mGoodsDetailSendinfo)
        TextView mGoodsDetailSendinfo;
        @BindView(R.id.mGoodsDetailParamsSend)
        LinearLayout mGoodsDetailParamsSend;
        @BindView(R.id.mGoodsDetailSelect)
        TextView mGoodsDetailSelect;
        @BindView(R.id.mGoodsDetailShopLayout)
        ShopThumbView mGoodsDetailShopLayout;
        @BindView(R.id.mGoodsDetailHomePackageLayout)
        LinearLayout mGoodsDetailHomePackageLayout;
        @BindView(R.id.mGoodsDetailCommentNum)
        TextView mGoodsDetailCommentNum;
        @BindView(R.id.mGoodsDetailCommentStar)
        CommentStarView mGoodsDetailCommentStar;
        @BindView(R.id.mGoodsDetailCommentScore)
        TextView mGoodsDetailCommentScore;
        @BindView(R.id.mGoodsDetailCommentAll)
        RelativeLayout mGoodsDetailCommentAll;
        @BindView(R.id.mGoodsDetailCommentList)
        LinearLayout mGoodsDetailCommentList;
        @BindView(R.id.mGoodsDetailCommentUseful)
        LinearLayout mGoodsDetailCommentUseful;
        @BindView(R.id.layout_Pind)
        LinearLayout layout_Pind;
        @BindView(R.id.goods_title)
        LinearLayout goods_title;
        @BindView(R.id.pay_success_advertise_block_rcv)
        RecyclerView pay_success_advertise_block_rcv;


        HeaderHolder(View headerView) {
            // Fills every field from headerView or throws if one is missing.
            ButterKnife.bind(this, headerView);
        }
    }

    /**
     * Builds one sub-adapter per block, in order, and stacks them in one RecyclerView. The first
     * non-empty part picks the kind: prod gives a two-column grid with 5dp gaps; prod_block gives
     * a gapless grid with one column per item; grid gives a banner when its first item's
     * display_type is "0" and a column advert otherwise; tab gives a tab strip. Blocks with none
     * of these are skipped.
     */
    private void setupAdvertBlocks(List<MarketBlockItem> block) {
        if (CheckUtil.isEmpty(block)) {
            headerHolder.pay_success_advertise_block_rcv.setVisibility(View.GONE);
        } else {
            headerHolder.pay_success_advertise_block_rcv.setVisibility(View.VISIBLE);
            List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
            int defaultColor = getResources().getColor(R.color.fixColor9);
            for (MarketBlockItem blockItem : block) {
                if (blockItem.prod != null && blockItem.prod.size() > 0) {
                    GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
                    int margin = DimenUtils.dp2px(5);
                    gridLayoutHelper.setVGap(margin);
                    gridLayoutHelper.setHGap(margin);
                    gridLayoutHelper.setMargin(margin, margin, margin, 0);
                    String bgColor = blockItem.margin.color;
                    // The block's margin colour becomes the grid background, falling back to
                    // fixColor9 when it cannot be parsed.
                    gridLayoutHelper.setBgColor(JsonUtil.parseColor(bgColor, defaultColor));
                    GoodsHomeProdAdapter adapter = new GoodsHomeProdAdapter(getActivity(), gridLayoutHelper,
                            blockItem.prod, true, null);
                    adapters.add(adapter);
                } else if (blockItem.prod_block != null && blockItem.prod_block.size() > 0) {
                    // One column per item, so 3 items form a single row of three.
                    GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(blockItem.prod_block.size());
                    int margin = DimenUtils.dp2px(0);
                    gridLayoutHelper.setVGap(margin);
                    gridLayoutHelper.setHGap(margin);
                    gridLayoutHelper.setMargin(margin, margin, margin, 0);
                    String bgColor = blockItem.margin.color;
                    gridLayoutHelper.setBgColor(JsonUtil.parseColor(bgColor, defaultColor));
                    GoodsHomeProdAdapter adapter = new GoodsHomeProdAdapter(getActivity(), gridLayoutHelper,
                            blockItem.prod_block, false, null);
                    adapters.add(adapter);
                } else if (blockItem.grid != null && blockItem.grid.size() > 0) {
                    MarketBlockItem.MarketBlockGridItem gridItem = blockItem.grid.get(0);
                    if (gridItem != null && "0".equals(gridItem.display_type)) {
                        BaseLayoutHelper bannerLayoutHelper = new LinearLayoutHelper();
                        bannerLayoutHelper.setBgColor(defaultColor);
                        GoodsHomeBannerAdapter adapter =
                                new GoodsHomeBannerAdapter(getActivity(), blockItem.block_id, 3,
                                        bannerLayoutHelper, blockItem.grid, null, null, true, null);
                        adapters.add(adapter);
                    } else {
                        SingleLayoutHelper gridLayoutHelper = new SingleLayoutHelper();
                        GoodsHomeColumnAdvAdapter adapter =
                                new GoodsHomeColumnAdvAdapter(getActivity(), gridLayoutHelper, blockItem.grid,
                                        blockItem.padding, blockItem.margin, blockItem.block_id,
                                        defaultColor, null, null, false, null);
                        adapters.add(adapter);
                    }
                } else if (blockItem.tab != null) {
                    SingleLayoutHelper gridLayoutHelper = new SingleLayoutHelper();
                    GoodsHomeTabAdapter adapter =
                            new GoodsHomeTabAdapter(getActivity(), blockItem.tab, gridLayoutHelper);
                    adapters.add(adapter);
                }
            }

            VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
            DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, false);
            headerHolder.pay_success_advertise_block_rcv.setLayoutManager(layoutManager);
            delegateAdapter.setAdapters(adapters);
            headerHolder.pay_success_advertise_block_rcv.setAdapter(delegateAdapter);
            headerHolder.pay_success_advertise_block_rcv.setBackgroundColor(defaultColor);
        }
    }

    /**
     * Rebuilds the banner from scratch: SKU pictures, then product pictures, with a video slide
     * first when the product has a video. Each picture slide opens the picture viewer over the
     * whole list at its own index. For example, 2 SKU and 3 product pictures give 5 slides, or 6
     * with a video.
     */
    private void setupBanner(String[] sku_pics, String[] prod_pics) {
        final ArrayList<String> bannerArray = new ArrayList<>();
        if (sku_pics != null) {
            bannerArray.addAll(Arrays.asList(sku_pics));
        }
        if (prod_pics != null) {
            bannerArray.addAll(Arrays.asList(prod_pics));
        }
        headerHolder.mGoodsDetailBanner.removeAllViews();
        InfiniteIndicatorLayout infiniteIndicatorLayout =
                new InfiniteIndicatorLayout(getActivity(), CheckUtil.isEmptyText(productDetail.video_url));
        // The video slide uses the first picture as its cover, or an empty string when there are
        // no pictures.
        boolean hasVideo = CheckUtil.isNotEmpty(productDetail.video_url);

        if (!hasVideo) {
            infiniteIndicatorLayout.removeAllSliders();

        } else {
            infiniteIndicatorLayout.setVideoMode(true, bannerArray.size());
            infiniteIndicatorLayout.addSlider(new cn.dalvavex.infiniteindicator.slideview.VideoSliderView(getActivity(),
                    productDetail.video_url, bannerArray.size() > 0 ? bannerArray.get(0) : ""));
        }

        for (int i = 0, size = bannerArray.size(); i < size; i++) {
            BaseSliderView sliderView = new cn.dalvavex.infiniteindicator.slideview.DefaultSliderView(getActivity());
            sliderView.image(bannerArray.get(i));
            sliderView.setScaleType(BaseSliderView.ScaleType.FitCenter);
            sliderView.empty(R.drawable.ic_default_img);
            sliderView.error(R.drawable.ic_default_img);
            // i counts pictures, not slides, so a leading video slide does not shift the index
            // passed to the viewer.
            final int position = i;
            sliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(BaseSliderView sliderView) {
                    startActivity(PictureViewActivity.getMultiImageIntent(getActivity(), bannerArray, position));
                }
            });
            infiniteIndicatorLayout.addSlider(sliderView);
        }
        infiniteIndicatorLayout.setIndicatorPosition(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        infiniteIndicatorLayout.startAutoScroll();
        // The banner is as tall as the screen is wide.
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DimenUtils.getScreenWidth());
        headerHolder.mGoodsDetailBanner.addView(infiniteIndicatorLayout, layoutParams);
    }


}
