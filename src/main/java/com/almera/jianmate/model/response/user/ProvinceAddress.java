package com.almera.jianmate.model.response.user;

import com.almera.jianmate.model.response.Result;

import java.io.Serializable;
import java.util.List;

/**
 * Address picker data: a province with the city of the current mall (city, with its counties);
 * cityList is the city level the picker shows.
 */
public class ProvinceAddress extends Result implements Serializable {
    public Province province;

    public Province getProvince() {
        return province;
    }

    public void setProvince(Province province) {
        this.province = province;
    }

    public static class Province implements Serializable {
        public String id;
        public String name;
        public City city;
        public List<City> cityList;

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setCityList(List<City> cityList) {
            this.cityList = cityList;
        }
    }
}
