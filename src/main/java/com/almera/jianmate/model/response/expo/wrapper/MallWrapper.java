/*
 * Pairs one index letter with the mall shop beans grouped under it. The constructor sets both
 * fields, and only the letter has a getter and setter.
 */
package com.almera.jianmate.model.response.expo.wrapper;

import com.almera.jianmate.model.response.expo.Mall;

import java.util.List;

public class MallWrapper {
    public MallWrapper(String letter, List<Mall.ShopBean> shopBeans) {
        this.letter = letter;
        this.shops = shopBeans;
    }

    public String letter;
    public List<Mall.ShopBean> shops;

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }
}
