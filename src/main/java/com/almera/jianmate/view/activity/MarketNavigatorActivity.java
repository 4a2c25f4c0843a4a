/*
 * Shows a mall's position on a Baidu map, tracks the device's location, and displays the
 * straight-line distance between them, with a row that opens route navigation. The start intent
 * carries the mall's coordinates, name and address; initView reads them, builds the map, places
 * the marker and zooms to it. Location setup runs only once both fine-location and phone-state
 * permissions are granted, either from initData or from the permission callback. Each fix then
 * updates the my-location layer, the address and city used for navigation, the current coordinates
 * and the distance text. The pause and resume callbacks stop and restart the location client.
 */
package com.almera.jianmate.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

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
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.util.LogUtils;
import com.almera.jianmate.util.MapNavigator;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.view.component.SpanTextView;

import java.text.NumberFormat;

public class MarketNavigatorActivity extends BaseActivity {

    private MapView mapView;
    private LocationClient locationClient = null;
    /**
     * Latest device fix, written on the UI thread by each location callback. It stays null until
     * the first fix and serves as the navigation start and one end of the distance.
     */
    private LatLng currentLatLng;
    /**
     * City and street address from the latest fix, passed to the navigator as start city and start
     * name; null until a fix arrives.
     */
    private String city;
    private String address;
    @BindView(R.id.mall_layout)
    FrameLayout mMallLayout;
    @BindView(R.id.request_location)
    ImageView mRequestLocation;
    @BindView(R.id.mall_name)
    TextView mMallName;
    @BindView(R.id.mall_address)
    TextView mMallAddress;
    @BindView(R.id.mall_phone)
    SpanTextView mMallPhone;
    @BindView(R.id.market_navigator_address)
    LinearLayout mMarketNavigatorAddress;
    @BindView(R.id.market_distance)
    TextView mMarketDistance;
    /**
     * Set by the relocate button so that the next fix, and only that one, also pans the map to the
     * device; the listener clears it.
     */
    private boolean requestingLocation;
    private BDLocationListener locationListener;
    /**
     * Mall coordinates parsed from the intent extras in initView; the marker, the zoom target and
     * the distance all read it.
     */
    private LatLng mallLatLng = null;
    private BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_geo);
    private BaiduMap baiduMap;
    /**
     * Mall name from the intent; the navigate click reads it as the destination name.
     */
    private String share_name;
    /**
     * Latitude and longitude text exactly as received in the intent, kept alongside the parsed
     * mallLatLng.
     */
    private String latText;
    private String lngText;

    /**
     * Stores the four values under the extra keys that initView reads back; the coordinates travel
     * as text and are parsed there.
     */
    public static Intent getStartIntent(Context context, String latText, String lngText, String share_name, String address) {
        IntentBuilder intent = new IntentBuilder();
        intent.setTarget(context, MarketNavigatorActivity.class);
        intent.withString("lat", latText);
        intent.withString("lng", lngText);
        intent.withString("mall_name", share_name);
        intent.withString("mall_address", address);
        return intent.build();
    }

    /**
     * 获得经纬度后计算两坐标间的距离，不足1公里时以米为单位，否则以公里为单位
     *
     * @param startPoint 起始点
     * @param endPoint   结束点
     */
    private String getDistanceText(LatLng startPoint, LatLng endPoint) {
        // If either point is missing, for example before the first location fix, the result is an
        // empty string and the distance label shows nothing.
        if (startPoint != null && endPoint != null) {
            // Mean Earth radius in kilometres, so the computed distance comes out in km.
            double radius = 6371.004;

            double startLatR = startPoint.latitude * (Math.PI / 180);
            double endLatR = endPoint.latitude * (Math.PI / 180);
            double startLngR = startPoint.longitude * (Math.PI / 180);
            double endLngR = endPoint.longitude * (Math.PI / 180);

            // Spherical law of cosines: the central angle is acos(sin φ1·sin φ2 + cos φ1·cos
            // φ2·cos Δλ), and multiplying it by the radius gives the great-circle distance.
            double x = Math.sin(startLatR) * Math.sin(endLatR);
            double y = Math.cos(startLatR) * Math.cos(endLatR);
            double z = Math.cos(endLngR - startLngR);

            double radian = Math.acos(x + y * z);
            double distance = radius * radian;

            // An integer format rounds half-even to whole units and adds no grouping separators.
            // So 0.4567 km becomes 456.7 m and prints "457m", and 12.6 km prints "13km".
            NumberFormat decimalFormat = NumberFormat.getIntegerInstance();
            decimalFormat.setMaximumFractionDigits(0);
            decimalFormat.setGroupingUsed(false);

            // Below 1 km the value is shown in metres; exactly 1 km and above stay in kilometres.
            if (distance < 1) {
                return decimalFormat.format(distance * 1000) + "m";
            }

            return decimalFormat.format(distance) + "km";
        }
        return "";
    }

    /**
     * 初始化定位
     */
    private void startLocation() {
        // Only creates and configures the client; nothing starts it here. Fixes begin once
        // onResume or the relocate button calls start().
        try {
            // 声明LocationClient类
            locationClient = new LocationClient(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 注册监听函数
        locationListener = new LocationListener();
        locationClient.registerLocationListener(locationListener);
        // 配置定位SDK参数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll"); // 坐标系为百度经纬度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置高精度模式
        // Ask for a new fix every 20000 ms (20 s) while the client is started.
        option.setScanSpan(20000);
        option.setIsNeedLocationDescribe(true);
        // Address and location description are requested because the listener reads getAddress(),
        // getCity() and getLocationDescribe() from each fix.
        option.setIsNeedAddress(true);
        // 设置locationClientOption
        locationClient.setLocOption(option);
    }

    /**
     * Creates the map view in code and adds it to the bound container, so ButterKnife binding must
     * already have run. The map is set to zoom level 12 with the my-location layer on; centring on
     * the mall happens afterwards through addMallMarker.
     */
    private void initMap() {
        BaiduMapOptions format = new BaiduMapOptions().mapStatus(
                new MapStatus.Builder().target(mallLatLng).build()
        );
        mapView = new MapView(activity, format);
        mMallLayout.addView(mapView);
        //不显示缩放控件
        mapView.showZoomControls(false);

        //普通地图
        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        MapStatusUpdate newMapStatusUpdate = MapStatusUpdateFactory.zoomTo(12);
        baiduMap.setMapStatus(newMapStatusUpdate);
        baiduMap.setMyLocationEnabled(true);
    }

    /**
     * Places the mall pin and zooms to it. It needs baiduMap from initMap and does nothing while
     * mallLatLng is null.
     */
    private void addMallMarker() {
        if (mallLatLng != null) {
            MarkerOptions options = new MarkerOptions().position(mallLatLng).icon(markerIcon).zIndex(9).draggable(true);
            // addOverlay returns the general overlay type, which is cast back to Marker so the
            // position can be set.
            Marker marker = (Marker) baiduMap.addOverlay(options);
            marker.setPosition(mallLatLng);//更新position,Marker就会移动到正确的位置上
            zoomToMall();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_market_navigator;
    }


    @Override
    protected void reload() {

    }

    @Override
    protected void initData() {
        // Location setup depends on permission state, so it goes through the permission check
        // rather than being started directly.
        checkLocationPermissions();
    }

    private void checkLocationPermissions() {
        // Both fine location and phone state must be granted. If either is missing, both are
        // requested together under request code 1, which onRequestPermissionsResult handles.
        if (ContextCompat.checkSelfPermission(MarketNavigatorActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(MarketNavigatorActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            startLocation();
        } else {
            ActivityCompat.requestPermissions(MarketNavigatorActivity.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE}, 1);
        }
    }

    @Override
    protected void initView() {
        // Binding comes first because initMap adds the map to mMallLayout and the later steps use
        // the bound text views.
        ButterKnife.bind(this);
        getLoadingDialog().setTitle("商场导航");
        initMap();
        // The name is kept in share_name as well, so the navigation click can use it as the
        // destination name.
        String shareName = share_name = getIntent().getStringExtra("mall_name");
        String address = getIntent().getStringExtra("mall_address");
        latText = getIntent().getStringExtra("lat");
        lngText = getIntent().getStringExtra("lng");

        mMallName.setText(shareName);
        // Parsed after initMap but before addMallMarker, which reads it to place the marker and
        // zoom.
        mallLatLng = new LatLng(JsonUtil.toDouble(latText), JsonUtil.toDouble(lngText));
        mMallAddress.setText(address);
        // The intent carries no phone number, so the phone row is hidden.
        mMallPhone.setVisibility(View.GONE);
        addMallMarker();
        // Opens the navigator from the latest fix to the mall. The start coordinates, address and
        // city are whatever the last location callback stored, or null if no fix has arrived yet.
        mMarketNavigatorAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapNavigator.Builder builder = new MapNavigator.Builder(MarketNavigatorActivity.this);
                builder.withStartLatLng(currentLatLng);
                builder.withStartName(MarketNavigatorActivity.this.address);
                builder.withStartCity(MarketNavigatorActivity.this.city);
                builder.withEndLatLng(mallLatLng);
                builder.withEndName(MarketNavigatorActivity.this.share_name);
                builder.show();
            }
        });
        mRequestLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 未授权定位权限时尚未创建定位客户端
                if (locationClient == null) {
                    return;
                }
                // The flag is set before requesting so that the resulting fix recentres the map.
                // start() also runs the client again if onPause stopped it.
                requestingLocation = true;
                locationClient.requestLocation();
                locationClient.start();
            }
        });
    }

    /**
     * Replaces the level 12 view from initMap with a single status update, applied without
     * animation.
     */
    private void zoomToMall() {
        //将地图中心移到商场并放大到18级
        MapStatusUpdate newMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(mallLatLng).zoom(18).build());
        baiduMap.setMapStatus(newMapStatusUpdate);
    }

    @Override
    protected void onDestroy() {
        // The map view gets its own destroy call, and the client is stopped with its listener
        // unregistered so fixes no longer reach this activity.
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (locationClient != null) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(locationListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Location updates stop while the activity is paused; onResume starts them again.
        if (mapView != null) {
            mapView.onPause();
        }
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // Both results must be granted. The length check covers a cancelled request, which
                // returns an empty array.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    startLocation();
                } else {
                    // On denial the user is told to enable the permissions and is sent to this
                    // app's settings screen.
                    ToastUtil.show("请在APP设置页面打开相应权限");
                    AppHelper.openAppSettings(this, getPackageName());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
        // Only runs once startLocation has created the client, that is, after permissions were
        // granted.
        if (locationClient != null) {
            locationClient.start();
        }
    }


    /**
     * Handles each fix: it toggles the navigate row, stores address and city, updates the
     * my-location dot and, on the UI thread, the current coordinates and the distance.
     */
    private class LocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(final BDLocation location) {
            LogUtils.error(location.getLocType() + location.getAddress().address + "&" + location.getLocationDescribe() + location.getLongitude() + "," + location.getLatitude());
            // The navigate row is shown only for GPS and network fixes. Every other fix type hides
            // it.
            if (location.getLocType() != BDLocation.TypeNetWorkLocation && location.getLocType() != BDLocation.TypeGpsLocation) {
                mMarketNavigatorAddress.setVisibility(View.GONE);
            } else {
                mMarketNavigatorAddress.setVisibility(View.VISIBLE);
            }
            // Stored for the navigation start name and city whatever the fix type.
            address = location.getAddress().address;
            city = location.getCity();
            // The overlay, currentLatLng and the distance are updated only once the map exists;
            // before that they are left unchanged.
            if (baiduMap != null && mapView != null) {
                // The accuracy circle uses the fix radius; the direction is a fixed value, not a
                // measured heading.
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius()).direction(100)
                        .latitude(location.getLatitude()).longitude(location.getLongitude()).build();
                baiduMap.setMyLocationData(locData);
                // One-shot recentre: only the first fix after a relocate tap pans the map. Later
                // periodic fixes leave the view where the user put it.
                if (requestingLocation) {
                    requestingLocation = false;
                    MapStatusUpdate newMapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
                    baiduMap.animateMapStatus(newMapStatusUpdate);
                }
                // The field write and the TextView update both happen inside runOnUiThread, so
                // they run on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                        // Distance runs from the mall to the device; the formula is symmetric, so
                        // the order does not change the text.
                        mMarketDistance.setText(getDistanceText(mallLatLng, currentLatLng));
                    }
                });
            }
        }
    }
}
