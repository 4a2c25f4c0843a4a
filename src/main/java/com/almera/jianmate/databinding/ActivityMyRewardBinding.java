/*
 * Declares the binding for the reward screen. It exposes the back image, content area, reward
 * list, balance text and withdraw text as fields, holds a MyRewardViewModel, and leaves
 * setViewModel to a subclass.
 */
package com.almera.jianmate.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.almera.jianmate.viewmodel.person.MyRewardViewModel;

public abstract class ActivityMyRewardBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backImage;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final RecyclerView rewardList;

  @NonNull
  public final TextView balanceText;

  @NonNull
  public final TextView withdrawText;

  @Bindable
  protected MyRewardViewModel mViewModel;

  protected ActivityMyRewardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backImage, ConstraintLayout contentLayout, RecyclerView rewardList,
      TextView balanceText, TextView withdrawText) {
    // Only stores the views; they come from the binding slots the subclass maps.
    super(_bindingComponent, _root, _localFieldCount);
    this.backImage = backImage;
    this.contentLayout = contentLayout;
    this.rewardList = rewardList;
    this.balanceText = balanceText;
    this.withdrawText = withdrawText;
  }

  public abstract void setViewModel(@Nullable MyRewardViewModel viewModel);
}
