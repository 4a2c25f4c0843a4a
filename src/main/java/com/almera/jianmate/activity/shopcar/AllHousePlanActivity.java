/*
 * Confirms an order for a whole-house decoration plan. onCreate reads the decoration id, and
 * loadBillConfirm fetches the confirmation data. That data fills the address, the product list,
 * the pay stages and the prices, and it may open a suspension dialog or the expo sign-up form on
 * its own. The submit button calls goToPay, which needs a shipping address. It then either sends
 * the user through the expo form (request 1010, continued in onActivityResult) or through a
 * BillPayFragment; both paths end in submitOrder. submitOrder builds the JSON payloads, and
 * createOrderAndPay posts them, opens PayActivity and closes this screen; sceneCode is replaced
 * from each response and passed on to the next request.
 */
package com.almera.jianmate.activity.shopcar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.almera.jianmate.AppConstants;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.activity.expo.ExpoInputActivity;
import com.almera.jianmate.view.adapter.AllHouseCatoryAdapter;
import com.almera.jianmate.view.adapter.PayStagesAdapter;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.view.activity.shopcar.PayActivity;
import com.almera.jianmate.view.component.AddressView;
import com.almera.jianmate.view.component.MyScrollView;
import com.almera.jianmate.view.component.SpanTextView;
import com.almera.jianmate.view.component.dialog.BillPayFragment;
import com.almera.jianmate.view.component.dialog.ShopPowerFragment;
import com.almera.jianmate.model.enums.OrderTypeEnum;
import com.almera.jianmate.model.response.bill.Bill;
import com.almera.jianmate.model.response.bill.BillConfirm;
import com.almera.jianmate.model.response.bill.DecorationInfo;
import com.almera.jianmate.model.response.user.Address;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtil;
import com.almera.jianmate.util.ActivityUtil;
import com.almera.jianmate.util.PriceUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllHousePlanActivity extends BaseActivity {

    FrameLayout toolbar;
    SpanTextView confirmPrice;
    TextView mBillConfirmSubmitBtn;
    AddressView mBillPackageAddress;
    RecyclerView mHouseProd;
    EditText mBillInput;
    TextView allPriceTv;
    TextView mBillTotalprice;
    TextView mBillCouponPrice;
    TextView mBillBookingPrice;
    RelativeLayout mCloseLayout;
    FrameLayout mOpenListLayout;
    LinearLayout mCouponLayout;
    ImageView mImgIcon;
    SpanTextView mExplain;
    MyScrollView mScrollView;
    RecyclerView mRvPlay;
    LinearLayout mHousePlay;

    /**
     * Set from the address picker result or from the server's default address; goToPay stops with
     * a toast while it is empty.
     */
    private String shippingId;
    /**
     * Value expoSignup falls back to when the expo form succeeds without a pending submit, so the
     * next submit goes straight to the pay dialog.
     */
    private String defaultExpoSignup = "0";
    private String expoSignup;
    private String mallId = "";
    /**
     * These three strings are copied from decoration_info and sent back unchanged in the house
     * payload built by submitOrder.
     */
    private String discount;
    private String marketPrice;
    private String bookingPrice;
    private String decorationId;
    /**
     * Computed in showPriceDetail from price, discount and booking price; it is shown in the total
     * and sent as "price".
     */
    private double totalPrice;
    /**
     * Tracks whether the coupon panel is open: the open layout toggles it, reaching the scroll top
     * sets it, and the close layout clears it.
     */
    private boolean couponListExpanded;
    BillConfirm billConfirm;
    /**
     * True only while the expo form was opened from goToPay, so that its success result goes on to
     * submit the order.
     */
    private boolean waitingExpo;
    PayStagesAdapter payStagesAdapter;
    /**
     * First entry of pay_stage_list, shown as the amount in the pay dialog; it stays null when the
     * list is missing or empty.
     */
    private String firstPayStage;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1004:
                // address picked
                switch (resultCode) {
                    // Only result 2002 carrying a non-null address changes the selection; any
                    // other result keeps the current address and shippingId.
                    case 2002:
                        if (data != null) {
                            Address.AddressBean bean = (Address.AddressBean) data.getSerializableExtra("address");
                            if (bean != null) {
                                this.shippingId = bean.shipping_id;
                                mBillPackageAddress.setAddress(this, bean);

                            }
                        }
                        break;
                }
                break;
            case 1010:
                // returned from the expo sign-up form
                if (resultCode == 5000) {
                    // Without a pending submit, the form was the one opened automatically after
                    // loading, so expoSignup becomes "0" and submit will skip it. Other result
                    // codes change nothing, so a later submit opens the form again.
                    if (waitingExpo) {
                        waitingExpo = false;
                        submitOrder();
                    } else {
                        expoSignup = defaultExpoSignup;
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_house_plan);
        // Binding must follow setContentView so the views exist; getLayoutId returns 0 because the
        // layout is set here.
        ButterKnife.bind(this);
        getLoadingDialog().setTitle("填写订单");

        // The only extra read here; it identifies the plan in both the load request and the order
        // payload.
        decorationId = getIntent().getStringExtra("decoration_id");

        loadBillConfirm();
    }

    /**
     * Runs only from the submit button, which showPriceDetail wires after a successful load, so
     * the prices and firstPayStage are already known.
     */
    private void goToPay() {
        if (CheckUtil.isEmpty(this.shippingId)) {
            CheckUtil.showToast(activity, "请选择收货地址");
            return;
        }
        if ("1".equals(expoSignup)) {
            waitingExpo = true;
            startActivityForResult(ExpoInputActivity.createIntent(activity, "from_bill", "", mallId, sceneCode), 1010);
        } else {
            BillPayFragment billPayFragment = BillPayFragment.newInstance();
            billPayFragment.show(getSupportFragmentManager(), "BillPayFragment");
            billPayFragment.setAmount(firstPayStage);
            billPayFragment.setConfirmListener(new BillPayFragment.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    submitOrder();
                }
            });
        }
    }

    /**
     * Also rerun by reload; each success rebuilds the lists and rewires the listeners from the new
     * response.
     */
    private void loadBillConfirm() {
        ApiSubscriber<BillConfirm> subscriber =
                new ApiSubscriber<BillConfirm>(this) {
                    @Override
                    public void onNext(final BillConfirm bean) {
                        if (bean != null) {
                            // The server's scene code replaces the current one before the expo
                            // form or any later request uses it.
                            sceneCode = bean.sc;
                            billConfirm = bean;
                            AppConstants.pushPage(bean.home_mall_id);
                            bookingPrice = bean.decoration_info.booking_price;
                            discount = bean.decoration_info.discount;
                            marketPrice = bean.decoration_info.price;
                            mBillPackageAddress.requestFocus();
                            Address.AddressBean addressBean = bean.shipping;
                            // The default address is adopted only when it has address text;
                            // otherwise the view is cleared and shippingId keeps its previous
                            // value.
                            if (addressBean.address != null) {
                                shippingId = addressBean.shipping_id;
                                mBillPackageAddress.setAddress(AllHousePlanActivity.this, bean.shipping);
                            } else {
                                mBillPackageAddress.setAddress(AllHousePlanActivity.this, null);
                            }

                            expoSignup = bean.expo_signup;
                            // A non-empty suspend notice takes priority: the dialog is shown and
                            // the expo form is not opened automatically.
                            if (CheckUtil.isNotEmpty(bean.suspend)) {
                                ShopPowerFragment.newInstance(bean.suspend).show(getSupportFragmentManager(), "ShopPowerFragment");
                            } else if (CheckUtil.isNotEmpty(bean.expo_signup) && "1".equals(bean.expo_signup)) {
                                expoSignup = bean.expo_signup;
                                // Opened with waitingExpo still false, so a successful return only
                                // resets expoSignup and does not submit.
                                Intent intent = ExpoInputActivity.createIntent(AllHousePlanActivity.this.activity, "from_bill", "", mallId, sceneCode);
                                startActivityForResult(intent, 1010);
                            }
                            List<String> listBean = billConfirm.decoration_info.pay_stage_list;
                            if (listBean != null && listBean.size() > 0) {
                                firstPayStage = billConfirm.decoration_info.pay_stage_list.get(0);
                            }
                            getLoadingDialog().setTitle(bean.decoration_info.name);
                            // The product list is filled before the prices; showPriceDetail also
                            // computes totalPrice and attaches the submit listener.
                            showDecorationInfo();
                            showPriceDetail(bean.decoration_info);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                };
        // The request is kept in subscriptions together with the screen's other requests.
        ApiRequest2<BillConfirm> observer = new ApiRequest2<>(this, subscriber);
        ApiClient.getInstance().getHousePlanConfirm(observer, mallId, OrderTypeEnum.ORDER_HOUSE_TYPE.getType(), decorationId, sceneCode);
        this.subscriptions.add(observer);
    }

    private void submitOrder() {
        // Stays empty, so a blank remark field sends an empty remark.
        String cartIds = "";
        try {
            String remarkString = mBillInput.getText().toString();
            JSONArray orderArray = new JSONArray();
            // One shop entry with zero ids and amounts and an empty sku list; the plan's own
            // values go into houseObject instead.
            JSONObject orderObject = new JSONObject();
            orderObject.put("shop_id", "");
            orderObject.put("coupon_id", 0);
            orderObject.put("discount", 0);
            orderObject.put("booking_id", 0);
            orderObject.put("booking_price", 0);
            orderObject.put("refund_id", 0);
            orderObject.put("repay", 0);
            orderObject.put("remark", CheckUtil.isNotEmpty(remarkString) ? remarkString : cartIds);
            orderObject.put("sales_id", 0);
            orderObject.put("sku", new JSONArray());
            orderArray.put(orderObject);
            JSONObject houseObject = new JSONObject();
            houseObject.put("decoration_id", decorationId);
            houseObject.put("market_price", marketPrice);
            // totalPrice goes in as a JSON number, while the other price fields keep the server's
            // string form.
            houseObject.put("price", totalPrice);
            houseObject.put("booking_price", bookingPrice);
            houseObject.put("discount", discount);
            createOrderAndPay(orderArray.toString(), houseObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showDecorationInfo() {
        AllHouseCatoryAdapter billPackageAdapter = new AllHouseCatoryAdapter(billConfirm.decoration_info.name_list);
        mBillInput.setFocusableInTouchMode(true);
        View header = LayoutInflater.from(this).inflate(R.layout.adapter_decoraion_info, null);
        TextView headView = header.findViewById(R.id.mall_name);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mHouseProd.setLayoutManager(layoutManager);
        // Nested scrolling is turned off so the list moves with the enclosing MyScrollView instead
        // of scrolling on its own.
        mHouseProd.setNestedScrollingEnabled(false);
        mHouseProd.setFocusable(false);
        DecorationInfo decoration_info = billConfirm.decoration_info;
        ActivityUtil.setPackageTitle(headView, decoration_info.mall_name, decoration_info.name);
        mHouseProd.setAdapter(billPackageAdapter);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_arrow_right_grey);
        // A drawable needs bounds before setCompoundDrawables will draw it; here it is a square 13
        // dp on each side.
        drawable.setBounds(0, 0, DimenUtil.dp2px(13), DimenUtil.dp2px(13));
        headView.setCompoundDrawables(drawable, null, null, null);
        mScrollView.setISmartScrollChanged(scrollListener);
        List<String> listBean = billConfirm.decoration_info.pay_stage_list;
        // The pay stage section is hidden unless the list has at least one stage.
        if (listBean != null && listBean.size() > 0) {
            mHousePlay.setVisibility(View.VISIBLE);
            payStagesAdapter = new PayStagesAdapter(billConfirm.decoration_info.pay_stage_list);
            LinearLayoutManager payLayoutManager = new LinearLayoutManager(activity);
            mRvPlay.setLayoutManager(payLayoutManager);
            mRvPlay.setAdapter(payStagesAdapter);
        } else {
            mHousePlay.setVisibility(View.GONE);
        }
    }

    /**
     * onCreate reads only "decoration_id" from the extras built here.
     */
    public static Intent createIntent(Context context, String decorationId, String sc) {
        IntentBuilder.Builder builder = new IntentBuilder.Builder();
        builder.setClass(context, AllHousePlanActivity.class);
        builder.putExtra("extra_sc", sc);
        builder.putExtra("decoration_id", decorationId);
        return builder.build();
    }

    /** 0: the screen sets its own content in onCreate, after the base set-up. */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void reload() {
        loadBillConfirm();
    }

    /**
     * Reaching the top of the scroll view opens the coupon panel the same way the open layout's
     * expand branch does; reaching the bottom does nothing.
     */
    private MyScrollView.EdgeListener scrollListener = new MyScrollView.EdgeListener() {
        @Override
        public void onReachTop() {
            couponListExpanded = true;
            mExplain.setText("");
            mExplain.setVisibility(View.GONE);
            mCouponLayout.setVisibility(View.VISIBLE);
            mImgIcon.setVisibility(View.GONE);
        }

        @Override
        public void onReachBottom() {

        }
    };

    private void showPriceDetail(DecorationInfo decorationInfo) {
        mBillConfirmSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToPay();
            }
        });
        // Discount, booking price and list price are shown as received; only the computed total
        // below is formatted by Java.
        String couponPrice = decorationInfo.discount + "";
        mBillCouponPrice.setText(couponPrice);
        mBillBookingPrice.setText(decorationInfo.booking_price + "");
        mBillTotalprice.setText(decorationInfo.price + "");
        // 合计价格
        totalPrice = PriceUtil.subtract(PriceUtil.toDouble(decorationInfo.price), PriceUtil.add(decorationInfo.discount, decorationInfo.booking_price));


        // Three spans are appended in order: the label, the currency sign and the amount.
        SpanTextView.SpanBuilder spanBuilder = confirmPrice.newSpanBuilder("合计:");
        spanBuilder.absoluteSizeSpan(14, true);
        spanBuilder.style(Typeface.BOLD);
        spanBuilder.foregroundColor(getResources().getColor(R.color.content_color_black));
        spanBuilder.appendToView();


        SpanTextView.SpanBuilder spanRMB = confirmPrice.newSpanBuilder("￥");
        spanRMB.absoluteSizeSpan(14, true);
        spanRMB.style(Typeface.NORMAL);
        spanRMB.foregroundColor(getResources().getColor(R.color.colorPrimary));
        spanRMB.appendToView();

        // Concatenating a double prints its Java text form, so a total of 8500 appears as "
        // 8500.0".
        SpanTextView.SpanBuilder spanTotal = confirmPrice.newSpanBuilder(" " + totalPrice);
        spanTotal.absoluteSizeSpan(14, true);
        spanTotal.style(Typeface.NORMAL);
        spanTotal.foregroundColor(getResources().getColor(R.color.colorPrimary));
        spanTotal.appendToView();


        // The panel starts collapsed and shows this hint.
        mExplain.setText("点击查看可抵扣的优惠金额与定金");
        mOpenListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When collapsed, the hint and icon show and the panel hides; when expanded, the
                // reverse.
                couponListExpanded = !couponListExpanded;
                if (couponListExpanded) {
                    mExplain.setText("");
                    mExplain.setVisibility(View.GONE);
                    mCouponLayout.setVisibility(View.VISIBLE);
                    mImgIcon.setVisibility(View.GONE);
                } else {
                    mExplain.setText("点击查看可抵扣的优惠金额与定金");
                    mExplain.setVisibility(View.VISIBLE);
                    mImgIcon.setVisibility(View.VISIBLE);
                    mCouponLayout.setVisibility(View.GONE);

                }
            }
        });
        // Always collapses the panel, whatever its current state.
        mCloseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                couponListExpanded = false;
                mExplain.setVisibility(View.VISIBLE);
                mExplain.setText("点击查看可抵扣的优惠金额与定金");
                mImgIcon.setVisibility(View.VISIBLE);
                mCouponLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Posts both JSON strings with the shipping id and order type; on success, it pays for the
     * first order in the response.
     */
    private void createOrderAndPay(String orderInfo, String decInfo) {
        ApiSubscriber<Bill> subscriber = new ApiSubscriber<Bill>(this) {
            @Override
            public void onNext(Bill bill) {
                if (bill != null) {
                    sceneCode = bill.sc;
                    // Reads the first order's id and shop id along with the bill total, then
                    // finishes so Back does not return to this confirmation.
                    startActivity(PayActivity.buildDecorationIntent(AllHousePlanActivity.this.activity, "O", bill.total_price, bill.order.get(0).order_id, "W", bill.order.get(0).shop_id, "", decorationId, sceneCode));
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest2<Bill> observer = new ApiRequest2<>(this, subscriber);
        ApiClient.getInstance().submitHouseOrder(observer, shippingId, orderInfo, decInfo, OrderTypeEnum.ORDER_HOUSE_TYPE.getType(), sceneCode);
        this.subscriptions.add(observer);
    }


}
