/*
 * Fills a goods detail page laid out by a GridLayoutManager with three row types: 1 a full-width
 * description image, 2 a product card in a two-column grid, 3 a section title. convert adjusts the
 * row's grid LayoutParams for its type and writes them back at the end. Sizes and margins set here
 * therefore take effect on every bind. Product cards open that product's detail page.
 */
package com.almera.jianmate.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.activity.market.GoodsDetailActivity;
import com.almera.jianmate.component.GridWithTitleLayout.ItemGoodsDetailView;
import com.almera.jianmate.component.SmartImageView;
import com.almera.jianmate.model.response.dto.GoodsDetailMultiItem;
import com.almera.jianmate.model.response.expo.ImageItem;
import com.almera.jianmate.model.response.market.MarketProduct;
import com.almera.jianmate.util.DimenUtil;

public class GoodsDetailAdapter extends BaseMultiItemQuickAdapter<GoodsDetailMultiItem, BaseViewHolder> {
    private int imageSize;

    public GoodsDetailAdapter() {
        // Starts with no data; items are supplied later through the base adapter.
        super(null);
        addItemType(1, R.layout.item_gd_image);
        addItemType(2, R.layout.item_gd_goods);
        addItemType(3, R.layout.item_gd_title);
        imageSize = calcImageSize();
    }

    // width of one cell in the two-column goods grid
    private static int calcImageSize() {
        int screenWidth = DimenUtil.getScreenWidth();
        // Three 5 dp gaps are subtracted before halving; with a 1080 px screen and 15 dp = 45 px
        // this gives (1080 - 45) / 2 = 517. The value is computed once in the constructor.
        return (screenWidth - DimenUtil.dp2px(5 * 3)) / 2;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsDetailMultiItem item) {
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) helper.itemView.getLayoutParams();
        // Reset on each bind because holders are recycled; only product cards set a bottom margin
        // again.
        layoutParams.bottomMargin = 0;
        if (helper.getItemViewType() == 1) {
            ImageItem imageItem = item.getImage();
            SmartImageView image = helper.getView(R.id.gd_image_view);
            int screenWidth = DimenUtil.getScreenWidth();
            int imageHeight = imageItem.height;
            if (imageItem.width != 0) {
                // Keeps the image's aspect ratio at full screen width by multiplying before
                // dividing in int math, e.g. 1080 * 600 / 800 = 810. A zero width keeps the raw
                // height, which avoids dividing by zero.
                imageHeight = screenWidth * imageItem.height / imageItem.width;
            }
            int[] size = {screenWidth, imageHeight};
            image.setImageUrl(imageItem.pic_url, size);

            layoutParams.width = screenWidth;
            layoutParams.height = imageHeight;
        } else if (helper.getItemViewType() == 2) {
            final MarketProduct.MarketProductBean goods = item.getGoods();

            SmartImageView picView = helper.getView(R.id.goods_pic_view);
            ItemGoodsDetailView itemGoodsView = helper.getView(R.id.goods_view);
            itemGoodsView.setVisibility(View.VISIBLE);
            itemGoodsView.setData(goods);
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) picView.getLayoutParams();
            // The picture takes the width the grid gave the row, and its height is the precomputed
            // cell size, so the picture is square only when the two match.
            param.width = layoutParams.width;
            param.height = imageSize;
            int[] size = {imageSize, imageSize};
            picView.setImageUrl(goods.pic, size);
            picView.setLayoutParams(param);

            // left column gets padding on both sides, right column only on the right
            if (item.getGoodsPosition() % 2 == 0) {
                helper.itemView.setPadding(DimenUtil.dp2px(5), 0, DimenUtil.dp2px(5), 0);
            } else {
                helper.itemView.setPadding(0, 0, DimenUtil.dp2px(5), 0);
            }

            layoutParams.bottomMargin = DimenUtil.dp2px(5);
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(GoodsDetailActivity.createIntent(mContext, goods.sku_id, goods.sc));
                }
            });
        } else if (helper.getItemViewType() == 3) {
            TextView titleText = helper.getView(R.id.gd_title_text);
            titleText.setText(item.getTitle());
        }
        helper.itemView.setLayoutParams(layoutParams);
    }
}
