/*
 * Response for an expo booking payment page. It holds subscription levels, expo identity and text,
 * fees, deposit and a shipping address. Two helpers turn the fixed and prepayment strings into
 * booleans.
 */
package com.almera.jianmate.model.response.market;

import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.model.response.user.Address;
import com.almera.jianmate.util.CheckUtil;

import java.io.Serializable;
import java.util.List;

public class BookingPay extends Result implements Serializable {

    //参展认购列表
    public List<BookingLevel> level;

    //活动 id
    public String expo_id;

    //活动名
    public String name;

    //活动 logo
    public String logo;

    //activity:活动链接,shop:店铺链接
    public String remark;

    //认购费用
    public String fixed;

    //认购说明
    public String notice;

    //订金
    public String cashcard;

    //展位固定属性 1-展位固定 0-不固定
    public String suspend;

    //true=展会详情页面点进来的，不显示报名按钮 false=默认
    public String expo_signup;

    public String prepayment;

    public Address.AddressBean shipping;

    /**
     * True only when CheckUtil.isNumeric accepts fixed and fixed equals exactly "1". For example,
     * "1.0" gives false because the string comparison fails.
     */
    public boolean getFixedStatus() {
        return CheckUtil.isNumeric(fixed) && "1".equals(fixed) ? true : false;
    }

    /**
     * True only when prepayment passes isNumeric and equals exactly "0". For example, "00" or
     * "0.0" gives false.
     */
    public boolean getPrepaymentStatus() {
        return CheckUtil.isNumeric(prepayment) && "0".equals(prepayment) ? true : false;
    }

    /**
     * Each level also extends Result and keeps its price as a string.
     */
    public static class BookingLevel extends Result implements Serializable {

        public String remark;
        public String price;
    }
}
