// Stand-in for lib_zxing (com.uuzuche.lib_zxing, not served): the display set-up the library's
// scanner screens read. The app scans with its own zxing/ code, so this only records the screen
// size.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;
import android.util.DisplayMetrics;

public class ZXingLibrary {
    public static int screenWidth;
    public static int screenHeight;
    public static float density;

    public static void initDisplayOpinion(Context context) {
        if (context == null) return;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }
}
