/*
 * Binds the seven views of one goods row into a BillDetailActivity.ViewHolder and later clears
 * them. The constructor looks up each view by id inside the given source view and casts it to the
 * field's type through Butter Knife's Utils.findRequiredViewAsType, which throws when a required
 * view is missing. unbind drops the target reference and nulls every bound field. The constructor
 * must run before unbind, and unbind may run only once per binding.
 */
package com.almera.jianmate.view.activity.shopcar;

import com.almera.jianmate.R;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.view.component.ShapeImageView;
import com.almera.jianmate.view.component.SpanTextView;

public class BillDetailActivity$ViewHolder_ViewBinding implements Unbinder
{
  /**
   * Holds the bound holder until unbind, which sets it to null.
   */
  private BillDetailActivity.ViewHolder target;
  
  @UiThread
  public BillDetailActivity$ViewHolder_ViewBinding(BillDetailActivity.ViewHolder target, View source)
  {
    this.target = target;
    
    target.mBillGoodsItemImage = Utils.findRequiredViewAsType(source, R.id.bill_goods_item_image, "field 'mBillGoodsItemImage'", ShapeImageView.class);
    target.mBillGoodsItemTitle = Utils.findRequiredViewAsType(source, R.id.bill_goods_item_title, "field 'mBillGoodsItemTitle'", TextView.class);
    
    target.mBillGoodsItemPrice = Utils.findRequiredViewAsType(source, R.id.bill_goods_item_price, "field 'mBillGoodsItemPrice'", SpanTextView.class);
    target.mBillGoodsItemNum = Utils.findRequiredViewAsType(source, R.id.bill_goods_item_num, "field 'mBillGoodsItemNum'", TextView.class);
    target.mBillGoodsItemLayout = Utils.findRequiredViewAsType(source, R.id.bill_goods_item_layout, "field 'mBillGoodsItemLayout'", RelativeLayout.class);
    
    target.mBillChangeStatus = Utils.findRequiredViewAsType(source, R.id.bill_change_status, "field 'mBillChangeStatus'", TextView.class);
    target.mBillChangeSkuName = Utils.findRequiredViewAsType(source, R.id.bill_goods_item_skuname, "field 'mBillChangeSkuName'", TextView.class);
  }
  
  @Override
  @CallSuper
  public void unbind()
  {
    BillDetailActivity.ViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    
    target.mBillGoodsItemImage = null;
    target.mBillGoodsItemTitle = null;
    target.mBillGoodsItemPrice = null;
    target.mBillGoodsItemNum = null;
    target.mBillGoodsItemLayout = null;
    target.mBillChangeStatus = null;
    target.mBillChangeSkuName = null;
  }
}
