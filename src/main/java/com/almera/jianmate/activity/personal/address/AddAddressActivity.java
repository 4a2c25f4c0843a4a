/*
 * Creates or edits one shipping address. initViews reads an optional serialized address and a
 * "fromBill" flag from the launching intent. A non-null address switches the screen to edit mode
 * and prefills the text fields and region codes. Tapping the region row opens SelectAreaActivity
 * with request 1000, and onActivityResult keeps the returned names and codes. The save button runs
 * checkAndSave, which validates the fields and passes them to saveAddress along with the shared
 * defaultFlag and extraSc. A reply with a non-empty shipping_id closes the screen with result 2004
 * and the new address when fromBill is set, and with 1003 otherwise.
 */
package com.almera.jianmate.activity.personal.address;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.activity.BaseActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.model.response.user.Address;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.ToastUtil;

public class AddAddressActivity extends BaseActivity {

    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText detailEdit;
    private TextView cityView;
    private TextView defaultCheckView;

    private String province, city, district, provinceCode, cityCode, areaCode;// 省市区 名字及编码
    private String contact, phone, detail;

    /**
     * Inverted toggle state: true means the next tap on the default row will mark the address as
     * default. The value actually sent to the server is defaultFlag, 1 for default and 0 for not.
     */
    private boolean isDefault;
    private int defaultFlag = 0;
    private boolean fromBill = false;
    private LinearLayout defaultLayout;
    private Address.AddressBean addressBean;

    /**
     * Starting at true makes the first tap on a new address take the selecting branch and set
     * defaultFlag to 1.
     */
    public AddAddressActivity() {
        isDefault = true;
    }

    public static Intent newIntent(Context context, String extra_sc) {
        return new IntentBuilder.Builder().setClass(context, AddAddressActivity.class)
                .putExtra("extra_sc", extra_sc)
                .build();
    }

    @Override
    protected void onRefresh2() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1000 is the request issued by the region row's listener. Only result 1001 with data
        // replaces the region; any other outcome keeps the earlier selection.
        if (requestCode == 1000) {
            if (resultCode == 1001 && data != null) {
                province = data.getStringExtra("province");
                city = data.getStringExtra("city");
                district = data.getStringExtra("district");
                // Only the codes are sent when saving; the names are used just for the label
                // below.
                provinceCode = data.getStringExtra("province_code");
                cityCode = data.getStringExtra("city_code");
                areaCode = data.getStringExtra("area_code");

                cityView.setText(province + city + district);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);

        initViews();
    }

    private void initViews() {
        fromBill = getIntent().getBooleanExtra("fromBill", false);
        addressBean = (Address.AddressBean) getIntent().getSerializableExtra("address");

        nameEdit = (EditText) findViewById(R.id.add_address_name_edit);
        phoneEdit = (EditText) findViewById(R.id.add_address_phone_edit);
        detailEdit = (EditText) findViewById(R.id.add_address_detail_edit);
        defaultLayout = (LinearLayout) findViewById(R.id.add_address_defalult);
        defaultCheckView = (TextView) findViewById(R.id.add_address_tv);

        if (addressBean != null) {
            setToolbarTitleOnly("编辑收货地址");
            // An existing default address starts in the checked state. defaultFlag is set to 1 so
            // that saving without touching the row keeps it the default.
            if (1 == addressBean.is_default) {
                Drawable drawable = getResources().getDrawable(R.mipmap.checkbox_bg_sel);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                defaultCheckView.setCompoundDrawables(drawable, null, null, null);

                isDefault = false;
                defaultFlag = 1;
                defaultCheckView.setText("默认地址");
            }
        } else {
            setToolbarTitleOnly("新建收货地址");
        }

        defaultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the checkbox icon, isDefault and defaultFlag together, so the
                // three stay in step.
                if (isDefault) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.checkbox_bg_sel);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    defaultCheckView.setCompoundDrawables(drawable, null, null, null);

