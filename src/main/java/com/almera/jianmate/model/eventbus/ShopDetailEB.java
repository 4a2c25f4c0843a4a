/*
 * Event with a success flag and an optional SKU id; the one-argument constructor leaves the SKU id
 * null.
 */
package com.almera.jianmate.model.eventbus;

public class ShopDetailEB extends BaseEB {

    private String mSkuId;

    public ShopDetailEB(boolean success) {
        super(success);
    }

    public String getSkuId() {
        return mSkuId;
    }

    public ShopDetailEB(boolean success, String skuId) {
        super(success);
        this.mSkuId = skuId;
    }
}
