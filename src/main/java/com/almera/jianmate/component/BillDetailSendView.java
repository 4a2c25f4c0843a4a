/*
 * Shows the delivery block of a bill: delivery method, delivery date, sender name and one contact
 * line holding either the sender's phone or the express number. setData stores the bill, then
 * either inflates and binds the layout on the first call after an XML constructor or just
 * refreshes it. updateView fills or hides each line and sets the touch and long-press handlers on
 * the contact line. Tapping the line dials the phone, opens express_url in InfoActivity, or shows
 * a toast; a long press copies the line's text to the clipboard.
 */
package com.almera.jianmate.component;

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
import com.almera.jianmate.activity.InfoActivity;
import com.almera.jianmate.model.response.bill.BillInfo;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.ToastUtil;

public class BillDetailSendView extends LinearLayout {

    @BindView(R.id.layout_bill_detail_layout)
    LinearLayout billDetailLayout;
    @BindView(R.id.tv_bill_detail_sendway)
    TextView mBillDetailTvsendway;
    @BindView(R.id.tv_bill_detail_goods_time)
    TextView mBillDetailTvGoodsTime;
    @BindView(R.id.tv_bill_detail_goods_name)
    TextView mBillDetailTvGoodsName;
    @BindView(R.id.tv_bill_detail_express)
    SpanTextView mBillDetailTvexpress;
    @BindView(R.id.tv_bill_detail_sendpush)
    TextView mBillDetailSendPush;

    /**
     * Set by setData and used to start activities, reach the clipboard service and, cast to
     * Activity, show toasts, so the toast paths need an Activity context.
     */
    private Context context;
    private BillInfo billInfo;
    /**
     * Passed to InfoActivity along with express_url when that page opens.
     */
    private String expressNumber;

    /**
     * Only this constructor inflates at once; updateView then runs with billInfo still null, which
     * hides the block.
     */
    public BillDetailSendView(Context context) {
        super(context);
        initView();
    }

    /**
     * The XML constructors leave inflating to the first setData call, which finds billDetailLayout
     * still null.
     */
    public BillDetailSendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BillDetailSendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 初始化相关控件和事件
     */
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_billdetaill_send, this);
        ButterKnife.bind(this, view);
        updateView();
    }

    private void updateView() {
        // The whole block depends on deliver_type; without it the block is hidden and the date,
        // name and contact lines keep their previous state.
        if (billInfo != null && CheckUtil.isNotEmpty((CharSequence) billInfo.deliver_type)) {
            billDetailLayout.setVisibility(VISIBLE);
            //物流方式
            mBillDetailTvsendway.setVisibility(VISIBLE);
            mBillDetailTvsendway.setText("配送方式 ： " + billInfo.deliver_type);
            // 送货时间
            if (CheckUtil.isNotEmpty((CharSequence) billInfo.deliver_time)) {
                mBillDetailTvGoodsTime.setVisibility(VISIBLE);
                mBillDetailTvGoodsTime.setText("送货日期 ： " + billInfo.deliver_time);
            } else {
                mBillDetailTvGoodsTime.setVisibility(GONE);
            }
            //送货人对象名字
            if (CheckUtil.isNotEmpty((CharSequence) billInfo.sender)) {
                mBillDetailTvGoodsName.setVisibility(VISIBLE);
                mBillDetailTvGoodsName.setText("送货人姓名 ： " + billInfo.sender);
            } else {
                mBillDetailTvGoodsName.setVisibility(GONE);
            }
            updateExpressText();
        } else {
            billDetailLayout.setVisibility(GONE);
        }
        /**
         *  点击事件
         */
        mBillDetailTvexpress.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts on ACTION_DOWN. With a phone or an express_url it only registers the click
                // listener, so the action runs on the click that completes this touch.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (CheckUtil.isNotEmpty((CharSequence) billInfo.sender_phone)) {
                        /** 有 sender_phone 时，点击打开拨号拨打送货人电话 */
                        mBillDetailTvexpress.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Uri uri = Uri.parse("tel:" + billInfo.sender_phone);
                                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // FLAG_ACTIVITY_NEW_TASK lets the dialer start when context is not
                                // an Activity; ACTION_DIAL only fills in the number and does not
                                // place the call.
                                context.startActivity(intent);
                            }
                        });
                    } else if (CheckUtil.isNotEmpty((CharSequence) billInfo.express_url)) {
                        // Without a phone, an express_url is opened in InfoActivity on the click.
                        mBillDetailTvexpress.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                context.startActivity(InfoActivity.createIntent(context, "配送详情", billInfo.express_url, expressNumber));
                            }
                        });
                    } else {
                        /** 没有 express_url 时，提示长按复制单号查询 */
                        ToastUtil.show((Activity) context, "可长按复制单号查询");
                    }
                }
                // Returning false leaves the event to the view's own handling, so the click and
                // long-click listeners still fire.
                return false;
            }
        });
        /**
         * 长按复制
         */
        mBillDetailTvexpress.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ToastUtil.show((Activity) context, "复制成功");
                ClipboardManager copy = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the whole displayed line with its label, such as "物流单号：" followed by the
                // number, trimmed of outer whitespace.
                ClipData clip = ClipData.newPlainText("text", mBillDetailTvexpress.getText().toString().trim());
                copy.setPrimaryClip(clip);  //将ClipData内容放到系统剪贴板里。
                // The long press is consumed, so no click fires when the finger lifts.
                return true;
            }
        });
    }

    /**
     * 给出物流单号或者送货人电话
     */
    private void updateExpressText() {
        // TextView.append adds to the existing text, so the line is cleared first to keep an
        // earlier label and number from stacking.
        mBillDetailTvexpress.setText("");
        // The sender phone takes priority; the express number shows only when no phone is set, and
        // with neither the line is hidden.
        if (CheckUtil.isNotEmpty((CharSequence) billInfo.sender_phone)) {
            mBillDetailTvexpress.setVisibility(VISIBLE);
            mBillDetailTvexpress.append("送货人电话：");
            mBillDetailTvexpress.span(billInfo.sender_phone).textSize(14, true).textColor(getResources().getColor(R.color.bill_detail_send)).apply();
        } else if (CheckUtil.isNotEmpty((CharSequence) billInfo.express_no)) {
            mBillDetailTvexpress.setVisibility(VISIBLE);
            mBillDetailTvexpress.append("物流单号：");
            mBillDetailTvexpress.span(billInfo.express_no).textSize(14, true).textColor(getResources().getColor(R.color.bill_detail_send)).apply();
        } else {
            mBillDetailTvexpress.setVisibility(GONE);
        }
    }

    /**
     * context is stored even for a null bill; otherwise a null bill changes nothing. A non-null
     * bill runs initView once, then updateView.
     */
    public void setData(Context context, BillInfo billInfo, String expressNumber) {
        this.context = context;
        if (billInfo != null) {
            this.expressNumber = expressNumber;
            this.billInfo = billInfo;
            // billDetailLayout is bound only by initView, so null means the view came from an XML
            // constructor and is not inflated yet.
            if (billDetailLayout == null) {
                initView();
            } else {
                updateView();
            }
        }
    }
}
