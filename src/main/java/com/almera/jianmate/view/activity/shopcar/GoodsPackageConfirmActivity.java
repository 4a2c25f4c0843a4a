/*
 * Runs the order-confirmation page for either a home package or a sales promotion; a non-empty
 * salesId selects sales mode, and nearly every method branches on it. The static builders pack the
 * package or promotion and its products as JSON strings. initData calls initPage, which parses
 * them, groups the products by shop into shopList and the comma-joined shopIds, fills the list and
 * calls confirmBill. The confirm response supplies the address, the expo sign-up flag and the
 * prices, and wires the submit button. Submitting checks the agreement, address and sign-up in
 * turn, posts the shop/sku JSON through createBill, then opens payment for the first returned
 * order and closes this page.
 */
package com.almera.jianmate.view.activity.shopcar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.almera.jianmate.R;
import com.almera.jianmate.view.adapter.GoodsHomeSalesBillAdapter;
import com.almera.jianmate.view.adapter.GoodsHomePackageBillAdapter;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.activity.WebActivity;
import com.almera.jianmate.activity.expo.ExpoInputActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.view.component.AddressView;
import com.almera.jianmate.view.component.SpanTextView;
import com.almera.jianmate.view.component.dialog.ShopPowerFragment;
import com.almera.jianmate.enums.OrderTypeEnum;
import com.almera.jianmate.model.response.bill.Bill;
import com.almera.jianmate.model.response.bill.BillConfirm;
import com.almera.jianmate.model.response.market.GoodsHomePackageInfo;
import com.almera.jianmate.model.response.market.MarketProduct;
import com.almera.jianmate.model.response.market.MarketShop;
import com.almera.jianmate.model.response.market.SalesProducts;
import com.almera.jianmate.model.response.user.Address;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.ActivityUtil;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.util.LogUtils;
import com.almera.jianmate.util.DimenUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsPackageConfirmActivity extends BaseActivity {

    @BindView(R.id.bill_homepackage_prod)
    RecyclerView mBillHomepackageProd;
    @BindView(R.id.bill_package_address)
    AddressView mBillPackageAddress;
    @BindView(R.id.bill_confirm_nowprice_view)
    SpanTextView mBillConfirmNowpriceView;
    @BindView(R.id.bill_confirm_total_price)
    SpanTextView mBillConfirmTotalPrice;
    @BindView(R.id.bill_confirm_submit_btn)
    TextView mBillConfirmSubmitBtn;
    @BindView(R.id.bill_confirm_totalprice_view)
    TextView mBillConfirmTotalpriceView;
    @BindView(R.id.actual_price_name)
    TextView mActualPriceName;
    @BindView(R.id.booking_layout)
    LinearLayout mBookingLayout;
    @BindView(R.id.all_price)
    TextView mAllPrice;
    @BindView(R.id.coupon_layout)
    LinearLayout mCouponLayout;
    @BindView(R.id.bill_confirm_coupon_name)
    TextView mBillConfirmCouponName;
    @BindView(R.id.bill_confirm_tip)
    TextView mBillConfirmTip;
    @BindView(R.id.bill_confirm_protocal)
    TextView mBillConfirmProtocal;
    @BindView(R.id.layout_protocal)
    LinearLayout mLayoutProtocal;
    @BindView(R.id.bill_confirm_checkbox)
    CheckBox mBillConfirmCheckbox;
    @BindView(R.id.bill_shop_item_input)
    EditText mBillShopItemInput;
    @BindView(R.id.bottom_coupon_value)
    TextView mBottomCouponValue;
    @BindView(R.id.bottom_booking_value)
    TextView mBottomBookingValue;
    @BindView(R.id.bill_confirm_jmt_coin)
    SpanTextView billConfirmJmtCoin;
    @BindView(R.id.bill_confirm_jmt_coin_layout)
    FrameLayout billConfirmJmtCoinLayout;
    @BindView(R.id.bill_confirm_jmt_cash_name)
    TextView billConfirmJmtCashName;
    @BindView(R.id.bill_coupon_value)
    TextView mBillCouponValue;
    @BindView(R.id.bill_coupon_layout)
    RelativeLayout mBillCouponLayout;
    @BindView(R.id.bill_booking_value)
    SpanTextView mBillBookingValue;
    @BindView(R.id.bill_bookinglayout)
    RelativeLayout mBillBookinglayout;

    private GoodsHomePackageBillAdapter adapter;
    private GoodsHomeSalesBillAdapter saleAdapter;

    private List<GoodsHomePackageInfo.ProdDetail> safetyStockList1 = new ArrayList<>();

    /**
     * Starts empty, not null, because each build method appends shop ids to it; the result is
     * passed to confirmBill and to the expo sign-up page.
     */
    private String shopIds = "";
    /**
     * Set from the confirm response or a picked address; submission is refused while it is empty.
     */
    private String shippingId;
    private String packageId;
    private String discount;
    private String marketPrice;
    private String price;
    /**
     * expoSignup holds the confirm response's flag, and "1" sends the user to sign-up before
     * submitting; defaultExpoSignup is the value written back once sign-up returns outside a
     * submit.
     */
    private String expoSignup, defaultExpoSignup = "0";
    /**
     * Read with a default of 0, so sales-mode intents, which carry no prepayment extra, always get
     * 0 here; any value above 0 switches the page to deposit mode.
     */
    private double prepayment;
    private String salesId;
    private String mallName;
    private GoodsHomePackageInfo.PackageInfo packageInfo;
    private SalesProducts.SalesProductsInfo salesInfo;
    private List<MarketShop> shopList;
    private List<GoodsHomePackageInfo.ProdDetail> prodDetails = new ArrayList<>();
    private List<SalesProducts.SalesProductsInfo.CatBean.ProdBean> salesProds = new ArrayList<>();
    /**
     * True only while a sign-up page opened from the submit button is open, so its result can go
     * on to submitBill instead of just clearing the flag.
     */
    private boolean pendingExpoInput;

    /**
     * Package mode: packageInfo and prodData are JSON strings that initPage parses as a
     * PackageInfo and a list of ProdDetail; no sales_id is set, so the page stays in package mode.
     */
    public static Intent getPackageIntent(Context context, String packageId, String mallName, Double prepayment,
                                          String packageInfo, String prodData, String extraSc) {
        return new IntentBuilder().setTarget(context, GoodsPackageConfirmActivity.class)
                .withString("bill_package", packageInfo).withString("mall_name", mallName)
                .withString("package_id", packageId).withSerializable("prepayment_id", prepayment)
                .withString("prod_data", prodData).withString("extra_sc", extraSc).build();
    }

    /**
     * Sales mode: salesProductInfo and prodData are JSON for a SalesProductsInfo and its ProdBean
     * list, and the non-empty salesId is what switches the page into sales mode.
     */
    public static Intent getSalesIntent(Context context, String salesId, String mallName, String salesProductInfo,
                                        String prodData, String extraSc) {
        return new IntentBuilder().setTarget(context, GoodsPackageConfirmActivity.class)
                .withString("bill_salesprod", salesProductInfo).withString("mall_name", mallName)
                .withString("sales_id", salesId).withString("sales_data", prodData)
                .withString("extra_sc", extraSc).build();
    }

    /**
     * AppHelper.addPackageToCart's entry: the same extras as getPackageIntent.
     */
    public static Intent createIntent(Context context, String packageId, String mallName, Double prepayment,
                                      String packageInfo, String prodData, String extraSc) {
        return getPackageIntent(context, packageId, mallName, prepayment, packageInfo, prodData, extraSc);
    }

    /**
     * Same extras as getPackageIntent.
     */
    public static Intent buildIntent(Context context, String packageId, String mallName, Double prepayment,
                                     String packageInfo, String prodData, String extraSc) {
        return getPackageIntent(context, packageId, mallName, prepayment, packageInfo, prodData, extraSc);
    }

    /**
     * The optional package's entry: as getPackageIntent, plus the distributor the package came
     * through.
     */
    public static Intent newIntent(Context context, String packageId, String mallName, Double prepayment,
                                   String packageInfo, String prodData, String distributeId, String extraSc) {
        Intent intent = getPackageIntent(context, packageId, mallName, prepayment, packageInfo, prodData, extraSc);
        intent.putExtra("distribute_id", distributeId);
        return intent;
    }

    /**
     * A contract-priced package: the caller has already put the contract price into packageInfo's
     * market_price, so the page is the same as newIntent's.
     */
    public static Intent newContractIntent(Context context, String packageId, String mallName, Double prepayment,
                                           String packageInfo, String prodData, String distributeId, String extraSc) {
        return newIntent(context, packageId, mallName, prepayment, packageInfo, prodData, distributeId, extraSc);
    }

    /**
     * Reads every extra whichever builder was used; the other mode's keys are simply absent, and
     * which parsed object is non-null decides where the price fields come from.
     */
    private void initPage() {
        getLoadingDialog().setTitle("填写订单");
        Intent mIntent = getIntent();
        String packageData = mIntent.getStringExtra("bill_package");
        String prodData = mIntent.getStringExtra("prod_data");
        String soProduct = mIntent.getStringExtra("bill_salesprod");
        String salesData = mIntent.getStringExtra("sales_data");
        packageId = mIntent.getStringExtra("package_id");
        mallName = mIntent.getStringExtra("mall_name");
        prepayment = mIntent.getDoubleExtra("prepayment_id", 0d);
        packageInfo = (GoodsHomePackageInfo.PackageInfo) JsonUtil.fromJson(packageData, new TypeToken<GoodsHomePackageInfo.PackageInfo>() {
        }.getType());
        prodDetails = JsonUtil.fromJsonList(prodData, new TypeToken<List<GoodsHomePackageInfo.ProdDetail>>() {
        }.getType());
        salesId = mIntent.getStringExtra("sales_id");
        salesInfo = (SalesProducts.SalesProductsInfo) JsonUtil.fromJson(soProduct, new TypeToken<SalesProducts.SalesProductsInfo>() {
        }.getType());
        salesProds = JsonUtil.fromJsonList(salesData, new TypeToken<List<SalesProducts.SalesProductsInfo.CatBean.ProdBean>>() {
        }.getType());

        // Package data wins when present. In sales mode price is derived: for market_price 100 and
        // discount_price 20 it holds the text of 100 minus 20, and discount keeps the 20.
        if (packageInfo != null) {
            marketPrice = packageInfo.market_price;
            price = packageInfo.price;
            discount = packageInfo.discount;
        } else if (salesInfo != null) {
            marketPrice = salesInfo.market_price;
            price = String.valueOf(JsonUtil.subtract(salesInfo.market_price, salesInfo.discount_price));
            discount = salesInfo.discount_price;
        }
        mBillShopItemInput.setFocusableInTouchMode(true);
        // Builds shopList, shopIds and the product list before the confirm call below, because
        // that call sends shopIds.
        if (CheckUtil.isNotEmpty(salesId)) {
            buildShopsFromSales();
        } else {
            buildShopsFromPackage();
        }

        // The agreement link opens a titled web page built from the host and path string
        // resources, passing the current scene code.
        mBillConfirmProtocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = getString(R.string.host_url) + getString(R.string.url_package_presell);
                startActivity(WebActivity.buildTitledUrlIntent(GoodsPackageConfirmActivity.this, "预售协议", url, sceneCode));
            }
        });

        ApiCallback<BillConfirm> mCallback = new ApiCallback<BillConfirm>(this) {
            @Override
            public void onSuccess(BillConfirm result) {
                if (result != null) {
                    // Each response replaces sceneCode, so the later sign-up, payment and order
                    // calls carry the server's latest value.
                    sceneCode = result.sc;
                    mBillPackageAddress.requestFocus();
                    // Only shipping.address is checked; with no address the view is cleared and
                    // shippingId stays unset, which blocks submission until one is picked.
                    if (result.shipping.address != null) {
                        shippingId = result.shipping.shipping_id;
                        mBillPackageAddress.setAddress(GoodsPackageConfirmActivity.this, result.shipping);
                    } else {
                        mBillPackageAddress.setAddress(GoodsPackageConfirmActivity.this, null);
                    }
                    expoSignup = result.expo_signup;
                    // A suspend message takes precedence: its dialog is shown and the expo sign-up
                    // page is not opened, though the prices are still drawn below.
                    if (CheckUtil.isNotEmpty(result.suspend)) {
                        ShopPowerFragment suspendDialog = ShopPowerFragment.newInstance(result.suspend);
                        suspendDialog.show(getSupportFragmentManager(), "ShopPowerFragment");
                    } else if (CheckUtil.isNotEmpty(result.expo_signup) && "1".equals(result.expo_signup)) {
                        expoSignup = result.expo_signup;
                        Intent intent = ExpoInputActivity.createIntent(GoodsPackageConfirmActivity.this, "from_bill", "", shopIds, sceneCode);
                        startActivityForResult(intent, 1010);
                    }
                    updatePriceView(result);
                } else {
                    updatePriceView(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        // The request is registered through addSubscription after the call is issued.
        ApiRequest2 request2 = new ApiRequest2<>(this, mCallback);

        // Sales mode sends the sales promotion type with an empty package id and the salesId;
        // package mode sends the home package type with packageId and an empty sales id.
        if (CheckUtil.isNotEmpty(salesId)) {
            ApiClient.getInstance().confirmBill(request2, shopIds,
                    OrderTypeEnum.ORDER_SALES_ORDER_PROMOTION.getType(), "", salesId, sceneCode);
        } else {
            ApiClient.getInstance().confirmBill(request2, shopIds,
                    OrderTypeEnum.ORDER_HOME_PACKAGE.getType(), packageId, "", sceneCode);
        }
        addSubscription(request2);
    }

    /**
     * Drawn once per confirm response (null on an empty one), in one of three layouts: deposit
     * when prepayment is above 0, whatever the mode, then sales, then package.
     */
    private void updatePriceView(BillConfirm result) {
        mBookingLayout.setVisibility(View.GONE);
        mBillConfirmTip.setVisibility(View.GONE);

        // Deposit layout: the total row shows the deposit, the first priced view shows price minus
        // the deposit, and the bottom total shows the deposit again; price must parse as a double
        // here, since Double.valueOf throws on text that does not.
        if (prepayment > 0) {
            mLayoutProtocal.setVisibility(View.VISIBLE);
            mAllPrice.setText("定金");
            // Concatenating a double gives its Java text, so a prepayment of 500 shows as "500.0".
            mBillConfirmTotalpriceView.setText(prepayment + "");
            mAllPrice.setTextColor(getResources().getColor(R.color.app_red));
            mCouponLayout.setVisibility(View.GONE);
            mBillConfirmNowpriceView.newSpanBuilder("￥").absoluteSizeSpan(10, true).foregroundColor(getResources().getColor(R.color.main_black)).appendToView();
            mBillConfirmNowpriceView.newSpanBuilder(JsonUtil.subtract(Double.valueOf(price), prepayment) + "").absoluteSizeSpan(14, true).foregroundColor(getResources().getColor(R.color.main_black)).appendToView();

            mActualPriceName.setText("尾款");
            mBillConfirmTotalPrice.setText("¥");
            mBillConfirmTotalPrice.setTextSize(10);
            mBillConfirmTotalPrice.setTypeface(Typeface.DEFAULT_BOLD);
            mBillConfirmTotalPrice.setGravity(Gravity.CENTER_VERTICAL);
            mBillConfirmTotalPrice.newSpanBuilder(prepayment + "").foregroundColor(getResources().getColor(R.color.main_red_dark))
                    .style(Typeface.BOLD).absoluteSizeSpan(14, true).appendToView();
        } else if (CheckUtil.isNotEmpty(salesId)) {
            mLayoutProtocal.setVisibility(View.GONE);
            // In sales mode the discount row appears only for a discount above 0; package mode
            // instead follows the server's show_coupon flag.
            if (JsonUtil.toDouble(discount) > 0) {
                mCouponLayout.setVisibility(View.VISIBLE);
            } else {
                mCouponLayout.setVisibility(View.GONE);
            }
            showDiscountInfo("满减优惠");
        } else {
            mLayoutProtocal.setVisibility(View.GONE);
            if (result != null && result.show_coupon == 1) {
                mCouponLayout.setVisibility(View.VISIBLE);
            } else {
                mCouponLayout.setVisibility(View.GONE);
            }
            showDiscountInfo("优惠金额");
        }
        // The submit button gets its listener only here, so from this class it does nothing until
        // a confirm response has arrived.
        mBillConfirmSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkAndSubmit();
            }
        });
    }

    /**
     * shopsJson is the shop/sku array and is always sent. packageJson is sent only in package
     * mode and salesJson only in sales mode. Only the first returned order is passed to
     * payment.
     */
    private void submitOrder(String shopsJson, String packageJson, String salesJson) {
        ApiCallback callback = new ApiCallback<Bill>(this) {
            @Override
            public void onSuccess(Bill result) {
                if (result != null) {
                    sceneCode = result.sc;
                    if (CheckUtil.isNotEmpty(salesId)) {
                        // Sales orders go to payment with the sales promotion type and salesId;
                        // package orders below use type "K" and packageId. Both take the first
                        // order's id and shop, so the response must hold at least one order.
                        startActivity(PayActivity.buildPackageIntent(GoodsPackageConfirmActivity.this, "O", result.total_price, result.order.get(0).order_id,
                                OrderTypeEnum.ORDER_SALES_ORDER_PROMOTION.getType(),
                                result.order.get(0).shop_id, "", "", salesId, sceneCode));
                    } else {
                        startActivity(PayActivity.buildPackageIntent(GoodsPackageConfirmActivity.this, "O", result.total_price, result.order.get(0).order_id,
                                "K", result.order.get(0).shop_id, "", packageId, "", sceneCode));
                    }
                    // Closing this page means leaving payment does not return to a confirmation
                    // that has already been submitted.
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest2 request = new ApiRequest2<>(this, callback);
        // Both JSON objects are always built by submitBill; only the one matching the mode is
        // forwarded, the other argument is sent empty.
        if (CheckUtil.isNotEmpty(salesId)) {
            ApiClient.getInstance().createBill(request, shippingId, "", shopsJson, "", "", salesJson, sceneCode);
        } else {
            ApiClient.getInstance().createBill(request, shippingId, "", shopsJson, packageJson, "", "", sceneCode);
        }
        addSubscription(request);
    }

    /**
     * Groups the package products by shop: ids are collected, de-duplicated, one MarketShop is
     * made per distinct id, and each product is then copied into the shop whose id matches.
     */
    private void buildShopsFromPackage() {
        shopList = new ArrayList<>();
        // This local list shadows the shopIds field, which is why the field is reached through
        // GoodsPackageConfirmActivity.this.
        List<String> shopIds = new ArrayList<>();
        for (GoodsHomePackageInfo.ProdDetail detail : prodDetails) {
            shopIds.add(detail.shop_id);
        }
        List<String> shops = CheckUtil.removeDuplicates(shopIds);

        for (String shopId : shops) {
            // With two or more shops every id gets a trailing comma, so shops 12 and 34 give
            // "12,34,"; a single shop 12 gives just "12".
            if (shops.size() > 1) {
                GoodsPackageConfirmActivity.this.shopIds = GoodsPackageConfirmActivity.this.shopIds + shopId + ",";
            } else {
                GoodsPackageConfirmActivity.this.shopIds = GoodsPackageConfirmActivity.this.shopIds + shopId;
            }
            MarketShop marketShop = new MarketShop();
            marketShop.shop_id = shopId;
            marketShop.prod = new ArrayList<>();
            shopList.add(marketShop);
        }
        // A product bean is built for every shop/product pair, but only the ones whose shop_id
        // matches are added, so each product ends up under exactly one shop.
        for (int i = 0; i < shopList.size(); i++) {
            MarketShop shop = shopList.get(i);
            for (int j = 0; j < prodDetails.size(); j++) {
                GoodsHomePackageInfo.ProdDetail detail = prodDetails.get(j);
                MarketProduct.MarketProductBean mProduct = new MarketProduct.MarketProductBean();
                // Package products carry a formatted market_price; the sales build copies price
                // instead.
                mProduct.market_price = ActivityUtil.formatPrice(detail.market_price);
                mProduct.quantity = detail.quantity + "";
                mProduct.name = detail.name;
                mProduct.prod_id = detail.prod_id;
                mProduct.sku_id = detail.sku_id;
                mProduct.prop = detail.prop;
                mProduct.prop2 = detail.prop2;
                mProduct.size = detail.size;
                if (shop.shop_id.equals(detail.shop_id)) {
                    shop.prod.add(mProduct);
                }
                shop.mall_name = detail.mall_name;
                shop.mall_id = detail.shop_id;
            }
        }
        setupProductList();
    }

    /**
     * Total row: sales mode shows the market price as is, package mode shows market price minus
     * discount. Amount to pay is market price minus discount in both, e.g. 100 and 20 give 80 on
     * both the pay line and the bottom total.
     */
    private void showDiscountInfo(String tip) {
        mAllPrice.setText("总额");
        if (CheckUtil.isNotEmpty(salesId)) {
            mBillConfirmTotalpriceView.setText(marketPrice + "");
        } else {
            mBillConfirmTotalpriceView.setText(JsonUtil.subtract(marketPrice, discount) + "");
        }
        mAllPrice.setTextColor(getResources().getColor(R.color.main_black));
        mBillConfirmCouponName.setText(tip);
        mBillCouponValue.setText(discount);
        mActualPriceName.setText("实付");
        mBillConfirmNowpriceView.newSpanBuilder("￥").absoluteSizeSpan(10, true).foregroundColor(getResources().getColor(R.color.app_red)).appendToView();
        mBillConfirmNowpriceView.newSpanBuilder(JsonUtil.subtract(marketPrice, discount) + "").absoluteSizeSpan(14, true).foregroundColor(getResources().getColor(R.color.app_red)).appendToView();
        mBillConfirmTotalPrice.setText("¥");
        mBillConfirmTotalPrice.setTextSize(12);
        mBillConfirmTotalPrice.setTypeface(Typeface.DEFAULT_BOLD);
        mBillConfirmTotalPrice.setGravity(Gravity.CENTER_VERTICAL);
        mBillConfirmTotalPrice.newSpanBuilder(JsonUtil.subtract(marketPrice, discount) + "").foregroundColor(getResources().getColor(R.color.main_red_dark))
                .style(Typeface.BOLD).absoluteSizeSpan(14, true).appendToView();
    }

    /**
     * Same grouping as buildShopsFromPackage, driven by the sales products.
     */
    private void buildShopsFromSales() {
        shopList = new ArrayList<>();
        List<String> shopIds = new ArrayList<>();
        for (SalesProducts.SalesProductsInfo.CatBean.ProdBean prodBean : salesProds) {
            shopIds.add(prodBean.shop_id);
        }
        List<String> shops = CheckUtil.removeDuplicates(shopIds);

        for (String shopId : shops) {
            if (shops.size() > 1) {
                GoodsPackageConfirmActivity.this.shopIds = GoodsPackageConfirmActivity.this.shopIds + shopId + ",";
            } else {
                GoodsPackageConfirmActivity.this.shopIds = GoodsPackageConfirmActivity.this.shopIds + shopId;
            }
            MarketShop marketShop = new MarketShop();
            marketShop.shop_id = shopId;
            marketShop.prod = new ArrayList<>();
            shopList.add(marketShop);
        }
        for (int i = 0; i < shopList.size(); i++) {
            MarketShop shop = shopList.get(i);
            for (int j = 0; j < salesProds.size(); j++) {
                SalesProducts.SalesProductsInfo.CatBean.ProdBean prodBean = salesProds.get(j);
                MarketProduct.MarketProductBean mProduct = new MarketProduct.MarketProductBean();
                mProduct.price = prodBean.price;
                mProduct.quantity = prodBean.quantity + "";
                mProduct.name = prodBean.name;
                mProduct.prod_id = prodBean.prod_id;
                mProduct.sku_id = prodBean.sku_id;
                mProduct.prop = prodBean.prop;
                mProduct.prop2 = prodBean.prop2;
                mProduct.size = prodBean.size;
                if (shop.shop_id.equals(prodBean.shop_id)) {
                    shop.prod.add(mProduct);
                }
                shop.mall_id = prodBean.shop_id;
            }
        }
        setupProductList();
    }

    /**
     * Both adapters are created but only the one for the current mode is attached, with the
     * shop-name header as its header view.
     */
    private void setupProductList() {
        adapter = new GoodsHomePackageBillAdapter();
        saleAdapter = new GoodsHomeSalesBillAdapter();
        View view = LayoutInflater.from(this).inflate(R.layout.list_header_shopname, null);
        TextView label = (TextView) view.findViewById(R.id.bill_shoppackage_name);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        mBillHomepackageProd.setLayoutManager(layoutManager);
        mBillHomepackageProd.setNestedScrollingEnabled(false);
        // Keeping the list unfocusable stops it from taking focus, which initPage gives to the
        // address view.
        mBillHomepackageProd.setFocusable(false);

        if (CheckUtil.isNotEmpty(salesId)) {
            // Sales mode reads salesInfo.name and package mode packageInfo.name, so the parsed
            // object for the mode must be present.
            ActivityUtil.setPackageTitle(label, mallName, salesInfo.name);
            saleAdapter.addHeaderView(view);
            mBillHomepackageProd.setAdapter(saleAdapter);
            saleAdapter.setNewData(salesProds);

            Drawable drawable = getResources().getDrawable(R.drawable.icon_sales_prod);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to 13dp
            // square first; without them the icon would not show.
            drawable.setBounds(0, 0, DimenUtils.dp2px(13), DimenUtils.dp2px(13));
            label.setCompoundDrawables(drawable, null, null, null);
        } else {
            adapter.addHeaderView(view);
            mBillHomepackageProd.setAdapter(adapter);
            adapter.setNewData(prodDetails);
            ActivityUtil.setPackageTitle(label, mallName, packageInfo.name);

            Drawable drawable = getResources().getDrawable(R.drawable.package_icon);
            drawable.setBounds(0, 0, DimenUtils.dp2px(13), DimenUtils.dp2px(13));
            label.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Checks run in a fixed order: agreement checkbox only in deposit mode, then a chosen address,
     * then a pending expo sign-up, and only then the order itself.
     */
    private void checkAndSubmit() {
        if (prepayment > 0 && !mBillConfirmCheckbox.isChecked()) {
            CheckUtil.showToast(GoodsPackageConfirmActivity.this, "请先阅读预售协议并勾选确认");
        } else if (CheckUtil.isEmpty(shippingId)) {
            CheckUtil.showToast(GoodsPackageConfirmActivity.this, "请选择收货地址");
        } else if ("1".equals(expoSignup)) {
            // Marks that the sign-up result should continue into submitBill rather than just
            // clearing the flag.
            pendingExpoInput = true;
            Intent intent = ExpoInputActivity.createIntent(GoodsPackageConfirmActivity.this, "from_bill", "", shopIds, sceneCode);
            startActivityForResult(intent, 1010);
        } else {
            submitBill();
        }
    }

    private void submitBill() {
        for (MarketShop shop : shopList) {
            LogUtils.debug(shop.shop_id);
        }

        if (shopList == null || shopList.size() >= 0) {
            try {
                String remark = mBillShopItemInput.getText().toString();
                // One JSON object per shop; coupon, discount, booking, refund, repay and sales ids
                // are sent as 0, and every shop gets the same remark text.
                JSONArray shopArray = new JSONArray();
                for (int i = 0; i < shopList.size(); i++) {
                    JSONObject shopItem = new JSONObject();
                    shopItem.put("shop_id", CheckUtil.isNotEmpty(shopList.get(i).shop_id) ? shopList.get(i).shop_id : "");
                    shopItem.put("coupon_id", 0);
                    shopItem.put("discount", 0);
                    shopItem.put("booking_id", 0);
                    shopItem.put("booking_price", 0);
                    shopItem.put("refund_id", 0);
                    shopItem.put("repay", 0);
                    shopItem.put("remark", CheckUtil.isNotEmpty(remark) ? remark : "");
                    shopItem.put("sales_id", 0);

                    JSONArray catJSONArray = new JSONArray();
                    for (MarketProduct.MarketProductBean product : shopList.get(i).prod) {
                        JSONObject productItem = new JSONObject();
                        productItem.put("prod_id", product.prod_id);
                        productItem.put("sku_id", product.sku_id);
                        productItem.put("quantity", product.quantity);
                        productItem.put("price", product.price);
                        productItem.put("size", product.size);
                        catJSONArray.put(productItem);
                    }
                    shopItem.put("sku", catJSONArray);
                    shopArray.put(shopItem);
                }
                // Both the package and the sales objects are built regardless of mode; submitOrder
                // forwards only the one its mode needs.
                JSONObject packageJSONObject = new JSONObject();
                packageJSONObject.put("package_id", packageId);
                packageJSONObject.put("market_price", marketPrice);
                packageJSONObject.put("price", price);
                packageJSONObject.put("prepayment", prepayment);

                JSONObject salesJSONObject = new JSONObject();
                salesJSONObject.put("sales_promotion_id", salesId);
                salesJSONObject.put("market_price", marketPrice);
                salesJSONObject.put("price", price);
                submitOrder(shopArray.toString(), packageJSONObject.toString(), salesJSONObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An address picked for request 1002 is applied only for result codes 2002 or 2004 with a
        // non-null "address" extra; it replaces shippingId and the shown address.
        if (requestCode == 1002) {
            if ((resultCode == 2002 || resultCode == 2004) && data != null) {
                Address.AddressBean address = (Address.AddressBean) data.getSerializableExtra("address");
                if (address != null) {
                    shippingId = address.shipping_id;
                    mBillPackageAddress.setAddress(this, address);
                }
            }
        } else if (requestCode == 1010) {
            // Sign-up finished with 5000: when it came from submit, the order goes on at once;
            // otherwise the flag falls back to "0" so the next submit does not reopen sign-up.
            if (resultCode == 5000) {
                // sign-up was opened from the submit button: continue submitting the order
                if (pendingExpoInput) {
                    pendingExpoInput = false;
                    submitBill();
                } else {
                    expoSignup = defaultExpoSignup;
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_package_confirm;
    }

    @Override
    protected void initView() {
        // initPage reads the bound views, so this binding has to happen before initData runs.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        initPage();
    }
}
