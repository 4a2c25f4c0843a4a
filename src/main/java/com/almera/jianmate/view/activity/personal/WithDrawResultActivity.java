/*
 * Shows the outcome of a withdrawal request: the bank name with the last four card digits and the
 * amount, both read from launch intent extras, plus a button that closes the screen.
 */
package com.almera.jianmate.view.activity.personal;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.R;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.view.activity.BaseActivity;

public class WithDrawResultActivity extends BaseActivity {

    private String bankName;
    private String money;
    private String cardNumber;
    /**
     * Last four characters of cardNumber, or null when the number is empty or shorter than four
     * characters.
     */
    private String cardSuffix;

    @BindView(R.id.withdraw_cardnum)
    TextView withdrawCardnum;

    @BindView(R.id.withdraw_price)
    TextView withdrawPrice;

    @BindView(R.id.withdraw_btn)
    TextView withdrawBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw_result;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Binding must come first, since the three TextViews stay null until ButterKnife fills
        // them.
        ButterKnife.bind(this);
        getLoadingDialog().setTitle("申请结果");

        // E.g. "6222020012345678" gives "5678", while "123" leaves the suffix null, shown as "()";
        // a null bank name shows as "".
        if(CheckUtil.isNotEmpty(cardNumber)&&cardNumber.length()>=4) {
            cardSuffix = cardNumber.substring(cardNumber.length()-4,cardNumber.length());
        }

        withdrawCardnum.setText((bankName == null ? "" : bankName)+"("+(cardSuffix == null ? "" : cardSuffix)+")");
        // Shows two decimals when an amount is given, for example "12.5" gives "12.50".
        withdrawPrice.setText(money.isEmpty() ? "" : String.format("%.2f", Double.parseDouble(money)));

        withdrawBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void handleIntent(Intent intent) {
        bankName = getIntent().getStringExtra("bank_name");
        money = getIntent().getStringExtra("money");
        // A missing amount becomes "", so initView can call isEmpty on it and show an empty price.
        if (money == null) {
            money = "";
        }
        cardNumber = getIntent().getStringExtra("card_number");
    }

    @Override
    protected void reload() {

    }
}
