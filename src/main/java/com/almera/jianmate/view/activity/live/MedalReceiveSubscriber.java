/*
 * Handles the claim result for MedalPopup. On true it marks the medal received, broadcasts the
 * change and starts the popup's exit animation.
 */
package com.almera.jianmate.view.activity.live;

import android.app.Activity;

import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.eventbus.live.OnGetMedalSuccessEB;

import org.greenrobot.eventbus.EventBus;

class MedalReceiveSubscriber extends ApiSubscriber<Boolean> {

    final MedalPopup popup;

    MedalReceiveSubscriber(MedalPopup popup, Activity activity) {
        super(activity);
        this.popup = popup;
    }

    @Override
    public void onNext(Boolean success) {
        // A false result changes nothing. The value is unboxed here, so it must not be null.
        if (success) {
            // Set before posting, so handlers that rebind the medal already see "1".
            popup.medal.receive = "1";
            EventBus.getDefault().post(new OnGetMedalSuccessEB(popup.medal.medal_id, true));
            popup.playReceiveAnimation();
            popup.received = true;
        }
    }
}
