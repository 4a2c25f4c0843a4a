/*
 * Reply listing payment accounts. Each account holds its type and id and a list of Trans records.
 */
package com.almera.jianmate.model.bill;

import com.almera.jianmate.model.Result;

import java.io.Serializable;
import java.util.List;

/**
 * 支付账号
 *
 */
public class PayItem extends Result implements Serializable {
    public List<Pay_Account> account;

    /**
     * account is public and is also reachable through this getter and setter.
     */
    public List<Pay_Account> getAccount() {
        return account;
    }

    public void setAccount(List<Pay_Account> account) {
        this.account = account;
    }

    public static class Pay_Account implements Serializable {
        public String pay_account;
        public String pay_type;
        public String account_id;
        public List<Trans> trans;
    }
}
