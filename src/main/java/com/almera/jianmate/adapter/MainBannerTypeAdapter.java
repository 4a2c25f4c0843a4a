/*
 * Shows navigation-bar entries as grid cells, shortening long names and setting each cell's height
 * from the screen width.
 */
package com.almera.jianmate.adapter;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.market.HomeAllInfo;
import com.almera.jianmate.util.DimenUtil;

import java.util.List;

public class MainBannerTypeAdapter extends BaseQuickAdapter<HomeAllInfo.NavBar, BaseViewHolder> {

    public MainBannerTypeAdapter(List<HomeAllInfo.NavBar> classTypeList) {
        super(R.layout.item_home_classtype, classTypeList);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeAllInfo.NavBar item) {
        TextView tv = helper.getView(R.id.tv_context);
        // Names of five or more characters keep their first four characters plus "...", so a
        // six-character name shows four characters and the ellipsis. A four-character name is
        // shown whole.
        if (item.name.length() >= 5) {
            tv.setText(item.name.substring(0, 4)+"...");
        } else {
            tv.setText(item.name);
        }

        // Four cells share the screen width less 60dp, and the height keeps an 84:225 ratio to
        // that share. For example, a 1080px screen where dpToPx(60) is 180 gives (1080-180)/4 =
        // 225 wide and 84 high. Only the height is applied; the width stays MATCH_PARENT.
        int width = (DimenUtil.getScreenWidth() - DimenUtil.dpToPx(60)) / 4;
        int height = width * 84 / 225;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        tv.setLayoutParams(lp);
    }

}
