/*
 * Lists the decoration orders of a bill and lets the user mark rows whose combined price the bill
 * screen shows. Each row's order status decides its pay label and whether its pay area can be
 * tapped, and finished orders are unmarked on bind. Marking a row toggles the bean's chick flag
 * and asks BillDetailActivity to refresh its price. getTotalPrice adds up the prices of rows that
 * are marked and still waiting for payment.
 */
package com.almera.jianmate.view.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.almera.jianmate.R;
import com.almera.jianmate.model.enums.OrderStatusEnum;
import com.almera.jianmate.model.response.bill.DecorationInfo;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.view.activity.market.MarketShopActivity;
import com.almera.jianmate.view.activity.shopcar.BillDetailActivity;

import java.util.List;

public class BillAllHouseAdapter extends BaseQuickAdapter<DecorationInfo.DecorationBean, com.chad.library.adapter.base.BaseViewHolder> {

    /**
     * Used as the source when a row opens a shop page; it comes from the constructor's first
     * argument.
     */
    private String shopSource;

    private BillDetailActivity billActivity;

    public BillAllHouseAdapter(String preSc, String sc, BillDetailActivity activity) {
        super(R.layout.item_bill_all_house);
        this.shopSource = preSc;
        this.billActivity = activity;
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder holder, final DecorationInfo.DecorationBean bean) {
        TextView remarksTv = holder.getView(R.id.remarks_tv);
        final TextView payTv = holder.getView(R.id.pay_tv);
        final CheckBox checkBtn = holder.getView(R.id.check_btn);
        LinearLayout payLayout = holder.getView(R.id.pay_layout);
        final TextView shopView = holder.getView(R.id.shop_view);

        remarksTv.setText(bean.remark);
        // A finished order gets a grey "已付款" label and has its flag cleared, so it cannot stay
        // marked after its status changes.
        if (OrderStatusEnum.ORDER_DONE.getStatus().equals(bean.order_status)) {
            payTv.setVisibility(View.VISIBLE);
            payTv.setText("已付款");
            payTv.setTextColor(payTv.getContext().getResources().getColor(R.color.c939495));
            payTv.setEnabled(false);
            payTv.setClickable(false);
            bean.chick = false;
            checkBtn.setVisibility(View.GONE);
        } else if (OrderStatusEnum.ORDER_CANCEL.getStatus().equals(bean.order_status)) {
            payTv.setVisibility(View.VISIBLE);
            payTv.setText("已取消");
            payTv.setTextColor(payTv.getContext().getResources().getColor(R.color.c939495));
            payTv.setEnabled(false);
            payTv.setClickable(false);
            payLayout.setClickable(false);
            payLayout.setEnabled(false);
            checkBtn.setVisibility(View.GONE);
        } else {
            // Any other status hides the label and enables the pay area, so the row can be marked.
            payLayout.setClickable(true);
            payLayout.setEnabled(true);
            payTv.setVisibility(View.GONE);
            checkBtn.setVisibility(View.GONE);
        }
        payTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        AppHelper.setTagTextDefault(shopView, bean.mall_name, bean.shop_name);
        shopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shop page is started from the bill activity for result, with request code
                // 4001.
                billActivity.startActivityForResult(MarketShopActivity.getStartIntent(
                        mContext, bean.shop_id,
                        shopSource), 4001);
            }
        });

        // The check box mirrors the bean's flag, but every branch above hides it, so rows are
        // marked by tapping the pay area.
        checkBtn.setChecked(bean.chick);
        payLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is stored on the bean, not the view, so it survives row recycling
                // and getTotalPrice can read it directly.
                bean.chick = !bean.chick;
                checkBtn.setChecked(bean.chick);
                billActivity.updatePriceDisplay();
            }
        });

        checkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.chick = !bean.chick;
                checkBtn.setChecked(bean.chick);
                billActivity.updatePriceDisplay();
            }
        });
    }

    public String getTotalPrice() {
        double total = 0.00;
        for (DecorationInfo.DecorationBean decorationBean : getData()) {
            // Only rows that are both marked and in wait-pay status are added, and each price
            // string is parsed with JsonUtil.parseDouble.
            if (decorationBean.chick && OrderStatusEnum.ORDER_WAIT_PAY.getStatus().equals(decorationBean.order_status)) {
                total = JsonUtil.add(total, JsonUtil.parseDouble(decorationBean.price));
            }
        }
        // When no row qualifies, the result is String.valueOf(0.00), which is "0.0".
        return String.valueOf(total);
    }

    public void selectAll(boolean status) {
        for (DecorationInfo.DecorationBean bean : getData()) {
            // The flag is also set on finished and cancelled rows, but finished rows clear it
            // again when rebound and getTotalPrice ignores both.
            bean.chick = status;
        }
        // Every row is rebound so the shown marks match the flags, and then the bill screen
        // recomputes its price.
        notifyDataSetChanged();
        billActivity.updatePriceDisplay();
    }

    @NonNull
    @Override
    public List<DecorationInfo.DecorationBean> getData() {
        return super.getData();
    }
}
