/*
 * Binds each booking into the four text views of item_booking_list, picked by their index in
 * getItemViewIds: shop line, deposit, state text and time.
 */
package com.almera.jianmate.adapter;

import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.bill.BookingBill;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.adapter.baselistadapter.BaseListAdapter;

import java.util.List;

/**
 * Rows of my bookings (deposits, BookingListFragment): shop, mall, deposit, state and time.
 */
public class BookingListAdapter extends BaseListAdapter<BookingBill.BookingBillBean> {

    /** The scene code of the list, kept for what a row opens. */
    private String sc;

    public BookingListAdapter(BaseActivity activity, List<BookingBill.BookingBillBean> bookings) {
        super(activity, R.layout.item_booking_list);
        setData(bookings);
    }

    public void setSc(String sc) {
        this.sc = sc;
    }

    /** BookingBillBean.status: 1 unpaid, 2 paid, 3 expired, 4 used. */
    private static String statusText(String status) {
        // Any other status code, null included, shows an empty text; equals is called on the
        // literal, so a null status is allowed.
        if ("1".equals(status)) {
            return "待支付";
        } else if ("2".equals(status)) {
            return "已支付";
        } else if ("3".equals(status)) {
            return "已失效";
        } else if ("4".equals(status)) {
            return "已使用";
        }
        return "";
    }

    @Override
    protected int[] getItemViewIds() {
        // The order of these ids gives the indices findView uses in bindView.
        return new int[]{R.id.booking_item_shop, R.id.booking_item_price, R.id.booking_item_status, R.id.booking_item_time};
    }

    @Override
    protected void bindView(int position, BookingBill.BookingBillBean item) {
        // The mall name leads, followed by one space, only when present: mall "A" and shop "B"
        // give "A B"; no mall gives just "B".
        String mall = item.mall_name == null || item.mall_name.isEmpty() ? "" : item.mall_name + " ";
        findView(0, TextView.class).setText(mall + (item.shop_name == null ? "" : item.shop_name));
        // A missing price still shows the label, as "定金 ¥" with nothing after it.
        findView(1, TextView.class).setText("定金 ¥" + (item.price == null ? "" : item.price));
        findView(2, TextView.class).setText(statusText(item.status));
        findView(3, TextView.class).setText(item.add_time);
    }
}
