/*
 * Connects the activity's annotated view fields to views in its layout and later releases them.
 * The constructor looks up each of the seven IDs in source and assigns the view to the matching
 * field, failing if a view is absent or of the wrong type. unbind clears those fields so the
 * activity no longer holds the views.
 */
package com.almera.jianmate.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.view.component.SpanTextView;

public class MarketNavigatorActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. It becomes null after unbind, which marks the bindings
     * as cleared.
     */
    private MarketNavigatorActivity target;

    @UiThread
    public MarketNavigatorActivity_ViewBinding(MarketNavigatorActivity target, View source) {
        this.target = target;

        target.mMallLayout = Utils.findRequiredViewAsType(source, R.id.mall_layout, "field 'mMallLayout'", FrameLayout.class);
        target.mRequestLocation = Utils.findRequiredViewAsType(source, R.id.request_location, "field 'mRequestLocation'", ImageView.class);
        target.mMallName = Utils.findRequiredViewAsType(source, R.id.mall_name, "field 'mMallName'", TextView.class);
        target.mMallAddress = Utils.findRequiredViewAsType(source, R.id.mall_address, "field 'mMallAddress'", TextView.class);
        target.mMallPhone = Utils.findRequiredViewAsType(source, R.id.mall_phone, "field 'mMallPhone'", SpanTextView.class);
        target.mMarketDistance = Utils.findRequiredViewAsType(source, R.id.market_distance, "field 'mMarketDistance'", TextView.class);
        target.mMarketNavigatorAddress = Utils.findRequiredViewAsType(source, R.id.market_navigator_address, "field 'mMarketNavigatorAddress'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MarketNavigatorActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mMallLayout = null;
        target.mRequestLocation = null;
        target.mMallName = null;
        target.mMallAddress = null;
        target.mMallPhone = null;
        target.mMarketDistance = null;
        target.mMarketNavigatorAddress = null;
    }
}
