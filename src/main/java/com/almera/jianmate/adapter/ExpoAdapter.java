/*
 * Shows a mixed feed in three layouts chosen by each item's type: 1 is a large expo card, 2 a
 * single small article and 3 an article with three images. BaseMultiItemQuickAdapter inflates the
 * layout registered for the type. convert then binds the matching custom view and paints a white
 * background where the layout contains one. It also sets a tap that starts either
 * ExpoDetailActivity or InfoActivity with the source field.
 */
package com.almera.jianmate.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.activity.InfoActivity;
import com.almera.jianmate.activity.expo.ExpoDetailActivity;
import com.almera.jianmate.component.expo.SingleLargeExpoItemView;
import com.almera.jianmate.component.expo.SingleSmallExpoItemView;
import com.almera.jianmate.component.expo.ThreeImageExpoItemView;
import com.almera.jianmate.model.response.dto.ExpoMultiItem;

import java.util.List;

public class ExpoAdapter extends BaseMultiItemQuickAdapter<ExpoMultiItem, BaseViewHolder> {

    private String source;

    public ExpoAdapter(@Nullable List<ExpoMultiItem> data) {
        super(data);
        // These type numbers must match the item types that ExpoMultiItem reports; for any other
        // type convert binds nothing.
        addItemType(1, R.layout.item_expo_single_large);
        addItemType(2, R.layout.item_expo_single_small);
        addItemType(3, R.layout.item_expo_three_image);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ExpoMultiItem item) {
        if (helper.getItemViewType() == 1) {
            final SingleLargeExpoItemView largeView = helper.getView(R.id.expo_item);
            largeView.setExpo(item.getExpo());
            largeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    // expos without an activity open the detail page, otherwise the activity web page
                    if (item.getExpo().activity_id == 0) {
                        intent = ExpoDetailActivity.createIntent(largeView.getContext(), item.getExpo().expo_id, source);
                    } else {
                        // The activity page address is the expo's webpage with the activity id
                        // appended as a query, so webpage W and id 42 give W?activity_id=42.
                        intent = InfoActivity.createIntent(largeView.getContext(), item.getExpo().webpage + "?activity_id=" + item.getExpo().activity_id, source);
                    }
                    largeView.getContext().startActivity(intent);
                }
            });
            View view = largeView.findViewById(R.id.large_expo_bg);
            // The lookup may find nothing, so the background is painted only when the inflated
            // view contains that id.
            if (view != null) {
                view.setBackgroundColor(Color.WHITE);
            }
        } else if (helper.getItemViewType() == 2) {
            final SingleSmallExpoItemView singleView = helper.getView(R.id.single_view);
            singleView.setData(item.getArticle1());
            singleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is captured at bind time and a new listener is set on each bind, so
                    // a tap opens the url of the item the row currently shows.
                    singleView.getContext().startActivity(InfoActivity.createIntent(singleView.getContext(), item.getArticle1().url, source));
                }
            });
            View view = singleView.findViewById(R.id.small_expo_bg);
            if (view != null) {
                view.setBackgroundColor(Color.WHITE);
            }
        } else if (helper.getItemViewType() == 3) {
            final ThreeImageExpoItemView threeView = helper.getView(R.id.three_view);
            threeView.setData(item.getArticle3());
            threeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    threeView.getContext().startActivity(InfoActivity.createIntent(threeView.getContext(), item.getArticle3().url, source));
                }
            });
            View view = threeView.findViewById(R.id.three_expo_bg);
            if (view != null) {
                view.setBackgroundColor(Color.WHITE);
            }
        }
    }
}
