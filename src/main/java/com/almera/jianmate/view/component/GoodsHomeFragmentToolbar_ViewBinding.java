/*
 * Connects GoodsHomeFragmentToolbar's annotated fields to its inflated layout: the constructor
 * finds each required view by id, checking its type, and resolves the two bound colors from the
 * source's context. unbind clears the view references and the stored target, so a second unbind
 * throws.
 */
package com.almera.jianmate.view.component;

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

public class GoodsHomeFragmentToolbar_ViewBinding implements Unbinder {
	private GoodsHomeFragmentToolbar target;

	@UiThread
	public GoodsHomeFragmentToolbar_ViewBinding(GoodsHomeFragmentToolbar target, View source) {
		this.target = target;

		// Each lookup throws, naming the field, when the id is missing or the view is of another
		// type.
		target.mSelectMall = Utils.findRequiredViewAsType(source, R.id.select_mall, "field 'mSelectMall'", TextView.class);
		target.mHomeText = Utils.findRequiredViewAsType(source, R.id.home_text, "field 'mHomeText'", TextView.class);
		target.mHomeQrcode = Utils.findRequiredViewAsType(source, R.id.home_qrcode, "field 'mHomeQrcode'", ImageView.class);
		target.mHomeSearch = Utils.findRequiredViewAsType(source, R.id.home_search, "field 'mHomeSearch'", TextView.class);
		target.mHomeLogo = Utils.findRequiredViewAsType(source, R.id.home_logo, "field 'mHomeLogo'", ImageView.class);
		target.actionbar_shop_car = Utils.findRequiredViewAsType(source, R.id.action_bar_shop_car, "field 'actionbar_shop_car'", ImageView.class);
		target.mViewStubStickyBanner = Utils.findRequiredViewAsType(source, R.id.view_stub_sticky_banner, "field 'mViewStubStickyBanner'", ViewStub.class);
		// Colors are resolved through the source view's context and stored as plain ints.
		Context context = source.getContext();
		target.mainBlack = ContextCompat.getColor(context, R.color.main_black);
		target.searchIconGrayColor = ContextCompat.getColor(context, R.color.third_black);
	}

	@Override
	@CallSuper
	public void unbind() {
		GoodsHomeFragmentToolbar target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Cleared first so the null check above catches any repeat call.
		this.target = null;

		// Only view references are cleared; the int colors keep their values.
		target.mSelectMall = null;
		target.mHomeText = null;
		target.mHomeQrcode = null;
		target.mHomeSearch = null;
		target.mHomeLogo = null;
		target.actionbar_shop_car = null;
		target.mViewStubStickyBanner = null;
	}
}
