/*
 * Binds design entries into cards showing a cover image, the designer's avatar, author, title and
 * style. Tapping the content frame opens WebActivity on the entry's own url, with sourceTag passed
 * as the tag.
 */
package com.almera.jianmate.view.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.expo.Expo;
import com.almera.jianmate.view.activity.WebActivity;
import com.almera.jianmate.view.component.ShapeImageView;
import com.almera.jianmate.view.component.SmartImageView;

/**
 * 设计列表
 */
public class DesignAdapter extends BaseQuickAdapter<Expo.DesignBean, com.chad.library.adapter.base.BaseViewHolder> {
    private String sourceTag;

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, final Expo.DesignBean item) {
        SmartImageView imageView = helper.getView(R.id.iv);
        final FrameLayout frameLayout = helper.getView(R.id.fl_content);
        imageView.setImageUrl(item.pic_url);
        ShapeImageView head = helper.getView(R.id.siv_design_head);
        head.setImageUrl(item.face);

        // The frame is captured as a final local so its context can start the web activity. The
        // url comes from the entry itself, not from the API base URL.
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameLayout.getContext().startActivity(WebActivity.buildUrlIntent(mContext, item.url, sourceTag));
            }
        });

        TextView title = helper.getView(R.id.txt_author);
        title.setText(item.author);

        TextView designTitle = helper.getView(R.id.txt_design_title);
        designTitle.setText(item.title);

        TextView style = helper.getView(R.id.txt_style);
        style.setText(item.style);
    }

    protected DesignAdapter() {
        super(0);
    }
}
