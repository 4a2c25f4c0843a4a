/*
 * Loads deposit booking details for a shop, lets the user pick a shipping address and a deposit
 * amount, then submits the booking and opens payment. handleIntent parses the expo id, shop id and
 * preset amount from the "ids" extra, and loadBookingInfo sends them to the server. Its reply
 * fills the address, sceneCode and expoSignup and drives renderPayInfo, which shows either a grid
 * of fixed levels or a free amount input. The pay button reads the amount from whichever of the
 * two is visible, and may first go through the expo sign-up form before submitBooking runs.
 * Results from the address picker (1004) and the sign-up form (1010) come back through
 * onActivityResult.
 */
package com.almera.jianmate.view.activity.shopcar;

import android.content.Intent;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.R;
import com.almera.jianmate.activity.expo.ExpoInputActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.model.response.market.BookingPay;
import com.almera.jianmate.model.response.user.Address;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.LogUtils;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.adapter.order.BookingLevelGrid;
import com.almera.jianmate.view.component.AddressView;
import com.almera.jianmate.view.component.BezelImageView;
import com.almera.jianmate.view.component.SpanTextView;
import com.almera.jianmate.view.component.dialog.HintFragment;
import com.almera.jianmate.view.component.dialog.ShopPowerFragment;

import java.util.List;

public class BookingConfirmActivity extends BaseActivity {
    @BindView(R.id.booking_confirm_address)
    AddressView mBillAddress;
    private BezelImageView shopLogo;
    private TextView shopName;
    private LinearLayout bottomLayout;
    private TextView fixedTip;
    private EditText amountInput;
    private LinearLayout levelLayout;
    private RelativeLayout inputLayout;
    private TextView submitButton;
    private TextView remarkText;
    private String rawIds = "";
    private String expoId;
    private String shopId;
    /**
     * Amount carried in the "ids" extra; it pre-fills the input and preselects a matching level.
     * It starts as "" so the setText and length calls work when no amount is given.
     */
    private String presetAmount = "";
    /**
     * Server flag set by loadBookingInfo; "1" means the expo sign-up form must be completed before
     * submitting.
     */
    private String expoSignup;
    private String shippingId;
    private SpanTextView prepaymentText;
    /**
     * Value that expoSignup falls back to when the sign-up form returns 5000 with no pay pending,
     * so later taps submit directly.
     */
    private String defaultSignup = "0";
    /**
     * Set when the pay tap opened the sign-up form, so the form's 5000 result submits the booking
     * instead of only resetting expoSignup.
     */
    private boolean pendingPay;
    /**
     * Amount handed to PayActivity. The pay tap fills it from the input or the selected level, and
     * it keeps its last value if neither layout is visible or no grid exists.
     */
    String payAmount = "";

