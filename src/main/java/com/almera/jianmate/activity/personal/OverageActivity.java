/*
 * Shows the wallet screen: balance, cash-card amount and a wallet hint, first from the
 * PersonalInfo passed under the "info" extra and then from a fresh fetch on every resume. Each
 * fetch updates the balance text, the stored user's balance, the balance, withdraw and
 * withdrawLimit fields, and sceneCode. The charge and cash buttons open RechargeActivity or
 * CashActivity for result 6001 and pass those fields along. A RESULT_OK return triggers another
 * fetch, and the title-bar menu opens the records screen.
 */
package com.almera.jianmate.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.model.response.user.PersonalInfo;
import com.almera.jianmate.model.response.user.User;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.view.activity.WebActivity;
import com.almera.jianmate.view.component.dialog2.MenuTitleBar;

/**
 * 款项收支
 *
 */

public class OverageActivity extends BaseActivity implements View.OnClickListener {
    private TextView priceView;
    private TextView cashView;
    private View cashLayout;
    /**
     * Snapshot from the launch intent; it may be null, in which case showPersonalInfo leaves the
     * views empty and attaches no cash-card listener.
     */
    private PersonalInfo personalInfo;
    /**
     * Set by a successful fetch, or copied from personalInfo in onClick while neither this nor
     * withdraw is set yet.
     */
    private String balance;
    private TextView hintView;
    private String withdraw;
    /**
     * Stays 0 until a fetch succeeds, because the onClick fallback does not fill it.
     */
    private int withdrawLimit;

    /**
     * Fills the views from the intent snapshot only; an empty balance or cash-card value shows
     * "0.00", and an empty wallet text leaves the hint as the layout has it.
     */
    private void showPersonalInfo() {
        if (personalInfo != null) {
            if (CheckUtil.isNotEmpty(personalInfo.balance)) {
                priceView.setText(personalInfo.balance);
            } else {
                priceView.setText("0.00");
            }
            if (CheckUtil.isNotEmpty(personalInfo.cashcard)) {
                cashView.setText(personalInfo.cashcard);
            } else {
                cashView.setText("0.00");
            }
            if (CheckUtil.isNotEmpty(personalInfo.wallet)) {
                hintView.setText(personalInfo.wallet);
            }
            // The detail URL comes from the intent snapshot, so later fetches do not change which
            // page opens.
            cashLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // sceneCode is read at tap time, so it carries the value from the latest
                    // successful fetch.
                    startActivity(WebActivity.buildTitledUrlIntent(activity, "现金券详情", personalInfo.cashcard_detail, sceneCode));
                }
            });
        }
    }

    /**
     * Requests PersonalInfo with the current sceneCode; runs on each resume and after a child
     * screen returns RESULT_OK.
     */
    public void loadPersonalInfo() {
        ApiCallback<PersonalInfo> apiCallback = new ApiCallback<PersonalInfo>(this) {
            @Override
            public void onSuccess(PersonalInfo result) {
                if (result != null) {
                    // The server's scene code replaces the local one, so later requests, extras
                    // and the cash-card link use it.
                    sceneCode = result.sc;
                    User user = MyApplication.getCurrentUser();
                    user.balance = result.balance;
                    balance = result.balance;
                    withdraw = result.withdraw;
                    withdrawLimit = result.withdraw_limit;
                    // Persists the user so the new balance outlives this screen.
                    MyApplication.saveUser(user);
                    // Only the balance view is refreshed; the cash-card and hint views keep the
                    // intent values.
                    priceView.setText(result.balance);
                }
            }

            @Override
            public void onFailure(Throwable exception) {
                super.onFailure(exception);
            }
        };
        ApiRequest<PersonalInfo> apiRequest = new ApiRequest<>(apiCallback);
        ApiClient.getInstance().requestPersonalInfo(apiRequest, sceneCode);
        addSubscription(apiRequest);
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

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 6001 is the request code both buttons use, so a successful recharge or cash-out reloads
        // the figures.
        if (requestCode == 6001 && resultCode == RESULT_OK) {
            loadPersonalInfo();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Fallback before any fetch has succeeded: if balance and withdraw are both empty, both
        // are taken from the snapshot; if a fetch set balance but not withdraw, nothing is copied.
        if (personalInfo != null && TextUtils.isEmpty(balance) && TextUtils.isEmpty(withdraw)) {
            balance = personalInfo.balance;
            withdraw = personalInfo.withdraw;
        }
        if (viewId == R.id.overage_charge_btn) {
            Intent overageChargeIntent = new Intent(activity, RechargeActivity.class);
            overageChargeIntent.putExtra("extra_sc", sceneCode);
            overageChargeIntent.putExtra("balance", balance);
            startActivityForResult(overageChargeIntent, 6001);

        } else if (viewId == R.id.overage_cash_btn) {
            Intent cashIntent = new Intent(activity, CashActivity.class);
            cashIntent.putExtra("balance", balance);
            cashIntent.putExtra("showMoney", withdraw);
            // Sent as an int extra, so the receiver gets 0 when no fetch has succeeded yet.
            cashIntent.putExtra("limitMoney", withdrawLimit);
            cashIntent.putExtra("extra_sc", sceneCode);
            startActivityForResult(cashIntent, 6001);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overage);
        // Title "钱包" with a "记录" menu that opens the income and expense list for the current scene
        // code.
        getLoadingDialog().setTitleAndMenuText("钱包", "记录", new MenuTitleBar.OnMenuClickListener() {
            @Override
            public void onMenuClick() {
                IncomeAndExpandActivity.start(OverageActivity.this, sceneCode);
            }
        });
        priceView = findViewById(R.id.overage_price_view);
        cashView = findViewById(R.id.overage_cash_view);
        hintView = findViewById(R.id.overage_hint_view);
        cashLayout = findViewById(R.id.overage_cash_layout);
        findViewById(R.id.overage_charge_btn).setOnClickListener(this);
        findViewById(R.id.overage_cash_btn).setOnClickListener(this);
        // Must be read before showPersonalInfo, which draws from it.
        personalInfo = (PersonalInfo) getIntent().getSerializableExtra("info");
        showPersonalInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate as well, so the first display is the snapshot and the fetched
        // balance replaces it.
        loadPersonalInfo();
    }

}
