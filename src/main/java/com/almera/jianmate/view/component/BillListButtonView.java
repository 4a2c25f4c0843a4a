/*
 * Shows the two action buttons in the footer of an order-list row and sends their clicks to the
 * fragment that hosts the list. The constructors inflate the footer layout into this view and bind
 * its text views. They also keep the right button's first background, so it can be restored after
 * a status that removes it. bindBill sets up the buttons for the order's status and then stores
 * the fragment. The click handlers read that field only when tapped, so a fragment must be bound
 * before the user taps. Each rebind resets the right background and the left button's enabled and
 * clickable flags before branching, because rows are reused.
 */
package com.almera.jianmate.view.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.model.enums.OrderStatusEnum;
import com.almera.jianmate.model.enums.OrderTypeEnum;
import com.almera.jianmate.model.response.bill.Bill;
import com.almera.jianmate.model.response.bill.DecorationInfo;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.view.activity.QrcodeImageActivity;
import com.almera.jianmate.view.fragment.personal.OrderListFragment;

public class BillListButtonView extends RelativeLayout {

    @BindView(R.id.order_list_item_quick_icon)
    TextView orderListItemQuickIcon;
    @BindView(R.id.left_btn)
    TextView leftBtn;
    @BindView(R.id.right_btn)
    TextView rightBtn;

    private OrderListFragment listFragment;
    /**
     * The right button's background as inflated. The refund branch sets the background to null,
     * and the top of updateButtons puts this drawable back, so a reused row gets its button look
     * again.
     */
    private Drawable rightBtnBackground;

    public BillListButtonView(Context context) {
        this(context, null);
    }

