/*
 * Lays out a goods detail page in a grid with three item types: a full-width poster image, a
 * half-width recommended goods card, and a section title. convert sets each item's
 * GridLayoutManager layout params, so the RecyclerView must use a GridLayoutManager. Width is
 * reset to half the screen on every bind and widened only for posters. The params are written back
 * at the end so the size changes take effect.
 */
package com.almera.jianmate.view.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.dto.GoodsDetailMultiItem;
import com.almera.jianmate.model.response.expo.ImageItem;
import com.almera.jianmate.model.response.market.MarketProduct;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.activity.market.GoodsDetailActivity;
import com.almera.jianmate.view.component.GridWithTitleLayout.ItemGoodsDetailView;
import com.almera.jianmate.view.component.ShapeImageView;
import com.almera.jianmate.view.component.SmartImageView;

public class GoodsDetailAdapter extends BaseMultiItemQuickAdapter<GoodsDetailMultiItem, BaseViewHolder> {

    /**
     * Half the screen width in pixels, read once when the adapter is built.
     */
    private int itemWidth;

    public GoodsDetailAdapter() {
        super(null);
        addItemType(1, R.layout.item_goods_detail_poster);
        addItemType(2, R.layout.item_goods_detail_like);
        addItemType(3, R.layout.item_goods_detail_like_title);
        itemWidth = getHalfScreenWidth();
    }

    private static int getHalfScreenWidth(){
        return DimenUtils.getScreenWidth() / 2;
    }

    @Override
    protected void convert(BaseViewHolder helper, final GoodsDetailMultiItem item) {
        final GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) helper.itemView.getLayoutParams();
        // Reset on every bind, since a recycled view may carry margins or width from another type.
        params.bottomMargin = 0;
        params.width = itemWidth;
        if (helper.getItemViewType() == 1) {
            ImageItem image = item.getImage();
            SmartImageView im = helper.getView(R.id.im_img);
            int imgWidth = DimenUtils.getScreenWidth();
            // Keeps the image's aspect ratio at full screen width; for example, a 600x400 image on
            // a 1080-pixel screen gets 400 * 1080 / 600 = 720. A width of 0 falls back to the raw
            // height to avoid dividing by zero.
            int imgHeight = image.width == 0 ? image.height : image.height*imgWidth/image.width;
            im.loadWithSize(image.pic_url,new int[]{imgWidth, imgHeight});
            params.width = imgWidth;
            params.height = imgHeight;
        } else if (helper.getItemViewType() == 2) {
            final MarketProduct.MarketProductBean goods = item.getGoods();

            ShapeImageView sim = helper.getView(R.id.sim_pic);
            ItemGoodsDetailView igdv = helper.getView(R.id.igdv_item);
            igdv.setVisibility(View.VISIBLE);
            igdv.bindGoods(goods);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sim.getLayoutParams();
            layoutParams.width = params.width;
            // The goods picture is a square as wide as half the screen, and it is loaded at that
            // size.
            layoutParams.height = itemWidth;
            sim.loadWithSize(goods.pic, new int[]{itemWidth,itemWidth});
            sim.setLayoutParams(layoutParams);
            // Even goods positions get 5dp padding on both sides and odd ones none, which sets the
            // spacing of the two-column layout.
            if (item.getGoodsPosition() % 2 == 0) {
                helper.itemView.setPadding(DimenUtils.dpIntToPx(5), 0, DimenUtils.dpIntToPx(5), 0);
            } else {
                helper.itemView.setPadding(0, 0, 0, 0);
            }

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail page for the tapped goods, identified by its sku_id and sc.
                    mContext.startActivity(GoodsDetailActivity.createIntent(mContext, goods.sku_id, goods.sc));
                }
            });
        } else if (helper.getItemViewType() == 3) {
            TextView tv = helper.getView(R.id.tv_item_title);
            tv.setText(item.getTitle());
        }
        helper.itemView.setLayoutParams(params);
    }
}
