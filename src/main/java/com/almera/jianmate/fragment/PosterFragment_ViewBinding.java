/*
 * Binds PosterFragment's poster image and save button by id for ButterKnife and clears them on
 * unbind. PosterFragment's Glide callback relies on mPosterImg becoming null here.
 */
package com.almera.jianmate.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.component.SmartImageView;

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
    // A second unbind throws because target was already nulled, so PosterFragment must unbind once
    // per onCreateView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPosterImg = null;
    target.mPosterSave = null;
  }
}
