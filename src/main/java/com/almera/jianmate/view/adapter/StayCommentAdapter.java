/*
 * Binds rows of a list of project comments, showing each author's avatar and name. For type "B" it
 * also shows a label made of the phase name followed by "评价". Views are fetched by their index in
 * getViewIds.
 */
package com.almera.jianmate.view.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.DecorationProject.ProjectCommentResult;
import com.almera.jianmate.view.adapter.baselistadapter.BaseListAdapter;
import com.almera.jianmate.view.component.ShapeImageView;
import com.almera.jianmate.view.component.SmartImageView;
import com.almera.jianmate.view.component.textview.MyTextView;

public class StayCommentAdapter extends BaseListAdapter<ProjectCommentResult.StayComment> {

    private SwipeMenuListView listView;
    private Activity activity;

    public StayCommentAdapter(Activity activity, SwipeMenuListView listView, String sourceTag) {
        super(activity, R.layout.list_decoration_comment);
        this.listView = listView;
        this.activity = activity;
    }

    @Override
    protected int[] getViewIds() {
        return new int[]{R.id.siv_avatar, R.id.tv_comment_name, R.id.tv_comment, R.id.tv_comment_status};
    }

    @Override
    protected void bindView(final int position, ProjectCommentResult.StayComment item) {
        // Fetched as ShapeImageView and held as SmartImageView, which compiles only if
        // ShapeImageView is a SmartImageView.
        SmartImageView avatarView = findView(0, ShapeImageView.class);
        TextView nameView = findView(1, MyTextView.class);
        TextView commentView = findView(2, TextView.class);
        TextView statusView = findView(3, TextView.class);

        avatarView.setImageUrl(item.face);
        nameView.setText(item.name);
        // Only type "B" shows the label; any other type hides it, so a recycled row drops the
        // previous text.
        if ("B".equals(item.type)) {
            commentView.setVisibility(View.VISIBLE);
            commentView.setText(item.phase_type_name + "评价");
        } else {
            commentView.setVisibility(View.GONE);
        }
    }
}
