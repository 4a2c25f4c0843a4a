/*
 * Renders the price block of a goods detail page for one SKU: the main price, a secondary presale
 * or group-buy price line, a sales count, a tag and a countdown. bind is the entry point. It looks
 * the SKU up by id, picks one sale mode in a fixed priority (on-sale notice, presale, flash sale,
 * bargain, group buy, plain), and hands the found child views to the helper binders. The countdown
 * and a private CountDownTimer both end by calling changeSku on a GoodsDetailActivity host with
 * the stored goodsId, so bind must have run before either fires.
 */
package com.almera.jianmate.component;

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

import com.almera.jianmate.R;
import com.almera.jianmate.activity.market.GoodsDetailActivity;
import com.almera.jianmate.model.response.market.MarketProductDetail;
import com.almera.jianmate.model.response.market.PresaleItem;
import com.almera.jianmate.model.response.market.ProductSku;
import com.almera.jianmate.util.ActivityUtil;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DensityUtil;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.util.PresaleUtil;

public class GoodsDetailPriceView extends LinearLayout {
    private View contentView;
    private String goodsId;
    /**
     * Host passed to bind and checked for GoodsDetailActivity when a countdown finishes; it is
     * separate from the context the view was built with.
     */
    private Context context;
    /**
     * At most one pending start timer; startFinishTimer cancels the old one before starting a new
     * one.
     */
    private CountDownTimer finishTimer;

    public GoodsDetailPriceView(Context context) {
        super(context);
        initView();
    }

    public GoodsDetailPriceView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    /**
     * Returns the first SKU whose sku_id equals goodsId, or null when detail, its list or a match
     * is missing; bind then leaves the views untouched.
     */
    private ProductSku findSku(MarketProductDetail detail, String goodsId) {
        if (detail != null && detail.prod_sku != null && detail.prod_sku.size() > 0) {
            for (ProductSku productSku : detail.prod_sku) {
                if (productSku.sku_id.equals(goodsId)) {
                    return productSku;
                }
            }
        }
        return null;
    }

    /**
     * leftType becomes the base text (e.g. 定金: for a presale deposit), and the ¥ sign and price
     * are added as 14 sp and 20 sp bold spans in priceColor; the underline flag selects the
     * append() form of those spans. A non-empty subPrice adds a ¥-prefixed 14 sp span in
     * coupon_scope colour, such as the market price.
     */
    private void setPriceText(SpanTextView spanTextView, String leftType, String price, String subPrice, int priceColor, boolean underline) {
        spanTextView.setText(leftType);
        spanTextView.setTextSize(14);
        int color = getResources().getColor(priceColor);
        if (underline) {
            spanTextView.span("¥").color(color).size(14, true).style(Typeface.BOLD).append().apply();
            spanTextView.span(price).color(color).size(20, true).style(Typeface.BOLD).append().apply();
        } else {
            spanTextView.span("¥").color(color).size(14, true).style(Typeface.BOLD).apply();
            spanTextView.span(price).color(color).size(20, true).style(Typeface.BOLD).apply();
        }
        if (CheckUtil.isNotEmpty(subPrice)) {
            spanTextView.span("¥" + subPrice).size(14, true).color(getResources().getColor(R.color.coupon_scope)).append().apply();
        }
    }

    private void bindSalesAndTag(MarketProductDetail detail, ProductSku cSku, TextView balanceAmount, TextView goodsTag) {
        // Sales show only when the amount converts to a positive int, read as 销量: plus the amount
        // and the product unit; otherwise the view is gone.
        if (JsonUtil.toInt(cSku.sales_amount) > 0) {
            balanceAmount.setVisibility(VISIBLE);
            balanceAmount.setText("销量:" + cSku.sales_amount + detail.unit);
        } else {
            balanceAmount.setVisibility(GONE);
        }

        if (CheckUtil.isNotEmpty(cSku.tag)) {
            goodsTag.setVisibility(VISIBLE);
            goodsTag.setText(cSku.tag);
            // Tag colours arrive as hex without the leading #, so FF3300 is parsed as #FF3300.
            goodsTag.setTextColor(Color.parseColor("#" + cSku.tag_color));
            goodsTag.setBackgroundColor(Color.parseColor("#" + cSku.tag_bgcolor));
        } else {
            goodsTag.setVisibility(GONE);
        }
    }

    private void bindGrouponPrice(ProductSku cSku, SpanTextView prePriceView) {
        prePriceView.setVisibility(VISIBLE);
        prePriceView.setText("拼团价:");
        prePriceView.span("¥").color(getResources().getColor(R.color.main_red_light)).style(Typeface.BOLD).apply();
        prePriceView.span(cSku.groupon.getPrice()).size(20, true)
                .color(getResources().getColor(R.color.main_red_light)).style(Typeface.BOLD).apply();
    }

