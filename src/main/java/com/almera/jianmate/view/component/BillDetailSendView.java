/*
 * Shows a bill's delivery details (method, date, sender name, and either the sender's phone or a
 * tracking number) and makes that contact line act on touch. setData stores the context, bill and
 * bill number, then either inflates and binds the layout or only refreshes it. refreshView picks
 * which rows are visible and installs the touch and long-press listeners. Those listeners read the
 * shared billInfo, context and billNo fields, so setData must have supplied them before the user
 * touches the view.
 */
package com.almera.jianmate.view.component;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.bill.BillInfo;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.view.activity.WebActivity;

/**
 * The constructors that take an AttributeSet do not inflate or bind anything; their child views
 * stay null until setData triggers init.
 */
public class BillDetailSendView extends LinearLayout {

    @BindView(R.id.bill_detail_send_push)
    TextView mBillDetailSendPush;
    @BindView(R.id.bill_detail_send_name)
    TextView mBillDetailTvGoodsName;
    @BindView(R.id.bill_detail_send_time)
    TextView mBillDetailTvGoodsTime;
    @BindView(R.id.bill_detail_send_company)
    SpanTextView mBillDetailTvexpress;
    @BindView(R.id.bill_detail_send_way)
    TextView mBillDetailTvsendway;
    @BindView(R.id.bill_detail_send_layout)
    LinearLayout billDetailLayout;

    /**
     * Null until setData; the toasts cast it to Activity, so callers must pass an Activity.
     */
    private Context context;
    private BillInfo billInfo;
    /**
     * Passed along when opening the tracking page.
     */
    private String billNo;

    public BillDetailSendView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
    }

    public BillDetailSendView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public BillDetailSendView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Inflates into this view itself, and ButterKnife.bind fills the @BindView fields from it,
        // so refreshView can only run after this line.
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.bill_detail_send_layout, this));
        refreshView();
    }

    private void bindExpressInfo() {
        // Cleared first because the label and the value are added with append, which would
        // otherwise stack onto previous text on each refresh.
        mBillDetailTvexpress.setText("");
        // A sender phone takes priority over a tracking number; if both exist only the phone is
        // shown, e.g. phone set and express_no set gives the phone line.
        if (CheckUtil.isNotEmpty(billInfo.sender_phone)) {
            mBillDetailTvexpress.setVisibility(VISIBLE);
            mBillDetailTvexpress.append("送货人电话：");
            // The value is added as a styled span after the plain label, with size 14 and the
            // blue500 colour.
            SpanTextView.SpanBuilder spanBuilder = mBillDetailTvexpress.newSpanBuilder(billInfo.sender_phone);
            spanBuilder.absoluteSizeSpan(14, true);
            spanBuilder.foregroundColor(getResources().getColor(R.color.blue500));
            spanBuilder.appendToView();
        } else if (CheckUtil.isNotEmpty(billInfo.express_no)) {
            mBillDetailTvexpress.setVisibility(VISIBLE);
            mBillDetailTvexpress.append("物流单号：");
            SpanTextView.SpanBuilder spanBuilder = mBillDetailTvexpress.newSpanBuilder(billInfo.express_no);
            spanBuilder.absoluteSizeSpan(14, true);
            spanBuilder.foregroundColor(getResources().getColor(R.color.blue500));
            spanBuilder.appendToView();
        } else {
            // With neither value the line is hidden, so no touch or long press can reach it.
            mBillDetailTvexpress.setVisibility(GONE);
        }
    }

    private void refreshView() {
        // A missing bill or empty delivery type hides the whole block; the per-row checks below
        // are then skipped.
        if (billInfo != null && CheckUtil.isNotEmpty(billInfo.deliver_type)) {
            billDetailLayout.setVisibility(VISIBLE);
            mBillDetailTvsendway.setVisibility(VISIBLE);
            mBillDetailTvsendway.setText("配送方式 ： " + billInfo.deliver_type);
            if (CheckUtil.isNotEmpty(billInfo.deliver_time)) {
                mBillDetailTvGoodsTime.setVisibility(VISIBLE);
                mBillDetailTvGoodsTime.setText("送货日期 ： " + billInfo.deliver_time);
            } else {
                mBillDetailTvGoodsTime.setVisibility(GONE);
            }
            if (CheckUtil.isNotEmpty(billInfo.sender)) {
                mBillDetailTvGoodsName.setVisibility(VISIBLE);
                mBillDetailTvGoodsName.setText("送货人姓名 ： " + billInfo.sender);
            } else {
                mBillDetailTvGoodsName.setVisibility(GONE);
            }
            // Runs only when the block is visible, so the contact line keeps its old state while
            // the block is hidden.
            bindExpressInfo();
        } else {
            billDetailLayout.setVisibility(GONE);
        }

        // On press there are three cases. With a phone, a click listener is installed that opens
        // the dialer. With a tracking URL, one that opens the tracking page. Otherwise a toast
        // points to copying by long press. Returning false leaves the event for click and
        // long-click handling.
        mBillDetailTvexpress.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    // The click listener is installed on press so it is already in place when the
                    // same gesture lifts; setting it also makes the view clickable. Each press
                    // replaces the previous listener.
                    case MotionEvent.ACTION_DOWN:
                        if (CheckUtil.isNotEmpty(billInfo.sender_phone)) {
                            mBillDetailTvexpress.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + billInfo.sender_phone));
                                    // The new-task flag lets the dialer start even when the stored
                                    // context is not an Activity.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }
                            });
                        } else if (CheckUtil.isNotEmpty(billInfo.express_url)) {
                            mBillDetailTvexpress.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    context.startActivity(WebActivity.buildTitledUrlIntent(context, "配送详情", billInfo.express_url, billNo));
                                }
                            });
                        } else {
                            ToastUtil.show((Activity) context, "可长按复制单号查询");
                        }
                        break;
                }
                return false;
            }
        });


        // Returning true consumes the long press, so the click listener does not also fire. The
        // copied text is the whole line, label included, with only surrounding whitespace trimmed.
        mBillDetailTvexpress.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ToastUtil.show((Activity) context, "复制成功");
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("text", mBillDetailTvexpress.getText().toString().trim()));
                return true;
            }
        });
    }

    /**
     * A null bill is ignored apart from updating the context, so the previous bill and number stay
     * shown.
     */
    public void setData(Context context, BillInfo billInfo, String no) {
        this.context = context;
        if (billInfo != null) {
            this.billNo = no;
            this.billInfo = billInfo;
            // A null bound view means the layout was never inflated, as with the XML constructors;
            // otherwise only the contents are refreshed and the listeners are reinstalled.
            if (billDetailLayout == null) {
                init();
            } else {
                refreshView();
            }
        }
    }

}
