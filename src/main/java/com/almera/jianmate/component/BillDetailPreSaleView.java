/*
 * Renders the two-phase presale section of a bill detail screen: a deposit line for phase one and
 * a balance line for phase two, each built from styled text spans. setDate stores the bill and
 * hides the whole view unless the bill carries presale data with a prepayment. Otherwise
 * refreshPriceViews computes the balance with getEndPrice, resets the text views, and picks one of
 * four layouts from the order status, the presale phase and the payment window. Some layouts call
 * refreshStepTwo, which finds the group-buy tier reached by prepay_number and appends a tier hint
 * or shows a price label. endPrice is the state these steps share.
 */
package com.almera.jianmate.component;

import android.content.Context;
import android.graphics.Typeface;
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
import com.almera.jianmate.model.response.bill.BillInfo;
import com.almera.jianmate.model.response.market.PresaleItem;
import com.almera.jianmate.util.NumberUtils;
import com.almera.jianmate.view.component.SpanTextView;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DateUtil;
import com.almera.jianmate.util.DensityUtil;
import com.almera.jianmate.util.JsonUtil;

public class BillDetailPreSaleView extends LinearLayout {

    /**
     * Mode values passed to refreshStepTwo: stepOne appends the next-tier hint to the phase-two
     * title, and stepTwo sets the tier label in mPresalebillSteptwoStatusPrice.
     */
    private int stepOne = 1;
    private int stepTwo = 2;

    /**
     * The views below are bound from the inflated layout in initView; the required lookup fails
     * when an id is absent, so the layout must carry all eight.
     */
    @BindView(R.id.presalebill_stepone_unendtitle)
    SpanTextView mPresalebillSteponetitle;
    @BindView(R.id.presalebill_stepone_unendprice)
    SpanTextView mPresalebillSteponeprice;
    @BindView(R.id.presalebill_stepone_unendLayout)
    RelativeLayout mPresalebillSteponeLayout;
    @BindView(R.id.presalebill_steptwo_unendLayout)
    RelativeLayout mPresalebillSteptwoLayout;
    @BindView(R.id.presalebill_steptwo_title)
    SpanTextView mPresalebillSteptwoTitle;
    @BindView(R.id.presalebill_steptwo_time)
    TextView mPresalebillSteptwoTime;
    @BindView(R.id.presalebill_steptwo_price)
    SpanTextView mPresalebillSteptwoPrice;
    @BindView(R.id.presalebill_steptwo_status_price)
    SpanTextView mPresalebillSteptwoStatusPrice;

    /**
     * Balance due, recomputed by refreshPriceViews before any show method reads it.
     */
    private double endPrice;

    /**
     * The null check in initView keeps a second call from inflating the layout again.
     */
    private View layoutView;
    private BillInfo billInfo;

    /**
     * Each constructor inflates and binds at once, so the bound views exist before setDate is
     * called.
     */
    public BillDetailPreSaleView(Context context) {
        super(context);
        initView();
    }

