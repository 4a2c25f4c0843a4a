/*
 * Shows a shop or expo location on a Baidu map, with a marker, an info window holding the name and
 * address, the user's own position and a navigation button. The static factories build the launch
 * intent. handleIntent copies its extras into fields. initView builds the map and places the
 * marker and camera on the target. initData starts the permission check that leads to
 * startLocation. Location fixes reach MyLocationListener and are kept as the navigation start. A
 * MapChangeEB event can later replace the shop list and target, which re-runs the marker, camera
 * and location steps.
 */
package com.almera.jianmate.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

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
import com.baidu.mapapi.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.eventbus.MapChangeEB;
import com.almera.jianmate.model.response.market.MarketFrontShop;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.SpUtil;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.util.LogUtils;
import com.almera.jianmate.util.MapNavigator;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.activity.market.ShopAddressActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Receives info window clicks, and posted MapChangeEB events while registered between initData and
 * onDestroy.
 */
public class MapActivity extends BaseActivity implements InfoWindow.OnInfoWindowClickListener {

    /**
     * Target coordinates are kept as text, as they arrive in intent extras and shop beans, and
     * parsed with JsonUtil.parseDouble whenever a LatLng is needed; showInfoWindow overwrites them
     * with the last point shown.
     */
    private String latitude;
    private String longitude;
    private String myAddress;
    private String shopAddress;
    private String shopName;
    private String shopEntityName;
    private String shopLogo;
    private String city;
    /**
     * One-shot flag: the my-location button sets it so the next fix pans the map to the user, and
     * the listener clears it.
     */
    private boolean followLocation;
    private LocationClient locationClient;
    /**
     * Icon used for the shop marker.
     */
    private BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_my_location_24dp);
    private Marker shopMarker;
    private BaiduMap baiduMap;
    private MapView mapView;
    private TextView addressView;
    private TextView nameView;
    /**
     * Point that the camera and navigation end aim at. initMap runs before it is set, so the
     * camera is placed later by moveToTargetLocation.
     */
    private LatLng targetLatLng = null;
    /**
     * Filled by the location listener together with myAddress and city; stays null until the first
     * fix and is passed as the navigation start.
     */
    private LatLng myLatLng;
    private ArrayList<MarketFrontShop.MarketFrontShopBean> shopList;
     private MyLocationListener locationListener;
    private LinearLayout infoWindowView;

    /**
     * Creates the MapView in code and adds it to the container. It hides the zoom controls, starts
     * at zoom 12 and enables the my-location layer, so that setMyLocationData in the listener is
     * drawn.
     */
    private void initMap() {
        LinearLayout container = findViewById(R.id.container);
        MapStatus mapStatus = new MapStatus.Builder().target(targetLatLng).build();
        final BaiduMapOptions baiduMapOptions = new BaiduMapOptions().mapStatus(mapStatus);
        mapView = new MapView(activity, baiduMapOptions);
        container.addView(mapView);
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(12);
        baiduMap.setMapStatus(update);
        baiduMap.setMyLocationEnabled(true);
    }

    /**
     * Does nothing unless both coordinates are non-empty. Any earlier marker is removed first, so
     * at most one shop marker exists. Both callers pass the latitude and longitude fields, so the
     * later setPosition keeps the same point.
     */
    private void addShopMarker(String latitude, String longitude) {
        if (CheckUtil.isNotEmpty(latitude) && CheckUtil.isNotEmpty(longitude)) {
            targetLatLng = new LatLng(JsonUtil.parseDouble(latitude), JsonUtil.parseDouble(longitude));
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(targetLatLng)
                    .icon(markerIcon)
                    .zIndex(9)
                    .draggable(true);
            if (shopMarker != null) {
                shopMarker.remove();
            }
            Marker marker = (Marker) baiduMap.addOverlay(markerOptions);
            shopMarker = marker;
            marker.setPosition(new LatLng(JsonUtil.parseDouble(this.latitude), JsonUtil.parseDouble(this.longitude)));
            String name = shopName;
            // The entity name wins when present; for example shopName "A" with entity name "A
            // Store" shows "A Store".
            if (CheckUtil.isNotEmpty(shopEntityName)) name = shopEntityName;
            showInfoWindow(latitude, longitude, shopAddress, name);
        }
    }

    /**
     * Inflates the info window layout once; every showInfoWindow call reuses these views, so this
     * must run before any marker is added.
     */
    private void initInfoWindowView() {
        View infoContents = LayoutInflater.from(this).inflate(R.layout.info_window, null);
        infoWindowView = infoContents.findViewById(R.id.infoParent);
        addressView = infoContents.findViewById(R.id.address);
        nameView = infoContents.findViewById(R.id.name);
    }

    /**
     * Extras are read back in handleIntent under the same keys; the shop list travels as a
     * Serializable under "home_address".
     */
    public static Intent buildShopMapIntent(Context context, String latitude, String longitude, String shopAddress, String shopName, String shopLogo, String shopEntityName, ArrayList<MarketFrontShop.MarketFrontShopBean> shopList, String sc) {
        IntentBuilder intentBuilder = new IntentBuilder();
        intentBuilder.setTarget(context, MapActivity.class);
        intentBuilder.withString("map_address", shopAddress);
        intentBuilder.withString("lat", latitude);
        intentBuilder.withString("lng", longitude);
        intentBuilder.withString("shop_name", shopName);
        intentBuilder.withString("shop_logo", shopLogo);
        intentBuilder.withString("shop_entity_name", shopEntityName);
        intentBuilder.withSerializable("home_address", shopList);
        intentBuilder.withString("extra_sc", sc);
        return intentBuilder.build();
    }

    /**
     * Same as buildShopMapIntent but without an entity name, so the info window falls back to
     * shopName.
     */
    public static Intent buildShopMapIntentSimple(Context context, String latitude, String longitude, String shopAddress, String shopName, String shopLogo, ArrayList<MarketFrontShop.MarketFrontShopBean> shopList, String sc) {
        IntentBuilder intentBuilder = new IntentBuilder();
        intentBuilder.setTarget(context, MapActivity.class);
        intentBuilder.withString("map_address", shopAddress);
        intentBuilder.withString("lat", latitude);
        intentBuilder.withString("lng", longitude);
        intentBuilder.withString("shop_name", shopName);
        intentBuilder.withString("shop_logo", shopLogo);
        intentBuilder.withSerializable("home_address", shopList);
        intentBuilder.withString("extra_sc", sc);
        return intentBuilder.build();
    }

    /**
     * Carries no shop list, so handleIntent substitutes an empty one. The "expo_name" extra
     * switches the title branch in initView, and buildingNum is shown as the address.
     */
    public static Intent buildExpoMapIntent(Context context, String str_lat, String str_lng, String expo, String buildingNum) {
        IntentBuilder intentBuilder = new IntentBuilder();
        intentBuilder.setTarget(context, MapActivity.class);
        intentBuilder.withString("expo_name", expo);
        intentBuilder.withString("lat", str_lat);
        intentBuilder.withString("lng", str_lng);
        intentBuilder.withString("map_address", buildingNum);
        return intentBuilder.build();
    }

    /**
     * Request code 1 is the one matched in onRequestPermissionsResult. Below Android M the
     * permission is granted at install, so location starts directly.
     */
    private void requestLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            } else {
                startLocation();
            }
        } else {
            startLocation();
        }
    }

    /**
     * Zooms to 18, closer than the initial 12. Callers must ensure targetLatLng is non-null first.
     */
    private void moveToTargetLocation() {
        MapStatus mapStatus = new MapStatus.Builder().target(targetLatLng).zoom(18).build();
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(mapStatus);
        baiduMap.setMapStatus(update);
    }

    /**
     * Stores the shown point and address in fields, so navigation and addShopMarker read whatever
     * was shown last.
     */
    private void showInfoWindow(String latitude, String longitude, String shopAddress, String shopName) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.shopAddress = shopAddress;

        if (CheckUtil.isNotEmpty(shopName)) {
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(shopName);
        } else {
            nameView.setVisibility(View.GONE);
        }

        addressView.setText(shopAddress);

        // A narrow address keeps both labels at wrap_content. A wider one caps them at screen
        // width minus 40dp; on a 1080px screen at density 3 that is 1080 - 120 = 960px.
        int textWidth = (int) AppHelper.measureTextWidth(shopAddress, 12);
        if (textWidth < DimenUtils.getScreenWidth()) {
            LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            addressView.setLayoutParams(itemLayoutParams);
            nameView.setLayoutParams(itemLayoutParams);
        } else {
            LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(DimenUtils.getScreenWidth() - DimenUtils.dpIntToPx(40), ViewGroup.LayoutParams.WRAP_CONTENT);
            addressView.setLayoutParams(itemLayoutParams);
            nameView.setLayoutParams(itemLayoutParams);
        }

        LatLng ll = new LatLng(JsonUtil.parseDouble(latitude), JsonUtil.parseDouble(longitude));
        // Anchors the reused view at the parsed point with a vertical offset of -100.
        InfoWindow window = new InfoWindow(infoWindowView, ll, -100);
        baiduMap.showInfoWindow(window);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_map;
    }

    @Override
    protected void initData() {
        // Registration is balanced by the unregister in onDestroy.
        EventBus.getDefault().register(this);
        requestLocationPermission();
    }

    @Override
    protected void initView() {
        // The map must exist first because the code below uses baiduMap. initInfoWindowView must
        // run before addShopMarker, since showInfoWindow uses its views.
        initMap();
        if (CheckUtil.isNotEmpty(getIntent().getStringExtra("expo_name"))) {
            // The expo title is a stored preference string followed by a fixed suffix; no menu
            // text is given, so the menu stays hidden.
            initTitleBar(SpUtil.getString("expoFile", "") + "地址", "", sceneCode);
        } else {
            // shopList.size() relies on handleIntent having replaced a missing list with an empty
            // one. The count appears as menu text, which opens ShopAddressActivity.
            initTitleBar("门店地图", "共" + shopList.size() + "家", sceneCode);
        }
        initInfoWindowView();

        TextView locationBtn = findViewById(R.id.my_location);
        TextView navBtn = findViewById(R.id.nav_to_here);

        locationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // no client when the location permission was denied
                if (locationClient == null) {
                    return;
                }
                // The next fix pans the camera to the user. Before the permission is granted,
                // locationClient is null and the tap is ignored.
                followLocation = true;
                locationClient.requestLocation();
                locationClient.start();
            }
        });


        navBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The start values stay null until the first location fix. The end uses
                // targetLatLng and shopAddress, which marker clicks update.
                MapNavigator.Builder builder = new MapNavigator.Builder(MapActivity.this);
                builder.withStartLatLng(myLatLng);
                builder.withStartName(myAddress);
                builder.withStartCity(city);
                builder.withEndLatLng(targetLatLng);
                builder.withEndName(shopAddress);
                builder.show();
            }
        });

        LogUtils.error(latitude + "&" + longitude);

        // Uses the intent coordinates, else the first shop's. handleIntent already applied the
        // same fallback, so the second branch only matters when latitude is still empty.
        if (CheckUtil.isNotEmpty(latitude)) {
            targetLatLng = new LatLng(JsonUtil.parseDouble(latitude), JsonUtil.parseDouble(longitude));
        } else if (shopList != null && shopList.size() > 0) {
            MarketFrontShop.MarketFrontShopBean shopBean = shopList.get(0);
            targetLatLng = new LatLng(JsonUtil.parseDouble(shopBean.lat), JsonUtil.parseDouble(shopBean.lng));
        }

        // Only markers carrying a "shopDetail" bundle react. The shop marker added here has no
        // extra info, so tapping it just consumes the click.
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker.getExtraInfo() != null) {
                    MarketFrontShop.MarketFrontShopBean shopBean = (MarketFrontShop.MarketFrontShopBean) marker.getExtraInfo().getSerializable("shopDetail");
                    if (shopBean != null) {
                        targetLatLng = new LatLng(JsonUtil.parseDouble(shopBean.lat), JsonUtil.parseDouble(shopBean.lng));
                        shopAddress = shopBean.address;
                        showInfoWindow(shopBean.lat, shopBean.lng, shopBean.address, shopBean.name);
                    }
                }

                // Returning true marks the click as handled.
                return true;
            }
        });
        // The marker and info window are placed after targetLatLng is resolved; the camera only
        // moves when a target exists.
        addShopMarker(latitude, longitude);
        if (targetLatLng != null) {
            moveToTargetLocation();
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        // A missing list becomes empty so later size() calls work. An expo intent carries no list
        // and always ends up with an empty one.
        shopList = (ArrayList<MarketFrontShop.MarketFrontShopBean>) getIntent().getSerializableExtra("home_address");
        if (shopList == null) {
            shopList = new ArrayList<>();
        }
        shopName = getIntent().getStringExtra("shop_name");
        shopLogo = getIntent().getStringExtra("shop_logo");
        shopAddress = getIntent().getStringExtra("map_address");
        shopEntityName = getIntent().getStringExtra("shop_entity_name");
        sceneCode = getIntent().getStringExtra("extra_sc");
        String lat = getIntent().getStringExtra("lat");
        // With no "lat" extra, the first shop's coordinates become the target; with neither,
        // latitude stays null and no marker is added.
        if (CheckUtil.isNotEmpty(lat)) {
            latitude = lat;
            longitude = getIntent().getStringExtra("lng");
        } else {
            if (shopList != null && shopList.size() > 0) {
                latitude = shopList.get(0).lat;
                longitude = shopList.get(0).lng;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // MapView must receive the activity's lifecycle calls. The location client exists only if
        // startLocation ran.
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (locationClient != null) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(locationListener);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onInfoWindowClick() {
        baiduMap.hideInfoWindow();
    }

    @Override
    public void onPause() {
        // Stops location updates while the screen is hidden; onResume starts them again and
        // re-registers the listener.
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
        if (locationClient != null) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(locationListener);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // On denial, the toast asks the user to enable the permission and the app settings
                // page opens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startLocation();
                } else {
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
        // Location updates begin here, once startLocation has created a client, and on the
        // my-location button; startLocation itself never calls start().
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
        if (locationClient != null) {
            locationClient.start();
            locationClient.registerLocationListener(locationListener);
        }
    }

    /**
     * Empty menu text hides the menu. A tap sends the current shop list as JSON, so a list
     * replaced by refresh is what gets passed on.
     */
    public void initTitleBar(String title, String menu, final String sceneCode) {
        FrameLayout titleBar = (FrameLayout) findViewById(R.id.rl_title_bar);
        ((TextView) titleBar.findViewById(R.id.title)).setText(title);
        TextView menuView = titleBar.findViewById(R.id.tv_menu);
        if (CheckUtil.isNotEmpty(menu)) {
            menuView.setVisibility(View.VISIBLE);
            menuView.setText(menu);
        } else {
            menuView.setVisibility(View.GONE);
        }
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ShopAddressActivity.newShopIntent(MapActivity.this, shopName, shopLogo, JsonUtil.toJson(shopList), sceneCode));
            }
        });

        ImageView back = (ImageView) titleBar.findViewById(R.id.back);
        back.setImageResource(R.drawable.ic_chevron_left_24dp);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MapActivity.this.onBackPressed();
            }
        });
    }

    @Subscribe
    public void refresh(MapChangeEB mapChangeEB) {
        // Ignores events that are null, unchanged or without a list JSON.
        if (mapChangeEB != null && mapChangeEB.isChange() && CheckUtil.isNotEmpty(mapChangeEB.getMapList())) {
            // The JSON list replaces shopList, and the event's coordinates become the new target
            // before the marker and camera are refreshed.
            shopList = (ArrayList<MarketFrontShop.MarketFrontShopBean>) JsonUtil.fromJson(mapChangeEB.getMapList(), new TypeToken<List<MarketFrontShop.MarketFrontShopBean>>() {
            }.getType());
            latitude = mapChangeEB.getLat();
            longitude = mapChangeEB.getLng();
            targetLatLng = new LatLng(JsonUtil.parseDouble(latitude), JsonUtil.parseDouble(longitude));
            shopAddress = mapChangeEB.getShopAddress();
            shopEntityName = mapChangeEB.getEntityShopName();
            addShopMarker(latitude, longitude);
            moveToTargetLocation();
            // Runs the permission check again, which calls startLocation and creates a new client
            // when the permission is held.
            requestLocationPermission();
        }
    }

    @Override
    protected void reload() {

    }

    /**
     * Receives fixes from LocationClient; it is registered in startLocation and onResume, and
     * unregistered in onPause and onDestroy.
     */
    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(final BDLocation location) {
            LogUtils.error(location.getLocType() + location.getAddress().address + "&" + location.getLocationDescribe() + location.getLongitude() + "," + location.getLatitude());
            // The fields and map are updated on the UI thread, since the callback is not assumed
            // to arrive there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                    myAddress = location.getAddress().address;
                    city = location.getCity();
                    // The fix is stored even when the map is unavailable; only drawing is skipped.
                    if (baiduMap != null && mapView != null) {
                        MyLocationData locData = new MyLocationData.Builder()
                                .accuracy(location.getRadius())
                                .direction(100)
                                .latitude(location.getLatitude())
                                .longitude(location.getLongitude()).build();
                        baiduMap.setMyLocationData(locData);
                        // Cleared at once, so only the first fix after a button tap moves the
                        // camera; later periodic fixes just update the dot.
                        if (followLocation) {
                            followLocation = false;
                            LatLng ll = new LatLng(location.getLatitude(),
                                    location.getLongitude());
                            MapStatusUpdate u = MapStatusUpdateFactory
                                    .newLatLng(ll);
                            baiduMap.animateMapStatus(u);
                        }
                    }
                }
            });

        }
    }

    /**
     * Creates a client with the application context and registers a fresh listener. It asks for
     * GPS, bd09ll coordinates, high-accuracy mode and a fix every 20000 ms, which is 20 seconds.
     * Address and location description are requested because the listener reads
     * getAddress().address.
     */
    private void startLocation() {
        try {
        locationClient = new LocationClient(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        locationListener = new MyLocationListener();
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
}
