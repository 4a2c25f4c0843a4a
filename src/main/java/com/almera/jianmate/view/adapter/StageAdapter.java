/*
 * Shows the goods home page's navigation entries as labels. Each label shows the entry's name and,
 * when tapped, opens StageActivity with the entry's content and the page source given at
 * construction.
 */
package com.almera.jianmate.view.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.GoodsHomeAllInfo;
import com.almera.jianmate.view.activity.StageActivity;

import java.util.List;

public class StageAdapter extends BaseQuickAdapter<GoodsHomeAllInfo.NavBar, BaseViewHolder> {
    private String pageSource;

    public StageAdapter(List<GoodsHomeAllInfo.NavBar> data, String pageSource) {
        super(R.layout.item_stage_nav, data);
        this.pageSource = pageSource;
    }

    @Override
    protected void convert(BaseViewHolder helper, final GoodsHomeAllInfo.NavBar item) {
        final TextView view = helper.getView(R.id.v_dot);
        view.setText(item.name);
        helper.addOnClickListener(R.id.v_dot);
        // The listener is attached on every bind, so a recycled label always opens the item it
        // currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.getContext().startActivity(StageActivity.createIntent(view.getContext(), item.content, pageSource));
            }
        });
    }
}
