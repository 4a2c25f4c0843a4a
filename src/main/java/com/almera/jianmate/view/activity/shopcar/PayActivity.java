/*
 * Runs a checkout screen. It reads the order details from the launching intent and asks the server
 * for the user's balance and deductible coin or cash-card items. It then shows how much those
 * cover and what is still owed. On pay, it sums the selected items under a percentage cap. If
 * balance plus deduction covers the price, it pays entirely through the account endpoint;
 * otherwise the remainder goes to the chosen method: wallet helper, payment helper, POS screen or
 * unified pay plugin. Results arrive through two weak-reference handlers, a plugin listener and
 * EventBus events, and all converge on openPayResult. initView must run before initData, because
 * initData writes to views that initView looks up.
 */
package com.almera.jianmate.view.activity.shopcar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinaums.pppay.unify.UnifyPayListener;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.eventbus.ExpoBuyTicketsEB;
import com.almera.jianmate.model.eventbus.FinishPayActivityEB;
import com.almera.jianmate.model.eventbus.RefreshMyNeedEB;
import com.almera.jianmate.model.eventbus.RefreshPayEB;
import com.almera.jianmate.model.eventbus.RefreshRechargeEB;
import com.almera.jianmate.model.eventbus.websocket.PayResultEB;
import com.almera.jianmate.model.eventbus.websocket.base.WebSocketSendMessageEB;
import com.almera.jianmate.model.response.bill.AccountPay;
import com.almera.jianmate.model.response.bill.Balance;
import com.almera.jianmate.model.response.bill.PayResult;
import com.almera.jianmate.model.response.market.AlmeraBiList;
import com.almera.jianmate.model.response.user.User;
import com.almera.jianmate.model.response.yl.UmsPay;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.PosRequestYL;
import com.almera.jianmate.util.PaymentHelper;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.util.WalletPayHelper;
import com.almera.jianmate.util.LogUtils;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.activity.MainActivity;
import com.almera.jianmate.view.activity.WebActivity;
import com.almera.jianmate.view.activity.designedBeat.MyDecorateActivity;
import com.almera.jianmate.view.component.MyListView;
import com.almera.jianmate.view.component.SpanTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered on EventBus from initView until onDestroy, so the subscriber methods below receive
 * events for the whole life of the screen.
 */
public class PayActivity extends BaseActivity {
    private String shopId;
    private String payType;
    /**
     * Copied from intent extras in initData. When orderChildId is non-empty, it replaces orderId
     * and orderIds as the id that submitPayment actually pays.
     */
    private String orderId, orderType, totalPrice, shippingId, expoId, orderChildId, packageId, extraSalesId;
    /**
     * The four option listeners set this to 1 (cash), 2 (account), 3 (POS) or 4 (union), and
     * loadBalance or updateBalanceInfo may force 2. The default 0 matches no case in the dispatch
     * switches, so the pay button then sends nothing on the shortfall paths.
     */
    private int payMethod;// 当前选中的支付方式
    /**
     * Filled by the account-pay response, by BookingHandler messages or by handlePayResult.
     * openPayResult reports it only when orderChildId is empty.
     */
    private String bookingId;
    private TextView balanceText, percentText, cashNameText;
    private RelativeLayout balanceLayout;

    private SpanTextView balanceAmountText;
    private SpanTextView totalAmountText, secondaryAmountText, orderAmountText;
    private TextView payButton, cashOption, accountOption, posOption, unionPayOption;
    private MyListView jmtcoinListView;

    /**
     * useJmtCash is true when the balance response had no jmtcoin items and the jmtcash list was
     * taken instead. fromMain comes from the "main" extra but is cleared when is_main is 1.
     */
    private boolean useJmtCash, fromMain;// 是否使用jmtcash
    private LinearLayout totalLayout, balanceInfoLayout;
    private String[] orderIds;
    /**
     * Taken from the balance response. When true, it shows the union option and routes shortfall
     * payments through payWithFallbackMethod instead of payByMethod.
     */
    private boolean umsPayEnabled;
    /**
     * Price handed to the result and POS screens. It stays 0.0 until a payment path stores the
     * full price here.
     */
    private double amount;
    /**
     * Server percentage string that limits how much of the price the deduction items may cover.
     * jmtcoin_percent is preferred over jmtcash_percent.
     */
    private String percent;
    List<AlmeraBiList.AlmeraBi> jmtcoinItems = new ArrayList<>();
    /**
     * Summed by submitPayment for the deduction. updateBalanceInfo fills it only when items exist
     * and the price is nonzero; otherwise it stays empty and no deduction is sent.
     */
    private List<AlmeraBiList.AlmeraBi> selectedItems = new ArrayList<>();
    private String skuId;
    private String salesId;
    private String mallId;
    /**
     * Copied from the unified pay order response in payWithUnionPay.
     */
    private String ticketOrderId, umsBookingId;

    /**
     * When paySuccessPage is non-empty, openPayResult opens it in WebActivity instead of
     * PayResultActivity. The sku id is forwarded to the native result screen.
     */
    private String paySuccessPage, paySuccessSkuId;
    private PayResultHandler payResultHandler;
    private BookingHandler bookingHandler;

    /**
     * Order id currently subscribed over the websocket. onReceivePayResult opens the result only
     * for an event whose order id equals it.
     */
    private String subscribedOrderId;

    /**
     * Set by openPayResult. The next onResume opens the result screen once more and then clears
     * it.
     */
    private boolean pendingResume;
    private String posReceiptTips;
    /**
     * 1 only when buildIntent was called from MyDecorateActivity. It clears fromMain, makes back
     * press set RESULT_OK, and is forwarded to the result and POS screens.
     */
    private int mainFlag;

