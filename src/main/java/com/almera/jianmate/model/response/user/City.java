/*
 * One city with its id, name and counties, with plain getters and setters; counties reuse the Area
 * type.
 */
package com.almera.jianmate.model.response.user;

import com.almera.jianmate.model.response.Result;

import java.io.Serializable;
import java.util.List;

public class City extends Result implements Serializable {

    public String id;
    public String name;
    /**
     * Null when the response has no county list; getCounty returns it as is.
     */
    public List<Area> county;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Area> getCounty() {
        return county;
    }

    public void setCounty(List<Area> county) {
        this.county = county;
    }
}
