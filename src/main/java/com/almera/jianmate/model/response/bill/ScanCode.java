/*
 * Response that adds a barcode string, held in sku_id, to Result.
 */
package com.almera.jianmate.model.response.bill;

import com.almera.jianmate.model.response.Result;

public class ScanCode extends Result {
    /**
     * 条形码
     */
    public String sku_id;
}
