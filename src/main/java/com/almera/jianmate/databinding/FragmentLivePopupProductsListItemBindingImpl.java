/*
 * Binds one product row of the live popup. Name, ad words and thumbnail URL are stored by setters,
 * and each setter ORs its own dirty bit and requests a rebind. executeBindings later copies and
 * clears the flags under the lock and refreshes only the views whose bits are set. Bit 0x8, set by
 * invalidateAll, also applies fixed rounded backgrounds to the unavailable and price labels and is
 * part of every view's mask. mapBindings fills 10 slots, with slots 6 to 9 found by id.
 */
package com.almera.jianmate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.almera.jianmate.R;

public class FragmentLivePopupProductsListItemBindingImpl extends FragmentLivePopupProductsListItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 6 to 9 come from ids; the constructor casts 6 to ImageView, 7 and 8 to
        // SpanTextView and 9 to TextView.
        sViewsWithIds.put(R.id.durationView, 6);
        sViewsWithIds.put(R.id.groupTagLayout, 7);
        sViewsWithIds.put(R.id.tagLayout, 8);
        sViewsWithIds.put(R.id.tagView, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentLivePopupProductsListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots is one more than the highest index, 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentLivePopupProductsListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (com.almera.jianmate.view.component.ShapeImageView) bindings[1]
            , (com.almera.jianmate.view.component.SpanTextView) bindings[8]
            , (com.almera.jianmate.view.component.SpanTextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[9]
            );
        this.unavailableView.setTag(null);
        this.imageView.setTag(null);
        this.adwordsView.setTag(null);
        this.nameView.setTag(null);
        this.priceLabel.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is included in every mask in executeBindings, so after this call the next
                // pass redraws the backgrounds, the image and both text views.
                mDirtyFlags = 0x8L;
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
        // These ids match the ones each setter passes to notifyPropertyChanged.
        if (56 == variableId) {
            setName((java.lang.String) variable);
        }
        else if (55 == variableId) {
            setAdwords((java.lang.String) variable);
        }
        else if (51 == variableId) {
            setPicThumb((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setName(@Nullable java.lang.String Name) {
        // Stores the value, marks bit 0x1 under the lock, notifies listeners for id 56, then
        // schedules executeBindings rather than running it at once.
        this.mName = Name;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }
    @Override
    public void setAdwords(@Nullable java.lang.String Adwords) {
        // Same sequence as setName, using bit 0x2 and id 55.
        this.mAdwords = Adwords;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }
    @Override
    public void setPicThumb(@Nullable java.lang.String PicThumb) {
        // Same sequence, using bit 0x4 and id 51.
        this.mPicThumb = PicThumb;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing in one locked step means a setter that runs during this pass
            // sets its bit again for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String name = mName;
        java.lang.String adwords = mAdwords;
        java.lang.String picThumb = mPicThumb;
        // Only invalidateAll or the initial all-ones value sets 0x8, so these fixed backgrounds
        // are not reapplied when a single setter runs.
        if ((dirtyFlags & 0x8L) != 0) {
                com.almera.jianmate.viewmodel.binding.ViewBindingAdapters.setBackgroundColorRadius(this.unavailableView, "#F81444", 4);
                com.almera.jianmate.viewmodel.binding.ViewBindingAdapters.setBackgroundColorRadius(this.priceLabel, "#FFD6D4", 20);
        }
        // For example, setPicThumb leaves 0x4; 0x4 & 0xc is nonzero, so the image reloads while
        // name and adwords are skipped.
        if ((dirtyFlags & 0xcL) != 0) {
            com.almera.jianmate.viewmodel.binding.ViewBindingAdapters.setImageUrlWithError(this.imageView, picThumb, R.drawable.img_buy_qualifie_goods_default);
        }
        // 0xa is the adwords bit 0x2 plus 0x8; after setName alone the flags are 0x1, 0x1 & 0xa is
        // 0, and this view is left untouched.
        if ((dirtyFlags & 0xaL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.adwordsView, adwords);
        }
        // 0x9 is the name bit 0x1 plus 0x8.
        if ((dirtyFlags & 0x9L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, name);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): name
        flag 1 (0x2L): adwords
        flag 2 (0x4L): picThumb
        flag 3 (0x8L): null
    flag mapping end*/
}
