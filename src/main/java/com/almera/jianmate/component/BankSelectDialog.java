/*
 * Builds its content in code: a padded title over a plain ListView with one label per item.
 * setTitleAndData must run before the sheet is shown, since it sets the content view. A tap clears
 * every item's flag, sets the tapped one, dismisses the sheet and then passes the whole list, not
 * only the chosen item, to the listener, which finds the selection by its flag.
 */
package com.almera.jianmate.component;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.almera.jianmate.model.response.Wrapper;
import com.almera.jianmate.model.response.market.BankList;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet listing the saved bank cards; a tap selects that one card alone, closes the sheet
 * and hands the whole list to the listener.
 */
public class BankSelectDialog<T> extends BottomSheetDialog {

    public interface OnSelectListener<T> {
        void onSelected(List<Wrapper<T>> selected);
    }

    private OnSelectListener<T> selectListener;

    public BankSelectDialog(Activity activity) {
        super(activity);
    }

    public void setOnSelectListener(OnSelectListener<T> selectListener) {
        this.selectListener = selectListener;
    }

    public void setTitleAndData(String title, final List<Wrapper<T>> items) {
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setPadding(32, 32, 32, 32);
        content.addView(titleView);
        List<String> labels = new ArrayList<>();
        for (Wrapper<T> item : items) {
            labels.add(label(item));
        }
        ListView listView = new ListView(getContext());
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, labels));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (Wrapper<T> item : items) {
                    item.setSelected(false);
                }
                // The list passed in is changed in place, so the caller's own list carries the new
                // selection.
                items.get(position).setSelected(true);
                dismiss();
                if (selectListener != null) {
                    selectListener.onSelected(items);
                }
            }
        });
        content.addView(listView);
        setContentView(content);
    }

    private String label(Wrapper<T> item) {
        Object bean = item.getWrapper();
        if (bean instanceof BankList.BankBean) {
            BankList.BankBean bank = (BankList.BankBean) bean;
            String account = bank.pay_account == null ? "" : bank.pay_account;
            // A bank card shows its bank and the last four characters of its account: account
            // "12345678" gives "(5678)" after the bank; a shorter account shows whole, and a null
            // one as empty.
            return bank.bank + "(" + (account.length() >= 4 ? account.substring(account.length() - 4) : account) + ")";
        }
        // Any other wrapped value is shown by its String.valueOf text, "null" for null.
        return String.valueOf(bean);
    }
}
