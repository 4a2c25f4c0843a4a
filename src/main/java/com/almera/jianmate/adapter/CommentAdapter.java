/*
 * Lists the goods of an order for reviewing, each row showing the product's name and picture.
 * Depending on the goods' status, the row also offers a write-review or a view-review action.
 * Tapping the row content opens the product detail page, and every screen it starts receives the
 * source tag. BaseQuickAdapter calls convert on each bind with the row's holder and goods.
 */
package com.almera.jianmate.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.activity.market.GoodsDetailActivity;
import com.almera.jianmate.activity.personal.GoodCommentDetailActivity;
import com.almera.jianmate.activity.personal.WriteGoodCommentActivity;
import com.almera.jianmate.component.SmartImageView;
import com.almera.jianmate.enums.OrderStatusEnum;
import com.almera.jianmate.model.response.bill.BillAssess;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<BillAssess.GoodsInfo, BaseViewHolder> {
    private String source;

    public CommentAdapter(List<BillAssess.GoodsInfo> data, String source) {
        super(R.layout.item_gc, data);
        this.source = source;
    }

    @Override
    protected void convert(BaseViewHolder helper, final BillAssess.GoodsInfo goodsInfo) {
        final TextView actionText = helper.getView(R.id.action_text);
        final TextView nameText = helper.getView(R.id.name_text);
        final SmartImageView picView = helper.getView(R.id.pic_view);
        final LinearLayout ll = helper.getView(R.id.ll);
        final RelativeLayout rl = helper.getView(R.id.rl);
        // rl is hidden on every bind, whatever the status, so a recycled row never shows it.
        rl.setVisibility(View.GONE);
        // Finished orders get the write-review action and reviewed ones the view-review action;
        // any other status hides the action area ll.
        if (OrderStatusEnum.ORDER_DONE.getStatus().equals(goodsInfo.status)) {
            rl.setVisibility(View.GONE);
            ll.setVisibility(View.VISIBLE);
            actionText.setText("去评价");
            nameText.setText(goodsInfo.name);
            picView.setImageUrl(goodsInfo.pic);
            actionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The write-review intent carries the order id as well as the goods and
                    // source.
                    actionText.getContext().startActivity(WriteGoodCommentActivity.createIntent(actionText.getContext(), goodsInfo.order_id, goodsInfo, source));
                }
            });
        } else if (OrderStatusEnum.ORDER_APPRAISE.getStatus().equals(goodsInfo.status)) {
            rl.setVisibility(View.GONE);
            ll.setVisibility(View.VISIBLE);
            actionText.setText("查看评价");
            nameText.setText(goodsInfo.name);
            picView.setImageUrl(goodsInfo.pic);
            actionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionText.getContext().startActivity(GoodCommentDetailActivity.createIntent(actionText.getContext(), goodsInfo, source));
                }
            });
        } else {
            // Clearing the text and the listener matters because holders are reused; otherwise a
            // row that last showed a finished order could keep its review action here.
            ll.setVisibility(View.GONE);
            actionText.setText("");
            actionText.setOnClickListener(null);
            nameText.setText(goodsInfo.name);
            picView.setImageUrl(goodsInfo.pic);
        }

        // Set for every status, so the product detail page opens from any row using the goods'
        // sku_id.
        helper.getView(R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameText.getContext().startActivity(GoodsDetailActivity.createIntent(nameText.getContext(), goodsInfo.sku_id, source));
            }
        });
        helper.a(R.id.content);
    }
}
