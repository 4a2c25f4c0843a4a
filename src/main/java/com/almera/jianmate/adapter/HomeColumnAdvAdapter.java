/*
 * Shows one vlayout row holding a horizontal list of advertising cells, all sized alike from a
 * width derived once from the screen width, margin and padding. Binding the row applies margin and
 * padding colors, installs a one-time gap decoration and sets a fresh inner adapter. Each cell
 * loads its picture, may show goods details and a countdown that make it taller, and opens its
 * banner on tap. The tallest cell height seen so far goes to an optional float navigation helper
 * created with the holder. When page info marks the first item, the first cell's picture color is
 * posted on EventBus.
 */
package com.almera.jianmate.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.event.PageExposeEvent;
import com.almera.jianmate.component.GridWithTitleLayout.ItemGoodsDetailView;
import com.almera.jianmate.component.GridWithTitleLayout.ItemHomeCountdown;
import com.almera.jianmate.component.SmartImageView;
import com.almera.jianmate.model.response.PageInfo;
import com.almera.jianmate.model.response.market.Banner;
import com.almera.jianmate.model.market.HomeAllInfoFloatNavList;
import com.almera.jianmate.model.response.market.LightingGoods;
import com.almera.jianmate.model.response.market.MarketBlockItem.Margin;
import com.almera.jianmate.model.response.market.MarketBlockItem.MarketBlockGridItem;
import com.almera.jianmate.model.response.market.MarketBlockItem.Padding;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtil;
import com.almera.jianmate.util.ImageUtil;
import com.almera.jianmate.util.IntentUtil;
import com.almera.jianmate.util.PriceUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class HomeColumnAdvAdapter extends DelegateAdapter.Adapter<HomeColumnAdvAdapter.ColumnViewHolder> {

    private Context context;
    private LayoutHelper layoutHelper;
    private List<MarketBlockGridItem> gridItems;
    /**
     * Read once at construction, so itemWidth is fixed to the screen width at that time.
     */
    private int screenWidth = DimenUtil.screenWidth();
    /**
     * Zero when gridItems is null.
     */
    private int itemCount;
    private int itemWidth;
    /**
     * Running maximum of cell height plus vertical padding. It is never reset, so it only grows
     * across binds.
     */
    private int maxItemHeight;
    private String pageKey;

    private Padding padding;
    private Margin margin;
    private int defaultColor;

    private PageInfo pageInfo;

    private HomeAllInfoFloatNavList floatNavList;
    private boolean showFloatNav;

    private FloatNavHelper floatHelper;

    public HomeColumnAdvAdapter(Context context, com.alibaba.android.vlayout.i.k layoutHelper, List<MarketBlockGridItem> gridItems, Padding padding, Margin margin, String pageKey, int defaultColor) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.itemCount = gridItems == null ? 0 : gridItems.size();
        this.gridItems = gridItems;
        this.padding = padding;
        this.margin = margin;
        this.pageKey = pageKey;
        this.defaultColor = defaultColor;

        // itemWidth is the screen width minus both margins, both side paddings and (itemCount - 1)
        // middle gaps. For example, a 1080 screen with margins 20+20, paddings 30+30, middle 10
        // and three cells gives 1080 - 40 - 60 - 20 = 960.
        itemWidth = screenWidth;
        if (margin != null) {
            itemWidth -= margin.getLeft();
            itemWidth -= margin.getRight();
        }
        if (padding != null) {
            itemWidth -= padding.getLeft();
            itemWidth -= padding.getRight();
            itemWidth -= (itemCount - 1) * padding.getMiddle();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ColumnViewHolder holder, int position) {
        // Binding requires margin to be non-null; the constructor accepts null for it. Without
        // padding the list keeps its inflated padding and background.
        holder.itemView.setBackgroundColor(PriceUtil.parseColor(margin.color, defaultColor));

        // The margins become padding on the container frame rather than layout margins.
        holder.container.setPadding(margin.getLeft(), margin.getTop(), margin.getRight(), margin.getBottom());
        // A new horizontal layout manager and a new inner adapter are set on every bind.
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        if (padding != null) {
            holder.recyclerView.setPadding(padding.getLeft(), padding.getTop(), padding.getRight(), padding.getBottom());
            // White is passed as the default when the padding color is parsed.
            holder.recyclerView.setBackgroundColor(PriceUtil.parseColor(padding.color, context.getResources().getColor(R.color.white)));
        }

        // The decoration is added only when none exists, so rebinding the same holder does not
        // stack the gaps.
        if (holder.recyclerView.getItemDecorationCount() == 0) {
            holder.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
                    if (layoutManager != null) {
                        int position = layoutManager.getPosition(view);
                        // The first item gets no left gap. Every other item gets
                        // padding.getMiddle() (none without padding), which matches the gaps
                        // removed from itemWidth.
                        if (position != 0 && padding != null) {
                            outRect.left = padding.getMiddle();
                        }
                    }
                }
            });
        }

        // Every cell is sized from the first grid item and the item count, not from its own
        // picture, so all cells share one base size.
        BaseQuickAdapter<MarketBlockGridItem, BaseViewHolder> quickAdapter = new BaseQuickAdapter<MarketBlockGridItem, BaseViewHolder>(R.layout.item_home_adv_normal, gridItems) {
            @Override
            protected void convert(BaseViewHolder helper, MarketBlockGridItem item) {
                SmartImageView smartImageView = helper.getView(R.id.smartImage);
                ItemHomeCountdown itemHomeCountdown = helper.getView(R.id.itemHomeCountdown);
                ItemGoodsDetailView vGoodsDetail = helper.getView(R.id.vGoodsDetail);
                ViewGroup.LayoutParams layoutParams = smartImageView.getLayoutParams();

                int maxWidth = itemWidth;
                FrameLayout.LayoutParams layoutParams1 = IntentUtil.buildLayoutParams(
                        maxWidth, gridItems.get(0), itemCount);
                // The image copies the width and height now, before bindLightingViews enlarges
                // layoutParams1. The picture therefore keeps the base height while the cell grows
                // by the lighting area.
                layoutParams.width = layoutParams1.width;
                layoutParams.height = layoutParams1.height;
                smartImageView.setLayoutParams(layoutParams);
                smartImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Only the cell at adapter position 0 gets the listener that reports the page's
                // first-item color.
                if (helper.getAdapterPosition() == 0) {
                    SmartImageView.ImageLoadListener imageLoadListener = new SmartImageView.ImageLoadListener() {
                        @Override
                        public void onImageLoaded(com.bumptech.glide.load.i.e.b_2 source, String url, com.bumptech.glide.request.g.j target, boolean isFromCache, boolean isFirstResource) {
                            if (pageInfo != null && pageInfo.isFirstItem) {
                                Bitmap bitmap = null;
                                // The bitmap is taken according to the loaded resource type. A
                                // type matching none of the branches leaves it null for
                                // getDominantColor.
                                if (source instanceof com.bumptech.glide.load.i.g.b_2) {
                                    bitmap = ((com.bumptech.glide.load.i.g.b_2) source).c();
                                } else if (source instanceof com.bumptech.glide.load.resource.bitmap.j) {
                                    bitmap = ((com.bumptech.glide.load.resource.bitmap.j) source).b();
                                } else if (source instanceof com.bumptech.glide.request.g.i) {
                                    bitmap = PriceUtil.toBitmap(source);
                                }
                                int color = ImageUtil.getDominantColor(bitmap);
                                EventBus.getDefault().post(new PageExposeEvent(pageInfo.page(mContext.getClass().getName()), color));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    };
                    smartImageView.setOnImageLoadListener(imageLoadListener);
                }
                // The request size matches the image view size set above.
                smartImageView.load(item.pic, new int[]{layoutParams.width, layoutParams.height});

                bindLightingViews(vGoodsDetail, itemHomeCountdown, item, layoutParams1);

                // The cell frame gets layoutParams1 after bindLightingViews, so its height
                // includes the goods detail and countdown area when they are shown.
                helper.itemView.setLayoutParams(layoutParams1);
                helper.itemView.setOnClickListener(v -> {
                    // The click opens a banner built from the item's content, content_type and sc,
                    // with sc also passed as the last argument.
                    Banner banner = new Banner();
                    banner.content = item.content;
                    banner.content_type = item.content_type;
                    banner.sc = item.sc;

                    IntentUtil.openBanner(mContext, banner, item.sc);
                });

                // For example, a 300px cell with 10px top and bottom padding counts as 320. The
                // float helper is given the largest value so far after every cell.
                int itemHeight = layoutParams1.height + (padding == null ? 0 : padding.getBottom() + padding.getTop());
                if (itemHeight > maxItemHeight) {
                    maxItemHeight = itemHeight;
                }
                if (floatHelper != null) {
                    floatHelper.updateHeight(maxItemHeight);
                }

            }
        };

        holder.recyclerView.setAdapter(quickAdapter);

    }

    /**
     * 根据 lighting 数据显示或隐藏商品详情和倒计时视图，并相应调整高度
     */
    private void bindLightingViews(ItemGoodsDetailView vGoodsDetail, ItemHomeCountdown itemHomeCountdown,
                                   MarketBlockGridItem item, FrameLayout.LayoutParams layoutParams) {
        // Changes layoutParams.height in place, and the caller applies the changed params to the
        // cell afterwards. Lighting shows only when it exists and its name is not blank.
        int itemHeight = layoutParams.height;

        LightingGoods lighting = item.lighting;
        boolean shouldShowLighting = lighting != null && CheckUtil.isNotBlank(lighting.name);
        
        // With exactly two cells the extra height is 83dp, otherwise 63dp. Both views are also
        // given the cell count.
        if (shouldShowLighting) {
            vGoodsDetail.setVisibility(View.VISIBLE);
            vGoodsDetail.bind(item.lighting, gridItems.size());
            itemHomeCountdown.setVisibility(View.VISIBLE);
            itemHomeCountdown.bind(item.lighting, gridItems.size());
            // 加上商品详情和倒计时的高度
            itemHeight += (gridItems.size() == 2 ? DimenUtil.dp(83) : DimenUtil.dp(63));
        } else {
            // The hidden case keeps the base height from buildLayoutParams.
            itemHeight = layoutParams.height;
            vGoodsDetail.setVisibility(View.GONE);
            itemHomeCountdown.setVisibility(View.GONE);
        }

        layoutParams.height = itemHeight;
    }

    @NonNull
    @Override
    public ColumnViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_home_column, parent, false);
        ColumnViewHolder viewHolder = new ColumnViewHolder(itemView);

        // A helper is made for each created holder and replaces the previous one. Binding then
        // feeds it the growing maximum height.
        floatHelper = FloatNavHelper.create(showFloatNav, pageKey, floatNavList, viewHolder.itemView, context);
        if (floatHelper != null) {
            floatHelper.init();
        }
        return viewHolder;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemCount() {
        // The whole column block is one row of the vlayout page.
        return 1;
    }

    /**
     * container receives the margin padding, and recyclerView hosts the cells.
     */
    static class ColumnViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        FrameLayout container;

        public ColumnViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            FrameLayout frameFloatNav = itemView.findViewById(R.id.frameFloatNav);
        }
    }

    // ---------------------------功能方法区----------------------------------------------------------------
    public HomeColumnAdvAdapter(Context context, com.alibaba.android.vlayout.i.k layoutHelper, List<MarketBlockGridItem> gridItems, Padding padding,
                                Margin margin, String pageKey, int defaultColor, PageInfo pageInfo) {
        this(context, layoutHelper, gridItems, padding, margin, pageKey, defaultColor);
        // Adds page info, which enables the first-cell color event.
        this.pageInfo = pageInfo;
    }

    public HomeColumnAdvAdapter(Context context, com.alibaba.android.vlayout.i.k layoutHelper, List<MarketBlockGridItem> gridItems, Padding padding,
                                Margin margin, String pageKey, int defaultColor, PageInfo pageInfo,
                                HomeAllInfoFloatNavList floatNavList, boolean showFloatNav) {
        // Also supplies the float navigation list and flag that onCreateViewHolder reads.
        this(context, layoutHelper, gridItems, padding, margin, pageKey, defaultColor, pageInfo);
        this.floatNavList = floatNavList;
        this.showFloatNav = showFloatNav;
    }
}