    @Override
    protected void initData() {
        // salesId falls back to "0". extraSalesId reads the same extra below but keeps a missing
        // value as null, and that raw value is what loadBalance sends.
        salesId = getIntent().getStringExtra("sales_id");
        if (salesId == null) {
            salesId = "0";
        }

        mainFlag = getIntent().getIntExtra("is_main", 0);
        shopId = getIntent().getStringExtra("shop_id");
        payType = getIntent().getStringExtra("pay_type");
        orderId = getIntent().getStringExtra("order_id");
        orderIds = getIntent().getStringArrayExtra("order_ids");
        totalPrice = getIntent().getStringExtra("total_price");
        shippingId = getIntent().getStringExtra("shipping_id");
        expoId = getIntent().getStringExtra("expo_id");
        packageId = getIntent().getStringExtra("package_id");
        extraSalesId = getIntent().getStringExtra("sales_id");
        orderType = getIntent().getStringExtra("order_type");
        fromMain = getIntent().getBooleanExtra("main", false);
        // is_main 1 overrides the "main" extra, so fromMain is always false for that launch.
        if (mainFlag == 1) {
            fromMain = false;
        }
        orderChildId = getIntent().getStringExtra("order_child_id");
        String decorationId = getIntent().getStringExtra("decoration_id");
        skuId = getIntent().getStringExtra("sku_id");
        // Without a price nothing below can be computed, so the screen closes with a toast. The
        // return keeps loadBalance from firing.
        if (totalPrice == null) {
            ToastUtil.show("价格获取失败,请重试");
            finish();
            return;
        }
        // Locale.US forces a dot decimal separator, so the later JsonUtil.parseDouble calls read
        // the same text back; e.g. "3" becomes "3.00" before trailing zeros are trimmed. A
        // non-numeric extra makes Double.parseDouble throw NumberFormatException.
        totalPrice = String.format(Locale.US, "%.2f", Double.parseDouble(totalPrice));
        totalPrice = AppHelper.trimTrailingZeros(totalPrice);
        // Shows the full price as the large amount until the balance response replaces it with a
        // shortage or the amount left to pay.
        if (CheckUtil.isNotEmpty(totalPrice)) {
            balanceAmountText.setText("￥ ");
            SpanTextView.SpanBuilder priceBuilder = balanceAmountText.newSpanBuilder(totalPrice);
            priceBuilder.absoluteSize(DimenUtils.dpIntToPx(40));
            priceBuilder.appendToView();
        }
        if (useJmtCash && MyApplication.getCurrentUser() != null && CheckUtil.isNotEmpty(MyApplication.getCurrentUser().jmtcash_name)) {
            cashNameText.setText("使用" + MyApplication.getCurrentUser().jmtcash_name + "抵扣");
        }
        // Asynchronous; its response sets umsPayEnabled, mallId, percent, the deduction items and
        // payMethod, all of which submitPayment reads.
        loadBalance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void reload() {

    }

    @Override
    protected void initView() {
        // Registered here rather than in initData, so events are received even when initData
        // finishes early on a missing price.
        EventBus.getDefault().register(this);
        // Created before any payment path, because WalletPayHelper is given this handler to post
        // booking ids back.
        bookingHandler = new BookingHandler(this);
        getLoadingDialog().setTitle("收银台");
        balanceAmountText = (SpanTextView) findViewById(R.id.qb_balance_amount);
        balanceText = (TextView) findViewById(R.id.qb_balance);
        balanceLayout = (RelativeLayout) findViewById(R.id.balance_info_layout);
        payButton = (TextView) findViewById(R.id.pay_coin);
        cashOption = (TextView) findViewById(R.id.payment_cash_option);
        accountOption = (TextView) findViewById(R.id.payment_account_option);
        unionPayOption = (TextView) findViewById(R.id.payment_union_option);
        posOption = (TextView) findViewById(R.id.payment_pos_option);
        balanceInfoLayout = (LinearLayout) findViewById(R.id.balance_insufficient_layout);
        totalLayout = (LinearLayout) findViewById(R.id.total_info_layout);
        jmtcoinListView = (MyListView) findViewById(R.id.list_payment_coin_info);
        percentText = (TextView) findViewById(R.id.tv_percent);
        cashNameText = (TextView) findViewById(R.id.tv_cash_info_name);
        totalAmountText = (SpanTextView) findViewById(R.id.tv_total);
        secondaryAmountText = (SpanTextView) findViewById(R.id.tv_amount);

        orderAmountText = (SpanTextView) findViewById(R.id.order_amount_info);

        // RefreshMyNeedEB is posted on every click, right after submitPayment starts, whatever the
        // payment's outcome.
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPayment();
                EventBus.getDefault().post(new RefreshMyNeedEB(true));
            }
        });

        // The four option listeners act as one single-choice group: each sets payMethod to its own
        // number and marks only its own view selected.
        cashOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payMethod = 1;
                cashOption.setSelected(true);
                accountOption.setSelected(false);
                posOption.setSelected(false);
                unionPayOption.setSelected(false);
            }
        });
        accountOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payMethod = 2;
                cashOption.setSelected(false);
                accountOption.setSelected(true);
                posOption.setSelected(false);
                unionPayOption.setSelected(false);
            }
        });

        posOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payMethod = 3;
                cashOption.setSelected(false);
                accountOption.setSelected(false);
                posOption.setSelected(true);
                unionPayOption.setSelected(false);
            }
        });
        unionPayOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payMethod = 4;
                cashOption.setSelected(false);
                accountOption.setSelected(false);
                posOption.setSelected(false);
                unionPayOption.setSelected(true);
            }
        });
    }

    private void loadBalance() {
        // The response drives the whole screen. It stores sceneCode, mallId and the flags, writes
        // the combined balance into the saved user, picks the deduction list, and decides
        // payMethod and the visible amounts.
        ApiRequest2<Balance> balanceApiRequest2 = new ApiRequest2<>(this, new ApiSubscriber<Balance>(this) {
            @Override
            public void onNext(Balance balance) {
                if (balance != null) {
                    sceneCode = balance.sc;
                    umsPayEnabled = balance.isUmspay();
                    // Combined balance, e.g. balance "10" and cashcard "5.5" give "15.50", written
                    // with Locale.US so later parsing reads a dot.
                    double dbBalance = JsonUtil.parseDouble(balance.balance);
                    double dbJmtCash = JsonUtil.parseDouble(balance.cashcard);
                    mallId = balance.account_mall_id;
                    User currentUser = MyApplication.getCurrentUser();
                    currentUser.balance = String.format(Locale.US, "%.2f", dbBalance + dbJmtCash);
                    currentUser.order_id_pic = balance.order_id_pic;
                    if (umsPayEnabled) {
                        unionPayOption.setVisibility(View.VISIBLE);
                    } else {
                        unionPayOption.setVisibility(View.GONE);
                    }

                    // A non-empty jmtcoin_percent wins; otherwise the jmtcash percent applies to
                    // whichever list is picked below.
                    percent = CheckUtil.isNotEmpty(balance.jmtcoin_percent) ? balance.jmtcoin_percent : balance.jmtcash_percent;
                    posReceiptTips = balance.pos_receipt_tips;

                    // Saved so submitPayment and updateBalanceInfo, which read the balance from
                    // the current user, see the combined value.
                    MyApplication.saveUser(currentUser);
                    // balance.jmtcoin must be non-null here. A non-empty coin list takes
                    // precedence over the cash list, and useJmtCash records which list was taken.
                    if (balance.jmtcoin.size() > 0) {
                        jmtcoinItems = balance.jmtcoin;
                        useJmtCash = false;
                    } else {
                        jmtcoinItems = balance.jmtcash;
                        useJmtCash = true;
                    }
                    if (useJmtCash && CheckUtil.isNotEmpty(currentUser.jmtcash_name)) {
                        cashNameText.setText("使用" + currentUser.jmtcash_name + "抵扣");
                    }

                    // Already fills selectedItems and may force the account option. The block
                    // below repeats the coverage check from the saved balance and can overwrite
                    // what was shown.
                    updateBalanceInfo(MyApplication.getCurrentUser(), jmtcoinItems, percent, balance.jmtcoin_percent_text);

                    // 如果余额显示
                    if (MyApplication.getCurrentUser().balance != null) {
                        // Only a positive balance shows the balance row; a zero or unparsable
                        // balance falls to the branch that forces the account option.
                        if (JsonUtil.parseDouble(MyApplication.getCurrentUser().balance) > 0.0) {
                            balanceLayout.setVisibility(View.VISIBLE);
                            balanceText.setText(MyApplication.getCurrentUser().balance);
                            double coinValue = 0.0;
                            if (jmtcoinItems != null && jmtcoinItems.size() > 0) {
                                for (AlmeraBiList.AlmeraBi item : jmtcoinItems) {
                                    coinValue += item.value;
                                }
                                // E.g. price 100, percent parsed to 0.2, items worth 30: the
                                // deduction is 20. With a balance of 50 the gap is 70, below 100,
                                // so the account option is forced and 30.0 is shown as the
                                // shortage.
                                double amount = calculatePayable(percent, coinValue);
                                double gap = JsonUtil.add(amount, JsonUtil.parseDouble(MyApplication.getCurrentUser().balance));
                                if (gap < JsonUtil.parseDouble(totalPrice)) {
                                    accountOption.setSelected(true);
                                    payMethod = 2;
                                    showBalanceShortage(JsonUtil.subtract(JsonUtil.parseDouble(totalPrice), gap));
                                } else {
                                    showPayableAmount(amount);
                                    accountOption.setSelected(false);
                                }
                            } else {
                                // 判断余额是否支持支付
                                if (JsonUtil.parseDouble(MyApplication.getCurrentUser().balance) < JsonUtil.parseDouble(totalPrice)) {
                                    accountOption.setSelected(true);
                                    payMethod = 2;
                                    showBalanceShortage(JsonUtil.subtract(JsonUtil.parseDouble(totalPrice), JsonUtil.parseDouble(MyApplication.getCurrentUser().balance)));
                                } else {
                                    accountOption.setSelected(false);
                                }
                            }
                        } else {
                            // A non-positive balance cannot pay anything, so the account option is
                            // forced and the balance row hidden.
                            accountOption.setSelected(true);
                            payMethod = 2;
                            balanceLayout.setVisibility(View.GONE);
                        }
                    } else {
                        accountOption.setSelected(true);
                        payMethod = 2;
                        balanceLayout.setVisibility(View.GONE);
                    }


                    // The POS option appears only when the response carried order_id_pic, read
                    // back from the saved user.
                    if (CheckUtil.isNotEmpty(MyApplication.getCurrentUser().order_id_pic)) {
                        posOption.setVisibility(View.VISIBLE);
                    } else {
                        posOption.setVisibility(View.GONE);

                    }
                    // Read by openPayResult and forwarded to the POS screen.
                    paySuccessPage = balance.pay_succ_page;
                    paySuccessSkuId = balance.pay_succ_sku_id;
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
        // sendsceneCode goes out with the request and is then overwritten from the response's sc.
        ApiClient.getInstance().getBalance(balanceApiRequest2, shopId, expoId, packageId, extraSalesId, orderId, orderType, skuId, sceneCode);
        subscriptions.add(balanceApiRequest2);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops queued messages so neither handler calls into this activity after it is destroyed.
        if (payResultHandler != null) {
            payResultHandler.removeCallbacksAndMessages(null);
        }

        if (bookingHandler != null) {
            bookingHandler.removeCallbacksAndMessages(null);
        }
        // Clears the plugin listener, because unifyPayListener is an anonymous inner object that
        // holds this activity.
        UnifyPayPlugin.getInstance(this).setListener(null);
    }

    /**
     * Runs on the main thread. The POS method ignores these events. Otherwise a change event posts
     * a recharge refresh when the cash method is active, and only a success whose order id equals
     * subscribedOrderId opens the result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivePayResult(PayResultEB payResultEB) {
        if (payMethod == 3) {
            return;
        }
        if (payResultEB != null && payResultEB.isChange()) {
            if (1 == payMethod) {
                EventBus.getDefault().post(new RefreshRechargeEB(true));
            }
            if (payResultEB.isSuccess() && TextUtils.equals(payResultEB.getOrder_id(), subscribedOrderId)) {
                openPayResult();
            }
        }
    }

    /**
     * No threadMode is set, so EventBus delivers on the poster's thread. handlePayResult also
     * calls it directly with a fresh event.
     */
    @Subscribe
    public void decideJumpActivity(final RefreshPayEB refreshPayEB) {
        if (refreshPayEB != null && refreshPayEB.isChange()) {
            openPayResult();
        }
    }

    /**
     * Lets another screen close this one by posting FinishPayActivityEB with its change flag set.
     */
    @Subscribe
    public void finishThis(FinishPayActivityEB finishPayActivityEB) {
        if (finishPayActivityEB != null && finishPayActivityEB.isChange()) {
            finish();
        }
    }

    /**
     * context must be an Activity, since the cast runs before the instanceof test. Launched from
     * MyDecorateActivity, the intent also carries is_main 1.
     */
    public static Intent buildIntent(Context context, String payType, String totalPrice,
                                     String orderId, String orderType, String shopId,
                                     String skuId, String sc) {
        if ((Activity) context instanceof MyDecorateActivity) {
            IntentBuilder builder = new IntentBuilder();
            builder.setTarget(context, PayActivity.class);
            builder.withString("order_id", orderId);
            builder.withString("pay_type", payType);
            builder.withString("total_price", totalPrice);
            builder.withString("shop_id", shopId);
            builder.withString("sku_id", skuId);
            builder.withString("order_type", orderType);
            builder.withString("extra_sc", sc);
            builder.withInt("is_main", 1);
            return builder.build();
        }
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, PayActivity.class);
        builder.withString("order_id", orderId);
        builder.withString("pay_type", payType);
        builder.withString("total_price", totalPrice);
        builder.withString("shop_id", shopId);
        builder.withString("sku_id", skuId);
        builder.withString("order_type", orderType);
        builder.withString("extra_sc", sc);
        return builder.build();
    }

    /**
     * An order from the order list: shopOrderIds is the shop's child order, which is paid in
     * place of orderId when given.
     */
    public static Intent buildPayIntent(Context context, String payType, String totalPrice, String shopId, String salesId,
                                        String mallId, String shopOrderIds, String orderId, String sc) {
        // A non-empty order_child_id makes submitPayment pay that id, while openPayResult still
        // reports orderId.
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, PayActivity.class);
        builder.withString("pay_type", payType);
        builder.withString("total_price", totalPrice);
        builder.withString("shop_id", shopId);
        builder.withString("sales_id", salesId);
        builder.withString("order_id", orderId);
        builder.withString("order_child_id", shopOrderIds);
        builder.withString("extra_sc", sc);
        return builder.build();
    }

    /** Several orders of the order list at once: orderIds is comma-separated. */
    public static Intent buildOrderPayIntent(Context context, String payType, String totalPrice, String shopId, String salesId,
                                             String mallId, String shopOrderIds, String orderIds, String orderType, String sc) {
        // A null orderId steers submitPayment to the orderIds branch, e.g. "a,b" is split to
        // ["a","b"] here and joined back to "a,b" there.
        Intent intent = buildPayIntent(context, payType, totalPrice, shopId, salesId, mallId, shopOrderIds, null, sc);
        intent.putExtra("order_ids", orderIds == null ? null : orderIds.split(","));
        intent.putExtra("order_type", orderType);
        return intent;
    }

    /**
     * The order id is stored under expo_id, not order_id. With pay type "B", submitPayment pays
     * expoId and shippingId is sent along.
     */
    public static Intent buildExpoIntent(Context context, String payType, String totalPrice,
                                         String orderId, String shopId, String shippingId,
                                         String orderType, String sc) {
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, PayActivity.class);
        builder.withString("pay_type", payType);
        builder.withString("total_price", totalPrice);
        builder.withString("shop_id", shopId);
        builder.withString("expo_id", orderId);
        builder.withString("order_type", orderType);
        builder.withString("shipping_id", shippingId);
        builder.withString("extra_sc", sc);
        return builder.build();
    }

    /**
     * package_id and the raw sales_id are read in initData and sent with the balance request.
     */
    public static Intent buildPackageIntent(Context context, String payType, String totalPrice,
                                            String orderId, String orderType, String shopId,
                                            String skuId, String packageId, String salesId, String sc) {
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, PayActivity.class);
        builder.withString("order_id", orderId);
        builder.withString("pay_type", payType);
        builder.withString("total_price", totalPrice);
        builder.withString("shop_id", shopId);
        builder.withString("sku_id", skuId);
        builder.withString("order_type", orderType);
        builder.withString("package_id", packageId);
        builder.withString("sales_id", salesId);
        builder.withString("extra_sc", sc);
        return builder.build();
    }

    /**
     * Same extras as buildIntent plus decoration_id, but without the MyDecorateActivity check, so
     * is_main is never set.
     */
    public static Intent buildDecorationIntent(Context context, String payType, String totalPrice,
                                               String orderId, String orderType, String shopId,
                                               String skuId, String decorationId, String sc) {
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, PayActivity.class);
        builder.withString("order_id", orderId);
        builder.withString("pay_type", payType);
        builder.withString("total_price", totalPrice);
        builder.withString("shop_id", shopId);
        builder.withString("sku_id", skuId);
        builder.withString("order_type", orderType);
        builder.withString("decoration_id", decorationId);
        builder.withString("extra_sc", sc);
        return builder.build();
    }

    /**
     * Picks the id to report. It uses orderId when bookingId is empty; with a bookingId, orderId
     * still wins if orderChildId is set, otherwise bookingId is used. E.g. bookingId "b1" and no
     * child id report "b1".
     */
    void openPayResult() {
        pendingResume = true;
        String resultOrderId = TextUtils.isEmpty(bookingId) ? orderId : CheckUtil.isNotEmpty(orderChildId) ? orderId : bookingId;
        // A server-provided success page replaces the native result screen, which would otherwise
        // receive amount as text, "0.0" if no payment path set it.
        if (CheckUtil.isEmpty(paySuccessPage)) {
            startActivity(PayResultActivity.buildIntentWithDesign(this, String.valueOf(amount), resultOrderId, orderType, payType, fromMain, shopId, skuId, paySuccessSkuId, sceneCode, mainFlag));
        } else {
            startActivity(WebActivity.createIntent(this, paySuccessPage, sceneCode));
        }
    }


    /**
     * Only logs; the new intent's extras are not read, so the screen keeps the order it was
     * started with.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.d("onNewIntent");
    }

    /**
     * super.onBackPressed() runs first. Then is_main 1 sets RESULT_OK, type "O" opens the bill
     * detail for orderId, and any other type opens MainActivity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mainFlag == 1) {
            setResult(RESULT_OK);
            finish();
        } else if ("O".equals(payType)) {
            startActivity(BillDetailActivity.buildIntentWithMain(this, orderId, fromMain, sceneCode));
        } else {
            startActivity(MainActivity.createIntent(PayActivity.this));
        }

    }


    private void submitPayment() {

        // Balance saved by the balance response; before that response arrives it is whatever the
        // user object last held.
        double originBalance = JsonUtil.parseDouble(MyApplication.getCurrentUser().balance);
        double price = JsonUtil.parseDouble(totalPrice);
        String orderId2Pay = "";
        // Chooses the id to pay, in this order: orderId when there is no child id; else orderIds
        // joined with commas (e.g. ["a","b"] gives "a,b" after cutting the trailing comma); else
        // expoId for type "B"; else the child id. If none apply, it stays "".
        if (CheckUtil.isNotEmpty(orderId) && CheckUtil.isEmpty(orderChildId)) {
            orderId2Pay = orderId;
        } else if (orderIds != null && orderIds.length > 0 && CheckUtil.isEmpty(orderChildId)) {
            for (String item : orderIds) {
                orderId2Pay += item + ",";
            }
            if (orderId2Pay.length() > 0 && orderId2Pay.endsWith(",")) {
                orderId2Pay = orderId2Pay.substring(0, orderId2Pay.length() - 1);
            }
        } else if ("B".equals(payType) && CheckUtil.isNotEmpty(expoId)) {
            orderId2Pay = expoId;
        } else if (CheckUtil.isNotEmpty(orderChildId)) {
            orderId2Pay = orderChildId;
        }

        double amount = 0.0;
        List<AlmeraBiList.AlmeraBi> tempSelectItem = new ArrayList<>();
        // The summed value is capped by calculatePayable; e.g. items of 30 at a price of 100 with
        // a 20% percent give 20. tempSelectItem is the list whose ids are joined below.
        for (AlmeraBiList.AlmeraBi bi : selectedItems) {
            amount += bi.value;
            tempSelectItem.add(bi);
        }
        amount = calculatePayable(percent, amount);
        String coin = "";
        String total = AppHelper.trimTrailingZeros(String.valueOf(amount));
        String jmtCoinId = "";
        String jmtCashId = "";
        // Ids are joined only when some deduction applies, so a zero deduction sends empty id
        // fields.
        if (amount > 0) {
            jmtCoinId = JsonUtil.joinIds(tempSelectItem, useJmtCash, ",");
        }
        // 使用jmtcash时抵扣金额和id走cash字段，否则走coin字段
        coin = useJmtCash ? "" : total;
        total = useJmtCash ? total : "";
        jmtCashId = useJmtCash ? jmtCoinId : "";
        jmtCoinId = useJmtCash ? "" : jmtCoinId;
        // If balance plus deduction covers the price, everything goes to the account endpoint. The
        // id is re-picked here so that expoId for "B", then the child id, take precedence over
        // orderId.
        double realGap = JsonUtil.add(amount, JsonUtil.parseDouble(MyApplication.getCurrentUser().balance));
        if (realGap >= JsonUtil.parseDouble(totalPrice)) {
            if ("B".equals(payType) && CheckUtil.isNotEmpty(expoId)) {
                orderId2Pay = expoId;
            } else if (CheckUtil.isNotEmpty(orderChildId)) {
                orderId2Pay = orderChildId;
            }
            payWithAccount(price, orderId2Pay, amount, coin, jmtCoinId, total, jmtCashId);
        } else {
            // Shortfall after balance and deduction, e.g. price 100, balance 50 and deduction 20
            // give 30. Only payByMethod receives it.
            double finalGap = price - originBalance - amount;
            this.amount = price;

            // With unified pay enabled, each option maps to a unified pay type; otherwise each
            // option uses its own helper.
            if (umsPayEnabled) {
                payWithFallbackMethod(price, orderId2Pay, amount, coin, jmtCoinId, total, jmtCashId);

            } else {
                payByMethod(originBalance, price, orderId2Pay, amount, coin, jmtCoinId, total, jmtCashId, finalGap);

            }
        }
    }

    /**
     * Case 1 still creates and inits a WalletPayHelper before sending unified pay type "W". Cases
     * 2 and 4 send "A" and "C", case 3 opens the POS screen, and any other payMethod does nothing.
     */
    private void payWithFallbackMethod(double price, String orderId2Pay, double amount, String coin, String jmtCoinId, String total, String jmtCashId) {
        switch (payMethod) {
            case 1:
                ///创建订单
                new WalletPayHelper(this, bookingHandler).init();
                payWithUnionPay(price, orderId2Pay, amount, coin, jmtCoinId, total, jmtCashId, "W", mallId);
                break;
            case 2:
                ///创建订单
                payWithUnionPay(price, orderId2Pay, amount, coin, jmtCoinId, total, jmtCashId, "A", mallId);
                break;
            case 3:

                // The POS screen receives totalPrice and orderId rather than orderId2Pay, so
                // neither a child id nor a joined multi-order id reaches it.
                startActivity(
                        PosPayActivity.createIntent(this, totalPrice, payType, orderId, orderType, this.amount, posReceiptTips, shopId, skuId, paySuccessPage, paySuccessSkuId, sceneCode, mainFlag));
                break;

            case 4:
                ///创建订单
                payWithUnionPay(price, orderId2Pay, amount, coin, jmtCoinId, total, jmtCashId, "C", mallId);
                break;
        }
    }

    private void payWithAccount(double price, String orderId2Pay, double amount, String coin, String jmtCoinId, String total, String jmtCashId) {
        ApiRequest2<AccountPay> accountPayApiRequest2 = new ApiRequest2<>(this, new ApiCallback<AccountPay>() {
            @Override
            public void onNext(AccountPay accountPay) {
                if (accountPay != null) {
                    sceneCode = accountPay.sc;
                    ToastUtil.show("支付成功");
                    bookingId = accountPay.booking_id;
                    openPayResult();
                    EventBus.getDefault().post(new ExpoBuyTicketsEB(true));
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show("支付失败");
            }
        });
        // Amount left after the deduction. If the deduction exceeds the price, coin is reset to
        // the price and the gap to 0; e.g. price 10 and deduction 12 give coin "10" and gap 0.0.
        double finalGap = JsonUtil.subtract(price, amount);
        if (finalGap < 0.0) {
            coin = AppHelper.trimTrailingZeros(String.valueOf(price));
            finalGap = 0.0;
        }

        switch (payType) {
            case "B":
                ApiClient.getInstance().getAccountPay(accountPayApiRequest2, payType, shopId, orderId2Pay, String.valueOf(finalGap), shippingId, coin, jmtCoinId, total, jmtCashId, mallId, sceneCode);
                break;
            case "O":
                ApiClient.getInstance().getAccountPay(accountPayApiRequest2, payType, shopId, orderId2Pay, String.valueOf(finalGap), "", coin, jmtCoinId, total, jmtCashId, mallId, sceneCode);
                break;
            case "I":
                ApiClient.getInstance().getAccountPay(accountPayApiRequest2, payType, shopId, "", String.valueOf(finalGap), "", coin, jmtCoinId, total, jmtCashId, mallId, sceneCode);
                break;
            case "T":
                ApiClient.getInstance().getAccountPay(accountPayApiRequest2, payType, shopId, orderId2Pay, String.valueOf(finalGap), "", coin, jmtCoinId, total, jmtCashId, mallId, sceneCode);
                break;
        }
        // Full price kept for the result screen opened by the success callback.
        this.amount = price;
    }


    private void payByMethod(double originBalance, double price, String
            orderId2Pay, double amount, String coin, String jmtCoinId, String total, String jmtCashId,
                             double finalGap) {
        switch (payMethod) {
            case 1://余额不足时
                // The helper posts booking ids to bookingHandler, which stores them in bookingId.
                // Type "I" sends no shop, order or balance.
                WalletPayHelper walletPayHelper = new WalletPayHelper(this, bookingHandler);
                walletPayHelper.init();
                switch (payType) {
                    case "O":
                        walletPayHelper.pay(payType, shopId, orderId2Pay, String.valueOf(finalGap), String.valueOf(originBalance), "", coin, jmtCoinId, total, jmtCashId, mallId, sceneCode);
                        break;
                    case "B":
                        walletPayHelper.pay(payType, shopId, orderId2Pay, String.valueOf(finalGap), String.valueOf(originBalance), shippingId, coin, jmtCoinId, total, jmtCashId, mallId, sceneCode);
                        break;
                    case "I":
                        walletPayHelper.pay(payType, "", "", String.valueOf(finalGap), "", "", coin, jmtCoinId, total, jmtCashId, mallId, sceneCode);
                        break;
                    case "T":
                        walletPayHelper.pay(payType, shopId, orderId2Pay, String.valueOf(finalGap), String.valueOf(originBalance), "", coin, jmtCoinId, total, jmtCashId, mallId, sceneCode);
                        break;
                }
                break;
            case 2:
                // A new handler is made for each payment; PaymentHelper's result messages with
                // what 1 reach handlePayResult through it.
                payResultHandler = new PayResultHandler(this);
                switch (payType) {
                    case "O":
                        new PaymentHelper(PayActivity.this, payResultHandler).pay(payType, shopId, orderId2Pay, String.valueOf(finalGap), String.valueOf(originBalance), "", coin, jmtCoinId, total, jmtCashId, mallId, sceneCode);
                        break;
                    case "B":
                        new PaymentHelper(PayActivity.this, payResultHandler).pay(payType, shopId, orderId2Pay, String.valueOf(finalGap), String.valueOf(originBalance), shippingId, coin, jmtCoinId, total, jmtCashId, mallId, sceneCode);
                        break;
                    case "I":
                        new PaymentHelper(PayActivity.this, payResultHandler).pay(payType, "", "", String.valueOf(finalGap), "", "", coin, jmtCoinId, total, jmtCashId, mallId, sceneCode);
                        break;
                    case "T":
                        new PaymentHelper(PayActivity.this, payResultHandler).pay(payType, shopId, orderId2Pay, String.valueOf(finalGap), String.valueOf(originBalance), "", coin, jmtCoinId, total, jmtCashId, mallId, sceneCode);
                        break;
                }
                break;
            case 3://POS 机 刷卡
                // Same POS launch as in payWithFallbackMethod, using totalPrice and orderId.
                startActivity(PosPayActivity.createIntent(this, totalPrice, payType, orderId, orderType, this.amount, posReceiptTips, shopId, skuId, paySuccessPage, paySuccessSkuId, sceneCode, mainFlag));
                break;
            case 4:
                payWithUnionPay(price, orderId2Pay, amount, coin, jmtCoinId, total, jmtCashId, "C", mallId);
                break;
        }
    }

    private void payWithUnionPay(double price, String orderId2Pay, double amount, String coin,
                                 String jmtCoinId, String total, String jmtCashId, String type, String mall_id) {
        // Only one order is watched at a time: the previous id is unsubscribed before the new one
        // is subscribed, and onReceivePayResult matches against it.
        if (subscribedOrderId != null) {
            EventBus.getDefault().post(WebSocketSendMessageEB.createWebSocketMessageEB("websocket_main", "unsubscribe_order_pay", subscribedOrderId, ""));
        }
        subscribedOrderId = orderId2Pay;

        EventBus.getDefault().post(WebSocketSendMessageEB.createWebSocketMessageEB("websocket_main", "subscribe_order_pay", subscribedOrderId, ""));
        ApiRequest2<UmsPay> request = new ApiRequest2<>(this, new ApiCallback<UmsPay>() {
            @Override
            public void onNext(UmsPay umsPay) {
                // The returned request data starts the plugin's pay UI, whose outcome comes back
                // to unifyPayListener.
                if (null != umsPay) {
                    ticketOrderId = umsPay.ticket_order_id;
                    umsBookingId = umsPay.booking_id;
                    PosRequestYL posRequestYL = new PosRequestYL.AppPayRequest(type, umsPay.app_pay_request);
                    posRequestYL.startPayUI(PayActivity.this, unifyPayListener);
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show("支付失败");
            }
        });
        // Same clamp as in payWithAccount: a deduction above the price sends the price as coin and
        // a zero gap.
        double finalGap = JsonUtil.subtract(price, amount);
        if (finalGap < 0.0) {
            coin = AppHelper.trimTrailingZeros(String.valueOf(price));
            finalGap = 0.0;
        }
        // type is the W, A or C value chosen by the caller, sent alongside payType and the gap.
        ApiClient.getInstance().createUmsPay(request, type, payType,
                String.valueOf(finalGap), shopId, orderId2Pay, shippingId, jmtCoinId, coin, jmtCashId,
                total, "", "", "", "", mall_id);
        this.amount = price;
    }

    /**
     * Ignores results after the activity is destroyed. Code "0000" opens the result; any other
     * code relaunches this screen from a copy of the original intent and finishes, so the balance
     * is reloaded from scratch.
     */
    UnifyPayListener unifyPayListener = new UnifyPayListener() {
        @Override
        public void onResult(String resultCode, String resultInfo) {
            if (!isDestroyed()) {
                if ("0000".equals(resultCode)) {// 支付成功
                    openPayResult();
                } else {

                    // 支付失败,重建
                    startActivity(createRestartIntent(PayActivity.this, getIntent()));
                    finish();
                }
            }
        }
    };

    /**
     * Static with a weak reference, so a pending message does not keep a closed activity
     * reachable. Only what == 1 is handled.
     */
    private static class PayResultHandler extends Handler {
        private WeakReference<PayActivity> activityWeakReference;

        public PayResultHandler(PayActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            PayActivity activity = activityWeakReference.get();
            if (activity != null && 1 == msg.what) {
                activity.handlePayResult(msg);
            }
        }
    }

    /**
     * msg.obj must be the raw result string, and the data bundle carries bookingId. "9000" opens
     * the result through decideJumpActivity, "8000" only toasts that the result is being
     * confirmed, and anything else toasts failure.
     */
    private void handlePayResult(Message msg) {
        PayResult payResult = new PayResult((String) msg.obj);
        bookingId = msg.getData().getString("bookingId");
        // 判断resultStatus 为9000则代表支付成功
        payResult.getResult();
        String resultStatus = payResult.getResultStatus();
        if (TextUtils.equals(resultStatus, "9000")) {
            Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
            decideJumpActivity(new RefreshPayEB(true));
        } else if (TextUtils.equals(resultStatus, "8000")) {
            Toast.makeText(PayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deduction allowed: price times the parsed percent, capped at the items' value. E.g. price
     * 100 at 0.3 gives 30, so items worth 20 yield 20 and items worth 50 yield 30.
     */
    private Double calculatePayable(String percentValue, double totalValue) {
        double amount = JsonUtil.multiply(JsonUtil.parseDouble(totalPrice), JsonUtil.parsePercent(percentValue));
        return amount > totalValue ? totalValue : amount;
    }

    /**
     * The value is added by string concatenation, so 20.0 prints as "20.0" rather than a trimmed
     * amount.
     */
    private void showTotalPrice(double value) {
        totalLayout.setVisibility(View.VISIBLE);
        totalAmountText.setText("¥");
        SpanTextView.SpanBuilder builder = totalAmountText.newSpanBuilder(" " + value);
        builder.absoluteSizeSpan(14, true);
        builder.appendToView();
    }

    /**
     * Reveals the shortage row and rewrites the large amount with what is still owed; e.g. 30.0
     * prints as "30.0".
     */
    private void showBalanceShortage(double value) {
        balanceInfoLayout.setVisibility(View.VISIBLE);
        balanceAmountText.setText("￥ ");
        SpanTextView.SpanBuilder builder = balanceAmountText.newSpanBuilder("" + (value));
        builder.absoluteSize(DimenUtils.dpIntToPx(40));
        builder.appendToView();
    }

    /**
     * Shows the absolute difference between price and value, or "0" when they are equal; e.g.
     * price 100 and deduction 20 show "80.0".
     */
    private void showPayableAmount(double value) {
        balanceAmountText.setText("");
        balanceAmountText.setText("￥ ");
        if (value > JsonUtil.parseDouble(totalPrice)) {
            SpanTextView.SpanBuilder builder = balanceAmountText.newSpanBuilder("" + JsonUtil.subtract(value, JsonUtil.parseDouble(totalPrice)));
            builder.absoluteSize(DimenUtils.dpIntToPx(40));
            builder.appendToView();
        } else if (value < JsonUtil.parseDouble(totalPrice)) {
            SpanTextView.SpanBuilder builder = balanceAmountText.newSpanBuilder("" + JsonUtil.subtract(JsonUtil.parseDouble(totalPrice), value));
            builder.absoluteSize(DimenUtils.dpIntToPx(40));
            builder.appendToView();
        } else {
            SpanTextView.SpanBuilder builder = balanceAmountText.newSpanBuilder("0");
            builder.absoluteSize(DimenUtils.dpIntToPx(40));
            builder.appendToView();
        }
    }

    /**
     * Only with items and a nonzero price does it adopt the items as selectedItems and show the
     * deduction rows. Otherwise selectedItems keeps its previous list and amount stays 0.
     */
    private void updateBalanceInfo(User user, List<AlmeraBiList.AlmeraBi> items, String percentValue, String percentText) {
        double balance = JsonUtil.parseDouble(user.balance);
        double price = JsonUtil.parseDouble(totalPrice);

        double amount = 0.0;
        if (items != null && items.size() > 0 && price != 0.0) {
            selectedItems = items;
            for (AlmeraBiList.AlmeraBi item : items) {
                amount += item.value;
            }
            amount = calculatePayable(percentValue, amount);
            if (amount > 0) {
                showTotalPrice(amount);
                if (CheckUtil.isNotEmpty(percentText)) {
                    this.percentText.setVisibility(View.VISIBLE);
                    this.percentText.setText(percentText);
                } else {
                    this.percentText.setVisibility(View.GONE);
                }

                orderAmountText.setVisibility(View.VISIBLE);
                orderAmountText.setText("");
                SpanTextView.SpanBuilder labelBuilder = orderAmountText.newSpanBuilder("订单应付金额：");
                labelBuilder.absoluteSize(DimenUtils.spToPx(14.0f));
                labelBuilder.appendToView();
                SpanTextView.SpanBuilder symbolBuilder = orderAmountText.newSpanBuilder("¥");
                symbolBuilder.absoluteSize(DimenUtils.spToPx(12.0f));
                symbolBuilder.appendToView();
                SpanTextView.SpanBuilder priceBuilder = orderAmountText.newSpanBuilder(totalPrice);
                priceBuilder.absoluteSize(DimenUtils.spToPx(14.0f));
                priceBuilder.style(Typeface.BOLD);
                priceBuilder.appendToView();

                // Overwrites the large price set in initData with the amount left after the
                // deduction.
                showPayableAmount(amount);
            } else {
                totalLayout.setVisibility(View.GONE);
                this.percentText.setVisibility(View.GONE);
            }
        }
        // Coverage check of deduction plus balance. A zero price or full coverage hides the
        // shortage row; otherwise the account option is forced and the shortfall shown, e.g. price
        // 100, balance 50 and deduction 20 show 30.0. The full price is shown only when the
        // balance is null and the sum is negative.
        double fiAmount = JsonUtil.add(amount, JsonUtil.parseDouble(MyApplication.getCurrentUser().balance));
        if (price == 0.0 || fiAmount >= price) {
            balanceInfoLayout.setVisibility(View.GONE);
        } else {
            if (MyApplication.getCurrentUser().balance != null || fiAmount >= 0.0) {
                if (fiAmount < JsonUtil.parseDouble(totalPrice)) {
                    accountOption.setSelected(true);
                    payMethod = 2;
                    showBalanceShortage(JsonUtil.subtract(JsonUtil.parseDouble(totalPrice), fiAmount));
                } else {
                    balanceInfoLayout.setVisibility(View.GONE);
                }
            } else {
                showBalanceShortage(price);
            }
        }
    }

    /**
     * openPayResult sets the flag and is called again here, setting it once more, so clearing it
     * after the call is what lets this happen only once per return.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (pendingResume) {
            openPayResult();
            pendingResume = false;
        }
    }

    /**
     * Static with a weak reference; every message's obj is handed to setBookingId, whatever its
     * what value.
     */
    private static class BookingHandler extends Handler {
        private WeakReference<PayActivity> activityWeakReference;

        public BookingHandler(PayActivity activity) {
            activityWeakReference = new WeakReference<PayActivity>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            PayActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.setBookingId(msg);
            }
        }
    }

    /**
     * Public so the static handler can call it. obj must be a String or null, or the cast throws
     * ClassCastException.
     */
    public void setBookingId(Message msg) {
        bookingId = (String) msg.obj;
    }

    /**
     * The Intent copy constructor keeps the extras, so a failed unified payment restarts this
     * screen with the same order data.
     */
    public static Intent createRestartIntent(Context context, Intent intent) {
        intent = new Intent(intent);
        intent.setClass(context, PayActivity.class);
        return intent;
    }
}
