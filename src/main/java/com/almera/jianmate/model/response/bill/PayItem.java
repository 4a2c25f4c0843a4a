/*
 * Extends Result with a list of payment accounts, each having a pay type, an account, an id and a
 * list of Trans entries.
 */
package com.almera.jianmate.model.response.bill;

import com.almera.jianmate.model.response.Result;

import java.io.Serializable;
import java.util.List;

public class PayItem extends Result implements Serializable {
    public List<Pay_Account> account;

    /**
     * The list field is public as well, so this getter and the setter below are not the only way
     * to reach it.
     */
    public List<Pay_Account> getAccount() {
        return account;
    }

    public void setAccount(List<Pay_Account> account) {
        this.account = account;
    }

    /**
     * Static nested and Serializable like PayItem, so an account entry can go through Java
     * serialization on its own.
     */
    public static class Pay_Account implements Serializable {
        public String pay_type;
        public String pay_account;
        public String account_id;
        public List<Trans> trans;
    }


}
