/*
 * Shows the order confirmation screen for a list of shops and products, for a bargain, a group-buy
 * or a prepared order, and then submits the order. initData reads the intent extras and starts
 * either the group-info request, whose reply feeds requestBillConfirm, or requestBillConfirm
 * directly. The confirmation reply then drives computeSubtotal, the price views, renderShops and
 * setupRowVisibility, in that order. renderShops draws one block per shop and lets BestPath pick a
 * default coupon and deposit. It leaves currentShop, couponText, bookingText, couponRow and
 * bookingRow pointing at the last block, and the pickers then write their choices into currentShop
 * and call recalcTotal. submitOrder joins the confirmation's shops with those choices into the
 * order body and hands the new order to payment.
 */
package com.almera.jianmate.view.activity.shopcar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.almera.jianmate.AppConstants;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.enums.OrderTypeEnum;
import com.almera.jianmate.model.response.Wrapper;
import com.almera.jianmate.model.response.bill.Bill;
import com.almera.jianmate.model.response.bill.BillConfirm;
import com.almera.jianmate.model.response.bill.BookingItem;
import com.almera.jianmate.model.response.bill.SaleItem;
import com.almera.jianmate.model.response.dto.BestPath;
import com.almera.jianmate.model.response.dto.CouponChoose;
import com.almera.jianmate.model.response.market.MarketProduct;
import com.almera.jianmate.model.response.market.MarketShop;
import com.almera.jianmate.model.response.market.ProductSku;
import com.almera.jianmate.model.response.user.Address;
import com.almera.jianmate.model.response.user.Coupon;
import com.almera.jianmate.model.response.user.PinDanInfo;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.util.PaymentHelper2;
import com.almera.jianmate.util.SkuUtil;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.component.AddressView;
import com.almera.jianmate.view.component.SingleSelectBottomSheet;
import com.almera.jianmate.view.component.SmartImageView;
import com.almera.jianmate.view.component.SpanTextView;
import com.almera.jianmate.view.component.dialog.ShopPowerFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lifecycle hooks come from BaseActivity: getLayoutId supplies the layout, initView binds views
 * and initData starts the requests. Most view fields are assigned only by findViewById calls
 * inside the confirmation handlers, so code that touches them must run after a confirmation has
 * arrived.
 */
public class BillConfirmActivity extends BaseActivity {

    /**
     * Value of the shop_id extra; it becomes shopIds only on the prepare-order path.
     */
    private String shopId;
    private String videoId;
    // 当为拼团时
    private String grouponId;
    /**
     * groupId, leaderId and groupNum come from the groupid, leandrid and groupnum extras. A
     * non-empty groupId switches initData to the group-info request, and submitOrder sends these
     * as the group fields.
     */
    private String groupId;
    private String leaderId;
    private String groupNum;

    /**
     * Deposit amount for the shop block on screen. recalcTotal subtracts it from the pay amount,
     * and submitOrder sends it as that shop's booking_price.
     */
    private double bookingPrice = 0.0;
    /**
     * Coupon discount for the shown shop. recalcTotal overwrites it with the server discount when
     * billConfirm.discount is set, and zeroes it for bargain and group-buy prices.
     */
    private double couponPrice = 0.0;
    // 当为砍价时
    private double bargainDiscount;
    /**
     * applyBestPath resets it to zero; submitOrder sends it as repay on each shop entry.
     */
    private double repayAmount = 0.0;

    @BindView(R.id.bill_address)
    AddressView mBillAddress;

    /**
     * Value restored into submitState after a login result that has no pending submit.
     */
    private String defaultState = "0";
    /**
     * onSubmitClick submits unless this equals "1". While it is null or holds any other text, each
     * tap sends an order.
     */
    private String submitState;

    /**
     * When true, a successful login result submits the order at once and clears the flag.
     */
    private boolean pendingSubmit;

    /**
     * Latest confirmation reply. findShopById searches its shop list and most price and visibility
     * checks read its flags, so those methods must run after requestBillConfirm has stored a
     * non-null reply.
     */
    private BillConfirm billConfirm;
    PinDanInfo pinDanInfo;

    /**
     * Shops with their products, first taken from the shop_list extra. A confirmation replaces it
     * only when it is null or empty. submitOrder walks this list for the sku lines, while the
     * per-shop choices live on the matching confirmation shop.
     */
    private List<MarketShop> shops = new ArrayList<>();

    private String orderType;

    /**
     * Shop ids joined with commas, for example "501,502". The same string goes to the confirm
     * call, the submit payment step and PayActivity.
     */
    private String shopIds = "";

    /**
     * Bargain details from the bargain extra. isBargainActive and isQualifiedBargain use it to
     * decide which price the subtotal and the product rows show.
     */
    private ProductSku.BargainBean bargain;
    /**
     * Group-buy details parsed from pinTuanJson. A non-empty price replaces the shop subtotal.
     */
    private ProductSku.PinTuan pinTuan;
    private String pinTuanJson;
    /**
     * Shipping id from the confirmation's address or from the address picker. onSubmitClick
     * refuses to submit while it is empty.
     */
    private String shippingId;
    /**
     * Sku ids of all products in the shop_list extra joined with commas, for example "11,12" once
     * the trailing comma is cut. It is passed on to the payment step.
     */
    private StringBuilder skuIds = new StringBuilder();
    // 分销ID
    private String distributeId;

    /**
     * Discount text kept from a prepare-path confirmation. submitOrder sends it as the shown
     * shop's discount.
     */
    private String confirmDiscount;

    // 付款成功后的sku
    private String paySuccSkuId;

    /**
     * Bill mode from the bill_type extra. "PRESELL" hides the deposit layout, disables the deposit
     * row and allows the package-discount display.
     */
    private String billType;

    /**
     * Picker options for the shown shop, each wrapped with a selected flag. Both lists can hold
     * the "-1" none entry, so the count of real options is the size minus one.
     */
    private List<Wrapper<Coupon.CouponBean>> couponOptions = new ArrayList<>();
    private List<Wrapper<BookingItem>> bookingOptions = new ArrayList<>();
    /**
     * Bottom total line. It shows first the subtotal, then the payable amount, and last the amount
     * after the coin deduction.
     */
    private SpanTextView totalText;
    private SpanTextView payText;
    /**
     * Coin-deduction views, filled by recalcTotal.
     */
    private TextView jmtCoinHint;
    private TextView jmtCashLabel;
    private SpanTextView jmtCoinText;
    private FrameLayout jmtCoinLayout;

    /**
     * Drops the deposit choice for the shown shop: the amount becomes zero, booking_id becomes
     * "-1" and the summary layout is hidden. The row text shows the real option count, or a grey
     * no-deposit text on a disabled row when only the none entry is left. It needs bookingLayout,
     * so it can only run after setupRowVisibility.
     */
    private void clearBooking() {
        bookingPrice = 0.0;
        bookingText.setText((bookingOptions.size() - 1) + "个可用");
        bookingText.setTextColor(getResources().getColor(R.color.red_eb5656));
        currentShop.booking_id = "-1";
        currentShop.booking_price = 0.0;
        bookingAmountView.setText("0.0");
        bookingLayout.setVisibility(View.GONE);
        if (availableBookingCount() == 0) {
            bookingText.setText("您无可用定金");
            bookingText.setTextColor(getResources().getColor(R.color.gray_999));
            bookingRow.setEnabled(false);
        } else {
            bookingRow.setEnabled(true);
        }
    }

    /**
     * Picks the subtotal in priority order: a qualified bargain's base price, then an active
     * bargain's current price, then a non-empty group-buy price, and otherwise the sum over all
     * shops. The qualified check comes first because every qualified bargain also passes
     * isBargainActive.
     */
    private void computeSubtotal() {
        if (isQualifiedBargain()) {
            subtotal = JsonUtil.parseDouble(bargain.base_price);
        } else if (isBargainActive()) {
            subtotal = JsonUtil.parseDouble(bargain.currentPrice);
        } else if (pinTuan != null && CheckUtil.isNotEmpty(pinTuan.price)) {
            subtotal = JsonUtil.parseDouble(pinTuan.price);
        } else {
            subtotal = computeShopSubtotal();
        }
    }

