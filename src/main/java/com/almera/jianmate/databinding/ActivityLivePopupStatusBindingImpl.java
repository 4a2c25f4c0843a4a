/*
 * Binds the status popup. statusData is forwarded into an included activity_live_status layout,
 * the view model's exit click goes to the status icon, and the divider's top margin follows the
 * panel's status layout height plus 19. Two objects are observed: viewModel.viewData in slot 0 and
 * its panel in slot 1. Both are registered again whenever that chain is read, so changes in either
 * reach onFieldChange. The included binding is invalidated, given the lifecycle owner and executed
 * together with this one.
 */
package com.almera.jianmate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.almera.jianmate.R;

public class ActivityLivePopupStatusBindingImpl extends ActivityLivePopupStatusBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The array size of 4 matches the bindings array. The root (index 0) includes
        // activity_live_status, and its binding goes into slot 3.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
            sIncludes.setIncludes(0,
                new String[] {"activity_live_status"},
                new int[] {3},
                new int[] {R.layout.activity_live_status});
        sViewsWithIds = null;
    }
    /**
     * Bits: 0x1 viewData object, 0x2 panel object, 0x4 statusData, 0x8 viewModel, 0x10 panel
     * property 36, 0x20 full refresh.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private final ActivityLiveStatusBinding contentFrame;

    public ActivityLivePopupStatusBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityLivePopupStatusBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local slots are reserved for the observed viewData and panel objects.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[2]
            , (android.view.View) bindings[1]
            );
        this.rootLayout.setTag(null);
        this.statusIcon.setTag(null);
        this.divider.setTag(null);
        this.contentFrame = (ActivityLiveStatusBinding) bindings[3];
        // Links the included binding to this one, so that its rebind requests go through this
        // binding.
        setContainedBinding(this.contentFrame);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        // The child is invalidated too, so the first pass also fills the included layout.
        contentFrame.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work pending in the included layout counts as pending here as well.
        if (contentFrame.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (57 == variableId) {
            setStatus((com.almera.jianmate.viewmodel.live.LiveViewModel.StatusPanel) variable);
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
    public void setStatus(@Nullable com.almera.jianmate.viewmodel.live.LiveViewModel.StatusPanel Status) {
        this.statusData = Status;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.almera.jianmate.viewmodel.live.LiveViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same lifecycle owner down to the included binding.
        contentFrame.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelData((com.almera.jianmate.viewmodel.live.LiveViewModel.LiveViewModelData) object, fieldId);
            case 1 :
                return onChangeViewModelDataPanel((com.almera.jianmate.viewmodel.live.LiveViewModel.LivePanelData) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0, meaning the whole viewData changed, is tracked. Other viewData properties
     * are not used by this layout.
     */
    private boolean onChangeViewModelData(com.almera.jianmate.viewmodel.live.LiveViewModel.LiveViewModelData ViewModelData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field id 36 sets 0x10, which is part of the margin mask 0x3b. Id 0 sets 0x2 for a
     * whole-panel change.
     */
    private boolean onChangeViewModelDataPanel(com.almera.jianmate.viewmodel.live.LiveViewModel.LivePanelData ViewModelDataPanel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 36) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelDataPanelStatusLayoutHeight = 0;
        com.almera.jianmate.viewmodel.live.LiveViewModel.StatusPanel status = this.statusData;
        com.almera.jianmate.viewmodel.live.LiveViewModel.LivePanelData viewModelDataPanel = null;
        com.almera.jianmate.viewmodel.live.LiveViewModel viewModel = this.viewModel;
        android.view.View.OnClickListener viewModelOnExitClick = null;
        int viewModelDataPanelStatusLayoutHeightInt19 = 0;
        com.almera.jianmate.viewmodel.live.LiveViewModel.LiveViewModelData viewModelData = null;

        // 0x3b combines the viewData, panel, viewModel, property-36 and full-refresh bits. A
        // statusData change (0x4) alone skips re-reading this chain.
        if ((dirtyFlags & 0x3bL) != 0) {


                // read viewModel.viewData
                viewModelData = (viewModel != null) ? viewModel.viewData : null;
                // Points slot 0 at the current viewData. If it is null, observation in that slot
                // stops.
                updateRegistration(0, viewModelData);


                // read viewModel.viewData.panel
                viewModelDataPanel = (viewModelData != null) ? viewModelData.panel : null;
                updateRegistration(1, viewModelDataPanel);


                // read viewModel.viewData.panel.statusLayoutHeight
                viewModelDataPanelStatusLayoutHeight = (viewModelDataPanel != null) ? viewModelDataPanel.getStatusLayoutHeight() : 0;


                viewModelDataPanelStatusLayoutHeightInt19 = 19+viewModelDataPanelStatusLayoutHeight;
        }
        if ((dirtyFlags & 0x28L) != 0) {

                // read viewModel.onExitClick
                viewModelOnExitClick = (viewModel != null) ? viewModel.onExitClick : null;
        }
        if ((dirtyFlags & 0x28L) != 0) {

            com.almera.jianmate.viewmodel.binding.ViewBindingAdapters.setOnClickCommand(this.statusIcon, viewModelOnExitClick);
        }
        if ((dirtyFlags & 0x3bL) != 0) {

            com.almera.jianmate.viewmodel.binding.ViewBindingAdapters.setMarginTop(this.divider, viewModelDataPanelStatusLayoutHeightInt19);
        }
        // 0x24 covers a statusData change or a full refresh.
        if ((dirtyFlags & 0x24L) != 0) {

            this.contentFrame.setStatusData(status);
        }

        // Runs the included binding's pending work in this same pass, after setStatusData has
        // marked it dirty.
        executeBindingsOn(contentFrame);
    }
}
