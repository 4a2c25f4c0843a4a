/*
 * Holds app-wide constants and intent extra keys, plus a small static page stack: pushPage
 * appends, peekPage reads the newest entry, popPage removes it and clearPages empties it.
 */
package com.almera.jianmate;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppConstants {
    /**
     * 首页TAB的名称
     */
    public static final String[] tabNames = new String[]{"首页", "活动", "设计师", "购物车", "我的"};

    /**
     * 应用存储目录
     */
    public static final String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "AlmeRa" + File.separator;

    public static String pendingData = "";

    public static String USER_INFO_KEY = "user_info";

    public static String SELECTED_MALL_KEY = "selected_mall";
    public static String PAGE_INDEX_KEY = "extra_page_index";
    public static String PAY_SUCC_PAGE_KEY = "extra_pay_succ_page";
    public static String PAGE_TYPE_KEY = "extra_page_type";
    public static String LIVE_URL_KEY = "extra_live_url";
    public static String LIVE_ID_KEY = "extra_live_id";
    public static String ROOM_ID_KEY = "extra_room_id";
    /**
     * A list used as a stack whose end is the top; being static, its entries last for the
     * process's lifetime until cleared.
     */
    private static List<String> pageStack = new ArrayList<>(3);

    public static void pushPage(String page) {
        pageStack.add(page);
    }

    public static void clearPages() {
        pageStack.clear();
    }

    /**
     * Returns "" rather than null when nothing has been pushed, so the result is never null.
     */
    public static String peekPage() {
        int size = pageStack.size();
        if (size > 0) {
            return pageStack.get(size - 1);
        }
        return "";
    }

    /**
     * Does nothing on an empty stack instead of throwing.
     */
    public static void popPage() {
        int size = pageStack.size();
        if (size > 0) {
            pageStack.remove(size - 1);
        }
    }
}
