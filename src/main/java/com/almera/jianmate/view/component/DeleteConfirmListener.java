/*
 * Called by the stepper in setDetailData mode when the count goes past its minimum. It asks in a
 * dialog whether to delete the item, and sends the answer to CancelClickListener or
 * ConfirmClickListener, which read this object's package-private fields.
 */
package com.almera.jianmate.view.component;

import androidx.appcompat.app.AlertDialog;

import com.almera.jianmate.model.response.market.GoodsHomePackageInfo;

class DeleteConfirmListener implements GoodsCountView.OverMinListener {
    final GoodSkuItemView itemView;
    final GoodsHomePackageInfo.ProdDetail detail;

    DeleteConfirmListener(GoodSkuItemView itemView, GoodsHomePackageInfo.ProdDetail detail) {
        this.itemView = itemView;
        this.detail = detail;
    }

    @Override
    public void onOverMin() {
        // Not cancelable, so back presses and outside taps don't close it without a button choice.
        new AlertDialog.Builder(itemView.getContext())
                .setMessage("是否删除该商品")
                .setNegativeButton("取消", new CancelClickListener(this))
                .setPositiveButton("确定", new ConfirmClickListener(this))
                .setCancelable(false)
                .show();
    }
}
