/*
 * Extends Result with the detail of one payment application: shop, mall, project, time, money,
 * status and remark strings, plus its approval history as DecorationProjectInfo.ApproveLog
 * entries.
 */
package com.almera.jianmate.model.response.DecorationProject;

import com.almera.jianmate.model.response.Result;

import java.util.List;

public class PayApplyDetail extends Result {
    public String shop_name;
    public String mall_name;
    public String project_id;
    public String update_time;
    public String money;
    public String status_name;
    public String pay_status;
    public String remark;
    public String material_id;
    public List<DecorationProjectInfo.ApproveLog> arr_approve_log;
}
