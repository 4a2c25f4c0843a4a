/*
 * Shows a bottom-anchored picker for province, city and county, filled from one address request,
 * and returns the chosen names and codes to the caller. initData reads a token and starts
 * loadAreas. The response is copied into a one-province, one-city list and passed to
 * populateProvinces, which cascades through populateCities and populateCounties so each level is
 * reset to its first entry. Every level has both a Spinner and a PickerView over the same list,
 * and the listeners of both write the same name and code fields. The confirm button hands those
 * six fields back through setResult and closes the screen.
 */
package com.almera.jianmate.view.activity.personal.address;

import android.content.Context;
import android.content.Intent;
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

import com.almera.jianmate.AppConstants;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.user.Area;
import com.almera.jianmate.model.response.user.City;
import com.almera.jianmate.model.response.user.PickerViewAddress;
import com.almera.jianmate.model.response.user.ProvinceAddress;
import com.almera.jianmate.util.ScreenUtil;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.component.PickerView;

import java.util.ArrayList;
import java.util.List;

public class SelectAreaActivity extends BaseActivity {

    /**
     * Cascade state: provinces is replaced on each response, while cities and counties hold the
     * lists last loaded by populateCities and populateCounties, so spinner positions index
     * straight into them.
     */
    protected List<ProvinceAddress> provinces;
    protected List<com.almera.jianmate.model.response.user.City> cities;
    protected List<com.almera.jianmate.model.response.user.Area> counties;

    /**
     * Current selection sent back on confirm. These stay null until a listener or a populate
     * method sets them, so confirming before the data arrives sends null extras.
     */
    protected String provinceName;
    protected String cityName;
    protected String countyName;


    protected String provinceCode;
    protected String cityCode;
    protected String countyCode;

    private String token;

    private Spinner provinceSpinner;
    private Spinner citySpinner;
    private Spinner countySpinner;


    private PickerView provincePicker;
    private PickerView cityPicker;
    private PickerView countyPicker;
    private TextView confirmView;

    /**
     * Builds the launch intent and stores sc under the key "extra_sc".
     */
    public static Intent createIntent(Context context, String sc) {
        IntentBuilder intentBuilder = new IntentBuilder();
        intentBuilder.setTarget(context, SelectAreaActivity.class);
        intentBuilder.withString("extra_sc", sc);
        return intentBuilder.build();
    }

    @Override
    protected void initData() {
        // The token must be read before loadAreas, which passes it to the address request.
        token = AppConstants.peekPage();
        loadAreas();
    }

    @Override
    protected void initView() {
        setupWindow();

        provinceSpinner = findViewById(R.id.province_spinner);
        citySpinner = findViewById(R.id.city_spinner);
        countySpinner = findViewById(R.id.county_spinner);
        confirmView = findViewById(R.id.confirm);


        provincePicker = findViewById(R.id.province_picker);
        cityPicker = findViewById(R.id.city_picker);
        countyPicker = findViewById(R.id.county_picker);
        TextView titleView = findViewById(R.id.tv_title);
        View backView = findViewById(R.id.img_back);
        // Tapping the title or the back icon closes the screen without setting a result.
        titleView.setOnClickListener(v -> finish());
        backView.setOnClickListener(v -> finish());
        bindListeners();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_area;
    }

    @Override
    protected void reload() {
    }

