/*
 * Response with two category views. category lists entries, each with titled shop groups,
 * recommended shops and navigation links of a picture and url; cat holds the MarketCategory tree.
 */
package com.almera.jianmate.model.response.market;

import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.model.response.expo.Shop;

import java.io.Serializable;
import java.util.List;

public class MarketCategoryAll extends Result implements Serializable {
    public List<CategoryBean> category;
    public List<MarketCategory> cat;

    public static class CategoryBean implements Serializable {
        public String cat_id;
        public String title;
        public String floor;
        public String name;
        public List<GroupBean> group;
        public String recommend_title;
        public List<Shop.ShopBean> recommend;
        public List<NavigationBean> navigation;
    }

    /**
     * Groups shops under one shop_title heading within a category.
     */
    public static class GroupBean implements Serializable {

        public String shop_title;
        public List<Shop.ShopBean> shop;
    }


    public static class NavigationBean implements Serializable {

        public String pic;
        public String url;
    }


}
