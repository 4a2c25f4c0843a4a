/*
 * Lets a user get or buy an expo ticket on a list whose header holds the address, sale shop and
 * ticket image, whose footer follows the expo pictures, and whose buy button signs up. onCreate
 * reads the intent extras, bindViews builds the header and takes any serialized detail, and
 * loadData fetches fresh detail only when both an expo id and a sale code were passed.
 * refreshViews redraws from expoDetail and rebuilds signUpCallback, which the buy button uses to
 * open payment or the ticket card. Address picks return through onActivityResult, and VIP changes
 * arrive there or from the event bus, both ending in updateVipState.
 */
package com.almera.jianmate.activity.expo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.AppConfig;
import com.almera.jianmate.R;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.adapter.expo.PictureAdapter;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.activity.personal.address.MyAddressListActivity;
import com.almera.jianmate.view.activity.shopcar.PayActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.model.eventbus.ExpoBuyTicketsEB;
import com.almera.jianmate.view.component.AddressView;
import com.almera.jianmate.view.component.EmptyView;
import com.almera.jianmate.view.component.ShapeImageView;
import com.almera.jianmate.view.component.SmartImageView;
import com.almera.jianmate.model.response.expo.ExpoDetail;
import com.almera.jianmate.model.expo.ExpoSignUp;
import com.almera.jianmate.model.response.user.Address;
import com.almera.jianmate.util.ActivityUtil;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.PrefUtil;
import com.almera.jianmate.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 购票
 */
public class ExpoBuyTicketsActivity extends BaseActivity {
    /**
     * Comes from the "expo_detail" extra or from the detail request; updateVipState, the buy
     * button and signUpCallback read it without a null check, so they expect it to be set.
     */
    private ExpoDetail expoDetail;
    private String expoId;
    private String shopId;
    private String saleCode;
    private String saleId;
    /**
     * Falls back to AppConfig.DEFAULT_SC in requestDetail and is replaced by the sc value of each
     * detail or sign-up response.
     */
    private String scCode;
    private TextView getBtn;
    private FrameLayout scanLayout;
    /**
     * The address picked in the address list; null until a pick returns through onActivityResult.
     */
    private Address.AddressBean shipping;
    private AddressView addressView;
    private LinearLayout headView;
    private LinearLayout footerView;
    /**
     * Read when the sign-up response arrives: true opens payment, false opens the ticket card if
     * no sale code was given.
     */
    private boolean payAfterSignUp;
    private SmartImageView scanImage;
    private boolean mainFlag;
    /**
     * Recreated on every refreshViews call; the buy button passes whichever instance is current.
     */
    private ApiCallback<ExpoSignUp> signUpCallback;
    @BindView(R.id.fragment_expo_info_listview)
    ListView expoListView;
    @BindView(R.id.fragment_expo_buytickets_null)
    EmptyView emptyView;
    @BindView(R.id.activity_expo_buy_btn)
    TextView buyBtn;
    private LinearLayout contentLayout;
    ShapeImageView saleLogo;
    TextView saleShopName;
    TextView saleGuide;
    LinearLayout saleLayout;


    /**
     * Carries only the serialized detail and no expo id or sale code, so requestDetail sends no
     * request and the screen draws from that object.
     */
    public static Intent newIntent(Context context, ExpoDetail expoDetail, String scCode) {
        return new IntentBuilder()
                .setTarget(context, ExpoBuyTicketsActivity.class)
                .withSerializable("expo_detail", expoDetail)
                .withString("extra_sc", scCode)
                .build();

    }

    public static Intent newIntentWithShop(Context context, String shopId, ExpoDetail expoDetail, String scCode) {
        return new IntentBuilder()
                .setTarget(context, ExpoBuyTicketsActivity.class)
                .withString("shop_id", shopId)
                .withSerializable("expo_detail", expoDetail)
                .withString("extra_sc", scCode)
                .build();
    }

