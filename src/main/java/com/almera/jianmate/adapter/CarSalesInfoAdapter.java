/*
 * Binds sale products to rows showing an image, name, properties, a yuan-prefixed price and a
 * quantity stepper. The stepper's maximum comes from the product's buy limit. Tapping the image or
 * the name opens the product's detail page by sku_id and sc.
 */
package com.almera.jianmate.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.activity.market.GoodsDetailActivity;
import com.almera.jianmate.component.BillPackageInfoView;
import com.almera.jianmate.component.GoodsCountView;
import com.almera.jianmate.component.SmartImageView;
import com.almera.jianmate.component.SpanTextView;
import com.almera.jianmate.model.response.market.SalesProducts;

public class CarSalesInfoAdapter extends BaseQuickAdapter<SalesProducts.SalesProductsInfo.CatBean.ProdBean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, final SalesProducts.SalesProductsInfo.CatBean.ProdBean bean) {
        BillPackageInfoView packageInfoView = helper.getView(R.id.item_bill_package_info);
        final CheckBox checkBox = helper.getView(R.id.cart_sales_check);
        SmartImageView goodsIcon = helper.getView(R.id.cart_sales_image);
        TextView goodsName = helper.getView(R.id.cart_sales_goods_name);
        SpanTextView goodsRp = helper.getView(R.id.cart_sales_goods_rp);
        TextView goodsPropo = helper.getView(R.id.cart_sales_goods_prop);
        final GoodsCountView addCount = helper.getView(R.id.cart_sales_goods_count);

        goodsIcon.setImageUrl(bean.pic);
        goodsName.setText(bean.name);
        // The two property strings are joined with a single space.
        goodsPropo.setText(bean.prop + " " + bean.prop2);


        goodsRp.setText("￥");
        // The price is appended as a span after the currency sign, and its text size is set to 16
        // before commit applies the span.
        SpanTextView.SpanBuilder builder = goodsRp.appendSpan(bean.price);
        builder.setTextSize(16, true);
        builder.commit();

        // The limit and the current quantity come straight from the bean on every bind, so a
        // recycled stepper never keeps another product's values.
        addCount.setMaxCount(bean.buy_limit);
        addCount.setSelCount(bean.quantity);

        // One listener is shared by the image and the name, so both open the same detail page.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(GoodsDetailActivity.createIntent(mContext, bean.sku_id, bean.sc));
            }
        };
        goodsIcon.setOnClickListener(listener);
        goodsName.setOnClickListener(listener);
    }

    protected CarSalesInfoAdapter() {
        super(0);
    }

}
