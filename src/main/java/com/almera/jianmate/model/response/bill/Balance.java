/*
 * Extends Result with account balance figures, two lists of AlmeraBiList.AlmeraBi with their
 * percent strings, and payment page and receipt strings. is_umspay is private and read only
 * through isUmspay.
 */
package com.almera.jianmate.model.response.bill;

import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.model.response.market.AlmeraBiList;

import java.io.Serializable;
import java.util.List;

public class Balance extends Result implements Serializable {
    public String balance;
    public String cashcard;
    public List<AlmeraBiList.AlmeraBi> jmtcash;
    public String jmtcash_percent;
    public List<AlmeraBiList.AlmeraBi> jmtcoin;
    public String jmtcoin_percent;
    public String jmtcoin_percent_text;

    public String order_id_pic; //扫码区域数据

    public String pay_succ_page; // 支付完成区块
    public String pay_succ_sku_id; // 支付完成区块

    public String pos_receipt_tips;//还款收款码说明
    public String account_mall_id;//账户充值接口的分切点

    private int is_umspay;//联动还是套航

    /**
     * True only when is_umspay is exactly 1; 0, the int default when unset, and any other value
     * give false.
     */
    public boolean isUmspay() {
        return is_umspay == 1;
    }
}
