/*
 * Extends Result with one acceptance check: its phase type and name, check time, three people's
 * names and a check picture, all as strings.
 */
package com.almera.jianmate.model.response.DecorationProject;

import com.almera.jianmate.model.response.Result;

public class AcceptanceCertificate extends Result {
    public String phase_type;
    public String phase_type_name;
    public String check_time;
    public String user_name;
    public String manager_name;
    public String designer_name;
    public String check_pic;

}
