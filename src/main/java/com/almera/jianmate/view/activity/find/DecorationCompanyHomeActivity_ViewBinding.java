/*
 * Wires the activity's indicator and pager fields to views found under a source view, and nulls
 * them again on unbind.
 */
package com.almera.jianmate.view.activity.find;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class DecorationCompanyHomeActivity_ViewBinding implements Unbinder {
  private DecorationCompanyHomeActivity target;

  @UiThread
  public DecorationCompanyHomeActivity_ViewBinding(DecorationCompanyHomeActivity target,
      View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted field name goes into
    // that error message.
    target.decorationCompanyMagic = Utils.findRequiredViewAsType(source, R.id.decoration_company_magic, "field 'decorationCompanyMagic'", MagicIndicator.class);
    target.decorationCompanyViewpager2 = Utils.findRequiredViewAsType(source, R.id.decoration_company_viewpager2, "field 'decorationCompanyViewpager2'", ViewPager2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DecorationCompanyHomeActivity target = this.target;
    // Clearing target before the fields makes a second unbind call fail here rather than silently
    // re-nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.decorationCompanyMagic = null;
    target.decorationCompanyViewpager2 = null;
  }
}
