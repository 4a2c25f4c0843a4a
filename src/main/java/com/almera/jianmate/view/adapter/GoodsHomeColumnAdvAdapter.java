/*
 * Lays out a horizontal row of tiles, one per grid item, as a single item inside a vlayout list.
 * The constructor works out contentWidth once: the screen width minus margins, paddings and the
 * gaps between tiles. onBindViewHolder applies the margin and padding, adds a one-time gap
 * decoration and sets an inner adapter. That adapter sizes every tile from the first item and
 * contentWidth, loads its image and adds height for items with lighting info. It also tracks the
 * tallest tile for the float nav offset. Only the first tile's image load can post a toolbar color
 * event, and only for the first block of a page.
 */
package com.almera.jianmate.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.eventbus.ChangeToolBarColorEB;
import com.almera.jianmate.model.response.PageInfo;
import com.almera.jianmate.model.response.market.Banner;
import com.almera.jianmate.model.response.market.GoodsHomeAllInfoFloatNavList;
import com.almera.jianmate.model.response.market.MarketBlockItem;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DeviceUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.view.component.GridWithTitleLayout.ItemGoodsDetailView;
import com.almera.jianmate.view.component.GridWithTitleLayout.ItemHomeCountdown;
import com.almera.jianmate.view.component.SmartImageView;
import com.almera.jianmate.view.fragment.BaseLoadingFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class GoodsHomeColumnAdvAdapter extends DelegateAdapter.Adapter<GoodsHomeColumnAdvAdapter.ColumnAdvViewHolder> {
    private Context context;
    private LayoutHelper layoutHelper;
    private List<MarketBlockItem.MarketBlockGridItem> gridItems;
    private MarketBlockItem.Padding padding;
    private MarketBlockItem.Margin margin;
    private String sourceTag;
    /**
     * The screen width is read once, when the adapter is constructed.
     */
    private int screenWidth = DimenUtils.getScreenWidth();
    private PageInfo pageInfo;
    /**
     * Computed only in the constructor and passed to AppHelper.createGridItemFrameParams for every
     * tile.
     */
    private int contentWidth;
    /**
     * Fixed at construction time. It is 0 when the list is null.
     */
    private int itemCount;
    private GoodsHomeAllInfoFloatNavList floatNavList;
    private FloatNavSection floatNavHelper;
    /**
     * Only ever grows, because convert keeps the larger of the old and new heights. It is never
     * reset.
     */
    private int maxItemHeight;
    private boolean floatNavVisible;
    private BaseLoadingFragment loadingFragment;

    /**
     * Fallback background color when the margin color cannot be parsed.
     */
    private int defaultColor;

    public GoodsHomeColumnAdvAdapter(Context context, com.alibaba.android.vlayout.layout.SingleLayoutHelper layoutHelper, List<MarketBlockItem.MarketBlockGridItem> gridItems,
                                     MarketBlockItem.Padding padding, MarketBlockItem.Margin margin, String sourceTag, int defaultColor) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        // itemCount is taken before anything else uses the list, so a null list gives 0 tiles in
        // the width math.
        this.itemCount = gridItems == null ? 0 : gridItems.size();
        this.gridItems = gridItems;
        this.padding = padding;
        this.margin = margin;
        this.sourceTag = sourceTag;
        this.defaultColor = defaultColor;

        // Width left for the items after margins, paddings and gaps between them.
        contentWidth = screenWidth;
        if (margin != null) {
            contentWidth = contentWidth - (margin.getLeft());
            contentWidth = contentWidth - (margin.getRight());
        }
        if (padding != null) {
            contentWidth = contentWidth - (padding.getLeft());
            contentWidth = contentWidth - (padding.getRight());
            // Each gap between neighbouring tiles takes getMiddle. For example, a screen of 1080
            // with margins 20+20, paddings 10+10, middle 8 and 3 items gives 1080-40-20-16 = 1004.
            contentWidth = contentWidth - (padding.getMiddle() * (itemCount - 1));
        }
    }

    /**
     * Adds pageInfo, which the first tile's image-load listener checks for isFirstItem.
     */
    public GoodsHomeColumnAdvAdapter(Context context, com.alibaba.android.vlayout.layout.SingleLayoutHelper layoutHelper, List<MarketBlockItem.MarketBlockGridItem> gridItems,
                                     MarketBlockItem.Padding padding, MarketBlockItem.Margin margin, String sourceTag, int defaultColor,
                                     PageInfo pageInfo) {
        this(context, layoutHelper, gridItems, padding, margin, sourceTag, defaultColor);
        this.pageInfo = pageInfo;
    }

    /**
     * The loading fragment is only set here, and toolbar color events are posted only when it is
     * non-null.
     */
    public GoodsHomeColumnAdvAdapter(Context context, com.alibaba.android.vlayout.layout.SingleLayoutHelper layoutHelper, List<MarketBlockItem.MarketBlockGridItem> gridItems, MarketBlockItem.Padding padding, MarketBlockItem.Margin margin, String sourceTag, int defaultColor, PageInfo pageInfo, GoodsHomeAllInfoFloatNavList floatNavList, boolean floatNavVisible, BaseLoadingFragment loadingFragment) {
        this(context, layoutHelper, gridItems, padding, margin, sourceTag, defaultColor, pageInfo);
        this.floatNavList = floatNavList;
        this.floatNavVisible = floatNavVisible;
        this.loadingFragment = loadingFragment;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @NonNull
    @Override
    public ColumnAdvViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.vlayout_goods_grid_single, parent, false);
        ColumnAdvViewHolder viewHolder = new ColumnAdvViewHolder(view);
        // Replaced on each holder creation, so the helper always belongs to the most recently
        // created holder view.
        floatNavHelper = FloatNavSection.create(floatNavVisible, sourceTag, floatNavList, viewHolder.itemView, context);
        if (floatNavHelper != null) {
            floatNavHelper.refresh();
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ColumnAdvViewHolder holder, int position) {
        if (margin != null) {
            // The margin color covers the whole item view, while the margin sizes become padding
            // on the inner margin layout.
            holder.itemView.setBackgroundColor(JsonUtil.parseColor(margin.color, defaultColor));
            holder.marginLayout.setPadding(margin.getLeft(), margin.getTop(), margin.getRight(), margin.getBottom());
        }
        // A new horizontal LinearLayoutManager is set on every bind.
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // Without padding the list keeps its inflated padding and background.
        if (padding != null) {
            holder.recyclerView.setPadding(padding.getLeft(), padding.getTop(), padding.getRight(), padding.getBottom());
            // An unparseable padding color falls back to transparent.
            holder.recyclerView.setBackgroundColor(JsonUtil.parseColor(padding.color, context.getResources().getColor(R.color.colorTransparent)));
        }
        // The decoration is added only when the list has none yet, so rebinding the same view does
        // not stack gap offsets.
        if (holder.recyclerView.getItemDecorationCount() == 0) {
            holder.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
                    if (layoutManager != null) {
                        int itemPosition = layoutManager.getPosition(view);
                        // The first item gets no left offset and every later one gets getMiddle
                        // (none without padding), matching the gaps taken from contentWidth.
                        if (itemPosition != 0 && padding != null) {
                            outRect.left = padding.getMiddle();
                        }
                    }
                }
            });
        }
        // A new inner adapter is built on every bind over the same gridItems list, so each bind
        // redraws every tile.
        holder.recyclerView.setAdapter(new BaseQuickAdapter<MarketBlockItem.MarketBlockGridItem, BaseViewHolder>(R.layout.vlayout_goods_grid_single_item, gridItems) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, MarketBlockItem.MarketBlockGridItem item) {
                SmartImageView smartImageView = helper.getView(R.id.img_con);
                ItemHomeCountdown itemHomeCountdown = helper.getView(R.id.item_countdown);
                ItemGoodsDetailView itemGoodsDetailView = helper.getView(R.id.fl_goods);
                ViewGroup.LayoutParams layoutParams = smartImageView.getLayoutParams();
                // Every tile is sized from gridItems.get(0) rather than from the item being bound,
                // so all tiles start from the same base size.
                FrameLayout.LayoutParams params = AppHelper.createGridItemFrameParams(contentWidth, gridItems.get(0), itemCount);
                // The image gets the base width and height here, before applyLightingState can
                // raise params.height.
                layoutParams.width = params.width;
                layoutParams.height = params.height;
                smartImageView.setLayoutParams(layoutParams);
                smartImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                int adapterPosition = helper.getAdapterPosition();
                // Only the tile at adapter position 0 registers a load listener, so only the first
                // image can drive the toolbar color.
                if (adapterPosition == 0) {
                    smartImageView.setOnImageLoadListener(new SmartImageView.ImageLoadListener() {
                        @Override
                        public void onLoaded(Drawable drawable) {
                            if (pageInfo != null && pageInfo.isFirstItem) {
                                Bitmap bitmap = null;
                                // A GIF gives its first frame, a BitmapDrawable its bitmap, and
                                // any other drawable is converted with JsonUtil.drawableToBitmap.
                                if (drawable instanceof GifDrawable) {
                                    GifDrawable gifDrawable = (GifDrawable) drawable;
                                    bitmap = gifDrawable.getFirstFrame();
                                } else if (drawable instanceof BitmapDrawable) {
                                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                                    bitmap = bitmapDrawable.getBitmap();
                                } else {
                                    bitmap = JsonUtil.drawableToBitmap(drawable);
                                }
                                int dominantColor = DeviceUtil.extractColor(bitmap);
                                // Posting also requires a loading fragment. An extracted value
                                // equal to 0xffffff posts nothing.
                                if (loadingFragment != null && dominantColor != 0xffffff) {
                                    // mContext here is the inner BaseQuickAdapter's context, not
                                    // this adapter's context field.
                                    EventBus.getDefault().post(new ChangeToolBarColorEB(pageInfo.page(mContext.getClass().getName()), dominantColor, loadingFragment));
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                        }
                    });
                }
                // The image loads at the base size set above, not at any extra lighting height.
                smartImageView.loadWithSize(item.pic, new int[]{layoutParams.width, layoutParams.height});
                // applyLightingState may raise params.height, and those params then become the
                // tile's own layout params. A tile with lighting info is therefore taller than its
                // image.
                applyLightingState(itemGoodsDetailView, itemHomeCountdown, item, params);
                helper.itemView.setLayoutParams(params);
                helper.itemView.setOnClickListener(v -> {
                    // Only content, content_type and sc are copied into the Banner, and sc is also
                    // passed on as the jump's third argument.
                    Banner banner = new Banner();
                    banner.content = item.content;
                    banner.content_type = item.content_type;
                    banner.sc = item.sc;
                    AppHelper.handleBannerJump(mContext, banner, item.sc);
                });
                // Keep the float nav offset at the tallest item seen so far.
                int newHeight = params.height + (padding == null ? 0 : padding.getBottom() + padding.getTop());
                // For example, a tile height of 300 with padding top 10 and bottom 12 gives 322,
                // which replaces a smaller maxItemHeight.
                if (newHeight > maxItemHeight) {
                    maxItemHeight = newHeight;
                }
                if (floatNavHelper != null) {
                    floatNavHelper.setTopMargin(maxItemHeight);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * With a non-blank lighting name, both views are shown and bound, and the tile height grows by
     * 83 dp when there are exactly two items, or 63 dp for any other count. Otherwise both views
     * are hidden and the height stays as given. The change is written back into the params object
     * that was passed in.
     */
    private void applyLightingState(ItemGoodsDetailView detailView, ItemHomeCountdown countdownView, MarketBlockItem.MarketBlockGridItem item, FrameLayout.LayoutParams params) {
        int targetHeight = params.height;
        if (item.lighting != null && CheckUtil.isNotBlank(item.lighting.name)) {
            detailView.setVisibility(View.VISIBLE);
            detailView.bindLighting(item.lighting, gridItems.size());
            countdownView.setVisibility(View.VISIBLE);
            countdownView.bindCountdown(item.lighting, gridItems.size());
            targetHeight += (gridItems.size() == 2 ? DimenUtils.dpIntToPx(83) : DimenUtils.dpIntToPx(63));
        } else {
            targetHeight = params.height;
            detailView.setVisibility(View.GONE);
            countdownView.setVisibility(View.GONE);
        }
        params.height = targetHeight;
    }

    /**
     * Looks up the margin frame, the horizontal tile list and the extra frame by id in the
     * single-grid layout.
     */
    static class ColumnAdvViewHolder extends RecyclerView.ViewHolder {
        FrameLayout marginLayout;
        FrameLayout extraLayout;
        RecyclerView recyclerView;

        public ColumnAdvViewHolder(@NonNull View view) {
            super(view);
            marginLayout = view.findViewById(R.id.fl_margin);
            recyclerView = view.findViewById(R.id.rv_content);
            extraLayout = view.findViewById(R.id.fl_extra);
        }
    }
}
