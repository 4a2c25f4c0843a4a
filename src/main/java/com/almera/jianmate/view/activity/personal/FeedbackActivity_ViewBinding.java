/*
 * Binds FeedbackActivity's four annotated views from source in the constructor, failing on a
 * missing or mistyped view, and nulls them in unbind, which throws when called a second time.
 */
package com.almera.jianmate.view.activity.personal;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; null means the bindings were already cleared.
   */
  private FeedbackActivity target;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    target.mFeedbackInput = Utils.findRequiredViewAsType(source, R.id.feedback_input, "field 'mFeedbackInput'", EditText.class);
    target.mFeedbackCount = Utils.findRequiredViewAsType(source, R.id.feedback_count, "field 'mFeedbackCount'", TextView.class);
    target.mFeedbackImageLayout = Utils.findRequiredViewAsType(source, R.id.feedback_image_layout, "field 'mFeedbackImageLayout'", FrameLayout.class);
    target.mFeedbackSubmit = Utils.findRequiredViewAsType(source, R.id.feedback_submit, "field 'mFeedbackSubmit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // The target is cleared before the fields, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFeedbackInput = null;
    target.mFeedbackCount = null;
    target.mFeedbackImageLayout = null;
    target.mFeedbackSubmit = null;
  }
}
