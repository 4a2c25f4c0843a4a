/*
 * Draws the type tabs of a stage banner, one tab per wrapped NavBar, sized so that four fit across
 * the screen. The wrapper's selected flag chooses bold text and a background. The theme mode
 * chooses dark or light variants of that background and of the text color.
 */
package com.almera.jianmate.view.adapter;

import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.Wrapper;
import com.almera.jianmate.model.response.market.Stage;
import com.almera.jianmate.util.ColorUtil;
import com.almera.jianmate.util.DimenUtils;

import java.util.List;

public class StageBannerTypeAdapter extends BaseQuickAdapter<Wrapper<Stage.NavBar>, BaseViewHolder> {

    private int themeMode;

    public StageBannerTypeAdapter(List<Wrapper<Stage.NavBar>> data, int themeMode) {
        super(R.layout.item_stage_banner_type, data);
        this.themeMode = themeMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Wrapper<Stage.NavBar> item) {
        TextView tvType = helper.getView(R.id.iv_lock);
        // Names of five or more characters are cut to their first four plus "...", so "ABCDEF"
        // becomes "ABCD...", while a four-character name is shown whole.
        if (item.getWrapper().name.length() >= 5) {
            tvType.setText(item.getWrapper().name.substring(0, 4) + "...");
        } else {
            tvType.setText(item.getWrapper().name);
        }


        // Integer arithmetic runs left to right. For example, a 1080 px screen with 60 dp = 180 px
        // gives (900 / 4) * 84 / 225 = 84 px, keeping a 225:84 width-to-height ratio for each tab.
        int height = (DimenUtils.getScreenWidth() - DimenUtils.dpIntToPx(60)) / 4 * 84 / 225;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        tvType.setLayoutParams(layoutParams);

        tvType.setSelected(item.isSelected());
        boolean flag = ColorUtil.isDarkTheme(themeMode);
        if (item.isSelected()) {
            tvType.setTypeface(Typeface.DEFAULT_BOLD);
            if (flag) {
                tvType.setBackground(mContext.getResources().getDrawable(R.drawable.shape_stage_type_blue_dark));
            } else {
                tvType.setBackground(mContext.getResources().getDrawable(R.drawable.shape_stage_type_blue));
            }

        } else {
            tvType.setTypeface(Typeface.DEFAULT);
            tvType.setBackground(null);
        }

        // Text color follows only the theme, not the selection.
        if (flag) {
            tvType.setTextColor(mContext.getResources().getColor(R.color.froly));
        } else {
            tvType.setTextColor(mContext.getResources().getColor(R.color.heliotrope));
        }
    }

    /**
     * Affects only rows bound after this call; nothing here triggers a rebind.
     */
    public void setThemeMode(int themeMode) {
        this.themeMode = themeMode;
    }


}
