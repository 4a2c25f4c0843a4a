/*
 * Base type for the popup shown when a link is invalid. It exposes the root layout, status icon
 * and content frame as public fields and holds one bindable viewModel variable, which the
 * implementing subclass stores in setViewModel and applies in its bind pass.
 */
package com.almera.jianmate.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.almera.jianmate.viewmodel.live.LiveViewModel;

public abstract class ActivityLivePopupStatusInvalidBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView statusIcon;
    @NonNull
    public final FrameLayout contentFrame;
    @Bindable
    protected LiveViewModel viewModel;

    /**
     * _localFieldCount is the number of observable objects the subclass can register.
     */
    protected ActivityLivePopupStatusInvalidBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                                    ConstraintLayout rootLayout, ImageView statusIcon, FrameLayout contentFrame) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.statusIcon = statusIcon;
        this.contentFrame = contentFrame;
    }

    public abstract void setViewModel(@Nullable LiveViewModel viewModel);
}
