/*
 * Response listing storefronts, each with a name, logo, service and sales phones, an address, and
 * lng and lat held as strings that must be parsed before any numeric use.
 */
package com.almera.jianmate.model.response.market;

import com.almera.jianmate.model.response.Result;

import java.io.Serializable;
import java.util.List;

public class MarketFrontShop extends Result implements Serializable {
    public List<MarketFrontShopBean> front;

    public static class MarketFrontShopBean implements Serializable {
        public String name;
        public String logo;
        public String service_phone;
        public String sales_phone;
        public String address;
        public String lng;
        public String lat;
    }
}
