/*
 * Response listing expo categories, each with an id, a name and an isSelected flag that
 * setSelected and toggle change in place.
 */
package com.almera.jianmate.model.expo;

import com.almera.jianmate.model.Result;

import java.io.Serializable;
import java.util.List;

public class ExpoCategory extends Result implements Serializable {
    public List<ExpoCategoryBean> cat;

    public static class ExpoCategoryBean implements Serializable {
        public String cat_id;
        public String name;
        public boolean isSelected;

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
