/*
 * Lists the order entries of a bill with their status, keeping each entry's selection in its
 * bean's chick flag. Row and checkbox taps toggle that flag and call
 * BillDetailActivity.onCheckChanged, which can then read getCheckedPayTotal or
 * getWaitPayAndCancelTotal. selectAll sets every flag at once. Paid and cancelled entries show a
 * grey status label, and tapping a shop name opens that shop for result with request code 4001.
 */
package com.almera.jianmate.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.activity.market.MarketShopActivity;
import com.almera.jianmate.activity.shopcar.BillDetailActivity;
import com.almera.jianmate.enums.OrderStatusEnum;
import com.almera.jianmate.model.response.bill.DecorationInfo;
import com.almera.jianmate.util.IntentUtil;
import com.almera.jianmate.util.PriceUtil;

import java.util.List;

public class BillAllHouseAdapter extends BaseQuickAdapter<DecorationInfo.DecorationBean, BaseViewHolder> {

    /**
     * Passed to MarketShopActivity as its source page when a shop is opened.
     */
    private String sourcePage;
    /**
     * Receives onCheckChanged after every selection change and starts the shop page for result.
     */
    private BillDetailActivity activity;

    public BillAllHouseAdapter(String scene, String searchTxt, String searchType, BillDetailActivity activity) {
        super(R.layout.item_bill_all_house);
        this.sourcePage = scene;
        this.activity = activity;
    }

    @NonNull
    @Override
    public List<DecorationInfo.DecorationBean> getData() {
        return super.getData();
    }

    /**
     * Adds the prices of entries that are both checked and awaiting payment. With three entries,
     * one checked and waiting, one unchecked and waiting and one paid, only the first price
     * counts. The total is the String form of a double, so nothing selected gives "0.0".
     */
    public String getCheckedPayTotal() {
        double result = 0;
        List<DecorationInfo.DecorationBean> list = getData();
        for (DecorationInfo.DecorationBean bean : list) {
            if (bean.chick && OrderStatusEnum.ORDER_WAIT_PAY.getStatus().equals(bean.order_status)) {
                result = PriceUtil.add(result, PriceUtil.toDouble(bean.price));
            }
        }
        return String.valueOf(result);
    }

    /**
     * Ignores the check flags and adds every waiting or cancelled entry, so only entries in other
     * statuses, such as paid ones, are left out.
     */
    public String getWaitPayAndCancelTotal() {
        double result = 0;
        List<DecorationInfo.DecorationBean> list = getData();
        for (DecorationInfo.DecorationBean bean : list) {
            if (OrderStatusEnum.ORDER_WAIT_PAY.getStatus().equals(bean.order_status) || OrderStatusEnum.ORDER_CANCEL.getStatus().equals(bean.order_status)) {
                result = PriceUtil.add(result, PriceUtil.toDouble(bean.price));
            }
        }
        return String.valueOf(result);
    }

    /**
     * Sets every flag, paid entries included, then redraws and notifies the activity. Binding a
     * paid row clears its flag again, and the checked total skips paid entries in any case.
     */
    public void selectAll(boolean selectAll) {
        List<DecorationInfo.DecorationBean> list = getData();
        for (DecorationInfo.DecorationBean bean : list) {
            bean.chick = selectAll;
        }
        notifyDataSetChanged();
        activity.onCheckChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, final DecorationInfo.DecorationBean item) {
        TextView orderDetailRemark = helper.getView(R.id.item_all_house_remark);
        TextView orderDetailPayState = helper.getView(R.id.item_all_house_order_state);
        final CheckBox orderDetailCheckbox = helper.getView(R.id.item_bill_check);
        LinearLayout itemLL = helper.getView(R.id.item_all_house_ll);
        TextView remark = helper.getView(R.id.item_all_house_shop);

        orderDetailRemark.setText(item.remark);
        // Paid entries get the grey paid label, a disabled and non-clickable status view, and a
        // cleared check flag.
        if (OrderStatusEnum.ORDER_DONE.getStatus().equals(item.order_status)) {
            orderDetailPayState.setVisibility(View.VISIBLE);
            orderDetailPayState.setText("已付款");
            orderDetailPayState.setTextColor(orderDetailPayState.getContext().getResources().getColor(R.color.gray_999999));
            orderDetailPayState.setEnabled(false);
            orderDetailPayState.setClickable(false);
            item.chick = false;
            orderDetailCheckbox.setVisibility(View.GONE);
        } else if (OrderStatusEnum.ORDER_CANCEL.getStatus().equals(item.order_status)) {
            orderDetailPayState.setVisibility(View.VISIBLE);
            orderDetailPayState.setText("已取消");
            orderDetailPayState.setTextColor(orderDetailPayState.getContext().getResources().getColor(R.color.gray_999999));
            orderDetailPayState.setEnabled(false);
            orderDetailPayState.setClickable(false);
            itemLL.setClickable(false);
            itemLL.setEnabled(false);
            orderDetailCheckbox.setVisibility(View.GONE);
        } else {
            // Other statuses re-enable the container, which a recycled cancelled row may have
            // disabled, and hide the status label. The checkbox is hidden in all three branches.
            itemLL.setClickable(true);
            itemLL.setEnabled(true);
            orderDetailPayState.setVisibility(View.GONE);
            orderDetailCheckbox.setVisibility(View.GONE);
        }

        orderDetailPayState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Plain shop name, without the colour used by AllHouseAdapter.
        IntentUtil.setShopName(remark, item.mall_name, item.shop_name);
        remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started for result under request code 4001, so BillDetailActivity receives the
                // shop page's result.
                activity.startActivityForResult(MarketShopActivity.createIntent(mContext, item.shop_id, sourcePage), 4001);

            }
        });
        // The checkbox is synced to the flag on every bind, since rows are recycled.
        orderDetailCheckbox.setChecked(item.chick);
        // Row and checkbox taps run the same toggle: flip the flag, sync the checkbox, then let
        // the activity recompute.
        itemLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.chick = !item.chick;
                orderDetailCheckbox.setChecked(item.chick);
                activity.onCheckChanged();
            }
        });
        orderDetailCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.chick = !item.chick;
                orderDetailCheckbox.setChecked(item.chick);
                activity.onCheckChanged();
            }
        });

    }
}
