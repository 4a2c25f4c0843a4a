/*
 * Live-room payload that adds a product SKU id to the inherited room field.
 */
package com.almera.jianmate.model.websocket.live;

/**
 * WebSocket 直播商品数据
 */
public class LiveJumpProd extends BaseLive {
    public String sku_id;

    public LiveJumpProd(String room, String sku_id) {
        super(room);
        this.sku_id = sku_id;
    }
}
