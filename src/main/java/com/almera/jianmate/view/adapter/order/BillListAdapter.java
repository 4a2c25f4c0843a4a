/*
 * Fills a list of orders, one row per Bill, with a shop header, a status label and colour, a
 * payable amount, the item count, product thumbnails or a single-product summary, action buttons
 * and, for group-buy orders, a countdown with the number of people still needed. Rows come from
 * the bills list: addBills appends to it, clearBills empties it, and each then calls
 * notifyDataSetChanged so the list redraws. getView reads everything from the Bill at the given
 * position. It passes the header to ShopNameView, the buttons to BillListButtonView and detail
 * navigation to the owning OrderListFragment.
 */
package com.almera.jianmate.view.adapter.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.model.enums.OrderStatusEnum;
import com.almera.jianmate.model.enums.OrderTypeEnum;
import com.almera.jianmate.model.response.bill.Bill;
import com.almera.jianmate.model.response.market.MarketProduct;
import com.almera.jianmate.model.response.market.ProductSku;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.util.ViewHolderUtil;
import com.almera.jianmate.view.activity.personal.MyBillListActivity;
import com.almera.jianmate.view.component.BillListButtonView;
import com.almera.jianmate.view.component.CountdownView;
import com.almera.jianmate.view.component.ShopNameView;
import com.almera.jianmate.view.component.SmartImageView;
import com.almera.jianmate.view.component.SpanTextView;
import com.almera.jianmate.view.fragment.personal.OrderListFragment;

import java.util.ArrayList;
import java.util.List;

public class BillListAdapter extends BaseAdapter {

    /**
     * Backing data for the adapter, non-null from initialisation; getCount, getItem and getView
     * all index into it by list position.
     */
    private List<Bill> bills = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Receives the row's button actions and detail-open requests; it is handed to
     * BillListButtonView and to each product click listener.
     */
    private OrderListFragment fragment;

    public BillListAdapter(Context context, OrderListFragment fragment) {
        inflater = LayoutInflater.from(context);
        this.fragment = fragment;
        this.context = context;
    }

    /**
     * Appends rather than replaces, so paged loads accumulate; call clearBills first to start a
     * fresh list.
     */
    public void addBills(List<Bill> billRoot) {
        bills.addAll(billRoot);
        notifyDataSetChanged();
    }

