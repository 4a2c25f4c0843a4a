/*
 * Connects HomeFragmentToolbar to its layout. The constructor finds the five required views by id
 * in the source view and loads two colors from resources; unbind clears the view references.
 */
package com.almera.jianmate.component;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;

public class HomeFragmentToolbar_ViewBinding implements Unbinder {
    private HomeFragmentToolbar target;

    @UiThread
    public HomeFragmentToolbar_ViewBinding(HomeFragmentToolbar target, View source) {
        this.target = target;

        // Each lookup is required and typed, so a layout missing one of these ids or using another
        // view type fails at bind time.
        target.mSelectMall = Utils.findRequiredViewAsType(source, R.id.tv_title_mall_name, "field 'mSelectMall'", TextView.class);
        target.mHomeQrcode = Utils.findRequiredViewAsType(source, R.id.home_toolbar_qrcode, "field 'mHomeQrcode'", ImageView.class);
        target.mHomeSearch = Utils.findRequiredViewAsType(source, R.id.home_toolbar_search, "field 'mHomeSearch'", TextView.class);
        target.mHomeLogo = Utils.findRequiredViewAsType(source, R.id.home_toolbar_logo, "field 'mHomeLogo'", ImageView.class);
        target.mViewStubStickyBanner = Utils.findRequiredViewAsType(source, R.id.view_stub_home_fragment_sticky_banner_layout, "field 'mViewStubStickyBanner'", ViewStub.class);

        Context context = source.getContext();
        // The colors come from the source view's context and are plain ints, so unbind leaves them
        // as they are.
        target.mainBlack = ContextCompat.getColor(context, R.color.main_black);
        target.searchIconGrayColor = ContextCompat.getColor(context, R.color.search_icon);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFragmentToolbar target = this.target;
        // Unbinding a second time throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSelectMall = null;
        target.mHomeQrcode = null;
        target.mHomeSearch = null;
        target.mHomeLogo = null;
        target.mViewStubStickyBanner = null;
    }
}
