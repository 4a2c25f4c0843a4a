/*
 * ButterKnife view binding for GoodsDetailSkuItemActivity. The constructor looks up each bound
 * view in source by its id and stores it in the matching activity field, and unbind sets those
 * fields back to null. ButterKnife.bind(this) in the activity creates this binding, so the fields
 * can be used only after that call.
 */
package com.almera.jianmate.activity.market;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.component.GoodsBuyView;
import com.almera.jianmate.component.SmartImageView;
import com.almera.jianmate.component.SpanTextView;
import com.zhy.view.flowlayout.TagFlowLayout;

public class GoodsDetailSkuItemActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; unbind sets this to null to mark the binding as cleared.
     */
    private GoodsDetailSkuItemActivity target;

    public GoodsDetailSkuItemActivity_ViewBinding(GoodsDetailSkuItemActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if an id is missing from source or the view is not of the
        // given class, so a layout change that drops or retypes one of these views fails at bind
        // time. The quoted field description is used in that error message.
        target.mProductDetailSkuImage = Utils.findRequiredViewAsType(source, R.id.product_detail_sku_image, "field 'mProductDetailSkuImage'", SmartImageView.class);
        target.mProductDetailSkuTitle = Utils.findRequiredViewAsType(source, R.id.product_detail_sku_title, "field 'mProductDetailSkuTitle'", TextView.class);
        target.mProductDetailSkuPrice = Utils.findRequiredViewAsType(source, R.id.product_detail_sku_price, "field 'mProductDetailSkuPrice'", SpanTextView.class);
        target.mProductDetailSkuNo = Utils.findRequiredViewAsType(source, R.id.product_detail_sku_no, "field 'mProductDetailSkuNo'", TextView.class);
        target.mProductDetailSkuParams1Text = Utils.findRequiredViewAsType(source, R.id.product_detail_sku_params_1_text, "field 'mProductDetailSkuParams1Text'", TextView.class);
        target.mProductDetailSku = Utils.findRequiredViewAsType(source, R.id.product_detail_sku, "field 'mProductDetailSku'", TagFlowLayout.class);
        target.mProductDetailSkuParams1Layout = Utils.findRequiredViewAsType(source, R.id.product_detail_sku_params_1_layout, "field 'mProductDetailSkuParams1Layout'", LinearLayout.class);
        target.mProductDetailSkuParams2Text = Utils.findRequiredViewAsType(source, R.id.product_detail_sku_params_2_text, "field 'mProductDetailSkuParams2Text'", TextView.class);
        target.mProductDetailSku2 = Utils.findRequiredViewAsType(source, R.id.product_detail_sku2, "field 'mProductDetailSku2'", TagFlowLayout.class);
        target.mProductDetailSkuParams2Layout = Utils.findRequiredViewAsType(source, R.id.product_detail_sku_params_2_layout, "field 'mProductDetailSkuParams2Layout'", LinearLayout.class);
        target.mGoodsAmount = Utils.findRequiredViewAsType(source, R.id.goods_amount, "field 'mGoodsAmount'", TextView.class);
        target.mProductDetailSkuBuy = Utils.findRequiredViewAsType(source, R.id.product_detail_sku_buy, "field 'mProductDetailSkuBuy'", GoodsBuyView.class);
        target.mProductDetailSkuNewprice = Utils.findRequiredViewAsType(source, R.id.product_detail_sku_newprice, "field 'mProductDetailSkuNewprice'", SpanTextView.class);
        target.mProductDetailSkuNewunit = Utils.findRequiredViewAsType(source, R.id.product_detail_sku_newunit, "field 'mProductDetailSkuNewunit'", TextView.class);
    }

    @Override
    public void unbind() {
        // A second call throws IllegalStateException because target was already cleared. Nulling
        // the fields drops the activity's references to the bound views.
        GoodsDetailSkuItemActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mProductDetailSkuImage = null;
        target.mProductDetailSkuTitle = null;
        target.mProductDetailSkuPrice = null;
        target.mProductDetailSkuNo = null;
        target.mProductDetailSkuParams1Text = null;
        target.mProductDetailSku = null;
        target.mProductDetailSkuParams1Layout = null;
        target.mProductDetailSkuParams2Text = null;
        target.mProductDetailSku2 = null;
        target.mProductDetailSkuParams2Layout = null;
        target.mGoodsAmount = null;
        target.mProductDetailSkuBuy = null;
        target.mProductDetailSkuNewprice = null;
        target.mProductDetailSkuNewunit = null;
    }
}
