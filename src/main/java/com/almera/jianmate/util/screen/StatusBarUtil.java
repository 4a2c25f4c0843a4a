/*
 * Configures an activity's status bar: its height, color, icon shade, full-screen and cutout
 * layout, plus notch detection. applyStatusBarStyle is the hub. Above API 21 it sets the color and
 * then the system UI flags; on 21 and below it falls back to the MIUI and Meizu reflection
 * helpers. setTranslucent, setStatusBar and setLightStatusBar feed fixed arguments into it or into
 * setStatusBarFlags. NotchDetector asks vendor checks in turn before the platform DisplayCutout.
 */
package com.almera.jianmate.util.screen;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.almera.jianmate.MyApplication;

public class StatusBarUtil {

    /** 获取状态栏高度 */
    public static int getStatusBarHeight() {
        Resources resources = MyApplication.getInstance().getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // Returns pixels truncated to int, or 0 when the platform dimen is not found.
        return (int) (resourceId > 0 ? MyApplication.getInstance().getResources().getDimension(resourceId) : 0);
    }

    /** 是否有刘海屏 */
    public static boolean hasNotch(Activity activity) {
        return NotchDetector.hasNotch(activity);
    }

    //设置 支持全屏显示
    @TargetApi(Build.VERSION_CODES.P)
    public static void setDisplayCutoutMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The translucent flag plus short-edges mode lets content draw under the status bar
            // and into the cutout on API 28 and later. Earlier versions are left unchanged.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            WindowManager.LayoutParams deLayoutParams = activity.getWindow().getAttributes();
            deLayoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(deLayoutParams);
        }
    }

    /** 设置状态栏全屏显示 */
    public static void setFullScreen(Activity activity) {
        if (activity != null) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//实现全屏。
            // requestWindowFeature only works before the activity's content is set, so this must
            // be called before setContentView.
            activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    /** 设置状态栏颜色（5.0以上）支持全屏穿透的设置 */
    public static void setStatusBarColor2(Activity activity, int color) {
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag would hide the color. setStatusBarColor only takes effect with
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(color);
        }
    }

    /** 布局延伸到状态栏下 */
    public static void setImmersiveFullscreen(Activity activity) {
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /** 设置状态栏浅色/深色模式切换 */
    public static void applyStatusBarStyle(Activity activity, int color, boolean light, int flag) {
        if (null != activity) {
            // Strictly above LOLLIPOP. On API 22 the color is applied, but setStatusBarFlags does
            // nothing below API 23, so the icon shade is unchanged. API 21 and below use only the
            // vendor helpers, which ignore color and flag.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                setStatusBarColor2(activity, color);
                setStatusBarFlags(activity, light, flag);
            } else {
                MiuiStatusBarHelper.setMiuiDarkStatusBar(activity.getWindow(), light);
                MeizuStatusBarHelper.setMeizuDarkStatusBar(activity.getWindow(), light);
            }
        }
    }

    /** 设置透明状态栏 */
    public static void applyLightStatusBar(Activity activity, boolean light) {
        // A transparent bar with the layout-fullscreen and layout-stable flags, so content starts
        // under the bar.
        applyStatusBarStyle(activity, Color.TRANSPARENT, light, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /** 设置状态栏颜色 */
    public static void applyStatusBarColor(Activity activity, int color, boolean light) {
        applyStatusBarStyle(activity, color, light, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /** 设置状态栏浅色模式 6.0以上 */
    public static void setStatusBarFlags(Activity activity, boolean light, int flag) {
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (light) {
                // setSystemUiVisibility replaces the whole visibility value. light adds
                // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which gives dark icons; otherwise only the
                // caller's flag is set, clearing an earlier light bit.
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | flag);
            } else {
                activity.getWindow().getDecorView().setSystemUiVisibility(flag);
            }
        }
    }

    /** 设置透明状态栏：布局延伸到状态栏下，状态栏图标为浅色 */
    public static void setTranslucent(Activity activity) {
        // light false keeps the default light icons over a transparent bar that content draws
        // under.
        applyLightStatusBar(activity, false);
    }

    /** 设置状态栏颜色及浅色/深色图标 */
    public static void setStatusBar(Activity activity, int color, boolean light) {
        applyStatusBarColor(activity, color, light);
    }

    /** 设置状态栏浅色模式 6.0以上 */
    public static void setLightStatusBar(Activity activity, boolean light) {
        // SYSTEM_UI_FLAG_VISIBLE is 0, so at most the light bit is set, and layout flags set
        // earlier are cleared.
        setStatusBarFlags(activity, light, View.SYSTEM_UI_FLAG_VISIBLE);
    }

    private static class NotchDetector {

        public static boolean hasNotch(Activity activity) {
            boolean isNotch = false;
            // The checks run in this order and the first one that reports a notch wins, so later
            // ones are skipped. The DisplayCutout check is reached only on API 28 and later.
            if (MiuiStatusBarHelper.getSystemPropertyInt("ro.miui.notch", activity) == 1) {
                //小米的判断
                isNotch = true;
            } else if (HuaweiNotchCheck.hasHuaweiNotch(activity)) {
                isNotch = true;
            } else if (OemNotchCheck.hasOemNotch(activity)) {
                isNotch = true;
            } else if (VivoNotchCheck.hasVivoNotch(activity)) {
                isNotch = true;

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // 9.0的判断，使用系统的 DisplayCutout
                isNotch = getDisplayCutout(activity) != null;
            }
            return isNotch;
        }

        // API 28起可用
        public static DisplayCutout getDisplayCutout(Activity activity) {
            View decorView = activity.getWindow().getDecorView();
            WindowInsets insets = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // getRootWindowInsets returns null until the decor view is attached, so calling
                // this too early reports no cutout.
                insets = decorView.getRootWindowInsets();
                if (null != insets) {
                    return insets.getDisplayCutout();
                }
            }
            return null;
        }
    }
}
