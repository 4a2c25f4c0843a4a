/*
 * Abstract base binding for the small live layout. It exposes the card, image and surface views as
 * final public fields, which the subclass constructor passes in once the base ViewDataBinding is
 * set up.
 */
package com.almera.jianmate.databinding;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class GoodsDetailLiveSmallBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final SurfaceView surfaceView;

  protected GoodsDetailLiveSmallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView, ImageView imageView, SurfaceView surfaceView) {
    // _localFieldCount goes to ViewDataBinding; the subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.imageView = imageView;
    this.surfaceView = surfaceView;
  }
}
