/*
 * Connects BillDownPriceView's six annotated fields to the views inflated into it, and releases
 * them on unbind. Each child is fetched by resource id with a required, type-checked lookup, so a
 * missing child or mismatched widget type throws while binding instead of later in updateView. The
 * stored target marks whether the binding is still live.
 */
package com.almera.jianmate.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.view.component.SpanTextView;

public class BillDownPriceView_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind runs, which blocks a second unbind.
   */
  private BillDownPriceView target;

  public BillDownPriceView_ViewBinding(BillDownPriceView target, View source) {
    this.target = target;

    target.mDownpriceTx = Utils.findRequiredViewAsType(source, R.id.downprice_tx, "field 'mDownpriceTx'", TextView.class);
    target.mDownpricePrice = Utils.findRequiredViewAsType(source, R.id.downprice_price, "field 'mDownpricePrice'", TextView.class);
    target.mDownpriceUnit = Utils.findRequiredViewAsType(source, R.id.downprice_unit, "field 'mDownpriceUnit'", SpanTextView.class);
    target.mDownpriceShare = Utils.findRequiredViewAsType(source, R.id.downprice_share, "field 'mDownpriceShare'", TextView.class);
    target.mDownpriceShareLayout = Utils.findRequiredViewAsType(source, R.id.downprice_share_layout, "field 'mDownpriceShareLayout'", RelativeLayout.class);
    target.mDownpriceImgShadow = Utils.findRequiredViewAsType(source, R.id.downprice_img_shadow, "field 'mDownpriceImgShadow'", ImageView.class);
  }

  @Override
  public void unbind() {
    BillDownPriceView target = this.target;
    // A repeat unbind throws instead of silently nulling the fields of a view that is already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDownpriceTx = null;
    target.mDownpricePrice = null;
    target.mDownpriceUnit = null;
    target.mDownpriceShare = null;
    target.mDownpriceShareLayout = null;
    target.mDownpriceImgShadow = null;
  }
}
