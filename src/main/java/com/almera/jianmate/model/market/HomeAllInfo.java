/*
 * Response for the market home screen, bundling the splash screen, banners, module title,
 * community entry, content blocks, products, adverts, issue banners, search suggestions and a
 * navigation bar. The banner, advert_down and issue lists reuse Banner, so their images go through
 * its pic and pic_url fallback.
 */
package com.almera.jianmate.model.market;

import com.almera.jianmate.model.response.market.MarketBlockItem;
import com.almera.jianmate.model.response.market.MarketModuleItem;
import com.almera.jianmate.model.response.market.MarketProduct;
import com.almera.jianmate.model.Result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Home 所有的信息
 */

public class HomeAllInfo extends Result implements Serializable {
    public SplashScreenBean splash_screen;
    public List<Banner> banner;
    public MarketModuleItem module_name;
    public String title;
    public Community community;
    public List<MarketBlockItem> block;
    public List<MarketProduct.MarketProductBean> prod;
    public List<Banner> advert_down;
    public List<Banner> issue;
    /**
     * Declared as ArrayList rather than List, so any value assigned must be that type.
     */
    public ArrayList<String> search;

    public int banner_inteval;
    public String sep_bgcolor;
    public String webpage;
    public String webpage_fullscreen;
    public List<NavBar> nav_bar;

    /**
     * SplashScreenBean, Community and NavBar all carry the same content_type and content pair that
     * Banner uses.
     */
    public static class SplashScreenBean implements Serializable {
        public String content_type;
        public String content;
        public String pic;

    }

    public static class Community implements Serializable {
        public String name;
        public String content;
        public String content_type;
    }

    public static class NavBar implements Serializable {
        public String name;
        public String content;
        public String content_type;
    }
}
