/*
 * Declares the views and bindable variables of a product row layout: the image, price and name
 * views are passed in by the subclass constructor and kept in final fields. The click listener and
 * product are changed through the two abstract setters, which the subclass implements to mark the
 * binding for a rebind.
 */
package com.almera.jianmate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityLivePopupImportProductsBinding extends ViewDataBinding {
    @NonNull
    public final com.almera.jianmate.view.component.SmartImageView productImage;
    @NonNull
    public final android.widget.TextView priceText;
    @NonNull
    public final android.widget.TextView nameText;
    /**
     * Protected so the implementing subclass can read the current values while binding.
     */
    @Bindable
    protected android.view.View.OnClickListener mClickListener;
    @Bindable
    protected com.almera.jianmate.model.response.BaseProduct.Product mProduct;

    protected ActivityLivePopupImportProductsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.almera.jianmate.view.component.SmartImageView productImage
        , android.widget.TextView priceText
        , android.widget.TextView nameText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.productImage = productImage;
        this.priceText = priceText;
        this.nameText = nameText;
    }
    public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);
    public abstract void setProduct(@Nullable com.almera.jianmate.model.response.BaseProduct.Product product);
}
