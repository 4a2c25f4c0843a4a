package com.almera.jianmate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the product row of the live products popup: picture, name and price are variables.
 * Layout tags: binding_1 imageView, binding_2 nameView, binding_3 priceView, binding_4 tagView,
 * binding_5 badgeView; ids durationView, groupTagLayout, tagLayout, and tagView (actionView here).
 */
public abstract class FragmentLivePopupProductsListItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView badgeView;
    @NonNull
    public final android.widget.ImageView durationView;
    @NonNull
    public final com.almera.jianmate.view.component.ShapeImageView imageView;
    @NonNull
    public final com.almera.jianmate.view.component.SpanTextView groupTagLayout;
    @NonNull
    public final com.almera.jianmate.view.component.SpanTextView tagLayout;
    @NonNull
    public final android.widget.TextView priceView;
    @NonNull
    public final android.widget.TextView nameView;
    @NonNull
    public final android.widget.TextView tagView;
    @NonNull
    public final android.widget.TextView actionView;
    @Bindable
    protected java.lang.String mName;
    @Bindable
    protected java.lang.String mPrice;
    @Bindable
    protected java.lang.String mImageUrl;

    protected FragmentLivePopupProductsListItemBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.TextView badgeView
        , android.widget.ImageView durationView
        , com.almera.jianmate.view.component.ShapeImageView imageView
        , com.almera.jianmate.view.component.SpanTextView groupTagLayout
        , com.almera.jianmate.view.component.SpanTextView tagLayout
        , android.widget.TextView priceView
        , android.widget.TextView nameView
        , android.widget.TextView tagView
        , android.widget.TextView actionView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.badgeView = badgeView;
        this.durationView = durationView;
        this.imageView = imageView;
        this.groupTagLayout = groupTagLayout;
        this.tagLayout = tagLayout;
        this.priceView = priceView;
        this.nameView = nameView;
        this.tagView = tagView;
        this.actionView = actionView;
    }

    public abstract void setName(@Nullable java.lang.String Name);

    @Nullable
    public java.lang.String getName() {
        return mName;
    }

    @Nullable
    public java.lang.String getPrice() {
        return mPrice;
    }

    @Nullable
    public java.lang.String getImageUrl() {
        return mImageUrl;
    }

    public abstract void setPrice(@Nullable java.lang.String Price);

    public abstract void setImageUrl(@Nullable java.lang.String ImageUrl);
}
