/*
 * Renders article rows from a single layout that holds two article views, showing one of them
 * according to the article's layout code. Layout 1 fills the single small view and layout 3 fills
 * the three-image view. A tap on the visible view opens the article's url in WebActivity with the
 * adapter's share source.
 */
package com.almera.jianmate.view.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.expo.Expo;
import com.almera.jianmate.view.activity.WebActivity;
import com.almera.jianmate.view.component.expo.SingleSmallExpoItemView;
import com.almera.jianmate.view.component.expo.ThreeImageExpoItemView;

public class ArticleConsultAdapter extends BaseQuickAdapter<Expo.ArticleBean, com.chad.library.adapter.base.BaseViewHolder> {

    /**
     * Passed as the share source with each article url opened from a row.
     */
    private String shareSource;

    public ArticleConsultAdapter() {
        super(R.layout.item_expo_article);
    }


    private boolean isSingleLayout(Expo.ArticleBean articleBean) {
        // Layout code 1 selects the single small view.
        return articleBean.layout == 1;
    }

    private boolean isThreeImageLayout(Expo.ArticleBean articleBean) {
        // Layout code 3 selects the three-image view; a code of 2, for example, matches neither
        // check and hides both views.
        return articleBean.layout == 3;
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder holder, final Expo.ArticleBean article) {
        final SingleSmallExpoItemView singleView = holder.getView(R.id.view_expo_single);
        final ThreeImageExpoItemView threeImageView = holder.getView(R.id.view_expo_three_image);
        // Layout 1 uses the single view and layout 3 the three-image view. Any other value hides
        // both views, so a recycled row shows nothing from its previous article.
        if (isSingleLayout(article)) {
            singleView.setVisibility(View.VISIBLE);
            threeImageView.setVisibility(View.GONE);
            singleView.setData(article);
            // The listener is set on each bind, so a recycled row opens the url of the article it
            // now shows.
            singleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    singleView.getContext().startActivity(WebActivity.buildUrlIntent(mContext,
                            article.url, shareSource));
                }
            });
        } else if (isThreeImageLayout(article)) {
            singleView.setVisibility(View.GONE);
            threeImageView.setVisibility(View.VISIBLE);
            threeImageView.setData(article);
            threeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    threeImageView.getContext().startActivity(WebActivity.buildUrlIntent(mContext,
                            article.url, shareSource));
                }
            });
        } else {
            singleView.setVisibility(View.GONE);
            threeImageView.setVisibility(View.GONE);
        }
    }
}
