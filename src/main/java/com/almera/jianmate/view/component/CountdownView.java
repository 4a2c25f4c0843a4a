/*
 * Shows the time left until endTime and refreshes it once a second. A WeakHandler delivers message
 * 1, and updateCountdown redraws and sends the next message one second later while time remains.
 * setCountdown or setVisibility(VISIBLE) clears pending messages and starts the chain again. The
 * style flags are tested in order, so the solid color style wins over the drawable style, which
 * wins over the activity style. The listener gets each tick's raw remainder, and gets onFinish
 * once the remainder is zero or less.
 */
package com.almera.jianmate.view.component;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.util.DateUtil;
import com.almera.jianmate.util.JsonUtil;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class CountdownView extends LinearLayout {
    private boolean useColorStyle; // 是否使用纯色背景样式
    private boolean useDrawableStyle; // 是否使用 drawable 背景样式
    private boolean isActivity; // 是否使用活动样式
    private long endTime; // 结束时间戳
    /**
     * Created on the first start while visible; null before that.
     */
    private WeakHandler handler;
    private CountdownListener countdownListener; // 每秒更新 监听器
    private TextView activityText;
    private TextView dayText;
    private TextView dayLabel;
    private TextView hourText; // 小时
    private TextView secondText; // 秒
    private TextView minuteText; // 分
    private LinearLayout timeLayout;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without setCountdown, the end is ten seconds after construction.
        endTime = System.currentTimeMillis() + 10000;
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.component_countdown_layout, this);

        activityText = (TextView) view.findViewById(R.id.activity_text);
        timeLayout = (LinearLayout) view.findViewById(R.id.timeLayout);
        dayText = (TextView) view.findViewById(R.id.day);
        dayLabel = (TextView) view.findViewById(R.id.day_label);
        hourText = (TextView) view.findViewById(R.id.hour);
        minuteText = (TextView) view.findViewById(R.id.minute);
        secondText = (TextView) view.findViewById(R.id.second);

    }

    public void updateCountdown() {
        long diff = endTime - System.currentTimeMillis();
        if (countdownListener != null) {
            // diff may be negative after the end; the display below clamps it to zero.
            countdownListener.onTick(diff);
        }
        long dayInMillis = 24 * 60 * 60 * 1000;
        long hourInMillis = 60 * 60 * 1000;
        long minuteInMillis = 60 * 1000;
        long secondInMillis = 1000;

        // For example, a diff of 93,784,000 gives day 1. The 7,384,000 left gives hour 2, then
        // 184,000 gives minute 3 and 4,000 gives second 4.
        long day = Math.max(diff, 0) / dayInMillis;
        long rest = Math.max(diff, 0) - day * dayInMillis;
        long hour = rest / hourInMillis;
        rest = rest - hour * hourInMillis;
        long minute = rest / minuteInMillis;
        rest = rest - minute * minuteInMillis;
        long second = rest / secondInMillis;
//天数达到99时调小字号
        if (day>=99){
           dayText.setTextSize(8);
        }
        dayText.setText(String.valueOf(day));

        // The two styles below hide the day fields and show total hours instead. If parseLong
        // reads "02" back as 2, day 1 and hour 2 give 26.
        long hours = day*24 + JsonUtil.parseLong(formatTwoDigits(hour));
        if (useColorStyle) {
            dayText.setVisibility(GONE);
            dayLabel.setVisibility(GONE);

            // One to nine hours get a leading zero, and ten or more are shown in full, such as 26
            // or 123. Zero shows "00".
            if (hours > 0 && hours < 10) {
                hourText.setText("0" + hours);
            } else if (hours >= 10) {
                hourText.setText("" + hours);
            } else {
                hourText.setText("00");
            }
            hourText.setTextColor(getResources().getColor(R.color.colorOldWhite));
            hourText.setBackgroundColor(getResources().getColor(R.color.colorCoral));

            minuteText.setTextColor(getResources().getColor(R.color.colorOldWhite));
            minuteText.setBackgroundColor(getResources().getColor(R.color.colorCoral));

            secondText.setBackgroundColor(getResources().getColor(R.color.colorCoral));
            secondText.setTextColor(getResources().getColor(R.color.colorOldWhite));

            minuteText.setText(formatTwoDigits(minute));
            secondText.setText(formatTwoDigits(second));
        } else if (useDrawableStyle) {
            dayText.setVisibility(GONE);
            dayLabel.setVisibility(GONE);

            if (hours > 0 && hours < 10) {
                hourText.setText("0" + hours);
            } else if (hours >= 10) {
                hourText.setText("" + hours);
            } else {
                hourText.setText("00");
            }
            hourText.setTextColor(getResources().getColor(R.color.colorCoral));
            hourText.setBackground(getResources().getDrawable(R.drawable.bg_live_top_btn));

            minuteText.setTextColor(getResources().getColor(R.color.colorCoral));
            minuteText.setBackground(getResources().getDrawable(R.drawable.bg_live_top_btn));

            secondText.setBackground(getResources().getDrawable(R.drawable.bg_live_top_btn));
            secondText.setTextColor(getResources().getColor(R.color.colorCoral));
            minuteText.setText(formatTwoDigits(minute));
            secondText.setText(formatTwoDigits(second));
        } else if (isActivity) { // 满3天显示截止日期， 不足3天显示倒计时
            // 判断是否满3天
            if (day >= 3) {
                activityText.setVisibility(VISIBLE);
                timeLayout.setVisibility(GONE);
                activityText.setText(String.format("活动%s截止", DateUtil.formatDate(endTime)));
            } else {
                activityText.setVisibility(GONE);
                timeLayout.setVisibility(VISIBLE);
                hourText.setVisibility(VISIBLE);
                minuteText.setVisibility(VISIBLE);
                secondText.setVisibility(VISIBLE);
                // In this style hour is only the part within the day, 0 to 23, not total hours.
                hourText.setText(formatTwoDigits(hour));
                minuteText.setText(formatTwoDigits(minute));
                secondText.setText(formatTwoDigits(second));
            }
        } else { // default style
            // The default style also shows only the hour within the day; the day count was already
            // written to dayText above.
            hourText.setText(formatTwoDigits(hour));
            minuteText.setText(formatTwoDigits(minute));
            secondText.setText(formatTwoDigits(second));
        }

        // No message is scheduled when diff is zero or less, so onFinish fires once per start. A
        // later setCountdown or setVisibility(VISIBLE) runs a tick again and calls it again.
        // Without a listener the chain still stops.
        if (countdownListener != null && diff <= 0) {
            countdownListener.onFinish();
            handler.removeMessages(1);
        }

        if (diff > 0) {
            // Each tick recomputes diff from the clock, so late delivery shifts when the text
            // changes but not the value shown.
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    /**
     * endTime is in milliseconds, compared with System.currentTimeMillis. If the view is not
     * visible, only the values are stored, and the chain starts on the next
     * setVisibility(VISIBLE).
     */
    public void setCountdown(long endTime, boolean useColorStyle, boolean useDrawableStyle, boolean isActivity) {
        this.endTime = endTime;
        this.useColorStyle = useColorStyle;
        this.useDrawableStyle = useDrawableStyle;
        this.isActivity = isActivity;
        // A view gets at most one handler. Later calls restart its tick chain, so the new endTime
        // and style flags take effect at once.
        if (getVisibility() == VISIBLE) {
            if (handler == null) {
                handler = new WeakHandler(this);
            }
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
        }
    }

    public String formatTwoDigits(long value) {
        // Pads to two digits, so 5 becomes "05" and 26 stays "26". The value is cast to int first.
        return String.format(Locale.getDefault(), "%02d", (int) value);
    }

    public long getTimestamp() {
        return endTime;
    }

    public void setCountDownListener(CountdownListener listener) {
        this.countdownListener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Starts the tick chain whenever the view becomes visible. A Handler binds to the looper
        // of the thread that creates it, so call this from the UI thread.
        if (visibility == VISIBLE) {
            if (handler == null) {
                handler = new WeakHandler(this);
            }
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
        }
    }

    public interface CountdownListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    /**
     * Being static, it holds no hidden reference to the view, and with the weak reference a queued
     * message does not keep the view alive.
     */
    private static class WeakHandler extends Handler {

        // 持有 CountdownView 的弱引用
        private WeakReference<CountdownView> viewRef;

        public WeakHandler(CountdownView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CountdownView countdownView = viewRef.get();
            // A hidden or collected view stops the chain here, since no next message is sent. Only
            // this view's own visibility is checked, not its parents'.
            if (countdownView != null && countdownView.getVisibility() == VISIBLE) {
                countdownView.updateCountdown();
            }
        }
    }

}
