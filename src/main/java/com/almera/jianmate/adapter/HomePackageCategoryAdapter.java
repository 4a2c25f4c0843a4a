/*
 * Shows selectable package categories, each row with a name and an icon. The wrapper's selected
 * flag drives the title's selected state.
 */
package com.almera.jianmate.adapter;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.component.SmartImageView;
import com.almera.jianmate.model.response.Wrapper;
import com.almera.jianmate.model.market.HomePackageFree;
import com.almera.jianmate.util.DimenUtil;

public class HomePackageCategoryAdapter extends BaseQuickAdapter<Wrapper<HomePackageFree.PackageInfoBean.RoomBean.CatBean>, BaseViewHolder> {

	public HomePackageCategoryAdapter() {
		super(R.layout.layout_package_category);
	}

	@Override
	protected void convert(BaseViewHolder helper, Wrapper<HomePackageFree.PackageInfoBean.RoomBean.CatBean> catBeanWrapper) {
		TextView title = (TextView) helper.getView(R.id.title);
		title.setText(catBeanWrapper.getWrapper().name);

		SmartImageView img = helper.getView(R.id.img);

		// The same loading drawable is passed twice after the URL.
		img.load(catBeanWrapper.getWrapper().pic_url, R.drawable.ic_loading_home, R.drawable.ic_loading_home);
		// Setting the state on every bind also clears it on recycled rows that are no longer
		// selected.
		title.setSelected(catBeanWrapper.isSelected());


		// Sizes are set on every bind: a 30dp square icon 14dp from the left, and the title 30dp
		// from the left. The casts require both views to sit in a FrameLayout.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) img.getLayoutParams();
		layoutParams.height = DimenUtil.dp(30);
		layoutParams.width = DimenUtil.dp(30);
		layoutParams.leftMargin = DimenUtil.dp(14);
		img.setLayoutParams(layoutParams);


		FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) title.getLayoutParams();
		layoutParams1.leftMargin = DimenUtil.dp(30);
		title.setLayoutParams(layoutParams1);


	}
}
