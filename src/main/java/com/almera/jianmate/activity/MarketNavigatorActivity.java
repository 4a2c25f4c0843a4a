/*
 * Shows a single mall on a Baidu map with its name and address, the straight-line distance from
 * the user's current fix, and an entry that starts route navigation to the mall. onCreate builds
 * the map, reads the intent extras, asks for location and phone-state permissions, places the mall
 * marker and zooms to it. A LocationClient is created only once both permissions are granted, and
 * onResume or the locate button starts it. Each fix updates the user's dot, the navigation entry's
 * visibility, the navigation start fields and the distance text.
 */
package com.almera.jianmate.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.almera.jianmate.R;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.component.SpanTextView;
import com.almera.jianmate.util.ActivityUtil;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.util.LogUtil;
import com.almera.jianmate.util.NavigationBuilder;
import com.almera.jianmate.util.ToastUtil;

import java.text.NumberFormat;

public class MarketNavigatorActivity extends BaseActivity {

    @BindView(R.id.mall_layout)
    FrameLayout mMallLayout;
    @BindView(R.id.mall_name)
    TextView mMallName;
    @BindView(R.id.mall_phone)
    SpanTextView mMallPhone;
    @BindView(R.id.mall_address)
    TextView mMallAddress;
    @BindView(R.id.market_navigator_address)
    LinearLayout mMarketNavigatorAddress;
    @BindView(R.id.market_distance)
    TextView mMarketDistance;
    @BindView(R.id.request_location)
    ImageView mRequestLocation;

    private MapView mapView;
    private String latitude;
    private String longitude;
    /**
     * Mall position parsed from the lat/lng extras in onCreate. The marker, the zoom target, the
     * navigation end and the distance all use it.
     */
    private LatLng mallLatLng = null;

