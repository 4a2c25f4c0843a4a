/*
 * Balance reply: the balance, cash card and ids are strings, plus the jmtcoin list of
 * AlmeraBiList.AlmeraBi entries.
 */
package com.almera.jianmate.model.bill;

import com.almera.jianmate.model.Result;
import com.almera.jianmate.model.response.market.AlmeraBiList;

import java.io.Serializable;
import java.util.List;

/**
 * 余额实体类
 *
 */
public class Balance extends Result implements Serializable {
    public String balance;
    public String cashcard;
    public String account_mall_id;
    public String order_id_pic;
    public List<AlmeraBiList.AlmeraBi> jmtcoin;
}
