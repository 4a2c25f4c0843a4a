/*
 * Supplies vlayout with a list of market products, each shown as an image sized for the layout
 * plus a detail view, and opens GoodsDetailActivity when a row is tapped. The LayoutHelper passed
 * in is handed back unchanged to the delegate. It also sets the image size when fixedWidth is
 * false. When the PageInfo marks the first item, creating a view holder posts a PageExposeEvent
 * that carries a colour read from the helper.
 */
package com.almera.jianmate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.almera.jianmate.R;
import com.almera.jianmate.activity.market.GoodsDetailActivity;
import com.almera.jianmate.component.GridWithTitleLayout.ItemGoodsDetailView;
import com.almera.jianmate.component.SmartImageView;
import com.almera.jianmate.event.PageExposeEvent;
import com.almera.jianmate.model.response.PageInfo;
import com.almera.jianmate.model.response.market.MarketProduct;
import com.almera.jianmate.util.IntentUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeProdAdapter extends DelegateAdapter.Adapter<HomeProdAdapter.ProdViewHolder> {

    private LayoutHelper layoutHelper;

    private Context context;

    /**
     * Never null after construction: a null argument becomes an empty list, so getItemCount
     * returns 0.
     */
    private List<MarketProduct.MarketProductBean> products;

    /**
     * True uses the default product image size. False derives the size from the layout helper's
     * a() value.
     */
    private boolean fixedWidth;

    /**
     * Set only by the five-argument constructor. It stays null otherwise, which keeps
     * reportExposure from posting anything.
     */
    private PageInfo pageInfo;

    public HomeProdAdapter(Context context, LayoutHelper layoutHelper, List<MarketProduct.MarketProductBean> products, boolean fixedWidth) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.products = products == null ? new ArrayList<>() : products;
        this.fixedWidth = fixedWidth;
    }

    public HomeProdAdapter(Context context, LayoutHelper layoutHelper, List<MarketProduct.MarketProductBean> products, boolean fixedWidth, PageInfo pageInfo) {
        this(context, layoutHelper, products, fixedWidth);
        this.pageInfo = pageInfo;
    }

    /**
     * Called from every onCreateViewHolder, so one event can be posted per created holder rather
     * than once per page. Only a helper of class b_2 qualifies. A zero from h() is replaced by the
     * _FFFFFF colour resource before the event is built with the page derived from the context's
     * class name.
     */
    private void reportExposure() {
        if (pageInfo != null && pageInfo.isFirstItem && this.layoutHelper instanceof com.alibaba.android.vlayout.i.b_2) {
            int bg = ((com.alibaba.android.vlayout.i.b_2) layoutHelper).h();
            bg = bg == 0 ? context.getResources().getColor(R.color._FFFFFF) : bg;
            EventBus.getDefault().a(new PageExposeEvent(pageInfo.page(context.getClass().getName()), bg));
        }
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public ProdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        reportExposure();
        return new ProdViewHolder(LayoutInflater.from(context).inflate(R.layout.home_prod_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ProdViewHolder holder, int position) {
        final MarketProduct.MarketProductBean product = products.get(position);

        // The same params object sizes the image view and is passed as the requested load size, so
        // the two always match.
        LinearLayout.LayoutParams params;
        if (fixedWidth) {
            params = IntentUtil.getProdLayoutParams();
        } else {
            params = IntentUtil.getProdLayoutParams(layoutHelper.a());
        }

        holder.image.setLayoutParams(params);
        holder.detailView.setVisibility(View.VISIBLE);
        holder.detailView.setData(product, fixedWidth, product.display_type);
        holder.image.setImageUrlWithSize(product.pic, new int[] {
                params.width, params.height});

        // The listener captures this position's product. Re-binding a recycled holder replaces it,
        // so a tap always opens the product currently shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(GoodsDetailActivity.newIntent(context, product.sku_id, product.sc));
            }
        });
    }

    static class ProdViewHolder extends RecyclerView.ViewHolder {

        private SmartImageView image;

        private ItemGoodsDetailView detailView;

        ProdViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imag);
            detailView = itemView.findViewById(R.id.list_goods);
        }
    }
}
