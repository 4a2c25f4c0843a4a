/*
 * Binds the pre-stored goods layout to a PreStoredGoodsViewModel, whose only effect on the views
 * is two click listeners. The public constructor resolves the binding slots, and the private one
 * passes slots 1 to 15 to the base class and schedules a first bind. setViewModel marks the model
 * dirty and requests a rebind. executeBindings then takes the flags and copies onAddressClick to
 * addressView and onSubmitClick to buyButton. No observable is watched, so changes inside the
 * model reach the views only through setViewModel or invalidateAll.
 */
package com.almera.jianmate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.almera.jianmate.R;

/**
 * Every view is found by id (the layout root carries the tag layout/activity_pre_stored_goods_0).
 * The view model gives the click listeners of the address view and the buy button.
 */
public class ActivityPreStoredGoodsBindingImpl extends ActivityPreStoredGoodsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is the root, so the ids take
        // slots 1 to 15 and mapBindings needs 16 entries.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_text, 1);
        sViewsWithIds.put(R.id.address_view, 2);
        sViewsWithIds.put(R.id.price_text, 3);
        sViewsWithIds.put(R.id.bottom_bar, 4);
        sViewsWithIds.put(R.id.divider, 5);
        sViewsWithIds.put(R.id.price_span, 6);
        sViewsWithIds.put(R.id.original_price_text, 7);
        sViewsWithIds.put(R.id.cart_container, 8);
        sViewsWithIds.put(R.id.footer_layout, 9);
        sViewsWithIds.put(R.id.buy_button, 10);
        sViewsWithIds.put(R.id.goods_list, 11);
        sViewsWithIds.put(R.id.edge_fade, 12);
        sViewsWithIds.put(R.id.scroll_container, 13);
        sViewsWithIds.put(R.id.count_text, 14);
        sViewsWithIds.put(R.id.toolbar, 15);
    }

    public ActivityPreStoredGoodsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityPreStoredGoodsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 0 because no observable field is ever registered. Each slot is cast
        // to the type its base-class field expects, so if a layout changes a view's type, this
        // constructor fails with a ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (com.almera.jianmate.view.component.AddressView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.view.View) bindings[5]
            , (com.almera.jianmate.view.component.SpanTextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (com.almera.jianmate.view.component.scrollview.AutoScrollRecyclerView) bindings[11]
            , (me.qinc.lib.edgetranslucent.EdgeTransparentView) bindings[12]
            , (com.almera.jianmate.view.component.scrollview.ScrollListenerScrollView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (com.almera.jianmate.view.component.TransParentToolbar) bindings[15]
            );
        ((View) bindings[0]).setTag(null);
        // setRootTag ties the root to this binding. invalidateAll then forces a first pass even
        // with no view model, which leaves both listeners null.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than or-ing replaces the all-ones starting value with flag 1
                // alone. executeBindings' 0x3 mask treats that flag the same as a new view model.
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
        // 60 is also the id setViewModel reports through notifyPropertyChanged. Any other id
        // leaves the binding unchanged and returns false.
        if (60 == variableId) {
            setViewModel((com.almera.jianmate.viewmodel.PreStoredGoodsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.almera.jianmate.viewmodel.PreStoredGoodsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // The flag is set under the same lock executeBindings uses to read and clear it, so a
            // change made during a bind is kept for the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered with updateRegistration, so no field change can mark this binding
        // dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and zeroed together, so anything set after this point starts a
            // new pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.almera.jianmate.viewmodel.PreStoredGoodsViewModel viewModel = mViewModel;
        android.view.View.OnClickListener viewModelOnAddressClick = null;
        android.view.View.OnClickListener viewModelOnSubmitClick = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // With a null model both listeners stay null, so setting a null model clears the
                // clicks on the address view and the buy button.
                if (viewModel != null) {
                    // read viewModel.onAddressClick
                    viewModelOnAddressClick = viewModel.onAddressClick;
                    // read viewModel.onSubmitClick
                    viewModelOnSubmitClick = viewModel.onSubmitClick;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.addressView.setOnClickListener(viewModelOnAddressClick);
            this.buyButton.setOnClickListener(viewModelOnSubmitClick);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
