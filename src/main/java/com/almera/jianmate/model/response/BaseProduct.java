/*
 * Holds the product list entry that responses use. Product is Serializable, and
 * updateProdWhenImport refreshes an entry's display fields from another product.
 */
package com.almera.jianmate.model.response;

import java.io.Serializable;

public class BaseProduct {

    // 常用产品列表结构体
    public static class Product implements Serializable {
        public String sku_id;
        public String name;
        public String pic;
        public String price;
        public String adwords;
        public String market_price;
        public String pic_thumb;
        public String buy_qualified;

        //直播产品价格
        public String live_price;

        //更新购买限制状态，价格
        public void updateProdWhenImport(Product prod) {
            if (prod != null) {
                this.name = prod.name;
                this.adwords = prod.adwords;
                this.price = prod.price;
                this.pic_thumb = prod.pic_thumb;
                this.buy_qualified = "1";
            }
        }
    }
}
