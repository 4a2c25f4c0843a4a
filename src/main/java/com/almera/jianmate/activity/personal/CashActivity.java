/*
 * Runs a withdrawal screen. It reads the balance, a minimum amount and a hint from the launching
 * Intent, then asks the server for linked payout accounts. If accounts come back, it shows the
 * withdraw layout, with each radio button tagged with its account. If none come back, it shows a
 * pay layout that starts a payment through one of two helpers. Completion arrives either as a
 * RefreshEvent4 on the bus or as a message to MessageHandler. In both cases, a screen that had no
 * accounts reloads with pendingWithdraw set, so WithdrawFragment opens for the first account;
 * otherwise the screen returns RESULT_OK and finishes.
 */
package com.almera.jianmate.activity.personal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.almera.jianmate.R;
import com.almera.jianmate.adapter.TransListAdapter;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.event.EventBus;
import com.almera.jianmate.event.RefreshEvent4;
import com.almera.jianmate.fragment.personal.WithdrawFragment;
import com.almera.jianmate.model.response.bill.PayItem;
import com.almera.jianmate.model.response.bill.PayResult;
import com.almera.jianmate.util.PaymentHelper;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.util.WalletPayHelper;

import java.lang.ref.WeakReference;
import java.util.List;

public class CashActivity extends BaseActivity {

    private LinearLayout withdrawLayout;
    private LinearLayout payLayout;
    /**
     * Chosen method: 0 means nothing chosen yet, so the withdraw button only shows a toast. 1 goes
     * with wechatRadio and "W" accounts, and 2 with alipayRadio and "A" accounts. Radio clicks set
     * it, and so does loadAccounts when it opens the fragment by itself.
     */
    private int payType;
    private TransListAdapter adapter;
    private ListView alipayList;
    private ListView wechatList;
    /**
     * Null until the first successful load; each later load replaces it with the server's list.
     */
    private List<PayItem.Pay_Account> payAccounts;
    private RadioButton wechatRadio;
    private RadioButton alipayRadio;
    /**
     * Created and initialised in onCreate; only the pay layout uses it, for payType 1.
     */
    private WalletPayHelper payHelper;
    /**
     * 余额
     */
    private String balance;
    /**
     * 提现门槛
     */
    private int limitMoney;
    /**
     * Hint text from the Intent; if the extra is empty, it becomes "0" before it is shown.
     */
    private String showMoney;
    /**
     * Receives PaymentHelper results; onDestroy clears its queue.
     */
    private MessageHandler handler;
    /**
     * True when the latest load returned no accounts. A successful payment or event then reloads
     * instead of finishing.
     */
    private Boolean hasNoAccounts = false;
    /**
     * Set just before a reload that follows a successful payment. The next load that finds
     * accounts resets it and opens WithdrawFragment without a click.
     */
    private Boolean pendingWithdraw = false;

