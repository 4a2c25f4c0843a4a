/*
 * Declares the binding for the profile settings screen. It holds the two included row bindings and
 * the MyInfoSettingViewModel, and leaves setViewModel to a subclass that pushes the values into
 * the views.
 */
package com.almera.jianmate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.almera.jianmate.viewmodel.person.MyInfoSettingViewModel;

public abstract class ActivityMyInfoSettingBinding extends ViewDataBinding {
  @NonNull
  public final CommonLayoutItemKeyWithClearEditBinding keyWithClearEdit;

  @NonNull
  public final CommonLayoutItemKeyWithTextBinding keyWithText;

  @Bindable
  protected MyInfoSettingViewModel mViewModel;

  protected ActivityMyInfoSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommonLayoutItemKeyWithClearEditBinding keyWithClearEdit,
      CommonLayoutItemKeyWithTextBinding keyWithText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.keyWithClearEdit = keyWithClearEdit;
    // Registering each included binding as contained links it to this binding, so this binding
    // drives it.
    setContainedBinding(this.keyWithClearEdit);
    this.keyWithText = keyWithText;
    setContainedBinding(this.keyWithText);
  }

  public abstract void setViewModel(@Nullable MyInfoSettingViewModel viewModel);
}