    /**
     * Carries ids instead of a detail object; the detail is fetched only if both expoId and
     * saleCode are non-empty. The main flag is put on the intent after building.
     */
    public static Intent newIntentForSignUp(Context context, String expoId, String shopId, String saleId, String saleCode, boolean main, String scCode) {
        Intent intent = new IntentBuilder()
                .setTarget(context, ExpoBuyTicketsActivity.class)
                .withString("shop_id", shopId)
                .withString("expo_id", expoId)
                .withString("sale_id", saleId)
                .withString("code", saleCode)
                .withString("extra_sc", scCode)
                .build();
        intent.putExtra("main", main);
        return intent;
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.activity_expo_buy_btn:
                    // A shipping id plus a shop id signs up through ApiRequest2 and, on success,
                    // goes to payment.
                    if (shipping != null && CheckUtil.isNotEmpty(shipping.shipping_id) && CheckUtil.isNotEmpty(shopId)) {
                        payAfterSignUp = true;
                        ApiRequest2<ExpoSignUp> request = new ApiRequest2<>(ExpoBuyTicketsActivity.this, signUpCallback);
                        ApiClient.getInstance().signUpExpo(request, expoDetail.expo_id, shipping.shipping_id, shopId, saleId, scCode);
                        subscriptions.add(request);
                    } else if (shipping != null && expoDetail.vip_shipping != null && CheckUtil.isNotEmpty(shipping.phone)) { // 是特权用户
                        if (expoDetail.need_shop == 1) {
                            startActivity(SelectBrandActivity.createIntent(activity, expoDetail, shipping, "vip", saleId, scCode));
                        } else {
                            payAfterSignUp = false;
                            // Unlike the paying branch, this request is built without the
                            // activity.
                            ApiRequest<ExpoSignUp> request = new ApiRequest<>(signUpCallback);
                            ApiClient.getInstance().signUpExpo(request, expoDetail.expo_id, shipping.shipping_id, shopId, saleId, scCode);
                            subscriptions.add(request);
                        }
                    } else {
                        ToastUtil.show("请选择联系方式");
                    }
                    break;
                case R.id.expo_buy_address:
                    // Passes the current shipping id so the list can mark it; the pick returns
                    // under request 1002.
                    Intent intent = MyAddressListActivity.newIntent(activity, shipping == null ? "" : shipping.shipping_id, true, scCode);
                    startActivityForResult(intent, 1002);
                    break;
                case R.id.expo_buy_get_btn:
                    // Opens the list with no preselected id, also under request 1002.
                    Intent direct = MyAddressListActivity.newIntent(activity, "", true, scCode);
                    startActivityForResult(direct, 1002);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Stores the pick for the buy branches, shows it in the header, recolors the buy button and
     * hides the get button now that an address exists.
     */
    private void applyAddress(Address.AddressBean selectAddress) {
        shipping = selectAddress;
        addressView.setVisibility(View.VISIBLE);
        addressView.setAddress(this, selectAddress);
        buyBtn.setBackgroundResource(R.color.main_red_light);
        getBtn.setVisibility(View.GONE);
    }

    private void loadData() {
        // requestDetail already ends with refreshViews, so the next call redraws from the same
        // expoDetail.
        requestDetail();
        refreshViews();
    }

    private void requestDetail() {
        if (CheckUtil.isEmpty(scCode)) {
            scCode = AppConfig.DEFAULT_SC;
        }
        // Both an expo id and a sale code are needed to fetch; otherwise the screen uses the
        // detail from the intent. The content stays hidden until a non-null response arrives.
        if (CheckUtil.isNotEmpty(expoId) && CheckUtil.isNotEmpty(saleCode)) {
            contentLayout.setVisibility(View.GONE);
            ApiCallback callback = new ApiCallback<ExpoDetail>(this) {
                @Override
                public void onSuccess(ExpoDetail response) {
                    if (response != null) {
                        expoDetail = response;
                        // The response's sc replaces the current code for the later sign-up and
                        // payment calls.
                        scCode = response.sc;
                        contentLayout.setVisibility(View.VISIBLE);
                        refreshViews();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            };
            ApiRequest2<ExpoDetail> request = new ApiRequest2<>(this, callback);
            ApiClient.getInstance().requestExpoDetail(request, expoId, "", shopId, saleId, scCode);
            subscriptions.add(request);
        }
        // Runs at once, before any response, so the intent's detail is drawn and signUpCallback
        // exists while the request is pending.
        refreshViews();
    }

    private void refreshViews() {
        // Without a detail only signUpCallback is rebuilt; the views keep their layout state.
        if (expoDetail != null) {
            // A VIP address with a phone means the ticket is already held: the ticket image shows
            // and both buttons hide.
            if (expoDetail.vip_shipping != null && CheckUtil.isNotEmpty(expoDetail.vip_shipping.phone)) {
                scanLayout.setVisibility(View.VISIBLE);
                scanImage.setImageUrl(expoDetail.ticket_pic);
                getLoadingDialog().setTitle("特权凭证");
                getBtn.setVisibility(View.GONE);
                buyBtn.setVisibility(View.GONE);
            } else {
                getBtn.setVisibility(View.VISIBLE);
                scanLayout.setVisibility(View.GONE);
                buyBtn.setVisibility(View.VISIBLE);
                buyBtn.setText(expoDetail.buy_btn_text);
            }
            // The footer count check keeps repeated refreshes from adding the footer twice; a
            // detail with no pictures gets no footer.
            if (expoDetail.v_pic.length > 0 && expoListView.getFooterViewsCount() == 0) {
                expoListView.addFooterView(footerView);
            }
            // A new adapter is set on every refresh rather than updating the old one.
            PictureAdapter adapter = new PictureAdapter(activity, expoDetail.v_pic);
            expoListView.setAdapter(adapter);

            // sale
            if (CheckUtil.isEmpty(expoDetail.ticket_shop.shop_name) && CheckUtil.isEmpty(expoDetail.ticket_shop.shop_logo) && CheckUtil.isEmpty(expoDetail.ticket_shop.sales_id)) {
                // The sale block hides only when shop name, logo and sales id are all empty;
                // otherwise name and guide lines hide one by one.
                saleLayout.setVisibility(View.GONE);
            } else {
                saleLayout.setVisibility(View.VISIBLE);
                saleLogo.setImageUrl(expoDetail.ticket_shop.shop_logo);
                saleLogo.setVisibility(View.VISIBLE);
                if (CheckUtil.isEmpty(expoDetail.ticket_shop.shop_name)) {
                    saleShopName.setVisibility(View.GONE);
                } else {
                    ActivityUtil.setPackageTitle(saleShopName, expoDetail.ticket_shop.mall_name, expoDetail.ticket_shop.shop_name);
                    saleShopName.setVisibility(View.VISIBLE);
                }
                if (CheckUtil.isEmpty(expoDetail.ticket_shop.sales_name)) {
                    saleGuide.setVisibility(View.GONE);
                } else {
                    saleGuide.setText("导购： " + expoDetail.ticket_shop.sales_name);
                    saleGuide.setVisibility(View.VISIBLE);
                }
            }

            // Runs last, so ticket_vip decides the buy button and scan image visibility over the
            // vip_shipping branch above.
            updateVipState();
        }
        // Built outside the null check, so it exists even before a detail is loaded.
        signUpCallback = new ApiCallback<ExpoSignUp>(this) {
            @Override
            public void onSuccess(ExpoSignUp response) {
                if (response != null) {
                    scCode = response.sc;
                    // Writes into expoDetail, so a detail must be loaded before a sign-up
                    // completes, as the buy button paths also require.
                    expoDetail.ticket_no = response.ticket_no;
                    expoDetail.ticket_pic = response.ticket_pic;
                    if (shipping != null) {
                        expoDetail.vip_shipping = shipping;
                    }
                    // Payment wins; the ticket card opens only on the non-paying path when no sale
                    // code was passed, and the screen then switches by VIP state.
                    if (payAfterSignUp) {
                        startActivity(PayActivity.buildExpoIntent(activity, "T", expoDetail.ticket_price, expoDetail.expo_id, shopId, shipping != null ? shipping.shipping_id : "", "", scCode));
                    } else if (CheckUtil.isEmpty(saleCode)) {
                        startActivity(ExpoTicketCardActivity.createIntent(activity, expoDetail, scCode));
                        updateVipState();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
    }

    /**
     * Header and footer are inflated without a parent and searched through headView, since they
     * live inside the list, not the activity layout; the header is added here, before refreshViews
     * sets any adapter.
     */
    private void bindViews() {
        LayoutInflater inflater = LayoutInflater.from(this);
        footerView = (LinearLayout) inflater.inflate(R.layout.layout_item_head_foot, null);
        headView = (LinearLayout) inflater.inflate(R.layout.layout_head_view, null);
        getBtn = (TextView) headView.findViewById(R.id.expo_buy_get_btn);
        scanLayout = (FrameLayout) headView.findViewById(R.id.expo_scan_layout);
        scanImage = (SmartImageView) headView.findViewById(R.id.expo_scan_img);
        contentLayout = (LinearLayout) findViewById(R.id.expo_layout);
        addressView = (AddressView) headView.findViewById(R.id.expo_buy_address);
        saleLogo = (ShapeImageView) headView.findViewById(R.id.expo_sale_shopLogo);
        saleShopName = (TextView) headView.findViewById(R.id.expo_sale_shopName);
        saleGuide = (TextView) headView.findViewById(R.id.expo_sale_shopGuide);
        saleLayout = (LinearLayout) headView.findViewById(R.id.expo_sale_layout);
        getBtn.setOnClickListener(clickListener);
        buyBtn.setOnClickListener(clickListener);
        expoListView.addHeaderView(headView);
        // Null when opened through newIntentForSignUp, which passes no detail.
        this.expoDetail = (ExpoDetail) getIntent().getSerializableExtra("expo_detail");
    }


    /**
     * A ticket_vip of "1" marks the ticket as held and the scan image replaces the buy button; any
     * other value, including null, shows the button.
     */
    public void updateVipState() {
        if ("1".equals(expoDetail.ticket_vip)) {
            buyBtn.setVisibility(View.GONE);
            scanLayout.setVisibility(View.VISIBLE);
        } else {
            buyBtn.setVisibility(View.VISIBLE);
            scanLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void reload() {
        // Refetches the detail; when no expo id or sale code was passed it only redraws.
        requestDetail();
    }

    /** 0: the screen sets its own content in onCreate, after the base set-up. */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    public void finish() {
        super.finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 2002 and 2004 are the ones handled as carrying a selected "address" extra.
        // 1004 comes from the shown AddressView, which opens the list itself when tapped.
        if (requestCode == 1002 || requestCode == 1004) {
            if (resultCode == 2002 || resultCode == 2004) {
                // A missing intent or "address" extra leaves the current address unchanged.
                if (data != null) {
                    Address.AddressBean selectAddress = (Address.AddressBean) data.getSerializableExtra("address");
                    if (selectAddress != null) {
                        applyAddress(selectAddress);
                    }
                }
            }
        } else if (requestCode == 2001) {
            // Request 2001 with RESULT_OK marks the ticket as held, the same change the event bus
            // handler makes.
            if (resultCode == RESULT_OK) {
                expoDetail.ticket_vip = "1";
                if (shipping != null) {
                    expoDetail.vip_shipping = shipping;
                }
                updateVipState();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_expo_buy);
        ButterKnife.bind(this);
        // The title is the saved "expoFile" preference followed by 特权, or just 特权 when the
        // preference is missing.
        getLoadingDialog().setTitle(PrefUtil.getString("expoFile", "") + "特权");
        saleCode = getIntent().getStringExtra("code");
        expoId = getIntent().getStringExtra("expo_id");
        saleId = getIntent().getStringExtra("sale_id");
        mainFlag = getIntent().getBooleanExtra("main", false);
        scCode = getIntent().getStringExtra("extra_sc");
        try {
            // A missing extra yields null here; only an exception while reading gives the empty
            // fallback.
            shopId = getIntent().getStringExtra("shop_id");
        } catch (Exception e) {
            shopId = "";
        }
        // bindViews must run before loadData, since refreshViews uses the header views and
        // requestDetail uses contentLayout.
        bindViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void refresh(ExpoBuyTicketsEB event) {
        // A change event acts like a 2001 result: ticket_vip becomes "1" and the picked address
        // becomes the VIP address.
        if (event != null && event.isChange()) {
            expoDetail.ticket_vip = "1";
            if (shipping != null) {
                expoDetail.vip_shipping = shipping;
            }
            updateVipState();
        }
    }
}
