/*
 * Sets up third-party SDKs and static app state once the user has accepted the privacy prompt, and
 * tracks activities separately in each process. onCreate records the singleton and sets a WebView
 * data-directory suffix. It then runs initAfterPrivacy only if the stored permit flag is true.
 * That method branches on the process name. The main process loads cached search keywords, area
 * and cart count into static fields and registers activity trackers. The ":web" process records
 * its live activities so that onTrimMemory can kill it once none are left.
 */
package com.almera.jianmate;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import common.framework.app.InitGuard;

import cc.drarirel.p2p.P2pConnection;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.bumptech.glide.Glide;
import com.igexin.sdk.PushManager;
import com.almera.jianmate.model.cache.AppCache;
import com.almera.jianmate.model.response.user.User;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.SpUtil;
import com.almera.jianmate.util.LogUtils;
import com.almera.jianmate.view.activity.MainActivity;
import com.almera.jianmate.view.activity.market.GoodsDetailActivity;
import com.microquation.linkedme.android.LinkedME;
import com.tencent.bugly.crashreport.CrashReport;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class MyApplication extends Application {
    /**
     * The area and cart fields start empty or zero and are filled from AppCache only in the main
     * process; clearUserData resets them.
     */
    public static String areaId = "";
    public static String areaName = "";
    public static AppCache appCache;
    public static ArrayList<String> historyKeywords = new ArrayList<>(8);

    /**
     * These stay null until initAfterPrivacy runs in the main process; clearUserData calls clear
     * on each of them, so it needs that setup to have run first.
     */
    public static List<String> searchKeywords;
    public static List<String> searchFindKeywords;
    public static List<String> searchCompanyKeywords;
    public static List<String> searchCompanyPKeywords;
    public static List<String> caseDesignerKeywords;
    public static MainActivity mainActivity;

    private String pageTag;
    public static int carNum = 0;
    public static String externalFilesPath = "";

    /**
     * Filled only in the ":web" process, by the callback registered in initAfterPrivacy.
     */
    private List<Activity> createdActivities = new ArrayList<>(4);
    /**
     * Filled only in the main process by registerActivityCounter; finishActivitiesExcept walks
     * this list.
     */
    private List<Activity> activities = new ArrayList<>(4);
    /**
     * Goes up on each onActivityStarted and down on each onActivityStopped, so it holds the number
     * of activities currently started in the main process.
     */
    private int startedActivityCount;
    private Handler handler;

    private Typeface boldTypeface;

    /**
     * Assigned first thing in onCreate, so getInstance returns null only before onCreate has run.
     */
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    public String getPageTag() {
        return pageTag;
    }

    public Typeface getBoldTypeface() {
        return boldTypeface;
    }

    public static String getVersionName() {
        return "2.22";
    }

    /**
     * Reads the serialized user from preferences; when it is missing or fails to parse into a
     * User, an empty User is returned instead of null.
     */
    public static User getCurrentUser() {
        if (User.stringToUser(SpUtil.getString(AppConstants.USER_INFO_KEY, "")) == null) {
            return new User();
        } else {
            return User.stringToUser(SpUtil.getString(AppConstants.USER_INFO_KEY, ""));
        }
    }

    /**
     * From Android P, processes of one app may not share a WebView data directory, so each process
     * gets a suffix taken from its name; below P this does nothing.
     */
    private void initWebViewSuffix() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getCurrentProcessName(this);// 获取进程名，
            // 设置目录名,以便保存webview内容
            WebView.setDataDirectorySuffix(processName);
        }
    }

    /**
     * Runs the SDK setup, either from onCreate when the permit flag is stored or when called
     * directly. It returns at once when InitGuard.shouldSkipInit says so; the steps before the
     * process checks run in every process.
     */
    public void initAfterPrivacy() {
        if (InitGuard.shouldSkipInit(this)) {
            return;
        }
        P2pConnection.initLibraries();
        // 在线日志
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        // The device's ANDROID_ID is used as the push alias, so pushes can target this device.
        JPushInterface.setAlias(this, 0, Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));

        // 初始化二维码
        ZXingLibrary.initDisplayOpinion(this);
        // The path keeps a trailing separator, so a file name can be appended directly.
        externalFilesPath = getExternalFilesDir(null).getPath() + File.separator;
        Typeface.createFromAsset(instance.getAssets(), "fonts/NotoSans-SemiCondensedLight.ttf");

        boldTypeface = Typeface.createFromAsset(instance.getAssets(), "fonts/NotoSans-SemiBold.ttf");

        // Cache loading, the map, crash and push SDKs and the activity trackers are set up only in
        // the main process.
        if (isMainProcess()) {
            appCache = new AppCache();
            // Each stored list may be null when nothing was saved; replacing it with an empty list
            // lets later code add to or clear it without null checks.
            searchKeywords = appCache.getSearchKeywordsList();
            if (searchKeywords == null) {
                searchKeywords = new ArrayList<>(16);
            }
            searchFindKeywords = appCache.getSearchFindKeywordsList();
            if (searchFindKeywords == null) {
                searchFindKeywords = new ArrayList<>(16);
            }
            searchCompanyKeywords = appCache.getSearchCompanyKeywordsList();
            if (searchCompanyKeywords == null) {
                searchCompanyKeywords = new ArrayList<>(16);
            }
            searchCompanyPKeywords = appCache.getSearchCompanyPKeywordsList();
            if (searchCompanyPKeywords == null) {
                searchCompanyPKeywords = new ArrayList<>(16);
            }
            caseDesignerKeywords = appCache.getSearchCaseDesignerKeywordsList();
            if (caseDesignerKeywords == null) {
                caseDesignerKeywords = new ArrayList<>(16);
            }
            areaId = appCache.getAreaId();
            areaName = appCache.getAreaName();
            carNum = appCache.getCarNum();

            // 百度地图初始化
            SDKInitializer.setAgreePrivacy(getApplicationContext(), true);
            SDKInitializer.initialize(getApplicationContext());
            SDKInitializer.setCoordType(CoordType.BD09LL);
            LocationClient.setAgreePrivacy(true);

            // 异常上报
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
            CrashReport.setIsDevelopmentDevice(getApplicationContext(), false);

            // 限制同时打开的商品详情页数量
            registerGoodsDetailLimiter();

            User user = getCurrentUser();
            if (user != null) {
                // Crash reports are tagged with the current user's id and the selected area name.
                CrashReport.putUserData(this, "userId", user.user_id);
            }

            AppCache appCache = MyApplication.appCache;
            if (appCache != null) {
                CrashReport.putUserData(this, "mall", appCache.getAreaName());
            }

            // Registered only in the main process, so activities and startedActivityCount stay
            // empty and zero in other processes.
            registerActivityCounter();
            //  个推开启日志
            PushManager.getInstance().setDebugLogger(this, s -> LogUtils.info("个推集成日志：" + s));

            PushManager.getInstance().initialize(getApplicationContext());
        }

        if (isWebProcess()) {
            // handler is created only in the ":web" process; onTrimMemory checks it to decide
            // whether to schedule the process kill.
            handler = new Handler();
            registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                    createdActivities.add(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    createdActivities.remove(activity);
                }
            });
        }
        /**
         * Linked me
         */
        try {
            // A failure here is printed and swallowed, so the WebView setup below still runs.
            LinkedME.getInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // WebView 不同进程设置 不同目录
        setWebViewProcessSuffix();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public void clearUserData() {
        // appCache is assigned only in the main process by initAfterPrivacy, so this must run
        // there after that setup.
        appCache.clearAll();
        areaId = "";
        areaName = "";
        historyKeywords.clear();
        setPageTag("");
        searchKeywords.clear();
        caseDesignerKeywords.clear();
        searchFindKeywords.clear();
        searchCompanyKeywords.clear();
        searchCompanyPKeywords.clear();
        carNum = 0;
    }

    /**
     * Finishes every tracked activity whose class is not exactly one of cls. The check uses ==, so
     * a subclass of a listed class is still finished. With no classes given, all tracked
     * activities are finished.
     */
    public void finishActivitiesExcept(Class... cls) {
        for (int i = 0; i < activities.size(); i++) {
            Activity activity = activities.get(i);
            boolean notContains = true;
            if (CheckUtil.isNotEmpty(cls)) {
                for (int j = 0; j < cls.length; j++) {
                    Class cl = cls[j];
                    if (activity.getClass() == cl) {
                        notContains = false;
                        break;
                    }
                }
            }
            if (notContains) {
                activity.finish();
            }
        }
    }

    /**
     * 获取进程名称
     */
    public String findProcessName() {
        // Scans the app's running processes for this pid; with no match, or no ActivityManager, it
        // returns "", whereas getCurrentProcessName returns null in those cases.
        int p = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == p) {
                    processName = process.processName;
                }
            }
        }
        return processName;
    }

    /**
     * Stops at the first process whose pid matches; returns null for a null context or when
     * nothing matches.
     */
    public String getCurrentProcessName(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
            if (process.pid == android.os.Process.myPid()) {
                return process.processName;
            }
        }
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initWebViewSuffix();
        // Until the stored permit flag is true, nothing beyond the WebView suffix is set up.
        if (SpUtil.getBoolean("key_warm_prompt_permit", false)) {
            initAfterPrivacy();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        LogUtils.error("****onTrimMemory**** " + level);
        // TRIM_MEMORY_UI_HIDDEN is sent when the app's UI is no longer visible, so Glide's memory
        // cache is dropped then.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory();
        }
        // At TRIM_MEMORY_MODERATE or a more severe level, this waits 3000 ms. If no ":web"
        // activity is still alive, it then kills the ":web" process by its pid. The branch runs
        // only where handler was created.
        if (handler != null && level >= TRIM_MEMORY_MODERATE) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (createdActivities != null && createdActivities.isEmpty()) {
                        ActivityManager manger = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
                        if (manger != null) {
                            List<ActivityManager.RunningAppProcessInfo> applist = manger.getRunningAppProcesses();
                            for (ActivityManager.RunningAppProcessInfo apinfo : applist) {
                                if (apinfo.processName.equals("com.almera.jianmate:web")) {
                                    android.os.Process.killProcess(apinfo.pid);
                                }
                            }
                        }
                    }
                }
            }, 3000);
        }
    }

    public boolean isWebProcess() {
        return "com.almera.jianmate:web".equals(findProcessName());
    }

    private boolean isMainProcess() {
        // The main process is the one whose name equals the package name, e.g.
        // "com.almera.jianmate".
        return getPackageName().equals(findProcessName());
    }

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    private void setWebViewProcessSuffix() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getCurrentProcessName(this);// 获取进程名
            // The main process keeps the default directory. For example,
            // "com.almera.jianmate:web" becomes "web", while a name ending in ":" is used whole.
            if (!"com.almera.jianmate".equals(processName)) {
                // 设置目录名,以便保存webview内容
                if (processName.contains(":")) {
                    int index = processName.indexOf(":") + 1;
                    if (processName.length() > index) {
                        processName = processName.substring(index);
                    }
                }
                LogUtils.info("MyApplication", "processName is " + processName);
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    private void registerActivityCounter() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivityCount++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivityCount--;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }
        });
    }

    private void registerGoodsDetailLimiter() {
        // The stack is local but is kept alive by the callback, so it lasts as long as the
        // process; it holds GoodsDetailActivity instances in creation order.
        Stack<Activity> goodsDetailStack = new Stack<>();

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                if (activity instanceof GoodsDetailActivity) {
                    // With three already tracked, the top of the stack (the last one added) is
                    // finished before the new one is pushed. For example, with A, B and C open,
                    // creating D finishes C. The stack is A, B, C, D until C's onActivityDestroyed
                    // leaves A, B, D.
                    if (goodsDetailStack.size() >= 3) {
                        goodsDetailStack.peek().finish();
                    }
                    goodsDetailStack.add(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                goodsDetailStack.remove(activity);
            }
        });
    }

    /**
     * Serializes the user into preferences under USER_INFO_KEY, where getCurrentUser reads it
     * back.
     */
    public static void saveUser(User user) {
        SpUtil.putString(AppConstants.USER_INFO_KEY, User.userToString(user));
    }
}
