/*
 * Fills a bill-detail panel with the contact details, total price, amount due or paid, discount,
 * booking deduction and presale deposit/balance rows of one BillInfo. setDate is the entry point:
 * it stores the bill, inflates and binds the layout if needed, then bindBillInfo fills the fixed
 * rows and runs refreshBooking, refreshDiscount and refreshPresaleLayout in that order. Every
 * refresh method reads the shared billInfo field. The presale branch chooses one of three step
 * renderers by order status and phase, and those renderers rebuild the discount row again and may
 * re-show the booking row.
 */
package com.almera.jianmate.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.R;
import com.almera.jianmate.enums.OrderStatusEnum;
import com.almera.jianmate.enums.OrderTypeEnum;
import com.almera.jianmate.model.response.bill.BillInfo;
import com.almera.jianmate.util.ActivityUtil;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DensityUtil;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.util.PresaleUtil;

public class BillDetailPayInfoView extends LinearLayout {

    /**
     * Bill currently shown; replaced only by a non-null argument to setDate and read by every
     * refresh method, so none of them may run before setDate.
     */
    private BillInfo billInfo;
    @BindView(R.id.bill_detail_person)
    TextView mBillDetailPerson;
    @BindView(R.id.bill_detail_phone)
    TextView mBillDetailPhone;
    @BindView(R.id.bill_detail_address)
    TextView mBillDetailAddress;
    @BindView(R.id.bill_shopprice)
    SpanTextView mTotalShopPrice;
    @BindView(R.id.bill_confirm_coupon_view)
    SpanTextView mCouponView;
    @BindView(R.id.bill_confirm_booking_view)
    SpanTextView mBookingView;
    @BindView(R.id.bill_detail_booking_layout)
    RelativeLayout mBookingLayout;
    @BindView(R.id.bill_detail_nowprice_title)
    TextView mNowpriceTitle;
    @BindView(R.id.bill_confirm_nowprice_view)
    SpanTextView mNowpriceView;
    @BindView(R.id.bill_detail_discount_layout)
    RelativeLayout mDiscountLayout;
    @BindView(R.id.bill_detail_tip)
    TextView mBillDetailTip;
    @BindView(R.id.presalebill_stepone_unendtitle)
    SpanTextView mSteponetitle;
    @BindView(R.id.presalebill_stepone_unendprice)
    SpanTextView mSteponeprice;
    @BindView(R.id.presalebill_stepone_unendLayout)
    RelativeLayout mSteponeLayout;
    @BindView(R.id.presalebill_steptwo_unendLayout)
    RelativeLayout mSteptwoLayout;
    @BindView(R.id.presalebill_steptwo_title)
    SpanTextView mSteptwoTitle;
    @BindView(R.id.presalebill_steptwo_price)
    SpanTextView mSteptwoPrice;
    @BindView(R.id.presalebill_stepone_line)
    DashedLineView mSteponeLine;
    @BindView(R.id.presalebill_steptwo_line)
    DashedLineView mSteptwoLine;
    @BindView(R.id.presalebill_layout)
    LinearLayout presalebillLayout;
    @BindView(R.id.bill_detail_userInfoLayout)
    RelativeLayout billUserInfoLayout;
    @BindView(R.id.bill_confirm_coupon_title)
    TextView billCouponTitle;

    /**
     * Only this constructor inflates and binds at once; the two XML constructors leave every bound
     * field null until setDate calls initView.
     */
    public BillDetailPayInfoView(Context context) {
        super(context);
        initView();
    }

    /**
     * No inflation here; a view built from XML gets its layout and bindings on the first setDate
     * call.
     */
    public BillDetailPayInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BillDetailPayInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Holds the inflated layout so a later initView call binds again without inflating the layout
     * into this view a second time.
     */
    private View rootView;

