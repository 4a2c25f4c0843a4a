/*
 * Shows one existing goods comment, read-only, from a BillAssess.GoodsInfo passed as a
 * serializable extra. getStartIntent packs the goods object and the scene code. initView unpacks
 * the object, fills the goods header and switches the item layout to its finished-comment state.
 * It then renders the comment's time, text, properties, photo grid and star score. All the work
 * happens in initView, while initData and reload are empty.
 */
package com.almera.jianmate.view.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.bill.BillAssess;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.adapter.decorate.ViewPictureAdapter;
import com.almera.jianmate.view.component.CommentStarView;
import com.almera.jianmate.view.component.ShapeImageView;
import com.almera.jianmate.view.component.SmartImageView;
import com.almera.jianmate.view.component.decoration.GridDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoodCommentDetailActivity extends BaseActivity {
    /**
     * Stores the good under "good_comment", the same key initView reads back. Its comment field
     * must be non-null, because initView dereferences it without a check.
     */
    public static Intent getStartIntent(Context context, BillAssess.GoodsInfo good, String sc) {
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, GoodCommentDetailActivity.class);
        builder.withSerializable("good_comment", good);
        builder.withString("extra_sc", sc);
        return builder.build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_good_comment_detail;
    }

    @Override
    protected void initView() {
        getLoadingDialog().setTitle("评价详情");
        TextView status = findViewById(R.id.assess_item_right_btn);
        TextView goodsInfo = findViewById(R.id.assess_item_goods_info);
        SmartImageView goodsImg = findViewById(R.id.assess_item_list_item_goods);
        LinearLayout goodsCommentRootView = findViewById(R.id.assess_item_goods_gotoComment);
        RelativeLayout normalCommentStatus = findViewById(R.id.assess_item_goods_overComment);
        // The cast requires the view under this id to be a ShapeImageView. Assigning it to a
        // SmartImageView compiles only because ShapeImageView is a SmartImageView subtype.
        SmartImageView userImg = (ShapeImageView) findViewById(R.id.assess_comment_item_goods);
        TextView userName = findViewById(R.id.assess_comment_goods_info);
        RecyclerView imageList = findViewById(R.id.assess_comment_item_imagelayout);
        TextView commentTime = findViewById(R.id.assess_comment_item_time);
        TextView commentInfo = findViewById(R.id.assess_comment_item_content);
        CommentStarView mRatingBar = findViewById(R.id.assess_comment_item_star);
        TextView propInfo = findViewById(R.id.assess_comment_item_params);
        BillAssess.GoodsInfo goodsInfoRsp = (BillAssess.GoodsInfo) getIntent().getSerializableExtra("good_comment");
        goodsInfo.setText(goodsInfoRsp.name);
        goodsImg.setImageUrl(goodsInfoRsp.pic);
        // Hides the action button and the go-to-comment block and shows the finished-comment
        // block, so the shared item layout reads as an existing comment.
        status.setVisibility(View.GONE);
        normalCommentStatus.setVisibility(View.VISIBLE);
        goodsCommentRootView.setVisibility(View.GONE);

        userImg.setImageUrl(goodsInfoRsp.pic);
        userName.setText(goodsInfoRsp.name);
        commentTime.setText(goodsInfoRsp.comment.add_time);
        commentInfo.setText(goodsInfoRsp.comment.content);
        propInfo.setText(goodsInfoRsp.getProp() + " " + goodsInfoRsp.getProp2());
        // Grid visibility depends only on pic_thumb being non-empty. The adapter is then filled
        // from the pic array.
        String[] mImgList = goodsInfoRsp.comment.pic_thumb;
        if (mImgList != null && mImgList.length > 0) {
            imageList.setVisibility(View.VISIBLE);
            List<String> imgList = new ArrayList<>();
            Collections.addAll(imgList, goodsInfoRsp.comment.pic);
            ViewPictureAdapter adapter = new ViewPictureAdapter(this, imgList);
            // Uses three columns with 4dp decoration spacing. For example, five pictures lay out
            // as one row of three and one row of two.
            imageList.setLayoutManager(new GridLayoutManager(this, 3));
            imageList.addItemDecoration(new GridDecoration(DimenUtils.dpIntToPx(4), DimenUtils.dpIntToPx(4)));
            imageList.setAdapter(adapter);
        } else {
            imageList.setVisibility(View.GONE);
        }
        String commentScore = goodsInfoRsp.comment.score;
        // The score string is converted by JsonUtil.toInt, and the result sets the star count on
        // the large-style star view.
        int score = JsonUtil.toInt(commentScore);
        mRatingBar.setBig(true);
        mRatingBar.setStartNum(score);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void reload() {
    }
}
