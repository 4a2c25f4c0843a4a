/*
 * Extends Result with a payment status and a bank name, account, number and remark, all as
 * strings.
 */
package com.almera.jianmate.model.response.DecorationProject;

import com.almera.jianmate.model.response.Result;

public class BankResult extends Result {
    public String pay_status;
    public String bank_name;
    public String bank_account;
    public String bank_number;
    public String remark;
}
