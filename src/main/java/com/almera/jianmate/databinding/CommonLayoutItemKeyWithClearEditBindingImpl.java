/*
 * Binds a row made of a label TextView and a ClearEditText inside a ConstraintLayout to sixteen
 * settable values, and applies those values to the views in batched passes. Each setter stores its
 * value, ORs one bit into mDirtyFlags and requests a rebind. executeBindings then takes and clears
 * the flags under the object lock and updates only the views whose bits are set. The input text is
 * two-way: an ObservableField registered in slot 0 pushes its value into the input, and a text
 * watcher pushes typed text back into that field. The constructor calls invalidateAll, so the
 * first pass applies every value.
 */
package com.almera.jianmate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.almera.jianmate.viewmodel.binding.ViewBindingAdapters;

public class CommonLayoutItemKeyWithClearEditBindingImpl extends CommonLayoutItemKeyWithClearEditBinding  {

    /**
     * Both are null because the layout has no included layouts and no views mapped by id, so
     * mapBindings finds all three views by their binding tags alone.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    /**
     * Root layout from bindings slot 0; the background is the only value applied to it.
     */
    @NonNull
    private final ConstraintLayout mboundView0;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener inputViewandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs on every text change once executeBindings has attached the watcher. It reads the
        // input's current text as a String and stores it in whichever textObservable is set at
        // that moment.
        @Override
        public void onChange() {
            // Inverse of textObservable.get()
            //         is textObservable.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(inputView);
            // textObservable
            androidx.databinding.ObservableField<java.lang.String> textObservable = mTextObservable;
            // textObservable != null
            boolean textObservableJavaLangObjectNull1;

            textObservableJavaLangObjectNull1 = (textObservable) != (null);
            // When no observable has been set, typed text is not stored anywhere.
            if (textObservableJavaLangObjectNull1) {
                // The set notifies the listener that setTextOservable registered, which leads
                // through onFieldChange to a rebind that writes the same string back into the
                // input.
                textObservable.set(((java.lang.String) (callbackArg_0)));
            }
        }
    };

    /**
     * mapBindings fills a three-slot array from the inflated root: slot 0 is the root layout, 1
     * the label and 2 the input. The private constructor unpacks these slots.
     */
    public CommonLayoutItemKeyWithClearEditBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private CommonLayoutItemKeyWithClearEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots; only slot 0 is used, by textObservable through
        // updateRegistration.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (com.almera.jianmate.view.component.ClearEditText) bindings[2]
            );
        // Clears the tags mapBindings used to find each view, so the views no longer carry binding
        // markers after setup.
        this.labelView.setTag(null);
        this.inputView.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Associates the root view with this binding object, so the binding can later be looked up
        // from the view.
        setRootTag(root);
        // Sets only the full-rebind bit, so the first executeBindings applies every value,
        // including the text watcher, which is attached on that bit alone.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs the bit. Bit 16 (0x10000) is part of every mask
                // tested in executeBindings, so any other pending bits are redundant once it is
                // set.
                mDirtyFlags = 0x10000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including bits from setters whose rebind has not run
            // yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Each id is the same number the matching setter passes to notifyPropertyChanged, e.g. 11
        // for textSize; an unknown id returns false and changes nothing. Ids for float, int and
        // boolean values unbox their argument, so passing null for one of them throws
        // NullPointerException.
        if (11 == variableId) {
            setTextSize((float) variable);
        }
        else if (7 == variableId) {
            setBackground((android.graphics.drawable.Drawable) variable);
        }
        else if (16 == variableId) {
            setHint((java.lang.String) variable);
        }
        else if (18 == variableId) {
            setInputPadding((int) variable);
        }
        else if (9 == variableId) {
            setText((java.lang.String) variable);
        }
        else if (8 == variableId) {
            setTextGravity((int) variable);
        }
        else if (21 == variableId) {
            setHintTextColor((java.lang.String) variable);
        }
        else if (12 == variableId) {
            setEditorActionListener((android.widget.TextView.OnEditorActionListener) variable);
        }
        else if (10 == variableId) {
            setTextColor((java.lang.String) variable);
        }
        else if (22 == variableId) {
            setLetterSpacing((float) variable);
        }
        else if (20 == variableId) {
            setInputTextColor((java.lang.String) variable);
        }
        else if (17 == variableId) {
            setMaxLength((int) variable);
        }
        else if (13 == variableId) {
            setEnabled((boolean) variable);
        }
        else if (19 == variableId) {
            setTextObservable((androidx.databinding.ObservableField<java.lang.String>) variable);
        }
        else if (15 == variableId) {
            setFocusable((boolean) variable);
        }
        else if (14 == variableId) {
            setFilters((android.text.InputFilter[]) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Every setter below follows this pattern: store the field, OR in its own bit (here 0x2),
     * notify property id 11, then request a rebind. For example, after the first pass,
     * setTextSize(14f) leaves dirtyFlags at 0x2, so executeBindings passes only the test
     * (dirtyFlags & 0x10002) and only the label's size changes.
     */
    @Override
    public void setTextSize(float TextSize) {
        this.mTextSize = TextSize;
        synchronized(this) {
            // The lock matters because executeBindings reads and clears mDirtyFlags under the same
            // monitor; a bit ORed in while a pass is running lands in the next pass.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setBackground(@Nullable android.graphics.drawable.Drawable Background) {
        this.mBackground = Background;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setHint(@Nullable java.lang.String Hint) {
        this.mHint = Hint;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Override
    public void setInputPadding(int InputPadding) {
        this.mInputPadding = InputPadding;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Override
    public void setText(@Nullable java.lang.String Text) {
        this.mText = Text;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setTextGravity(int TextGravity) {
        this.mTextGravity = TextGravity;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setHintTextColor(@Nullable java.lang.String HintTextColor) {
        this.mHintTextColor = HintTextColor;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Override
    public void setEditorActionListener(@Nullable android.widget.TextView.OnEditorActionListener EditorActionListener) {
        this.mEditorActionListener = EditorActionListener;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setTextColor(@Nullable java.lang.String TextColor) {
        this.mTextColor = TextColor;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setLetterSpacing(float LetterSpacing) {
        this.mLetterSpacing = LetterSpacing;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    @Override
    public void setInputTextColor(@Nullable java.lang.String InputTextColor) {
        this.mInputTextColor = InputTextColor;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Override
    public void setMaxLength(int MaxLength) {
        this.mMaxLength = MaxLength;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Override
    public void setEnabled(boolean Enabled) {
        this.mEnabled = Enabled;
        synchronized(this) {
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setTextObservable(@Nullable androidx.databinding.ObservableField<java.lang.String> TextObservable) {
        // Moves slot 0's change listener from the previous observable to this one, so only the
        // current field triggers rebinds; passing null leaves slot 0 unobserved.
        updateRegistration(0, TextObservable);
        this.mTextObservable = TextObservable;
        synchronized(this) {
            // Bit 0 makes the next pass read the new field's current value and write it into the
            // input.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    @Override
    public void setFocusable(boolean Focusable) {
        this.mFocusable = Focusable;
        synchronized(this) {
            mDirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public void setFilters(@Nullable android.text.InputFilter[] Filters) {
        this.mFilters = Filters;
        synchronized(this) {
            mDirtyFlags |= 0x8000L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot index given to updateRegistration; slot 0 is the only slot here, so
     * any other index returns false and causes no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTextObservable((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTextObservable(androidx.databinding.ObservableField<java.lang.String> TextObservable, int fieldId) {
        // ObservableField.set reports its change as property id 0, so only that id marks the input
        // text dirty and returns true to ask for a rebind.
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
        long dirtyFlags;
        synchronized(this) {
            // The flags are copied and reset while the lock is held, so bits a setter adds during
            // the rest of this pass survive for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        float textSize = mTextSize;
        android.graphics.drawable.Drawable background = mBackground;
        java.lang.String hint = mHint;
        int inputPadding = mInputPadding;
        java.lang.String text = mText;
        int textGravity = mTextGravity;
        java.lang.String hintTextColor = mHintTextColor;
        android.widget.TextView.OnEditorActionListener editorActionListener = mEditorActionListener;
        java.lang.String textColor = mTextColor;
        float letterSpacing = mLetterSpacing;
        java.lang.String inputTextColor = mInputTextColor;
        int maxLength = mMaxLength;
        boolean enabled = mEnabled;
        androidx.databinding.ObservableField<java.lang.String> textObservable = mTextObservable;
        boolean focusable = mFocusable;
        android.text.InputFilter[] filters = mFilters;

        // These defaults are passed to a view only under the same mask that computes them, so a
        // color default of 0 never reaches a view. textObservableGet is the exception: it stays
        // null when no observable is set, and the input then receives null.
        java.lang.String textObservableGet = null;
        int hintTextColorInt = 0;
        int textColorInt = 0;
        int inputTextColorInt = 0;

        // Each mask is one value's bit plus the full-rebind bit, e.g. 0x10080 is hintTextColor
        // (0x80) or invalidateAll (0x10000). Color strings must be in a form Color.parseColor
        // accepts, such as "#FF0000", whenever either bit is set, or parsing throws.
        if ((dirtyFlags & 0x10080L) != 0) {
                // read android.graphics.Color.parseColor(hintTextColor)
                hintTextColorInt = android.graphics.Color.parseColor(hintTextColor);
        }
        if ((dirtyFlags & 0x10200L) != 0) {
                // read android.graphics.Color.parseColor(textColor)
                textColorInt = android.graphics.Color.parseColor(textColor);
        }
        if ((dirtyFlags & 0x10800L) != 0) {
                // read android.graphics.Color.parseColor(inputTextColor)
                inputTextColorInt = android.graphics.Color.parseColor(inputTextColor);
        }
        if ((dirtyFlags & 0x10001L) != 0) {
                if (textObservable != null) {
                    // read textObservable.get()
                    textObservableGet = textObservable.get();
                }
        }
        // The plain text value goes only to the label; the input's text comes from textObservable.
        if ((dirtyFlags & 0x10020L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelView, text);
        }
        if ((dirtyFlags & 0x10200L) != 0) {
                this.labelView.setTextColor(textColorInt);
        }
        if ((dirtyFlags & 0x10002L) != 0) {
            com.almera.jianmate.viewmodel.binding.ViewBindingAdapters.setTextSize(this.labelView, textSize);
        }
        if ((dirtyFlags & 0x10040L) != 0) {
            this.labelView.setGravity(textGravity);
        }
        if ((dirtyFlags & 0x12000L) != 0) {
            this.inputView.setEnabled(enabled);
        }
        // Both focus flags follow the same value, so false also blocks focus by touch.
        if ((dirtyFlags & 0x14000L) != 0) {
            this.inputView.setFocusable(focusable);
            this.inputView.setFocusableInTouchMode(focusable);
        }
        if ((dirtyFlags & 0x10008L) != 0) {
            this.inputView.setHint(hint);
        }
        // Shows the observable's value read above; this is the forward half of the two-way text
        // binding.
        if ((dirtyFlags & 0x10001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputView, textObservableGet);
        }
        if ((dirtyFlags & 0x10800L) != 0) {
            this.inputView.setTextColor(inputTextColorInt);
        }
        if ((dirtyFlags & 0x10080L) != 0) {
            this.inputView.setHintTextColor(hintTextColorInt);
        }
        if ((dirtyFlags & 0x10100L) != 0) {
            ViewBindingAdapters.setEditActionListener(this.inputView, editorActionListener);
        }
        if ((dirtyFlags & 0x18000L) != 0) {
            ViewBindingAdapters.setInputFilters(this.inputView, filters);
        }
        if ((dirtyFlags & 0x10400L) != 0) {
            // setLetterSpacing exists only from API 21, so on older builds the stored value is
            // never applied.
            if(getBuildSdkInt() >= 21) {
                this.inputView.setLetterSpacing(letterSpacing);
            }
        }
        // A maxLength of 0 or less skips the call and leaves the input's length limit as it was.
        // For example, setMaxLength(11) applies an 11-character limit, while setMaxLength(0) does
        // nothing.
        if ((dirtyFlags & 0x11000L) != 0 && maxLength > 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setMaxLength(this.inputView, maxLength);
        }
        // inputPadding is applied as the input's start margin through
        // ViewBindingAdapters.setMarginStart, not as padding.
        if ((dirtyFlags & 0x10010L) != 0) {
            ViewBindingAdapters.setMarginStart(this.inputView, inputPadding);
        }
        // The watcher is attached only on a full rebind; with the three callbacks null, the
        // inverse listener is the only code notified of edits.
        if ((dirtyFlags & 0x10000L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputView, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, inputViewandroidTextAttrChanged);
        }
        // The background goes to the root layout, not to either child view.
        if ((dirtyFlags & 0x10004L) != 0) {
            ViewBindingAdapters.setBackground(this.mboundView0, background);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): textObservable
        flag 1 (0x2L): textSize
        flag 2 (0x4L): background
        flag 3 (0x8L): hint
        flag 4 (0x10L): inputPadding
        flag 5 (0x20L): text
        flag 6 (0x40L): textGravity
        flag 7 (0x80L): hintTextColor
        flag 8 (0x100L): editorActionListener
        flag 9 (0x200L): textColor
        flag 10 (0x400L): letterSpacing
        flag 11 (0x800L): inputTextColor
        flag 12 (0x1000L): maxLength
        flag 13 (0x2000L): enabled
        flag 14 (0x4000L): focusable
        flag 15 (0x8000L): filters
        flag 16 (0x10000L): invalidateAll
    flag mapping end*/
}
