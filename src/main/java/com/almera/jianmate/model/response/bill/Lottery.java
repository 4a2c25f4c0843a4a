/*
 * A serializable pair of strings, a lottery id and a page URL.
 */
package com.almera.jianmate.model.response.bill;

import java.io.Serializable;

///抽奖
public class Lottery implements Serializable {
    public String lottery_id; ///* 抽奖id（请求参数去登记联系方式的时候需要传递）
    public String page_url; //请求参数(活动URL地址)
}
