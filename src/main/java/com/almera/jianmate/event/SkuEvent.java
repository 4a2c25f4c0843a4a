package com.almera.jianmate.event;

/**
 * Posted on the app's event bus when a SKU is to be added to (add = true) the sales-promotion
 * selection.
 */
public class SkuEvent {

    private final String skuId;
    private final boolean add;

    public SkuEvent(String skuId, boolean add) {
        this.skuId = skuId;
        this.add = add;
    }

    public String getSkuId() {
        return skuId;
    }

    public boolean isAdd() {
        return add;
    }
}
