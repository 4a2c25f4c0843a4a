/*
 * Event with a success flag, a SKU id and a goods count; the one-argument constructor leaves the
 * id null and the count at 0.
 */
package com.almera.jianmate.model.eventbus;

public class RefreshSkuEB extends BaseEB {

    private String skuId;

    public String getSkuId() {
        return skuId;
    }

    private int goodnum;

    public int goodnum() {
        return goodnum;
    }

    public RefreshSkuEB(boolean success) {
        super(success);
    }

    public RefreshSkuEB(boolean success, String skuId, int goodnum) {
        super(success);
        this.skuId = skuId;
        this.goodnum = goodnum;
    }
}
