/*
 * Event that carries counters for the user's status: unread message numbers, order numbers and
 * three string fields. A static helper, getUnreadNum, totals the unread numbers by adding the sys
 * count, at most one mall count chosen by the current MyApplication.areaId, and the shop count.
 */
package com.almera.jianmate.model.eventbus.websocket;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.model.eventbus.BaseEB;
import com.almera.jianmate.model.response.user.PersonalInfo;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.JsonUtil;

import java.util.List;

public class MyStatusChangeEB extends BaseEB {

    public UnReadNum unread_num;
    public PersonalInfo.Order_num order_num;
    public String jmtcash;
    public String jmtcoin;
    public String coupon;

    public MyStatusChangeEB(boolean sticky) {
        super(sticky);
    }

    public static class UnReadNum {
        public String sys;
        public String shop;
        /**
         * Each entry maps area ids to a count, and only the value stored under
         * MyApplication.areaId is read.
         */
        public List<JsonObject> mall;
    }

    /**
     * @param unReadNum 未读消息数
     * @return 未读消息总和
     */
    public static int getUnreadNum(UnReadNum unReadNum) {
        // A null argument yields 0, and each non-empty count string is converted with
        // JsonUtil.stringToInt before it is added.
        int totalNum = 0;
        if (unReadNum != null) {
            if (CheckUtil.isNotEmpty(unReadNum.sys)) {
                totalNum = totalNum +  JsonUtil.stringToInt(unReadNum.sys);
            }
            if (CheckUtil.isNotEmptyList(unReadNum.mall)) {
                // 取当前自提点的通知
                try{
                    for (JsonObject mall: unReadNum.mall) {
                        if (mall!=null){
                            // Entries that have no key equal to the current area id give a null
                            // element and are skipped.
                            JsonElement jsonElement = mall.get(MyApplication.areaId);

                            if (jsonElement!=null){
                                String num = jsonElement.getAsString();
                                if(CheckUtil.isNotEmpty(num)){
                                    totalNum = totalNum + JsonUtil.stringToInt(num);
                                    // Stops at the first non-empty count, so a later entry for the
                                    // same area is not added twice. Example: sys "2", a mall entry
                                    // holding "3" under the current area id, and shop "1" give 6.
                                    break;
                                }
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            if (CheckUtil.isNotEmpty(unReadNum.shop)) {
                totalNum = totalNum + JsonUtil.stringToInt(unReadNum.shop);
            }
        }
        return totalNum;
    }
}
