/*
 * Extends Result with a list of appointments, each a flat record of address, apply time, ids,
 * contact phone, status, manager name and picture strings.
 */
package com.almera.jianmate.model.response.DecorationProject;

import com.almera.jianmate.model.response.Result;

import java.util.List;

public class AppointmentResult extends Result {
    public List<Appointment> appointment;

    /**
     * Non-static inner class, so code that builds one directly needs an AppointmentResult instance
     * to attach it to.
     */
    public class Appointment {
        public String address;
        public String apply_time;
        public String appointment_id;
        public String build_pic;
        public String contact_phone;
        public String is_exist;
        public String mall_id;
        public String project_id;
        public String status;
        public String manager_name;
    }
}
