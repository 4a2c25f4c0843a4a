/*
 * Base type for the status popup binding. It exposes the root layout, status icon and divider as
 * public fields, and holds the two bindable variables, statusData and viewModel, that its
 * implementing subclass stores in setStatus and setViewModel and applies in its bind pass.
 */
package com.almera.jianmate.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.almera.jianmate.viewmodel.live.LiveViewModel;

public abstract class ActivityLivePopupStatusBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView statusIcon;
    @NonNull
    public final View divider;
    @Bindable
    protected LiveViewModel.StatusPanel statusData;
    @Bindable
    protected LiveViewModel viewModel;

    /**
     * _localFieldCount tells ViewDataBinding how many observable objects the subclass can
     * register.
     */
    protected ActivityLivePopupStatusBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                             ConstraintLayout rootLayout, ImageView statusIcon, View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.statusIcon = statusIcon;
        this.divider = divider;
    }

    /**
     * Stores the value into statusData. The name differs from the field.
     */
    public abstract void setStatus(@Nullable LiveViewModel.StatusPanel status);

    public abstract void setViewModel(@Nullable LiveViewModel viewModel);
}
