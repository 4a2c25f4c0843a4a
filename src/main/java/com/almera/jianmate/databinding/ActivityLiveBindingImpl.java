/*
 * Binds the live-room screen by mapping its root, an inner container, an included panel binding, a
 * content layout and a surface view, then pushing a LiveViewModel and its LiveViewModelData into
 * them. Setters and observed field changes set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits and updates only the views whose bits are set.
 * Panel data, panel visibility and click listeners flow from the view model into the included
 * panel binding, while the muted state drives the inner container's visibility. The panel binding
 * is invalidated, given the lifecycle owner and executed together with this one.
 */
package com.almera.jianmate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Dirty bits: 0x1 panel data field, 0x2 panel binding, 0x4 view model data object, 0x8 view model,
 * 0x10 and 0x20 view model data fields 23 and 31, and 0x40 invalidate all.
 */
public class ActivityLiveBindingImpl extends ActivityLiveBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five binding slots, where slot 0 (the root) contains the include of activity_live_panel
        // and that include's binding lands in slot 2.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"activity_live_panel"}, new int[]{2}, new int[]{com.almera.jianmate.R.layout.activity_live_panel});
        // Views looked up by id get slots 3 and 4, and the remaining slots 0 and 1 are found
        // without an id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.almera.jianmate.R.id.content_layout, 3);
        sViewsWithIds.put(com.almera.jianmate.R.id.surface_view, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public ActivityLiveBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree and returns an array of five entries, indexed as laid
        // out in sIncludes and sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityLiveBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observable slots (0 panel data, 1 panel binding, 2 view model data) match the
        // cases handled in onFieldChange.
        super(bindingComponent, root, 3
            , (com.almera.jianmate.view.component.SmartImageView) bindings[3]
            , (com.almera.jianmate.databinding.ActivityLivePanelBinding) bindings[2]
            , (android.view.SurfaceView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The tags were only needed for mapping and are cleared once the views are held in fields.
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass does a full bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because bit 0x40 alone matches every mask tested in
                // executeBindings (0x75, 0x45, 0x54, 0x64, 0x48), so earlier single bits are not
                // needed.
                mDirtyFlags = 0x40L;
        }
        // The included panel is invalidated too, so a full rebind here also fully rebinds the
        // panel.
        panelBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included panel counts as pending for this binding.
        if (panelBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable ids 61 and 60 are the only ones accepted, and any other id returns false
        // without changing anything.
        if (61 == variableId) {
            setViewModelData((com.almera.jianmate.viewmodel.live.LiveViewModel.LiveViewModelData) variable);
        }
        else if (60 == variableId) {
            setViewModel((com.almera.jianmate.viewmodel.live.LiveViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModelData(@Nullable com.almera.jianmate.viewmodel.live.LiveViewModel.LiveViewModelData ViewModelData) {
        // Registers the new object in observable slot 2, so that its property changes arrive in
        // onChangeViewModelData.
        updateRegistration(2, ViewModelData);
        this.mViewModelData = ViewModelData;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.almera.jianmate.viewmodel.live.LiveViewModel ViewModel) {
        // The view model itself is not registered for observation, so only calling this setter
        // again (bit 0x8) refreshes the listeners.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included panel uses the same lifecycle owner as this binding.
        panelBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration; ids outside 0 to 2 fall
        // through and return false.
        switch (localFieldId) {
            case 0 :
                return onChangePanelData((com.almera.jianmate.viewmodel.live.LiveViewModel.LivePanelData) object, fieldId);
            case 1 :
                return onChangePanelBinding((com.almera.jianmate.databinding.ActivityLivePanelBinding) object, fieldId);
            case 2 :
                return onChangeViewModelData((com.almera.jianmate.viewmodel.live.LiveViewModel.LiveViewModelData) object, fieldId);
        }
        return false;
    }
    private boolean onChangePanelData(com.almera.jianmate.viewmodel.live.LiveViewModel.LivePanelData ViewModelPanelData, int fieldId) {
        // Only field id 0 (the whole object changed) marks the panel data dirty.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePanelBinding(com.almera.jianmate.databinding.ActivityLivePanelBinding PanelBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelData(com.almera.jianmate.viewmodel.live.LiveViewModel.LiveViewModelData ViewModelData, int fieldId) {
        // Field 0 redoes everything that reads the data object (bit 0x4), while fields 23 and 31
        // set narrower bits that touch only the muted or the visible branch.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 23) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 31) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so a change made during binding sets
            // fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.almera.jianmate.viewmodel.live.LiveViewModel.LiveViewModelData viewModelData = mViewModelData;
        com.almera.jianmate.viewmodel.live.LiveViewModel viewModel = mViewModel;
        com.almera.jianmate.viewmodel.live.LiveViewModel.LivePanelData viewModelDataPanel = null;
        boolean viewModelDataIsMuted = false;
        android.view.View.OnClickListener viewModelOnReportClick = null;
        int viewModelDataIsMutedViewVISIBLEViewGONE = 0;
        android.view.View.OnClickListener viewModelOnShareClick = null;
        android.view.View.OnClickListener viewModelOnRefreshClick = null;
        android.view.View.OnClickListener viewModelOnExitClick = null;
        boolean viewModelDataIsVisible = false;
        com.almera.jianmate.viewmodel.live.LiveViewModel.LivePanelData viewModelDataPanel_fromViewModelDataGetValue = null;
        android.view.View.OnClickListener viewModelOnProductClick = null;
        int viewModelDataIsVisibleViewVISIBLEViewGONE = 0;

        // 0x75 gathers every bit that requires reading viewModelData. Example: setViewModel sets
        // only 0x8, 0x8 & 0x75 is 0, and just the listener block at 0x48 runs.
        if ((dirtyFlags & 0x75L) != 0) {

            if ((dirtyFlags & 0x45L) != 0) {

                if (viewModelData != null) {
                    // read viewModelData.panel
                    viewModelDataPanel_fromViewModelDataGetValue = viewModelData.panel;
                }

                viewModelDataPanel = viewModelDataPanel_fromViewModelDataGetValue;
                // Re-registering slot 0 moves observation to the current panel object, so its
                // later changes set bit 0x1.
                updateRegistration(0, viewModelDataPanel);
            }
            // Runs for the data object (0x4), its field 23 (0x10) or a full rebind (0x40). With
            // viewModelData null, isMuted stays false and the inner container becomes GONE.
            if ((dirtyFlags & 0x54L) != 0) {

                if (viewModelData != null) {
                    // read viewModelData.isMuted
                    viewModelDataIsMuted = viewModelData.isMuted();
                }
                if((dirtyFlags & 0x54L) != 0) {
                    if(viewModelDataIsMuted) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }

                // read viewModelData.isMuted ? View.VISIBLE : View.GONE
                viewModelDataIsMutedViewVISIBLEViewGONE = ((viewModelDataIsMuted) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Follows the same pattern for field 31 (0x20) and isVisible, so a null data object
            // hides the panel root.
            if ((dirtyFlags & 0x64L) != 0) {

                if (viewModelData != null) {
                    // read viewModelData.isVisible
                    viewModelDataIsVisible = viewModelData.isVisible();
                }
                if((dirtyFlags & 0x64L) != 0) {
                    if(viewModelDataIsVisible) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }

                // read viewModelData.isVisible ? View.VISIBLE : View.GONE
                viewModelDataIsVisibleViewVISIBLEViewGONE = ((viewModelDataIsVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        if ((dirtyFlags & 0x48L) != 0) {


            // With a null view model, each listener stays null and is passed on as null, clearing
            // the panel's listeners.
            if (viewModel != null) {
                // read viewModel.onReportClick
                viewModelOnReportClick = viewModel.onReportClick;
                // read viewModel.shareClick
                viewModelOnShareClick = viewModel.shareClick;
                // read viewModel.onRefreshClick
                viewModelOnRefreshClick = viewModel.onRefreshClick;
                // read viewModel.onExitClick
                viewModelOnExitClick = viewModel.onExitClick;
                // read viewModel.onProductClick
                viewModelOnProductClick = viewModel.onProductClick;
            }
        }

        // Each apply block uses the same mask as the read that produced its value, so a view is
        // touched only when its source was reread.
        if ((dirtyFlags & 0x64L) != 0) {

            this.panelBinding.getRoot().setVisibility(viewModelDataIsVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            this.panelBinding.setPanelData(viewModelDataPanel);
        }
        if ((dirtyFlags & 0x48L) != 0) {

            this.panelBinding.setCloseClickListener(viewModelOnExitClick);
            this.panelBinding.setFollowClickListener(viewModelOnRefreshClick);
            this.panelBinding.setShareClickListener(viewModelOnProductClick);
            this.panelBinding.setNoticeClickListener(viewModelOnReportClick);
            this.panelBinding.setProductClickListener(viewModelOnShareClick);
        }
        if ((dirtyFlags & 0x54L) != 0) {

            this.mboundView1.setVisibility(viewModelDataIsMutedViewVISIBLEViewGONE);
        }
        // Runs the included panel's pending bindings now, so the values just handed to it reach
        // its views in the same pass.
        executeBindingsOn(panelBinding);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
