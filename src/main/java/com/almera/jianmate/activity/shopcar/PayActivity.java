/*
 * A checkout screen that reads order details from its launch intent and loads the user's balance
 * and coin list from the server. It then splits the total among coins, account balance and a
 * third-party method. onCreate calls showLoading, which binds views, reads extras, attaches click
 * listeners and starts loadBalance. The balance callback updates the shared user balance, fills
 * almeraBis and sets payMethod through refreshPayOptions and updateAlmeraBiPayment. pay later
 * reads that state: when coins, balance or both cover the total it calls submitPayment, and
 * otherwise it hands the remainder to WechatPay, AlipayPay or PosPayActivity according to
 * payMethod.
 */
package com.almera.jianmate.activity.shopcar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.b.b.h;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.activity.BaseActivity;
import com.almera.jianmate.activity.MainActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.api.request.ResultCallback;
import com.almera.jianmate.event.EventBus;
import com.almera.jianmate.event.JumpEvent;
import com.almera.jianmate.event.PayEvent;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.component.MyListView;
import com.almera.jianmate.component.SpanTextView;
import com.almera.jianmate.model.response.Wrapper;
import com.almera.jianmate.model.response.bill.AccountPay;
import com.almera.jianmate.model.response.bill.Balance;
import com.almera.jianmate.model.response.bill.PayResult;
import com.almera.jianmate.model.response.market.AlmeraBiList;
import com.almera.jianmate.model.response.user.User;
import com.almera.jianmate.util.AlipayPay;
import com.almera.jianmate.util.ActivityUtil;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DensityUtil;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.util.LogUtil;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.util.WechatPay;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class PayActivity extends BaseActivity {

    /**
     * Passed to AlipayPay in pay(). Only messages with what == 1 reach handlePayResult; any other
     * what is ignored. Because the activity is held through a WeakReference, a message that
     * arrives after the activity has been collected is dropped instead of keeping the activity
     * alive.
     */
    private static class PayResultHandler extends Handler {
        private WeakReference<PayActivity> activityRef;

        public PayResultHandler(PayActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            PayActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        activity.handlePayResult(msg);
                        break;
                }
            }
        }
    }




    /**
     * Passed to WechatPay. Every message, whatever its what, is treated as carrying a booking id
     * in obj.
     */
    private static class BookingHandler extends Handler {
        private WeakReference<PayActivity> activityRef;

        public BookingHandler(PayActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            PayActivity activity = activityRef.get();
            if (activity != null) {
                activity.setBookingId(msg);
            }
        }
    }

    /**
     * Casts obj to String, so a message whose obj is not a String throws ClassCastException.
     */
    public void setBookingId(Message message) {
        this.bookingId = (String) message.obj;
    }


    @Override
    protected void onRefresh2() {

    }

    /**
     * Created in onCreate and handed to each WechatPay instance. Its pending messages are removed
     * in onDestroy.
     */
    private BookingHandler bookingHandler;


    private String shopId;
    private String payType;
    private String expoId;
    private String orderId;
    /**
     * None of the create*Intent factories here put "order_ids". pay joins these ids only when
     * orderId is empty.
     */
    private String[] orderIds;
    private String totalPrice;
    private String packageId;
    private String salesId;
    private String orderType;
    private String shippingId;
    /**
     * Written from three places: BookingHandler messages, the Alipay result bundle and the
     * account-pay response. requestStoragePermissions uses it instead of orderId whenever it is
     * non-empty.
     */
    private String bookingId;
    /**
     * Comes from the balance response and is passed to every payment call.
     */
    private String accountMallId;
    private boolean isMain;
    /**
     * The full order total, recorded when a payment is started. It is forwarded to
     * PayResultActivity and PosPayActivity.
     */
    private double payAmount;

    private LinearLayout platformLayout;
    private RelativeLayout balanceLayout;
    private LinearLayout almeraBiLayout;
    private TextView alipayButton;
    private TextView wechatButton;
    private TextView payButton;
    private TextView psButton;
    private TextView balanceView;
    private PayResultHandler resultHandler;
    private SpanTextView almeraBiPrice;
    private TextView hintText;
    private MyListView almeraBiList;
    private SpanTextView thirdPayPrice;

    /**
     * Stays 0 when Almera Bi covers the whole total. In that case the switch in pay() matches no
     * case and nothing is sent.
     */
    private int payMethod;//1  wechat 2 alipay 3pospay
    final List<Wrapper<AlmeraBiList.AlmeraBi>> biWrappers = new ArrayList<>();
    /**
     * The coins applied to this order. pay adds up their value fields and sends them along with
     * the payment.
     */
    private List<AlmeraBiList.AlmeraBi> almeraBis = new ArrayList<>();

    /**
     * The extra keys used here must match the getStringExtra keys read in showLoading. This
     * variant sets no package, sales, expo or shipping id, so those fields stay null.
     */
    public static Intent createIntent(Context context, String type, String totalPrice, String orderId, String orderType, String shopId, String extraSc) {
        return new IntentBuilder.Builder().setClass(context, PayActivity.class).put("order_id", orderId).put("pay_type", type).put("total_price", totalPrice).put("shop_id", shopId).put("order_type", orderType).put("extra_sc", extraSc).build();
    }

    /**
     * Adds package_id and sales_id, which loadBalance forwards to getBalance.
     */
    public static Intent createPackageIntent(Context context, String type, String totalPrice, String orderId, String orderType, String shopId, String packageId, String salesId, String extraSc) {
        return new IntentBuilder.Builder().setClass(context, PayActivity.class).put("order_id", orderId).put("pay_type", type).put("total_price", totalPrice).put("shop_id", shopId).put("order_type", orderType).put("package_id", packageId).put("sales_id", salesId).put("extra_sc", extraSc).build();
    }


    /**
     * Sets expo_id and "main" but no order_type, so orderType stays null. "main" becomes isMain
     * and is passed on to PayResultActivity.
     */
    public static Intent createExpoIntent(Context context, String type, String totalPrice, String orderId, String shopId, String expoId, boolean isMain, String extraSc) {
        return new IntentBuilder.Builder().setClass(context, PayActivity.class).put("order_id", orderId).put("pay_type", type).put("total_price", totalPrice).put("shop_id", shopId).put("expo_id", expoId).put("main", isMain).put("extra_sc", extraSc).build();
    }

    /**
     * Adds shipping_id. Only the "B" pay-type branches send it.
     */
    public static Intent createShippingIntent(Context context, String payType, String totalPrice, String orderId, String shopId, String shippingId, String extraSc) {
        return new IntentBuilder.Builder().setClass(context, PayActivity.class).put("order_id", orderId).put("pay_type", payType).put("total_price", totalPrice).put("shop_id", shopId).put("shipping_id", shippingId).put("extra_sc", extraSc).build();

    }


    //alipay
    private void handlePayResult(Message msg) {
        // The sender must put a String result in obj and a "bookingId" entry in the data bundle.
        PayResult payResult = new PayResult((String) msg.obj);
        Bundle data = msg.getData();
        // Read before the status is checked, so a failed or pending result also replaces
        // bookingId.
        bookingId = data.getString("bookingId");
        payResult.getResult();
        String resultStatus = payResult.getResultStatus();
        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
            decideJumpActivity(new JumpEvent(true));
        } else if (TextUtils.equals(resultStatus, "8000")) {
            Toast.makeText(PayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

        } else {
            Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, starts the intent returned by
        // MainActivity.fixInputMethodLeak for this activity.
        Intent intent = MainActivity.fixInputMethodLeak(this);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_cashier);
        // Registration lets decideJumpActivity receive posted JumpEvents. It is paired with
        // unregister in onDestroy.
        EventBus.getInstance().register(this);
        bookingHandler = new BookingHandler(this);
        // Despite its name, showLoading binds the views, reads the extras, starts loadBalance and
        // attaches the click listeners.
        showLoading();

    }

    private void showLoading() {
        setToolbarTitleOnly("收银台");
        SpanTextView totalPriceView = (SpanTextView) findViewById(R.id.pay_cashier_total_price);
        balanceView = (TextView) findViewById(R.id.pay_cashier_yue_view);
        balanceLayout = (RelativeLayout) findViewById(R.id.pay_cashier_yue_layout);
        payButton = (TextView) findViewById(R.id.pay_cashier_pay_btn);
        wechatButton = (TextView) findViewById(R.id.pay_cashier_wechat);
        alipayButton = (TextView) findViewById(R.id.pay_cashier_alipay);
        psButton = (TextView) findViewById(R.id.pay_cashier_ps);
        platformLayout = (LinearLayout) findViewById(R.id.pay_cashier_platform_layout);
        almeraBiLayout = (LinearLayout) findViewById(R.id.pay_almera_bi_layout);
        almeraBiList = (MyListView) findViewById(R.id.almera_bi_list);
        hintText = (TextView) findViewById(R.id.almera_hint_txt);
        almeraBiPrice = (SpanTextView) findViewById(R.id.janmrt_bi_price);
        thirdPayPrice = (SpanTextView) findViewById(R.id.third_pay_price);
        shopId = getIntent().getStringExtra("shop_id");
        payType = getIntent().getStringExtra("pay_type");
        orderId = getIntent().getStringExtra("order_id");
        orderIds = getIntent().getStringArrayExtra("order_ids");
        totalPrice = getIntent().getStringExtra("total_price");
        shippingId = getIntent().getStringExtra("shipping_id");

        expoId = getIntent().getStringExtra("expo_id");
        packageId = getIntent().getStringExtra("package_id");
        salesId = getIntent().getStringExtra("sales_id");
        orderType = getIntent().getStringExtra("order_type");
        isMain = getIntent().getBooleanExtra("main", false);
        // The price is displayed exactly as the extra string, after a yen prefix, at 40dp. An
        // empty price leaves the view untouched.
        if (CheckUtil.isNotEmpty(totalPrice)) {
            totalPriceView.setText("￥ ");
            totalPriceView.span(totalPrice).textSize(DensityUtil.dp2px(40)).commit();
        }
        // The response arrives later, so the listeners below are already attached while payMethod
        // and almeraBis still hold their defaults (0 and an empty list).
        loadBalance();
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });

        wechatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each platform button sets payMethod (1, 2 or 3, matching the switch in pay) and
                // makes itself the only selected button.
                payMethod = 1;
                wechatButton.setSelected(true);
                alipayButton.setSelected(false);
                psButton.setSelected(false);
            }
        });

        alipayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payMethod = 2;
                wechatButton.setSelected(false);
                alipayButton.setSelected(true);
                psButton.setSelected(false);
            }
        });
        psButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payMethod = 3;
                wechatButton.setSelected(false);
                alipayButton.setSelected(false);
                psButton.setSelected(true);
            }
        });
    }

    private void loadBalance() {
        ApiRequest2<Balance> request = new ApiRequest2<>(this, new ApiCallback<Balance>(this) {
            @Override
            public void onSuccess(Balance balance) {
                if (balance != null) {
                    // The sc from the response replaces the current one and is sent back in later
                    // calls.
                    PayActivity.this.sc = balance.sc;
                    double balanceD = JsonUtil.parseDouble(balance.balance);
                    double cashcardD = JsonUtil.parseDouble(balance.cashcard);
                    accountMallId = balance.account_mall_id;
                    User user = MyApplication.getUser();
                    // Combines balance and cash card with two decimals. Locale.US keeps "." as the
                    // decimal separator so later parsing works. Example: balance "10.5" and
                    // cashcard "3" give "13.50".
                    user.balance = String.format(Locale.US, "%.2f", balanceD + cashcardD);
                    user.order_id_pic = balance.order_id_pic;
                    MyApplication.setUser(user);
                    // Runs before the branches below, which can override the payMethod, button
                    // selection and layout visibility it chooses.
                    refreshPayOptions(MyApplication.getUser(), balance.jmtcoin);
                    if (MyApplication.getUser().balance != null && JsonUtil.parseDouble(MyApplication.getUser().balance) != 0) {
                        balanceLayout.setVisibility(View.VISIBLE);
                        balanceView.setText(MyApplication.getUser().balance);
                        if (balance.jmtcoin != null && balance.jmtcoin.size() > 0) {
                            double actualPrice = 0;

                            for (AlmeraBiList.AlmeraBi almeraBi : balance.jmtcoin) {
                                actualPrice += almeraBi.value;
                            }
                            // Example: coins worth 5 and 10 plus a balance of 13.50 give 28.50.
                            // For a total of 40 the shortfall of 11.50 is shown and Alipay is
                            // preselected; for a total of 25 Alipay is deselected and no extra
                            // amount is shown.
                            double available = JsonUtil.add(actualPrice, JsonUtil.parseDouble(MyApplication.getUser().balance));
                            if (available < JsonUtil.parseDouble(totalPrice)) {
                                alipayButton.setSelected(true);
                                payMethod = 2;
                                showThirdPartyPrice(JsonUtil.subtract(JsonUtil.parseDouble(totalPrice), available));
                            } else {
                                alipayButton.setSelected(false);

                            }
                        } else {
                            if (JsonUtil.parseDouble(MyApplication.getUser().balance) < JsonUtil.parseDouble(totalPrice)) {
                                alipayButton.setSelected(true);
                                payMethod = 2;
                                showThirdPartyPrice(JsonUtil.subtract(JsonUtil.parseDouble(totalPrice), JsonUtil.parseDouble(MyApplication.getUser().balance)));
                            } else {
                                alipayButton.setSelected(false);
                            }
                        }
                    } else {
                        // With a zero or missing balance, the balance row is hidden and Alipay is
                        // preselected.
                        alipayButton.setSelected(true);
                        payMethod = 2;
                        balanceLayout.setVisibility(View.GONE);
                    }
                    // The POS option appears only when the response carried a non-empty
                    // order_id_pic.
                    if (CheckUtil.isNotEmpty(MyApplication.getUser().order_id_pic)) {
                        psButton.setVisibility(View.VISIBLE);
                    } else {
                        psButton.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);

            }
        });
        // Sends the sc held before this response arrives. shopId, expoId and the other ids may be
        // null, depending on which factory built the intent.
        ApiClient.getInstance().getBalance(request, shopId, expoId, packageId, salesId, orderId, orderType, sc);
        requestManager.add(request);
    }


    private void pay() {
        // Reads the balance string that loadBalance stored on the shared user, so the amounts here
        // depend on that response.
        double balance3D = JsonUtil.parseDouble(MyApplication.getUser().balance);
        final double totalPrice3D = JsonUtil.parseDouble(totalPrice);
        // This local shadows the orderType field and holds the ids sent as id. It is orderId when
        // that is set; otherwise orderIds are joined with commas, so {"a","b"} becomes "a,b".
        String orderType = "";
        if (CheckUtil.isNotEmpty(orderId)) {
            orderType = orderId;
        } else {
            if (orderIds != null && orderIds.length > 0) {
                for (String orderId : orderIds) {
                    orderType += orderId + ",";
                }

                if (orderType.length() > 0 && orderType.endsWith(",")) {
                    orderType = orderType.substring(0, orderType.length() - 1);
                }
            }
        }
        final String id = orderType;
        List<AlmeraBiList.AlmeraBi> almeraBisParam;
        double counts = 0;
        almeraBisParam = new ArrayList<>();
        // Uses this.almeraBis, which refreshPayOptions replaces only when coins exist and the
        // total is non-zero. Otherwise it stays the empty list and counts is 0.
        for (AlmeraBiList.AlmeraBi almeraBi : almeraBis) {
            counts += almeraBi.value;
            almeraBisParam.add(almeraBi);
        }
        // minusPrice is the coin sum after ActivityUtil.formatPrice. ids joins the coins with
        // commas.
        String minusPrice = ActivityUtil.formatPrice(String.valueOf(counts));
        String ids = JsonUtil.join(almeraBisParam, ",");
        // 余额还是大于当前需要支付
        double available = JsonUtil.add(counts, JsonUtil.parseDouble(MyApplication.getUser().balance));
        // All three covered cases call submitPayment with the same arguments: coins alone cover a
        // non-zero total, balance alone covers it, or coins plus balance cover it. Example: a
        // total of 30 with balance 10 and coins 25 takes the third test. A zero total usually
        // passes the second test, since a non-negative balance satisfies it.
        if (counts >= totalPrice3D && totalPrice3D != 0) {
            submitPayment(totalPrice3D, id, counts, minusPrice, ids);
        } else if (balance3D >= totalPrice3D) {
            submitPayment(totalPrice3D, id, counts, minusPrice, ids);
        } else if (available >= JsonUtil.parseDouble(totalPrice)) {
            submitPayment(totalPrice3D, id, counts, minusPrice, ids);
        } else {
            // The amount left for the external method. Example: a total of 50, balance 10 and
            // coins 15 leave 25. payAmount still records the full 50.
            final double pay = totalPrice3D - balance3D - counts;
            payAmount = totalPrice3D;
            switch (payMethod) {
                case 1:
                    WechatPay wechatPay = new WechatPay(this, bookingHandler);
                    wechatPay.init();
                    // Per pay type: "O" sends no shop or shipping id, "B" sends shopId and
                    // shippingId, "T" sends shopId only, and "I" sends no order id and no balance.
                    // Any other pay type sends nothing.
                    switch (payType) {
                        case "O":
                            wechatPay.pay(payType, "", id, String.valueOf(pay), String.valueOf(balance3D), "", minusPrice, ids, accountMallId, sc);
                            break;
                        case "B":
                            wechatPay.pay(payType, shopId, id, String.valueOf(pay), String.valueOf(balance3D), shippingId, minusPrice, ids, accountMallId, sc);
                            break;
                        case "T":
                            wechatPay.pay(payType, shopId, id, String.valueOf(pay), String.valueOf(balance3D), "", minusPrice, ids, accountMallId, sc);
                            break;
                        case "I":
                            wechatPay.pay(payType, "", "", String.valueOf(pay), "", "", minusPrice, ids, accountMallId, sc);
                            break;
                    }
                    break;
                case 2:
                    // A new handler is made for each Alipay attempt. onDestroy clears only the one
                    // most recently stored here.
                    resultHandler = new PayResultHandler(this);
                    switch (payType) {
                        case "O":
                            new AlipayPay(this, resultHandler).pay(payType, "", id, String.valueOf(pay), String.valueOf(balance3D), "", minusPrice, ids, accountMallId, sc);
                            break;
                        case "B":
                            new AlipayPay(this, resultHandler).pay(payType, shopId, id, String.valueOf(pay), String.valueOf(balance3D), shippingId, minusPrice, ids, accountMallId, sc);
                            break;
                        case "T":
                            new AlipayPay(this, resultHandler).pay(payType, shopId, id, String.valueOf(pay), String.valueOf(balance3D), "", minusPrice, ids, accountMallId, sc);
                            break;
                        case "I":
                            new AlipayPay(this, resultHandler).pay(payType, "", "", String.valueOf(pay), "", "", minusPrice, ids, accountMallId, sc);
                            break;
                    }
                    break;
                case 3:
                    // The POS path gets the full totalPrice string and payAmount, not the computed
                    // remainder in pay.
                    startActivity(PosPayActivity.createIntent(this, totalPrice, payType, orderId, payAmount,sc));
                    break;
            }
        }
    }

    /**
     * pay passes the coin sum as discountSum, the formatted sum (minusPrice) as discountIDs, and
     * the comma-joined coins as userConsume.
     */
    private void submitPayment(final double finalTotalPrice3D, final String id, double discountSum, final String discountIDs, final String userConsume) {
        ApiRequest2<AccountPay> request = new ApiRequest2<>(this, new ResultCallback<AccountPay>() {
            @Override
            public void onSuccess(AccountPay accountPay) {
                if (accountPay != null) {
                    PayActivity.this.sc = accountPay.sc;
                    ToastUtil.show("支付成功");
                    PayActivity.this.bookingId = accountPay.booking_id;
                    requestStoragePermissions();
                    PayEvent payEvent = new PayEvent(true);
                    EventBus.getInstance().post(payEvent);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtil.show("支付失败");
            }
        });
        // The amount taken from the balance is the total minus the coins. When the coins exceed
        // the total, pay drops to 0 and the ids argument becomes the total run through
        // formatPrice. Example: a total of 20 with coins of 25 sends pay 0.
        double pay = JsonUtil.subtract(finalTotalPrice3D, discountSum);
        String ids = discountIDs;
        if (pay < 0) {
            ids = ActivityUtil.formatPrice(String.valueOf(finalTotalPrice3D));
            pay = 0;
        }
        // Uses the same pay-type mapping as pay(). Any unmatched type sends no request.
        switch (payType) {
            case "O":
                ApiClient.getInstance().accountPay(request, payType, "", id, String.valueOf(pay), "", ids, userConsume, accountMallId, sc);
                break;
            case "B":
                ApiClient.getInstance().accountPay(request, payType, shopId, id, String.valueOf(pay), shippingId, ids, userConsume, accountMallId, sc);
                break;
            case "T":
                ApiClient.getInstance().accountPay(request, payType, shopId, id, String.valueOf(pay), "", ids, userConsume, accountMallId, sc);
                break;
            case "I":
                ApiClient.getInstance().accountPay(request, payType, "", "", String.valueOf(pay), "", ids, userConsume, accountMallId, sc);
                break;
        }
        // Read by requestStoragePermissions when it builds the result intent.
        payAmount = finalTotalPrice3D;
    }


    /**
     * Requests no permissions. It opens PayResultActivity with payAmount, sc, the order id
     * (bookingId if non-empty, else orderId), the pay type and isMain, then finishes this screen.
     */
    void requestStoragePermissions() {

        String orderIdFinal;
        Intent intent = new Intent(PayActivity.this, PayResultActivity.class);
        intent.putExtra("payAmount", payAmount);
        intent.putExtra("extra_sc", sc);
        if (TextUtils.isEmpty(bookingId)) {
            orderIdFinal = orderId;
        } else {
            orderIdFinal = bookingId;
        }
        LogUtil.debug("bookingId:" + bookingId + " orderIds:" + Arrays.toString(orderIds) + " order_Id:" + orderId + " orderId:" + orderIdFinal);
        intent.putExtra("order_id", orderIdFinal);
        intent.putExtra("pay_type", payType);
        intent.putExtra("main", isMain);
        startActivity(intent);
        finish();
    }


    /**
     * Receives posted JumpEvents and is also called directly by handlePayResult. A null event, or
     * one whose shouldJump is false, does nothing.
     */
    @h
    public void decideJumpActivity(JumpEvent event) {
        if (event != null) {
            if (event.shouldJump()) {
                requestStoragePermissions();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and removing queued messages keeps event and handler callbacks from
        // reaching this activity after it is destroyed.
        EventBus.getInstance().unregister(this);
        if (resultHandler != null) {
            resultHandler.removeCallbacksAndMessages(null);
        }
        if (bookingHandler != null) {
            bookingHandler.removeCallbacksAndMessages(null);
        }


    }


    /**
     * The almeraBis parameter shadows the field. With coins present and a non-zero total, it
     * stores the list and delegates. Otherwise it hides the coin row and hides the platform row
     * when the total is 0 or the balance covers it. If a non-zero balance falls short, it shows
     * the shortfall and preselects Alipay; with a zero balance it shows the whole total.
     */
    private void refreshPayOptions(User user, List<AlmeraBiList.AlmeraBi> almeraBis) {
        double moneyBalance = JsonUtil.parseDouble(user.balance);
        double moneyTotal = JsonUtil.parseDouble(totalPrice);
        if (almeraBis != null && almeraBis.size() > 0 && moneyTotal != 0) {
            this.almeraBis = almeraBis;
            updateAlmeraBiPayment(almeraBis);
        } else {
            almeraBiLayout.setVisibility(View.GONE);
            if (moneyTotal == 0) {
                platformLayout.setVisibility(View.GONE);
            } else if (moneyBalance >= moneyTotal) {
                platformLayout.setVisibility(View.GONE);
            } else if (MyApplication.getUser().balance != null && JsonUtil.parseDouble(MyApplication.getUser().balance) != 0) {
                if (JsonUtil.parseDouble(MyApplication.getUser().balance) < JsonUtil.parseDouble(totalPrice)) {
                    alipayButton.setSelected(true);
                    payMethod = 2;
                    showThirdPartyPrice(JsonUtil.subtract(JsonUtil.parseDouble(totalPrice), JsonUtil.parseDouble(MyApplication.getUser().balance)));
                } else {
                    platformLayout.setVisibility(View.GONE);
                }
            } else {
                // With a zero balance the whole total is shown as the third-party amount. No
                // button is preselected here; loadBalance's else branch selects Alipay afterwards.
                showThirdPartyPrice(moneyTotal);
            }
        }
    }

    private void updateAlmeraBiPayment(List<AlmeraBiList.AlmeraBi> almeraBis) {
        // Double.valueOf throws on a null or non-numeric string, so totalPrice and the user
        // balance must be numeric here. The coin path is only reached when refreshPayOptions found
        // a non-zero total.
        double totalPriceD = Double.valueOf(totalPrice);
        double balanceD = Double.valueOf(MyApplication.getUser().balance);
        double counts = 0;
        for (AlmeraBiList.AlmeraBi almeraBi : almeraBis) {
            counts += almeraBi.value;
        }
        // Exact double comparison. Coins of 10 and 20 against a total of 30 hide the platform and
        // balance rows. With a total of 50 and coins of 30, a balance of 25 covers the remaining
        // 20 and shows the balance row, while a balance of 15 shows 20 as the third-party amount
        // and preselects Alipay. Coins of 60 show 50 and reset payMethod to 0.
        if (counts == totalPriceD) {
            platformLayout.setVisibility(View.GONE);
            balanceLayout.setVisibility(View.GONE);
            showAlmeraBiPrice(counts);
        } else if (counts < totalPriceD) {
            showAlmeraBiPrice(counts);
            if (JsonUtil.subtract(totalPriceD, counts) <= balanceD) {
                balanceLayout.setVisibility(View.VISIBLE);
                platformLayout.setVisibility(View.GONE);
            } else {
                platformLayout.setVisibility(View.VISIBLE);
                payMethod = 2;
                alipayButton.setSelected(true);
                showThirdPartyPrice(JsonUtil.subtract(totalPriceD, counts));
            }
        } else if (counts > totalPriceD) {
            platformLayout.setVisibility(View.GONE);
            balanceLayout.setVisibility(View.GONE);
            showAlmeraBiPrice(totalPriceD);
            payMethod = 0;
            wechatButton.setSelected(false);
            alipayButton.setSelected(false);
            psButton.setSelected(false);
        }
    }

    /**
     * The price is appended through Double.toString, so 11.5 displays as "11.5" with no fixed
     * decimal places.
     */
    private void showThirdPartyPrice(double price) {
        platformLayout.setVisibility(View.VISIBLE);
        thirdPayPrice.setText("\u00a5");
        thirdPayPrice.span(" " + price).textSize(14, true).commit();
    }

    /**
     * Uses the same yen prefix and 14-size span as showThirdPartyPrice, but for the coin row, and
     * makes that row visible.
     */
    private void showAlmeraBiPrice(double price) {
        almeraBiLayout.setVisibility(View.VISIBLE);
        almeraBiPrice.setText("\u00a5");
        almeraBiPrice.span(" " + price).textSize(14, true).commit();
    }

}
