/*
 * Holds a label and a ClearEditText row together with sixteen bindable variables that a generated
 * subclass binds to them. Each variable has an abstract setter. The wrappers below only rename
 * those setters, and two extra methods change the edit view at once without going through any
 * variable.
 */
package com.almera.jianmate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the label + ClearEditText row binding. editText is the same view as inputView. The
 * including layout's binding sets the row through the setInput* / setKeywordText names; those
 * hand on to the variables of the row (setInputPaddingRight and setInputTextSize act on the edit
 * view directly, as the row has no variable for them).
 */
public abstract class CommonLayoutItemKeyWithClearEditBinding extends ViewDataBinding {

    @Bindable
    protected float mTextSize;
    @Bindable
    protected android.graphics.drawable.Drawable mBackground;
    @Bindable
    protected java.lang.String mHint;
    @Bindable
    protected int mInputPadding;
    @Bindable
    protected java.lang.String mText;
    @Bindable
    protected int mTextGravity;
    /**
     * mHintTextColor, mTextColor and mInputTextColor are Strings, so callers pass colour text
     * rather than resolved colour ints.
     */
    @Bindable
    protected java.lang.String mHintTextColor;
    @Bindable
    protected android.widget.TextView.OnEditorActionListener mEditorActionListener;
    @Bindable
    protected java.lang.String mTextColor;
    @Bindable
    protected float mLetterSpacing;
    @Bindable
    protected java.lang.String mInputTextColor;
    @Bindable
    protected int mMaxLength;
    @Bindable
    protected boolean mEnabled;
    /**
     * Unlike the plain mText, mTextObservable is an ObservableField, so the text it carries can
     * change after it has been set.
     */
    @Bindable
    protected androidx.databinding.ObservableField<java.lang.String> mTextObservable;
    @Bindable
    protected boolean mFocusable;
    @Bindable
    protected android.text.InputFilter[] mFilters;

    @NonNull
    public final android.widget.TextView labelView;
    @NonNull
    public final com.almera.jianmate.view.component.ClearEditText inputView;
    /**
     * editText and inputView are the same instance, so code may use either name and both see every
     * change.
     */
    @NonNull
    public final com.almera.jianmate.view.component.ClearEditText editText;

    /**
     * Only two views are passed in; editText is filled from the inputView argument rather than
     * from an argument of its own.
     */
    protected CommonLayoutItemKeyWithClearEditBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.TextView labelView
        , com.almera.jianmate.view.component.ClearEditText inputView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.labelView = labelView;
        this.inputView = inputView;
        this.editText = inputView;
    }

    public abstract void setTextSize(float TextSize);
    public abstract void setBackground(@Nullable android.graphics.drawable.Drawable Background);
    public abstract void setHint(@Nullable java.lang.String Hint);
    public abstract void setInputPadding(int InputPadding);
    public abstract void setText(@Nullable java.lang.String Text);
    public abstract void setTextGravity(int TextGravity);
    public abstract void setHintTextColor(@Nullable java.lang.String HintTextColor);
    public abstract void setEditorActionListener(@Nullable android.widget.TextView.OnEditorActionListener EditorActionListener);
    public abstract void setTextColor(@Nullable java.lang.String TextColor);
    public abstract void setLetterSpacing(float LetterSpacing);
    public abstract void setInputTextColor(@Nullable java.lang.String InputTextColor);
    public abstract void setMaxLength(int MaxLength);
    public abstract void setEnabled(boolean Enabled);
    public abstract void setTextObservable(@Nullable androidx.databinding.ObservableField<java.lang.String> TextObservable);
    public abstract void setFocusable(boolean Focusable);
    public abstract void setFilters(@Nullable android.text.InputFilter[] Filters);

    /**
     * Each wrapper from here to setYEnable calls one abstract setter unchanged, so its effect is
     * whatever the subclass does for that variable. setVerticalEnable maps to enabled and
     * setYEnable to focusable.
     */
    public void setKeywordText(@Nullable java.lang.String text) {
        setText(text);
    }

    public void setInputHint(@Nullable java.lang.String hint) {
        setHint(hint);
    }

    public void setInputHintColor(@Nullable java.lang.String color) {
        setHintTextColor(color);
    }

    public void setInputText(@Nullable androidx.databinding.ObservableField<java.lang.String> text) {
        setTextObservable(text);
    }

    public void setInputFilters(@Nullable android.text.InputFilter[] filters) {
        setFilters(filters);
    }

    public void setOnEditorActionListener(@Nullable android.widget.TextView.OnEditorActionListener listener) {
        setEditorActionListener(listener);
    }

    /**
     * setBackgroundResource takes a Drawable and sets the background variable, not a resource id.
     */
    public void setBackgroundResource(@Nullable android.graphics.drawable.Drawable background) {
        setBackground(background);
    }

    public void setVerticalEnable(boolean enabled) {
        setEnabled(enabled);
    }

    public void setYEnable(boolean focusable) {
        setFocusable(focusable);
    }

    /** In dp. */
    public void setInputPaddingRight(int paddingRight) {
        // Converts dp to pixels with the screen density, adding 0.5 before the int cast so
        // non-negative input rounds to nearest. For example, 10 dp at density 2.75 gives 27.5 +
        // 0.5 = 28 px. The other three paddings are kept as they are.
        float density = inputView.getResources().getDisplayMetrics().density;
        inputView.setPadding(inputView.getPaddingLeft(), inputView.getPaddingTop(),
                (int) (paddingRight * density + 0.5f), inputView.getPaddingBottom());
    }

    /** In sp. */
    public void setInputTextSize(float size) {
        // TextView.setTextSize(float) reads the value as sp, so 14 means 14 sp scaled by the
        // user's font setting. No bindable variable records this size.
        inputView.setTextSize(size);
    }
}
