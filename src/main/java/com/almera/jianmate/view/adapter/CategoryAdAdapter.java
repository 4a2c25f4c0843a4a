/*
 * Supplies a block of recommended category images to a vlayout DelegateAdapter, arranged by the
 * LayoutHelper given at construction. Each row shows one recommendation's picture, and all rows
 * share the same layout params. A tap turns the recommendation into a Banner and passes it, with
 * this adapter's source tag, to the common banner jump handling.
 */
package com.almera.jianmate.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.Banner;
import com.almera.jianmate.model.response.market.Categories;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.view.component.SmartImageView;

import java.util.List;

public class CategoryAdAdapter extends DelegateAdapter.Adapter<CategoryAdAdapter.CategoryAdViewHolder> {

    private Context context;

    private LayoutHelper layoutHelper;

    /**
     * Fixed from the list size at construction; a null list gives zero rows, and later changes to
     * the list do not change the count.
     */
    private int itemCount = 0;

    /**
     * Read by position in onBindViewHolder, which only runs for positions below itemCount, so a
     * null list is never read.
     */
    private List<Categories.RecommendItem> items;

    /**
     * The same params instance is applied to every image.
     */
    private LinearLayout.LayoutParams itemLayoutParams;

    private String sourceTag;

    public CategoryAdAdapter(Context context, LayoutHelper layoutHelper, LinearLayout.LayoutParams itemLayoutParams,
                             List<Categories.RecommendItem> items, String sourceTag) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.itemCount = (items == null) ? 0 : items.size();
        this.items = items;
        this.itemLayoutParams = itemLayoutParams;
        this.sourceTag = sourceTag;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // vlayout asks each sub-adapter for its layout helper; this returns the one passed in
        // instead of building a new one.
        return layoutHelper;
    }

    @Override
    public void onBindViewHolder(CategoryAdViewHolder holder, int position) {
        final Categories.RecommendItem recommend = items.get(position);
        holder.imageView.setImageUrl(recommend.pic);
        holder.imageView.setLayoutParams(itemLayoutParams);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only content and content_type are copied from the recommendation; the other
                // Banner fields keep their defaults.
                Banner banner = new Banner();
                banner.content = recommend.content;
                banner.content_type = recommend.content_type;
                AppHelper.handleBannerJump(context, banner, sourceTag);
            }
        });
    }

    @Override
    public CategoryAdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_category_ad, parent, false);
        return new CategoryAdViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    static class CategoryAdViewHolder extends RecyclerView.ViewHolder {
        private SmartImageView imageView;

        CategoryAdViewHolder(View v) {
            super(v);
            imageView = (SmartImageView) v.findViewById(R.id.image_view);
        }
    }
}
