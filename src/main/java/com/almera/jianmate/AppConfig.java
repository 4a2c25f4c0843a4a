package com.almera.jianmate;

import com.almera.jianmate.model.response.user.User;
import com.almera.jianmate.util.DeviceUtil;
import com.almera.jianmate.util.SpUtil;

/**
 * Settings and session state of the older screens. The main screens keep the same things in
 * {@link AppConstants} (keys) and {@link MyApplication} (area, user); the keys here are the same.
 */
public class AppConfig {

    /** Preference key of the selected mall (as AppConstants.SELECTED_MALL_KEY). */
    public static final String KEY_SELECTED_MALL = "selected_mall";
    /** Preference key of the logged-in user's JSON (as AppConstants.USER_INFO_KEY). */
    public static final String USER_KEY = "user_info";
    public static final String userPrefKey = USER_KEY;
    /** Preference key of a pending app update. */
    public static final String UPDATE_PREF_KEY = "update_info";
    /** Scene code used when a screen is opened without one: none. */
    public static final String DEFAULT_SC = "";
    public static final String defaultSc = DEFAULT_SC;
    /** Client type sent with version checks and uploads. */
    public static final String APP_TYPE = "android";
    /** Folder pictures are saved to. */
    public static final String BASE_PATH = AppConstants.storageDir;

    /** Session code of the logged-in user; empty when logged out. */
    public static String sc = DEFAULT_SC;
    public static String token = "";
    /** Mall the user is browsing; empty when none is chosen. */
    public static String mallId = "";
    /** Area list asked for by the mall picker ("1": malls grouped by city). */
    public static String areaType = "1";
    /** Channel an invite code is bound through; empty for the app itself. */
    public static String channel = "";

    public static void setMallId(String id) {
        mallId = id == null ? "" : id;
    }

    public static void clearMallId() {
        mallId = "";
    }

    /** Forgets the mall being browsed; the session stays. */
    public static void reset() {
        clearMallId();
    }

    public static String getSc() {
        return sc;
    }

    public static String getSessionKey() {
        return sc;
    }

    public static String getStoreCode() {
        return mallId;
    }

    /** Id of the stored user; empty when nobody is logged in. */
    public static String getUserId() {
        User user = User.stringToUser(SpUtil.getString(USER_KEY, ""));
        return user == null || user.user_id == null ? "" : user.user_id;
    }

    public static String getDeviceId() {
        return DeviceUtil.getDeviceId();
    }
}
