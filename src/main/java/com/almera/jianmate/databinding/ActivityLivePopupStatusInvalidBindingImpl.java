/*
 * Binds the invalid-link popup from a single view model. It reads viewModel.viewData.panel to set
 * the content frame's top margin (status layout height plus 19) and the ID label text. It passes
 * linkExpiredPage into the included activity_live_status layout and sends the exit click to the
 * status icon. viewData and panel are observed in slots 0 and 1 and registered again whenever that
 * chain is read, so their property changes set dirty bits that executeBindings then consumes.
 */
package com.almera.jianmate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.almera.jianmate.R;

public class ActivityLivePopupStatusInvalidBindingImpl extends ActivityLivePopupStatusInvalidBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The array size of 5 matches the bindings array. The root includes activity_live_status,
        // and its binding goes into slot 4.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
            sIncludes.setIncludes(0,
                new String[] {"activity_live_status"},
                new int[] {4},
                new int[] {R.layout.activity_live_status});
        sViewsWithIds = null;
    }
    /**
     * Bits: 0x1 viewData object, 0x2 panel object, 0x4 viewModel, 0x8 panel property 36, 0x10
     * panel property 26, 0x20 full refresh.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private final ActivityLiveStatusBinding statusFrame;
    @NonNull
    private final android.widget.TextView statusText;

    public ActivityLivePopupStatusInvalidBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityLivePopupStatusInvalidBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.FrameLayout) bindings[1]
            );
        this.rootLayout.setTag(null);
        this.statusIcon.setTag(null);
        this.contentFrame.setTag(null);
        this.statusFrame = (ActivityLiveStatusBinding) bindings[4];
        setContainedBinding(this.statusFrame);
        // statusText sits in slot 2 and is not exposed by the base class.
        this.statusText = (android.widget.TextView) bindings[2];
        this.statusText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        statusFrame.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (statusFrame.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 60 belongs to this layout; any other id returns false.
        if (60 == variableId) {
            setViewModel((com.almera.jianmate.viewmodel.live.LiveViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.almera.jianmate.viewmodel.live.LiveViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        statusFrame.setLifecycleOwner(lifecycleOwner);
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
     * Id 36 sets 0x8 (margin mask 0x2f) and id 26 sets 0x10 (text mask 0x37). Example: a
     * property-26 change gives 0x10. That re-reads the chain (0x3f) and updates statusText (0x37),
     * but misses the margin mask 0x2f and the view-model mask 0x24.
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
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 26) {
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
        com.almera.jianmate.viewmodel.live.LiveViewModel viewModel = this.viewModel;
        android.view.View.OnClickListener viewModelOnExitClick = null;
        com.almera.jianmate.viewmodel.live.LiveViewModel.StatusPanel viewModelClosedPanel = null;
        int viewModelDataPanelStatusLayoutHeightInt19 = 0;
        java.lang.String viewModelDataPanelShowIdJavaLangObjectNullViewModelDataPanelShowI = null;

        // Any dirty bit re-reads the viewData and panel chain and re-registers both observations.
        if ((dirtyFlags & 0x3fL) != 0) {


                // read viewModel.viewData
                com.almera.jianmate.viewmodel.live.LiveViewModel.LiveViewModelData viewModelData = (viewModel != null) ? viewModel.viewData : null;
                updateRegistration(0, viewModelData);


                // read viewModel.viewData.panel
                com.almera.jianmate.viewmodel.live.LiveViewModel.LivePanelData viewModelDataPanel = (viewModelData != null) ? viewModelData.panel : null;
                updateRegistration(1, viewModelDataPanel);

                if ((dirtyFlags & 0x37L) != 0) {
                    // read viewModel.viewData.panel.showId
                    java.lang.String viewModelDataPanelShowId = (viewModelDataPanel != null) ? viewModelDataPanel.getShowId() : null;
                    // A null panel or showId produces the label, ':', and the text "null".
                    viewModelDataPanelShowIdJavaLangObjectNullViewModelDataPanelShowI = statusText.getResources().getString(R.string.live_id_label) + ":" + viewModelDataPanelShowId;
                }
                if ((dirtyFlags & 0x2fL) != 0) {
                    // read viewModel.viewData.panel.statusLayoutHeight
                    int viewModelDataPanelStatusLayoutHeight = (viewModelDataPanel != null) ? viewModelDataPanel.getStatusLayoutHeight() : 0;
                    viewModelDataPanelStatusLayoutHeightInt19 = 19+viewModelDataPanelStatusLayoutHeight;
                }
                // The exit click and linkExpiredPage depend only on viewModel, so they use mask
                // 0x24. A null viewModel leaves both null, which clears the click and passes null
                // to the child.
                if ((dirtyFlags & 0x24L) != 0 && viewModel != null) {
                    // read viewModel.onExitClick
                    viewModelOnExitClick = viewModel.onExitClick;
                    // read viewModel.linkExpiredPage (the invalid-link panel)
                    viewModelClosedPanel = viewModel.linkExpiredPage;
                }
        }
        if ((dirtyFlags & 0x24L) != 0) {

            com.almera.jianmate.viewmodel.binding.ViewBindingAdapters.setOnClickCommand(this.statusIcon, viewModelOnExitClick);
            // The child's variable is set before executeBindingsOn below, so the child applies it
            // in this same pass.
            this.statusFrame.setStatusData(viewModelClosedPanel);
        }
        if ((dirtyFlags & 0x2fL) != 0) {

            com.almera.jianmate.viewmodel.binding.ViewBindingAdapters.setMarginTop(this.contentFrame, viewModelDataPanelStatusLayoutHeightInt19);
        }
        if ((dirtyFlags & 0x37L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, viewModelDataPanelShowIdJavaLangObjectNullViewModelDataPanelShowI);
        }

        executeBindingsOn(statusFrame);
    }
}
