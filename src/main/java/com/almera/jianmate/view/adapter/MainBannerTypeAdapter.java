/*
 * Shows nav bar entries as text tabs. A name is cut to four characters plus "..." when it has five
 * or more, and each cell's height is derived from screen width.
 */
package com.almera.jianmate.view.adapter;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.GoodsHomeAllInfo;
import com.almera.jianmate.util.DimenUtils;

import java.util.List;

public class MainBannerTypeAdapter extends BaseQuickAdapter<GoodsHomeAllInfo.NavBar, com.chad.library.adapter.base.BaseViewHolder> {

    public MainBannerTypeAdapter(List<GoodsHomeAllInfo.NavBar> dataList) {
        super(R.layout.item_home_main_banner_type, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsHomeAllInfo.NavBar item) {
        final TextView textView = helper.getView(R.id.text_type);
        // A five-character name shows its first four characters followed by "...". Names of four
        // characters or fewer show in full.
        if (item.name.length() >= 5) {
            textView.setText(item.name.substring(0, 4) + "...");
        } else {
            textView.setText(item.name);
        }
        final int screenWidth = DimenUtils.getScreenWidth();
        // Integer arithmetic from left to right: if the screen is 1080px and 60dp converts to
        // 180px, the height is (900 / 4) × 84 / 225 = 84px.
        textView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                (screenWidth - DimenUtils.dpIntToPx(60)) / 4 * 84 / 225));
    }
}
