/*
 * Shows one finished goods review passed in as a serialized `BillAssess.GoodsInfo` under
 * "good_comment". `onCreate` fills both the goods header and the comment block from that object.
 * It hides the right button and the go-to-comment layout and shows the finished-comment layout.
 */
package com.almera.jianmate.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.activity.BaseActivity;
import com.almera.jianmate.component.CommentImgsView;
import com.almera.jianmate.component.CommentStarView;
import com.almera.jianmate.component.SmartImageView;
import com.almera.jianmate.model.response.bill.BillAssess;
import com.almera.jianmate.util.JsonUtil;

public class GoodCommentDetailActivity extends BaseActivity {
    /**
     * Only builds the Intent; the caller must start it. The scene code travels as "extra_sc".
     */
    public static Intent start(Context context, BillAssess.GoodsInfo item, String extraSc) {
        return new IntentBuilder.Builder().setClass(context, GoodCommentDetailActivity.class).putExtra("good_comment", item).putExtra("extra_sc", extraSc)
                .build();
    }

    @Override
    protected void onRefresh2() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_comment_detail);
        setToolbarTitleOnly("评价详情");
        TextView rightBtn = (TextView) findViewById(R.id.assess_item_right_btn);
        TextView goodsInfo = (TextView) findViewById(R.id.assess_item_goods_info);
        SmartImageView goodsImage = (SmartImageView) findViewById(R.id.assess_item_list_item_goods);
        LinearLayout gotoComment = (LinearLayout) findViewById(R.id.assess_item_goods_gotoComment);
        RelativeLayout overComment = (RelativeLayout) findViewById(R.id.assess_item_goods_overComment);
        SmartImageView childGoodsImage = (SmartImageView) findViewById(R.id.assess_comment_item_goods);
        TextView childGoodsInfo = (TextView) findViewById(R.id.assess_comment_goods_info);
        CommentImgsView childImage = (CommentImgsView) findViewById(R.id.assess_comment_item_imagelayout);
        TextView childTime = (TextView) findViewById(R.id.assess_comment_item_time);
        TextView childComment = (TextView) findViewById(R.id.assess_comment_item_content);
        CommentStarView starView = (CommentStarView) findViewById(R.id.assess_comment_item_star);
        TextView commonRight = (TextView) findViewById(R.id.assess_comment_item_params);
        // The extra and its `comment` are used without null checks, so both must be present.
        BillAssess.GoodsInfo item = (BillAssess.GoodsInfo) getIntent().getSerializableExtra("good_comment");

        goodsInfo.setText(item.name);
        goodsImage.setImageUrl(item.pic);
        rightBtn.setVisibility(View.GONE);
        overComment.setVisibility(View.VISIBLE);
        gotoComment.setVisibility(View.GONE);
        childGoodsImage.setImageUrl(item.pic);
        childGoodsInfo.setText(item.name);
        childTime.setText(item.comment.add_time);
        childComment.setText(item.comment.content);
        // The two properties are joined with a single space.
        commonRight.setText(item.getProp() + " " + item.getProp2());
        // The image row shows only when the thumbnail array is non-null and non-empty; otherwise
        // it is hidden.
        if (item.comment.pic_thumb != null && item.comment.pic_thumb.length > 0) {
            childImage.setVisibility(View.VISIBLE);
            // Thumbnail and full-size arrays are passed together, with 5 as the first argument.
            childImage.setImages(5, item.comment.pic_thumb, item.comment.pic);
        } else {
            childImage.setVisibility(View.GONE);
        }
        // The score text is converted by `JsonUtil.toInt` into the number of stars.
        starView.setStartNum(JsonUtil.toInt(item.comment.score));
    }
}
