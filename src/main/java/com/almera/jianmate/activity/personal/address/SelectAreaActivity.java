/*
 * Lets the user pick a province, city and district from three linked spinners in a full-width
 * panel pinned to the bottom of the screen, then returns the names and codes as the activity
 * result. onCreate shapes the window, binds the views and listeners, then calls loadProvinces. Its
 * success callback reshapes the response into lists and calls fillProvinces, which runs through
 * onProvinceSelected and onCitySelected so each lower spinner is rebuilt from the item chosen
 * above it. The name and code fields hold the current choice until the confirm button copies them
 * into the result intent.
 */
package com.almera.jianmate.activity.personal.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.almera.jianmate.AppConfig;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.activity.BaseActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.model.response.user.Area;
import com.almera.jianmate.model.response.user.City;
import com.almera.jianmate.model.response.user.ProvinceAddress;

import java.util.ArrayList;
import java.util.List;

public class SelectAreaActivity extends BaseActivity {
    @Override
    protected void onRefresh2() {

    }

    /**
     * Backing lists for the three spinners. Each list is replaced whenever the level above it
     * changes, and spinner positions index straight into it.
     */
    protected List<ProvinceAddress> provinces;
    protected List<City> cities;
    protected List<Area> counties;

    /**
     * Current selection, written by the selection code and read only when confirm builds the
     * result. A level that was never selected stays null.
     */
    protected String provinceName;
    protected String cityName;
    protected String districtName;

    protected String provinceCode;
    protected String cityCode;
    protected String districtCode;
    private Spinner provinceSpinner;
    private Spinner citySpinner;
    private Spinner districtSpinner;
    private TextView confirmButton;

    /**
     * Set from AppConfig.getSc() in onCreate and sent with the province query.
     */
    private String sc;

    /**
     * 启动该 Activity
     *
     * @param context context
     * @return intent
     */
    public static Intent newIntent(Context context, String sc) {
        return new IntentBuilder.Builder().setClass(context, SelectAreaActivity.class).putExtra("extra_sc", sc).build();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is set up before the content view. The views are bound before the listeners
        // and the load, because both of those touch the spinners.
        setupWindow();
        setContentView(R.layout.activity_area_select_city);
        sc = AppConfig.getSc();
        initViews();
        setListeners();
        loadProvinces();
    }

    /**
     * Gives the window full width and the height of its content, anchored to the bottom edge, so
     * it shows as a bottom panel.
     */
    private void setupWindow() {
        Window window =getWindow();
        // 取消设置Window背景図,去除默认的边距
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams wl=window.getAttributes();
        // 宽度充满全屏
        wl.width= WindowManager.LayoutParams.MATCH_PARENT;
        // 高度包裹内容
        wl.height= WindowManager.LayoutParams.WRAP_CONTENT;
        // 设置显示位置
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
    }

    /**
     * Switches the city spinner to the chosen province's cityList and calls onCitySelected(0)
     * directly. This sets the city name, code and district list for the new first city without
     * waiting for the spinner callback. The district name and code are written only by the
     * district spinner's listener.
     */
    private void onProvinceSelected(int position) {
        cities = provinces.get(position).province.cityList;
        citySpinner.setAdapter(new AreaAdapter(appContext, cities));
        citySpinner.setSelection(0);

        onCitySelected(0);
    }

    /**
     * Expects position to be inside cities. Sets the city name and code and rebuilds the district
     * spinner from that city's county list. Selecting index 0 here does not by itself write
     * districtName or districtCode.
     */
    private void onCitySelected(int position) {
        cityName = cities.get(position).name;
        cityCode = cities.get(position).id;

        counties = cities.get(position).getCounty();
        districtSpinner.setAdapter(new AreaAdapter(appContext, counties));
        districtSpinner.setSelection(0);
    }