    public BillDetailPreSaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BillDetailPreSaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        if (layoutView == null) {
            // Inflating with this view as root attaches the layout's views directly under this
            // LinearLayout.
            layoutView = LayoutInflater.from(getContext()).inflate(R.layout.layout_billdetaill_presale, this);
        }
        ButterKnife.bind(this, layoutView);
    }

    /**
     * A null bill is ignored and the previous content stays on screen; each non-null bill redraws
     * the whole section.
     */
    public void setDate(BillInfo billInfo) {
        if (billInfo != null) {
            this.billInfo = billInfo;
            updateVisibility();
        }
    }

    private void updateVisibility() {
        // The view is shown only when presale exists and its prepayment is non-empty; every later
        // step reads both, so returning early after GONE keeps them from running on a bill without
        // presale data.
        if (billInfo.presale != null && CheckUtil.isNotEmpty(billInfo.presale.getPrepayment())) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
            return;
        }
        refreshPriceViews();
    }

    private void refreshPriceViews() {
        // Computed first because showPhaseOne, showCompleted, showEnded and showFinalPayment all
        // print endPrice.
        endPrice = getEndPrice();
        Drawable drawableEnd = getContext().getResources().getDrawable(R.drawable.presale_end);
        // setCompoundDrawables draws with the drawable's own bounds, so each icon is given an 18dp
        // square before it is attached.
        drawableEnd.setBounds(0, 0, DensityUtil.dpToPx(18), DensityUtil.dpToPx(18));
        Drawable drawableIdentity = getContext().getResources().getDrawable(R.mipmap.icon_checked_red);
        drawableIdentity.setBounds(0, 0, DensityUtil.dpToPx(18), DensityUtil.dpToPx(18));
        // Texts and the status label are reset so nothing from a previous setDate call survives;
        // only showCompleted, through refreshStepTwo(stepTwo), can make the status label visible
        // again.
        mPresalebillSteponetitle.setText("");
        mPresalebillSteptwoTitle.setText("");
        mPresalebillSteponeprice.setText("");
        mPresalebillSteptwoPrice.setText("");
        mPresalebillSteptwoStatusPrice.setText("");
        mPresalebillSteptwoStatusPrice.setVisibility(GONE);
        // Unpaid or cancelled orders branch on presale.phase: phase "1" shows the ended layout
        // when pay_end_time is empty or past and the open deposit layout otherwise, while any
        // other phase shows phase one as completed.
        if (OrderStatusEnum.ORDER_WAIT_PAY.getStatus().equals(billInfo.order_status) || OrderStatusEnum.ORDER_CANCEL.getStatus().equals(billInfo.order_status)) {
            if (billInfo.presale.phase.equals("1")) {
                if (CheckUtil.isEmpty(billInfo.presale.pay_end_time) || DateUtil.isExpired(billInfo.presale.pay_end_time)) {
                    showEnded(drawableEnd);
                } else {
                    showPhaseOne();
                }
            } else {
                showCompleted(drawableIdentity, drawableEnd);
            }
        } else {
            // For every other status the ended layout is used when pay_end_time is empty or past;
            // otherwise both phases are marked completed with the check icon and showFinalPayment
            // adds only the amounts.
            if (CheckUtil.isEmpty(billInfo.presale.pay_end_time) || DateUtil.isExpired(billInfo.presale.pay_end_time)) {
                showEnded(drawableEnd);
            } else {
                mPresalebillSteponetitle.setCompoundDrawables(drawableIdentity, null, null, null);
                mPresalebillSteptwoTitle.setCompoundDrawables(drawableIdentity, null, null, null);
                mPresalebillSteponetitle.setText("已完成");
                mPresalebillSteptwoTitle.setText("已完成");
                showFinalPayment();
            }

        }
    }

    /**
     * Phase one is still open: the phase-one title holds the deposit, the phase-two title holds
     * the balance and, through refreshStepTwo(stepOne), how many more buyers unlock the next tier.
     * The prepayment goes through Double.parseDouble before concatenation, so "50" is printed as
     * "50.0", and a non-numeric prepayment throws NumberFormatException.
     */
    private void showPhaseOne() {
        mPresalebillSteponetitle.newSpanBuilder("阶段1:").absoluteSizeSpan(14, true).style(Typeface.BOLD).foregroundColor(getResources().getColor(R.color.main_black)).appendToView();
        mPresalebillSteponetitle.newSpanBuilder("定金").absoluteSizeSpan(14, true).style(Typeface.NORMAL).foregroundColor(getResources().getColor(R.color.app_red)).appendToView();
        mPresalebillSteponetitle.newSpanBuilder("￥").absoluteSizeSpan(10, true).style(Typeface.NORMAL).foregroundColor(getResources().getColor(R.color.app_red)).appendToView();
        mPresalebillSteponetitle.newSpanBuilder(Double.parseDouble(billInfo.presale.getPrepayment()) + "").absoluteSizeSpan(14, true).style(Typeface.NORMAL).foregroundColor(getResources().getColor(R.color.app_red)).appendToView();
        // The deduction note appears only when a deduction is set and prints both amounts the same
        // way, so prepayment "50" with deduction "100" gives "(充50.0元抵100.0元)".
        if (CheckUtil.isNotEmpty(billInfo.presale.deduction)) {
            mPresalebillSteponetitle.newSpanBuilder("(充" + Double.parseDouble(billInfo.presale.getPrepayment()) + "元抵" + Double.parseDouble(billInfo.presale.deduction) + "元)").absoluteSizeSpan(12, true).style(Typeface.NORMAL).foregroundColor(getResources().getColor(R.color.bill_addcar_bg)).appendToView();
        }
        mPresalebillSteptwoTitle.newSpanBuilder("阶段2:").absoluteSizeSpan(14, true).style(Typeface.BOLD).foregroundColor(getResources().getColor(R.color.main_black)).appendToView();
        mPresalebillSteptwoTitle.newSpanBuilder("尾款").absoluteSizeSpan(14, true).foregroundColor(getResources().getColor(R.color.main_black)).appendToView();
        mPresalebillSteptwoTitle.newSpanBuilder("￥").absoluteSizeSpan(10, true).foregroundColor(getResources().getColor(R.color.main_black)).appendToView();
        // endPrice is printed as a raw double here, such as 120.0, while showCompleted and
        // showFinalPayment pass it through stripTrailingZero.
        mPresalebillSteptwoTitle.newSpanBuilder(endPrice + "").absoluteSizeSpan(14, true).foregroundColor(getResources().getColor(R.color.main_black)).appendToView();
        refreshStepTwo(stepOne);
        // INVISIBLE rather than GONE keeps the time line's space in the layout when no begin time
        // is given.
        if (CheckUtil.isNotEmpty(billInfo.presale.pay_begin_time)) {
            mPresalebillSteptwoTime.setVisibility(VISIBLE);
            mPresalebillSteptwoTime.setText(billInfo.presale.pay_begin_time + " 开始支付尾款");
        } else {
            mPresalebillSteptwoTime.setVisibility(INVISIBLE);
        }
    }

    /**
     * 阶段一已完成，阶段二按尾款支付时间显示
     *
     * @param drawableIdentity 阶段一标题图标
     * @param drawableEnd      阶段二已结束时的标题图标
     */
    private void showCompleted(Drawable drawableIdentity, Drawable drawableEnd) {
        // The time line is made visible up front and its text comes from the pay_begin_time branch
        // below.
        mPresalebillSteptwoTime.setVisibility(VISIBLE);
        mPresalebillSteponetitle.setCompoundDrawables(drawableIdentity, null, null, null);
        mPresalebillSteponetitle.setText("已完成");
        mPresalebillSteponetitle.setTextColor(getResources().getColor(R.color.main_black));
        mPresalebillSteponeprice.newSpanBuilder("定金:").absoluteSizeSpan(14, true).style(Typeface.NORMAL).foregroundColor(getResources().getColor(R.color.main_black)).appendToView();
        mPresalebillSteponeprice.newSpanBuilder("￥").absoluteSizeSpan(10, true).style(Typeface.NORMAL).foregroundColor(getResources().getColor(R.color.app_red)).appendToView();
        // Here the prepayment string is shown as given, not parsed, so "50" stays "50".
        mPresalebillSteponeprice.newSpanBuilder(billInfo.presale.getPrepayment()).absoluteSizeSpan(14, true).style(Typeface.NORMAL).foregroundColor(getResources().getColor(R.color.app_red)).appendToView();
        mPresalebillSteptwoPrice.newSpanBuilder("尾款:").absoluteSizeSpan(14, true).style(Typeface.NORMAL).foregroundColor(getResources().getColor(R.color.main_black)).appendToView();
        mPresalebillSteptwoPrice.newSpanBuilder("￥").absoluteSizeSpan(10, true).style(Typeface.NORMAL).foregroundColor(getResources().getColor(R.color.app_red)).appendToView();
        // A begin time that is set and started marks phase two as started and shows the end time;
        // one that is set but not started shows the begin time; an empty one marks phase two as
        // ended with the end icon.
        if (CheckUtil.isNotEmpty(billInfo.presale.pay_begin_time) && DateUtil.isStarted(billInfo.presale.pay_begin_time)) {
            mPresalebillSteptwoTitle.setText("已开始");
            mPresalebillSteptwoTime.setText(billInfo.presale.pay_end_time + "  结束支付尾款");
        } else if (CheckUtil.isNotEmpty(billInfo.presale.pay_begin_time) && !DateUtil.isStarted(billInfo.presale.pay_begin_time)) {
            mPresalebillSteptwoTitle.setText("未开始");
            mPresalebillSteptwoTime.setText(billInfo.presale.pay_begin_time + " 开始支付尾款");
        } else {
            mPresalebillSteptwoTitle.setCompoundDrawables(drawableEnd, null, null, null);
            mPresalebillSteptwoTitle.setText("已结束");
        }
        // String.valueOf(endPrice) yields text such as "120.0", which goes through
        // stripTrailingZero before display.
        mPresalebillSteptwoPrice.newSpanBuilder(NumberUtils.stripTrailingZero(String.valueOf(endPrice))).absoluteSizeSpan(14, true).style(Typeface.NORMAL).foregroundColor(getResources().getColor(R.color.app_red)).appendToView();
        // stepTwo mode sets the tier label beside the balance instead of appending a hint to the
        // title.
        refreshStepTwo(stepTwo);
    }

    /**
     * refreshPriceViews has already marked both phases completed; only the deposit and balance
     * amounts are added here, and the status label stays GONE as refreshPriceViews left it.
     */
    private void showFinalPayment() {
        mPresalebillSteptwoTime.setVisibility(INVISIBLE);
        mPresalebillSteponetitle.setTextColor(getResources().getColor(R.color.main_black));
        mPresalebillSteponeprice.newSpanBuilder("定金:").absoluteSizeSpan(14, true).style(Typeface.NORMAL).foregroundColor(getResources().getColor(R.color.main_black)).appendToView();
        mPresalebillSteponeprice.newSpanBuilder("￥").absoluteSizeSpan(10, true).style(Typeface.NORMAL).foregroundColor(getResources().getColor(R.color.app_red)).appendToView();
        mPresalebillSteponeprice.newSpanBuilder(Double.parseDouble(billInfo.presale.getPrepayment()) + "").absoluteSizeSpan(14, true).style(Typeface.NORMAL).foregroundColor(getResources().getColor(R.color.app_red)).appendToView();
        mPresalebillSteptwoPrice.newSpanBuilder("尾款:").absoluteSizeSpan(14, true).style(Typeface.NORMAL).foregroundColor(getResources().getColor(R.color.main_black)).appendToView();
        mPresalebillSteptwoPrice.newSpanBuilder("￥").absoluteSizeSpan(10, true).style(Typeface.NORMAL).foregroundColor(getResources().getColor(R.color.app_red)).appendToView();
        mPresalebillSteptwoPrice.newSpanBuilder(NumberUtils.stripTrailingZero(String.valueOf(endPrice))).absoluteSizeSpan(14, true).style(Typeface.NORMAL).foregroundColor(getResources().getColor(R.color.app_red)).appendToView();
    }

    /**
     * With the payment window empty or past, both titles get the end icon and label, and both
     * amounts are printed by plain concatenation, such as prepayment "50" as "50.0" and endPrice
     * as "120.0"; no tier hint or label is added.
     */
    private void showEnded(Drawable drawableEnd) {
        mPresalebillSteponetitle.setCompoundDrawables(drawableEnd, null, null, null);
        mPresalebillSteptwoTitle.setCompoundDrawables(drawableEnd, null, null, null);
        mPresalebillSteponetitle.setText("已结束");
        mPresalebillSteptwoTitle.setText("已结束");
        mPresalebillSteptwoTime.setVisibility(INVISIBLE);
        mPresalebillSteponetitle.setTextColor(getResources().getColor(R.color.main_black));
        mPresalebillSteponeprice.newSpanBuilder("定金").absoluteSizeSpan(14, true).style(Typeface.NORMAL).foregroundColor(getResources().getColor(R.color.app_red)).appendToView();
        mPresalebillSteponeprice.newSpanBuilder("￥").absoluteSizeSpan(10, true).style(Typeface.NORMAL).foregroundColor(getResources().getColor(R.color.app_red)).appendToView();
        mPresalebillSteponeprice.newSpanBuilder(Double.parseDouble(billInfo.presale.getPrepayment()) + "").absoluteSizeSpan(14, true).style(Typeface.NORMAL).foregroundColor(getResources().getColor(R.color.app_red)).appendToView();
        mPresalebillSteptwoPrice.newSpanBuilder("尾款").absoluteSizeSpan(14, true).foregroundColor(getResources().getColor(R.color.main_black)).appendToView();
        mPresalebillSteptwoPrice.newSpanBuilder("￥").absoluteSizeSpan(10, true).foregroundColor(getResources().getColor(R.color.main_black)).appendToView();
        mPresalebillSteptwoPrice.newSpanBuilder(endPrice + "").absoluteSizeSpan(14, true).foregroundColor(getResources().getColor(R.color.main_black)).appendToView();
    }

    /**
     * 刷新阶段二
     */
    private void refreshStepTwo(int phase) {
        // Nothing happens without tiers. The loop keeps the last tier in list order whose number
        // is at most prepay_number, with index holding its position; when none qualifies, price
        // stays null and index stays 0, so next becomes tier 1. For example, tier numbers "1",
        // "10", "30" with prepay_number "12" give price = tier "10" at index 1 and next = tier
        // "30".
        if (billInfo.presale.staged_price != null && billInfo.presale.staged_price.size() > 0) {
            PresaleItem.Stage price = null;
            PresaleItem.Stage next = null;
            int index = 0;
            for (int i = 0; i < billInfo.presale.staged_price.size(); i++) {
                if (Double.valueOf(billInfo.presale.staged_price.get(i).number)
                        <= Double.valueOf(billInfo.presale.prepay_number)) {
                    price = billInfo.presale.staged_price.get(i);
                    index = i;
                }
            }
            // next is set only when the chosen index is not the last position; with a single tier
            // it stays null.
            if (index < billInfo.presale.staged_price.size() - 1) {
                next = billInfo.presale.staged_price.get(index + 1);
            }
            if (stepOne == phase) {
                if (price != null) {
                    if (next != null) {
                        // The hint counts the buyers still needed as next.number minus
                        // prepay_number, 30 - 12 = 18 in the example, followed by
                        // JsonUtil.subtract of the current and next tier prices; Integer.valueOf
                        // needs both counts to be whole-number strings.
                        mPresalebillSteptwoTitle.newSpanBuilder(" (还差"
                                + (Integer.valueOf(next.number) - Integer.valueOf(billInfo.presale.prepay_number))
                                + "人立减" + JsonUtil.subtract(price.price, next.price) + "元)").absoluteSizeSpan(12, true).foregroundColor(getResources().getColor(R.color.bill_addcar_bg)).style(Typeface.NORMAL).appendToView();
                    } else {
                        // Without a next tier the reached tier is the last one, so the
                        // lowest-price note is shown instead.
                        mPresalebillSteptwoTitle.newSpanBuilder(" (已到参团底价)").absoluteSizeSpan(12, true).foregroundColor(getResources().getColor(R.color.bill_addcar_bg)).style(Typeface.NORMAL).appendToView();
                    }
                } else if (billInfo.presale.staged_price.size() > 1) {
                    // With no tier reached, the hint uses tier 1's count and tiers 0 and 1's
                    // prices; with a single tier no hint is added.
                    mPresalebillSteptwoTitle.newSpanBuilder(" (还差"
                            + (Integer.valueOf(billInfo.presale.staged_price.get(1).number) - Integer.valueOf(billInfo.presale.prepay_number))
                            + "人立减" + JsonUtil.subtract(billInfo.presale.staged_price.get(0).price, billInfo.presale.staged_price.get(1).price)
                            + "元)").absoluteSizeSpan(12, true).foregroundColor(getResources().getColor(R.color.bill_addcar_bg)).style(Typeface.NORMAL).appendToView();
                }

            } else {
                // Phase-two mode clears the label, then shows a tier label only when
                // isGroupPriceReached holds for the reached tier.
                mPresalebillSteptwoStatusPrice.setText("");
                if (isGroupPriceReached(price)) {
                    if (next != null) {
                        // Shows the reached tier's count, so prepay_number 12 between tiers 10 and
                        // 30 gives "(10人团购价)"; when the check fails the label keeps the visibility
                        // it already had.
                        if (Integer.valueOf(price.number) <= Integer.valueOf(billInfo.presale.prepay_number)
                                && Integer.valueOf(billInfo.presale.prepay_number) < Integer.valueOf(next.number)) {
                            mPresalebillSteptwoStatusPrice.setVisibility(VISIBLE);
                            mPresalebillSteptwoStatusPrice.setText("(" + NumberUtils.stripTrailingZero(price.number) + "人团购价)");
                        }
                    } else {
                        // At the last tier the lowest-price label shows only while pay_end_time is
                        // set and not expired.
                        if (CheckUtil.isEmpty(billInfo.presale.pay_end_time) || DateUtil.isExpired(billInfo.presale.pay_end_time)) {
                            mPresalebillSteptwoStatusPrice.setVisibility(GONE);
                        } else {
                            mPresalebillSteptwoStatusPrice.setVisibility(VISIBLE);
                            mPresalebillSteptwoStatusPrice.setText("(参团底价)");
                        }
                    }
                } else {
                    mPresalebillSteptwoStatusPrice.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * 是否已达到第二档团购人数
     */
    private boolean isGroupPriceReached(PresaleItem.Stage group) {
        // True when the tier's number is at least tier 1's; null or a single tier gives false.
        if (group == null || billInfo.presale.staged_price.size() < 2) {
            return false;
        }
        // Example: tier 1 number "10" with a reached tier "30" compares 10 <= 30 and gives true; a
        // reached tier "1" gives false.
        return Double.valueOf(billInfo.presale.staged_price.get(1).number) <= Integer.valueOf(group.number);
    }


    /**
     * 计算尾款
     */
    private double getEndPrice() {
        // price1 becomes the reached tier by the same rule as refreshStepTwo, the last tier in
        // list order whose number is at most prepay_number; price becomes tier 1, and only when at
        // least two tiers exist.
        PresaleItem.Stage price = null, price1 = null;
        if (billInfo.presale.staged_price != null && billInfo.presale.staged_price.size() > 0) {
            for (int index = 0; index < billInfo.presale.staged_price.size(); index++) {
                // The ternary keeps the previous match when this tier's number exceeds
                // prepay_number, so a later qualifying tier replaces an earlier one.
                price1 = (Double.valueOf(billInfo.presale.staged_price.get(index).number)
                        <= Double.valueOf(billInfo.presale.prepay_number))
                        ? billInfo.presale.staged_price.get(index) : price1;
            }
        }
        // 0 < size - 1 requires at least two tiers.
        if (billInfo.presale.staged_price != null && 0 < billInfo.presale.staged_price.size() - 1) {
            price = billInfo.presale.staged_price.get(1);
        }
        if (price1 != null) {
            // With a tier reached, the balance is that tier's price with the deduction subtracted,
            // or 0 when there is a single tier. Without a deduction the prepayment is subtracted.
            return (price != null) ?
                    JsonUtil.subtract(Double.valueOf(price1.price), Double.valueOf(CheckUtil.isNotEmpty(billInfo.presale.deduction) ? billInfo.presale.deduction : billInfo.presale.getPrepayment()))
                    : 0;
        } else {
            // With no tier reached, the balance falls back to the bill price less the deduction,
            // or less the prepayment when no deduction is set.
            double value = CheckUtil.isNotEmpty(billInfo.presale.deduction) ?
                    JsonUtil.subtract(billInfo.price, billInfo.presale.deduction) :
                    JsonUtil.subtract(billInfo.price, billInfo.presale.getPrepayment());
            return JsonUtil.subtract(value, 0);
        }

    }
}
