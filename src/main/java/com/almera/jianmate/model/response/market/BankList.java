/*
 * Response listing withdrawal accounts with an agreement text and a ratio. Each BankBean marks the
 * default account through withdraw_default.
 */
package com.almera.jianmate.model.response.market;

import com.almera.jianmate.model.response.Result;

import java.io.Serializable;
import java.util.List;

public class BankList extends Result implements Serializable {
    public String agreement;

    public List<BankBean> pay_account_list;
    public String ratio;


    /**
     * BankBean also extends Result, so each account entry carries Result's fields as well.
     */
    public static class BankBean extends Result implements Serializable{
        public String account_name;
        public String bank;
        public String pay_account;
        public int withdraw_default;// 1=默认 0=非默认
    }
}
