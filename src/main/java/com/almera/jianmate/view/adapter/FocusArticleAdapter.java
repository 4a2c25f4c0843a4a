/*
 * Binds each followed article row: cover image, title, its tags joined into one line, and a delete
 * icon. The icon's visibility is fixed for the whole adapter by the constructor flag, and tapping
 * it opens that row's swipe menu in the list passed in.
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
 * 文章列表
 */

public class FocusArticleAdapter extends BaseListAdapter<FocusList.Article> {

    private SwipeMenuListView listView;
    /**
     * Fixed at construction; decides for every row whether the delete icon is shown.
     */
    private boolean showDelete;

    public FocusArticleAdapter(Activity activity, SwipeMenuListView listView, boolean showDelete) {
        super(activity, R.layout.recycle_list_item_column2);
        this.listView = listView;
        this.showDelete = showDelete;
    }

    @Override
    protected int[] getViewIds() {
        // Index order used by findView: 0 cover, 1 title, 2 tag line, 3 delete icon.
        return new int[]{
                R.id.pic,
                R.id.name,
                R.id.tv_count,
                R.id.delete
        };
    }

    @Override
    protected void bindData(final int position, FocusList.Article results) {
        findView(0, ShapeImageView.class).setImageUrl(results.pic);
        findView(1, TextView.class).setText(results.title);
        TextView tv_count = findView(2, TextView.class);
        if (showDelete) {
            findView(3, ImageView.class).setVisibility(View.VISIBLE);
        } else {
            findView(3, ImageView.class).setVisibility(View.GONE);
        }

        // The listener is attached even when the icon is hidden; a gone view takes no taps, so it
        // only matters when showDelete is true.
        findView(3, ImageView.class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.smoothOpenMenu(position);
            }
        });
        // Tags are joined with " | ", so ["A","B"] becomes "A | B" and an empty list gives "". A
        // null list clears tv_count.
        if (results.tag != null) {
            String tag_back = "";
            for (int i = 0; i < results.tag.size(); i++) {
                if (i == 0) {
                    tag_back = results.tag.get(i);
                } else {
                    tag_back += " | " + results.tag.get(i);
                }
            }
            tv_count.setText(tag_back);
        } else {
            tv_count.setText("");
        }
    }
}
