/*
 * Fills an order-product row on each bind with the image, name, formatted price, quantity,
 * property text and an optional after-sales status. The category area is always shown and the
 * action button is always hidden.
 */
package com.almera.jianmate.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.component.ShapeImageView;
import com.almera.jianmate.component.SpanTextView;
import com.almera.jianmate.model.response.market.SalesProducts;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.IntentUtil;

import java.util.Locale;

public class HomeSalesBillAdapter extends BaseQuickAdapter<SalesProducts.SalesProductsInfo.CatBean.ProdBean, BaseViewHolder> {

    public HomeSalesBillAdapter() {
        super(R.layout.order_prod_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder holder, SalesProducts.SalesProductsInfo.CatBean.ProdBean prod) {
        ShapeImageView goodImg = holder.getView(R.id.goods_img);
        TextView goodName = holder.getView(R.id.goods_name);
        SpanTextView goodPrice = holder.getView(R.id.goods_price);
        TextView goodAmount = holder.getView(R.id.goods_amount);
        View categoryView = holder.getView(R.id.goods_category);
        View actionBto = holder.getView(R.id.order_bto);
        TextView refundStatusView = holder.getView(R.id.order_after_sales_status);
        TextView category = holder.getView(R.id.category);
        categoryView.setVisibility(View.VISIBLE);
        actionBto.setVisibility(View.GONE);
        goodImg.setImageUrl(prod.pic);
        goodName.setText(prod.name);
        goodPrice.setText("");
        // The price text is rebuilt on every bind: the currency sign as plain text, then the price
        // appended as a span of size 14. The price is parsed as a double and formatted under
        // Locale.US with two decimals, so "12.5" becomes "12.50" before formatPrice. A null or
        // non-numeric price throws from parseDouble.
        goodPrice.setText("￥");
        SpanTextView.SpanBuilder sb2 = goodPrice.appendSpan(IntentUtil.formatPrice(String.format(Locale.US, "%.2f", Double.parseDouble(prod.price))));
        sb2.setTextSize(14, true);
        sb2.build();
        goodAmount.setText("x" + prod.quantity);
        // Shows prop when it is not empty. Otherwise it shows a space followed by prop2, or a
        // single space when both are empty.
        category.setText(CheckUtil.isNotEmpty(prod.prop) ? prod.prop : (" " + (CheckUtil.isNotEmpty(prod.prop2) ? prod.prop2 : "")));
        // Visibility is set in both branches because recycled rows may still show a status from an
        // earlier product.
        if (CheckUtil.isNotEmpty(prod.return_status_text)) {
            refundStatusView.setVisibility(View.VISIBLE);
            refundStatusView.setText(prod.return_status_text);
        } else {
            refundStatusView.setVisibility(View.GONE);
        }
    }
}
