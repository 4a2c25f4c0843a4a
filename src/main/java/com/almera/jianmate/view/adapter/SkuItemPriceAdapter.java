/*
 * Binds goods package product rows that show price, quantity and return status. Each row shows the
 * picture, the name, a price after the yuan sign, the quantity and a property line. Tapping the
 * return label opens a titled web page for that return, and tapping the price and quantity area
 * opens the product's detail page. Both pages receive the page source given at construction.
 */
package com.almera.jianmate.view.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.GoodsHomePackageInfo;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.view.activity.WebActivity;
import com.almera.jianmate.view.activity.market.GoodsDetailActivity;
import com.almera.jianmate.view.component.ShapeImageView;
import com.almera.jianmate.view.component.SmartImageView;
import com.almera.jianmate.view.component.SpanTextView;

public class SkuItemPriceAdapter extends BaseQuickAdapter<GoodsHomePackageInfo.ProdDetail, BaseViewHolder> {

    private String pageSource;

    public SkuItemPriceAdapter(String pageSource, String displayMode) {
        super(R.layout.item_back_goods_list);
        this.pageSource = pageSource;
    }


    @Override
    protected void convert(final BaseViewHolder helper, final GoodsHomePackageInfo.ProdDetail item) {
        SmartImageView ivPic = (ShapeImageView) helper.getView(R.id.iv_pic);
        TextView tvName = (TextView) helper.getView(R.id.tv_name);
        SpanTextView stvPrice = (SpanTextView) helper.getView(R.id.stv_price);
        TextView tvQuantity = (TextView) helper.getView(R.id.tv_back_quantity);
        RelativeLayout rlPriceQuantity = (RelativeLayout) helper.getView(R.id.rl_price_quantity);
        final TextView tvReturn = (TextView) helper.getView(R.id.tv_return);
        TextView tvProp = (TextView) helper.getView(R.id.tv_prop);


        ivPic.setImageUrl(item.pic);
        tvName.setText(item.name);
        stvPrice.setText("");
        // The yuan sign is set as plain text, and the price is then appended through the span
        // builder with absoluteSizeSpan(14, true).
        stvPrice.setText("￥");
        SpanTextView.SpanBuilder builder = stvPrice.newSpanBuilder(item.price);
        builder.absoluteSizeSpan(14, true);
        builder.appendToView();

        tvQuantity.setText("x" + item.quantity);
        // prop is used when it is non-empty; otherwise a leading space is followed by prop2 or
        // nothing. So an empty prop with prop2 "XL" gives " XL", and both empty gives a single
        // space.
        tvProp.setText((CheckUtil.isNotEmpty(item.prop) ? item.prop : " " + (CheckUtil.isNotEmpty(item.prop2) ? item.prop2 : "")));
        // The label is hidden when there is no return status text, so its click handler cannot be
        // reached.
        if (CheckUtil.isNotEmpty(item.return_status_text)) {
            tvReturn.setVisibility(View.VISIBLE);
            tvReturn.setText(item.return_status_text);
        } else {
            tvReturn.setVisibility(View.GONE);
        }


        // Listeners are set again on every bind, so a recycled row always acts on the item it
        // currently shows.
        tvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = tvReturn.getContext().getString(R.string.app_host);
                // Needs a logged-in user, because the session is read from getCurrentUser without
                // a null check; the mall id comes from the global MyApplication.areaId.
                String returnUrl = url + "/returnreplace/return_result.php?sessid=" + MyApplication.getCurrentUser().session + "&mall_id=" + MyApplication.areaId + "&return_id=" + item.return_id;
                tvReturn.getContext().startActivity(WebActivity.buildTitledUrlIntent(tvReturn.getContext(), "退换货", returnUrl, pageSource));

            }
        });

        rlPriceQuantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvReturn.getContext().startActivity(GoodsDetailActivity.createIntent(tvReturn.getContext(), item.sku_id, pageSource));
            }
        });
    }
}
