/*
 * Fills the eleven view fields of CommentDetailActivity by id from the given source view and
 * clears them again in unbind. No click listeners are installed, so unbind only has to null
 * fields.
 */
package com.almera.jianmate.view.activity.designedBeat;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.view.component.ShapeImageView;
import com.almera.jianmate.view.component.starView.RatingBars;

public class CommentDetailActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which makes a second unbind throw.
   */
  private CommentDetailActivity target;

  /**
   * Each lookup throws, with the quoted field description, if the id is absent from source or the
   * view is not of the requested class. The activity's layout must therefore contain all of these
   * ids.
   */
  @UiThread
  public CommentDetailActivity_ViewBinding(CommentDetailActivity target, View source) {
    this.target = target;

    target.doneFace = Utils.findRequiredViewAsType(source, R.id.done_face, "field 'doneFace'", ShapeImageView.class);
    target.doneName = Utils.findRequiredViewAsType(source, R.id.done_name, "field 'doneName'", TextView.class);
    target.doneTime = Utils.findRequiredViewAsType(source, R.id.done_time, "field 'doneTime'", TextView.class);
    target.doneRatingBar = Utils.findRequiredViewAsType(source, R.id.done_rating_bar, "field 'doneRatingBar'", RatingBars.class);
    target.doneGrade = Utils.findRequiredViewAsType(source, R.id.done_grade, "field 'doneGrade'", TextView.class);
    target.doneComment = Utils.findRequiredViewAsType(source, R.id.done_comment, "field 'doneComment'", TextView.class);
    target.doneImageList = Utils.findRequiredViewAsType(source, R.id.done_image_list, "field 'doneImageList'", RecyclerView.class);
    target.imageCount = Utils.findRequiredViewAsType(source, R.id.image_count, "field 'imageCount'", TextView.class);
    target.doneDcFace = Utils.findRequiredViewAsType(source, R.id.done_dc_face, "field 'doneDcFace'", ShapeImageView.class);
    target.doneStatus = Utils.findRequiredViewAsType(source, R.id.done_status, "field 'doneStatus'", TextView.class);
    target.evaluate_status = Utils.findRequiredViewAsType(source, R.id.evaluate_status, "field 'evaluate_status'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing this.target first makes a repeated call fail fast instead of clearing the fields
    // twice. Afterwards all of the activity's bound view fields are null.
    CommentDetailActivity target = this.target;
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