    private BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_location);
    private BaiduMap baiduMap;
    private LocationClient locationClient;
    private BDLocationListener locationListener;
    private LatLng currentLatLng;
    private String currentCity;
    private String currentAddress;
    private String destinationName;
    /**
     * Set by the locate button so the next fix animates the map to the user. That fix clears it,
     * and later fixes leave the camera where it is.
     */
    private boolean requestingLocation;

    /**
     * The name and address are shown as text, and the name is also the navigation end label.
     */
    public static Intent createIntent(Context context, String lat, String lng, String mallName, String mallAddress) {
        return new IntentBuilder.Builder()
                .setTarget(context, MarketNavigatorActivity.class)
                .putString("lat", lat)
                .putString("lng", lng)
                .putString("mall_name", mallName)
                .putString("mall_address", mallAddress)
                .build();
    }

    /**
     * Great-circle distance by the spherical law of cosines, using a mean Earth radius of 6371.004
     * km. Returns an empty string when either point is null.
     */
    private String formatDistance(LatLng p1, LatLng p2) {
        String distance = "";
        if (p1 != null && p2 != null) {
            double EARTH_RADIUS = 6371.004;
            double radLat1 = p1.latitude * (Math.PI / 180.0);
            double radLat2 = p2.latitude * (Math.PI / 180.0);
            double radLng1 = p1.longitude * (Math.PI / 180.0);
            double radLng2 = p2.longitude * (Math.PI / 180.0);
            double km = (Math.acos(Math.sin(radLat1) * Math.sin(radLat2) +
                    Math.cos(radLat1) * Math.cos(radLat2) * Math.cos(radLng2 - radLng1))) * EARTH_RADIUS;
            // meters below 1 km, kilometers otherwise
            NumberFormat formater = NumberFormat.getIntegerInstance();
            formater.setMaximumFractionDigits(0);
            formater.setGroupingUsed(false);
            // The integer formatter rounds half-even and uses no grouping, so 0.4567 km gives
            // "457m", 12.3 km gives "12km" and 2.5 km gives "2km".
            if (km < 1) {
                distance = formater.format(km * 1000) + "m";
            } else {
                distance = formater.format(km) + "km";
            }
        }
        return distance;
    }

    /**
     * Requests fine location and phone state together under code 1 if either is missing. When both
     * are already granted it builds the location client at once.
     */
    private void requestStoragePermissions() {
        if (ContextCompat.checkSelfPermission(MarketNavigatorActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(MarketNavigatorActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MarketNavigatorActivity.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE}, 1);
        } else {
            startLocation();
        }
    }

    /**
     * Adds the mall marker and snaps to it. onCreate sets mallLatLng just before calling this, so
     * on that path the marker is always added.
     */
    private void showLoading() {
        if (mallLatLng != null) {
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(mallLatLng)
                    .icon(markerIcon)
                    .zIndex(9)
                    .draggable(true);
            Marker marker = (Marker) baiduMap.addOverlay(markerOptions);
            marker.setPosition(mallLatLng);
            moveToMall();
        }
    }

    /**
     * Snaps without animation to the mall at zoom 18, overriding the zoom 12 set in initMap.
     */
    private void moveToMall() {
        MapStatus mapStatus = new MapStatus.Builder().target(mallLatLng).zoom(18).build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        baiduMap.setMapStatus(mapStatusUpdate);
    }

    /**
     * Uses GPS, bd09ll coordinates, a fix about every 20 seconds, and address plus description. It
     * only builds the client; onResume or the locate button starts it.
     */
    private void startLocation() {
        locationClient = new LocationClient(getApplicationContext());
        locationListener = new MarketLocationListener();
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setScanSpan(20000);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
    }

    /**
     * Must run after ButterKnife.bind, since it adds the MapView into the bound mMallLayout.
     */
    private void initMap() {
        // 百度地图使用
        BaiduMapOptions mapOptions = new BaiduMapOptions();
        // 地图初始化的地理位置
        mapOptions.mapStatus(new MapStatus.Builder().target(mallLatLng).build());
        mapView = new MapView(appContext, mapOptions);
        mMallLayout.addView(mapView);
        mapView.showZoomControls(false);

        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // 地图放大级别，目前为12级
        MapStatusUpdate zoomTo = MapStatusUpdateFactory.zoomTo(12);
        baiduMap.setMapStatus(zoomTo);
        // Lets the listener's setMyLocationData calls draw the user's dot.
        baiduMap.setMyLocationEnabled(true);
    }

    @Override
    protected void onRefresh2() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_navigator);
        // Binding has to come before initMap and before every use of the @BindView fields below.
        ButterKnife.bind(this);

        setToolbarTitleOnly("商场导航");

        // 先加载地图
        initMap();

        String mallName = getIntent().getStringExtra("mall_name");
        String mallAddress = getIntent().getStringExtra("mall_address");
        latitude = getIntent().getStringExtra("lat");
        longitude = getIntent().getStringExtra("lng");

        mMallName.setText(mallName);
        destinationName = mallName;
        // Set before showLoading, which places the marker here and zooms to it.
        mallLatLng = new LatLng(JsonUtil.toDouble(latitude), JsonUtil.toDouble(longitude));
        mMallAddress.setText(mallAddress);

        // 隐藏电话
        mMallPhone.setVisibility(View.GONE);

        requestStoragePermissions();
        showLoading();

        mMarketNavigatorAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The start point, address and city come from the latest fix and are null before
                // the first one. The end is the mall point, labelled with its name.
                new NavigationBuilder.Builder(MarketNavigatorActivity.this)
                        .setStartLatLng(currentLatLng)
                        .setStartAddress(currentAddress)
                        .setCity(currentCity)
                        .setEndLatLng(mallLatLng)
                        .setEndAddress(destinationName).show();
            }
        });

        mRequestLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // the client only exists once the permissions were granted
                if (locationClient != null) {
                    // The flag is set before the request so that the fix it triggers is the one
                    // that pans to the user.
                    requestingLocation = true;
                    locationClient.requestLocation();
                    locationClient.start();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        // Null-checked because the client exists only after both permissions were granted.
        if (locationClient != null) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(locationListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // Both results must be granted. Denying either shows a toast and opens the app
            // settings page, leaving the client null.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                startLocation();
            } else {
                ToastUtil.show("请在APP设置页面打开相应权限");
                ActivityUtil.openAppSettings(MarketNavigatorActivity.this, getPackageName());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
        // Starts the client built by startLocation; while permissions are missing it is null and
        // nothing starts.
        if (locationClient != null) {
            locationClient.start();
        }

    }

    /**
     * Handles each fix. It toggles the navigation entry by location type, records address and
     * city, draws the user's dot, and pans once after the locate button. Finally it posts the
     * distance update to the UI thread, which is also where currentLatLng is set.
     */
    private class MarketLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(final BDLocation location) {
            LogUtil.debug(location.getLocType() + location.getAddress().address + "&" + location.getLocationDescribe()
                    + location.getLongitude()
                    + "," + location.getLatitude());
            // The navigation entry is visible only while the latest fix is a GPS or network
            // location. Any other location type hides it.
            if (location.getLocType() != BDLocation.TypeNetWorkLocation && location.getLocType() != BDLocation.TypeGpsLocation) {
                mMarketNavigatorAddress.setVisibility(View.GONE);
            } else {
                mMarketNavigatorAddress.setVisibility(View.VISIBLE);
            }
            currentAddress = location.getAddress().address;
            currentCity = location.getCity();
            if (baiduMap != null && mapView != null) {
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .direction(100)
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude())
                        .build();
                baiduMap.setMyLocationData(locData);
                if (requestingLocation) {
                    requestingLocation = false;
                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
                    baiduMap.animateMapStatus(mapStatusUpdate);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                        // Distance from the mall to this fix, e.g. "457m" or "3km", refreshed on
                        // each fix.
                        mMarketDistance.setText(formatDistance(mallLatLng, currentLatLng));
                    }
                });
            }

        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }
}
