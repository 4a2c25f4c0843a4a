/*
 * Groups entries under one index letter, holding either plain shop beans or mall shop beans,
 * depending on which constructor built it.
 */
package com.almera.jianmate.model.response.expo.wrapper;

import com.almera.jianmate.model.response.expo.Mall;
import com.almera.jianmate.model.response.expo.Shop;

import java.util.List;

public class ShopWrapper {
    public String letter;
    public List<Shop.ShopBean> shops;
    public List<Mall.ShopBean> malls;

    /**
     * Fills shops only, and malls stays null.
     */
    public ShopWrapper(String letter, List<Shop.ShopBean> shopBeans) {
        this.letter = letter;
        this.shops = shopBeans;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    /**
     * Fills malls only and leaves shops null, so any reader must check which of the two lists is
     * set.
     */
    public ShopWrapper(String letter, List<Mall.ShopBean> shopBeanList, String name) {
        this.letter = letter;
        this.malls = shopBeanList;

    }
}
