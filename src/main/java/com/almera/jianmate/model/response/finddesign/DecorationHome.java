/*
 * Response model for a decoration home page, extending Result and Serializable. It holds search
 * words, a title, navigation bars, content blocks, banners, products, floating controls, splash
 * entries and search prompts. Most fields are typed with classes from the market package.
 */
package com.almera.jianmate.model.response.finddesign;

import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.model.response.market.Banner;
import com.almera.jianmate.model.response.market.GoodsHomeAllInfo;
import com.almera.jianmate.model.response.market.GoodsHomeAllInfoFloatNavList;
import com.almera.jianmate.model.response.market.MarketBlockItem;
import com.almera.jianmate.model.response.market.MarketModuleItem;
import com.almera.jianmate.model.response.market.MarketProduct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DecorationHome extends Result implements Serializable {

    public MarketModuleItem module_name;

    /**
     * bottom_nav_list, nav_bar, float_btn, community and splash_multi take GoodsHomeAllInfo's
     * nested types. Editing the like-named classes declared below therefore does not change how
     * these fields are filled.
     */
    public List<GoodsHomeAllInfo.TabModuleItem> bottom_nav_list;

    public ArrayList<String> search;

    public String sep_bgcolor;

    public String title;

    public List<GoodsHomeAllInfo.NavBar> nav_bar;

    public List<MarketBlockItem> block;

    public String webpage;

    public String webpage_fullscreen;

    public List<Banner> advert_down;

    public List<Banner> issue;

    public List<MarketProduct.MarketProductBean> prod;

    public int banner_inteval;

    public List<Banner> banner;

    public GoodsHomeAllInfo.FloatBtn float_btn;

    public GoodsHomeAllInfoFloatNavList float_nav;

    public GoodsHomeAllInfo.Community community;

    public List<GoodsHomeAllInfo.SplashMulti> splash_multi;
    /**
     * search_prompt is the only field here typed with a class nested in this file.
     */
    public List<DecorationHome.SearchPrompt> search_prompt;


    public static class Community implements Serializable {
        public String name;

        public String content_type;

        public String content;
    }

    public static class NavBar implements Serializable {
        public String name;

        public String content_type;

        public String content;
    }

    public static class TabModuleItem implements Serializable {
        public String name;

        public int index;

        public String selected_pic;

        public String unselected_pic;
    }

    /**
     * FloatBtn adds no fields, so it carries exactly what Banner holds, including Banner's
     * picture-url and size fallbacks.
     */
    public static class FloatBtn extends Banner {
    }

    /**
     * Picture sizes here are doubles, while Banner keeps its sizes as ints.
     */
    public static class SplashMulti implements Serializable {

        public String content_type;

        public String pic;

        public String content;

        public double pic_width;

        public double pic_height;

    }

    /**
     * Holds the same three fields as SplashMulti, without the picture sizes.
     */
    public static class SplashScreenBean implements Serializable {
        public String content_type;

        public String pic;

        public String content;
    }

    public class SearchPrompt implements Serializable {
        //键盘弹起时的提示文案
        public String text;
        //	搜索目标类型 prod: 商品 store: 店铺
        public String type;
    }
}
