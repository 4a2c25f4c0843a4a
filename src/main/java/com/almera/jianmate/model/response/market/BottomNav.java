/*
 * Response holding the bottom navigation entries. Each entry has a name, an int index, selected
 * and unselected pictures, and a content type with its content.
 */
package com.almera.jianmate.model.response.market;

import com.almera.jianmate.model.response.Result;

import java.util.List;

public class BottomNav extends Result {
    public List<BottomNavList> bottom_nav_list;

    public static class BottomNavList {

        public String content_type;
        public int index;
        public String name;
        public String selected_pic;
        public String unselected_pic;
        public String content;

    }

}
