/*
 * Declares the base binding for a popup input layout, a FrameLayout holding an EditText, together
 * with bindable variables for input filters, a click listener, a text field, a count field and an
 * editor action listener. A subclass provides the setter bodies and the binding logic that applies
 * these variables to the two views.
 */
package com.almera.jianmate.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityLivePanelPopupInputBinding extends ViewDataBinding {
    // variables
    @Bindable
    protected android.text.InputFilter[] mInputFilters;
    @Bindable
    protected android.view.View.OnClickListener mClickListener;
    @Bindable
    protected androidx.databinding.ObservableField<java.lang.String> mTextField;
    @Bindable
    protected androidx.databinding.ObservableInt mCountField;
    @Bindable
    protected android.widget.TextView.OnEditorActionListener mOnEditorActionListener;

    /**
     * _localFieldCount tells the base class how many observables the subclass may register; the
     * two views come from the subclass's mapped bindings array.
     */
    protected ActivityLivePanelPopupInputBinding(java.lang.Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.FrameLayout rootFrame
        , android.widget.EditText editText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootFrame = rootFrame;
        this.editText = editText;
    }
    // views
    @NonNull
    public final android.widget.FrameLayout rootFrame;
    @NonNull
    public final android.widget.EditText editText;
    // variables
    public abstract void setInputFilters(@Nullable android.text.InputFilter[] InputFilters);
    public abstract void setClickListener(@Nullable android.view.View.OnClickListener ClickListener);
    public abstract void setOnEditorActionListener(@Nullable android.widget.TextView.OnEditorActionListener OnEditorActionListener);

}
