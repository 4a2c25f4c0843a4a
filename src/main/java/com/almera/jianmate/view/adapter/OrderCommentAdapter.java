/*
 * Shows an order's goods as list rows, each either inviting a review or displaying the review
 * already written. Callers fill the list with addGoods and empty it with clearGoods, and each call
 * triggers a refresh. getView inflates a row only when none is reused, then chooses by
 * goodsInfo.status. ORDER_DONE and ORDER_REFUND show the review prompt, whose button opens
 * WriteGoodCommentActivity with shopId, the item and orderId. ORDER_APPRAISE shows the stored
 * comment with its date, text, properties, star score and a three-column picture grid.
 */
package com.almera.jianmate.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almera.jianmate.R;
import com.almera.jianmate.model.enums.OrderStatusEnum;
import com.almera.jianmate.model.response.bill.BillAssess;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.ViewHolderUtil;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.activity.personal.WriteGoodCommentActivity;
import com.almera.jianmate.view.adapter.decorate.ViewPictureAdapter;
import com.almera.jianmate.view.component.CommentStarView;
import com.almera.jianmate.view.component.SmartImageView;
import com.almera.jianmate.view.component.decoration.GridDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 订单评论Adapter
 */

public class OrderCommentAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Never reassigned, so getCount always sees a list; it grows through addGoods and shrinks only
     * through clearGoods.
     */
    private List<BillAssess.GoodsInfo> goods = new ArrayList<>();
    private String shopId;
    private String orderId;
    private Context context;

    public OrderCommentAdapter(Context context, String shopId, String orderId) {
        inflater = LayoutInflater.from(context);
        this.orderId = orderId;
        this.shopId = shopId;
        this.context = context;
    }

    public void addGoods(List<BillAssess.GoodsInfo> goods) {
        // Appends rather than replaces, so loading the same goods twice lists them twice; call
        // clearGoods first to reload.
        this.goods.addAll(goods);
        this.notifyDataSetChanged();
    }

    public void clearGoods() {
        this.goods.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With the list always present, this returns its size, or 0 when it is empty.
        return goods != null && goods.size() > 0 ? goods.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView is inflated; a reused row keeps its visibility, texts and
        // listeners until the matching branch below overwrites them.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_bill_comment, parent, false);

        }
        TextView btn = (TextView) ViewHolderUtil.get(convertView, R.id.btn_to_comment);
        TextView tv_name = (TextView) ViewHolderUtil.get(convertView, R.id.tv_name);
        SmartImageView imv_pic = (SmartImageView) ViewHolderUtil.get(convertView, R.id.imv_pic);
        LinearLayout layout = (LinearLayout) ViewHolderUtil.get(convertView, R.id.layout_comment);
        RelativeLayout appraisedLayout = (RelativeLayout) ViewHolderUtil.get(convertView, R.id.layout_appraisages);

        SmartImageView head = (SmartImageView) ViewHolderUtil.get(convertView, R.id.iv_head);
        TextView name = (TextView) ViewHolderUtil.get(convertView, R.id.tv_name_appraised);
        RecyclerView pic_layout = (RecyclerView) ViewHolderUtil.get(convertView, R.id.rcv_good_comment_pic);
        TextView time = (TextView) ViewHolderUtil.get(convertView, R.id.tv_comment_date);
        TextView content = (TextView) ViewHolderUtil.get(convertView, R.id.tv_comment_content);
        CommentStarView commentStarView = (CommentStarView) ViewHolderUtil.get(convertView, R.id.comment_star_view);
        TextView feature = (TextView) ViewHolderUtil.get(convertView, R.id.tv_feature);
        final BillAssess.GoodsInfo goodsInfo = goods.get(position);
        // Each branch sets both layout visibilities because a reused row may come from the other
        // state; a status matching none of the three leaves the row as it was.
        if (OrderStatusEnum.ORDER_DONE.getStatus().equals(goodsInfo.status)) {
            appraisedLayout.setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
            btn.setText("去评价");
            tv_name.setText(goodsInfo.name);
            imv_pic.setImageUrl(goodsInfo.pic);
            // goodsInfo is final, so the listener sends the item for this position.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btn.getContext().startActivity(
                            WriteGoodCommentActivity.newIntent(btn.getContext(), shopId, goodsInfo, orderId));
                }
            });
        } else if (OrderStatusEnum.ORDER_APPRAISE.getStatus().equals(goodsInfo.status)) {
            appraisedLayout.setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);
            head.setImageUrl(goodsInfo.pic);
            name.setText(goodsInfo.name);
            time.setText(goodsInfo.comment.add_time);
            content.setText(goodsInfo.comment.content);
            // The two properties are joined with one space: prop "A" and prop2 "B" show as "A B".
            feature.setText(goodsInfo.comment.prop + " " + goodsInfo.comment.prop2);

            // pic_thumb decides whether the grid appears, while the grid itself is filled from
            // pic.
            if (goodsInfo.comment.pic_thumb != null && goodsInfo.comment.pic_thumb.length > 0) {
                pic_layout.setVisibility(View.VISIBLE);
                List<String> data = new ArrayList<>();
                Collections.addAll(data, goodsInfo.comment.pic);
                // The cast requires the context given to the constructor to be a BaseActivity
                // whenever a reviewed item has pictures.
                ViewPictureAdapter pictureRecyclerAdapter = new ViewPictureAdapter((BaseActivity) context, data);
                // Set on every bind, giving three columns.
                pic_layout.setLayoutManager(new GridLayoutManager(context, 3));
                // recycled rows already carry the decoration
                if (pic_layout.getItemDecorationCount() == 0) {
                    pic_layout.addItemDecoration(new GridDecoration(DimenUtils.dpIntToPx(4), DimenUtils.dpIntToPx(4)));
                }
                pic_layout.setAdapter(pictureRecyclerAdapter);
            } else {
                pic_layout.setVisibility(View.GONE);
            }
            // score must be a decimal integer string: "4" gives 4, and anything else makes
            // parseInt throw NumberFormatException.
            commentStarView.setStartNum(Integer.parseInt(goodsInfo.comment.score));
        } else if (OrderStatusEnum.ORDER_REFUND.getStatus().equals(goodsInfo.status)) {
            appraisedLayout.setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
            tv_name.setText(goodsInfo.name);
            imv_pic.setImageUrl(goodsInfo.pic);
            btn.setText("去评价");
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btn.getContext().startActivity(
                            WriteGoodCommentActivity.newIntent(btn.getContext(), shopId, goodsInfo, orderId));
                }
            });
        }
        return convertView;
    }
}
