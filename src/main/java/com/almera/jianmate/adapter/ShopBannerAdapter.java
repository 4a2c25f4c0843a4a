/*
 * Lays out a row of banner images inside a vlayout DelegateAdapter, one cell per banner, and sends
 * a tap on a cell to IntentUtil.jumpToBanner. onBindViewHolder derives the image width from the
 * screen width minus margins and paddings, and asks IntentUtil.bannerLayoutParams for the cell
 * size. It then calls applyPadding to spread the gaps between cells and applyLighting to add goods
 * and countdown views and grow the cell height. applyPadding keeps state between binds in
 * lastRight and writes the paddings it computes back onto each Banner.
 */
package com.almera.jianmate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.almera.jianmate.R;
import com.almera.jianmate.component.GridWithTitleLayout.ItemGoodsDetailView;
import com.almera.jianmate.component.GridWithTitleLayout.ItemHomeCountdown;
import com.almera.jianmate.component.SmartImageView;
import com.almera.jianmate.model.response.market.Banner;
import com.almera.jianmate.model.response.market.MarketBlockItem;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtil;
import com.almera.jianmate.util.IntentUtil;
import com.almera.jianmate.util.PriceUtil;

import java.util.List;

public class ShopBannerAdapter extends DelegateAdapter.Adapter<ShopBannerAdapter.BannerViewHolder> {

    private Context context;
    /**
     * Fixed when the adapter is constructed; later changes to the banners list do not change the
     * count.
     */
    private int itemCount = 0;
    private List<Banner> banners;
    private int screenWidth;

    private MarketBlockItem.Padding padding;
    private MarketBlockItem.Margin margin;
    private com.alibaba.android.vlayout.i.g layoutHelper;

    /**
     * Carry value from the previously bound cell, read as the left padding of the next middle
     * cell.
     */
    private int lastRight = 0;

