/*
 * Binder for GoodsBargainView: the constructor fills the five annotated fields from the inflated
 * layout by id, and unbind sets them to null, working once per instance.
 */
package com.almera.jianmate.view.component;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;

public class GoodsBargainView_ViewBinding implements Unbinder {
    private GoodsBargainView target;

    @UiThread
    public GoodsBargainView_ViewBinding(GoodsBargainView target, View source) {
        this.target = target;

        target.mDownpricePrice = Utils.findRequiredViewAsType(source, R.id.downprice_price, "field 'mDownpricePrice'", SpanTextView.class);
        target.mDownpriceShare = Utils.findRequiredViewAsType(source, R.id.downprice_share, "field 'mDownpriceShare'", TextView.class);
        target.mDownPriceTip = Utils.findRequiredViewAsType(source, R.id.down_price_tip, "field 'mDownPriceTip'", TextView.class);
        // The background and divider are plain Views, so findRequiredView is used with no type
        // check; it still throws if the id is absent.
        target.mDownPriceBg = Utils.findRequiredView(source, R.id.downprice_bg, "field 'mDownPriceBg'");
        target.mBargainDivider = Utils.findRequiredView(source, R.id.bargainDivider, "field 'mBargainDivider'");
    }

    @Override
    @CallSuper
    public void unbind() {
        GoodsBargainView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first makes a second unbind throw instead of clearing fields again.
        this.target = null;

        target.mDownpricePrice = null;
        target.mDownpriceShare = null;
        target.mDownPriceTip = null;
        target.mDownPriceBg = null;
        target.mBargainDivider = null;
    }
}
