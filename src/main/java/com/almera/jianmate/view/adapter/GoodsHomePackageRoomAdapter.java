/*
 * Draws the rooms of a package as a side menu, where each row is a wrapped room with a selected
 * flag. A selected row gets a white background, a dark marker bar and the first tip view, plus a
 * top divider unless it is the first row. An unselected row is gray, with a white marker and the
 * second tip view. The caller sets selection on the wrappers; this adapter only reflects it.
 */
package com.almera.jianmate.view.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.Wrapper;
import com.almera.jianmate.model.response.market.GoodsHomePackageFree;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.component.SmartImageView;

public class GoodsHomePackageRoomAdapter extends BaseQuickAdapter<Wrapper<GoodsHomePackageFree.PackageInfoBean.RoomBean>, BaseViewHolder> {

    public GoodsHomePackageRoomAdapter() {
        super(R.layout.adapter_goods_home_package_room);
    }

    @Override
    protected void convert(final BaseViewHolder viewHolder, final Wrapper<GoodsHomePackageFree.PackageInfoBean.RoomBean> item) {
        TextView tips = viewHolder.getView(R.id.tv_tips);
        tips.setText(item.getWrapper().name);
        final SmartImageView selectedTips = viewHolder.getView(R.id.siv_selected_tips);
        View topDivider = viewHolder.getView(R.id.v_top_divider);
        View tips1 = viewHolder.getView(R.id.v_tips_1);
        View tips2 = viewHolder.getView(R.id.v_tips_2);

        // The marker bar is forced to 2dp wide by 15dp tall on every bind. The cast requires its
        // params to be FrameLayout params.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) selectedTips.getLayoutParams();
        params.height = DimenUtils.dpIntToPx(15);
        params.width = DimenUtils.dpIntToPx(2);
        selectedTips.setLayoutParams(params);

        if (item.isSelected()) {
            // The first row has nothing above it, so its divider stays hidden even when it is
            // selected. The position is read at bind time.
            if (viewHolder.getAdapterPosition() != 0) {
                topDivider.setVisibility(View.VISIBLE);
            } else {
                topDivider.setVisibility(View.GONE);
            }
            viewHolder.itemView.setBackgroundColor(selectedTips.getResources().getColor(R.color.white));
            tips1.setVisibility(View.VISIBLE);
            tips2.setVisibility(View.GONE);
            selectedTips.setBackgroundColor(selectedTips.getResources().getColor(R.color.textPrimary));
        } else {
            // Each view's state is set in both branches because recycled rows otherwise keep
            // whatever the previous bind left behind.
            topDivider.setVisibility(View.GONE);
            viewHolder.itemView.setBackgroundColor(selectedTips.getResources().getColor(R.color.gray));
            tips1.setVisibility(View.GONE);
            tips2.setVisibility(View.VISIBLE);
            selectedTips.setBackgroundColor(selectedTips.getResources().getColor(R.color.white));
        }
    }
}
