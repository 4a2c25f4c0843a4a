/*
 * Holds the two views of a popup layout, its ConstraintLayout content area and a product
 * RecyclerView, as final fields set once by the constructor; it declares no bindable variables.
 */
package com.almera.jianmate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

abstract public class FragmentLivePopupImportProductsBinding extends ViewDataBinding {

    /**
     * The subclass passes the located views in this order.
     */
    protected FragmentLivePopupImportProductsBinding(Object bindingComponent, View root, int localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout contentLayout
        , androidx.recyclerview.widget.RecyclerView productList
        ) {
        super(bindingComponent, root, localFieldCount);
        this.contentLayout = contentLayout;
        this.productList = productList;
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView productList;
}
