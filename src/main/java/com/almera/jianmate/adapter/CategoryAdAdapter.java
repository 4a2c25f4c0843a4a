/*
 * Supplies one vlayout section of recommended category images, one tappable picture per entry of
 * the supplied list. The parent DelegateAdapter asks this adapter for its layout helper, item
 * count, holders and bindings. All item images share one LayoutParams object that the caller
 * passes in. A tap turns the entry into a Banner that carries its content and content type, and
 * hands it with the source tag to IntentUtil.startBanner.
 */
package com.almera.jianmate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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

public class CategoryAdAdapter extends DelegateAdapter.Adapter<CategoryAdAdapter.CategoryAdViewHolder> {

    private Context context;
    private LayoutHelper layoutHelper;
    /**
     * Set once at construction from the list size, or 0 for a null list; getItemCount returns this
     * value, so items added to or removed from the list afterwards are not counted.
     */
    private int itemCount = 0;
    private List<Categories.RecommendItem> recommendItems;
    private LinearLayout.LayoutParams layoutParams;
    private String source;

    public CategoryAdAdapter(Context context, LayoutHelper layoutHelper, LinearLayout.LayoutParams layoutParams, List<Categories.RecommendItem> recommendItems, String source) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.itemCount = recommendItems == null ? 0 : recommendItems.size();
        this.recommendItems = recommendItems;
        this.layoutParams = layoutParams;
        this.source = source;

    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Returns the helper the caller gave instead of creating one, so this section is laid out
        // however the caller configured that helper.
        return layoutHelper;
    }

    @Override
    public CategoryAdViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CategoryAdViewHolder(LayoutInflater.from(context).inflate(R.layout.item_category_ad, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(CategoryAdViewHolder categoryAdViewHolder, int i) {
        // Final so the click listener below can capture this entry; each bind installs a new
        // listener, so a recycled holder always opens the entry it currently shows.
        final Categories.RecommendItem recommend = recommendItems.get(i);
        categoryAdViewHolder.image.setImageUrl(recommend.pic);
        categoryAdViewHolder.image.setLayoutParams(layoutParams);
        categoryAdViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Banner banner = new Banner();
                banner.content = recommend.content;
                banner.content_type = recommend.content_type;
                IntentUtil.startBanner(context, banner, source);
            }
        });
    }

    static class CategoryAdViewHolder extends RecyclerView.ViewHolder {

        private SmartImageView image;

        CategoryAdViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
        }
    }
}
