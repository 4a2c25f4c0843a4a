/*
 * Extends Result with a decoration contract order: price, discount, payment stage data, detail
 * entries given flat or grouped by category, and payment transactions.
 */
package com.almera.jianmate.model.response.bill;

import com.almera.jianmate.model.response.Result;

import java.io.Serializable;
import java.util.List;

public class DecorationInfo extends Result implements Serializable {
    public String booking_price;//优惠价格
    public String name;//订单名称
    public List<CatoryBean> name_list;//带分类的订单
    public String price;//合同金额

    public String decoration_id;
    public String mall_name;//shop所属商场
    public String mall_phone;
    public String pay_stage_price;//可支付款项
    public List<String> pay_stage_list;//款项名称
    /**
     * An int index that is not checked against the size of pay_stage_list anywhere in this class.
     */
    public int pay_stage_index;
    public String discount;//优惠
    /**
     * Starts at -1 rather than the int default 0, so isCanCancel gives false when the field is
     * never set.
     */
    public int can_cancel = -1;

    public List<DecorationBean> decoration_detail_list;
    public List<TransBean> trans_list;

    public List<DecorationBean> detail_list; //基础数据
    /**
     * Returns a boxed Boolean that is never null, true only when can_cancel is 0.
     */
    public Boolean isCanCancel() {
        return can_cancel == 0;
    }

    public static class TransBean implements Serializable {
        public String price;
        public String pay_time;
    }

    /**
     * Groups detail entries under a category name; the same DecorationBean type also fills the
     * flat lists above.
     */
    public static class CatoryBean implements Serializable {
        public String name;
        public List<DecorationBean> detail_list;
    }

    public static class DecorationBean implements Serializable {
        public String shop_name;
        public String shop_id;
        public String price;
        public String decoration_detail_id;
        public String order_id;
        public String remark;
        public String order_status; //1待付款，2 待托管，3待签订，4办手续，5已签订，6已取消
        public String mall_name;
        public String shop_phone;
        public boolean chick;//是否选中
    }
}
