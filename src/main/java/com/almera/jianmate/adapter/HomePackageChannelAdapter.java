/*
 * Shows package channels by name, with an optional count and a divider whose color marks the
 * selected channel.
 */
package com.almera.jianmate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.Wrapper;
import com.almera.jianmate.model.response.market.GoodsHomePackageInfo.Category;

public class HomePackageChannelAdapter extends BaseQuickAdapter<Wrapper<Category>, BaseViewHolder> {

	public HomePackageChannelAdapter() {
		super(R.layout.layout_package_channel);
	}

	@Override
	protected void convert(BaseViewHolder helper, Wrapper<Category> categoryWrapper) {
		TextView name = (TextView) helper.getView(R.id.name);
		TextView total = (TextView) helper.getView(R.id.total);

		name.setText(categoryWrapper.getWrapper().name);

		// quantity is a string. The count is shown only when it is non-null and parses to a number
		// above 0, so "3" shows while "0" hides it.
		if (categoryWrapper.getWrapper().quantity != null && Integer.valueOf(categoryWrapper.getWrapper().quantity) > 0) {
			total.setText(categoryWrapper.getWrapper().quantity);
			total.setVisibility(View.VISIBLE);
		} else {
			total.setVisibility(View.GONE);
		}

		// The selected state and divider color are set on every bind, so recycled rows do not keep
		// a previous selection.
		helper.itemView.setSelected(categoryWrapper.isSelected());


		ImageView divide = (ImageView) helper.getView(R.id.divide);


		// Selected rows get the sign_bg color and all others get greyish.
		if (categoryWrapper.isSelected()) {
			divide.setBackgroundColor(divide.getResources().getColor(R.color.sign_bg));

		} else {
			divide.setBackgroundColor(divide.getResources().getColor(R.color.greyish));

		}

	}
}
