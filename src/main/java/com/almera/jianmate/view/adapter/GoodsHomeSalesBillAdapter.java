/*
 * Binds each product row of a sales bill into item_order_prod, showing image, name, price,
 * quantity, property text and an optional return status. Every row shows the top space and hides
 * the divider line.
 */
package com.almera.jianmate.view.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.SalesProducts;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.view.component.ShapeImageView;
import com.almera.jianmate.view.component.SpanTextView;

import java.util.Locale;

public class GoodsHomeSalesBillAdapter extends BaseQuickAdapter<SalesProducts.SalesProductsInfo.CatBean.ProdBean, BaseViewHolder> {

    public GoodsHomeSalesBillAdapter() {
        super(R.layout.item_order_prod);
    }

    @Override
    protected void convert(BaseViewHolder helper, SalesProducts.SalesProductsInfo.CatBean.ProdBean item) {
        ShapeImageView picture = helper.getView(R.id.picture);
        TextView name = helper.getView(R.id.name);
        SpanTextView price = helper.getView(R.id.price);
        TextView count = helper.getView(R.id.order_prod_count);
        View spaceView = helper.getView(R.id.top_space_view);
        View lineView = helper.getView(R.id.line_view);
        TextView returnStatus = helper.getView(R.id.return_status);
        TextView prodInfo = helper.getView(R.id.prod_info);
        spaceView.setVisibility(View.VISIBLE);
        lineView.setVisibility(View.GONE);
        picture.setImageUrl(item.pic);
        name.setText(item.name);
        price.setText("");
        // The text is reset to the currency sign alone, and the formatted price is then appended
        // as a span.
        price.setText("￥");
        // Locale.US keeps a dot as the decimal separator. A null or non-numeric price makes
        // parseDouble throw.
        String priceTxt = String.format(Locale.US, "%.2f", Double.parseDouble(item.price));
        priceTxt = AppHelper.trimTrailingZeros(priceTxt);
        SpanTextView.SpanBuilder priceBuilder = price.newSpanBuilder(priceTxt);
        // Only the numeric part is sized to 14, and the sign keeps the view's own size.
        priceBuilder.absoluteSizeSpan(14, true);
        priceBuilder.appendToView();
        count.setText("x" + item.quantity);
        // The conditional binds tighter than the concatenation: a non-empty prop is shown alone;
        // otherwise a space is prefixed to prop2, so an empty prop with prop2 "Red" shows " Red",
        // and two empty values show a single space.
        prodInfo.setText(CheckUtil.isNotEmpty(item.prop) ? item.prop : " " + (CheckUtil.isNotEmpty(item.prop2) ? item.prop2 : ""));
        if (CheckUtil.isNotEmpty(item.return_status_text)) {
            returnStatus.setVisibility(View.VISIBLE);
            returnStatus.setText(item.return_status_text);
        } else {
            // Rows are recycled, so the status is hidden explicitly when the text is empty.
            returnStatus.setVisibility(View.GONE);
        }
    }
}
