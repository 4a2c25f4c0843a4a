/*
 * Shows the outcome of a withdrawal request. onCreate reads the "bank_name", "money" and
 * "card_number" extras and then calls requestStoragePermissions, which writes the card label and
 * the amount and makes the button close the screen.
 */
package com.almera.jianmate.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.activity.BaseActivity;
import com.almera.jianmate.util.CheckUtil;

public class WithDrawResultActivity extends BaseActivity {
    @BindView(R.id.withdraw_cardnum)
    TextView withdrawCardnum;
    @BindView(R.id.withdraw_price)
    TextView withdrawPrice;
    @BindView(R.id.withdraw_result_btn)
    TextView withdrawBtn;
    private String bankName;
    private String cardNumber;
    private String cardFour;
    private String money;

    /**
     * These keys must match the ones onCreate reads; money is expected as numeric text.
     */
    public static Intent createIntent(Context context, String bankName, String cardNumber, String money) {
        return new IntentBuilder.Builder().setClass(context, WithDrawResultActivity.class)
                .putString("bank_name", bankName)
                .putString("money", money)
                .putString("card_number", cardNumber)
                .build();
    }

    private void requestStoragePermissions() {
        // For an account shorter than four characters cardFour stays null and shows as "".
        if (CheckUtil.isNotEmpty(cardNumber) && cardNumber.length() >= 4) {
            cardFour = cardNumber.substring(cardNumber.length() - 4, cardNumber.length());
        }
        // A bank name "X" and account "6222001234" show "X(1234)"; a null name shows "(1234)".
        withdrawCardnum.setText((bankName == null ? "" : bankName) + "(" + (cardFour == null ? "" : cardFour) + ")");
        // A missing money shows nothing; "180.0" displays as "180.00".
        withdrawPrice.setText(CheckUtil.isEmpty(money) ? "" : String.format("%.2f", Double.parseDouble(money)));
        withdrawBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }

    @Override
    protected void onRefresh2() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_draw_result);
        ButterKnife.bind(this);
        setToolbarTitleOnly("申请结果");
        // The extras are read before requestStoragePermissions because it formats them at once.
        bankName = getIntent().getStringExtra("bank_name");
        money = getIntent().getStringExtra("money");
        cardNumber = getIntent().getStringExtra("card_number");
        requestStoragePermissions();
    }

}
