/*
 * Binds the reward screen to a MyRewardViewModel. The content area gets the detail click listener
 * and the withdraw text gets the apply click listener, and a full redraw also gives the withdraw
 * text a white background with radius 50. Bit 0x1 marks a new view model and bit 0x2 a full
 * redraw. Both listeners sit under mask 0x3, so either bit rebinds them.
 */
package com.almera.jianmate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.almera.jianmate.R;

public class ActivityMyRewardBindingImpl extends ActivityMyRewardBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that carry only an id, with no bound value, are listed with their slots, so
        // mapBindings still places them at 3, 4 and 5.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imageView2, 3);
        sViewsWithIds.put(R.id.text_head, 4);
        sViewsWithIds.put(R.id.list, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityMyRewardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityMyRewardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No local fields are reserved, because this binding registers no observables; that is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        // Slot 0 is the root. Slots 1 and 2 are the withdraw text and the content area, the two
        // views that receive listeners.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.contentLayout.setTag(null);
        this.withdrawText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 replaces the all-ones starting value, so the first pass sets both
                // the listeners and the background.
                mDirtyFlags = 0x2L;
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
        // 60 is the id also passed to notifyPropertyChanged in setViewModel; other ids return
        // false.
        if (60 == variableId) {
            setViewModel((com.almera.jianmate.viewmodel.person.MyRewardViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.almera.jianmate.viewmodel.person.MyRewardViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener viewModelWithdrawClickListener = null;
        com.almera.jianmate.viewmodel.person.MyRewardViewModel viewModel = mViewModel;
        android.view.View.OnClickListener viewModelContentClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {


                // With a null view model both listeners are null, which removes any listener set
                // earlier.
                if (viewModel != null) {
                    // read viewModel.applyClickListener
                    viewModelWithdrawClickListener = viewModel.applyClickListener;
                    // read viewModel.detailClickListener
                    viewModelContentClickListener = viewModel.detailClickListener;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.contentLayout.setOnClickListener(viewModelContentClickListener);
            this.withdrawText.setOnClickListener(viewModelWithdrawClickListener);
        }
        // Skipped after setViewModel, when the flags are 0x1, so the background is set only on a
        // full redraw.
        if ((dirtyFlags & 0x2L) != 0) {

            com.almera.jianmate.viewmodel.binding.ViewBindingAdapters.setBackgroundColorRadius(this.withdrawText, "#ffffff", 50);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
