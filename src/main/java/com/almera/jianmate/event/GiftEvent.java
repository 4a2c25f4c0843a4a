package com.almera.jianmate.event;

import com.almera.jianmate.model.eventbus.BaseEB;
import com.almera.jianmate.model.response.bill.Gift;
import com.almera.jianmate.model.response.bill.GiftCode;

import java.util.List;

/**
 * The gifts chosen after a payment, with their codes.
 */
public class GiftEvent extends BaseEB {

    private final List<Gift> gifts;
    private final List<GiftCode.CodeListBean> codeList;

    public GiftEvent(boolean change, List<Gift> gifts, List<GiftCode.CodeListBean> codeList) {
        super(change);
        this.gifts = gifts;
        this.codeList = codeList;
    }

    /** True when the event is set and carries at least one gift. */
    public boolean hasGifts() {
        return isChange() && gifts != null && !gifts.isEmpty();
    }

    public List<Gift> getGifts() {
        return gifts;
    }

    public List<GiftCode.CodeListBean> getCodeList() {
        return codeList;
    }
}
