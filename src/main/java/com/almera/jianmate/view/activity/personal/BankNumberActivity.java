/*
 * First step of adding a bank card. The user types a holder name and a card number, and the
 * confirm button is enabled only while both fields hold text. A click checks the lengths, then
 * asks the server about the card number. A non-null reply opens BankSubmitActivity under request
 * code 1008. When that screen answers with result 1009, its bank_data extra is passed back
 * unchanged as this activity's own 1009 result and this screen closes, so the caller receives one
 * result for both steps.
 */
package com.almera.jianmate.view.activity.personal;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.market.BankList;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.component.ClearEditText;
import com.almera.jianmate.view.component.SpaceEditText;

public class BankNumberActivity extends BaseActivity {
    @BindView(R.id.bank_name_edit)
    ClearEditText bankNameEdit;
    @BindView(R.id.bank_number_edit)
    SpaceEditText bankNumberEdit;
    @BindView(R.id.bank_confirm_pay_btn)
    TextView bankConfirmPayBtn;

    @Override
    protected void initView() {
        // Binding has to happen before the lines below, because every listener reads bankNameEdit,
        // bankNumberEdit or bankConfirmPayBtn.
        ButterKnife.bind(this);
        getLoadingDialog().setTitle("填写银行卡信息");
        bankConfirmPayBtn.setBackground(getResources().getDrawable(R.drawable.shape_shallow_broad_corner));
        // The button starts disabled because both fields start empty; only the two text watchers
        // below can enable it.
        bankConfirmPayBtn.setEnabled(false);
        bankNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the name from s but the number from its field, and enables the button only
                // when both have more than one character. For example, name "Li" with number "62"
                // enables it, while name "L" keeps it disabled. Exceptions are caught and printed,
                // so they never propagate out of the text change.
                try {
                    if (s.toString().length() < 1) {
                        bankConfirmPayBtn.setBackground(getResources().getDrawable(R.drawable.shape_shallow_broad_corner));
                        bankConfirmPayBtn.setEnabled(false);
                    } else if (bankNumberEdit.getText().toString().length() > 1 && s.toString().length() > 1) {
                        bankConfirmPayBtn.setEnabled(true);
                        bankConfirmPayBtn.setBackground(getResources().getDrawable(R.drawable.shape_shallow_broad_corner));
                    } else {
                        bankConfirmPayBtn.setBackground(getResources().getDrawable(R.drawable.shape_shallow_broad_corner));
                        bankConfirmPayBtn.setEnabled(false);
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
                    // This watcher tests the number only for being non-empty and the name for more
                    // than one character. So a one-digit number with a two-character name enables
                    // the button.
                    if (bankNumberEdit.getText().toString().length() < 1) {
                        bankConfirmPayBtn.setBackground(getResources().getDrawable(R.drawable.shape_shallow_broad_corner));
                        bankConfirmPayBtn.setEnabled(false);
                    } else if (bankNameEdit.getText().toString().length() > 1) {
                        bankConfirmPayBtn.setEnabled(true);
                        bankConfirmPayBtn.setBackground(getResources().getDrawable(R.drawable.shape_shallow_broad_corner));
                    } else {
                        bankConfirmPayBtn.setBackground(getResources().getDrawable(R.drawable.shape_shallow_broad_corner));
                        bankConfirmPayBtn.setEnabled(false);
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
                // Lengths are counted after removing spaces, so "6222 0000 0000 0000" counts as 16
                // digits and passes. The holder name must be 2–15 characters and the number 16–19
                // digits. Only the first failing rule shows a toast.
                if (bankNameEdit.getText().toString().replaceAll(" ", "").length() > 15 || bankNameEdit.getText().toString().replaceAll(" ", "").length() < 2) {
                    ToastUtil.show("持卡人须为2-15个字符");
                } else if (bankNumberEdit.getText().toString().replaceAll(" ", "").length() > 19 || bankNumberEdit.getText().toString().replaceAll(" ", "").length() < 16) {
                    ToastUtil.show("卡号须为16-19个数字");
                } else {
                    ApiSubscriber<BankList.BankBean> apiSubscriber = new ApiSubscriber<BankList.BankBean>(BankNumberActivity.this) {
                        @Override
                        public void onNext(BankList.BankBean bankBean) {
                            // A null reply does nothing and leaves the user on this screen.
                            if (bankBean != null) {
                                // The bank name comes from the reply, the number is passed without
                                // spaces, and the holder name is passed exactly as typed.
                                // BankSubmitActivity compares its own input against these exact
                                // strings.
                                BankNumberActivity.this.startActivityForResult(BankSubmitActivity.newIntent(BankNumberActivity.this.activity, bankBean.bank,
                                        bankNumberEdit.getText().toString().replaceAll(" ", ""), bankNameEdit.getText().toString()), 1008);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    };
                    ApiRequest request = new ApiRequest(apiSubscriber);
                    // The lookup key is the card number with its spaces removed, the same form
                    // later forwarded to the second step.
                    ApiClient.getInstance().getBankList(request, bankNumberEdit.getText().toString().replaceAll(" ", ""), "");
                    addSubscription(request);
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
        return R.layout.activity_bank_number_edit;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1008 is the request code used on the confirm click, and 1009 is the code
        // BankSubmitActivity sets after a matching re-entry. Any other pair is ignored, so leaving
        // the second screen without a match keeps this one open.
        if (requestCode == 1008 && resultCode == 1009) {
            BankList.BankBean bank = (BankList.BankBean) data.getSerializableExtra("bank_data");
            Intent intent = new Intent();
            intent.putExtra("bank_data", bank);
            setResult(1009, intent);
            finish();
        }
    }
}
