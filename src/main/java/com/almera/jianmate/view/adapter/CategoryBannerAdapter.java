/*
 * Supplies one section of a vlayout DelegateAdapter: a run of category tiles, each an image with a
 * caption, placed by the LayoutHelper the caller passes in. Every tile shares one set of image
 * LayoutParams, and each caption's width is matched to that image width. Tapping a tile wraps the
 * item's content and content_type in a new Banner and sends it through AppHelper.handleBannerJump
 * with the source tag.
 */
package com.almera.jianmate.view.adapter;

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
import com.almera.jianmate.model.response.market.Banner;
import com.almera.jianmate.model.response.market.Categories;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.view.component.SmartImageView;

import java.util.List;

public class CategoryBannerAdapter extends DelegateAdapter.Adapter<CategoryBannerAdapter.BannerViewHolder> {
    private Context context;
    private LayoutHelper layoutHelper;
    /**
     * Set once in the constructor, so it reports the list size at construction time; a null list
     * gives zero rows.
     */
    private int itemCount = 0;
    private List<Categories.ThirdItem> items;
    /**
     * This single LayoutParams instance is assigned to every tile image, so all tiles get the
     * caller's width and height.
     */
    private LinearLayout.LayoutParams imageLayoutParams;
    private String sourceTag;

    public CategoryBannerAdapter(Context context, LayoutHelper layoutHelper, LinearLayout.LayoutParams imageParams, List<Categories.ThirdItem> items, String sourceTag) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.itemCount = (items != null ? items.size() : 0);
        this.items = items;
        this.imageLayoutParams = imageParams;
        this.sourceTag = sourceTag;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public void onBindViewHolder(final BannerViewHolder holder, int pos) {
        final Categories.ThirdItem category = items.get(pos);
        // Visibility is set on both branches because holders are recycled. An item whose pic is
        // "no_pic" collapses its tile with GONE, and any other item must undo a GONE left by an
        // earlier binding.
        if ("no_pic".equals(category.pic)) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
        }
        holder.image.setImageUrl(category.pic);
        holder.image.setLayoutParams(imageLayoutParams);
        // Changes the caption's existing LinearLayout params instead of creating new ones. The
        // other values from the inflated layout are kept, and only the width follows the image.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.title.getLayoutParams();
        params.width = imageLayoutParams.width;
        holder.title.setLayoutParams(params);
        holder.title.setText(category.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Banner banner = new Banner();
                banner.content = category.content;
                banner.content_type = category.content_type;
                AppHelper.handleBannerJump(context, banner, sourceTag);
            }
        });
    }

    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup view, int pos) {
        return new BannerViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_category_1, view, false));
    }

    @Override
    public int getItemCount() {
        return this.itemCount;
    }

    static class BannerViewHolder extends RecyclerView.ViewHolder {

        private SmartImageView image;
        private TextView title;

        BannerViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_category);
            title = itemView.findViewById(R.id.txt_name);
        }
    }
}
