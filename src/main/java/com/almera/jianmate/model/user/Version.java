package com.almera.jianmate.model.user;

import com.almera.jianmate.model.Result;

public class Version extends Result {

    /**
     * force and version arrive as strings, not numbers or flags.
     */
    public String force;
    public String version;
    public String url;
    public String remark;

}
