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

/**
 * Base for the live panel binding. It exposes the panel views and three included bindings, and
 * holds eight click listeners plus the panel data, each set only through the abstract setters.
 */
public abstract class ActivityLivePanelBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final TextView titleText;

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
  public final ImageView favoriteImage;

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
  public final ImageView micImage;

  @NonNull
  public final TextView onlineText;

  @NonNull
  public final TextView watcherText;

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

  @Bindable
  protected LiveViewModel.LivePanelData mPanelData;

  protected ActivityLivePanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout actionLayout, TextView titleText, RecyclerView productList,
      LinearLayout productLayout, ImageView closeImage, ConstraintLayout contentLayout,
      ImageView shareImage, ImageView backImage, SmartImageView avatarImage,
      ShapeImageView coverImage, ImageView favoriteImage, KsgLikeView likeView,
      FrameLayout bottomFrame, View dividerView, ImageView moreImage,
      ActivityLiveNoticeBinding noticeBinding, ActivityLiveStatusBinding statusBinding,
      ImageView micImage, TextView onlineText, TextView watcherText, AlignTextView descriptionText,
      ScrollView scrollContainer, ImageView cartImage,
      ActivityLivePopupImportProductsBinding importProductsBinding, TextView badgeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionLayout = actionLayout;
    this.titleText = titleText;
    this.productList = productList;
    this.productLayout = productLayout;
    this.closeImage = closeImage;
    this.contentLayout = contentLayout;
    this.shareImage = shareImage;
    this.backImage = backImage;
    this.avatarImage = avatarImage;
    this.coverImage = coverImage;
    this.favoriteImage = favoriteImage;
    this.likeView = likeView;
    this.bottomFrame = bottomFrame;
    this.dividerView = dividerView;
    this.moreImage = moreImage;
    this.noticeBinding = noticeBinding;
    // Each included binding is registered as a child of this one, so it is rebound as part of this
    // binding rather than on its own.
    setContainedBinding(this.noticeBinding);
    this.statusBinding = statusBinding;
    setContainedBinding(this.statusBinding);
    this.micImage = micImage;
    this.onlineText = onlineText;
    this.watcherText = watcherText;
    this.descriptionText = descriptionText;
    this.scrollContainer = scrollContainer;
    this.cartImage = cartImage;
    this.importProductsBinding = importProductsBinding;
    setContainedBinding(this.importProductsBinding);
    this.badgeText = badgeText;
  }

  /**
   * ActivityLiveBindingImpl sets five of these listeners (close, follow, share, notice and
   * product); back, more and like are not set there.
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
   * ActivityLiveBindingImpl passes null here when its view-model data is null.
   */
  public abstract void setPanelData(@Nullable LiveViewModel.LivePanelData panelData);
}
