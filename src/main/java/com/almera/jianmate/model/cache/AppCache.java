/*
 * Keeps small app-wide settings in the "app_cache" SharedPreferences file: area id and name, five
 * search-history lists, a splash record, a per-version first-start flag and a car count. Lists are
 * turned into strings by Base64Util before storage and cast back to List<String> on read. Every
 * write uses apply, so it reaches memory at once and disk in the background. clearAll resets the
 * area, the main search list, the splash and the car count, but leaves the other four lists and
 * the first-start flag.
 */
package com.almera.jianmate.model.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.almera.jianmate.MyApplication;
import com.almera.jianmate.util.Base64Util;

import java.util.List;

public class AppCache {

    private static final String KEY_GPS_AREA_ID = "gps_area_id";
    private static final String KEY_GPS_AREA_NAME = "gps_area_name";
    private static final String KEY_SEARCH_WORDS_LIST = "search_words_list";
    private static final String KEY_SEARCH_COMPANY_WORDS_LIST = "search_words_company_list";
    private static final String KEY_SEARCH_COMPANY_P_WORDS_LIST = "search_words_company_p_list";
    private static final String KEY_SEARCH_CaseDesigner_WORDS_LIST = "search_words_case_designer_list";
    private static final String KEY_SEARCH_FIND_WORDS_LIST = "search_words_find_list";
    private static final String KEY_SPLASH = "splash";
    /**
     * The version name is appended to this prefix, so each new version name reads as a first start
     * again.
     */
    private static final String KEY_FIRST_START_APP = "first_start_app_";
    private static final String KEY_CAR_NUM = "car_num";

    private SharedPreferences cache;

    public AppCache() {
        // Needs MyApplication.getInstance() to be ready; the Context constructor below opens the
        // same file without that dependency.
        cache = MyApplication.getInstance().getSharedPreferences("app_cache", Context.MODE_PRIVATE);
    }

    public void setAreaId(String id) {
        SharedPreferences.Editor editor = cache.edit();
        editor.putString(KEY_GPS_AREA_ID, id);
        editor.apply();
    }

    public String getAreaId() {
        // Returns "" when nothing is stored, which is also the value clearAll writes.
        return cache.getString(KEY_GPS_AREA_ID, "");
    }

    public void setAreaName(String name) {
        SharedPreferences.Editor editor = cache.edit();
        editor.putString(KEY_GPS_AREA_NAME, name);
        editor.apply();
    }

    public String getAreaName() {
        return cache.getString(KEY_GPS_AREA_NAME, "");
    }

    public void setSearchKeywordsList(List<String> strings) {
        SharedPreferences.Editor editor = cache.edit();
        editor.putString(KEY_SEARCH_WORDS_LIST, Base64Util.objectToString(strings));
        editor.apply();
    }

    public List<String> getSearchKeywordsList() {
        // The cast is unchecked, so a stored object with non-String elements only fails where an
        // element is used as a String; when the key is absent, the empty default goes to
        // Base64Util as is.
        return (List<String>) Base64Util.stringToObject(cache.getString(KEY_SEARCH_WORDS_LIST, ""));
    }

    public void clearSearchKeywordsList() {
        SharedPreferences.Editor editor = cache.edit();
        // Removes the key entirely, so the getter falls back to its default.
        editor.remove(KEY_SEARCH_WORDS_LIST);
        editor.apply();
    }

    public void setSearchCompanyKeywordsList(List<String> strings) {
        SharedPreferences.Editor editor = cache.edit();
        editor.putString(KEY_SEARCH_COMPANY_WORDS_LIST, Base64Util.objectToString(strings));
        editor.apply();
    }

    public List<String> getSearchCompanyKeywordsList() {
        return (List<String>) Base64Util.stringToObject(cache.getString(KEY_SEARCH_COMPANY_WORDS_LIST, ""));
    }

    public void clearSearchCompanyKeywordsList() {
        SharedPreferences.Editor editor = cache.edit();
        editor.remove(KEY_SEARCH_COMPANY_WORDS_LIST);
        editor.apply();
    }

