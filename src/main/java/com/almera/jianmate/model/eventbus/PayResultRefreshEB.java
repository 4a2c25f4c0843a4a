/*
 * Event that keeps gift and gift-code lists as JSON strings made by JsonUtil, and rebuilds a list
 * from that JSON each time a getter is called.
 */
package com.almera.jianmate.model.eventbus;

import com.google.gson.reflect.TypeToken;
import com.almera.jianmate.model.response.bill.Gift;
import com.almera.jianmate.model.response.bill.GiftCode;
import com.almera.jianmate.util.JsonUtil;

import java.util.List;

public class PayResultRefreshEB extends BaseEB {

    private String gifts;
    private String codes;

    /**
     * Turning the lists into JSON here takes a snapshot, so later changes to the caller's lists do
     * not show up in this event.
     */
    public PayResultRefreshEB(boolean success, List<Gift> gifts, List<GiftCode.CodeListBean> codes) {
        super(success);
        this.gifts = JsonUtil.toJson(gifts);
        this.codes = JsonUtil.toJson(codes);
    }

    public List<GiftCode.CodeListBean> getCodes() {
        // The anonymous TypeToken subclass keeps the generic element type, which a plain
        // List.class would lose.
        return JsonUtil.fromJson(codes, new TypeToken<List<GiftCode.CodeListBean>>(){}.getType());
    }

    public List<Gift> getGifts() {
        return JsonUtil.fromJson(gifts, new TypeToken<List<Gift>>(){}.getType());
    }
}
