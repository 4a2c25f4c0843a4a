/*
 * Shows coupon entries as tiles. A string starting with http becomes a loaded, bordered picture,
 * and any other string shows a fixed coupon icon instead. Every tile opens the same
 * GoodsCouponListActivity for the goods and shop given at construction, tagged with the source.
 */
package com.almera.jianmate.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.almera.jianmate.R;
import com.almera.jianmate.activity.market.GoodsCouponListActivity;
import com.almera.jianmate.component.ShapeImageView;
import com.almera.jianmate.util.DimenUtil;

import java.util.List;

public class GoodsDetailCouponAdapter extends RecyclerView.Adapter<GoodsDetailCouponAdapter.GoodsDetailCouponViewHolder> {

    private List<String> urls;
    private String goodsId;
    private String shopId;
    private String source;

    public GoodsDetailCouponAdapter(List<String> urls, String goodsId, String shopId, String source) {
        this.urls = urls;
        this.goodsId = goodsId;
        this.shopId = shopId;
        this.source = source;
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list, so the list must be non-null.
        return urls.size();
    }

    @Override
    public void onBindViewHolder(GoodsDetailCouponViewHolder holder, int position) {
        String url = urls.get(position);
        // Any string beginning with "http" passes the first test, which covers https addresses as
        // well; a string such as "ic" takes the icon branch.
        if (url.startsWith("http") || url.startsWith("https")) {
            // Both views are toggled in each branch, so a recycled holder never shows the image
            // and the icon at once.
            holder.image.setVisibility(View.VISIBLE);
            holder.placeholder.setVisibility(View.GONE);
            holder.image.setImageUrl(url);
            holder.image.setBorderWidth(DimenUtil.dp2px(0.3f));
            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            holder.image.setVisibility(View.GONE);
            holder.placeholder.setVisibility(View.VISIBLE);
            holder.placeholder.setImageResource(R.mipmap.ic_coupon);
            holder.placeholder.setScaleType(ImageView.ScaleType.CENTER);
        }
        // The tap target does not depend on the position: every tile leads to the coupon list of
        // the same goods and shop.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.container.getContext().startActivity(GoodsCouponListActivity.createIntent(holder.container.getContext(), goodsId, shopId, source));
            }
        });
    }

    @Override
    public GoodsDetailCouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsDetailCouponViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_gd_coupon, parent, false));
    }

    static class GoodsDetailCouponViewHolder extends RecyclerView.ViewHolder {

        ShapeImageView image;
        ImageView placeholder;
        FrameLayout container;

        GoodsDetailCouponViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.coupon_image);
            placeholder = itemView.findViewById(R.id.placeholder);
            container = itemView.findViewById(R.id.container);
        }
    }
}
