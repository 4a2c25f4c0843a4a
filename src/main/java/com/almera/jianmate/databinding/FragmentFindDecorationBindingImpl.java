/*
 * Locates the find-decoration screen's views by id and hands them to the abstract base as typed
 * fields. It binds no values to them. The static map assigns each view id a slot from 1 to 11, and
 * the root LinearLayout takes slot 0. Because there are no observable slots and no bound
 * expressions, a rebind only clears the dirty flags.
 */
package com.almera.jianmate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.almera.jianmate.R;

public class FragmentFindDecorationBindingImpl extends FragmentFindDecorationBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Each put maps a view id to its slot in the bindings array that mapBindings fills; slot
        // numbers must stay below the 12 passed to mapBindings.
        sViewsWithIds.put(R.id.status_bar_placeholder, 1);
        sViewsWithIds.put(R.id.edit_decoration, 2);
        sViewsWithIds.put(R.id.decorationRefresh, 3);
        sViewsWithIds.put(R.id.find_decoration_scroll, 4);
        sViewsWithIds.put(R.id.recycler_decoration, 5);
        sViewsWithIds.put(R.id.to_top_lin_in, 6);
        sViewsWithIds.put(R.id.to_top_lin, 7);
        sViewsWithIds.put(R.id.magic_indicator_decoration, 8);
        sViewsWithIds.put(R.id.find_decoration_filter, 9);
        sViewsWithIds.put(R.id.viewpager_decoration, 10);
        sViewsWithIds.put(R.id.to_top_lin_out, 11);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentFindDecorationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 12 slots: the root at 0 plus the eleven ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentFindDecorationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots map to fields by index, not by name. titleView gets edit_decoration (2),
        // subtitleView gets find_decoration_filter (9), divider gets status_bar_placeholder (1),
        // filterContainer gets to_top_lin_in (6), tabContainer gets to_top_lin (7) and
        // headerContainer gets to_top_lin_out (11).
        super(bindingComponent, root, 0
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (com.almera.jianmate.view.component.scrollview.ScrollListenerScrollView) bindings[4]
            , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (View) bindings[1]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[11]
            , (com.almera.jianmate.view.component.MyViewpager) bindings[10]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks bit 1 as the full-rebind bit; since executeBindings only clears flags, this just
        // makes hasPendingBindings report true until the first pass.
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
        // Id 60 is the only variable this layout accepts; any other id returns false.
        if (60 == variableId) {
            setViewModel((com.almera.jianmate.viewmodel.FindDecorationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    // The layout binds nothing from the view model
    @Override
    public void setViewModel(@Nullable com.almera.jianmate.viewmodel.FindDecorationViewModel ViewModel) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered (local field count 0), so no field change ever needs a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound, so a pass only resets the flags, and hasPendingBindings then returns
        // false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
