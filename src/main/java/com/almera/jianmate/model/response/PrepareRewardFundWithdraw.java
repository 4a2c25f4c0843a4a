/*
 * Response carrying withdrawal data: the bound payment account, the money limits and amounts,
 * times, an agreement text and the fund balance, all as strings. It also holds transaction records
 * of the same type ListRewardFundLog uses.
 */
package com.almera.jianmate.model.response;

import java.util.List;

public class PrepareRewardFundWithdraw extends Result {
    public WxpayAccount wxpay_account;
    public String withdraw_money;
    public String withdraw_need_vcode;
    public String min_money;
    public String max_money;
    public String withdraw_time;
    public String agreement;
    public String reward_fund;
    public String max_time;
    public List<ListRewardFundLog.TransRecord> trans;

    public static class WxpayAccount {
        public String name;
        public String bind;
        public String true_name;
        public String open_id;
    }
}