    private void initView() {
        if (rootView == null) {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_billdetaill_price, this);
        }
        ButterKnife.bind(this, rootView);
    }

    /**
     * Renderer for orders that are neither waiting for payment nor cancelled: both step titles get
     * the checked icon and the shared background, and all deposit and balance text is black.
     * defaultPrice is the balance passed in as tailMoney.
     */
    private void showPresaleSteps(Drawable drawable, Double defaultPrice) {
        mSteponetitle.setCompoundDrawables(drawable, null, null, null);
        mSteptwoTitle.setCompoundDrawables(drawable, null, null, null);
        mSteponetitle.setBackgroundColor(getResources().getColor(R.color.bill_detail_goodbg));
        mSteptwoTitle.setBackgroundColor(getResources().getColor(R.color.bill_detail_goodbg));
        mSteponetitle.span("定金:").textSize(14, true).textStyle(1).textColor(getResources().getColor(R.color.main_black)).commit();
        mSteponeprice.span("￥").textSize(14, true).textStyle(1).textColor(getResources().getColor(R.color.main_black)).commit();
        mSteponeprice.span("" + ActivityUtil.formatPrice(String.valueOf(billInfo.package_info.presale.getPrepayment()))).textSize(14, true).textStyle(1).textColor(getResources().getColor(R.color.main_black)).commit();
        mSteptwoTitle.span("尾款:").textSize(14, true).textStyle(1).textColor(getResources().getColor(R.color.main_black)).commit();
        mSteptwoPrice.span("￥").textSize(14, true).textStyle(1).textColor(getResources().getColor(R.color.main_black)).commit();
        mSteptwoPrice.span("" + ActivityUtil.formatPrice(String.valueOf(defaultPrice))).textSize(14, true).textStyle(1).textColor(getResources().getColor(R.color.main_black)).commit();
        refreshDiscount();
    }

    /**
     * Renderer for waiting or cancelled orders in phase "1": both step icons are removed and the
     * deposit row is drawn in app red, while the balance stays black.
     */
    private void showPhaseOneSteps(Double defaultPrice) {
        mSteponetitle.setCompoundDrawables(null, null, null, null);
        mSteptwoTitle.setCompoundDrawables(null, null, null, null);
        mSteponetitle.setBackgroundColor(getResources().getColor(R.color.bill_detail_goodbg));
        mSteponetitle.span("定金:").textSize(14, true).textStyle(1).textColor(getResources().getColor(R.color.app_red)).commit();
        mSteponeprice.span("￥").textSize(14, true).textStyle(1).textColor(getResources().getColor(R.color.app_red)).commit();
        mSteponeprice.span("" + ActivityUtil.formatPrice(String.valueOf(billInfo.package_info.presale.getPrepayment())))
                .textSize(14, true).textStyle(1).textColor(getResources().getColor(R.color.app_red)).commit();
        mSteptwoTitle.span("尾款:").textSize(14, true).textStyle(1).textColor(getResources().getColor(R.color.main_black)).commit();
        mSteptwoPrice.span("￥").textSize(14, true).textStyle(1).textColor(getResources().getColor(R.color.main_black)).commit();
        mSteptwoPrice.span("" + ActivityUtil.formatPrice(String.valueOf(defaultPrice))).textSize(14, true).textStyle(1).textColor(getResources().getColor(R.color.main_black)).commit();
        refreshDiscount();
    }

    /**
     * Writes contact, address and phone, then the total price and the amount line, each as a
     * currency-sign span followed by an amount span.
     */
    private void bindBillInfo() {
        mBillDetailPerson.setText(billInfo.contact);
        mBillDetailAddress.setText(billInfo.address);
        mBillDetailPhone.setText(billInfo.phone);
        mTotalShopPrice.setText("");
        mTotalShopPrice.span("￥").textSize(10, true).textColor(getResources().getColor(R.color.main_black)).commit();
        // Double.parseDouble turns a price of "100" into 100.0, so the row reads "￥100.0"; a price
        // that is null or not numeric throws here.
        mTotalShopPrice.span("" + Double.parseDouble(billInfo.price)).textSize(14, true).textColor(getResources().getColor(R.color.main_black)).commit();

        mNowpriceView.setText("");
        mNowpriceView.span("￥").textSize(14, true).textColor(getResources().getColor(R.color.app_red)).commit();
        mNowpriceView.span("" + billInfo.payment).textSize(16, true).textColor(getResources().getColor(R.color.app_red)).commit();
        // Waiting orders are labelled "to pay". Cancelled orders are "paid" only for the
        // ORDER_PIN_TUAN type and "to pay" otherwise. Every other status is "paid".
        if (OrderStatusEnum.ORDER_WAIT_PAY.getStatus().equals(billInfo.order_status)) {
            mNowpriceTitle.setText("待付");
        } else if (OrderStatusEnum.ORDER_CANCEL.getStatus().equals(billInfo.order_status)) {
            if (OrderTypeEnum.ORDER_PIN_TUAN.getType().equals(billInfo.type)) {
                mNowpriceTitle.setText("实付");
            } else {
                mNowpriceTitle.setText("待付");
            }
        } else {
            mNowpriceTitle.setText("实付");
        }

        // The tip is shown only when shop_discount is strictly greater than price, for example a
        // discount of 120 on a price of 100.
        if (JsonUtil.toDouble(billInfo.shop_discount) > JsonUtil.toDouble(billInfo.price)) {
            mBillDetailTip.setVisibility(View.VISIBLE);
        } else {
            mBillDetailTip.setVisibility(View.GONE);
        }

        // Order matters: refreshPresaleLayout may call refreshBookingDeduction, which overrides
        // the booking-row visibility that refreshBooking sets here.
        refreshBooking();
        refreshDiscount();
        refreshPresaleLayout();
    }

    /**
     * Renderer for waiting or cancelled orders in any phase other than "1": step one gets the
     * checked icon and black text, and the balance row is drawn in app red. The step-two icon and
     * background are not set here.
     */
    private void showUnpaidSteps(Drawable drawable, Double defaultPrice) {
        mSteponetitle.setCompoundDrawables(drawable, null, null, null);
        mSteponetitle.span("定金:").textSize(14, true).textStyle(1).textColor(getResources().getColor(R.color.main_black)).commit();
        mSteponeprice.span("￥").textSize(14, true).textStyle(1).textColor(getResources().getColor(R.color.main_black)).commit();
        mSteponeprice.span("" + ActivityUtil.formatPrice(String.valueOf(billInfo.package_info.presale.getPrepayment())))
                .textSize(14, true).textStyle(1).textColor(getResources().getColor(R.color.main_black)).commit();
        mSteponetitle.setBackgroundColor(getResources().getColor(R.color.bill_detail_goodbg));

        mSteptwoTitle.span("尾款:").textSize(14, true).textStyle(0).textColor(getResources().getColor(R.color.app_red)).commit();
        mSteptwoPrice.span("￥").textSize(14, true).textStyle(1).textColor(getResources().getColor(R.color.app_red)).commit();
        mSteptwoPrice.span("" + ActivityUtil.formatPrice(String.valueOf(defaultPrice))).textSize(14, true).textStyle(1).textColor(getResources().getColor(R.color.app_red)).commit();
        refreshDiscount();
        // Runs last so the deduction row, when it applies, wins over the hidden booking row that
        // refreshBooking may have left.
        refreshBookingDeduction();
    }

    /**
     * Shows or hides the presale block depending on whether PresaleUtil finds package_info
     * present.
     */
    private void refreshPresaleLayout() {
        if (PresaleUtil.isNotNull(billInfo.package_info)) {

            presalebillLayout.setVisibility(View.VISIBLE);
            Drawable drawable = setupPresaleStyle();

            // Balance = price − (shop_discount + prepayment); for example, a price of 100, a
            // discount of 5 and a prepayment of 20 give 25, and the balance is 75.
            Double defaultPrice = JsonUtil.add(billInfo.shop_discount, billInfo.package_info.presale.getPrepayment());
            Double tailMoney = JsonUtil.subtract(Double.valueOf(billInfo.price), defaultPrice);

            // All four step texts are emptied before a renderer commits its spans for this bill.
            mSteponetitle.setText("");
            mSteptwoTitle.setText("");
            mSteponeprice.setText("");
            mSteptwoPrice.setText("");

            if (OrderStatusEnum.ORDER_WAIT_PAY.getStatus().equals(billInfo.order_status)
                    || OrderStatusEnum.ORDER_CANCEL.getStatus().equals(billInfo.order_status)) {

                // phase must be non-null here, or equals throws NullPointerException.
                if (billInfo.package_info.presale.phase.equals("1")) {
                    showPhaseOneSteps(tailMoney);
                } else {
                    showUnpaidSteps(drawable, tailMoney);
                }
            } else {
                showPresaleSteps(drawable, tailMoney);
            }
        } else {
            // Resets the 10dp top margin that setupPresaleStyle applies, so a view reused for a
            // non-presale bill loses the presale spacing.
            mSteponetitle.setText("");
            mSteptwoTitle.setText("");
            LinearLayout.LayoutParams paramsUserInfo = (LinearLayout.LayoutParams) billUserInfoLayout.getLayoutParams();
            paramsUserInfo.topMargin = DensityUtil.dp2px(0);
            billUserInfoLayout.setLayoutParams(paramsUserInfo);
            presalebillLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Shared styling for all three renderers: it gives both step rows a height of 36dp, gives the
     * user-info block a 10dp top margin, paints the block background and hides the second dashed
     * line.
     */
    private Drawable setupPresaleStyle() {
        Drawable drawable = getContext().getResources().getDrawable(R.mipmap.icon_checked_red);
        // setCompoundDrawables draws using the drawable's own bounds, so the icon must be sized
        // (18dp square) before the renderers attach it.
        drawable.setBounds(0, 0, DensityUtil.dp2px(18), DensityUtil.dp2px(18));

        LinearLayout.LayoutParams paramsStepone = (LinearLayout.LayoutParams) mSteponeLayout.getLayoutParams();
        LinearLayout.LayoutParams paramsSteptwo = (LinearLayout.LayoutParams) mSteptwoLayout.getLayoutParams();
        LinearLayout.LayoutParams paramsUserInfo = (LinearLayout.LayoutParams) billUserInfoLayout.getLayoutParams();
        paramsStepone.height = DensityUtil.dp2px(36);
        paramsSteptwo.height = DensityUtil.dp2px(36);
        paramsUserInfo.topMargin = DensityUtil.dp2px(10);
        mSteponeLayout.setLayoutParams(paramsStepone);
        mSteptwoLayout.setLayoutParams(paramsSteptwo);
        billUserInfoLayout.setLayoutParams(paramsUserInfo);
        presalebillLayout.setBackgroundColor(getResources().getColor(R.color.bill_detail_goodbg));
        mSteponeLayout.setBackgroundColor(getResources().getColor(R.color.bill_detail_goodbg));
        mSteptwoLayout.setBackgroundColor(getResources().getColor(R.color.bill_detail_goodbg));
        mSteponeLine.setBackgroundColor(getResources().getColor(R.color.bill_detail_goodbg));
        mSteptwoLine.setVisibility(View.GONE);

        return drawable;
    }

    /**
     * Shows the deduction amount in the booking row only when deduction is non-empty, greater than
     * 0 and the order is waiting for payment. For example, "3" reads "-￥3.0". In every other case
     * the row is hidden.
     */
    private void refreshBookingDeduction() {
        if (CheckUtil.isNotEmpty(billInfo.package_info.presale.deduction) && JsonUtil.toDouble(billInfo.package_info.presale.deduction) > 0
                && OrderStatusEnum.ORDER_WAIT_PAY.getStatus().equals(billInfo.order_status)) {
            mBookingLayout.setVisibility(View.VISIBLE);
            mBookingView.setText("");
            mBookingView.span("-￥").textSize(10, true).textColor(getResources().getColor(R.color.main_black)).commit();
            mBookingView.span("" + Double.parseDouble(billInfo.package_info.presale.deduction)).textSize(14, true).textColor(getResources().getColor(R.color.main_black)).commit();
        } else {
            mBookingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The row is shown when shop_discount is non-empty and greater than 0. It is titled "deposit
     * discount" when billInfo.presale is present and "discount amount" otherwise, and the amount
     * is shown the same way in both cases. Calling it several times per bind gives the same
     * result, because the view is emptied first.
     */
    private void refreshDiscount() {
        if (CheckUtil.isNotEmpty(billInfo.shop_discount) && JsonUtil.toDouble(billInfo.shop_discount) > 0) {
            if (PresaleUtil.isNotNull(billInfo.presale)) {
                mCouponView.setText("");
                mDiscountLayout.setVisibility(View.VISIBLE);
                billCouponTitle.setText("定金优惠");
                mCouponView.span("-￥").textSize(10, true).textColor(getResources().getColor(R.color.main_black)).commit();
                mCouponView.span("" + Double.parseDouble(billInfo.shop_discount)).textSize(14, true).textColor(getResources().getColor(R.color.main_black)).commit();

            } else {
                mCouponView.setText("");
                mDiscountLayout.setVisibility(View.VISIBLE);
                billCouponTitle.setText("优惠金额");
                mCouponView.span("-￥").textSize(10, true).textColor(getResources().getColor(R.color.main_black)).commit();
                mCouponView.span("" + Double.parseDouble(billInfo.shop_discount)).textSize(14, true).textColor(getResources().getColor(R.color.main_black)).commit();
            }
        } else {
            mDiscountLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The booking row is hidden whenever billInfo.presale is present, because presale deductions
     * are handled by refreshBookingDeduction instead. Otherwise it shows the booking amount only
     * when that amount is greater than 0.
     */
    private void refreshBooking() {
        mBookingView.setText("");
        if (PresaleUtil.isNotNull(billInfo.presale)) {
            mBookingLayout.setVisibility(View.GONE);
        } else {
            if (CheckUtil.isNotEmpty(billInfo.booking) && JsonUtil.toDouble(billInfo.booking) > 0) {
                mBookingLayout.setVisibility(View.VISIBLE);
                mBookingView.span("-￥").textSize(10, true).textColor(getResources().getColor(R.color.main_black)).commit();
                mBookingView.span("" + Double.parseDouble(billInfo.booking)).textSize(14, true).textColor(getResources().getColor(R.color.main_black)).commit();
            } else {
                mBookingLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null argument is ignored and the previous bill stays on screen; otherwise the view is
     * inflated and bound if needed, then fully refreshed.
     */
    public void setDate(BillInfo info) {
        if (info != null) {
            billInfo = info;
            initView();
            bindBillInfo();
        }
    }
}
