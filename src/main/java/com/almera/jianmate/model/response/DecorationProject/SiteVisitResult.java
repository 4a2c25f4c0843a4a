/*
 * Extends Result with a list of decoration records, each giving a project id, address, mall id,
 * status, an existence flag, a picture and the house area and type, all as strings.
 */
package com.almera.jianmate.model.response.DecorationProject;

import com.almera.jianmate.model.response.Result;

import java.util.List;

public class SiteVisitResult extends Result {
    public List<Decoration> decoration;

    public class Decoration {
        public String project_id;
        public String address;
        public String mall_id;
        public String status;
        public String is_exist;
        public String build_pic;
        public String house_area;
        public String house_type;
    }
}
