/*
 * Response holding a list of expo categories, each with a selection flag that callers can set,
 * read or flip.
 */
package com.almera.jianmate.model.response.expo;

import com.almera.jianmate.model.response.Result;

import java.io.Serializable;
import java.util.List;

public class ExpoCategory extends Result implements Serializable {
    public List<ExpoCategoryBean> cat;

    public static class ExpoCategoryBean implements Serializable {
        public String cat_id;
        public String name;
        /**
         * The field is public and is also reached through isSelected and setSelected; both routes
         * change the same value.
         */
        public boolean isSelected;

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        /**
         * Inverts the flag, so two calls restore its starting value.
         */
        public void toggle() {
            isSelected = !isSelected;
        }
    }
}
