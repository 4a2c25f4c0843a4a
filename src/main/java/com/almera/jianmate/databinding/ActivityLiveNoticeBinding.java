/*
 * Declares the notice bar's two views, its bindable text and click listener, and the setters an
 * implementation must provide so that changes reach those views.
 */
package com.almera.jianmate.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.almera.jianmate.view.component.MarqueeTextView;

public abstract class ActivityLiveNoticeBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout noticeLayout;

  @NonNull
  public final MarqueeTextView marqueeText;

  /**
   * The implementation's executeBindings reads this and shows it in marqueeText.
   */
  @Bindable
  protected String mText;

  /**
   * The implementation attaches this to the outer frame, not to noticeLayout.
   */
  @Bindable
  protected View.OnClickListener mClickListener;

  protected ActivityLiveNoticeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout noticeLayout, MarqueeTextView marqueeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.noticeLayout = noticeLayout;
    this.marqueeText = marqueeText;
  }

  public abstract void setText(@Nullable String text);

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
