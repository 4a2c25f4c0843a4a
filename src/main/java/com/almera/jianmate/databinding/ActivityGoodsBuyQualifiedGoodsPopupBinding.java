package com.almera.jianmate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the qualified-goods popup binding: a header (id header_view) over the list (id
 * recycler_view). No variables.
 */
public abstract class ActivityGoodsBuyQualifiedGoodsPopupBinding extends ViewDataBinding {
    @NonNull
    public final android.view.View headerView;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    protected ActivityGoodsBuyQualifiedGoodsPopupBinding(Object bindingComponent, View root, int localFieldCount
        , android.view.View headerView
        , androidx.recyclerview.widget.RecyclerView recyclerView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.headerView = headerView;
        this.recyclerView = recyclerView;
    }
}
