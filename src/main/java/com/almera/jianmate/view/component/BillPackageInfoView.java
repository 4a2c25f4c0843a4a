/*
 * Renders one shipping package of an order as a vertical block built from an inflated layout.
 * Every constructor funnels into the three-argument one, which inflates the layout into this view
 * and binds the fields, so setData can only run after construction. setData reads one ProdDetail,
 * shows or hides each row by whether its field is empty, and fills the SKU list. It also installs
 * listeners that dial phones, open the shop's service center or the tracking page, toggle the
 * other-send section, and post a receipt-confirmation event through EventBus. The ProdDetail and
 * its child SKUs are shared with the caller: setData writes shop and order fields into the
 * children, and the toggle keeps its open state in isSendStates.
 */
package com.almera.jianmate.view.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.view.adapter.SkuItemAdapter;
import com.almera.jianmate.view.adapter.SkuItemPriceAdapter;
import com.almera.jianmate.view.activity.WebActivity;
import com.almera.jianmate.view.activity.personal.ServiceCenterActivity;
import com.almera.jianmate.model.eventbus.BillDetailRefreshEB;
import com.almera.jianmate.model.enums.OrderStatusEnum;
import com.almera.jianmate.model.response.market.GoodsHomePackageInfo;
import com.almera.jianmate.util.AnimUtil;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * One shipping package of an order: shop, delivery method, SKU list, receipt confirmation and
 * contact, sender and tracking details.
 */
public class BillPackageInfoView extends LinearLayout {
    @BindView(R.id.bill_detail_shopname)
    TextView mBillDetailShopname; //发货店铺
    @BindView(R.id.bill_detail_tvsendway)
    TextView mBillDetailTvsendway; //配送方式
    /**
     * Placeholder row shown only when deliver_type is empty; the done status hides it as well.
     */
    @BindView(R.id.bill_noway)
    TextView mBillNoway;
    @BindView(R.id.bill_good_layout_mall)
    LinearLayout mBillGoodLayoutMall; //配送货商 信息 联系方式 联系客服
    /**
     * Label plus styled shop phone; tapping it dials shop_phone.
     */
    @BindView(R.id.bill_good_mallphone_)
    SpanTextView mBillGoodMallPhone;
    /**
     * Tapping opens the service center for this package's shop.
     */
    @BindView(R.id.bill_good_mallsale)
    TextView mBillGoodMallsale;
    /**
     * SKU list of the package; its adapter depends on the first SKU's price.
     */
    @BindView(R.id.bill_d_goods)
    RecyclerView mBillDetailSkuRv;

    @BindView(R.id.bill_detail_tvexpress)
    SpanTextView mBillDetailTvexpress; //物流单号
    /**
     * Label plus styled sender phone; tapping it dials sender_phone.
     */
    @BindView(R.id.bill_p_sendphone)
    SpanTextView mBillPSendphone;
    /**
     * Delivery date row, hidden when deliver_time is empty.
     */
    @BindView(R.id.bill_detail_tvGoodsTime)
    TextView mBillDetailTvGoodsTime;
    /**
     * Sender name row, hidden when sender is empty.
     */
    @BindView(R.id.bill_detail_tvGoodsName)
    TextView mBillDetailTvGoodsName;
    /**
     * Confirm-receipt button whose text, enabled state and colors follow order_status.
     */
    @BindView(R.id.bill_goods_submit)
    TextView mBillGoodsSubmit;
    //其他配送
    @BindView(R.id.bill_detail_other_send)
    LinearLayout mBillDetailOtherSend;
    @BindView(R.id.bill_detail_send_push)
    TextView mBillDetailSendPush;

    /**
     * Outer send block, shown only when shop_name is non-empty.
     */
    @BindView(R.id.bill_detail_send_bigrl)
    LinearLayout mLayoutSendBig;
    /**
     * Arrow that opens and closes the other-send section and rotates with its state.
     */
    @BindView(R.id.tab_switch)
    ImageView mTabSwitch;

    public BillPackageInfoView(Context context) {
        // Delegates with no attributes so that every construction path ends in initView.
        this(context, null);
    }

