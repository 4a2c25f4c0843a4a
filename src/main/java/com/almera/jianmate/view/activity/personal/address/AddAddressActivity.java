/*
 * Lets the user create a shipping address, or edit one passed in as the serialized "address"
 * extra, then saves it through ApiClient.saveAddress and hands the outcome back to the caller.
 * initData fills the form and wires up the default switch, the area picker and the finish button.
 * The picker's answer arrives in onActivityResult and supplies the region codes that submit later
 * checks. submit validates the fields and calls saveAddress, whose success callback returns
 * RESULT_NEW_ADDRESS with the default-change extras. The submitting flag is set before each submit
 * and cleared on each validation failure and in both network callbacks, so a double tap cannot
 * send two requests.
 */
package com.almera.jianmate.view.activity.personal.address;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.user.Address;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.view.activity.BaseActivity;

public class AddAddressActivity extends BaseActivity {

    /**
     * Address being edited. Null means create mode, which decides the title, the success toast and
     * whether saveAddress gets the existing shipping_id or an empty one.
     */
    private Address.AddressBean addressBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_address;
    }

    private EditText nameEdit;

    private EditText phoneEdit;

    private TextView areaText;

    private EditText detailEdit;

    private TextView defaultText;

    private String receiverName;

    private String receiverPhone;

    private String detailAddress;

    private String province;

    private String city;

    private String district;

    /**
     * Region codes that are sent to the server. They are filled from the picker result, or from
     * the edited address in initData; provinceCode is the only one submit checks for emptiness.
     */
    private String provinceCode;

    private String cityCode;

    private String areaCode;

    private LinearLayout defaultLayout;

    private Switch defaultSwitch;

    /**
     * Value sent as the default flag: 1 while the switch is on, 0 otherwise. It is kept in step
     * with changeToDefault.
     */
    private int defaultFlag = 0;

    /**
     * Returned to the caller as "is_change_to_default". It starts true when editing an address
     * that is already default, so saving that address unchanged still reports a default change.
     */
    private boolean changeToDefault = false;

    private boolean submitting = false;

    @Override
    protected void initView() {
        nameEdit = (EditText) findViewById(R.id.name_edit);
        phoneEdit = (EditText) findViewById(R.id.phone_edit);
        detailEdit = (EditText) findViewById(R.id.detaile_edit);
        defaultLayout = (LinearLayout) findViewById(R.id.default_layout);
        defaultText = (TextView) findViewById(R.id.default_text);
        defaultSwitch = (Switch) findViewById(R.id.default_switch);
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Reads from getIntent() rather than the intent parameter. A missing extra leaves
        // addressBean null, so the screen works in create mode.
        addressBean = (Address.AddressBean) getIntent().getSerializableExtra("address");
    }

    @Override
    protected void initData() {
        // Set before the listener below is attached, so neither this call nor the setChecked(true)
        // for a default address runs the listener. That is why the default branch sets
        // changeToDefault and defaultFlag by hand.
        defaultSwitch.setChecked(false);

        if (addressBean != null) {
            getLoadingDialog().setTitle("编辑收货地址");
            if (1 == addressBean.is_default) {
                // icon shown to the left of the default-address label
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_address_default);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size; with empty bounds the icon would not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                defaultText.setCompoundDrawables(drawable, null, null, null);
                changeToDefault = true;
                defaultFlag = 1;
                defaultText.setText("默认地址");
                defaultSwitch.setChecked(true);
            }
        } else {
            getLoadingDialog().setTitle("新建收货地址");
        }

        defaultSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    changeToDefault = true;
                    defaultFlag = 1;
                } else {
                    changeToDefault = false;
                    defaultFlag = 0;
                }
            }
        });


        areaText = (TextView) findViewById(R.id.areatext);
        areaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the area picker with request code 1000 and the current sceneCode.
                // onActivityResult accepts only that request when it comes back with result code
                // 1001.
                startActivityForResult(SelectAreaActivity.createIntent(AddAddressActivity.this.activity, sceneCode), 1000);
            }
        });

        findViewById(R.id.finish_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once set, the flag stays set until submit rejects the input or a network
                // callback runs, so taps in between are ignored.
                if (!submitting) {
                    submitting = true;
                    submit();
                }
            }
        });

        // Edit mode prefills the form. The area line shows only the stored district, and the
        // province, city and district name fields stay null until the picker returns.
        if (addressBean != null) {
            nameEdit.setText(addressBean.contact);
            phoneEdit.setText(addressBean.phone);
            areaText.setText(addressBean.district);
            detailEdit.setText(addressBean.address);
            provinceCode = addressBean.province;
            cityCode = addressBean.city;
            areaCode = addressBean.county;
        }
    }

    @Override
    protected void reload() {

    }

    private void submit() {
        receiverName = nameEdit.getText().toString();
        receiverPhone = phoneEdit.getText().toString();
        detailAddress = detailEdit.getText().toString();
        // Checks run in order and stop at the first failure, clearing submitting so the button
        // works again. Only the lower bounds are checked: a 1-character name or a 5-character
        // phone is rejected, and longer values pass.
        if (CheckUtil.isEmpty(receiverName) || receiverName.length() < 2) {
            ToastUtil.show("收货人姓名须为2-15个字符");
            submitting = false;
            return;
        } else if (CheckUtil.isEmpty(receiverPhone) || receiverPhone.length() < 6) {
            ToastUtil.show("联系电话须为6-20个字符");
            submitting = false;
            return;
        } else if (CheckUtil.isEmpty(provinceCode)) {
            ToastUtil.show("省市区不能为空");
            submitting = false;
            return;
        } else if (CheckUtil.isEmpty(detailAddress)) {
            ToastUtil.show("详细地址不能为空");
            submitting = false;
            return;
        } else {
            // Create mode passes an empty shipping id; edit mode passes the edited address's
            // shipping_id.
            if (addressBean != null) {
                saveAddress(addressBean.shipping_id, receiverName, receiverPhone, detailAddress, provinceCode, cityCode, areaCode);
            } else {
                saveAddress("", receiverName, receiverPhone, detailAddress, provinceCode, cityCode, areaCode);
            }
        }
    }

    /**
     * The province, city and district parameters carry region codes, not names. defaultFlag and
     * sceneCode are read from the fields at call time.
     */
    private void saveAddress(String shippingId, String name, String phone, String detaile_address, String province, String city, String district) {
        ApiSubscriber<Address> subscriber = new ApiSubscriber<Address>(this) {
            @Override
            public void onNext(Address address) {
                submitting = false;
                if (address == null) {
                    return;
                }
                // The sc from the response replaces the inherited sceneCode.
                sceneCode = address.sc;
                String shipId = address.shipping_id;
                // Only a non-empty shipping_id counts as success. Otherwise the screen stays open
                // with submitting already cleared, so the user can press finish again.
                if (CheckUtil.isNotEmpty(shipId)) {
                    if (addressBean != null) {
                        ToastUtil.show("修改成功");
                    } else {
                        ToastUtil.show("新建成功");
                    }

                    Intent intent = new Intent();
                    // MyAddressListActivity reads these extras in its onActivityResult. default_id
                    // is added only when the address is now the default.
                    intent.putExtra("is_change_to_default", changeToDefault);

                    if (changeToDefault) {
                        intent.putExtra("default_id", shipId);
                    }

                    // MyAddressListActivity reloads its list only for result code 1003.
                    setResult(RESULT_NEW_ADDRESS, intent);
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                submitting = false;
            }
        };
        ApiRequest request = new ApiRequest<>(subscriber);
        ApiClient.getInstance().saveAddress(request, shippingId, name, phone, detaile_address, province, city, district, defaultFlag, sceneCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request or result codes, or a null intent, leave the current area and codes
        // unchanged.
        if (requestCode == 1000 && resultCode == 1001) {
            if (data != null) {
                province = data.getStringExtra("province");
                city = data.getStringExtra("city");
                district = data.getStringExtra("district");
                provinceCode = data.getStringExtra("province_code");
                cityCode = data.getStringExtra("city_code");
                areaCode = data.getStringExtra("area_code");
                // Names are joined without separators; for example "A", "B" and "C" show as "ABC".
                areaText.setText(province + city + district);
            }
        }
    }

    private static final int RESULT_NEW_ADDRESS = 1003;

    /**
     * The scene code travels in the "extra_sc" extra.
     */
    public static Intent newIntent(Context context, String sceneCode) {
        IntentBuilder intent = new IntentBuilder();
        intent.setTarget(context, AddAddressActivity.class);
        intent.withString("extra_sc", sceneCode);
        return intent.build();
    }

}
