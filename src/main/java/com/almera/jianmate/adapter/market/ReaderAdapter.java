/*
 * Lists articles as cards with a screen-width picture, a title, and like and comment counts, and
 * opens each article's url in InfoActivity on tap. The click passes the from tag given at
 * construction. The picture height is computed on each bind from the article's own pic_width and
 * pic_height, so the image keeps its aspect ratio.
 */
package com.almera.jianmate.adapter.market;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.activity.InfoActivity;
import com.almera.jianmate.component.SmartImageView;
import com.almera.jianmate.model.response.expo.Expo;
import com.almera.jianmate.util.DimenUtil;

public class ReaderAdapter extends BaseQuickAdapter<Expo.ArticleBean, BaseViewHolder> {
    private Context context;
    private String from;

    public ReaderAdapter(Context context, String from) {
        super(R.layout.item_article);
        this.context = context;
        this.from = from;
    }

    @Override
    protected void convert(BaseViewHolder holder, final Expo.ArticleBean article) {
        SmartImageView item_article_pic = holder.getView(R.id.item_article_pic);
        //设置图片资源,资源需要先确定宽高，并且得到宽高比，然后设置图片的高度
        int width = DimenUtil.getScreenWidth();
        // A zero pic_width gives no usable ratio, so the picture is hidden instead of dividing by
        // zero. Because holders are recycled, both branches set visibility explicitly.
        if (article.pic_width != 0) {
            // Multiplying by 1.0 makes the division floating point; integer division would
            // truncate any ratio below 1 to 0. Example: screen width 1080 and a picture 600 wide
            // by 400 high give 1080 * (400 / 600) = 720 px.
            double height = width * (article.pic_height * 1.0 / article.pic_width * 1.0);
            item_article_pic.setLayoutParams(new LinearLayout.LayoutParams(width, (int) height));
            item_article_pic.setImageUrl(article.pic);
            item_article_pic.setVisibility(View.VISIBLE);
        } else {
            item_article_pic.setVisibility(View.GONE);
        }
        TextView item_article_title = holder.getView(R.id.item_article_title);
        item_article_title.setText(article.title);
        TextView item_article_like_count = holder.getView(R.id.item_article_like_count);
        item_article_like_count.setText(article.likeNum());

        TextView item_article_comment_count = holder.getView(R.id.item_article_comment_count);
        item_article_comment_count.setText(article.commentNum());

        //设置监听
        holder.getView(R.id.item_article_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // article is final, so the click opens this row's url, tagged with from.
                context.startActivity(InfoActivity.createIntent(context, article.url, from));
            }
        });
    }
}
