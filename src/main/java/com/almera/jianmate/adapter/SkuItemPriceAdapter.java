/*
 * Binds one product line of a package or order: picture, name, a price drawn as a larger-text
 * span, quantity, property text and an optional return-status label. Each row gets two click
 * handlers, both capturing the bound item and the `from` value given to the constructor. Tapping
 * the return label opens an in-app page for that return, and tapping the top area opens the
 * product detail screen for the item's SKU.
 */
package com.almera.jianmate.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.activity.InfoActivity;
import com.almera.jianmate.activity.market.GoodsDetailActivity;
import com.almera.jianmate.component.ShapeImageView;
import com.almera.jianmate.component.SpanTextView;
import com.almera.jianmate.model.market.HomePackageInfo;
import com.almera.jianmate.util.CheckUtil;

/**
 * 单个商品单价
 */

public class SkuItemPriceAdapter extends BaseQuickAdapter<HomePackageInfo.ProdDetail, BaseViewHolder> {
    /**
     * Passed unchanged to both screens opened from a row, as the last argument of their
     * createIntent calls.
     */
    private String from;

    public SkuItemPriceAdapter(String from, final String bottom_text) {
        super(R.layout.item_o_view_item_sku);
        this.from = from;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HomePackageInfo.ProdDetail item) {
        final ShapeImageView simPic = (ShapeImageView) helper.getView(R.id.s_pic);
        TextView tvName = (TextView) helper.getView(R.id.tv_name);
        final SpanTextView tvPrice = (SpanTextView) helper.getView(R.id.tv_price);
        final TextView tvQuantity = (TextView) helper.getView(R.id.tv_quantity);
        RelativeLayout rlTop = (RelativeLayout) helper.getView(R.id.rl_top);
        final TextView tvReturn = (TextView) helper.getView(R.id.tv_return);
        TextView tvProp = (TextView) helper.getView(R.id.tv_prop);

        simPic.setImageUrl(item.pic);
        tvName.setText(item.name);
        // The price is appended to whatever text the view holds, so the text is reset on every
        // bind; otherwise a recycled row would keep the previous item's price.
        tvPrice.setText("");
        tvPrice.setText("\uffe5");
        SpanTextView.SpanBuilder spanBuilder = tvPrice.appendSpan(item.price);
        // Only the appended price span is resized; the prefix character set just above keeps the
        // view's own text size.
        spanBuilder.setTextSize(14, true);
        spanBuilder.commit();
        tvQuantity.setText("x" + item.quantity);
        // prop wins when it is non-empty; otherwise a space is put before prop2, or before
        // nothing. For example, prop "" and prop2 "Red" give " Red", and both empty give " ".
        tvProp.setText(CheckUtil.isNotEmpty(item.prop) ? item.prop : " " + (CheckUtil.isNotEmpty(item.prop2) ? item.prop2 : ""));
        // The label shows only when the server sent status text; the click listener below is set
        // either way, but a GONE view cannot be tapped.
        if (CheckUtil.isNotEmpty(item.return_status_text)) {
            tvReturn.setVisibility(View.VISIBLE);
            tvReturn.setText(item.return_status_text);
        } else {
            tvReturn.setVisibility(View.GONE);
        }
        tvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page address is the url_prefix string resource plus the return path, with
                // the current session, the app-wide mall id and this item's return_id as query
                // parameters.
                String url = tvReturn.getContext().getString(R.string.url_prefix) + "/returnreplace/return_result.php?sessid=" + MyApplication.getUserInfo().session + "&mall_id=" + MyApplication.mallId + "&return_id=" + item.return_id;
                tvReturn.getContext().startActivity(InfoActivity.createIntent(tvReturn.getContext(), "退换货", url, from));
            }
        });
        rlTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvReturn.getContext().startActivity(GoodsDetailActivity.createIntent(tvReturn.getContext(), item.sku_id, from));
            }
        });

    }
}
