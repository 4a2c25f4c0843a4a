/*
 * Shows one goods comment, read-only, from the serializable "good_comment" extra: the goods name
 * and picture, the comment text and an optional picture strip. initContentViews binds the views,
 * switches to content and fills everything in one pass. The toolbar title is set separately once
 * the extra layout is ready.
 */
package com.almera.jianmate.view.activity.personal;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.bill.BillAssess;
import com.almera.jianmate.view.activity.BaseLoadingActivity;
import com.almera.jianmate.view.component.CommentImgsView;
import com.almera.jianmate.view.component.SmartImageView;

public class GoodsCommentDetailNewActivity extends BaseLoadingActivity {

    /**
     * Bound to the content id from the material library's R class, so the layout must use that id
     * for the comment text.
     */
    @BindView(com.google.android.material.R.id.content)
    TextView content;
    @BindView(R.id.imageLayout)
    CommentImgsView imageLayout;
    @BindView(R.id.imgOne)
    SmartImageView imgOne;
    @BindView(R.id.goodsInfo)
    TextView goodsInfo;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_goods_comment_detail_new;
    }

    @Override
    protected int getExtraLayoutId() {
        return R.layout.toolbar_title;
    }

    @Override
    protected void initContentViews() {
        ButterKnife.bind(this);
        showContent();
        // The extra and its comment field must both be non-null, because they are dereferenced
        // without a check.
        BillAssess.GoodsInfo good = (BillAssess.GoodsInfo) getIntent().getSerializableExtra("good_comment");
        goodsInfo.setText(good.name);
        imgOne.setImageUrl(good.pic);
        String[] imgThumb = good.comment.pic_thumb;
        if (imgThumb != null && imgThumb.length > 0) {
            imageLayout.setVisibility(View.VISIBLE);
            // Runs only when pic_thumb has entries. setImages then receives 5, the thumbnail array
            // and the full-size array, in that order.
            imageLayout.setImages(5, good.comment.pic_thumb, good.comment.pic);

        } else {
            imageLayout.setVisibility(View.GONE);
        }
        content.setText(good.comment.content);
    }

    @Override
    protected void onExtraLayoutReady() {
        getLoadingDialog().setTitle("评价详情");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void reload() {

    }
}
