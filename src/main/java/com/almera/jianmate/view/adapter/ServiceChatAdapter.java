/*
 * Renders a customer-service chat in a ListView: plain text, images, product cards and FAQ lists,
 * each in a layout for the user's own messages or the other side's. getItemViewType and getView
 * classify each message with the same tests in the same order, so ListView only hands getView a
 * recycled view of the layout it is about to fill; the two must be changed together. Messages
 * arrive through setMessages, and several row actions call back into the owning
 * ServiceCenterActivity to append FAQs, send product details or send a chosen FAQ. Time labels
 * depend on the previous message, so showTime reads the shared message list by position.
 */
package com.almera.jianmate.view.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.model.enums.MessageEnum;
import com.almera.jianmate.model.response.user.Chat;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DateUtil;
import com.almera.jianmate.util.LogUtils;
import com.almera.jianmate.view.activity.PictureViewActivity;
import com.almera.jianmate.view.activity.market.GoodsDetailActivity;
import com.almera.jianmate.view.activity.personal.ServiceCenterActivity;
import com.almera.jianmate.view.adapter.baselistadapter.BaseListAdapter;
import com.almera.jianmate.view.component.MyListView;
import com.almera.jianmate.view.component.SmartImageView;

import java.util.List;

public class ServiceChatAdapter extends BaseAdapter {
    /**
     * Null until setMessages is called; getCount reports zero meanwhile, so no row is requested
     * before data arrives.
     */
    private List<Chat.Msg> messages;

    private LayoutInflater inflater;

    /**
     * Typed as ServiceCenterActivity rather than a plain context because rows call its
     * appendFaqMessage, sendDetails and sendStatus methods.
     */
    private ServiceCenterActivity activity;

    /**
     * Passed on to the goods detail screen when a received product card is tapped.
     */
    private String sourceTag;

    public ServiceChatAdapter(ServiceCenterActivity activity, String sourceTag) {
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.sourceTag = sourceTag;
    }

    private boolean isText(Chat.Msg msg) {
        return MessageEnum.TEXT.getType().equals(msg.message_type);
    }

    private boolean isImage(Chat.Msg msg) {
        return MessageEnum.IMAGE.getType().equals(msg.message_type);
    }

    private boolean isGood(Chat.Msg msg) {
        return MessageEnum.GOOD.getType().equals(msg.message_type);
    }

    private boolean isFaq(Chat.Msg msg) {
        return MessageEnum.FAQ.getType().equals(msg.message_type);
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for an empty or missing list instead of reading an index.
        return (messages != null && messages.size() > 0) ? messages.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // getItemViewType returns types 0 to 7, so the count must be the highest type plus one.
        return 8;
    }

    /**
     * Mapping: text is 0 for own and 2 for other, image 1 and 3, a product card to send 5 and 6, a
     * received product card 4 for both sides, and FAQ 7; a text message with reply 1 therefore
     * gets type 2. Anything else gets -1, which ListView treats as a type it never recycles.
     */
    @Override
    public int getItemViewType(int position) {
        Chat.Msg msg = messages.get(position);
        if (isText(msg)) {
            return isMine(msg.reply) ? 0 : 2;
        } else if (isImage(msg)) {
            return isMine(msg.reply) ? 1 : 3;
        } else if (isGood(msg) && msg.isSendGood) {
            return isMine(msg.reply) ? 5 : 6;
        } else if (isGood(msg)) {
            return 4;
        } else if (isFaq(msg)) {
            return 7;
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Chat.Msg msg = messages.get(position);
        if (isText(msg)) {
            final TextHolder holder;
            // A recycled view that reaches here has the same view type, so it came from the same
            // own or other layout and its tag is a TextHolder.
            if (convertView == null) {
                convertView = isMine(msg.reply) ? inflater.inflate(R.layout.list_chat_msg_me_text, parent, false) : inflater.inflate(R.layout.list_chat_msg_text, parent, false);
                holder = new TextHolder();

                holder.time = convertView.findViewById(R.id.tv_text_time);
                holder.avatar = convertView.findViewById(R.id.iv_text_avatar);
                holder.content = convertView.findViewById(R.id.tv_text);
                holder.solve = convertView.findViewById(R.id.tv_solve);
                convertView.setTag(holder);
            } else {
                holder = (TextHolder) convertView.getTag();
            }
            holder.avatar.setImageUrl(msg.face);
            if (isMine(msg.reply)) {
                holder.content.setBackgroundResource(R.drawable.shape_chat_right);
            } else {
                holder.content.setBackgroundResource(R.drawable.shape_chat_left);
            }

            // Answer messages add an underlined link below the text; tapping it asks the activity
            // to append the FAQ list to the chat.
            if (msg.isAnswer) {
                holder.content.setText(msg.content);
                holder.solve.setVisibility(View.VISIBLE);
                holder.solve.setText("点击查看其他问题解决办法");
                holder.solve.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.solve.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.appendFaqMessage();
                    }
                });
            } else {
                holder.solve.setVisibility(View.GONE);
                holder.content.setText(msg.content);
            }

