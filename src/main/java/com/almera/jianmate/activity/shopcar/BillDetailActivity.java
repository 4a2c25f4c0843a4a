/*
 * Shows the details of one shop order and the actions its current status allows. onCreate binds
 * the layout views and calls initData. initData takes the order id and type from a serialized Bill
 * extra or from plain extras, then asks ApiClient for the bill detail. Its success callback fills
 * the shop, contact, package and goods sections, then calls bindGoodsList, bindBottomButtons and
 * bindMarkImages, which all read the shared billInfo field. Cancelling, confirming receipt and a
 * successful ReceiveEvent each end by requesting the detail again, so the screen is rebuilt from
 * fresh data.
 */
package com.almera.jianmate.activity.shopcar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.AppConfig;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.adapter.HomePackageSendInfoAdapter;
import com.almera.jianmate.activity.BaseActivity;
import com.almera.jianmate.activity.InfoActivity;
import com.almera.jianmate.activity.PictureViewActivity;
import com.almera.jianmate.activity.QrcodeImageActivity;
import com.almera.jianmate.activity.market.GiftActivity;
import com.almera.jianmate.activity.market.GoodsDetailActivity;
import com.almera.jianmate.activity.market.SelectGiftActivity;
import com.almera.jianmate.activity.personal.BillCommentCenterActivity;
import com.almera.jianmate.activity.personal.ServiceCenterActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.event.EventBus;
import com.almera.jianmate.event.ReceiveEvent;
import com.almera.jianmate.component.BillDetailPayInfoView;
import com.almera.jianmate.component.BillDetailPreSaleView;
import com.almera.jianmate.component.BillDetailSendView;
import com.almera.jianmate.component.ShapeImageView;
import com.almera.jianmate.component.SmartImageView;
import com.almera.jianmate.component.SpanTextView;
import com.almera.jianmate.enums.GiftOrderTypeEnum;
import com.almera.jianmate.enums.OrderStatusEnum;
import com.almera.jianmate.enums.OrderTypeEnum;
import com.almera.jianmate.model.response.bill.Bill;
import com.almera.jianmate.model.response.bill.BillInfo;
import com.almera.jianmate.model.response.bill.GiftList;
import com.almera.jianmate.model.market.HomePackageInfo;
import com.almera.jianmate.model.response.market.MarketProduct;
import com.almera.jianmate.util.ActivityUtil;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DateUtil;
import com.almera.jianmate.util.DensityUtil;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.util.PresaleUtil;
import com.almera.jianmate.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * ButterKnife fills the annotated view fields in onCreate. The plain fields after them hold the
 * loaded order and the ids that the payment and reload calls use.
 */
public class BillDetailActivity extends BaseActivity {

    @BindView(R.id.order_tittle_view)
    TextView mOrderTittleView;
    @BindView(R.id.bill_detail_shop_type)
    TextView mBillDetailShopType;
    @BindView(R.id.bill_detail_shop_name)
    TextView mBillDetailShopName;
    @BindView(R.id.bill_detail_billno)
    TextView mBillDetailBillno;
    @BindView(R.id.bill_addtime)
    TextView mBillAddtime;
    @BindView(R.id.bill_detail_sales)
    TextView mBillDetailSales;

    @BindView(R.id.bill_detail_goods_layout)
    LinearLayout mBillDetailGoodsLayout;
    @BindView(R.id.bill_deatil_send_view)
    BillDetailSendView mBillDeatilSendView;
    @BindView(R.id.bill_deatil_totalPrice)
    BillDetailPayInfoView mBillDeatilTotalPrice;

    @BindView(R.id.bill_detail_bottom_left_btn)
    TextView mBillDetailBottomLeftBtn;
    @BindView(R.id.bill_detail_bottom_right_btn)
    TextView mBillDetailBottomRightBtn;
    @BindView(R.id.bill_detail_mark_image1)
    ShapeImageView mBillDetailMarkImage1;
    @BindView(R.id.bill_detail_mark_image2)
    ShapeImageView mBillDetailMarkImage2;
    @BindView(R.id.bill_detail_mark_image3)
    ShapeImageView mBillDetailMarkImage3;
    @BindView(R.id.bill_detail_mark_image4)
    ShapeImageView mBillDetailMarkImage4;
    @BindView(R.id.bill_detail_mark_image5)
    ShapeImageView mBillDetailMarkImage5;
    @BindView(R.id.bill_detail_mark_layout)
    LinearLayout mBillDetailMarkLayout;
    @BindView(R.id.bill_deatil_homepackage_sendinfo)
    RecyclerView mBillDeatilHomepackageSendinfo;
    @BindView(R.id.bill_mall_phone)
    SpanTextView mBillMallPhone;
    @BindView(R.id.bill_mall_sale)
    TextView mBillMallSale;
    @BindView(R.id.bill_mall_layout_mall)
    LinearLayout mBillMallLayoutMall;
    @BindView(R.id.bill_detail_presale)
    BillDetailPreSaleView mBillDetailPresale;
    @BindView(R.id.bill_detail_layout_remark)
    LinearLayout mBillDetailLayoutRemark;
    @BindView(R.id.bill_detail_remark)
    TextView mBillDetailMarkText;
    @BindView(R.id.line1)
    View mLine1;
    @BindView(R.id.bill_sales)
    TextView mBillSales;
    @BindView(R.id.bill_sales_layout)
    LinearLayout mBillSalesLayout;
    @BindView(R.id.bill_shop_layout)
    LinearLayout mBillShopLayout;
    @BindView(R.id.bill_detail_copy)
    TextView mBillCopyid;
    @BindView(R.id.bill_virtual_verify_time)
    TextView mBillVirtualVerifyTime;
    @BindView(R.id.bill_tv_get_gift)
    TextView mTvGetGift;  //领取赠品

