/*
 * Supplies a vlayout section of third-level category tiles, each an image with its name beneath,
 * that open the linked content when tapped. The parent DelegateAdapter drives the item count,
 * layout helper, holder creation and binding. One LayoutParams object from the caller sizes every
 * image, and each title copies its width. A tap wraps the entry's content and content type in a
 * Banner and passes it with the source tag to IntentUtil.startBanner.
 */
package com.almera.jianmate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.almera.jianmate.R;
import com.almera.jianmate.component.SmartImageView;
import com.almera.jianmate.model.response.market.Banner;
import com.almera.jianmate.model.response.market.Categories;
import com.almera.jianmate.util.IntentUtil;

import java.util.List;

public class CategoryBannerAdapter extends DelegateAdapter.Adapter<CategoryBannerAdapter.CategoryBannerViewHolder> {

    private Context context;
    private LayoutHelper layoutHelper;
    private int itemCount = 0;
    private List<Categories.ThirdItem> thirdItems;
    private LinearLayout.LayoutParams layoutParams;
    private String source;

    public CategoryBannerAdapter(Context context, LayoutHelper layoutHelper, LinearLayout.LayoutParams layoutParams, List<Categories.ThirdItem> thirdItems, String source) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        // Taken once here, or 0 for a null list; later changes to the list do not alter the count.
        this.itemCount = thirdItems == null ? 0 : thirdItems.size();
        this.thirdItems = thirdItems;
        this.layoutParams = layoutParams;
        this.source = source;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public CategoryBannerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CategoryBannerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_category_banner, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(CategoryBannerViewHolder categoryBannerViewHolder, int i) {
        final Categories.ThirdItem third = thirdItems.get(i);
        // An entry whose pic is exactly "no_pic" hides its whole tile, yet it still takes a
        // position and is bound below. The else branch is needed because a recycled holder may
        // have been hidden by an earlier entry.
        if ("no_pic".equals(third.pic)) {
            categoryBannerViewHolder.itemView.setVisibility(View.GONE);
        } else {
            categoryBannerViewHolder.itemView.setVisibility(View.VISIBLE);
        }
        categoryBannerViewHolder.image.setImageUrl(third.pic);
        categoryBannerViewHolder.image.setLayoutParams(layoutParams);
        // Reuses the title's own LayoutParams and overwrites only its width, so the margins and
        // height from the item layout stay as they are. With an image width of 300 px, for
        // example, the title also becomes 300 px wide.
        LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) categoryBannerViewHolder.title.getLayoutParams();
        titleParams.width = layoutParams.width;
        categoryBannerViewHolder.title.setLayoutParams(titleParams);
        categoryBannerViewHolder.title.setText(third.name);
        categoryBannerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Banner banner = new Banner();
                banner.content = third.content;
                banner.content_type = third.content_type;
                IntentUtil.startBanner(context, banner, source);
            }
        });
    }

    static class CategoryBannerViewHolder extends RecyclerView.ViewHolder {

        private SmartImageView image;
        private TextView title;

        CategoryBannerViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.banner_image);
            title = itemView.findViewById(R.id.title);
        }
    }
}
