/*
 * Reply carrying three separate lists of Expo article items, under the designer, information and
 * reader keys.
 */
package com.almera.jianmate.model.bill;

import com.almera.jianmate.model.Result;
import com.almera.jianmate.model.expo.Expo;

import java.io.Serializable;
import java.util.List;

/**
 * 晋集相关的文章
 *
 */
public class ArticleDetail extends Result implements Serializable {

    public List<Expo.ArticleBean> designer;
    public List<Expo.ArticleBean> information;
    public List<Expo.ArticleBean> reader;
}
