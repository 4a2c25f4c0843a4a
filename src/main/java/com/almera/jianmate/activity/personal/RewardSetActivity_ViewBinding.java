/*
 * Fills the four TextView fields of a RewardSetActivity from a view tree, failing in the
 * constructor if an id is missing or has the wrong type, and sets them back to null on unbind.
 * unbind works once; a second call throws IllegalStateException.
 */
package com.almera.jianmate.activity.personal;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;

public class RewardSetActivity_ViewBinding implements Unbinder {
  private RewardSetActivity target;

  public RewardSetActivity_ViewBinding(RewardSetActivity target, View source) {
    this.target = target;
    target.mReserve = Utils.findRequiredViewAsType(source, R.id.reward_reserve, "field 'mReserve'", TextView.class);
    target.mGift = Utils.findRequiredViewAsType(source, R.id.reward_mygift, "field 'mGift'", TextView.class);
    target.mLottery = Utils.findRequiredViewAsType(source, R.id.reward_mylottery, "field 'mLottery'", TextView.class);
    target.mActivity = Utils.findRequiredViewAsType(source, R.id.reward_myactivity, "field 'mActivity'", TextView.class);
  }

  @Override
  public void unbind() {
    RewardSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeat call hits the check above.
    this.target = null;

    target.mReserve = null;
    target.mGift = null;
    target.mLottery = null;
    target.mActivity = null;
  }
}
