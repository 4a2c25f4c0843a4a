/*
 * Renders the pair of action buttons under one order in the order list and wires their clicks to
 * OrderListFragment. The constructor inflates the layout and lets ButterKnife fill the button
 * fields. bind then picks labels, colours, visibility and click handlers from the bill's
 * order_status, and for some statuses also from its type, its virtual flags and the app-wide
 * return state. Every click handler reads the bill captured at bind time and calls back into the
 * stored fragment. Cancelling and presale payment first go through two private helpers that choose
 * a prompt or check the presale payment window.
 */
package com.almera.jianmate.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.activity.QrcodeImageActivity;
import com.almera.jianmate.enums.OrderStatusEnum;
import com.almera.jianmate.enums.OrderTypeEnum;
import com.almera.jianmate.fragment.personal.OrderListFragment;
import com.almera.jianmate.model.response.bill.Bill;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DateUtil;
import com.almera.jianmate.util.GoodsStateUtil;
import com.almera.jianmate.util.IntentUtil;
import com.almera.jianmate.util.ToastUtil;

public class BillListButtonView extends RelativeLayout {
    /**
     * Fields are package-private so BillListButtonView_ViewBinding, in the same package, can
     * assign them; they stay null until inflateView has run ButterKnife.
     */
    TextView orderListItemQuickIcon;
    TextView rightBtn;
    TextView leftBtn;
    private OrderListFragment orderListFragment;

    public BillListButtonView(Context context) {
        this(context, null);
    }

