/*
 * Shows a Baidu map centred on one selected point or on a list of shops, with a marker per shop,
 * an info window for the chosen one, the user's own position and a hand-off to route navigation.
 * onCreate reads the intent extras into fields, inflates the info-window views, builds the map
 * views and listeners, and zooms to the selected point. The LocationClient is only built once
 * fine-location permission is granted, and it is started and stopped with onResume and onPause.
 * The fields latitude, longitude, mapAddress and selectedLatLng are shared state: showing an info
 * window or tapping a marker overwrites them, and the navigation button and toolbar action read
 * whatever they last hold.
 */
package com.almera.jianmate.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.almera.jianmate.R;
import com.almera.jianmate.activity.market.MarketShopFenbuActivity;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.model.response.market.MarketFrontShop;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.ActivityUtil;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.util.LogUtil;
import com.almera.jianmate.util.NavigationBuilder;
import com.almera.jianmate.util.DensityUtil;
import com.almera.jianmate.util.PrefUtil;
import com.almera.jianmate.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements InfoWindow.OnInfoWindowClickListener; its callback hides the info window currently
 * shown on the map.
 */
public class MapActivity extends BaseActivity implements InfoWindow.OnInfoWindowClickListener {

    private MapView mapView;
    private BaiduMap baiduMap;
    private LocationClient locationClient;
    private MapLocationListener locationListener;
    /**
     * Last fix from the location listener. Together with currentCity and currentAddress it is the
     * navigation start, and it is null until the first fix arrives.
     */
    private LatLng currentLatLng;
    private String currentCity;
    private String currentAddress;
    private String shopId;
    /**
     * Set by the locate button so that only the next fix pans the map to the user. The listener
     * clears it, and every other fix re-centres on the selected point instead.
     */
    private boolean locateOnNextFix;
    private String shopName;
    /**
     * Shops passed under the "home_address" extra. When non-empty they take precedence over the
     * lat/lng extras in onCreate, and each one gets its own marker.
     */
    private ArrayList<MarketFrontShop.MarketFrontShopBean> shops;
    /**
     * One icon shared by every marker this activity adds.
     */
    private BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_location);
    /**
     * Point the map zooms to and the navigation ends at. It is set in setupViews from
     * latitude/longitude or the first shop, and replaced on each shop-marker click.
     */
    private LatLng selectedLatLng = null;
    private TextView shopNameView;
    private TextView locationAddressView;
    private LinearLayout infoWindowLayout;
    /**
     * Coordinates as strings, taken first from the first shop or the intent, then overwritten by
     * every showInfoWindow call. The toolbar action passes them to MarketShopFenbuActivity.
     */
    private String latitude;
    private String longitude;
    private String mapAddress;

    /**
     * Builds the intent for a single point; a non-empty expoName switches onCreate to the
     * title-only toolbar.
     */
    public static Intent createIntent(Context context, String lat, String lng, String expoName, String mapAddress) {
        return new IntentBuilder.Builder()
                .setTarget(context, MapActivity.class)
                .putString("expo_name", expoName)
                .putString("lat", lat)
                .putString("lng", lng)
                .putString("map_address", mapAddress)
                .build();
    }

    /**
     * Builds the intent for shop-list mode. The list travels as a Serializable under
     * "home_address", and sc is passed through unchanged as "extra_sc" to the toolbar's
     * MarketShopFenbuActivity launch.
     */
    public static Intent createIntentWithShops(Context context, String lat, String lng, String mapAddress, String shopName,
                                               String shopId, ArrayList<MarketFrontShop.MarketFrontShopBean> shops, String sc) {
        return new IntentBuilder.Builder()
                .setTarget(context, MapActivity.class)
                .putString("map_address", mapAddress)
                .putString("lat", lat)
                .putString("lng", lng)
                .putString("shop_name", shopName)
                .putString("shop_id", shopId)
                .putSerializable("home_address", (Serializable) shops)
                .putString("extra_sc", sc)
                .build();
    }

    /**
     * Returns null for a null shop so addShopMarkers can skip it. Otherwise it returns a draggable
     * marker at zIndex 9, placed at the shop's parsed coordinates.
     */
    private OverlayOptions createMarkerOptions(MarketFrontShop.MarketFrontShopBean shop) {
        OverlayOptions overlayOptions = null;
        if (shop != null) {
            LatLng markerLatLng = new LatLng(JsonUtil.parseDouble(shop.lat), JsonUtil.parseDouble(shop.lng));
            overlayOptions = new MarkerOptions()
                    .position(markerLatLng)
                    .icon(markerIcon)
                    .zIndex(9)
                    .draggable(true);
        }
        return overlayOptions;
    }

    /**
     * Inflates the info-window layout once and keeps its three views; showInfoWindow only refills
     * them. That is why onCreate calls this before setupViews, which may already show an info
     * window.
     */
    private void requestStoragePermissions() {
        View layout = LayoutInflater.from(this).inflate(R.layout.layout_location_window, null);
        infoWindowLayout = (LinearLayout) layout.findViewById(R.id.layout_location);
        locationAddressView = (TextView) layout.findViewById(R.id.shop_location);
        shopNameView = (TextView) layout.findViewById(R.id.shop_name);
    }

    /**
     * Single-point mode. Nothing happens unless both strings are non-empty, so an intent without
     * coordinates leaves the map with no marker and no info window.
     */
    private void showSelectedShopMarker(String lat, String lng) {
        if (CheckUtil.isNotEmpty(lat) && CheckUtil.isNotEmpty(lng)) {
            selectedLatLng = new LatLng(JsonUtil.parseDouble(lat), JsonUtil.parseDouble(lng));
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(selectedLatLng)
                    .icon(markerIcon)
                    .zIndex(9)
                    .draggable(true);
            Marker marker = (Marker) baiduMap.addOverlay(markerOptions);
            // Moves the marker to the latitude/longitude fields. setupViews passes those same
            // fields as lat and lng, so the position does not change in that call.
            marker.setPosition(new LatLng(JsonUtil.parseDouble(latitude), JsonUtil.parseDouble(longitude)));
            // Shows the address and shop name read from the intent extras.
            showInfoWindow(lat, lng, mapAddress, shopName);
        }
    }

    /**
     * Fills the shared info-window views and shows them at the given point. As a side effect it
     * records lat, lng and address in the fields that the toolbar action reads.
     */
    private void showInfoWindow(String lat, String lng, String address, String shopName) {
        latitude = lat;
        longitude = lng;
        mapAddress = address;

        // An empty or null name hides the name row entirely rather than leaving a blank line.
        if (CheckUtil.isNotEmpty(shopName)) {
            shopNameView.setVisibility(View.VISIBLE);
            shopNameView.setText(shopName);
        } else {
            shopNameView.setVisibility(View.GONE);
        }

        locationAddressView.setText(address);
        // Caps the address width. Text narrower than the screen wraps its content; wider text is
        // fixed at screen width minus 80 dp, e.g. 1080 px minus 240 px at density 3 gives 840 px,
        // so it breaks onto more lines.
        int dis = ActivityUtil.getTextWidth(address, 12);
        if (dis < DensityUtil.getScreenWidth()) {
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            locationAddressView.setLayoutParams(layout);
        } else {
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(DensityUtil.getScreenWidth() - DensityUtil.dp2px(80), ViewGroup.LayoutParams.WRAP_CONTENT);
            locationAddressView.setLayoutParams(layout);
        }

        LatLng latLng = new LatLng(JsonUtil.parseDouble(lat), JsonUtil.parseDouble(lng));
        // The -100 y offset keeps the window apart from the marker at the same point.
        InfoWindow infoWindow = new InfoWindow(infoWindowLayout, latLng, -100);
        baiduMap.showInfoWindow(infoWindow);
    }

    /**
     * Adds one marker per non-null shop and stores the shop bean in the marker's extras under
     * "shopDetail", which the marker click listener reads back. Only index 0 opens the info
     * window, so a null first shop leaves none open.
     */
    private void addShopMarkers(List<MarketFrontShop.MarketFrontShopBean> shops) {
        for (int i = 0; i < shops.size(); i++) {
            MarketFrontShop.MarketFrontShopBean shop = shops.get(i);
            OverlayOptions markerOptions = createMarkerOptions(shop);
            if (markerOptions != null) {
                Marker marker = (Marker) baiduMap.addOverlay(markerOptions);
                marker.setPosition(new LatLng(JsonUtil.parseDouble(shop.lat), JsonUtil.parseDouble(shop.lng)));
                Bundle bundle = new Bundle();
                bundle.putSerializable("shopDetail", shop);
                marker.setExtraInfo(bundle);
                if (i == 0) {
                    showInfoWindow(shop.lat, shop.lng, shop.address, shop.name);
                }
            }
        }
    }

    /**
     * On API 23 and later, requests fine-location permission under request code 1 when it is
     * missing; onRequestPermissionsResult answers it. Otherwise, and on older versions, it builds
     * the location client directly.
     */
    private void showLoading() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(MapActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(MapActivity.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            } else {
                startLocation();
            }
        } else {
            startLocation();
        }
    }

    /**
     * Creates and configures the client but does not start it; onResume or the locate button
     * starts it. It asks for bd09ll coordinates to match the Baidu map, uses a 20000 ms scan span
     * so fixes repeat about every 20 seconds, and requests the address so currentAddress and
     * currentCity can be filled.
     */
    private void startLocation() {
        locationClient = new LocationClient(getApplicationContext());
        locationListener = new MapLocationListener();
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
     * Creates the MapView in code and adds it to activity_map_layout. It must run before
     * setupViews, whose listener and markers need baiduMap. The map starts at zoom 12, and
     * zoomToTarget raises it to 18 once a point is known.
     */
    private void initMap() {
        LinearLayout mapLayout = (LinearLayout) findViewById(R.id.activity_map_layout);
        BaiduMapOptions mapOptions = new BaiduMapOptions();
        mapOptions.mapStatus(new MapStatus.Builder().target(selectedLatLng).build());
        mapView = new MapView(appContext, mapOptions);
        mapLayout.addView(mapView);
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        MapStatusUpdate zoomTo = MapStatusUpdateFactory.zoomTo(12.0f);
        baiduMap.setMapStatus(zoomTo);
        // Required for the listener's setMyLocationData calls to draw the user's position.
        baiduMap.setMyLocationEnabled(true);
    }

    private void setupViews() {
        TextView locationBtn = (TextView) findViewById(R.id.location);
        TextView navigationBtn = (TextView) findViewById(R.id.navigation);
        locationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // the client only exists once location permission was granted
                if (locationClient != null) {
                    // The flag is set before the request so that the fix this triggers pans to the
                    // user instead of snapping back to the selected point.
                    locateOnNextFix = true;
                    locationClient.requestLocation();
                    locationClient.start();
                }
            }
        });

        navigationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts from the last fix, which is null before any fix, and ends at
                // selectedLatLng and mapAddress. Marker clicks update both, so the route goes to
                // the last shop tapped.
                new NavigationBuilder.Builder(MapActivity.this)
                        .setStartLatLng(currentLatLng)
                        .setStartAddress(currentAddress)
                        .setCity(currentCity)
                        .setEndLatLng(selectedLatLng)
                        .setEndAddress(mapAddress).show();
            }
        });
        LogUtil.debug(latitude + "&" + longitude);
        // Picks the target: a non-empty latitude wins, else the first shop. onCreate already
        // copied the first shop's lat when shops exist, so the else branch only runs when that lat
        // is empty. If neither applies, selectedLatLng stays null and onCreate skips zoomToTarget.
        if (CheckUtil.isNotEmpty(latitude)) {
            selectedLatLng = new LatLng(JsonUtil.parseDouble(latitude), JsonUtil.parseDouble(longitude));
        } else if (shops != null && shops.size() > 0) {
            MarketFrontShop.MarketFrontShopBean shopBean = shops.get(0);
            selectedLatLng = new LatLng(JsonUtil.parseDouble(shopBean.lat), JsonUtil.parseDouble(shopBean.lng));
        }

        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Only shop markers carry extras; the single-point marker has none, so tapping it
                // changes nothing.
                if (marker.getExtraInfo() != null) {
                    MarketFrontShop.MarketFrontShopBean shop = (MarketFrontShop.MarketFrontShopBean)
                            marker.getExtraInfo().getSerializable("shopDetail");
                    if (shop != null) {
                        selectedLatLng = new LatLng(JsonUtil.parseDouble(shop.lat), JsonUtil.parseDouble(shop.lng));
                        mapAddress = shop.address;
                        showInfoWindow(shop.lat, shop.lng, shop.address, shop.name);
                    }
                }
                // Returning true marks the click as handled.
                return true;
            }
        });

        // Chooses shop-list mode or single-point mode with the same test onCreate used to fill
        // latitude/longitude.
        if (shops != null && shops.size() > 0) {
            addShopMarkers(shops);
        } else {
            showSelectedShopMarker(latitude, longitude);
        }

    }

    /**
     * Snaps without animation to selectedLatLng at zoom 18. onCreate only calls it when
     * selectedLatLng is non-null; the location listener calls it on every fix not triggered by the
     * locate button.
     */
    private void zoomToTarget() {
        MapStatus mapStatus = new MapStatus.Builder().target(selectedLatLng).zoom(18).build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        baiduMap.setMapStatus(mapStatusUpdate);
    }

    @Override
    protected void onRefresh2() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        // 先加载地图
        initMap();

        String expoName = getIntent().getStringExtra("expo_name");
        // Null when the single-point factory was used; the raw cast matches the ArrayList stored
        // by createIntentWithShops.
        shops = (ArrayList) getIntent().getSerializableExtra("home_address");

        shopName = getIntent().getStringExtra("shop_name");
        shopId = getIntent().getStringExtra("shop_id");
        mapAddress = getIntent().getStringExtra("map_address");
        // Final so that the toolbar callback below can capture it.
        final String extraSc = getIntent().getStringExtra("extra_sc");

        // Expo mode shows only a title built from the stored "expoFile" preference. Otherwise the
        // toolbar gets an icon whose action opens MarketShopFenbuActivity with the field values as
        // they are at tap time.
        if (CheckUtil.isNotEmpty(expoName)) {
            setToolbarTitleOnly(PrefUtil.getString("expoFile", "") + "地址");
        } else {
            setToolbarTitle("门店地图", R.drawable.map_serchall, new ToolbarMenuCallback() {
                @Override
                public void onAction() {
                    startActivity(MarketShopFenbuActivity.newIntent(MapActivity.this, latitude, longitude, mapAddress, shopName, shopId, extraSc));
                }
            });
        }

        // With shops present, the first shop's coordinates replace the lat/lng extras, which are
        // then ignored.
        if (shops != null && shops.size() > 0) {
            latitude = shops.get(0).lat;
            longitude = shops.get(0).lng;
        } else {
            latitude = getIntent().getStringExtra("lat");
            longitude = getIntent().getStringExtra("lng");
        }

        // Order matters. Location setup comes first, then the info-window views, then setupViews,
        // which may show an info window and needs latitude/longitude from above.
        showLoading();
        requestStoragePermissions();

        setupViews();
        if (selectedLatLng != null) {
            zoomToTarget();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the map view, then stops the client and removes the listener registered in
        // startLocation. The client is null-checked because permission may never have been
        // granted.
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
    public void onInfoWindowClick() {
        baiduMap.hideInfoWindow();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
        // Stops periodic fixes while the screen is paused; onResume restarts them.
        if (locationClient != null){
            locationClient.stop();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is the request made in showLoading. A denial shows a toast and opens the app's
        // settings page, leaving locationClient null so the locate button does nothing.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocation();
            } else {
                ToastUtil.show("请在APP设置页面打开相应权限");
                ActivityUtil.openAppSettings(MapActivity.this, getPackageName());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // Starts the client built by startLocation; before permission is granted it is still null
        // and nothing starts.
        if (locationClient != null){
            locationClient.start();
        }

    }

    /**
     * Receives each fix and applies it on the UI thread. It records position, address and city for
     * navigation and draws the user's dot. It then either pans to the user once after the locate
     * button, or re-centres on the selected point.
     */
    private class MapLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(final BDLocation location) {
            LogUtil.debug(location.getLocType() + location.getAddress().address + "&" + location.getLocationDescribe()
                    + location.getLongitude()
                    + "," + location.getLatitude());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                    currentAddress = location.getAddress().address;
                    currentCity = location.getCity();
                    if (baiduMap != null && mapView != null) {
                        MyLocationData locationData = new MyLocationData.Builder()
                                .accuracy(location.getRadius())
                                .direction(100)
                                .latitude(location.getLatitude())
                                .longitude(location.getLongitude())
                                .build();
                        baiduMap.setMyLocationData(locationData);
                        if (locateOnNextFix) {
                            locateOnNextFix = false;
                            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
                            baiduMap.animateMapStatus(mapStatusUpdate);
                        } else {
                            // Runs on every other fix, about every 20 s, moving the view back to
                            // the selected point at zoom 18.
                            zoomToTarget();
                        }
                    }
                }
            });

        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }
}
