/*
 * Lays out one row of banner images inside a vlayout grid. When padding is given, each image's
 * width is the content width split evenly by span count, and applyBannerPadding works out side
 * padding per position so that neighbouring banners line up. Without padding, the size comes from
 * the first banner. applyLightingState then shows or hides the goods-detail and countdown blocks
 * and sets the item's final height. A click builds a new Banner from the item's content,
 * content_type and sc and passes it to AppHelper.handleBannerJump.
 */
package com.almera.jianmate.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.Banner;
import com.almera.jianmate.model.response.market.LightingGoods;
import com.almera.jianmate.model.response.market.MarketBlockItem;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.view.component.GridWithTitleLayout.ItemGoodsDetailView;
import com.almera.jianmate.view.component.GridWithTitleLayout.ItemHomeCountdown;
import com.almera.jianmate.view.component.SmartImageView;

import java.util.List;

/**
 * vlayout banner row. Widths come from the screen width minus margin and padding, divided by
 * layoutHelper.getSpanCount().
 */
public class ShopBannerAdapter extends DelegateAdapter.Adapter<ShopBannerAdapter.BannerViewHolder> {

    private List<Banner> banners;
    /**
     * Fixed at construction, so later changes to the banners list do not change the row count.
     */
    private int itemCount;
    private Context context;
    private com.alibaba.android.vlayout.layout.GridLayoutHelper layoutHelper;

    /**
     * Carries the gap from one applyBannerPadding call to the next, so the padding of middle items
     * depends on the order in which positions are bound.
     */
    private int lastOffset = 0;
    /**
     * Read once when the adapter is created.
     */
    private int screenWidth = DimenUtils.getScreenWidth();

    private MarketBlockItem.Padding padding;
    private MarketBlockItem.Margin margin;

