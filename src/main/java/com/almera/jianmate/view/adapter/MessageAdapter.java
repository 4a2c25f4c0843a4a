/*
 * Lists user messages as MessageItemView rows. Tapping a row opens the service center for the
 * message's shop, with the adapter-wide shopKey, and then marks the row as read.
 */
package com.almera.jianmate.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.user.Message;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.ViewHolderUtil;
import com.almera.jianmate.view.activity.personal.ServiceCenterActivity;
import com.almera.jianmate.view.component.MessageItemView;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Message.MsgBean> messages;
    private Context context;
    /**
     * Passed unchanged into every service center intent the adapter starts.
     */
    private String shopKey;
    public MessageAdapter(Context context, List<Message.MsgBean> messages, String shopKey) {
        inflater = LayoutInflater.from(context);
        this.messages = messages;
        this.context = context;
        this.shopKey = shopKey;
    }

    /**
     * Swaps in a new list and redraws. The list must be non-null, since getCount reads its size
     * without a check.
     */
    public void setMessages(List<Message.MsgBean> messages) {
        this.messages = messages;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, final ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.lv_item_message_view, null);
        }
        // A recycled view is reused and only bound with new data, so each row shows the message at
        // its current position.
        final MessageItemView messageItemView = ViewHolderUtil.get(view, R.id.message_item_view);
        final Message.MsgBean msg = messages.get(position);
        messageItemView.setData(msg);
        // The click handler is replaced on each bind so it captures this row's message and item
        // view.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An admin_id is passed only when it is non-empty and not "0". Both an empty id
                // and "0" open the shop intent with a null admin.
                if (CheckUtil.isNotEmpty(msg.admin_id) && !"0".equals(msg.admin_id)) {
                    context.startActivity(ServiceCenterActivity.buildShopIntent(context, msg.shop_id, msg.admin_id, shopKey));
                } else {
                    context.startActivity(ServiceCenterActivity.buildShopIntent(context, msg.shop_id, null, shopKey));
                }
                // Runs after the activity start is requested, so the row shows as read on return.
                messageItemView.markAsRead();
            }
        });
        return view;
    }
}
