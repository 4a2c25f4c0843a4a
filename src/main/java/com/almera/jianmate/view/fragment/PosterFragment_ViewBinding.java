/*
 * Binds PosterFragment's two view fields by looking up their ids in the inflated layout and clears
 * them again on unbind. The constructor throws if either view is missing or has the wrong type,
 * and unbind may only be called once.
 */
package com.almera.jianmate.view.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.view.component.SmartImageView;

public class PosterFragment_ViewBinding implements Unbinder {
  private PosterFragment target;

  @UiThread
  public PosterFragment_ViewBinding(PosterFragment target, View source) {
    this.target = target;

    target.mPosterImg = Utils.findRequiredViewAsType(source, R.id.poster_img, "field 'mPosterImg'", SmartImageView.class);
    target.mPosterSave = Utils.findRequiredViewAsType(source, R.id.poster_save, "field 'mPosterSave'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PosterFragment target = this.target;
    // A second unbind call fails here because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPosterImg = null;
    target.mPosterSave = null;
  }
}
