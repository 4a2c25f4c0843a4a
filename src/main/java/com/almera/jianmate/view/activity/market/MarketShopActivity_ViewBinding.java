/*
 * Binds each annotated view field of MarketShopActivity to its view in the inflated layout and
 * clears those fields again on unbind. The constructor looks up every id in the given source view
 * and assigns the result to the target, so it must run after the layout is in place. Unbind may be
 * called only once.
 */
package com.almera.jianmate.view.activity.market;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.view.component.MenuView;

public class MarketShopActivity_ViewBinding implements Unbinder {
  private MarketShopActivity target;

  @UiThread
  public MarketShopActivity_ViewBinding(MarketShopActivity target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the expected type; otherwise ButterKnife throws,
    // naming the field in the message.
    target.mContentRecycler = Utils.findRequiredViewAsType(source, R.id.market_content_recycler, "field 'mContentRecycler'", RecyclerView.class);
    target.shopDetailService = Utils.findRequiredViewAsType(source, R.id.shop_detail_service, "field 'shopDetailService'", ImageView.class);
    target.allBtn = Utils.findRequiredViewAsType(source, R.id.shop_all_button, "field 'allBtn'", TextView.class);
    target.followBtn = Utils.findRequiredViewAsType(source, R.id.shop_follow_button, "field 'followBtn'", TextView.class);
    target.shopConnection = Utils.findRequiredViewAsType(source, R.id.shop_connection_button, "field 'shopConnection'", TextView.class);
    target.mShopWebStub = Utils.findRequiredViewAsType(source, R.id.shop_wap_web_stub, "field 'mShopWebStub'", ViewStub.class);
    target.tooltitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tooltitle'", TextView.class);
    target.actionAddress = Utils.findRequiredViewAsType(source, R.id.action_address, "field 'actionAddress'", MenuView.class);
    target.actionShare = Utils.findRequiredViewAsType(source, R.id.action_share, "field 'actionShare'", MenuView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.container_toolbar, "field 'toolbar'", RelativeLayout.class);
    target.toolbarShopBack = Utils.findRequiredViewAsType(source, R.id.shop_back_img, "field 'toolbarShopBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketShopActivity target = this.target;
    // Nulls every bound field and drops the target; this check makes a second call throw
    // IllegalStateException instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the check above catches any later call.
    this.target = null;
    target.mContentRecycler = null;
    target.shopDetailService = null;
    target.allBtn = null;
    target.followBtn = null;
    target.shopConnection = null;
    target.mShopWebStub = null;
    target.tooltitle = null;
    target.actionAddress = null;
    target.actionShare = null;
    target.toolbar = null;
    target.toolbarShopBack = null;
  }
}
