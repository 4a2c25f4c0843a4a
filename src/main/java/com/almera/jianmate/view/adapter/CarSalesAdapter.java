/*
 * Lists the cart's promotions in a ListView, each row showing a checkbox, the promotion's name and
 * one text line per goods. Selection lives in the selected flag of the SalesProductsInfo objects,
 * so getSelectedSales, getSelectedIds and showTotal read it back from the list and not from the
 * views. A checkbox click first asks CarFragment to clear its own selections, then clears every
 * promotion here, sets only the clicked one to the toggled value, redraws the rows and recomputes
 * the bottom total.
 */
package com.almera.jianmate.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.SalesProducts;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.view.component.SpanTextView;
import com.almera.jianmate.view.fragment.CarFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart's sales-promotion rows (one per promotion, with its goods). A promotion is selected
 * as a whole; selecting one clears the goods and package selections in the cart, and the bottom
 * total shows the selected promotions' goods.
 */
public class CarSalesAdapter extends BaseAdapter {

    private final Activity activity;
    private final CarFragment carFragment;
    /**
     * Held as passed and changed in place through each item's selected flag; getCount reports 0
     * for a null list, so getView is then never asked for a row.
     */
    private final List<SalesProducts.SalesProductsInfo> sales;
    /**
     * priceView and totalView are written only by showTotal, which runs after a checkbox click.
     */
    private final SpanTextView priceView;
    private final SpanTextView totalView;
    private FragmentManager fragmentManager;
    private boolean editing;

    public CarSalesAdapter(Activity activity, CarFragment carFragment, List<SalesProducts.SalesProductsInfo> sales,
                           SpanTextView priceView, SpanTextView totalView) {
        this.activity = activity;
        this.carFragment = carFragment;
        this.sales = sales;
        this.priceView = priceView;
        this.totalView = totalView;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Redraws every row so they can reflect the new mode.
     */
    public void setEditing(boolean editing) {
        this.editing = editing;
        notifyDataSetChanged();
    }

    /**
     * Returns a new list in the adapter's order, including selected promotions whose prod list is
     * null.
     */
    public List<SalesProducts.SalesProductsInfo> getSelectedSales() {
        List<SalesProducts.SalesProductsInfo> selected = new ArrayList<>();
        for (SalesProducts.SalesProductsInfo info : sales) {
            if (info.selected) {
                selected.add(info);
            }
        }
        return selected;
    }

    /** The sku ids of the selected promotions' goods, comma-joined. */
    public String getSelectedIds() {
        // A comma goes in only once something has been written, so promotions without goods leave
        // no stray commas; selected skus 11 and 12 plus 13 give "11,12,13", and no selection gives
        // an empty string.
        StringBuilder sb = new StringBuilder();
        for (SalesProducts.SalesProductsInfo info : getSelectedSales()) {
            if (info.prod == null) {
                continue;
            }
            for (SalesProducts.SalesProductsInfo.CatBean.ProdBean prod : info.prod) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(prod.sku_id);
            }
        }
        return sb.toString();
    }

    public void clearSelected() {
        for (SalesProducts.SalesProductsInfo info : sales) {
            // Only the flags are reset; the total views keep their last text until showTotal runs
            // again.
            info.selected = false;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return sales == null ? 0 : sales.size();
    }

    @Override
    public Object getItem(int position) {
        return sales.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and its child views are looked up again on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_car_sales, parent, false);
        }
        final SalesProducts.SalesProductsInfo info = sales.get(position);
        CheckBox check = convertView.findViewById(R.id.sales_checkbox);
        TextView name = convertView.findViewById(R.id.sales_name);
        LinearLayout prodList = convertView.findViewById(R.id.sales_prod_list);
        name.setText(info.name);
        // The state is set before the listener, and an OnClickListener does not fire on
        // setChecked, so binding never toggles a promotion.
        check.setChecked(info.selected);
        // A new listener is set on each bind so a recycled checkbox acts on the promotion now
        // shown in it.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle is computed before clearSelected resets info.selected; if the
                // promotion was selected, select is false and nothing stays selected, otherwise it
                // becomes the only one selected here.
                boolean select = !info.selected;
                carFragment.clearAllSelection();
                clearSelected();
                info.selected = select;
                // Redraws all rows so the cleared checkboxes of the other promotions update.
                notifyDataSetChanged();
                showTotal();
            }
        });
        // A recycled row still holds the previous promotion's goods lines, so they are removed
        // first.
        prodList.removeAllViews();
        if (info.prod != null) {
            for (SalesProducts.SalesProductsInfo.CatBean.ProdBean prod : info.prod) {
                TextView row = new TextView(activity);
                row.setPadding(0, 8, 0, 8);
                // A goods named Sofa priced 1200 with quantity 2 shows as "Sofa  ￥1200 x2".
                row.setText(prod.name + "  ￥" + prod.price + " x" + prod.quantity);
                prodList.addView(row);
            }
        }
        return convertView;
    }

    /** The bottom total: "合计：" and the price of the selected promotions' goods. */
    private void showTotal() {
        double total = 0;
        for (SalesProducts.SalesProductsInfo info : getSelectedSales()) {
            if (info.prod == null) {
                continue;
            }
            for (SalesProducts.SalesProductsInfo.CatBean.ProdBean prod : info.prod) {
                try {
                    // A price "12.5" with quantity "2" adds 25.0; goods in several selected
                    // promotions are summed over all of them.
                    total += Double.parseDouble(prod.price) * Integer.parseInt(prod.quantity);
                } catch (NumberFormatException | NullPointerException e) {
                    // a goods without a price or quantity adds nothing
                }
            }
        }
        totalView.setText("合计：");
        priceView.setText("¥");
        // The sum goes in as Double text, so 25 becomes "25.0" and no selection gives "0.0".
        AppHelper.setPriceSpan(priceView, total + "", 14);
    }
}
