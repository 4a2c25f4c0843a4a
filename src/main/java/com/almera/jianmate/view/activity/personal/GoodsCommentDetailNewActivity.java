package com.almera.jianmate.view.activity.personal;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.model.response.bill.BillAssess;
import com.almera.jianmate.view.activity.BaseLoadingActivity;
import com.almera.jianmate.view.component.CommentImgsView;
import com.almera.jianmate.view.component.SmartImageView;

/**
 * Review detail shown inside the loading-activity frame. All content comes from the "good_comment"
 * extra, with no request.
 */
public class GoodsCommentDetailNewActivity extends BaseLoadingActivity {

    @BindView(com.google.android.material.R.id.content)
    TextView content;
    @BindView(2131297367)
    CommentImgsView imageLayout;
    @BindView(2131297379)
    SmartImageView imgOne;
    @BindView(2131297194)
    TextView goodsInfo;

    @Override
    protected int getContentLayoutId() {
        return 2131492949;
    }

    @Override
    protected int getExtraLayoutId() {
        return 2131493475;
    }

    @Override
    protected void initContentViews() {
        ButterKnife.bind(this);
        // Content is shown immediately because nothing needs to load first.
        showContent();
        // The extra and its comment must be non-null. Their fields are read without checks.
        BillAssess.GoodsInfo good = (BillAssess.GoodsInfo) getIntent().getSerializableExtra("good_comment");
        goodsInfo.setText(good.name);
        imgOne.setImageUrl(good.pic);
        String[] imgThumb = good.comment.pic_thumb;
        // Pictures appear only when thumbnails exist. The thumbnail and full-size arrays are
        // passed together.
        if (imgThumb != null && imgThumb.length > 0) {
            imageLayout.setVisibility(View.VISIBLE);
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
