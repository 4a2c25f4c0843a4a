/*
 * Fills the order-detail header: a status icon, background and label, a payment countdown for
 * unpaid orders, and a contact block that sets the header height. setData redraws everything from
 * a BillInfo and restarts the countdown through startCountdown. startCountdown records a deadline
 * on SystemClock.elapsedRealtime and drives a CountDownTimer. Detaching from the window stops the
 * timer and marks it paused; reattaching recomputes the remaining seconds from the deadline and
 * restarts it. When time runs out, a RefreshEvent is posted on the app EventBus and zero minutes
 * is shown.
 */
package com.almera.jianmate.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.almera.jianmate.R;
import com.almera.jianmate.enums.OrderStatusEnum;
import com.almera.jianmate.event.EventBus;
import com.almera.jianmate.event.RefreshEvent;
import com.almera.jianmate.model.response.bill.BillInfo;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtil;

public class DetailsAddressView extends FrameLayout {

    TextView tvDaipay;
    TextView tvDaitime;
    TextView mBillDetailPerson;
    TextView mBillDetailPhone;
    TextView mBillDetailAddress;
    RelativeLayout billDetailUserInfoLayout;
    RelativeLayout mLayoutTop;
    /**
     * Counts ticks since the text was last redrawn. It is not reset when a new timer starts, so it
     * carries over between countdowns.
     */
    int tickCount = 0;
    private CountDownTimer countDownTimer;
    /**
     * Elapsed-realtime millisecond at which the payment countdown ends, kept so that reattaching
     * resumes from the true remaining time.
     */
    private long countdownDeadline;
    /**
     * True only while a running timer has been stopped by detaching from the window.
     */
    private boolean countdownPaused;

    public DetailsAddressView(Context context) {
        this(context, null);
    }

