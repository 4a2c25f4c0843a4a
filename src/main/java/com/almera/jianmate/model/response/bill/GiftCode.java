/*
 * Extends Result with a list of gift code entries, held in private fields behind getters and
 * setters.
 */
package com.almera.jianmate.model.response.bill;

import com.almera.jianmate.model.response.Result;

import java.util.List;

public class GiftCode extends Result {
    /**
     * The getter and setter pass the list reference straight through, so the caller shares the
     * stored list rather than a copy.
     */
    private List<CodeListBean> code_list;

    public List<CodeListBean> getCode_list() {
        return code_list;
    }

    public void setCode_list(List<CodeListBean> code_list) {
        this.code_list = code_list;
    }

    /**
     * Static nested bean whose five private fields are read through getters; each getter returns
     * the stored value as it is.
     */
    public static class CodeListBean {
        private String promotion_id;
        private String gift_id;
        private String code;
        private String code_pic;
        private String verify_qrcode;//	string	验证码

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

        public String getVerify_qrcode() {
            return verify_qrcode;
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
    }
}
