/*
 * Extends Result with the full detail of one decoration project: parties and contacts, house
 * location, price figures kept as strings, and lists of phases, checks, logs, attachments,
 * adverts, machines and payment applications. Most nested types are plain records. PhaseDetail,
 * Machine, Attach and PayApply also have constructors so code can build them, and PayApply copies
 * its fields from a PayApplyResult.PayApply entry. BuildLog and ApproveLog are also the element
 * types of DecorateLog and PayApplyDetail, so their fields are shared by those responses.
 */
package com.almera.jianmate.model.response.DecorationProject;

import com.almera.jianmate.model.response.Result;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class DecorationProjectInfo extends Result {
    public String project_id;
    public String manager_id;
    public String user_id;
    public String record_remark;//处置说明
    public String decoration_type;
    public String decoration_type_name;
    public String designer_shop;
    public String designer_shop_name;
    public String user_name;
    public String user_phone;
    public String user_contact;
    public String house_type;
    public String estate;
    public String block;
    public String cell;
    public String room;
    public String contract_time;
    public String payment;
    /**
     * The two comment counts are ints, unlike the money and id fields, so they read 0 when never
     * set.
     */
    public int done_comment_num;
    public int stay_comment_num;
    public String manager_name;
    public String designer_name;
    public String manager_phone;
    public String designer_phone;
    public String remark;
    public String price;    //工程总价
    public String no_payment; //"未客户付款"
    public String check_material_price; //"已核对主材价"
    public String no_check_material_price; //"未核对主材价",
    public String final_price; //"优惠后工程款（含设计费）",
    public String final_design_price;
    public String house_area;
    public String code;
    /**
     * Entries use this class's own PayApply, which the copy constructor below fills from
     * PayApplyResult.PayApply, so both types carry the same seven fields.
     */
    public List<PayApply> arr_pay_apply;

    public Map<String, String> arr_decoration_type;
    public Map<String, String> arr_house_type;
    public List<Machine> machine;
    public String machine_address;
    public List<ArrAdvert> arr_advert;
    public List<Attach> arr_attach;
    public List<Check> arr_check;
    public List<PhaseDetail> arr_phase_detail;
    public List<BuildLog> arr_build_log;
    public List<ChangeLog> arr_change_log;
    public List<ApproveLog> arr_approve_log;

    /**
     * Non-static inner class: each instance is tied to an enclosing DecorationProjectInfo, unlike
     * the static nested types below.
     */
    public class Check {
        public String phase_type;
        public String phase_type_name;    // 基装结束
        public String status;
        public String step_status;
        public String check_time;
    }


    /**
     * Static nested, so it can be created without an outer instance; its only constructor takes
     * isOpen, so code cannot build one with no arguments.
     */
    public static class PhaseDetail {
        public String phase_id;
        public String phase_type;
        public String phase_type_name;
        public String name;
        public String material_price;
        public String project_price;
        public String design_price;
        public String pay_status;
        public String pay_status_name;
        public String merge_phase_id;
        public String merge_phase_name;
        public int is_merge;
        public String remark;
        /**
         * Starts as true, but the constructor always overwrites it with its argument, so the
         * initialiser only matters when the object is built without running that constructor.
         */
        public boolean isOpen = true;
        public String approve_status;

        /**
         * Sets only isOpen; every other field stays null, or 0 for is_merge, until filled
         * separately.
         */
        public PhaseDetail(boolean isOpen) {
            this.isOpen = isOpen;
        }
    }

    public static class ArrAdvert {
        public String ad_pic;
        public String url;
        public int height;
        public int width;
    }

    /**
     * Implements Serializable, so a Machine can be written through Java serialization; the
     * three-argument constructor is the only one and fills every field.
     */
    public static class Machine implements Serializable {
        public String machine_id;
        public String machine_password;
        public String machine_name;

        public Machine(String machine_id, String machine_password, String machine_name) {
            this.machine_id = machine_id;
            this.machine_password = machine_password;
            this.machine_name = machine_name;
        }
    }

    /**
     * Static nested and reused as the element type of DecorateLog.log, so changing its fields
     * changes both responses.
     */
    public static class BuildLog {
        public String log_id;
        public String update_time;
        public String admin_user;
        public String face;
        public String phase_type_name;
        public String phase_craft_name;
        public String content;
        public String pic_url;
    }

    /**
     * Non-static inner class; content_show is a list of strings rather than a single text.
     */
    public class ChangeLog {
        public String admin_name;
        public String add_time;
        public List<String> content_show;
    }

    /**
     * Non-static inner class also used as the element type of PayApplyDetail.arr_approve_log.
     */
    public class ApproveLog {
        public String approve_time;
        public String approve_user_name;
        public String approve_status_name;
        public String remark;
    }

    public static class Attach {
        public String attach_id;
        public String file_url;
        public String file_size;
        public String file_name;
        public String type;


        /**
         * Fills only file_name and file_url; attach_id, file_size and type stay null.
         */
        public Attach(String file_name, String file_url) {
            this.file_name = file_name;
            this.file_url = file_url;
        }
    }

    public static class PayApply {
        public String material_id;
        public String shop_name;
        public String status;
        public String status_name;
        public String money;
        public String mall_name;
        public String remark;

        /**
         * Copies the seven same-named fields one by one from a PayApplyResult.PayApply; a null
         * argument throws NullPointerException at the first field access.
         */
        public PayApply(PayApplyResult.PayApply payApply) {
            this.material_id = payApply.material_id;
            this.shop_name = payApply.shop_name;
            this.status = payApply.status;
            this.status_name = payApply.status_name;
            this.money = payApply.money;
            this.mall_name = payApply.mall_name;
            this.remark = payApply.remark;
        }
    }
}
