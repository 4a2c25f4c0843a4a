/*
 * Collects a card holder name and a card number, and enables a confirm button based on their
 * lengths. On confirm it sends the number, stripped of spaces, to ApiClient.bindBankCard. A
 * non-null bank from that call launches BankSubmitActivity with request code 1008, passing the
 * bank value, the stripped number and the name as typed. When that screen answers with result code
 * 1009, the card it returns under "bank_data" is handed back to this activity's caller with the
 * same code, and this screen finishes. onCreate must bind the views before
 * requestStoragePermissions adds the listeners, because every listener reads the bound fields.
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
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.component.ClearEditText;
import com.almera.jianmate.component.SpaceEditText;
import com.almera.jianmate.model.response.market.BankList;
import com.almera.jianmate.util.ToastUtil;

public class BankNumberActivity extends BaseActivity {
    @BindView(R.id.bank_name_edit)
    ClearEditText bankNameEdit;

    @BindView(R.id.bank_number_edit)
    SpaceEditText bankNumberEdit;

    @BindView(R.id.bank_confirm_pay_btn)
    TextView bankConfirmPayBtn;

    /**
     * Builds the explicit Intent that opens this screen. Callers start it themselves, so they
     * decide whether to wait for the 1009 result.
     */
    public static Intent fixInputMethodLeak(Context context) {
        return new IntentBuilder.Builder().setClass(context, BankNumberActivity.class).build();
    }

    @Override
    protected void onRefresh2() {

    }


    /**
     * Puts the button in its disabled state, then installs two text watchers and a click listener.
     * The watchers only switch the button on and off, while the click listener does the real
     * length checks.
     */
    private void requestStoragePermissions() {
        bankConfirmPayBtn.setBackground(getResources().getDrawable(R.drawable.a_bg_common_submit_radius));
        bankConfirmPayBtn.setEnabled(false);
        bankNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // From here the button is enabled only when both raw texts, spaces included, are
                // at least 2 characters. A name of "A" (length 1) is not empty but fails the >1
                // test, so the button stays disabled.
                try {
                    if (s.toString().length() < 1) {
                        bankConfirmPayBtn.setBackground(getResources().getDrawable(R.drawable.a_bg_common_submit_radius));
                        bankConfirmPayBtn.setEnabled(false);
                    } else {
                        if (bankNumberEdit.getText().toString().length() > 1 && s.toString().length() > 1) {
                            bankConfirmPayBtn.setEnabled(true);
                            bankConfirmPayBtn.setBackground(getResources().getDrawable(R.drawable.a_bg_common_submit_radius));
                        } else {
                            bankConfirmPayBtn.setBackground(getResources().getDrawable(R.drawable.a_bg_common_submit_radius));
                            bankConfirmPayBtn.setEnabled(false);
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
                    // This watcher reads the number from the field rather than from s. Once the
                    // number is non-empty, the outcome depends only on the name being at least 2
                    // characters.
                    if (bankNumberEdit.getText().toString().length() < 1) {
                        bankConfirmPayBtn.setBackground(getResources().getDrawable(R.drawable.a_bg_common_submit_radius));
                        bankConfirmPayBtn.setEnabled(false);
                    } else {
                        if (bankNameEdit.getText().toString().length() > 1) {
                            bankConfirmPayBtn.setEnabled(true);
                            bankConfirmPayBtn.setBackground(getResources().getDrawable(R.drawable.a_bg_common_submit_radius));
                        } else {
                            bankConfirmPayBtn.setBackground(getResources().getDrawable(R.drawable.a_bg_common_submit_radius));
                            bankConfirmPayBtn.setEnabled(false);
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

        bankConfirmPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lengths are counted after removing spaces, for the name and the number alike. So
                // a number shown as "6222 0212 3456 7890" counts as 16 digits and passes the 16-19
                // check.
                if (!(bankNameEdit.getText().toString().replaceAll(" ", "").length() <= 15 && bankNameEdit.getText().toString().replaceAll(" ", "").length() >= 2)) {
                    ToastUtil.show("持卡人须为2-15个字符");
                } else if (!(bankNumberEdit.getText().toString().replaceAll(" ", "").length() <= 19 && bankNumberEdit.getText().toString().replaceAll(" ", "").length() >= 16)) {
                    ToastUtil.show("卡号须为16-19个数字");
                } else {
                    // Only a non-null bank moves on to the second entry screen. A null body leaves
                    // the user on this screen with no message from this code.
                    ApiCallback<BankList.BankBean> apiCallback = new ApiCallback<BankList.BankBean>(BankNumberActivity.this) {
                        @Override
                        public void onSuccess(BankList.BankBean bank) {
                            if (bank != null) {
                                startActivityForResult(BankSubmitActivity.createIntent(appContext, bank.bank, bankNumberEdit.getText().toString().replaceAll(" ", ""), bankNameEdit.getText().toString()), 1008);
                            }
                        }

                        @Override
                        public void onError(Throwable th) {
                            // Error handling is left to the ApiCallback base class.
                            super.onError(th);
                        }
                    };
                    ApiRequest<BankList.BankBean> apiRequestData = new ApiRequest<>(apiCallback);
                    // The number is sent without spaces, and the third argument is always an empty
                    // string.
                    ApiClient.getInstance().bindBankCard(apiRequestData, bankNumberEdit.getText().toString().replaceAll(" ", ""), "");
                    // Keeps the request in the inherited subscriptions collection alongside this
                    // activity's other requests.
                    subscriptions.add(apiRequestData);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pair of request 1008 and result 1009 forwards the card. Any other result, such
        // as the user backing out of the second screen, leaves this screen open.
        if (requestCode == 1008 && resultCode == 1009) {
            // Pass the confirmed bank card on to the caller
            BankList.BankBean bankBean = (BankList.BankBean) data.getSerializableExtra("bank_data");
            Intent intent = new Intent();
            intent.putExtra("bank_data", bankBean);
            setResult(1009, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_number);
        ButterKnife.bind(this);
        setToolbarTitleOnly("填写银行卡信息");
        requestStoragePermissions();
    }
}
