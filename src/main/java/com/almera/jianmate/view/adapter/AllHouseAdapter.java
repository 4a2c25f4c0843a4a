/*
 * Lists the decoration entries of one category; each row shows the entry's remark and a tag built
 * from its mall and shop names. Tapping the tag opens the shop page for that entry's shop_id, with
 * an empty source string.
 */
package com.almera.jianmate.view.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.bill.DecorationInfo;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.view.activity.market.MarketShopActivity;
import com.almera.jianmate.view.component.SpanTextView;

import java.util.List;

public class AllHouseAdapter extends BaseQuickAdapter<DecorationInfo.DecorationBean, com.chad.library.adapter.base.BaseViewHolder> {

    /**
     * The list becomes the base adapter's data, and each row uses the item_all_house layout.
     */
    public AllHouseAdapter(@Nullable List<DecorationInfo.DecorationBean> data) {
        super(R.layout.item_all_house, data);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder holder, final DecorationInfo.DecorationBean bean) {
        TextView remarksTv = holder.getView(R.id.remarks_tv);
        final TextView tagView = holder.getView(R.id.tag_item);
        SpanTextView lookTv = holder.getView(R.id.look_tv);

        remarksTv.setText(bean.remark);


        // The tag is filled and its listener set on every bind, so a recycled row opens the shop
        // of the entry it now shows.
        AppHelper.setTagText(tagView, bean.mall_name, bean.shop_name, R.color.c1A7AFD);
        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagView.getContext().startActivity(MarketShopActivity.getStartIntent(mContext, bean.shop_id, ""));
            }
        });
    }
}
