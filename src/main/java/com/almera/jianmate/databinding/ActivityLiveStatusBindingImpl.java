/*
 * Binds a StatusPanel onto a status layout: a title text, a closable clickable row carrying the
 * panel's action and its label, and an icon shown only when the panel is retryable. Setters only
 * set bits in mDirtyFlags under the object's lock and ask for a rebind. executeBindings later
 * takes and clears those bits and pushes the values to the views. Bit 0x1 means statusData was
 * replaced. Bit 0x2 means a full redraw, which also reapplies the fixed white rounded background.
 */
package com.almera.jianmate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityLiveStatusBindingImpl extends ActivityLiveStatusBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @NonNull
    private final android.widget.ImageView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;

    public ActivityLiveStatusBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five view slots are mapped: index 0 is the root container and 1 to 4 are the bound
        // children. There are no includes or id-only views, so both tables are null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityLiveStatusBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            );
        // Clearing each bound view's tag after mapping drops the marker the layout used to locate
        // that view.
        this.activityLiveStatusContainer.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[2];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[3];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[4];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting flags with 0x2, so the first pass runs every block,
        // including the background.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // 57 is the id this class answers to, the same id setStatusData passes to
        // notifyPropertyChanged. Any other id returns false, so the caller learns that the
        // variable is not part of this layout.
        if (57 == variableId) {
            setStatusData((com.almera.jianmate.viewmodel.live.LiveViewModel.StatusPanel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStatusData(@Nullable com.almera.jianmate.viewmodel.live.LiveViewModel.StatusPanel StatusData) {
        this.mStatusData = StatusData;
        synchronized(this) {
            // Only marks the binding dirty; the views change on the next executeBindings, not
            // here.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(57);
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
            // Taking and clearing the flags in one locked step means a setter that runs during
            // this pass sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String statusDataActionText = null;
        com.almera.jianmate.viewmodel.live.LiveViewModel.StatusPanel statusData = mStatusData;
        java.lang.String statusDataTitle = null;
        android.view.View.OnClickListener statusDataAction = null;
        boolean statusDataRetryable = false;
        boolean statusDataClosable = false;
        int statusDataRetryableViewVISIBLEViewGONE = 0;
        int statusDataClosableViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null panel leaves the title, the label and the listener null and both booleans
                // false, so the closable row and the retry icon both become GONE.
                if (statusData != null) {
                    // read statusData.title
                    statusDataTitle = statusData.title;
                    // read statusData.actionText
                    statusDataActionText = statusData.actionText;
                    // read statusData.retryable
                    statusDataRetryable = statusData.retryable;
                    // read statusData.action
                    statusDataAction = statusData.action;
                    // read statusData.closable
                    statusDataClosable = statusData.closable;
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(statusDataRetryable) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(statusDataClosable) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read statusData.retryable ? View.VISIBLE : View.GONE
                statusDataRetryableViewVISIBLEViewGONE = ((statusDataRetryable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read statusData.closable ? View.VISIBLE : View.GONE
                statusDataClosableViewVISIBLEViewGONE = ((statusDataClosable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, statusDataTitle);
            // The closable row takes both the visibility and the click listener, so a hidden row
            // has nothing to tap. Example: retryable true gives the icon View.VISIBLE, and false
            // gives View.GONE, so a hidden icon takes no layout space.
            this.mboundView3.setVisibility(statusDataClosableViewVISIBLEViewGONE);
            this.mboundView3.setOnClickListener(statusDataAction);
            this.mboundView4.setVisibility(statusDataRetryableViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, statusDataActionText);
        }
        // Only a full redraw repaints the background. After setStatusData the flags are 0x1, this
        // test fails, and the white radius-4 background from the first pass stays.
        if ((dirtyFlags & 0x2L) != 0) {

            com.almera.jianmate.viewmodel.binding.ViewBindingAdapters.setBackgroundColorRadius(this.mboundView3, "#ffffff", 4);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
