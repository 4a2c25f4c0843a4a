/*
 * Plain holder for one SKU entry's price, sku_id, prod_id, quantity and size, with numbers kept as
 * strings.
 */
package com.almera.jianmate.model.response.dto;

public class PostGoodsPackageSku {
    /**
     * 价格
     */
    public String price;

    public String sku_id;

    public String prod_id;

    /**
     * 数量
     */
    public String quantity;

    public String size;
}
