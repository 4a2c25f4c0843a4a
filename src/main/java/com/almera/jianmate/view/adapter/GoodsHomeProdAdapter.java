/*
 * Product cards for one vlayout section are built from a list of MarketProductBean items, using a
 * layout helper supplied by the caller. Creating a holder can also post a toolbar color event for
 * the first page item. Binding runs in a fixed order: it sizes the frame and picture, sets up the
 * lightning badge from the product's display_type and lighting timestamps, fills the detail view,
 * and sets a click that opens GoodsDetailActivity with the product's sku_id and sc. showCountdown
 * writes the badge text as white spans appended to a SpanTextView.
 */
package com.almera.jianmate.view.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.model.eventbus.ChangeToolBarColorEB;
import com.almera.jianmate.model.response.PageInfo;
import com.almera.jianmate.model.response.market.MarketProduct;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.activity.market.GoodsDetailActivity;
import com.almera.jianmate.view.component.GridWithTitleLayout.ItemGoodsDetailView;
import com.almera.jianmate.view.component.SmartImageView;
import com.almera.jianmate.view.component.SpanTextView;
import com.almera.jianmate.view.fragment.BaseLoadingFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Adapter for one vlayout section of product cards. The view type and card width follow
 * layoutHelper.getItemCount(), and each card can show a lightning-sale badge with a countdown.
 */
public class GoodsHomeProdAdapter extends DelegateAdapter.Adapter<GoodsHomeProdAdapter.ProdViewHolder> {

    private Context context;
    private LayoutHelper layoutHelper;
    /**
     * Never null after construction: a null argument is replaced by an empty list, and the
     * caller's list is stored by reference, not copied.
     */
    private List<MarketProduct.MarketProductBean> products;
    /**
     * When true, cards use AppHelper's half-item params; otherwise the width comes from the
     * helper's item count.
     */
    private boolean isSingle;
    /**
     * Set only by the six-argument constructor; while it is null, updateToolBarColor posts
     * nothing.
     */
    private PageInfo pageInfo;
    private BaseLoadingFragment fragment;

    public GoodsHomeProdAdapter(Context context, LayoutHelper layoutHelper, List<MarketProduct.MarketProductBean> products, boolean isSingle, PageInfo pageInfo, BaseLoadingFragment fragment) {
        // Delegates the shared setup first, then stores pageInfo, which the other constructor
        // leaves null.
        this(context, layoutHelper, products, isSingle, fragment);
        this.pageInfo = pageInfo;
    }

