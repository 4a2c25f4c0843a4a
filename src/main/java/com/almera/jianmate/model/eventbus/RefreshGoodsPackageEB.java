/*
 * Event with a success flag and an optional SKU id; the one-argument constructor leaves the SKU id
 * null.
 */
package com.almera.jianmate.model.eventbus;

public class RefreshGoodsPackageEB extends BaseEB {

    private String skuId;

    public RefreshGoodsPackageEB(boolean success) {
        super(success);
    }

    public String getSkuId() {
        return skuId;
    }

    public RefreshGoodsPackageEB(boolean success, String skuId) {
        super(success);
        this.skuId = skuId;
    }
}
