/*
 * Binds a live-room popup to four variables (panel data, a click listener, input filters and a
 * view model): it copies panel fields into text and image views and writes nickname edits back
 * into the panel. Each setter sets a bit in mDirtyFlags and asks for a rebind. Later,
 * executeBindings takes a copy of the flags and clears them under the lock, then updates only the
 * views whose mask overlaps those bits. Property changes inside the observed panel object arrive
 * through onFieldChange, which gives each property its own bit, so one property change refreshes
 * one view.
 */
package com.almera.jianmate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

import com.almera.jianmate.R;
import com.almera.jianmate.util.AppHelper;

public class ActivityLivePopupNoNicknameBindingImpl extends ActivityLivePopupNoNicknameBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts. sViewsWithIds gives binding slots 10 and 11 to two views that have
        // ids but no binding expressions, so mapBindings still places them in the bindings array.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.nickname_text, 10);
        sViewsWithIds.put(R.id.bg, 11);
    }
    // Writes text typed into the nickname field back into the panel data
    private InverseBindingListener nicknameInverseListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the EditText's current text as a String. This runs on each text change once
            // the listener is registered in executeBindings.
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(nicknameInput);
            com.almera.jianmate.viewmodel.live.LiveViewModel.LivePanelData viewModelPanelData = panelData;
            // With no panel bound, the typed text is not stored anywhere.
            boolean viewModelPanelDataJavaLangObjectNull = (viewModelPanelData) != (null);
            if (viewModelPanelDataJavaLangObjectNull) {
                viewModelPanelData.setNickname(((java.lang.String) callbackArg_0));
            }
        }
    };
    /**
     * Bits: 0x1 panel object, 0x2 click listener, 0x4 input filters, 0x8 view model, 0x10 to 0x100
     * single panel properties, 0x200 full refresh. Starting at -1 sets every bit, so
     * hasPendingBindings reports true before the constructor's invalidateAll narrows the flags to
     * 0x200.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.TextView titleText;
    @NonNull
    private final android.widget.TextView actionText;
    @NonNull
    private final android.widget.TextView showIdText;
    @NonNull
    private final android.widget.LinearLayout bottomLayout;

    public ActivityLivePopupNoNicknameBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the size of the bindings array, slots 0 to 11. Each index below must match the
        // slot mapBindings gave that view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityLivePopupNoNicknameBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1: a single observable slot, id 0, used for panelData.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (com.almera.jianmate.view.component.SmartImageView) bindings[10]
            , (com.almera.jianmate.view.component.ShapeImageView) bindings[2]
            , (android.widget.EditText) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.FrameLayout) bindings[11]
            );
        // Views arrive carrying binding tags that mapBindings used to find them. Those tags are
        // cleared once the views are mapped.
        this.contentLayout.setTag(null);
        this.rootLayout.setTag(null);
        this.iconImage.setTag(null);
        this.shapeImage.setTag(null);
        this.nicknameInput.setTag(null);
        this.hintText.setTag(null);
        // Views in slots 3, 4, 5 and 7 are not exposed by the base class, so they are kept here as
        // private fields.
        this.titleText = (android.widget.TextView) bindings[3];
        this.titleText.setTag(null);
        this.actionText = (android.widget.TextView) bindings[4];
        this.actionText.setTag(null);
        this.showIdText = (android.widget.TextView) bindings[5];
        this.showIdText.setTag(null);
        this.bottomLayout = (android.widget.LinearLayout) bindings[7];
        this.bottomLayout.setTag(null);
        setRootTag(root);
        // Ensures the first executeBindings pass applies every binding, including the one-time
        // styling.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR is enough here. Every mask in executeBindings
                // includes 0x200, so this bit alone refreshes every view.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Matches the variable ids 30, 41, 5 and 60. Any other id returns false, meaning this
        // layout has no such variable.
        if (30 == variableId) {
            setPanelData((com.almera.jianmate.viewmodel.live.LiveViewModel.LivePanelData) variable);
        }
        else if (41 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (5 == variableId) {
            setInputFilters((android.text.InputFilter[]) variable);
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
    public void setPanelData(@Nullable com.almera.jianmate.viewmodel.live.LiveViewModel.LivePanelData PanelData) {
        // Stops observing the previous panel object and starts observing this one in local slot 0,
        // so its property changes reach onFieldChange.
        updateRegistration(0, PanelData);
        this.panelData = PanelData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // This binding is itself observable, so listeners on property 30 are told the variable
        // changed.
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }
    @Override
    public void setInputFilters(@Nullable android.text.InputFilter[] InputFilters) {
        this.inputFilters = InputFilters;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local slot 0 (the panel) is observed; changes from anything else are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangePanelData((com.almera.jianmate.viewmodel.live.LiveViewModel.LivePanelData) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 means the whole object changed and sets 0x1, which every panel mask contains.
     * Other ids set one bit each: 4→0x10 (image), 37→0x20 (title), 48→0x40 (like count), 26→0x80
     * (ID text), 28→0x100 (nickname). Example: id 48 sets 0x40, and 0x40 & 0x241 is nonzero, so
     * the next pass updates only actionText. Unknown ids return false and trigger no rebind.
     */
    private boolean onChangePanelData(com.almera.jianmate.viewmodel.live.LiveViewModel.LivePanelData PanelData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 37) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 48) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 26) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 28) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed under the lock. A setter that runs during this pass sets
        // fresh bits for the next pass, so its change is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are copied to locals so the whole pass works from one consistent set of values.
        com.almera.jianmate.viewmodel.live.LiveViewModel.LivePanelData panelData = this.panelData;
        android.view.View.OnClickListener clickListener = this.clickListener;
        android.text.InputFilter[] inputFilters = this.inputFilters;
        com.almera.jianmate.viewmodel.live.LiveViewModel viewModel = this.viewModel;
        int panelDataPlaceholderRes = 0;
        java.lang.String panelDataAnchorName = null;
        java.lang.String panelDataCFace = null;
        java.lang.String panelDataNickname = null;
        java.lang.String panelDataShowIdJavaLangObjectNullPanelDataShowI = null;
        java.lang.String panelDataLikeCount = null;
        android.view.View.OnClickListener viewModelOnExitClick = null;

        // 0x3f1 is the union of all panel-related bits plus 0x200. The panel is read only if one
        // of them is dirty.
        if ((dirtyFlags & 0x3f1L) != 0) {

                // The image URL and placeholder are read together because a single adapter call
                // uses both.
                if ((dirtyFlags & 0x211L) != 0 && panelData != null) {
                    // read panelData.placeholderRes
                    panelDataPlaceholderRes = panelData.placeholderRes;
                    // read panelData.cFace
                    panelDataCFace = panelData.getCFace();
                }
                if ((dirtyFlags & 0x281L) != 0) {
                    // read panelData.showId
                    java.lang.String panelDataShowId = (panelData != null) ? panelData.getShowId() : null;
                    // If panelData or its showId is null, string concatenation produces the label,
                    // then ':', then the text "null".
                    panelDataShowIdJavaLangObjectNullPanelDataShowI = showIdText.getResources().getString(R.string.live_id_label) + ":" + panelDataShowId;
                }
                if ((dirtyFlags & 0x301L) != 0 && panelData != null) {
                    // read panelData.nickname
                    panelDataNickname = panelData.getNickname();
                }
                if ((dirtyFlags & 0x221L) != 0 && panelData != null) {
                    // read panelData.anchorName
                    panelDataAnchorName = panelData.getAnchorName();
                }
                if ((dirtyFlags & 0x241L) != 0) {
                    // read panelData.likeCount
                    panelDataLikeCount = ((panelData != null) ? panelData.getLikeCount() : null) + actionText.getResources().getString(R.string.live_count_suffix);
                }
        }
        // 0x208 covers a view-model change or a full refresh. A null view model leaves the exit
        // click null.
        if ((dirtyFlags & 0x208L) != 0 && viewModel != null) {
            // read viewModel.onExitClick
            viewModelOnExitClick = viewModel.onExitClick;
        }
        // Runs only on full refresh. It applies fixed backgrounds and corner radii and registers
        // the text watcher once, not on every data change.
        if ((dirtyFlags & 0x200L) != 0) {
            com.almera.jianmate.viewmodel.binding.ViewBindingAdapters.setBackgroundColorRadius(this.rootLayout, "#330B1830", 100);
            float[] nicknameInputRadii = {3f, 3f, 0, 0, 0, 0, 3f, 3f};
            AppHelper.toFloatArray(nicknameInputRadii);
            com.almera.jianmate.viewmodel.binding.ViewBindingAdapters.setBackgroundColorRadii(this.nicknameInput, "#ffffff", nicknameInputRadii);
            // Only the inverse-binding listener is attached. After this, typing in nicknameInput
            // calls nicknameInverseListener, which writes the text back to the panel.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.nicknameInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, nicknameInverseListener);
            float[] hintTextRadii = {0, 0, 3f, 3f, 3f, 3f, 0, 0};
            AppHelper.toFloatArray(hintTextRadii);
            com.almera.jianmate.viewmodel.binding.ViewBindingAdapters.setBackgroundColorRadii(this.hintText, "#F81444", hintTextRadii);
            com.almera.jianmate.viewmodel.binding.ViewBindingAdapters.setBackgroundColorRadius(this.bottomLayout, "#1A000000", 4);
        }
        if ((dirtyFlags & 0x208L) != 0) {
            com.almera.jianmate.viewmodel.binding.ViewBindingAdapters.setOnClickCommand(this.iconImage, viewModelOnExitClick);
        }
        if ((dirtyFlags & 0x211L) != 0) {
            // The same placeholder resource is passed for both the error image and the loading
            // image.
            com.almera.jianmate.viewmodel.binding.ViewBindingAdapters.setImageUrlWithErrorAndLoading(this.shapeImage, panelDataCFace, panelDataPlaceholderRes, panelDataPlaceholderRes);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            // TextViewBindingAdapter.setText skips the update when the text is unchanged. So a
            // nickname written back by the inverse listener does not reset the text or cursor when
            // property 28 fires.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nicknameInput, panelDataNickname);
        }
        if ((dirtyFlags & 0x204L) != 0) {
            com.almera.jianmate.viewmodel.binding.ViewBindingAdapters.setInputFilters(this.nicknameInput, inputFilters);
        }
        if ((dirtyFlags & 0x202L) != 0) {
            // This listener is set directly on hintText rather than through an adapter, and a null
            // value clears it.
            this.hintText.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x221L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, panelDataAnchorName);
        }
        if ((dirtyFlags & 0x241L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionText, panelDataLikeCount);
        }
        if ((dirtyFlags & 0x281L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.showIdText, panelDataShowIdJavaLangObjectNullPanelDataShowI);
        }
    }
}
