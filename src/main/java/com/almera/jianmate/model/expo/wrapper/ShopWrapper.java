/*
 * Pairs a letter string with a list of ShopBean entries. Only the letter has a getter and setter;
 * the shops list is read and written through its public field.
 */
package com.almera.jianmate.model.expo.wrapper;

import com.almera.jianmate.model.expo.Shop;

import java.util.List;

public class ShopWrapper {
    public ShopWrapper(String letter, List<Shop.ShopBean> shops) {
        this.letter = letter;
        this.shops = shops;
    }

    public String letter;
    public List<Shop.ShopBean> shops;

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }
}
