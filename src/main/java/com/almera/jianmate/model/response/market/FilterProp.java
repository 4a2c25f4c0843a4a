/*
 * Holds filter options for a product list: property groups, categories, shop categories and brand
 * lists in a map keyed by string. Each option class keeps a private isChick flag read by isChick
 * and written by setChick, and each option class's getV/setV read and write its name. PropertyBean
 * adds UI state: selected values, selected brands, a display string and an open flag. The
 * two-argument constructors of PropertyBean, Vals and ValsBrand build rows that hold a label plus
 * a sub list.
 */
package com.almera.jianmate.model.response.market;

import com.almera.jianmate.model.response.Result;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class FilterProp extends Result implements Serializable {

    public List<PropertyBean> prop_list;
    public List<CategoryValues> cat_list;
    public List<CategoryOther> shop_cat_list;
    /**
     * Each key in this map points to its own list of ValsBrand entries.
     */
    public Map<String, List<ValsBrand>> brand_list;

    public static class PropertyBean implements Serializable {
        public String name;
        public String cat_name;
        /**
         * isSelected is a public flag separate from the private isChick flag and its accessors.
         */
        public boolean isSelected;

        public List<Vals> prop_value_list;
        public List<ValsBrand> brand_list;
        /**
         * selectBrandVales and SelectVals start null until setSelectBrandVales or setSelectVals
         * assigns them, so readers must allow for null.
         */
        private List<ValsBrand> selectBrandVales;

        private List<Vals> SelectVals;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        private String key;


        /**
         * showStr starts as an empty string, so getShowStr returns "" rather than null until
         * setShowStr changes it.
         */
        private String showStr = "";
        /**
         * isoPen starts false; isoPen() reads it and setIsoPen writes it.
         */
        private boolean isoPen = false;

        private boolean isChick;

        public String id;

        public String cat_id;

        public String brand_id;

        public String letter;

        /**
         * getSelect and Brandlist are public lists of PropertyBean, so a bean can hold further
         * beans. Brandlist also has its own getter and setter.
         */
        public List<PropertyBean> getSelect;

        public List<PropertyBean> Brandlist;

        /**
         * Returns this bean's brand_list field, not the FilterProp map that has the same name.
         */
        public List<ValsBrand> getBrand_list() {
            return brand_list;
        }

        public List<Vals> getSelectVals() {
            return SelectVals;
        }

        public void setSelectVals(List<Vals> selectVals) {
            SelectVals = selectVals;
        }

        public String getShowStr() {
            return showStr;
        }


        public boolean isoPen() {
            return isoPen;
        }

        public void setIsoPen(boolean oPen) {
            isoPen = oPen;
        }

        public void setShowStr(String showStr) {
            this.showStr = showStr;
        }

        public List<ValsBrand> getSelectBrandVales() {
            return selectBrandVales;
        }

        public void setSelectBrandVales(List<ValsBrand> selectBrandVales) {
            this.selectBrandVales = selectBrandVales;
        }

        /**
         * Stores the letter argument in name, not in the letter field. letter, id, cat_id and
         * brand_id stay null.
         */
        public PropertyBean(String letter, List<ValsBrand> baseBrandList) {
            this.name = letter;
            this.brand_list = baseBrandList;
        }


        public void setBrand_list(List<ValsBrand> brand_list) {
            this.brand_list = brand_list;
        }

        public void setBrandlist(List<PropertyBean> brandlist) {
            Brandlist = brandlist;
        }

        public List<PropertyBean> getBrandlist() {
            return Brandlist;
        }


        public List<Vals> getProp_value_list() {
            return prop_value_list;
        }

        public void setProp_value_list(List<Vals> prop_value_list) {
            this.prop_value_list = prop_value_list;
        }

        public boolean isChick() {
            return isChick;
        }

        public void setChick(boolean chick) {
            isChick = chick;
        }

        /**
         * Declaring the two-argument constructor removes the implicit default, so this restores a
         * no-argument constructor.
         */
        public PropertyBean() {

        }
    }


    public static class CategoryValues implements Serializable {


        public String cat_id;


        private boolean isChick;
        public String name;

        /**
         * Sets both fields; isChick starts false.
         */
        public CategoryValues(String cat_id, String name) {
            this.cat_id = cat_id;
            this.name = name;
        }


        /**
         * getV and setV use name, so the shown value is the category name.
         */
        public String getV() {
            return name;
        }

        public boolean isChick() {
            return isChick;
        }

        public void setChick(boolean chick) {
            isChick = chick;
        }

        public void setV(String v) {
            this.name = v;
        }
    }

    public static class CategoryOther implements Serializable {
        public String name;

        private boolean isChick;

        /**
         * The cat_id argument is stored in shop_cat_id, since this class has no cat_id field.
         */
        public CategoryOther(String cat_id, String name) {
            this.shop_cat_id = cat_id;
            this.name = name;
        }


        public String getV() {
            return name;
        }

        public boolean isChick() {
            return isChick;
        }

        public void setChick(boolean chick) {
            isChick = chick;
        }

        public void setV(String v) {
            this.name = v;
        }

        public String shop_cat_id;
    }

    public static class Vals implements Serializable {
        public String propName;
        public String prop_value_id;
        public List<Vals> prop_list;
        public String name;

        private boolean isChick;

        /**
         * Builds a group row: propName labels it and prop_list holds its child values. name and
         * prop_value_id stay null, so getV returns null for such a row.
         */
        public Vals(String propName, List<Vals> prop_list) {
            this.propName = propName;
            this.prop_list = prop_list;
        }


        public String getV() {
            return name;
        }

        public boolean isChick() {
            return isChick;
        }

        public void setChick(boolean chick) {
            isChick = chick;
        }

        public void setV(String v) {
            this.name = v;
        }

        public Vals() {
        }
    }

    public static class ValsBrand implements Serializable {

        public String brand_id;
        public String letter;
        public List<ValsBrand> brand_list;
        public String name;

        private boolean isChick;

        /**
         * Stores a letter and the brands under it in brand_list, so one ValsBrand can head a
         * letter group. Its name and brand_id stay null.
         */
        public ValsBrand(String letter, List<ValsBrand> baseBrandList) {
            this.letter = letter;
            this.brand_list = baseBrandList;
        }


        public String getV() {
            return name;
        }

        public boolean isChick() {
            return isChick;
        }

        public void setChick(boolean chick) {
            isChick = chick;
        }

        public void setV(String v) {
            this.name = v;
        }

        /**
         * Restores the no-argument constructor that the two-argument one would otherwise remove.
         */
        public ValsBrand() {
        }
    }

}
