/*
 * Keeps a row's five views in step with its five String variables. Each setter stores its value
 * and ORs its own bit into mDirtyFlags through markDirty, which then requests a rebind.
 * executeBindings later takes and clears the flags under the lock and rewrites only the views
 * whose bit is set. Setter calls made before a pass therefore share that pass, and invalidateAll
 * forces all five views to be written.
 */
package com.almera.jianmate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binds the row's five variables to its picture and texts. Dirty bits: 0x1 name, 0x2 picThumb,
 * 0x4 price, 0x8 adwords, 0x10 skuSuffix, 0x20 full rebind.
 */
public class ActivityGoodsBuyQualifiedGoodsPopupListItemBindingImpl extends ActivityGoodsBuyQualifiedGoodsPopupListItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    public ActivityGoodsBuyQualifiedGoodsPopupListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: slot 0 is the root, and slots 1 to 5 are the views found by their layout
        // tags, in the order the private constructor casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityGoodsBuyQualifiedGoodsPopupListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.almera.jianmate.view.component.SmartImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        ((View) bindings[0]).setTag(null);
        this.imageView.setTag(null);
        this.nameView.setTag(null);
        this.adwordsView.setTag(null);
        this.priceView.setTag(null);
        this.skuSuffixView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the 0x20 bit is set, but every mask in executeBindings includes it, so the
                // next pass writes all five views.
                mDirtyFlags = 0x20L;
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
        // Always false: no variable id is recognised, so values reach the row only through the
        // typed setters below.
        return false;
    }

    @Override
    public void setName(@Nullable java.lang.String Name) {
        this.mName = Name;
        markDirty(0x1L);
    }

    @Override
    public void setPicThumb(@Nullable java.lang.String PicThumb) {
        this.mPicThumb = PicThumb;
        markDirty(0x2L);
    }

    @Override
    public void setPrice(@Nullable java.lang.String Price) {
        this.mPrice = Price;
        markDirty(0x4L);
    }

    @Override
    public void setAdwords(@Nullable java.lang.String Adwords) {
        this.mAdwords = Adwords;
        markDirty(0x8L);
    }

    @Override
    public void setSkuSuffix(@Nullable java.lang.String SkuSuffix) {
        this.mSkuSuffix = SkuSuffix;
        markDirty(0x10L);
    }

    /**
     * The lock covers only the flag update; requestRebind is called outside it.
     */
    private void markDirty(long flag) {
        synchronized(this) {
            mDirtyFlags |= flag;
        }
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
            // Copying and then zeroing the flags under the lock means a setter running during the
            // pass sets a fresh bit that a later pass picks up, rather than being cleared unseen.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each mask is the variable's own bit plus 0x20. For example, after setPrice alone the
        // flags are 0x4, so only 0x24 matches and only priceView is written.
        if ((dirtyFlags & 0x21L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, mName);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            com.almera.jianmate.viewmodel.binding.ViewBindingAdapters.setImageUrl(this.imageView, mPicThumb);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceView, mPrice);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.adwordsView, mAdwords);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.skuSuffixView, mSkuSuffix);
        }
    }
    /**
     * All bits start set, so the row counts as pending from creation; the constructor's
     * invalidateAll then replaces this with 0x20.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): name
        flag 1 (0x2L): picThumb
        flag 2 (0x4L): price
        flag 3 (0x8L): adwords
        flag 4 (0x10L): skuSuffix
        flag 5 (0x20L): null
    flag mapping end*/
}
