/*
 * Declares the binding surface for a label-and-value row: two TextView references, bindable fields
 * holding the values to show, and abstract setters that a subclass turns into view updates. The
 * fields are protected so the subclass can read them during a rebind. The view references are
 * final and assigned once by the constructor.
 */
package com.almera.jianmate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

abstract public class CommonLayoutItemKeyWithTextBinding extends ViewDataBinding {

    @Bindable
    protected float mTextSize;
    @Bindable
    protected android.graphics.drawable.Drawable mBackground;
    @Bindable
    protected int mInputPadding;
    @Bindable
    protected java.lang.String mText;
    @Bindable
    protected int mTextGravity;
    @Bindable
    protected java.lang.String mTextColor;
    @Bindable
    protected float mLetterSpacing;
    @Bindable
    protected java.lang.String mInputTextColor;
    @Bindable
    protected int mMaxLength;
    @Bindable
    protected androidx.databinding.ObservableField<java.lang.String> mTextObservable;

    /**
     * localFieldCount is the number of observable slots the subclass will register. labelView and
     * valueView are the views the subclass located through mapBindings.
     */
    protected CommonLayoutItemKeyWithTextBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.TextView labelView
        , android.widget.TextView valueView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.labelView = labelView;
        this.valueView = valueView;
    }
    @NonNull
    public final android.widget.TextView labelView;
    @NonNull
    public final android.widget.TextView valueView;
    /**
     * No abstract setter is declared here for mMaxLength; the implementation supplies its own
     * public setMaxLength.
     */
    public abstract void setTextSize(float TextSize);
    public abstract void setBackground(@Nullable android.graphics.drawable.Drawable Background);
    public abstract void setInputPadding(int InputPadding);
    public abstract void setText(@Nullable java.lang.String Text);
    public abstract void setTextGravity(int TextGravity);
    public abstract void setTextColor(@Nullable java.lang.String TextColor);
    public abstract void setLetterSpacing(float LetterSpacing);
    public abstract void setInputTextColor(@Nullable java.lang.String InputTextColor);
    public abstract void setTextObservable(@Nullable androidx.databinding.ObservableField<java.lang.String> TextObservable);
}
