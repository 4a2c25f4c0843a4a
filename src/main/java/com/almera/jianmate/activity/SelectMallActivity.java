/*
 * Lets the user pick a mall: it loads the area list from the server into a sectioned list with a
 * header row and a side index, then locates the device and shows the nearest inner mall in the
 * header if its place names match. The load callback rebuilds the header and only then starts
 * locating, either at once or after a runtime permission check whose answer comes back through
 * onRequestPermissionsResult. Location results arrive in LocationReceiver and are posted to the UI
 * thread, where they turn the header into a tappable choice, a failure hint or a not-served hint.
 * Choosing an area stores it in the application-wide user state, then either opens MainActivity or
 * posts a close-tabs event, and finishes.
 */
package com.almera.jianmate.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.camnter.easyrecyclerview.widget.EasyRecyclerView;
import com.almera.jianmate.AppConfig;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.adapter.AreaSectionAdapter;
import com.almera.jianmate.adapter.wrapper.HeaderWrapperAdapter;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.event.CloseTabsEvent;
import com.almera.jianmate.event.EventBus;
import com.almera.jianmate.component.easyrecyclerviewsidebar.EasyFloatingImageView;
import com.almera.jianmate.component.easyrecyclerviewsidebar.EasyRecyclerViewSidebar;
import com.almera.jianmate.component.easyrecyclerviewsidebar.section.SectionLabel;
import com.almera.jianmate.component.easyrecyclerviewsidebar.section.SectionTouchEvent;
import com.almera.jianmate.model.response.user.Area;
import com.almera.jianmate.model.response.user.AreaAll;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.LocationHelper;
import com.almera.jianmate.util.LogUtil;
import com.almera.jianmate.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SelectMallActivity extends BaseActivity {

    private EasyRecyclerView recyclerView;
    private EasyRecyclerViewSidebar sidebar;
    private TextView floatingText;
    private EasyFloatingImageView floatingImage;
    private TextView locationText;
    private LocationHelper locationHelper;
    private LocationReceiver locationListener;
    private RelativeLayout floatingLayout;
    private HeaderWrapperAdapter adapter;
    /**
     * Replaced by the server's list on a non-empty load. Until then it is empty, so the first
     * header build hides the sidebar and gives the section adapter no data.
     */
    private List<AreaAll.AreaListBean> areaList = new ArrayList<>(3);
    /**
     * The device city name with every 市 character removed, written on each successful fix and used
     * as the city-level name for matching.
     */
    private String cityName;
    private View headErrorView;
    private View errorView;
    /**
     * Value of the "from" extra. A non-empty value makes the screen a required step, which changes
     * back handling and what a selection does next.
     */
    private String fromSource;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. Zero means none yet,
     * so the first press always shows the toast, because the current time minus 0 exceeds 2000.
     */
    long lastBackPressTime = 0;

    /**
     * Set once in onCreate from fromSource before the toolbar and header are built, because both
     * read it.
     */
    private boolean launchMain;

    @Override
    protected void onRefresh2() {

    }

    /**
     * Pass a non-empty from to make the activity a gate: it hides the back arrow, needs a double
     * back press to leave and opens MainActivity after a choice.
     */
    public static Intent newIntent(Context context, String from) {
        return new IntentBuilder.Builder().setClass(context, SelectMallActivity.class)
                .putExtra("from", from)
                .build();
    }

    /**
     * Reads launchMain, so it must run after onCreate sets that flag. The click listener is
     * attached in both cases and only finishes.
     */
    public void setToolbarTitle(String title) {
        TextView toolbarTitle = (TextView) findViewById(R.id.title);
        ImageView toolbarBack = (ImageView) findViewById(R.id.toolbar_back);
        toolbarTitle.setText(title);
        if (launchMain) {
            toolbarBack.setVisibility(View.GONE);
        } else {
            toolbarBack.setImageResource(R.drawable.ic_toolbar_back);
            toolbarBack.setVisibility(View.VISIBLE);
        }
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * In gate mode two presses within 2000 ms are needed. A press at t=0 shows the toast; a press
     * at t=1500 restores the user's car number from MyApplication.carNum and finishes; a press at
     * t=2500 only shows the toast again and restarts the window. Outside gate mode, back simply
     * finishes.
     */
    @Override
    public void onBackPressed() {
        if (CheckUtil.isNotEmpty(fromSource)) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastBackPressTime > 2000) {
                ToastUtil.show(this, "请选择商城，再按一次，退出应用");
                lastBackPressTime = currentTime;
            } else {
                MyApplication.user.setCarNum(MyApplication.carNum);
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        fromSource = getIntent().getStringExtra("from");
        if (CheckUtil.isNotEmpty(fromSource)) {
            launchMain = true;
        }
        setToolbarTitle("选择商场");
        // The views must exist before the load starts, because both load callbacks touch errorView
        // and recyclerView.
        initViews();
        requestStoragePermissions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopLocator();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops location updates when the screen is paused. The call does nothing if locating
        // never started.
        stopLocator();
    }

    /**
     * Fetches the area list for AppConfig.areaType and registers the request in the inherited
     * requests collection. It runs from onCreate and again on every tap of the error view.
     */
    private void requestStoragePermissions() {
        ApiCallback callback = new ApiCallback<AreaAll>(this) {
            @Override
            public void onSuccess(AreaAll areaAll) {
                errorView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // A null or empty list leaves the header from initViews in place and does not
                // start locating.
                if (areaAll.area_list != null && areaAll.area_list.size() > 0) {
                    areaList = areaAll.area_list;
                    // The header is rebuilt before locating starts, because initHeader creates new
                    // locationText and headErrorView views that the location callbacks then write
                    // to.
                    initHeader();
                    showLoading();
                }
            }

            @Override
            public void onError(Throwable e) {
                errorView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                super.onError(e);
            }
        };
        ApiRequest2 request2 = new ApiRequest2<>(this, callback);
        ApiClient.getInstance().getAreaList(request2, AppConfig.areaType, "");
        requests.add(request2);
    }


    /**
     * Starts locating, first checking runtime permissions when CheckUtil reports that they are
     * needed.
     */
    private void showLoading() {
        if (CheckUtil.needRequestPermission()) {
            checkPermissionsThenLocate();
        } else {
            startLocator();
        }
    }

    /**
     * Creates a new listener and helper on each call and starts them. stopLocator later acts on
     * whichever helper was stored last.
     */
    private void startLocator() {
        locationListener = new LocationReceiver();
        locationHelper = new LocationHelper(getApplicationContext(), locationListener);
        locationHelper.init();
        locationHelper.start();
    }

    /**
     * Finds the views, builds an empty header so that locationText exists, shows the locating hint
     * in it, and wires the error view to retry the load.
     */
    private void initViews() {
        recyclerView = (EasyRecyclerView) findViewById(R.id.section_rv);
        sidebar = (EasyRecyclerViewSidebar) findViewById(R.id.section_sidebar);
        floatingText = (TextView) findViewById(R.id.section_floating_tv);
        floatingImage = (EasyFloatingImageView) findViewById(R.id.section_floating_iv);
        floatingLayout = (RelativeLayout) findViewById(R.id.section_floating_rl);

        // initHeader needs the recyclerView and sidebar views found above, and showLocatingHint
        // needs the locationText that initHeader creates.
        initHeader();
        showLocatingHint();

        errorView = findViewById(R.id.error_view);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestStoragePermissions();
            }
        });
    }

    /**
     * A grey 12sp hint with the header error marker shown and no click action. showLocateFailed
     * and the unmatched branch of showLocatedArea use the same style.
     */
    private void showLocatingHint() {
        locationText.setText("定位中...");
        locationText.setTextColor(getResources().getColor(R.color.color_AA));
        locationText.setTextSize(12);
        headErrorView.setVisibility(View.VISIBLE);
        locationText.setOnClickListener(null);
    }

    private void showLocateFailed() {
        locationText.setText("定位失败");
        locationText.setTextSize(12);
        locationText.setTextColor(getResources().getColor(R.color.color_AA));
        headErrorView.setVisibility(View.VISIBLE);
        locationText.setOnClickListener(null);
    }

    /**
     * Shows the nearest mall only if its name matches the device's place at the level its city_id
     * encodes. A match gets 14sp dark text, hides the error marker and becomes tappable to select
     * that area. Anything else shows the grey not-served hint. A null area, which comes from an
     * empty inner-mall list, counts as no match.
     */
    private void showLocatedArea(Area area, String province, String city, String district) {
        final Area matched = area == null ? null : matchArea(area, province, city, district);
        if (matched != null) {
            locationText.setText(matched.full_name);
            headErrorView.setVisibility(View.GONE);
            locationText.setTextSize(14);
            locationText.setTextColor(getResources().getColor(R.color.main_black));
            locationText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectArea(matched);
                }
            });
        } else {
            locationText.setText("您所在地区暂未开通商场");
            headErrorView.setVisibility(View.VISIBLE);
            locationText.setTextSize(12);
            locationText.setTextColor(getResources().getColor(R.color.color_AA));
            locationText.setOnClickListener(null);
        }
    }

    /**
     * Picks which device name to compare from the last digits of city_id. For example, "1101"
     * (last digit non-zero) compares the district, "1100" (divisible by 100) compares the city,
     * and "1110" (divisible by 10 only) compares the province. The chosen name must pass
     * CheckUtil.isNotEmpty and start with area.city_name. A non-numeric city_id makes
     * Integer.parseInt throw.
     */
    private Area matchArea(Area area, String province, String city, String district) {
        String cityId = area.city_id;
        int cityLevelId = Integer.parseInt(cityId);
        if (cityLevelId % 10 != 0) {
            if (CheckUtil.isNotEmpty(district) && district.startsWith(area.city_name)) {
                return area;
            }
        } else if (cityLevelId % 100 == 0) {
            if (CheckUtil.isNotEmpty(city) && city.startsWith(area.city_name)) {
                return area;
            }
        } else {
            if (CheckUtil.isNotEmpty(province) && province.startsWith(area.city_name)) {
                return area;
            }
        }
        return null;
    }

    /**
     * Builds a fresh section adapter and header on each call, wraps them, and attaches them to the
     * list. It runs once from initViews with an empty list and again after each non-empty load.
     */
    private void initHeader() {
        final AreaSectionAdapter areaAdapter = new AreaSectionAdapter(this, launchMain);
        View head = LayoutInflater.from(this).inflate(R.layout.list_header_select_mall, null);
        locationText = (TextView) head.findViewById(R.id.head_mall);
        headErrorView = head.findViewById(R.id.head_error);
        adapter = new HeaderWrapperAdapter(areaAdapter);
        adapter.addHeaderView(head);
        // The side index appears only with at least 5 areas; for example, 4 areas hide it.
        if (areaList.size() >= 5) {
            sidebar.setVisibility(View.VISIBLE);
        } else {
            sidebar.setVisibility(View.GONE);
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
        sidebar.setFloatView(floatingLayout);
        sidebar.setOnTouchSectionListener(new EasyRecyclerViewSidebar.SectionTouchListener() {
            @Override
            public void onTouchLabelSection(int index, SectionLabel sectionLabel) {
                floatingText.setVisibility(View.VISIBLE);
                floatingImage.setVisibility(View.INVISIBLE);
                floatingText.setText(sectionLabel.label);
                // Section indexes before the last one are shifted by the header count, so with one
                // header index 0 becomes 1. An index at or past areaList.size() - 1 is used
                // unshifted. The section adapter then maps the result to a list position.
                int position = index;
                if (index < areaList.size() - 1) {
                    position += adapter.getHeadersCount();
                }
                scrollToPosition(areaAdapter.getPositionForSection(position));
            }

            @Override
            public void onTouchSection(int position, SectionTouchEvent sectionTouchEvent) {

            }
        });

        // The data is set after the adapter is attached. The sidebar labels are then read from the
        // adapter, so they match the loaded list.
        areaAdapter.setData(areaList);
        adapter.notifyDataSetChanged();
        sidebar.setSections(areaAdapter.getSections());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is the one used by checkPermissionsThenLocate. Locating starts only when
        // both fine location and phone state are granted, in that order. Any other result shows a
        // dialog whose button opens this app's details page in system settings.
        if (requestCode == 1) {
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                startLocator();
            } else {
                new AlertDialog.Builder(SelectMallActivity.this)
                        .setMessage("请授予应用位置权限")
                        .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.setData(Uri.parse("package:com.almera.jianmate"));
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        }).show();
            }

        }
    }

    /**
     * Receives location fixes from LocationHelper. Each branch moves its UI work onto the UI
     * thread with runOnUiThread.
     */
    private class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(final BDLocation bdLocation) {
            LogUtil.log(
                    bdLocation.getLocType() + " "
                            + bdLocation.getAddress().district
                            + "--" + bdLocation.getLatitude()
                            + "--" + bdLocation.getLongitude()
            );
            // only location type 161 counts as a successful fix
            if (bdLocation.getLocType() != 161) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLocateFailed();
                    }
                });
            } else {
                if (areaList != null) {
                    // The city name loses its 市 character so that matchArea can compare it with
                    // area.city_name by prefix.
                    cityName = bdLocation.getCity();
                    if (!TextUtils.isEmpty(cityName)) {
                        cityName = cityName.replace("市", "");
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The nearest inner mall is computed when the Runnable runs on the UI
                            // thread, using the areaList current at that moment.
                            showLocatedArea(findNearestArea(bdLocation),
                                    bdLocation.getProvince(),
                                    cityName,
                                    bdLocation.getDistrict());
                        }
                    });
                }

            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    /**
     * Stops the helper and unregisters the listener. It does nothing if locating never started, so
     * both onPause and onDestroy can call it.
     */
    private void stopLocator() {
        if (locationHelper != null) {
            locationHelper.stop();
            if (locationListener != null) {
                locationHelper.unregisterListener(locationListener);
            }
        }
    }

    /**
     * Starts locating at once when both permissions are held. Otherwise it asks for both with
     * request code 1, and the answer comes back to onRequestPermissionsResult.
     */
    private void checkPermissionsThenLocate() {
        if (ContextCompat.checkSelfPermission(SelectMallActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(SelectMallActivity.this,
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            //已有权限
            startLocator();
        } else {
            ActivityCompat.requestPermissions(SelectMallActivity.this, new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.READ_PHONE_STATE},
                    1);
        }
    }

    /**
     * Returns the mall closest by straight-line distance in degrees, and writes that distance into
     * each Area. For example, a device at (30.0, 120.0) and a mall at (30.3, 120.4) give sqrt(0.09
     * + 0.16) = 0.5. With no inner malls, it returns null.
     */
    private Area findNearestArea(BDLocation bdLocation) {
        List<Area> list = new ArrayList<>();
        list.addAll(AreaAll.getInnerMalls(areaList));
        //遍历列表中的Area，找到距离最近的，并将距离填充至实体类
        for (Area area : list) {
            area.distance = Math.abs(Math.sqrt(
                    (bdLocation.getLatitude() - area.lat) * (bdLocation.getLatitude() - area.lat) +
                            (bdLocation.getLongitude() - area.lng) * (bdLocation.getLongitude() - area.lng)
            ));
        }
        // Sorts in ascending order of distance, so index 0 is the nearest. Collections.sort is
        // stable, so equal distances keep their getInnerMalls order.
        Collections.sort(list, new Comparator<Area>() {
            @Override
            public int compare(Area o1, Area o2) {
                return Double.valueOf(o1.distance).compareTo(Double.valueOf(o2.distance));
            }
        });
        return list.isEmpty() ? null : list.get(0);
    }

    private void scrollToPosition(int position) {
        // Puts the given position at the very top of the list, with no offset.
        recyclerView.getLinearLayoutManager().scrollToPositionWithOffset(position, 0);
    }

    /**
     * Stores the area id and name in MyApplication and on MyApplication.user, then calls
     * Area.setUserInfo. In gate mode it opens MainActivity; otherwise it posts
     * CloseTabsEvent(true). In both cases it finishes. A null area does nothing.
     */
    private void selectArea(Area area) {
        if (area != null) {
            MyApplication.areaId = area.id;
            MyApplication.areaName = area.name;
            MyApplication.user.setAreaId(area.id);
            MyApplication.user.setAreaName(area.name);
            Area.setUserInfo(area);
            if (launchMain) {
                Intent intent = new Intent(appContext, MainActivity.class);
                startActivity(intent);
            } else {
                EventBus.getInstance().post(new CloseTabsEvent(true));
            }
            finish();
        }
    }
}
