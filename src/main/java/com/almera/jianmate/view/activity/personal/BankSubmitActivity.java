/*
 * Second step of adding a bank card: the user re-enters the holder name and card number, and only
 * a match with the values handed over by the first step produces a result. newIntent packs the
 * bank name, holder name and number as extras. handleIntent copies them into fields, and initView
 * shows the bank name and applies the same enable rules and length checks as the first step. On a
 * match it builds a BankList.BankBean from the stored values and returns it under result code
 * 1009.
 */
package com.almera.jianmate.view.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.BankList;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.component.ClearEditText;
import com.almera.jianmate.view.component.SpaceEditText;

public class BankSubmitActivity extends BaseActivity {
    @BindView(R.id.bank_submit_name_edit)
    ClearEditText bankNameEdit;
    @BindView(R.id.bank_submit_number_edit)
    SpaceEditText bankNumberEdit;
    @BindView(R.id.bank_submit_btn)
    TextView bankBtn;
    @BindView(R.id.bank_submit_name)
    TextView bankName;
    /**
     * Values from the first step, shown on screen and used as the reference the re-entered text
     * must equal. cardNumberStr arrives already stripped of spaces.
     */
    private String bankNameStr;
    private String cardNameStr;
    private String cardNumberStr;

    /**
     * The parameter order is bank name, card number, holder name, matching the call in
     * BankNumberActivity. The extra keys must match those read in handleIntent.
     */
    public static Intent newIntent(Context context, String bankName, String cardNumber, String cardName) {
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, BankSubmitActivity.class);
        builder.withString("bank_name", bankName);
        builder.withString("card_name", cardName);
        builder.withString("card_number", cardNumber);
        return builder.build();
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Reads the activity's own launch intent through getIntent() rather than the intent
        // parameter.
        bankNameStr = getIntent().getStringExtra("bank_name");
        cardNameStr = getIntent().getStringExtra("card_name");
        cardNumberStr = getIntent().getStringExtra("card_number");
    }

    @Override
    protected void initView() {
        getLoadingDialog().setTitle("再次输入信息");
        ButterKnife.bind(this);
        // With no bank name, the label keeps whatever text the layout gives it.
        if (CheckUtil.isNotEmpty(bankNameStr)) {
            bankName.setText(bankNameStr);
        }

        bankBtn.setBackground(getResources().getDrawable(R.drawable.shape_shallow_broad_corner));
        // Disabled until both fields have text; only the watchers below can enable it.
        bankBtn.setEnabled(false);
        bankNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (s.toString().length() < 1) {
                        bankBtn.setBackground(getResources().getDrawable(R.drawable.shape_shallow_broad_corner));
                        bankBtn.setEnabled(false);
                    } else if (bankNumberEdit.getText().toString().length() > 1 && s.toString().length() > 1) {
                        bankBtn.setEnabled(true);
                        bankBtn.setBackground(getResources().getDrawable(R.drawable.shape_shallow_broad_corner));
                    } else {
                        bankBtn.setBackground(getResources().getDrawable(R.drawable.shape_shallow_broad_corner));
                        bankBtn.setEnabled(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        bankNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (bankNumberEdit.getText().toString().length() < 1) {
                        bankBtn.setBackground(getResources().getDrawable(R.drawable.shape_shallow_broad_corner));
                        bankBtn.setEnabled(false);
                    } else if (bankNameEdit.getText().toString().length() > 1 && bankNumberEdit.getText().toString().length() > 1) {
                        bankBtn.setEnabled(true);
                        bankBtn.setBackground(getResources().getDrawable(R.drawable.shape_shallow_broad_corner));
                    } else {
                        bankBtn.setBackground(getResources().getDrawable(R.drawable.shape_shallow_broad_corner));
                        bankBtn.setEnabled(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        bankBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rules as the first step, counted without spaces: holder name 2–15
                // characters, card number 16–19 digits.
                if (bankNameEdit.getText().toString().replaceAll(" ", "").length() > 15 || bankNameEdit.getText().toString().replaceAll(" ", "").length() < 2) {
                    ToastUtil.show("持卡人须为2-15个字符");
                } else if (bankNumberEdit.getText().toString().replaceAll(" ", "").length() > 19 || bankNumberEdit.getText().toString().replaceAll(" ", "").length() < 16) {
                    ToastUtil.show("卡号须为16-19个数字");
                } else {
                    // The name is compared as typed, spaces included, while the number is compared
                    // without spaces, matching how the first step passed each value. For example,
                    // a typed "6222 0000 0000 0000" equals a stored "6222000000000000".
                    if (cardNameStr.equals(bankNameEdit.getText().toString()) && cardNumberStr.equals(bankNumberEdit.getText().toString().replaceAll(" ", ""))) {
                        // The bean is filled from the stored first-step values, which on this
                        // branch match the typed text apart from spaces in the number.
                        BankList.BankBean bankBean = new BankList.BankBean();
                        bankBean.account_name = cardNameStr;
                        bankBean.pay_account = cardNumberStr;
                        bankBean.bank = bankNameStr;
                        Intent intent = new Intent();
                        intent.putExtra("bank_data", bankBean);
                        // BankNumberActivity waits for this 1009 under request 1008 before passing
                        // bank_data on to its own caller.
                        setResult(1009, intent);
                        finish();
                    } else {
                        // On a mismatch the screen stays open so the user can correct either
                        // field.
                        ToastUtil.show("两次输入的银行卡信息不一致，请检查并修改后提交");
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void reload() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bank_submit;
    }
}
