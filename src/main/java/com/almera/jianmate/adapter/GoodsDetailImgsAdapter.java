/*
 * Shows a goods detail image list in which each picture fills the screen width and keeps its own
 * aspect ratio.
 */
package com.almera.jianmate.adapter;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.component.SmartImageView;
import com.almera.jianmate.model.response.expo.ImageItem;
import com.almera.jianmate.util.DimenUtil;

public class GoodsDetailImgsAdapter extends BaseQuickAdapter<ImageItem, BaseViewHolder> {

    protected GoodsDetailImgsAdapter() {
        super(R.layout.list_item_goods_detial_img);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageItem item) {
        // The height is scaled by screenWidth / width, multiplying first so integer division loses
        // less. For example, a 750x1000 picture on a 1080 screen gives 1000*1080/750 = 1440. A
        // zero width keeps the raw height.
        int screenWidth = DimenUtil.screenWidth();
        int height = item.height;
        if (item.width != 0) {
            height = height * screenWidth / item.width;
        }

        SmartImageView img_goods = (SmartImageView) helper.getView(R.id.img_goods);
        ViewGroup.LayoutParams params = img_goods.getLayoutParams();
        params.width = screenWidth;
        params.height = height;

        // The load request uses the same width and height as the view.
        img_goods.load(item.pic_url, new int[]{screenWidth, height});
        img_goods.setLayoutParams(params);
    }
}