    /**
     * Requests the order confirmation in one of three ways and handles the reply. With a shop list
     * it sends every sku and quantity. With a prepareId it asks for the prepared order. With a
     * group id it builds a one-shop list from pinDanInfo before sending that single sku. When none
     * of these applies, no request is sent.
     */
    private void requestBillConfirm(String prepareId, PinDanInfo data) {
        ApiSubscriber<BillConfirm> subscriber = new ApiSubscriber<BillConfirm>(this) {
            @Override
            public void onNext(BillConfirm confirm) {
                if (confirm != null) {
                    billConfirm = confirm;
                    AppConstants.pushPage(confirm.home_mall_id);
                    // 更新sc
                    sceneCode = confirm.sc;
                    // 已有商品列表时不再覆盖
                    if (shops == null || shops.size() <= 0) {
                        shops = confirm.shop;
                    }
                    // A non-empty suspend field shows ShopPowerFragment over the page, and the
                    // drawing below still goes on.
                    if (CheckUtil.isNotEmpty(billConfirm.suspend)) {
                        ShopPowerFragment fragment = ShopPowerFragment.newInstance(billConfirm.suspend);
                        fragment.show(getSupportFragmentManager(), "ShopPowerFragment");
                    }
                    // On the prepare path the shop ids are rebuilt from the reply, because the
                    // request only knew shopId. Example: reply shops 501 and 502 give "501,502".
                    if (CheckUtil.isNotEmpty(prepareId) && confirm.shop != null && confirm.shop.size() > 0) {
                        shopIds = "";
                        for (MarketShop item : confirm.shop) {
                            shopIds += (CheckUtil.isEmpty(shopIds) ? "" : ",") + item.shop_id;
                        }
                        confirmDiscount = confirm.discount;
                    }
                    // The order matters here. The subtotal must exist before the price views,
                    // totals and discount are drawn, and initPriceViews looks up the views that
                    // updateTotalView and updateDiscountView write to.
                    computeSubtotal();
                    initPriceViews();
                    updateTotalView();
                    updateDiscountView();
                    // An address in the shipping block sets shippingId. Without one the address
                    // view is cleared, and submitting stays blocked until an address is chosen.
                    if (confirm.shipping.address != null) {
                        shippingId = confirm.shipping.shipping_id;
                        mBillAddress.setAddress(BillConfirmActivity.this, confirm.shipping);
                    } else {
                        mBillAddress.setAddress(BillConfirmActivity.this, null);
                    }
                    if (confirm.shop != null && confirm.shop.size() > 0) {
                        renderShops();
                    }
                    // Runs last, so the deposit and coupon layouts and the submit listener are set
                    // only after the shops are drawn.
                    setupRowVisibility(billConfirm);
                } else {
                    // A null reply still resets the price views. Shops are redrawn only when an
                    // earlier confirmation is kept.
                    initPriceViews();
                    mBillAddress.setAddress(BillConfirmActivity.this, null);
                    if (billConfirm != null) {
                        renderShops();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest2<BillConfirm> request = new ApiRequest2<>(this, subscriber);
        // Shop-list path: the ids are appended to whatever shopIds already holds, and each product
        // becomes a {sku_id, quantity} object in one array.
        if (shops != null) {
            for (MarketShop shop : shops) {
                shopIds = shopIds + (CheckUtil.isEmpty(shopIds) ? "" : ",") + shop.shop_id;
            }
            JSONArray array = new JSONArray();
            try {
                if (shops != null && shops.size() > 0) {
                    for (int i = 0; i < shops.size(); i++) {
                        for (MarketProduct.MarketProductBean bean : shops.get(i).prod) {
                            JSONObject skuJson = new JSONObject();
                            skuJson.put("sku_id", bean.sku_id);
                            skuJson.put("quantity", bean.quantity);
                            array.put(skuJson);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ApiClient.getInstance().confirmBill(request, shopIds, orderType, "", "", array.toString(), distributeId,
                    sceneCode);
        } else if (CheckUtil.isNotEmpty(prepareId)) {
            shopIds = shopId;
            ApiClient.getInstance().confirmPrepareBill(request, MyApplication.getCurrentUser().user_id, prepareId, sceneCode);
        } else if (CheckUtil.isNotEmpty(groupId)) {
            JSONArray array = new JSONArray();
            try {
                JSONObject skuJson = new JSONObject();
                skuJson.put("sku_id", data.sku_id);
                skuJson.put("quantity", data.quantity);
                array.put(skuJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // 拼单时根据拼单信息构造商品列表
            List<MarketShop> list = new ArrayList<>();
            MarketShop shop = new MarketShop();
            shop.prod = new ArrayList<>();
            MarketProduct.MarketProductBean bean = new MarketProduct.MarketProductBean();
            bean.market_price = pinDanInfo.market_price;
            bean.price = pinDanInfo.price;
            bean.quantity = String.valueOf(pinDanInfo.quantity);
            bean.name = pinDanInfo.name;
            bean.prod_id = pinDanInfo.prod_id;
            bean.pic = pinDanInfo.pic_thumb;
            bean.sku_id = pinDanInfo.sku_id;
            bean.prop = pinDanInfo.prop;
            shop.prod.add(bean);
            shop.mall_name = pinDanInfo.mall_name;
            shop.mall_id = pinDanInfo.mall_id;
            shop.shop_id = pinDanInfo.shop_id;
            list.add(shop);
            shops = list;
            ApiClient.getInstance().confirmBill(request, data.shop_id, orderType, "", "", array.toString(),
                    distributeId, sceneCode);
        }
        // The request is registered with the activity whichever branch ran.
        this.addSubscription(request);
    }

    /**
     * Fetches the group-buy info for groupId, leaderId and groupNum. A non-null reply is stored in
     * pinDanInfo before requestBillConfirm runs, because the group branch there reads the product
     * fields from that field.
     */
    private void requestPinDanInfo() {
        ApiSubscriber<PinDanInfo> subscriber = new ApiSubscriber<PinDanInfo>(this) {
            @Override
            public void onNext(PinDanInfo info) {
                if (info != null) {
                    pinDanInfo = info;
                    requestBillConfirm("", info);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest<PinDanInfo> request = new ApiRequest<>(subscriber);
        ApiClient.getInstance().getPinDanInfo(request, groupId, leaderId, groupNum, "", sceneCode);
        this.addSubscription(request);
    }

    /**
     * Builds the order body with one shop object for each shop in shops that the confirmation
     * holds, with that shop's choices and sku list. The screen's coupon and deposit amounts belong
     * to currentShop, the last shop drawn; each other shop sends the amounts it stored. Nothing is
     * sent when the confirmation has no shops.
     */
    private void submitOrder() {
        try {
            // billConfirm must be non-null here. The submit button gets its listener only after a
            // non-null confirmation has arrived.
            if (billConfirm.shop != null && billConfirm.shop.size() > 0) {
                JSONArray array = new JSONArray();
                // Walks the local shop list for the sku lines and looks up each shop in the
                // confirmation for its choices. Shops that the confirmation lacks are skipped.
                for (MarketShop shop : shops) {
                    MarketShop confirmedShop = findShopById(shop.shop_id);
                    if (confirmedShop == null) {
                        continue;
                    }
                    // This is a reference comparison, so only the confirmation shop object that
                    // renderShops left in currentShop counts as shown.
                    boolean shownShop = confirmedShop == currentShop;
                    JSONObject shopJson = new JSONObject();
                    shopJson.put("shop_id", CheckUtil.isNotEmpty(confirmedShop.shop_id) ? confirmedShop.shop_id : "");
                    if (billConfirm.isShowCoupon()) {
                        shopJson.put("coupon_id", CheckUtil.isNotEmpty(confirmedShop.coupon_id) ? confirmedShop.coupon_id : "");
                        shopJson.put("discount", shownShop ? couponPrice : confirmedShop.coupon_price);
                    } else {
                        shopJson.put("coupon_id", "");
                        shopJson.put("discount", 0);
                    }
                    // A server discount from the prepare path replaces the coupon discount put
                    // just above, on the shown shop's entry.
                    if (shownShop && CheckUtil.isNotEmpty(confirmDiscount)) {
                        shopJson.put("discount", JsonUtil.toDouble(confirmDiscount));
                    }
                    if (billConfirm.isShowBooking()) {
                        // With deposits on, a missing booking id is sent as the number 0. With
                        // deposits off, the id is an empty string and the price is 0.
                        shopJson.put("booking_id", CheckUtil.isNotEmpty(confirmedShop.booking_id) ? confirmedShop.booking_id : Integer.valueOf(0));
                        shopJson.put("booking_price", shownShop ? bookingPrice : confirmedShop.booking_price);
                    } else {
                        shopJson.put("booking_id", "");
                        shopJson.put("booking_price", 0);
                    }

                    // refund_id, remark and sales_id come from the confirmation shop. The remark
                    // comes from the text watcher in renderShops, and sales_id from the sale
                    // picker.
                    shopJson.put("refund_id", CheckUtil.isNotEmpty(confirmedShop.refund_id) ? confirmedShop.refund_id : "");
                    shopJson.put("repay", repayAmount);
                    shopJson.put("remark", CheckUtil.isNotEmpty(confirmedShop.mark) ? confirmedShop.mark : "");
                    shopJson.put("sales_id", CheckUtil.isNotEmpty(confirmedShop.sale_id) ? confirmedShop.sale_id : "");
                    JSONArray skuArray = new JSONArray();

                    // Product lines come from the local shop entry, not from the confirmation, so
                    // the quantities and prices are the ones shown on this screen.
                    for (MarketProduct.MarketProductBean product : shop.prod) {
                        JSONObject skuJson = new JSONObject();
                        skuJson.put("prod_id", product.prod_id);
                        skuJson.put("sku_id", product.sku_id);
                        skuJson.put("quantity", product.quantity);
                        skuJson.put("price", product.price);

                        // 当有直播ID时，需要传入直播ID
                        if (CheckUtil.isNotEmpty(videoId)) {
                            skuJson.put("video_id", videoId);
                        }

                        skuArray.put(skuJson);
                    }
                    shopJson.put("sku", skuArray);
                    array.put(shopJson);
                }
                ApiSubscriber<Bill> subscriber = new ApiSubscriber<Bill>(this) {
                    @Override
                    public void onNext(Bill bill) {
                        if (bill != null) {
                            // The reply's scene code replaces the current one before it goes to
                            // the payment screen.
                            sceneCode = bill.sc;
                            // 下单成功后，减少购物车中的产品数量
                            int productNum = 0;
                            for (MarketShop shop : shops) {
                                for (MarketProduct.MarketProductBean productBean : shop.prod) {
                                    productNum += Integer.parseInt(productBean.quantity);
                                }
                            }
                            // carNum drops only when it covers the ordered quantity, so it never
                            // goes negative. Example: carNum 5 with quantities 2 and 1 becomes 2,
                            // while carNum 2 with the same order stays 2.
                            if (productNum > 0 && MyApplication.carNum >= productNum) {
                                MyApplication.carNum -= productNum;
                            }
                            // A zero total skips the payment screen and goes through
                            // PaymentHelper2 with the first order's id. Otherwise PayActivity
                            // opens for that order and this screen closes. Both paths read
                            // bill.order, which must hold at least one entry.
                            if (JsonUtil.toDouble(bill.total_price) == 0.0) {
                                PaymentHelper2 helper = new PaymentHelper2(BillConfirmActivity.this);
                                helper.fetchBalanceAndPay(bill.total_price, bill.order.get(0).order_id, shopIds,
                                        skuIds.toString(), "", orderType, "");
                            } else {
                                startActivity(PayActivity.buildIntent(activity, "O", bill.total_price,
                                        bill.order.get(0).order_id, orderType, shopIds, skuIds.toString(), sceneCode));
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                };
                String groupNumId;
                String openGroupId;
                // Joining a group needs both groupId and groupNum. groupNum goes out as the open
                // group id, leaderId as the group number id, and groupId replaces grouponId. Other
                // orders send "0" for both ids and keep grouponId as set from the group-buy extra.
                if (CheckUtil.isNotEmpty(groupId) && CheckUtil.isNotEmpty(groupNum)) {
                    openGroupId = groupNum;
                    groupNumId = leaderId;
                    grouponId = groupId;
                } else {
                    groupNumId = "0";
                    openGroupId = "0";
                }
                ApiRequest2<Bill> request = new ApiRequest2<>(this, subscriber);
                ApiClient.getInstance().submitBill(request, shippingId, array.toString(), "", grouponId, orderType,
                        groupNumId, openGroupId, paySuccSkuId, sceneCode);
                this.addSubscription(request);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Request codes matched in onActivityResult.
     */
    private static final int SELECT_ADDRESS = 1004;
    private static final int REQUEST_LOGIN = 1010;

    /**
     * Builds the launch intent for a plain shop list. Every factory targets this activity and sets
     * the live id, pay_succ_sku_id and extra_sc extras. They differ in the order type and in the
     * extra fields they add.
     */
    public static Intent newIntent(Context context, ArrayList<MarketShop> shops, String orderType, String distributeId, String videoId, String paySuccSkuId, String extraSc) {
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, BillConfirmActivity.class);
        builder.withSerializable("shop_list", shops);
        builder.withString("order_type", orderType);
        builder.withString("distribute_id", distributeId);
        builder.withString(AppConstants.LIVE_ID_KEY, videoId);
        builder.withString("pay_succ_sku_id", paySuccSkuId);
        builder.withString("extra_sc", extraSc);
        return builder.build();
    }

    /**
     * Bargain launch: it carries the bargain object and forces the bargain order type.
     */
    public static Intent newBargainIntent(Context context, ArrayList<MarketShop> shops, ProductSku.BargainBean bargain, String distributeId, String videoId, String paySuccSkuId, String extraSc) {
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, BillConfirmActivity.class);
        builder.withSerializable("shop_list", shops);
        builder.withSerializable("bargain", bargain);
        builder.withString("order_type", OrderTypeEnum.ORDER_BARGAIN.getType());
        builder.withString("distribute_id", distributeId);
        builder.withString(AppConstants.LIVE_ID_KEY, videoId);
        builder.withString("pay_succ_sku_id", paySuccSkuId);
        builder.withString("extra_sc", extraSc);
        return builder.build();
    }

    /**
     * Puts the same extras under the same keys as newIntent.
     */
    public static Intent newOrderIntent(Context context, ArrayList<MarketShop> shops, String orderType, String distributeId, String videoId, String paySuccSkuId, String extraSc) {
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, BillConfirmActivity.class);
        builder.withSerializable("shop_list", shops);
        builder.withString("order_type", orderType);
        builder.withString("distribute_id", distributeId);
        builder.withString(AppConstants.LIVE_ID_KEY, videoId);
        builder.withString("pay_succ_sku_id", paySuccSkuId);
        builder.withString("extra_sc", extraSc);
        return builder.build();
    }

    /**
     * Group-buy launch. pinTuan is a JSON string that initData parses into ProductSku.PinTuan, and
     * its groupon_id becomes grouponId.
     */
    public static Intent newPinTuanIntent(Context context, ArrayList<MarketShop> shops, String pinTuan, String distributeId, String videoId, String paySuccSkuId, String extraSc) {
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, BillConfirmActivity.class);
        builder.withSerializable("shop_list", shops);
        builder.withString("pintuan", pinTuan);
        builder.withString("order_type", OrderTypeEnum.ORDER_PIN_TUAN.getType());
        builder.withString("distribute_id", distributeId);
        builder.withString(AppConstants.LIVE_ID_KEY, videoId);
        builder.withString("pay_succ_sku_id", paySuccSkuId);
        builder.withString("extra_sc", extraSc);
        return builder.build();
    }

    /**
     * Joining an existing group. No shop list is sent, so initData takes the group-info path. The
     * keys here must stay in step with the ones initData reads.
     */
    public static Intent newGroupIntent(Context context, String groupId, String leandrId, String groupNum, String type, String videoId, String paySuccSkuId, String extraSc) {
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, BillConfirmActivity.class);
        builder.withString("groupid", groupId);
        builder.withString("leandrid", leandrId);
        builder.withString("groupnum", groupNum);
        builder.withString("type", type);
        builder.withString("order_type", OrderTypeEnum.ORDER_PIN_TUAN.getType());
        builder.withString(AppConstants.LIVE_ID_KEY, videoId);
        builder.withString("pay_succ_sku_id", paySuccSkuId);
        builder.withString("extra_sc", extraSc);
        return builder.build();
    }

    /**
     * True for a bargain that is not settled by coin deduction and has a positive amount. The
     * amount is parsed through JsonUtil.parseInt.
     */
    private boolean isBargainActive() {
        return SkuUtil.nonNull(bargain) && !bargain.isJanmarCoinDeduction() && JsonUtil.parseInt(bargain.amount) > 0;
    }

    /**
     * Same test as isBargainActive plus the qualified flag, so a qualified bargain is always
     * active too.
     */
    private boolean isQualifiedBargain() {
        return SkuUtil.nonNull(bargain) && bargain.isQualified() && !bargain.isJanmarCoinDeduction()
                && JsonUtil.parseInt(bargain.amount) > 0;
    }

    /**
     * Compares the current and original bargain prices as doubles. bargain must be non-null, and
     * recalcTotal checks this before the call.
     */
    private boolean isPriceUnchanged() {
        return JsonUtil.toDouble(bargain.currentPrice) == JsonUtil.toDouble(bargain.originPrice);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bill_confirm;
    }

    @Override
    protected void initData() {

        // The cast needs the shop_list extra to be an ArrayList of MarketShop or to be absent. The
        // group intent sends none, which leaves shops null.
        shops = (ArrayList<MarketShop>) getIntent().getSerializableExtra("shop_list");
        bargain = (ProductSku.BargainBean) getIntent().getSerializableExtra("bargain");
        String prepareId = getIntent().getStringExtra("prepare_id");
        // 订单的模式，比如预售
        billType = getIntent().getStringExtra("bill_type");
        distributeId = getIntent().getStringExtra("distribute_id");
        pinTuanJson = getIntent().getStringExtra("pintuan");
        shopId = getIntent().getStringExtra("shop_id");
        orderType = getIntent().getStringExtra("order_type");
        groupId = getIntent().getStringExtra("groupid");
        leaderId = getIntent().getStringExtra("leandrid");
        groupNum = getIntent().getStringExtra("groupnum");
        getIntent().getStringExtra("type");
        videoId = getIntent().getStringExtra(AppConstants.LIVE_ID_KEY);
        paySuccSkuId = getIntent().getStringExtra("pay_succ_sku_id");
        pinTuan = (ProductSku.PinTuan) JsonUtil.fromJson(pinTuanJson, new TypeToken<ProductSku.PinTuan>() {
        }.getType());
        // grouponId is taken from the group-buy data only when parsing produced an object.
        if (pinTuan != null) {
            grouponId = pinTuan.groupon_id;
        }
        // Collects the sku ids as "11,12," and then cuts the last character, giving "11,12".
        if (shops != null && shops.size() > 0) {
            for (int i = 0; i < shops.size(); i++) {
                List<MarketProduct.MarketProductBean> marketProductBeans = shops.get(i).prod;
                for (MarketProduct.MarketProductBean bean : marketProductBeans) {
                    skuIds.append(bean.sku_id).append(",");
                }
            }
            if (CheckUtil.hasText(skuIds)) {
                skuIds = skuIds.replace(skuIds.length() - 1, skuIds.length(), "");
            }
        }
        // totalText is looked up here, before the request, because every total update writes to
        // it.
        totalText = (SpanTextView) findViewById(R.id.tv_bill_confirm_total);

        // A group id selects the group-info request, which calls requestBillConfirm itself once
        // the info arrives. Otherwise the confirmation is requested at once, and prepareId may be
        // null.
        if (CheckUtil.isNotEmpty(groupId)) {
            requestPinDanInfo();
        } else {
            requestBillConfirm(prepareId, null);
        }
    }

    @Override
    protected void initView() {
        // Binds the @BindView address view.
        ButterKnife.bind(this);
        getLoadingDialog().setTitle("填写订单");
    }


    /**
     * Counts the real deposit options by leaving out the "-1" none entry. An empty list gives 0
     * rather than -1.
     */
    private int availableBookingCount() {
        return bookingOptions.size() == 0 ? 0 : bookingOptions.size() - 1;
    }

    private int availableCouponCount() {
        return couponOptions.size() == 0 ? 0 : couponOptions.size() - 1;
    }

    /**
     * Sums coupon_price over shops and rounds to two decimals by formatting and parsing back.
     * Locale.CHINA writes a dot as the decimal separator, so parseDouble can read the result.
     * Example: 3.333 and 1.111 give 4.44.
     */
    private double totalCouponPrice() {
        double shopPrice = 0;
        if (shops != null) {
            for (MarketShop shop : shops) {
                shopPrice += shop.coupon_price;
            }
        }
        return Double.parseDouble(String.format(Locale.CHINA, "%.2f", shopPrice));
    }

    /**
     * Same rounding as totalCouponPrice, applied to booking_price.
     */
    private double totalBookingPrice() {
        double shopPrice = 0;
        if (shops != null) {
            for (MarketShop shop : shops) {
                shopPrice += shop.booking_price;
            }
        }
        return Double.parseDouble(String.format(Locale.CHINA, "%.2f", shopPrice));
    }

    /**
     * The payable amount is the subtotal, minus the server discount (or the summed coupon prices
     * when that is empty), minus the summed deposits, rounded to two decimals. Example: subtotal
     * 100, discount "10" and deposits of 20 give 70.0. It writes both the pay text and the bottom
     * total, which recalcTotal also writes with its own formula.
     */
    public void refreshPayable() {
        double expectPrice = Double.parseDouble(String.format(Locale.CHINA, "%.2f",
                subtotal - (CheckUtil.isNotEmpty(billConfirm.discount) ? Double.parseDouble(billConfirm.discount) : totalCouponPrice())
                        - totalBookingPrice()));
        setPayAmount(String.valueOf(expectPrice));
        totalText.setText("");
        totalText.setText("¥ ");
        totalText.setTextSize(10f);
        totalText.setTypeface(Typeface.DEFAULT_BOLD);
        totalText.setGravity(Gravity.CENTER_VERTICAL);
        AppHelper.setPriceSpan(totalText, expectPrice + "", 15);
    }

    /**
     * Shows or hides the coupon and deposit summary layouts from show_coupon and show_booking, and
     * zeroes the amount of any part that is hidden. When the server shows neither, both stay
     * visible, except that a PRESELL bill hides the deposit. It also labels the submit button and
     * wires it to onSubmitClick.
     */
    private void setupRowVisibility(BillConfirm billConfirm) {
        couponLayout = (LinearLayout) findViewById(R.id.layout_bill_coupon);
        bookingLayout = (LinearLayout) findViewById(R.id.layout_bill_cash);
        TextView bookingBottomView = (TextView) findViewById(R.id.tv_bott);
        bookingBottomView.setText("提交订单");
        boolean hasBooking = billConfirm.show_booking == 1;
        boolean hasCoupon = billConfirm.show_coupon == 1;
        boolean noBookingOrCoupon = !hasBooking && !hasCoupon;
        if (noBookingOrCoupon) {
            if (CheckUtil.isNotEmpty(billType) && "PRESELL".equals(billType)) {
                bookingPrice = 0.0;
                couponLayout.setVisibility(View.VISIBLE);
                bookingLayout.setVisibility(View.GONE);
            } else {
                couponLayout.setVisibility(View.VISIBLE);
                bookingLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (!hasBooking) {
                bookingPrice = 0.0;
                bookingLayout.setVisibility(View.GONE);
            } else {
                bookingLayout.setVisibility(View.VISIBLE);
            }

            if (!hasCoupon) {
                couponPrice = 0.0;
                couponLayout.setVisibility(View.GONE);
            } else {
                couponLayout.setVisibility(View.VISIBLE);
            }
        }
        bookingBottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitClick();
            }
        });
    }

    /**
     * Looks up the price views and resets the discount, deposit and pay text to 0.00 before the
     * reply is drawn. The product price line follows the bargain state. A bargain that is neither
     * active nor qualified shows the summed shop prices, which also resets subtotal through
     * computeShopSubtotal.
     */
    private void initPriceViews() {
        priceView = (TextView) findViewById(R.id.tv_bill_price);
        discountView = (TextView) findViewById(R.id.tv_discount);
        discountLabel = (TextView) findViewById(R.id.titleDiscount);
        bookingAmountView = (TextView) findViewById(R.id.tv_deposit);
        payText = (SpanTextView) findViewById(R.id.tv_pay);
        jmtCoinHint = (TextView) findViewById(R.id.tv_jmt_coin_hint);
        jmtCoinText = (SpanTextView) findViewById(R.id.tv_jmt_coin);
        jmtCashLabel = (TextView) findViewById(R.id.tv_jmt_cash);
        jmtCoinLayout = (FrameLayout) findViewById(R.id.btn_jmt_coin);
        discountView.setText("0.00");
        bookingAmountView.setText("0.00");
        setPayAmount("0.00");
        if (isBargainActive()) {
            priceView.setText(bargain.getCurrentPrice());
        } else if (isQualifiedBargain()) {
            priceView.setText(bargain.getBasePrice());
        } else if (bargain != null) {
            priceView.setText(Double.parseDouble(String.format(Locale.CHINA, "%.2f", computeShopSubtotal())) + "");
        } else {
            priceView.setText(Double.parseDouble(String.format(Locale.CHINA, "%.2f", subtotal)) + "");
        }
    }

    /**
     * Shows the coupon row when show_coupon is 1. When the shown shop has coupons, it rebuilds
     * couponOptions and the coupon text around the default coupon, and a qualified bargain
     * disables the row. A tap opens a single-choice sheet; the loop leaves selectedCoupon at the
     * first checked item, or null when none is checked, and passes it to onCouponSelected.
     */
    private void setupCouponRow(Coupon.CouponBean defaultCoupon) {
        if (billConfirm.show_coupon == 1) {
            couponRow.setVisibility(View.VISIBLE);
        } else {
            couponRow.setVisibility(View.GONE);
        }

        if (currentShop.coupon != null && currentShop.coupon.size() > 0) {
            filterCoupons(defaultCoupon);
            updateCouponView(defaultCoupon);

            if (SkuUtil.nonNull(bargain) && 1 == bargain.qualified) {
                couponRow.setEnabled(false);
                couponRow.setClickable(false);
            } else {
                couponRow.setEnabled(true);
                couponRow.setClickable(true);
            }

            couponRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SingleSelectBottomSheet dialog = new SingleSelectBottomSheet<>(BillConfirmActivity.this);
                    dialog.show();
                    dialog.setData("优惠券", couponOptions);
                    dialog.setSelectionListener(new SingleSelectBottomSheet.SelectionListener<Coupon.CouponBean>() {
                        @Override
                        public void onSelected(List<Wrapper<Coupon.CouponBean>> items) {
                            for (Wrapper<Coupon.CouponBean> checkable : items) {
                                if (checkable.isSelected()) {
                                    selectedCoupon = checkable.getWrapper();
                                    break;
                                }
                                selectedCoupon = null;
                            }
                            onCouponSelected(selectedCoupon);
                        }
                    });
                }
            });
        }
    }

    /**
     * Wraps each entry of coupons, marking the one whose id matches the default as checked, and
     * keeps those whose spending threshold is within the subtotal. The "-1" none entry has
     * spending 0, so it stays whenever the subtotal is not negative.
     */
    private void filterCoupons(Coupon.CouponBean defaultCoupon) {
        couponOptions.clear();
        for (Coupon.CouponBean coupon : coupons) {
            Wrapper<Coupon.CouponBean> couponWrapper;
            if (defaultCoupon != null && coupon.coupon_id.equals(defaultCoupon.coupon_id)) {
                couponWrapper = new Wrapper<>(true, coupon);
            } else {
                couponWrapper = new Wrapper<>(false, coupon);
            }
            if (Double.valueOf(coupon.spending) <= subtotal) {
                couponOptions.add(couponWrapper);
            }
        }

    }

    /**
     * Adds one block per shop under ll_shops, each with a name, a remark box, product rows and
     * coupon, deposit and sale rows. For each block it looks up the confirmation shop, makes it
     * currentShop, builds the coupon and deposit lists, lets BestPath pick the defaults and draws
     * them. couponText, bookingText, couponRow and bookingRow are reassigned for each block, so
     * after the loop they refer to the last block.
     */
    private void renderShops() {
        LinearLayout llShops = (LinearLayout) findViewById(R.id.ll_shops);
        if (billConfirm.shop != null && shops.size() > 0) {
            for (MarketShop shop : shops) {
                View content = LayoutInflater.from(activity).inflate(R.layout.item_shop_prod_layout, null);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.topMargin = DimenUtils.dp2px(10);
                content.setLayoutParams(lp);
                llShops.addView(content);

                TextView shopName = (TextView) content.findViewById(R.id.tv_shop_name);
                TextView saleOffText = (TextView) content.findViewById(R.id.tv_saleOffText);
                LinearLayout prodContent = (LinearLayout) content.findViewById(R.id.ll_prod_content);
                couponText = (SpanTextView) content.findViewById(R.id.tv_coupon);

                bookingText = (SpanTextView) content.findViewById(R.id.tv_booking);

                EditText markText = (EditText) content.findViewById(R.id.et_mark);
                markText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Writes to this block's shop in the confirmation.
                        findShopById(shop.shop_id).mark = s.toString();
                    }
                });

                // 设置店铺名称
                AppHelper.setTagTextDefault(shopName, shop.mall_name, shop.name);

                for (MarketProduct.MarketProductBean productBean : shop.prod) {
                    View productItem = LayoutInflater.from(activity).inflate(R.layout.item_bill_prod, null);
                    SmartImageView productImage = (SmartImageView) productItem.findViewById(R.id.iv_bill_product);
                    TextView productName = (TextView) productItem.findViewById(R.id.tv_bill_product_name);
                    SpanTextView priceText = (SpanTextView) productItem.findViewById(R.id.tv_bill_product_price);
                    TextView priceProp = (TextView) productItem.findViewById(R.id.tv_bill_product_sku);
                    TextView countText = (TextView) productItem.findViewById(R.id.tv_bill_product_price_count);
                    productImage.setImageUrl(productBean.pic);
                    productName.setText(productBean.name);
                    countText.setText("x" + productBean.quantity);
                    priceProp.setText(CheckUtil.isNotEmpty(productBean.prop) ? productBean.prop : (" " + (CheckUtil.isNotEmpty(productBean.prop2) ? productBean.prop2 : "")));
                    priceText.setText("");
                    priceText.setText("￥");
                    // 砍价 > 拼团 > 普通商品
                    if (isQualifiedBargain()) {
                        AppHelper.setPriceSpan(priceText, bargain.base_price, 16);
                    } else if (isBargainActive()) {
                        AppHelper.setPriceSpan(priceText, bargain.currentPrice, 16);
                    } else if (pinTuan != null && CheckUtil.isNotEmpty(pinTuan.price)) {
                        AppHelper.setPriceSpan(priceText, pinTuan.price, 16);
                    } else {
                        AppHelper.setPriceSpan(priceText, productBean.price, 16);
                    }

                    prodContent.addView(productItem);
                }
                // A shop missing from the confirmation ends the method, so the shops after it are
                // not drawn either.
                currentShop = findShopById(shop.shop_id);
                if (currentShop == null) {
                    return;
                }
                // The rows and lists must be set before applyBestPath, which writes into
                // bookingText, couponText, bookingRow and currentShop.
                couponRow = content.findViewById(R.id.rl_bill_coupons);
                bookingRow = content.findViewById(R.id.rl_bill_cash);
                coupons = buildCouponList(subtotal);
                bookings = buildBookingList();
                // BestPath.calculatorBestPrice gets the subtotal and both lists. Its result
                // supplies the default coupon and deposit together with their amounts.
                BestPath path = BestPath.calculatorBestPrice(subtotal, coupons, (ArrayList<BookingItem>) bookings);
                applyBestPath(path);

                // A null path still sets up all three rows, with nothing preselected.
                if (path != null) {
                    BookingItem defaultBooking = path.bookingItem;
                    Coupon.CouponBean defaultCoupon = path.couponItem;
                    setupSaleRow(content, currentShop.sales);
                    setupBookingRow(defaultBooking);
                    setupCouponRow(defaultCoupon);
                } else {
                    setupSaleRow(content, currentShop.sales);
                    setupBookingRow(null);
                    setupCouponRow(null);
                }

                // The discount line follows the bargain first, then a PRESELL bill with a positive
                // server discount, then a group-buy price. For plain orders it keeps what
                // applyBestPath drew.
                if (SkuUtil.nonNull(bargain) && 1 == bargain.qualified) {
                    couponText.setText("");
                    // The bargain discount is the subtotal minus the bargain base price, computed
                    // through JsonUtil.subtract.
                    bargainDiscount = JsonUtil.subtract(subtotal, Double.parseDouble(bargain.base_price));
                    discountLabel.setText("砍价优惠");
                    saleOffText.setText("砍价优惠");
                    SpanTextView.SpanBuilder offBuilder = couponText.newSpanBuilder("-￥");
                    offBuilder.absoluteSizeSpan(10, true);
                    offBuilder.style(Typeface.BOLD);
                    offBuilder.foregroundColor(getResources().getColor(R.color.red_fff0));
                    offBuilder.appendToView();
                    SpanTextView.SpanBuilder priceBuilder = couponText.newSpanBuilder(bargainDiscount + "");
                    priceBuilder.absoluteSizeSpan(14, true);
                    priceBuilder.foregroundColor(getResources().getColor(R.color.red_fff0));
                    priceBuilder.appendToView();
                    discountView.setText(bargainDiscount + "");
                } else {
                    // A package discount forces the coupon row visible even when setupCouponRow
                    // hid it because of show_coupon.
                    if ("PRESELL".equals(billType) && JsonUtil.parseDouble(billConfirm.discount) > 0) {
                        couponText.setText("");
                        couponRow.setVisibility(View.VISIBLE);
                        discountLabel.setText("套餐优惠");
                        saleOffText.setText("套餐优惠");
                        SpanTextView.SpanBuilder offBuilder = couponText.newSpanBuilder("-￥");
                        offBuilder.absoluteSizeSpan(10, true);
                        offBuilder.style(Typeface.BOLD);
                        offBuilder.foregroundColor(getResources().getColor(R.color.red_fff0));
                        offBuilder.appendToView();

                        SpanTextView.SpanBuilder priceBuilder = couponText.newSpanBuilder(billConfirm.discount);
                        priceBuilder.absoluteSizeSpan(14, true);
                        priceBuilder.foregroundColor(getResources().getColor(R.color.red_fff0));
                        priceBuilder.appendToView();
                        discountView.setText(billConfirm.discount + "");

                    } else if (pinTuan != null && CheckUtil.isNotEmpty(pinTuan.price)) {
                        couponText.setText("");
                        discountLabel.setText("拼团优惠");
                        saleOffText.setText("拼团优惠");
                        SpanTextView.SpanBuilder offBuilder = couponText.newSpanBuilder("-￥");
                        offBuilder.absoluteSizeSpan(10, true);
                        offBuilder.style(Typeface.BOLD);
                        offBuilder.foregroundColor(getResources().getColor(R.color.red_fff0));
                        offBuilder.appendToView();

                        double ptDiscount = JsonUtil.subtract(subtotal, Double.valueOf(pinTuan.price));
                        SpanTextView.SpanBuilder priceBuilder = couponText.newSpanBuilder(ptDiscount + "");
                        priceBuilder.absoluteSizeSpan(14, true);
                        priceBuilder.foregroundColor(getResources().getColor(R.color.red_fff0));
                        priceBuilder.appendToView();
                        discountView.setText(JsonUtil.subtract(subtotal, Double.valueOf(pinTuan.price)) + "");
                    }
                }

            }
        }
    }

    /**
     * Shows the deposit row when show_booking is 1. For PRESELL bills, or for shops without
     * deposits, the row is disabled with a grey no-deposit text. Otherwise filterBookings builds
     * the options, and a tap opens a single-choice sheet. The result goes to onBookingSelected as
     * the first checked item, or null when none is checked.
     */
    private void setupBookingRow(BookingItem defaultBooking) {
        if (billConfirm.show_booking == 1) {
            bookingRow.setVisibility(View.VISIBLE);
        } else {
            bookingRow.setVisibility(View.GONE);
        }
        if ("PRESELL".equals(billType) || currentShop.booking == null || currentShop.booking.size() <= 0) {
            bookingRow.setEnabled(false);
            bookingText.setText("您无可用定金");
            bookingText.setTextColor(getResources().getColor(R.color.gray_999));
        } else {
            filterBookings(defaultBooking);
            bookingRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SingleSelectBottomSheet dialog = new SingleSelectBottomSheet<>(BillConfirmActivity.this);
                    boolean hasSelected = false;
                    for (Wrapper<BookingItem> wrapper : bookingOptions) {
                        if (wrapper.isSelected()) {
                            hasSelected = true;
                            break;
                        }
                    }
                    // 未选择时默认选中"不使用"项
                    if (!hasSelected) {
                        for (Wrapper<BookingItem> wrapper : bookingOptions) {
                            if (!hasSelected && "-1".equals(wrapper.getWrapper().booking_id)) {
                                wrapper.setSelected(true);
                            }
                        }
                    }
                    dialog.show();
                    dialog.setData("定金", bookingOptions);
                    dialog.setSelectionListener(new SingleSelectBottomSheet.SelectionListener<BookingItem>() {
                        @Override
                        public void onSelected(List<Wrapper<BookingItem>> items) {
                            for (Wrapper<BookingItem> checkable : items) {
                                if (checkable.isSelected()) {
                                    selectedBooking = checkable.getWrapper();
                                    break;
                                }
                                selectedBooking = null;
                            }
                            onBookingSelected(selectedBooking);
                        }
                    });
                }
            });
        }
    }

    /**
     * Options are built fresh for each shop block, and none is selected at first. The choice is
     * stored on the shop that is currentShop when the block is set up. Clearing it stores an empty
     * sales id.
     */
    private void setupSaleRow(View content, List<SaleItem> sales) {
        // Captured so that a later pick writes to this block's shop even after renderShops has
        // moved currentShop on.
        MarketShop saleShop = currentShop;
        View billSaleRow = content.findViewById(R.id.rl_bill_sale);
        if (sales != null && sales.size() > 0) {
            billSaleRow.setVisibility(View.VISIBLE);
            List<Wrapper<SaleItem>> saleOptions = new ArrayList<>();
            for (SaleItem saleItem : sales) {
                saleOptions.add(new Wrapper<>(false, saleItem));
            }
            TextView saleText = (TextView) content.findViewById(R.id.tv_bill_sale);
            billSaleRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SingleSelectBottomSheet dialog = new SingleSelectBottomSheet<>(BillConfirmActivity.this);
                    dialog.show();
                    dialog.setData("销售客服", saleOptions);
                    dialog.setSelectionListener(new SingleSelectBottomSheet.SelectionListener<SaleItem>() {
                        @Override
                        public void onSelected(List<Wrapper<SaleItem>> items) {
                            // Each unchecked item before the checked one resets the text and id,
                            // and the checked one then overwrites them. With nothing checked, the
                            // row ends at "请选择" with an empty id.
                            for (Wrapper<SaleItem> checkable : items) {
                                if (checkable.isSelected()) {
                                    saleText.setText(checkable.getWrapper().name);
                                    saleShop.sale_id = checkable.getWrapper().sales_id;
                                    break;
                                }
                                saleText.setText("请选择");
                                saleShop.sale_id = "";
                            }
                        }
                    });
                }
            });
        } else {
            billSaleRow.setVisibility(View.GONE);
        }
    }


