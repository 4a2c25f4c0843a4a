package com.almera.jianmate.model.dto;

/**
 * dto: 首页 - 商品选购 商品信息
 */
public class PostHomePackageSku {
    //唯一code
    public String sku_id;
    public String prod_id;
    //尺寸
    public String size;
    /**
     * Quantity and price are kept as strings and need parsing before arithmetic.
     */
    public String quantity;
    //纯商品金额
    public String price;
}
