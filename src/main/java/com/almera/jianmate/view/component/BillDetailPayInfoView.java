/*
 * Renders a bill's price breakdown into an inflated layout: goods total, amount due or paid,
 * booking, discount and coin deductions, an optional presale deposit and balance section, and a
 * contact block. setDate is the public entry point. It ignores null and passes the bill to
 * setPriceInfo. That method picks labels and the shown payment by order status, then fills the
 * booking, discount and presale rows in that order. Most rows are either made visible with freshly
 * built spans or set to GONE, so the view can be refilled with another BillInfo. The presale
 * renderers share the step views, the drawable sized in preparePresaleLayout and the booking row,
 * so later calls overwrite what earlier ones set.
 */
package com.almera.jianmate.view.component;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.model.enums.OrderStatusEnum;
import com.almera.jianmate.model.enums.OrderTypeEnum;
import com.almera.jianmate.model.response.bill.BillInfo;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.util.SkuUtil;

/**
 * A LinearLayout whose children come from view_bill_detail_payinfo. The bound fields below are
 * filled by ButterKnife in initViews and stay null until then.
 */
public class BillDetailPayInfoView extends LinearLayout {

    /**
     * Holds what inflate returns. With a non-null parent, the two-argument inflate attaches the
     * layout and returns that parent, so this ends up referring to the view itself. The null check
     * keeps initViews from inflating the layout twice.
     */
    private View rootView;

    @BindView(R.id.order_now_price_title)
    TextView mNowpriceTitle;
    @BindView(R.id.total_shop_price)
    SpanTextView mTotalShopPrice;
    @BindView(R.id.coupon_view)
    SpanTextView mCouponView;
    @BindView(R.id.order_discount_layout)
    RelativeLayout mDiscountLayout;
    @BindView(R.id.bill_detail_payallmoney_layout)
    RelativeLayout mBillDetailPayAllMoneyLayout;
    /**
     * Row shared by setBookingInfo and setPresaleDeduction. When both run for the same bill,
     * setPresaleDeduction runs later and decides the final visibility and content.
     */
    @BindView(R.id.order_booking_layout)
    RelativeLayout mBookingLayout;
    @BindView(R.id.booking_view)
    SpanTextView mBookingView;

    @BindView(R.id.order_now_price_view)
    SpanTextView mNowpriceView;

    @BindView(R.id.bill_surplus_layout)
    RelativeLayout mBillSurplusLayout;

    @BindView(R.id.bill_house_price)
    SpanTextView mBillHousePrice;

    @BindView(R.id.bill_surplus_price)
    SpanTextView mBillSurplusPrice;

    @BindView(R.id.bill_pay_allmoney)
    SpanTextView mBillPayAllMoney;

    @BindView(R.id.bill_detail_tip)
    TextView mBillDetailTip;

    @BindView(R.id.bill_detail_jmtcoin_layout)
    FrameLayout mBillDetailJmtcoinLayout;

    @BindView(R.id.bill_detail_jmtcoin)
    TextView mBillDetailJmtcoin;

    @BindView(R.id.bill_detail_jmtcoin_amount)
    SpanTextView mBillDetailJmtcoinAmount;

    @BindView(R.id.ry_satatus_layout)
    RecyclerView mRySatatusLayout;

    @BindView(R.id.ry_pay_layout)
    RecyclerView mRyPayLayout;

    /**
     * Its top margin is set to 10dp by preparePresaleLayout for presale bills and reset to 0dp by
     * setUserInfo otherwise.
     */
    @BindView(R.id.bill_user_info_layout)
    RelativeLayout billUserInfoLayout;

    @BindView(R.id.bill_person)
    TextView mBillDetailPerson;

    @BindView(R.id.bill_address)
    TextView mBillDetailAddress;

    @BindView(R.id.bill_phone)
    TextView mBillDetailPhone;

    @BindView(R.id.bill_house_jmtlayout)
    RelativeLayout billDetailJanmatLayout;

    @BindView(R.id.bill_house_jmtprice)
    SpanTextView billJanmatePrice;

