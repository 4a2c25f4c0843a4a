/*
 * Pre-order summary: its id, amount string and picture addresses.
 */
package com.almera.jianmate.model.response.market;

import java.io.Serializable;

public class PreOrderItem implements Serializable {
    public String preorder_id;
    public String amount;
    public String[] pic;
}