    public BillPackageInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BillPackageInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflation happens after super so getContext is available to initView.
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the layout's views to this LinearLayout; ButterKnife
        // then fills every @BindView field from it, and setData would hit null fields if this
        // binding were skipped.
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.layoutl_packageinfo, this));
    }

    /**
     * Does nothing when prodDetail is null. With an empty shop_name only the send block and tab
     * switch are hidden, and none of the listeners below are set.
     */
    public void setData(final String packageId, final GoodsHomePackageInfo.ProdDetail prodDetail, final String source) {

        if (prodDetail != null) {
            if (CheckUtil.isNotEmpty(prodDetail.shop_name)) {
                mLayoutSendBig.setVisibility(VISIBLE);
                mTabSwitch.setVisibility(VISIBLE);
                // The other-send section starts collapsed; mTabSwitch opens it.
                mBillDetailOtherSend.setVisibility(GONE);

                // Both adapters receive the same source and packageId; only one of them is
                // attached below.
                SkuItemAdapter skuAdapter = new SkuItemAdapter(source, packageId);
                SkuItemPriceAdapter priceSkuAdapter = new SkuItemPriceAdapter(source, packageId);
                LinearLayoutManager managerOtherRl = new LinearLayoutManager(mBillDetailOtherSend.getContext());
                // A LinearLayoutManager built with only a context lays the SKUs out vertically.
                mBillDetailSkuRv.setLayoutManager(managerOtherRl);
                // Copies shop and order fields from the package onto each child SKU, because the
                // adapters get only the list. The objects passed in are modified.
                if (prodDetail.prod != null && prodDetail.prod.size() > 0) {   // 商品skulist 存在
                    for (GoodsHomePackageInfo.ProdDetail prod : prodDetail.prod) {
                        prod.mall_name = prodDetail.mall_name;
                        prod.shop_name = prodDetail.shop_name;
                        prod.shop_id = prodDetail.shop_id;
                        prod.order_id = prodDetail.order_id;
                        prod.order_status = prodDetail.order_status;
                    }
                    // Lets the list scroll with its parent instead of on its own.
                    mBillDetailSkuRv.setNestedScrollingEnabled(false);
                    // The first SKU alone decides the adapter: a non-empty price selects
                    // SkuItemPriceAdapter for the whole list.
                    if (CheckUtil.isNotEmpty(prodDetail.prod.get(0).price)) {
                        // The adapter receives prodDetail.prod after the copy above, so each SKU
                        // already carries the shop and order fields.
                        priceSkuAdapter.setNewData(prodDetail.prod);
                        mBillDetailSkuRv.setAdapter(priceSkuAdapter);
                    } else {
                        skuAdapter.setNewData(prodDetail.prod);
                        mBillDetailSkuRv.setAdapter(skuAdapter);
                    }
                }
                // Example: mall_name "A" and shop_name "B" give "发货店铺 ： A-B"; with an empty
                // mall_name the text is "发货店铺 ： B".
                mBillDetailShopname.setVisibility(VISIBLE);
                if (CheckUtil.isNotEmpty(prodDetail.mall_name)) {
                    mBillDetailShopname.setText("发货店铺 ： " + prodDetail.mall_name + "-" + prodDetail.shop_name);
                } else {
                    mBillDetailShopname.setText("发货店铺 ： " + prodDetail.shop_name);
                }

                // After this branch exactly one of the delivery-method row and the no-way
                // placeholder is visible.
                if (CheckUtil.isNotEmpty(prodDetail.deliver_type)) {
                    mBillDetailTvsendway.setVisibility(VISIBLE);
                    mBillDetailTvsendway.setText("配送方式 ： " + prodDetail.deliver_type);
                    mBillNoway.setVisibility(GONE);
                } else {
                    mBillNoway.setVisibility(VISIBLE);
                    mBillDetailTvsendway.setVisibility(GONE);
                }
                // Waiting-for-receipt shows an active "确认收货" button. Done shows a disabled gray
                // "已确认收货". Any other status hides the button.
                if (CheckUtil.isNotEmpty(prodDetail.order_status) && OrderStatusEnum.ORDER_WAIT_RECEIVE.getStatus().equals(prodDetail.order_status)) {
                    mBillGoodsSubmit.setVisibility(VISIBLE);
                    mBillGoodsSubmit.setText("确认收货");
                    // Enabling again matters because a previous bind of this view in the done
                    // state may have disabled the button.
                    mBillGoodsSubmit.setEnabled(true);
                    mBillGoodsSubmit.setBackground(mBillGoodsSubmit.getResources().getDrawable(R.drawable.a_common_white_onlick));
                    mBillGoodsSubmit.setTextColor(mBillGoodsSubmit.getResources().getColor(R.color.app_red));
                } else if (CheckUtil.isNotEmpty(prodDetail.order_status) && OrderStatusEnum.ORDER_DONE.getStatus().equals(prodDetail.order_status)) {
                    // Rebuilds the same shop text as above in one expression, and hides the
                    // placeholder even when deliver_type is empty.
                    mBillNoway.setVisibility(GONE);
                    mBillDetailShopname.setText("发货店铺 ： " + (CheckUtil.isNotEmpty(prodDetail.mall_name) ? prodDetail.mall_name + "-" : "") + prodDetail.shop_name);

                    mBillGoodsSubmit.setText("已确认收货");
                    mBillGoodsSubmit.setVisibility(VISIBLE);
                    mBillGoodsSubmit.setEnabled(false);
                    // A plain color background replaces the clickable drawable, so the disabled
                    // button shows as gray with white text.
                    mBillGoodsSubmit.setBackgroundColor(mBillGoodsSubmit.getResources().getColor(R.color.stub_gray));
                    mBillGoodsSubmit.setTextColor(mBillGoodsSubmit.getResources().getColor(R.color.white));
                } else {
                    // The button is hidden but keeps any text, colors and enabled state left from
                    // an earlier bind.
                    mBillGoodsSubmit.setVisibility(GONE);
                }
                // Set in every state. The confirm dialog only posts a BillDetailRefreshEB with order_id;
                // this view does not change the button itself.
                mBillGoodsSubmit.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(mBillGoodsSubmit.getContext())
                                .setTitle("提示").setMessage("是否确认收货？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Subscribers receive true and this package's order_id; the actual
                                // refresh happens outside this view.
                                EventBus.getDefault().post(new BillDetailRefreshEB(true, prodDetail.order_id));
                            }
                        }).show();
                    }
                });

                if (CheckUtil.isNotEmpty(prodDetail.shop_phone)) {
                    mBillGoodLayoutMall.setVisibility(VISIBLE);

                    // Cleared before append so binding again does not stack a second label and
                    // number.
                    mBillGoodMallPhone.setText("");
                    mBillGoodMallPhone.append("联系方式 ： ");
                    // Appends shop_phone after the label as a span of size 14, second argument
                    // true, in the bill_detail_send color.
                    mBillGoodMallPhone
                            .newSpanBuilder(prodDetail.shop_phone)
                            .absoluteSizeSpan(14, true)
                            .foregroundColor(getResources().getColor(R.color.bill_detail_send))
                            .appendToView();

                    // Each bind replaces this listener, so a tap dials the phone of the most
                    // recently bound package.
                    mBillGoodMallPhone.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CheckUtil.callPhone(getContext(), prodDetail.shop_phone);
                        }
                    });
                } else {
                    // Without a shop phone the contact block is hidden, but the service listener
                    // below is still set.
                    mBillGoodLayoutMall.setVisibility(GONE);
                }

                // Set regardless of shop_phone; the intent gets shop_id, shop_name, source and an
                // empty last argument.
                mBillGoodMallsale.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The intent is built with the application context but started from the
                        // view's context, which avoids needing a new-task flag.
                        mBillGoodMallsale.getContext().startActivity(ServiceCenterActivity.buildShopDetailIntent(MyApplication.getInstance(), prodDetail.shop_id,
                                prodDetail.shop_name, source, ""));
                    }
                });

                // The date string is shown as received, with no formatting applied.
                if (CheckUtil.isNotEmpty(prodDetail.deliver_time)) {
                    mBillDetailTvGoodsTime.setVisibility(VISIBLE);
                    mBillDetailTvGoodsTime.setText("送货日期 ： " + prodDetail.deliver_time);
                } else {
                    mBillDetailTvGoodsTime.setVisibility(GONE);
                }

                if (CheckUtil.isNotEmpty(prodDetail.sender)) {
                    mBillDetailTvGoodsName.setVisibility(VISIBLE);
                    mBillDetailTvGoodsName.setText("送货人姓名 ： " + prodDetail.sender);
                } else {
                    mBillDetailTvGoodsName.setVisibility(GONE);
                }

                if (CheckUtil.isNotEmpty(prodDetail.sender_phone)) {
                    mBillPSendphone.setVisibility(VISIBLE);

                    // Cleared first for the same reason as the shop phone: append would otherwise
                    // accumulate on rebind.
                    mBillPSendphone.setText("");
                    mBillPSendphone.append("送货人电话：");
                    mBillPSendphone
                            .newSpanBuilder(prodDetail.sender_phone)
                            .absoluteSizeSpan(14, true)
                            .foregroundColor(getResources().getColor(R.color.bill_detail_send))
                            .appendToView();

                    mBillPSendphone.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dials the sender, not the shop.
                            CheckUtil.callPhone(getContext(), prodDetail.sender_phone);
                        }
                    });

                } else {
                    mBillPSendphone.setVisibility(GONE);
                }

                if (CheckUtil.isNotEmpty(prodDetail.express_no)) {
                    mBillDetailTvexpress.setVisibility(VISIBLE);
                    // Text becomes "物流单号：" plus the number as a size-14 span.
                    mBillDetailTvexpress.setText("");
                    // Example: express_no "123" yields "物流单号：123", with only the number styled.
                    mBillDetailTvexpress.append("物流单号：");
                    mBillDetailTvexpress
                            .newSpanBuilder(prodDetail.express_no)
                            .absoluteSizeSpan(14, true)
                            .foregroundColor(getResources().getColor(R.color.bill_detail_send))
                            .appendToView();
                    // Replaced on each bind, like the phone listeners.
                    mBillDetailTvexpress.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens express_url when present, otherwise it shows the copy hint.
                            if (CheckUtil.isNotEmpty(prodDetail.express_url)) {
                                // Starts WebActivity with the title "配送详情", the tracking url and
                                // source.
                                getContext().startActivity(WebActivity.buildTitledUrlIntent(getContext(), "配送详情",
                                        prodDetail.express_url, source));
                            } else {
                                // The hint points to the long-press copy listener set at the end
                                // of setData.
                                ToastUtil.show("可长按复制单号查询");
                            }
                        }
                    });
                } else {
                    mBillDetailTvexpress.setVisibility(GONE);
                }

                // Set only in the non-empty shop_name branch, so in the hidden case the arrow gets
                // no new toggle.
                mTabSwitch.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Takes focus for the arrow on each tap, before the section is shown or
                        // hidden.
                        mTabSwitch.requestFocusFromTouch();
                        // The expanded state is kept on prodDetail. The arrow rotation and the
                        // other-send visibility both follow that flag.
                        prodDetail.isSendStates = !prodDetail.isSendStates;
                        // AnimUtil.rotate receives the state after the flip, so arrow and section
                        // change together.
                        AnimUtil.rotate(mTabSwitch, prodDetail.isSendStates);
                        if (prodDetail.isSendStates) {
                            mBillDetailOtherSend.setVisibility(VISIBLE);
                        } else {
                            mBillDetailOtherSend.setVisibility(GONE);
                        }
                    }
                });


            } else {
                // With no shop name no other row is filled, so earlier text stays in the hidden
                // rows.
                mLayoutSendBig.setVisibility(GONE);
                mTabSwitch.setVisibility(GONE);
            }
            // Set whenever prodDetail is non-null. It copies the whole text, label included, for
            // example "物流单号：" followed by the number.
            mBillDetailTvexpress.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    CheckUtil.copyToClipboard(mBillDetailTvexpress.getText().toString());
                    // Returning true consumes the long press, so the tracking click listener does
                    // not also fire.
                    return true;
                }
            });
        }
    }
}
