/*
 * Holds the coupon popup's views and its LiveViewModel for a generated binding subclass. The
 * subclass finds the six views, hands them to the constructor, and implements setViewModel.
 * mViewModel, marked @Bindable, is the class's only data variable, and the abstract setViewModel
 * is the only setter declared here for it.
 */
package com.almera.jianmate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.almera.jianmate.viewmodel.live.LiveViewModel;

/**
 * Base of the live coupon popup binding. Layout tags: binding_2 name, binding_3 content,
 * binding_4 getCoupon; ids header_icon (headerIcon) and layout_close (closeButton).
 */
public abstract class ActivityLivePopupCouponBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout RootFrame;
    @NonNull
    public final android.widget.ImageView headerIcon;
    @NonNull
    public final android.widget.ImageView closeButton;
    @NonNull
    public final android.widget.TextView content;
    @NonNull
    public final android.widget.TextView getCoupon;
    @NonNull
    public final android.widget.TextView name;
    @Bindable
    protected LiveViewModel mViewModel;

    /**
     * localFieldCount goes straight to ViewDataBinding, which uses it to size its table of
     * observed fields. The six views arrive already cast by the subclass and are stored in the
     * same order as the fields, with no null check.
     */
    protected ActivityLivePopupCouponBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.FrameLayout RootFrame
        , android.widget.ImageView headerIcon
        , android.widget.ImageView closeButton
        , android.widget.TextView content
        , android.widget.TextView getCoupon
        , android.widget.TextView name
        ) {
        super(bindingComponent, root, localFieldCount);
        this.RootFrame = RootFrame;
        this.headerIcon = headerIcon;
        this.closeButton = closeButton;
        this.content = content;
        this.getCoupon = getCoupon;
        this.name = name;
    }

    public abstract void setViewModel(@Nullable LiveViewModel viewModel);
}
