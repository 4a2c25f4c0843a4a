/*
 * Binds a list of coupon image strings to item_coupon views, switching each item between a
 * bordered network image and a centered placeholder. onCreateViewHolder inflates the layout and
 * CouponViewHolder looks up its views once, so onBindViewHolder only toggles visibility and sets
 * content. The item count is the size of urls.
 */
package com.almera.jianmate.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.almera.jianmate.R;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.component.ShapeImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows coupon images by URL; entries not starting with "http" show a placeholder.
 */
public class GoodsDetailCouponAdapter extends RecyclerView.Adapter<GoodsDetailCouponAdapter.CouponViewHolder> {

    /**
     * Starts empty, so the list shows no items until it has entries.
     */
    private List<String> urls = new ArrayList<>();

    @Override
    public void onBindViewHolder(CouponViewHolder holder, int position) {
        String url = urls.get(position);
        // Checks the prefix only, so any string beginning with "http", including https links,
        // takes the network branch.
        if (url.startsWith("http") || url.startsWith("https")) {
            // Both views are set on every bind, because a recycled holder may still show the other
            // state.
            holder.photoView.setVisibility(View.VISIBLE);
            holder.placeholderView.setVisibility(View.GONE);
            holder.photoView.setImageUrl(url);
            // A 0.3dp border converted to pixels, with the image stretched to fill the view.
            holder.photoView.setBorderWidth(DimenUtils.dpToPx(0.3f));
            holder.photoView.setScaleType(ImageView.ScaleType.FIT_XY);

        } else {
            holder.photoView.setVisibility(View.GONE);
            holder.placeholderView.setVisibility(View.VISIBLE);
            holder.placeholderView.setImageResource(R.drawable.coupon_placeholder);
            // The placeholder drawable is centered without scaling.
            holder.placeholderView.setScaleType(ImageView.ScaleType.CENTER);
        }
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon, parent, false);
        return new CouponViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    /**
     * Holds the views found in item_coupon so they are looked up once per holder.
     */
    static class CouponViewHolder extends RecyclerView.ViewHolder {
        ShapeImageView photoView;
        ImageView placeholderView;
        FrameLayout container;
        CouponViewHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.coupon_img);
            placeholderView = itemView.findViewById(R.id.img_coupon_placeholder);
            container=itemView.findViewById(R.id.coupon_container);
        }
    }

}
