package com.almera.jianmate.model.response.market;

import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.model.response.user.Address;

import java.io.Serializable;

/**
 * Quick-purchase page payload: the product with its skus, the shop, the buyer's shipping address
 * and the salesperson who shared the page.
 */
public class QuickProductPurchase extends Result implements Serializable {
    public MarketProductDetail prod;
    public MarketShop shop;
    public Address.AddressBean shipping;
    /**
     * "1" when the buyer may pick a shipping address on the page.
     */
    public String can_select_shipping;
    /**
     * Order type sent when the order is created and paid.
     */
    public String order_type;
    public SalesShop sales_shop;
    public String share_desc;
    public String share_wxa;
    public String share_wxa_pic;

    /**
     * Salesperson and the sales shop the order is credited to; sales_id is null when none.
     */
    public static class SalesShop implements Serializable {
        public String sales_id;
        public String sales_name;
        public String sales_shop_id;
        public String sales_shop_name;
    }
}
