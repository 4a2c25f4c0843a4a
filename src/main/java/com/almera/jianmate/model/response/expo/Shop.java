/*
 * Response mapping string keys to lists of shops. Each shop holds an id, names, a picture and a
 * selection flag that can be set, read or toggled.
 */
package com.almera.jianmate.model.response.expo;

import com.almera.jianmate.model.response.Result;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class Shop extends Result implements Serializable {
    public Map<String, List<ShopBean>> shop;

    public static class ShopBean implements Serializable {
        public String shop_id;
        public String mall_name;
        public String name;
        public String pic;
        public boolean isSelected;

        /**
         * Sets only shop_id and name; mall_name and pic stay null and isSelected starts false.
         */
        public ShopBean(String shop_id, String name) {
            this.shop_id = shop_id;
            this.name = name;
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