    private void initViews() {
        provinceSpinner = (Spinner) findViewById(R.id.select_city_province);
        citySpinner = (Spinner) findViewById(R.id.select_city_city);
        districtSpinner = (Spinner) findViewById(R.id.select_city_district);
        confirmButton = (TextView) findViewById(R.id.select_city_btn_confirm);

        TextView cancelTextView = (TextView) findViewById(R.id.select_city_cancel_btn);
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setListeners() {
        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Records the province first, because onProvinceSelected fills only the city and
                // district levels.
                provinceName = provinces.get(position).province.name;
                provinceCode = provinces.get(position).province.id;
                onProvinceSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                cityName = cities.get(position).name;
                cityCode = cities.get(position).id;
                onCitySelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                districtName = counties.get(position).name;
                districtCode = counties.get(position).id;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result code 1001 carries six string extras: province, city, district,
                // province_code, city_code and area_code. Any level the user never reached is
                // null.
                Intent intent = new Intent();
                intent.putExtra("province", provinceName);
                intent.putExtra("city", cityName);
                intent.putExtra("district", districtName);
                intent.putExtra("province_code", provinceCode);
                intent.putExtra("city_code", cityCode);
                intent.putExtra("area_code", districtCode);
                setResult(1001, intent);
                SelectAreaActivity.this.finish();
            }
        });
    }

    /**
     * Reads index 0, so it is called only when provinces is non-empty. It does what the province
     * listener does for position 0, so the lower spinners are filled right after the load.
     */
    private void fillProvinces() {
        provinceSpinner.setAdapter(new AreaAdapter(appContext, provinces));

        provinceName = provinces.get(0).province.name;
        provinceCode = provinces.get(0).province.id;
        onProvinceSelected(0);
    }

    /**
     * Sends the query with sc and extraSc and registers the request with requestManager.
     */
    private void loadProvinces() {
        ApiCallback<ProvinceAddress> apiCallback = new ApiCallback<ProvinceAddress>(this) {
            @Override
            public void onSuccess(ProvinceAddress provinceAddress2) {
                // A null response leaves every spinner empty. The response holds one province with
                // a single city object, and this code rebuilds it into the list shape the spinners
                // use. Example: province P, city C, counties A1 and A2 give provinces of size 1.
                // P's cityList holds one new City copied from C, and that City's county list holds
                // new Areas for A1 and A2. The spinners then show one, one and two entries.
                if (provinceAddress2 != null) {
                    List<ProvinceAddress> addressList = new ArrayList<>();

                    ProvinceAddress addressTemp = new ProvinceAddress();
                    addressTemp.setProvince(provinceAddress2.province);
                    addressTemp.getProvince().setId(provinceAddress2.province.id);
                    addressTemp.getProvince().setName(provinceAddress2.province.name);

                    List<City> cities = new ArrayList<>();
                    City city = new City();
                    city.setId(provinceAddress2.province.city.id);
                    city.setName(provinceAddress2.province.city.name);
                    List<Area> areas = new ArrayList<>();
                    // Copies only the id and name of each response county into a fresh Area.
                    for (int i = 0; i < provinceAddress2.province.city.getCounty().size(); i++) {
                        Area area = new Area();
                        area.id = provinceAddress2.province.city.getCounty().get(i).id;
                        area.name = provinceAddress2.province.city.getCounty().get(i).name;
                        areas.add(area);
                    }
                    city.setCounty(areas);
                    cities.add(city);
                    addressTemp.getProvince().setCityList(cities);

                    addressList.add(addressTemp);
                    provinces = addressList;
                    if (provinces.size() > 0) {
                        fillProvinces();
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }
        };

        ApiRequest<ProvinceAddress> apiRequest = new ApiRequest(apiCallback);
        ApiClient.getInstance().queryProvinces(apiRequest, sc, extraSc);
        requestManager.addRequest(apiRequest);
    }

    /**
     * One adapter type serves all three spinners. The item list is untyped, so getView chooses the
     * label by each item's runtime type: province.name for a ProvinceAddress, name for a City or
     * an Area. getItemId returns the position.
     */
    private class AreaAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        private List items;
          public AreaAdapter(Context context, List items) {
            inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Reuses a recycled row when one is given. The row's root is cast to TextView, so
            // spinner_item must be a bare TextView. A null item, or an item of any other type,
            // keeps whatever text the recycled row already had.
            if (convertView == null) {
                view = inflater.inflate(R.layout.spinner_item, parent, false);
            }
            Object item = items.get(position);
            if (item != null) {
                if (item instanceof ProvinceAddress) {
                    ProvinceAddress provinceAddress = (ProvinceAddress) item;
                    TextView textView = (TextView) view;
                    textView.setText(provinceAddress.province.name);
                } else if (item instanceof City) {
                    City city = (City) item;
                    TextView textView = (TextView) view;
                    textView.setText(city.name);
                } else if (item instanceof Area) {
                    Area area = (Area) item;
                    TextView textView = (TextView) view;
                    textView.setText(area.name);
                }
            }
            return view;
        }
    }
}
