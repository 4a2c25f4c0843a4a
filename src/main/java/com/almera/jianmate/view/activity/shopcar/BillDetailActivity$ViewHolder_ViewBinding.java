package com.almera.jianmate.view.activity.shopcar;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.view.component.ShapeImageView;
import com.almera.jianmate.view.component.SpanTextView;

/**
 * Binds a goods row's views to its ViewHolder. The constructor fails if any required view is
 * absent from the row.
 */
public class BillDetailActivity$ViewHolder_ViewBinding implements Unbinder
{
  private BillDetailActivity.ViewHolder target;
  
  @UiThread
  public BillDetailActivity$ViewHolder_ViewBinding(BillDetailActivity.ViewHolder target, View source)
  {
    this.target = target;
    
    target.mBillGoodsItemImage = Utils.findRequiredViewAsType(source, 2131296596, "field 'mBillGoodsItemImage'", ShapeImageView.class);
    target.mBillGoodsItemTitle = Utils.findRequiredViewAsType(source, 2131296602, "field 'mBillGoodsItemTitle'", TextView.class);
    
    target.mBillGoodsItemPrice = Utils.findRequiredViewAsType(source, 2131296600, "field 'mBillGoodsItemPrice'", SpanTextView.class);
    target.mBillGoodsItemNum = Utils.findRequiredViewAsType(source, 2131296599, "field 'mBillGoodsItemNum'", TextView.class);
    target.mBillGoodsItemLayout = Utils.findRequiredViewAsType(source, 2131296598, "field 'mBillGoodsItemLayout'", RelativeLayout.class);
    
    target.mBillChangeStatus = Utils.findRequiredViewAsType(source, 2131296513, "field 'mBillChangeStatus'", TextView.class);
    target.mBillChangeSkuName = Utils.findRequiredViewAsType(source, 2131296601, "field 'mBillChangeSkuName'", TextView.class);
  }
  
  @Override
  @CallSuper
  public void unbind()
  {
    BillDetailActivity.ViewHolder target = this.target;
    // Unbinding twice throws. target is cleared first so a second call is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    
    // Drops the view references so the holder no longer keeps the row alive.
    target.mBillGoodsItemImage = null;
    target.mBillGoodsItemTitle = null;
    target.mBillGoodsItemPrice = null;
    target.mBillGoodsItemNum = null;
    target.mBillGoodsItemLayout = null;
    target.mBillChangeStatus = null;
    target.mBillChangeSkuName = null;
  }
}