    /**
     * Linear search of the confirmation's shops by shop_id, returning the first match or null.
     * equals is called on each stored id, so every confirmation shop needs a non-null shop_id.
     */
    private MarketShop findShopById(String shopId) {
        for (MarketShop shop : billConfirm.shop) {
            if (shop.shop_id.equals(shopId)) {
                return shop;
            }
        }
        return null;
    }

    /**
     * Writes "￥" and then the amount at 14sp as the pay text.
     */
    private void setPayAmount(String amount) {
        payText.setText("￥");
        SpanTextView.SpanBuilder builder = payText.newSpanBuilder(amount);
        builder.absoluteSizeSpan(14, true);
        builder.appendToView();
    }

    /**
     * Applies a deposit to the shown shop by setting the amount, the id and price on currentShop,
     * and the row text. The summary layout is shown only when the server allows deposits and the
     * amount is above zero.
     */
    private void applyBooking(BookingItem booking) {
        bookingPrice = Double.valueOf(booking.booking_price);
        currentShop.booking_id = booking.booking_id;
        currentShop.booking_price = bookingPrice;
        bookingText.setText("");
        SpanTextView.SpanBuilder builder = bookingText.newSpanBuilder("￥");
        builder.absoluteSizeSpan(10, true);
        builder.style(Typeface.BOLD);
        builder.foregroundColor(getResources().getColor(R.color.red_fff0));
        builder.appendToView();
        SpanTextView.SpanBuilder priceBuilder = bookingText.newSpanBuilder(bookingPrice + "");
        priceBuilder.absoluteSizeSpan(14, true);
        priceBuilder.foregroundColor(getResources().getColor(R.color.red_fff0));
        priceBuilder.appendToView();
        bookingAmountView.setText(bookingPrice + "");
        if (billConfirm.show_booking == 1 && bookingPrice > 0.0) {
            bookingLayout.setVisibility(View.VISIBLE);
        } else {
            bookingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Copies BestPath's choice into the amounts, selections and texts, or resets all of them when
     * there is no path, and then recalculates the totals. Example: with no server discount, a path
     * with couponPrice 10 and bookingPrice 20 on a subtotal of 100 shows 10 and 20, and
     * recalcTotal reaches 70 for a plain order.
     */
    private void applyBestPath(BestPath path) {
        if (path == null) {
            bookingAmountView.setText("0");
            discountView.setText("0");
            bookingPrice = 0.0;
            couponPrice = 0.0;
            repayAmount = 0.0;
            selectedBooking = null;
            selectedCoupon = null;
            updateBookingView(null);
            updateCouponView(null);
        } else {
            bookingAmountView.setText(path.bookingPrice + "");
            discountView.setText(path.couponPrice + "");
            bookingPrice = Double.valueOf(path.bookingPrice);
            couponPrice = Double.valueOf(path.couponPrice);
            selectedBooking = path.bookingItem;
            selectedCoupon = path.couponItem;
            updateBookingView(selectedBooking);
            updateCouponView(path.couponItem);
        }
        recalcTotal();
    }

    /**
     * Draws the chosen deposit and stores it on currentShop. A null choice disables the row. The
     * "-1" none entry shows the number of real options and clears the shop's booking id to an
     * empty string.
     */
    private void updateBookingView(BookingItem defaultBooking) {
        if (defaultBooking == null) {
            bookingText.setText("您无可用定金");
            bookingText.setTextColor(getResources().getColor(R.color.gray_999));
            bookingRow.setEnabled(false);
        } else {
            bookingRow.setEnabled(true);
            if (!"-1".equals(defaultBooking.booking_id)) {
                bookingText.setText("");
                SpanTextView.SpanBuilder builder = bookingText.newSpanBuilder("￥");
                builder.absoluteSizeSpan(10, true);
                builder.style(Typeface.BOLD);
                builder.foregroundColor(getResources().getColor(R.color.red_fff0));
                builder.appendToView();
                SpanTextView.SpanBuilder priceBuilder = bookingText.newSpanBuilder(defaultBooking.booking_price + "");
                priceBuilder.absoluteSizeSpan(14, true);
                priceBuilder.foregroundColor(getResources().getColor(R.color.red_fff0));
                priceBuilder.appendToView();
                currentShop.booking_id = defaultBooking.booking_id;
                currentShop.booking_price = Double.parseDouble(defaultBooking.booking_price);
            } else {
                bookingText.setText(availableBookingCount() + "个可用");
                bookingText.setTextColor(getResources().getColor(R.color.red_eb5656));
                currentShop.booking_id = "";
                currentShop.booking_price = 0.0;
            }
        }
    }

    /**
     * Draws the chosen coupon and stores its id and discount on currentShop. The last check
     * replaces the text with a grey no-coupon message when couponOptions holds nothing but the
     * none entry. When applyBestPath makes the call, couponOptions still holds the previous build;
     * for shops with coupons, setupCouponRow calls this again after filterCoupons has rebuilt the
     * list.
     */
    private void updateCouponView(Coupon.CouponBean defaultCoupon) {
        if (defaultCoupon == null) {
            couponText.setText("您无可用优惠券");
            couponText.setTextColor(getResources().getColor(R.color.gray_999));
        } else if (!"-1".equals(defaultCoupon.coupon_id)) {
            couponText.setTextColor(getResources().getColor(R.color.red_fff0));
            couponText.setText(Coupon.CouponBean.getShowText(defaultCoupon));
            currentShop.coupon_id = defaultCoupon.coupon_id;
            currentShop.coupon_price = Double.parseDouble(defaultCoupon.discount);
        } else {
            couponText.setText(availableCouponCount() + "张可用");
            couponText.setTextColor(getResources().getColor(R.color.red_eb5656));
            currentShop.coupon_id = "";
            currentShop.coupon_price = 0.0;
        }
        if (couponOptions.size() == 0 || (couponOptions.size() == 1 && "-1".equals(couponOptions.get(0).getWrapper().coupon_id))) {
            couponText.setText("您无可用优惠券");
            couponText.setTextColor(getResources().getColor(R.color.gray_999));
        }
    }

    /**
     * Rebuilds bookingOptions from bookings, marking the default as checked, and keeps deposits
     * that are not above the subtotal minus the coupon amount. Example: a subtotal of 100 and a
     * couponPrice of 20 keep a 50 deposit but drop a 90 one. A list holding only the none entry
     * disables the row.
     */
    private void filterBookings(BookingItem defaultBooking) {
        bookingOptions.clear();
        for (BookingItem item : bookings) {
            Wrapper<BookingItem> bookingWrapper;
            if (defaultBooking != null && item.booking_id.equals(defaultBooking.booking_id)) {
                bookingWrapper = new Wrapper<>(true, item);
            } else {
                bookingWrapper = new Wrapper<>(false, item);
            }
            if (Double.valueOf(item.booking_price) <= this.subtotal - couponPrice) {
                bookingOptions.add(bookingWrapper);
            }
        }
        if (bookingOptions.size() == 0 || (bookingOptions.size() == 1 && "-1".equals(bookingOptions.get(0).getWrapper().booking_id))) {
            bookingText.setText("您无可用定金");
            bookingText.setTextColor(getResources().getColor(R.color.gray_999));
            bookingRow.setEnabled(false);
        } else {
            bookingRow.setEnabled(true);
        }
    }

    @NonNull
    private ArrayList<Coupon.CouponBean> buildCouponList(double subtotal) {
        ArrayList<Coupon.CouponBean> library = new ArrayList<>();
        if (currentShop != null && currentShop.coupon != null && currentShop.coupon.size() > 0) {
            for (Coupon.CouponBean coupon : currentShop.coupon) {
                if (bargain != null && 1 == bargain.qualified) {
                    // A qualified bargain takes no coupon, so the coupon amount is zeroed and
                    // nothing is added.
                    couponPrice = 0.0;
                } else if (Double.valueOf(coupon.spending) <= subtotal) {
                    library.add(coupon);
                }
            }
        }
        Collections.sort(library, new Comparator<Coupon.CouponBean>() {
            @Override
            public int compare(Coupon.CouponBean o1, Coupon.CouponBean o2) {
                int every = Integer.valueOf(o2.every).compareTo(Integer.valueOf(o1.every));
                if (every == 0) {
                    int spend = Double.valueOf(o1.spending).compareTo(Double.valueOf(o2.spending));
                    if (spend == 0) {
                        return Double.valueOf(o1.discount).compareTo(Double.valueOf(o2.discount));
                    }
                    return spend;
                }
                return every;
            }
        });
        Coupon.CouponBean unavailable = new Coupon.CouponBean();
        unavailable.discount = "0";
        unavailable.spending = "0";
        unavailable.coupon_id = "-1";
        unavailable.every = 0;
        library.add(unavailable);
        return library;
    }

    @NonNull
    private ArrayList<BookingItem> buildBookingList() {
        ArrayList<BookingItem> library = new ArrayList<>();
        if (currentShop != null && currentShop.booking != null && currentShop.booking.size() > 0) {
            for (BookingItem booking : currentShop.booking) {
                if (bargain != null && 1 == bargain.qualified) {
                    couponPrice = 0.0;
                    if (JsonUtil.subtractText(bargain.base_price, booking.booking_price) >= 0) {
                        library.add(booking);
                    }
                } else {
                    library.add(booking);
                }
            }
        }
        BookingItem unavailable = new BookingItem();
        unavailable.booking_price = "0";
        unavailable.booking_id = "-1";
        library.add(unavailable);
        return library;
    }

    /**
     * A real deposit is stored and drawn, while null or the none entry goes through clearBooking.
     * In both cases the amount view and the totals are refreshed.
     */
    private void onBookingSelected(BookingItem defaultBooking) {
        if (defaultBooking != null && !"-1".equals(defaultBooking.booking_id)) {
            bookingPrice = Double.valueOf(defaultBooking.booking_price);
            currentShop.booking_id = defaultBooking.booking_id;
            currentShop.booking_price = bookingPrice;
            bookingText.setText("");
            SpanTextView.SpanBuilder builder = bookingText.newSpanBuilder("￥");
            builder.absoluteSizeSpan(10, true);
            builder.style(Typeface.BOLD);
            builder.foregroundColor(getResources().getColor(R.color.red_fff0));
            builder.appendToView();
            SpanTextView.SpanBuilder priceBuilder = bookingText.newSpanBuilder(bookingPrice + "");
            priceBuilder.absoluteSizeSpan(14, true);
            priceBuilder.foregroundColor(getResources().getColor(R.color.red_fff0));
            priceBuilder.appendToView();
        } else {
            clearBooking();
        }
        bookingAmountView.setText(bookingPrice + "");
        recalcTotal();
    }

    /**
     * Applies the picked coupon and then rebuilds the deposit options around the new coupon
     * amount. An every==1 coupon gives its discount once per full spending step: a subtotal of
     * 250, spending 100 and discount 15 give floor(2.5)·15 = 30. Other coupons give their flat
     * discount. No coupon, or the none entry, stores id "-1" and zero.
     */
    void onCouponSelected(Coupon.CouponBean defaultCoupon) {
        if (defaultCoupon != null && !"-1".equals(defaultCoupon.coupon_id)) {
            double total = this.subtotal;
            if (defaultCoupon.every == 1) {
                couponPrice = Math.floor(total / Double.valueOf(defaultCoupon.spending)) * Double.valueOf(defaultCoupon.discount);
            } else {
                couponPrice = Double.valueOf(defaultCoupon.discount);
            }
            currentShop.coupon_id = defaultCoupon.coupon_id;
            currentShop.coupon_price = couponPrice;
            couponText.setTextColor(getResources().getColor(R.color.red_fff0));
            couponText.setText(Coupon.CouponBean.getShowText(defaultCoupon));
        } else {
            couponText.setText(availableCouponCount() + "张可用");
            couponText.setTextColor(getResources().getColor(R.color.red_eb5656));
            currentShop.coupon_id = "-1";
            currentShop.coupon_price = 0.0;
            couponPrice = 0.0;
        }

        if (couponOptions.size() == 0 || (couponOptions.size() == 1 && "-1".equals(couponOptions.get(0).getWrapper().coupon_id))) {
            couponText.setText("您无可用优惠券");
            couponText.setTextColor(getResources().getColor(R.color.gray_999));
        }

        // CouponChoose.selectedCouponBookings supplies the deposits still allowed with this coupon
        // amount. The deposit selected before is checked again if it is among them.
        CouponChoose choose = new CouponChoose(subtotal, bookings);
        bookingOptions.clear();
        List<BookingItem> items = choose.selectedCouponBookings(couponPrice);

        for (BookingItem item : items) {
            if (selectedBooking != null) {
                if (item.booking_id.equals(selectedBooking.booking_id)) {
                    bookingOptions.add(new Wrapper<>(true, item));
                } else {
                    bookingOptions.add(new Wrapper<>(false, item));
                }
            } else {
                bookingOptions.add(new Wrapper<>(false, item));
            }
        }

        if (bookingOptions.size() == 0) {
            bookingText.setText("您无可用定金");
            bookingText.setTextColor(getResources().getColor(R.color.gray_999));
            bookingRow.setEnabled(false);
        } else {
            bookingRow.setEnabled(true);
        }

        // Keeps the earlier deposit only while it is still offered. Each non-matching item clears
        // it until the match is found and applied. The none entry, an empty list or no earlier
        // choice all end in clearBooking.
        if (selectedBooking != null) {
            for (BookingItem item : items) {
                if ("-1".equals(selectedBooking.booking_id) || !item.booking_id.equals(selectedBooking.booking_id)) {
                    clearBooking();

                } else {
                    applyBooking(item);
                    break;
                }
            }
            if (items.size() == 0) {
                clearBooking();
            }
        } else {
            clearBooking();
        }

        recalcTotal();
    }

    /**
     * Requires a shipping id and shows a toast without one, then submits unless submitState is
     * "1".
     */
    private void onSubmitClick() {
        if (CheckUtil.isEmpty(shippingId)) {
            CheckUtil.showToast(activity, "请选择收货地址");
            return;
        }

        if (!CheckUtil.isNotEmpty(submitState) || !"1".equals(submitState)) {
            submitOrder();
        }
    }

    /**
     * Shows the subtotal, rounded to two decimals, in the bottom total, with a bold 10sp "¥ "
     * prefix and a 15sp amount.
     */
    private void updateTotalView() {
        totalText.setText("");
        totalText.setText("¥ ");
        totalText.setTextSize(10f);
        totalText.setTypeface(Typeface.DEFAULT_BOLD);
        totalText.setGravity(Gravity.CENTER_VERTICAL);
        AppHelper.setPriceSpan(totalText, Double.parseDouble(String.format(Locale.CHINA, "%.2f", subtotal)) + "", 15);
    }

    /**
     * Shows the server discount, or the summed coupon prices when that is empty, then refreshes
     * the payable amount.
     */
    private void updateDiscountView() {
        if (CheckUtil.isNotEmpty(billConfirm.discount)) {
            discountView.setText(billConfirm.discount + "");
        } else {
            discountView.setText(totalCouponPrice() + "");
        }
        refreshPayable();
    }

    /**
     * Recomputes what the buyer pays for the shown shop and redraws the discount, deposit, pay,
     * coin and total views. Each branch sets the shown discount and the amount: qualified bargain,
     * changed bargain price, group-buy price, and otherwise plain coupon plus deposit. Example for
     * a plain order: a subtotal of 100, a coupon of 10 and a deposit of 20 give 70.
     */
    private void recalcTotal() {
        double amount;
        // These views show the amounts as they stand on entry. The server discount replaces
        // couponPrice only afterwards, for the sum below.
        discountView.setText(couponPrice + "");
        bookingAmountView.setText(bookingPrice + "");

        if (CheckUtil.isNotEmpty(billConfirm.discount)) {
            couponPrice = Double.parseDouble(billConfirm.discount);
        }

        if (isQualifiedBargain()) {
            bargainDiscount = JsonUtil.subtract(subtotal, JsonUtil.toDouble(bargain.base_price));
            discountView.setText(bargainDiscount + "");
            couponPrice = 0;
            amount = JsonUtil.subtract(subtotal, JsonUtil.add(bargainDiscount, bookingPrice));
        } else if (bargain != null && !isPriceUnchanged()) {
            discountView.setText("0");
            couponPrice = 0.0;
            amount = JsonUtil.subtract(subtotal, bookingPrice);
        } else if (SkuUtil.isNotNull(pinTuan) && CheckUtil.isNotEmpty(pinTuan.price)) {
            double pinTuanDiscount = JsonUtil.subtract(subtotal, Double.valueOf(pinTuan.price));
            discountView.setText(pinTuanDiscount + "");
            couponPrice = 0.0;
            amount = JsonUtil.subtract(subtotal, JsonUtil.add(pinTuanDiscount, bookingPrice));
        } else {
            amount = JsonUtil.subtract(subtotal, JsonUtil.add(couponPrice, bookingPrice));
        }

        // Zero or negative amounts are shown as "0.0".
        setPayAmount(amount <= 0 ? "0.0" : String.valueOf(amount));
        jmtCoinText.setText("-¥");
        BillConfirm currentBill = billConfirm;
        // The coin deduction comes from the confirmation for this amount, and it is zero when
        // nothing is payable.
        double coinDiscount = currentBill != null ? currentBill.getCanUseJmtCoin(amount) : 0.0;
        coinDiscount = amount <= 0 ? 0.0 : coinDiscount;

        SpanTextView.SpanBuilder builder = jmtCoinText.newSpanBuilder(String.valueOf(coinDiscount));
        builder.absoluteSizeSpan(14, true);
        builder.appendToView();

        if (currentBill != null && currentBill.canUseJmtCoin()) {
            jmtCoinLayout.setVisibility(View.VISIBLE);
            if (CheckUtil.isNotEmpty(billConfirm.jmtcash) && MyApplication.getCurrentUser() != null && CheckUtil.isNotEmpty(MyApplication.getCurrentUser().jmtcash_name)) {
                jmtCashLabel.setText(MyApplication.getCurrentUser().jmtcash_name + "可抵");
            }
        } else {
            jmtCoinLayout.setVisibility(View.GONE);
        }

        // A coin deduction larger than the amount shows the hint and floors the total at zero.
        // Example: an amount of 70 with coins worth 80 gives -10, so the total reads 0.
        double totalAfter = JsonUtil.subtract(amount, coinDiscount);
        if (totalAfter < 0) {
            jmtCoinHint.setVisibility(View.VISIBLE);
            totalAfter = 0;
        } else {
            jmtCoinHint.setVisibility(View.GONE);
        }
        totalText.setText("");
        totalText.setText("¥ ");
        totalText.setTextSize(10f);
        totalText.setTypeface(Typeface.DEFAULT_BOLD);
        totalText.setGravity(Gravity.CENTER_VERTICAL);
        AppHelper.setPriceSpan(totalText, totalAfter + "", 15);
    }

    /**
     * Sums price times quantity over every product, rounds to two decimals, and both stores the
     * result in subtotal and returns it. Example: 12.50×2 plus 3.10×1 gives 28.1. Prices and
     * quantities must parse as numbers, because parseDouble and parseInt throw otherwise.
     */
    public double computeShopSubtotal() {
        double total = 0;
        if (shops != null && shops.size() > 0) {
            for (MarketShop shop : shops) {
                for (MarketProduct.MarketProductBean prod : shop.prod) {
                    double price = Double.parseDouble(prod.price);
                    double number = Integer.parseInt(prod.quantity);
                    total += number * price;
                }
            }
        }
        subtotal = Double.parseDouble(String.format(Locale.CHINA, "%.2f", total));
        return subtotal;
    }

    /**
     * Left empty; the confirmation is requested only along the path that initData starts.
     */
    @Override
    protected void reload() {

    }

    private View couponRow;
    private View bookingRow;
    private TextView discountView;
    private TextView discountLabel;
    private TextView bookingAmountView;
    private TextView priceView;
    /**
     * Confirmation shop of the block that renderShops set up last. The coupon and deposit handlers
     * write their choices into it, and submitOrder pairs it with couponPrice and bookingPrice.
     */
    private MarketShop currentShop;
    /**
     * Deposit and coupon last chosen by BestPath or by the pickers. onCouponSelected uses
     * selectedBooking to decide whether a deposit is kept.
     */
    private BookingItem selectedBooking;
    private Coupon.CouponBean selectedCoupon;
    /**
     * Per-shop lists from buildBookingList and buildCouponList, each ending with the "-1" none
     * entry.
     */
    private List<BookingItem> bookings = new ArrayList<>();
    private List<Coupon.CouponBean> coupons = new ArrayList<>();
    /**
     * Views of the last shop block drawn.
     */
    private SpanTextView bookingText;
    private SpanTextView couponText;
    /**
     * Order subtotal set by computeSubtotal or computeShopSubtotal. Coupon thresholds, deposit
     * limits and every total start from it.
     */
    private double subtotal = 0;

    /**
     * Summary layouts found in setupRowVisibility. clearBooking and applyBooking toggle the
     * deposit layout.
     */
    private LinearLayout couponLayout;
    private LinearLayout bookingLayout;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_ADDRESS) {
            if (resultCode == 2002 && data != null) {
                Address.AddressBean address = (Address.AddressBean) data.getSerializableExtra("address");
                if (address != null) {
                    shippingId = address.shipping_id;
                    mBillAddress.setAddress(this, address);
                }
            }
        } else if (requestCode == REQUEST_LOGIN) {
            if (resultCode == 5000) {
                if (pendingSubmit) {
                    pendingSubmit = false;
                    submitOrder();
                } else {
                    submitState = defaultState;
                }
            }
        }
    }

}
