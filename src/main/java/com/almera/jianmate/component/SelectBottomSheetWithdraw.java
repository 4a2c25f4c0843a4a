/*
 * A bottom-sheet dialog that shows a titled single-choice list of wrapped coupons, bookings, sale
 * items or bank accounts, with a footer for adding a bank account. onCreate inflates the content
 * at screen width and half screen height and finds the title and list views. setItems uses those
 * views, so it needs onCreate to have run. setItems builds the adapter and wires the clicks.
 * Picking a row deselects every item, toggles the tapped one and dismisses. Tapping the title
 * dismisses. Tapping the footer's add text opens the bank number screen from the host activity.
 * dismiss hands the adapter's whole list to the listener, which reads the selected flags.
 */
package com.almera.jianmate.component;

import android.content.Context;
import android.content.Intent;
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
import com.almera.jianmate.activity.personal.WithDrawBankActivity;
import com.almera.jianmate.view.activity.personal.BankNumberActivity;
import com.almera.jianmate.view.adapter.baselistadapter.BaseListAdapter;
import com.almera.jianmate.view.component.SpanTextView;
import com.almera.jianmate.model.response.Wrapper;
import com.almera.jianmate.model.response.bill.BookingItem;
import com.almera.jianmate.model.response.bill.SaleItem;
import com.almera.jianmate.model.response.market.BankList;
import com.almera.jianmate.model.response.user.Coupon;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtil;

import java.util.List;

public class SelectBottomSheetWithdraw<T> extends BottomSheetDialog {

    private ListView listView;
    private TextView titleView;
    private WithdrawItemAdapter itemAdapter;

    /**
     * Called from every dismiss, so a title tap or footer tap reports the list too, not only a row
     * pick.
     */
    private WithdrawSelectListener<T> selectListener;

    /**
     * The footer click casts this to WithDrawBankActivity, so the dialog must be created with that
     * activity.
     */
    private Context context;

    public SelectBottomSheetWithdraw(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (selectListener != null) {
            selectListener.onSelected(itemAdapter.getData());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.component_select_bottom_withdraw, null);
        setSheetLayout(contentView);
        setContentView(contentView);
        titleView = findViewById(R.id.commonbtm_title_view);
        listView = findViewById(R.id.commonbtm_list_view);
    }

    public void setSelectListener(WithdrawSelectListener<T> selectListener) {
        this.selectListener = selectListener;
    }

    private void setSheetLayout(View view) {
        // For example, a 1080x1920 screen gives content of 1080x960.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DimenUtil.getScreenWidth(), DimenUtil.getScreenHeight() / 2);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Uses titleView and listView, which are only assigned in onCreate.
     */
    public void setItems(String title, List<Wrapper<T>> items) {
        titleView.setText(title);
        itemAdapter = new WithdrawItemAdapter(getContext());
        itemAdapter.setData(items);
        listView.setAdapter(itemAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row sits at position items.size(), for example 3 when there are three
                // items. Its clicks end here; its add text handles its own click.
                if (position >= items.size()) {
                    return;
                }
                Wrapper item = items.get(position);
                // Every item is deselected before the tapped one is toggled, so earlier picks do
                // not stay selected.
                clearSelection();
                item.toggle();
                itemAdapter.notifyDataSetChanged();
                // Closing the sheet also passes the updated list to the listener.
                dismiss();
            }

            private void clearSelection() {
                for (Wrapper wrapper : items) {
                    wrapper.setSelected(false);
                }
            }
        });

        // Footer row inflated from the bank-add layout; it appears after all items.
        final View add = LayoutInflater.from(getContext()).inflate(R.layout.item_with_draw_bank, null);
        listView.addFooterView(add);
        TextView addText = add.findViewById(R.id.tv_add);
        // Starts BankNumberActivity for result with request code 1008 from the host activity. It
        // then closes the sheet, which also notifies the listener.
        addText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((WithDrawBankActivity)context).startActivityForResult(new Intent(getContext(), BankNumberActivity.class), 1008);
                dismiss();
            }
        });
        // Tapping the title closes the sheet without changing any selection.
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
    private class WithdrawItemAdapter extends BaseListAdapter<Wrapper<T>> {

        WithdrawItemAdapter(Context context) {
            super(context, R.layout.item_singleselect_bottom_list);
        }

        @Override
        protected int[] getItemViewIds() {
            return new int[]{R.id.list_item_title_view, R.id.list_item_check_view};
        }

        @Override
        protected void bindView(int position, Wrapper<T> item) {
            SpanTextView titleView = findView(0, SpanTextView.class);
            TextView checkView = findView(1, TextView.class);
            bindItemText(item, titleView, checkView);
            updateCheckIcon(item, checkView);
        }

    }

    /**
     * checkView also carries the coupon end date set in bindItemText. Because an unselected row
     * sets it to GONE, the date only shows on the selected row.
     */
    private void updateCheckIcon(Wrapper<T> item, TextView checkView) {
        if (item.isSelected()) {
            checkView.setVisibility(View.VISIBLE);
            checkView.setCompoundDrawablesWithIntrinsicBounds(null, null, checkView.getContext().getResources().getDrawable(R.drawable.filter_item_select), null);
        } else {
            checkView.setVisibility(View.GONE);
        }
    }

    private void bindItemText(Wrapper<T> item, SpanTextView titleView, TextView checkView) {

        // Picks the text by wrapped type, and a "-1" id marks the 不使用 entry. A wrapped value of
        // any other type leaves the title text unchanged.
        if (item.getWrapper() instanceof Coupon.CouponBean) {
            Coupon.CouponBean couponBean = (Coupon.CouponBean) item.getWrapper();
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
                // The title shows a small ￥ at size 10, and the booking price is appended through
                // a span builder at 14dp absolute size.
                titleView.setText("￥");
                titleView.setTextSize(10);
                SpanTextView.SpanBuilder builder = titleView.newSpanBuilder(((BookingItem) item.getWrapper()).booking_price);
                builder.absoluteSize(DimenUtil.dpToPx(14));
                builder.appendToView();
            }
            checkView.setText("");
        } else if (item.getWrapper() instanceof SaleItem) {
            titleView.setText(((SaleItem) item.getWrapper()).name);
        } else if (item.getWrapper() instanceof BankList.BankBean) {

            // Shows the bank name followed by the last four account characters in parentheses: an
            // account ending in 1234 shows "(1234)", and an empty or shorter account shows "()".
            String bankaccount = "";
            if (CheckUtil.isNotEmpty(((BankList.BankBean) item.getWrapper()).pay_account) && ((BankList.BankBean) item.getWrapper()).pay_account.length() >= 4) {
                bankaccount = ((BankList.BankBean) item.getWrapper()).pay_account.substring(((BankList.BankBean) item.getWrapper()).pay_account.length() - 4, ((BankList.BankBean) item.getWrapper()).pay_account.length());
            }
            titleView.setText(((BankList.BankBean) item.getWrapper()).bank + "(" + bankaccount + ")");
        }
    }

    /**
     * Receives the full item list when the sheet closes; the caller finds the choice by its
     * selected flag.
     */
    public interface WithdrawSelectListener<T> {
        void onSelected(List<Wrapper<T>> items);
    }
}
