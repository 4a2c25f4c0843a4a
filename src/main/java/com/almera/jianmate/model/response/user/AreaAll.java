/*
 * Response of area groups, each with its own mall lists; getInnerMalls flattens the groups'
 * mall_list into one list for display.
 */
package com.almera.jianmate.model.response.user;

import com.almera.jianmate.model.response.Result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AreaAll extends Result implements Serializable {

    public List<AreaListBean> area_list;

    public int match;
    public String match_name;

    public static class City {
        public String cityName;
        public List<Area> mall_list = new ArrayList<>();
    }

    public static class AreaListBean {
        public String area_name;
        public String area_pin;
        public List<Area> spec_list;
        public List<Area> prepare_list;
        public List<Area> mall_list;
    }

    /**
     * Stamps each mall in place with its group's name, pin and 1-based group position, so malls of
     * the first group get areaId 1; i counts every group, even one with no malls, so ids follow
     * list order.
     */
    public static List<Area> getInnerMalls(List<AreaListBean> areaList) {
        List<Area> malls = new ArrayList<>();
        int i = 0;
        for (AreaListBean areaListBean : areaList) {
            i++;
            for (Area area : areaListBean.mall_list) {
                area.city = areaListBean.area_name;
                area.firstCase = areaListBean.area_pin;
                area.areaId = i;
                malls.add(area);
            }
        }
        return malls;
    }
}
