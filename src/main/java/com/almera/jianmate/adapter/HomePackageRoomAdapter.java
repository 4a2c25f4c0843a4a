/*
 * Binds a package's room list, each row a Wrapper around a RoomBean showing the room name and a
 * small icon bar. The wrapper's selected flag switches the row between two looks: selected rows
 * show the background view, hide the spare view, use color_f0f0f0 behind the row and
 * background_color on the bar, while unselected rows swap those colours and visibilities. The top
 * divider appears only on a selected row that is not first.
 */
package com.almera.jianmate.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.component.SmartImageView;
import com.almera.jianmate.model.response.Wrapper;
import com.almera.jianmate.model.market.HomePackageFree;
import com.almera.jianmate.util.DimenUtil;

public class HomePackageRoomAdapter extends BaseQuickAdapter<Wrapper<HomePackageFree.PackageInfoBean.RoomBean>, BaseViewHolder> {
    public HomePackageRoomAdapter() {
        super(R.layout.home_package_normal_room_item);
    }

    @Override
    protected void a(BaseViewHolder bs, Wrapper<HomePackageFree.PackageInfoBean.RoomBean> roomWrapper) {
        TextView textView = bs.b(R.id.home_package_room_item_name_tv);
        textView.setText(roomWrapper.getWrapper().name);
        SmartImageView iconView = bs.b(R.id.home_package_room_item_icon_iv);
        View dividerView = bs.b(R.id.home_package_room_item_top_divider);
        View bgView = bs.b(R.id.home_package_room_item_bg_view);
        View invisibleView = bs.b(R.id.home_package_room_item_invisible_view);
        // The icon is forced to 2dp wide and 15dp tall on every bind; the cast requires its parent
        // to be a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iconView.getLayoutParams();
        params.height = DimenUtil.dp2px(15);
        params.width = DimenUtil.dp2px(2);
        iconView.setLayoutParams(params);
        if (roomWrapper.isSelected()) {
            // The first row gets no top divider even when selected; any later selected row gets
            // one.
            if (bs.getAdapterPosition() != 0) {
                dividerView.setVisibility(View.VISIBLE);
            } else {
                dividerView.setVisibility(View.GONE);
            }
            bs.itemView.setBackgroundColor(iconView.getResources().getColor(R.color.color_f0f0f0));
            bgView.setVisibility(View.VISIBLE);
            invisibleView.setVisibility(View.GONE);
            iconView.setBackgroundColor(iconView.getResources().getColor(R.color.background_color));
        } else {
            // Unselected rows never show the divider, whatever their position.
            dividerView.setVisibility(View.GONE);
            bs.itemView.setBackgroundColor(iconView.getResources().getColor(R.color.background_color_grey));
            bgView.setVisibility(View.GONE);
            invisibleView.setVisibility(View.VISIBLE);
            iconView.setBackgroundColor(iconView.getResources().getColor(R.color.color_f0f0f0));
        }
    }
}
