package com.almera.jianmate.view.activity.designedBeat;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.view.component.ShapeImageView;
import com.almera.jianmate.view.component.starView.RatingBars;

public class CommentDetailActivity_ViewBinding implements Unbinder {
  private CommentDetailActivity target;

  @UiThread
  public CommentDetailActivity_ViewBinding(CommentDetailActivity target, View source) {
    this.target = target;

    target.doneFace = Utils.findRequiredViewAsType(source, 2131297002, "field 'doneFace'", ShapeImageView.class);
    target.doneName = Utils.findRequiredViewAsType(source, 2131297006, "field 'doneName'", TextView.class);
    target.doneTime = Utils.findRequiredViewAsType(source, 2131297009, "field 'doneTime'", TextView.class);
    target.doneRatingBar = Utils.findRequiredViewAsType(source, 2131297007, "field 'doneRatingBar'", RatingBars.class);
    target.doneGrade = Utils.findRequiredViewAsType(source, 2131297003, "field 'doneGrade'", TextView.class);
    target.doneComment = Utils.findRequiredViewAsType(source, 2131297000, "field 'doneComment'", TextView.class);
    target.doneImageList = Utils.findRequiredViewAsType(source, 2131297005, "field 'doneImageList'", RecyclerView.class);
    target.imageCount = Utils.findRequiredViewAsType(source, 2131297371, "field 'imageCount'", TextView.class);
    target.doneDcFace = Utils.findRequiredViewAsType(source, 2131297001, "field 'doneDcFace'", ShapeImageView.class);
    target.doneStatus = Utils.findRequiredViewAsType(source, 2131297008, "field 'doneStatus'", TextView.class);
    target.evaluate_status = Utils.findRequiredViewAsType(source, 2131297059, "field 'evaluate_status'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentDetailActivity target = this.target;
    // Target is cleared before the fields, so a second unbind() throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.doneFace = null;
    target.doneName = null;
    target.doneTime = null;
    target.doneRatingBar = null;
    target.doneGrade = null;
    target.doneComment = null;
    target.doneImageList = null;
    target.imageCount = null;
    target.doneDcFace = null;
    target.doneStatus = null;
    target.evaluate_status = null;
  }
}
