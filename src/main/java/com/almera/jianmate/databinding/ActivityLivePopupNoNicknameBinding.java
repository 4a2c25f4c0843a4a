/*
 * Declares the views and bindable variables of a nickname popup layout. Eight views, among them a
 * nickname edit text, a hint text, an avatar image and a shape image, arrive through the
 * constructor and stay in public final fields that callers reach directly. Four bindable variables
 * (input filters, panel data, a click listener and a LiveViewModel) are each changed through an
 * abstract setter that a concrete subclass implements.
 */
package com.almera.jianmate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityLivePopupNoNicknameBinding extends ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final android.widget.LinearLayout contentLayout;
    @NonNull
    public final android.widget.ImageView iconImage;
    @NonNull
    public final com.almera.jianmate.view.component.SmartImageView avatarImage;
    @NonNull
    public final com.almera.jianmate.view.component.ShapeImageView shapeImage;
    @NonNull
    public final android.widget.EditText nicknameInput;
    @NonNull
    public final android.widget.TextView hintText;
    @NonNull
    public final android.widget.FrameLayout containerFrame;
    /**
     * Protected so the implementing subclass can read the current values while binding; callers
     * change them only through the setters below.
     */
    @Bindable
    protected android.text.InputFilter[] inputFilters;
    @Bindable
    protected com.almera.jianmate.viewmodel.live.LiveViewModel.LivePanelData panelData;
    @Bindable
    protected android.view.View.OnClickListener clickListener;
    @Bindable
    protected com.almera.jianmate.viewmodel.live.LiveViewModel viewModel;

    /**
     * _localFieldCount tells the base class how many observable slots the subclass uses; the eight
     * views are handed over in the order of these parameters.
     */
    protected ActivityLivePopupNoNicknameBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , android.widget.LinearLayout contentLayout
        , android.widget.ImageView iconImage
        , com.almera.jianmate.view.component.SmartImageView avatarImage
        , com.almera.jianmate.view.component.ShapeImageView shapeImage
        , android.widget.EditText nicknameInput
        , android.widget.TextView hintText
        , android.widget.FrameLayout containerFrame
    ) {
        // The base class is set up first, then each view is stored once, so the fields stay fixed
        // for the binding's lifetime.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.iconImage = iconImage;
        this.avatarImage = avatarImage;
        this.shapeImage = shapeImage;
        this.nicknameInput = nicknameInput;
        this.hintText = hintText;
        this.containerFrame = containerFrame;
    }
    public abstract void setInputFilters(@Nullable android.text.InputFilter[] inputFilters);
    public abstract void setPanelData(@Nullable com.almera.jianmate.viewmodel.live.LiveViewModel.LivePanelData panelData);
    public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);
    public abstract void setViewModel(@Nullable com.almera.jianmate.viewmodel.live.LiveViewModel viewModel);
}