    @BindView(R.id.bill_hint_message)
    TextView mBillHintMessage;

    @BindView(R.id.bill_stepone_janmate)
    SpanTextView mBillSteponeJanmate;

    /**
     * Container for the deposit and balance steps, shown only when setPresaleInfo finds
     * package_info present.
     */
    @BindView(R.id.presale_bill_layout)
    LinearLayout presalebillLayout;

    @BindView(R.id.bill_stepone_layout)
    RelativeLayout mSteponeLayout;

    @BindView(R.id.bill_steptwo_layout)
    RelativeLayout mSteptwoLayout;

    @BindView(R.id.bill_stepone_title)
    SpanTextView mSteponetitle;

    @BindView(R.id.bill_stepone_price)
    SpanTextView mSteponeprice;

    @BindView(R.id.bill_steptwo_title)
    SpanTextView mSteptwoTitle;

    @BindView(R.id.bill_steptwo_price)
    SpanTextView mSteptwoPrice;

    @BindView(R.id.bill_detail_house_jmt_title)
    TextView mBillHouseJmtTitle;

    @BindView(R.id.bill_detail_house_jmt_bdprice)
    SpanTextView mBillHouseJmtPrice;

    @BindView(R.id.bill_detail_house_jmtcash_title)
    TextView mBillHouseCashTitle;

    @BindView(R.id.bill_detail_coupon_title)
    TextView billCouponTitle;

    @BindView(R.id.bill_detail_child_bottom)
    LinearLayout mChildBottomLayout;

    @BindView(R.id.mBillHouseChildLayout)
    LinearLayout mChildHouseLayout;

    @BindView(R.id.bill_detail_house_jmt_child_layout)
    RelativeLayout mChildHouseJmtLayout;

    @BindView(R.id.bill_pay_step)
    LinearLayout layouPayStage;

    @BindView(R.id.bill_pay_placeorder)
    LinearLayout layouPayPla;

    @BindView(R.id.stepone_dash_line)
    DashedLineView mSteponeLine;

    @BindView(R.id.steptwo_dash_line)
    DashedLineView mSteptwoLine;

    /**
     * Construction from code delegates with null attributes, so inflation and binding still run.
     */
    public BillDetailPayInfoView(Context context) {
        this(context, null);
    }

