/*
 * Shows the deposit payment screen for one shop and expo. It splits the ids extra into expo, shop
 * and preset amount, asks the server for the booking details, then shows either a fixed-level
 * picker or a free amount field. The server response fills the shared fields extraSc, expoId,
 * shippingId and expoSignup, which the pay button later reads. Paying needs a shipping address and
 * an amount. When the expo signup flag is "1", the expo input form opens first with request code
 * 1010, and its 5000 result resumes payment through goToPay.
 */
package com.almera.jianmate.activity.shopcar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.adapter.booking.BookingLevelAdapter;
import com.almera.jianmate.activity.BaseActivity;
import com.almera.jianmate.activity.expo.ExpoInputActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.component.AddressView;
import com.almera.jianmate.component.BezelImageView;
import com.almera.jianmate.component.SpanTextView;
import com.almera.jianmate.component.dialog.HintDialog;
import com.almera.jianmate.component.dialog.SuspendDialog;
import com.almera.jianmate.model.response.market.BookingPay;
import com.almera.jianmate.model.response.user.Address;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.LogUtil;
import com.almera.jianmate.util.ToastUtil;

import java.util.List;

public class BookingConfirmActivity extends BaseActivity {
    /**
     * Packed key such as "E12S34M56": the digits after E, S and M become expoId, shopId and
     * initialAmount in initView.
     */
    private String ids = "";
    private BezelImageView headerImage;
    private TextView shopName;
    private LinearLayout layout;
    private TextView explainText;
    private EditText inputField;
    private RelativeLayout inputLayout;
    private TextView payButton;
    private LinearLayout levelGrid;
    private BookingLevelAdapter levelAdapter;
    private TextView hintMessage;
    private String shopId;
    private SpanTextView prepayment;
    private String expoId;
    private String initialAmount = "";
    private String expoSignup;
    private String shippingId;
    /**
     * Written to expoSignup when the expo form returns 5000 with no payment pending, so later pay
     * clicks skip the form.
     */
    private String defaultSignup = "0";
    /**
     * Amount handed to PayActivity; each pay click refills it from the input field or the selected
     * level.
     */
    String payAmount = "";

    /**
     * Set only by a pay click that opens the expo form, and cleared when that form returns 5000,
     * so onActivityResult knows to continue to payment.
     */
    private boolean expoPending;

    @BindView(R.id.bill_address)
    AddressView mBillAddress;

    /**
     * 定金支付界面
     *
     * @param context context
     * @param ids     ids
     * @return Intent
     */
    public static Intent createIntent(Context context, String ids, String extraSc) {
        // Only ids and extra_sc are put here; the shop_id extra that initView also reads is not
        // set by this builder.
        return new IntentBuilder.Builder().setClass(context, BookingConfirmActivity.class)
                .putExtra("ids", ids)
                .putExtra("extra_sc", extraSc)
                .build();
    }

