/*
 * Drives the bottom purchase bar of a product detail page. bindData stores the caller's context
 * and inflates the layout, then calls refreshButton. refreshButton picks the label, colours and
 * enabled state of the two buttons from the sku's kind (lightning, groupon, bargain, sold out, on
 * sale) and installs their click handlers. A click reaches handleBuy, which wraps the sku in a
 * one-product shop list. Depending on directBuy and the sku, it then opens a confirm screen, opens
 * the sku selection screen, sends a reservation, or chains submitShopOrder into submitOrder and
 * PayActivity. The fields written by bindData and setGoodsAmount are read again at click time, so
 * bindData must run before any button is pressed.
 */
package com.almera.jianmate.view.component;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.enums.OrderTypeEnum;
import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.model.response.bill.Bill;
import com.almera.jianmate.model.response.bill.BillConfirm;
import com.almera.jianmate.model.response.market.MarketProduct;
import com.almera.jianmate.model.response.market.MarketProductDetail;
import com.almera.jianmate.model.response.market.MarketShop;
import com.almera.jianmate.model.response.market.ProductSku;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.util.SkuUtil;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.activity.market.GoodsDetailActivity;
import com.almera.jianmate.view.activity.market.GoodsDetailQualifiedProductsPopup;
import com.almera.jianmate.view.activity.market.GoodsDetailSkuItemActivity;
import com.almera.jianmate.view.activity.shopcar.BillConfirmActivity;
import com.almera.jianmate.view.activity.shopcar.PayActivity;
import com.almera.jianmate.view.component.dialog.HintFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsBuyView extends LinearLayout {

    /**
     * Host screen used to launch every intent, show hints and popups, and own request
     * subscriptions; it is set only by bindData.
     */
    private BaseActivity activity;

    /**
     * Notified after a successful cart add and when the free-package button is tapped.
     */
    private ActionListener actionListener;

    /**
     * Receives the isShowOne/isShowBoth flags at the end of each refreshButton pass.
     */
    private CarShowListener carShowListener;

    /**
     * Supplies the shop, name, prod_id, video_id, sc and shipping address used to build orders and
     * intents.
     */
    private MarketProductDetail productDetail;

    /**
     * Quantity used for the cart request, the order body, hasStock and the sku screen; it starts
     * at 1 and is replaced by bindData and setGoodsAmount.
     */
    private int goodsAmount = 1;

    /**
     * Sku id sent with every request; handleBuy shows the no-stock toast and does nothing else
     * when it is empty.
     */
    private String skuId;

    /**
     * Caller-supplied source passed to screens and requests; submitShopOrder and submitOrder have
     * a parameter with the same name that shadows it, so those methods reach the field only
     * through this.source.
     */
    private String source;

    private String subChannel;

    /**
     * Chooses between going straight to a confirm screen or cart request (true) and opening the
     * sku selection screen (false); it also changes the button backgrounds in refreshButton.
     */
    private Boolean directBuy;


    /**
     * Secondary button, shown as add-to-cart or, for groupons, as the solo purchase.
     */
    @BindView(R.id.btn_add_car)
    TextView mBtnAddCar;

    /**
     * Main buy button; its text is built from spans when a second line or a price is shown.
     */
    @BindView(R.id.btn_buy)
    SpanTextView mBtnBuy;

    /**
     * Gap shown between the two buttons only in directBuy mode when the cart button is visible.
     */
    @BindView(R.id.text_space)
    View text_space;

    /**
     * Made visible whenever the buy button is disabled and hidden whenever it is enabled, so the
     * two states stay paired.
     */
    @BindView(R.id.white_view)
    View white_view;

    /**
     * Sku given to bindData; updateBuyState checks it to decide whether the quantity affects the
     * buy button.
     */
    private ProductSku selectedSku;

    /**
     * Opaque value forwarded unchanged to confirm screens, the sku screen and createOrder.
     */
    private String extraInfo;

    /**
     * None of the constructors inflate the layout; that happens in bindData or setBillFreePackage,
     * and the bound views are null until then.
     */
    public GoodsBuyView(Context context) {
        this(context, null);
    }

    public GoodsBuyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsBuyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets both buttons for one sku in a fixed order of priority: lightning first, then groupon,
     * bargain, sold out, and finally ordinary on-sale items. It then adjusts the backgrounds for
     * directBuy, reports the flags to carShowListener and replaces both click listeners. A null
     * sku leaves the previous state and listeners untouched.
     */
    private void refreshButton(ProductSku sku) {
        if(sku==null) {
            return;
        }
        // Resets the size because setBargainPrice shrinks the base text to 12 on an earlier pass.
        mBtnBuy.setTextSize(14);
        if (CheckUtil.isNotEmpty(sku.buy_button_text)) {
            mBtnBuy.setText(sku.buy_button_text);
        }
        // isShowOne becomes true only in the ordinary two-button on-sale case, and isShowBoth only
        // in the sold-out branch. isBuyNow is captured for the buy button and tells handleBuy
        // whether to take the solo path or the group/bargain path.
        boolean isShowOne = false;
        boolean isShowBoth = false;
        boolean isBuyNow = false;
        // Lightning skus show one button, which is usable only when there are qualification skus
        // to pick from.
        if (SkuUtil.isLighting(sku)) {
            mBtnAddCar.setVisibility(GONE);
            mBtnBuy.setTextColor(getResources().getColor(R.color.color_white));
            mBtnBuy.setBackground(getResources().getDrawable(R.drawable.product_in_action_single));
            if (sku.lighting != null && CheckUtil.hasItems(sku.lighting.qualification_sku)) {
                mBtnBuy.setText("获得资格");
                mBtnBuy.setEnabled(true);
                mBtnBuy.setClickable(true);
                white_view.setVisibility(GONE);
            } else {
                mBtnBuy.setEnabled(false);
                mBtnBuy.setClickable(false);
                white_view.setVisibility(VISIBLE);
            }
        } else if (SkuUtil.isGroupon(sku)) {
            mBtnAddCar.setTextColor(getResources().getColor(R.color.color_white));
            mBtnAddCar.setBackground(getResources().getDrawable(R.drawable.product_wait_use_sub));
            mBtnBuy.setTextColor(getResources().getColor(R.color.color_white));
            mBtnBuy.setBackground(getResources().getDrawable(R.drawable.product_in_action));
            mBtnAddCar.setVisibility(VISIBLE);
            mBtnBuy.setVisibility(VISIBLE);
            boolean isOverSale = false;
            boolean isOverSaleTIme = false;
            if (SkuUtil.isSoldOut(sku)) {
                mBtnAddCar.setText("单独已售罄");
                mBtnAddCar.setEnabled(false);
                isOverSale = true;
            } else {
                mBtnAddCar.setText("单独购买");
                mBtnAddCar.setEnabled(true);
                isBuyNow = true;
            }
            if (SkuUtil.isGrouponSoldOut(sku)) {
                mBtnBuy.setText("拼团已售罄");
                mBtnBuy.setEnabled(false);
                white_view.setVisibility(VISIBLE);
                isOverSaleTIme = true;
            } else {
                // Disables the group button again when the chosen quantity is not 1, because a
                // group purchase is sent with quantity 1.
                updateBuyState(goodsAmount);
                mBtnBuy.setText("拼团购买");
                // For type "B" a second line invites the user to open a group. Otherwise the
                // missing member count is shown, e.g. joint_number "5" and groupon_number "3" give
                // "还差2人"; equal or higher counts show the group as complete.
                if ("B".equals(sku.groupon.type)) {
                    SpanTextView.SpanBuilder spanBuilder = mBtnBuy.newSpanBuilder("\n我要开团");
                    spanBuilder.style(Typeface.NORMAL);
                    spanBuilder.foregroundColor(getResources().getColor(R.color.font_microblue));
                    spanBuilder.absoluteSizeSpan(11, true);
                    spanBuilder.appendToView();
                } else {
                    if (Integer.valueOf(sku.groupon.groupon_number) < Integer.valueOf(sku.groupon.joint_number)) {
                        SpanTextView.SpanBuilder spanBuilder = mBtnBuy.newSpanBuilder("\n还差" + (Integer.valueOf(sku.groupon.joint_number) - Integer.valueOf(sku.groupon.groupon_number)) + "人");
                        spanBuilder.style(Typeface.NORMAL);
                        spanBuilder.foregroundColor(getResources().getColor(R.color.font_microblue));
                        spanBuilder.absoluteSizeSpan(11, true);
                        spanBuilder.appendToView();
                    } else {
                        SpanTextView.SpanBuilder spanBuilder = mBtnBuy.newSpanBuilder("\n已成团");
                        spanBuilder.absoluteSizeSpan(11, true);
                        spanBuilder.style(Typeface.NORMAL);
                        spanBuilder.foregroundColor(getResources().getColor(R.color.font_microblue));
                        spanBuilder.appendToView();
                    }
                }
                isBuyNow = false;
            }
            // When both the solo and the group stock are gone, the bar collapses to one disabled
            // sold-out button.
            if (isOverSale && isOverSaleTIme) {
                mBtnAddCar.setVisibility(GONE);
                mBtnBuy.setText("已售罄");
                mBtnBuy.setEnabled(false);
                white_view.setVisibility(VISIBLE);
            } else {
                mBtnAddCar.setVisibility(VISIBLE);
            }
        } else if (SkuUtil.isBargain(sku)) {
            mBtnAddCar.setVisibility(GONE);
            mBtnBuy.setTextColor(getResources().getColor(R.color.color_white));
            mBtnBuy.setBackground(getResources().getDrawable(R.drawable.product_in_action_single));
            if (sku.bargain.isFloorBuy()) {
                // Floor-buy mode: a qualified user with bargain stock pays the base price on the
                // bargain path. Without qualification or without bargain stock, the sku price is
                // shown and isBuyNow sends the click down the normal buy path.
                if (sku.hasAmount() && sku.bargain.hasBargainAmount()) {
                    if (sku.bargain.isQualified()) {
                        setBargainPrice(sku, AppHelper.trimTrailingZeros(sku.bargain.getBasePrice()), "底价购买");
                        isBuyNow = false;
                    } else {
                        setBargainPrice(sku, AppHelper.trimTrailingZeros(sku.getPrice()), "原价购买");
                        isBuyNow = true;
                    }
                } else if (sku.hasAmount() && !sku.bargain.hasBargainAmount()) {
                    setBargainPrice(sku, AppHelper.trimTrailingZeros(sku.getPrice()), "原价购买");
                    isBuyNow = true;
                } else if (!sku.hasAmount() && sku.bargain.hasBargainAmount()) {
                    if (sku.bargain.isQualified()) {
                        setBargainPrice(sku, AppHelper.trimTrailingZeros(sku.bargain.getBasePrice()), "底价购买");
                    } else {
                        disableBuy("无底价购买资格");
                    }
                    isBuyNow = false;
                } else {
                    disableBuy("已售罄");
                    isBuyNow = false;
                }
            } else {
                // Cut mode: with bargain stock the price after the cut is shown. With no stock at
                // all, purchase needs cut_price > 0, e.g. "0" shows the share-to-cut hint instead.
                if (sku.hasAmount() && sku.bargain.hasBargainAmount()) {
                    setBargainPrice(sku, bargainPriceText(sku), "立即购买");
                } else if (sku.hasAmount() && !sku.bargain.hasBargainAmount()) {
                    setBargainPrice(sku, sku.getPrice(), "立即购买");
                } else if (!sku.hasAmount() && sku.bargain.hasBargainAmount()) {
                    if (JsonUtil.parseDouble(sku.bargain.cut_price) > 0) {
                        setBargainPrice(sku, bargainPriceText(sku), "立即购买");
                    } else {
                        disableBuy("分享砍价获得购买资格");
                    }
                } else {
                    disableBuy("已售罄");
                }
                isBuyNow = false;
            }
            // setBargainPrice records the shown price in currentPrice and sku.price in
            // originPrice. When they parse equal (e.g. both 99), no discount applies, so the click
            // is treated as a normal purchase.
            if (JsonUtil.parseDouble(sku.bargain.currentPrice) == JsonUtil.parseDouble(sku.bargain.originPrice)) {
                isBuyNow = true;
            }
        } else if (SkuUtil.isSoldOut(sku)) {
            isShowBoth = !(SkuUtil.isHotSale(sku) || SkuUtil.isReservable(sku) || SkuUtil.isSpotGoods(sku) || SkuUtil.isReserved(sku));
            mBtnAddCar.setVisibility(GONE);
            mBtnBuy.setText("已售罄");
            mBtnBuy.setTextColor(getResources().getColor(R.color.color_white));
            mBtnBuy.setBackground(getResources().getDrawable(R.drawable.product_in_action_single));
            mBtnBuy.setEnabled(false);
            white_view.setVisibility(VISIBLE);
            mBtnBuy.setClickable(false);
        } else if (SkuUtil.isOnSale(sku)) {
            if (SkuUtil.isSoldOut(sku)) {
                isShowOne = isShowBoth = false;
                mBtnAddCar.setVisibility(GONE);
                mBtnBuy.setText("已售罄");
                mBtnBuy.setTextColor(getResources().getColor(R.color.color_white));
                mBtnBuy.setBackground(getResources().getDrawable(R.drawable.product_in_action_single));
                mBtnBuy.setEnabled(false);
                white_view.setVisibility(VISIBLE);
                mBtnBuy.setClickable(false);
            } else if (sku.isFast) {
                if (SkuUtil.isReserved(sku)) {
                    mBtnAddCar.setVisibility(GONE);
                    mBtnBuy.setTextColor(getResources().getColor(R.color.page_background_gray75));
                    mBtnBuy.setBackground(getResources().getDrawable(R.drawable.product_in_action_single));
                    mBtnBuy.setEnabled(false);
                    white_view.setVisibility(VISIBLE);
                    mBtnBuy.setClickable(false);
                    mBtnBuy.setText("已预约");
                } else if (SkuUtil.isReservable(sku)) {//预约
                    mBtnAddCar.setVisibility(GONE);
                    mBtnBuy.setTextColor(getResources().getColor(R.color.color_white));
                    mBtnBuy.setBackground(getResources().getDrawable(R.drawable.product_in_action_single));
                    mBtnBuy.setEnabled(true);
                    white_view.setVisibility(GONE);
                    mBtnBuy.setClickable(true);
                    mBtnBuy.setText("立即预约");
                } else {
                    mBtnAddCar.setVisibility(GONE);
                    mBtnBuy.setTextColor(getResources().getColor(R.color.color_white));
                    mBtnBuy.setBackground(getResources().getDrawable(R.drawable.product_in_action_single));
                    mBtnBuy.setEnabled(true);
                    white_view.setVisibility(GONE);
                    mBtnBuy.setClickable(true);
                    mBtnBuy.setText("立即购买");
                }
            } else {
                // Spot, reserved and reservable skus get the same single-button treatment as the
                // fast case; only the remaining ordinary skus can show the cart button.
                if (SkuUtil.isSpotGoods(sku)) {//现货
                    mBtnAddCar.setVisibility(GONE);
                    mBtnBuy.setTextColor(getResources().getColor(R.color.color_white));
                    mBtnBuy.setBackground(getResources().getDrawable(R.drawable.product_in_action_single));
                    mBtnBuy.setEnabled(true);
                    white_view.setVisibility(GONE);
                    mBtnBuy.setClickable(true);
                    mBtnBuy.setText("立即购买");
                } else if (SkuUtil.isReserved(sku)) {//已预约
                    mBtnAddCar.setVisibility(GONE);
                    mBtnBuy.setTextColor(getResources().getColor(R.color.page_background_gray75));
                    mBtnBuy.setBackground(getResources().getDrawable(R.drawable.product_in_action_single));
                    mBtnBuy.setEnabled(false);
                    white_view.setVisibility(VISIBLE);
                    mBtnBuy.setClickable(false);
                    mBtnBuy.setText("已预约");
                } else if (SkuUtil.isReservable(sku)) {//预约
                    mBtnAddCar.setVisibility(GONE);
                    mBtnBuy.setTextColor(getResources().getColor(R.color.color_white));
                    mBtnBuy.setBackground(getResources().getDrawable(R.drawable.product_in_action_single));
                    mBtnBuy.setEnabled(true);
                    white_view.setVisibility(GONE);
                    mBtnBuy.setClickable(true);
                    mBtnBuy.setText("立即预约");
                } else {
                    // Half products hide the cart button, and the buy background then switches to
                    // the single-button shape checked below.
                    if (sku.isHalfProduct()) {
                        mBtnAddCar.setVisibility(GONE);
                    } else {
                        mBtnAddCar.setVisibility(VISIBLE);
                    }
                    mBtnBuy.setTextColor(getResources().getColor(R.color.color_white));
                    mBtnAddCar.setTextColor(getResources().getColor(R.color.color_white));
                    mBtnAddCar.setBackground(getResources().getDrawable(R.drawable.product_wait_use_sub));
                    if (mBtnAddCar.getVisibility() == VISIBLE) {
                        mBtnBuy.setBackground(getResources().getDrawable(R.drawable.product_in_action));
                    } else {
                        mBtnBuy.setBackground(getResources().getDrawable(R.drawable.product_in_action_single));
                    }
                    mBtnAddCar.setEnabled(true);
                    mBtnBuy.setEnabled(true);
                    white_view.setVisibility(GONE);
                    mBtnBuy.setClickable(true);
                    mBtnAddCar.setText("加入购物车");
                    mBtnBuy.setText("立即购买");
                    isShowOne = true;
                }
            }
        }

        // directBuy overrides the earlier backgrounds: the cart button gets the first-of-pair
        // shape with a spacer, and the buy button always gets the single shape.
        text_space.setVisibility(GONE);
        if (directBuy) {
            if (mBtnAddCar.getVisibility() == VISIBLE) {
                text_space.setVisibility(VISIBLE);
                mBtnAddCar.setBackground(getResources().getDrawable(R.drawable.product_wait_use_sub_first));
            } else {
                text_space.setVisibility(GONE);
            }
            mBtnBuy.setBackground(getResources().getDrawable(R.drawable.product_in_action_single));
        }
        if (carShowListener != null) {
            carShowListener.onStateChange(isShowOne, isShowBoth);
        }
        // Groupon skus with solo stock buy alone through buyNow. Otherwise directBuy adds to cart
        // at once, and the non-direct mode opens the sku selection screen.
        mBtnAddCar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SkuUtil.isGroupon(sku) && !SkuUtil.isSoldOut(sku)) {
                    buyNow(sku);
                    return;
                }
                if (directBuy) {
                    addToCart();
                } else {
                    AppHelper.startActivityWithLogin(activity, GoodsDetailSkuItemActivity.buildIntent(activity, skuId, productDetail, goodsAmount, subChannel, extraInfo, source));
                }
            }

        });
        // Copied into a final local because the anonymous listener can only capture effectively
        // final values.
        final boolean buyNowState = isBuyNow;
        mBtnBuy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBuy(buyNowState, sku);
            }
        });
    }

    /**
     * Clears the children first so repeated calls from bindData or setBillFreePackage do not stack
     * layouts, then rebinds the annotated view fields to the new views.
     */
    private void inflateLayout() {
        removeAllViews();
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.view_bottom_of_goods_detail_page, this));
    }

    /**
     * Linear search of the confirm response by shop_id; returns null when no shop matches, and
     * submitOrder accepts that null.
     */
    private MarketShop findShop(BillConfirm billConfirm, String shopId) {

        for (MarketShop market : billConfirm.shop) {
            if (market.shop_id.equals(shopId)) {
                return market;
            }
        }
        return null;
    }

    /**
     * Used by the groupon cart button so the solo purchase always takes the isBuyNow path of
     * handleBuy.
     */
    private void buyNow(ProductSku sku) {
        handleBuy(true, sku);
    }

    /**
     * Price minus cut as a float, turned into text and trimmed. If subtract yields 78.5f the text
     * is "78.5"; a whole result such as 80.0f becomes "80.0" before trimTrailingZeros.
     */
    private String bargainPriceText(ProductSku sku) {
        Float orderPrice = (float) JsonUtil.subtract(sku.getPrice(), sku.bargain.cut_price);
        return AppHelper.trimTrailingZeros(String.valueOf(orderPrice));
    }

    /**
     * Routing for groupon skus. A solo purchase goes to the half, virtual or goods confirm by
     * product kind. A group purchase opens the group confirm screen with the groupon serialized as
     * JSON.
     */
    private void goConfirmNormal(boolean isBuyNow, ProductSku sku, ArrayList<MarketShop> shop) {
        if (isBuyNow) {
            if (sku.isHalfProduct()) {
                goHalfConfirmDirect(shop);
            } else if (SkuUtil.isVirtual(sku)) {//虚拟商品
                startVirtualOrderDirect(shop);
            } else {
                goGoodsConfirmDirect(shop);
            }
        } else {
            if (SkuUtil.isVirtual(sku)) {//虚拟商品
                AppHelper.startActivityWithLogin(activity, BillConfirmActivity.newPinTuanIntent(activity, shop, JsonUtil.toJson(sku.groupon), subChannel, productDetail.video_id, extraInfo, source));
            } else {
                AppHelper.startActivityWithLogin(activity, BillConfirmActivity.newPinTuanIntent(activity, shop, JsonUtil.toJson(sku.groupon), subChannel, productDetail.video_id, extraInfo, source));
            }
        }
    }

    /**
     * Routing for bargain skus. The isBuyNow path matches goConfirmNormal. Otherwise the bargain
     * confirm opens when the user is qualified or directBuy is set, and the sku screen opens in
     * all other cases.
     */
    private void goConfirmBargain(boolean isBuyNow, ProductSku sku, ArrayList<MarketShop> shop) {
        if (isBuyNow) {
            if (sku.isHalfProduct()) {
                goHalfConfirm(shop);
            } else if (SkuUtil.isVirtual(sku)) {//虚拟商品
                startVirtualOrder(shop);
            } else {
                goGoodsConfirm(shop);
            }
        } else {
            if (sku.bargain.isQualified()) {
                AppHelper.startActivityWithLogin(activity, BillConfirmActivity.newBargainIntent(activity, shop, sku.bargain, subChannel, productDetail.video_id, extraInfo, source));
            } else if (canProceed(sku)) {
                AppHelper.startActivityWithLogin(activity, BillConfirmActivity.newBargainIntent(activity, shop, sku.bargain, subChannel, productDetail.video_id, extraInfo, source));
            } else {
                AppHelper.startActivityWithLogin(activity, GoodsDetailSkuItemActivity.buildIntent(activity, skuId, productDetail, goodsAmount, subChannel, extraInfo, source));
            }
        }
    }

    /**
     * Sends the reservation request for skuId. On success it shows the returned result text,
     * switches the bar to the greyed reserved look and sets the in-memory sku's buy_subscribe to
     * "2". Errors fall through to the base subscriber.
     */
    private void reserveSku(ProductSku sku) {
        ApiSubscriber<Result> remove = new ApiSubscriber<Result>(activity) {

            @Override
            public void onNext(Result result) {
                HintFragment.newInstance(result.result).show(activity.getSupportFragmentManager(), "HintFragment");
                mBtnAddCar.setVisibility(GONE);
                mBtnBuy.setTextColor(getResources().getColor(R.color.page_background_gray75));
                mBtnBuy.setBackground(getResources().getDrawable(R.drawable.product_in_action_single));
                mBtnBuy.setEnabled(false);
                white_view.setVisibility(VISIBLE);
                mBtnBuy.setClickable(false);
                mBtnBuy.setText("已预约");
                sku.buy_subscribe = "2";
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest2<Result> resultApiRequest = new ApiRequest2<>(activity, remove);
        ApiClient.getInstance().removeItem(resultApiRequest, skuId, source);
        // Registers the request with the activity so it is tracked alongside the screen's other
        // subscriptions.
        activity.addSubscription(resultApiRequest);
    }

    /**
     * Both virtual-order helpers open the virtual-order confirm screen in directBuy mode and the
     * sku selection screen otherwise.
     */
    private void startVirtualOrder(ArrayList<MarketShop> shop) {
        if (directBuy) {
            AppHelper.startActivityWithLogin(activity, BillConfirmActivity.newOrderIntent(activity, shop, OrderTypeEnum.ORDER_VIRTUAL.getType(), subChannel, productDetail.video_id, extraInfo, source));
        } else {
            AppHelper.startActivityWithLogin(activity, GoodsDetailSkuItemActivity.buildIntent(activity, skuId, productDetail, goodsAmount, subChannel, extraInfo, source));
        }
    }

    private void startVirtualOrderDirect(ArrayList<MarketShop> shop) {
        if (directBuy) {
            AppHelper.startActivityWithLogin(activity, BillConfirmActivity.newOrderIntent(activity, shop, OrderTypeEnum.ORDER_VIRTUAL.getType(), subChannel, productDetail.video_id, extraInfo, source));
        } else {
            AppHelper.startActivityWithLogin(activity, GoodsDetailSkuItemActivity.buildIntent(activity, skuId, productDetail, goodsAmount, subChannel, extraInfo, source));
        }
    }

    /**
     * Adds goodsAmount of skuId to the cart. On success it shows a toast and raises the app-wide
     * cart count by the same amount, e.g. 3 units add 3 to MyApplication.carNum, then notifies
     * actionListener.
     */
    private void addToCart() {
        ApiSubscriber<Boolean> subscriber = new ApiSubscriber<Boolean>(activity) {
            @Override
            public void onNext(Boolean aBoolean) {
                ToastUtil.show("添加成功");
                MyApplication.carNum += goodsAmount;
                if (actionListener != null) {
                    actionListener.onAction();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest2<Boolean> result = new ApiRequest2<>(activity, subscriber);
        ApiClient.getInstance().confirmStatus(result, skuId, String.valueOf(goodsAmount), productDetail.video_id, productDetail.sc);
        activity.addSubscription(result);
    }

    /**
     * Writes the shown price into sku.bargain, which later feeds the equality test in
     * refreshButton. It then builds a three-part label: "¥" at 12, the price at 16 followed by a
     * newline, and the label at 12. For example "78.5" with "立即购买" shows "¥78.5" over "立即购买".
     */
    private void setBargainPrice(ProductSku sku, String price, String buyLabel) {
        sku.bargain.currentPrice = price;
        sku.bargain.originPrice = sku.price;
        mBtnBuy.setText("¥");
        mBtnBuy.setTextSize(12);
        SpanTextView.SpanBuilder spanBuilder = mBtnBuy.newSpanBuilder(price + "\n");
        spanBuilder.absoluteSizeSpan(16, true);
        spanBuilder.appendToView();
        SpanTextView.SpanBuilder text = mBtnBuy.newSpanBuilder(buyLabel);
        text.style(Typeface.NORMAL);
        text.absoluteSizeSpan(12, true);
        text.appendToView();
        mBtnBuy.setEnabled(true);
        white_view.setVisibility(GONE);
        mBtnBuy.setClickable(true);
    }

    /**
     * Shows the reason as the button text and keeps the disabled overlay visible.
     */
    private void disableBuy(String text) {
        mBtnBuy.setText(text);
        mBtnBuy.setEnabled(false);
        white_view.setVisibility(VISIBLE);
        mBtnBuy.setClickable(false);
    }

    /**
     * Only acts for a groupon selectedSku: quantity 1 enables the buy button and any other value
     * (e.g. 2) disables it. Other skus keep whatever refreshButton set.
     */
    private void updateBuyState(int amount) {
        if (selectedSku != null && SkuUtil.isGroupon(selectedSku)) {
            if (selectedSku != null && amount == 1) {
                mBtnBuy.setEnabled(true);
                white_view.setVisibility(GONE);
            } else {
                mBtnBuy.setEnabled(false);
                white_view.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * First asks confirmBill to price the order, then passes the first shop's confirmed entry to
     * submitOrder. Here source is the order type chosen by handleBuy, while this.source is the
     * caller's source.
     */
    private void submitShopOrder(List<MarketShop> shops, MarketProductDetail detail, ProductSku sku, String source) {
        ApiSubscriber<BillConfirm> subscriber = new ApiSubscriber<BillConfirm>(activity) {
            @Override
            public void onNext(BillConfirm billConfirm) {
                if (billConfirm != null) {
                    MarketShop shop = findShop(billConfirm, shops.get(0).shop_id);
                    submitOrder(detail, sku, source, shop);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest2<BillConfirm> request = new ApiRequest2<>(activity, subscriber);
        // Joins the shop ids with commas, e.g. ids "12" and "34" give "12,34". Each product
        // becomes {"sku_id","quantity"} in a JSON array. When shops is null no request is sent,
        // though the request is still registered.
        if (shops != null) {
            String shopIdsString = "";
            for (MarketShop shop : shops) {
                if (CheckUtil.isEmpty(shopIdsString)) {
                    shopIdsString = shop.shop_id;
                } else {
                    shopIdsString = shopIdsString + "," + shop.shop_id;
                }
            }
            JSONArray skusArray = new JSONArray();
            try {
                if (shops != null && shops.size() > 0) {

                    for (int i = 0; i < shops.size(); i++) {
                        List<MarketProduct.MarketProductBean> prod = shops.get(i).prod;
                        for (MarketProduct.MarketProductBean market : prod) {
                            JSONObject object = new JSONObject();
                            object.put("sku_id", market.sku_id);
                            object.put("quantity", market.quantity);
                            skusArray.put(object);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ApiClient.getInstance().confirmBill(request, shopIdsString, source, "", "", skusArray.toString(), subChannel, this.source);
        }
        activity.addSubscription(request);
    }

    /**
     * Both goods-confirm helpers open the goods confirm screen in directBuy mode and the sku
     * selection screen otherwise.
     */
    private void goGoodsConfirm(ArrayList<MarketShop> shop) {
        if (directBuy) {
            AppHelper.startActivityWithLogin(activity, BillConfirmActivity.newIntent(activity, shop, OrderTypeEnum.ORDER_GOODS.getType(), subChannel, productDetail.video_id, extraInfo, source));
        } else {
            AppHelper.startActivityWithLogin(activity, GoodsDetailSkuItemActivity.buildIntent(activity, skuId, productDetail, goodsAmount, subChannel, extraInfo, source));
        }
    }

    private void goGoodsConfirmDirect(ArrayList<MarketShop> shop) {
        if (directBuy) {
            AppHelper.startActivityWithLogin(activity, BillConfirmActivity.newIntent(activity, shop, OrderTypeEnum.ORDER_GOODS.getType(), subChannel, productDetail.video_id, extraInfo, source));
        } else {
            AppHelper.startActivityWithLogin(activity, GoodsDetailSkuItemActivity.buildIntent(activity, skuId, productDetail, goodsAmount, subChannel, extraInfo, source));
        }
    }

    /**
     * Builds the createOrder body for one shop and one sku: zero coupon, discount and booking
     * values, and the quantity taken from goodsAmount. On success it opens PayActivity with the
     * first order's id and closes the current screen. The call is dropped when detail is null or
     * has no skus.
     */
    private void submitOrder(MarketProductDetail detail, ProductSku sku, String source, MarketShop shopA) {
        if (detail == null || !CheckUtil.hasItems(detail.prod_sku)) {
            return;
        }

        try {
            JSONArray shopArray = new JSONArray();
            MarketShop shop = detail.shop;
            StringBuilder skuIdsStr = new StringBuilder();
            JSONObject shopObject = new JSONObject();
            if (shop != null) {
                shopObject.put("shop_id", CheckUtil.isNotEmpty(shop.shop_id) ? shop.shop_id : "");
                shopObject.put("coupon_id", "0");
                shopObject.put("discount", 0);
                shopObject.put("booking_id", "0");
                shopObject.put("booking_price", 0);
                shopObject.put("refund_id", CheckUtil.isNotEmpty(shop.refund_id) ? shop.refund_id : "0");
                shopObject.put("repay", 0);
                shopObject.put("remark", CheckUtil.isNotEmpty(shop.mark) ? shop.mark : "");

                // Sales ids come first from detail.sales_shop, then from the confirmed shop's
                // sale_id with an empty shop id, and otherwise both are empty.
                if (detail.sales_shop != null) {
                    shopObject.put("sales_id", CheckUtil.isNotEmpty(detail.sales_shop.sales_id) ? detail.sales_shop.sales_id : "");
                    shopObject.put("sales_shop_id", CheckUtil.isNotEmpty(detail.sales_shop.sales_shop_id) ? detail.sales_shop.sales_shop_id : "");
                } else if (shopA != null && CheckUtil.isNotEmpty(shopA.sale_id)) {
                    shopObject.put("sales_id", shopA.sale_id);
                    shopObject.put("sales_shop_id", "");
                } else {
                    shopObject.put("sales_id", "");
                    shopObject.put("sales_shop_id", "");
                }

                // skus
                JSONArray skusArray = new JSONArray();
                JSONObject skuObject = new JSONObject();
                skuObject.put("prod_id", detail.prod_id);
                skuObject.put("sku_id", sku.sku_id);
                // Ids are appended with a trailing comma that is then removed, e.g. "123," becomes
                // "123".
                skuIdsStr.append(sku.sku_id);
                skuIdsStr.append(",");

                skuObject.put("quantity", goodsAmount);
                skuObject.put("price", sku.price);
                skuObject.put("size", 1);

                skusArray.put(skuObject);

                if (skuIdsStr.length() > 0) {
                    skuIdsStr.delete(skuIdsStr.length() - 1, skuIdsStr.length());
                }

                shopObject.put("sku", skusArray);

                // When detail.shop is null the shop block is skipped and "[]" is sent as the shop
                // list.
                shopArray.put(shopObject);
            }

            ApiSubscriber<Bill> subscriber = new ApiSubscriber<Bill>(activity) {
                @Override
                public void onNext(Bill bill) {
                    if (bill != null) {
                        activity.startActivity(PayActivity.buildIntent(activity, "O", bill.total_price, bill.order.get(0).order_id, source, shop == null || !CheckUtil.isNotEmpty(shop.shop_id) ? "" : shop.shop_id, skuIdsStr.toString(), detail.sc));
                        activity.finish();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            };

            ApiRequest2<Bill> billApiRequest = new ApiRequest2<>(activity, subscriber);

            // The shipping id falls back to an empty string when the detail has no address.
            ApiClient.getInstance().createOrder(billApiRequest, detail.address != null ? detail.address.shipping_id : "", shopArray.toString(), "", "", source, "", "", extraInfo, detail.sc);
            activity.addSubscription(billApiRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both half-product helpers open the half-order confirm screen in directBuy mode and the sku
     * selection screen otherwise.
     */
    private void goHalfConfirm(ArrayList<MarketShop> shop) {
        if (directBuy) {
            AppHelper.startActivityWithLogin(activity, BillConfirmActivity.newOrderIntent(activity, shop, OrderTypeEnum.ORDER_HALF.getType(), subChannel, productDetail.video_id, extraInfo, source));
        } else {
            AppHelper.startActivityWithLogin(activity, GoodsDetailSkuItemActivity.buildIntent(activity, skuId, productDetail, goodsAmount, subChannel, extraInfo, source));
        }
    }

    private void goHalfConfirmDirect(ArrayList<MarketShop> shop) {
        if (directBuy) {
            AppHelper.startActivityWithLogin(activity, BillConfirmActivity.newOrderIntent(activity, shop, OrderTypeEnum.ORDER_HALF.getType(), subChannel, productDetail.video_id, extraInfo, source));
        } else {
            AppHelper.startActivityWithLogin(activity, GoodsDetailSkuItemActivity.buildIntent(activity, skuId, productDetail, goodsAmount, subChannel, extraInfo, source));
        }
    }

    /**
     * The sku argument is ignored; the answer is just the current directBuy flag.
     */
    public boolean canProceed(ProductSku sku) {
        return directBuy;
    }

    /**
     * Fields are stored before inflateLayout and refreshButton because both the bound views and
     * the listeners read them. The order inflate-then-refresh is needed because refreshButton
     * writes to the freshly bound views.
     */
    public void bindData(BaseActivity activity, ProductSku sku, MarketProductDetail mDetail, int mGoodsAmount, String mSkuId, boolean mDirectBuy, String subChannel, String extraInfo, String source) {
        this.activity = activity;
        this.productDetail = mDetail;
        this.source = source;
        this.goodsAmount = mGoodsAmount;
        this.skuId = mSkuId;
        this.directBuy = mDirectBuy;
        this.subChannel = subChannel;
        this.selectedSku = sku;
        this.extraInfo = extraInfo;
        inflateLayout();
        refreshButton(sku);
    }

    /**
     * Buy-limited skus may order directly when directBuy is set or when buy_limit parses to 1.
     */
    public boolean canBuy(ProductSku sku) {
        return directBuy || JsonUtil.parseInt(sku.buy_limit) == 1;
    }

    /**
     * Entry point for the buy button and the groupon solo button. On-sale skus are wrapped in a
     * single-product shop list and dispatched by sku kind; lightning skus lead to their qualifying
     * products. Nothing is shown for other skus, and an empty skuId only gives a toast.
     */
    public void handleBuy(boolean isBuyNow, final ProductSku sku) {
        if (CheckUtil.isNotEmpty(skuId)) {
            if (SkuUtil.isOnSale(sku)) {
                ArrayList<MarketShop> shops = new ArrayList<>();
                // Reuses productDetail.shop itself and replaces its prod list, so each call leaves
                // exactly the latest bean on the shared detail object.
                MarketShop shop = productDetail.shop;
                shop.prod = new ArrayList<>();
                MarketProduct.MarketProductBean bean = new MarketProduct.MarketProductBean();
                bean.market_price = sku.getMarket_price();
                bean.price = AppHelper.trimTrailingZeros(sku.price);
                // A qualified bargain with stock, or a group purchase (isBuyNow false, checked
                // only when sku.bargain is non-null), orders 1 unit. All other purchases use
                // goodsAmount, e.g. 3 gives "3".
                if (sku.bargain != null && JsonUtil.parseInt(sku.bargain.amount) > 0 && 1 == sku.bargain.qualified) {
                    bean.quantity = "1";
                } else if (sku.bargain != null && SkuUtil.isGroupon(sku) && !isBuyNow) {
                    bean.quantity = "1";
                } else {
                    bean.quantity = goodsAmount + "";
                }

                bean.name = productDetail.name;
                bean.prod_id = productDetail.prod_id;
                bean.pic = sku.pic.length > 0 ? sku.pic[0] : "";
                bean.sku_id = skuId;
                bean.prop = sku.prop.value;
                bean.prop2 = sku.prop2.value;
                shop.prod.add(bean);
                shop.mall_name = productDetail.shop.mall_name;
                shop.mall_id = productDetail.shop.mall_id;
                shops.add(shop);

                // Order type passed to submitShopOrder: half takes priority over hot, hot over
                // virtual, and anything else gets an empty type.
                String orderType = "";
                if (sku.isHalfProduct()) {//半成品
                    orderType = OrderTypeEnum.ORDER_HALF.getType();
                } else if (SkuUtil.isHotSale(sku)) {//热销
                    orderType = OrderTypeEnum.ORDER_HOT.getType();
                } else if (SkuUtil.isVirtual(sku)) {//虚拟商品
                    orderType = OrderTypeEnum.ORDER_VIRTUAL.getType();
                }

                // Branch order decides the route: fast skus submit at once but need a shipping
                // address unless virtual. Buy-limited skus come next, then reservable skus with
                // stock, groupon, bargain, hot, virtual, and any other sku with stock.
                if (sku.isFast) {
                    if (!SkuUtil.isVirtual(sku)) {
                        if (productDetail.address == null || CheckUtil.isEmpty(productDetail.address.shipping_id)) {
                            CheckUtil.showTip(activity, "请选择收货地址");
                            return;
                        }
                    }
                    submitShopOrder(shops, productDetail, sku, orderType);
                } else if (SkuUtil.isBuyLimited(sku)) {
                    if (canBuy(sku)) {
                        submitShopOrder(shops, productDetail, sku, orderType);
                        return;
                    } else {
                        AppHelper.startActivityWithLogin(activity, GoodsDetailSkuItemActivity.buildIntent(activity, skuId, productDetail, goodsAmount, subChannel, extraInfo, source));
                        return;
                    }
                } else if (SkuUtil.isReservable(sku) && hasStock(sku)) {
                    reserveSku(sku);
                } else if (SkuUtil.isGroupon(sku)) {//拼团商品
                    goConfirmNormal(isBuyNow, sku, shops);
                } else if (SkuUtil.isBargain(sku)) {//砍价商品
                    goConfirmBargain(isBuyNow, sku, shops);
                } else if (SkuUtil.isHotSale(sku) && hasStock(sku)) {//热销商品
                    if (canProceed(sku)) {
                        AppHelper.startActivityWithLogin(activity, BillConfirmActivity.newOrderIntent(activity, shops, OrderTypeEnum.ORDER_HOT.getType(), subChannel, productDetail.video_id, extraInfo, source));
                    } else {
                        AppHelper.startActivityWithLogin(activity, GoodsDetailSkuItemActivity.buildIntent(activity, skuId, productDetail, goodsAmount, subChannel, extraInfo, source));
                    }
                } else if (SkuUtil.isVirtual(sku) && hasStock(sku)) {//虚拟商品
                    if (SkuUtil.isReservable(sku)) {//预约
                        reserveSku(sku);
                    } else {
                        if (canProceed(sku)) {
                            AppHelper.startActivityWithLogin(activity, BillConfirmActivity.newOrderIntent(activity, shops, (sku.isHalfProduct() ? OrderTypeEnum.ORDER_HALF : OrderTypeEnum.ORDER_VIRTUAL).getType(), subChannel, productDetail.video_id, extraInfo, source));
                        } else {
                            AppHelper.startActivityWithLogin(activity, GoodsDetailSkuItemActivity.buildIntent(activity, skuId, productDetail, goodsAmount, subChannel, extraInfo, source));
                        }
                    }
                } else if (hasStock(sku)) {
                    if (canProceed(sku)) {
                        AppHelper.startActivityWithLogin(activity, BillConfirmActivity.newIntent(activity, shops, (sku.isHalfProduct() ? OrderTypeEnum.ORDER_HALF : OrderTypeEnum.ORDER_GOODS).getType(), subChannel, productDetail.video_id, extraInfo, source));
                    } else {
                        AppHelper.startActivityWithLogin(activity, GoodsDetailSkuItemActivity.buildIntent(activity, skuId, productDetail, goodsAmount, subChannel, extraInfo, source));
                    }
                } else {
                    ToastUtil.show("暂无库存");
                }

            } else if (SkuUtil.isLighting(sku)) {
                if (sku.lighting != null && CheckUtil.hasItems(sku.lighting.qualification_sku)) {
                    if (sku.lighting.qualification_sku.size() == 1) {
                        activity.startActivity(GoodsDetailActivity.newIntent(activity, sku.lighting.qualification_sku.get(0).sku_id, skuId, source != null ? source : ""));
                    } else {
                        CustomPopupWindow customPopupWindow = GoodsDetailQualifiedProductsPopup.Companion.create(activity, sku.lighting.qualification_sku, skuId, "", "", false, source == null ? "" : source);
                        CustomPopupWindow.PopupBuilder builder = new CustomPopupWindow.PopupBuilder(activity);
                        builder.setBackgroundColor(true, 0x00000000);
                        builder.setDimAmount(0.5f);
                        builder.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                        builder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                        builder.apply(customPopupWindow);
                        customPopupWindow.showAtLocation(AppHelper.getRootView(activity), Gravity.BOTTOM, 0, 0);
                    }
                }

            }
        } else {
            ToastUtil.show("暂无库存");
        }
    }

    /**
     * Both the sku stock and the chosen quantity must be positive, e.g. amount 5 with goodsAmount
     * 0 is false.
     */
    public boolean hasStock(ProductSku sku) {
        return sku.amount > 0 && goodsAmount > 0;
    }

    /**
     * Receives isShowOne as isShow and isShowBoth from refreshButton.
     */
    @SuppressWarnings("WeakerAccess")
    public interface CarShowListener {

        void onStateChange(boolean isShow, boolean isShowBoth);
    }

    /**
     * Re-inflates the bar as one enabled button with the given label. Its click only forwards to
     * actionListener, so none of the sku routing or listeners from refreshButton remain.
     */
    public void setBillFreePackage(String buyLabel) {
        inflateLayout();
        mBtnAddCar.setVisibility(GONE);
        mBtnBuy.setTextColor(getResources().getColor(R.color.color_white));
        mBtnBuy.setBackground(getResources().getDrawable(R.drawable.product_in_action_single));
        mBtnBuy.setEnabled(true);
        white_view.setVisibility(GONE);
        mBtnBuy.setClickable(true);
        mBtnBuy.setText(buyLabel);

        mBtnBuy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onAction();
                }
            }
        });
    }

    /**
     * Single callback shared by the cart-success path and the free-package button.
     */
    @SuppressWarnings("WeakerAccess")
    public interface ActionListener {
        void onAction();
    }

    /**
     * Stores the quantity read by later clicks and hasStock, and re-checks the groupon rule. It
     * does not rerun refreshButton, so labels stay as they were.
     */
    public void setGoodsAmount(int amount) {
        goodsAmount = amount;
        updateBuyState(amount);
    }

    public void setOnCarShowListener(CarShowListener listener) {
        this.carShowListener = listener;
    }

    /**
     * An overload taking ActionListener, separate from View's own setOnClickListener; it only
     * stores the callback and attaches nothing to the view.
     */
    public void setOnClickListener(ActionListener listener) {
        this.actionListener = listener;
    }

}
