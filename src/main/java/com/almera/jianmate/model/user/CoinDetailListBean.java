package com.almera.jianmate.model.user;

import com.almera.jianmate.model.Result;

import java.util.List;

public class CoinDetailListBean extends Result {

    public List<CoinDetail> trans;
}
