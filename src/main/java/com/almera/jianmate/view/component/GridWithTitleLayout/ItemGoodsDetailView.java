/*
 * Shows a product's name and a ￥-prefixed price formatted by ActivityUtil.formatPrice, plus a
 * remaining-stock line for lighting goods. Style comes in two sizes: goodTitleSize 2, and every
 * call through bindGoods, give an 83dp minimum height with 14/17/12sp text, while any other
 * goodTitleSize gives 63dp with 12/12/9sp. The three TextViews are bound only in onFinishInflate,
 * so the bind methods need a view that was inflated from XML.
 */
package com.almera.jianmate.view.component.GridWithTitleLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.LightingGoods;
import com.almera.jianmate.model.response.market.MarketProduct;
import com.almera.jianmate.util.ActivityUtil;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;

public class ItemGoodsDetailView extends RelativeLayout {

    /**
     * Package-private so the ItemGoodsDetailView_ViewBinding class can assign it.
     */
    @BindView(R.id.layout_item_goodshopname)
    TextView mShopName;
    @BindView(R.id.layout_item_goodshopprice)
    TextView mShopPrice;
    @BindView(R.id.layout_item_goodshopnum)
    TextView mShopNum;

    /**
     * Neither constructor inflates the child layout; that happens in onFinishInflate.
     */
    public ItemGoodsDetailView(Context context) {
        super(context);
    }

    public ItemGoodsDetailView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public void bindLighting(LightingGoods lightingGoods, int goodTitleSize) {
        bindGoodsDetail(lightingGoods, goodTitleSize);
    }

    /**
     * Hides the stock line and sets text only when product, name and price are all present;
     * otherwise the previous text is left in place.
     */
    public void bindGoods(MarketProduct.MarketProductBean product) {
        int padding = DimenUtils.dp2px(5);
        mShopNum.setVisibility(GONE);
        setPadding(padding, padding, padding, padding);
        this.setMinimumHeight(DimenUtils.dp2px(83));
        mShopName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mShopPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mShopNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        if (product != null && CheckUtil.isNotEmpty(product.name) && CheckUtil.isNotEmpty(product.price)) {
            mShopName.setText(product.name);
            mShopPrice.setText("￥" + ActivityUtil.formatPrice(product.price));
        }
    }

    /**
     * GoodsHomeProdAdapter's entry: the product's name and price in the large style, whatever the
     * column count.
     */
    public void setData(MarketProduct.MarketProductBean product, boolean isSingle, String spanCount) {
        bindGoods(product);
    }

    public void bindGoodsDetail(LightingGoods lightingGoods, int goodTitleSize) {
        int padding = DimenUtils.dp2px(5);
        setPadding(padding, padding, padding, padding);
        // Only the value 2 selects the large style; 0, 1, 3 or any other value falls to the small
        // one.
        if (goodTitleSize == 2) {
            this.setMinimumHeight(DimenUtils.dp2px(83));
            mShopName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mShopPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            mShopNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        } else {
            this.setMinimumHeight(DimenUtils.dp2px(63));
            mShopName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            mShopPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            mShopNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        }
        if (lightingGoods != null) {
            // Name, price and unit must all be non-empty or nothing is updated; amount is joined
            // directly to unit, so amount 5 and unit 件 give 仅剩:5件.
            if (CheckUtil.isNotEmpty(lightingGoods.name) && CheckUtil.isNotEmpty(lightingGoods.price) && CheckUtil.isNotEmpty(lightingGoods.unit)) {
                mShopName.setText(lightingGoods.name);
                mShopPrice.setText("￥" + ActivityUtil.formatPrice(lightingGoods.price));
                mShopNum.setText("仅剩:" + lightingGoods.amount + lightingGoods.unit);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflating with this as root appends layout_item_gooddetail's views after any XML
        // children, and ButterKnife then fills the three fields from them.
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.layout_item_gooddetail, this));
    }
}