    /**
     * Inflating and binding happen here, so every bound field can be used as soon as the view
     * exists.
     */
    public BillDetailPayInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Fills the total and the now-price rows, chooses the now-price label and amount by
     * order_status, then delegates to the booking, discount and presale helpers.
     */
    private void setPriceInfo(BillInfo billInfo) {
        // Cleared before the spans are built so a refill starts from empty text instead of keeping
        // the previous total.
        mTotalShopPrice.setText("");

        // The currency sign is a 10sp span and the amount a 14sp span, both in red_IE5454, so the
        // sign reads smaller than the number.
        SpanTextView.SpanBuilder totalShopSymbol = mTotalShopPrice.newSpanBuilder("￥");
        totalShopSymbol.absoluteSizeSpan(10, true);
        totalShopSymbol.foregroundColor(getResources().getColor(R.color.red_IE5454));
        totalShopSymbol.appendToView();

        SpanTextView.SpanBuilder totalShopText = mTotalShopPrice.newSpanBuilder(billInfo.price);
        totalShopText.absoluteSizeSpan(14, true);
        totalShopText.foregroundColor(getResources().getColor(R.color.red_IE5454));
        totalShopText.appendToView();

        String paymentPrice;
        // A pending order shows what is still owed: the payment less any coin or cash deduction.
        // The deduction also gets its own row.
        if (OrderStatusEnum.ORDER_WAIT_PAY.getStatus().equals(billInfo.order_status)) {
            mNowpriceTitle.setText("待付");
            hideHouseLayout(billInfo);
            String deduction;
            // The coin value takes priority. The cash value is used only when the coin value is
            // empty.
            if (CheckUtil.isNotEmpty(billInfo.jmtcoin_use_value)) {
                deduction = billInfo.jmtcoin_use_value;
            } else {
                deduction = billInfo.jmtcash_use_value;
            }

            // The user's own jmtcash_name is used for the label only when a user is logged in,
            // that name is non-empty and the bill has a cash value. Otherwise the fixed label is
            // used, even when the deduction came from cash.
            if (MyApplication.getCurrentUser() != null && CheckUtil.isNotEmpty(MyApplication.getCurrentUser().jmtcash_name) && CheckUtil.isNotEmpty(billInfo.jmtcash_use_value)) {
                setJmtcoinInfo(MyApplication.getCurrentUser().jmtcash_name + "可抵", deduction);
            } else {
                setJmtcoinInfo("示例币可抵", deduction);
            }

            // If subtract yields 80.0 for a payment of "100" and a deduction of "20", the label
            // shows 80.0, because String.valueOf on a Double keeps the decimal point. A null
            // result would be shown as "null".
            Double paymentValue = JsonUtil.subtract(billInfo.payment, deduction);
            paymentPrice = String.valueOf(paymentValue);
        } else if (OrderStatusEnum.ORDER_CANCEL.getStatus().equals(billInfo.order_status)) {
            if (OrderTypeEnum.ORDER_PIN_TUAN.getType().equals(billInfo.type)) {
                mNowpriceTitle.setText("付款");
            } else {
                mNowpriceTitle.setText("待付");
            }
            setJanmatInfo(billInfo);
            paymentPrice = billInfo.payment;
        } else {
            mNowpriceTitle.setText("付款");
            setJanmatInfo(billInfo);
            paymentPrice = billInfo.payment;
        }

        mNowpriceView.setText("");

        SpanTextView.SpanBuilder nowpriceViewSymbol = mNowpriceView.newSpanBuilder("￥");
        nowpriceViewSymbol.absoluteSizeSpan(14, true);
        nowpriceViewSymbol.foregroundColor(getResources().getColor(R.color.orange_f19141));
        nowpriceViewSymbol.appendToView();

        // paymentPrice is already a String, so valueOf returns it unchanged, except that null
        // becomes the text "null".
        SpanTextView.SpanBuilder nowpriceViewText = mNowpriceView.newSpanBuilder(String.valueOf(paymentPrice));
        nowpriceViewText.absoluteSizeSpan(16, true);
        nowpriceViewText.foregroundColor(getResources().getColor(R.color.orange_f19141));
        nowpriceViewText.appendToView();

        // The tip appears only when the shop discount exceeds the goods price. For example, a
        // discount of "120" against a price of "100" shows it, and equal values hide it.
        if (JsonUtil.toDouble(billInfo.shop_discount) > JsonUtil.toDouble(billInfo.price)) {
            mBillDetailTip.setVisibility(View.VISIBLE);
        } else {
            mBillDetailTip.setVisibility(View.GONE);
        }
        // Booking runs before setPresaleInfo so that, for an unpaid presale, setPresaleDeduction
        // can overwrite the shared booking row afterwards.
        setBookingInfo(billInfo);
        setDiscountInfo(billInfo);

        setPresaleInfo(billInfo);
    }


    /**
     * Applies the presale styling (36dp step rows, a 10dp gap above the contact block, white
     * backgrounds, second dashed line hidden) and returns the step marker icon for the renderers
     * to attach.
     */
    @NonNull
    private Drawable preparePresaleLayout() {
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.address_point);
        // setCompoundDrawables draws using the drawable's own bounds, so the icon needs these 18dp
        // bounds or it would have no size.
        drawable.setBounds(0, 0, DimenUtils.dpIntToPx(18), DimenUtils.dpIntToPx(18));

        // These casts hold only while the three layouts sit directly inside a LinearLayout. A
        // different parent would throw ClassCastException here.
        LinearLayout.LayoutParams steOne = (LinearLayout.LayoutParams) mSteponeLayout.getLayoutParams();
        LinearLayout.LayoutParams stepTwo = (LinearLayout.LayoutParams) mSteptwoLayout.getLayoutParams();
        LinearLayout.LayoutParams userInfo = (LinearLayout.LayoutParams) billUserInfoLayout.getLayoutParams();
        steOne.height = DimenUtils.dpIntToPx(36);
        stepTwo.height = DimenUtils.dpIntToPx(36);
        userInfo.topMargin = DimenUtils.dpIntToPx(10);

