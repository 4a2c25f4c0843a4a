/*
 * Binds sales product rows with a picture, a name, the product's properties, a price after a
 * currency sign, and a quantity counter capped by the buy limit. Tapping the picture or the name
 * opens that product's detail page, using its sku_id and its sc value.
 */
package com.almera.jianmate.view.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.SalesProducts;
import com.almera.jianmate.view.activity.market.GoodsDetailActivity;
import com.almera.jianmate.view.component.BillPackageInfoView;
import com.almera.jianmate.view.component.GoodsCountView;
import com.almera.jianmate.view.component.SmartImageView;
import com.almera.jianmate.view.component.SpanTextView;

public class CarSalesInfoAdapter extends BaseQuickAdapter<SalesProducts.SalesProductsInfo.CatBean.ProdBean, com.chad.library.adapter.base.BaseViewHolder> {

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder holder, final SalesProducts.SalesProductsInfo.CatBean.ProdBean prod) {
        BillPackageInfoView packageView = holder.getView(R.id.package_view);
        CheckBox chickBtn = holder.getView(R.id.chick_btn);
        SmartImageView picView = holder.getView(R.id.pic);
        TextView nameView = holder.getView(R.id.name);
        SpanTextView priceView = holder.getView(R.id.price);
        TextView propForm = holder.getView(R.id.prop_form);
        GoodsCountView countView = holder.getView(R.id.count_view);
        picView.setImageUrl(prod.pic);
        nameView.setText(prod.name);

        // The two property values are joined with one space; for example, "Red" and "L" give "Red
        // L".
        propForm.setText(prod.prop + " " + prod.prop2);
        // The sign is set as the text first, and the price span built next is appended after it
        // with a size of 16.
        priceView.setText("￥");
        SpanTextView.SpanBuilder builder = priceView.newSpanBuilder(prod.price);
        builder.absoluteSizeSpan(16, true);
        builder.appendToView();

        // The counter's limit comes from buy_limit, and its starting value comes from the
        // product's quantity.
        countView.setMaxCount(prod.buy_limit);
        countView.setSelCount(prod.quantity);

        // One listener serves both the picture and the name, so both open the same detail page.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View vv) {
                mContext.startActivity(GoodsDetailActivity.getStartIntent(mContext, prod.sku_id, prod.sc));
            }
        };
        picView.setOnClickListener(listener);
        nameView.setOnClickListener(listener);
    }

    protected CarSalesInfoAdapter() {
        super(0);
    }
}
