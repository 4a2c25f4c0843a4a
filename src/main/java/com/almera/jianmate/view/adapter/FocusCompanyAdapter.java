/*
 * Lists followed companies in item_shop_view rows through BaseListAdapter. Each row shows a logo,
 * a name, a description line and an optional delete button that opens the row's swipe menu.
 */
package com.almera.jianmate.view.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.user.FocusList;
import com.almera.jianmate.view.adapter.baselistadapter.BaseListAdapter;
import com.almera.jianmate.view.component.ShapeImageView;

/**
 * The swipe list view and the showDelete flag are fixed at construction and apply to every row.
 */
public class FocusCompanyAdapter extends BaseListAdapter<FocusList.Company> {
    private SwipeMenuListView menuListView;
    private boolean showDelete;

    public FocusCompanyAdapter(Activity context, SwipeMenuListView menuListView, boolean showDelete) {
        super(context, R.layout.item_shop_view);
        this.menuListView = menuListView;
        this.showDelete = showDelete;
    }

    @Override
    protected int[] getViewIds() {
        // The array order sets the index findView uses: 0 is the image, 1 the name, 2 the
        // description and 3 the delete button.
        return new int[]{R.id.shop_item_image, R.id.shop_item_name, R.id.shop_item_description, R.id.shop_item_delete_btn};
    }

    @Override
    protected void bindView(final int position, FocusList.Company company) {
        findView(0, ShapeImageView.class).loadWithPlaceholderAndError(company.logo, R.drawable.empty_image, R.drawable.empty_image);
        findView(1, TextView.class).setText(company.name);
        final TextView textView = findView(2, TextView.class);
        if (showDelete) {
            findView(3, ImageView.class).setVisibility(View.VISIBLE);
        } else {
            findView(3, ImageView.class).setVisibility(View.GONE);
        }
        // Tapping the delete icon does not delete anything directly; it opens the swipe menu at
        // this row's position.
        findView(3, ImageView.class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuListView.smoothOpenMenu(position);
            }
        });
        // Type "P" clears the description. Any other type shows the counts, for example case_num
        // 12 and designer_num 5 become "装修案例12套 | 设计团队5人".
        if ("P".equals(company.type)) {
            textView.setText("");
        } else {
            textView.setText("装修案例" + company.case_num + "套 | 设计团队" + company.designer_num + "人");
        }
    }
}
