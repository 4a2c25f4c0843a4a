/*
 * Fills each review row with the reviewer's avatar, name and time, an optional star rating, two
 * scores, the review text, a second image from the face field and up to three picture thumbnails.
 * The score labels and the phase title depend on the review type. Tapping the project area opens
 * the review detail screen. Tapping a thumbnail opens a full-screen viewer over every picture of
 * that review, not only the three shown.
 */
package com.almera.jianmate.view.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.DecorationProject.ProjectCommentResult;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.DrawableUtil;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.activity.PictureViewActivity;
import com.almera.jianmate.view.activity.designedBeat.CommentDetailActivity;
import com.almera.jianmate.view.adapter.baselistadapter.BaseListAdapter;
import com.almera.jianmate.view.adapter.decorate.ViewPictureAdapter;
import com.almera.jianmate.view.component.ShapeImageView;
import com.almera.jianmate.view.component.decoration.GridDecoration;
import com.almera.jianmate.view.component.starView.RatingBars;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表
 */

public class CommentListAdapter extends BaseListAdapter<ProjectCommentResult.DoneComment> {
    private SwipeMenuListView listView;
    /**
     * Used to launch screens from click handlers; bindData also casts it to BaseActivity for the
     * picture adapter, so the constructor must receive a BaseActivity.
     */
    private Activity activity;

    public CommentListAdapter(Activity activity, SwipeMenuListView listView, String type) {
        super(activity, R.layout.recycle_list_item_main);
        this.listView = listView;
        this.activity = activity;
    }

    @Override
    protected int[] getViewIds() {
        // findView indexes follow this order, so adding or moving an id means renumbering the
        // calls in bindData; for example rv_pic is index 6 and rl_project is index 10.
        return new int[]{
                R.id.avatar,
                R.id.user_name,
                R.id.time,
                R.id.star,
                R.id.pingfen,
                R.id.content,        R.id.rv_pic,
                R.id.sign_img,
                R.id.tv_project_name, R.id.iv_pic_count,
                R.id.rl_project,
                R.id.tv_phase_title
        };
    }

    @Override
    protected void bindData(int position, final ProjectCommentResult.DoneComment comment) {
        ShapeImageView avatarImage = findView(0, ShapeImageView.class);
        TextView nameTv = findView(1, TextView.class);
        TextView timeTv = findView(2, TextView.class);
        RatingBars starRb = findView(3, RatingBars.class);
        TextView pingfenTv = findView(4, TextView.class);
        TextView contentTv = findView(5, TextView.class);
        RecyclerView rvPic = findView(6, RecyclerView.class);
        ShapeImageView signImg = findView(7, ShapeImageView.class);
        TextView tvProjectName = findView(8, TextView.class);
        TextView ivPicCount = findView(9, TextView.class);
        ConstraintLayout rlProject = findView(10, ConstraintLayout.class);
        TextView tvPhaseTitle = findView(11, TextView.class);

        rlProject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(CommentDetailActivity.newIntent(activity, comment));
            }
        });

        avatarImage.setImageUrl(comment.user_face);
        nameTv.setText(comment.user_name);
        timeTv.setText(comment.update_time);
        // The star bar is shown only for a non-empty star_num, which is parsed as a float, so
        // "4.5" sets 4.5 stars; an empty value hides the bar.
        if (CheckUtil.isNotEmpty(comment.star_num)) {
            starRb.setVisibility(View.VISIBLE);
            starRb.setStar(Float.parseFloat(comment.star_num));
        } else {
            starRb.setVisibility(View.GONE);
        }

        tvProjectName.setText(comment.name + " ");
        // Type "D" labels the first score 设计 and hides the phase title; any other type, null
        // included, labels it 施工 and shows phase_type_name.
        if ("D".equals(comment.type)) {
            pingfenTv.setText("设计 : " + comment.work_score + "   服务 : " + comment.service_score);
            tvPhaseTitle.setVisibility(View.GONE);
        } else {
            pingfenTv.setText("施工 : " + comment.work_score + "   服务 : "  + comment.service_score);
            tvPhaseTitle.setVisibility(View.VISIBLE);
            tvPhaseTitle.setText(comment.phase_type_name + "");
        }
        tvPhaseTitle.setBackground(DrawableUtil.roundedSolidDrawable("#14EE3229", 13));

        // Empty content falls back to a fixed placeholder text, so the row is never blank.
        contentTv.setText(CheckUtil.isNotEmpty(comment.content) ? comment.content : "您没有填写评价内容");
        signImg.setImageUrl(comment.face);
        if (CheckUtil.isNotEmptyList(comment.arr_pic)) {
            rvPic.setVisibility(View.VISIBLE);
            ivPicCount.setBackground(DrawableUtil.roundedSolidDrawable("#80000000", 10));
            // The badge shows the full count but is visible only above three pictures, since the
            // grid shows at most three: five pictures give a visible "5图", two hide it.
            ivPicCount.setText(comment.arr_pic.size() + "图");
            if (comment.arr_pic.size() > 3) {
                ivPicCount.setVisibility(View.VISIBLE);
            } else {
                ivPicCount.setVisibility(View.GONE);
            }

            // 图片
            rvPic.setLayoutManager(new GridLayoutManager(activity, 3));
            // Rows are recycled, so this loop removes decorations an earlier bind added before a
            // fresh 4dp grid spacing is attached.
            for (int j = 0; j < rvPic.getItemDecorationCount(); j++) {
                rvPic.removeItemDecoration(rvPic.getItemDecorationAt(j));
            }
            rvPic.addItemDecoration(new GridDecoration(DimenUtils.dpIntToPx(4), DimenUtils.dpIntToPx(4)));

            // pics holds the first three URLs for the grid, tmpPics every URL for the viewer; with
            // five pictures the grid shows 3, and tapping the second opens the viewer at index 1
            // of all 5.
            final List<String> pics = new ArrayList<>();
            List<String> tmpPics = new ArrayList<>();
            for (int i = 0; i < comment.arr_pic.size(); i++) {
                if (i < 3) {
                    pics.add(comment.arr_pic.get(i).org_url);
                }
                tmpPics.add(comment.arr_pic.get(i).org_url);
            }
            ViewPictureAdapter viewPictureAdapter = new ViewPictureAdapter((BaseActivity) activity, pics);
            viewPictureAdapter.setClickListener(new ViewPictureAdapter.PictureClickListener() {
                @Override
                public void onItemClick(int position) {
                    activity.startActivity(PictureViewActivity.getMultiImageIntent(activity, (ArrayList) tmpPics, position));
                }
            });
            rvPic.setAdapter(viewPictureAdapter);
        } else {
            rvPic.setVisibility(View.GONE);
            ivPicCount.setVisibility(View.GONE);
        }
    }
}
