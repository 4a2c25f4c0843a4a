/*
 * Shows product detail images one per row at full screen width, with each row's height scaled to
 * keep the image's aspect ratio. Uses the same poster layout and the same height formula as the
 * poster rows of GoodsDetailAdapter.
 */
package com.almera.jianmate.view.adapter;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.expo.ImageItem;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.component.SmartImageView;

public class GoodsDetailImgsAdapter extends BaseQuickAdapter<ImageItem, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, ImageItem item) {
        SmartImageView im = helper.getView(R.id.im_img);
        int imgWidth = DimenUtils.getScreenWidth();
        // Height scales with the width ratio; for example, 800x1200 on a 1080-pixel screen gives
        // 1200 * 1080 / 800 = 1620, and a width of 0 keeps the raw height.
        int imgHeight = item.width == 0 ? item.height : item.height * imgWidth / item.width;
        ViewGroup.LayoutParams layoutParams = im.getLayoutParams();
        layoutParams.width = imgWidth;
        layoutParams.height = imgHeight;
        im.loadWithSize(item.pic_url, new int[]{imgWidth, imgHeight});
        im.setLayoutParams(layoutParams);
    }

    /**
     * Protected, so it can only be built from this package or a subclass.
     */
    protected GoodsDetailImgsAdapter() {
        super(R.layout.item_goods_detail_poster);
    }
}
