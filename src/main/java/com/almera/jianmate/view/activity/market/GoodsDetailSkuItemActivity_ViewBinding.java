/*
 * Finds each view the SKU detail screen uses under a root view and stores it in a field of the
 * activity, then sets those fields back to null on unbind. The constructor does every lookup at
 * once, so a layout that lacks an id or has the wrong view class fails right away and not at first
 * use. The binding keeps a reference to the activity until unbind runs, and unbind may run only
 * once.
 */
package com.almera.jianmate.view.activity.market;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.view.component.GoodsBuyView;
import com.almera.jianmate.view.component.SmartImageView;
import com.almera.jianmate.view.component.SpanTextView;
import com.zhy.view.flowlayout.TagFlowLayout;

public class GoodsDetailSkuItemActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It is set by the constructor and cleared by unbind, and
   * a null value here is how a second unbind call is detected.
   */
  private GoodsDetailSkuItemActivity target;

  /**
   * Each required lookup throws an exception naming the quoted field if the id is missing from the
   * source view's tree. The activity never receives a null view from this constructor.
   */
  @UiThread
  public GoodsDetailSkuItemActivity_ViewBinding(GoodsDetailSkuItemActivity target, View source) {
    this.target = target;

    // The class passed as the last argument must match the view's class in the layout; the lookup
    // checks the cast and throws on a mismatch. Changing a view's type in XML therefore also means
    // changing the field type and this argument.
    target.mProductDetailSkuImage = Utils.findRequiredViewAsType(source, R.id.product_detail_sku_image, "field 'mProductDetailSkuImage'", SmartImageView.class);
    target.mProductDetailSkuTitle = Utils.findRequiredViewAsType(source, R.id.product_detail_sku_title, "field 'mProductDetailSkuTitle'", TextView.class);
    target.mProductDetailSkuPrice = Utils.findRequiredViewAsType(source, R.id.product_detail_sku_price, "field 'mProductDetailSkuPrice'", SpanTextView.class);
    target.mProductDetailSkuNo = Utils.findRequiredViewAsType(source, R.id.product_detail_sku_no, "field 'mProductDetailSkuNo'", TextView.class);
    target.mProductDetailSkuParams1Text = Utils.findRequiredViewAsType(source, R.id.product_detail_sku_params_text_1, "field 'mProductDetailSkuParams1Text'", TextView.class);
    target.mProductDetailSku = Utils.findRequiredViewAsType(source, R.id.product_detail_sku, "field 'mProductDetailSku'", TagFlowLayout.class);
    target.mProductDetailSkuParams1Layout = Utils.findRequiredViewAsType(source, R.id.product_detail_sku_params_layout_1, "field 'mProductDetailSkuParams1Layout'", LinearLayout.class);
    target.mProductDetailSkuParams2Text = Utils.findRequiredViewAsType(source, R.id.product_detail_sku_params_text_2, "field 'mProductDetailSkuParams2Text'", TextView.class);
    target.mProductDetailSku2 = Utils.findRequiredViewAsType(source, R.id.product_detail_sku_2, "field 'mProductDetailSku2'", TagFlowLayout.class);
    // This field is bound as a TagFlowLayout, and the next one as a ScrollView, so the two similar
    // ids must not be swapped.
    target.mProductDetailSkuScrool = Utils.findRequiredViewAsType(source, R.id.product_detail_sku_scrool, "field 'mProductDetailSkuScrool'", TagFlowLayout.class);
    target.mProductScrooll = Utils.findRequiredViewAsType(source, R.id.product_scrooll, "field 'mProductScrooll'", ScrollView.class);
    target.mProductDetailSkuParams2Layout = Utils.findRequiredViewAsType(source, R.id.product_detail_sku_params_layout_2, "field 'mProductDetailSkuParams2Layout'", LinearLayout.class);
    target.mGoodsAmount = Utils.findRequiredViewAsType(source, R.id.goods_amount, "field 'mGoodsAmount'", TextView.class);
    target.mProductDetailSkuBuy = Utils.findRequiredViewAsType(source, R.id.product_detail_sku_buy, "field 'mProductDetailSkuBuy'", GoodsBuyView.class);
    target.mProductDetailSkuNewprice = Utils.findRequiredViewAsType(source, R.id.product_detail_sku_newprice, "field 'mProductDetailSkuNewprice'", SpanTextView.class);
    target.mProductDetailSkuNewunit = Utils.findRequiredViewAsType(source, R.id.product_detail_sku_newunit, "field 'mProductDetailSkuNewunit'", SpanTextView.class);
    // This is a plain required lookup with no type argument, so any view class under this id is
    // accepted, and the field holds only a View.
    target.clickToFinishActivity = Utils.findRequiredView(source, R.id.clickToFinishActivity, "field 'clickToFinishActivity'");
  }

  /**
   * Subclasses that override this must call it, as the CallSuper annotation requires, or the
   * activity's fields stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is cleared before the views are released, so a
    // repeated call hits the guard and throws.
    GoodsDetailSkuItemActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point any code that reads these fields gets null. Nothing may touch the views
    // through the activity once unbind has run.
    target.mProductDetailSkuImage = null;
    target.mProductDetailSkuTitle = null;
    target.mProductDetailSkuPrice = null;
    target.mProductDetailSkuNo = null;
    target.mProductDetailSkuParams1Text = null;
    target.mProductDetailSku = null;
    target.mProductDetailSkuParams1Layout = null;
    target.mProductDetailSkuParams2Text = null;
    target.mProductDetailSku2 = null;
    target.mProductDetailSkuScrool = null;
    target.mProductScrooll = null;
    target.mProductDetailSkuParams2Layout = null;
    target.mGoodsAmount = null;
    target.mProductDetailSkuBuy = null;
    target.mProductDetailSkuNewprice = null;
    target.mProductDetailSkuNewunit = null;
    target.clickToFinishActivity = null;
  }
}
