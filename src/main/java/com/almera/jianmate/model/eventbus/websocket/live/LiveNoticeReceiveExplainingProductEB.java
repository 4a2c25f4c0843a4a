/*
 * Live-room event carrying one BaseProduct.Product in the public explain_sku field, with the
 * sticky flag handed on to BaseEB.
 */
package com.almera.jianmate.model.eventbus.websocket.live;

import com.almera.jianmate.model.eventbus.BaseEB;
import com.almera.jianmate.model.response.BaseProduct;

public class LiveNoticeReceiveExplainingProductEB extends BaseEB {

    public BaseProduct.Product explain_sku;

    public LiveNoticeReceiveExplainingProductEB(boolean mSticky, BaseProduct.Product explain_sku) {
        super(mSticky);
        this.explain_sku = explain_sku;
    }
}
