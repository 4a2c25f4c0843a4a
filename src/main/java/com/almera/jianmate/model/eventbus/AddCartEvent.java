package com.almera.jianmate.model.eventbus;

/**
 * A goods of a sales promotion was added to the cart (skuId); the cart raises its quantity in
 * place instead of reloading.
 */
public class AddCartEvent extends BaseEB {

    private final String skuId;

    public AddCartEvent(boolean change, String skuId) {
        super(change);
        this.skuId = skuId;
    }

    public String getSkuId() {
        return skuId;
    }
}
