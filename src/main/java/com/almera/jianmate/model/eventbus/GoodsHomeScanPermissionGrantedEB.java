/*
 * Marker event with no fields that does not extend BaseEB.
 */
package com.almera.jianmate.model.eventbus;

public class GoodsHomeScanPermissionGrantedEB {

    public GoodsHomeScanPermissionGrantedEB() {

    }

}
