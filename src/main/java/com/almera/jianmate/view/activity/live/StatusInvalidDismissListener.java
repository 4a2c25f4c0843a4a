package com.almera.jianmate.view.activity.live;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

/**
 * Leaves the room when the invalid-link popup closes: the link cannot be watched any more.
 */
class StatusInvalidDismissListener extends SimpleCallback {

    final LiveActivity activity;

    StatusInvalidDismissListener(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(BasePopupView popupView) {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
