/*
 * Binds WebFragment's views: the constructor finds each required view by id in the inflated layout
 * and stores it in the fragment's package-private field, and unbind sets every field back to null.
 * WebFragment.onCreateView creates it through ButterKnife.bind and keeps it as the unbinder.
 */
package com.almera.jianmate.view.fragment.infoFragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;

public class WebFragment_ViewBinding implements Unbinder {
  private WebFragment target;

  @UiThread
  public WebFragment_ViewBinding(WebFragment target, View source) {
    this.target = target;

    // findRequired* throws if the id is missing or has the wrong type; the quoted field name
    // appears in that error.
    target.pageTitle = Utils.findRequiredViewAsType(source, R.id.pageTitle, "field 'pageTitle'", TextView.class);
    target.actionbar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'actionbar'", RelativeLayout.class);
    target.backView = Utils.findRequiredViewAsType(source, R.id.backView, "field 'backView'", ImageView.class);
    // Both divider views are bound as plain View because only their background color is changed.
    target.mDividerView = Utils.findRequiredView(source, R.id.divider_view, "field 'mDividerView'");
    target.mCloseView = Utils.findRequiredViewAsType(source, R.id.cancelView, "field 'mCloseView'", ImageView.class);
    target.shareBtn = Utils.findRequiredViewAsType(source, R.id.shareBtn, "field 'shareBtn'", ImageView.class);
    target.actionbar_bottom_divider = Utils.findRequiredView(source, R.id.actionbar_bottom_divider, "field 'actionbar_bottom_divider'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'contentView'", WebView.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebFragment target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first, so any later unbind reaches the check above.
    this.target = null;

    target.pageTitle = null;
    target.actionbar = null;
    target.backView = null;
    target.mDividerView = null;
    target.mCloseView = null;
    target.shareBtn = null;
    target.actionbar_bottom_divider = null;
    target.progressBar = null;
    target.contentView = null;
    target.mLayout = null;
  }
}
