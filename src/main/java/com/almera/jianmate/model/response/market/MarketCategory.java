/*
 * Category tree: a top category has sub entries, and each entry can nest further entries through
 * third, using the same bean type.
 */
package com.almera.jianmate.model.response.market;

import java.io.Serializable;
import java.util.List;

public class MarketCategory implements Serializable{
    public String name;
    public String cat_id;
    public String pic;
    public List<MarketCategoryBean> sub;

    public static class MarketCategoryBean implements Serializable {
        public String name;
        public String cat_id;
        public String pic;
        public List<MarketCategoryBean> third;
    }
}
