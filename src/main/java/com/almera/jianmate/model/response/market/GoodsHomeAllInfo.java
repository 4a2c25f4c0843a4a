/*
 * Serializable response model for the goods home page. It holds bottom tabs, search words, a
 * navigation bar, content blocks, banners with an interval, products, a floating button and
 * floating nav, a community entry and splash entries. Its nested classes also type several
 * DecorationHome fields, so changing them affects both models.
 */
package com.almera.jianmate.model.response.market;

import com.almera.jianmate.model.response.Result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsHomeAllInfo extends Result implements Serializable{

    public List<TabModuleItem> bottom_nav_list;

    public ArrayList<String> search;

    public String sep_bgcolor;

    public String title;

    public List<NavBar> nav_bar;

    public List<MarketBlockItem> block;

    public MarketModuleItem module_name;

    public String webpage;

    public String webpage_fullscreen;

    public List<Banner> advert_down;

    public List<Banner> issue;

    public List<MarketProduct.MarketProductBean> prod;

    public int banner_inteval;

    public List<Banner> banner;

    public FloatBtn float_btn;

    public GoodsHomeAllInfoFloatNavList float_nav;

    public Community community;

    public List<SplashMulti> splash_multi;

    /**
     * FloatBtn adds nothing to Banner, so it uses Banner's fallbacks between pic and pic_url and
     * between the two pairs of size fields.
     */
    public static class FloatBtn extends Banner{
    }

    /**
     * index is an int here, while the names and pictures stay strings.
     */
    public static class TabModuleItem implements Serializable{
        public String name;
        public int index;
        public String selected_pic;
        public String unselected_pic;
    }

    public static class NavBar implements Serializable{
        public String name;
        public String content_type;
        public String content;
    }

    public static class Community implements Serializable{
        public String name;
        public String content_type;
        public String content;
    }

    /**
     * Holds the same three fields as SplashMulti, without the picture sizes.
     */
    public static class SplashScreenBean implements Serializable{
        public String content_type;
        public String pic;
        public String content;
    }

    /**
     * Sizes are doubles here, while Banner keeps its sizes as ints.
     */
    public static class SplashMulti implements Serializable{

        public String content_type;
        public String pic;
        public String content;
        public double pic_width;
        public double pic_height;

    }

}