        mSteponeLayout.setLayoutParams(steOne);
        mSteptwoLayout.setLayoutParams(stepTwo);
        billUserInfoLayout.setLayoutParams(userInfo);

        presalebillLayout.setBackgroundColor(getResources().getColor(R.color.white_fff));
        mSteponeLayout.setBackgroundColor(getResources().getColor(R.color.white_fff));
        mSteptwoLayout.setBackgroundColor(getResources().getColor(R.color.white_fff));
        mSteponeLine.setBackgroundColor(getResources().getColor(R.color.white_fff));
        mSteptwoLine.setVisibility(View.GONE);
        return drawable;
    }

    /**
     * Replaces the booking row with the presale deduction. It does so only when the deduction is
     * non-empty, greater than zero and the order is still pending; otherwise it hides the row,
     * even if setBookingInfo had shown it.
     */
    private void setPresaleDeduction(BillInfo info) {
        if (CheckUtil.isNotEmpty(info.package_info.presale.deduction) && JsonUtil.toDouble(info.package_info.presale.deduction) > 0 && OrderStatusEnum.ORDER_WAIT_PAY.getStatus().equals(info.order_status)) {
            mBookingLayout.setVisibility(View.VISIBLE);
            mBookingView.setText("");

            SpanTextView.SpanBuilder bookingSpan = mBookingView.newSpanBuilder("-￥");
            bookingSpan.absoluteSizeSpan(10, true);
            bookingSpan.foregroundColor(getResources().getColor(R.color.red_IE5454));
            bookingSpan.appendToView();

            // parseDouble normalises the text, so "30" is shown as 30.0. Non-numeric text would
            // throw NumberFormatException.
            Double deductionValue = Double.parseDouble(info.package_info.presale.deduction);
            SpanTextView.SpanBuilder bookingSpanText = mBookingView.newSpanBuilder(deductionValue + "");
            bookingSpanText.absoluteSizeSpan(14, true);
            bookingSpanText.foregroundColor(getResources().getColor(R.color.red_IE5454));
            bookingSpanText.appendToView();
        } else {
            mBookingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the booking amount as a negative line item, or hides the row when the amount is empty
     * or not above zero.
     */
    private void setBookingInfo(BillInfo billInfo) {
        mBookingView.setText("");
        if (CheckUtil.isNotEmpty(billInfo.booking) && JsonUtil.toDouble(billInfo.booking) > 0) {
            mBookingLayout.setVisibility(View.VISIBLE);

            SpanTextView.SpanBuilder bookingSpan = mBookingView.newSpanBuilder("-￥");
            bookingSpan.absoluteSizeSpan(10, true);
            bookingSpan.foregroundColor(getResources().getColor(R.color.red_IE5454));
            bookingSpan.appendToView();

            // The value is re-rendered through Double, so "15" appears as -￥15.0.
            Double bookingDouble = Double.parseDouble(billInfo.booking);
            SpanTextView.SpanBuilder bookingViewSpan = mBookingView.newSpanBuilder(bookingDouble + "");
            bookingViewSpan.absoluteSizeSpan(14, true);
            bookingViewSpan.foregroundColor(getResources().getColor(R.color.red_IE5454));
            bookingViewSpan.appendToView();
        } else {
            mBookingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the shop discount as a negative line item. Because the span view is cleared before
     * appending, the repeated calls from the presale renderers rebuild the same text rather than
     * doubling it.
     */
    private void setDiscountInfo(BillInfo billInfo) {
        if (CheckUtil.isNotEmpty(billInfo.shop_discount) && JsonUtil.toDouble(billInfo.shop_discount) > 0) {
            mCouponView.setText("");
            mDiscountLayout.setVisibility(View.VISIBLE);
            billCouponTitle.setText("优惠金额");

            SpanTextView.SpanBuilder discountSymbol = mCouponView.newSpanBuilder("-￥");
            discountSymbol.absoluteSizeSpan(10, true);
            discountSymbol.foregroundColor(getResources().getColor(R.color.red_IE5454));
            discountSymbol.appendToView();

            // A discount of "50" is shown as -￥50.0 after the round trip through Double.
            Double shopDiscount = Double.parseDouble(billInfo.shop_discount);
            SpanTextView.SpanBuilder discountText = mCouponView.newSpanBuilder(shopDiscount + "");
            discountText.absoluteSizeSpan(14, true);
            discountText.foregroundColor(getResources().getColor(R.color.red_IE5454));
            discountText.appendToView();
        } else {
            mDiscountLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Collapses the child house section. It is called only for pending orders.
     */
    private void hideHouseLayout(BillInfo billInfo) {
        Double aDouble = JsonUtil.subtract(billInfo.price, billInfo.payment);
        mChildHouseLayout.setVisibility(View.GONE);
    }

    /**
     * For non-pending orders, shows the coin amount if present, else the cash amount, else hides
     * the row. Coin wins when both are set.
     */
    private void setJanmatInfo(BillInfo billInfo) {
        if (CheckUtil.isNotEmpty(billInfo.jmtcoin) && billInfo.jmtcoin != null) {
            billDetailJanmatLayout.setVisibility(View.VISIBLE);
            billJanmatePrice.setText("¥ " + billInfo.jmtcoin);
        } else if (CheckUtil.isNotEmpty(billInfo.jmtcash) && billInfo.jmtcash != null) {
            billDetailJanmatLayout.setVisibility(View.VISIBLE);
            billJanmatePrice.setText("¥ " + billInfo.jmtcash);
            // The cash title is changed only when the user has a cash name; otherwise it keeps
            // whatever text it already had.
            if (MyApplication.getCurrentUser() != null && CheckUtil.isNotEmpty(MyApplication.getCurrentUser().jmtcash_name)) {
                mBillHouseCashTitle.setText("含" + MyApplication.getCurrentUser().jmtcash_name);
            }

        } else {
            billDetailJanmatLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the two-step presale section when package_info is present; otherwise it hides the
     * section and fills the contact block instead.
     */
    private void setPresaleInfo(BillInfo billInfo) {
        if (SkuUtil.isNotNull(billInfo.package_info)) {
            presalebillLayout.setVisibility(View.VISIBLE);
            Drawable drawable = preparePresaleLayout();
            // The balance is price minus discount and deposit. For a price of "500", a discount of
            // "50" and a prepayment of 100, the balance is 500 − 150 = 350. Double.valueOf throws
            // if price is not numeric.
            Double discount = JsonUtil.add(billInfo.shop_discount, billInfo.package_info.presale.getPrepayment());
            Double phaseAmount = JsonUtil.minus(Double.valueOf(billInfo.price), discount);
            // The stage renderers only append, so all four step views must be emptied first or a
            // refill would repeat "定金:" and "尾款:" after the old text.
            mSteponetitle.setText("");
            mSteptwoTitle.setText("");
            mSteponeprice.setText("");
            mSteptwoPrice.setText("");

            // Pending and cancelled orders use the unpaid layouts: phase "1" gets
            // setDepositPhaseInfo and any other phase gets setUnpaidPresaleInfo. All other
            // statuses use setFullPaymentInfo.
            if (OrderStatusEnum.ORDER_WAIT_PAY.getStatus().equals(billInfo.order_status) ||
                    OrderStatusEnum.ORDER_CANCEL.getStatus().equals(billInfo.order_status)) {
                // The phase is compared as a string, so a null phase falls to
                // setUnpaidPresaleInfo.
                if ("1".equals(billInfo.package_info.presale.phase)) {
                    setDepositPhaseInfo(billInfo, phaseAmount);
                } else {
                    setUnpaidPresaleInfo(billInfo, drawable, phaseAmount);
                }
            } else {
                setFullPaymentInfo(billInfo, drawable, phaseAmount);
            }
        } else {
            // Titles are cleared so step text from an earlier presale fill does not linger while
            // the section is hidden.
            mSteponetitle.setText("");
            mSteptwoTitle.setText("");
            setUserInfo(billInfo);
            presalebillLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the deduction row with the given label and amount, or hides it when the amount is
     * empty.
     */
    private void setJmtcoinInfo(String jmtLabel, String jmtDeduction) {
        if (CheckUtil.isNotEmpty(jmtDeduction)) {
            mBillDetailJmtcoin.setText(jmtLabel);
            mBillDetailJmtcoinAmount.setText("");

            SpanTextView.SpanBuilder jmtLabelSymbol = mBillDetailJmtcoinAmount.newSpanBuilder("-￥");
            jmtLabelSymbol.absoluteSizeSpan(10, true);
            jmtLabelSymbol.foregroundColor(getResources().getColor(R.color.red_IE5454));
            jmtLabelSymbol.appendToView();

            SpanTextView.SpanBuilder jmtLabelText = mBillDetailJmtcoinAmount.newSpanBuilder(jmtDeduction);
            jmtLabelText.absoluteSizeSpan(14, true);
            jmtLabelText.foregroundColor(getResources().getColor(R.color.red_IE5454));
            jmtLabelText.appendToView();

            mBillDetailJmtcoinLayout.setVisibility(View.VISIBLE);
        } else {
            mBillDetailJmtcoinLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the layout into this view and binds the annotated fields. It must run before any
     * setter touches a bound view.
     */
    private void initViews() {
        if (rootView == null) {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_bill_detail_payinfo, this);
        }
        // ButterKnife looks up each @BindView id under rootView and assigns the matching field.
        ButterKnife.bind(this, rootView);
    }

    /**
     * Used only for non-presale bills. It writes contact, address and phone into the contact block
     * when at least one of them is non-empty.
     */
    private void setUserInfo(BillInfo billInfo) {
        LinearLayout.LayoutParams userInfo = (LinearLayout.LayoutParams) billUserInfoLayout.getLayoutParams();
        // Undoes the 10dp margin that preparePresaleLayout sets, in case this view earlier showed
        // a presale bill.
        userInfo.topMargin = DimenUtils.dpIntToPx(0);
        billUserInfoLayout.setLayoutParams(userInfo);
        // The block is hidden outright only when address, phone and contact are all empty.
        if (CheckUtil.isEmpty(billInfo.address) && CheckUtil.isEmpty(billInfo.phone) && CheckUtil.isEmpty(billInfo.contact)) {
            billUserInfoLayout.setVisibility(View.GONE);
        } else {
            mBillDetailPerson.setText(billInfo.contact);
            mBillDetailAddress.setText(billInfo.address);
            mBillDetailPhone.setText(billInfo.phone);
            billUserInfoLayout.setVisibility(View.VISIBLE);
        }
        billUserInfoLayout.setVisibility(View.GONE);
    }

    /**
     * Phase "1" layout: the deposit is shown in orange and the balance in red, with no step icons.
     */
    private void setDepositPhaseInfo(BillInfo billInfo, Double phaseAmount) {
        // Icons from an earlier fill would otherwise remain, since this layout uses none.
        mSteponetitle.setCompoundDrawables(null, null, null, null);
        mSteptwoTitle.setCompoundDrawables(null, null, null, null);
        mSteponetitle.setBackgroundColor(getResources().getColor(R.color.white_fff));
        SpanTextView.SpanBuilder stageTitle = mSteponetitle.newSpanBuilder("定金:");
        stageTitle.absoluteSizeSpan(14, true);
        stageTitle.style(Typeface.BOLD);
        stageTitle.foregroundColor(getResources().getColor(R.color.orange_f19141));
        stageTitle.appendToView();

        SpanTextView.SpanBuilder stagePriceSymbol = mSteponeprice.newSpanBuilder("￥");
        stagePriceSymbol.absoluteSizeSpan(14, true);
        stagePriceSymbol.style(Typeface.BOLD);
        stagePriceSymbol.foregroundColor(getResources().getColor(R.color.orange_f19141));
        stagePriceSymbol.appendToView();

        // The prepayment is converted to text, and trailing zeros are handled by AppHelper before
        // the text is shown.
        SpanTextView.SpanBuilder stagePriceText = mSteponeprice.newSpanBuilder(AppHelper.trimTrailingZeros(String.valueOf(billInfo.package_info.presale.getPrepayment())));
        stagePriceText.absoluteSizeSpan(14, true);
        stagePriceText.style(Typeface.BOLD);
        stagePriceText.foregroundColor(getResources().getColor(R.color.orange_f19141));
        stagePriceText.appendToView();

        SpanTextView.SpanBuilder tailTitle = mSteptwoTitle.newSpanBuilder("尾款:");
        tailTitle.absoluteSizeSpan(14, true);
        tailTitle.style(Typeface.BOLD);
        tailTitle.foregroundColor(getResources().getColor(R.color.red_IE5454));
        tailTitle.appendToView();

        SpanTextView.SpanBuilder tailPriceSymbol = mSteptwoPrice.newSpanBuilder("￥");
        tailPriceSymbol.absoluteSizeSpan(14, true);
        tailPriceSymbol.style(Typeface.BOLD);
        tailPriceSymbol.foregroundColor(getResources().getColor(R.color.red_IE5454));
        tailPriceSymbol.appendToView();

        // phaseAmount is the balance computed in setPresaleInfo, for example 350.0 passed as
        // "350.0".
        SpanTextView.SpanBuilder tailPriceText = mSteptwoPrice.newSpanBuilder(AppHelper.trimTrailingZeros(String.valueOf(phaseAmount)));
        tailPriceText.absoluteSizeSpan(14, true);
        tailPriceText.style(Typeface.BOLD);
        tailPriceText.foregroundColor(getResources().getColor(R.color.red_IE5454));
        tailPriceText.appendToView();

        // Re-renders the discount row, which setPriceInfo has already filled. Because that row
        // clears itself first, the text is not duplicated.
        setDiscountInfo(billInfo);
    }

    /**
     * Layout for orders past pending or cancelled: both steps carry the marker icon and white
     * backgrounds, and every span is red.
     */
    private void setFullPaymentInfo(BillInfo billInfo, Drawable drawable, Double phaseAmount) {
        mSteponetitle.setCompoundDrawables(drawable, null, null, null);
        mSteptwoTitle.setCompoundDrawables(drawable, null, null, null);

        mSteponetitle.setBackgroundColor(getResources().getColor(R.color.white_fff));
        mSteptwoTitle.setBackgroundColor(getResources().getColor(R.color.white_fff));
        SpanTextView.SpanBuilder stageTitle = mSteponetitle.newSpanBuilder("定金:");
        stageTitle.absoluteSizeSpan(14, true);
        stageTitle.style(Typeface.BOLD);
        stageTitle.foregroundColor(getResources().getColor(R.color.red_IE5454));
        stageTitle.appendToView();

        SpanTextView.SpanBuilder stagePriceSymbol = mSteponeprice.newSpanBuilder("￥");
        stagePriceSymbol.absoluteSizeSpan(14, true);
        stagePriceSymbol.style(Typeface.BOLD);
        stagePriceSymbol.foregroundColor(getResources().getColor(R.color.red_IE5454));
        stagePriceSymbol.appendToView();

        SpanTextView.SpanBuilder stagePriceText = mSteponeprice.newSpanBuilder(AppHelper.trimTrailingZeros(String.valueOf(billInfo.package_info.presale.getPrepayment())));
        stagePriceText.absoluteSizeSpan(14, true);
        stagePriceText.style(Typeface.BOLD);
        stagePriceText.foregroundColor(getResources().getColor(R.color.red_IE5454));
        stagePriceText.appendToView();

        SpanTextView.SpanBuilder tailTitle = mSteptwoTitle.newSpanBuilder("尾款:");
        tailTitle.absoluteSizeSpan(14, true);
        tailTitle.style(Typeface.BOLD);
        tailTitle.foregroundColor(getResources().getColor(R.color.red_IE5454));
        tailTitle.appendToView();

        SpanTextView.SpanBuilder tailPriceSymbol = mSteptwoPrice.newSpanBuilder("￥");
        tailPriceSymbol.absoluteSizeSpan(14, true);
        tailPriceSymbol.style(Typeface.BOLD);
        tailPriceSymbol.foregroundColor(getResources().getColor(R.color.red_IE5454));
        tailPriceSymbol.appendToView();

        SpanTextView.SpanBuilder tailPriceText = mSteptwoPrice.newSpanBuilder(AppHelper.trimTrailingZeros(String.valueOf(phaseAmount)));
        tailPriceText.absoluteSizeSpan(14, true);
        tailPriceText.style(Typeface.BOLD);
        tailPriceText.foregroundColor(getResources().getColor(R.color.red_IE5454));
        tailPriceText.appendToView();

        setDiscountInfo(billInfo);
    }

    /**
     * Unpaid presale layout outside phase "1": only the deposit step gets the icon, the deposit is
     * red and the balance is orange.
     */
    private void setUnpaidPresaleInfo(BillInfo billInfo, Drawable drawable, Double phaseAmount) {
        mSteponetitle.setCompoundDrawables(drawable, null, null, null);
        SpanTextView.SpanBuilder stageTitle = mSteponetitle.newSpanBuilder("定金:");
        stageTitle.absoluteSizeSpan(14, true);
        stageTitle.style(Typeface.BOLD);
        stageTitle.foregroundColor(getResources().getColor(R.color.red_IE5454));
        stageTitle.appendToView();

        SpanTextView.SpanBuilder stagePriceSymbol = mSteponeprice.newSpanBuilder("￥");
        stagePriceSymbol.absoluteSizeSpan(14, true);
        stagePriceSymbol.style(Typeface.BOLD);
        stagePriceSymbol.foregroundColor(getResources().getColor(R.color.red_IE5454));
        stagePriceSymbol.appendToView();

        SpanTextView.SpanBuilder stagePriceText = mSteponeprice.newSpanBuilder(AppHelper.trimTrailingZeros(String.valueOf(billInfo.package_info.presale.getPrepayment())));
        stagePriceText.absoluteSizeSpan(14, true);
        stagePriceText.style(Typeface.BOLD);
        stagePriceText.foregroundColor(getResources().getColor(R.color.red_IE5454));
        stagePriceText.appendToView();

        mSteponetitle.setBackgroundColor(getResources().getColor(R.color.white_fff));
        SpanTextView.SpanBuilder tailTitle = mSteptwoTitle.newSpanBuilder("尾款:");
        tailTitle.absoluteSizeSpan(14, true);
        // The balance title alone uses normal weight, while its amount stays bold.
        tailTitle.style(Typeface.NORMAL);
        tailTitle.foregroundColor(getResources().getColor(R.color.orange_f19141));
        tailTitle.appendToView();

        SpanTextView.SpanBuilder tailPriceSymbol = mSteptwoPrice.newSpanBuilder("￥");
        tailPriceSymbol.absoluteSizeSpan(14, true);
        tailPriceSymbol.style(Typeface.BOLD);
        tailPriceSymbol.foregroundColor(getResources().getColor(R.color.orange_f19141));
        tailPriceSymbol.appendToView();

        SpanTextView.SpanBuilder tailPriceText = mSteptwoPrice.newSpanBuilder(AppHelper.trimTrailingZeros(String.valueOf(phaseAmount)));
        tailPriceText.absoluteSizeSpan(14, true);
        tailPriceText.style(Typeface.BOLD);
        tailPriceText.foregroundColor(getResources().getColor(R.color.orange_f19141));
        tailPriceText.appendToView();

        setDiscountInfo(billInfo);
        // Runs last so the presale deduction decides the shared booking row.
        setPresaleDeduction(billInfo);
    }

    /**
     * The public entry point. A null bill is ignored and leaves the views showing whatever they
     * held before.
     */
    public void setDate(BillInfo billInfo) {
        if (billInfo != null) {
            setPriceInfo(billInfo);
        }
    }
}
