/*
 * Binds market shops into rows that show the logo and name and nest a horizontal RecyclerView of
 * that shop's products. Each row also has a "more" view that opens the shop's own screen.
 */
package com.almera.jianmate.view.adapter.market;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.MarketShop;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.view.activity.market.MarketShopActivity;
import com.almera.jianmate.view.component.SmartImageView;

public class MarketShopListAdapter extends BaseQuickAdapter<MarketShop, BaseViewHolder> {

    private Context context;
    private String source;

    public MarketShopListAdapter(Context context) {
        super(R.layout.item_market_shop);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MarketShop item) {
        SmartImageView mLogo = helper.getView(R.id.logo);
        TextView mNameTv = helper.getView(R.id.market_shop_name);
        RecyclerView recyclerView = helper.getView(R.id.recycler);
        View more = helper.getView(R.id.more);

        if (item != null) {
            mLogo.setImageUrl(item.logo);
            AppHelper.setTagTextDefault(mNameTv, item.mall_name, item.name);

            // A new MarketShopItemAdapter and layout manager are made on every bind, so a reused
            // row never shows the previous shop's products. The current source is copied into the
            // new adapter at this point.
            MarketShopItemAdapter adapter = new MarketShopItemAdapter(context, item.prod);
            adapter.setSource(source);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }

        // The shop id and source are read at tap time, so a setSource made after binding still
        // applies to this link but not to product adapters already made.
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(MarketShopActivity.getStartIntent(context, item.shop_id, source));
            }
        });
    }

    /**
     * Call this before rows bind, so that the nested product lists carry the value.
     */
    public void setSource(String val) {
        this.source = val;
    }
}
