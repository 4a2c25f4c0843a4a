/*
 * Shows a 90 by 165 dp floating live-stream preview anchored to the bottom-end corner, for one
 * goods id. Each time its view is inflated, it binds the layout and starts a LiveRoomPresenter
 * that renders into the layout's surface view. It also wires the image view to dismiss the window
 * and release that presenter.
 */
package com.almera.jianmate.view.component.floating;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.almera.jianmate.R;
import com.almera.jianmate.media.player.live.LiveRoomPresenter;
import com.almera.jianmate.databinding.GoodsDetailLiveSmallBinding;
import com.almera.jianmate.util.DimenUtils;

public class LiveSmallFloatWindow extends FloatWindow {
    private String goodsId;
    private LiveRoomPresenter presenter;
    public LiveSmallFloatWindow(@NonNull Context context, String goodsId) {
        super(context);
        this.goodsId = goodsId;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.goods_detail_live_small;
    }

    @Override
    protected int getWidth() {
        return DimenUtils.dpIntToPx(90);
    }

    @Override
    protected int getHeight() {
        return DimenUtils.dpIntToPx(165);
    }

    @Override
    protected void onViewCreated(View view, WindowManager.LayoutParams windowParams) {
        super.onViewCreated(view, windowParams);
        // With END|BOTTOM gravity, y is an offset up from the bottom edge, so the window starts 65
        // dp above it. This runs on every inflation, which resets y while x keeps any earlier drag
        // offset.
        windowParams.y = DimenUtils.dpIntToPx(65);
        GoodsDetailLiveSmallBinding binding = DataBindingUtil.bind(view);
        if (binding != null) {
            // A new presenter is created on every inflation, which means one for each show that
            // follows a dismiss.
            presenter = new LiveRoomPresenter(binding.surfaceView);
            presenter.setGoodsId(goodsId);
            presenter.start();
            binding.imageView.setOnClickListener(v -> {
                dismiss();
                presenter.release();
            });
        }
    }

    @Override
    public int getGravity() {
        return Gravity.END | Gravity.BOTTOM;
    }
}
