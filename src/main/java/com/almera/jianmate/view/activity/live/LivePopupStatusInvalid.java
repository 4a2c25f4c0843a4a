/*
 * Bottom popup that binds the live view model into the invalid-status layout when the popup
 * creates its content.
 */
package com.almera.jianmate.view.activity.live;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.almera.jianmate.R;
import com.almera.jianmate.databinding.ActivityLivePopupStatusInvalidBinding;
import com.almera.jianmate.viewmodel.live.LiveViewModel;
import com.lxj.xpopup.core.BottomPopupView;

public class LivePopupStatusInvalid extends BottomPopupView {

    /**
     * Stays null when the single-argument constructor is used, and the layout is then bound to
     * null.
     */
    private LiveViewModel viewModel;

    public LivePopupStatusInvalid(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        ActivityLivePopupStatusInvalidBinding binding = DataBindingUtil.bind(findViewById(R.id.container_invalid));

        if (binding != null) {
            binding.setViewModel(viewModel);
        }
    }

    /**
     * Use this constructor when the layout needs the view model.
     */
    public LivePopupStatusInvalid(@NonNull Context context, LiveViewModel viewModel) {
        super(context);
        this.viewModel = viewModel;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.activity_live_popup_status_invalid;
    }
}
