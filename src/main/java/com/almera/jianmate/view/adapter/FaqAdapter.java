/*
 * Shows each frequently asked question as one underlined line of text.
 */
package com.almera.jianmate.view.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.user.Chat;
import com.almera.jianmate.view.adapter.baselistadapter.BaseListAdapter;

/**
 * 常见问题
 */

public class FaqAdapter extends BaseListAdapter<Chat.FAQ> {
    public FaqAdapter(Context context) {
        super(context, R.layout.recycle_list_item_faq);
    }

    @Override
    protected void bindData(int position, Chat.FAQ item) {
        TextView textView = findView(0, TextView.class);
        // The underline is set on the paint at every bind, so new and recycled rows both get it.
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView.setText(item.question);
    }

    @Override
    protected int[] getViewIds() {
        return new int[]{
                R.id.question
        };
    }
}
