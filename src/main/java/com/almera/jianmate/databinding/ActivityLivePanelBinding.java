/*
 * Declares the live panel's views, its three included bindings, its bindable click listeners and
 * its panel data, and leaves the setters to an implementation. The constructor stores each view
 * under its layout name and again under a second public name, so both fields point at the same
 * object. The three included bindings are attached as contained bindings of this one. Convenience
 * setters route input, like and product actions into the listener slots declared here.
 */
package com.almera.jianmate.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.almera.jianmate.view.component.ShapeImageView;
import com.almera.jianmate.view.component.SmartImageView;
import com.almera.jianmate.viewmodel.live.LiveViewModel;
import com.kaisengao.likeview.like.KsgLikeView;

import me.codeboy.android.aligntextview.AlignTextView;

public abstract class ActivityLivePanelBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final TextView enterText;

  @NonNull
  public final RecyclerView productList;

  @NonNull
  public final LinearLayout productLayout;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView shareImage;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final SmartImageView avatarImage;

  @NonNull
  public final ShapeImageView coverImage;

  @NonNull
  public final ImageView likeImage;

  @NonNull
  public final KsgLikeView likeView;

  @NonNull
  public final FrameLayout bottomFrame;

  @NonNull
  public final View dividerView;

  @NonNull
  public final ImageView moreImage;

  @NonNull
  public final ActivityLiveNoticeBinding noticeBinding;

  @NonNull
  public final ActivityLiveStatusBinding statusBinding;

  @NonNull
  public final ImageView exitImage;

  @NonNull
  public final TextView noticeText;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final AlignTextView descriptionText;

  @NonNull
  public final ScrollView scrollContainer;

  @NonNull
  public final ImageView cartImage;

  @NonNull
  public final ActivityLivePopupImportProductsBinding importProductsBinding;

  @NonNull
  public final TextView badgeText;

  // The names LiveActivity uses for the same views and included bindings.
  public final RecyclerView chatList;
  public final SmartImageView liveBackground;
  public final View medalIcon;
  public final ScrollView messageScroll;
  public final TextView messageText;
  public final ActivityLiveNoticeBinding notice;
  public final View panel;
  public final ActivityLivePopupImportProductsBinding productCard;
  public final ActivityLiveStatusBinding waitingPanel;
  // Set by the implementation, which keeps these two views to itself.
  public View roomInTip;
  public View buyTip;

  /**
   * Each bindable slot below is paired with an abstract setter at the end of the class.
   */
  @Bindable
  protected View.OnClickListener mBackClickListener;

  @Bindable
  protected View.OnClickListener mShareClickListener;

  @Bindable
  protected View.OnClickListener mCloseClickListener;

  @Bindable
  protected View.OnClickListener mMoreClickListener;

  @Bindable
  protected View.OnClickListener mLikeClickListener;

  @Bindable
  protected View.OnClickListener mNoticeClickListener;

  @Bindable
  protected View.OnClickListener mProductClickListener;

  @Bindable
  protected View.OnClickListener mFollowClickListener;

  /**
   * ActivityLiveBindingImpl fills this from viewModelData.panel.
   */
  @Bindable
  protected LiveViewModel.LivePanelData mPanelData;

  protected ActivityLivePanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout actionLayout, TextView enterText, RecyclerView productList,
      LinearLayout productLayout, ImageView closeImage, ConstraintLayout contentLayout,
      ImageView shareImage, ImageView backImage, SmartImageView avatarImage,
      ShapeImageView coverImage, ImageView likeImage, KsgLikeView likeView,
      FrameLayout bottomFrame, View dividerView, ImageView moreImage,
      ActivityLiveNoticeBinding noticeBinding, ActivityLiveStatusBinding statusBinding,
      ImageView exitImage, TextView noticeText, TextView tipText, AlignTextView descriptionText,
      ScrollView scrollContainer, ImageView cartImage,
      ActivityLivePopupImportProductsBinding importProductsBinding, TextView badgeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionLayout = actionLayout;
    this.enterText = enterText;
    this.productList = productList;
    this.productLayout = productLayout;
    this.closeImage = closeImage;
    this.contentLayout = contentLayout;
    this.shareImage = shareImage;
    this.backImage = backImage;
    this.avatarImage = avatarImage;
    this.coverImage = coverImage;
    this.likeImage = likeImage;
    this.likeView = likeView;
    this.bottomFrame = bottomFrame;
    this.dividerView = dividerView;
    this.moreImage = moreImage;
    this.noticeBinding = noticeBinding;
    // Attaching the include as a contained binding links it to this binding as its parent, so it
    // is bound as part of this layout; the same is done for the status and import-products
    // includes.
    setContainedBinding(this.noticeBinding);
    this.statusBinding = statusBinding;
    setContainedBinding(this.statusBinding);
    this.exitImage = exitImage;
    this.noticeText = noticeText;
    this.tipText = tipText;
    this.descriptionText = descriptionText;
    this.scrollContainer = scrollContainer;
    this.cartImage = cartImage;
    this.importProductsBinding = importProductsBinding;
    setContainedBinding(this.importProductsBinding);
    this.badgeText = badgeText;
    // Each second name refers to the very same object as the field it is assigned from, so a
    // change made through either name shows up in both.
    this.chatList = productList;
    this.liveBackground = coverImage;
    // medalIcon is typed as a plain View, so callers using that name see only View methods on
    // productLayout.
    this.medalIcon = productLayout;
    this.messageScroll = scrollContainer;
    this.messageText = descriptionText;
    this.notice = noticeBinding;
    this.panel = contentLayout;
    this.productCard = importProductsBinding;
    this.waitingPanel = statusBinding;
  }

  /** The chat input opens from the action text (the "more" listener slot). */
  public void setOnInputClick(@Nullable View.OnClickListener listener) {
    setMoreClickListener(listener);
  }

  public void setOnLikeClick(@Nullable View.OnClickListener listener) {
    // Only forwards, so whatever the implementation does when the like listener is set applies
    // here too.
    setLikeClickListener(listener);
  }

  /** The product list opens from the back-listener slot's icon. */
  public void setOnProductsClick(@Nullable View.OnClickListener listener) {
    setBackClickListener(listener);
  }

  /**
   * ActivityLiveBindingImpl calls the close, follow, share, notice and product setters and
   * setPanelData, while back, more and like are reached through the forwarding methods above.
   */
  public abstract void setBackClickListener(@Nullable View.OnClickListener backClickListener);

  public abstract void setShareClickListener(@Nullable View.OnClickListener shareClickListener);

  public abstract void setCloseClickListener(@Nullable View.OnClickListener closeClickListener);

  public abstract void setMoreClickListener(@Nullable View.OnClickListener moreClickListener);

  public abstract void setLikeClickListener(@Nullable View.OnClickListener likeClickListener);

  public abstract void setNoticeClickListener(@Nullable View.OnClickListener noticeClickListener);

  public abstract void setProductClickListener(@Nullable View.OnClickListener productClickListener);

  public abstract void setFollowClickListener(@Nullable View.OnClickListener followClickListener);

  /**
   * Can receive null, because ActivityLiveBindingImpl passes the panel value on even when the view
   * model data is null.
   */
  public abstract void setPanelData(@Nullable LiveViewModel.LivePanelData panelData);
}
