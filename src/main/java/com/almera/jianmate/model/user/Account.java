package com.almera.jianmate.model.user;

import com.almera.jianmate.model.response.Result;

import java.io.Serializable;
import java.util.List;

/**
 * One page of account transactions (cash list).
 */
public class Account extends Result implements Serializable {
    public List<TransBean> trans;

    public List<TransBean> getTrans() {
        return trans;
    }

    /**
     * One transaction, as in {@link com.almera.jianmate.model.bill.Trans}: price and time stay strings.
     */
    public static class TransBean implements Serializable {
        public String order_id;
        public String price;
        public String type;
        public String add_time;
    }
}
