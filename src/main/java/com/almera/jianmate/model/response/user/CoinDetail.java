/*
 * Plain data holder for one log entry: ids, value, limit type and limit and expiry descriptions.
 */
package com.almera.jianmate.model.response.user;

public class CoinDetail {

    public String jmtcash_log_id;
    public String jmtcoin_log_id;
    public String value;
    public int limit_type;
    public String limit_desc;
    public String expire_desc;
}