    public void setSearchCompanyPKeywordsList(List<String> strings) {
        SharedPreferences.Editor editor = cache.edit();
        editor.putString(KEY_SEARCH_COMPANY_P_WORDS_LIST, Base64Util.objectToString(strings));
        editor.apply();
    }

    public List<String> getSearchCompanyPKeywordsList() {
        return (List<String>) Base64Util.stringToObject(cache.getString(KEY_SEARCH_COMPANY_P_WORDS_LIST, ""));
    }

    public void clearSearchCompanyPKeywordsList() {
        SharedPreferences.Editor editor = cache.edit();
        editor.remove(KEY_SEARCH_COMPANY_P_WORDS_LIST);
        editor.apply();
    }

    public void setSearchCaseDesignerKeywordsList(List<String> strings) {
        SharedPreferences.Editor editor = cache.edit();
        editor.putString(KEY_SEARCH_CaseDesigner_WORDS_LIST, Base64Util.objectToString(strings));
        editor.apply();
    }

    public List<String> getSearchCaseDesignerKeywordsList() {
        return (List<String>) Base64Util.stringToObject(cache.getString(KEY_SEARCH_CaseDesigner_WORDS_LIST, ""));
    }

    public void clearSearchCaseDesignerKeywordsList() {
        SharedPreferences.Editor editor = cache.edit();
        editor.remove(KEY_SEARCH_CaseDesigner_WORDS_LIST);
        editor.apply();
    }

    public void setSearchFindKeywordsList(List<String> strings) {
        SharedPreferences.Editor editor = cache.edit();
        editor.putString(KEY_SEARCH_FIND_WORDS_LIST, Base64Util.objectToString(strings));
        editor.apply();
    }

    public List<String> getSearchFindKeywordsList() {
        return (List<String>) Base64Util.stringToObject(cache.getString(KEY_SEARCH_FIND_WORDS_LIST, ""));
    }

    public void clearSearchFindKeywordsList() {
        SharedPreferences.Editor editor = cache.edit();
        editor.remove(KEY_SEARCH_FIND_WORDS_LIST);
        editor.apply();
    }

    public void setSplash(String contentType, String content, String pic) {
        SharedPreferences.Editor editor = cache.edit();
        // Parts are joined with commas, so readers must split on ","; a comma inside content adds
        // a field, and a null part is written as "null". For example, setSplash("1", "abc",
        // "x.png") stores "1,abc,x.png".
        editor.putString(KEY_SPLASH, contentType + "," + content + "," + pic);
        editor.apply();
    }

    public String getSplash() {
        // Returns the raw joined string, or "" when it has never been set or has been cleared.
        return cache.getString(KEY_SPLASH, "");
    }

    public void clearSplash() {
        SharedPreferences.Editor editor = cache.edit();
        // Keeps the key with "" rather than removing it; getSplash returns "" either way.
        editor.putString(KEY_SPLASH, "");
        editor.apply();
    }

    public boolean isFirstStartApp() {
        // Defaults to true for any version name that has no stored flag yet.
        return cache.getBoolean(KEY_FIRST_START_APP + MyApplication.getVersionName(), true);
    }

    public AppCache(Context context) {
        cache = context.getSharedPreferences("app_cache", Context.MODE_PRIVATE);
    }

    public void setFirstStartApp(boolean flag) {
        SharedPreferences.Editor editor = cache.edit();
        // After setFirstStartApp(false), an upgrade to a new version name reads a new key, so
        // isFirstStartApp is true again.
        editor.putBoolean(KEY_FIRST_START_APP + MyApplication.getVersionName(), flag);
        editor.apply();
    }

    public int getCarNum() {
        // Returns 0 when unset, the same value clearAll writes.
        return cache.getInt(KEY_CAR_NUM, 0);
    }

    public void setCarNum(int number) {
        SharedPreferences.Editor editor = cache.edit();
        editor.putInt(KEY_CAR_NUM, number);
        editor.apply();
    }

    public void clearAll() {
        // Only the main search list is removed; the company, company P, case designer and find
        // lists stay.
        clearSearchKeywordsList();
        setAreaId("");
        setAreaName("");
        clearSplash();
        setCarNum(0);
    }
}
