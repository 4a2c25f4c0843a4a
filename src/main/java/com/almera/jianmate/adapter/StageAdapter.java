/*
 * Shows each navigation-bar entry as a text tile. Tapping a tile opens the stage screen with that
 * entry's content and the source string given to the constructor.
 */
package com.almera.jianmate.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.activity.StageActivity;
import com.almera.jianmate.model.market.HomeAllInfo;

import java.util.List;

/**
 * 专场Banner
 */

public class StageAdapter extends BaseQuickAdapter<HomeAllInfo.NavBar, BaseViewHolder> {
    /**
     * Forwarded to every StageActivity launched from a tile.
     */
    private String source;

    public StageAdapter(List<HomeAllInfo.NavBar> data, String source) {
        super(R.layout.item_stage_img, data);
        this.source = source;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HomeAllInfo.NavBar item) {
        final TextView stagePic = (TextView) helper.getView(R.id.tv_stage);
        // The tile shows only the entry name.
        stagePic.setText(item.name);
        helper.a(R.id.tv_stage);
        // The listener captures the bound item, so a recycled view always opens the content of the
        // entry it currently shows.
        stagePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stagePic.getContext().startActivity(StageActivity.createIntent(stagePic.getContext(), item.content, source));
            }
        });
    }

}
