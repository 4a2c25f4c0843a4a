/*
 * Wires each view field of EvaluateActivity by looking up its id in the given root view, and
 * clears those fields again on unbind. Every lookup is required, so the root view must already
 * contain the full layout, and unbind may run only once.
 */
package com.almera.jianmate.view.activity.designedBeat;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.view.component.ShapeImageView;
import com.almera.jianmate.view.component.starView.RatingBars;
import com.almera.jianmate.view.component.textview.MyTextView;

public class EvaluateActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private EvaluateActivity target;

  @UiThread
  public EvaluateActivity_ViewBinding(EvaluateActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type fails with an exception
    // naming the field.
    target.evaluateFace = Utils.findRequiredViewAsType(source, R.id.evaluate_face, "field 'evaluateFace'", ShapeImageView.class);
    target.evaluateName = Utils.findRequiredViewAsType(source, R.id.evaluate_name, "field 'evaluateName'", MyTextView.class);
    target.evaluateStatus = Utils.findRequiredViewAsType(source, R.id.evaluate_status, "field 'evaluateStatus'", TextView.class);
    target.evaluateDc = Utils.findRequiredViewAsType(source, R.id.evaluate_dc, "field 'evaluateDc'", TextView.class);
    target.evaluateDcStars = Utils.findRequiredViewAsType(source, R.id.evaluate_dc_stars, "field 'evaluateDcStars'", RatingBars.class);
    target.evaluateDcDesc = Utils.findRequiredViewAsType(source, R.id.evaluate_dc_desc, "field 'evaluateDcDesc'", TextView.class);
    target.evaluateStars = Utils.findRequiredViewAsType(source, R.id.evaluate_stars, "field 'evaluateStars'", RatingBars.class);
    target.evaluateStarsDesc = Utils.findRequiredViewAsType(source, R.id.evaluate_stars_desc, "field 'evaluateStarsDesc'", TextView.class);
    target.evaluateEdit = Utils.findRequiredViewAsType(source, R.id.evaluate_edit, "field 'evaluateEdit'", EditText.class);
    target.evaluateEditNum = Utils.findRequiredViewAsType(source, R.id.evaluate_edit_num, "field 'evaluateEditNum'", TextView.class);
    target.evaluateAddImgList = Utils.findRequiredViewAsType(source, R.id.evaluate_add_img_list, "field 'evaluateAddImgList'", RecyclerView.class);
    target.evaluatePush = Utils.findRequiredViewAsType(source, R.id.evaluate_push, "field 'evaluatePush'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluateActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.evaluateFace = null;
    target.evaluateName = null;
    target.evaluateStatus = null;
    target.evaluateDc = null;
    target.evaluateDcStars = null;
    target.evaluateDcDesc = null;
    target.evaluateStars = null;
    target.evaluateStarsDesc = null;
    target.evaluateEdit = null;
    target.evaluateEditNum = null;
    target.evaluateAddImgList = null;
    target.evaluatePush = null;
  }
}
