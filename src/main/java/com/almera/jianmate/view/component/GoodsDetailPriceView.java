/*
 * The price block of a product page: the constructors inflate its layout, and bindSku fills it for
 * one ProductSku. bindSku first sets the sales count and tag, then takes one branch by sale type
 * in a fixed order: sale notice, lighting, bargain, groupon, then the general case. Each branch
 * combines bindCountdown (a prompt bar with either a start time or a live countdown), a secondary
 * line from bindMarketPrice or bindGroupon, and the main price from bindPriceSpans. context and
 * skuId are kept so that a finished countdown or refresh timer can ask a hosting
 * GoodsDetailActivity to reload that sku.
 */
package com.almera.jianmate.view.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import java.util.Calendar;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.ProductSku;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DateUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.util.SkuUtil;
import com.almera.jianmate.view.activity.market.FastGoodsActivity;
import com.almera.jianmate.view.activity.market.GoodsDetailActivity;

/**
 * 类描述：商品详情价格布局
 */
public class GoodsDetailPriceView extends LinearLayout {

    /**
     * Holds the context passed to bindSku, not the view's own context. The instanceof checks on it
     * decide whether the countdown bar is hidden and whether a refresh can be requested.
     */
    private Context context;
    /**
     * The sku whose refresh is requested when a timer finishes. It is set on each bind with a
     * non-null sku.
     */
    private String skuId;
    /**
     * inflate with a non-null parent returns that parent, so this is the view itself and the
     * findViewById calls search its children.
     */
    private View rootView;
    /**
     * The single pending refresh timer. startRefreshCountdown cancels the previous one before
     * creating another.
     */
    private CountDownTimer refreshTimer;

    public GoodsDetailPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GoodsDetailPriceView(Context context) {
        super(context);
        initView();
    }


    private void setBottomTag(TextView tvPromotion) {
    }

