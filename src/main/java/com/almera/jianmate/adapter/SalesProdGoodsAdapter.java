/*
 * Binds sale products into two-column cells, each with a square picture, a name, a styled price
 * and a quantity picker. A count change is written into the product object and then reported to
 * GoodsSelectListener. A picture tap opens GoodsDetailActivity for the product's sku_id, with
 * fromPage and price extras built by PriceUtil.toExtra. selectListener and fromPage are read when
 * the callback fires, not when the row is bound.
 */
package com.almera.jianmate.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.activity.market.GoodsDetailActivity;
import com.almera.jianmate.component.GoodsCountView;
import com.almera.jianmate.component.SmartImageView;
import com.almera.jianmate.component.SpanTextView;
import com.almera.jianmate.model.response.market.SalesProducts;
import com.almera.jianmate.util.DimenUtil;
import com.almera.jianmate.util.IntentUtil;
import com.almera.jianmate.util.PriceUtil;

import java.util.List;

public class SalesProdGoodsAdapter extends BaseQuickAdapter<SalesProducts.SalesProductsInfo.CatBean.ProdBean, BaseViewHolder> {

    private GoodsSelectListener selectListener;
    private List<SalesProducts.SalesProductsInfo.CatBean.ProdBean> prods;
    private String fromPage;

    /**
     * Being protected, this constructor can be called only from this package or from subclasses.
     */
    protected SalesProdGoodsAdapter() {
        super(0);
    }

    @Override
    public int getItemCount() {
        // The row count comes from the base adapter's data list, which is also what rows bind
        // from.
        return super.getItemCount();
    }

    @Override
    protected void convert(BaseViewHolder helper, final SalesProducts.SalesProductsInfo.CatBean.ProdBean item) {
        final SmartImageView img = helper.getView(R.id.iv_img);
        TextView name = helper.getView(R.id.tv_name);
        SpanTextView tvPrice = helper.getView(R.id.tv_price);
        GoodsCountView gcvCount = helper.getView(R.id.gcb_goods_count);

        // Two columns share the screen width less 15dp, with integer division. For example, a
        // 1080px screen where dpToPx(15) is 45 gives (1080-45)/2 = 517px per side.
        int width = (DimenUtil.getScreenWidth() - DimenUtil.dpToPx(15)) / 2;
        img.loadImage(item.pic, new int[]{width, width});
        // The picture's parent must be a LinearLayout, or this cast throws ClassCastException.
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) img.getLayoutParams();
        ll.width = width;
        ll.height = width;
        img.setLayoutParams(ll);

        name.setText(item.name);
        tvPrice.setText("￥");
        // The currency sign is set as plain text, and the formatted price goes through buildSpan,
        // which gets the size-16 and price-color styling below.
        SpanTextView.SpanBuilder spanBuilder = tvPrice.buildSpan(IntentUtil.formatPrice(item.price));
        spanBuilder.setTextSize(16, true);
        spanBuilder.setTextColor(tvPrice.getResources().getColor(R.color.fontPrice));
        spanBuilder.apply();

        gcvCount.setHomeSalesSelect(true);
        gcvCount.setMaxCount(item.buy_limit);
        gcvCount.setSelCount(item.quantity);
        gcvCount.setOnSelCountChangeListener(new GoodsCountView.OnCountChangeListener() {
            @Override
            public void onCountChanged(String count) {
                // Writing the count into the bound item keeps the data list in step with the
                // picker, so a later rebind shows the same count. The listener always receives an
                // empty selectSkuId.
                item.quantity = count;
                if (selectListener != null) {
                    selectListener.onSelectChanged(item, "");
                }
            }
        });
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String skuId = item.sku_id;
                Context context = img.getContext();
                // The intent is built at click time from the current item and fromPage, using the
                // image's own context to start the activity.
                Intent intent = GoodsDetailActivity.createIntent(context, skuId, fromPage, true, PriceUtil.toExtra(item));
                context.startActivity(intent);
            }
        });
    }

    public interface GoodsSelectListener {
        void onSelectChanged(SalesProducts.SalesProductsInfo.CatBean.ProdBean item, String selectSkuId);
    }
}
