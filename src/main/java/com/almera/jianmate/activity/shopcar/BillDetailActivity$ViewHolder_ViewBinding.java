/*
 * Binds the views of one goods row on the bill detail screen to the fields of
 * BillDetailActivity.ViewHolder, and later releases them. The constructor looks up each view by id
 * inside the inflated row and assigns it to its field. unbind sets the same fields back to null,
 * so the holder stops referring to the row's views.
 */
package com.almera.jianmate.activity.shopcar;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.component.ShapeImageView;
import com.almera.jianmate.component.SpanTextView;

public class BillDetailActivity$ViewHolder_ViewBinding implements Unbinder {
  private BillDetailActivity.ViewHolder viewHolder;

  public BillDetailActivity$ViewHolder_ViewBinding(BillDetailActivity.ViewHolder viewHolder,
      View view) {
    this.viewHolder = viewHolder;
    // Each lookup throws if the id is missing from the row or the view has another type; the
    // quoted field name goes into that error message.
    viewHolder.mBillGoodsItemImage = Utils.findRequiredViewAsType(view, R.id.bill_goods_item_image, "field 'mBillGoodsItemImage'", ShapeImageView.class);
    viewHolder.mBillGoodsItemTitle = Utils.findRequiredViewAsType(view, R.id.bill_goods_item_title, "field 'mBillGoodsItemTitle'", TextView.class);
    viewHolder.mBillGoodsItemPrice = Utils.findRequiredViewAsType(view, R.id.bill_goods_item_price, "field 'mBillGoodsItemPrice'", SpanTextView.class);
    viewHolder.mBillGoodsItemNum = Utils.findRequiredViewAsType(view, R.id.bill_goods_item_num, "field 'mBillGoodsItemNum'", TextView.class);
    viewHolder.mBillGoodsItemLayout = Utils.findRequiredViewAsType(view, R.id.bill_goods_item_layout, "field 'mBillGoodsItemLayout'", RelativeLayout.class);
    viewHolder.mBillChangeStatus = Utils.findRequiredViewAsType(view, R.id.bill_change_status, "field 'mBillChangeStatus'", TextView.class);
    viewHolder.mBillChangeSkuName = Utils.findRequiredViewAsType(view, R.id.bill_goods_item_skuname, "field 'mBillChangeSkuName'", TextView.class);
  }

  @Override
  public void unbind() {
    BillDetailActivity.ViewHolder viewHolder = this.viewHolder;
    // A second unbind finds the holder already null and throws instead of clearing it twice.
    if (viewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.viewHolder = null;

    viewHolder.mBillGoodsItemImage = null;
    viewHolder.mBillGoodsItemTitle = null;
    viewHolder.mBillGoodsItemPrice = null;
    viewHolder.mBillGoodsItemNum = null;
    viewHolder.mBillGoodsItemLayout = null;
    viewHolder.mBillChangeStatus = null;
    viewHolder.mBillChangeSkuName = null;
  }
}
