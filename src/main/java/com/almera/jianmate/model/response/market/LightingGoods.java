package com.almera.jianmate.model.response.market;

import com.almera.jianmate.model.response.BaseProduct;

import java.io.Serializable;
import java.util.List;

public class LightingGoods implements Serializable {
    private long order_time_start;
    private long order_time_limit;

    public String amount;
    public String name;
    public String unit;
    public String price;
    /**
     * Skus whose purchase qualifies the buyer for this lighting deal; empty when none does.
     */
    public List<BaseProduct.Product> qualification_sku;

    /**
     * The server gives seconds. Multiplying by 1000 gives milliseconds, so 1,500,000,000 becomes
     * 1,500,000,000,000, comparable with System.currentTimeMillis.
     */
    public long getOrderLimitTimestamp() {
        return order_time_limit * 1000L;
    }

    public long getOrderStartTimestamp() {
        return order_time_start * 1000L;
    }


}
