/*
 * Dismiss callback for a popup, holding the activity that it closes when the popup goes away.
 */
package com.almera.jianmate.view.activity.live;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

/**
 * Leaves the room when the live-ended popup closes.
 */
class StatusDismissListener extends SimpleCallback {

    final LiveActivity activity;

    StatusDismissListener(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(BasePopupView popupView) {
        // Calls finish only if the activity is not already finishing.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
