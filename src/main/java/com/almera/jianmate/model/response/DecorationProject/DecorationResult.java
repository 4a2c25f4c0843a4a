/*
 * Extends Result with a list of decoration projects, each holding only a project id, an estate
 * name and an address.
 */
package com.almera.jianmate.model.response.DecorationProject;

import com.almera.jianmate.model.response.Result;

import java.util.List;

public class DecorationResult extends Result {
    public List<Decoration> decoration;

    public class Decoration {
        public String project_id;
        public String estate;// 项目名称
        public String address; //项目地址
    }
}
