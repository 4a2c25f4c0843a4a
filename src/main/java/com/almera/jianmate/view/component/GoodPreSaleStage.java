/*
 * Renders a presale group-buy panel from a PresaleItem: a header with the joined count, a stage
 * bar, and an optional final-payment time line. setData rebuilds every child on each call. The
 * stage bar is a FrameLayout whose custom background Drawable paints, on each draw, a base line
 * and a progress overlay. For each price stage it also paints a price above the line, a marker on
 * it and a headcount label below it. A stage counts as reached when the joined count is at least
 * its threshold number.
 */
package com.almera.jianmate.view.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.PresaleItem;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.JsonUtil;

public class GoodPreSaleStage extends LinearLayout {

    public GoodPreSaleStage(Context context) {
        this(context, null);
    }

    public GoodPreSaleStage(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodPreSaleStage(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(PresaleItem presale) {
        // Children are cleared first, so repeated calls replace the panel instead of adding to it.
        // A null item leaves the view empty.
        removeAllViews();
        if (presale == null) return;

        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        // The header and the stage bar appear only when there is at least one staged price.
        if (presale.staged_price != null && presale.staged_price.size() > 0) {
            final int stageCount = presale.staged_price.size();
            TextView textView = new TextView(getContext());
            // A prepay count of exactly "0" shows the started message instead of the joined count.
            if ("0".equals(presale.prepay_number)) {
                textView.setText("团购已开始");
            } else {
                textView.setText("已有" + presale.prepay_number + "人参团");
            }
            textView.setTextSize(14);
            textView.setTextColor(getResources().getColor(R.color.common_gray_text));
            textView.setPadding(0, 0, 0, DimenUtils.dpIntToPx(10));
            textView.setGravity(Gravity.CENTER);
            addView(textView);

            final FrameLayout frameLayout = new FrameLayout(getContext());
            LinearLayout.LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, DimenUtils.dpIntToPx(40));
            lineParams.bottomMargin = DimenUtils.dpIntToPx(10);
            frameLayout.setLayoutParams(lineParams);

            // 12 dp is converted to pixels and used as the raw text size for all three text
            // paints.
            final int labelTextSize = DimenUtils.dpIntToPx(12);

            final Paint linePaint = new Paint();
            linePaint.setColor(getResources().getColor(R.color.bg_FFCB62));
            linePaint.setStrokeWidth(DimenUtils.dpIntToPx(2));
            final Paint activatePaint = new Paint();
            activatePaint.setColor(getResources().getColor(R.color.bg_FF9632));
            activatePaint.setStrokeWidth(DimenUtils.dpIntToPx(2));

            final Paint priceText = new Paint(Paint.ANTI_ALIAS_FLAG);
            priceText.setColor(getResources().getColor(R.color.txt_FF9632));
            priceText.setTextSize(labelTextSize);
            final Paint activatePriceText = new Paint(Paint.ANTI_ALIAS_FLAG);
            activatePriceText.setColor(getResources().getColor(R.color.common_gray_text));
            activatePriceText.setTextSize(labelTextSize);
            final Paint number = new Paint(Paint.ANTI_ALIAS_FLAG);
            number.setColor(getResources().getColor(R.color.commond_seven_font));
            number.setTextSize(labelTextSize);
            final int left = DimenUtils.dpIntToPx(45);
            final int markerLeft = DimenUtils.dpIntToPx(45) - DimenUtils.dpIntToPx(7);
            // Markers are spread evenly between 45 dp margins. At 1080 px width and density 3,
            // left is 135 px, and four stages give (1080 - 270) / 3 = 270 px. Math.max stops a
            // single stage from dividing by zero.
            final int stageSpacing = (DimenUtils.getScreenWidth() - 2 * left) / Math.max(1, stageCount - 1);
            final Bitmap activate = BitmapFactory.decodeResource(getResources(), R.drawable.bg_pre_sale_num_selected);
            final Bitmap item = BitmapFactory.decodeResource(getResources(), R.drawable.bg_pre_sale_num_not_selected);
            // The drawable reads the frame height at draw time, so vertical positions follow the
            // 40 dp height set in lineParams. presale is also re-read on every draw.
            frameLayout.setBackground(new Drawable() {
                @Override
                public void draw(@NonNull Canvas canvas) {
                    canvas.drawLine(left, frameLayout.getHeight() / 2, DimenUtils.getScreenWidth() - left, frameLayout.getHeight() / 2, linePaint);
                    int num = 0;
                    int y = frameLayout.getHeight() / 2;
                    int start = 0;
                    int end = 0;
                    // Segment i runs from marker i-1 to marker i, and segment 0 has zero length.
                    // Reached segments are drawn in full, and num keeps the last reached
                    // threshold. At the first unreached stage, a fraction of the segment is drawn
                    // and the loop stops. For example, thresholds 10, 20 and 50 with 30 joined
                    // give (30 - 20) / (50 - 20), a third of a spacing.
                    for (int i = 0; i < stageCount; i++) {
                        if (i == 0) {
                            start = left;
                        } else {
                            start = left + stageSpacing * (i - 1);
                        }
                        end = left + stageSpacing * i;
                        if (JsonUtil.toInt(presale.prepay_number) >= JsonUtil.toInt(presale.staged_price.get(i).number)) {
                            num = JsonUtil.toInt(presale.staged_price.get(i).number);
                            canvas.drawLine(start, y, end, y, activatePaint);
                        } else {
                            float partWidth = (Float.valueOf(presale.prepay_number) - num) / (Float.valueOf(presale.staged_price.get(i).number) - num);
                            canvas.drawLine(start, y, start + stageSpacing * partWidth, y, activatePaint);
                            //最后一段
                            break;
                        }
                    }

                    // num is reused as the joined count for the labels. A count of "0" is treated
                    // as 1, so a stage with a threshold of 1 or less still shows as reached.
                    if ("0".equals(presale.prepay_number)) {
                        num = 1;
                    } else {
                        num = JsonUtil.toInt(presale.prepay_number);
                    }
                    for (int i = 0; i < stageCount; i++) {
                        String text;
                        int target;
                        int priceLeft;
                        if (i == stageCount - 1) {
                            text = presale.staged_price.get(i).number + "人及以上";
                            // The last label is longer. It starts 25 dp further left than the
                            // others (13 dp instead of 38 dp, relative to stageSpacing * i).
                            target = stageSpacing * i + DimenUtils.dpIntToPx(13);
                        } else {
                            text = presale.staged_price.get(i).number + "人";
                            target = markerLeft + stageSpacing * i;
                        }
                        // Price text starts 8 dp left of the marker's left edge and sits on a
                        // baseline 11 dp from the top.
                        priceLeft = markerLeft + stageSpacing * i - DimenUtils.dpIntToPx(8);

                        // Reached stages use priceText, the selected marker bitmap and
                        // activatePriceText. The other stages use the number paint for both texts
                        // and the unselected bitmap.
                        if (num >= JsonUtil.toInt(presale.staged_price.get(i).number)) {
                            canvas.drawText("¥" + presale.staged_price.get(i).price, priceLeft, DimenUtils.dpIntToPx(11), priceText);
                            // The marker's top sits 8 dp above the line's center. The labels sit
                            // on a baseline 1 dp above the frame bottom.
                            canvas.drawBitmap(activate, markerLeft + stageSpacing * i, frameLayout.getHeight() / 2 - DimenUtils.dpIntToPx(8), linePaint);
                            canvas.drawText(text, target, frameLayout.getHeight() - DimenUtils.dpIntToPx(1), activatePriceText);
                        } else {
                            canvas.drawText("¥" + presale.staged_price.get(i).price, priceLeft, DimenUtils.dpIntToPx(11), number);
                            canvas.drawBitmap(item, markerLeft + stageSpacing * i, frameLayout.getHeight() / 2 - DimenUtils.dpIntToPx(8), linePaint);
                            canvas.drawText(text, target, frameLayout.getHeight() - DimenUtils.dpIntToPx(1), number);
                        }
                    }
                }

                @Override
                public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {

                }

                @Override
                public void setColorFilter(@Nullable ColorFilter colorFilter) {

                }

                @Override
                public int getOpacity() {
                    // The drawable reports itself as translucent, because it paints only lines,
                    // bitmaps and text over the content behind it.
                    return PixelFormat.TRANSLUCENT;
                }
            });
            addView(frameLayout);
        }
        // Without a final-payment start time the panel ends here. The header and stage bar, if
        // they were added, remain.
        if (CheckUtil.isEmpty(presale.pay_begin_time)) {
            return;
        }
        TextView finalPay = new TextView(getContext());
        // pay_end_time is appended as it is, so the text reads "null" when it is absent.
        finalPay.setText("支付尾款时间:" + presale.pay_begin_time + "~" + presale.pay_end_time);
        finalPay.setTextSize(12);
        finalPay.setTextColor(getResources().getColor(R.color.comment_caution));
        finalPay.setPadding(DimenUtils.dpIntToPx(15), 0, 0, DimenUtils.dpIntToPx(15));
        finalPay.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        addView(finalPay);
    }
}
