/*
 * ButterKnife binding for ShopAddressActivity: the constructor looks up shop_lv and shop_content
 * in the source view and assigns them to the activity's fields, failing if either is absent or of
 * the wrong type, and unbind clears both fields.
 */
package com.almera.jianmate.view.activity.market;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;

public class ShopAddressActivity_ViewBinding implements Unbinder {
  private ShopAddressActivity target;

  @UiThread
  public ShopAddressActivity_ViewBinding(ShopAddressActivity target, View source) {
    this.target = target;

    target.shopLv = Utils.findRequiredViewAsType(source, R.id.shop_lv, "field 'shopLv'", ListView.class);
    target.shopContent = Utils.findRequiredViewAsType(source, R.id.shop_content, "field 'shopContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopAddressActivity target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shopLv = null;
    target.shopContent = null;
  }
}
