/*
 * Event that carries order counts, two balance strings, a coupon string and unread counts, plus a
 * static helper that adds up the unread counts. getUnreadNum adds the sys count, one count found
 * under the current mall id in the mall list, and the shop count. A null input gives 0.
 */
package com.almera.jianmate.otto.websocket;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.model.eventbus.BaseEB;
import com.almera.jianmate.model.response.user.PersonalInfo;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.PriceUtil;

import java.util.List;

public class MyStatusChangeOtto extends BaseEB {

    public PersonalInfo.Order_num order_num;
    public String jmtcoin;
    public String jmtcash;
    public String coupon;
    public UnReadNum unread_num;

    public MyStatusChangeOtto(boolean isSticky) {
        super(isSticky);
    }

    public static class UnReadNum {
        public String sys;
        public List<JsonObject> mall;
        public String shop;
    }

    /**
     * Example: sys "2", mall [{other:"5"}, {current:"3"}] and shop "1" give 2 + 3 + 1 = 6. Only
     * the current mall's key is read, and the loop stops at its first non-empty value.
     */
    public static int getUnreadNum(UnReadNum unRead) {
        int unReadNum = 0;
        if (unRead != null) {
            if (CheckUtil.isNotEmpty(unRead.sys)) {
                unReadNum += PriceUtil.parseInt(unRead.sys);
            }
            if (CheckUtil.isListNotEmpty(unRead.mall)) {
                // getAsString throws when the value under the mall id is a JSON object or array.
                // The catch keeps any count already added, and the shop count is still added after
                // it.
                try {
                    // only the first entry for the current mall is counted
                    for (JsonObject mall : unRead.mall) {
                        if (mall != null) {
                            // MyApplication.mallId is read on each call, so the result follows
                            // whichever mall is current at that moment.
                            JsonElement jsonElement = mall.get(MyApplication.mallId);
                            if (jsonElement != null) {
                                String unRead1 = jsonElement.getAsString();
                                if (CheckUtil.isNotEmpty(unRead1)) {
                                    unReadNum += PriceUtil.parseInt(unRead1);
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (CheckUtil.isNotEmpty(unRead.shop)) {
                unReadNum += PriceUtil.parseInt(unRead.shop);
            }
        }
        return unReadNum;
    }
}
