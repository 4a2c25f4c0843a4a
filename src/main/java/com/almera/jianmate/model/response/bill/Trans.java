/*
 * Serializable response record holding price, add_time, order_id and type, each as a string that
 * callers parse themselves.
 */
package com.almera.jianmate.model.response.bill;

import com.almera.jianmate.model.response.Result;

import java.io.Serializable;

public class Trans extends Result implements Serializable {
    public String price;
    public String add_time;
    public String order_id;
    public String type;
}
