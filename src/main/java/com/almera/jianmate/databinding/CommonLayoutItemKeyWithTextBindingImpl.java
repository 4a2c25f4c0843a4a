/*
 * Binds a row of two TextViews, a label and a value, inside a ConstraintLayout to ten settable
 * values. It uses one dirty bit per value, and bit 10 (0x400) means a full rebind. Setters store a
 * value, OR in its bit and request a rebind; executeBindings takes and clears the bits under the
 * lock and updates only the affected views. The value view's text is two-way through an
 * ObservableField registered in slot 0 and a text watcher that writes back into it.
 */
package com.almera.jianmate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.almera.jianmate.viewmodel.binding.ViewBindingAdapters;

public class CommonLayoutItemKeyWithTextBindingImpl extends CommonLayoutItemKeyWithTextBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final ConstraintLayout mboundView0;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener valueViewandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the value view's text changes, once the watcher from a full rebind is
        // attached. It copies the text into the current textObservable, or does nothing when none
        // is set.
        @Override
        public void onChange() {
            // Inverse of textObservable.get()
            //         is textObservable.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(valueView);
            // textObservable
            androidx.databinding.ObservableField<java.lang.String> textObservable = mTextObservable;
            // textObservable != null
            boolean textObservableJavaLangObjectNull;

            textObservableJavaLangObjectNull = (textObservable) != (null);
            // Without this check, a change before any observable is set would dereference null.
            if (textObservableJavaLangObjectNull) {
                textObservable.set(((java.lang.String) (callbackArg_0)));
            }
        }
    };

    /**
     * mapBindings fills three slots from the root: slot 0 is the root layout, 1 the label and 2
     * the value view.
     */
    public CommonLayoutItemKeyWithTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private CommonLayoutItemKeyWithTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, used by textObservable.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.labelView.setTag(null);
        this.valueView.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts with only the full-rebind bit set, so the first pass applies every value and
        // attaches the watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x400 is enough, because every mask in executeBindings includes that
                // bit.
                mDirtyFlags = 0x400L;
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
        // Ids match the numbers each setter passes to notifyPropertyChanged; an unmatched id
        // returns false, and a null for a primitive-typed id throws on unboxing.
        if (8 == variableId) {
            setTextGravity((int) variable);
        }
        else if (11 == variableId) {
            setTextSize((float) variable);
        }
        else if (7 == variableId) {
            setBackground((android.graphics.drawable.Drawable) variable);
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
        else if (18 == variableId) {
            setInputPadding((int) variable);
        }
        else if (17 == variableId) {
            setMaxLength((int) variable);
        }
        else if (9 == variableId) {
            setText((java.lang.String) variable);
        }
        else if (19 == variableId) {
            setTextObservable((androidx.databinding.ObservableField<java.lang.String>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit positions differ from the clear-edit row: here textGravity is 0x2, so after the first
     * pass setTextGravity alone makes only the (dirtyFlags & 0x402) test pass.
     */
    @Override
    public void setTextGravity(int TextGravity) {
        this.mTextGravity = TextGravity;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setTextSize(float TextSize) {
        this.mTextSize = TextSize;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setBackground(@Nullable android.graphics.drawable.Drawable Background) {
        this.mBackground = Background;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setTextColor(@Nullable java.lang.String TextColor) {
        this.mTextColor = TextColor;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setLetterSpacing(float LetterSpacing) {
        this.mLetterSpacing = LetterSpacing;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    @Override
    public void setInputTextColor(@Nullable java.lang.String InputTextColor) {
        this.mInputTextColor = InputTextColor;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Override
    public void setInputPadding(int InputPadding) {
        this.mInputPadding = InputPadding;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    /**
     * This setter is not declared in the abstract base, so callers reach it through this class
     * type or through setVariable with id 17.
     */
    public void setMaxLength(int MaxLength) {
        this.mMaxLength = MaxLength;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Override
    public void setText(@Nullable java.lang.String Text) {
        this.mText = Text;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setTextObservable(@Nullable androidx.databinding.ObservableField<java.lang.String> TextObservable) {
        // Re-points slot 0's listener to the new observable; null leaves the slot unobserved, and
        // the value view then receives null text on the next pass.
        updateRegistration(0, TextObservable);
        this.mTextObservable = TextObservable;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered, so any other index returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeTextObservable((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTextObservable(androidx.databinding.ObservableField<java.lang.String> TextObservable, int fieldId) {
        // Property id 0 is how ObservableField.set reports a change; it marks bit 0 so the next
        // pass rereads the value.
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
            // Snapshot and reset under the lock, so bits set by a concurrent setter carry over to
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int textGravity = mTextGravity;
        float textSize = mTextSize;
        android.graphics.drawable.Drawable background = mBackground;
        java.lang.String textColor = mTextColor;
        float letterSpacing = mLetterSpacing;
        java.lang.String inputTextColor = mInputTextColor;
        int inputPadding = mInputPadding;
        int maxLength = mMaxLength;
        java.lang.String text = mText;
        androidx.databinding.ObservableField<java.lang.String> textObservable = mTextObservable;

        // These defaults only reach a view under the mask that computes them, except
        // textObservableGet, which stays null when no observable is set.
        int textColorInt = 0;
        java.lang.String textObservableGet = null;
        int inputTextColorInt = 0;

        // 0x410 is textColor (0x10) plus full rebind (0x400); the string must be a form
        // Color.parseColor accepts, such as "#333333", whenever either bit is set.
        if ((dirtyFlags & 0x410L) != 0) {
                // read android.graphics.Color.parseColor(textColor)
                textColorInt = android.graphics.Color.parseColor(textColor);
        }
        if ((dirtyFlags & 0x440L) != 0) {
                // read android.graphics.Color.parseColor(inputTextColor)
                inputTextColorInt = android.graphics.Color.parseColor(inputTextColor);
        }
        if ((dirtyFlags & 0x401L) != 0) {
                if (textObservable != null) {
                    // read textObservable.get()
                    textObservableGet = textObservable.get();
                }
        }
        // 0x600 is text (0x200) plus full rebind; the plain text value sets only the label.
        if ((dirtyFlags & 0x600L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelView, text);
        }
        if ((dirtyFlags & 0x410L) != 0) {
                this.labelView.setTextColor(textColorInt);
        }
        if ((dirtyFlags & 0x404L) != 0) {
            com.almera.jianmate.viewmodel.binding.ViewBindingAdapters.setTextSize(this.labelView, textSize);
        }
        if ((dirtyFlags & 0x402L) != 0) {
            this.labelView.setGravity(textGravity);
        }
        // Shows the observable's value in the value view.
        if ((dirtyFlags & 0x401L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueView, textObservableGet);
        }
        if ((dirtyFlags & 0x440L) != 0) {
            this.valueView.setTextColor(inputTextColorInt);
        }
        if ((dirtyFlags & 0x420L) != 0) {
            this.valueView.setLetterSpacing(letterSpacing);
        }
        // Values of 0 or below are skipped and leave any existing limit as it was; for example, 8
        // applies an 8-character limit.
        if ((dirtyFlags & 0x500L) != 0 && maxLength > 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setMaxLength(this.valueView, maxLength);
        }
        // inputPadding becomes the value view's start margin.
        if ((dirtyFlags & 0x480L) != 0) {
            ViewBindingAdapters.setMarginStart(this.valueView, inputPadding);
        }
        // Attaches the watcher only on a full rebind; the null callbacks leave the inverse
        // listener as the only code told about edits.
        if ((dirtyFlags & 0x400L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.valueView, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, valueViewandroidTextAttrChanged);
        }
        // The background is set on the root layout.
        if ((dirtyFlags & 0x408L) != 0) {
            ViewBindingAdapters.setBackground(this.mboundView0, background);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): textObservable
        flag 1 (0x2L): textGravity
        flag 2 (0x4L): textSize
        flag 3 (0x8L): background
        flag 4 (0x10L): textColor
        flag 5 (0x20L): letterSpacing
        flag 6 (0x40L): inputTextColor
        flag 7 (0x80L): inputPadding
        flag 8 (0x100L): maxLength
        flag 9 (0x200L): text
        flag 10 (0x400L): invalidateAll
    flag mapping end*/
}
