/*
 * Assigns MarketShopActivity's view fields from a source view in the constructor and sets them
 * back to null in a(). The target reference is kept between the two calls, and a() may run only
 * once.
 */
package com.almera.jianmate.activity.market;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a;

import com.almera.jianmate.R;
import com.almera.jianmate.component.MenuView;

public class MarketShopActivity_ViewBinding implements Unbinder {
    private MarketShopActivity target;

    public MarketShopActivity_ViewBinding(MarketShopActivity target, View source) {
        this.target = target;

        // Each a.a call receives the source view, the field's resource id, a description naming
        // the field and the expected class; its result goes into the activity field of the same
        // name.
        target.mContentRecycler = a.a(source, R.id.shop_content_recycler, "field 'mContentRecycler'", RecyclerView.class);
        target.shopDetailService = a.a(source, R.id.shop_detail_service, "field 'shopDetailService'", ImageView.class);
        target.allBtn = a.a(source, R.id.shop_info_all_btn, "field 'allBtn'", TextView.class);
        target.followBtn = a.a(source, R.id.shop_info_follow_btn, "field 'followBtn'", TextView.class);
        target.shareBtn = a.a(source, R.id.shop_info_share_btn, "field 'shareBtn'", TextView.class);
        target.contentView = a.a(source, R.id.shop_webview, "field 'contentView'", WebView.class);
        target.tooltitle = a.a(source, R.id.title, "field 'tooltitle'", TextView.class);
        target.actionAddress = a.a(source, R.id.action_address, "field 'actionAddress'", MenuView.class);
        target.actionPhone = a.a(source, R.id.action_phone, "field 'actionPhone'", MenuView.class);
        target.toolbar = a.a(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
        target.toolbarShopBack = a.a(source, R.id.toolbar_shop_back, "field 'toolbarShopBack'", ImageView.class);
    }

    @Override
    public void a() {
        // Copying target to a local and nulling the field first makes a second call throw
        // IllegalStateException instead of clearing the fields again.
        MarketShopActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the same eleven fields the constructor set.
        target.mContentRecycler = null;
        target.shopDetailService = null;
        target.allBtn = null;
        target.followBtn = null;
        target.shareBtn = null;
        target.contentView = null;
        target.tooltitle = null;
        target.actionAddress = null;
        target.actionPhone = null;
        target.toolbar = null;
        target.toolbarShopBack = null;
    }
}