    /**
     * Aligns the given view's bottom with the give_coupon price. The cast requires the view to sit
     * inside a RelativeLayout, otherwise a ClassCastException is thrown.
     */
    private void setAmountOfGoodsPriceRight(TextView tvAmountOfGoodsPriceRight) {
        RelativeLayout.LayoutParams rLayoutParams = (RelativeLayout.LayoutParams) tvAmountOfGoodsPriceRight.getLayoutParams();
        rLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.give_coupon);
        tvAmountOfGoodsPriceRight.setLayoutParams(rLayoutParams);
    }

    /**
     * Aligns the view's bottom with the pre-price line instead. bindMarketPrice uses this when
     * there is no market price to show.
     */
    private void setAmountOfGoodsPrePriceRight(TextView tvAmountOfGoodsPriceRight) {
        RelativeLayout.LayoutParams rLayoutParams = (RelativeLayout.LayoutParams) tvAmountOfGoodsPriceRight.getLayoutParams();
        rLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tv_amount_of_goods_pre_price);
        tvAmountOfGoodsPriceRight.setLayoutParams(rLayoutParams);
    }

    /**
     * Sets the base size in sp. The bargain branch uses it only for a qualified bargain with a
     * positive amount.
     */
    private void setGoodPriceSize(SpanTextView s) {
        s.setTextSize(20);
    }

    void initView() {
        // The layout is attached to this view, so the inflated children are stacked vertically.
        setOrientation(VERTICAL);
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        rootView = layoutInflater.inflate(R.layout.layout_goods_detail_price, this);
    }

    /**
     * @param sku
     * @param salesUnit 销量后缀
     */
    public void bindSku(Context context, ProductSku sku, String salesUnit) {
        // A null sku changes nothing on screen, but the context is still stored.
        this.context = context;
        if (sku != null) {
            skuId = sku.sku_id;
            CountdownView countdownView = rootView.findViewById(R.id.time_view);
            SpanTextView tv = rootView.findViewById(R.id.give_coupon);
            SpanTextView tvAmountOfGoodsPriceRight = rootView.findViewById(R.id.tv_amount_of_goods_price_right);
            TextView tvSaleAmount = rootView.findViewById(R.id.purchased_num);
            SpanTextView tvAmountOfGoodsPrePrice = rootView.findViewById(R.id.tv_amount_of_goods_pre_price);
            RelativeLayout rlPricePrompt = rootView.findViewById(R.id.rl_price_prompt);
            TextView tvPromotion = rootView.findViewById(R.id.tv_promotion);
            // 销量
            setAmountOfGoodsPriceRight(tvSaleAmount);
            // 标签展示及逻辑
            bindSalesInfo(sku, salesUnit, tvSaleAmount, tvPromotion);
            // The branch order decides which type wins, so a sku that has both a sale notice and a
            // lighting sale takes this first branch. The start-time text goes in as time_prompt
            // and the start timestamp as time_prompt_prefix, with a zero window. So bindCountdown
            // either shows the start prompt or, since 0 is never later than now, hides the bar.
            if (SkuUtil.hasSaleNotice(sku)) {
                ProductSku.SaleNotice sn = sku.onsale_notice;
                bindCountdown(sku, sn.onsale_type_name, sn.order_time_start, sn.getOrderStartTimestamp(), 0, 0, rlPricePrompt, countdownView, tvAmountOfGoodsPriceRight);
                tvAmountOfGoodsPrePrice.setVisibility(View.GONE);
                if (SkuUtil.isLighting(sku)) {
                    tvAmountOfGoodsPrePrice.setVisibility(View.VISIBLE);
                    bindMarketPrice(tv, tvAmountOfGoodsPrePrice, tvSaleAmount, tvPromotion, sku);
                } else if (SkuUtil.isGroupon(sku)) {
                    bindGroupon(sku, tvAmountOfGoodsPrePrice);
                } else if (SkuUtil.isOnPromotion(sku)) {
                    tvAmountOfGoodsPrePrice.setVisibility(View.VISIBLE);
                    bindMarketPrice(tv, tvAmountOfGoodsPrePrice, tvSaleAmount, tvPromotion, sku);
                }
                // This runs after bindMarketPrice, which also wrote tv. Its setText replaces that
                // content, so the spans built here are what tv finally shows.
                bindPriceSpans(tv, "", sku.getPrice(), sku.getJmtCoinUseValue(), R.color.main_red);
            } else if (SkuUtil.isLighting(sku)) {
                tvAmountOfGoodsPrePrice.setVisibility(View.VISIBLE);
                // time_prompt is empty, so only the live countdown path can apply. The bar shows
                // only while now lies between the lighting start and limit timestamps.
                bindCountdown(sku, "限时抢购", "", 0, sku.lighting.getOrderStartTimestamp(), sku.lighting.getOrderLimitTimestamp(), rlPricePrompt, countdownView, tvAmountOfGoodsPriceRight);
                bindMarketPrice(tv, tvAmountOfGoodsPrePrice, tvSaleAmount, tvPromotion, sku);
                bindPriceSpans(tv, "", sku.getPrice(), sku.getJmtCoinUseValue(), R.color.main_red);
            } else if (SkuUtil.isBargain(sku)) { // 砍价
                tvAmountOfGoodsPrePrice.setVisibility(View.GONE);
                bindCountdown(sku, "砍价", "", 0, sku.bargain.getOrderStartTimestamp(), sku.bargain.getOrderLimitTimestamp(), rlPricePrompt, countdownView, tvAmountOfGoodsPriceRight);
                // Both cases draw the same price spans. A qualified bargain with an amount above 0
                // also gets the larger base text size.
                if (1 == sku.bargain.qualified && JsonUtil.toInt(sku.bargain.amount) > 0) {
                    bindPriceSpans(tv, "", sku.getPrice(), sku.getJmtCoinUseValue(), R.color.main_red);
                    setGoodPriceSize(tv);
                } else {
                    bindPriceSpans(tv, "", sku.getPrice(), sku.getJmtCoinUseValue(), R.color.main_red);
                }
            } else if (SkuUtil.isGroupon(sku)) { // 拼团
                // The groupon line goes into the pre-price view. The promotion text is then
                // overwritten with the join count, replacing any tag that bindSalesInfo set.
                bindCountdown(sku, "拼团", "", 0, sku.groupon.getOrderStartTimestamp(), sku.groupon.getOrderLimitTimestamp(), rlPricePrompt, countdownView, tvAmountOfGoodsPriceRight);
                bindPriceSpans(tv, "", sku.getPrice(), sku.getJmtCoinUseValue(), R.color.main_red);
                bindGroupon(sku, tvAmountOfGoodsPrePrice);
                setBottomTag(tvPromotion);
                tvPromotion.setVisibility(View.VISIBLE);
                tvPromotion.setText(sku.groupon.joint_number + "人成团");
            } else { // 通用
                // There is no bar in the general case. Half products show the struck market price
                // and a red price, while other products hide the pre-price line and use the
                // price_coin color.
                rlPricePrompt.setVisibility(GONE);
                if (sku.isHalfProduct()) {
                    tvAmountOfGoodsPrePrice.setVisibility(View.VISIBLE);
                    bindMarketPrice(tv, tvAmountOfGoodsPrePrice, tvSaleAmount, tvPromotion, sku);
                    bindPriceSpans(tv, "", sku.getPrice(), sku.getJmtCoinUseValue(), R.color.main_red);
                } else {
                    tvAmountOfGoodsPrePrice.setVisibility(View.GONE);
                    bindPriceSpans(tv, "", sku.getPrice(), sku.getJmtCoinUseValue(), R.color.price_coin);
                }
            }
            // 找货页隐藏倒计时
            if (context instanceof FastGoodsActivity) {
                // This runs after the branch, so on that screen the bar stays hidden even when a
                // countdown was configured, and any timer started above keeps running.
                rlPricePrompt.setVisibility(View.GONE);
            }
        }
    }

    private void bindSalesInfo(ProductSku sku, String salesUnit, TextView tvSaleAmount, TextView tvPromotion) {
        // The sales line shows only when sales_amount parses to more than 0. For example, "120"
        // with salesUnit "件" gives a label followed by "120件".
        if (JsonUtil.toInt(sku.sales_amount) > 0) {
            tvSaleAmount.setVisibility(View.VISIBLE);
            tvSaleAmount.setText("销量 " + sku.sales_amount + salesUnit);
        } else {
            tvSaleAmount.setVisibility(GONE);
        }
        bindTag(sku, tvPromotion);

    }

    private void bindTag(ProductSku sku, TextView tvPromotion) {
        if (CheckUtil.isNotEmpty(sku.tag)) {
            tvPromotion.setVisibility(View.VISIBLE);
            tvPromotion.setText(sku.tag);
            // The color fields are stored without the leading "#". Color.parseColor throws an
            // IllegalArgumentException when the resulting string is not a color it understands.
            tvPromotion.setTextColor(Color.parseColor("#" + sku.tag_color));
            tvPromotion.setBackgroundColor(Color.parseColor("#" + sku.tag_bgcolor));
        } else {
            tvPromotion.setVisibility(GONE);
        }
    }

    /**
     * Shows a label, a bold red currency sign and the groupon price after trimming by
     * AppHelper.trimTrailingZeros, drawn at size 22 by AppHelper.setPriceSpan.
     */
    private void bindGroupon(ProductSku sku, SpanTextView tv) {
        tv.setVisibility(View.VISIBLE);
        tv.setText("拼团价:");
        SpanTextView.SpanBuilder priceDecimalSpan = tv.newSpanBuilder("¥");
        priceDecimalSpan.foregroundColor(getResources().getColor(R.color.main_red));
        priceDecimalSpan.style(Typeface.BOLD);
        priceDecimalSpan.appendToView();
        String priceStr = AppHelper.trimTrailingZeros(sku.groupon.getPrice());
        AppHelper.setPriceSpan(tv, priceStr, 22);
    }

    private void bindMarketPrice(SpanTextView tv, SpanTextView tvAmountOfGoodsPrePrice, TextView tvSaleAmount, TextView tvPromotion, ProductSku sku) {
        int color = getResources().getColor(R.color.third_black);
        // The market price is struck through at 15dp, but only when it parses to more than 0.
        // Otherwise the line is hidden and the sales view is re-aligned to it.
        if (JsonUtil.toDouble(sku.getMarket_price()) > 0) {
            tvAmountOfGoodsPrePrice.setTextSize(12);
            tvAmountOfGoodsPrePrice.setTextColor(color);
            tvAmountOfGoodsPrePrice.setText("¥");
            SpanTextView.SpanBuilder priceDecimalSpan = tvAmountOfGoodsPrePrice.newSpanBuilder(sku.getMarket_price());
            priceDecimalSpan.foregroundColor(color);
            priceDecimalSpan.absoluteSizeSpan(15, true);
            priceDecimalSpan.strikethrough();
            priceDecimalSpan.appendToView();
            tvAmountOfGoodsPrePrice.setVisibility(View.VISIBLE);
        } else {
            tvAmountOfGoodsPrePrice.setVisibility(GONE);
            setAmountOfGoodsPrePriceRight(tvSaleAmount);
        }
        int colorRed = getResources().getColor(R.color.main_red);
        tv.setTextSize(14);
        tv.setTextColor(colorRed);
        tv.setText("¥");
        // The main price is the result of JsonUtil.calcPrice on the price and the coin value, so
        // it is derived rather than copied from sku.getPrice().
        String priceStr = AppHelper.trimTrailingZeros(String.valueOf(JsonUtil.calcPrice(sku.getPrice(),sku.getJmtCoinUseValue())));
        AppHelper.setPriceSpan(tv, priceStr, 22);

        // 设置标签
        if (CheckUtil.isNotEmpty(sku.tag)) {
            setBottomTag(tvPromotion);
            tvPromotion.setVisibility(View.VISIBLE);
            tvPromotion.setText(sku.tag);
        } else {
            tvPromotion.setVisibility(GONE);
        }
    }

    /**
     * 显示预售提示，或在活动进行中显示倒计时
     */
    private void bindCountdown(ProductSku sku, String prompt, String time_prompt, long time_prompt_prefix, long order_time_start, long order_time_end, RelativeLayout rl_price_prompt, CountdownView time_view, SpanTextView tvAmountOfGoodsPriceRight) {
        TextView tv_prompt = rootView.findViewById(R.id.tv_prompt);
        // Prompt mode needs a non-empty prompt, a non-empty time_prompt and a positive
        // time_prompt_prefix. It hands time_prompt_prefix to startRefreshCountdown, whose timer
        // runs that many milliseconds plus 5000 before it requests a refresh.
        if (CheckUtil.isNotEmpty(prompt) && CheckUtil.isNotEmpty(time_prompt) && time_prompt_prefix > 0) {
            startRefreshCountdown(CheckUtil.isNotEmpty(time_prompt), time_prompt_prefix);
            // 不显示Countdown，只显示prompt
            rl_price_prompt.setVisibility(View.VISIBLE);
            time_view.setVisibility(View.GONE);

            // The right-hand text is placed at the bar's right edge, centred vertically, with a
            // 15dp margin, and the countdown view is hidden.
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.rl_price_prompt);
            relativeParams.addRule(RelativeLayout.CENTER_VERTICAL, R.id.rl_price_prompt);
            relativeParams.rightMargin = DimenUtils.dp2px(15);
            tvAmountOfGoodsPriceRight.setLayoutParams(relativeParams);
            tv_prompt.setText(prompt);
            // The text is cleared first so that the three 15dp spans appended next (a black
            // prefix, the red time and a black suffix) do not stack on an earlier bind.
            tvAmountOfGoodsPriceRight.setText("");
            SpanTextView.SpanBuilder pricePrompt = tvAmountOfGoodsPriceRight.newSpanBuilder("预计 ");// 预定提示语
            pricePrompt.absoluteSizeSpan(15, true);
            pricePrompt.foregroundColor(getResources().getColor(R.color.main_black));
            pricePrompt.appendToView();
            SpanTextView.SpanBuilder amount = tvAmountOfGoodsPriceRight.newSpanBuilder(time_prompt);// 时间
            amount.absoluteSizeSpan(15, true);
            amount.foregroundColor(getResources().getColor(R.color.main_red));
            amount.appendToView();
            SpanTextView.SpanBuilder unit = tvAmountOfGoodsPriceRight.newSpanBuilder(" 开始");
            unit.absoluteSizeSpan(15, true);
            unit.foregroundColor(getResources().getColor(R.color.main_black));
            unit.appendToView();
        } else if ((order_time_start < System.currentTimeMillis()) && (order_time_end > System.currentTimeMillis())) {
            // 活动进行中，显示Countdown
            rl_price_prompt.setVisibility(View.VISIBLE);
            // Live mode applies only while now lies strictly between the start and end timestamps.
            // Each side reads the clock separately.
            time_view.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.rl_price_prompt);
            relativeParams.addRule(RelativeLayout.CENTER_VERTICAL, R.id.rl_price_prompt);
            relativeParams.rightMargin = DimenUtils.dp2px(15);
            time_view.setLayoutParams(relativeParams);

            // The label sits just left of time_view, 2dp away, so both stay together at the right
            // edge.
            RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            textViewParams.addRule(RelativeLayout.LEFT_OF, R.id.time_view);
            textViewParams.addRule(RelativeLayout.CENTER_VERTICAL, R.id.rl_price_prompt);
            textViewParams.rightMargin = DimenUtils.dp2px(2);
            tvAmountOfGoodsPriceRight.setLayoutParams(textViewParams);

            tvAmountOfGoodsPriceRight.setText("距结束仅剩: ");
            tvAmountOfGoodsPriceRight.setTextColor(Color.parseColor("#ED3229"));
            long diff =
                    order_time_end - System.currentTimeMillis();
            Calendar diffTime = DateUtil.toCalendar(diff);
            if (diffTime.get(Calendar.YEAR) >= 3) {
                tvAmountOfGoodsPriceRight.setVisibility(View.GONE);
            } else {
                tvAmountOfGoodsPriceRight.setVisibility(View.VISIBLE);
            }

            tv_prompt.setText(prompt);
            // The countdown target is 5000 ms past the end timestamp, so onFinish fires about five
            // seconds after the sale ends.
            time_view.setCountdown(order_time_end + 5000, false, false, true);
            time_view.setCountDownListener(new CountdownView.CountdownListener() {
                @Override
                public void onTick(long time) {
                    Calendar c = DateUtil.toCalendar(time);
                    if (c.get(Calendar.YEAR) >= 3) {
                        tvAmountOfGoodsPriceRight.setVisibility(View.GONE);
                    } else {
                        tvAmountOfGoodsPriceRight.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFinish() {
                    // Only a GoodsDetailActivity host is asked to reload the sku. Any other host
                    // gets no refresh.
                    if(context instanceof GoodsDetailActivity){
                        ((GoodsDetailActivity)context).refreshSku(skuId);
                    }
                }
            });
        } else {
            rl_price_prompt.setVisibility(GONE);
        }
    }

    /**
     * 刷新倒计时
     *
     * @param isShowCountdown 是否显示预计时间
     * @param total           总时间
     */
    private void startRefreshCountdown(boolean isShowCountdown, long total) {
        // Cancelling first keeps a rebind from leaving two timers that would both call refreshSku.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (isShowCountdown && total > 0) {
            // The one-second ticks do nothing. Only onFinish matters, and it fires after total
            // plus 5000 ms.
            refreshTimer = new CountDownTimer(total + 5000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    if (context instanceof GoodsDetailActivity) {
                        ((GoodsDetailActivity) context).refreshSku(skuId);
                    }
                }
            };
            refreshTimer.start();
        }
    }

    private void bindPriceSpans(SpanTextView priceView, String title, final String price, final String jmtStr, @ColorRes int priceColor) {
        priceView.setVisibility(View.VISIBLE);
        // setText with the title clears earlier content, so the appended spans start from that
        // title.
        priceView.setText(title);
        priceView.setTextSize(14);
        int color = getResources().getColor(priceColor);
        SpanTextView.SpanBuilder priceDecimalSpan = priceView.newSpanBuilder("¥");
        priceDecimalSpan.absoluteSizeSpan(15, true);
        priceDecimalSpan.foregroundColor(color);
        priceDecimalSpan.style(Typeface.BOLD);
        priceDecimalSpan.appendToView();
        // The calcPrice result is trimmed and split at the dot. For example, "12.5" gives "12" at
        // 22dp and ".5" at 15dp, while "12" gives a single span. A string with nothing before or
        // after its dot splits into an empty array, and then the whole string is appended instead.
        String priceStr = AppHelper.trimTrailingZeros(String.valueOf(JsonUtil.calcPrice(price,jmtStr)));
        String[] priceValue = priceStr.split("\\.");
        if (priceValue.length > 0) {
            SpanTextView.SpanBuilder priceSpan = priceView.newSpanBuilder(priceValue[0]);
            priceSpan.absoluteSizeSpan(22, true);
            priceSpan.style(Typeface.BOLD);
            priceSpan.foregroundColor(color);
            priceSpan.appendToView();
        } else {
            SpanTextView.SpanBuilder priceSpan = priceView.newSpanBuilder(priceStr);
            priceSpan.absoluteSizeSpan(22, true);
            priceSpan.style(Typeface.BOLD);
            priceSpan.foregroundColor(color);
            priceSpan.appendToView();
        }
        if (priceValue.length > 1) {
            SpanTextView.SpanBuilder priceDecimalSpans = priceView.newSpanBuilder("." + priceValue[1]);
            priceDecimalSpans.style(Typeface.BOLD);
            priceDecimalSpans.absoluteSizeSpan(15, true);
            priceDecimalSpans.foregroundColor(color);
            priceDecimalSpans.appendToView();
        }
        // When the coin value is non-empty, it is appended after the price as "+" plus the value
        // and the coin label, in the same color.
        if (CheckUtil.isNotEmpty(jmtStr)) {
            SpanTextView.SpanBuilder jmcoinSpan = priceView.newSpanBuilder("+" + jmtStr + "优家币");
            jmcoinSpan.foregroundColor(color);
            jmcoinSpan.style(Typeface.BOLD);
            jmcoinSpan.absoluteSizeSpan(15, true);
            jmcoinSpan.appendToView();
        }
    }
}
