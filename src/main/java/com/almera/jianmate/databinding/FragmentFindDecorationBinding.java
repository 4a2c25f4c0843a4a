/*
 * Declares typed references to eleven views of a screen layout: a refresh layout, a scroll view, a
 * list, a pager, an indicator, text views and containers. It also declares an abstract setter for
 * a FindDecorationViewModel. The references are final and assigned once in the constructor from
 * the views the subclass located. Code holding the binding reaches views through these fields
 * instead of looking them up.
 */
package com.almera.jianmate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.almera.jianmate.viewmodel.FindDecorationViewModel;

abstract public class FragmentFindDecorationBinding extends ViewDataBinding {

    /**
     * Arguments are stored in the fields of the same names, so the subclass must pass its binding
     * slots in this exact parameter order.
     */
    protected FragmentFindDecorationBinding(Object bindingComponent, View root, int localFieldCount
        , com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout
        , android.widget.TextView titleView
        , android.widget.TextView subtitleView
        , com.almera.jianmate.view.component.scrollview.ScrollListenerScrollView scrollView
        , net.lucode.hackware.magicindicator.MagicIndicator magicIndicator
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , View divider
        , android.widget.LinearLayout tabContainer
        , android.widget.LinearLayout filterContainer
        , android.widget.RelativeLayout headerContainer
        , com.almera.jianmate.view.component.MyViewpager viewPager
        ) {
        super(bindingComponent, root, localFieldCount);
        this.refreshLayout = refreshLayout;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.scrollView = scrollView;
        this.magicIndicator = magicIndicator;
        this.recyclerView = recyclerView;
        this.divider = divider;
        this.tabContainer = tabContainer;
        this.filterContainer = filterContainer;
        this.headerContainer = headerContainer;
        this.viewPager = viewPager;
    }
    @NonNull
    public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;
    @NonNull
    public final android.widget.TextView titleView;
    @NonNull
    public final android.widget.TextView subtitleView;
    @NonNull
    public final com.almera.jianmate.view.component.scrollview.ScrollListenerScrollView scrollView;
    @NonNull
    public final net.lucode.hackware.magicindicator.MagicIndicator magicIndicator;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final View divider;
    @NonNull
    public final android.widget.LinearLayout tabContainer;
    @NonNull
    public final android.widget.LinearLayout filterContainer;
    @NonNull
    public final android.widget.RelativeLayout headerContainer;
    @NonNull
    public final com.almera.jianmate.view.component.MyViewpager viewPager;

    /**
     * Implementations decide what, if anything, the view model drives in the layout.
     */
    public abstract void setViewModel(@Nullable FindDecorationViewModel ViewModel);
}
