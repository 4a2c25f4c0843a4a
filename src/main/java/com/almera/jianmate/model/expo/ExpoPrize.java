/*
 * Response listing expo prizes, each with an id, name, remark, amount, picture and draw time, all
 * as strings.
 */
package com.almera.jianmate.model.expo;

import com.almera.jianmate.model.Result;

import java.util.List;

public class ExpoPrize extends Result {
    public List<ExpoPrizeBean> prize;

    public static class ExpoPrizeBean {
        public String prize_id;
        public String name;
        public String remark;
        public String amount;
        public String pic;
        public String draw_time;
    }
}