            showTime(position, msg, holder.time);
            holder.content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    CheckUtil.copyText(holder.content.getText().toString());
                    // Returning false leaves the long click unconsumed after the copy, so other
                    // long-click handling still runs.
                    return false;
                }
            });
        } else if (isImage(msg)) {
            final ImageHolder holder;
            if (convertView == null) {
                convertView = isMine(msg.reply) ? inflater.inflate(R.layout.list_chat_msg_me_image, parent, false) : inflater.inflate(R.layout.list_chat_msg_image, parent, false);
                holder = new ImageHolder();

                holder.time = convertView.findViewById(R.id.tv_time);
                holder.avatar = convertView.findViewById(R.id.iv_avatar);
                holder.picture = convertView.findViewById(R.id.siv_image);
                holder.frame = convertView.findViewById(R.id.iv_image_frame);
                convertView.setTag(holder);
            } else {
                holder = (ImageHolder) convertView.getTag();
            }
            // A message without a thumbnail loads an empty URL, so the picture view keeps no image
            // from a previous row.
            holder.picture.setImageUrl(msg.thumb != null ? msg.thumb.pic_url : "");
            holder.avatar.setImageUrl(msg.face);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The thumbnail's width and height are used as pixel sizes for both the picture and
            // the frame, so 200 by 300 gives a 200×300 frame; if either is 0, both fall back to
            // wrap content.
            if (msg.thumb != null && msg.thumb.height != 0 && msg.thumb.width != 0) {
                layoutParams.height = msg.thumb.height;
                layoutParams.width = msg.thumb.width;
            }

            if (isMine(msg.reply)) {
                holder.frame.setBackgroundResource(R.drawable.shape_chat_image_right);
            } else {
                holder.frame.setBackgroundResource(R.drawable.shape_chat_image_left);
            }
            holder.picture.setLayoutParams(layoutParams);
            holder.frame.setLayoutParams(layoutParams);
            showTime(position, msg, holder.time);

            holder.frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap opens the full picture from msg.pic, not the thumbnail shown in the
                    // row.
                    parent.getContext().startActivity(PictureViewActivity.getSingleImageIntent(parent.getContext(), msg.pic.pic_url));
                }
            });
        } else if (isGood(msg) && msg.isSendGood) {
            final ProductHolder holder;
            if (convertView == null) {
                holder = new ProductHolder();
                convertView = inflater.inflate(R.layout.list_chat_msg_product, parent, false);
                holder.name = convertView.findViewById(R.id.tv_product_name);
                holder.image = convertView.findViewById(R.id.siv_product_image);
                holder.price = convertView.findViewById(R.id.tv_price);
                holder.content = convertView.findViewById(R.id.rl_content);
                holder.send = convertView.findViewById(R.id.tv_send);
                convertView.setTag(holder);
            } else {
                holder = (ProductHolder) convertView.getTag();
            }
            // Without product data the fields are cleared, so a recycled card keeps nothing from
            // an earlier message.
            if (msg.product != null) {
                holder.name.setText(msg.product.name);

                holder.image.setImageUrl(msg.product.pic);
                holder.price.setText("￥" + msg.product.price);
            } else {
                holder.name.setText("");

                holder.image.setImageUrl("");
                holder.price.setText("");
            }
            holder.content.setBackgroundResource(R.drawable.shape_chat_goods);
            holder.send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (msg.product == null) {
                        return;
                    }
                    // The send button passes the sku id as text, together with the name and price,
                    // to the activity; it does nothing when the message has no product.
                    activity.sendDetails(msg.product.sku_id + "", msg.product.name, msg.product.price);
                }
            });

        } else if (isGood(msg)) {
            LogUtils.error(msg.reply + " " + msg.add_time);
            // Own and other product cards share view type 4, so a recycled view could hold either
            // layout; building the view and holder every time avoids binding to the wrong one.
            final ProductHolder holder = new ProductHolder();
            // always inflated anew, the recycled view is not reused here
            convertView = isMine(msg.reply) ? inflater.inflate(R.layout.list_chat_msg_me_image_text, parent, false) : inflater.inflate(R.layout.list_chat_msg_product_s, parent, false);
            holder.name = convertView.findViewById(R.id.tv_product_name);
            holder.image = convertView.findViewById(R.id.siv_product_image);
            holder.price = convertView.findViewById(R.id.tv_price);
            holder.avatar = convertView.findViewById(R.id.iv_product_avatar);
            holder.time = convertView.findViewById(R.id.tv_product_time);
            holder.content = convertView.findViewById(R.id.rl_content);
            convertView.setTag(holder);
            holder.avatar.setImageUrl(msg.face);
            showTime(position, msg, holder.time);
            if (msg.product != null) {
                holder.name.setText(msg.product.name);
                holder.image.setImageUrl(msg.product.pic);
                holder.price.setText("￥" + msg.product.price);
            } else {
                holder.name.setText("");

                holder.image.setImageUrl("");
                holder.price.setText("");
            }
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (msg.product == null) {
                        return;
                    }
                    // Opening the detail screen needs the product's sku id and the source tag
                    // given to the constructor; cards without a product ignore taps.
                    activity.startActivity(GoodsDetailActivity.createIntent(activity, msg.product.sku_id, sourceTag));
                }
            });
        } else if (isFaq(msg)) {
            final FaqHolder holder;
            if (convertView == null) {
                holder = new FaqHolder();
                convertView = inflater.inflate(R.layout.list_chat_msg_faq, parent, false);
                holder.faqList = (MyListView) convertView.findViewById(R.id.list_view);
                convertView.setTag(holder);
            } else {
                holder = (FaqHolder) convertView.getTag();
            }
            // A new FaqAdapter is created on every bind, so a recycled FAQ row always gets the
            // list of the message now shown.
            BaseListAdapter<Chat.FAQ> faqAdapter = new FaqAdapter(convertView.getContext());
            holder.faqList.setAdapter(faqAdapter);
            faqAdapter.setData(msg.faqs);
            holder.faqList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped row's position inside the FAQ list picks the entry from msg.faqs,
                    // and that entry's faq_id is sent to the activity.
                    activity.sendStatus(msg.faqs.get(position).faq_id);
                }
            });
        } else {
            // Unrecognised message types get an empty placeholder row.
            convertView = new View(parent.getContext());
        }
        return convertView;
    }

    private static class TextHolder {
        TextView content;
        TextView time;
        SmartImageView avatar;
        TextView solve;
    }

    private static class ImageHolder {
        SmartImageView picture;
        TextView time;
        SmartImageView avatar;
        ImageView frame;
    }

    private static class ProductHolder {
        SmartImageView image;
        SmartImageView avatar;
        TextView time;
        TextView name;
        TextView price;
        TextView send;
        RelativeLayout content;
    }

    private static class FaqHolder {
        public MyListView faqList;
    }


    /**
     * The list is kept by reference, so later changes to it appear after the next
     * notifyDataSetChanged.
     */
    public void setMessages(List<Chat.Msg> messages) {
        this.messages = messages;
        this.notifyDataSetChanged();
    }

    /**
     * reply 0 marks the user's own message; any other value is treated as the other side's.
     */
    private boolean isMine(int reply) {
        return reply == 0;
    }

    private void showTime(int position, Chat.Msg msg, TextView tvTime) {
        // The first message has no predecessor and compares against time 0; otherwise, for
        // example, position 3 compares with position 2's add time. When DateUtil.isSameTime
        // reports a match, the label is hidden so consecutive messages share one time.
        long lastMsgTime = position == 0 ? 0L : messages.get(position - 1).getAddTime();
        if (DateUtil.isSameTime(msg.getAddTime(), lastMsgTime)) {
            tvTime.setVisibility(View.GONE);
        } else {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(DateUtil.formatTime(msg.getAddTime()));
        }
    }

}
