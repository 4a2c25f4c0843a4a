/*
 * Wraps one expo or one article as an entry for a multi-type list adapter. Each constructor sets
 * the item type and fills just one of the three beans. getItemType tells the adapter which kind
 * the entry is, and only the matching getter returns a bean, while the other two return null.
 */
package com.almera.jianmate.model.response.dto;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.almera.jianmate.model.response.expo.Expo;

public class ExpoMultiItem implements MultiItemEntity {
    public static final int EXPO = 1;
    public static final int ARTICLE1 = 2;
    public static final int ARTICLE3 = 3;

    private Expo.ExpoBean expo;
    private Expo.ArticleBean article1;
    private Expo.ArticleBean article3;
    private int itemType;

    /**
     * Only isFirst true marks this entry as ARTICLE3; with false, itemType keeps its default 0,
     * which matches none of the three constants.
     */
    public ExpoMultiItem(Expo.ArticleBean article3, boolean isFirst) {
        if (isFirst) {
            itemType = ARTICLE3;
        }
        this.article3 = article3;
    }

    public ExpoMultiItem(Expo.ExpoBean expo) {
        itemType = EXPO;
        this.expo = expo;
    }

    public ExpoMultiItem(Expo.ArticleBean article1) {
        itemType = ARTICLE1;
        this.article1 = article1;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public Expo.ArticleBean getArticle3() {
        return article3;
    }

    public Expo.ArticleBean getArticle1() {
        return article1;
    }

    public Expo.ExpoBean getExpo() {
        return expo;
    }
}
