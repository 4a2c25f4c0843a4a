/*
 * Fills a product row from a Product and attaches a click listener to its root ConstraintLayout.
 * The product supplies the image URL, a price text and the name; each setter sets its own bit,
 * invalidateAll sets 0x4, and executeBindings clears the flags and updates only the views whose
 * mask matches. No observables are registered, so a change made inside a Product that is already
 * set shows only after setProduct or invalidateAll is called again.
 */
package com.almera.jianmate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.almera.jianmate.R;

public class ActivityLivePopupImportProductsBindingImpl extends ActivityLivePopupImportProductsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityLivePopupImportProductsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four tagged views: the root at 0, the image at 1, the name at 2 and the price at 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityLivePopupImportProductsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (com.almera.jianmate.view.component.SmartImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.productImage.setTag(null);
        this.priceText.setTag(null);
        this.nameText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Ids 43 and 54 select the two setters; anything else is rejected with false.
        if (43 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (54 == variableId) {
            setProduct((com.almera.jianmate.model.response.BaseProduct.Product) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }
    @Override
    public void setProduct(@Nullable com.almera.jianmate.model.response.BaseProduct.Product Product) {
        this.mProduct = Product;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(54);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;
        java.lang.String productName = null;
        java.lang.String productPrice = null;
        java.lang.String productPriceText = null;
        java.lang.String productPicThumb = null;
        com.almera.jianmate.model.response.BaseProduct.Product product = mProduct;

        // 0x6 means the product changed or this is the first pass; with a null product the image
        // and name receive null.
        if ((dirtyFlags & 0x6L) != 0) {
                if (product != null) {
                    // read product.pic_thumb
                    productPicThumb = product.pic_thumb;
                    // read product.price
                    productPrice = product.price;
                    // read product.name
                    productName = product.name;
                }

                // read priceText.getResources().getString(...) + product.price
                productPriceText = priceText.getResources().getString(R.string.coupon_discount_prefix) + productPrice;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            com.almera.jianmate.viewmodel.binding.ViewBindingAdapters.setImageUrl(this.productImage, productPicThumb);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, productPriceText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, productName);
        }
        // 0x5 means the listener changed or this is the first pass; the whole row becomes the
        // click target.
        if ((dirtyFlags & 0x5L) != 0) {
            this.mboundView0.setOnClickListener(clickListener);
        }
        // First pass only: a fixed background colour with radius 4 on the row.
        if ((dirtyFlags & 0x4L) != 0) {
            com.almera.jianmate.viewmodel.binding.ViewBindingAdapters.setBackgroundColorRadius(this.mboundView0, "#ffffff", 4);
        }
    }
    /**
     * All bits set at creation; the constructor's invalidateAll replaces this with 0x4 before any
     * binding runs.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): product
        flag 2 (0x4L): null
    flag mapping end*/
}
