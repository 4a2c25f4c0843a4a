/*
 * Shows one finished review that was passed in through the launching Intent. The screen displays
 * the reviewer's face, name, time, star rating, score line, comment text, a second face image, and
 * a grid of attached pictures; tapping a picture opens a full-screen viewer at that picture.
 * newIntent stores the review as a Serializable under the key "done", and initContentViews reads
 * it back after ButterKnife binds the views. Nothing is fetched, so initData and reload do
 * nothing.
 */
package com.almera.jianmate.view.activity.designedBeat;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.DecorationProject.ProjectCommentResult;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.DrawableUtil;
import com.almera.jianmate.view.activity.BaseLoadingActivity;
import com.almera.jianmate.view.activity.PictureViewActivity;
import com.almera.jianmate.view.adapter.decorate.ViewPictureAdapter;
import com.almera.jianmate.view.component.ShapeImageView;
import com.almera.jianmate.view.component.decoration.GridDecoration;
import com.almera.jianmate.view.component.starView.RatingBars;

import java.util.ArrayList;
import java.util.List;

public class CommentDetailActivity extends BaseLoadingActivity {
    @BindView(R.id.done_comment)
    TextView doneComment;
    @BindView(R.id.done_dc_face)
    ShapeImageView doneDcFace;
    @BindView(R.id.done_face)
    ShapeImageView doneFace;
    @BindView(R.id.done_grade)
    TextView doneGrade;
    @BindView(R.id.done_image_list)
    RecyclerView doneImageList;
    @BindView(R.id.done_name)
    TextView doneName;
    @BindView(R.id.done_rating_bar)
    RatingBars doneRatingBar;
    @BindView(R.id.done_status)
    TextView doneStatus;
    @BindView(R.id.done_time)
    TextView doneTime;
    @BindView(R.id.evaluate_status)
    TextView evaluate_status;
    @BindView(R.id.image_count)
    TextView imageCount;
    /**
     * Review read from the Intent. It is null when the activity was started without the "done"
     * extra; in that case the views keep their layout defaults.
     */
    private ProjectCommentResult.DoneComment comment;


    /**
     * Start the screen through this method, because initContentViews looks the review up under the
     * same "done" key.
     */
    public static Intent newIntent(Context context, ProjectCommentResult.DoneComment done) {
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, CommentDetailActivity.class);
        builder.withSerializable("done", done);
        return builder.build();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.list_item_done_evaluate;
    }

    @Override
    protected int getExtraLayoutId() {
        return R.layout.toolbar_title;
    }

    @Override
    protected void onExtraLayoutReady() {

    }

    @Override
    protected void initContentViews() {
        // ButterKnife fills every view field used below. showContent is called at once because
        // this screen has no request to wait for.
        ButterKnife.bind(this);
        showContent();
        comment = (ProjectCommentResult.DoneComment) getIntent().getSerializableExtra("done");
        if (comment != null) {
            // The title is set only for a non-empty user name and reads "<name>的评价". Otherwise the
            // toolbar keeps the title it already had.
            if (CheckUtil.isNotEmpty(comment.user_name)) {
                getLoadingDialog().setTitle(comment.user_name + "的评价");
            }
        }
        if (comment == null) {
            return;
        }
        doneFace.setImageUrl(comment.user_face);
        doneName.setText(comment.user_name);
        doneTime.setText(comment.update_time);
        // An empty star count hides the rating bar. Otherwise the string is parsed as a float, so
        // "4.5" is passed to setStar as 4.5f.
        if (CheckUtil.isNotEmpty(comment.star_num)) {
            doneRatingBar.setVisibility(View.VISIBLE);
            doneRatingBar.setStar(Float.parseFloat(comment.star_num));
        } else {
            doneRatingBar.setVisibility(View.GONE);
        }

        doneStatus.setText(comment.name + " ");
        // Type "D" shows a design score and hides the phase label. Every other type, including
        // null, shows a construction score and the phase_type_name label; for example, a work
        // score of 5 and a service score of 4 give "施工 : 5   服务 : 4".
        if ("D".equals(comment.type)) {
            doneGrade.setText("设计 : " + comment.work_score + "   服务 : " + comment.service_score);
            evaluate_status.setVisibility(View.GONE);
        } else {
            doneGrade.setText("施工 : " + comment.work_score + "   服务 : " + comment.service_score);
            evaluate_status.setVisibility(View.VISIBLE);
            evaluate_status.setText("" + comment.phase_type_name);
        }
        evaluate_status.setBackground(DrawableUtil.roundedSolidDrawable("#14EE3229", 13));
        // Empty content shows a fixed prompt instead of a blank area, and the text is capped at 10
        // lines.
        doneComment.setText(CheckUtil.isNotEmpty(comment.content) ? comment.content : "您没有填写评价内容");
        doneComment.setMaxLines(10);

        doneDcFace.setImageUrl(comment.face);
        // The picture count label is hidden whenever a review is present.
        imageCount.setVisibility(View.GONE);
        // The grid is set up only when there are pictures; with none, the RecyclerView gets no
        // layout manager or adapter and shows nothing. Each picture adds its org_url in order, so
        // a tap at position 2 opens the viewer on the third URL.
        if (CheckUtil.isNotEmptyList(comment.arr_pic)) {
            doneImageList.setLayoutManager(new GridLayoutManager(this, 3));
            doneImageList.addItemDecoration(new GridDecoration(DimenUtils.dpIntToPx(4), DimenUtils.dpIntToPx(4)));
            final List<String> urls = new ArrayList<>();
            for (int i = 0; i < comment.arr_pic.size(); i++) {
                urls.add(comment.arr_pic.get(i).org_url);
            }
            ViewPictureAdapter adapter = new ViewPictureAdapter(this, urls);
            adapter.setClickListener(new ViewPictureAdapter.PictureClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The cast to ArrayList holds because urls was created as an ArrayList above.
                    startActivity(PictureViewActivity.getMultiImageIntent(CommentDetailActivity.this, (ArrayList<String>) urls, position));
                }
            });
            doneImageList.setAdapter(adapter);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void reload() {

    }
}
