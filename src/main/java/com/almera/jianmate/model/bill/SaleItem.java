/*
 * Serializable promotion entry holding only a sales id and its name.
 */
package com.almera.jianmate.model.bill;

import java.io.Serializable;

/**
 * 促销实体类
 *
 */
public class SaleItem implements Serializable {
    public String sales_id;
    public String name;
}
