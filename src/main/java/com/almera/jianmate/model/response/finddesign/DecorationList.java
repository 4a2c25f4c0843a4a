/*
 * Response listing decoration companies together with the filter categories shown for them.
 * DecorationList.DecorationCompany is also reused by the project list response.
 */
package com.almera.jianmate.model.response.finddesign;

import com.almera.jianmate.model.response.Result;

import java.util.List;

public class DecorationList extends Result  {
    public List<Category> category;
    public List<DecorationCompany> decoration_company;
    public static class DecorationCompany  {
        public String name;
        public String logo;
        public String address;
        /**
         * price is kept as a String, while cases is an int count, so any arithmetic on price needs
         * parsing first.
         */
        public String price;
        public int cases;
        public String company_id;
        public String phone;
    }


}
