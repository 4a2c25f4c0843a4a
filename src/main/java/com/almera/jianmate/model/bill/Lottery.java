/*
 * Serializable pair of a lottery id and its page address, the same two fields found in
 * BookingBill.Promotion.
 */
package com.almera.jianmate.model.bill;

import java.io.Serializable;

public class Lottery implements Serializable {
    public String lottery_id;
    public String page_url;
}
