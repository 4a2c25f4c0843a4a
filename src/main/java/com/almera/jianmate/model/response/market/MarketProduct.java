/*
 * Response holding a list of MarketProductBean entries, each describing one product as a buyable
 * item. Most values are the server's strings, such as price, market price, quantity and ids, kept
 * as sent. The numeric flags invalid and display_type are ints that isInvalid and callers read.
 * The bean is Serializable, so a whole product list can be passed along or copied in one piece.
 */
package com.almera.jianmate.model.response.market;

import com.almera.jianmate.model.response.Result;

import java.io.Serializable;
import java.util.List;

public class MarketProduct extends Result implements Serializable {
    public List<MarketProductBean> prod;

    public static class MarketProductBean implements Serializable {
        public int sponsor;  //是否赞助商
        public int invalid;    // 是否无效: 1(无效) | 0(有效) 客户端使用
        public String status;   // 状态
        public String prop;             // 属性
        public String price;          // 销售价
        public String name;                 // 名字
        public String sku_id;
        public String prod_id;            // 商品ID
        public String pic;               // 图标
        public String return_id;
        public PresaleItem presale;
        public String market_price;            // 市场价格
        public String quantity;
        public String mall_id;
        public String mall_name;
        public String size;      // 尺寸
        public String amount;     // 数量
        public String prop2;    //    属性2
        public String return_status_text;    //退货退款状态text
        public String sc;
        public String onsale_tag;        //打折标签
        public String onsale_pic;      //  打折标签图片
        /**
         * Image size in pixels; int fields stay 0 when nothing sets them, so check for 0 before
         * using them as a ratio.
         */
        public int pic_width;
        public int pic_height;

        public boolean selected;
        /**
         * Badge size on home-page cards: 3 large, 4 small.
         */
        public int display_type;
        public LightingGoods lighting;

        /**
         * Only the value 1 counts as invalid; 0, an unset field (also 0) or any other number reads
         * as valid.
         */
        public boolean isInvalid() {
            return invalid == 1;
        }
    }
}
