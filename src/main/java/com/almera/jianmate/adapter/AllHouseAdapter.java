/*
 * Lists one decoration category's order entries, each showing its remark and a coloured mall and
 * shop name. Tapping the shop name opens that shop's market page, with an empty string as the
 * source page.
 */
package com.almera.jianmate.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.activity.market.MarketShopActivity;
import com.almera.jianmate.component.SpanTextView;
import com.almera.jianmate.model.response.bill.DecorationInfo;
import com.almera.jianmate.util.IntentUtil;

import java.util.List;

public class AllHouseAdapter extends BaseQuickAdapter<DecorationInfo.DecorationBean, BaseViewHolder> {

    public AllHouseAdapter(@Nullable List<DecorationInfo.DecorationBean> data) {
        super(R.layout.item_all_house, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final DecorationInfo.DecorationBean item) {

        TextView orderDetailRemark = helper.getView(R.id.item_all_house_remark);
        TextView remark = helper.getView(R.id.item_all_house_shop);
        SpanTextView orderDetailPrice = helper.getView(R.id.item_all_house_order_price);

        orderDetailRemark.setText(item.remark);

        // IntentUtil builds the label from the mall and shop names and tints it with the blue
        // colour resource.
        IntentUtil.setShopNameWithColor(remark, item.mall_name, item.shop_name, R.color.blue_486193);
        remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is built with the adapter's context and started from the tapped
                // view's context; shop_id picks the shop.
                v.getContext().startActivity(MarketShopActivity.createIntent(mContext, item.shop_id, ""));
            }
        });
    }
}
