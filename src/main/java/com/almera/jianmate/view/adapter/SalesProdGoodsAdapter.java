/*
 * Binds sale products into two-column cards with a square image, a name, a styled price and a
 * quantity picker. The picker writes each new quantity back into the product object, so the data
 * list holds the selected counts, and then notifies the OnGoodsSelectListener if one is set.
 * Tapping the image opens the goods detail screen with the sku id, sourceTag, and the whole
 * product serialized to JSON.
 */
package com.almera.jianmate.view.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.SalesProducts;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.view.activity.market.GoodsDetailActivity;
import com.almera.jianmate.view.component.GoodsCountView;
import com.almera.jianmate.view.component.SmartImageView;
import com.almera.jianmate.view.component.SpanTextView;

import java.util.List;

public class SalesProdGoodsAdapter extends BaseQuickAdapter<SalesProducts.SalesProductsInfo.CatBean.ProdBean, BaseViewHolder> {

    private List<SalesProducts.SalesProductsInfo.CatBean.ProdBean> prods;
    private String sourceTag;

    private OnGoodsSelectListener listener;

    /**
     * Callback for quantity changes made on a card.
     */
    public interface OnGoodsSelectListener{
        void onQuantityChanged(SalesProducts.SalesProductsInfo.CatBean.ProdBean prod,String quantity);
    }

    protected SalesProdGoodsAdapter() {
        super(0);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final SalesProducts.SalesProductsInfo.CatBean.ProdBean item) {
        final SmartImageView imageView = helper.getView(R.id.img_goods);
        final TextView goodsName = helper.getView(R.id.tv_goods_desc);
        final SpanTextView itemPrice = helper.getView(R.id.price_sale);
        final GoodsCountView countView = helper.getView(R.id.num_picker_goods);
        // Half the screen width after a 15dp gutter. On a 1080px screen at density 3, (1080 - 45)
        // / 2 = 517px, used for both image sides.
        int width = (DimenUtils.getScreenWidth() - DimenUtils.dpIntToPx(15)) / 2;
        imageView.loadWithSize(item.pic, new int[]{width, width});
        // The cast requires the image's parent in the item layout to be a LinearLayout, or it
        // throws.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
        imageView.setLayoutParams(layoutParams);

        goodsName.setText(item.name);

        // The currency sign is set as plain text, then the formatted price is appended as a span
        // with absoluteSizeSpan(16, true) in the slogan color.
        itemPrice.setText("￥");
        SpanTextView.SpanBuilder priceBuilder = itemPrice.newSpanBuilder(AppHelper.formatPriceOrEmpty(item.price));
        priceBuilder.absoluteSizeSpan(16, true);
        priceBuilder.foregroundColor(itemPrice.getResources().getColor(R.color.color_slogan));
        priceBuilder.appendToView();

        countView.setHomeSalesSelect(true);
        countView.setMaxCount(item.buy_limit);
        countView.setSelCount(item.quantity);
        countView.setOnSelCountChangeListener(new GoodsCountView.SelCountListener() {
            @Override
            public void onSelCountChanged(String selCount) {
                item.quantity = selCount;
                if (listener != null){
                    // The listener always gets an empty string for quantity; the new value is
                    // already on item.quantity.
                    listener.onQuantityChanged(item,"");
                }
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView.getContext().startActivity(GoodsDetailActivity.newIntent(imageView.getContext(), item.sku_id, sourceTag,true, JsonUtil.toJson(item)));
            }
        });
    }
}
