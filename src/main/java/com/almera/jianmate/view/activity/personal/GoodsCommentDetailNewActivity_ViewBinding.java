/*
 * Looks up GoodsCommentDetailNewActivity's text, image-strip, goods-image and goods-name views
 * under a root view and assigns them to its fields. unbind nulls them again.
 */
package com.almera.jianmate.view.activity.personal;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.view.component.CommentImgsView;
import com.almera.jianmate.view.component.SmartImageView;

public class GoodsCommentDetailNewActivity_ViewBinding implements Unbinder {
  private GoodsCommentDetailNewActivity target;

  @UiThread
  public GoodsCommentDetailNewActivity_ViewBinding(GoodsCommentDetailNewActivity target,
      View source) {
    this.target = target;

    // The content id comes from the material library's R class, matching the field's annotation.
    // Like every lookup here, a missing or mistyped view throws instead of yielding null.
    target.content = Utils.findRequiredViewAsType(source, com.google.android.material.R.id.content, "field 'content'", TextView.class);
    target.imageLayout = Utils.findRequiredViewAsType(source, R.id.imageLayout, "field 'imageLayout'", CommentImgsView.class);
    target.imgOne = Utils.findRequiredViewAsType(source, R.id.imgOne, "field 'imgOne'", SmartImageView.class);
    target.goodsInfo = Utils.findRequiredViewAsType(source, R.id.goodsInfo, "field 'goodsInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsCommentDetailNewActivity target = this.target;
    // Calling unbind again throws, because the target reference was already cleared by the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.imageLayout = null;
    target.imgOne = null;
    target.goodsInfo = null;
  }
}
