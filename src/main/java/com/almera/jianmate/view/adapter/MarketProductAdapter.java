/*
 * Lists market products in item_shop_goods rows through BaseListAdapter. Each row shows an image,
 * a name built from mall and product names, a price with a currency sign, and an optional delete
 * button that opens the row's swipe menu instead of deleting.
 */
package com.almera.jianmate.view.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.MarketProduct;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.view.adapter.baselistadapter.BaseListAdapter;
import com.almera.jianmate.view.component.ShapeImageView;
import com.almera.jianmate.view.component.SpanTextView;

public class MarketProductAdapter extends BaseListAdapter<MarketProduct.MarketProductBean> {
    private SwipeMenuListView menuListView;
    private boolean showDelete;

    public MarketProductAdapter(Activity context, SwipeMenuListView menuListView, boolean showDelete) {
        super(context, R.layout.item_shop_goods);
        this.menuListView = menuListView;
        this.showDelete = showDelete;
    }

    @Override
    protected int[] getViewIds() {
        // The index order matters to bindView: 0 is the image, 1 the name, 2 the price (a
        // SpanTextView) and 3 the delete button.
        return new int[]{R.id.shop_item_image, R.id.shop_item_name, R.id.shop_item_price, R.id.shop_item_delete_btn};
    }

    @Override
    protected void bindView(final int position, MarketProduct.MarketProductBean product) {
        findView(0, ShapeImageView.class).setImageUrl(product.pic);
        TextView nameView = findView(1, TextView.class);
        // AppHelper fills the name view from both product.mall_name and product.name.
        AppHelper.setTagTextDefault(nameView, product.mall_name, product.name);
        final SpanTextView priceView = findView(2, SpanTextView.class);
        if (showDelete) {
            findView(3, ImageView.class).setVisibility(View.VISIBLE);
        } else {
            findView(3, ImageView.class).setVisibility(View.GONE);
        }
        // The listener is reattached on every bind so that it captures this row's position.
        findView(3, ImageView.class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuListView.smoothOpenMenu(position);
            }
        });
        // With a price, the view is first reset to the "￥" sign. Then a span is built from
        // product.price with arguments 16 and true, and applied by appendToView. An empty price
        // clears the view, so a reused row never shows a stale price.
        if (CheckUtil.isNotEmpty(product.price)) {
            priceView.setText("￥");
            SpanTextView.SpanBuilder spanBuilder = priceView.newSpanBuilder(product.price);
            spanBuilder.absoluteSizeSpan(16, true);
            spanBuilder.appendToView();
        } else {
            priceView.setText("");
        }
    }
}