    public ShopBannerAdapter(Context context, com.alibaba.android.vlayout.i.g layoutHelper, List<Banner> banners, MarketBlockItem.Padding padding, MarketBlockItem.Margin margin) {
        this.screenWidth = DimenUtil.screenWidth();
        this.context = context;
        this.layoutHelper = layoutHelper;
        // A null list gives zero items, so no bind ever reads it.
        this.itemCount = banners == null ? 0 : banners.size();
        this.banners = banners;
        this.padding = padding;
        this.margin = margin;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public com.alibaba.android.vlayout.b_2 a() {
        return layoutHelper;
    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BannerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_market_banner, parent, false));
    }

    @Override
    public void onBindViewHolder(BannerViewHolder holder, int position) {

        final Banner item = banners.get(position);
        Banner showBanner;
        // Only display_type "1" sizes a cell by its own banner; any other value sizes it like the
        // first banner.
        if ("1".equals(item.display_type)) {

            showBanner = item;
        } else {

            showBanner = banners.get(0);
        }

        int layoutParamsWidth = screenWidth;
        FrameLayout.LayoutParams layoutParams = null;
        if (margin != null) {

            // A null margin leaves the full screen width.
            layoutParamsWidth = layoutParamsWidth - margin.getLeft() - margin.getRight();
        }

        ViewGroup.LayoutParams imageLayoutParams = holder.image.getLayoutParams();
        if (padding != null) {

            holder.itemView.setBackgroundColor(PriceUtil.parseColor(padding.color, context.getResources().getColor(R.color.white)));
            // Removes the outer paddings and one middle gap for each pair of neighbours: screen
            // 1080 with no margin, left 20, right 20, middle 10 and 3 banners gives 1080 - 40 - 20
            // = 1020.
            layoutParamsWidth = layoutParamsWidth - padding.getLeft() - padding.getRight() - padding.getMiddle() * (banners.size() - 1);
            layoutParams = IntentUtil.bannerLayoutParams(layoutParamsWidth, showBanner, layoutHelper.a());
            // The image keeps the computed height while the cell grows by the top and bottom
            // padding.
            imageLayoutParams.height = layoutParams.height;
            layoutParams.height = layoutParams.height + padding.getTop() + padding.getBottom();
            applyPadding(holder, position, item, layoutParamsWidth, imageLayoutParams, banners.size());
        } else {

            // Without padding the first banner always sets the size, and the image takes the full
            // computed width and height.
            layoutParams = IntentUtil.bannerLayoutParams(layoutParamsWidth, banners.get(0), layoutHelper.a());
            imageLayoutParams.width = layoutParams.width;
            imageLayoutParams.height = layoutParams.height;
        }

        holder.image.setLayoutParams(imageLayoutParams);
        holder.image.setImageUrl(item.getPicUrl(), new int[]{imageLayoutParams.width, imageLayoutParams.height});
        holder.image.setScaleType(ImageView.ScaleType.FIT_XY);

        // Runs last because it adds to layoutParams.height before setting those params on the
        // cell.
        applyLighting(holder, item, layoutParams);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only content, content_type and sc are copied into the banner that is passed on.
                Banner banner = new Banner();
                banner.content = item.content;
                banner.content_type = item.content_type;
                banner.sc = item.sc;
                IntentUtil.jumpToBanner(context, banner, item.sc);
            }
        });
    }

    /**
     * A null margin counts as zero. Middle banners take their left
     * padding from lastRight, which the previous position sets, so results hold only when
     * positions bind in ascending order.
     */
    private void applyPadding(@NonNull BannerViewHolder holder, int position, Banner item, int layoutParamsWidth, ViewGroup.LayoutParams imageLayoutParams, int size) {
        int left = 0;
        int right = 0;
        // With 1020 and layoutHelper.a() returning 3, each image is 340 wide.
        imageLayoutParams.width = layoutParamsWidth / layoutHelper.a();

        if (size == 1) {

            left = padding.getLeft();
            right = padding.getRight();
        } else {

            // Width of one cell slot before padding, 1080 / 3 = 360 in the example.
            int eachWidth = (screenWidth - (margin == null ? 0 : margin.getLeft() + margin.getRight())) / layoutHelper.a();
            // Traced with slot 360, image 340 and middle 10: position 0 gets left 20, right 0 and
            // lastRight 10; position 1 gets left 10, right 10 and lastRight 0; position 2 gets
            // right 20 and left 0. Each gap between images then sums to the middle padding, 0 + 10
            // and 10 + 0.
            if (position == 0) {

                left = padding.getLeft();
                right = eachWidth - imageLayoutParams.width - left;
                lastRight = padding.getMiddle() - right;
            } else if (position == size - 1) {

                right = padding.getRight();
                left = eachWidth - imageLayoutParams.width - right;
                lastRight = padding.getMiddle() - right;
            } else {

                left = lastRight;
                right = eachWidth - imageLayoutParams.width - left;
                lastRight = padding.getMiddle() - right;
            }
        }

        // -1 marks an unset side; once filled, the values stay on the Banner and later binds reuse
        // them instead of recomputing.
        if (item.left == -1) {
            item.left = left;
        }

        if (item.right == -1) {
            item.right = right;
        }

        holder.itemView.setPadding(item.left == -1 ? 0 : item.left, padding.getTop(), item.right == -1 ? 0 : item.right, padding.getBottom());
    }

    private void applyLighting(@NonNull BannerViewHolder holder, Banner item, FrameLayout.LayoutParams layoutParams) {
        if (item.lighting != null && CheckUtil.isNotEmpty(item.lighting.name)) {

            holder.goodsView.setVisibility(View.VISIBLE);
            holder.goodsView.bind(item.lighting, layoutHelper.a());

            holder.countdown.setVisibility(View.VISIBLE);
            holder.countdown.bind(item.lighting, layoutHelper.a());
            // Adds room for the goods and countdown views: 83 dp when layoutHelper.a() returns 2,
            // 63 dp otherwise.
            layoutParams.height = layoutParams.height + (layoutHelper.a() == 2 ? DimenUtil.dp(83) : DimenUtil.dp(63));
        } else {

            layoutParams.height = layoutParams.height;
            holder.goodsView.setVisibility(View.GONE);
            holder.countdown.setVisibility(View.GONE);
        }
        // Set here so the cell height includes the padding and any lighting views.
        holder.itemView.setLayoutParams(layoutParams);
    }

    static class BannerViewHolder extends RecyclerView.ViewHolder {

        private SmartImageView image;
        private ItemGoodsDetailView goodsView;
        private ItemHomeCountdown countdown;


        BannerViewHolder(View itemView) {
            super(itemView);
            image = (SmartImageView) itemView.findViewById(R.id.image_view);
            countdown = (ItemHomeCountdown) itemView.findViewById(R.id.countdown_view);
            goodsView = (ItemGoodsDetailView) itemView.findViewById(R.id.goods_view);
        }
    }
}
