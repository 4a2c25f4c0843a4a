/*
 * Result subtype that carries a list of CoinDetail entries in the field trans.
 */
package com.almera.jianmate.model.response.user;

import com.almera.jianmate.model.response.Result;

import java.util.List;

public class CoinDetailListBean extends Result {

    public List<CoinDetail> trans;
}
