/*
 * A bottom-sheet dialog that shows a titled single-choice list of wrapped coupons, bookings or
 * sale items, with radio-style icons. onCreate inflates the content at screen width and half
 * screen height and finds the title and list views. setItems uses those views, so it needs
 * onCreate to have run. Tapping a row deselects every item, toggles the tapped one and dismisses,
 * and tapping the title just dismisses. dismiss hands the adapter's whole list to the listener,
 * which reads the selected flags.
 */
package com.almera.jianmate.component;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.almera.jianmate.R;
import com.almera.jianmate.adapter.baselistadapter.BaseListAdapter2;
import com.almera.jianmate.model.response.Wrapper;
import com.almera.jianmate.model.response.bill.BookingItem;
import com.almera.jianmate.model.response.bill.SaleItem;
import com.almera.jianmate.model.response.user.Coupon;
import com.almera.jianmate.util.DimenUtil;

import java.util.List;

public class SingleSelectBottomSheet<T> extends BottomSheetDialog {

    private ListView listView;
    private TextView titleView;
    private SingleItemAdapter itemAdapter;

    /**
     * Called from every dismiss, including a title tap, with the full list.
     */
    private SingleSelectListener<T> selectListener;

    public SingleSelectBottomSheet(@NonNull Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        // itemAdapter is only created by setItems, so setItems must precede a dismiss when a
        // listener is set.
        super.dismiss();
        if (selectListener != null) {
            selectListener.onSelected(itemAdapter.getData());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.component_singleselect_bottom_sheet, null);
        setSheetLayout(contentView);
        setContentView(contentView);
        titleView = findViewById(R.id.commonbtm_title_view);
        listView = findViewById(R.id.commonbtm_list_view);
    }

    public void setSelectListener(SingleSelectListener<T> selectListener) {
        this.selectListener = selectListener;
    }

    private void setSheetLayout(View view) {
        // For example, a 1080x1920 screen gives content of 1080x960.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DimenUtil.getScreenWidth(), DimenUtil.getScreenHeight() / 2);
        view.setLayoutParams(layoutParams);
    }

    public void setItems(String title, List<Wrapper<T>> items) {
        titleView.setText(title);
        itemAdapter = new SingleItemAdapter(getContext());
        itemAdapter.setData(items);
        listView.setAdapter(itemAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No footer is added in this class, so position indexes items directly without a
                // bounds check.
                Wrapper item = items.get(position);
                // Every item is deselected before the tapped one is toggled, so earlier picks do
                // not stay selected.
                clearSelection();
                item.toggle();
                itemAdapter.notifyDataSetChanged();
                dismiss();
            }

            private void clearSelection() {
                for (Wrapper wrapper : items) {
                    wrapper.setSelected(false);
                }
            }
        });
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    /**
     * Adapter over the wrapped items. The order of getItemViewIds sets the indexes bindView uses:
     * 0 is the title and 1 is the check view.
     */
    private class SingleItemAdapter extends BaseListAdapter2<Wrapper<T>> {

        SingleItemAdapter(Context context) {
            super(context, R.layout.item_singleselect_bottom_list);
        }

        @Override
        protected int[] getItemViewIds() {
            return new int[]{R.id.list_item_title_view, R.id.list_item_check_view};
        }

        @Override
        protected void bindView(int position, Wrapper<T> item) {
            SpanTextView titleView = getItemView(0, SpanTextView.class);
            TextView checkView = getItemView(1, TextView.class);
            bindItemText(item, titleView, checkView);
            updateCheckIcon(item, checkView);
        }

    }

    /**
     * Both states keep the check view visible and only swap the radio icon, so a coupon's end date
     * stays shown on every row.
     */
    private void updateCheckIcon(Wrapper<T> item, TextView checkView) {
        if (item.isSelected()) {
            checkView.setCompoundDrawablesWithIntrinsicBounds(null, null, checkView.getContext().getResources().getDrawable(R.drawable.select_normal_select), null);
        } else {
            checkView.setCompoundDrawablesWithIntrinsicBounds(null, null, checkView.getContext().getResources().getDrawable(R.drawable.select_normal), null);
        }
    }

    private void bindItemText(Wrapper<T> item, SpanTextView titleView, TextView checkView) {

        if (item.getWrapper() instanceof Coupon.CouponBean) {
            Coupon.CouponBean couponBean = (Coupon.CouponBean) item.getWrapper();
            // A "-1" id marks the 不使用 entry; the end date is set either way.
            if ("-1".equals(couponBean.coupon_id)) {
                titleView.setText("不使用");
            } else {
                titleView.setText(Coupon.CouponBean.getShowText(couponBean));
            }
            checkView.setText(couponBean.end_date);
        } else if (item.getWrapper() instanceof BookingItem) {
            if ("-1".equals(((BookingItem) item.getWrapper()).booking_id)) {
                titleView.setText("不使用");
            } else {
                titleView.setText("￥");
                titleView.setTextSize(10);
                // AbsoluteSizeSpan(14, true) sizes the whole price string at 14 dip, while the ￥
                // before it keeps the size-10 text size.
                SpannableString price = new SpannableString(String.valueOf(((BookingItem) item.getWrapper()).booking_price));
                price.setSpan(new AbsoluteSizeSpan(14, true), 0, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleView.append(price);
            }
            checkView.setText("");
        } else if (item.getWrapper() instanceof SaleItem) {
            titleView.setText(((SaleItem) item.getWrapper()).name);
        }
    }

    /**
     * Receives the full item list when the sheet closes; the caller finds the choice by its
     * selected flag.
     */
    public interface SingleSelectListener<T> {
        void onSelected(List<Wrapper<T>> items);
    }
}
