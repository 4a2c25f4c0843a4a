/*
 * Response describing a package as a tree: package info, then rooms, then each room's categories,
 * then each category's products with their other sizes. Selection limits sit at three levels:
 * least_cat_num and least_prod_num on the package, limit_prod_num on each category and limit_num
 * on each SKU. Most counts and prices arrive as strings; the package minimums and
 * SizeListBean.size are ints. The classes hold no logic, so any check against these limits is done
 * elsewhere.
 */
package com.almera.jianmate.model.market;

import com.almera.jianmate.model.Result;

import java.util.ArrayList;
import java.util.List;

public class HomePackageFree extends Result {
    public PackageInfoBean package_info;

    public static class PackageInfoBean {
        /**
         * 套餐ID
         */
        public String package_id;
        /**
         * 套餐名称
         */
        public String name;
        /**
         * 套餐标签
         */
        public String tag;
        /**
         * 门店ID
         */
        public String mall_id;
        /**
         * 门店名称
         */
        public String mall_name;

        /**
         * Phone and share fields are plain strings, with no defaults set here.
         */
        public String mall_phone;


        public String share_pic;

        public String share_title;

        public String share_desc;

        /**
         * 全局每个品类至少需要选择
         */
        public int least_cat_num;
        /**
         * 全局总共至少需要选择
         */
        public int least_prod_num;

        /**
         * A string, not a boolean, so its value has to be compared as text.
         */
        public String in_shopping_cart;
        /**
         * 套餐下 房间数据
         */
        public List<RoomBean> room;

        public static class RoomBean {
            /**
             * Rooms carry only an id, a name and their categories; the limits live on categories
             * and products.
             */
            public String room_id;

            /**
             * 房间名称
             */
            public String name;
            /**
             * 房间下品类数据
             */
            public List<CatBean> category;

            public static class CatBean {
                /**
                 * 品类ID
                 */
                public String cat_id;
                /**
                 * 品类名称
                 */
                public String name;

                /**
                 * A category has its own picture URL, separate from each product's pic.
                 */
                public String pic_url;
                /**
                 * 品类下，最多件数
                 */
                public String limit_prod_num;

                /**
                 * Products of this category; each entry is one SKU with its own sku_id and
                 * limit_num.
                 */
                public List<ProdBean> prod;

                public static class ProdBean {
                    /**
                     * 商品id
                     */
                    public String prod_id;
                    /**
                     * SKU_ID 唯一CODE
                     */
                    public String sku_id;
                    /**
                     * 店铺名称
                     */
                    public String mall_name;
                    /**
                     * 店铺ID
                     */
                    public String mall_id;
                    /**
                     * 商品名称
                     */
                    public String name;

                    public String pic;
                    /**
                     * 品牌
                     */
                    public String shop_id;
                    public String tag;
                    /**
                     * 套餐标题
                     */
                    public String prop;
                    /**
                     * 颜色
                     */
                    public String prop2;

                    /**
                     * The size of this SKU is a string, while SizeListBean.size is an int.
                     */
                    public String size;
                    /**
                     * 每种SKU最多件数
                     */
                    public String limit_num;
                    /**
                     * 其他可选的SKUs
                     */
                    public List<SizeListBean> size_list;

                    /**
                     * quantity is a string, like PostHomePackageSku.quantity.
                     */
                    public String quantity;
                    /**
                     * 商品市场价
                     */
                    public String market_price;
                    //异常处理字段
                    public String unit;
                    //异常处理字段
                    public List<String> catIds = new ArrayList<>();

                    /**
                     * One other size option with its unit. The size is an int here, unlike
                     * ProdBean.size.
                     */
                    public static class SizeListBean {
                        public String unit;
                        public int size;
                    }
                }
            }
        }
    }
}
