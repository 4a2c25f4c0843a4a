/*
 * Binds system messages, showing time, title and content for each. Booking, order, refund and
 * goods messages get the right-hand arrow and content capped at three lines; every other message
 * hides the arrow and shows its full text.
 */
package com.almera.jianmate.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.user.SystemMessage;
import com.almera.jianmate.view.adapter.baselistadapter.BaseListAdapter;

public class SystemMessageAdapter extends BaseListAdapter<SystemMessage.MsgBean> {

    public SystemMessageAdapter(Context context) {
        super(context, R.layout.adapter_system_message);
    }

    @Override
    protected int[] getViewIds() {
        return new int[]{R.id.tv_time, R.id.tv_title, R.id.tv_content, R.id.iv_right};
    }

    @Override
    protected void bindView(int position, SystemMessage.MsgBean msgBean) {
        findView(0, TextView.class).setText(msgBean.add_time);
        findView(1, TextView.class).setText(msgBean.title);
        TextView tvContent = findView(2, TextView.class);
        tvContent.setText(msgBean.content);
        ImageView ivRight = findView(3, ImageView.class);
        // Both branches set visibility and maxLines because rows are reused; without that, a
        // full-length message could inherit a three-line cap.
        if (msgBean.isBooking() || msgBean.isOrder() || msgBean.isRefund() || msgBean.isGood()) {
            ivRight.setVisibility(View.VISIBLE);
            tvContent.setMaxLines(3);
        } else {
            ivRight.setVisibility(View.GONE);
            tvContent.setMaxLines(Integer.MAX_VALUE);
        }
    }
}
