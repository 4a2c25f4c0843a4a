/*
 * Shows article entries in one of two layouts, a single small image view or a three-image view,
 * both present in every row. The bean's layout value picks which one is visible. Tapping the
 * visible view opens the article URL in InfoActivity with the title field as the page title.
 */
package com.almera.jianmate.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.activity.InfoActivity;
import com.almera.jianmate.component.expo.SingleSmallExpoItemView;
import com.almera.jianmate.component.expo.ThreeImageExpoItemView;
import com.almera.jianmate.model.response.expo.Expo;

public class ArticleConsultAdapter extends BaseQuickAdapter<Expo.ArticleBean, BaseViewHolder> {
    /**
     * Sent to InfoActivity as the title on each tap.
     */
    private String title;

    public ArticleConsultAdapter() {
        super(R.layout.view_item_article_consult);
    }


    /**
     * Layout value 3 selects the three-image view.
     */
    private boolean isThreeImageLayout(Expo.ArticleBean item) {
        return item.layout == 3;
    }

    @Override
    protected void convert(BaseViewHolder help, final Expo.ArticleBean bean) {
        final SingleSmallExpoItemView smallExpoItemView = help.getView(R.id.item_image_small_one);
        final ThreeImageExpoItemView threeExpoItemView = help.getView(R.id.item_image_three);
        // Only layout values 1 and 3 are shown; any other hides both. Each branch sets both views'
        // visibility because rows are recycled.
        if (isSingleSmallLayout(bean)) {
            smallExpoItemView.setVisibility(View.VISIBLE);
            threeExpoItemView.setVisibility(View.GONE);
            smallExpoItemView.setData(bean);
            smallExpoItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is replaced on each bind, so a tap opens this row's URL and not
                    // one from a bean bound earlier to the same view.
                    smallExpoItemView.getContext().startActivity(InfoActivity.createIntent(mContext, bean.url, title));
                }
            });

        } else if (isThreeImageLayout(bean)) {
            smallExpoItemView.setVisibility(View.GONE);
            threeExpoItemView.setVisibility(View.VISIBLE);
            threeExpoItemView.setData(bean);
            threeExpoItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    threeExpoItemView.getContext().startActivity(InfoActivity.createIntent(mContext, bean.url, title));
                }
            });
        } else {
            smallExpoItemView.setVisibility(View.GONE);
            threeExpoItemView.setVisibility(View.GONE);
        }
    }

    /**
     * Layout value 1 selects the single small image view.
     */
    private boolean isSingleSmallLayout(Expo.ArticleBean item) {
        return item.layout == 1;
    }
}
