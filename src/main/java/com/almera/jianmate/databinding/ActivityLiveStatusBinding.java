/*
 * Base type for the included activity_live_status layout binding. It exposes the layout's
 * LinearLayout container and holds the StatusPanel value that the two status popups pass in
 * through setStatusData during their own bind passes.
 */
package com.almera.jianmate.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.almera.jianmate.viewmodel.live.LiveViewModel;

public abstract class ActivityLiveStatusBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout activityLiveStatusContainer;
    @Bindable
    protected LiveViewModel.StatusPanel mStatusData;

    /**
     * The layout's root view, passed as rootLayout, is stored as activityLiveStatusContainer.
     */
    protected ActivityLiveStatusBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                        LinearLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.activityLiveStatusContainer = rootLayout;
    }

    public abstract void setStatusData(@Nullable LiveViewModel.StatusPanel statusData);
}
