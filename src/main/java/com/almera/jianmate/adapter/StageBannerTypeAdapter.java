/*
 * Draws the row of stage category tabs under the banner, each wrapping a nav-bar entry together
 * with a selected flag. The tab height is worked out from the screen width, so four tabs keep a
 * fixed aspect ratio. The selected tab gets bold text and a background that depends on the theme.
 * Text colour depends only on the theme, so callers that change the theme through setTheme must
 * refresh the list to redraw the tabs.
 */
package com.almera.jianmate.adapter;

import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.Wrapper;
import com.almera.jianmate.model.response.market.Stage;
import com.almera.jianmate.util.DimenUtil;
import com.almera.jianmate.util.ThemeUtil;

import java.util.List;

/**
 * 专场Banner下方列表
 */

public class StageBannerTypeAdapter extends BaseQuickAdapter<Wrapper<Stage.NavBar>, BaseViewHolder> {
    private int theme;

    public StageBannerTypeAdapter(List<Wrapper<Stage.NavBar>> data, int theme) {
        super(R.layout.item_stage_type, data);
        this.theme = theme;
    }

    /**
     * Changes only the stored value, which convert reads on the next bind.
     */
    public void setTheme(int theme) {
        this.theme = theme;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Wrapper<Stage.NavBar> item) {
        TextView tvName = (TextView) helper.getView(R.id.tv_name);
        // Names of five or more characters are cut to their first four and given an ellipsis, so
        // "ABCDEF" shows as "ABCD...". Shorter names are shown whole.
        if (item.getWrapper().name.length() >= 5) {
            tvName.setText(item.getWrapper().name.substring(0, 4) + "...");
        } else {
            tvName.setText(item.getWrapper().name);
        }
        // Tab height: screen width less 60dp, split four ways, then scaled by 84/225. For example,
        // a 1080px screen at density 3 gives 1080 − 180 = 900, then 900/4 = 225, then 225*84/225 =
        // 84px. Integer division happens step by step from left to right.
        int dp2 = DimenUtil.getScreenWidth() - DimenUtil.dp2px(60);
        int sp4 = (dp2 / 4 * 84 / 225);
        tvName.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sp4));

        // The selected state is set on the view for any state-based drawables. The explicit
        // background below replaces whatever the layout set.
        tvName.setSelected(item.isSelected());
        boolean isWhite = ThemeUtil.isWhite(theme);
        if (item.isSelected()) {
            tvName.setTypeface(Typeface.DEFAULT_BOLD);
            if (isWhite) {
                tvName.setBackground(mContext.getResources().getDrawable(R.drawable.bg_choose_one_goods_type_red));
            } else {
                tvName.setBackground(mContext.getResources().getDrawable(R.drawable.bg_choose_one_goods_type_black));
            }
        } else {
            // Unselected tabs lose both bold text and background, so a recycled view that was once
            // selected is fully reset.
            tvName.setTypeface(Typeface.DEFAULT);
            tvName.setBackground(null);
        }
        // Text colour is red on a white theme and white otherwise, whether or not the tab is
        // selected.
        if (isWhite) {
            tvName.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            tvName.setTextColor(mContext.getResources().getColor(R.color.white));
        }
    }

}
