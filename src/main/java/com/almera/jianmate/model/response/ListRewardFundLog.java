/*
 * Response holding a list of reward fund transaction records. Each record has an id, text, amount,
 * type, remark, time and linked order id, all as strings.
 */
package com.almera.jianmate.model.response;

import java.util.List;

public class ListRewardFundLog extends Result {
    public List<TransRecord> trans;

    // Trans 交易纪录
    public static class TransRecord {
        public String log_id; // 交易记录ID
        public String log_text;
        public String money;
        public String type;
        public String remark; // 备注
        public String add_time; // 操作时间
        public String order_id; // 关联订单ID
    }
}
