/*
 * Declares the row binding's five views and the five String variables that feed them, while the
 * subclass supplies the concrete views and the setters. The views are final and assigned once in
 * the constructor. The variables are protected fields that, in the code shown, only the subclass
 * setters write and only its binding pass reads.
 */
package com.almera.jianmate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of a row of the qualified-goods popup. Layout tags: binding_1 imageView (picThumb),
 * binding_2 nameView, binding_3 adwordsView, binding_4 priceView, binding_5 skuSuffixView.
 */
public abstract class ActivityGoodsBuyQualifiedGoodsPopupListItemBinding extends ViewDataBinding {
    @NonNull
    public final com.almera.jianmate.view.component.SmartImageView imageView;
    @NonNull
    public final android.widget.TextView nameView;
    @NonNull
    public final android.widget.TextView adwordsView;
    @NonNull
    public final android.widget.TextView priceView;
    @NonNull
    public final android.widget.TextView skuSuffixView;
    /**
     * Each variable is read only during a binding pass, so assigning one of these fields directly,
     * without its setter, sets no dirty bit and leaves its view stale until some other change
     * triggers a pass.
     */
    @Bindable
    protected java.lang.String mName;
    @Bindable
    protected java.lang.String mPicThumb;
    @Bindable
    protected java.lang.String mPrice;
    @Bindable
    protected java.lang.String mAdwords;
    @Bindable
    protected java.lang.String mSkuSuffix;

    protected ActivityGoodsBuyQualifiedGoodsPopupListItemBinding(Object bindingComponent, View root, int localFieldCount
        , com.almera.jianmate.view.component.SmartImageView imageView
        , android.widget.TextView nameView
        , android.widget.TextView adwordsView
        , android.widget.TextView priceView
        , android.widget.TextView skuSuffixView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.nameView = nameView;
        this.adwordsView = adwordsView;
        this.priceView = priceView;
        this.skuSuffixView = skuSuffixView;
    }

    /**
     * Each setter stores its value and marks it dirty; all of them accept null, which the subclass
     * hands unchanged to the text or image adapter.
     */
    public abstract void setName(@Nullable java.lang.String Name);
    public abstract void setPicThumb(@Nullable java.lang.String PicThumb);
    public abstract void setPrice(@Nullable java.lang.String Price);
    public abstract void setAdwords(@Nullable java.lang.String Adwords);
    public abstract void setSkuSuffix(@Nullable java.lang.String SkuSuffix);
}