    public BillListButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflating with this view as root attaches the layout's children directly to this
        // RelativeLayout. The returned view is this view itself, and ButterKnife searches under it
        // for the three ids.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_order_list_footer, this);
        // Binding has to happen before the next line reads rightBtn. The generated binder looks
        // each id up as a required view, so every bound id must exist in the layout.
        ButterKnife.bind(this, view);
        rightBtnBackground = rightBtn.getBackground();
    }

    /**
     * Passes the bill and a prompt message to the fragment's confirmCancel. It is reached only
     * from the wait-pay left-button handler, so listFragment is set by the time it runs.
     */
    private void confirmCancel(final Bill bill) {
        if (OrderTypeEnum.ORDER_HOME_PACKAGE.getType().equals(bill.type)) {
            listFragment.confirmCancel(bill, "\u662f\u5426\u53d6\u6d88\u8ba2\u5355");
        } else {
            listFragment.confirmCancel(bill, "\u662f\u5426\u53d6\u6d88\u8ba2\u5355");
        }
    }

    /**
     * Branches on item.order_status, checked against each status in turn; a status matching none
     * of them leaves the labels and handlers untouched. listFragment is read only inside click handlers, when
     * they run, not while the buttons are set up.
     */
    private void updateButtons(final Bill item) {
        // Kept as a final local so the wait-receive handler can start the QR-code activity with
        // the button's own context.
        final Context context = rightBtn.getContext();
        final int btnColorBlue = context.getResources().getColor(R.color.color_primary);
        // These resets come first because views are reused. An earlier refund bind may have
        // removed the background, and an earlier group-buy bind may have disabled the left button.
        rightBtn.setBackground(rightBtnBackground);
        leftBtn.setEnabled(true);
        leftBtn.setClickable(true);
        // Wait-pay: the right button starts the payment, and its label changes when
        // decoration_info has a positive stage index.
        if (OrderStatusEnum.ORDER_WAIT_PAY.getStatus().equals(item.order_status)) {
            rightBtn.setText("\u7acb\u5373\u4ed8\u6b3e");
            rightBtn.setVisibility(VISIBLE);
            DecorationInfo decoration_info = item.decoration_info;
            if (decoration_info != null && decoration_info.isCanCancel()) {
                leftBtn.setVisibility(GONE);
                leftBtn.setOnClickListener(null);
            } else {
                leftBtn.setVisibility(VISIBLE);
                leftBtn.setText("\u53d6\u6d88\u8ba2\u5355");
            }
            DecorationInfo stageInfo = item.decoration_info;
            // A stage index of 0 or less, or no decoration info, keeps the plain pay label. For
            // index 2, the label becomes whatever AppHelper.toChineseNumeral(2) returns, followed
            // by a fixed suffix.
            if (stageInfo != null && stageInfo.pay_stage_index > 0) {
                rightBtn.setText(AppHelper.toChineseNumeral(item.decoration_info.pay_stage_index) + "\u671f\u4ed8\u6b3e");
            }
            leftBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmCancel(item);
                }
            });
            rightBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The amount starts as the order's payment. When decoration info exists, it is
                    // replaced by that stage's price, so a staged order pays only the current
                    // stage.
                    String payment = item.payment;
                    String packageId = item.package_info != null ? item.package_info.package_id : "";
                    String decorationId = "";
                    if (item.decoration_info != null) {
                        payment = item.decoration_info.pay_stage_price;
                        decorationId = item.decoration_info.decoration_id;
                    }
                    // The fragment gets the chosen amount, the shop id, three empty strings, the
                    // order id in two positions and the order type.
                    listFragment.pay(payment, item.shop_id, "", "", "", item.order_id, item.type, item.order_id);
                }
            });
        } else if (OrderStatusEnum.ORDER_WAIT_RECEIVE.getStatus().equals(item.order_status)) {
            // Wait-receive: the left return button depends on the current user's return state. For
            // virtual orders (virtual == 1), it also needs virtual_return to be the string "1".
            // The right label differs for virtual and physical orders.
            rightBtn.setVisibility(VISIBLE);
            // getCurrentUser() is dereferenced without a check, so a current user must exist
            // whenever a row in this state (or in the states below that read it) is bound.
            if (MyApplication.getCurrentUser().getReturnState()) {
                if (1 == item.virtual) {
                    rightBtn.setText("\u8ba2\u5355\u6838\u9500");
                    if ("1".equals(item.virtual_return)) {
                        leftBtn.setVisibility(View.VISIBLE);
                        leftBtn.setText("\u9000\u6362\u8d27");
                    } else {
                        leftBtn.setVisibility(View.GONE);
                    }
                } else {
                    leftBtn.setVisibility(VISIBLE);
                    leftBtn.setText("\u9000\u6362\u8d27");
                    rightBtn.setText("\u786e\u8ba4\u6536\u8d27");
                }
            } else {
                leftBtn.setVisibility(GONE);
                if (1 == item.virtual) {
                    rightBtn.setText("\u8ba2\u5355\u6838\u9500");
                    if ("1".equals(item.virtual_return)) {
                        leftBtn.setVisibility(View.GONE);
                    } else {
                        leftBtn.setVisibility(View.GONE);
                    }
                } else {
                    rightBtn.setText("\u786e\u8ba4\u6536\u8d27");
                }
            }

            leftBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listFragment.openReturn(item.order_id);
                }
            });
            rightBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Virtual orders open a QR-code screen built from the order id, the verify
                    // code and the QR data. Physical orders show a confirmation dialog, and only
                    // its positive button calls confirmReceipt.
                    if (1 == item.virtual) {
                        context.startActivity(QrcodeImageActivity.createQrcodeIntent(context, "\u8ba2\u5355\u53f7", item.order_id, item.virtual_verify_code, item.virtual_verify_qrcode));
                    } else {
                        // The dialog is built on the fragment's activity, so the fragment must
                        // still be attached when the user taps.
                        new AlertDialog.Builder(listFragment.getActivity()).setTitle("\u63d0\u793a")
                                .setMessage("\u662f\u5426\u786e\u8ba4\u6536\u8d27\uff1f")
                                .setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                listFragment.confirmReceipt(item);
                            }
                        }).show();
                    }
                }
            });
        } else if (OrderStatusEnum.ORDER_DONE.getStatus().equals(item.order_status)) {
            // Completed quick orders get a detail action on the right, and a return action when
            // the user's return state allows it. Other completed orders get a comment action
            // instead.
            if (OrderTypeEnum.ORDER_QUICK.getType().equals(item.type)) {
                if (MyApplication.getCurrentUser().getReturnState()) {
                    leftBtn.setVisibility(View.VISIBLE);
                    leftBtn.setText("\u9000\u6362\u8d27");
                    leftBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listFragment.openReturn(item.order_id);
                        }
                    });
                } else {
                    leftBtn.setVisibility(GONE);
                }
                rightBtn.setText("\u8ba2\u5355\u8be6\u60c5");
                rightBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listFragment.openDetail(item);
                    }
                });
            } else {
                // Non-quick completed orders follow the same return rules as wait-receive. Virtual
                // orders also need virtual_return equal to "1" before the left button is shown.
                if (MyApplication.getCurrentUser().getReturnState()) {
                    if (1 == item.virtual) {
                        if ("1".equals(item.virtual_return)) {
                            leftBtn.setVisibility(View.VISIBLE);
                            leftBtn.setText("\u9000\u6362\u8d27");
                        } else {
                            leftBtn.setVisibility(View.GONE);
                        }
                    } else {
                        leftBtn.setVisibility(View.VISIBLE);
                        leftBtn.setText("\u9000\u6362\u8d27");
                    }
                    leftBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listFragment.openReturn(item.order_id);
                        }
                    });
                } else {
                    leftBtn.setVisibility(GONE);
                }
                // Both labels open the same comment screen. Only the text depends on
                // AppHelper.hasUnavailableProduct over the order's products.
                if (AppHelper.hasUnavailableProduct(item.prod)) {
                    rightBtn.setText("\u53bb\u8bc4\u4ef7");
                } else {
                    rightBtn.setText("\u67e5\u770b\u8bc4\u4ef7");
                }
                rightBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listFragment.openComment(item);
                    }
                });
            }
        } else if (OrderStatusEnum.ORDER_APPRAISE.getStatus().equals(item.order_status)) {
            // Already-appraised orders always get the comment action on the right. The left button
            // follows the same user and virtual rules as completed non-quick orders.
            rightBtn.setText("\u67e5\u770b\u8bc4\u4ef7");
            rightBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listFragment.openComment(item);
                }
            });
            if (MyApplication.getCurrentUser().getReturnState()) {
                if (1 == item.virtual) {
                    if ("1".equals(item.virtual_return)) {
                        leftBtn.setVisibility(View.VISIBLE);
                        leftBtn.setText("\u9000\u6362\u8d27");
                    } else {
                        leftBtn.setVisibility(View.GONE);
                    }
                } else {
                    leftBtn.setVisibility(View.VISIBLE);
                    leftBtn.setText("\u9000\u6362\u8d27");
                }
                leftBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listFragment.openReturn(item.order_id);
                    }
                });
            } else {
                leftBtn.setVisibility(GONE);
            }
        } else if (OrderStatusEnum.ORDER_REFUND_PART.getStatus().equals(item.order_status)) {
            // Partial refund: the comment action is shown on the right without regard to the
            // virtual flags. The return button depends only on the user's return state.
            rightBtn.setText("\u53bb\u8bc4\u4ef7");
            rightBtn.setVisibility(VISIBLE);
            if (MyApplication.getCurrentUser().getReturnState()) {
                leftBtn.setVisibility(VISIBLE);
                leftBtn.setText("\u9000\u6362\u8d27");
                leftBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listFragment.openReturn(item.order_id);
                    }
                });
            } else {
                leftBtn.setVisibility(GONE);
            }
            rightBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listFragment.openComment(item);
                }
            });
        } else if (OrderStatusEnum.ORDER_REFUND.getStatus().equals(item.order_status)) {
            leftBtn.setVisibility(View.GONE);
            rightBtn.setText("\u5df2\u9000\u8d27");
            // With the background removed, the right button reads as a status label, and this
            // branch clears its click handler.
            rightBtn.setBackground(null);
            rightBtn.setOnClickListener(null);
        } else if (OrderStatusEnum.ORDER_CANCEL.getStatus().equals(item.order_status)) {
            // Cancelled orders offer only the detail screen, and the left button is hidden.
            leftBtn.setVisibility(View.GONE);
            rightBtn.setText("\u8ba2\u5355\u8be6\u60c5");
            rightBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listFragment.openDetail(item);
                }
            });
        } else if (OrderTypeEnum.ORDER_PIN_TUAN.getType().equals(item.order_status)) { // 拼团中
            // Besides hiding it, this branch disables the left button and makes it unclickable.
            // The reset at the top of updateButtons turns both flags back on at the next bind.
            leftBtn.setVisibility(View.GONE);
            leftBtn.setClickable(false);
            leftBtn.setEnabled(false);
            // The share action is wired only when groupon_info has a non-empty groupon_id.
            // Otherwise only the label is set, and no listener is attached here.
            if (item.groupon_info != null && CheckUtil.isNotEmpty(item.groupon_info.groupon_id)) {
                rightBtn.setText("\u9080\u8bf7\u597d\u53cb");
                rightBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listFragment.shareOrder(item);
                    }
                });
            } else {
                rightBtn.setText("\u62fc\u56e2\u4e2d");
            }
        }
    }

    /**
     * Called on every bind. Handlers from earlier binds of this view read the listFragment field
     * when tapped, so they all use the most recently bound fragment.
     */
    public void bindBill(Bill bill, OrderListFragment listFragment) {
        updateButtons(bill);
        this.listFragment = listFragment;
    }
}
