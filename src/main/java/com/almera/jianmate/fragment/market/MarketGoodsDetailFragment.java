/*
 * Renders one product's detail page for a chosen SKU inside GoodsDetailActivity: a header with
 * banner, price, title, service tags, coupons, group-buy or bargain panels, shop and comments,
 * placed above a two-column list of remark images followed by paged related products.
 * onActivityCreated reads the arguments, builds the header holder and adapter, then calls
 * updateSku, which picks the full or trimmed layout; both paths end in refreshViews, which fills
 * the header and the bottom bar. Package and sales modes replace buying with a local add counter
 * that posts AddCartEvent, while normal mode hands buying to GoodsBuyView. switchSku re-runs
 * updateSku for another SKU and bumps loadGeneration so late related-product pages are dropped,
 * and phone calls pass through a CALL_PHONE permission request whose answer is handled in
 * onRequestPermissionsResult using phoneType.
 */
package com.almera.jianmate.fragment.market;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.dalvavex.infiniteindicator.InfiniteIndicatorLayout;
import cn.dalvavex.infiniteindicator.slideview.BaseSliderView;
import cn.dalvavex.infiniteindicator.slideview.a_2;
import cn.dalvavex.infiniteindicator.slideview.b_2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.activity.BaseActivity;
import com.almera.jianmate.activity.InfoActivity;
import com.almera.jianmate.activity.PictureViewActivity;
import com.almera.jianmate.activity.market.GoodsCommentListActivity;
import com.almera.jianmate.activity.market.GoodsCouponListActivity;
import com.almera.jianmate.activity.market.GoodsDetailActivity;
import com.almera.jianmate.activity.market.GoodsDetailCouponActivity;
import com.almera.jianmate.activity.market.GoodsDetailParamsActivity;
import com.almera.jianmate.activity.market.GoodsDetailServicesActivity;
import com.almera.jianmate.activity.market.GoodsDetailSkuItemActivity;
import com.almera.jianmate.activity.market.HomePackageActivity;
import com.almera.jianmate.activity.market.MarketShopActivity;
import com.almera.jianmate.activity.personal.ServiceCenterActivity;
import com.almera.jianmate.activity.shopcar.ShopCarActivity;
import com.almera.jianmate.adapter.GoodsDetailAdapter;
import com.almera.jianmate.adapter.GoodsDetailCouponAdapter;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.api.g.ApiSubscriber;
import com.almera.jianmate.api.g.ApiSubscriber2;
import com.almera.jianmate.api.g.RequestObserver;
import com.almera.jianmate.component.CommentImgsView;
import com.almera.jianmate.component.CommentStarView;
import com.almera.jianmate.component.CountdownView;
import com.almera.jianmate.component.GoodPreSaleStage;
import com.almera.jianmate.component.GoodsBargainView;
import com.almera.jianmate.component.GoodsBuyView;
import com.almera.jianmate.component.GoodsDetailPriceView;
import com.almera.jianmate.component.ShapeImageView;
import com.almera.jianmate.component.ShopBill.ShopCouponView;
import com.almera.jianmate.component.ShopThumbView;
import com.almera.jianmate.component.SpanTextView;
import com.almera.jianmate.d.AddCartEvent;
import com.almera.jianmate.d.CountdownFinishEvent;
import com.almera.jianmate.d.EventBus;
import com.almera.jianmate.fragment.BaseFragment;
import com.almera.jianmate.model.response.dto.GoodsDetailMultiItem;
import com.almera.jianmate.model.response.expo.ImageItem;
import com.almera.jianmate.model.market.HomePackageFree;
import com.almera.jianmate.model.response.market.MarketComment;
import com.almera.jianmate.model.response.market.MarketProduct;
import com.almera.jianmate.model.response.market.MarketProductDetail;
import com.almera.jianmate.model.response.market.ProductServiceTag;
import com.almera.jianmate.model.response.market.ProductSku;
import com.almera.jianmate.model.response.market.SalesProducts;
import com.almera.jianmate.model.response.user.Chat;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtil;
import com.almera.jianmate.util.GoodsStateUtil;
import com.almera.jianmate.util.IntentUtil;
import com.almera.jianmate.util.PriceUtil;
import com.almera.jianmate.util.ToastUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MarketGoodsDetailFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Bottom-bar views used by updateSku, refreshViews and bindClickListeners; they must be
     * non-null by the time onActivityCreated runs, since those methods dereference them without
     * checks.
     */
    GoodsBuyView mGoodsDetailAddCar;
    TextView mGoodsDetailCarNum;
    TextView mGoodsDetailCar;
    FrameLayout mGoodsDetailCarLayout;
    FrameLayout mGoodsDetailBottom;
    TextView mGoodsDetailShopDetail;
    TextView mGoodsDetailCustomerService;
    TextView mGoodsDetailGoodsFollow;
    RecyclerView mGoodsDetailRecycler;
    /**
     * Header views, created in onActivityCreated; null before that, and every header update method
     * dereferences it directly.
     */
    private HeaderHolder headerHolder;
    private GoodsDetailAdapter goodsAdapter;
    /**
     * Product passed in through the "detail" argument; the header, the click handlers and the
     * related-products request all read it without fetching it again.
     */
    private MarketProductDetail productDetail;
    /**
     * Id of the SKU on screen; replaced by switchSku and sent with the coupon, follow, chat,
     * bargain and cart-event requests.
     */
    private String skuId;
    /**
     * Mode flags read from the arguments: package or sales mode switches the bottom button to the
     * local add-limit flow in refreshViews, and isOpen makes updateSku open the coupon screen
     * immediately whenever coupons are shown.
     */
    private Boolean isPackage;
    private Boolean isSales;
    private Boolean isOpen;
    /**
     * Package and sales entries decoded from the JSON arguments; their limit and quantity fields
     * give the remaining add allowance computed in refreshViews.
     */
    private HomePackageFree.PackageInfoBean.RoomBean.CatBean.ProdBean packageProd;
    private SalesProducts.SalesProductsInfo.CatBean.ProdBean salesProd;
    /**
     * SKU currently rendered; set near the start of updateSku and read by every header method, so
     * those methods only run after updateSku has accepted a non-null SKU.
     */
    private ProductSku sku;
    /**
     * 1 selects the shop's sales phone, any other value its service phone; callService reads it
     * and onRequestPermissionsResult reads it again after the user answers the permission prompt.
     */
    private int phoneType; //电话按钮标识
    /**
     * Running index handed to each related-product item and incremented once per item, so
     * numbering continues across pages.
     */
    int prodIndex;
    private boolean optionalPackage;
    private String distributeId;

    /**
     * Next related-products page to request; starts at 1, advances after each accepted response
     * and is reset to 1 by switchSku.
     */
    private int page = 1;                                    //商品列表页码
    /**
     * Bumped by switchSku so that related-products responses requested for an earlier SKU are ignored.
     */
    private int loadGeneration;
    /**
     * Quantity shown in the select row and passed to the SKU chooser and GoodsBuyView;
     * updateSelectedText forces it to 0 when out of stock and to 1 for single-quantity SKUs.
     */
    private int selectedQuantity = 1;                        //已选商品数量
    /**
     * Number of successful adds in package or sales mode; compared with the limit computed when
     * refreshViews installs the button listener.
     */
    private int addedCount = 0;                              //活动商品已添加数量
    /**
     * Starts equal to page, i.e. 1, so the first load is allowed; each response replaces it with
     * total_page. Loading stops once page exceeds it, e.g. total_page 3 permits requests for pages
     * 1, 2 and 3 and then ends.
     */
    private int totalPage = page;                            //看了又看商品总页码



    /**
     * Plain holder for the header views; its constructor fills the fields through
     * ButterKnife.bind, which runs the generated lookups, so a header layout lacking any required
     * id fails as soon as the holder is created.
     */
    static class HeaderHolder {
        FrameLayout mGoodsDetailBanner;
        GoodsDetailPriceView mGoodsDetailPrice;
        GoodsBargainView mGoodDetailDownPrice;
        SpanTextView mGoodsDetailHeaderTitle;
        TextView mGoodsDetailHeaderDesc;
        GoodPreSaleStage mGoodPreSaleStage;
        LinearLayout mGoodsActiveLayout;
        TextView mGoodsActiveName;
        TextView mGoodsActiveTip;
        LinearLayout mGoodsDetailHeaderLayout;
        TextView mGoodsDetailDot;
        FrameLayout mGoodsDetailHeaderView;
        ShopCouponView mGoodsDetailsCoupon;
        TextView mGoodsDetailParams;
        View mLineSendinfo;
        TextView mGoodsDetailSendinfo;
        LinearLayout mGoodsDetailParamsSend;
        TextView mGoodsDetailSelect;
        ShopThumbView mGoodsDetailShopLayout;
        LinearLayout mGoodsDetailHomePackageLayout;
        TextView mGoodsDetailCouponDetail;
        FrameLayout mGoodsDetailCouponView;
        RecyclerView mGoodDetailGoodsCoupon;
        TextView mGoodsDetailCommentNum;
        CommentStarView mGoodsDetailCommentStar;
        TextView mGoodsDetailCommentScore;
        RelativeLayout mGoodsDetailCommentAll;
        LinearLayout mGoodsDetailCommentList;
        LinearLayout mGoodsDetailCommentUseful;
        LinearLayout layout_Pind;
        LinearLayout goods_title;

        HeaderHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching to the container, as fragments must; the returned Unbinder is
        // kept in the inherited unbinder field.
        View view = inflater.inflate(R.layout.market_goods_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Releases every video player the banner may have started and stops event delivery to this
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the shared video player together with the fragment; onResume resumes it.
        GSYVideoManager.onPause();
    }

    /**
     * Handles the answer to the CALL_PHONE request that callService makes with request code 1; any
     * other code is passed to the base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // 用户同意权限
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (phoneType == 1) {
                        CheckUtil.callPhone(getActivity(), productDetail.shop.sales_phone);
                    } else {
                        CheckUtil.callPhone(getActivity(), productDetail.shop.service_phone);
                    }
                } else {
                    ToastUtil.show("请在APP设置页面打开相应权限");
                    IntentUtil.openAppSettings(getActivity(), getActivity().getPackageName());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void reloadData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers for events and refreshes the cart badge on every resume, since the cart count
        // can change while another screen is on top.
        EventBus.getDefault().register(this);
        updateCartCount();
        GSYVideoManager.onResume();
    }

    /**
     * Packs the arguments read back in onActivityCreated, so the keys used here and there must
     * match. prodJson and salesJson are JSON strings that onActivityCreated decodes with
     * PriceUtil.fromJson into package and sales entries.
     */
    public static MarketGoodsDetailFragment newInstance(String skuId, MarketProductDetail productDetail,
                                                        Boolean isPage, String prodJson, Boolean isSales,
                                                        String salesJson, Boolean isOpen, boolean optionalPackage,
                                                        String distributeId, String sc) {
        Bundle bundle = new Bundle();
        bundle.putString("sku_id", skuId);
        bundle.putBoolean("package", isPage);
        bundle.putSerializable("detail", productDetail);
        bundle.putSerializable("prod_data", prodJson);
        bundle.putSerializable("sales", isSales);
        bundle.putSerializable("sales_data", salesJson);
        bundle.putSerializable("is_open", isOpen);
        bundle.putBoolean("optional_package", optionalPackage);
        bundle.putString("distribute_id", distributeId);
        bundle.putSerializable("extra_sc", sc);

        MarketGoodsDetailFragment fragment = new MarketGoodsDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Setup order matters: arguments first, then the decoded package and sales entries, then the
     * header holder and adapter, and only then updateSku and bindClickListeners, which dereference
     * headerHolder and productDetail. Without arguments or without a product detail nothing is
     * built and the page stays empty.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        skuId = bundle.getString("sku_id");
        isPackage = bundle.getBoolean("package", false);
        isSales = bundle.getBoolean("sales", false);
        isOpen = bundle.getBoolean("is_open", false);
        distributeId = bundle.getString("distribute_id");
        optionalPackage = bundle.getBoolean("optional_package", false);

        String prodData = bundle.getString("prod_data");
        String salesData = bundle.getString("sales_data");
        packageProd = (HomePackageFree.PackageInfoBean.RoomBean.CatBean.ProdBean) PriceUtil.fromJson(prodData, new TypeToken<HomePackageFree.PackageInfoBean.RoomBean.CatBean.ProdBean>() {
        }.getType());

        salesProd = (SalesProducts.SalesProductsInfo.CatBean.ProdBean) PriceUtil.fromJson(salesData, new TypeToken<SalesProducts.SalesProductsInfo.CatBean.ProdBean>() {
        }.getType());

        productDetail = (MarketProductDetail) bundle.getSerializable("detail");
        if (productDetail == null) {
            return;
        }

        // The header is inflated with no parent and attached as the adapter's header view; the
        // holder binds the same view object, so every header update shows up inside the list.
        View head = LayoutInflater.from(getActivity()).inflate(R.layout.market_goods_detail_head, null);
        goodsAdapter = new GoodsDetailAdapter();
        goodsAdapter.addHeaderView(head);
        headerHolder = new HeaderHolder(head);
        // If skuId matches no entry of prod_sku, findSku returns null and updateSku returns at
        // once, leaving the header unfilled.
        updateSku(findSku(skuId), selectedQuantity);
        bindClickListeners();
    }

    /**
     * Linear search of prod_sku by sku_id that returns the first match, or null when the list is
     * null, empty, or has no entry with that id.
     */
    private ProductSku findSku(String skuId) {
        if (productDetail != null && productDetail.prod_sku != null && productDetail.prod_sku.size() > 0) {
            for (ProductSku productSku : productDetail.prod_sku) {
                if (productSku.sku_id.equals(skuId)) {
                    return productSku;
                }
            }
        }
        return null;
    }

    /**
     * 设置页面状态
     *
     * @param count 数量
     */
    public void updateSku(final ProductSku productSku, int count) {
        // Ignores a null SKU. Otherwise it stores the SKU in the host activity and in sku, sets
        // the coupon, shipping and warranty rows, rebuilds the banner, picks the full or trimmed
        // layout, and finally sets the activity panel. The host must be a GoodsDetailActivity or
        // the cast throws ClassCastException.
        if (productSku == null) return;
        ((GoodsDetailActivity) getActivity()).selectedSku = productSku;
        sku = productSku;

        // Free-gift SKUs hide the coupon row and both shipping rows; other SKUs show coupons only
        // when the product has any and GoodsStateUtil allows coupons for this SKU.
        if (GoodsStateUtil.isFreeGift(sku)) {
            headerHolder.mLineSendinfo.setVisibility(View.GONE);
            headerHolder.mGoodsDetailsCoupon.setVisibility(View.GONE);
            headerHolder.mGoodsDetailParamsSend.setVisibility(View.GONE);
        } else {
            // coupon_list is read without a null check, so the product detail is expected to carry
            // a list, possibly empty.
            if (productDetail.coupon_list.size() > 0 && GoodsStateUtil.canUseCoupon(sku)) {
                headerHolder.mGoodsDetailsCoupon.setVisibility(View.VISIBLE);
                headerHolder.mGoodsDetailsCoupon.setCoupons(getActivity(), productDetail.coupon_list);
                headerHolder.mGoodsDetailsCoupon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().startActivity(GoodsDetailCouponActivity.newIntentWithSku(getActivity(), "", skuId, PriceUtil.listToJson(productDetail.coupon_list)));
                    }
                });
                // With is_open set, the coupon screen starts on every updateSku call that shows
                // coupons, including calls made through switchSku.
                if (isOpen) {
                    getActivity().startActivity(GoodsDetailCouponActivity.newIntentWithSku(getActivity(), "", skuId, PriceUtil.listToJson(productDetail.coupon_list)));
                }

            } else {
                headerHolder.mGoodsDetailsCoupon.setVisibility(View.GONE);
            }
            headerHolder.mLineSendinfo.setVisibility(View.VISIBLE);
            headerHolder.mGoodsDetailParamsSend.setVisibility(View.VISIBLE);
        }

        // Runs after the free-gift branch and overrides its mLineSendinfo setting: the divider
        // line and the warranty row follow only whether warranty tags exist.
        if (productDetail != null && productDetail.warranty_tag != null && productDetail.warranty_tag.size() > 0) {
            headerHolder.mLineSendinfo.setVisibility(View.VISIBLE);
            headerHolder.mGoodsDetailSendinfo.setVisibility(View.VISIBLE);
        } else {
            headerHolder.mLineSendinfo.setVisibility(View.GONE);
            headerHolder.mGoodsDetailSendinfo.setVisibility(View.GONE);
        }
        // The banner lists the SKU's own images first, then the product's images.
        updateBanner(productSku.pic, productDetail.pic);
        // Limited display without full display selects the trimmed layout, which reuses the stored
        // quantity; any other SKU gets the full layout with the requested count.
        if (GoodsStateUtil.isLimitedDisplay(sku) && !GoodsStateUtil.isFullDisplay(sku)) {
            showSimpleLayout();
        } else {
            showGoodsDetail(count);
        }
        // An on-sale notice takes precedence over the SKU's own group-buy or bargain state:
        // onsale_type "G" leads to updatePinTuan, "A" to showBargain, and any other type hides
        // both the bargain view and the activity row, as does a SKU with none of these states.
        if (GoodsStateUtil.hasOnsaleNotice(sku)) {
            if ("G".equals(sku.onsale_notice.onsale_type)) {
                headerHolder.mGoodDetailDownPrice.setVisibility(View.GONE);
                updatePinTuan();
            } else if ("A".equals(sku.onsale_notice.onsale_type)) {
                showBargain(productSku);
            } else {
                headerHolder.mGoodDetailDownPrice.setVisibility(View.GONE);
                headerHolder.mGoodsActiveLayout.setVisibility(View.GONE);
            }
        } else if (GoodsStateUtil.isGroupon(sku)) {
            headerHolder.mGoodDetailDownPrice.setVisibility(View.GONE);
            updatePinTuan();
        } else if (GoodsStateUtil.isBargain(sku)) {
            showBargain(productSku);
        } else {
            headerHolder.mGoodDetailDownPrice.setVisibility(View.GONE);
            headerHolder.mGoodsActiveLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Makes visible again the sections the trimmed layout hides, so switching from a limited to a
     * normal SKU restores them; refreshViews can still hide some of them afterwards, e.g. the
     * comment sections when there are no comments.
     */
    private void showGoodsDetail(int count) {
        headerHolder.mGoodsDetailHeaderView.setVisibility(View.VISIBLE);
        headerHolder.mGoodsDetailShopLayout.setVisibility(View.VISIBLE);
        headerHolder.mGoodsDetailCouponView.setVisibility(View.VISIBLE);
        headerHolder.mGoodsDetailCommentAll.setVisibility(View.VISIBLE);
        headerHolder.mGoodsDetailCommentUseful.setVisibility(View.VISIBLE);
        mGoodsDetailAddCar.setVisibility(View.VISIBLE);
        updateSelectedText(count);
        refreshViews(isPackage);
    }


    /**
     * Chooses the quantity to display and writes the select row text. A group-buy SKU keeps the
     * requested count when either its group-buy amount or its stock is positive, other SKUs need
     * positive stock, and otherwise the quantity becomes 0 and is left out of the text.
     * Single-quantity SKUs always show 1. Example: prop "Red", prop2 "L", count 2, unit "pcs"
     * gives "Red  L  2pcs".
     */
    private void updateSelectedText(int count) {
        if (GoodsStateUtil.isGroupon(sku)) {
            // groupon.amount is a string parsed with Integer.valueOf, so a non-numeric value
            // throws NumberFormatException here.
            if (Integer.valueOf(sku.groupon.amount) > 0) {
                selectedQuantity = count;
            } else if (sku.amount > 0) {
                selectedQuantity = count;
            } else {
                selectedQuantity = 0;
            }
        } else {
            if (sku.amount > 0) {
                selectedQuantity = count;
            } else {
                selectedQuantity = 0;
            }
        }
        if (GoodsStateUtil.isSingleQuantity(sku)) {
            selectedQuantity = 1;
        }
        String str = "";
        if (CheckUtil.isNotEmpty(sku.prop.value)) {
            str += sku.prop.value;
        }
        if (sku.prop2 != null && CheckUtil.isNotEmpty(sku.prop2.value)) {
            str += "  " + sku.prop2.value;
        }

        if (selectedQuantity > 0) {
            str += "  " + selectedQuantity + productDetail.unit;
        }

        headerHolder.mGoodsDetailSelect.setText(str);
    }


    /**
     * Requests the next related-products page while page has not passed totalPage, otherwise tells
     * the adapter there is nothing more. generation is captured at request time, and the response
     * is applied only if no switchSku has happened since.
     */
    @Override
    public void onLoadMoreRequested() {
        if (page <= totalPage) {
            final int generation = loadGeneration;
            addDisposable(ApiClient.getInstance().getRelatedProducts(new ApiSubscriber(new ApiSubscriber2<MarketProduct>(getActivity()) {
                @Override
                public void onNext(MarketProduct object) {
                    if (generation != loadGeneration) {
                        return;
                    }
                    totalPage = object.total_page;
                    List<GoodsDetailMultiItem> items = new ArrayList<>(32);
                    // Checked before page++, so the section title item is added only to the
                    // response for page 1, and only when that page has products.
                    if (page == 1 && object.prod != null && object.prod.size() > 0) {
                        items.add(new GoodsDetailMultiItem("看了又看"));
                    }
                    page++;

                    // A null prod list counts as empty; page and totalPage are still updated.
                    int len = object.prod == null ? 0 : object.prod.size();
                    for (int i = 0; i < len; i++) {
                        items.add(new GoodsDetailMultiItem(object.prod.get(i), prodIndex));
                        prodIndex++;
                    }
                    goodsAdapter.addData(items);
                    goodsAdapter.loadMoreComplete();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // On failure page is not advanced, so the adapter's retry asks for the same
                    // page again.
                    goodsAdapter.loadMoreFail();
                }
            }), page, productDetail.prod_id, sourceCode));
        } else {
            goodsAdapter.loadMoreEnd(false);
        }
    }

    /**
     * Shows the bargain view with the product name, current skuId and SKU, and points the activity
     * row at the current sku's on-sale intro, read when the row is tapped.
     */
    private void showBargain(final ProductSku productSku) {
        headerHolder.mGoodDetailDownPrice.setVisibility(View.VISIBLE);
        headerHolder.mGoodDetailDownPrice.setData(productDetail.name, skuId, productSku, sourceCode);
        headerHolder.mGoodsActiveLayout.setVisibility(View.VISIBLE);
        headerHolder.mGoodsActiveName.setText("【 砍价 】玩法");
        headerHolder.mGoodsActiveTip.setText("玩法详情");
        headerHolder.mGoodsActiveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(InfoActivity.newIntent(getActivity(), sku.onsale_intro.text, sku.onsale_intro.url, sourceCode));
            }
        });
    }

    /**
     * Copies the follow state into every prod_sku entry with this id, so a later findSku after
     * switchSku returns the updated state; unlike findSku it does not stop at the first match.
     */
    private void setSkuFocus(String skuId, String is_focus) {
        if (productDetail != null && productDetail.prod_sku != null && productDetail.prod_sku.size() > 0) {
            for (ProductSku productSku : productDetail.prod_sku) {
                if (productSku.sku_id.equals(skuId)) {
                    productSku.is_focus = is_focus;
                }
            }
        }
    }

    /**
     * 切换sku
     */
    public void switchSku(String newSkuId, int quantity) {
        // Paging is reset and the generation bumped before updateSku, so a related-products
        // response still in flight for the old SKU is dropped and the next load starts at page 1.
        // The list then scrolls back to the top.
        skuId = newSkuId;
        page = 1;
        loadGeneration++;
        selectedQuantity = quantity;
        updateSku(findSku(newSkuId), quantity);
        mGoodsDetailRecycler.scrollTo(0, 0);
    }


    /**
     * 加载底部按钮
     *
     * @param isOnlyBuy 隐藏购物车及店铺按钮
     */
    public void updateBottomButtons(Boolean isShowCarNum, Boolean onlyShowCar, Boolean isOnlyBuy) {
        // Sets bottom-bar weights for three cases, checked in order. Buy-only hides cart and shop
        // and splits 4/4/19 between service, follow and buy; a visible cart uses 8/8/8/30 for
        // cart, service, follow and buy and hides the shop; otherwise the shop takes the cart's
        // place with the same 8/8/8/30 split. Each weight is passed through DimenUtil.dpToPx, and
        // LinearLayout uses only their ratios.
        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) mGoodsDetailCarLayout.getLayoutParams();
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) mGoodsDetailCustomerService.getLayoutParams();
        LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) mGoodsDetailShopDetail.getLayoutParams();
        LinearLayout.LayoutParams lp4 = (LinearLayout.LayoutParams) mGoodsDetailGoodsFollow.getLayoutParams();
        LinearLayout.LayoutParams lp5 = (LinearLayout.LayoutParams) mGoodsDetailAddCar.getLayoutParams();

        if (isOnlyBuy) {
            lp2.weight = DimenUtil.dpToPx(4);
            lp4.weight = DimenUtil.dpToPx(4);
            lp5.weight = DimenUtil.dpToPx(19);
            mGoodsDetailCustomerService.setLayoutParams(lp2);
            mGoodsDetailGoodsFollow.setLayoutParams(lp4);
            mGoodsDetailAddCar.setLayoutParams(lp5);

            mGoodsDetailCarLayout.setVisibility(View.GONE);
            mGoodsDetailShopDetail.setVisibility(View.GONE);
        } else if (isShowCarNum) {
            lp1.weight = DimenUtil.dpToPx(8);
            lp2.weight = DimenUtil.dpToPx(8);
            lp4.weight = DimenUtil.dpToPx(8);
            lp5.weight = DimenUtil.dpToPx(30);
            mGoodsDetailCustomerService.setLayoutParams(lp2);
            mGoodsDetailGoodsFollow.setLayoutParams(lp4);
            mGoodsDetailCarLayout.setLayoutParams(lp1);
            mGoodsDetailAddCar.setLayoutParams(lp5);

            mGoodsDetailCarLayout.setVisibility(View.VISIBLE);
            mGoodsDetailShopDetail.setVisibility(View.GONE);
        } else if (onlyShowCar) {
            lp1.weight = DimenUtil.dpToPx(8);
            lp2.weight = DimenUtil.dpToPx(8);
            lp4.weight = DimenUtil.dpToPx(8);
            lp5.weight = DimenUtil.dpToPx(30);
            mGoodsDetailCustomerService.setLayoutParams(lp2);
            mGoodsDetailGoodsFollow.setLayoutParams(lp4);
            mGoodsDetailCarLayout.setLayoutParams(lp1);
            mGoodsDetailAddCar.setLayoutParams(lp5);

            mGoodsDetailCarLayout.setVisibility(View.VISIBLE);
            mGoodsDetailShopDetail.setVisibility(View.GONE);
        } else {
            lp3.weight = DimenUtil.dpToPx(8);
            lp2.weight = DimenUtil.dpToPx(8);
            lp4.weight = DimenUtil.dpToPx(8);
            lp5.weight = DimenUtil.dpToPx(30);
            mGoodsDetailCustomerService.setLayoutParams(lp2);
            mGoodsDetailGoodsFollow.setLayoutParams(lp4);
            mGoodsDetailShopDetail.setLayoutParams(lp3);
            mGoodsDetailAddCar.setLayoutParams(lp5);

            mGoodsDetailCarLayout.setVisibility(View.GONE);
            mGoodsDetailShopDetail.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the header parts shared by all modes, then splits by mode. Package or sales mode shows
     * the remark list without related products, disables the SKU selector, hides the pairing row
     * and gives the buy button a local add limit. Normal mode enables related-product loading,
     * refreshes the cart badge, home package, presale and pairing rows, and wires the buy button
     * through GoodsBuyView.
     */
    private void refreshViews(boolean isPackage) {
        updateFollowButton();
        updateServiceTags(productDetail.service_tag);//服务标签
        updateShop();
        updateComments();
        updatePrice();
        updateTitle();
        updateDesc();

        if (isPackage || isSales) {
            updateRemarkList(false);
            headerHolder.mGoodsDetailSelect.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            headerHolder.mGoodsDetailCouponView.setVisibility(View.GONE);
            headerHolder.mGoodsDetailSelect.setClickable(false);
            headerHolder.mGoodsDetailSelect.setEnabled(false);
            updateBottomButtons(false, false, true);
            if (isSales) {
                mGoodsDetailAddCar.setBillFreePackage("加入购物车");
                // Remaining allowance = buy_limit minus quantity already taken; e.g. buy_limit 5
                // and quantity 2 allow 3 successful adds, and the fourth tap shows the limit
                // message and disables the button. The limit is fixed when the listener is
                // created, while addedCount keeps its value across refreshViews calls.
                final int limit = PriceUtil.toInt(salesProd.buy_limit) - PriceUtil.toInt(salesProd.quantity);
                mGoodsDetailAddCar.setOnClickListener(new GoodsBuyView.BuyClickListener() {
                    @Override
                    public void onBuyClick() {
                        if (addedCount < limit) {
                            ToastUtil.show("添加成功");
                            EventBus.getDefault().post(new AddCartEvent(true, skuId));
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
                // For an optional package the button only closes the screen, returning to the
                // caller without adding anything here.
                if (optionalPackage) {
                    mGoodsDetailAddCar.setBillFreePackage("回去添加");
                    mGoodsDetailAddCar.setOnClickListener(new GoodsBuyView.BuyClickListener() {
                        @Override
                        public void onBuyClick() {
                            getActivity().finish();
                        }
                    });
                } else {
                    mGoodsDetailAddCar.setBillFreePackage("加入清单");
                    // Same allowance rule as sales mode, using limit_num and quantity of the
                    // package entry.
                    final int limit = PriceUtil.toInt(packageProd.limit_num) - PriceUtil.toInt(packageProd.quantity);
                    mGoodsDetailAddCar.setOnClickListener(new GoodsBuyView.BuyClickListener() {
                        @Override
                        public void onBuyClick() {
                            if (addedCount < limit) {
                                ToastUtil.show("添加成功");
                                EventBus.getDefault().post(new AddCartEvent(true, skuId));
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
            updateRemarkList(true);
            // The 10dp right arrow is drawn on the select row only in normal mode, where the row
            // is tappable.
            Drawable drawable = getResources().getDrawable(R.drawable.ic_right_arrow);
            drawable.setBounds(0, 0, DimenUtil.dpToPx(10), DimenUtil.dpToPx(10));
            headerHolder.mGoodsDetailSelect.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

            updateCartCount();
            updateHomePackage();
            updatePreSale();
            updateCoupon();
            headerHolder.mGoodsDetailSelect.setClickable(true);
            headerHolder.mGoodsDetailSelect.setEnabled(true);

            // GoodsBuyView reports whether the cart badge and cart button should show, and the
            // bottom bar is laid out from that; this path always passes false for buy-only.
            mGoodsDetailAddCar.setOnCarShowListener(new GoodsBuyView.CarShowListener() {
                @Override
                public void onCarShow(boolean isShowCarNum, boolean onlyShowCar) {
                    updateBottomButtons(isShowCarNum, onlyShowCar, false);

                }
            });
            // The buy view receives the quantity computed by updateSelectedText, so a sold-out SKU
            // is passed 0.
            mGoodsDetailAddCar.setData(((BaseActivity) getActivity()), sku, productDetail, selectedQuantity, skuId, false, distributeId, sourceCode);
            mGoodsDetailAddCar.setOnClickListener(new GoodsBuyView.BuyClickListener() {
                @Override
                public void onBuyClick() {
                    updateCartCount();
                }
            });
        }
    }


    /**
     * 服务标签
     */
    private void updateServiceTags(List<ProductServiceTag> tags) {
        // Rebuilds the service tag row. The available width is the screen width minus 65dp and the
        // measured width of the dot text at 15sp. At most four tags are inflated, and a tag is
        // added only while the running sum of measured names stays under that width; e.g. width
        // 300px with names measuring 120, 150 and 60 adds the first two and skips the third.
        // Skipped names stay in the sum, so later tags are skipped as well.
        headerHolder.mGoodsDetailHeaderLayout.removeAllViews();

        // 服务标签分割线
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(15 * getResources().getDisplayMetrics().scaledDensity);
        TextView dotView = headerHolder.mGoodsDetailDot;
        String str = dotView.getText().toString().trim();
        float strWidth = textPaint.measureText(str);
        int width = (int) (DimenUtil.getScreenWidth() - (DimenUtil.dpToPx(65) + strWidth));

        if (tags != null && tags.size() > 0) {
            headerHolder.mGoodsDetailHeaderView.setVisibility(View.VISIBLE);
            float sumWidth = 0;
            int max = tags.size() > 4 ? 4 : tags.size();
            for (int i = 0; i < max; i++) {
                ProductServiceTag tag = tags.get(i);
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.component_goods_service_tags, null);
                TextView tagName = (TextView) view.findViewById(R.id.component_goods_service_tag_name_tv);
                tagName.setText(tag.name);
                tagName.setTextColor(getResources().getColor(R.color.text_color_666));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                sumWidth += textPaint.measureText(tag.name);
                if (sumWidth < width) {
                    headerHolder.mGoodsDetailHeaderLayout.addView(view, params);
                }
            }
            // Tapping the row opens the services screen for the whole product.
            headerHolder.mGoodsDetailHeaderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(GoodsDetailServicesActivity.newIntent(getActivity(), productDetail, true));
                }
            });
        } else {
            headerHolder.mGoodsDetailHeaderView.setVisibility(View.GONE);
        }
    }

    /**
     * 更新banner图
     *
     * @param pic       sku图片
     * @param detailPic 商品图片
     */
    private void updateBanner(String[] pic, String[] detailPic) {
        // Rebuilds the banner on every call: removes the old one, collects SKU then product image
        // URLs, and creates a new InfiniteIndicatorLayout whose constructor flag depends on
        // whether the product has a video. With a video, a b_2 slide built from the video URL and
        // the first image URL, or an empty string when there are no images, is added before the
        // image slides.
        final ArrayList<String> urls = new ArrayList<>();
        if (pic != null) {
            urls.addAll(Arrays.asList(pic));
        }
        if (detailPic != null) {
            urls.addAll(Arrays.asList(detailPic));
        }
        headerHolder.mGoodsDetailBanner.removeAllViews();
        InfiniteIndicatorLayout bannerLayout = new InfiniteIndicatorLayout(getActivity(), CheckUtil.isEmpty(productDetail.video_url));
        if (CheckUtil.isNotEmpty(productDetail.video_url)) {
            bannerLayout.a(true, urls.size());
            b_2 sliderView = new b_2(getActivity(), productDetail.video_url, urls.size() > 0 ? urls.get(0) : "");
            bannerLayout.a(sliderView);
        } else {
            bannerLayout.b();
        }
        for (int i = 0, len = urls.size(); i < len; i++) {
            BaseSliderView view = new a_2(getActivity());
            view.a(urls.get(i));
            view.a(BaseSliderView.ScaleType.FitCenter);
            view.a(R.drawable.default_goods_720_404);
            view.b(R.drawable.default_goods_720_404);
            // Copied into a final local so each slide's click handler opens the picture viewer at
            // its own index in the shared URL list.
            final int position = i;
            view.a(new BaseSliderView.d_2() {
                @Override
                public void a(BaseSliderView baseSliderView) {
                    startActivity(PictureViewActivity.newIntent(getActivity(), urls, position));
                }
            });
            bannerLayout.a(view);
        }

        bannerLayout.setIndicatorPosition(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        bannerLayout.e();
        // The banner's height is set to the screen width in pixels, whatever the image sizes.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DimenUtil.getScreenWidth());
        headerHolder.mGoodsDetailBanner.addView(bannerLayout, lp);
    }

    /**
     * 标题
     */
    private void updateTitle() {
        String title = productDetail.name;
        headerHolder.mGoodsDetailHeaderTitle.setText(title);
    }

    /**
     * 描述
     */
    private void updateDesc() {
        // Hidden when adwords is empty so no blank text line remains under the title.
        if (CheckUtil.isNotEmpty(productDetail.adwords)) {
            headerHolder.mGoodsDetailHeaderDesc.setVisibility(View.VISIBLE);
            headerHolder.mGoodsDetailHeaderDesc.setText(productDetail.adwords);
        } else {
            headerHolder.mGoodsDetailHeaderDesc.setVisibility(View.GONE);
        }
    }

    /**
     * 预售阶段
     */
    private void updatePreSale() {
        // Hands sku.presale to the stage view on each normal-mode refresh.
        headerHolder.mGoodPreSaleStage.setData(sku.presale);
    }

    /**
     * 拼团信息
     */
    private void updatePinTuan() {
        // Sets the activity row for group buying, then rebuilds one leader row per entry of
        // leader_list when the group-buy type is "B"; any other type or a null list hides the
        // title row. Each row shows the leader's face and phone, a join button opening the
        // leader's url, a countdown to the leader's end time and the number of people still
        // needed.
        headerHolder.mGoodsActiveLayout.setVisibility(View.VISIBLE);
        headerHolder.mGoodsActiveName.setText("【 拼团 】玩法");
        headerHolder.mGoodsActiveTip.setText("支付参团·人满发货·人不满退款");
        headerHolder.mGoodsActiveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(InfoActivity.newIntent(getActivity(), sku.onsale_intro.text, sku.onsale_intro.url, sourceCode));
            }
        });

        // Old leader rows are removed first so repeated updateSku calls do not stack rows.
        headerHolder.layout_Pind.removeAllViews();
        final ProductSku.PinTuan groupon = sku.groupon;
        if (groupon.leader_list != null && "B".equals(groupon.type)) {

            if (sku.groupon.leader_list.size() > 0) {
                headerHolder.goods_title.setVisibility(View.VISIBLE);
            } else {
                headerHolder.goods_title.setVisibility(View.GONE);
            }
            for (int i = 0; i < sku.groupon.leader_list.size(); i++) {
                final ProductSku.PinDan leader = sku.groupon.leader_list.get(i);

                View view = LayoutInflater.from(getActivity()).inflate(R.layout.goods_rv_pintuan_head, null);
                ShapeImageView layout_pin_touxiang = (ShapeImageView) view.findViewById(R.id.layout_pin_touxiang);
                final TextView pin_user_phone = (TextView) view.findViewById(R.id.pin_user_phone);
                final CountdownView pin_user_time = (CountdownView) view.findViewById(R.id.pin_user_time);
                final SpanTextView goods_pin_count = (SpanTextView) view.findViewById(R.id.goods_pin_count);
                TextView btn_join = (TextView) view.findViewById(R.id.btn_join);

                layout_pin_touxiang.setImageUrl(leader.face);
                pin_user_phone.setText(leader.phone);
                btn_join.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //参与拼团
                        IntentUtil.start(getActivity(), InfoActivity.newUrlIntent(getActivity(), leader.url, sourceCode));
                    }
                });
                // When a countdown ends, a CountdownFinishEvent is posted with skuId and
                // selectedQuantity read at that moment, not when the row was built.
                pin_user_time.start(leader.getEndTimestamp(), true, false);
                pin_user_time.setFinishListener(new CountdownView.FinishListener() {
                    @Override
                    public void onFinish() {
                        EventBus.getDefault().post(new CountdownFinishEvent(true, skuId, selectedQuantity));
                    }
                });

                // The text is built from three spans so only the head count gets the dark color;
                // e.g. surplus_quantity 2 makes the middle span "2人".
                goods_pin_count.setText("");
                SpanTextView.SpanBuilder sb = goods_pin_count.append("还差");
                sb.setTextSize(12, true);
                sb.setColor(getResources().getColor(R.color.default_red_color));
                sb.commit();
                sb = goods_pin_count.append(leader.surplus_quantity + "人");
                sb.setTextSize(12, true);
                sb.setColor(getResources().getColor(R.color.text_color_black_333));
                sb.commit();
                sb = goods_pin_count.append("成团");
                sb.setTextSize(12, true);
                sb.setColor(getResources().getColor(R.color.default_red_color));
                sb.commit();
                headerHolder.layout_Pind.addView(view);
            }
        } else {
            headerHolder.goods_title.setVisibility(View.GONE);
        }
    }

    /**
     * 关注按钮状态
     */
    private void updateFollowButton() {
        // Sets the label and top icon from GoodsStateUtil.isFocused; called on each refresh and
        // after a follow or unfollow request succeeds.
        if (!GoodsStateUtil.isFocused(sku)) {
            mGoodsDetailGoodsFollow.setText("关注");
            mGoodsDetailGoodsFollow.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_follow_goods_market), null, null);
        } else if (GoodsStateUtil.isFocused(sku)) {
            mGoodsDetailGoodsFollow.setText("取消关注");
            mGoodsDetailGoodsFollow.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_follow_gooded_market), null, null);
        }
    }


    /**
     * 首页套餐
     */
    private void updateHomePackage() {
        // Rebuilds one 50dp row per package the SKU belongs to, each followed by a 1px divider;
        // tapping a row opens that package in HomePackageActivity. A SKU without package info
        // hides the whole section.
        headerHolder.mGoodsDetailHomePackageLayout.removeAllViews();
        Drawable drawable0 = getResources().getDrawable(R.drawable.ic_gift);
        Drawable drawable1 = getResources().getDrawable(R.drawable.ic_right_arrow);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(50));
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        if (sku.package_info != null && sku.package_info.size() > 0) {
            headerHolder.mGoodsDetailHomePackageLayout.setVisibility(View.VISIBLE);
            int len = sku.package_info.size();
            for (int i = 0; i < len; i++) {
                TextView textView = new TextView(getActivity());
                textView.setText("已加入 " + sku.package_info.get(i).name);
                textView.setMaxLines(1);
                textView.setTextColor(getResources().getColor(R.color.text_color_45));
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setPadding(DimenUtil.dpToPx(15), 0, DimenUtil.dpToPx(15), 0);
                textView.setCompoundDrawablesWithIntrinsicBounds(drawable0, null, drawable1, null);
                textView.setCompoundDrawablePadding(DimenUtil.dpToPx(10));
                headerHolder.mGoodsDetailHomePackageLayout.addView(textView, lp);

                View line = new View(getActivity());
                line.setBackgroundResource(R.color.line_color_crack);
                // Captured so each row opens the package at its own index.
                final int position = i;
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(HomePackageActivity.newIntent(getActivity(), sku.package_info.get(position).package_id, sourceCode));
                    }
                });
                headerHolder.mGoodsDetailHomePackageLayout.addView(line, lp1);
            }
        } else {
            headerHolder.mGoodsDetailHomePackageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 搭配
     */
    private void updateCoupon() {
        // Hides the pairing section when the SKU has no preorder id. Otherwise it shows the
        // pairing count, opens the pairing list on tap, and, when pictures exist, fills a
        // horizontal strip with them.
        if (sku == null || sku.preorder == null || !CheckUtil.isNotEmpty(sku.preorder.preorder_id)) {
            headerHolder.mGoodDetailGoodsCoupon.setVisibility(View.GONE);
            headerHolder.mGoodsDetailCouponView.setVisibility(View.GONE);
        } else {
            headerHolder.mGoodsDetailCouponView.setVisibility(View.VISIBLE);
            headerHolder.mGoodDetailGoodsCoupon.setVisibility(View.VISIBLE);
            headerHolder.mGoodsDetailCouponDetail.setText("共有" + sku.preorder.amount + "个搭配");
            headerHolder.mGoodsDetailCouponView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(GoodsCouponListActivity.newIntent(getActivity(), productDetail.shop.shop_id, skuId, productDetail.sc));
                }
            });
            if (sku.preorder.pic != null && sku.preorder.pic.length > 0) {
                List<String> infoList = new ArrayList<>();
                // Pictures are interleaved with the marker string "ic_goods_detail_add" between
                // neighbors, so 3 pictures give 5 items: p0, marker, p1, marker, p2; the adapter
                // receives this mixed list.
                for (int i = 0; i < sku.preorder.pic.length; i++) {
                    infoList.add(sku.preorder.pic[i]);
                    if (i < sku.preorder.pic.length - 1) {
                        infoList.add("ic_goods_detail_add");
                    }
                }

                GoodsDetailCouponAdapter couponAdapter = new GoodsDetailCouponAdapter(infoList, productDetail.shop.shop_id, skuId, productDetail.sc);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                headerHolder.mGoodDetailGoodsCoupon.setLayoutManager(layoutManager);
                // Nested scrolling is turned off so the horizontal strip inside the header does
                // not take over the outer list's scrolling.
                headerHolder.mGoodDetailGoodsCoupon.setNestedScrollingEnabled(false);
                headerHolder.mGoodDetailGoodsCoupon.setAdapter(couponAdapter);
            }
        }
    }


    /**
     * Replaces the list data with the product's remark images and sets up a 2-column grid. With
     * loadMore, the load-more listener is attached, and when there are no remark images page 1 of
     * related products is requested right away, since an empty list has no end to scroll to.
     */
    private void updateRemarkList(boolean loadMore) {
        final List<GoodsDetailMultiItem> items = new ArrayList<>(16);
        if (productDetail.remark != null && productDetail.remark.size() > 0) {
            for (ImageItem item : productDetail.remark) {
                items.add(new GoodsDetailMultiItem(item));
            }
        }

        if (loadMore) {
            goodsAdapter.setOnLoadMoreListener(this, mGoodsDetailRecycler);
            if (CheckUtil.isListEmpty(productDetail.remark)) {
                onLoadMoreRequested();
            }
        }

        goodsAdapter.setNewData(items);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mGoodsDetailRecycler.setLayoutManager(gridLayoutManager);
        goodsAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // Span size comes from each item's getSpanSize, out of the 2 grid columns.
                return items.get(position).getSpanSize();
            }
        });
        mGoodsDetailRecycler.setAdapter(goodsAdapter);
    }

    /**
     * 更新商品价格
     */
    private void updatePrice() {
        headerHolder.mGoodsDetailPrice.setData(getActivity(), sku, productDetail.unit);
    }


    /**
     * 更新卖家信息
     */
    private void updateShop() {
        // Without shop data the shop view is left unchanged and no call listener is set. The
        // listener stores the chosen number in phoneType before callService, which also needs it
        // after a permission prompt.
        if (productDetail.shop != null) {
            headerHolder.mGoodsDetailShopLayout.setShop(((BaseActivity) getActivity()), productDetail.shop, sourceCode);
            headerHolder.mGoodsDetailShopLayout.setOnPhoneCallListener(new ShopThumbView.PhoneCallListener() {
                @Override
                public void onServicePhoneCall() {
                    phoneType = 2;
                    callService();
                }

                @Override
                public void onSalesPhoneCall() {
                    phoneType = 1;
                    callService();
                }
            });
        }
    }

    /**
     * 设置事件点击
     */
    private void bindClickListeners() {
        // Wires header and bottom-bar taps once, after the first updateSku; handlers read skuId,
        // sku, productDetail and selectedQuantity when tapped, so they follow later switchSku
        // calls without being rewired.
        headerHolder.mGoodsDetailSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the SKU chooser with the current SKU, quantity and distribution id.
                getActivity().startActivity(GoodsDetailSkuItemActivity.newIntent(getActivity(), skuId, productDetail, selectedQuantity, distributeId, productDetail.sc));
            }
        });
        headerHolder.mGoodsDetailCommentAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productDetail != null) {
                    startActivity(GoodsCommentListActivity.newIntent(getActivity(), productDetail.prod_id, productDetail.sc));
                }
            }
        });
        mGoodsDetailCustomerService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productDetail != null && productDetail.shop != null) {
                    // The chat gets a product card with name, first SKU picture or empty string,
                    // price or empty string, and skuId, serialized to JSON.
                    Chat.Product product = new Chat.Product();
                    product.name = productDetail.name;
                    product.pic = sku != null && sku.pic != null && sku.pic.length > 0 ? sku.pic[0] : "";
                    product.price = sku != null ? sku.getPrice() : "";
                    product.sku_id = skuId;
                    startIntent(ServiceCenterActivity.newIntent(getActivity(), productDetail.shop.shop_id, productDetail.shop.name, productDetail.sc, PriceUtil.toJson(product, Chat.Product.class)));
                }
            }
        });

        mGoodsDetailShopDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productDetail != null && productDetail.shop != null) {
                    startActivity(MarketShopActivity.newIntent(getActivity(), productDetail.shop.shop_id, productDetail.sc));
                }
            }
        });

        mGoodsDetailGoodsFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follow toggles by the current state. The request goes out first, and sku, the
                // matching prod_sku entries and the button change only in onNext, so a failed
                // request leaves the state as it was.
                if (CheckUtil.isNotEmpty(skuId)) {
                    //判断商品是否未关注/已关注
                    if (sku != null && !GoodsStateUtil.isFocused(sku)) {
                        //未关注 --> 点击之后变成"已关注"状态
                        ApiSubscriber2<Boolean> subscriber2 = new ApiSubscriber2<Boolean>(getActivity()) {
                            @Override
                            public void onNext(Boolean object) {
                                sku.is_focus = "1";
                                setSkuFocus(skuId, sku.is_focus);
                                updateFollowButton();
                                ToastUtil.show("关注成功");
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }
                        };
                        RequestObserver<Boolean> subscriber = new RequestObserver<>((BaseActivity) getActivity(), subscriber2);
                        ApiClient.getInstance().focusSku(subscriber, skuId, productDetail.sc);
                        // The observer is kept in disposables with the fragment's other requests.
                        disposables.add(subscriber);

                    } else if (sku != null && GoodsStateUtil.isFocused(sku)) {
                        //已关注 -->点击之后变成"未关注"状态
                        ApiSubscriber2<Boolean> subscriber2 = new ApiSubscriber2<Boolean>(getActivity()) {
                            @Override
                            public void onNext(Boolean object) {
                                sku.is_focus = "0";
                                setSkuFocus(skuId, sku.is_focus);
                                updateFollowButton();
                                ToastUtil.show("取消关注成功");
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }
                        };
                        RequestObserver<Boolean> subscriber = new RequestObserver<>((BaseActivity) getActivity(), subscriber2);
                        ApiClient.getInstance().unfocusSku(subscriber, skuId, productDetail.sc);
                        disposables.add(subscriber);
                    }
                }
            }
        });


        mGoodsDetailCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ShopCarActivity.newIntent(getActivity(), productDetail.sc));
            }
        });

        headerHolder.mGoodsDetailParams.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(GoodsDetailParamsActivity.newIntent(getActivity(), productDetail));
            }
        });

        headerHolder.mGoodsDetailSendinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(GoodsDetailServicesActivity.newIntent(getActivity(), productDetail, false));
            }
        });

    }

    /**
     * Trimmed layout for limited-display SKUs. It refreshes with the stored quantity, then hides
     * coupons, comments and the cart.
     */
    private void showSimpleLayout() {
        updateSelectedText(selectedQuantity);
        refreshViews(isPackage);
        // These run after refreshViews because refreshViews and updateComments can make the same
        // sections visible; reversing the order would show coupons and comments again in the
        // trimmed layout.
        headerHolder.mGoodsDetailHeaderView.setVisibility(View.VISIBLE);
        headerHolder.mGoodsDetailShopLayout.setVisibility(View.VISIBLE);
        headerHolder.mGoodsDetailCouponView.setVisibility(View.GONE);
        headerHolder.mGoodsDetailCommentAll.setVisibility(View.GONE);
        headerHolder.mGoodsDetailCommentUseful.setVisibility(View.GONE);
        mGoodsDetailCarLayout.setVisibility(View.GONE);
    }

    private void updateCartCount() {
        // Shows the app-wide MyApplication.cartCount when positive and hides the badge otherwise;
        // the static count is read, not queried from the server.
        if (MyApplication.cartCount > 0) {
            mGoodsDetailCarNum.setVisibility(View.VISIBLE);
            mGoodsDetailCarNum.setText(MyApplication.cartCount + "");
        } else {
            mGoodsDetailCarNum.setVisibility(View.GONE);
        }
    }

    private void updateComments() {
        // comment_num is parsed with PriceUtil.toInt; zero or less hides both comment sections and
        // returns before any row is built. Otherwise the score, the count as "评价(n)" and the stars
        // from comment_star are set before the rows are added.
        if (PriceUtil.toInt(productDetail.comment_num) <= 0) {
            headerHolder.mGoodsDetailCommentAll.setVisibility(View.GONE);
            headerHolder.mGoodsDetailCommentUseful.setVisibility(View.GONE);
            return;
        } else {
            headerHolder.mGoodsDetailCommentAll.setVisibility(View.VISIBLE);
            headerHolder.mGoodsDetailCommentUseful.setVisibility(View.VISIBLE);
        }
        headerHolder.mGoodsDetailCommentScore.setText(productDetail.comment_score + "");
        headerHolder.mGoodsDetailCommentNum.setText("评价(" + productDetail.comment_num + ")");
        int num = PriceUtil.toInt(productDetail.comment_star);
        headerHolder.mGoodsDetailCommentStar.setStartNum(num);
        addCommentViews();
    }


    /**
     * Adds one row per comment, in order, only when comments exist. The divider of the last row is
     * hidden, and the image strip appears only when thumbnails exist, receiving 4 along with the
     * thumbnails and full pictures.
     */
    private void addCommentViews() {
        if (productDetail.comment != null && productDetail.comment.size() > 0) {
            headerHolder.mGoodsDetailCommentList.removeAllViews();
            for (int i = 0; i < productDetail.comment.size(); i++) {
                MarketComment comment = productDetail.comment.get(i);
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.component_product_comment, null);
                TextView name = (TextView) view.findViewById(R.id.comment_user_name);
                TextView text = (TextView) view.findViewById(R.id.comment_text);
                CommentStarView star = (CommentStarView) view.findViewById(R.id.comment_star);
                CommentImgsView imgs = (CommentImgsView) view.findViewById(R.id.comment_pics);
                View line = view.findViewById(R.id.comment_line);
                name.setText(comment.user_name);
                text.setText(comment.content);
                if (i == productDetail.comment.size() - 1) {
                    line.setVisibility(View.GONE);
                }
                if (comment.pic_thumb != null && comment.pic_thumb.length > 0) {
                    imgs.setVisibility(View.VISIBLE);
                    imgs.setImages(4, comment.pic_thumb, comment.pic);
                } else {
                    imgs.setVisibility(View.GONE);
                }
                star.setStartNum(PriceUtil.toInt(comment.score));
                headerHolder.mGoodsDetailCommentList.addView(view);
            }
        }
    }

    /**
     * 打电话
     */
    private void callService() {
        // On Android 6.0 and later, CALL_PHONE is requested with code 1 when not yet granted, and
        // the call is then placed from onRequestPermissionsResult; when already granted, or on
        // older versions, the call is made at once. phoneType 1 selects the sales phone, any other
        // value the service phone.
        if (CheckUtil.isAtLeastM()) { //6.0
            if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                //未授权时申请拨打电话权限
                requestPermissions(new String[]{android.Manifest.permission.CALL_PHONE}, 1);
            } else {
                //6.0 但是已经同意过权限
                if (phoneType == 1) {
                    CheckUtil.callPhone(getActivity(), productDetail.shop.sales_phone);
                } else {
                    CheckUtil.callPhone(getActivity(), productDetail.shop.service_phone);
                }
            }
        } else {  //6.0以下直接请求拨打电话
            if (phoneType == 1) {
                CheckUtil.callPhone(getActivity(), productDetail.shop.sales_phone);
            } else {
                CheckUtil.callPhone(getActivity(), productDetail.shop.service_phone);
            }
        }

    }

}
