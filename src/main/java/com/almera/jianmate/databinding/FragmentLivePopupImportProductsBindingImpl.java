/*
 * Binds the import-products popup layout. mapBindings fills 2 slots: the root ConstraintLayout
 * goes in slot 0, and the view found by the buttonLayout id goes in slot 1, typed as a
 * RecyclerView; both are passed to the base binding. The keyword and loading variables are
 * accepted by setVariable but change no view, so executeBindings only clears the dirty flags that
 * invalidateAll set in the constructor.
 */
package com.almera.jianmate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.almera.jianmate.R;

public class FragmentLivePopupImportProductsBindingImpl extends FragmentLivePopupImportProductsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 1 is resolved by id, and the constructor casts it to RecyclerView; 2 slots is one
        // more than the highest index used.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.buttonLayout, 1);
    }

    public FragmentLivePopupImportProductsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentLivePopupImportProductsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4L is the only bit this layout uses, and any nonzero value keeps
                // hasPendingBindings true until executeBindings resets it.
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
        // Unmatched ids leave variableSet false, which tells the caller this layout has no such
        // variable.
        if (59 == variableId) {
            setKeyword((java.lang.String) variable);
        }
        else if (6 == variableId) {
            // setLoading takes a primitive boolean, so a null Boolean here throws
            // NullPointerException on unboxing.
            setLoading((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    // Neither variable is bound to a view in this layout.
    public void setKeyword(@Nullable java.lang.String Keyword) {
    }
    public void setLoading(boolean loading) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view reads a variable, so resetting the flags is all a rebind does here.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
