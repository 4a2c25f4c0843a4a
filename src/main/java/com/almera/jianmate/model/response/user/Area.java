/*
 * Mall record from the server, with helpers that group malls by city and keep the chosen mall in
 * preferences as JSON; setUserInfo writes the key that getSelectedMall reads.
 */
package com.almera.jianmate.model.response.user;

import com.google.gson.reflect.TypeToken;
import com.almera.jianmate.AppConfig;
import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.util.PrefUtil;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 地址model
 */
public class Area extends Result implements Serializable {
    public String name;
    public String full_name;
    public String address;
    public String phone;
    public String id;
    public String city;
    public String city_name;
    public String city_id;
    public int areaId;
    public double lat;
    public double lng;
    public String firstCase;
    public double distance;

    /**
     * For each mall, collects every mall sharing its city_name into a fresh City and puts it under
     * that name; a later repeat replaces the entry with an equal list without moving its place.
     * Example: malls A(x), B(y), C(x) give keys x then y, with x holding [A, C]. A null bean gives
     * an empty map.
     */
    public static Map<String, AreaAll.City> getAreas(AreaAll.AreaListBean areaListBean) {
        Map<String, AreaAll.City> map = new LinkedHashMap<>();
        if (areaListBean != null) {
            for (Area area : areaListBean.mall_list) {
                AreaAll.City city = new AreaAll.City();
                city.cityName = area.city_name;
                for (Area inner : areaListBean.mall_list) {
                    if (area.city_name.equals(inner.city_name)) {
                        city.mall_list.add(inner);
                    }
                }
                map.put(city.cityName, city);
            }
        }
        return map;
    }

    public static Area getSelectedMall() {
        return (Area) JsonUtil.fromJson(PrefUtil.getString(AppConfig.KEY_SELECTED_MALL, ""), new TypeToken<Area>(){}.getType());
    }

    public static void setUserInfo(Area area) {
        PrefUtil.putString(AppConfig.KEY_SELECTED_MALL, JsonUtil.toJson(area));
    }
}
