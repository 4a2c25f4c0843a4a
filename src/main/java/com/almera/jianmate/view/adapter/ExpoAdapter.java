/*
 * Builds the expo list from three item views: type 1 is a large expo card, type 2 a single small
 * article and type 3 a three-image article. convert picks the branch from the view type, binds the
 * item's data to the custom view found in that layout, and sets a click that starts an activity.
 * Type 1 opens ExpoDetailActivity, or a web page when the expo carries a nonzero activity_id;
 * types 2 and 3 always open the article's url in WebActivity. Each started activity receives the
 * source field.
 */
package com.almera.jianmate.view.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.dto.ExpoMultiItem;
import com.almera.jianmate.view.activity.WebActivity;
import com.almera.jianmate.view.activity.expo.ExpoDetailActivity;
import com.almera.jianmate.view.component.expo.SingleLargeExpoItemView;
import com.almera.jianmate.view.component.expo.SingleSmallExpoItemView;
import com.almera.jianmate.view.component.expo.ThreeImageExpoItemView;

import java.util.List;

/**
 * 会展列表的Adapter
 */
public class ExpoAdapter extends BaseMultiItemQuickAdapter<ExpoMultiItem, BaseViewHolder> {

    /**
     * Passed to every activity started from a click, even when it has not been assigned.
     */
    private String source;

    public ExpoAdapter(@Nullable List<ExpoMultiItem> data) {
        super(data);
        // The type numbers must match what each ExpoMultiItem reports as its item type, or convert
        // binds no branch.
        addItemType(1, R.layout.single_large_expo_item);
        addItemType(2, R.layout.single_small_expo_item);
        addItemType(3, R.layout.three_image_expo_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ExpoMultiItem item) {
        if (helper.getItemViewType() == 1) {
            final SingleLargeExpoItemView im = helper.getView(R.id.sli_large_item);
            im.setExpo(item.getExpo());
            im.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = null;
                            // An activity_id of 0 means the expo has no web activity, so the
                            // native detail screen opens by expo_id.
                            if (item.getExpo().activity_id == 0) {
                                intent = ExpoDetailActivity.createIntent(im.getContext(), item.getExpo().expo_id, source);
                            } else {
                                // The id is appended as a query string; for example, an
                                // activity_id of 12 opens webpage + "?activity_id=12".
                                intent = WebActivity.buildUrlIntent(im.getContext(), item.getExpo().webpage + "?activity_id=" + item.getExpo().activity_id, source);
                            }
                            im.getContext().startActivity(intent);
                        }
                    }
            );
            // The divider may be missing from the layout, so it is recolored white only when
            // found.
            View divider = (View) im.findViewById(R.id.divider_line_grey_with_left_margin);
            if (divider != null) {
                divider.setBackgroundColor(Color.WHITE);
            }
        } else if (helper.getItemViewType() == 2) {
            final SingleSmallExpoItemView im = helper.getView(R.id.ssi_item);
            // Type 2 reads only getArticle1 and type 3 only getArticle3, so each item must fill
            // the article that matches its type.
            im.setData(item.getArticle1());
            im.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            im.getContext().startActivity(WebActivity.buildUrlIntent(im.getContext(), item.getArticle1().url, source));
                        }
                    }
            );
            View divider = (View) im.findViewById(R.id.divider_article_white);
            if (divider != null) {
                divider.setBackgroundColor(Color.WHITE);
            }
        } else if (helper.getItemViewType() == 3) {
            final ThreeImageExpoItemView im = helper.getView(R.id.tii_three_image);
            im.setData(item.getArticle3());
            im.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            im.getContext().startActivity(WebActivity.buildUrlIntent(im.getContext(), item.getArticle3().url, source));
                        }
                    }
            );
            View divider = (View) im.findViewById(R.id.divider_three_image_white);
            if (divider != null) {
                divider.setBackgroundColor(Color.WHITE);
            }
        }

    }
}
