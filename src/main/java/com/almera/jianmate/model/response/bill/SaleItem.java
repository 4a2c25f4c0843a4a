/*
 * Serializable pair of a display name and a sales_id string.
 */
package com.almera.jianmate.model.response.bill;

import java.io.Serializable;

public class SaleItem implements Serializable {
    public String name;
    public String sales_id;
}
