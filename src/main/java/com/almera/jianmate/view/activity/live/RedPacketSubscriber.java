/*
 * Routes the red packet request's result to RedPacketPopup. The amount goes to showResult, and an
 * error resets opened so the envelope accepts another tap.
 */
package com.almera.jianmate.view.activity.live;

import android.app.Activity;

import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.live.GetLiveRedPacket;

class RedPacketSubscriber extends ApiSubscriber<GetLiveRedPacket> {

    final RedPacketPopup popup;

    RedPacketSubscriber(RedPacketPopup popup, Activity activity) {
        super(activity);
        this.popup = popup;
    }

    @Override
    public void onNext(GetLiveRedPacket getLiveRedPacket) {
        popup.showResult(getLiveRedPacket.money);
    }

    @Override
    public void onError(Throwable e) {
        // Base error handling runs first. opened stays true after a success, so a packet can be
        // opened only once per popup.
        super.onError(e);
        popup.opened = false;
    }
}
