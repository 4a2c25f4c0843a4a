/*
 * Second entry screen of the card flow. It receives the bank value, the holder name and the
 * stripped card number from BankNumberActivity as extras, and asks the user to type the name and
 * number again. The extras are read in onCreate before requestStoragePermissions runs, because
 * that method shows the bank value and the click listener compares against the stored name and
 * number. On a match it builds a BankList.BankBean and finishes with result code 1009 under
 * "bank_data", which BankNumberActivity passes on to its own caller.
 */
package com.almera.jianmate.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.activity.BaseActivity;
import com.almera.jianmate.component.ClearEditText;
import com.almera.jianmate.component.SpaceEditText;
import com.almera.jianmate.model.response.market.BankList;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.ToastUtil;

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
     * Bank value from the previous screen. It is shown in bankName and copied into the returned
     * card.
     */
    private String bankNameText;

    /**
     * Holder name exactly as typed on the previous screen, spaces included.
     */
    private String cardName;

    /**
     * Card number from the previous screen, already stripped of spaces.
     */
    private String cardNumber;

    /**
     * @param activity 当前的activity
     * @param bank     银行名称
     * @param number   银行卡号
     * @return Intent
     */
    public static Intent createIntent(Context activity, String bank, String number, String name) {
        // These keys must match the ones read in onCreate: bank_name, card_name and card_number.
        return new IntentBuilder.Builder().setClass(activity, BankSubmitActivity.class)
                .putExtra("bank_name", bank)
                .putExtra("card_name", name)
                .putExtra("card_number", number).build();
    }

    @Override
    protected void onRefresh2() {

    }


    private void requestStoragePermissions() {
        // When no bank value was passed, the bank label keeps the text from the layout.
        if (CheckUtil.isNotEmpty((CharSequence) bankNameText)) {
            bankName.setText(bankNameText);
        }
        bankBtn.setBackground(getResources().getDrawable(R.drawable.a_bg_common_submit_radius));
        bankBtn.setEnabled(false);
        bankNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the first screen: both raw texts must be at least 2 characters to
                // enable the button.
                try {
                    if (s.toString().length() < 1) {
                        bankBtn.setBackground(getResources().getDrawable(R.drawable.a_bg_common_submit_radius));
                        bankBtn.setEnabled(false);
                    } else {
                        if (bankNumberEdit.getText().toString().length() > 1 && s.toString().length() > 1) {
                            bankBtn.setEnabled(true);
                            bankBtn.setBackground(getResources().getDrawable(R.drawable.a_bg_common_submit_radius));
                        } else {
                            bankBtn.setBackground(getResources().getDrawable(R.drawable.a_bg_common_submit_radius));
                            bankBtn.setEnabled(false);
                        }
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
                        bankBtn.setBackground(getResources().getDrawable(R.drawable.a_bg_common_submit_radius));
                        bankBtn.setEnabled(false);
                    } else {
                        // Unlike the first screen's number watcher, this one checks both fields
                        // from their views.
                        if (bankNameEdit.getText().toString().length() > 1 && bankNumberEdit.getText().toString().length() > 1) {
                            bankBtn.setEnabled(true);
                            bankBtn.setBackground(getResources().getDrawable(R.drawable.a_bg_common_submit_radius));
                        } else {
                            bankBtn.setBackground(getResources().getDrawable(R.drawable.a_bg_common_submit_radius));
                            bankBtn.setEnabled(false);
                        }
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
                // Same 2-15 and 16-19 limits as the first screen, counted without spaces. So a
                // mismatch with the earlier entry is reported only once both entries pass these
                // limits.
                if (!(bankNameEdit.getText().toString().replaceAll(" ", "").length() <= 15 && bankNameEdit.getText().toString().replaceAll(" ", "").length() >= 2)) {
                    ToastUtil.show("持卡人须为2-15个字符");
                } else if (!(bankNumberEdit.getText().toString().replaceAll(" ", "").length() <= 19 && bankNumberEdit.getText().toString().replaceAll(" ", "").length() >= 16)) {
                    ToastUtil.show("卡号须为16-19个数字");
                } else {
                    // Both entries must match the ones from the previous screen
                    if (cardName.equals(bankNameEdit.getText().toString()) &&
                            cardNumber.equals(bankNumberEdit.getText().toString().replaceAll(" ", ""))) {
                        // Reached only when the name matches exactly as typed and the number
                        // matches without spaces. For example, "6222021234567890" retyped as "6222
                        // 0212 3456 7890" still matches, but an extra space in the name does not.
                        BankList.BankBean bankBean = new BankList.BankBean();
                        bankBean.account_name = cardName;
                        bankBean.pay_account = cardNumber;
                        bankBean.bank = bankNameText;
                        Intent intent = new Intent();
                        intent.putExtra("bank_data", bankBean);
                        // Result code 1009 is what BankNumberActivity checks before passing the
                        // card on.
                        setResult(1009, intent);
                        finish();
                    } else {
                        ToastUtil.show("两次输入的银行卡信息不一致，请检查并修改后提交");
                    }
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_submit);
        ButterKnife.bind(this);
        bankNameText = getIntent().getStringExtra("bank_name");
        cardName = getIntent().getStringExtra("card_name");
        cardNumber = getIntent().getStringExtra("card_number");
        setToolbarTitleOnly("再次输入信息");
        requestStoragePermissions();
    }
}
