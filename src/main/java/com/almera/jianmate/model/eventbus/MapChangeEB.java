/*
 * Event with a success flag and six strings: coordinates, shop name and address, a map list and an
 * entity shop name.
 */
package com.almera.jianmate.model.eventbus;

public class MapChangeEB extends BaseEB {

    private String lat;
    private String lng;
    private String shopName;
    private String shopAddress;
    private String mapList;
    private String entityShopName;

    /**
     * There are no setters, so each value is fixed once built; latitude and longitude are kept as
     * strings, so any numeric use needs parsing.
     */
    public MapChangeEB(boolean success, String lat, String lng, String shopName, String shopAddress, String mapList, String entityShopName) {
        super(success);
        this.mapList = mapList;
        this.lat = lat;
        this.lng = lng;
        this.shopName = shopName;
        this.shopAddress = shopAddress;
        this.entityShopName = entityShopName;
    }

    public String getEntityShopName() {
        return entityShopName;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getMapList() {
        return mapList;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public String getShopName() {
        return shopName;
    }
}