    public DetailsAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView();
    }

    private void inflateView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.item_bill_detail_addr, this);
        ButterKnife.bind(this, view);
    }

    /**
     * Clears the paused flag too, so a new setData discards a countdown that was waiting for
     * reattachment.
     */
    private void cancelCountdown() {
        countdownPaused = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            countdownPaused = true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (countdownPaused) {
            countdownPaused = false;
            // Rounds remaining milliseconds up to whole seconds, e.g. 1500 ms left gives (1500 +
            // 999) / 1000 = 2.
            long left = (countdownDeadline - SystemClock.elapsedRealtime() + 999) / 1000;
            if (left > 0) {
                setTime(left);
                startCountdown(left);
            } else {
                EventBus.getInstance().post(new RefreshEvent(true));
                tvDaitime.setText("剩余：0分钟");
            }
        }
    }

    public void setData(BillInfo billInfo) {
        refreshDetails(billInfo);
    }

    private void refreshDetails(BillInfo billInfo) {
        final Context context = mLayoutTop.getContext();
        Drawable clock = context.getResources().getDrawable(R.mipmap.ic_clock);
        clock.setBounds(0, 0, DimenUtil.dp2px(6), DimenUtil.dp2px(11));

        FrameLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (OrderStatusEnum.ORDER_DONE.getStatus().equals(billInfo.order_status)) {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_order_bill_list_finish);
            drawable.setBounds(0, 0, DimenUtil.dp2px(18), DimenUtil.dp2px(18));
            tvDaipay.setCompoundDrawables(drawable, null, null, null);
            mLayoutTop.setBackgroundResource(R.mipmap.passed_bk);
        } else if (OrderStatusEnum.ORDER_CANCEL.getStatus().equals(billInfo.order_status)) {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_order_bill_list_cancel);
            drawable.setBounds(0, 0, DimenUtil.dp2px(18), DimenUtil.dp2px(18));
            tvDaipay.setCompoundDrawables(drawable, null, null, null);
            mLayoutTop.setBackgroundResource(R.color.font_watch_gray_color);
        } else {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_order_bill_list_wait);
            drawable.setBounds(0, 0, DimenUtil.dp2px(18), DimenUtil.dp2px(18));
            tvDaipay.setCompoundDrawables(drawable, null, null, null);
            mLayoutTop.setBackgroundResource(R.mipmap.passed_bk);
        }
        tvDaipay.setText(OrderStatusEnum.getEnumByName(billInfo.order_status));

        // Any earlier countdown is stopped before deciding whether this order needs one;
        // pay_countdown is in seconds.
        cancelCountdown();
        if (OrderStatusEnum.ORDER_WAIT_PAY.getStatus().equals(billInfo.order_status)) {
            if (billInfo.pay_countdown > 0) {
                tvDaitime.setVisibility(View.VISIBLE);
                // setTime shows the value at once, because the timer redraws the text only every
                // 61 ticks.
                setTime(billInfo.pay_countdown);
                startCountdown(billInfo.pay_countdown);
            } else {
                tvDaitime.setVisibility(View.GONE);
            }
        } else {
            tvDaitime.setVisibility(View.GONE);
        }

        // The contact block is hidden only when address, phone and contact are all empty; the
        // header is then 60dp tall instead of 90dp.
        if (CheckUtil.isEmpty(billInfo.address) && CheckUtil.isEmpty(billInfo.phone) && CheckUtil.isEmpty(billInfo.contact)) {
            billDetailUserInfoLayout.setVisibility(View.GONE);
            lp.height = DimenUtil.dp2px(60);
            mLayoutTop.setLayoutParams(lp);
        } else {
            mBillDetailPerson.setText(billInfo.contact);
            mBillDetailAddress.setText(billInfo.address);
            mBillDetailPhone.setText(billInfo.phone);
            billDetailUserInfoLayout.setVisibility(View.VISIBLE);
            lp.height = DimenUtil.dp2px(90);
            mLayoutTop.setLayoutParams(lp);
        }
    }

    private void startCountdown(long countdown) {
        cancelCountdown();
        if (countdown > 0) {
            // elapsedRealtime keeps counting through sleep and is not moved by wall-clock changes,
            // so the deadline stays valid across a detach.
            countdownDeadline = SystemClock.elapsedRealtime() + countdown * 1000;
            countDownTimer = new CountDownTimer(countdown * 1000, 1000) {
                @Override
                public void onTick(long time) {
                    // Ticks arrive about once a second with millis until finish, truncated here to
                    // whole seconds. The text is redrawn only when tickCount has reached 60 and
                    // the counter is then reset, so it changes every 61 ticks.
                    time = time / 1000;
                    if (tickCount == 60) {
                        setTime(time);
                        tickCount = 0;
                    } else {
                        tickCount++;
                    }
                }

                @Override
                public void onFinish() {
                    // Nulling the timer keeps a later detach from marking a finished countdown as
                    // paused.
                    countDownTimer = null;
                    EventBus.getInstance().post(new RefreshEvent(true));
                    tvDaitime.setText("剩余：0分钟");
                }
            }.start();
        }
    }

    // Shows the remaining time in hours and minutes, rounding minutes up.
    private void setTime(long time) {
        // Example: 3725 s gives hour 1, minutes 2 and remain 5, so 1 hour and 3 minutes are shown;
        // 30 s gives minutes 0 and remain 30 and shows 1 minute.
        long hour = time / 3600;
        long minutes = (time - 3600 * hour) / 60;
        long remain = (time - 3600 * hour - 60 * minutes);
        long shownMinutes;
        if (remain > 0) {
            shownMinutes = minutes + 1;
        } else {
            shownMinutes = minutes;
        }
        if (hour > 0) {
            tvDaitime.setText("剩余：" + hour + "小时" + shownMinutes + "分钟");
        } else if (remain > 0 && minutes == 0) {
            tvDaitime.setText("剩余：1分钟");
        } else {
            tvDaitime.setText("剩余：" + shownMinutes + "分钟");
        }
    }
}
