package com.almera.jianmate.view.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.user.Message;
import com.bumptech.glide.Glide;

/**
 * One header row of the message center (system notices, service center): icon, title, latest
 * content and time, with an unread dot until the row is opened.
 */
public class MessageItemView extends LinearLayout {
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView contentView;
    private final TextView timeView;
    private final View unreadView;

    public MessageItemView(Context context) {
        this(context, null);
    }

    public MessageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(12);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(getResources().getColor(R.color.white));

        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(dp(40), dp(40)));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        LayoutParams textsParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        textsParams.leftMargin = dp(12);
        addView(texts, textsParams);
        titleView = new TextView(context);
        titleView.setTextColor(getResources().getColor(R.color.main_black));
        texts.addView(titleView);
        contentView = new TextView(context);
        contentView.setTextColor(getResources().getColor(R.color.third_black));
        contentView.setSingleLine(true);
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(contentView);

        LinearLayout side = new LinearLayout(context);
        side.setOrientation(VERTICAL);
        side.setGravity(Gravity.END);
        addView(side, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        timeView = new TextView(context);
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        side.addView(timeView);
        unreadView = new View(context);
        unreadView.setBackgroundResource(R.drawable.unread_msg);
        unreadView.setVisibility(GONE);
        side.addView(unreadView, new LayoutParams(dp(8), dp(8)));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Shows the message; the icon is the message's logo, or defaultIcon when it has none.
     */
    public void setData(Message.MsgBean data, int defaultIcon) {
        if (data == null) {
            return;
        }
        if (TextUtils.isEmpty(data.logo)) {
            iconView.setImageResource(defaultIcon);
        } else {
            Glide.with(this).load(data.logo).placeholder(defaultIcon).into(iconView);
        }
        titleView.setText(TextUtils.isEmpty(data.title) ? data.mall_name : data.title);
        contentView.setText(data.content);
        timeView.setText(TextUtils.isEmpty(data.update_time) ? data.add_time : data.update_time);
        unreadView.setVisibility(data.unread > 0 ? VISIBLE : GONE);
    }

    /** Shows the message with the shop logo as its fallback icon (message center list rows). */
    public void setData(Message.MsgBean data) {
        setData(data, R.drawable.default_shop_logo);
    }

    /** Hides the unread dot once the row is opened. */
    public void markRead() {
        unreadView.setVisibility(GONE);
    }

    /** The list rows' name for {@link #markRead()}. */
    public void markAsRead() {
        markRead();
    }
}