    //无账号时，显示支付方式页面
    private void showPayLayout() {
        payLayout.setVisibility(View.VISIBLE);
        withdrawLayout.setVisibility(View.GONE);

        RadioButton wechatRadioSet = (RadioButton) findViewById(R.id.pay_cashier_wechatSet);
        RadioButton alipayRadioSet = (RadioButton) findViewById(R.id.pay_cashier_alipaySet);
        TextView gotopayBtn = (TextView) findViewById(R.id.pay_cashier_paybtnSet);
        // The balance is parsed as a double and compared with the whole-number minimum. For
        // example, "5.5" against 10 shows the shortfall toast. parseDouble throws on null or
        // non-numeric text.
        gotopayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Double.parseDouble(balance) >= limitMoney) {
                    if (payType == 1) {
                        // payType 1 uses the shared WalletPayHelper. With payType still 0, the
                        // click does nothing.
                        payHelper.pay("I", "", "", "0.01", "", "", "", "", "", "", "", sceneCode);
                    } else if (payType == 2) {
                        // A new PaymentHelper is built for each click and given handler, so its
                        // result comes back as a message handled by handlePayResult.
                        PaymentHelper alipayPay = new PaymentHelper(CashActivity.this, handler);
                        alipayPay.pay("I", "", "", "0.01", "", "", "", "", "", "", "", sceneCode);
                    }
                } else {
                    ToastUtil.show("余额不足，必须大于" + limitMoney + "元");
                }

            }
        });

        // In this layout the radios only set payType; unlike the withdraw-layout radios, they show
        // no transaction list.
        wechatRadioSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 1;
            }
        });

        alipayRadioSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 2;
            }
        });

    }

    //请求服务端，加载账号数据
    private void loadAccounts() {
        final ApiCallback callback = new ApiCallback<PayItem>(this) {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(PayItem response) {
                if (response != null) {
                    payAccounts = response.getAccount();
                    // The sceneCode returned by the server replaces the current one, so later
                    // requests and fragments use the server's value.
                    sceneCode = response.sc;
                    if (payAccounts != null && payAccounts.size() > 0) {
                        hasNoAccounts = false;
                        withdrawLayout.setVisibility(View.VISIBLE);
                        payLayout.setVisibility(View.GONE);
                        // Each account tags the radio for its type. If two accounts share a type,
                        // the later one in the list overwrites the tag.
                        for (PayItem.Pay_Account item : payAccounts) {
                            if (item.pay_type.equals("A")) {
                                alipayRadio.setText("支付宝 ");
                                alipayRadio.setTag(item);
                            } else if (item.pay_type.equals("W")) {
                                wechatRadio.setText("微信支付");
                                wechatRadio.setTag(item);
                            }
                        }

                        // A radio with no matching account is hidden. This code never clears tags,
                        // so a tag set by an earlier load stays.
                        if (alipayRadio.getTag() == null) {
                            alipayRadio.setVisibility(View.GONE);
                        }
                        if (wechatRadio.getTag() == null) {
                            wechatRadio.setVisibility(View.GONE);
                        }
                        //待提现状态
                        if (pendingWithdraw) {
                            pendingWithdraw = false;
                            //默认提现方式
                            if (payAccounts.get(0).pay_type.equals("A")) {
                                payType = 2;
                                getSupportFragmentManager().beginTransaction().add(WithdrawFragment.newInstance(payAccounts.get(0).account_id, payAccounts.get(0).pay_account, 2, balance, sceneCode), "WithdrawFragment").commitAllowingStateLoss();
                            } else {
                                payType = 1;
                                getSupportFragmentManager().beginTransaction().add(WithdrawFragment.newInstance(payAccounts.get(0).account_id, payAccounts.get(0).pay_account, 1, balance, sceneCode), "WithdrawFragment").commitAllowingStateLoss();
                            }
                        }

                    } else {
                        // Reached for an empty list or a null list; the screen switches to the pay
                        // layout.
                        hasNoAccounts = true;
                        showPayLayout();
                    }

                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest request = new ApiRequest(callback);
        ApiClient.getInstance().getPayAccounts(request, sceneCode);
        // The request is handed to the base activity's subscription list.
        addSubscription(request);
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_cash);
        // Registration with the Otto bus is undone in onDestroy.
        EventBus.getInstance().register(this);
        payHelper = new WalletPayHelper(this, null);
        payHelper.init();
        handler = new MessageHandler(this);
        getLoadingDialog().setTitle("提现");


        withdrawLayout = (LinearLayout) findViewById(R.id.pay_cashier_Layoutwithdraw);
        payLayout = (LinearLayout) findViewById(R.id.pay_cashier_Layoutgotopay);
        TextView withdrawBtnText = (TextView) findViewById(R.id.pay_cashier_pay_btn);
        TextView separateView = (TextView) findViewById(R.id.pay_cashier_yue_view);
        TextView hintView = (TextView) findViewById(R.id.pay_cashier_hint_view);
        wechatRadio = (RadioButton) findViewById(R.id.pay_cashier_wechat);
        alipayRadio = (RadioButton) findViewById(R.id.pay_cashier_alipay);
        alipayList = (ListView) findViewById(R.id.pay_cash_alipayList);
        wechatList = (ListView) findViewById(R.id.pay_cash_wechatList);

        // The balance extra has no default; both click handlers parse it.
        if (getIntent() != null) {
            balance = getIntent().getStringExtra("balance");
            //限制提现最少金额
            limitMoney = getIntent().getIntExtra("limitMoney", 0);
            showMoney = getIntent().getStringExtra("showMoney");
        }

        // The balance is shown exactly as the Intent gave it.
        separateView.setText(balance);

        //获取账户列表
        loadAccounts();

        if (CheckUtil.isNotEmpty(showMoney)) {
            hintView.setText(showMoney);
        } else {
            showMoney = "0";
            hintView.setText(showMoney);
        }

        // The tag on the selected radio supplies the account. For example, payType 2 with a tagged
        // alipayRadio adds WithdrawFragment with that account's id, number, 2, the balance and
        // sceneCode. commitAllowingStateLoss lets the add go through even after the activity has
        // saved its state.
        withdrawBtnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Double.parseDouble(balance) >= limitMoney) {
                    if (payType == 1) {
                        PayItem.Pay_Account item = (PayItem.Pay_Account) wechatRadio.getTag();
                        if (item != null) {
                            getSupportFragmentManager().beginTransaction().add(WithdrawFragment.newInstance(item.account_id, item.pay_account, payType, balance, sceneCode), "WithdrawFragment").commitAllowingStateLoss();
                        } else {
                            ToastUtil.show("暂无账号信息");
                        }
                    } else if (payType == 2) {
                        PayItem.Pay_Account item = (PayItem.Pay_Account) alipayRadio.getTag();
                        if (item != null) {
                            getSupportFragmentManager().beginTransaction().add(WithdrawFragment.newInstance(item.account_id, item.pay_account, payType, balance, sceneCode), "WithdrawFragment").commitAllowingStateLoss();
                        } else {
                            ToastUtil.show("暂无账号信息");
                        }

                    } else {
                        ToastUtil.show(activity, "请选择提现费方式");
                    }
                } else {
                    ToastUtil.show("余额不足，必须大于" + limitMoney + "元");
                }

            }
        });

        // Shows the W transaction list and hides the other one. It searches the accounts again for
        // "W", adds the account to the label, resets the other label, and puts a new
        // TransListAdapter built from that account's trans into wechatList. The adapter field is
        // shared with the other radio.
        wechatRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 1;
                wechatList.setVisibility(View.VISIBLE);
                alipayList.setVisibility(View.GONE);
                if (payAccounts != null && payAccounts.size() > 0) {
                    for (PayItem.Pay_Account item : payAccounts) {
                        if (item.pay_type.equals("W")) {
                            wechatRadio.setText("微信支付" + " - " + item.pay_account);
                            wechatRadio.setTag(item);
                            alipayRadio.setText("支付宝 ");
                            adapter = new TransListAdapter(activity, item.trans);
                            wechatList.setAdapter(adapter);
                        }
                    }
                    if (wechatRadio.getTag() == null) {
                        wechatRadio.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Mirrors the wechatRadio handler for "A" accounts and alipayList.
        alipayRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 2;
                alipayList.setVisibility(View.VISIBLE);
                wechatList.setVisibility(View.GONE);
                if (payAccounts != null && payAccounts.size() > 0) {
                    for (PayItem.Pay_Account item : payAccounts) {
                        if (item.pay_type.equals("A")) {
                            alipayRadio.setText("支付宝" + " - " + item.pay_account);
                            alipayRadio.setTag(item);
                            wechatRadio.setText("微信支付");
                            adapter = new TransListAdapter(activity, item.trans);
                            alipayList.setAdapter(adapter);
                        }

                    }
                    if (alipayRadio.getTag() == null) {
                        alipayRadio.setVisibility(View.GONE);
                    }
                }
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
        if (handler != null) {
            // Passing null removes every pending message, so handlePayResult cannot run after the
            // activity is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Subscribe
    public void refresh(RefreshEvent4 event) {
        if (event != null && event.isSuccess()) {
            if (hasNoAccounts) {
                pendingWithdraw = true;
                loadAccounts();
            } else {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * A static class holding a weak reference, so queued messages do not keep the activity alive.
     * A message that arrives after the activity is gone is dropped.
     */
    private static class MessageHandler extends Handler {
        private WeakReference<CashActivity> activityRef;

        public MessageHandler(CashActivity activity) {
            this.activityRef = new WeakReference<CashActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CashActivity activity = activityRef.get();
            // what == 1：支付宝支付结果
            if (activity != null && msg.what == PaymentHelper.SDK_PAY_FLAG) {
                activity.handlePayResult(msg);
            }
        }
    }

    public void handlePayResult(Message msg) {
        // msg.obj must be the String result that PaymentHelper posts; PayResult parses it into a
        // status.
        PayResult payResult = new PayResult((String) msg.obj);

        String resultInfo = payResult.getResult();
        String resultStatus = payResult.getResultStatus();

        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            if (hasNoAccounts) {//无账号
                pendingWithdraw = true;
                loadAccounts();
            } else {//有账号
                setResult(RESULT_OK);
                finish();
            }
        } else {
            // 判断resultStatus 为非"9000"则代表可能支付失败
            // "8000"代表支付结果还在等待确认
            if (TextUtils.equals(resultStatus, "8000")) {
                Toast.makeText(this, "支付结果确认中", Toast.LENGTH_SHORT).show();

            } else {
                // 其他值判断为支付失败
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();

            }
        }
    }
}
