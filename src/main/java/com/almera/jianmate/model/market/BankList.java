/*
 * Response listing bound bank accounts, with a ratio and agreement text as strings. Each BankBean
 * is itself a Result and holds the account, bank, holder name and an int withdraw_default flag.
 */
package com.almera.jianmate.model.market;

import com.almera.jianmate.model.Result;

import java.io.Serializable;
import java.util.List;

/**
 * 绑定银行卡列表
 */

public class BankList extends Result implements Serializable {
    public String ratio;
    public List<BankBean> pay_account_list;
    public String agreement;

    public static class BankBean extends Result implements Serializable {
        public String pay_account;
        public String bank;
        public String account_name;
        public int withdraw_default;
    }
}
