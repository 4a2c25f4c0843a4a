/*
 * Renders one AlmeraBi entry on a rounded gradient background: a status badge that can be shown or
 * hidden, a price shown as "¥ " followed by a large bold amount, and a remark. The layout is
 * inflated into the view and its children are bound by ButterKnife during construction, so both
 * binding methods can use the fields immediately. bindBi serves list entries and can show the
 * status; setAlmeraBiDetail serves the detail model and hides the badge.
 */
package com.almera.jianmate.view.component;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.R;
import com.almera.jianmate.model.enums.AlmeraBiStatusEnum;
import com.almera.jianmate.model.response.market.AlmeraBiDetail;
import com.almera.jianmate.model.response.market.AlmeraBiList;
import com.almera.jianmate.util.AppHelper;

public class AlmeraBiView extends FrameLayout {

    @BindView(R.id.item_bi_status)
    ImageView mItemBiStatus;
    @BindView(R.id.item_bi_price)
    SpanTextView mItemBiPrice;
    @BindView(R.id.item_bi_remark)
    TextView mItemBiRemark;

    public AlmeraBiView(@NonNull Context context) {
        this(context, null);
    }

    public AlmeraBiView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    private void inflateLayout() {
        // attachToRoot is true, so the returned view is this FrameLayout itself, with the layout's
        // children added to it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_almera_bi, AlmeraBiView.this, true);
        setBackgroundResource(R.drawable.bg_btn_radius_gradient_60);
        ButterKnife.bind(AlmeraBiView.this, view);
    }

    public void bindBi(boolean bindStatus, AlmeraBiList.AlmeraBi bi) {
        // A null entry leaves whatever an earlier bind displayed.
        if (bi == null) {
            return;
        }
        if (bindStatus) {
            mItemBiStatus.setVisibility(VISIBLE);
            AlmeraBiStatusEnum statusEnum = AlmeraBiStatusEnum.toEnumByStatus(bi.status);
            // Only USED, GIFTED and WRITE_OFF pick a badge image; for any other status the badge
            // stays visible and keeps whatever image it had before.
            switch (statusEnum) {
                case USED:
                    this.mItemBiStatus.setImageResource(R.drawable.ic_bi_used);
                    break;
                case GIFTED:
                    this.mItemBiStatus.setImageResource(R.drawable.ic_bi_gifted);
                    break;
                case WRITE_OFF:
                    this.mItemBiStatus.setImageResource(R.drawable.ic_bi_write_off);
                    break;
                default:
            }
        } else {
            mItemBiStatus.setVisibility(GONE);
        }
        // Each bind restarts the price text at the currency sign; appendToView then adds the
        // amount after it, styled by the two builder calls in between.
        mItemBiPrice.setText("¥ ");
        SpanTextView.SpanBuilder builder = mItemBiPrice.newSpanBuilder(AppHelper.trimTrailingZeros(String.valueOf(bi.value)));
        builder.absoluteSizeSpan(20, true);
        builder.style(Typeface.BOLD);
        builder.appendToView();
        mItemBiRemark.setText(bi.remark);
    }

    public void setAlmeraBiDetail(AlmeraBiDetail.Bi bi) {
        if (bi == null) {
            return;
        }
        // The detail model carries no status, so the badge is hidden; the value goes to
        // trimTrailingZeros directly, without the String.valueOf that bindBi uses.
        mItemBiStatus.setVisibility(GONE);
        mItemBiPrice.setText("¥ ");
        SpanTextView.SpanBuilder builder = mItemBiPrice.newSpanBuilder(AppHelper.trimTrailingZeros(bi.value));
        builder.absoluteSizeSpan(20, true);
        builder.style(Typeface.BOLD);
        builder.appendToView();
        mItemBiRemark.setText(bi.remark);
    }
}
