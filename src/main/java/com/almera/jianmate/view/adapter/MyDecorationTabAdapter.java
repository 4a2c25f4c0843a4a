/*
 * Draws decoration tabs where the entry whose type equals the stored selected decoration is shown
 * in black, larger text with the indicator visible, and every other entry is shown grey and small.
 * The selection is only stored by setSelectedDecoration and takes effect when rows are bound
 * again.
 */
package com.almera.jianmate.view.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.user.PersonalInfo;

import java.util.List;

public class MyDecorationTabAdapter extends BaseQuickAdapter<PersonalInfo.MyDecoration, com.chad.library.adapter.base.BaseViewHolder> {
    private PersonalInfo.MyDecoration selectedDecoration;

    public MyDecorationTabAdapter(@Nullable List<PersonalInfo.MyDecoration> data) {
        super(R.layout.item_tab_my_decoration, data);
    }

    /**
     * Resets every row to the unselected style first, because rows are recycled, and then applies
     * the selected style when the types match.
     */
    @Override
    protected void convert(BaseViewHolder helper, PersonalInfo.MyDecoration item) {
        ImageView pic_indicator = helper.itemView.findViewById(R.id.tab_bt_img);
        TextView textView = helper.itemView.findViewById(R.id.item_tab_text);
        textView.setTextColor(Color.parseColor("#B2B2B2"));
        textView.setTextSize(13);
        pic_indicator.setVisibility(View.GONE);
        textView.setText(item.title);
        // Matching uses type equality, not object identity. A null selection leaves every row
        // unselected.
        if (selectedDecoration != null && this.selectedDecoration.type.equals(item.type)) {
            textView.setTextColor(Color.parseColor("#000000"));
            textView.setTextSize(16);
            pic_indicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the selection without refreshing anything. Visible rows change only after the caller
     * triggers a rebind.
     */
    public void setSelectedDecoration(PersonalInfo.MyDecoration selectedDecoration) {
        this.selectedDecoration = selectedDecoration;
    }
}
