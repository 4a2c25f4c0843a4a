/*
 * Assigns AlmeraBiDetailActivity's annotated view fields from views found under a root view, and
 * clears them again on unbind. The constructor fills every field at once. unbind may run only once
 * afterwards, because it drops its own reference to the activity before nulling each field it set.
 */
package com.almera.jianmate.view.activity.personal;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.almera.jianmate.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.view.component.SmartImageView;
import com.almera.jianmate.view.component.SpanTextView;

public class AlmeraBiDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind. A null value afterwards marks the binding as cleared.
   */
  private AlmeraBiDetailActivity target;

  @UiThread
  public AlmeraBiDetailActivity_ViewBinding(AlmeraBiDetailActivity target, View source) {
    this.target = target;

    // Each lookup needs a view with this id whose class matches the field type. A missing or
    // mismatched view throws instead of leaving the field null, and the quoted field name appears
    // in that error.
    target.mAlmeraBiDetailHint = Utils.findRequiredViewAsType(source, R.id.almera_bi_detail_hint, "field 'mAlmeraBiDetailHint'", TextView.class);
    target.mAlmeraBiDetailPrice = Utils.findRequiredViewAsType(source, R.id.almera_bi_detail_price, "field 'mAlmeraBiDetailPrice'", SpanTextView.class);
    target.mAlmeraBiImg = Utils.findRequiredViewAsType(source, R.id.almera_bi_img, "field 'mAlmeraBiImg'", SmartImageView.class);
    target.mAlmeraBiDetailId = Utils.findRequiredViewAsType(source, R.id.almera_bi_detail_id, "field 'mAlmeraBiDetailId'", TextView.class);
    target.mAlmeraBiDetailVerify = Utils.findRequiredViewAsType(source, R.id.almera_bi_detail_verify, "field 'mAlmeraBiDetailVerify'", TextView.class);
    target.mAlmeraBiLayout = Utils.findRequiredViewAsType(source, R.id.almera_bi_layout, "field 'mAlmeraBiLayout'", FrameLayout.class);
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    // Looks up the title id from butterknife's R class, not the app's own, matching the activity's
    // annotation.
    target.tooltitle = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'tooltitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", FrameLayout.class);
    target.almeraBiSpace = Utils.findRequiredViewAsType(source, R.id.almera_bi_space, "field 'almeraBiSpace'", Space.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlmeraBiDetailActivity target = this.target;
    // A second call throws instead of silently working on a target that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to its views, so they are not held past
    // unbind.
    target.mAlmeraBiDetailHint = null;
    target.mAlmeraBiDetailPrice = null;
    target.mAlmeraBiImg = null;
    target.mAlmeraBiDetailId = null;
    target.mAlmeraBiDetailVerify = null;
    target.mAlmeraBiLayout = null;
    target.toolbarBack = null;
    target.tooltitle = null;
    target.toolbar = null;
    target.almeraBiSpace = null;
  }
}
