/*
 * Binds the goods of a bill into review rows and picks each row's action button from the goods
 * status. Finished orders get a red-outlined button that opens WriteGoodCommentActivity with the
 * order id, the goods and the source tag. Reviewed goods get a grey-outlined button that opens
 * GoodCommentDetailActivity, and any other status hides the action area. Tapping the goods block
 * opens GoodsDetailActivity for the sku_id, whatever the status.
 */
package com.almera.jianmate.view.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.almera.jianmate.R;
import com.almera.jianmate.model.enums.OrderStatusEnum;
import com.almera.jianmate.model.response.bill.BillAssess;
import com.almera.jianmate.util.DrawableUtil;
import com.almera.jianmate.view.activity.market.GoodsDetailActivity;
import com.almera.jianmate.view.activity.personal.GoodCommentDetailActivity;
import com.almera.jianmate.view.activity.personal.WriteGoodCommentActivity;
import com.almera.jianmate.view.component.SmartImageView;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<BillAssess.GoodsInfo, com.chad.library.adapter.base.BaseViewHolder> {

    /**
     * Passed to every activity started from a row.
     */
    private String sourceTag;

    public CommentAdapter(List<BillAssess.GoodsInfo> datas, String sourceTag) {
        super(R.layout.item_good_comment, datas);
        this.sourceTag = sourceTag;
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, final BillAssess.GoodsInfo goodsInfo) {
        // The views are looked up through the helper on every bind, and the final locals are
        // captured by the click listeners below.
        final TextView button = helper.getView(R.id.txt_operate);
        final TextView nameView = helper.getView(R.id.txt_come_from);
        final SmartImageView imageView = helper.getView(R.id.siv_item_pic);
        final LinearLayout actionLayout = helper.getView(R.id.layout_get_bonus_action);
        final RelativeLayout hiddenLayout = helper.getView(R.id.layout_hidden);
        // The hidden layout is collapsed for every status before the branches run.
        hiddenLayout.setVisibility(View.GONE);

        // The status is compared by calling equals on the enum's status value, so a null
        // goodsInfo.status falls through to the last branch instead of throwing.
        if (OrderStatusEnum.ORDER_DONE.getStatus().equals(goodsInfo.status)) {
            // 待评价
            hiddenLayout.setVisibility(View.GONE);
            actionLayout.setVisibility(View.VISIBLE);
            button.setText("去评价");
            nameView.setText(goodsInfo.name);
            imageView.setImageUrl(goodsInfo.pic);

            button.setBackground(DrawableUtil.roundedStrokeDrawable("#EE3229", 16.0F, 0.5f));
            button.setTextColor(Color.parseColor("#EE3229"));

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    button.getContext().startActivity(WriteGoodCommentActivity
                            .newIntent(button.getContext(), goodsInfo.order_id, goodsInfo, sourceTag));
                }
            });
        } else if (OrderStatusEnum.ORDER_APPRAISE.getStatus().equals(goodsInfo.status)) {
            // 已评价

            hiddenLayout.setVisibility(View.GONE);
            actionLayout.setVisibility(View.VISIBLE);
            button.setText("查看评价");

            button.setBackground(DrawableUtil.roundedStrokeDrawable("#DADADA", 16.0F, 0.5f));
            button.setTextColor(Color.parseColor("#282A2C"));
            nameView.setText(goodsInfo.name);
            imageView.setImageUrl(goodsInfo.pic);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    button.getContext().startActivity(GoodCommentDetailActivity.getStartIntent(button.getContext(),
                            goodsInfo, sourceTag));
                }
            });
        } else {
            // Clearing the text and the listener keeps a recycled holder from carrying over the
            // previous row's button label and target.
            actionLayout.setVisibility(View.GONE);
            button.setText("");
            button.setOnClickListener(null);
            nameView.setText(goodsInfo.name);
            imageView.setImageUrl(goodsInfo.pic);
        }

        // This listener is set on every bind, so in a recycled holder it always points at the
        // goods of the current row.
        helper.getView(R.id.layout_goods_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameView.getContext().startActivity(GoodsDetailActivity.getStartIntent(nameView.getContext(), goodsInfo.sku_id, sourceTag));
            }
        });
    }
}
