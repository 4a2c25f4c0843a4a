/*
 * Declares the binding for the pre-stored goods screen. It exposes fifteen views as final fields,
 * holds a PreStoredGoodsViewModel, and leaves setViewModel to a subclass. The views are: a title,
 * an address view, price and original-price texts, a span price, an auto-scrolling goods list, an
 * edge-fading view, a scroll container, a count text, a toolbar, a bottom bar, a footer, a cart
 * container and a buy button.
 */
package com.almera.jianmate.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.almera.jianmate.view.component.AddressView;
import com.almera.jianmate.view.component.SpanTextView;
import com.almera.jianmate.view.component.TransParentToolbar;
import com.almera.jianmate.view.component.scrollview.AutoScrollRecyclerView;
import com.almera.jianmate.view.component.scrollview.ScrollListenerScrollView;
import com.almera.jianmate.viewmodel.PreStoredGoodsViewModel;

import me.qinc.lib.edgetranslucent.EdgeTransparentView;

public abstract class ActivityPreStoredGoodsBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final AddressView addressView;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final LinearLayout bottomBar;

  /**
   * Typed as a plain View, so callers get no widget-specific methods on it.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final SpanTextView priceSpan;

  @NonNull
  public final TextView originalPriceText;

  @NonNull
  public final FrameLayout cartContainer;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final TextView buyButton;

  @NonNull
  public final AutoScrollRecyclerView goodsList;

  @NonNull
  public final EdgeTransparentView edgeFade;

  @NonNull
  public final ScrollListenerScrollView scrollContainer;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TransParentToolbar toolbar;

  @Bindable
  protected PreStoredGoodsViewModel mViewModel;

  protected ActivityPreStoredGoodsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, AddressView addressView, TextView priceText, LinearLayout bottomBar,
      View divider, SpanTextView priceSpan, TextView originalPriceText, FrameLayout cartContainer,
      LinearLayout footerLayout, TextView buyButton, AutoScrollRecyclerView goodsList,
      EdgeTransparentView edgeFade, ScrollListenerScrollView scrollContainer, TextView countText,
      TransParentToolbar toolbar) {
    // The base class receives the local observable count the subclass needs. This constructor only
    // stores the views it was given, each declared @NonNull.
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.addressView = addressView;
    this.priceText = priceText;
    this.bottomBar = bottomBar;
    this.divider = divider;
    this.priceSpan = priceSpan;
    this.originalPriceText = originalPriceText;
    this.cartContainer = cartContainer;
    this.footerLayout = footerLayout;
    this.buyButton = buyButton;
    this.goodsList = goodsList;
    this.edgeFade = edgeFade;
    this.scrollContainer = scrollContainer;
    this.countText = countText;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable PreStoredGoodsViewModel viewModel);
}
