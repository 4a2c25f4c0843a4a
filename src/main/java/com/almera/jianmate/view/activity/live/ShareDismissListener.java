package com.almera.jianmate.view.activity.live;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

/**
 * Closing the network-error popup retries through the panel's own action; the room view comes back, so the panel is shown again.
 */
class ShareDismissListener extends SimpleCallback {

    final LiveActivity activity;

    ShareDismissListener(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(BasePopupView popupView) {
        activity.liveViewModel.viewData.setVisible(true);
    }
}