    public GoodsHomeProdAdapter(Context context, LayoutHelper layoutHelper, List<MarketProduct.MarketProductBean> products, boolean isSingle, BaseLoadingFragment fragment) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        // Substituting an empty list lets getItemCount and onBindViewHolder index the list without
        // null checks.
        this.products = products == null ? new ArrayList<MarketProduct.MarketProductBean>() : products;
        this.isSingle = isSingle;
        this.fragment = fragment;
    }

    /**
     * Posts a ChangeToolBarColorEB only when pageInfo is marked as the first item and the helper
     * is a BaseLayoutHelper. A color of 0 is fully transparent as an ARGB int, so R.color.blue replaces it.
     */
    private void updateToolBarColor() {
        if (pageInfo != null && pageInfo.isFirstItem && layoutHelper instanceof com.alibaba.android.vlayout.layout.BaseLayoutHelper) {
            int color = ((com.alibaba.android.vlayout.layout.BaseLayoutHelper) layoutHelper).getBgColor();
            if(color == 0) {
                color = context.getResources().getColor(R.color.blue);
            }
            if (fragment != null) {
                // The event carries a page key built from the context's class name, the chosen
                // color and the fragment.
                EventBus.getDefault().post(new ChangeToolBarColorEB(pageInfo.page(context.getClass().getName()), color, fragment));
            }
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public ProdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This runs for every newly created holder, not once per section, so the event is posted
        // again whenever another card is inflated.
        updateToolBarColor();
        // getItemViewType returns 1 exactly when layoutHelper.getItemCount() is 1, so that case uses the
        // single-item layout.
        if (viewType == 1) {
            return new ProdViewHolder(LayoutInflater.from(context).inflate(R.layout.item_goods_home_prod_single, parent, false));
        } else {
            return new ProdViewHolder(LayoutInflater.from(context).inflate(R.layout.item_goods_home_prod, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(ProdViewHolder holder, int position) {
        // Position indexes products directly, so it must be below products.size().
        final MarketProduct.MarketProductBean product = products.get(position);
        LinearLayout.LayoutParams layoutParams;
        // The local copy shadows the field; later reads in this method use it.
        boolean isSingle = this.isSingle;
        if (isSingle) {
            layoutParams = AppHelper.getHalfItemLayoutParams();
        } else {
            layoutParams = AppHelper.createFullWidthParams(layoutHelper.getItemCount());
        }
        // When layoutHelper.getItemCount() is 1 the inflated layout keeps its own size. layoutParams still sets the
        // picture size further down.
        if (layoutHelper.getItemCount() != 1) {
            holder.frame.setLayoutParams(layoutParams);
            // Keeps the inner container as wide as the frame so the card content fills the
            // computed width.
            holder.container.getLayoutParams().width = layoutParams.width;
        }
        if (product.lighting != null) {
            // Holders are recycled, and only the ended and sold-out branches set a minimum width,
            // so it is reset here first; without the reset a countdown badge could keep an old
            // wide minimum.
            holder.lightingText.setMinimumWidth(DimenUtils.dpIntToPx(0));
            holder.lightingLayout.setVisibility(View.VISIBLE);
            // Hidden by default; only the two countdown branches show the icon again.
            holder.lightingIcon.setVisibility(View.GONE);
            FrameLayout.LayoutParams lightingParams = (FrameLayout.LayoutParams) holder.lightingLayout.getLayoutParams();
            lightingParams.height = DimenUtils.dpIntToPx(16);
            ViewGroup.LayoutParams iconParams = holder.lightingIcon.getLayoutParams();
            holder.lightingText.setTextSize(9);
            // Every branch overrides the defaults above: display_type 3 gives 16dp height, 10sp
            // text and 6dp bottom margin; 4 gives 12dp, 7sp and 5dp; any other value gives 18dp,
            // 11sp and 6dp.
            if (product.display_type == 3) {
                lightingParams.height = DimenUtils.dpIntToPx(16);
                holder.lightingText.setTextSize(10);
                lightingParams.bottomMargin = DimenUtils.dpIntToPx(6);
            } else if (product.display_type == 4) {
                lightingParams.height = DimenUtils.dpIntToPx(12);
                holder.lightingText.setTextSize(7);
                lightingParams.bottomMargin = DimenUtils.dpIntToPx(5);
            } else {
                lightingParams.height = DimenUtils.dpIntToPx(18);
                holder.lightingText.setTextSize(11);
                lightingParams.bottomMargin = DimenUtils.dpIntToPx(6);
            }
            // Keeps the icon at a 58:18 width-to-height ratio; for example, an 18dp badge that is
            // 54px tall gets an icon 54 * 58 / 18 = 174px wide, with the multiply done before the
            // integer divide.
            iconParams.width = lightingParams.height * 58 / 18;
            // The checks run in a fixed order: ended, not yet started, sold out, then running. A
            // sale whose start is still ahead therefore shows its start countdown even when amount
            // is "0".
            if (product.lighting.getOrderLimitTimestamp() - System.currentTimeMillis() <= 0) {
                holder.lightingText.setText("已结束 ");
                if (product.display_type == 3) {
                    holder.lightingText.setMinimumWidth(DimenUtils.dpIntToPx(99));
                } else if (product.display_type == 4) {
                    holder.lightingText.setMinimumWidth(DimenUtils.dpIntToPx(80));
                } else {
                    holder.lightingText.setMinimumWidth(DimenUtils.dpIntToPx(114));
                }
                // Clears the 7dp right padding a recycled countdown badge may have set.
                holder.lightingText.setPadding(0, 0, 0, 0);
            } else if (product.lighting.getOrderStartTimestamp() - System.currentTimeMillis() > 0) {
                holder.lightingIcon.setImageResource(R.mipmap.lightning_hallow);
                // Counts down to the start time and uses the hollow icon.
                showCountdown(product.lighting.getOrderStartTimestamp(), holder.lightingText);
                holder.lightingIcon.setVisibility(View.VISIBLE);
                holder.lightingText.setPadding(0, 0, DimenUtils.dpIntToPx(7), 0);
            } else if ("0".equals(product.lighting.amount)) {
                holder.lightingText.setText("已售罄 ");
                if (product.display_type == 3) {
                    holder.lightingText.setMinimumWidth(DimenUtils.dpIntToPx(99));
                } else if (product.display_type == 4) {
                    holder.lightingText.setMinimumWidth(DimenUtils.dpIntToPx(80));
                } else {
                    holder.lightingText.setMinimumWidth(DimenUtils.dpIntToPx(114));
                }
                holder.lightingText.setPadding(0, 0, 0, 0);
            } else {
                holder.lightingIcon.setImageResource(R.mipmap.lightning);
                holder.lightingIcon.setVisibility(View.VISIBLE);
                showCountdown(product.lighting.getOrderLimitTimestamp(), holder.lightingText);
                holder.lightingText.setPadding(0, 0, DimenUtils.dpIntToPx(7), 0);
            }
        } else {
            holder.lightingLayout.setVisibility(View.GONE);
        }
        holder.detailView.setVisibility(View.VISIBLE);
        holder.detailView.setData(product, isSingle, layoutHelper.getItemCount() + "");
        // The picture is requested at the computed params size even for a single-item card, whose
        // frame keeps the layout's own size.
        holder.picture.loadWithSize(product.pic, new int[]{layoutParams.width, layoutParams.height});
        // A new listener is set on each bind and captures this position's product.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(GoodsDetailActivity
                        .newIntent(context, product.sku_id, product.sc));
            }
        });
    }

    // Shows the time left until the given timestamp as days/hours, hours or minutes
    public void showCountdown(long timestamp, SpanTextView lightingText) {
        // The remaining milliseconds are split with long arithmetic: 90,061,000 ms gives day 1,
        // then 3,661,000 left gives hours 1, then 61,000 left gives minutes 1, shown as "1天1小时".
        long timeout = timestamp - System.currentTimeMillis();
        TextAppearanceSpan span = new TextAppearanceSpan(null, MyApplication.getInstance().getBoldTypeface().getStyle(), (int) lightingText.getTextSize(), ColorStateList.valueOf(Color.WHITE), null);
        long day = timeout / (1000 * 60 * 60 * 24);
        timeout -= day * (1000 * 60 * 60 * 24);
        long hours = timeout / (1000 * 60 * 60);
        timeout -= hours * (1000 * 60 * 60);
        long minutes = timeout / (1000 * 60);
        // Every segment is sized to the view's current text size in pixels, which onBindViewHolder
        // sets just before calling this.
        int UNIT_SIZE = (int) lightingText.getTextSize();
        // Spans are appended to the view's text, so it is cleared first to avoid stacking with an
        // earlier countdown.
        lightingText.setText("");
        // Java division truncates toward zero, so a timeout up to a day in the past still yields
        // day 0 here; only a full day or more past leaves the text empty.
        if (day >= 0) {
            if (day > 0) {
                String leftTime = day + "天" + hours + "小时";
                SpanTextView.SpanBuilder spanBuilderDay = lightingText.newSpanBuilder(day + "");
                spanBuilderDay.absoluteSizeSpan(UNIT_SIZE, false);
                spanBuilderDay.style(MyApplication.getInstance().getBoldTypeface().getStyle());
                spanBuilderDay.foregroundColor(Color.WHITE);
                spanBuilderDay.appendToView();
                SpanTextView.SpanBuilder spanBuilderDayDesc = lightingText.newSpanBuilder("天");
                spanBuilderDayDesc.absoluteSizeSpan(UNIT_SIZE, false);
                spanBuilderDayDesc.style(Typeface.DEFAULT.getStyle());
                spanBuilderDayDesc.foregroundColor(Color.WHITE);
                spanBuilderDayDesc.appendToView();
                // A zero hour part is dropped, so exactly two days shows only the day segment.
                if (hours > 0) {
                    SpanTextView.SpanBuilder spanBuilderHour = lightingText.newSpanBuilder(hours + "");
                    spanBuilderHour.absoluteSizeSpan(UNIT_SIZE, false);
                    spanBuilderHour.style(MyApplication.getInstance().getBoldTypeface().getStyle());
                    spanBuilderHour.foregroundColor(Color.WHITE);
                    spanBuilderHour.appendToView();
                    SpanTextView.SpanBuilder spanBuilderHourDesc = lightingText.newSpanBuilder("小时");
                    spanBuilderHourDesc.absoluteSizeSpan(UNIT_SIZE, false);
                    spanBuilderHourDesc.style(Typeface.DEFAULT.getStyle());
                    spanBuilderHourDesc.foregroundColor(Color.WHITE);
                    spanBuilderHourDesc.appendToView();
                }
            } else if (hours > 0) {
                SpanTextView.SpanBuilder spanBuilderHour = lightingText.newSpanBuilder(hours + "");
                spanBuilderHour.absoluteSizeSpan(UNIT_SIZE, false);
                spanBuilderHour.style(MyApplication.getInstance().getBoldTypeface().getStyle());
                spanBuilderHour.foregroundColor(Color.WHITE);
                spanBuilderHour.appendToView();
                SpanTextView.SpanBuilder spanBuilderHourDesc = lightingText.newSpanBuilder("小时");
                spanBuilderHourDesc.absoluteSizeSpan(UNIT_SIZE, false);
                spanBuilderHourDesc.style(Typeface.DEFAULT.getStyle());
                spanBuilderHourDesc.foregroundColor(Color.WHITE);
                spanBuilderHourDesc.appendToView();
            } else if (hours <= 0 && minutes <= 60 && minutes >= 0) {
                String leftTime = minutes + "分钟";
                SpanTextView.SpanBuilder spanBuilderMin = lightingText.newSpanBuilder(minutes + "");
                spanBuilderMin.absoluteSizeSpan(UNIT_SIZE, false);
                spanBuilderMin.style(MyApplication.getInstance().getBoldTypeface().getStyle());
                spanBuilderMin.foregroundColor(Color.WHITE);
                spanBuilderMin.appendToView();
                SpanTextView.SpanBuilder spanBuilderMinDesc = lightingText.newSpanBuilder("分钟");
                spanBuilderMinDesc.absoluteSizeSpan(UNIT_SIZE, false);
                spanBuilderMinDesc.style(Typeface.DEFAULT.getStyle());
                spanBuilderMinDesc.foregroundColor(Color.WHITE);
                spanBuilderMinDesc.appendToView();
            }
        }
    }

    @Override
    public int getItemCount() {
        // products is never null after construction, so this is simply its size.
        return products == null ? 0 : products.size();
    }

    /**
     * Caches the card's child views by id once, so binding does no lookups.
     */
    static class ProdViewHolder extends RecyclerView.ViewHolder {
        private SmartImageView picture;
        private ItemGoodsDetailView detailView;
        private FrameLayout frame;
        private LinearLayout container;
        private LinearLayout lightingLayout;
        private ImageView lightingIcon;
        private SpanTextView lightingText;

        ProdViewHolder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.picture);
            detailView = itemView.findViewById(R.id.detail_view);
            frame = itemView.findViewById(R.id.frame);
            container = itemView.findViewById(R.id.container);
            // The badge container is found under R.id.lightning.
            lightingLayout = itemView.findViewById(R.id.lightning);
            lightingIcon = itemView.findViewById(R.id.lightning_icon);
            lightingText = itemView.findViewById(R.id.lightning_text);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 only when layoutHelper.getItemCount() is 1, which picks item_goods_home_prod_single in
        // onCreateViewHolder.
        if (layoutHelper.getItemCount() == 1) {
            return 1;
        }
        return 0;
    }
}
