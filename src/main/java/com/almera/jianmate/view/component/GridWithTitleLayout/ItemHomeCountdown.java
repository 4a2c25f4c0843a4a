/*
 * Renders the state label of a timed sale item as styled spans. updateGoodsState compares the
 * item's order start and limit timestamps with the current clock and picks ended, upcoming, sold
 * out or selling. The two timed states split the remaining gap into days, hours and minutes and
 * append large or small spans. Nothing here runs on a timer, so the text is correct only as of the
 * last call, and callers refresh it by calling updateGoodsState or bindCountdown again.
 */
package com.almera.jianmate.view.component.GridWithTitleLayout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;

import com.almera.jianmate.R;
import com.almera.jianmate.view.component.SpanTextView;
import com.almera.jianmate.model.response.market.LightingGoods;
import com.almera.jianmate.util.DimenUtils;

/**
 * 倒计时样式
 */
public class ItemHomeCountdown extends SpanTextView {

    public ItemHomeCountdown(Context context) {
        // Delegates with null attributes, as when the view is created in code.
        this(context, null);
    }

    public ItemHomeCountdown(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showUpcomingTime(long timelong, int goodTitleSize) {
        long currentTimestamp = System.currentTimeMillis();
        // Integer division truncates: a start 95,445,000 ms away (1 day, 2 h, 30 min, 45 s) gives
        // days 1, hours 2, minutes 30, and the seconds are dropped.
        long remainingDays = (timelong - currentTimestamp) / (24 * 3600 * 1000);
        long remainingHours =
            (timelong - currentTimestamp - remainingDays * 24 * 3600 * 1000) / (3600 * 1000);
        long remainingMinutes = (timelong - currentTimestamp - remainingDays * 24 * 3600 * 1000
            - remainingHours * 3600 * 1000) / (60 * 1000);
        // 2 selects the large span sizes; any other value selects the small ones.
        if (goodTitleSize == 2) {

            appendCountdownLarge(remainingDays, remainingHours, remainingMinutes, "即将开抢", "剩余",
                "开抢");
        } else {
            appendCountdownSmall(remainingDays, remainingHours, remainingMinutes, "即将开抢", "剩余",
                "开抢");
        }
    }

    public void updateGoodsState(LightingGoods goods, int goodTitleSize) {
        if (goodTitleSize == 2) {
            // Caps the height at 28dp for the large style and 16dp otherwise.
            setMaxHeight(DimenUtils.dp2px(28));
        } else {
            setMaxHeight(DimenUtils.dp2px(16));
        }
        setTextColor(getResources().getColor(R.color.white));
        setGravity(Gravity.CENTER);
        // 已结束
        if (goods.getOrderLimitTimestamp() - System.currentTimeMillis() <= 0) {
            // Checked first, so a sale whose limit time has passed shows this even when its amount
            // is 0; a limit exactly equal to now also counts as ended.
            setText("已结束");
            setBackgroundResource(R.color.bg_item_home_countdown_finish);
        }
        // 即将开抢
        else if (goods.getOrderStartTimestamp() - System.currentTimeMillis() > 0) {
            // Clearing here matters for the small style, whose append method does not clear the
            // text itself.
            setText("");
            showUpcomingTime(goods.getOrderStartTimestamp(), goodTitleSize);
            setBackgroundResource(R.color.tsblack);
        }
        // 已售罄
        else if ("0".equals(goods.amount)) {
            // Reached only after the start and before the limit; amount is compared with the
            // string 0, so a null amount never matches.
            setText("已售罄");
            setBackgroundResource(R.color.bg_item_home_countdown_finish);
        }
        // 疯抢
        else {
            // Sale in progress, so the countdown targets the limit timestamp rather than the
            // start.
            setText("");
            showRemainingTime(goods.getOrderLimitTimestamp(), goodTitleSize);
            setBackgroundResource(R.color.tsblack);
        }
    }


    public void bindCountdown(LightingGoods goods, int goodTitleSize) {
        updateGoodsState(goods, goodTitleSize);
    }


    /**
     * 显示剩余时间
     *
     * @param timelong
     */
    public void showRemainingTime(long timelong, int goodTitleSize) {
        // Same split as showUpcomingTime, toward the order limit; a limit 40 minutes away gives
        // days 0, hours 0, minutes 40.
        long currentTimestamp = System.currentTimeMillis();
        long remainingDays = (timelong - currentTimestamp) / (24 * 3600 * 1000);
        long remainingHours =
            (timelong - currentTimestamp - remainingDays * 24 * 3600 * 1000) / (3600 * 1000);
        long remainingMinutes = (timelong - currentTimestamp - remainingDays * 24 * 3600 * 1000
            - remainingHours * 3600 * 1000) / (60 * 1000);

        if (goodTitleSize == 2) {
            appendCountdownLarge(remainingDays, remainingHours, remainingMinutes, "剩余时间", "最后", "疯抢");
        } else {
            appendCountdownSmall(remainingDays, remainingHours, remainingMinutes, "剩余时间", "最后", "疯抢");
        }
    }

    /**
     * 大号字体，先清空文字
     *
     * @param timeTypeText
     *            "剩余时间"
     * @param timeSeparatorText
     *            "最后"
     * @param buyText
     *            "疯抢"
     */
    private void appendCountdownLarge(long remainingDays, long remainingHours,
        long remainingMinutes, String timeTypeText, String timeSeparatorText, String buyText) {
        // Clears first so repeated calls replace the countdown instead of appending after it.
        setText("");

        // 显示多少天多少小时
        if (remainingDays > 0 || remainingHours > 0) {
            // Label and unit spans are size 12 and white; number spans are size 14, bold and in
            // the expo_surplus color.
            newSpanBuilder(timeTypeText + " ").absoluteSizeSpan(12, true).foregroundColor(getResources().getColor(R.color.white)).appendToView();
            newSpanBuilder(String.valueOf(remainingDays)).absoluteSizeSpan(14, true)
                .style(Typeface.BOLD)
                .foregroundColor(getResources().getColor(R.color.expo_surplus))
                .appendToView();
            newSpanBuilder(" 天 ").absoluteSizeSpan(12, true).foregroundColor(getResources().getColor(R.color.white)).appendToView();
            newSpanBuilder(String.valueOf(remainingHours)).absoluteSizeSpan(14, true)
                .style(Typeface.BOLD)
                .foregroundColor(getResources().getColor(R.color.expo_surplus))
                .appendToView();
            newSpanBuilder(" 小时").absoluteSizeSpan(12, true).foregroundColor(getResources().getColor(R.color.white)).appendToView();
        }
        // 显示多少分钟
        else {
            // Reached when days and hours are both zero or less, so only minutes remain and the
            // wording is bucketed rather than exact.
            newSpanBuilder(timeSeparatorText + " ").absoluteSizeSpan(12, true).foregroundColor(getResources().getColor(R.color.white)).appendToView();
            // Buckets: 31–60 minutes shows 一小时, 11–30 shows 半小时, 0–10 shows 十分钟, so 25 minutes
            // shows 半小时. A negative minute count matches none, and only the surrounding text is
            // shown.
            if (remainingHours <= 0 && remainingMinutes <= 60 && remainingMinutes > 30) {
                newSpanBuilder("一小时").absoluteSizeSpan(14, true).style(Typeface.BOLD)
                    .foregroundColor(getResources().getColor(R.color.expo_surplus))
                    .appendToView();
            } else if (remainingHours <= 0 && remainingMinutes <= 30 && remainingMinutes > 10) {
                newSpanBuilder("半小时").absoluteSizeSpan(14, true).style(Typeface.BOLD)
                    .foregroundColor(getResources().getColor(R.color.expo_surplus))
                    .appendToView();
            } else if (remainingHours <= 0 && remainingMinutes <= 10 && remainingMinutes >= 0) {
                newSpanBuilder("十分钟").absoluteSizeSpan(14, true).style(Typeface.BOLD)
                    .foregroundColor(getResources().getColor(R.color.expo_surplus))
                    .appendToView();
            }
            // The buy text always closes the minutes branch, even when no bucket matched.
            newSpanBuilder(" " + buyText).absoluteSizeSpan(12, true).foregroundColor(getResources().getColor(R.color.white)).appendToView();
        }
    }

    /**
     * 小号字体
     *
     * @param timeTypeText
     *            "剩余时间"
     * @param timeSeparatorText
     *            "最后"
     * @param buyText
     *            "疯抢"
     */
    private void appendCountdownSmall(long remainingDays, long remainingHours,
        long remainingMinutes, String timeTypeText, String timeSeparatorText, String buyText) {
        // 显示多少天多少小时
        if (remainingDays > 0 || remainingHours > 0) {
            // Unlike the large variant this does not clear the view first, so updateGoodsState
            // clears before calling. Labels use size 10, numbers size 11, and a colon follows the
            // label.
            newSpanBuilder(timeTypeText + ": ").absoluteSizeSpan(10, true).foregroundColor(getResources().getColor(R.color.white)).appendToView();
            newSpanBuilder(String.valueOf(remainingDays)).absoluteSizeSpan(11, true)
                .style(Typeface.BOLD)
                .foregroundColor(getResources().getColor(R.color.expo_surplus))
                .appendToView();
            newSpanBuilder(" 天 ").absoluteSizeSpan(10, true).foregroundColor(getResources().getColor(R.color.white)).appendToView();
            newSpanBuilder(String.valueOf(remainingHours)).absoluteSizeSpan(11, true)
                .style(Typeface.BOLD)
                .foregroundColor(getResources().getColor(R.color.expo_surplus))
                .appendToView();
            newSpanBuilder(" 小时").absoluteSizeSpan(10, true).foregroundColor(getResources().getColor(R.color.white)).appendToView();
        }
        // 显示多少分钟
        else {
            // Same minute buckets as the large variant; an upcoming start 5 minutes away reads 剩余:
            // 十分钟 开抢.
            newSpanBuilder(timeSeparatorText + ": ").absoluteSizeSpan(10, true).foregroundColor(getResources().getColor(R.color.white)).appendToView();
            if (remainingHours <= 0 && remainingMinutes <= 60 && remainingMinutes > 30) {
                newSpanBuilder("一小时").absoluteSizeSpan(11, true).style(Typeface.BOLD)
                    .foregroundColor(getResources().getColor(R.color.expo_surplus))
                    .appendToView();
            } else if (remainingHours <= 0 && remainingMinutes <= 30 && remainingMinutes > 10) {
                newSpanBuilder("半小时").absoluteSizeSpan(11, true).style(Typeface.BOLD)
                    .foregroundColor(getResources().getColor(R.color.expo_surplus))
                    .appendToView();
            } else if (remainingHours <= 0 && remainingMinutes <= 10 && remainingMinutes >= 0) {
                newSpanBuilder("十分钟").absoluteSizeSpan(11, true).style(Typeface.BOLD)
                    .foregroundColor(getResources().getColor(R.color.expo_surplus))
                    .appendToView();
            }
            newSpanBuilder(" " + buyText).absoluteSizeSpan(10, true).foregroundColor(getResources().getColor(R.color.white)).appendToView();
        }
    }
}
