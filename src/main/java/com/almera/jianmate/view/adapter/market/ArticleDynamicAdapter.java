/*
 * Binds followed articles into item_article_dynamic rows for a RecyclerView. Each row shows an
 * optional picture, the tags joined into one line and the title, and a tap on the row opens that
 * article's detail screen.
 */
package com.almera.jianmate.view.adapter.market;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.user.FocusList;
import com.almera.jianmate.view.activity.market.DecorationDetailActivity;

public class ArticleDynamicAdapter extends BaseQuickAdapter<FocusList.Article, BaseViewHolder> {

    private Context context;

    public ArticleDynamicAdapter(Context context, String sc) {
        super(R.layout.item_article_dynamic);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FocusList.Article item) {
        final ImageView pic = helper.getView(R.id.pic);
        // A null picture URL hides the image instead of loading it, so the row shows text only.
        if (item.pic != null) {
            Glide.with(pic).load(item.pic).into(pic);
            pic.setVisibility(View.VISIBLE);
        } else {
            pic.setVisibility(View.GONE);
        }

        if (item.tag != null) {
            String tag = "";

            // Joins the tags with "|", so ["oak", "tile"] gives "oak|tile". The test is on the
            // text built so far, so an empty first tag is replaced by the next tag and the result
            // never starts with "|".
            for (int i = 0; i < item.tag.size(); i++) {
                if ("".equals(tag)) {
                    tag = item.tag.get(i);
                } else {
                    tag = tag + "|" + item.tag.get(i);
                }
            }

            helper.setText(R.id.tag, tag);
        }

        if (item.title != null) {
            helper.setText(R.id.title, item.title);
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(DecorationDetailActivity.getStartIntent(context, item.article_id));
            }
        });
    }

}
