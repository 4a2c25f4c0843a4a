/*
 * Shows a quick-purchase product page for one SKU and lets the user reserve it, buy it directly,
 * or move on to a qualifying product or the SKU picker. Loading is a chain: reload fetches the
 * purchase data into purchase, then loadProductDetail fetches productDetail, and only then does
 * bindPurchase fill the banner, price, shop row, address row and buy button from both. A direct
 * purchase is two requests: submitOrder confirms the bill, then placeBuyOrder submits it and opens
 * the payment screen. Address picks come back through onActivityResult, and SKU changes arrive as
 * RefreshSkuEB events on the EventBus registration held between initContentViews and onDestroy.
 */
package com.almera.jianmate.view.activity.market;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dalvavex.infiniteindicator.InfiniteIndicatorLayout;
import cn.dalvavex.infiniteindicator.slideview.BaseSliderView;
import cn.dalvavex.infiniteindicator.slideview.DefaultSliderView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.model.enums.OrderTypeEnum;
import com.almera.jianmate.model.eventbus.RefreshSkuEB;
import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.model.response.Share;
import com.almera.jianmate.model.response.bill.Bill;
import com.almera.jianmate.model.response.bill.BillConfirm;
import com.almera.jianmate.model.response.dto.GoodsDetailMultiItem;
import com.almera.jianmate.model.response.expo.ImageItem;
import com.almera.jianmate.model.response.market.MarketProductDetail;
import com.almera.jianmate.model.response.market.MarketShop;
import com.almera.jianmate.model.response.market.ProductSku;
import com.almera.jianmate.model.response.market.QuickProductPurchase;
import com.almera.jianmate.model.response.user.Address;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.SpUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.SkuUtil;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.view.activity.BaseLoadingActivity;
import com.almera.jianmate.view.activity.PictureViewActivity;
import com.almera.jianmate.view.activity.personal.address.MyAddressListActivity;
import com.almera.jianmate.view.activity.shopcar.PayActivity;
import com.almera.jianmate.view.adapter.GoodsDetailAdapter;
import com.almera.jianmate.view.adapter.rightSlide.DebouncedClickListener;
import com.almera.jianmate.view.component.GoodsDetailPriceView;
import com.almera.jianmate.view.component.SpanTextView;
import com.almera.jianmate.view.component.CustomPopupWindow;
import com.almera.jianmate.view.component.dialog.HintFragment;
import com.almera.jianmate.view.component.dialog.ShareFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FastGoodsActivity extends BaseLoadingActivity {

    @BindView(R.id.goods_detail_banner)
    FrameLayout mGoodsDetailBanner;
    @BindView(R.id.goods_detail_price)
    GoodsDetailPriceView goodsDetailPrice;
    @BindView(R.id.buy)
    TextView buy;
    @BindView(R.id.buy_bg)
    TextView buyBg;
    @BindView(R.id.shop_person)
    TextView shop_person;
    @BindView(R.id.shop_name)
    TextView shopName;
    @BindView(R.id.img_list)
    RecyclerView imgList;
    @BindView(R.id.shop_layout)
    LinearLayout shop_layout;
    @BindView(R.id.goods_detail_select)
    TextView goodsDetailSelect;
    @BindView(R.id.goods_detail_header_title)
    SpanTextView goodsDetailHeaderTitle;
    @BindView(R.id.goods_detail_header_desc)
    TextView goodsDetailHeaderDesc;

    /**
     * Read from the launch intent in initContentViews. skuId can later be replaced by refresh, and
     * shopId by the shop in the loaded product detail.
     */
    public String skuId;
    public String shopId;
    public String salesId;

    private Intent launchIntent;
    private GoodsDetailAdapter imageAdapter;

    private MarketProductDetail productDetail;
    /**
     * currentSku is the SKU shown in the banner and spec text and is changed by setSku. skuDetail
     * is looked up once in bindPurchase and is what the buy button, order and share code act on,
     * so a later refresh moves currentSku but leaves skuDetail as it was.
     */
    private ProductSku currentSku;
    private ProductSku skuDetail;

    /**
     * Only passed to the quick-purchase request in reload.
     */
    private String extraSc;

    @BindView(R.id.specification_layout)
    LinearLayout specification_layout;
    @BindView(R.id.not_buy_tip)
    TextView notBuyTip;
    @BindView(R.id.address_layout)
    LinearLayout addressLayout;
    @BindView(R.id.address)
    TextView addressText;

    private QuickProductPurchase purchase;

    /**
     * Starts at 1 and is overwritten by updateSpecText (0 when out of stock) and by refresh
     * events. The order requests always send a quantity of 1 no matter what this holds.
     */
    private int quantity = 1;

    /**
     * Rebuilds the banner from scratch on each call: earlier slider views are removed and a new
     * auto-scrolling indicator layout is added. A null array gives an empty banner.
     */
    private void loadBanner(String[] images) {
        ArrayList<String> slideImages = new ArrayList<>();
        if (images != null) {
            slideImages.addAll(Arrays.asList(images));
        }
        mGoodsDetailBanner.removeAllViews();
        InfiniteIndicatorLayout pagerIndicatorLayout = new InfiniteIndicatorLayout(this, true);
        pagerIndicatorLayout.removeAllSliders();
        for (int i = 0; i <slideImages.size() ; i++) {
            BaseSliderView baseSliderView = new DefaultSliderView(FastGoodsActivity.this);
            baseSliderView.image(slideImages.get(i));
            baseSliderView.setScaleType(BaseSliderView.ScaleType.CenterCrop);
            baseSliderView.empty(R.drawable.transparent_bg);
            baseSliderView.error(R.drawable.transparent_bg);
            final int finalI = i;
            baseSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(BaseSliderView slider) {
                    // slideImages and finalI are captured per slide, so tapping the third slide
                    // opens the picture viewer on the full list at index 2.
                    FastGoodsActivity.this.startActivity(PictureViewActivity.getMultiImageIntent(FastGoodsActivity.this, slideImages, finalI));
                }
            });
            pagerIndicatorLayout.addSlider(baseSliderView);
        }
        pagerIndicatorLayout.setIndicatorPosition(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        pagerIndicatorLayout.startAutoScroll();
        // The banner height is set to the screen width, so on a 1080-pixel-wide screen the slider
        // is 1080 pixels tall.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DimenUtils.getScreenWidth());
        mGoodsDetailBanner.addView(pagerIndicatorLayout, layoutParams);
    }

    /**
     * Stores the requested count only when the current SKU has stock, otherwise forces it to 0,
     * then writes the spec summary. For a groupon SKU the groupon amount is parsed as an integer
     * first, and the plain SKU amount is used only when that is not positive. Example: prop "Red",
     * no prop2, value 2, unit "box", amount 5 gives "Red  2box". With amount 0 it gives just
     * "Red".
     */
    private void updateSpecText(int value) {
        if(SkuUtil.isGroupon(currentSku)) {
            if(Integer.valueOf(currentSku.groupon.amount) > 0) {
                quantity = value;
            } else {
                if (currentSku.amount > 0) {
                    quantity = value;
                } else {
                    quantity = 0;
                }
            }
        } else {
            if (currentSku.amount > 0) {
                quantity = value;
            } else {
                quantity = 0;
            }
        }
        String text = "";
        if (CheckUtil.isNotEmpty(currentSku.prop.value)) {
            text = text + currentSku.prop.value;
        }
        if (currentSku.prop2 != null) {
            if (CheckUtil.isNotEmpty(currentSku.prop2.value)) {
                text = text + "  " + currentSku.prop2.value;
            }
        }
        if (quantity > 0) {
            text = text + "  " + quantity + productDetail.unit;
        }
        goodsDetailSelect.setText(text);
    }

    /**
     * The extra keys written here are the ones initContentViews reads back, so renaming one on
     * either side breaks the launch.
     */
    public static Intent createIntent(Context context, String skuId , String shopId , String salesId, String extraSc) {
        IntentBuilder intentBuilder = new IntentBuilder();
        intentBuilder.setTarget(context, FastGoodsActivity.class);
        intentBuilder.withString("sku_id", skuId);
        intentBuilder.withString("shop_id", shopId);
        intentBuilder.withString("sales_id", salesId);
        intentBuilder.withString("extra_sc", extraSc);
        return intentBuilder.build();
    }

    /**
     * Linear search of the loaded SKU list; the first SKU whose id matches wins. Returns null when
     * the detail is not loaded yet, the list is empty, or no id matches.
     */
    private ProductSku findSkuById(String skuId) {
        if (productDetail != null) {
            if (productDetail.prod_sku != null && productDetail.prod_sku.size() > 0) {
                for (ProductSku productSku : productDetail.prod_sku) {
                    if (productSku.sku_id.equals(skuId)) {
                        return productSku;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Called only after both requests have finished, because it reads the field purchase as well
     * as its argument and dereferences productDetail. It selects the SKU, copies shipping and
     * sales shop into productDetail, marks every SKU as a fast purchase, fills the views, and then
     * picks the buy button state and click behaviour.
     */
    private void bindPurchase(QuickProductPurchase data) {
        notBuyTip.setVisibility(View.GONE);
        if(data != null) {
            skuDetail = findSkuById(skuId);
            setSku(skuDetail);
            if(productDetail.prod_sku.size() > 0) {
                specification_layout.setVisibility(View.VISIBLE);
            }
            productDetail.address = purchase.shipping;
            productDetail.sales_shop = purchase.sales_shop;
            // Every SKU is flagged isFast before productDetail is handed to the SKU picker, so the
            // picker receives the fast-purchase flag on each of them.
            for(int i = 0;i < productDetail.prod_sku.size(); i ++) {
                productDetail.prod_sku.get(i).isFast = true;
            }
            bindImageList();
            if(data.sales_shop == null || data.sales_shop.sales_id == null) {
                shop_layout.setVisibility(View.GONE);
            } else {
                shopName.setText(data.sales_shop.sales_shop_name);
                shop_person.setText(data.sales_shop.sales_name);
                // A shown salesperson name takes room in the row, so the shop name is capped at
                // 210dp beside it and at 286dp when it is alone.
                if(CheckUtil.isNotEmpty(data.sales_shop.sales_name)) {
                    shopName.setMaxWidth(DimenUtils.dpIntToPx(210));
                } else {
                    shopName.setMaxWidth(DimenUtils.dpIntToPx(286));
                }
                shop_layout.setVisibility(View.VISIBLE);
            }
            goodsDetailPrice.bindSku(this, currentSku, productDetail.unit);
            goodsDetailHeaderTitle.setText(productDetail.name);
            if (CheckUtil.isNotEmpty(productDetail.adwords)) {
                goodsDetailHeaderDesc.setVisibility(View.VISIBLE);
                goodsDetailHeaderDesc.setText(productDetail.adwords);
            } else {
                goodsDetailHeaderDesc.setVisibility(View.GONE);
            }
            bindAddress();
            if(data.can_select_shipping.equals("1")) {
                addressLayout.setVisibility(View.VISIBLE);
            } else {
                addressLayout.setVisibility(View.GONE);
            }
            // Button state checks run in a fixed order: a lighting SKU first, then sold out,
            // already subscribed, can subscribe, and finally plain buy. Only the first matching
            // case applies.
            if(SkuUtil.isLighting(skuDetail)) {
                // The lighting case is open only strictly between its order start and order limit
                // times. Outside that window the button is disabled with the upcoming label.
                if(skuDetail.lighting != null && skuDetail.lighting.getOrderStartTimestamp() < System.currentTimeMillis() && skuDetail.lighting.getOrderLimitTimestamp() > System.currentTimeMillis()) {
                    // Inside the window an empty qualification list disables the button. A
                    // non-empty list enables it and shows the tip above it.
                    if(CheckUtil.isEmptyList(skuDetail.lighting.qualification_sku)) {
                        if(SkuUtil.isLighting(skuDetail)) {
                            notBuyTip.setVisibility(View.GONE);
                            buyBg.setAlpha(0.3f);
                            buy.setText("未获取购买资格");
                            buy.setEnabled(false);
                            buy.setClickable(false);
                        }
                    } else {
                        notBuyTip.setVisibility(View.VISIBLE);
                        buy.setText("获得资格");
                        buyBg.setAlpha(1f);
                        buy.setEnabled(true);
                        buy.setClickable(true);
                    }
                } else {
                    notBuyTip.setVisibility(View.GONE);
                    buyBg.setAlpha(0.3f);
                    buy.setText("即将开抢");
                    buy.setEnabled(false);
                    buy.setClickable(false);
                }
            } else if (SkuUtil.isSoldOut(skuDetail)) {
                buyBg.setAlpha(0.3f);
                buy.setText("已售罄");
                buy.setEnabled(false);
                buy.setClickable(false);
            } else if (SkuUtil.isSubscribed(skuDetail)) {
                buyBg.setAlpha(0.3f);
                buy.setText("已预约");
                buy.setEnabled(false);
                buy.setClickable(false);
            } else if (SkuUtil.canSubscribe(skuDetail)) {
                buy.setText("立即预约");
                buyBg.setAlpha(1f);
                buy.setEnabled(true);
                buy.setClickable(true);
            } else {
                buy.setText("立即购买");
                buyBg.setAlpha(1f);
                buy.setEnabled(true);
                buy.setClickable(true);
            }
            // The click handler repeats the lighting time check at tap time, so a tap outside the
            // window does nothing even if the button is still enabled.
            buy.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    if(SkuUtil.isLighting(skuDetail)) {
                        if(skuDetail.lighting != null && skuDetail.lighting.getOrderStartTimestamp() < System.currentTimeMillis() && skuDetail.lighting.getOrderLimitTimestamp() > System.currentTimeMillis()) {
                            String salesId = "";
                            String shopId = "";
                            if (purchase.sales_shop != null) {
                                if(CheckUtil.isNotEmpty(purchase.sales_shop.sales_id)) {
                                    salesId = purchase.sales_shop.sales_id;
                                }
                                if(CheckUtil.isNotEmpty(purchase.sales_shop.sales_shop_id)) {
                                    shopId = purchase.sales_shop.sales_shop_id;
                                }
                            }
                            // With exactly one qualifying SKU, the sales and shop ids are saved as
                            // JSON under this SKU's id before the detail page for the qualifying
                            // SKU opens. With several, they are offered in a bottom popup instead.
                            if(skuDetail.lighting.qualification_sku.size() == 1) {
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("isfast", true);
                                    jsonObject.put("pay_succ_sku_sales_id", salesId);
                                    jsonObject.put("pay_succ_sku_sales_shop_id", shopId);
                                    SpUtil.putString(skuDetail.sku_id, jsonObject.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                startActivity(GoodsDetailActivity.createIntent(FastGoodsActivity.this, skuDetail.lighting.qualification_sku.get(0).sku_id, skuDetail.sku_id, sceneCode != null ? sceneCode : ""));
                            } else {
                                CustomPopupWindow customPopupWindow = GoodsDetailQualifiedProductsPopup.Companion.create(FastGoodsActivity.this, skuDetail.lighting.qualification_sku, skuDetail.sku_id, shopId, salesId,true, sceneCode != null ? sceneCode : "");
                                CustomPopupWindow.PopupBuilder builder = new CustomPopupWindow.PopupBuilder(FastGoodsActivity.this);
                                builder.setBackgroundColor(true, 0);
                                builder.setDimAmount(0.5f);
                                builder.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
                                builder.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                                builder.apply(customPopupWindow);
                                customPopupWindow.showAtLocation(AppHelper.getRootView(FastGoodsActivity.this), Gravity.BOTTOM, 0, 0);
                            }
                        }
                    } else if (SkuUtil.isAvailable(skuDetail)) {
                        if (SkuUtil.canSubscribe(skuDetail)) {
                            // The SKU picker is used when there is more than one SKU or the buy
                            // limit is not "1". Only a single SKU limited to one unit reserves or
                            // orders straight from this button.
                            if(CheckUtil.isNotEmptyList(productDetail.prod_sku) && (productDetail.prod_sku.size() > 1 || !currentSku.buy_limit.equals("1"))) {
                                AppHelper.startActivityWithLogin(FastGoodsActivity.this, GoodsDetailSkuItemActivity.buildIntent(FastGoodsActivity.this, skuDetail.sku_id, productDetail, quantity, salesId, "", sceneCode));
                            } else {
                                subscribeProduct(skuDetail);
                            }
                        } else {
                            if(!SkuUtil.isVirtual(skuDetail)) {
                                // A non-virtual SKU needs a chosen shipping address before the
                                // direct order path or the picker can start, and the tap stops
                                // with a toast when there is none.
                                if(purchase.shipping == null || CheckUtil.isEmpty(purchase.shipping.shipping_id)) {
                                    CheckUtil.showToast(FastGoodsActivity.this, "请选择收货地址");
                                    return;
                                }
                            }
                            if(CheckUtil.isNotEmptyList(productDetail.prod_sku) && (productDetail.prod_sku.size() > 1 || !currentSku.buy_limit.equals("1"))) {
                                AppHelper.startActivityWithLogin(FastGoodsActivity.this, GoodsDetailSkuItemActivity.buildIntent(FastGoodsActivity.this, skuDetail.sku_id, productDetail, quantity, salesId,"", sceneCode));
                            } else {
                                submitOrder();
                            }
                        }
                    }
                }
            });
            // Runs after the state was chosen so that the SKU's own button text wins. It goes into
            // the tip when the tip is showing, otherwise onto the button.
            if(CheckUtil.isNotEmpty(skuDetail.buy_button_text)) {
                if(notBuyTip.getVisibility() == View.VISIBLE) {
                    notBuyTip.setText(skuDetail.buy_button_text);
                } else {
                    buy.setText(skuDetail.buy_button_text);
                }
            }
        }
    }

    /**
     * Issues the request through ApiClient.removeItem with the SKU id and scene code. On success
     * it shows the returned message and disables the button locally, and it records "2" in
     * skuDetail.buy_subscribe without reloading.
     */
    private void subscribeProduct(final ProductSku data) {
        ApiCallback<Result> subscriber = new ApiCallback<Result>(this) {
            @Override
            public void onNext(Result result) {
                HintFragment.newInstance(result.result).show(getSupportFragmentManager(), "HintFragment");
                buyBg.setAlpha(0.3f);
                buy.setText("已预约");
                buy.setEnabled(false);
                buy.setClickable(false);
                skuDetail.buy_subscribe = "2";
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest2<Result> request = new ApiRequest2<Result>(this, subscriber);
        ApiClient.getInstance().removeItem(request, data.sku_id, sceneCode);
        addSubscription(request);
    }

    /**
     * First step of a direct purchase: confirms a bill for one unit of skuDetail, and
     * placeBuyOrder runs only when the confirmation comes back non-null.
     */
    private void submitOrder() {
        ApiCallback<BillConfirm> subscriber = new ApiCallback<BillConfirm>(this) {
            @Override
            public void onNext(BillConfirm billConfirm) {
                if (billConfirm != null) {
                    placeBuyOrder();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        // The order type falls back to "P" and is overridden by the first matching case in the
        // order half, hot, virtual. A SKU that is both hot and virtual is sent as hot.
        String type = "P";
        if (skuDetail.isHalfProduct()) {
            type = OrderTypeEnum.ORDER_HALF.getType();
        } else if (SkuUtil.isHot(skuDetail)) {
            type = OrderTypeEnum.ORDER_HOT.getType();
        } else if (SkuUtil.isVirtual(skuDetail)) {
            type = OrderTypeEnum.ORDER_VIRTUAL.getType();
        }
        ApiRequest2<BillConfirm> request = new ApiRequest2<>(this, subscriber);
        JSONArray prods = new JSONArray();
        try {
            JSONObject product = new JSONObject();
            product.put("sku_id", skuDetail.sku_id);
            product.put("quantity", 1);
            prods.put(product);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().confirmBill(request, shopId, type, "","", prods.toString(), salesId, sceneCode);
        addSubscription(request);
    }

    /**
     * Second request of the load chain. It may replace shopId with the product's shop and then
     * binds the page, so purchase must already be set by reload. The title bar's share icon is
     * only attached after this succeeds.
     */
    private void loadProductDetail() {
        ApiCallback<MarketProductDetail> subscriber = new ApiCallback<MarketProductDetail>(this) {
            @Override
            public void onNext(MarketProductDetail data) {
                productDetail = data;
                if (productDetail != null && productDetail.shop != null && CheckUtil.isNotEmpty(productDetail.shop.shop_id)) {
                    shopId = productDetail.shop.shop_id;
                }
                bindPurchase(purchase);
                getLoadingDialog().setTitleAndMenuIcon(productDetail.name, R.drawable.ic_img_share, () -> {
                    share();
                });
            }

            @Override
            public void onError(Throwable e) {
                // A failed detail load switches the page to its empty state, while the base
                // callback still handles the error.
                showEmpty();
                super.onError(e);
            }
        };
        ApiRequest<MarketProductDetail> request = new ApiRequest<>(subscriber);
        ApiClient.getInstance().getMarketProductDetail(request, skuId, "", "", "", "", salesId, sceneCode);
        addSubscription(request);
    }

    /**
     * Each remark image becomes one grid item in a two-column grid, and each item's own span size
     * decides whether it takes one column or both.
     */
    private void bindImageList() {
        List<GoodsDetailMultiItem> list = new ArrayList<>(16);
        List<ImageItem> remarkList = productDetail.remark;
        if (remarkList != null && remarkList.size() > 0) {
            for (ImageItem imageItem : productDetail.remark) {
                list.add(new GoodsDetailMultiItem(imageItem));
            }
        }
        imageAdapter.setNewData(list);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        imgList.setLayoutManager(manager);
        imageAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                return list.get(position).getSpanSize();
            }
        });
        imgList.setAdapter(imageAdapter);
    }

    /**
     * Second step of a direct purchase: builds the order JSON, submits the bill with the chosen
     * shipping id, then opens payment and closes this page. Nothing is sent unless purchase,
     * productDetail and a non-empty SKU list are all present.
     */
    private void placeBuyOrder() {
        try {
            if (purchase != null && productDetail != null && CheckUtil.isNotEmptyList(productDetail.prod_sku)) {
                JSONArray orders = new JSONArray();
                MarketShop shop = purchase.shop;
                StringBuilder skuIds = new StringBuilder();
                JSONObject orderItem = new JSONObject();
                String type = "P";
                if (skuDetail.isHalfProduct()) {
                    type = OrderTypeEnum.ORDER_HALF.getType();
                } else if (SkuUtil.isHot(skuDetail)) {
                    type = OrderTypeEnum.ORDER_HOT.getType();
                } else if (SkuUtil.isVirtual(skuDetail)) {
                    type = OrderTypeEnum.ORDER_VIRTUAL.getType();
                }
                final String orderType = type;
                // The order item is built only when the purchase has a shop. Without one, orders
                // stays an empty JSON array and is still submitted.
                if (shop != null) {
                    orderItem.put("shop_id", CheckUtil.isNotEmpty(shop.shop_id) ? shop.shop_id : "");
                    orderItem.put("coupon_id", "0");
                    orderItem.put("discount", 0);
                    orderItem.put("booking_id", "0");
                    orderItem.put("booking_price", 0);
                    orderItem.put("refund_id", CheckUtil.isNotEmpty(shop.refund_id) ? shop.refund_id : "0");
                    orderItem.put("repay", 0);
                    orderItem.put("remark", CheckUtil.isNotEmpty(shop.mark) ? shop.mark : "");
                    if (purchase.sales_shop != null) {
                        orderItem.put("sales_id", CheckUtil.isNotEmpty(purchase.sales_shop.sales_id) ? purchase.sales_shop.sales_id : "");
                        orderItem.put("sales_shop_id", CheckUtil.isNotEmpty(purchase.sales_shop.sales_shop_id) ? purchase.sales_shop.sales_shop_id : "");
                    } else {
                        orderItem.put("sales_id", "");
                        orderItem.put("sales_shop_id", "");
                    }
                    JSONArray prods = new JSONArray();
                    JSONObject product = new JSONObject();
                    product.put("prod_id", productDetail.prod_id);
                    product.put("sku_id", skuDetail.sku_id);
                    // Each SKU id is appended with a trailing comma and the last character is
                    // removed afterwards, so one SKU "345" ends up as "345" rather than "345,".
                    skuIds.append(skuDetail.sku_id).append(",");
                    product.put("quantity", 1);
                    product.put("price", skuDetail.price);
                    product.put("size", 1);
                    prods.put(product);
                    if (skuIds.length() > 0) {
                        skuIds.delete(skuIds.length() - 1, skuIds.length());
                    }
                    orderItem.put("sku", prods);
                    orders.put(orderItem);
                }
                ApiCallback<Bill> subscriber = new ApiCallback<Bill>(this) {
                    @Override
                    public void onNext(Bill result) {
                        if (result != null) {
                            // The payment screen gets the first order's id and the total price of
                            // the bill, plus the type worked out before the request, so it matches
                            // the type that was submitted.
                            startActivity(PayActivity.buildIntent(FastGoodsActivity.this, "O", result.total_price, result.order.get(0).order_id, orderType, shop == null || !CheckUtil.isNotEmpty(shop.shop_id) ? "" : shop.shop_id, skuIds.toString(), purchase.sc));
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                };
                ApiRequest2<Bill> request = new ApiRequest2<>(this, subscriber);
                ApiClient.getInstance().submitBill(request,purchase.shipping == null ? "" : purchase.shipping.shipping_id, orders.toString(), "","", type, "", "","0", purchase.sc);
                addSubscription(request);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The text always starts with a space so the location icon can replace its first character
     * through the image span over index 0 to 1. The address version starts with two spaces, so one
     * space stays between the icon and the contact name.
     */
    private void bindAddress() {
        SpannableString spannableString = new SpannableString(" 请选择收货地址以确保商品顺利到达");
        // The saved address is shown only when address selection is allowed and a shipping id is
        // present. Otherwise the prompt text stays.
        if (purchase.can_select_shipping.equals("1")) {
            if(purchase.shipping != null && CheckUtil.isNotEmpty(purchase.shipping.shipping_id)) {
                spannableString = new SpannableString("  " + purchase.shipping.contact  + " " + purchase.shipping.phone + " " + purchase.shipping.district + purchase.shipping.address);
            }
        }
        Drawable drawable = getResources().getDrawable(R.drawable.ic_location);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE),0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        addressText.setText(spannableString);
    }

    /**
     * A null SKU is ignored, which keeps the previous selection when findSkuById finds no match.
     * The banner is replaced only when the SKU has pictures, and the spec text is always refreshed
     * with the current quantity.
     */
    public void setSku(ProductSku sku) {
        if (sku == null) {
            return;
        }
        currentSku = sku;
        SkuUtil.isVirtual(sku);
        String[] pics = sku.pic;
        if (pics != null) {
            loadBanner(pics);
        }
        updateSpecText(quantity);
    }

    /**
     * Returns early unless the product and a SKU with an id are loaded. The link is the H5 site
     * string, then "/item/", the area id, the SKU id and "?sc=" with the product's share code. For
     * example, base B, area 12, SKU 345 and share code X give B/item/12/345?sc=X.
     */
    public void share() {
        if (productDetail == null || skuDetail == null || !CheckUtil.isNotEmpty(skuDetail.sku_id) || skuDetail == null) return;
            final String baseUrl = getString(R.string.h5_site);
            final String url = baseUrl + "/item/" + MyApplication.areaId + "/" + skuDetail.sku_id + "?sc=" + productDetail.share_sc;

            String title = productDetail.name;
            String desc = purchase.share_desc;
            Share share = new Share();
            share.setUrl(url);
            share.setTitle(title);
            share.setWxa_url(purchase.share_wxa);
            MyApplication.getInstance().setPageTag(skuDetail.sku_id);
            share.setAdType("P");
            share.setWechat_content(desc);
            share.setContent(desc);
            // The first thumbnail, when there is one, is used as both the mini-program image and
            // the share image.
            if (skuDetail.pic_thumb != null && skuDetail.pic_thumb.length > 0) {
                share.setWxa_img(skuDetail.pic_thumb[0]);
                share.setImg(skuDetail.pic_thumb[0]);
            }
            share.setId(skuDetail.sku_id);
            share.setCode("QPP");
            ShareFragment.newInstance(share, skuDetail.sku_id, productDetail.share_sc).show(getSupportFragmentManager(), "ShareFragment");
    }

    @Override
    protected void initData() {
        reload();
    }

    /**
     * Starts the load chain with the quick-purchase request. loadProductDetail is called only from
     * its success callback, so a failure here never reaches the detail request.
     */
    @Override
    protected void reload() {
        ApiCallback<QuickProductPurchase> subscriber = new ApiCallback<QuickProductPurchase>(this) {
            @Override
            public void onNext(QuickProductPurchase data) {
                purchase = data;
                loadProductDetail();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest<QuickProductPurchase> request = new ApiRequest<>(subscriber);
        ApiClient.getInstance().getQuickPurchase(request, skuId, shopId, salesId, extraSc);
        addSubscription(request);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_good_detail;
    }

    @Override
    protected int getExtraLayoutId() {
        return R.layout.layout_enjoy_bar_loading;
    }

    @Override
    protected void onExtraLayoutReady() {}

    /**
     * ButterKnife binds the views before any of them are used. The EventBus registration made here
     * is released in onDestroy, and the adapter is created here so bindImageList can fill it
     * later.
     */
    @Override
    protected void initContentViews() {
        ButterKnife.bind(this);
        showContent();
        EventBus.getDefault().register(this);
        launchIntent = getIntent();
        skuId = launchIntent.getStringExtra("sku_id");
        shopId = launchIntent.getStringExtra("shop_id");
        salesId = launchIntent.getStringExtra("sales_id");
        extraSc = launchIntent.getStringExtra("extra_sc");
        imageAdapter = new GoodsDetailAdapter();
        goodsDetailSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the spec row are ignored until the product detail has loaded, because
                // the picker intent carries productDetail.
                if (productDetail != null) {
                    AppHelper.startActivityWithLogin(FastGoodsActivity.this, GoodsDetailSkuItemActivity.buildIntent(FastGoodsActivity.this, skuId, productDetail, quantity, salesId, "", sceneCode));
                }
            }
        });
        addressLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (purchase != null) {
                    String shippingId = purchase.shipping == null ? "" : purchase.shipping.shipping_id;
                    Intent intent = MyAddressListActivity.newIntent(activity, shippingId, true, sceneCode);
                    // Request code 1004 is matched in onActivityResult, and the current shipping
                    // id is passed along so the list can mark the present choice.
                    startActivityForResult(intent, 1004);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 2002 from the address list counts as a chosen address. The new
        // address goes into both purchase and productDetail so the order request and the SKU
        // picker see the same one.
        if (requestCode == 1004 && resultCode == 2002) {
            if (data != null) {
                Address.AddressBean addressBean = (Address.AddressBean) data.getSerializableExtra("address");
                if (addressBean != null) {
                    purchase.shipping = addressBean;
                    productDetail.address = addressBean;
                    bindAddress();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Acts only on events flagged as changed that carry a non-empty SKU id. It takes the new id
     * and count, but the SKU is switched only when it is in the loaded list.
     */
    @Subscribe
    public void refresh(RefreshSkuEB eb) {
        if (eb != null && eb.isChange() && CheckUtil.isNotEmpty(eb.getSkuId())) {
            this.skuId = eb.getSkuId();
            this.quantity = eb.goodnum();
            setSku(findSkuById(this.skuId));
        }
    }
}