    /**
     * Last bill detail the server returned; null until the first request succeeds. Click handlers
     * read this field at tap time rather than a captured copy, so a reload changes what later taps
     * use.
     */
    private BillInfo billInfo;
    /**
     * Passed on to every API call and every screen started here. initData reads it from the
     * intent, and both the detail response and the gift list response overwrite it.
     */
    private String sc;
    private String orderId;
    private HomePackageSendInfoAdapter packageAdapter;
    private Bill bill;
    /**
     * packageId and salesPromotionId are set only when the detail response takes the package or
     * sales promotion branch. goPay uses the package payment intent when either one is non-empty.
     */
    private String packageId;
    private String salesPromotionId;

    private String orderType;

    /**
     * Passes the whole Bill as a serializable extra. initData then takes the order id and type
     * from the Bill instead of from the order_id and order_type extras.
     */
    public static Intent createIntentWithBill(Context context, Bill bill, String sc) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_sc", sc);
        bundle.putSerializable("bill", bill);
        return new IntentBuilder.Builder().setClass(context, BillDetailActivity.class).putExtras(bundle).build();
    }

    /**
     * No order_type extra is added, so orderType stays null. bindMarkImages and the ORDER_DONE
     * branch then treat the order as not a quick order.
     */
    public static Intent createIntentByOrderId(Context context, String orderId, String sc) {
        return new IntentBuilder.Builder().setClass(context, BillDetailActivity.class).putExtra("order_id", orderId).putExtra("extra_sc", sc).build();
    }

    public static Intent createIntentByOrderIdAndType(Context context, String orderId, String orderType, String sc) {
        return new IntentBuilder.Builder().setClass(context, BillDetailActivity.class).putExtra("order_id", orderId).putExtra("order_type", orderType).putExtra("extra_sc", sc).build();
    }

    /**
     * Must run after ButterKnife.bind, because it sets listeners on bound views. It must also
     * resolve orderId before building the adapter and sending the request, since both use it.
     */
    private void initData() {
        bill = (Bill) getIntent().getSerializableExtra("bill");
        sc = getIntent().getStringExtra("extra_sc");
        // A Bill extra takes precedence; the plain extras are read only when no Bill was passed.
        if (bill == null) {
            orderId = getIntent().getStringExtra("order_id");
            orderType = getIntent().getStringExtra("order_type");
        } else {
            orderId = bill.order_id;
            orderType = bill.type;
        }
        setToolbarTitleOnly("订单详情");
        mBillDetailBillno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap does nothing until the detail has loaded and includes an order id
                // picture.
                if (billInfo != null && CheckUtil.isNotEmpty(billInfo.order_id_pic)) {
                    startActivity(QrcodeImageActivity.newIntent(appContext, "", "", "", billInfo.order_id_pic));
                }
            }
        });
        // The adapter receives orderId and sc as they are at this moment. Reassigning the sc field
        // later from a response does not reach it.
        packageAdapter = new HomePackageSendInfoAdapter(sc, orderId);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mBillDeatilHomepackageSendinfo.setLayoutManager(mLinearLayoutManager);
        mBillDeatilHomepackageSendinfo.setAdapter(packageAdapter);
        mBillDeatilHomepackageSendinfo.setNestedScrollingEnabled(false);
        mBillDeatilHomepackageSendinfo.setFocusable(false);
        // Starts the bill detail request. Everything below the toolbar title is filled in its
        // success callback.
        requestStoragePermissions();
    }

    /**
     * Holds the views of one inflated goods row. The generated binding class fills these fields
     * when the constructor calls ButterKnife.bind.
     */
    static class ViewHolder {
        @BindView(R.id.bill_goods_item_image)
        ShapeImageView mBillGoodsItemImage;
        @BindView(R.id.bill_goods_item_title)
        TextView mBillGoodsItemTitle;
        @BindView(R.id.bill_goods_item_price)
        SpanTextView mBillGoodsItemPrice;
        @BindView(R.id.bill_goods_item_num)
        TextView mBillGoodsItemNum;
        @BindView(R.id.bill_goods_item_layout)
        RelativeLayout mBillGoodsItemLayout;
        @BindView(R.id.bill_change_status)
        TextView mBillChangeStatus;
        @BindView(R.id.bill_goods_item_skuname)
        TextView mBillChangeSkuName;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * bindGoodsList reassigns this for every goods row, so afterwards it refers only to the last
     * row. Each row's listeners capture their own product instead of reading this field.
     */
    ViewHolder holder;

    /**
     * The copy tap copies the id passed when the detail loaded, not the field's value at tap time.
     */
    private void bindCopyOrderId(final String orderId) {
        mBillCopyid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckUtil.copyToClipboard(orderId);
            }
        });
    }

    private void bindGoodsList() {
        // The layout is cleared and rebuilt only when the response carries products. With a null
        // or empty list, the rows already shown stay in place.
        if (billInfo.prod != null && billInfo.prod.size() > 0) {
            mBillDetailGoodsLayout.removeAllViews();
            for (final MarketProduct.MarketProductBean product : billInfo.prod) {
                //创建商品
                View goodsView = LayoutInflater.from(appContext).inflate(R.layout.bill_goods_item_2, null);
                holder = new ViewHolder(goodsView);
                holder.mBillGoodsItemImage.setImageUrl(product.pic);
                holder.mBillGoodsItemTitle.setText(product.name);
                holder.mBillGoodsItemPrice.setText("");
                // The price text starts as the fullwidth yuan sign and span appends the amount
                // with its own size. A price of 12.5 shows as ￥12.5, with only the amount resized.
                holder.mBillGoodsItemPrice.setText("\uffe5");
                holder.mBillGoodsItemPrice
                        .span(product.price)
                        .textSize(14, true)
                        .apply();
                holder.mBillGoodsItemNum.setText("x" + product.quantity);
                // By operator precedence, prop wins when it is non-empty. Otherwise a leading
                // space is joined to prop2 or to nothing: prop empty and prop2 "Red" shows " Red",
                // and both empty shows a single space.
                holder.mBillChangeSkuName.setText(CheckUtil.isNotEmpty(product.prop) ? product.prop : " " + (CheckUtil.isNotEmpty(product.prop2) ? product.prop2 : ""));
                // The status label appears only for products with return status text, and tapping
                // it opens that product's return result page.
                if (CheckUtil.isNotEmpty(product.return_status_text)) {
                    holder.mBillChangeStatus.setVisibility(View.VISIBLE);
                    holder.mBillChangeStatus.setText(product.return_status_text);
                } else {
                    holder.mBillChangeStatus.setVisibility(View.GONE);
                }
                //装入到商品外包层
                mBillDetailGoodsLayout.addView(goodsView);
                holder.mBillChangeStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The URL is built at tap time from the current login session, the
                        // app-wide mall id and this product's return_id.
                        String url = getString(R.string.host_url) + "/returnreplace/return_result.php?sessid=" + MyApplication.getLoginInfo().session + "&mall_id=" + MyApplication.mallId + "&return_id=" + product.return_id;
                        startActivity(InfoActivity.createIntent(appContext, "退换货", url, sc));
                    }
                });
                holder.mBillGoodsItemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the product's own sc value, not the activity's.
                        startActivity(GoodsDetailActivity.newIntent(appContext, product.sku_id, product.sc));
                    }
                });
            }
        }
    }

    /**
     * Sets the text, visibility and click handlers of the two bottom buttons from the order
     * status, then shows or hides the gift entry. A status without a case leaves the buttons as
     * they were. Visibility and colors are not reset first, so values from an earlier load carry
     * over into cases that do not set them.
     */
    private void bindBottomButtons() {
        OrderStatusEnum orderStatusEnum = OrderStatusEnum.toEnumByType(billInfo.order_status);
        switch (orderStatusEnum) {
            case ORDER_WAIT_PAY:
                mBillDetailBottomLeftBtn.setText("取消订单");
                // For a presale order whose balance payment has not opened yet,
                // updatePayButtonState disables the pay button.
                updatePayButtonState();
                mBillDetailBottomRightBtn.setText("立即付款");
                mBillDetailBottomLeftBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // showLoading asks for confirmation and then sends the cancel request.
                        showLoading();
                    }
                });
                mBillDetailBottomRightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A presale order in phase "2" whose pay_begin_time is still in the future
                        // only gets a message naming the start time. Every other case goes to
                        // payment.
                        if (PresaleUtil.isNotNull(billInfo.presale) && billInfo.presale.phase.equals("2")) {
                            if (CheckUtil.isNotEmpty(billInfo.presale.pay_begin_time) && !DateUtil.isPassed(billInfo.presale.pay_begin_time)) {
                                CheckUtil.showMessage(BillDetailActivity.this, "请在" + billInfo.presale.pay_begin_time + "开始支付尾款");
                            } else {
                                goPay();
                            }
                        } else {
                            goPay();
                        }
                    }
                });
                break;
            case ORDER_PIN_TUAN:  // 拼团中
                // Both handlers are cleared, so neither button reacts in this status.
                mBillDetailBottomLeftBtn.setOnClickListener(null);
                mBillDetailBottomRightBtn.setText("拼团中");
                mBillDetailBottomRightBtn.setTextColor(appContext.getResources().getColor(R.color.app_red));
                mBillDetailBottomRightBtn.setBackgroundColor(getResources().getColor(R.color.white));
                mBillDetailBottomRightBtn.setOnClickListener(null);
                break;
            case ORDER_WAIT_RECEIVE:
                // When virtual is 1, the right button opens the verification code screen instead
                // of confirming receipt, and the left button appears only when virtual_return is
                // "1".
                if (1 == billInfo.virtual) {
                    mBillDetailBottomRightBtn.setText("订单核销");
                    if ("1".equals(billInfo.virtual_return)) {
                        mBillDetailBottomLeftBtn.setVisibility(View.VISIBLE);
                        mBillDetailBottomLeftBtn.setText("退换货");
                    } else {
                        mBillDetailBottomLeftBtn.setVisibility(View.INVISIBLE);
                    }
                } else {
                    mBillDetailBottomLeftBtn.setText("退换货");
                    mBillDetailBottomRightBtn.setText("确认收货");
                }

                // The left handler is set even when the button is invisible; an invisible view
                // receives no taps.
                mBillDetailBottomLeftBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityUtil.startReturnReplace(BillDetailActivity.this, orderId, sc);
                    }
                });

                mBillDetailBottomRightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == billInfo.virtual) {
                            startActivity(QrcodeImageActivity.newIntent(appContext, "订单号", billInfo.order_id, billInfo.virtual_verify_code, billInfo.virtual_verify_qrcode));
                        } else {
                            // Receipt is confirmed only through the dialog's positive button; the
                            // negative button just closes the dialog.
                            new AlertDialog.Builder(appContext).setTitle("提示")
                                    .setMessage("是否确认收货？")
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    confirmReceipt(orderId);
                                }
                            }).show();
                        }
                    }
                });
                break;
            case ORDER_DONE:
                // A quick order ends here with a done label and no comment or return action. The
                // left button is not touched.
                if (CheckUtil.isNotEmpty(orderType) && OrderTypeEnum.ORDER_QUICK.getType().equals(orderType)) {
                    mBillDetailBottomRightBtn.setText("已完成");
                    mBillDetailBottomRightBtn.setOnClickListener(null);
                } else {
                    if (1 == billInfo.virtual) {
                        mBillVirtualVerifyTime.setVisibility(View.VISIBLE);
                        mBillVirtualVerifyTime.setText("核销时间 ： " + billInfo.virtual_verify_time);
                    } else {
                        mBillVirtualVerifyTime.setVisibility(View.GONE);
                        mBillDetailBottomLeftBtn.setOnClickListener(null);
                    }
                    // The label is first chosen by ActivityUtil.needComment over the order's
                    // products. When package products exist, it is chosen again, and any package
                    // product with status F or R gives the comment label.
                    if (ActivityUtil.needComment(billInfo.prod)) {
                        mBillDetailBottomRightBtn.setText("去评价");
                    } else {
                        mBillDetailBottomRightBtn.setText("查看评价");
                    }
                    if (billInfo.package_info != null && billInfo.package_info.prod != null && billInfo.package_info.prod.size() > 0) {
                        if (hasActiveProd(billInfo.package_info.prod)) {
                            mBillDetailBottomRightBtn.setText("去评价");
                        } else {
                            mBillDetailBottomRightBtn.setText("查看评价");
                        }
                    }
                    // Sets the return button's visibility and text after the virtual-order branch
                    // above.
                    updateLeftButton();

                    mBillDetailBottomLeftBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityUtil.startReturnReplace(BillDetailActivity.this, orderId, sc);
                        }
                    });
                    mBillDetailBottomRightBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openCommentCenter(billInfo);
                        }
                    });
                }
                break;
            case ORDER_APPRAISE:
                updateLeftButton();
                mBillDetailBottomLeftBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityUtil.startReturnReplace(BillDetailActivity.this, orderId, sc);
                    }
                });
                mBillDetailBottomRightBtn.setText("查看评价");
                mBillDetailBottomRightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCommentCenter(billInfo);
                    }
                });
                break;
            case ORDER_REFUND_PART:
                updateLeftButton();
                mBillDetailBottomRightBtn.setText("去评价");
                mBillDetailBottomLeftBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityUtil.startReturnReplace(BillDetailActivity.this, orderId, sc);
                    }
                });
                mBillDetailBottomRightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCommentCenter(billInfo);
                    }
                });
                break;
            case ORDER_REFUND:
                mBillDetailBottomLeftBtn.setVisibility(View.INVISIBLE);
                mBillDetailBottomRightBtn.setText("已退货");
                mBillDetailBottomRightBtn.setOnClickListener(null);
                break;
            case ORDER_CANCEL:
                mBillDetailBottomLeftBtn.setVisibility(View.INVISIBLE);
                mBillDetailBottomRightBtn.setText("已取消");
                mBillDetailBottomRightBtn.setTextColor(getResources().getColor(R.color.white));
                mBillDetailBottomRightBtn.setBackgroundColor(getResources().getColor(R.color.stub_gray));
                mBillDetailBottomRightBtn.setOnClickListener(null);
                break;
        }
        // The gift entry is hidden only when can is 0, the gift list is null or empty, and
        // lottery_id is 0. Any one of them being set shows it.
        if (billInfo.promotion.can == 0 && (billInfo.promotion.gift == null || billInfo.promotion.gift.size() == 0) && billInfo.promotion.lottery_id == 0) {
            mTvGetGift.setVisibility(View.GONE);
        } else {
            mTvGetGift.setVisibility(View.VISIBLE);
        }
        mTvGetGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When can is 1, selectable gifts are fetched from the server and the selection
                // screen opens. Otherwise an existing gift list is passed as JSON to GiftActivity.
                if (billInfo.promotion.can == 1) {
                    ApiCallback apiCallback = new ApiCallback<GiftList>(BillDetailActivity.this) {
                        @Override
                        public void onSuccess(GiftList giftList) {
                            if (giftList != null) {
                                // The sc from the gift response replaces the activity's sc before
                                // it is passed on.
                                sc = giftList.sc;
                                startActivity(SelectGiftActivity.createIntent(BillDetailActivity.this, GiftOrderTypeEnum.ORDER_GOODS.getType(), billInfo.order_id, JsonUtil.toJson(giftList.getPromotion_gift()), sc));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    };
                    ApiRequest apiRequest = new ApiRequest<>(apiCallback);
                    ApiClient.getInstance().getOrderGift(apiRequest, billInfo.order_id, GiftOrderTypeEnum.ORDER_GOODS.getType(), sc);
                    subscriptions.add(apiRequest);
                } else if (billInfo.promotion.gift != null && billInfo.promotion.gift.size() > 0) {
                    startActivity(GiftActivity.createIntent(BillDetailActivity.this, JsonUtil.toJson(billInfo.promotion.gift), null));
                }
                // The lottery page is checked separately from the gift branches, so an order with
                // both gifts and a lottery_id starts two screens on one tap.
                if (billInfo.promotion.lottery_id > 0) {
                    v.getContext().startActivity(InfoActivity.createIntent(v.getContext(), "抽奖", billInfo.promotion.page_url, sc));
                }
            }
        });
    }

    /**
     * Orders that are not presale always get an enabled red pay button. A presale order is enabled
     * when pay_begin_time has passed or its phase is "1". For example, phase "2" with a future
     * pay_begin_time gives a gray, disabled button.
     */
    private void updatePayButtonState() {
        if (OrderTypeEnum.ORDER_PRESALE.getType().equals(billInfo.type)) {
            if ((billInfo.presale != null && CheckUtil.isNotEmpty(billInfo.presale.pay_begin_time) && DateUtil.isPassed(billInfo.presale.pay_begin_time)) || (billInfo.presale != null && "1".equals(billInfo.presale.phase))) {
                mBillDetailBottomRightBtn.setClickable(true);
                mBillDetailBottomRightBtn.setEnabled(true);
                mBillDetailBottomRightBtn.setBackgroundColor(getResources().getColor(R.color.app_red));
            } else {
                mBillDetailBottomRightBtn.setBackgroundColor(getResources().getColor(R.color.stub_gray));
                mBillDetailBottomRightBtn.setClickable(false);
                mBillDetailBottomRightBtn.setEnabled(false);
            }
        } else {
            mBillDetailBottomRightBtn.setClickable(true);
            mBillDetailBottomRightBtn.setEnabled(true);
            mBillDetailBottomRightBtn.setBackgroundColor(getResources().getColor(R.color.app_red));
        }
    }

    /**
     * Used by the done, appraised and partial refund cases. Non-virtual orders always show the
     * return button; virtual ones show it only when virtual_return is "1".
     */
    private void updateLeftButton() {
        if (1 == billInfo.virtual) { // 虚拟商品退货检验
            if ("1".equals(billInfo.virtual_return)) {
                mBillDetailBottomLeftBtn.setVisibility(View.VISIBLE);
                mBillDetailBottomLeftBtn.setText("退换货");
            } else {
                mBillDetailBottomLeftBtn.setVisibility(View.INVISIBLE);
            }
        } else {
            mBillDetailBottomLeftBtn.setVisibility(View.VISIBLE);
            mBillDetailBottomLeftBtn.setText("退换货");
        }
    }

    /**
     * Thumbnails appear only for quick orders with at least one pic_thumb entry. Remark visibility
     * is handled separately, for every order.
     */
    private void bindMarkImages() {
        if (OrderTypeEnum.ORDER_QUICK.getType().equals(orderType)) {
            if (billInfo.attach != null && billInfo.attach.pic_thumb != null && billInfo.attach.pic_thumb.length > 0) {
                mBillDetailMarkLayout.setVisibility(View.VISIBLE);
                // There are five slots, so pic_thumb entries beyond the fifth are not shown.
                final SmartImageView[] views = {mBillDetailMarkImage1, mBillDetailMarkImage2, mBillDetailMarkImage3, mBillDetailMarkImage4, mBillDetailMarkImage5};
                final ArrayList<String> pics = new ArrayList<>();
                // pics collects the full-size pictures for the first five slots, indexed like the
                // thumbnails, so tapping slot i opens the viewer at position i. Slots beyond
                // pic_thumb's length become invisible rather than gone, which keeps their space in
                // the row.
                for (int i = 0; i < views.length; i++) {
                    if (i < billInfo.attach.pic.length) {
                        pics.add(billInfo.attach.pic[i]);
                    }
                    if (i < billInfo.attach.pic_thumb.length) {
                        views[i].setVisibility(View.VISIBLE);
                        views[i].setImageUrl(billInfo.attach.pic_thumb[i]);
                        final int position = i;
                        views[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                appContext.startActivity(PictureViewActivity.newImageListIntent(appContext, pics, position));
                            }
                        });
                    } else {
                        views[i].setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                mBillDetailMarkLayout.setVisibility(View.GONE);
            }
        } else {
            mBillDetailMarkLayout.setVisibility(View.GONE);
        }

        if (CheckUtil.isNotEmpty(billInfo.remark)) {
            mBillDetailLayoutRemark.setVisibility(View.VISIBLE);
            mBillDetailMarkText.setText(billInfo.remark);
        } else {
            mBillDetailLayoutRemark.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the bill detail for orderId and rebuilds the screen in the success callback. It runs
     * again after a cancel, after confirming receipt, and on a successful ReceiveEvent.
     */
    public void requestStoragePermissions() {
        ApiCallback apiCallback = new ApiCallback<BillInfo>(this) {
            @Override
            public void onSuccess(BillInfo billInfoT) {
                billInfo = billInfoT;
                // billInfo is replaced before this check, so a null response clears it for later
                // taps while skipping every view update.
                if (billInfo != null) {
                    sc = billInfoT.sc;
                    mBillDetailShopType.setText("下单店铺 ： ");
                    ActivityUtil.setShopName(mBillDetailShopName, billInfo.mall_name, billInfo.shop_name);
                    mBillDetailBillno.setText("订单编号 ： " + billInfo.order_id);
                    mBillAddtime.setText("下单时间 ： " + billInfo.add_time);
                    // The contact section takes the first match: a salesperson name, then a
                    // package mall phone, then a sales promotion mall phone, otherwise just the
                    // shop with an optional verification time.
                    if (CheckUtil.isNotEmpty(billInfo.sales)) {
                        mBillMallLayoutMall.setVisibility(View.GONE);
                        mBillSalesLayout.setVisibility(View.GONE);
                        mBillShopLayout.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams vpLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        mBillDetailSales.setVisibility(View.VISIBLE);
                        mBillDetailSales.setText("销售客服 ： " + billInfo.sales);
                        vpLayoutParams.bottomMargin = DensityUtil.dp2px(10);
                        mBillDetailSales.setLayoutParams(vpLayoutParams);
                    } else if (billInfo.package_info != null && CheckUtil.isNotEmpty(billInfo.package_info.mall_phone)) {
                        mBillMallLayoutMall.setVisibility(View.VISIBLE);
                        mBillDetailSales.setVisibility(View.GONE);
                        mBillVirtualVerifyTime.setVisibility(View.GONE);
                        mBillSalesLayout.setVisibility(View.GONE);
                        mBillShopLayout.setVisibility(View.VISIBLE);

                        // The text is cleared and rebuilt on each load, so repeated responses do
                        // not append the label twice.
                        mBillMallPhone.setText("");
                        mBillMallPhone.append("商场电话 ： ");
                        mBillMallPhone.span(billInfo.package_info.mall_phone).textSize(14, true)
                                .textColor(getResources().getColor(R.color.bill_detail_send))
                                .apply();
                        mBillMallPhone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + billInfo.package_info
                                        .mall_phone));
                                // The dial intent is started from the application context rather
                                // than this activity, which requires FLAG_ACTIVITY_NEW_TASK.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                MyApplication.getInstance().startActivity(intent);
                            }
                        });
                        // Storing packageId here is what sends goPay to the package payment
                        // intent.
                        packageId = billInfo.package_info.package_id;
                    } else if (billInfo.sales_promotion_info != null && CheckUtil.isNotEmpty(billInfo.sales_promotion_info.mall_phone)) {
                        mBillSalesLayout.setVisibility(View.VISIBLE);
                        mBillShopLayout.setVisibility(View.GONE);
                        ActivityUtil.setShopNameWithColor(mBillSales, billInfo.mall_name, billInfo.sales_promotion_info.name, R.color.stub_black);
                        mBillMallLayoutMall.setVisibility(View.VISIBLE);
                        mBillDetailSales.setVisibility(View.GONE);
                        mBillVirtualVerifyTime.setVisibility(View.GONE);
                        mBillMallPhone.setText("");
                        mBillMallPhone.append("商场电话 ： ");
                        mBillMallPhone.span(billInfo.sales_promotion_info.mall_phone).textSize(14, true)
                                .textColor(getResources().getColor(R.color.bill_detail_send))
                                .apply();
                        mBillMallPhone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + billInfo.sales_promotion_info
                                        .mall_phone));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                MyApplication.getInstance().startActivity(intent);
                            }
                        });
                        salesPromotionId = billInfo.sales_promotion_info.sales_promotion_id;
                    } else {
                        mBillMallLayoutMall.setVisibility(View.GONE);
                        mBillSalesLayout.setVisibility(View.GONE);
                        mBillShopLayout.setVisibility(View.VISIBLE);
                        // Wrap-content width with a 10 dp bottom margin. It goes on the
                        // verification time when that is shown, otherwise on both shop fields.
                        LinearLayout.LayoutParams vpLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        vpLayoutParams.bottomMargin = DensityUtil.dp2px(10);
                        if (1 == billInfo.virtual && CheckUtil.isNotEmpty(billInfo.virtual_verify_time)) {
                            mBillDetailSales.setVisibility(View.GONE);
                            mBillVirtualVerifyTime.setVisibility(View.VISIBLE);
                            mBillVirtualVerifyTime.setText("核销时间 ： " + billInfo.virtual_verify_time);
                            mBillVirtualVerifyTime.setLayoutParams(vpLayoutParams);
                        } else {
                            mBillDetailShopName.setLayoutParams(vpLayoutParams);
                            mBillDetailShopType.setLayoutParams(vpLayoutParams);
                            mBillDetailSales.setVisibility(View.GONE);
                            mBillVirtualVerifyTime.setVisibility(View.GONE);
                        }
                    }

                    mBillMallSale.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sets the app-wide mall id to this order's mall before the service
                            // center opens.
                            AppConfig.setMallId(billInfo.mall_id);
                            startActivity(ServiceCenterActivity.createIntent(appContext, "0", sc));
                        }
                    });

                    mBillDetailPresale.setDate(billInfo);

                    // The goods display takes the first match: package orders and sales promotion
                    // orders show their order_list in the RecyclerView, and anything else shows
                    // the goods layout and the send view.
                    if (billInfo.package_info != null && billInfo.package_info.order_list != null && billInfo.package_info.order_list.size() > 0) {
                        mBillDetailShopType.setText("特购包 ： ");
                        ActivityUtil.setShopName(mBillDetailShopName, billInfo.mall_name, billInfo.package_info.name);
                        mBillDetailGoodsLayout.setVisibility(View.GONE);
                        mBillDeatilSendView.setVisibility(View.GONE);
                        mBillDeatilHomepackageSendinfo.setVisibility(View.VISIBLE);
                        packageAdapter.setOrderList(billInfo.package_info.order_list);
                    } else if (billInfo.sales_promotion_info != null && billInfo.sales_promotion_info.order_list != null && billInfo.sales_promotion_info.order_list.size() > 0) {
                        mBillDetailGoodsLayout.setVisibility(View.GONE);
                        mBillDeatilSendView.setVisibility(View.GONE);
                        mBillDeatilHomepackageSendinfo.setVisibility(View.VISIBLE);
                        if (billInfo.package_info != null) {
                            // The sales promotion order_list is also stored in package_info when
                            // that object exists.
                            billInfo.package_info.order_list = billInfo.sales_promotion_info.order_list;
                        }
                        packageAdapter.setOrderList(billInfo.sales_promotion_info.order_list);
                    } else {
                        mBillDetailGoodsLayout.setVisibility(View.VISIBLE);
                        mBillDeatilSendView.setVisibility(View.VISIBLE);
                        mBillDeatilHomepackageSendinfo.setVisibility(View.GONE);
                        mBillDeatilSendView.setData(appContext, billInfo, sc);
                    }
                    // These run only after billInfo is set, because each one reads it directly.
                    // bindGoodsList fills the goods layout even when a branch above hid it.
                    mBillDeatilTotalPrice.setDate(billInfo);
                    bindGoodsList();
                    bindBottomButtons();
                    bindMarkImages();
                    bindCopyOrderId(orderId);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest2 apiRequest = new ApiRequest2<>(this, apiCallback);
        ApiClient.getInstance().getBillDetail(apiRequest, orderId, sc);
        subscriptions.add(apiRequest);
    }

    /**
     * Returns true when at least one product has status "F" or "R"; a null or empty list returns
     * false. For statuses [F, N] the count is 1, which gives true.
     */
    public static boolean hasActiveProd(List<HomePackageInfo.ProdDetail> prod) {
        boolean flag = false;
        if (prod != null && prod.size() > 0) {
            int num = 0;
            int l = prod.size();
            for (int i = 0; i < l; i++) {
                HomePackageInfo.ProdDetail homeProdInfo = prod.get(i);
                if ("F".equals(homeProdInfo.status) || "R".equals(homeProdInfo.status)) {
                    num++;
                }
            }
            if (num != 0) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Opens the comment center for the given bill's order id with the activity's current sc.
     */
    public void openCommentCenter(BillInfo billInfo) {
        BillCommentCenterActivity.start(appContext, billInfo.order_id, sc);
    }

    @Override
    protected void onRefresh2() {
    }

    /**
     * Asks for confirmation and then cancels the order. Presale or home package orders in phase
     * "2", checked on either presale or package_info.presale, get the warning that the paid
     * deposit is not refunded.
     */
    public void showLoading() {
        String msg = "是否取消订单";
        if ((OrderTypeEnum.ORDER_PRESALE.getType().equals(billInfo.type) || OrderTypeEnum.ORDER_HOME_PACKAGE.getType().equals(billInfo.type)) &&
                ((PresaleUtil.isNotNull(billInfo.presale) && billInfo.presale.phase.equals("2")) || (PresaleUtil.isNotNull(billInfo.package_info) && billInfo.package_info.presale.phase.equals("2")))) {
            msg = "是否取消订单，已支付的定金不再退还";
        }
        new AlertDialog.Builder(appContext).setTitle("提示")
                .setMessage(msg)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ApiCallback apiCallback = new ApiCallback<Boolean>(BillDetailActivity.this) {
                    @Override
                    public void onSuccess(Boolean isSuccess) {
                        // After a successful cancel the detail is fetched again, so the buttons
                        // show the cancelled state.
                        ToastUtil.show("取消订单成功");
                        requestStoragePermissions();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                };
                ApiRequest2 apiRequest = new ApiRequest2<>(BillDetailActivity.this, apiCallback);
                ApiClient.getInstance().cancelOrder(apiRequest, orderId, sc);
                subscriptions.add(apiRequest);
            }
        }).show();
    }

    /**
     * Called from the receipt dialog with this screen's orderId, and from refresh with the event's
     * order id. On success, the detail of this screen's own order is reloaded.
     */
    public void confirmReceipt(String orderId) {
        ApiCallback apiCallback = new ApiCallback<Boolean>(this) {
            @Override
            public void onSuccess(Boolean isSuccess) {
                ToastUtil.show("确认收货成功");
                requestStoragePermissions();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest2 apiRequest = new ApiRequest2<>(this, apiCallback);
        ApiClient.getInstance().confirmReceipt(apiRequest, orderId, sc);
        subscriptions.add(apiRequest);
    }

    /**
     * Both intents use request code 4003, and this screen finishes right after starting payment.
     */
    public void goPay() {
        if (CheckUtil.isNotEmpty(packageId) || CheckUtil.isNotEmpty(salesPromotionId)) {
            startActivityForResult(PayActivity.createPackageIntent(appContext, "O", billInfo.payment, orderId, billInfo.type, billInfo.shop_id, packageId, salesPromotionId, sc), 4003);
        } else {
            startActivityForResult(PayActivity.createIntent(appContext, "O", billInfo.payment, orderId, billInfo.type, billInfo.shop_id, sc), 4003);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request codes 4001 to 4003 is handled: the OK result is passed to
        // this screen's caller and the screen closes. Other results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 4001:
                case 4002:
                case 4003:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy.
        EventBus.getInstance().register(this);
        setContentView(R.layout.activity_bill_detail);
        // Views must be bound before initData, which sets listeners on them.
        ButterKnife.bind(this);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    @com.b.b.h
    public void refresh(ReceiveEvent receiveEvent) {
        if (receiveEvent != null && receiveEvent.isSuccess()) {
            if (CheckUtil.isNotEmpty(receiveEvent.getOrderId())) {
                confirmReceipt(receiveEvent.getOrderId());
            } else {
                requestStoragePermissions();
            }
        }
    }
}
