/*
 * Shows a list of gifts using two row layouts. A gift whose gift_id is "-100" gets a bare empty
 * layout. Every other gift gets an image, a name, an optional shop name, an optional deadline and
 * an action button. The button's label, background and click target depend on the gift's kind:
 * coupon or refund, AlmeraBi or AlmeraHB, in-kind, or anything else. Reporting two view types lets
 * the list hand each layout back only its own convert views, so the holder cast on reuse matches.
 */
package com.almera.jianmate.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.bill.Gift;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.activity.QrcodeImageActivity;
import com.almera.jianmate.view.activity.WebActivity;
import com.almera.jianmate.view.activity.personal.AlmeraHBActivity;
import com.almera.jianmate.view.activity.personal.MyCouponListActivity;
import com.almera.jianmate.view.component.SmartImageView;

import java.util.ArrayList;
import java.util.List;

public class GiftAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private Activity activity;
    /**
     * The constructor overwrites this initial list, and may set it to null.
     */
    private List<Gift> gifts = new ArrayList<>(3);

    public GiftAdapter(Activity activity, List<Gift> gifts) {
        this.activity = activity;
        this.gifts = gifts;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never asked for a position.
        return gifts == null ? 0 : gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the "-100" empty layout and type 1 is the normal row. This split must match
        // the branch in getView.
        if ("-100".equals(gifts.get(position).gift_id)) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final Gift gift = gifts.get(position);
        // An empty row has no holder and no binding; a recycled empty view is returned unchanged.
        if ("-100".equals(gift.gift_id)) {
            if (view == null) {
                view = inflater.inflate(R.layout.lv_item_gift_empty, parent, false);
            }
        } else {
            // The holder is created and tagged only on first inflation. Later calls read it back
            // from the tag instead of searching the views again.
            GiftViewHolder holder;
            if (view == null) {
                holder = new GiftViewHolder();
                view = inflater.inflate(R.layout.lv_item_gift, parent, false);
                holder.nameText = (TextView) view.findViewById(R.id.gift_name_text);
                holder.container = (FrameLayout) view.findViewById(R.id.gift_item_container);
                holder.imageView = (SmartImageView) view.findViewById(R.id.gift_image_view);
                holder.shopNameText = (TextView) view.findViewById(R.id.shop_name_text);
                holder.timeText = (TextView) view.findViewById(R.id.gift_time_text);
                holder.actionText = (TextView) view.findViewById(R.id.gift_action_text);
                view.setTag(holder);
            } else {
                holder = (GiftViewHolder) view.getTag();
            }
            holder.imageView.setImageUrl(gift.pic_url);
            // A page_url and a coupon or refund kind are checked separately. A coupon gift that
            // also has a page_url starts the web page and then the coupon list.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CheckUtil.isNotEmpty(gift.page_url)) {
                        activity.startActivity(WebActivity.buildUrlIntent(activity, gift.page_url, ""));
                    }
                    if (gift.isCoupon() || gift.isRefund()) {
                        activity.startActivity(MyCouponListActivity.createIntent(activity, ""));
                    }
                }
            });
            holder.nameText.setText(gift.name);
            // The shop name row is hidden when the name is empty and shown again otherwise,
            // because holders move between gifts.
            if (CheckUtil.isEmpty(gift.shop_name)) {
                holder.shopNameText.setVisibility(View.GONE);
            } else {
                holder.shopNameText.setVisibility(View.VISIBLE);
                holder.shopNameText.setText(gift.shop_name);
            }
            // The kind checks run in this order, and each branch sets the deadline visibility,
            // label, background and click listener itself, so a reused row keeps none of the
            // previous gift's button state.
            if (gift.isCoupon() || gift.isRefund()) {
                holder.timeText.setVisibility(View.GONE);
                holder.actionText.setBackgroundResource(R.drawable.bj_r12_green_default);
                holder.actionText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.startActivity(MyCouponListActivity.createIntent(activity, ""));
                    }
                });
                holder.actionText.setText("点击查看");
            } else if (gift.isAlmeraBi() || gift.isAlmeraHB()) {
                holder.timeText.setVisibility(View.GONE);
                holder.actionText.setBackgroundResource(R.drawable.bj_r12_green_default);
                holder.actionText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.startActivity(AlmeraHBActivity.createIntentWithTab(activity, 0, ""));
                    }
                });
                holder.actionText.setText("点击查看");
            } else if (gift.isInKind()) {
                holder.timeText.setVisibility(View.VISIBLE);
                // The deadline row is shown only for in-kind gifts, as the fixed prefix followed
                // by end_time.
                holder.timeText.setText("礼品领取截至:" + gift.end_time);
                // A verified gift gets the gray style and its click handler removed. An unverified
                // one opens a QR code screen built from code and verify_qrcode.
                if (gift.isVerify()) {
                    holder.actionText.setText("已核销");
                    holder.actionText.setBackgroundResource(R.drawable.bj_r12_gray_default_dd);
                    holder.actionText.setOnClickListener(null);
                } else {
                    holder.actionText.setText("点击核销");
                    holder.actionText.setBackgroundResource(R.drawable.bj_r12_green_default_dd);
                    holder.actionText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = QrcodeImageActivity.createQrcodeIntent(activity, "", "", gift.code, gift.verify_qrcode);
                            activity.startActivity(intent);
                        }
                    });
                }
            } else {
                // For unknown kinds, every piece of button state is cleared, including the
                // background.
                holder.timeText.setVisibility(View.GONE);
                holder.actionText.setText("");
                holder.actionText.setBackground(null);
                holder.actionText.setOnClickListener(null);
            }
            // The card is screen width minus 30dp wide and half the screen width tall. On a 1080
            // px screen at density 3, that is 990 by 540 px. It is recomputed on every bind.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimenUtils.getScreenWidth() - DimenUtils.dpIntToPx(30),
                    DimenUtils.getScreenWidth() / 2);
            holder.container.setLayoutParams(layoutParams);
        }
        return view;
    }

    /**
     * Caches the six child views of a normal row so that rebinding skips findViewById.
     */
    static class GiftViewHolder {
        private FrameLayout container;
        private SmartImageView imageView;
        private TextView nameText;
        private TextView shopNameText;
        private TextView timeText;
        private TextView actionText;
    }
}
