/*
 * Binds HomeAddressView's address and time text views to their ids in the source view, and clears
 * both on unbind.
 */
package com.almera.jianmate.view.component;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;

public class HomeAddressView_ViewBinding implements Unbinder {
	private HomeAddressView target;

	@UiThread
	public HomeAddressView_ViewBinding(HomeAddressView target, View source) {
		this.target = target;

		target.homeAddressAddress = Utils.findRequiredViewAsType(source, R.id.home_address_address, "field 'homeAddressAddress'", TextView.class);
		target.homeAddressTime = Utils.findRequiredViewAsType(source, R.id.home_address_time, "field 'homeAddressTime'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		HomeAddressView target = this.target;
		// A second unbind finds target already null and throws instead of clearing again.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.homeAddressAddress = null;
		target.homeAddressTime = null;
	}
}
