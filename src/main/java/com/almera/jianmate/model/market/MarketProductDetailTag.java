/*
 * Serializable tag for a product detail: its text, icon address and color.
 */
package com.almera.jianmate.model.market;

import java.io.Serializable;

public class MarketProductDetailTag implements Serializable{

    public String text;
    public String icon_url;
    public String color;

}