    private void loadAreas() {
        // onError only defers to the base subscriber, so after a failure nothing is populated.
        ApiSubscriber<ProvinceAddress> subscriber = new ApiSubscriber<ProvinceAddress>(this) {
            @Override
            public void onNext(ProvinceAddress provinceAddress) {
                // A null response is ignored. The province object is taken over from the response
                // and given a new cityList, while its one city and that city's counties are copied
                // into new objects. The list therefore always holds exactly one province with one
                // city.
                if (provinceAddress != null) {
                    List<ProvinceAddress> list = new ArrayList<>();
                    ProvinceAddress singleProvince = new ProvinceAddress();
                    singleProvince.setProvince(provinceAddress.province);
                    singleProvince.getProvince().setId(provinceAddress.province.id);
                    singleProvince.getProvince().setName(provinceAddress.province.name);

                    List<City> singleCityList = new ArrayList<>();

                    City city = new City();
                    city.setId(provinceAddress.province.city.id);
                    city.setName(provinceAddress.province.city.name);

                    List<Area> areaList = new ArrayList<>();
                    // Copies each county's id and name into a new Area; an empty county list gives
                    // a city with no counties.
                    for (int i = 0; i < provinceAddress.province.city.getCounty().size(); i++) {
                        Area area = new Area();
                        area.id = provinceAddress.province.city.getCounty().get(i).id;
                        area.name = provinceAddress.province.city.getCounty().get(i).name;
                        areaList.add(area);
                    }
                    city.setCounty(areaList);
                    singleCityList.add(city);
                    singleProvince.getProvince().setCityList(singleCityList);
                    list.add(singleProvince);

                    // provinces now has exactly one entry, so the size check passes and
                    // populateProvinces runs.
                    provinces = list;
                    if (provinces.size() > 0) {
                        populateProvinces();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest<ProvinceAddress> request = new ApiRequest<>(subscriber);
        ApiClient.getInstance().getAddress(request, token, sceneCode);
        addSubscription(request);
    }

    private void setupWindow() {
        Window window = getWindow();
        // Bottom padding equal to the navigation bar height keeps the content above that bar. Full
        // width, content height and bottom gravity make the window sit as a sheet at the bottom of
        // the screen.
        window.getDecorView().setPadding(0, 0, 0, ScreenUtil.getNavigationBarHeight(this));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    /**
     * Fills the province picker and spinner, takes the first province as the current one and
     * cascades into its cities. provinces must not be empty, since entry 0 is read.
     */
    private void populateProvinces() {
        List<PickerViewAddress> pickerviewAddresses = new ArrayList<>();
        for (int i = 0; i < provinces.size(); i++) {
            pickerviewAddresses.add(new PickerViewAddress(provinces.get(i).getProvince().id, provinces.get(i).getProvince().name
            ));
        }
        provincePicker.setData(pickerviewAddresses);

        provinceSpinner.setAdapter(new AddressAdapter(activity, provinces));
        provinceName = provinces.get(0).province.name;
        provinceCode = provinces.get(0).province.id;
        populateCities(0);
    }

    /**
     * Fills the city level for province pos, resets it to the first city
     * and cascades into the counties. The city list must not be empty.
     */
    private void populateCities(int pos) {
        // Does not set provinceName or provinceCode; callers set them before calling.
        cities = provinces.get(pos).province.cityList;
        List<PickerViewAddress> pickerviewAddresses = new ArrayList<>();
        for (int i = 0; i < cities.size(); i++) {
            pickerviewAddresses.add(new PickerViewAddress(cities.get(i).id, cities.get(i).name));
        }
        cityPicker.setData(pickerviewAddresses);

        citySpinner.setAdapter(new AddressAdapter(activity, cities));

        // Resetting to the first city keeps the spinner in step with populateCounties(0) below.
        citySpinner.setSelection(0);

        populateCounties(0);
    }

    /**
     * Records the name and code of city pos, fills both county widgets and resets them to the
     * first county. countyName and countyCode are not set here; only the county listeners set
     * them. An empty county list is allowed, since no entry is read.
     */
    private void populateCounties(int pos) {
        cityName = cities.get(pos).name;
        cityCode = cities.get(pos).id;
        counties = cities.get(pos).getCounty();

        List<PickerViewAddress> pickerviewAddresses = new ArrayList<>();
        for (int i = 0; i < counties.size(); i++) {
            pickerviewAddresses.add(new PickerViewAddress(counties.get(i).id, counties.get(i).name));
        }
        countyPicker.setData(pickerviewAddresses);

        countySpinner.setAdapter(new AddressAdapter(activity, counties));

        countySpinner.setSelection(0);
        // The picker keeps its own selection, so it is reset and redrawn separately from the
        // spinner.
        countyPicker.setSelected(0);
        countyPicker.refresh();
    }

    /**
     * 绑定监听
     */
    private void bindListeners() {
        // Spinner positions match list indexes because each AddressAdapter wraps the list
        // directly.
        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                provinceName = provinces.get(pos).province.name;
                provinceCode = provinces.get(pos).province.id;
                populateCities(pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing
            }
        });

        provincePicker.setOnSelectListener(new PickerView.OnSelectListener() {

            @Override
            public void onSelect(PickerViewAddress address) {
                provinceName = address.name;
                provinceCode = address.id;
                // Finds the province whose id equals the picked id. The last match wins, and pos
                // stays 0 if none matches. Example: with three provinces where only the second has
                // that id, pos ends as 1 and populateCities(1) runs.
                int pos = 0;
                for (int i = 0; i < provinces.size(); i++) {
                    if (address.id.equals(provinces.get(i).province.id)) {
                        pos = i;
                    }
                }
                populateCities(pos);
            }
        });

        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Written before populateCounties, which writes the same values again for the same
                // pos.
                cityName = cities.get(pos).name;
                cityCode = cities.get(pos).id;
                populateCounties(pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                //Do nothing
            }
        });

        cityPicker.setOnSelectListener(new PickerView.OnSelectListener() {

            @Override
            public void onSelect(PickerViewAddress address) {
                cityName = address.name;
                cityCode = address.id;
                // Same lookup as for provinces: the last matching id wins, and the default is 0.
                int pos = 0;
                for (int i = 0; i < cities.size(); i++) {
                    if (address.id.equals(cities.get(i).id)) {
                        pos = i;
                    }
                }
                populateCounties(pos);
            }
        });

        countySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The county level only stores its own name and code; there is no further cascade.
                countyName = counties.get(pos).name;
                countyCode = counties.get(pos).id;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                //Do nothing
            }
        });

        countyPicker.setOnSelectListener(new PickerView.OnSelectListener() {

            @Override
            public void onSelect(PickerViewAddress address) {
                countyName = address.name;
                countyCode = address.id;
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The county name goes out under "district" and its code under "area_code"; the
                // result code is 1001.
                Intent intent = new Intent();
                intent.putExtra("province", provinceName);
                intent.putExtra("city", cityName);
                intent.putExtra("district", countyName);
                intent.putExtra("province_code", provinceCode);
                intent.putExtra("city_code", cityCode);
                intent.putExtra("area_code", countyCode);
                setResult(1001, intent);
                finish();
            }
        });
    }

    /**
     * Adapter shared by all three spinners over an untyped list. Each row is a single view
     * inflated from item_address and reused when convertView is given.
     */
    private class AddressAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List items;

        public AddressAdapter(Context context, List items) {
            super();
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
            // Item ids are positions, not address ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The layout root must be a TextView, since convertView is cast to one below.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_address, parent, false);
            }

            Object item = items.get(position);
            // The text is chosen by element type. A null item or any other type leaves a reused
            // row's previous text in place.
            if (null != item) {
                if (item instanceof ProvinceAddress) {
                    final ProvinceAddress address = (ProvinceAddress) item;
                    ((TextView) convertView).setText(address.province.name);
                } else if (item instanceof City) {
                    final City address = (City) item;
                    ((TextView) convertView).setText(address.name);
                } else if (item instanceof Area) {
                    final Area address = (Area) item;
                    ((TextView) convertView).setText(address.name);
                }
            }
            return convertView;
        }
    }
}
