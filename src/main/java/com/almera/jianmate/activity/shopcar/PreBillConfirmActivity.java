/*
 * Shows the order-confirmation screen for one presale product and places its deposit order.
 * setUpScreen reads the product from the shop-list extra and draws the shop row, the two payment
 * stages, the protocol link and the deposit total. It then requests bill-confirmation data, which
 * supplies the address, the shop record, the scene code and the exhibition sign-up flag. A submit
 * click checks the agreement box and the address, may detour through the exhibition form, and then
 * submitBill builds the order JSON that requestOrder sends before opening the payment screen.
 */
package com.almera.jianmate.activity.shopcar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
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
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.activity.WebActivity;
import com.almera.jianmate.view.activity.shopcar.PayActivity;
import com.almera.jianmate.activity.expo.ExpoInputActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.view.component.AddressView;
import com.almera.jianmate.view.component.SmartImageView;
import com.almera.jianmate.view.component.SpanTextView;
import com.almera.jianmate.view.component.dialog.ShopPowerFragment;
import com.almera.jianmate.model.enums.OrderTypeEnum;
import com.almera.jianmate.model.response.bill.Bill;
import com.almera.jianmate.model.response.bill.BillConfirm;
import com.almera.jianmate.model.response.bill.SaleItem;
import com.almera.jianmate.model.response.market.MarketProduct;
import com.almera.jianmate.model.response.market.MarketShop;
import com.almera.jianmate.model.response.market.PresaleItem;
import com.almera.jianmate.model.response.user.Address;
import com.almera.jianmate.util.ActivityUtil;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.util.PresaleUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreBillConfirmActivity extends BaseActivity {
    /**
     * Parsed from the shop_list_string extra; only its first element is read.
     */
    private List<MarketShop> shopList = new ArrayList<>();
    /**
     * Product details copied from the extra in setUpScreen; showStagePrice later overwrites price
     * with the reached stage's price.
     */
    private String shopId, shopName, skuId, prodId, mallName, picUrl, prodName, propText, price;
    /**
     * Address id sent with the order; it comes from the confirm response or a picked address, and
     * submit is refused while it is empty.
     */
    private String shippingId;
    private TextView serviceValueView;
    private View serviceView;
    private EditText remarkInput;
    /**
     * Presale terms of the product; showStepTwo and submitBill dereference it without a null
     * check.
     */
    private PresaleItem presale;
    /**
     * First shop of the confirm response, null until that response arrives; submitBill reads its
     * ids, its prices and the chosen sale_id.
     */
    private MarketShop shop;
    private CheckBox agreeCheckBox;
    /**
     * "1" means the exhibition form must be filled before submitting; the confirm response sets
     * it, and a form completed outside a submit resets it to defaultExpoSignup.
     */
    private String expoSignup;
    private String defaultExpoSignup = "0";
    /**
     * True only while the exhibition form was opened by a submit click, so that result 5000 goes
     * on to submitBill instead of just clearing the flag.
     */
    private boolean pendingExpo;
    @BindView(R.id.bill_address)
    AddressView mBillAddress;

    /**
     * shopListString must be a JSON array of MarketShop whose first shop holds the product;
     * extraSc travels as extra_sc.
     */
    public static Intent createIntent(Context context, String shopListString, String extraSc) {
        return new IntentBuilder.Builder().setClass(context, PreBillConfirmActivity.class)
                .putExtra("shop_list_string", shopListString).putExtra("extra_sc", extraSc).build();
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must exist before ButterKnife.bind fills mBillAddress, and binding must
        // come before setUpScreen because the confirm callback writes to mBillAddress.
        setContentView(R.layout.activity_pre_bill_confirm);
        ButterKnife.bind(this);
        setUpScreen();
    }

    private void setUpScreen() {


        String data = getIntent().getStringExtra("shop_list_string");
        shopList = JsonUtil.fromJson(data, new TypeToken<List<MarketShop>>() {
        }.getType());
        if (shopList != null) {
            // Only the first shop is read, so the list must hold at least one; each product
            // overwrites the same fields, so with several products the last one's values remain.
            for (MarketProduct.MarketProductBean bean : shopList.get(0).prod) {
                shopId = shopList.get(0).shop_id;
                shopName = shopList.get(0).name;
                presale = bean.presale;
                prodId = bean.prod_id;
                skuId = bean.sku_id;
                picUrl = bean.pic;
                prodName = bean.name;
                mallName = bean.mall_name;
                // With prop empty the text becomes a space followed by prop2, or a single space
                // when prop2 is empty as well.
                propText = CheckUtil.isNotEmpty(bean.prop) ? bean.prop : " " + (CheckUtil.isNotEmpty(bean.prop2) ? bean.prop2 : "");
                price = bean.price;
            }
            getLoadingDialog().setTitle("填写订单");
            serviceView = findViewById(R.id.bill_shop_item_service);
            serviceValueView = (TextView) findViewById(R.id.bill_shop_item_service_value);
            remarkInput = (EditText) findViewById(R.id.bill_shop_item_input);

            // Drawing runs before the request so the product shows at once; showStepTwo needs
            // presale to be non-null here.
            addShopItem();
            showStepOne();
            showStepTwo();
            setupProtocol();
            setupSubmitButton();
            ApiCallback callback = new ApiCallback<BillConfirm>(this) {
                @Override
                public void onSuccess(BillConfirm billConfirm) {
                    if (billConfirm != null) {
                        // The server's sc replaces sceneCode, so the order and payment requests
                        // carry it.
                        sceneCode = billConfirm.sc;
                        // shipping is dereferenced without a check; only its address decides
                        // whether the shipping id is taken, and without an address the view is
                        // given null.
                        if (billConfirm.shipping.address != null) {
                            shippingId = billConfirm.shipping.shipping_id;
                            mBillAddress.setAddress(PreBillConfirmActivity.this, billConfirm.shipping);
                        } else {
                            mBillAddress.setAddress(PreBillConfirmActivity.this, null);
                        }

                        if (billConfirm.shop != null && billConfirm.shop.size() > 0) {
                            shop = billConfirm.shop.get(0);
                        }

                        //呼出展会报名
                        expoSignup = billConfirm.expo_signup;
                        // A non-empty suspend notice takes precedence: the ShopPowerFragment
                        // dialog is shown and the exhibition form is not opened.
                        if (CheckUtil.isNotEmpty(billConfirm.suspend)) {
                            ShopPowerFragment.newInstance(billConfirm.suspend).show(getSupportFragmentManager(), "ShopPowerFragment");
                        } else if (CheckUtil.isNotEmpty(billConfirm.expo_signup) && "1".equals(billConfirm.expo_signup)) {
                            expoSignup = billConfirm.expo_signup;
                            // Opened while pendingExpo is false, so a completed form (result 5000)
                            // only resets expoSignup and does not submit.
                            Intent intent = ExpoInputActivity.createIntent(activity, "from_bill", "", shopId, sceneCode);
                            startActivityForResult(intent, 1010);
                        }
                        // Runs after shop is assigned, because it hides the service row when shop
                        // is null.
                        setupSaleService();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            };
            ApiRequest2 request = new ApiRequest2<>(this, callback);
            // The presale order type is sent with the first shop's id and the current sceneCode.
            ApiClient.getInstance().getBillConfirm(request, shopId, OrderTypeEnum.ORDER_PRESALE.getType(), "", "", sceneCode);
            addSubscription(request);

        }

    }

    /**
     * Appends the second-stage balance line. The balance is the stage price, or the product price
     * when stage is null, less the deduction when one is set and otherwise less the deposit; e.g.
     * price 1000 and prepayment 100 give 900, and with deduction 300 they give 700. Both price and
     * the prepayment must parse as BigDecimal.
     */
    private void showStagePrice(SpanTextView nowprice, PresaleItem.Stage stage) {
        if (stage != null) {
            // Writes the stage price into the shared price field; addShopItem has already drawn
            // the goods row by this point.
            price = stage.price;
        }

        BigDecimal mPrice = new BigDecimal(price);
        BigDecimal mDeposit = new BigDecimal(presale.getPrepayment() );
        BigDecimal deduction = CheckUtil.isNotEmpty(presale.deduction) ? new BigDecimal(presale.deduction) : null;
        BigDecimal finalPayment = CheckUtil.isNotEmpty(presale.deduction) ? mPrice.subtract(deduction) : mPrice.subtract(mDeposit);

        nowprice.newSpanBuilder("阶段2:").absoluteSizeSpan(14, true).style(Typeface.BOLD).foregroundColor(getResources().getColor(R.color.main_black)).appendToView();
        nowprice.newSpanBuilder("尾款 ").absoluteSizeSpan(14, true).foregroundColor(getResources().getColor(R.color.main_black)).appendToView();
        nowprice.newSpanBuilder("￥").absoluteSizeSpan(10, true).foregroundColor(getResources().getColor(R.color.main_black)).appendToView();
        // BigDecimal keeps the larger scale of its operands, so 1000.00 less 100 is shown as
        // 900.00.
        nowprice.newSpanBuilder("" + finalPayment).absoluteSizeSpan(14, true).foregroundColor(getResources().getColor(R.color.main_black)).appendToView();
    }

    /**
     * Draws the first-stage deposit line in red and adds the deposit-to-deduction note when
     * deduction is set; nothing is drawn when presale is null.
     */
    private void showStepOne() {
        SpanTextView stepOne = (SpanTextView) findViewById(R.id.pre_bill_confirm_step_one);
        if (presale != null) {
            stepOne.newSpanBuilder("阶段1:").absoluteSizeSpan(14, true).style(Typeface.BOLD).foregroundColor(getResources().getColor(R.color.main_black)).appendToView();
            stepOne.newSpanBuilder("定金 ").absoluteSizeSpan(14, true).style(Typeface.NORMAL).foregroundColor(getResources().getColor(R.color.app_red)).appendToView();
            stepOne.newSpanBuilder("￥").absoluteSizeSpan(10, true).style(Typeface.NORMAL).foregroundColor(getResources().getColor(R.color.app_red)).appendToView();
            stepOne.newSpanBuilder(presale.getPrepayment()).absoluteSizeSpan(14, true).style(Typeface.NORMAL).foregroundColor(getResources().getColor(R.color.app_red)).appendToView();
            if(CheckUtil.isNotEmpty(presale.deduction)){
                // Both values pass through Double, so "100" and "300" appear as (充100.0元抵300.0元).
                stepOne.newSpanBuilder(" (充" + Double.parseDouble(presale.getPrepayment()) + "元抵"+ Double.parseDouble(presale.deduction) + "元)")
                        .absoluteSizeSpan(12, true).style(Typeface.NORMAL).foregroundColor(getResources().getColor(R.color.bill_addcar_bg)).appendToView();
            }

        }
    }

    /**
     * Finds the reached price stage from prepay_number, draws the balance line with a hint about
     * the next stage, and then shows the payment start time.
     */
    private void showStepTwo() {
        SpanTextView stepTwo = (SpanTextView) findViewById(R.id.pre_bill_confirm_step_two_title);
        TextView stepTwoTime = (TextView) findViewById(R.id.pre_bill_confirm_step_two_time);

        if (presale.staged_price != null && presale.staged_price.size() > 0) {
            PresaleItem.Stage stageReach = null;
            PresaleItem.Stage stageNotReach = null;
            int index = 0;
            // Each stage whose number is at most prepay_number replaces stageReach, so the last
            // such stage in list order wins, and index stays 0 when none qualifies. E.g. numbers
            // 10, 30, 50 with prepay_number 15 make stage 0 the reached stage and stage 1 the
            // next.
            for (int i = 0; i < presale.staged_price.size(); i++) {
                if (Double.valueOf(presale.staged_price.get(i).number) <= Double.valueOf(presale.prepay_number)) {
                    stageReach = presale.staged_price.get(i);
                    index = i;
                }
            }

            // A next stage exists only when the reached index is not the last one.
            if(index < presale.staged_price.size() - 1){
                stageNotReach = presale.staged_price.get(index + 1);
            }

            if (stageReach != null) {
                showStagePrice(stepTwo, stageReach);
                if (stageNotReach != null) {
                    // Headcounts go through Integer.valueOf here, so number and prepay_number must
                    // be whole-number strings. With the example above the hint reads 还差15人, and
                    // the reduction is JsonUtil.subtract of the stage 0 and stage 1 prices.
                    stepTwo.newSpanBuilder(" (还差" + (Integer.valueOf(stageNotReach.number) - Integer.valueOf(presale.prepay_number)) + "人立减" + JsonUtil.subtract(stageReach.price, stageNotReach.price) + "元)")
                            .absoluteSizeSpan(12, true).foregroundColor(getResources().getColor(R.color.bill_addcar_bg)).style(Typeface.NORMAL).appendToView();
                }else {
                    // The last stage is reached, so no further reduction is offered.
                    stepTwo.newSpanBuilder(" (已到参团底价)")
                            .absoluteSizeSpan(12, true).foregroundColor(getResources().getColor(R.color.bill_addcar_bg)).style(Typeface.NORMAL).appendToView();
                }
            }else {
                // No stage reached: the current price is shown. With at least two stages, the hint
                // uses stage 1's headcount less prepay_number and the price gap between stages 0
                // and 1.
                showStagePrice(stepTwo, stageReach);
                if (presale.staged_price.size() > 1) {
                    stepTwo.newSpanBuilder(" (还差" + (Integer.valueOf(presale.staged_price.get(1).number) - Integer.valueOf(presale.prepay_number)) + "人立减" + JsonUtil.subtract(presale.staged_price.get(0).price, presale.staged_price.get(1).price) + "元)")
                            .absoluteSizeSpan(12, true).foregroundColor(getResources().getColor(R.color.bill_addcar_bg)).style(Typeface.NORMAL).appendToView();
                }
            }
        }else{
            // Without stages the balance is based on the product price.
            showStagePrice(stepTwo, null);
        }
        stepTwoTime.setText(presale.pay_begin_time + "开始支付");
    }


    /**
     * Posts the order JSON with shippingId and sceneCode. On success the server's sc replaces
     * sceneCode, the payment screen opens for the first returned order, and this screen finishes
     * so back does not return to it.
     */
    private void requestOrder(String orderText) {
        ApiCallback callback = new ApiCallback<Bill>(this) {
            @Override
            public void onSuccess(Bill bill) {
                if (bill != null) {
                    sceneCode = bill.sc;
                    // bill.order must hold at least one entry, since its first entry supplies the
                    // order and shop ids.
                    Intent intent = PayActivity.buildIntent(activity, "O", bill.total_price,
                            bill.order.get(0).order_id, "S", bill.order.get(0).shop_id, "", sceneCode);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest2 request = new ApiRequest2<>(this, callback);
        ApiClient.getInstance().createOrder(request, shippingId, "", orderText, "", "", "", sceneCode);
        addSubscription(request);
    }

    /**
     * Fills the sales-service row from shop.sales: it is hidden when shop is null or the list is
     * empty, and otherwise a tap lists the names in a dialog.
     */
    private void setupSaleService() {
        if (shop == null) {
            serviceView.setVisibility(View.GONE);
            return;
        }
        final List<SaleItem> sales = shop.sales;
        // Names follow list order, so the dialog's which index maps straight back into sales.
        final String[] itemNames = new String[sales.size()];
        for (int i = 0; i < sales.size(); i++) {
            itemNames[i] = sales.get(i).name;
        }
        if (sales.size() <= 0) {
            serviceView.setVisibility(View.GONE);
        } else {
            serviceView.setVisibility(View.VISIBLE);
            serviceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (sales.size() > 0) {
                        new AlertDialog.Builder(activity)
                                .setTitle("销售客服")
                                .setItems(
                                        itemNames, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                SaleItem saleItem = sales.get(which);
                                                serviceValueView.setText(saleItem.name);
                                                // The choice is stored on shop and sent as sales_id
                                                // by submitBill; with no choice, sales_id is sent
                                                // empty.
                                                shop.sale_id = saleItem.sales_id;
                                            }
                                        })
                                .setNegativeButton(
                                        "取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                .show();
                    } else {
                        CheckUtil.showToast(activity, "暂未有销售客服");
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1002 returns a chosen address under result 2002 or 2004; any other result keeps
        // the current address.
        if (requestCode == 1002) {
            if ((resultCode == 2002 || resultCode == 2004) && data != null) {
                Address.AddressBean bean = (Address.AddressBean) data.getSerializableExtra("address");
                if (bean != null) {
                    shippingId = bean.shipping_id;
                    mBillAddress.setAddress(this, bean);
                }
            }
        } else if (requestCode == 1010) {
            if (resultCode == 5000) {
                if (pendingExpo) {
                    pendingExpo = false;
                    submitBill();
                } else {
                    // Reset so that later submits skip the form.
                    expoSignup = defaultExpoSignup;
                }
            }
        }
    }

    /**
     * Inflates one shop row holding one goods row for the product, with the quantity fixed at 1
     * and the shop's other options hidden.
     */
    private void addShopItem() {
        LinearLayout shopLayout = (LinearLayout) findViewById(R.id.bill_confirm_shop_layout);
        View shopView = LayoutInflater.from(activity).inflate(R.layout.bill_shop_item, null);
        LinearLayout.LayoutParams shopLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // LayoutParams margins are in pixels, so this 28 does not scale with screen density.
        shopLayoutParams.topMargin = 28;
        shopView.setLayoutParams(shopLayoutParams);
        TextView shopViewName = (TextView) shopView.findViewById(R.id.bill_shop_item_name);
        final LinearLayout shopViewGoodsLayout = (LinearLayout) shopView.findViewById(R.id.bill_shop_item_goods_layout);

        shopView.findViewById(R.id.bill_shop_item_others_layout).setVisibility(View.GONE);

        ActivityUtil.setPackageTitle(shopViewName, mallName, shopName);

        View goodsItemView = LayoutInflater.from(activity).inflate(R.layout.bill_goods_item, null);
        SmartImageView goodsImage = (SmartImageView) goodsItemView.findViewById(R.id.bill_goods_item_image);
        TextView goodsTitle = (TextView) goodsItemView.findViewById(R.id.bill_goods_item_title);
        SpanTextView goodsPrice = (SpanTextView) goodsItemView.findViewById(R.id.bill_goods_item_price);
        TextView goodsSkuname = (TextView) goodsItemView.findViewById(R.id.bill_goods_item_skuname);
        TextView goodsNum = (TextView) goodsItemView.findViewById(R.id.bill_goods_item_num);

        goodsImage.setImageUrl(picUrl);
        goodsTitle.setText(prodName);
        goodsPrice.setText("￥");
        // A staged presale shows its current stage's price when PresaleUtil finds one; otherwise
        // the product price is shown.
        if (PresaleUtil.isStaged(presale)) {
            PresaleItem.Stage stage = PresaleUtil.getCurrentStage(presale);
            if (stage != null) {
                goodsPrice.newSpanBuilder(stage.price).absoluteSizeSpan(12, true).appendToView();
            } else {
                goodsPrice.newSpanBuilder(price).absoluteSizeSpan(12, true).appendToView();
            }
        } else {
            goodsPrice.newSpanBuilder(price).absoluteSizeSpan(12, true).appendToView();
        }

        goodsSkuname.setText(propText);
        goodsNum.setText("x" + 1);

        shopViewGoodsLayout.addView(goodsItemView);

        shopLayout.addView(shopView);
    }

    /**
     * Keeps the agreement box for the submit check and opens the presale protocol page, built from
     * host_url and url_product_presell, in a WebActivity.
     */
    private void setupProtocol() {
        agreeCheckBox = (CheckBox) findViewById(R.id.pre_bill_confirm_checkbox);

        TextView protocal = (TextView) findViewById(R.id.pre_bill_confirm_protocal);
        protocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = getString(R.string.host_url) + getString(R.string.url_product_presell);
                startActivity(WebActivity.buildTitledUrlIntent(activity, "预售协议", url, sceneCode));
            }
        });
    }

    /**
     * The total shows only the deposit, matching the sku price that submitBill sends; it stays
     * empty when presale is null.
     */
    private void setupSubmitButton() {
        TextView btn = (TextView) findViewById(R.id.bill_confirm_submit_btn);
        SpanTextView total = (SpanTextView) findViewById(R.id.bill_confirm_total_price);

        if (presale != null) {
            total.setText("¥");
            total.setTextSize(10);
            total.setTypeface(Typeface.DEFAULT_BOLD);
            total.setGravity(Gravity.CENTER_VERTICAL);
            total.newSpanBuilder("" + presale.getPrepayment())
                    .foregroundColor(getResources().getColor(R.color.main_red_dark)).style(Typeface.BOLD).absoluteSizeSpan(14, true).appendToView();
        }

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSubmitClick();
            }
        });
    }

    /**
     * Checks run in order: the protocol box, then an address, then the exhibition flag. submitBill
     * runs only when all pass, either directly or after the form returns 5000.
     */
    private void onSubmitClick() {
        if (!agreeCheckBox.isChecked()) {
            CheckUtil.showToast(activity, "请先阅读预售协议并勾选确认");
        } else if (CheckUtil.isEmpty(shippingId)) {
            CheckUtil.showToast(activity, "请选择收货地址");
        } else if ("1".equals(expoSignup)) {
            // Set so that onActivityResult goes on to submitBill when the form returns 5000.
            pendingExpo = true;
            Intent intent = ExpoInputActivity.createIntent(activity, "from_bill", "", shopId, sceneCode);
            startActivityForResult(intent, 1010);
        } else {
            submitBill();
        }
    }

    /**
     * Builds a one-element JSON array of orders for the confirmed shop, holding one sku at
     * quantity 1 priced at the deposit, and passes its text to requestOrder. shop must already
     * have been set by the confirm response. Missing ids go out as empty strings, and a
     * JSONException is only printed, so no request is sent.
     */
    private void submitBill() {
        try {
            String remark = remarkInput.getText().toString();
            JSONArray orders = new JSONArray();
            JSONObject order = new JSONObject();
            order.put("shop_id", CheckUtil.isNotEmpty(shop.shop_id) ? shop.shop_id : "");
            order.put("coupon_id", CheckUtil.isNotEmpty(shop.coupon_id) ? shop.coupon_id : "");
            order.put("discount", shop.coupon_price);
            order.put("booking_id", CheckUtil.isNotEmpty(shop.booking_id) ? shop.booking_id : "");
            order.put("booking_price", shop.booking_price);
            order.put("refund_id", CheckUtil.isNotEmpty(shop.refund_id) ? shop.refund_id : "");
            order.put("repay", shop.refund_price);
            order.put("remark", CheckUtil.isNotEmpty(remark) ? remark : "");
            order.put("sales_id", CheckUtil.isNotEmpty(shop.sale_id) ? shop.sale_id : "");
            JSONArray skuArray = new JSONArray();
            JSONObject skuChild = new JSONObject();
            skuChild.put("prod_id", prodId);
            skuChild.put("sku_id", skuId);
            skuChild.put("quantity", "1");
            skuChild.put("price", presale.getPrepayment());
            skuArray.put(skuChild);
            order.put("sku", skuArray);
            orders.put(order);
            requestOrder(orders.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
