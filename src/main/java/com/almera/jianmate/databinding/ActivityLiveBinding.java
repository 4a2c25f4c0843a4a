package com.almera.jianmate.databinding;

import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.almera.jianmate.view.component.SmartImageView;
import com.almera.jianmate.viewmodel.live.LiveViewModel;

/**
 * Base of the live screen binding. The included panel (activity_live_panel) is both panelBinding
 * and content; the player surface (id surface_view) is both playerContainer and videoContainer;
 * the cover picture is the SmartImageView with id content_layout. setViewData is setViewModelData.
 */
public abstract class ActivityLiveBinding extends ViewDataBinding {
    @NonNull
    public final SmartImageView videoCover;
    @NonNull
    public final ActivityLivePanelBinding panelBinding;
    @NonNull
    public final ActivityLivePanelBinding content;
    @NonNull
    public final SurfaceView playerContainer;
    @NonNull
    public final SurfaceView videoContainer;
    @Bindable
    protected LiveViewModel.LiveViewModelData mViewModelData;
    @Bindable
    protected LiveViewModel mViewModel;

    protected ActivityLiveBinding(Object bindingComponent, View root, int localFieldCount
        , SmartImageView videoCover
        , ActivityLivePanelBinding panelBinding
        , SurfaceView playerContainer
        ) {
        super(bindingComponent, root, localFieldCount);
        this.videoCover = videoCover;
        this.panelBinding = panelBinding;
        this.content = panelBinding;
        setContainedBinding(this.panelBinding);
        this.playerContainer = playerContainer;
        this.videoContainer = playerContainer;
    }

    public abstract void setViewModelData(@Nullable LiveViewModel.LiveViewModelData viewModelData);

    public abstract void setViewModel(@Nullable LiveViewModel viewModel);

    public void setViewData(@Nullable LiveViewModel.LiveViewModelData viewData) {
        setViewModelData(viewData);
    }
}