    private void initView() {
        ids = getIntent().getStringExtra("ids");
        // Overwritten just below whenever ids is non-empty.
        shopId = getIntent().getStringExtra("shop_id");
        if (!TextUtils.isEmpty(ids)) {
            // Each line strips the other two tagged numbers, then the tag letters. For
            // "E12S34M56", the first strips S34 and M56, leaving "E12" and then "12"; shopId
            // becomes "34" and initialAmount "56".
            expoId = ids.replaceAll("[SM]\\d+", "").replace("E", "").replace("S", "").replace("M", "");
            shopId = ids.replaceAll("[EM]\\d+", "").replace("E", "").replace("S", "").replace("M", "");
            initialAmount = ids.replaceAll("[SE]\\d+", "").replace("E", "").replace("S", "").replace("M", "");
            LogUtil.debug(ids + "$" + expoId + "@" + shopId + "@" + initialAmount);
        }
        setToolbarTitleOnly("定金支付");
        headerImage = (BezelImageView) findViewById(R.id.booking_confirm_header_image);
        shopName = (TextView) findViewById(R.id.booking_confirm_shop_name);
        layout = (LinearLayout) findViewById(R.id.booking_confirm_layout);
        explainText = (TextView) findViewById(R.id.booking_confirm_explain);
        inputField = (EditText) findViewById(R.id.booking_confirm_input);
        inputLayout = (RelativeLayout) findViewById(R.id.booking_confirm_input_layout);
        levelGrid = (LinearLayout) findViewById(R.id.booking_confirm_gridview);
        payButton = (TextView) findViewById(R.id.booking_confirm_pay_btn);
        hintMessage = (TextView) findViewById(R.id.booking_confirm_hint_message);
        prepayment = (SpanTextView) findViewById(R.id.booking_confirm_prepayment);
        payButton.setOnClickListener(payClickListener);
        // Prefills the preset amount with the cursor at its end; it stays empty when ids was
        // empty.
        inputField.setText(initialAmount);
        inputField.setSelection(initialAmount.length());
        SpannableString ss = new SpannableString("请输入定金金额");
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The 15dp span applies only to the hint, not to typed text.
        inputField.setHint(new SpannedString(ss));
        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Blocks a leading zero: typing "0" clears the field, and the watcher then runs
                // again with empty text, which disables the button.
                if (s.toString().startsWith("0")) {
                    inputField.setText("");
                }
                // Double.valueOf throws on text like "."; the catch then disables the button.
                try {
                    // The button is enabled only for a non-empty number that is not zero, so "5"
                    // enables it and "" disables it.
                    if (s.toString().length() >= 1 && Double.valueOf(s.toString()) != 0) {
                        payButton.setEnabled(true);
                        payButton.setBackgroundColor(getResources().getColor(R.color.app_red));
                    } else {
                        payButton.setBackgroundColor(getResources().getColor(R.color.login_gray));
                        payButton.setEnabled(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    payButton.setBackgroundColor(getResources().getColor(R.color.login_gray));
                    payButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Runs after the views and listeners are set up, because its callback writes into them.
        loadData();
    }


    /**
     * Suspend info takes priority over opening the expo form; the header, amount mode and notice
     * dialog are filled in either case.
     */
    private void showBookingPay(BookingPay bookingPay) {
        if (CheckUtil.isNotEmpty(bookingPay.suspend)) {
            SuspendDialog.newInstance(bookingPay.suspend).show(getSupportFragmentManager(), "ShopPowerFragment");
        } else {
            // Opens the form right after loading. expoPending is false here, so a 5000 result only
            // resets expoSignup and does not start payment.
            if (CheckUtil.isNotEmpty(bookingPay.expo_signup) && "1".equals(bookingPay.expo_signup)) {
                expoSignup = bookingPay.expo_signup;
                startActivityForResult(ExpoInputActivity.createIntent(appContext, "from_bill", expoId, shopId, extraSc), 1010);
            }
        }
        headerImage.setImageUrl(bookingPay.logo);
        shopName.setText(bookingPay.name);
        payButton.setText("支付定金");
        layout.setVisibility(View.VISIBLE);
        if (CheckUtil.isNotEmpty(bookingPay.remark)) {
            hintMessage.setVisibility(View.VISIBLE);
            hintMessage.setText(bookingPay.remark);
        }
        // A prepayment of "0" means nothing is paid yet. Any other value is shown in red, and the
        // button switches to raising the deposit.
        if (bookingPay.prepayment.equals("0")) {
            setTitleText("定金支付");
            prepayment.setVisibility(View.GONE);
        } else {
            setTitleText("定金升值");
            prepayment.setVisibility(View.VISIBLE);
            prepayment.setText("您已经支付定金:");
            prepayment.span(bookingPay.prepayment + " 元").absoluteSize(20, true).foregroundColor(getResources().getColor(R.color.app_red)).build();
            payButton.setText("升值定金");
        }
        // A fixed value other than "1" or "0" leaves the layout visibility as the XML set it.
        if ("1".equals(bookingPay.fixed)) {//固定，不可以输入
            explainText.setVisibility(View.VISIBLE);
            if (bookingPay.prepayment.equals("0")) {//未支付
                explainText.setText("请选择要支付的定金金额");
            } else {
                explainText.setText("请选择要升值的定金金额");
            }
            levelGrid.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.GONE);
            showLevels(bookingPay.level, bookingPay);
        } else if ("0".equals(bookingPay.fixed)) {//可以输入
            explainText.setVisibility(View.GONE);
            levelGrid.setVisibility(View.GONE);
            inputLayout.setVisibility(View.VISIBLE);
        }
        if (CheckUtil.isNotEmpty(bookingPay.notice)) {
            HintDialog.newInstance(bookingPay.notice).show(getSupportFragmentManager(), "HintFragment");
        }
    }

    /**
     * Builds level rows into levelGrid and preselects the level matching the preset amount.
     */
    private void showLevels(List<BookingPay.BookingLevel> level, BookingPay bookingPay) {
        if (level != null && level.size() > 0) {
            levelAdapter = new BookingLevelAdapter(appContext, level, bookingPay);
            levelAdapter.addTo(levelGrid);
        }
        if (CheckUtil.isNotEmpty(initialAmount)) {
            double initialDouble = Double.parseDouble(initialAmount);
            if (level != null) {
                int size = level.size();
                for (int i = 0; i < size; i++) {
                    // Compares numerically, so a preset "500" selects a level priced "500.00".
                    // Only the first match is selected. An empty list skips both the adapter and
                    // the loop.
                    if (initialDouble == Double.parseDouble(level.get(i).price)) {
                        levelAdapter.setSelected(i);
                        break;
                    }
                }
            }
        }
    }


    private void loadData() {
        ApiRequest2<BookingPay> apiRequest = new ApiRequest2<BookingPay>(this, new ApiCallback<BookingPay>(this) {
            @Override
            public void onSuccess(BookingPay bookingPay) {
                if (bookingPay != null) {
                    // The server's sc replaces extraSc, and later requests and PayActivity use it.
                    extraSc = bookingPay.sc;
                    // An expo id parsed from ids takes precedence over the server's value.
                    if (CheckUtil.isEmpty(expoId)) {
                        expoId = bookingPay.expo_id;
                    }
                    // The shipping id is kept only when an address exists; otherwise shippingId
                    // keeps its current value and the pay click requires picking one.
                    if (bookingPay.shipping.address != null) {
                        shippingId = bookingPay.shipping.shipping_id;
                        mBillAddress.setAddress(BookingConfirmActivity.this, bookingPay.shipping);
                    } else {
                        mBillAddress.setAddress(BookingConfirmActivity.this, null);
                    }
                    // Set before showBookingPay so the pay click sees the server's flag even if
                    // the form is not completed.
                    expoSignup = bookingPay.expo_signup;
                    showBookingPay(bookingPay);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
        ApiClient.getInstance().getBookingPay(apiRequest, expoId, shopId, extraSc);
        // Registered so the base activity's request manager tracks this call.
        requestManager.add(apiRequest);
    }

    private void goToPay() {
        // Uses the amount and ids gathered by loadData and the pay click.
        startActivity(PayActivity.createShippingIntent(appContext, "B", payAmount, expoId, shopId, shippingId, extraSc));
    }

    private View.OnClickListener payClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A shipping address is checked first; without one, no amount is read and nothing is
            // opened.
            if (CheckUtil.isEmpty(shippingId)) {
                ToastUtil.show("请选择收货地址");
                return;
            }
            // The visible input decides the amount source: the typed field, or the adapter's
            // selected price in fixed mode.
            if (inputLayout.getVisibility() == View.VISIBLE) {
                payAmount = inputField.getText().toString();
                if (CheckUtil.isEmpty(payAmount)) {
                    ToastUtil.show("请输入金额");
                    return;
                }
            } else if (levelGrid.getVisibility() == View.VISIBLE) {
                if (null != levelAdapter) {
                    payAmount = levelAdapter.getSelectedPrice();
                }
            }
            // With signup still "1", payment waits for the expo form; onActivityResult calls
            // goToPay on result 5000.
            if (CheckUtil.isNotEmpty(expoSignup) && "1".equals(expoSignup)) {
                expoPending = true;
                Intent intent = ExpoInputActivity.createIntent(appContext, "from_bill", expoId, shopId, extraSc);
                startActivityForResult(intent, 1010);
            } else {
                goToPay();
            }
        }
    };

    @Override
    protected void onRefresh2() {
        loadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 2002 and 2004 both carry an "address" extra; any other result keeps the
        // current address.
        if (requestCode == 1002) {
            if ((resultCode == 2002 || resultCode == 2004) && data != null) {
                Address.AddressBean address = (Address.AddressBean) data.getSerializableExtra("address");
                if (address != null) {
                    shippingId = address.shipping_id;
                    mBillAddress.setAddress(BookingConfirmActivity.this, address);
                }
            }
        } else if (requestCode == 1010) {
            // Any other result from the expo form leaves expoPending and expoSignup unchanged, so
            // the next pay click opens the form again.
            if (resultCode == 5000) {
                if (expoPending) {
                    expoPending = false;
                    goToPay();
                } else {
                    expoSignup = defaultSignup;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife binds mBillAddress and before initView looks
        // up views and starts loading.
        setContentView(R.layout.activity_booking_confirm);
        ButterKnife.bind(this);
        initView();
    }
}