    public ShopBannerAdapter(Context context, com.alibaba.android.vlayout.layout.GridLayoutHelper layoutHelper, List<Banner> banners, MarketBlockItem.Padding padding, MarketBlockItem.Margin margin) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.itemCount = banners != null ? banners.size() : 0;
        this.banners = banners;
        this.padding = padding;
        this.margin = margin;
    }

    @NonNull
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return this.layoutHelper;
    }

    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BannerViewHolder(LayoutInflater.from(this.context).inflate(R.layout.view_item_banner, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {
        final Banner item = this.banners.get(position);
        // A banner with display_type "1" is sized from its own data; any other banner is sized
        // from the first banner.
        Banner bannerStd = "1".equals(item.display_type) ? item : this.banners.get(0);
        int normalWidth = this.screenWidth;
        // 计算图片宽度
        if (margin != null) {
            // For example, a 1080px screen with 20px margins on each side gives 1040px.
            normalWidth = normalWidth - margin.getLeft() - margin.getRight();
        }

        ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
        FrameLayout.LayoutParams currentFrameLayoutParams;
        if (padding != null) {
            holder.itemView.setBackgroundColor(JsonUtil.parseColor(padding.color, context.getResources().getColor(R.color.common_white)));
            // 手动计算总宽度
            int bannerCount = this.banners.size();
            // Removes outer padding and one middle gap between each pair of banners; for example,
            // 1040 minus 20 + 20 of padding minus 20 × 2 gaps for three banners gives 960.
            int contentWidth = normalWidth - padding.getLeft() - padding.getRight() - padding.getMiddle() * (bannerCount - 1);
            currentFrameLayoutParams = AppHelper.createBannerFrameParams(contentWidth, bannerStd, this.layoutHelper.getSpanCount());

            // The image takes the height before padding, and the item frame then grows by the top
            // and bottom padding.
            layoutParams.height = currentFrameLayoutParams.height;
            currentFrameLayoutParams.height += padding.getTop() + padding.getBottom();
            applyBannerPadding(holder, position, item, contentWidth, layoutParams, bannerCount);
        } else {
            // Without padding, every banner is sized from the first one.
            Banner standardBanner = this.banners.get(0);
            currentFrameLayoutParams = AppHelper.createBannerFrameParams(normalWidth, standardBanner, this.layoutHelper.getSpanCount());

            layoutParams.width = currentFrameLayoutParams.width;
            layoutParams.height = currentFrameLayoutParams.height;
        }
        holder.imageView.setLayoutParams(layoutParams);

        // Loads the image at the exact size just given to the view.
        holder.imageView.loadWithSize(item.getPicUrl(), new int[]{layoutParams.width, layoutParams.height});
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        applyLightingState(holder, item, currentFrameLayoutParams);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies only the three fields that the jump handler reads.
                Banner banner = new Banner();
                banner.content = item.content;
                banner.content_type = item.content_type;
                banner.sc = item.sc;
                AppHelper.handleBannerJump(ShopBannerAdapter.this.context, banner, item.sc);
            }
        });
    }

    /**
     * @param holder       ViewHolder
     * @param currPosition 当前位置
     * @param item         当前banner
     * @param contentWidth 总宽度
     */
    private void applyBannerPadding(@NonNull BannerViewHolder holder,
                                    int currPosition,
                                    Banner item,
                                    int contentWidth,
                                    ViewGroup.LayoutParams layoutParams,
                                    int bannerCount) {
        // 定宽度
        int averageWidth = contentWidth / this.layoutHelper.getSpanCount();
        // For example, 980px divided by a getSpanCount() of 2 gives 490px.
        layoutParams.width = averageWidth;
        // For example, a 1080px screen with no margin and a span count of 2 gives slidePageWidth
        // 540, and a width of 480 with left padding 20 at position 0 gives right = 40. The middle
        // gap of 20 then sets lastOffset to -20, which the next middle item uses as its left.
        int left;
        int right;
        if (bannerCount == 1) {
            left = padding.getLeft();
            right = padding.getRight();
        } else {
            // 可滑动总宽度
            int slidePageWidth = (margin == null ? this.screenWidth : this.screenWidth - margin.getLeft() - margin.getRight()) / this.layoutHelper.getSpanCount();
            if (currPosition == 0) {
                left = this.padding.getLeft();
                right = slidePageWidth - layoutParams.width - left;
                this.lastOffset = this.padding.getMiddle() - right;
            } else if (currPosition == bannerCount - 1) {
                right = this.padding.getRight();
                left = slidePageWidth - layoutParams.width - right;
                this.lastOffset = this.padding.getMiddle() - right;
            } else {
                // 取上一个的right
                left = this.lastOffset;
                right = slidePageWidth - layoutParams.width - left;
                this.lastOffset = this.padding.getMiddle() - right;
            }
        }

        // only fill in sides that have not been set yet
        if (item.left == -1) {
            item.left = left;
        }
        if (item.right == -1) {
            item.right = right;
        }

        // Any side still at -1 falls back to 0 padding.
        holder.itemView.setPadding(item.left == -1 ? 0 : item.left,
                this.padding.getTop(),
                item.right == -1 ? 0 : item.right,
                this.padding.getBottom());
    }

    @Override
    public int getItemCount() {
        return this.itemCount;
    }

    /**
     * Starts from the frame height computed in onBindViewHolder, which already includes vertical
     * padding when padding is set.
     */
    private void applyLightingState(@NonNull BannerViewHolder holder,
                                    Banner item,
                                    FrameLayout.LayoutParams frameParams) {
        int newHeight = frameParams.height;
        LightingGoods lighting = item.lighting;
        // The lighting block shows only when the lighting data exists and has a name.
        if (lighting != null && CheckUtil.isNotEmpty(lighting.name)) {
            holder.goodsDetailView.setVisibility(View.VISIBLE);
            holder.goodsDetailView.bindLighting(item.lighting, this.layoutHelper.getSpanCount());
            holder.countdownView.setVisibility(View.VISIBLE);
            holder.countdownView.bindCountdown(item.lighting, this.layoutHelper.getSpanCount());
            newHeight = frameParams.height;
            // A visible lighting block adds 83dp when layoutHelper.getSpanCount() returns 2, otherwise 63dp.
            newHeight += layoutHelper.getSpanCount() == 2 ? DimenUtils.dpIntToPx(83) : DimenUtils.dpIntToPx(63);
        } else {
            holder.goodsDetailView.setVisibility(View.GONE);
            holder.countdownView.setVisibility(View.GONE);
        }
        // The adjusted frame params become the item view's layout, so the item height covers the
        // image, the padding and any lighting block.
        frameParams.height = newHeight;
        holder.itemView.setLayoutParams(frameParams);
    }

    /**
     * Looks up the image, countdown and goods-detail views once per inflated item.
     */
    static class BannerViewHolder extends RecyclerView.ViewHolder {
        private SmartImageView imageView;
        private ItemHomeCountdown countdownView;
        private ItemGoodsDetailView goodsDetailView;

        BannerViewHolder(View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.image);
            this.countdownView = itemView.findViewById(R.id.time_layout);
            this.goodsDetailView = itemView.findViewById(R.id.goods_detail);
        }
    }
}