                    isDefault = false;
                    defaultFlag = 1;
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.checkbox_bg_unsel_2);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    defaultCheckView.setCompoundDrawables(drawable, null, null, null);

                    isDefault = true;
                    defaultFlag = 0;
                }
            }
        });

        cityView = (TextView) findViewById(R.id.add_address_city_view);

        cityView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // extraSc is passed through so the area picker makes its requests with the same
                // value as this screen.
                startActivityForResult(SelectAreaActivity.newIntent(appContext, extraSc), 1000);
            }
        });

        findViewById(R.id.add_address_save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkAndSave();
            }
        });

        if (addressBean != null) {
            nameEdit.setText(addressBean.contact);
            phoneEdit.setText(addressBean.phone);
            // In edit mode only the stored district text is shown. The province, city and county
            // codes are copied below, so validation passes without choosing a region again.
            cityView.setText(addressBean.district);
            detailEdit.setText(addressBean.address);

            provinceCode = addressBean.province;
            cityCode = addressBean.city;
            areaCode = addressBean.county;
        }
    }

    /**
     * shipping_id is empty for a new address and the stored id for an edit. defaultFlag is not a
     * parameter; it is read from the field when the request is built.
     */
    private void saveAddress(String shipping_id, String contact, String phone, final String detailAddress, String province, String city, String county) {
        ApiCallback callback = new ApiCallback<Address>(this) {
            @Override
            public void onSuccess(Address address) {
                if (address != null) {
                    // Each reply carries a fresh sc value, which replaces extraSc for later
                    // requests.
                    extraSc = address.sc;

                    String shipping_id = address.shipping_id;

                    // A save counts as successful only when the reply carries a non-empty
                    // shipping_id. Otherwise the screen stays open and shows no message.
                    if (CheckUtil.isNotEmpty(shipping_id)) {
                        if (addressBean != null) {
                            ToastUtil.show("修改成功");
                        } else {
                            ToastUtil.show("新建成功");
                        }

                        if (fromBill) {
                            // Builds the address handed back to the caller from the values
                            // checkAndSave captured and the region text currently shown.
                            Address.AddressBean addressBean = new Address.AddressBean();
                            addressBean.shipping_id = shipping_id;
                            addressBean.contact = AddAddressActivity.this.contact;
                            addressBean.phone = AddAddressActivity.this.phone;
                            addressBean.address = detailAddress;
                            addressBean.district = cityView.getText().toString();

                            Intent intent = new Intent();
                            intent.putExtra("address", addressBean);
                            setResult(2004, intent);
                            finish();
                        } else {
                            // 1003 is the result MyAddressListActivity waits for on request 1002
                            // before it reloads its list.
                            setResult(1003);
                            finish();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        };

        ApiRequest request = new ApiRequest<>(callback);
        ApiClient.getInstance().saveAddress(request, shipping_id, contact, phone, detailAddress, province, city, county, defaultFlag, extraSc);
    }

    /**
     * Checks stop at the first failure and show one toast. In code the only limits are minimum
     * lengths: a name of at least 2 characters and a phone of at least 6. A one-letter name such
     * as "A" therefore fails the first check. The region is checked through provinceCode alone.
     */
    private void checkAndSave() {
        contact = nameEdit.getText().toString();
        phone = phoneEdit.getText().toString();
        detail = detailEdit.getText().toString();
        if (CheckUtil.isEmpty(contact) || contact.length() < 2) {
            ToastUtil.show("收货人姓名须为2-15个字符");
        } else if (CheckUtil.isEmpty(phone) || phone.length() < 6) {
            ToastUtil.show("联系电话须为6-20个字符");
        } else if (CheckUtil.isEmpty(provinceCode)) {
            ToastUtil.show("省市区不能为空");
        } else if (CheckUtil.isEmpty(detail)) {
            ToastUtil.show("详细地址不能为空");
        } else {
            if (addressBean != null) {
                saveAddress(addressBean.shipping_id, contact, phone, detail, provinceCode, cityCode, areaCode);
            } else {
                saveAddress("", contact, phone, detail, provinceCode, cityCode, areaCode);
            }
        }
    }
}
