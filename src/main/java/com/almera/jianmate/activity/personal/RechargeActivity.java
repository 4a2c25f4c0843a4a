/*
 * Top-up screen: the user types an amount, picks a method with the two radio buttons, which set
 * PAYTYPE to 1 or 2, and presses pay. Choice 1 hands the amount and sceneCode to the
 * WalletPayHelper made in onCreate. Choice 2 hands them to a new PaymentHelper, whose outcome
 * comes back as an SDK_PAY_FLAG message through PayHandler into handlePayResult. A successful
 * RefreshEvent4 from the event bus is treated as success too. On success the screen sets RESULT_OK
 * and finishes, which the opening screen uses to refresh.
 */
package com.almera.jianmate.activity.personal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.almera.jianmate.R;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.event.EventBus;
import com.almera.jianmate.event.RefreshEvent4;
import com.almera.jianmate.model.response.bill.PayResult;
import com.almera.jianmate.util.PaymentHelper;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.WalletPayHelper;

import java.lang.ref.WeakReference;

/**
 * 充值
 */

public class RechargeActivity extends BaseActivity {

    /**
     * Created in onCreate; its pending messages are dropped in onDestroy.
     */
    private PayHandler payHandler;
    private WalletPayHelper wechatPayHelper;
    /**
     * 0 until a radio button is tapped; with 0 the pay button does nothing.
     */
    private int PAYTYPE;

    /**
     * Static and holding only a WeakReference, so a queued payment message does not keep a
     * destroyed screen alive; if the screen is gone the message is ignored.
     */
    private static class PayHandler extends Handler {

        private WeakReference<RechargeActivity> weakReference;

        public PayHandler(RechargeActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RechargeActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            // Only SDK_PAY_FLAG is acted on; any other message is ignored.
            switch (msg.what) {
                case PaymentHelper.SDK_PAY_FLAG: {
                    activity.handlePayResult(msg);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Expects msg.obj to be the raw result string; on "8000" or any failure code the screen stays
     * open so the user can try again.
     */
    public void handlePayResult(Message msg) {
        PayResult payResult = new PayResult((String) msg.obj);
        payResult.getResult();
        String resultStatus = payResult.getResultStatus();
        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        } else {
            if (TextUtils.equals(resultStatus, "8000")) {
                Toast.makeText(this, "支付结果确认中", Toast.LENGTH_SHORT).show();

            } else {
                // 其他值就可以判断为支付失败
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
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
        setContentView(R.layout.activity_pay_charge);
        // Registering is what lets refresh receive RefreshEvent4; it is undone in onDestroy.
        EventBus.getDefault().register(this);
        wechatPayHelper = new WalletPayHelper(this, null);
        // Initialised once here before any pay tap uses it.
        wechatPayHelper.init();
        payHandler = new PayHandler(this);
        getLoadingDialog().setTitle("充值");
        TextView payBtn = (TextView) findViewById(R.id.pay_cashier_pay_btn);
        TextView balanceView = (TextView) findViewById(R.id.pay_charge_yue_view);
        final EditText amountEdit = (EditText) findViewById(R.id.pay_cashier_yue_view);
        RadioButton wechatBtn = (RadioButton) findViewById(R.id.pay_charge_wechat);
        RadioButton alipayBtn = (RadioButton) findViewById(R.id.pay_charge_alipay);
        if (getIntent() != null) {
            // Only shown, never sent with the payment.
            String balance = getIntent().getStringExtra("balance");
            if (CheckUtil.isNotEmpty(balance)) {
                balanceView.setText(balance);
            }
        }
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount is passed on exactly as typed.
                final String MONEY = amountEdit.getText().toString();
                if (PAYTYPE == 1) {
                    // Both branches pass the same arguments: the type "I", the amount, the scene
                    // code and blank strings elsewhere.
                    wechatPayHelper.pay("I", "", "", MONEY, "", "", "", "", "", "", "", sceneCode);
                }else if(PAYTYPE == 2){
                    // A new helper per tap, given payHandler so its result arrives as an
                    // SDK_PAY_FLAG message.
                    new PaymentHelper(RechargeActivity.this, payHandler).pay("I", "", "", MONEY, "", "", "", "", "", "", "", sceneCode);
                }
            }
        });

        wechatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PAYTYPE = 1;
            }
        });
        alipayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PAYTYPE = 2;
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (payHandler != null) {
            // A null token removes every queued message, so no result is handled after the screen
            // is destroyed.
            payHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * A successful event ends the screen the same way as a "9000" result; a null or unsuccessful
     * event is ignored.
     */
    @Subscribe
    public void refresh(RefreshEvent4 event) {
        if (event != null && event.isSuccess()) {
            Toast.makeText(RechargeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        }
    }

}
