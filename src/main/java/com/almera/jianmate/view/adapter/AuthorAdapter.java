/*
 * Binds each author row of a swipe-menu list: the avatar, the name, and a delete icon whose tap
 * opens that row's swipe menu rather than acting at once, so the row's actions come from the menu
 * the list defines.
 */
package com.almera.jianmate.view.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.DecorationArticle;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.view.adapter.baselistadapter.BaseListAdapter;
import com.almera.jianmate.view.component.ShapeImageView;

/**
 * 作者列表Adapter
 */

public class AuthorAdapter extends BaseListAdapter<DecorationArticle.Author> {

    /**
     * The list this adapter feeds, kept so a row's icon can open its own swipe menu by position.
     */
    private SwipeMenuListView listView;

    public AuthorAdapter(Activity activity, SwipeMenuListView listView) {
        super(activity, R.layout.recycle_list_item_column3);
        this.listView = listView;
    }

    @Override
    protected int[] getViewIds() {
        // The order here fixes the index each findView call in bindData uses: 0 avatar, 1 name, 2
        // delete icon.
        return new int[]{
                R.id.pic,
                R.id.name,
                R.id.author_delete
        };
    }

    @Override
    protected void bindData(final int position, DecorationArticle.Author results) {
        findView(0, ShapeImageView.class).setImageUrl(results.face);
        AppHelper.setTagTextDefault(findView(1, TextView.class), "", results.name);
        findView(2, ImageView.class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.smoothOpenMenu(position);
            }
        });
    }
}
