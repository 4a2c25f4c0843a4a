/*
 * Reply holding a list of gift codes. Each code carries a code picture, gift and promotion ids and
 * a pickup code. All fields are private and reached through accessors.
 */
package com.almera.jianmate.model.bill;

import com.almera.jianmate.model.Result;

import java.util.List;

public class GiftCode extends Result{

    /**
     * Stays null until set or filled from the reply.
     */
    private List<CodeListBean> code_list;

    public List<CodeListBean> getCode_list() {
        return code_list;
    }

    public void setCode_list(List<CodeListBean> code_list) {
        this.code_list = code_list;
    }

    /**
     * One claimable code. The comment on verify_qrcode says which of the picture and the pickup
     * code should be shown.
     */
    public static class CodeListBean {

        private String code;
        private String code_pic; // 二维码图片地址
        private String gift_id;
        private String promotion_id;
        private String verify_qrcode; // code_pic 有值时此字段应该无值;有提货码显示提货码

        public String getCode() {
            return code;
        }

        public String getCode_pic() {
            return code_pic;
        }

        public String getGift_id() {
            return gift_id;
        }

        public String getPromotion_id() {
            return promotion_id;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setCode_pic(String code_pic) {
            this.code_pic = code_pic;
        }

        public void setGift_id(String gift_id) {
            this.gift_id = gift_id;
        }

        public void setPromotion_id(String promotion_id) {
            this.promotion_id = promotion_id;
        }

        /**
         * verify_qrcode has a getter but no setter, so it can only be filled by direct field
         * access.
         */
        public String getVerify_qrcode() {
            return verify_qrcode;
        }

    }
}
