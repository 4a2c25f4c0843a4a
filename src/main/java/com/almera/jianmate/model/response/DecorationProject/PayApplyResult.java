/*
 * Extends Result with a list of payment applications.
 */
package com.almera.jianmate.model.response.DecorationProject;

import com.almera.jianmate.model.response.Result;

import java.util.List;

public class PayApplyResult extends Result {
    public List<PayApply> material;

    /**
     * Non-static inner class whose seven fields are copied by the DecorationProjectInfo.PayApply
     * constructor, so renaming one here needs the same change there.
     */
    public class PayApply {
        public String shop_name;
        public String mall_name;
        public String status;
        public String status_name;
        public String money;
        public String material_id;
        public String remark;
    }
}
