/*
 * Response mapping string keys to lists of mall entries. Each entry is a ShopBean with mall id,
 * names, a picture and a selection flag that can be set, read or toggled.
 */
package com.almera.jianmate.model.response.expo;

import com.almera.jianmate.model.response.Result;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class Mall extends Result implements Serializable {
    public Map<String, List<ShopBean>> mall;

    public static class ShopBean implements Serializable {
        public String mall_id;
        public String mall_name;
        public String exclude_shop_name;
        public String name;
        public String pic;
        public boolean isSelected;

        /**
         * Sets only mall_id and mall_name; the other strings stay null and isSelected starts
         * false.
         */
        public ShopBean(String mall_id, String mall_name) {
            this.mall_id = mall_id;
            this.mall_name = mall_name;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        /**
         * Inverts isSelected in place, so two calls restore it.
         */
        public void toggle() {
            isSelected = !isSelected;
        }
    }
}