    public void clearBills() {
        bills.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return bills != null && bills.size() > 0 ? bills.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return bills.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row slot, not the bill, across
        // clearBills or additions.
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not used, so layout_image
        // starts empty each time and the thumbnail loop below never stacks views left from another
        // bill.
        View view = inflater.inflate(R.layout.item_my_bill_list, parent, false);
        ShopNameView sev = ViewHolderUtil.findView(view, R.id.sev);
        BillListButtonView blbv = ViewHolderUtil.findView(view, R.id.blbv);
        LinearLayout top = ViewHolderUtil.findView(view, R.id.top);
        SpanTextView stv = ViewHolderUtil.findView(view, R.id.stv_desc);
        CountdownView countdownView = ViewHolderUtil.findView(view, R.id.cdv_time);
        TextView tv_self = ViewHolderUtil.findView(view, R.id.tv_self);
        HorizontalScrollView hsv = ViewHolderUtil.findView(view, R.id.hsv);
        TextView tv_qty1 = ViewHolderUtil.findView(view, R.id.tv_qty1);
        TextView tv_qty2 = ViewHolderUtil.findView(view, R.id.tv_qty2);
        RelativeLayout rl_image = ViewHolderUtil.findView(view, R.id.rl_image);
        LinearLayout layout_image = ViewHolderUtil.findView(view, R.id.layout_image);

        RelativeLayout only_image = ViewHolderUtil.findView(view, R.id.only_image);
        TextView prod_name = ViewHolderUtil.findView(view, R.id.prod_name);
        SmartImageView prod_image = ViewHolderUtil.findView(view, R.id.prod_image);
        SpanTextView stv_price = ViewHolderUtil.findView(view, R.id.product_price);

        // A null entry leaves the freshly inflated row with its layout defaults.
        Bill bill = bills.get(position);
        if (bill != null) {
            // The cast requires this adapter to have been built with a MyBillListActivity as its
            // context; any other Context throws ClassCastException here.
            sev.bind(bill, (MyBillListActivity) context);

            // Total item count across products: quantities are parsed with JsonUtil.toInt and only
            // positive values are added, so quantities "2", "0" and "3" give 5.
            int number = 0;
            if (bill.prod.size() > 0) {
                for (int i = 0; i < bill.prod.size(); i++) {
                    if (JsonUtil.toInt(bill.prod.get(i).quantity) > 0) {
                        number += JsonUtil.toInt(bill.prod.get(i).quantity);
                    }
                }
            }

            // Quick orders hide the thumbnail area and show a fixed text label instead of product
            // images.
            if (OrderTypeEnum.ORDER_QUICK.getType().equals(bill.type)) {
                rl_image.setVisibility(View.GONE);
                tv_self.setVisibility(View.VISIBLE);
                tv_self.setText("快速下单");
            } else {
                rl_image.setVisibility(View.VISIBLE);
                tv_self.setVisibility(View.INVISIBLE);
            }

            // Maps the order status to the header label and colour. The group-buy status shows the
            // same awaiting-receipt label as ORDER_WAIT_RECEIVE, and any status not listed,
            // including null, falls through to the trade-successful label in c_ff2e48.
            if (OrderStatusEnum.ORDER_WAIT_PAY.getStatus().equals(bill.order_status)) {
                sev.setPriceStatus("等待付款", stv_price.getContext().getResources().getColor(R.color.c_00c800));
            } else if (OrderStatusEnum.ORDER_CANCEL.getStatus().equals(bill.order_status)) {
                sev.setPriceStatus("交易取消", stv_price.getContext().getResources().getColor(R.color.c_b6b6b6));
            } else if (OrderStatusEnum.ORDER_WAIT_RECEIVE.getStatus().equals(bill.order_status)) {
                sev.setPriceStatus("等待收货", stv_price.getContext().getResources().getColor(R.color.c_00c800));
            } else if (OrderStatusEnum.ORDER_PIN_TUAN.getStatus().equals(bill.order_status)) {
                sev.setPriceStatus("等待收货", stv_price.getContext().getResources().getColor(R.color.c_00c800));
            } else {
                sev.setPriceStatus("交易成功", stv_price.getContext().getResources().getColor(R.color.c_ff2e48));
            }

            // Unpaid and cancelled orders are labelled with the amount still due; every other
            // status with the amount paid.
            String payLabel;
            if (OrderStatusEnum.ORDER_WAIT_PAY.getStatus().equals(bill.order_status)
                    || OrderStatusEnum.ORDER_CANCEL.getStatus().equals(bill.order_status)) {
                payLabel = "需付款";
            } else {
                payLabel = "实付款";
            }
            // Cleared first because appendToView adds to the existing text; the result is the grey
            // label followed by "  ¥ " and bill.payment, both at size 14.
            stv_price.setText("");
            if (number > 0) {
                SpanTextView.SpanBuilder builder = stv_price.newSpanBuilder(payLabel);
                builder.absoluteSizeSpan(14, true);
                builder.style(Typeface.NORMAL);
                builder.foregroundColor(stv_price.getContext().getResources().getColor(R.color.c_848484));
                builder.appendToView();
            } else {
                SpanTextView.SpanBuilder builder = stv_price.newSpanBuilder(payLabel);
                builder.absoluteSizeSpan(14, true);
                builder.style(Typeface.NORMAL);
                builder.foregroundColor(stv_price.getContext().getResources().getColor(R.color.c_848484));
                builder.appendToView();
            }
            SpanTextView.SpanBuilder builder = stv_price.newSpanBuilder("  ¥ " + bill.payment);
            builder.absoluteSizeSpan(14, true);
            builder.foregroundColor(stv_price.getContext().getResources().getColor(R.color.c_848484));
            builder.appendToView();
            stv_price.setTypeface(MyApplication.getInstance().getBoldTypeface());

            // With a total of zero, the quantity labels keep their layout's visibility and text.
            if (number > 0) {
                tv_qty1.setVisibility(View.VISIBLE);
                tv_qty1.setText("共" + number + "件商品");
                tv_qty2.setVisibility(View.VISIBLE);
                tv_qty2.setText("共" + number + "件商品");
            }

            blbv.bindBill(bill, fragment);
            List<MarketProduct.MarketProductBean> prodData = bill.prod;
            if (prodData != null && prodData.size() > 0) {
                int prdsize = bill.prod.size();
                for (int j = 0; j < prdsize; j++) {
                    // One thumbnail view per product is added to layout_image, and each gets its
                    // own click listener that opens the whole bill's detail rather than a single
                    // product.
                    View v = LayoutInflater.from(context).inflate(R.layout.item_order_product, null);
                    SmartImageView mSmartImg = v.findViewById(R.id.product_image);
                    LinearLayout linearLayout = v.findViewById(R.id.ll_rl_image);

                    mSmartImg.loadWithScaleType(bill.prod.get(j).pic, ImageView.ScaleType.FIT_XY);
                    // This choice depends only on bill.type and the product count, so it is the
                    // same for every j. With exactly one product on a non-quick order, the
                    // thumbnail area is swapped for only_image showing that product's name and
                    // picture.
                    if (OrderTypeEnum.ORDER_QUICK.getType().equals(bill.type)) {
                        only_image.setVisibility(View.GONE);
                    } else if (prdsize == 1) {
                        only_image.setVisibility(View.VISIBLE);
                        rl_image.setVisibility(View.GONE);
                        prod_name.setVisibility(View.VISIBLE);
                        prod_name.setText(bill.prod.get(j).name);
                        prod_image.setImageUrl(bill.prod.get(j).pic);
                    } else {
                        only_image.setVisibility(View.GONE);
                        rl_image.setVisibility(View.VISIBLE);
                    }

                    linearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fragment.openDetail(bill);
                        }
                    });
                    layout_image.addView(v);
                }
            }

            ProductSku.PinDan pinDan = bill.groupon_info;
            // The group-buy banner shows only when groupon_info exists and surplus_quantity is not
            // empty; otherwise top is hidden.
            if (pinDan != null && CheckUtil.isNotEmpty(pinDan.surplus_quantity)) {
                top.setVisibility(View.VISIBLE);
                countdownView.setCountdown(bill.groupon_info.getEndTimestamp(), false, true, false);

                // Cleared so the three appended spans form one line: "还差" in c_444444, the
                // remaining headcount plus "人" in c_f07373, then "拼团成功" in c_444444.
                stv.setText("");
                SpanTextView.SpanBuilder prefixBuilder = stv.newSpanBuilder("还差");
                prefixBuilder.absoluteSizeSpan(14, true);
                prefixBuilder.foregroundColor(stv_price.getContext().getResources().getColor(R.color.c_444444));
                prefixBuilder.appendToView();

                SpanTextView.SpanBuilder countBuilder = stv.newSpanBuilder(bill.groupon_info.surplus_quantity + "人");
                countBuilder.absoluteSizeSpan(14, true);
                countBuilder.foregroundColor(stv_price.getContext().getResources().getColor(R.color.c_f07373));
                countBuilder.appendToView();

                SpanTextView.SpanBuilder suffixBuilder = stv.newSpanBuilder("拼团成功");
                suffixBuilder.absoluteSizeSpan(14, true);
                suffixBuilder.foregroundColor(stv_price.getContext().getResources().getColor(R.color.c_444444));
                suffixBuilder.appendToView();
            } else {
                top.setVisibility(View.GONE);
            }
        }
        return view;
    }

}