    private View.OnClickListener payClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // An address is required before any amount is checked; shippingId comes from the
            // server reply or from the address picker result.
            if (CheckUtil.isEmpty(shippingId)) {
                ToastUtil.showText("请选择收货地址");
                return;
            }
            // Only the visible amount source is read: the free input when the input layout shows,
            // otherwise the selected level price.
            if (inputLayout.getVisibility() == View.VISIBLE) {
                payAmount = amountInput.getText().toString();
                if (CheckUtil.isEmpty(payAmount)) {
                    ToastUtil.showText("请输入金额");
                    return;
                }
            } else if (levelLayout.getVisibility() == View.VISIBLE) {
                if (null != bookingLevelAdapter) {
                    payAmount = bookingLevelAdapter.getSelectedPrice();
                }
            }
            // Submits when expoSignup is empty or anything other than "1"; with "1" the expo
            // sign-up form opens first, and its 5000 result submits.
            if (!CheckUtil.isNotEmpty(expoSignup) || !"1".equals(expoSignup)) {
                submitBooking();
            } else {
                pendingPay = true;
                // Request code 1010 is matched in onActivityResult, which also clears pendingPay.
                startActivityForResult(ExpoInputActivity.createIntent(activity, "from_bill", expoId, shopId, sceneCode), 1010);
            }
        }
    };

    /**
     * Created only when the server sends at least one level; otherwise it stays null and the pay
     * tap leaves payAmount unchanged.
     */
    private BookingLevelGrid bookingLevelAdapter;

    @Override
    protected void initData() {
        loadBookingInfo();
    }

    @Override
    protected void initView() {
        // Binds mBillAddress only; the other views are looked up by id below.
        ButterKnife.bind(this);
        getLoadingDialog().setTitle("定金支付");
        shopLogo = (BezelImageView) findViewById(R.id.booking_confirm_shop_logo);
        shopName = (TextView) findViewById(R.id.booking_confirm_shop_title);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        fixedTip = (TextView) findViewById(R.id.booking_fixed_tip);
        amountInput = (EditText) findViewById(R.id.booking_input);
        inputLayout = (RelativeLayout) findViewById(R.id.input_layout);
        levelLayout = (LinearLayout) findViewById(R.id.level_layout);
        submitButton = (TextView) findViewById(R.id.booking_confirm_submit_btn);
        remarkText = (TextView) findViewById(R.id.booking_remark);
        prepaymentText = (SpanTextView) findViewById(R.id.booking_prepayment);
        submitButton.setBackground(getResources().getDrawable(R.drawable.shape_pay_normal));
        submitButton.setOnClickListener(payClickListener);

        // Fills in the preset amount and places the cursor after it.
        amountInput.setText(presetAmount);
        amountInput.setSelection(presetAmount.length());
        // The hint gets its own 15dp size span, so its size does not follow the input text size.
        SpannableString hint = new SpannableString("请输入定金金额");
        AbsoluteSizeSpan hintSize = new AbsoluteSizeSpan(15, true);
        hint.setSpan(hintSize, 0, hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        amountInput.setHint(new SpannedString(hint));
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text starting with 0, such as "0.5", is cleared, so an amount cannot begin with
                // a zero.
                if (s.toString().startsWith("0")) {
                    amountInput.setText("");
                }

                // Input that does not parse, such as a lone ".", throws here and disables the
                // button.
                try {
                    // The button is enabled only for a nonzero parsed amount, e.g. "12.5"; empty
                    // text disables it.
                    if (s.toString().length() >= 1) {
                        double charge = Double.valueOf(s.toString());
                        if (charge != 0) {
                            submitButton.setEnabled(true);
                        } else {
                            submitButton.setEnabled(false);
                        }
                    } else {
                        submitButton.setEnabled(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    submitButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void reload() {
        // Repeats the info request with the current expoId, shopId and sceneCode.
        loadBookingInfo();
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Reads from getIntent(), not from the intent parameter.
        rawIds = getIntent().getStringExtra("ids");
        shopId = getIntent().getStringExtra("shop_id");
        if (!TextUtils.isEmpty(rawIds)) {
            // "ids" carries E (expo), S (shop) and M (amount) parts, each a letter followed by digits
            expoId = rawIds.replaceAll("[SM]\\d+", "").replace("E", "").replace("S", "").replace("M", "");
            // Example: "E12S34M500" gives expoId "12", shopId "34" and presetAmount "500". A
            // missing part gives "", except that a missing shop part keeps shopId from "shop_id".
            String parsedShopId = rawIds.replaceAll("[EM]\\d+", "").replace("E", "").replace("S", "").replace("M", "");
            if (!TextUtils.isEmpty(parsedShopId)) {
                shopId = parsedShopId;
            }
            presetAmount = rawIds.replaceAll("[SE]\\d+", "").replace("E", "").replace("S", "").replace("M", "");
            // Logs the raw extra and the parsed parts, joined by $ and @.
            LogUtils.error(rawIds + "$" + expoId + "@" + shopId + "@" + presetAmount);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1004 with result 2002 carries the chosen address; a missing extra or a null bean leaves
        // the current address in place.
        if (requestCode == 1004) {
            if (resultCode == 2002 && data != null) {
                Address.AddressBean address = (Address.AddressBean) data.getSerializableExtra("address");
                if (null != address) {
                    this.shippingId = address.shipping_id;
                    mBillAddress.setAddress(this, address);
                }
            }
        } else if (requestCode == 1010) {
            // 5000 means the sign-up form finished. With a pay tap pending, the booking is
            // submitted at once; otherwise expoSignup becomes "0", so the next tap submits without
            // the form.
            if (resultCode == 5000) {
                if (pendingPay) {
                    pendingPay = false;
                    submitBooking();
                    return;
                }
                expoSignup = defaultSignup;
            }
        }
    }

    private void submitBooking() {
        // Sends the shipping address for the shop. A non-null result then opens PayActivity with
        // the amount, ids and address that the pay tap gathered.
        ApiRequest2<Result> apiRequest = new ApiRequest2<>(this, new ApiSubscriber<Result>(this) {
            @Override
            public void onNext(Result result) {
                if (null != result) {
                    startActivity(PayActivity.buildExpoIntent(activity, "B", payAmount, expoId, shopId, shippingId, "B", sceneCode));
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
        ApiClient.getInstance().submitChange(apiRequest, shippingId, shopId);
        subscriptions.add(apiRequest);
    }

    private void loadBookingInfo() {
        ApiRequest2<BookingPay> apiRequest = new ApiRequest2<>(this, new ApiSubscriber<BookingPay>(this) {
            @Override
            public void onNext(BookingPay bookingPay) {
                if (null != bookingPay) {
                    // Stored so that reloads and the sign-up form send the server's scene code.
                    sceneCode = bookingPay.sc;
                    // The server's expo id replaces the parsed one only when one was parsed; with
                    // no expo part, expoId stays as it was.
                    if (CheckUtil.isNotEmpty(expoId)) {
                        expoId = bookingPay.expo_id;
                    }
                    // With an address, its id becomes shippingId; without one, the view is cleared
                    // and shippingId keeps any earlier value.
                    if (bookingPay.shipping.address != null) {
                        shippingId = bookingPay.shipping.shipping_id;
                        mBillAddress.setAddress(BookingConfirmActivity.this, bookingPay.shipping);
                    } else {
                        mBillAddress.setAddress(BookingConfirmActivity.this, null);
                    }
                    expoSignup = bookingPay.expo_signup;
                    renderPayInfo(bookingPay);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
        ApiClient.getInstance().getBookingPay(apiRequest, expoId, shopId, sceneCode);
        subscriptions.add(apiRequest);
    }

    private void renderPayInfo(BookingPay bookingPay) {
        // A non-empty suspend message opens a ShopPowerFragment dialog.
        if (CheckUtil.isNotEmpty(bookingPay.suspend)) {
            DialogFragment mDialogFragment = ShopPowerFragment.newInstance(bookingPay.suspend);
            mDialogFragment.show(getSupportFragmentManager(), "ShopPowerFragment");
        }
        shopLogo.setImageUrl(bookingPay.logo);
        shopName.setText(bookingPay.name);
        submitButton.setText("支付定金");
        bottomLayout.setVisibility(View.VISIBLE);

        if (CheckUtil.isNotEmpty(bookingPay.remark)) {
            remarkText.setVisibility(View.VISIBLE);
            remarkText.setText(bookingPay.remark);
        }
        // A true prepayment status shows the first-payment title and button. A false one shows the
        // amount already paid in a 20dp primary-colour span, with an upgrade title and button.
        if (bookingPay.getPrepaymentStatus()) {
            setTitle("定金支付");
            prepaymentText.setVisibility(View.GONE);
        } else {
            setTitle("定金升值");
            prepaymentText.setVisibility(View.VISIBLE);
            prepaymentText.setText("您已经支付定金:");
            SpanTextView.SpanBuilder spanBuilder;
            spanBuilder = prepaymentText.newSpanBuilder(bookingPay.prepayment + " 元");
            spanBuilder.absoluteSizeSpan(20, true);
            spanBuilder.foregroundColor(getResources().getColor(R.color.c_primary));
            spanBuilder.appendToView();
            submitButton.setText("升值定金");
        }
        // Fixed status shows the level grid and enables the button at once. Otherwise the free
        // input shows, and the button starts enabled only when a preset amount exists; after that
        // the text watcher decides.
        if (bookingPay.getFixedStatus()) {
            fixedTip.setVisibility(View.VISIBLE);
            submitButton.setEnabled(true);
            if (bookingPay.getPrepaymentStatus()) {
                fixedTip.setText("请选择要支付的定金金额");
            } else {
                fixedTip.setText("请选择要升值的定金金额");
            }
            levelLayout.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.GONE);
            setupLevels(bookingPay.level, bookingPay);
        } else {
            if (CheckUtil.isNotEmpty(presetAmount) && presetAmount.length() > 0) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
            fixedTip.setVisibility(View.GONE);
            levelLayout.setVisibility(View.GONE);
            inputLayout.setVisibility(View.VISIBLE);
        }
        // A non-empty notice opens a HintFragment dialog once the layout has been set.
        if (CheckUtil.isNotEmpty(bookingPay.notice)) {
            DialogFragment mDialogFragment = HintFragment.newInstance(bookingPay.notice);
            mDialogFragment.show(getSupportFragmentManager(), "HintFragment");
        }
    }

    private void setupLevels(List<BookingPay.BookingLevel> levels, BookingPay bookingPay) {
        // No grid is built for a null or empty list, and the level layout then stays without
        // items.
        if (null != levels && levels.size() > 0) {
            bookingLevelAdapter = new BookingLevelGrid(activity, levels, bookingPay);
            bookingLevelAdapter.bindContainer(levelLayout);
        }
        // Preselects the first level whose price equals the preset amount as a number, so a preset
        // of "500" matches a price of "500.00". With no match, the selection is left to the grid.
        if (CheckUtil.isNotEmpty(presetAmount)) {
            double amount = Double.parseDouble(presetAmount);
            if (null != levels) {
                int size = levels.size();
                for (int i = 0; i < size; i++) {
                    if (amount == Double.parseDouble(levels.get(i).price)) {
                        bookingLevelAdapter.select(i);
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_booking_confirm;
    }
}
