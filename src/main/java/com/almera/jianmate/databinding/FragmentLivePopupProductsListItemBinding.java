/*
 * Holds a product row's nine views and three bindable strings (name, adwords and picture
 * thumbnail) for a generated subclass. The subclass passes the views to the constructor in field
 * order and implements the three setters. Each getter returns its field as it stands, so it is
 * null until a value has been stored.
 */
package com.almera.jianmate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the product row of the live products popup: picture, name and adwords are variables.
 * Layout tags: binding_1 imageView, binding_2 nameView, binding_3 adwordsView, binding_4 priceLabel,
 * binding_5 unavailableView; ids explainIcon, marketPriceView, priceView, and priceLabel (buyButton here).
 */
public abstract class FragmentLivePopupProductsListItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView unavailableView;
    @NonNull
    public final android.widget.ImageView explainIcon;
    @NonNull
    public final com.almera.jianmate.view.component.ShapeImageView imageView;
    @NonNull
    public final com.almera.jianmate.view.component.SpanTextView marketPriceView;
    @NonNull
    public final com.almera.jianmate.view.component.SpanTextView priceView;
    @NonNull
    public final android.widget.TextView adwordsView;
    @NonNull
    public final android.widget.TextView nameView;
    @NonNull
    public final android.widget.TextView priceLabel;
    @NonNull
    public final android.widget.TextView buyButton;
    /**
     * Only these three strings are bindable; prices and availability have no variable in this
     * class.
     */
    @Bindable
    protected java.lang.String mName;
    @Bindable
    protected java.lang.String mAdwords;
    @Bindable
    protected java.lang.String mPicThumb;

    /**
     * localFieldCount is forwarded to ViewDataBinding unchanged, and each view argument is stored
     * without a null check.
     */
    protected FragmentLivePopupProductsListItemBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.TextView unavailableView
        , android.widget.ImageView explainIcon
        , com.almera.jianmate.view.component.ShapeImageView imageView
        , com.almera.jianmate.view.component.SpanTextView marketPriceView
        , com.almera.jianmate.view.component.SpanTextView priceView
        , android.widget.TextView adwordsView
        , android.widget.TextView nameView
        , android.widget.TextView priceLabel
        , android.widget.TextView buyButton
        ) {
        super(bindingComponent, root, localFieldCount);
        this.unavailableView = unavailableView;
        this.explainIcon = explainIcon;
        this.imageView = imageView;
        this.marketPriceView = marketPriceView;
        this.priceView = priceView;
        this.adwordsView = adwordsView;
        this.nameView = nameView;
        this.priceLabel = priceLabel;
        this.buyButton = buyButton;
    }

    public abstract void setName(@Nullable java.lang.String Name);

    /**
     * The getters only read the protected fields. They neither trigger a rebind nor consult the
     * views, so text put straight on nameView does not show here.
     */
    @Nullable
    public java.lang.String getName() {
        return mName;
    }

    @Nullable
    public java.lang.String getAdwords() {
        return mAdwords;
    }

    @Nullable
    public java.lang.String getPicThumb() {
        return mPicThumb;
    }

    /**
     * setAdwords and setPicThumb are abstract, so storing the value is left to the subclass.
     */
    public abstract void setAdwords(@Nullable java.lang.String Adwords);

    public abstract void setPicThumb(@Nullable java.lang.String PicThumb);
}
