/*
 * Followed-items response holding five lists: products, shops, articles, authors and decoration
 * companies. Only prod and shop have accessors; the rest are read straight from their public
 * fields. The outer class is not Serializable, though Article and Company are.
 */
package com.almera.jianmate.model.response.user;

import com.almera.jianmate.model.response.DecorationArticle;
import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.model.response.market.MarketProduct;
import com.almera.jianmate.model.response.market.MarketShop;

import java.io.Serializable;
import java.util.List;

public class FocusList extends Result {

    public List<MarketProduct.MarketProductBean> prod;
    public List<MarketShop> shop;
    public List<Article> article;
    public List<DecorationArticle.Author> author;
    public List<Company> company;

    public List<MarketProduct.MarketProductBean> getProd() {
        return prod;
    }

    public void setProd(List<MarketProduct.MarketProductBean> prod) {
        this.prod = prod;
    }

    public List<MarketShop> getShop() {
        return shop;
    }

    public void setShop(List<MarketShop> shop) {
        this.shop = shop;
    }

    public static class Article implements Serializable {
        public String article_id;
        public String title;
        public String pic;
        /**
         * Tags for the article as plain strings; null when the response leaves them out.
         */
        public List<String> tag;
    }

    /**
     * A followed decoration company; type "P" is a project company, shown with its case and
     * designer counts.
     */
    public static class Company implements Serializable {
        public String shop_id;
        public String name;
        public String logo;
        public String type;
        /**
         * Both counts come as strings, so parse them before any arithmetic.
         */
        public String case_num;
        public String designer_num;
    }
}
