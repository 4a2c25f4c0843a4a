/*
 * Binds a popup input layout to five variables: an ObservableInt that sets the edit text's bottom
 * margin, an ObservableField<String> kept in two-way sync with the edit text, an editor-action
 * listener, input filters and a click listener for a text view. Each setter sets one bit in
 * mDirtyFlags and requests a rebind, and changes inside the two observables come back through
 * onFieldChange and set the same bits. executeBindings then takes and clears the flags under the
 * lock and updates only the views whose mask matches.
 */
package com.almera.jianmate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityLivePanelPopupInputBindingImpl extends ActivityLivePanelPopupInputBinding  {

    /**
     * No included layouts and no id table, so all three entries of the bindings array come from
     * views tagged for binding.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Text view at bindings index 2 with no public field; it gets the fixed background and the
     * click listener.
     */
    @NonNull
    private final android.widget.TextView mboundView2;
    // Writes the edit text's content back into textField
    private androidx.databinding.InverseBindingListener textChangeListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the text at the moment of the change and stores it only if a text field has
            // been set; with no field set the typed text is not written anywhere.
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editText);
            androidx.databinding.ObservableField<java.lang.String> inputValue = mTextField;
            // inputValue != null
            boolean inputValueJavaLangObjectNull1 = (inputValue) != (null);
            if (inputValueJavaLangObjectNull1) {
                inputValue.set(((java.lang.String) (callbackArg_0)));
            }
        }
    };

    public ActivityLivePanelPopupInputBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three bound views: the frame at 0, the edit text at 1 and the text view at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityLivePanelPopupInputBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observable slots: slot 0 for the count field and slot 1 for the text
        // field, matching updateRegistration and onFieldChange below.
        super(bindingComponent, root, 2
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.EditText) bindings[1]
            );
        this.rootFrame.setTag(null);
        this.editText.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Leaves only bit 0x20 set; every mask in executeBindings includes 0x20, so the first pass
        // fills all views and also runs the one-time steps.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any setter or field change until the next executeBindings clears the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Maps a numeric variable id to its typed setter; an unknown id changes nothing and
        // returns false, and a value of the wrong type makes the cast throw.
        if (35 == variableId) {
            setCountField((androidx.databinding.ObservableInt) variable);
        }
        else if (3 == variableId) {
            setOnEditorActionListener((android.widget.TextView.OnEditorActionListener) variable);
        }
        else if (46 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (5 == variableId) {
            setInputFilters((android.text.InputFilter[]) variable);
        }
        else if (25 == variableId) {
            setTextField((androidx.databinding.ObservableField) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCountField(@Nullable androidx.databinding.ObservableInt CountField) {
        // Watches the observable in slot 0, replacing whatever was watched there, so its later set
        // calls arrive through onFieldChange as bit 0x1.
        updateRegistration(0, CountField);
        this.mCountField = CountField;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }
    @Override
    public void setOnEditorActionListener(@Nullable android.widget.TextView.OnEditorActionListener OnEditorActionListener) {
        // A plain listener with no observable slot, so only this setter marks bit 0x4.
        this.mOnEditorActionListener = OnEditorActionListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }
    @Override
    public void setInputFilters(@Nullable android.text.InputFilter[] InputFilters) {
        this.mInputFilters = InputFilters;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public void setTextField(@Nullable androidx.databinding.ObservableField<java.lang.String> TextField) {
        // Slot 1 watches the text field; its set calls, including those made by
        // textChangeListener, return as bit 0x2.
        updateRegistration(1, TextField);
        this.mTextField = TextField;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot number picks the handler; an unknown slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeCountField((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeTextField((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCountField(androidx.databinding.ObservableInt CountField, int fieldId) {
        // Only fieldId 0 counts as a change of the value; any other id returns false and leaves
        // the flags alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTextField(androidx.databinding.ObservableField<java.lang.String> TextField, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags in one locked step, so a change arriving while binding
            // sets fresh bits and leads to another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableInt countField = mCountField;
        android.widget.TextView.OnEditorActionListener onEditorActionListener = mOnEditorActionListener;
        android.view.View.OnClickListener clickListener = mClickListener;
        android.text.InputFilter[] inputFilters = mInputFilters;
        int countFieldZero = 0;
        java.lang.String textFieldGet = null;
        androidx.databinding.ObservableField<java.lang.String> textField = mTextField;

        // 0x21 means the count field changed or this is the first pass. Example: a count of 16
        // gives countFieldZero 16, passed as the edit text's bottom margin; a null field gives 0.
        if ((dirtyFlags & 0x21L) != 0) {
                    // countField != null ? countField.get() : 0
                    boolean countFieldJavaLangObjectNull = (countField) != (null);
                    int countFieldInt0CountFieldGet = 0;
                    if (countFieldJavaLangObjectNull) {
                        countFieldInt0CountFieldGet = countField.get();
                    }
                    countFieldZero = countFieldInt0CountFieldGet;
        }
        if ((dirtyFlags & 0x22L) != 0) {
                if (textField != null) {
                    // read textField.get()
                    textFieldGet = textField.get();
                }
        }
        // Example: after setTextField alone the flags are 0x2; 0x2 & 0x22 is nonzero so the text
        // is pushed, while 0x2 & 0x21 is zero so the margin is left alone.
        if ((dirtyFlags & 0x22L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editText, textFieldGet);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            com.almera.jianmate.viewmodel.binding.ViewBindingAdapters.setEditActionListener(this.editText, (android.widget.TextView.OnEditorActionListener)onEditorActionListener);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            com.almera.jianmate.viewmodel.binding.ViewBindingAdapters.setInputFilters(this.editText, (android.text.InputFilter[])inputFilters);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            com.almera.jianmate.viewmodel.binding.ViewBindingAdapters.setMarginBottom(this.editText, countFieldZero);
        }
        // Runs only on the first pass or after invalidateAll: installs textChangeListener as the
        // edit text's inverse listener and gives the text view a fixed colour with radius 4,
        // neither of which depends on a variable.
        if ((dirtyFlags & 0x20L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, textChangeListener);
            com.almera.jianmate.viewmodel.binding.ViewBindingAdapters.setBackgroundColorRadius(this.mboundView2, "#F81444", 4);
        }
        // 0x28 means the click listener changed or this is the first pass; a null listener removes
        // the text view's click handling.
        if ((dirtyFlags & 0x28L) != 0) {
            this.mboundView2.setOnClickListener(clickListener);
        }
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 0x20 before any
     * binding runs.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): countField
        flag 1 (0x2L): textField
        flag 2 (0x4L): onEditorActionListener
        flag 3 (0x8L): clickListener
        flag 4 (0x10L): inputFilters
        flag 5 (0x20L): null
    flag mapping end*/
}
