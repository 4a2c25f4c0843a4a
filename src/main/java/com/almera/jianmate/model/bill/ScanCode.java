/*
 * Reply to a barcode scan that adds the matching sku id.
 */
package com.almera.jianmate.model.bill;

import com.almera.jianmate.model.Result;

/**
 * 扫页面条形码SKU
 *
 */
public class ScanCode extends Result {
    public String sku_id;
}
