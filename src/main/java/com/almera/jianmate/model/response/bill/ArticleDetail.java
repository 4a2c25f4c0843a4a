/*
 * Extends Result with three article lists, all of Expo.ArticleBean, one per category named in the
 * field comments.
 */
package com.almera.jianmate.model.response.bill;

import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.model.response.expo.Expo;

import java.io.Serializable;
import java.util.List;

public class ArticleDetail extends Result implements Serializable {
    public List<Expo.ArticleBean> information;  //装修资芽
    public List<Expo.ArticleBean> designer;   //顶级设计师
    public List<Expo.ArticleBean> reader; //房屋读志
}
