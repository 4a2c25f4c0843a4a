/*
 * Response grouping brand shops in a map from a string key to a list of ShopBean. Each ShopBean
 * carries an id, a name, a picture and a selection flag that changes through setSelected or
 * toggle.
 */
package com.almera.jianmate.model.expo;

import com.almera.jianmate.model.Result;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class Shop extends Result implements Serializable {
    /**
     * 品牌列表
     */
    public Map<String, List<ShopBean>> shop;

    public static class ShopBean implements Serializable {
        public String name;
        public String pic;
        public String shop_id;
        /**
         * Every shop starts unselected.
         */
        public boolean isSelected = false;

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        /**
         * Flips the flag, so two calls restore it.
         */
        public void toggle() {
            isSelected = !isSelected;
        }
    }

}
