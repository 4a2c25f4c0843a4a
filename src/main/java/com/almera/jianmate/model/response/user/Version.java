package com.almera.jianmate.model.response.user;

import com.almera.jianmate.model.response.Result;

public class Version extends Result {

    /**
     * force and version arrive as strings, not numbers or flags.
     */
    public String force;
    public String version;
    public String url;
    public String remark;

    /**
     * "1" forces the update: the dialog then cannot be dismissed.
     */
    public boolean isForce() {
        return "1".equals(force);
    }

}
