/*
 * Runs the bank-card withdrawal screen. onCreate reads the account list, the total and the value
 * extras, then setUpWithdraw shows the fee and payout text, preselects the first saved card and
 * wires three click handlers. Tapping the card text opens a card-selection dialog over
 * bankWrappers, or starts BankNumberActivity with request 1008 when no card is saved;
 * onActivityResult appends the returned card. The agreement toggle enables confirm only while a
 * card exists, and confirm sends the withdrawal request, then opens the result screen and
 * finishes. payAccount, accountName and bankName hold the chosen card and are written by every
 * selection path.
 */
package com.almera.jianmate.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.component.BankSelectDialog;
import com.almera.jianmate.view.component.SpanTextView;
import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.model.response.Wrapper;
import com.almera.jianmate.model.response.market.BankList;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.view.activity.personal.BankNumberActivity;
import com.almera.jianmate.view.activity.personal.WithDrawResultActivity;

import java.util.ArrayList;
import java.util.List;

public class WithDrawBankActivity extends BaseActivity {

    @BindView(R.id.withdraw_bank_tv)
    SpanTextView withdrawBankTv;
    @BindView(R.id.withdraw_all_money)
    SpanTextView withdrawAllMoney;
    @BindView(R.id.withdraw_bank_fee)
    SpanTextView withdrawBankFee;
    @BindView(R.id.withdraw_explan)
    TextView withdrawExplan;
    @BindView(R.id.withdraw_bank_check)
    TextView withdrawBankCheck;
    @BindView(R.id.withdraw_bank_defalult)
    FrameLayout withdrawBankDefalult;
    @BindView(R.id.withdraw_confirm_pay_btn)
    TextView withdrawConfirmPayBtn;
    /**
     * agreementUnchecked and checkedFlag change together on each agreement tap: true and 0 before
     * the first tap, false and 1 once checked; onActivityResult reads checkedFlag to decide
     * whether a newly added card may enable confirm.
     */
    private boolean agreementUnchecked = true;
    private int checkedFlag = 0;
    /**
     * Comes from the "bank_data" extra and supplies the agreement text, the payout ratio and the
     * saved cards; setUpWithdraw's display steps check it for null.
     */
    private BankList bankList;
    private String totalBi;
    /**
     * Payout shown in large text and passed to the result screen as a string; stays null when
     * ratio is empty.
     */
    private Double actualAmount;
    private String bankName;
    private String valueExtra;
    /**
     * payAccount, accountName and bankName are the card the confirm request sends;
     * showSelectedBank, the dialog listener and onActivityResult all write them, and the last
     * writer wins.
     */
    private String payAccount;
    private String accountName;
    /**
     * One entry per saved card, with the flag marking the card preselected in the dialog; the same
     * list object is handed to every dialog and is rebuilt in place after a card is added.
     */
    private List<Wrapper<BankList.BankBean>> bankWrappers = new ArrayList<>();

    /**
     * The keys written here are the ones onCreate reads back: "bank_data", "totalbi" and "value".
     */
    public static Intent createIntent(Context context, BankList bankList, String totalValue, String value) {
        return new IntentBuilder.Builder()
                .setClass(context, WithDrawBankActivity.class)
                .putSerializable("bank_data", bankList)
                .putString("totalbi", totalValue)
                .putString("value", value)
                .build();
    }

