/*
 * Wraps an image, a product or a title as one entry of a multi-type list, and the constructor
 * fixes its item type and span size. getItemType picks the kind of view and getSpanSize tells how
 * much width the entry takes. Only the getter that matches the type returns a value.
 */
package com.almera.jianmate.model.response.dto;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.almera.jianmate.model.response.expo.ImageItem;
import com.almera.jianmate.model.response.market.MarketProduct;

public class GoodsDetailMultiItem implements MultiItemEntity {
    public static final int IMAGE = 1;
    public static final int GOODS = 2;
    public static final int TITLE = 3;
    private MarketProduct.MarketProductBean goods;
    private ImageItem image;
    private int itemType;
    /**
     * Images and titles span 2 and goods span 1, so two goods entries share the width of one image
     * or title.
     */
    private int spanSize;
    /**
     * Set only by the goods constructor from its position argument, and 0 for the other types.
     */
    private int goodsPosition;
    private String title;

    public GoodsDetailMultiItem(ImageItem image) {
        itemType = IMAGE;
        spanSize = 2;
        this.image = image;
    }

    public GoodsDetailMultiItem(MarketProduct.MarketProductBean goods, int position) {
        itemType = GOODS;
        spanSize = 1;
        this.goods = goods;
        goodsPosition = position;
    }

    public GoodsDetailMultiItem(String title) {
        itemType = TITLE;
        spanSize = 2;
        this.title = title;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public ImageItem getImage() {
        return image;
    }

    public MarketProduct.MarketProductBean getGoods() {
        return goods;
    }

    public int getGoodsPosition() {
        return goodsPosition;
    }

    public String getTitle() {
        return title;
    }

    public int getSpanSize() {
        return spanSize;
    }
}
