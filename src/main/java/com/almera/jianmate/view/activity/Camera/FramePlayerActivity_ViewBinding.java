/*
 * Wires the camera player screen's views into fields of FramePlayerActivity and sends clicks on
 * seven views to that activity's single onClick, then undoes all of it in unbind. The constructor
 * finds each view by id in the given source view, casts it to the field's type and stores it on
 * the target. For each clickable view it also keeps its own reference, so unbind can detach the
 * listener later. unbind may run only once per instance: it clears the target reference first,
 * then nulls every bound field and removes each listener.
 */
package com.almera.jianmate.view.activity.Camera;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.almera.jianmate.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almera.Camera.view.MessageImageView;
import com.almera.Camera.view.PTZTextureView;

public class FramePlayerActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bound views. unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private FramePlayerActivity target;

  /**
   * This field and the six view fields below exist so unbind can remove the listeners it
   * installed. The activity's fields cannot serve that purpose, because unbind nulls them first
   * and three of the clickable views have no activity field at all.
   */
  private View btn104View;

  private View btn76View;

  private View btn68View;

  private View changePlayerView;

  private View extraButton1;

  private View extraButton2;

  private View extraButton3;

  /**
   * Every lookup is required. ButterKnife's Utils throws an exception naming the quoted
   * description when an id is absent from source or the view is not of the requested class. A
   * layout that drops one of these ids therefore fails here, at bind time.
   */
  @UiThread
  public FramePlayerActivity_ViewBinding(FramePlayerActivity target, View source) {
    this.target = target;

    View view;
    target.ptzTextureView = Utils.findRequiredViewAsType(source, R.id.ptzTextureView, "field 'ptzTextureView'", PTZTextureView.class);
    target.status_text = Utils.findRequiredViewAsType(source, R.id.tv_cam_status, "field 'status_text'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.record_text_view = Utils.findRequiredViewAsType(source, R.id.record_text_view, "field 'record_text_view'", TextView.class);
    // Each clickable field is found once as a plain View and then cast separately for the field,
    // and the same instance gets the listener. The description names both the field and onClick,
    // so an error message points to either use.
    view = Utils.findRequiredView(source, R.id.btn104_player_activity, "field 'btn104' and method 'onClick'");
    target.btn104 = Utils.castView(view, R.id.btn104_player_activity, "field 'btn104'", ImageButton.class);
    btn104View = view;
    // ButterKnife's debouncing listener drops further clicks until the main thread has run the
    // re-enable step posted by the first click, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // Every bound view calls the same onClick with the clicked view, so the activity has to
        // tell them apart from the view it receives.
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn76_player_activity, "field 'btn76' and method 'onClick'");
    target.btn76 = Utils.castView(view, R.id.btn76_player_activity, "field 'btn76'", ImageButton.class);
    btn76View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn68_player_activity, "field 'btn68' and method 'onClick'");
    target.btn68 = Utils.castView(view, R.id.btn68_player_activity, "field 'btn68'", ImageButton.class);
    btn68View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.msg_image_view = Utils.findRequiredViewAsType(source, R.id.msg_image_view, "field 'msg_image_view'", MessageImageView.class);
    target.hand_shank_top = Utils.findRequiredViewAsType(source, R.id.hand_shank_top, "field 'hand_shank_top'", ImageView.class);
    target.hand_shank_left = Utils.findRequiredViewAsType(source, R.id.hand_shank_left, "field 'hand_shank_left'", ImageView.class);
    target.hand_shank_right = Utils.findRequiredViewAsType(source, R.id.hand_shank_right, "field 'hand_shank_right'", ImageView.class);
    target.hand_shank_bottom = Utils.findRequiredViewAsType(source, R.id.hand_shank_bottom, "field 'hand_shank_bottom'", ImageView.class);
    target.hand_shank = Utils.findRequiredViewAsType(source, R.id.hand_shank, "field 'hand_shank'", RelativeLayout.class);
    target.toolbar_back = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbar_back'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.change_player, "field 'change_player' and method 'onClick'");
    target.change_player = Utils.castView(view, R.id.change_player, "field 'change_player'", TextView.class);
    changePlayerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.player_name = Utils.findRequiredViewAsType(source, R.id.player_name, "field 'player_name'", TextView.class);
    // These three views are bound for clicks only and no activity field holds them. The
    // extraButton fields are the only references unbind can use to detach their listeners.
    view = Utils.findRequiredView(source, R.id.btn111_player_activity, "method 'onClick'");
    extraButton1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn74_player_activity, "method 'onClick'");
    extraButton2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn93_player_activity, "method 'onClick'");
    extraButton3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is cleared before anything else, so a repeated
    // unbind throws instead of clearing the activity twice.
    FramePlayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's bound view fields are null, so activity code that runs after
    // unbind must check them before use.
    target.ptzTextureView = null;
    target.status_text = null;
    target.progressBar = null;
    target.record_text_view = null;
    target.btn104 = null;
    target.btn76 = null;
    target.btn68 = null;
    target.msg_image_view = null;
    target.hand_shank_top = null;
    target.hand_shank_left = null;
    target.hand_shank_right = null;
    target.hand_shank_bottom = null;
    target.hand_shank = null;
    target.toolbar_back = null;
    target.titleView = null;
    target.change_player = null;
    target.player_name = null;

    // Listeners are removed through the binding's own references. Each anonymous listener holds
    // the target, and without this step these views would keep the activity reachable.
    btn104View.setOnClickListener(null);
    btn104View = null;
    btn76View.setOnClickListener(null);
    btn76View = null;
    btn68View.setOnClickListener(null);
    btn68View = null;
    changePlayerView.setOnClickListener(null);
    changePlayerView = null;
    extraButton1.setOnClickListener(null);
    extraButton1 = null;
    extraButton2.setOnClickListener(null);
    extraButton2 = null;
    extraButton3.setOnClickListener(null);
    extraButton3 = null;
  }
}
