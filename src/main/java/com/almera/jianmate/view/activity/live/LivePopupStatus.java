package com.almera.jianmate.view.activity.live;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.almera.jianmate.R;
import com.almera.jianmate.databinding.ActivityLivePopupStatusBinding;
import com.almera.jianmate.viewmodel.live.LiveViewModel;
import com.lxj.xpopup.core.BottomPopupView;

/**
 * Bottom sheet bound to one StatusPanel and the view model.
 */
public class LivePopupStatus extends BottomPopupView {

    private LiveViewModel viewModel;

    private LiveViewModel.StatusPanel state;

    private ActivityLivePopupStatusBinding binding;

    public LivePopupStatus(@NonNull Context context, LiveViewModel viewModel, LiveViewModel.StatusPanel statusPanel) {
        super(context);
        this.state = statusPanel;
        this.viewModel = viewModel;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        binding = DataBindingUtil.bind(findViewById(R.id.container));

        if (binding != null) {
            // wrap the panel's action so the popup reacts first
            LiveViewModel.StatusPanel state = this.state;
            // The original action is captured first, so the new lambda calls it instead of itself.
            // The popup binds its own copy of the panel, so the shared StatusPanel keeps its action
            // and popups shown again for it do not pile up wrappers.
            View.OnClickListener action = state.action;
            this.state = viewModel.new StatusPanel(state.title, state.actionText, state.retryable, state.closable, v -> {
                dismiss();
                action.onClick(v);
            });

            binding.setStatus(this.state);
            binding.setViewModel(viewModel);
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.activity_live_popup_status;
    }

    @Override
    protected int getMaxWidth() {
        return -1;
    }
}
