/*
 * Opens driving directions in one of up to three installed map apps, picked from a dialog. The
 * Builder gathers an optional start point, start name and city, plus the end point that show
 * requires. show probes each package, pairs each found app's label with a prepared intent and
 * opens the chosen one. The BAIDU intent gets the points unchanged with coord_type=bd09ll, while
 * the other two get them through toGcj02.
 */
package com.almera.jianmate.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Driving directions in a map app the user has (Baidu, Amap or Tencent maps), chosen from a list.
 * Points are Baidu (BD-09) coordinates; Amap and Tencent get them converted to GCJ-02. A missing
 * start means the user's own position in the map app.
 */
public class MapNavigator {

    /**
     * These package names are probed by installed, and AMAP is also set on its intent so only that
     * app receives it.
     */
    private static final String BAIDU = "com.baidu.BaiduMap";
    private static final String AMAP = "com.autonavi.minimap";
    private static final String TENCENT = "com.tencent.map";

    /**
     * Setters may be called in any order and each returns the builder. Only end must be set before
     * show; null start, names or city are skipped or sent as empty text by the intent builders.
     */
    public static class Builder {
        private final Activity activity;
        private LatLng start;
        private LatLng end;
        private String startName;
        private String startCity;
        private String endName;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder withStartLatLng(LatLng latLng) {
            this.start = latLng;
            return this;
        }

        public Builder withStartName(String name) {
            this.startName = name;
            return this;
        }

        public Builder withStartCity(String city) {
            this.startCity = city;
            return this;
        }

        public Builder withEndLatLng(LatLng latLng) {
            this.end = latLng;
            return this;
        }

        public Builder withEndName(String name) {
            this.endName = name;
            return this;
        }

        // The names the older screens use.

        public Builder setStartLatLng(LatLng latLng) {
            return withStartLatLng(latLng);
        }

        public Builder setStartAddress(String name) {
            return withStartName(name);
        }

        public Builder setCity(String city) {
            return withStartCity(city);
        }

        public Builder setEndLatLng(LatLng latLng) {
            return withEndLatLng(latLng);
        }

        public Builder setEndAddress(String name) {
            return withEndName(name);
        }

        /** Lists the installed map apps; a toast when there is none or no destination. */
        public void show() {
            // The destination is checked first, since every intent builder reads end without a
            // null check.
            if (end == null) {
                ToastUtil.show(activity, "暂无目的地位置");
                return;
            }
            // names and intents are filled in step, so the dialog index which picks the intent of
            // the app it labels. The intents are built here, so builder changes made after show do
            // not reach them.
            final List<String> names = new ArrayList<>();
            final List<Intent> intents = new ArrayList<>();
            if (installed(BAIDU)) {
                names.add("百度地图");
                intents.add(baiduIntent());
            }
            if (installed(AMAP)) {
                names.add("高德地图");
                intents.add(amapIntent());
            }
            if (installed(TENCENT)) {
                names.add("腾讯地图");
                intents.add(tencentIntent());
            }
            if (names.isEmpty()) {
                ToastUtil.show(activity, "请先安装地图应用");
                return;
            }
            new AlertDialog.Builder(activity)
                    .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.startActivity(intents.get(which));
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }

        /**
         * getPackageInfo throws NameNotFoundException for a package that is not installed; flags 0
         * ask for no extra details.
         */
        private boolean installed(String packageName) {
            try {
                activity.getPackageManager().getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        /**
         * Without a start the origin parameter is left out, so the app plans from the user's own
         * position. Names are URI-encoded, with a null name sent as empty text. region is added
         * only when a start city was set.
         */
        private Intent baiduIntent() {
            StringBuilder uri = new StringBuilder("baidumap://map/direction?mode=driving&coord_type=bd09ll");
            if (start != null) {
                uri.append("&origin=latlng:").append(start.latitude).append(',').append(start.longitude)
                        .append("|name:").append(Uri.encode(text(startName)));
            }
            uri.append("&destination=latlng:").append(end.latitude).append(',').append(end.longitude)
                    .append("|name:").append(Uri.encode(text(endName)));
            if (startCity != null) {
                uri.append("&region=").append(Uri.encode(startCity));
            }
            return new Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString()));
        }

        private Intent amapIntent() {
            // String.format with Locale.US writes six decimals with a dot separator, so the
            // coordinates parse the same on any device locale.
            double[] to = toGcj02(end);
            StringBuilder uri = new StringBuilder("amapuri://route/plan/?dev=0&t=0");
            if (start != null) {
                double[] from = toGcj02(start);
                uri.append(String.format(Locale.US, "&slat=%f&slon=%f", from[0], from[1]))
                        .append("&sname=").append(Uri.encode(text(startName)));
            }
            uri.append(String.format(Locale.US, "&dlat=%f&dlon=%f", to[0], to[1]))
                    .append("&dname=").append(Uri.encode(text(endName)));
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString()));
            intent.setPackage(AMAP);
            return intent;
        }

        private Intent tencentIntent() {
            double[] to = toGcj02(end);
            StringBuilder uri = new StringBuilder("qqmap://map/routeplan?type=drive");
            // This app gets an explicit fromcoord=CurrentLocation when there is no start, where
            // the other two simply omit the origin.
            if (start != null) {
                double[] from = toGcj02(start);
                uri.append("&from=").append(Uri.encode(text(startName)))
                        .append(String.format(Locale.US, "&fromcoord=%f,%f", from[0], from[1]));
            } else {
                uri.append("&fromcoord=CurrentLocation");
            }
            uri.append("&to=").append(Uri.encode(text(endName)))
                    .append(String.format(Locale.US, "&tocoord=%f,%f", to[0], to[1]));
            return new Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString()));
        }

        private static String text(String value) {
            return value == null ? "" : value;
        }
    }

    /** Baidu BD-09 to GCJ-02 (latitude, longitude). */
    static double[] toGcj02(LatLng bd) {
        // The point is shifted, turned into a radius z and an angle theta, each nudged by a small
        // sine or cosine term, and turned back. Index 0 of the result is latitude and index 1 is
        // longitude.
        double xPi = Math.PI * 3000.0 / 180.0;
        double x = bd.longitude - 0.0065;
        double y = bd.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }
}