    public BillListButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView();
    }

    /**
     * Buttons are set up before the fragment is stored, and this order works because every click
     * handler reads orderListFragment when clicked, not when created. If a bill's status matches
     * no branch, both buttons keep whatever the previous bind left. Within a branch, any property
     * it does not set also keeps its old value.
     */
    public void bind(Bill bill, OrderListFragment fragment) {
        setupButtons(bill);
        orderListFragment = fragment;
    }


    /**
     * Inflating with this as root attaches item_bill_list_button as children of this layout, so
     * the returned view is this layout itself and ButterKnife finds the three bound views among
     * its children.
     */
    private void inflateView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.item_bill_list_button, this);

        ButterKnife.bind(this, view);
    }

    private void setupButtons(final Bill bill) {
        // rightBtn shares this view's context, which is used for colour lookups and for starting
        // QrcodeImageActivity.
        final Context context = rightBtn.getContext();
        // Looked up on every bind but used only by the full-refund branch.
        int textColorGray = context.getResources().getColor(R.color.font_gray_color);
        // Awaiting payment: the right button pays and the left one cancels.
        if (OrderStatusEnum.ORDER_WAIT_PAY.getStatus().equals(bill.order_status)) {
            rightBtn.setText("立即付款");
            rightBtn.setVisibility(VISIBLE);
            rightBtn.setTextColor(context.getResources().getColor(R.color.font_white_color));
            rightBtn.setBackgroundResource(R.drawable.btn_light_line_shape);
            // When decoration_info reports isCanCancel the left button is hidden and its listener
            // cleared; otherwise it is shown. The cancel listener set below is attached in both
            // cases.
            if (bill.decoration_info != null && bill.decoration_info.isCanCancel()) {
                leftBtn.setVisibility(GONE);
                leftBtn.setOnClickListener(null);
            } else {
                leftBtn.setVisibility(VISIBLE);
                leftBtn.setText("取消订单");
                leftBtn.setBackgroundResource(R.drawable.btn_gray_white);
                leftBtn.setText("取消订单");
                leftBtn.setBackgroundResource(R.drawable.btn_gray_white);
            }
            // Staged decoration payments relabel the pay button with the stage number, e.g.
            // pay_stage_index 2 goes through IntentUtil.toChineseNumber with the stage suffix
            // appended; an index of 0 or below keeps the plain pay label.
            if (bill.decoration_info != null && bill.decoration_info.pay_stage_index > 0) {
                rightBtn.setText(IntentUtil.toChineseNumber(bill.decoration_info.pay_stage_index) + "期付款");
            }
            leftBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCancelDialog(bill);
                }
            });
            rightBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Builds the payment arguments: missing promotion, package or decoration info
                    // become empty ids, and with decoration_info the amount switches from
                    // bill.payment to the current stage price.
                    String total = bill.payment;
                    String sales_promotion_id = "";
                    if (bill.sales_promotion_info != null) {
                        sales_promotion_id = bill.sales_promotion_info.sales_promotion_id;
                    }
                    String package_id = "";
                    if (bill.package_info != null) {
                        package_id = bill.package_info.package_id;
                    }
                    String decoration_id = "";
                    if (bill.decoration_info != null) {
                        decoration_id = bill.decoration_info.decoration_id;
                        total = bill.decoration_info.pay_stage_price;
                    }
                    // Presale orders do not use the computed total; startPresalePayment pays
                    // bill.payment after checking the presale window.
                    if (OrderTypeEnum.ORDER_PRESALE.getType().equals(bill.type)) {
                        startPresalePayment(sales_promotion_id, package_id, decoration_id, bill);
                    } else {
                        orderListFragment.payOrder(total, bill.order_id, bill.type, bill.shop_id, package_id, sales_promotion_id, decoration_id);
                    }
                }
            });
        } else if (OrderStatusEnum.ORDER_WAIT_RECEIVE.getStatus().equals(bill.order_status)) {
            // Awaiting receipt: the return button appears only when MyApplication's return state
            // is on, and for virtual orders only when virtual_return is "1". Virtual orders get
            // verification instead of receipt confirmation.
            leftBtn.setBackgroundResource(R.drawable.btn_gray_white);
            rightBtn.setVisibility(VISIBLE);
            rightBtn.setTextColor(context.getResources().getColor(R.color.font_white_color));
            rightBtn.setBackgroundResource(R.drawable.btn_light_line_shape);
            if (MyApplication.getInstance().getReturnState()) {
                if (1 == bill.virtual) {
                    rightBtn.setText("订单核销");

                    if ("1".equals(bill.virtual_return)) {
                        leftBtn.setVisibility(VISIBLE);
                        leftBtn.setText("退换货");
                    } else {
                        leftBtn.setVisibility(GONE);
                    }
                } else {
                    leftBtn.setVisibility(VISIBLE);
                    leftBtn.setText("退换货");
                    rightBtn.setText("确认收货");
                }
            } else {
                leftBtn.setVisibility(GONE);
                if (1 == bill.virtual) {
                    rightBtn.setText("订单核销");
                    if ("1".equals(bill.virtual_return)) {
                        leftBtn.setVisibility(GONE);
                    } else {
                        leftBtn.setVisibility(GONE);
                    }
                } else {
                    rightBtn.setText("确认收货");
                }
            }
            // The return listener is set even when the button is hidden, so visibility alone
            // decides whether it can be tapped.
            leftBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderListFragment.openReturnReplace(bill.order_id);
                }
            });
            rightBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Virtual orders open QrcodeImageActivity with the order id, verify code and
                    // QR data. Physical orders ask first; only the positive button calls
                    // confirmReceipt, and the negative one just closes the dialog.
                    if (1 == bill.virtual) {
                        context.startActivity(QrcodeImageActivity.createIntent(context, "订单号", bill.order_id, bill.virtual_verify_code, bill.virtual_verify_qrcode));
                    } else {
                        new AlertDialog.Builder(orderListFragment.getActivity()).setTitle("提示").setMessage("是否确认收货？").setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                orderListFragment.confirmReceipt(bill);
                            }
                        }).show();
                    }
                }
            });
        } else if (OrderStatusEnum.ORDER_DONE.getStatus().equals(bill.order_status)) {
            // Completed orders: quick and house-type orders offer order details, and every other
            // type offers reviewing.
            if (OrderTypeEnum.ORDER_QUICK.getType().equals(bill.type)) {
                if (MyApplication.getInstance().getReturnState()) {
                    leftBtn.setVisibility(VISIBLE);
                    leftBtn.setText("退换货");
                    leftBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            orderListFragment.openReturnReplace(bill.order_id);
                        }
                    });
                } else {
                    leftBtn.setVisibility(GONE);
                }
                // Quick orders always get the blue details button; their return button depends
                // only on the global return state, not on the virtual flags.
                rightBtn.setTextColor(context.getResources().getColor(R.color.blue));
                rightBtn.setText("订单详情");
                rightBtn.setBackgroundResource(R.drawable.btn_light_blue_white);
                rightBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        orderListFragment.onBillClicked(bill);
                    }
                });
            } else if (OrderTypeEnum.ORDER_HOUSE_TYPE.getType().equals(bill.type)) {
                // House-type orders never show the return button and clear its listener.
                leftBtn.setVisibility(GONE);
                leftBtn.setOnClickListener(null);
                rightBtn.setTextColor(context.getResources().getColor(R.color.blue));
                rightBtn.setText("订单详情");
                rightBtn.setBackgroundResource(R.drawable.btn_light_blue_white);
                rightBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        orderListFragment.onBillClicked(bill);
                    }
                });
            } else {
                // Same return rules as awaiting receipt: virtual orders also need virtual_return
                // "1".
                if (MyApplication.getInstance().getReturnState()) {
                    if (1 == bill.virtual) {
                        if ("1".equals(bill.virtual_return)) {
                            leftBtn.setVisibility(VISIBLE);
                            leftBtn.setText("退换货");
                        } else {
                            leftBtn.setVisibility(GONE);
                        }
                    } else {
                        leftBtn.setVisibility(VISIBLE);
                        leftBtn.setText("退换货");
                    }
                    leftBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            orderListFragment.openReturnReplace(bill.order_id);
                        }
                    });
                } else {
                    leftBtn.setVisibility(GONE);
                }
                // IntentUtil.needsComment on the ordered products picks only the label; both
                // labels lead to the same commentBill call.
                if (IntentUtil.needsComment(bill.prod)) {
                    rightBtn.setText("去评价");
                } else {
                    rightBtn.setText("查看评价");
                }
                rightBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        orderListFragment.commentBill(bill);
                    }
                });
            }
        } else if (OrderStatusEnum.ORDER_APPRAISE.getStatus().equals(bill.order_status)) {
            // Appraised orders: the right button always opens reviews, and the return button
            // follows the same virtual and return-state rules as completed orders.
            rightBtn.setText("查看评价");
            rightBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderListFragment.commentBill(bill);
                }
            });
            if (MyApplication.getInstance().getReturnState()) {
                if (1 == bill.virtual) {
                    if ("1".equals(bill.virtual_return)) {
                        leftBtn.setVisibility(VISIBLE);
                        leftBtn.setText("退换货");
                    } else {
                        leftBtn.setVisibility(GONE);
                    }
                } else {
                    leftBtn.setVisibility(VISIBLE);
                    leftBtn.setText("退换货");
                }
                leftBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        orderListFragment.openReturnReplace(bill.order_id);
                    }
                });
            } else {
                leftBtn.setVisibility(GONE);
            }
        } else if (OrderStatusEnum.ORDER_REFUND_PART.getStatus().equals(bill.order_status)) {
            // Partly refunded orders: the right button offers reviewing, and the return button
            // ignores the virtual flags.
            rightBtn.setText("去评价");
            rightBtn.setVisibility(VISIBLE);
            if (MyApplication.getInstance().getReturnState()) {
                leftBtn.setVisibility(VISIBLE);
                leftBtn.setText("退换货");
                leftBtn.setBackgroundResource(R.drawable.btn_gray_white);
                leftBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        orderListFragment.openReturnReplace(bill.order_id);
                    }
                });
            } else {
                leftBtn.setVisibility(GONE);
            }
            rightBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderListFragment.commentBill(bill);
                }
            });
        } else if (OrderStatusEnum.ORDER_REFUND.getStatus().equals(bill.order_status)) {
            // Fully refunded orders show a grey, backgroundless status label with no click handler
            // and no left button.
            leftBtn.setVisibility(GONE);
            rightBtn.setTextColor(textColorGray);
            rightBtn.setText("已退货");
            rightBtn.setBackground(null);
            rightBtn.setOnClickListener(null);
        } else if (OrderStatusEnum.ORDER_CANCEL.getStatus().equals(bill.order_status)) {
            // Cancelled orders show only the blue details button.
            leftBtn.setVisibility(GONE);
            rightBtn.setTextColor(context.getResources().getColor(R.color.blue));
            rightBtn.setText("订单详情");
            rightBtn.setBackgroundResource(R.drawable.btn_light_blue_white);
            rightBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderListFragment.onBillClicked(bill);
                }
            });
        } else if (OrderTypeEnum.ORDER_PIN_TUAN.getType().equals(bill.order_status)) {
            // This branch matches when order_status equals the group-buy type value from
            // OrderTypeEnum; the left button is hidden and disabled.
            leftBtn.setVisibility(GONE);
            leftBtn.setClickable(false);
            leftBtn.setEnabled(false);
            rightBtn.setTextColor(context.getResources().getColor(R.color.pink));
            rightBtn.setBackgroundResource(R.drawable.btn_gray_white);

            // Sharing is offered only once groupon_info carries a non-empty groupon_id. Otherwise
            // the button shows the in-progress label, and this branch sets no listener.
            if (bill.groupon_info != null && CheckUtil.isNotEmpty(bill.groupon_info.groupon_id)) {
                rightBtn.setText("邀请好友");
                rightBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        orderListFragment.shareGroupon(bill);
                    }
                });
            } else {
                rightBtn.setText("拼团中");
            }
        }
    }

    /**
     * Chooses the cancel prompt. For presale or home-package orders whose own presale or whose
     * package presale is in phase "2", the prompt warns that the paid deposit is not refunded.
     * Every other case, including other phases, gets the plain prompt. The chosen text is passed
     * to the fragment's cancelOrder.
     */
    private void showCancelDialog(Bill bill) {
        if (OrderTypeEnum.ORDER_PRESALE.getType().equals(bill.type) || OrderTypeEnum.ORDER_HOME_PACKAGE.getType().equals(bill.type)) {
            if ((GoodsStateUtil.hasPresale(bill.presale) && bill.presale.phase.equals("2")) || (GoodsStateUtil.hasPackagePresale(bill.package_info) && bill.package_info.presale.phase.equals("2"))) {
                orderListFragment.cancelOrder(bill, "是否取消订单，已支付的定金不再退还");
            } else {
                orderListFragment.cancelOrder(bill, "是否取消订单");
            }
        } else {
            orderListFragment.cancelOrder(bill, "是否取消订单");
        }
    }

    /**
     * Gatekeeps presale payment. With no presale data, or with a non-empty pay_end_time that
     * DateUtil.isExpired reports as past, it only toasts that the balance window has ended. Phase
     * "1" pays at once. Phase "2" first checks that pay_begin_time, when present, has started, and
     * toasts the start time if not. Any other phase does nothing. Both paying paths send
     * bill.payment, not the decoration stage price.
     */
    private void startPresalePayment(String sales_promotion_id, String package_id, String decoration_id, Bill bill) {
        if (bill.presale != null && (!CheckUtil.isNotEmpty(bill.presale.pay_end_time) || !DateUtil.isExpired(bill.presale.pay_end_time))) {
            if (bill.presale != null && CheckUtil.isNotEmpty(bill.presale.phase) && bill.presale.phase.equals("1")) {
                orderListFragment.payOrder(bill.payment, bill.order_id, bill.type, bill.shop_id, package_id, sales_promotion_id, decoration_id);
            } else if (bill.presale != null && CheckUtil.isNotEmpty(bill.presale.phase) && bill.presale.phase.equals("2")) {
                if (CheckUtil.isNotEmpty(bill.presale.pay_begin_time) && !DateUtil.hasStarted(bill.presale.pay_begin_time)) {
                    ToastUtil.show("请在" + bill.presale.pay_begin_time + "开始支付尾款");
                } else {
                    orderListFragment.payOrder(bill.payment, bill.order_id, bill.type, bill.shop_id, package_id, sales_promotion_id, decoration_id);
                }
            }
        } else {
            ToastUtil.show("支付尾款时间已结束");
        }
    }


}
