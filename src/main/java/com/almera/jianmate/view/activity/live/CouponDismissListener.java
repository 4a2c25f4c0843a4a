package com.almera.jianmate.view.activity.live;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

/**
 * Closing the playback-problem popup retries through the panel's own action; the panel is shown again.
 */
class CouponDismissListener extends SimpleCallback {

    final LiveActivity activity;

    CouponDismissListener(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(BasePopupView popupView) {
        activity.liveViewModel.viewData.setVisible(true);
    }
}
