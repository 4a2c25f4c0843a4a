/*
 * Response for a package deal, nested four levels deep: package_info holds rooms, each room holds
 * categories, and each category holds products with their size options. Limits, prices and
 * quantities are strings, so code that compares them must parse them first.
 */
package com.almera.jianmate.model.response.market;

import com.almera.jianmate.model.response.Result;

import java.util.ArrayList;
import java.util.List;

public class GoodsHomePackageFree extends Result {

    public PackageInfoBean package_info;

    public static class PackageInfoBean {
        //        0=正常可选 	1=禁用，无法勾选选择  2=已选中，无法改变选中状态
        public String in_shopping_cart;
        //        1=商品满足活动应用阶梯中限制的最少件数或种类 2=商品不满足活动应用阶梯中限制的最少件数或种类
        public int least_cat_num;
        /**
         * least_prod_num is an int count kept beside least_cat_num.
         */
        public int least_prod_num;

        public String mall_id;
        public String mall_name;
        public String mall_phone;

        public String package_id;
        public String name;
        public String tag;
        public String share_title;
        public String share_desc;
        public String share_pic;
        /**
         * room is the top of the nesting; products are reached only through room, then category,
         * then prod.
         */
        public List<RoomBean> room;

        public static class RoomBean {
            public String name;
            public String room_id;
            public List<CatBean> category;

            public static class CatBean {
                public String cat_id;
                public String name;
                public String pic_url;
                /**
                 * limit_prod_num is a string per category, separate from each product's own
                 * limit_num.
                 */
                public String limit_prod_num;

                public List<ProdBean> prod;

                public static class ProdBean {

                    public String prod_id;

                    public String sku_id;

                    public String tag;

                    public String pic;

                    public String name;

                    public String limit_num;

                    public String quantity;

                    public String market_price;

                    public String size;

                    public String unit;

                    public String prop;

                    public String prop2;

                    public String mall_id;

                    public String mall_name;

                    public String shop_id;

                    /**
                     * size_list entries hold an int size with a unit, while the product's own size
                     * field is a String.
                     */
                    public List<SizeListBean> size_list;
                    /**
                     * 属于哪个分类（如果多选）
                     */
                    public List<String> catIds = new ArrayList<>();

                    /**
                     * Each size option pairs an int size with its unit string.
                     */
                    public static class SizeListBean {
                        public int size;
                        public String unit;
                    }
                }
            }
        }
    }
}
