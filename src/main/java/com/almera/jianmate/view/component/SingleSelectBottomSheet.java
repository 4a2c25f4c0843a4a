/*
 * Bottom-sheet dialog listing wrapped items from which a tap leaves at most one selected. onCreate
 * inflates the half-screen content and finds the title and list; setData then fills the list, and
 * a row tap toggles that row, clears the rest, refreshes and dismisses. Every dismissal reports
 * the whole item list, with its selection flags, to the SelectionListener when one is set.
 * Coupons, bookings and sale items render differently, and each row shows a check or an arrow icon
 * for its selection state.
 */
package com.almera.jianmate.view.component;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.Wrapper;
import com.almera.jianmate.model.response.bill.BookingItem;
import com.almera.jianmate.model.response.bill.SaleItem;
import com.almera.jianmate.model.response.user.Coupon;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.adapter.baselistadapter.BaseListAdapter;

import java.util.List;

public class SingleSelectBottomSheet<T> extends BottomSheetDialog {

    private TextView titleView;
    private ListView listView;

    /**
     * Created anew by each setData call; dismiss() reads its data, so it is null until setData has
     * run.
     */
    private SingleSelectItemAdapter itemAdapter;

    public SingleSelectBottomSheet(@NonNull Context context) {
        super(context);
    }

    private void applyContentSize(View view) {
        // Full screen width by half the screen height, e.g. a 1080 by 1920 pixel screen gives 1080
        // by 960.
        view.setLayoutParams(new FrameLayout.LayoutParams(DimenUtils.getScreenWidth(), DimenUtils.getScreenHeight() / 2));
    }

    /**
     * Coupons and bookings whose id is "-1" render as the do-not-use option. Sale items show only
     * their name and leave the gray text as it was, and items of any other type change neither
     * view.
     */
    private void renderItem(Wrapper<T> wrapper, SpanTextView priceView, TextView grayView) {
        if (wrapper.getWrapper() instanceof Coupon.CouponBean) {
            Coupon.CouponBean coupon = (Coupon.CouponBean) wrapper.getWrapper();
            if ("-1".equals(coupon.coupon_id)) {
                priceView.setText("不使用");
            } else {
                priceView.setText(Coupon.CouponBean.getShowText(coupon));
            }
            grayView.setText(coupon.end_date);
        } else if (wrapper.getWrapper() instanceof BookingItem) {
            if ("-1".equals(((BookingItem) wrapper.getWrapper()).booking_id)) {
                priceView.setText("不使用");
            } else {
                // The yuan sign is set at 10 sp, then the booking price is appended as a 14 dp
                // span.
                priceView.setText("￥");
                priceView.setTextSize(10f);
                SpanTextView.SpanBuilder builder = priceView.newSpanBuilder(((BookingItem) wrapper.getWrapper()).booking_price);
                builder.absoluteSize(DimenUtils.dp2px(14));
                builder.appendToView();
            }
            grayView.setText("");
        } else if(wrapper.getWrapper() instanceof SaleItem){
            priceView.setText(((SaleItem) wrapper.getWrapper()).name);
        }
    }

    private void updateCheckIcon(Wrapper<T> wrapper, TextView grayView) {
        // Selected rows show a blue check at the right of the gray text; others show a down arrow.
        if (wrapper.isSelected()) {
            Resources resources = grayView.getContext().getResources();
            grayView.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.ic_check_blue_24dp), null);
        } else {
            Resources resources = grayView.getContext().getResources();
            grayView.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.nav_icon_down_arrow), null);
        }
    }

    /**
     * Only fills the list and does not display the dialog. titleView and listView
     * are assigned in onCreate(), so the dialog must already be created before this is called.
     */
    public void setData(String title, final List<Wrapper<T>> items) {
        titleView.setText(title);
        itemAdapter = new SingleSelectItemAdapter(getContext());
        itemAdapter.setData(items);
        listView.setAdapter(itemAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes the list passed to setData, so the rows must line up one-to-one with it.
                Wrapper<T> wrapper = items.get(position);
                // The new state is read before unselectAll so that tapping the selected row clears
                // it. With row 1 selected, tapping row 1 leaves none selected, and tapping row 3
                // leaves only row 3.
                boolean checked = !wrapper.isSelected();
                unselectAll();
                wrapper.setSelected(checked);
                itemAdapter.notifyDataSetChanged();
                // Calls the overridden dismiss(), which reports the updated list.
                dismiss();
            }

            private void unselectAll() {
                for (Wrapper<T> wrapper : items) {
                    wrapper.setSelected(false);
                }
            }
        });
        // A title tap closes the sheet without changing the selection, but the listener still
        // receives the list.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SingleSelectBottomSheet.this.dismiss();
            }
        });
    }

    private class SingleSelectItemAdapter extends BaseListAdapter<Wrapper<T>> {

        SingleSelectItemAdapter(Context context) {
            super(context, R.layout.item_coupon_detail);
        }

        @Override
        protected int[] getViewIds() {
            // The order of these ids matches the indexes bindItem passes to findView: 0 for the
            // price view, 1 for the gray view.
            return new int[]{R.id.coupon_item_name_view, R.id.coupon_item_finish_date_view};
        }

        @Override
        protected void bindItem(int position, Wrapper<T> wrapper) {
            SpanTextView priceView = findView(0, SpanTextView.class);
            TextView grayView = findView(1, TextView.class);

            renderItem(wrapper, priceView, grayView);

            updateCheckIcon(wrapper, grayView);
        }
    }

    /**
     * Receives the full item list, not just the chosen item; callers find the selection through
     * isSelected.
     */
    public interface SelectionListener<T> {
        void onSelected(List<Wrapper<T>> items);
    }

    @Override
    public void dismiss() {
        // Runs on every dismissal, including a title tap. itemAdapter is set only by setData(title,
        // items), so that must have run first.
        super.dismiss();
        // The list comes from the adapter, so the flags set by the row tap are visible to the
        // listener.
        if (selectionListener != null) {
            selectionListener.onSelected(itemAdapter.getData());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs once, when the dialog is first created; setData depends on the two views found
        // below.
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.bs_single_select, null);
        applyContentSize(contentView);
        setContentView(contentView);

        titleView = findViewById(R.id.single_title);
        listView = findViewById(R.id.single_list);
    }

    /**
     * Optional; when none is set, dismissals report nothing.
     */
    private SelectionListener<T> selectionListener;

    public void setSelectionListener(SelectionListener<T> listener) {
        selectionListener = listener;
    }
}