    /**
     * Two layouts share the countdown group. Without a complete notice (empty tagType or
     * onSaleTime, or startTimestamp ≤ 0), it shows a live countdown to presaleEndTime, but only
     * while the current time is strictly between start and end; otherwise the group is gone. With
     * a complete notice, it hides the countdown view and shows a fixed 预计 … 开始 line plus a finish
     * timer.
     */
    private void bindCountdown(String tagType, String onSaleTime, long startTimestamp, long presaleStartTime, long presaleEndTime, RelativeLayout countDownGroup, CountdownView countDown, SpanTextView remainTime) {
        TextView goodsTag = (TextView) contentView.findViewById(R.id.good_type);
        if (!CheckUtil.isNotEmpty(tagType) || !CheckUtil.isNotEmpty(onSaleTime) || 0 >= startTimestamp) {
            // The on-sale-notice caller passes 0 for both times, so an incomplete notice always
            // fails this check (0 > now is false) and hides the group; the other callers pass an
            // empty onSaleTime and always take this branch.
            if (presaleStartTime < System.currentTimeMillis() && presaleEndTime > System.currentTimeMillis()) {
                countDownGroup.setVisibility(VISIBLE);

                countDown.setVisibility(VISIBLE);
                // Right-aligns the countdown in the group and puts the 距结束: label to its left; the
                // notice branch instead moves the label to the right edge.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.count_down_group);
                params.addRule(RelativeLayout.CENTER_VERTICAL, R.id.count_down_group);
                params.rightMargin = DensityUtil.dpToPx(15);
                countDown.setLayoutParams(params);


                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params1.addRule(RelativeLayout.LEFT_OF, R.id.count_down);
                params1.addRule(RelativeLayout.CENTER_VERTICAL, R.id.count_down_group);
                params1.rightMargin = DensityUtil.dpToPx(2);
                remainTime.setLayoutParams(params1);


                remainTime.setText("距结束:");
                goodsTag.setText(tagType);
                // Targets 5000 ms past the end time, so the finish callback fires a few seconds
                // after the window closes.
                countDown.setTimestamp(presaleEndTime + 5000);
                countDown.setFinishListener(new CountdownView.OnFinishListener() {
                    @Override
                    public void onFinish() {
                        if (context instanceof GoodsDetailActivity) {
                            ((GoodsDetailActivity) context).changeSku(goodsId);
                        }
                    }
                });
            } else {
                countDownGroup.setVisibility(GONE);
            }
        } else {
            startFinishTimer(CheckUtil.isNotEmpty(onSaleTime), startTimestamp);
            countDownGroup.setVisibility(VISIBLE);
            countDown.setVisibility(GONE);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.count_down_group);
            params.addRule(RelativeLayout.CENTER_VERTICAL, R.id.count_down_group);
            params.rightMargin = DensityUtil.dpToPx(15);
            remainTime.setLayoutParams(params);

            goodsTag.setText(tagType);

            remainTime.setText("");
            remainTime.span("预计 ").size(14, true).color(getResources().getColor(R.color.main_black)).apply();
            remainTime.span(onSaleTime).size(14, true).color(getResources().getColor(R.color.main_red_light)).apply();
            remainTime.span(" 开始").size(14, true).color(getResources().getColor(R.color.main_black)).apply();
        }
    }

    /**
     * Cancelling first keeps repeated bind calls from leaving older timers that would also call
     * changeSku.
     */
    private void startFinishTimer(boolean onSale, long startTimestamp) {
        if (finishTimer != null) {
            finishTimer.cancel();
            finishTimer = null;
        }
        if (onSale && 0 < startTimestamp) {
            // CountDownTimer takes a duration, so startTimestamp + 5000 is counted as milliseconds
            // from now; the 1000 ms ticks do nothing and only onFinish matters.
            finishTimer = new CountDownTimer(startTimestamp + 5000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (context instanceof GoodsDetailActivity) {
                        ((GoodsDetailActivity) context).changeSku(goodsId);
                    }
                }
            }.start();
        }
    }

    /**
     * Finds the reached stage and the next one, and prints the current stage price plus how many
     * more prepaid buyers lower it and by how much.
     */
    private void bindPresalePrice(ProductSku cSku, SpanTextView prePriceView) {
        prePriceView.setVisibility(VISIBLE);
        prePriceView.setText("预售价:");
        if (cSku.presale.staged_price != null && cSku.presale.staged_price.size() > 0) {
            PresaleItem.Stage currStage = null;
            PresaleItem.Stage nextStage = null;
            int index = 0;
            // Keeps the last stage whose threshold is at most prepay_number, so with thresholds
            // 10, 20, 50 and 25 prepaid, stage 1 is current and index is 1; if no stage is
            // reached, index stays 0.
            for (int i = 0; i < cSku.presale.staged_price.size(); i++) {
                if (JsonUtil.toDouble(cSku.presale.staged_price.get(i).number) <= JsonUtil.toDouble(cSku.presale.prepay_number)) {
                    currStage = cSku.presale.staged_price.get(i);
                    index = i;
                }
            }
            if (index < cSku.presale.staged_price.size() - 1) {
                nextStage = cSku.presale.staged_price.get(index + 1);
            }

            if (currStage != null) {
                prePriceView.span("¥").color(getResources().getColor(R.color.main_red_light)).style(Typeface.BOLD).apply();
                prePriceView.span(currStage.price).size(20, true)
                        .color(getResources().getColor(R.color.main_red_light)).style(Typeface.BOLD).apply();
                if (nextStage != null) {
                    // With prices 99, 89, 79 for those stages, this reads 还差25人立减 (50 − 25)
                    // followed by the formatted 89 − 79 difference with 元.
                    prePriceView.span(" 还差" + (Integer.valueOf(nextStage.number) - Integer.valueOf(cSku.presale.prepay_number)) + "人立减").size(12, true).color(getResources().getColor(R.color.coupon_remark)).style(Typeface.NORMAL).apply();
                    prePriceView.span(ActivityUtil.formatPrice(JsonUtil.subtract(currStage.price, nextStage.price) + "元")).size(12, true).color(getResources().getColor(R.color.main_red_light)).style(Typeface.NORMAL).apply();
                } else {
                    // Past the last threshold there is no further step, so the bottom-price note
                    // is shown.
                    prePriceView.span(" 已到参团底价").size(12, true).color(getResources().getColor(R.color.coupon_remark)).style(Typeface.NORMAL).apply();
                }
            } else {
                // No stage is reached yet. This branch shows the SKU price and, when there are at
                // least two stages, the step from stage 0 to stage 1.
                prePriceView.span("¥").color(getResources().getColor(R.color.main_red_light)).style(Typeface.BOLD).apply();
                prePriceView.span(cSku.getPrice()).size(20, true)
                        .color(getResources().getColor(R.color.main_red_light)).style(Typeface.BOLD).apply();
                if (cSku.presale.staged_price.size() > 1) {
                    prePriceView.span(" 还差" + (Integer.valueOf(cSku.presale.staged_price.get(1).number) - Integer.valueOf(cSku.presale.prepay_number)) + "人立减").size(12, true).color(getResources().getColor(R.color.coupon_remark)).style(Typeface.NORMAL).apply();
                    prePriceView.span(ActivityUtil.formatPrice(JsonUtil.subtract(cSku.presale.staged_price.get(0).price, cSku.presale.staged_price.get(1).price) + "元")).size(12, true).color(getResources().getColor(R.color.main_red_light)).style(Typeface.NORMAL).apply();
                }
            }
        } else {
            // With no stage table, only the SKU's own price follows the label.
            prePriceView.span("¥").color(getResources().getColor(R.color.main_red_light)).style(Typeface.BOLD).apply();
            prePriceView.span(cSku.getPrice()).size(20, true)
                    .color(getResources().getColor(R.color.main_red_light)).style(Typeface.BOLD).apply();
        }
    }

    /**
     * Raises the whole view to 20 sp after setPriceText set 14 sp; used for a qualified bargain.
     */
    private void setGoodPriceSize(SpanTextView spanTextView) {
        spanTextView.setTextSize(20);
    }

    void initView() {
        // Inflating with this as root attaches the layout and returns this view, so contentView
        // lookups search this view's own children.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_goods_detail_price, this);
    }

    /**
     * A null detail or a goodsId with no matching SKU leaves every view as it was; goodsId is
     * stored only when detail is non-null.
     */
    public void bind(Context context, MarketProductDetail detail, String goodsId) {
        this.context = context;
        if (detail != null) {
            ProductSku cSku = findSku(detail, goodsId);
            this.goodsId = goodsId;
            if (cSku != null) {
                CountdownView countDown = (CountdownView) contentView.findViewById(R.id.count_down);
                SpanTextView goodsPrice = (SpanTextView) contentView.findViewById(R.id.goods_price);
                SpanTextView remainTime = (SpanTextView) contentView.findViewById(R.id.last_time);
                TextView balanceAmount = (TextView) contentView.findViewById(R.id.balance_amount);
                SpanTextView prePriceView = (SpanTextView) contentView.findViewById(R.id.pre_price);
                RelativeLayout countDownGroup = (RelativeLayout) contentView.findViewById(R.id.count_down_group);
                TextView goodsTag = (TextView) contentView.findViewById(R.id.goods_tag);
                TextView pintuanTag = (TextView) contentView.findViewById(R.id.pintuan_tag);
                // Hidden up front so only the group-buy branch shows the member-count tag.
                pintuanTag.setVisibility(GONE);

                RelativeLayout.LayoutParams balanceAmountParam = (RelativeLayout.LayoutParams) balanceAmount.getLayoutParams();
                // Puts the sales text on the baseline of the price.
                balanceAmountParam.addRule(RelativeLayout.ALIGN_BASELINE, R.id.goods_price);
                balanceAmount.setLayoutParams(balanceAmountParam);


                bindSalesAndTag(detail, cSku, balanceAmount, goodsTag);
                // The on-sale notice is checked first, so a SKU that is also presale or group buy
                // shows the notice countdown with that price as the secondary line.
                if (PresaleUtil.isOnSaleNotice(cSku)) {
                    /* 开售预告 */
                    bindCountdown(cSku.onsale_notice.type, cSku.onsale_notice.order_time_start, cSku.onsale_notice.getOrderStartTimestamp(), 0, 0, countDownGroup, countDown, remainTime);
                    // The market price is added only when the notice has a type and the SKU is a
                    // flash sale.
                    if (CheckUtil.isNotEmpty(cSku.onsale_notice.type) && PresaleUtil.isLighting(cSku)) {
                        setPriceText(goodsPrice, "", cSku.getPrice(), cSku.getMarket_price(), R.color.main_red_light, false);
                    } else {
                        setPriceText(goodsPrice, "", cSku.getPrice(), "", R.color.main_red_light, false);
                    }
                    if (PresaleUtil.isPresale(cSku)) {// 预售价
                        bindPresalePrice(cSku, prePriceView);
                    } else if (PresaleUtil.isGroupon(cSku)) { // 拼团价
                        bindGrouponPrice(cSku, prePriceView);
                    } else {
                        prePriceView.setVisibility(GONE);
                    }
                } else if (PresaleUtil.isPresale(cSku)) {// 预售
                    /* 预售 */
                    bindCountdown("预售", "", 0, cSku.presale.getOrderStartTimestamp(), cSku.presale.getOrderLimitTimestamp(), countDownGroup, countDown, remainTime);
                    // Presale shows the deposit as the main price, with the staged presale price
                    // below it.
                    setPriceText(goodsPrice, "定金:", cSku.presale.getPrepayment(), "", R.color.main_red_light, false);
                    bindPresalePrice(cSku, prePriceView);
                } else if (PresaleUtil.isLighting(cSku)) {// 闪电
                    /* 限时抢购 */
                    prePriceView.setVisibility(GONE);
                    bindCountdown("限时抢购", "", 0, cSku.lighting.getOrderStartTimestamp(), cSku.lighting.getOrderLimitTimestamp(), countDownGroup, countDown, remainTime);
                    setPriceText(goodsPrice, "", cSku.getPrice(), cSku.getMarket_price(), R.color.main_red_light, false);
                } else if (PresaleUtil.isBargain(cSku)) {// 砍价
                    /* 砍价 */
                    prePriceView.setVisibility(GONE);
                    bindCountdown("砍价", "", 0, cSku.bargain.getOrderStartTimestamp(), cSku.bargain.getOrderLimitTimestamp(), countDownGroup, countDown, remainTime);
                    // A qualified bargain with a positive amount shows the base price in grey, in
                    // the underline form and enlarged; other bargains use the red price.
                    if (1 == cSku.bargain.qualified && JsonUtil.toInt(cSku.bargain.amount) > 0) {
                        setPriceText(goodsPrice, "", cSku.getPrice(), "", R.color.main_gray, true);
                        /* 加大底价字号 */
                        setGoodPriceSize(goodsPrice);
                    } else {
                        setPriceText(goodsPrice, "", cSku.getPrice(), "", R.color.main_red_light, false);
                    }
                } else if (PresaleUtil.isGroupon(cSku)) {// 拼团
                    /* 拼团 */
                    bindCountdown("拼团", "", 0, cSku.groupon.getOrderStartTimestamp(), cSku.groupon.getOrderLimitTimestamp(), countDownGroup, countDown, remainTime);
                    setPriceText(goodsPrice, "", cSku.getPrice(), "", R.color.main_red_light, false);
                    bindGrouponPrice(cSku, prePriceView);

                    pintuanTag.setVisibility(VISIBLE);
                    // Shows joint_number followed by 人成团, e.g. 3 → 3人成团.
                    pintuanTag.setText(cSku.groupon.joint_number + "人成团");
                } else {
                    prePriceView.setVisibility(GONE);
                    countDownGroup.setVisibility(GONE);
                    // Plain SKUs get no secondary line or countdown and use the goods_detail_price
                    // colour.
                    setPriceText(goodsPrice, "", cSku.getPrice(), "", R.color.goods_detail_price, false);
                }
            }
        }
    }
}
