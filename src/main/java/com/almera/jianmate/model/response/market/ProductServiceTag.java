/*
 * Service tag of a product, shown with its name and remark.
 */
package com.almera.jianmate.model.response.market;

import java.io.Serializable;

public class ProductServiceTag implements Serializable {
    public String name;
    public String remark;
}