    /**
     * Called once from onCreate after the extras are stored, so bankList and totalBi are set and
     * bankWrappers is filled before any dialog can open.
     */
    private void setUpWithdraw() {
        if (bankList != null) {
            if (CheckUtil.isNotEmpty(bankList.agreement)) {
                withdrawExplan.setText(bankList.agreement);
            }
            if (CheckUtil.isNotEmpty(bankList.ratio)) {
                // ratio is the paid-out percent and its complement is the fee: ratio "90" gives
                // percent 10, and with totalBi "200" the fee line reads 10%, 提现手续费, 20.00元 while
                // actualAmount becomes 180.00.
                int percent = 100 - Integer.valueOf(bankList.ratio);
                // totalBi must parse as a number when present; Double.valueOf throws on
                // non-numeric text.
                Double total = CheckUtil.isNotEmpty(totalBi) ? Double.valueOf(totalBi) : Double.valueOf(0);
                Double fee = JsonUtil.multiply(JsonUtil.divide(percent, 100.0, 2), total);
                actualAmount = JsonUtil.multiply(JsonUtil.divide(Double.parseDouble(bankList.ratio), 100.0, 2), total);
                // Each newSpanBuilder…appendToView call appends a styled piece after the text
                // already there, so these three calls build one line in order: percentage, label,
                // fee amount.
                withdrawBankFee.newSpanBuilder(percent + "%").absoluteSizeSpan(12, true).foregroundColor(getResources().getColor(R.color.main_red_light)).appendToView();
                withdrawBankFee.newSpanBuilder("提现手续费").absoluteSizeSpan(12, true).foregroundColor(getResources().getColor(R.color.stub_black)).appendToView();
                withdrawBankFee.newSpanBuilder(String.format("%.2f", fee) + "元").absoluteSizeSpan(12, true).foregroundColor(getResources().getColor(R.color.main_red_light)).appendToView();
                if (CheckUtil.isNotEmpty(totalBi)) {
                    withdrawAllMoney.newSpanBuilder("¥").absoluteSizeSpan(18, true).style(Typeface.BOLD).foregroundColor(getResources().getColor(R.color.main_red_light)).appendToView();
                    withdrawAllMoney.newSpanBuilder(String.format("%.2f", actualAmount)).absoluteSizeSpan(35, true).style(Typeface.BOLD).foregroundColor(getResources().getColor(R.color.main_red_light)).appendToView();
                }
            }
        }
        // Confirm starts disabled; only the agreement toggle or a returned new card turns it on.
        withdrawConfirmPayBtn.setBackground(getResources().getDrawable(R.drawable.a_bg_common_submit_radius));
        withdrawConfirmPayBtn.setEnabled(false);
        // The first account in the list counts as the most recently used one
        for (BankList.BankBean bankBean : bankList != null ? bankList.pay_account_list : new ArrayList<BankList.BankBean>()) {
            // Matching is by pay_account against the first entry, so accounts [A, B, A] give flags
            // true, false, true and withdraw_default 1, 0, 1.
            if (bankList.pay_account_list.get(0).pay_account.equals(bankBean.pay_account)) {
                bankBean.withdraw_default = 1;
                Wrapper<BankList.BankBean> wrapper = new Wrapper<>(true, bankBean);
                bankWrappers.add(wrapper);
            } else {
                bankBean.withdraw_default = 0;
                Wrapper<BankList.BankBean> wrapper = new Wrapper<>(false, bankBean);
                bankWrappers.add(wrapper);
            }
        }
        // Empty account and bank name send showSelectedBank into its first-card branch.
        showSelectedBank(bankList != null ? (ArrayList<BankList.BankBean>) bankList.pay_account_list : null, "", "");
        withdrawBankTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens only when at least one card is saved; otherwise the user is
                // sent to add one.
                if (bankList.pay_account_list.size() > 0) {
                    final BankSelectDialog<BankList.BankBean> bankSelectDialog = new BankSelectDialog(WithDrawBankActivity.this);
                    bankSelectDialog.show();
                    bankSelectDialog.setTitleAndData("选择银行卡", bankWrappers);
                    bankSelectDialog.setOnSelectListener(new BankSelectDialog.OnSelectListener<BankList.BankBean>() {
                        @Override
                        public void onSelected(List<Wrapper<BankList.BankBean>> selected) {
                            // Wrappers are checked in order: the first selected one sets the text
                            // and the three card fields and stops the loop, while every unselected
                            // one before it rewrites the text to 使用新卡提现, so with no selection that
                            // label remains and the card fields keep their old values.
                            for (Wrapper<BankList.BankBean> bean : selected) {
                                if (bean.isSelected()) {
                                    // Last four characters of the account, e.g. "6222001234" gives
                                    // "1234"; an account shorter than four gives "".
                                    String key = CheckUtil.isNotEmpty(bean.getWrapper().pay_account) && bean.getWrapper().pay_account.length() >= 4 ? bean.getWrapper().pay_account.substring(bean.getWrapper().pay_account.length() - 4, bean.getWrapper().pay_account.length()) : "";
                                    withdrawBankTv.setText("");
                                    withdrawBankTv.newSpanBuilder(bean.getWrapper().bank + "(" + key + ")").absoluteSizeSpan(14, true).foregroundColor(getResources().getColor(R.color.bg_withdraw_card)).appendToView();
                                    if (bean.getWrapper().withdraw_default == 1) {
                                        withdrawBankTv.newSpanBuilder("   最近提现").absoluteSizeSpan(14, true).foregroundColor(getResources().getColor(R.color.stub_gray)).appendToView();
                                    }
                                    payAccount = bean.getWrapper().pay_account;
                                    accountName = bean.getWrapper().account_name;
                                    bankName = bean.getWrapper().bank;
                                    break;
                                } else {
                                    withdrawBankTv.setText("");
                                    withdrawBankTv.newSpanBuilder("使用新卡提现").absoluteSizeSpan(14, true).foregroundColor(getResources().getColor(R.color.bg_withdraw_card)).appendToView();
                                }
                            }
                        }
                    });
                } else {
                    // No saved card yet: let the user add one first
                    Intent intent = new Intent(WithDrawBankActivity.this, BankNumberActivity.class);
                    // onActivityResult matches 1008 and acts only on result code 1009.
                    startActivityForResult(intent, 1008);
                }
            }
        });
        withdrawConfirmPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // total is sent with two decimals, "200" becoming "200.00", while fee goes out
                // through String.valueOf, e.g. "20.0".
                String total = String.format("%.2f", Double.parseDouble(totalBi));
                // The fee sent is the one shown, (100 - ratio)/100 of totalBi, e.g. 20.0 for ratio 90 on 200.
                Double fee = JsonUtil.multiply(JsonUtil.divide(100 - Double.parseDouble(bankList.ratio), 100.0, 2), Double.valueOf(totalBi));
                ApiCallback<Result> callback = new ApiCallback<Result>(WithDrawBankActivity.this) {
                    @Override
                    public void onSuccess(Result data) {
                        // Only a non-null result moves on; finish takes this screen off the back
                        // stack.
                        if (data != null) {
                            // money is actualAmount as a string, e.g. "180.0"; the result screen
                            // reformats it to two decimals.
                            startActivity(new Intent(WithDrawBankActivity.this, WithDrawResultActivity.class).putExtra("bank_name", bankName).putExtra("money", String.valueOf(actualAmount)).putExtra("card_number", payAccount));
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                };
                ApiRequest<Result> apiRequest = new ApiRequest<>(callback);
                ApiClient.getInstance().applyWithdraw(apiRequest, payAccount, accountName, bankName, total, String.valueOf(fee), bankList.ratio, sceneCode);
                // The request is kept in subscriptions alongside the screen's other requests.
                subscriptions.add(apiRequest);
            }
        });
        withdrawBankDefalult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreementUnchecked) {
                    Drawable checked = getResources().getDrawable(R.mipmap.checkbox_bg_sel);
                    checked.setBounds(0, 0, checked.getMinimumWidth(), checked.getMinimumHeight());
                    withdrawBankCheck.setCompoundDrawables(checked, null, null, null);
                    agreementUnchecked = false;
                    checkedFlag = 1;
                    // Even after checking the agreement, confirm stays disabled while no card is
                    // saved.
                    if (bankList.pay_account_list.size() > 0) {
                        withdrawConfirmPayBtn.setBackground(getResources().getDrawable(R.drawable.a_bg_common_submit_radius));
                        withdrawConfirmPayBtn.setEnabled(true);
                    } else {
                        withdrawConfirmPayBtn.setBackground(getResources().getDrawable(R.drawable.a_bg_common_submit_radius));
                        withdrawConfirmPayBtn.setEnabled(false);
                    }
                } else {
                    // Unchecking always disables confirm, whatever card is selected.
                    Drawable unChecked = getResources().getDrawable(R.mipmap.checkbox_bg_unsel_2);
                    unChecked.setBounds(0, 0, unChecked.getMinimumWidth(), unChecked.getMinimumHeight());
                    withdrawBankCheck.setCompoundDrawables(unChecked, null, null, null);
                    agreementUnchecked = true;
                    checkedFlag = 0;
                    withdrawConfirmPayBtn.setBackground(getResources().getDrawable(R.drawable.a_bg_common_submit_radius));
                    withdrawConfirmPayBtn.setEnabled(false);
                }
            }
        });
    }

    /**
     * With an account of at least four characters the label uses the account and bankName
     * arguments; otherwise it uses the first list entry, adding 最近提现 when its withdraw_default is
     * 1. In both cases the card fields are set from the first entry, so callers passing another
     * card must set them again afterwards.
     */
    private void showSelectedBank(ArrayList<BankList.BankBean> bankBeans, String account, String bankName) {
        withdrawBankTv.setText("");
        if (bankBeans != null && bankBeans.size() > 0) {
            String key;
            if (CheckUtil.isNotEmpty(account) && account.length() >= 4) {
                key = account.substring(account.length() - 4, account.length());
                withdrawBankTv.newSpanBuilder(bankName + "(" + key + ")").absoluteSizeSpan(14, true).foregroundColor(getResources().getColor(R.color.bg_withdraw_card)).appendToView();
            } else {
                // The first account must be at least four characters long, since the substring
                // takes its last four.
                key = bankBeans.get(0).pay_account.substring(bankBeans.get(0).pay_account.length() - 4, bankBeans.get(0).pay_account.length());
                // Assigns the parameter, not the field; the field is set from the same entry
                // below.
                bankName = bankBeans.get(0).bank;
                withdrawBankTv.newSpanBuilder(bankName + "(" + key + ")").absoluteSizeSpan(14, true).foregroundColor(getResources().getColor(R.color.bg_withdraw_card)).appendToView();

                if (bankBeans.get(0).withdraw_default == 1) {
                    withdrawBankTv.newSpanBuilder("   最近提现").absoluteSizeSpan(14, true).foregroundColor(getResources().getColor(R.color.stub_gray)).appendToView();
                }
            }
            payAccount = bankBeans.get(0).pay_account;
            accountName = bankBeans.get(0).account_name;
            this.bankName = bankBeans.get(0).bank;
        } else {
            // A null or empty list shows the new-card prompt and leaves the card fields unchanged.
            withdrawBankTv.newSpanBuilder("使用新卡提现").absoluteSizeSpan(14, true).foregroundColor(getResources().getColor(R.color.bg_withdraw_card)).appendToView();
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
    protected void reload() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1008:
                // Only result 1009 with a returned card whose pay_account is non-empty changes
                // anything; other outcomes leave the screen as it was.
                if (resultCode == 1009) {
                    BankList.BankBean outBean = (BankList.BankBean) data.getSerializableExtra("bank_data");
                    if (outBean != null && CheckUtil.isNotEmpty(outBean.pay_account)) {
                        // The new card goes to the end of the list, and the wrappers are rebuilt
                        // so only entries with its account start selected.
                        bankList.pay_account_list.add(outBean);
                        bankWrappers.clear();
                        for (BankList.BankBean bankBean : bankList.pay_account_list) {
                            if (outBean.pay_account.equals(bankBean.pay_account)) {
                                Wrapper<BankList.BankBean> wrapper = new Wrapper<>(true, bankBean);
                                bankWrappers.add(wrapper);
                            } else {
                                Wrapper<BankList.BankBean> wrapper = new Wrapper<>(false, bankBean);
                                bankWrappers.add(wrapper);
                            }
                        }
                        showSelectedBank((ArrayList<BankList.BankBean>) bankList.pay_account_list, outBean.pay_account, outBean.bank);
                        // These assignments replace the first-card values that showSelectedBank
                        // just wrote, so confirm sends the new card.
                        payAccount = outBean.pay_account;
                        accountName = outBean.account_name;
                        bankName = outBean.bank;
                        // Confirm follows the agreement state: enabled only when it was already
                        // checked.
                        if (checkedFlag == 1) {
                            withdrawConfirmPayBtn.setBackground(getResources().getDrawable(R.drawable.a_bg_common_submit_radius));
                            withdrawConfirmPayBtn.setEnabled(true);
                        } else {
                            withdrawConfirmPayBtn.setBackground(getResources().getDrawable(R.drawable.a_bg_common_submit_radius));
                            withdrawConfirmPayBtn.setEnabled(false);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is set here because getLayoutId returns 0, and ButterKnife.bind must follow
        // it so the bound ids resolve.
        setContentView(R.layout.activity_with_draw_bank);
        ButterKnife.bind(this);
        getLoadingDialog().setTitle("提现申请");
        // Extras are read before setUpWithdraw, which uses bankList and totalBi.
        bankList = (BankList) getIntent().getSerializableExtra("bank_data");
        totalBi = getIntent().getStringExtra("totalbi");
        valueExtra = getIntent().getStringExtra("value");
        setUpWithdraw();
    }

}
