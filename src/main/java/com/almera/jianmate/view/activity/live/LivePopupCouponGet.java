/*
 * Shows a centered XPopup coupon dialog that binds the shared live view model to its layout and
 * closes from its close button. onCreate binds the view after the library has inflated the layout
 * named by getImplLayoutId.
 */
package com.almera.jianmate.view.activity.live;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.almera.jianmate.R;
import com.almera.jianmate.databinding.ActivityLivePopupCouponBinding;
import com.almera.jianmate.viewmodel.live.LiveViewModel;
import com.lxj.xpopup.core.CenterPopupView;

public class LivePopupCouponGet extends CenterPopupView {

    private ActivityLivePopupCouponBinding binding;

    private LiveViewModel viewModel;

    public LivePopupCouponGet(@NonNull Context context, LiveViewModel viewModel) {
        super(context);
        this.viewModel = viewModel;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Binds the view with id bind. Without a binding, neither the close button nor the view
        // model is wired.
        binding = DataBindingUtil.bind(findViewById(R.id.bind));
        if (binding == null) {
            return;
        }
        binding.closeButton.setOnClickListener((v -> dismiss()));
        binding.setViewModel(viewModel);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.activity_live_popup_coupon;
    }
}
