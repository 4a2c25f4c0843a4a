/*
 * Binds articles into rows that show a screen-width picture scaled to the article's proportions,
 * the title, and the like and comment counts. Tapping the content area opens the article's URL in
 * WebActivity.
 */
package com.almera.jianmate.view.adapter.market;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.expo.Expo;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.activity.WebActivity;
import com.almera.jianmate.view.component.SmartImageView;

public class ReaderAdapter extends BaseQuickAdapter<Expo.ArticleBean, BaseViewHolder> {

    private Context context;
    private String source;

    protected ReaderAdapter() {
        super(0);
    }

    /** The rows in layoutResId; context and source open a tapped article. */
    protected ReaderAdapter(int layoutResId, Context context, String source) {
        super(layoutResId);
        this.context = context;
        this.source = source;
    }

    @Override
    protected void convert(BaseViewHolder helper, Expo.ArticleBean item) {
        SmartImageView pic = helper.getView(R.id.pic);
        int width = DimenUtils.getScreenWidth();
        if (item.pic_width != 0) {
            // The height keeps the picture's proportions at screen width. For a 1080-pixel screen
            // and an 800 by 600 picture, 1080 * (600 / 800.0) = 810 pixels. Multiplying by 1.0
            // keeps the division fractional, and the int cast then cuts the result toward zero.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, (int) (width * (item.pic_height / (item.pic_width * 1.0))));
            pic.setLayoutParams(layoutParams);
            pic.setImageUrl(item.pic);
            pic.setVisibility(View.VISIBLE);
        } else {
            pic.setVisibility(View.GONE);
        }

        TextView name = helper.getView(R.id.article_title);
        TextView comment = helper.getView(R.id.comment);
        TextView like = helper.getView(R.id.like);

        helper.getView(R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(WebActivity.buildUrlIntent(context, item.url, source));
            }
        });

        name.setText(item.title);
        like.setText(item.likeNum());
        comment.setText(item.commentNum());
    }
}
