/*
 * Holds the single chat text view of a chat row layout for its binding implementation to bind.
 */
package com.almera.jianmate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.almera.jianmate.view.component.SpanTextView;

public abstract class ActivityLiveItemChatBinding extends ViewDataBinding {
  @NonNull
  public final SpanTextView chatText;

  protected ActivityLiveItemChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SpanTextView chatText) {
    super(_bindingComponent, _root, _localFieldCount);
    // Kept as a public final field so callers can reach the view directly.
    this.chatText = chatText;
  }
}
