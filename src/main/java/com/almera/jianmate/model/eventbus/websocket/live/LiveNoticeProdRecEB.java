/*
 * Carries one BaseProduct.Product through the event bus in a public field, with the sticky flag
 * going unchanged to BaseEB.
 */
package com.almera.jianmate.model.eventbus.websocket.live;

import com.almera.jianmate.model.eventbus.BaseEB;
import com.almera.jianmate.model.response.BaseProduct;

/**
 * 描述：直播间推送新的商品
 */
public class LiveNoticeProdRecEB extends BaseEB {
    public BaseProduct.Product prod;

    public LiveNoticeProdRecEB(boolean mSticky, BaseProduct.Product prod) {
        super(mSticky);
        this.prod = prod;
    }
}
