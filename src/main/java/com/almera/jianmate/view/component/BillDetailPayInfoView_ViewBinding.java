/*
 * Binds each view field of BillDetailPayInfoView to the child of a source view with a matching id,
 * and clears them again on unbind. The constructor looks up every field in one pass, so the
 * target's fields are usable as soon as it returns. unbind nulls the same fields and the held
 * target, which lets this object be dropped without keeping the views reachable. The calls must
 * run in that order, and unbind works only once. Both are meant for the UI thread.
 */
package com.almera.jianmate.view.component;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;

/**
 * Holds the target between binding and unbinding; a null target marks the bindings as already
 * released.
 */
public class BillDetailPayInfoView_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; unbind reads it to detect a second call.
     */
    private BillDetailPayInfoView target;

    /**
     * Butter Knife's findRequiredViewAsType throws if an id is absent from source or its view is
     * not of the requested class, so a layout missing any of these ids fails here rather than
     * later on a null field.
     */
    @UiThread
    public BillDetailPayInfoView_ViewBinding(BillDetailPayInfoView target, View source) {
        // Stored before the lookups so unbind can reach the same instance.
        this.target = target;

        // The quoted "field '...'" text only names the field in the exception message when a
        // lookup fails; it does not affect which view is found.
        target.mBillDetailPerson = Utils.findRequiredViewAsType(source, R.id.bill_detail_person, "field 'mBillDetailPerson'", TextView.class);
        target.mBillDetailPhone = Utils.findRequiredViewAsType(source, R.id.bill_detail_phone, "field 'mBillDetailPhone'", TextView.class);
        // The field and the id differ in wording here, so renaming either side needs checking
        // against the layout, not just the field name.
        target.mBillDetailAddress = Utils.findRequiredViewAsType(source, R.id.bill_layout_address, "field 'mBillDetailAddress'", TextView.class);
        // SpanTextView and DashedLineView come from this package, so the layout must declare these
        // ids with those custom classes or the cast check fails.
        target.mTotalShopPrice = Utils.findRequiredViewAsType(source, R.id.total_shop_price, "field 'mTotalShopPrice'", SpanTextView.class);
        target.mCouponView = Utils.findRequiredViewAsType(source, R.id.tv_coupon_offset, "field 'mCouponView'", SpanTextView.class);
        target.mBookingView = Utils.findRequiredViewAsType(source, R.id.tv_booking_offset, "field 'mBookingView'", SpanTextView.class);
        // Layout containers such as this one are bound next to their text views, so the owning
        // view can show or hide a whole row at once.
        target.mBookingLayout = Utils.findRequiredViewAsType(source, R.id.bill_layout_booking, "field 'mBookingLayout'", RelativeLayout.class);
        target.mNowpriceTitle = Utils.findRequiredViewAsType(source, R.id.bill_nowprice_title, "field 'mNowpriceTitle'", TextView.class);
        target.mNowpriceView = Utils.findRequiredViewAsType(source, R.id.bill_nowprice_offset, "field 'mNowpriceView'", SpanTextView.class);
        target.mDiscountLayout = Utils.findRequiredViewAsType(source, R.id.bill_layout_discount, "field 'mDiscountLayout'", RelativeLayout.class);
        target.mBillDetailTip = Utils.findRequiredViewAsType(source, R.id.bill_detail_tip, "field 'mBillDetailTip'", TextView.class);
        target.mSteponetitle = Utils.findRequiredViewAsType(source, R.id.bill_stepone_title, "field 'mSteponetitle'", SpanTextView.class);
        target.mSteponeprice = Utils.findRequiredViewAsType(source, R.id.bill_stepone_price, "field 'mSteponeprice'", SpanTextView.class);
        target.mSteponeLayout = Utils.findRequiredViewAsType(source, R.id.bill_layout_stepone, "field 'mSteponeLayout'", RelativeLayout.class);
        target.mSteptwoLayout = Utils.findRequiredViewAsType(source, R.id.bill_layout_steptwo, "field 'mSteptwoLayout'", RelativeLayout.class);
        target.mSteptwoTitle = Utils.findRequiredViewAsType(source, R.id.bill_steptwo_title, "field 'mSteptwoTitle'", SpanTextView.class);
        target.mSteptwoPrice = Utils.findRequiredViewAsType(source, R.id.bill_steptwo_price, "field 'mSteptwoPrice'", SpanTextView.class);
        // The two dashed lines are bound separately from their step layouts; hiding a step does
        // not hide its line unless the owning view does both.
        target.mSteponeLine = Utils.findRequiredViewAsType(source, R.id.bill_layout_stepone_top_line, "field 'mSteponeLine'", DashedLineView.class);
        target.mSteptwoLine = Utils.findRequiredViewAsType(source, R.id.bill_layout_steptwo_top_line, "field 'mSteptwoLine'", DashedLineView.class);
        target.presalebillLayout = Utils.findRequiredViewAsType(source, R.id.bill_layout_presalebill, "field 'presalebillLayout'", LinearLayout.class);
        target.billUserInfoLayout = Utils.findRequiredViewAsType(source, R.id.bill_userinfo_layout, "field 'billUserInfoLayout'", RelativeLayout.class);
        target.billCouponTitle = Utils.findRequiredViewAsType(source, R.id.bill_coupon_title, "field 'billCouponTitle'", TextView.class);
        target.mBillHintMessage = Utils.findRequiredViewAsType(source, R.id.bill_hint_message, "field 'mBillHintMessage'", TextView.class);
        target.billJanmatePrice = Utils.findRequiredViewAsType(source, R.id.bill_janmate_price, "field 'billJanmatePrice'", SpanTextView.class);
        target.billDetailJanmatLayout = Utils.findRequiredViewAsType(source, R.id.bill_detail_janmat_layout, "field 'billDetailJanmatLayout'", RelativeLayout.class);
        target.mBillSteponeJanmate = Utils.findRequiredViewAsType(source, R.id.bill_stepone_janmate, "field 'mBillSteponeJanmate'", SpanTextView.class);
        target.mBillHousePrice = Utils.findRequiredViewAsType(source, R.id.bill_house_price, "field 'mBillHousePrice'", SpanTextView.class);
        target.mBillHouseJmtPrice = Utils.findRequiredViewAsType(source, R.id.bill_house_jmt_pay, "field 'mBillHouseJmtPrice'", SpanTextView.class);
        target.mBillHouseJmtTitle = Utils.findRequiredViewAsType(source, R.id.bill_house_jmt_name, "field 'mBillHouseJmtTitle'", TextView.class);
        target.mBillHouseCashTitle = Utils.findRequiredViewAsType(source, R.id.bill_house_cash_name, "field 'mBillHouseCashTitle'", TextView.class);
        target.mChildHouseJmtLayout = Utils.findRequiredViewAsType(source, R.id.child_house_jmt_layout, "field 'mChildHouseJmtLayout'", RelativeLayout.class);
        target.mChildHouseLayout = Utils.findRequiredViewAsType(source, R.id.child_house_layout, "field 'mChildHouseLayout'", LinearLayout.class);
        target.mChildBottomLayout = Utils.findRequiredViewAsType(source, R.id.child_bottom_layout, "field 'mChildBottomLayout'", LinearLayout.class);
        // Both lists are plain RecyclerView references; adapters and layout managers are not set
        // here and must be supplied by the owning view.
        target.mRySatatusLayout = Utils.findRequiredViewAsType(source, R.id.statusRecyclerView, "field 'mRySatatusLayout'", RecyclerView.class);
        target.mRyPayLayout = Utils.findRequiredViewAsType(source, R.id.payRecyclerView, "field 'mRyPayLayout'", RecyclerView.class);
        target.mBillSurplusPrice = Utils.findRequiredViewAsType(source, R.id.bill_surplus_price, "field 'mBillSurplusPrice'", SpanTextView.class);
        target.mBillSurplusLayout = Utils.findRequiredViewAsType(source, R.id.bill_layout_surplus, "field 'mBillSurplusLayout'", RelativeLayout.class);
        target.mBillPayAllMoney = Utils.findRequiredViewAsType(source, R.id.tv_pay_allmoney, "field 'mBillPayAllMoney'", SpanTextView.class);
        target.mBillDetailPayAllMoneyLayout = Utils.findRequiredViewAsType(source, R.id.bill_detail_pay_allmoney, "field 'mBillDetailPayAllMoneyLayout'", RelativeLayout.class);
        target.layouPayStage = Utils.findRequiredViewAsType(source, R.id.layout_pay_stage, "field 'layouPayStage'", LinearLayout.class);
        target.layouPayPla = Utils.findRequiredViewAsType(source, R.id.layout_pay_pla, "field 'layouPayPla'", LinearLayout.class);
        target.mBillDetailJmtcoin = Utils.findRequiredViewAsType(source, R.id.bill_detail_jmtcoin, "field 'mBillDetailJmtcoin'", TextView.class);
        target.mBillDetailJmtcoinAmount = Utils.findRequiredViewAsType(source, R.id.bill_detail_jmtcoin_amount, "field 'mBillDetailJmtcoinAmount'", SpanTextView.class);
        // The last lookup; if any earlier one threw, this binding object never finishes and the
        // target holds only the fields assigned before the failure.
        target.mBillDetailJmtcoinLayout = Utils.findRequiredViewAsType(source, R.id.bill_jmtcoin_layout, "field 'mBillDetailJmtcoinLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local because the field is cleared just below, before the per-field nulling
        // runs.
        BillDetailPayInfoView target = this.target;
        // A second call sees the null left by the first and throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so even if the owner keeps this binder its reference to the target is
        // gone.
        this.target = null;

        // Each bound field is reset in the same order as it was bound; any later access to them
        // from the target sees null.
        target.mBillDetailPerson = null;
        target.mBillDetailPhone = null;
        target.mBillDetailAddress = null;
        target.mTotalShopPrice = null;
        target.mCouponView = null;
        target.mBookingView = null;
        target.mBookingLayout = null;
        target.mNowpriceTitle = null;
        target.mNowpriceView = null;
        target.mDiscountLayout = null;
        target.mBillDetailTip = null;
        target.mSteponetitle = null;
        target.mSteponeprice = null;
        target.mSteponeLayout = null;
        target.mSteptwoLayout = null;
        target.mSteptwoTitle = null;
        target.mSteptwoPrice = null;
        target.mSteponeLine = null;
        target.mSteptwoLine = null;
        target.presalebillLayout = null;
        target.billUserInfoLayout = null;
        target.billCouponTitle = null;
        target.mBillHintMessage = null;
        target.billJanmatePrice = null;
        target.billDetailJanmatLayout = null;
        target.mBillSteponeJanmate = null;
        target.mBillHousePrice = null;
        target.mBillHouseJmtPrice = null;
        target.mBillHouseJmtTitle = null;
        target.mBillHouseCashTitle = null;
        target.mChildHouseJmtLayout = null;
        target.mChildHouseLayout = null;
        target.mChildBottomLayout = null;
        target.mRySatatusLayout = null;
        target.mRyPayLayout = null;
        target.mBillSurplusPrice = null;
        target.mBillSurplusLayout = null;
        target.mBillPayAllMoney = null;
        target.mBillDetailPayAllMoneyLayout = null;
        target.layouPayStage = null;
        target.layouPayPla = null;
        target.mBillDetailJmtcoin = null;
        target.mBillDetailJmtcoinAmount = null;
        target.mBillDetailJmtcoinLayout = null;
    }
}
