/*
 * Binds the withdrawal application screen to a MyRewardWithdrawViewModel. A frame gets a click
 * listener, and pcode gets its own click listener plus an enabled state that follows an
 * ObservableBoolean. Bit 0x1 marks a change to that boolean, 0x2 a new view model and 0x4 a full
 * redraw. The listeners sit under mask 0x6 and the enabled state under 0x7, so toggling the
 * boolean touches only setEnabled.
 */
package com.almera.jianmate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.almera.jianmate.R;

public class ActivityMyRewardWithdrawApplyBindingImpl extends ActivityMyRewardWithdrawApplyBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Eleven views are reached by id only and placed in slots 3 to 13, so the superclass
        // receives them without any bound values.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.input_withdraw_layout, 4);
        sViewsWithIds.put(R.id.can_withdraw, 5);
        sViewsWithIds.put(R.id.password_label, 6);
        sViewsWithIds.put(R.id.password_layout, 7);
        sViewsWithIds.put(R.id.password_text, 8);
        sViewsWithIds.put(R.id.get_code, 9);
        sViewsWithIds.put(R.id.content, 10);
        sViewsWithIds.put(R.id.tip, 11);
        sViewsWithIds.put(R.id.amount_label, 12);
        sViewsWithIds.put(R.id.amount_text, 13);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.FrameLayout mboundView1;

    public ActivityMyRewardWithdrawApplyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityMyRewardWithdrawApplyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is reserved, used for the code-enabled observable as case 0 in
        // onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (com.almera.jianmate.view.component.SpanTextView) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[12]
            , (com.almera.jianmate.view.component.SpanTextView) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.pcode.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // No view here has fixed styling, so a full redraw only re-runs the 0x6 and 0x7
                // blocks.
                mDirtyFlags = 0x4L;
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
        // 60 matches the id in setViewModel's notifyPropertyChanged; any other id returns false.
        if (60 == variableId) {
            setViewModel((com.almera.jianmate.viewmodel.person.MyRewardWithdrawViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.almera.jianmate.viewmodel.person.MyRewardWithdrawViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists; unknown ids fall through to false.
        switch (localFieldId) {
            case 0 :
                return onEnabledChanged((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onEnabledChanged(androidx.databinding.ObservableBoolean Enabled, int fieldId) {
        // A whole-object change, reported as field id 0, sets 0x1. Other ids return false and
        // schedule nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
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
            // Taking and clearing the bits under the lock means a toggle during this pass sets 0x1
            // again and queues another pass.
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableBoolean viewModelCodeEnabled = null;
        android.view.View.OnClickListener viewModelFrameClickListener = null;
        com.almera.jianmate.viewmodel.person.MyRewardWithdrawViewModel viewModel = mViewModel;
        android.view.View.OnClickListener viewModelCodeClickListener = null;
        boolean viewModelCodeEnabledGet = false;

        if ((dirtyFlags & 0x7L) != 0) {


                // Read under 0x7, so a new view model or a full redraw picks up the model's
                // current ObservableBoolean.
                if (viewModel != null) {
                    // read viewModel.getCodeEnabled()
                    viewModelCodeEnabled = viewModel.getCodeEnabled();
                }
                // Registering the boolean as local field 0 routes its later changes through
                // onEnabledChanged. With no view model this receives null, and the enabled value
                // stays false.
                updateRegistration(0, viewModelCodeEnabled);


                if (viewModelCodeEnabled != null) {
                    // read viewModel.getCodeEnabled().get()
                    viewModelCodeEnabledGet = viewModelCodeEnabled.get();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {



                // A null view model yields null listeners, which clears any listener on the frame
                // and on pcode.
                if (viewModel != null) {
                    // read viewModel.getFrameClickListener()
                    viewModelFrameClickListener = viewModel.getFrameClickListener();
                    // read viewModel.getCodeClickListener()
                    viewModelCodeClickListener = viewModel.getCodeClickListener();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.mboundView1.setOnClickListener(viewModelFrameClickListener);
            this.pcode.setOnClickListener(viewModelCodeClickListener);
        }
        // Example: the boolean goes to false, so onEnabledChanged sets 0x1. Then 0x1 & 0x6 is 0,
        // so the listeners are left alone, and 0x1 & 0x7 is 1, so pcode.setEnabled(false) runs.
        if ((dirtyFlags & 0x7L) != 0) {

            this.pcode.setEnabled(viewModelCodeEnabledGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
