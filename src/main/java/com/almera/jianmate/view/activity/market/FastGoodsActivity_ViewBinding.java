/*
 * Connects fifteen FastGoodsActivity fields to views in its layout and clears them on unbind. No
 * click listeners are installed here, so any interaction has to be set up by the activity after
 * binding. Each lookup checks both that the view exists and that it has the right class, throwing
 * IllegalStateException with the field name when either check fails.
 */
package com.almera.jianmate.view.activity.market;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almera.jianmate.R;
import com.almera.jianmate.view.component.GoodsDetailPriceView;
import com.almera.jianmate.view.component.SpanTextView;

public class FastGoodsActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind call is rejected.
     */
    private FastGoodsActivity target;

    /**
     * Must run on the main thread with a view tree that already contains all fifteen ids.
     */
    @UiThread
    public FastGoodsActivity_ViewBinding(FastGoodsActivity target, View view) {
        this.target = target;
        // The banner is bound as a FrameLayout container; whatever it shows is supplied by the
        // activity.
        target.mGoodsDetailBanner = Utils.findRequiredViewAsType(view, R.id.goods_detail_banner, "field 'mGoodsDetailBanner'", FrameLayout.class);
        // GoodsDetailPriceView and SpanTextView are app components, so the layout must declare
        // those classes, or subclasses of them, for the type check to pass.
        target.goodsDetailPrice = Utils.findRequiredViewAsType(view, R.id.goods_detail_price, "field 'goodsDetailPrice'", GoodsDetailPriceView.class);
        target.goodsDetailHeaderTitle = Utils.findRequiredViewAsType(view, R.id.goods_detail_header_title, "field 'goodsDetailHeaderTitle'", SpanTextView.class);
        target.goodsDetailHeaderDesc = Utils.findRequiredViewAsType(view, R.id.goods_detail_header_desc, "field 'goodsDetailHeaderDesc'", TextView.class);
        target.goodsDetailSelect = Utils.findRequiredViewAsType(view, R.id.goods_detail_select, "field 'goodsDetailSelect'", TextView.class);
        // The field addressText is bound to the id address, not to an id of the same name.
        target.addressText = Utils.findRequiredViewAsType(view, R.id.address, "field 'addressText'", TextView.class);
        target.addressLayout = Utils.findRequiredViewAsType(view, R.id.address_layout, "field 'addressLayout'", LinearLayout.class);
        target.shop_layout = Utils.findRequiredViewAsType(view, R.id.shop_layout, "field 'shop_layout'", LinearLayout.class);
        target.specification_layout = Utils.findRequiredViewAsType(view, R.id.specification_layout, "field 'specification_layout'", LinearLayout.class);
        target.shopName = Utils.findRequiredViewAsType(view, R.id.shop_name, "field 'shopName'", TextView.class);
        target.shop_person = Utils.findRequiredViewAsType(view, R.id.shop_person, "field 'shop_person'", TextView.class);
        target.imgList = Utils.findRequiredViewAsType(view, R.id.img_list, "field 'imgList'", RecyclerView.class);
        target.buyBg = Utils.findRequiredViewAsType(view, R.id.buy_bg, "field 'buyBg'", TextView.class);
        target.notBuyTip = Utils.findRequiredViewAsType(view, R.id.not_buy_tip, "field 'notBuyTip'", TextView.class);
        target.buy = Utils.findRequiredViewAsType(view, R.id.buy, "field 'buy'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The same guard-then-clear sequence as the other bindings: a second call throws,
        // otherwise target is reset first and every field is then set to null so the views can be
        // released with the activity.
        FastGoodsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mGoodsDetailBanner = null;
        target.goodsDetailPrice = null;
        target.goodsDetailHeaderTitle = null;
        target.goodsDetailHeaderDesc = null;
        target.goodsDetailSelect = null;
        target.addressText = null;
        target.addressLayout = null;
        target.shop_layout = null;
        target.specification_layout = null;
        target.shopName = null;
        target.shop_person = null;
        target.imgList = null;
        target.buyBg = null;
        target.notBuyTip = null;
        target.buy = null;
    }
}
