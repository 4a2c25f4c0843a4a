/*
 * Shows an order's status header, the payment time left and the contact block. setData leads to
 * updateStatus, which stops any running timer and sets the status icon and text. For an order
 * waiting on payment with time left, it also shows the remaining time and starts a CountDownTimer.
 * The timer rewrites the text about once a minute, and when it ends it posts a BillDetailRefreshEB
 * and shows zero minutes. The timer is cancelled when the view is detached and does not restart on
 * reattach until setData runs again.
 */
package com.almera.jianmate.view.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.R;
import com.almera.jianmate.model.enums.OrderStatusEnum;
import com.almera.jianmate.model.eventbus.BillDetailRefreshEB;
import com.almera.jianmate.model.response.bill.BillInfo;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;

import org.greenrobot.eventbus.EventBus;

public class DetailsAddressView extends FrameLayout {

    @BindView(R.id.layout_top)
    RelativeLayout mLayoutTop; // 订单状态背景
    @BindView(R.id.tv_daipay)
    TextView tvDaipay; // 订单状态
    @BindView(R.id.state_img)
    ImageView state_img;
    @BindView(R.id.tv_daitime)
    TextView tvDaitime; // 剩余时间

    @BindView(R.id.bill_detail_user_info_layout)
    RelativeLayout billDetailUserInfoLayout; // 用户信息
    @BindView(R.id.bill_detail_person)
    TextView mBillDetailPerson; // 联系人
    @BindView(R.id.bill_detail_phone)
    TextView mBillDetailPhone; // 联系人电话
    @BindView(R.id.bill_detail_address)
    TextView mBillDetailAddress; // 联系人地址

    /**
     * Counts ticks since the last text refresh. It is reset whenever a timer starts, so a new
     * order's countdown does not carry over the previous timer's count.
     */
    int tickCount;
    /**
     * At most one timer runs, since startCountdown cancels the old one first.
     */
    private CountDownTimer countDownTimer;

    public DetailsAddressView(Context context) {
        this(context, null);
    }

    public DetailsAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindViews();
    }

    private void bindViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.component_order_info_address, this);
        // Runs in the constructor, so the bound fields are ready before any setData.
        ButterKnife.bind(this, view);
    }


    /**
     * remainingSeconds is in seconds. Leftover seconds raise the minute count by one. For example, 3725 gives
     * "剩余：1小时3分钟", 90 gives "剩余：2分钟" and 1800 gives "剩余：30分钟".
     */
    private void setTime(long remainingSeconds) {
        String curr = "剩余：";
        long hours = remainingSeconds / 3600;
        long minutes = remainingSeconds % 3600 / 60;
        // seconds is the part below a full minute, and any such part rounds minutes up.
        long seconds = remainingSeconds % 3600 % 60;
        if (seconds > 0) {
            minutes++;
        }
        // With hours, minutes are shown even at zero: 3600 gives "剩余：1小时0分钟" and 3659 gives
        // "剩余：1小时1分钟".
        if (hours > 0) {
            tvDaitime.setText(curr + hours + "小时" + minutes + "分钟");
            return;
        }
        if (seconds > 0 && minutes == 0) {
            tvDaitime.setText(curr + 1 + "分钟");
            return;
        }
        tvDaitime.setText(curr + minutes + "分钟");
    }

    public void setData(BillInfo data) {
        updateStatus(data);
    }

    /**
     * remainingSeconds is in seconds, hence the * 1000. Zero or less starts no timer.
     */
    private void startCountdown(long remainingSeconds) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (remainingSeconds > 0) {
            tickCount = 0;
            // CountDownTimer takes milliseconds, and onTick runs about once a second.
            countDownTimer = new CountDownTimer(remainingSeconds * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Whole seconds, rounded down: 599,500 ms gives 599.
                    long seconds = millisUntilFinished / 1000;
                    // The text is rewritten only on the 61st tick after a start or reset, so about
                    // every 61 seconds. Between rewrites, the text set before the start stays.
                    if (tickCount == 60) {
                        setTime(seconds);
                        tickCount = 0;
                    } else {
                        tickCount++;
                    }
                }

                @Override
                public void onFinish() { // 待付款状态到时，提醒刷新
                    // The text is forced to zero minutes, since the last rewrite may be up to a
                    // minute old.
                    EventBus.getDefault().post(new BillDetailRefreshEB(true));
                    tvDaitime.setText("剩余：0分钟");
                }
            }.start();
        }
    }

    /**
     * Cancelling here stops ticks and the finish event once the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void updateStatus(BillInfo item) {
        Drawable drawable = mLayoutTop.getContext().getResources().getDrawable(R.mipmap.button_bill_title_create);
        drawable.setBounds(0, 0, DimenUtils.dpIntToPx(6), DimenUtils.dpIntToPx(11));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only done and cancel get their own icons; any other status gets the waiting icon. All
        // three branches set the same background.
        if (OrderStatusEnum.ORDER_DONE.getStatus().equals(item.order_status)) {
            mLayoutTop.setBackgroundResource(R.mipmap.button_bill_state_pay);
            state_img.setImageResource(R.drawable.bill_detail_order_icon_success);
        } else if (OrderStatusEnum.ORDER_CANCEL.getStatus().equals(item.order_status)) {
            mLayoutTop.setBackgroundResource(R.mipmap.button_bill_state_pay);
            state_img.setImageResource(R.drawable.bill_detail_order_failed);
        } else {
            mLayoutTop.setBackgroundResource(R.mipmap.button_bill_state_pay);
            state_img.setImageResource(R.drawable.bill_detail_order_wait);
        }
        tvDaipay.setText(OrderStatusEnum.getEnumByName(item.order_status));

        startCountdown(0); // stops the previous order's timer
        if (OrderStatusEnum.ORDER_WAIT_PAY.getStatus().equals(item.order_status)) {
            // pay_countdown is in seconds. The text is set once now so it shows before the first
            // rewrite, and zero or less hides the time.
            if (item.pay_countdown > 0) {
                // 设置倒计时
                tvDaitime.setVisibility(VISIBLE);
                setTime(item.pay_countdown);
                startCountdown(item.pay_countdown);
            } else {
                tvDaitime.setVisibility(GONE);
            }
        } else {
            tvDaitime.setVisibility(GONE);
        }

        // 用户信息
        if (CheckUtil.isEmpty(item.address) && CheckUtil.isEmpty(item.phone) && CheckUtil.isEmpty(item.contact)) {
            // Hidden only when all three values are empty; otherwise the else branch sets all
            // three fields, empty ones included.
            billDetailUserInfoLayout.setVisibility(GONE);
        } else {
            mBillDetailPerson.setText(item.contact);
            mBillDetailAddress.setText(item.address);
            mBillDetailPhone.setText(item.phone);
            billDetailUserInfoLayout.setVisibility(VISIBLE);
        }

    }

}
