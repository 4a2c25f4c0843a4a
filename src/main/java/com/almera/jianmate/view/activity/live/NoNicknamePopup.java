/*
 * Asks the user to set a nickname in a popup. An InputFilter caps the input at 16 under key 10 of
 * CheckUtil.countLengths. The confirm button answers a blank nickname with a message and otherwise
 * calls uploadNickname. The popup closes when the view model's followed LiveData turns true. The
 * constructor inflates the layout before it starts observing, and context must be a
 * LifecycleOwner.
 */
package com.almera.jianmate.view.activity.live;

import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LifecycleOwner;

import com.almera.jianmate.R;
import com.almera.jianmate.databinding.ActivityLivePopupNoNicknameBinding;
import com.almera.jianmate.model.response.live.VideoLiveRoomInfo;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.view.component.CustomPopupWindow;
import com.almera.jianmate.viewmodel.live.LiveViewModel;

public class NoNicknamePopup extends CustomPopupWindow {

    private ActivityLivePopupNoNicknameBinding binding;

    private Context context;

    private LiveViewModel viewModel;

    public NoNicknamePopup(Context context, LiveViewModel viewModel) {
        this.context = context;
        this.viewModel = viewModel;
        initView();
        observeSaveResult();
    }

    private void loadShareBackground() {
        VideoLiveRoomInfo roomInfo = viewModel.roomInfo;
        if (roomInfo != null && CheckUtil.isNotEmpty(roomInfo.share_wxa_pic)) {
            binding.avatarImage.loadBlurred(
                    viewModel.roomInfo.share_wxa_pic,
                    R.drawable.default_background_live
            );
        } else {
            // 0xFFFFFFFF is opaque white, used when there is no room info or no share picture.
            binding.avatarImage.setBackgroundColor(0xFF_FF_FF_FF);
        }
    }

    public void observeSaveResult() {
        // The observer follows the context's lifecycle rather than the popup's. LiveData delivers
        // its current value to a newly active observer, so a value that is already true runs this
        // block as soon as the owner is active.
        viewModel.followed.observe(((LifecycleOwner) context), followed -> {
            if (followed) {
                // Only true triggers anything; false values are ignored.
                viewModel.getMessage().setValue("昵称设置成功");
                viewModel.retryLoad();
                dismiss();
            }
        });
    }

    public void initView() {
        binding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.activity_live_popup_no_nickname,
                null,
                false
        );

        if (binding != null) {
            binding.setViewModel(viewModel);
            // The layout and the confirm handler share viewModel.viewData.panel, so the nickname
            // checked on confirm is the one held there.
            binding.setPanelData(viewModel.viewData.panel);

            binding.setInputFilters(
                    new InputFilter[]{
                            (source, start, end, dest, dstart, dend) -> {
                                StringBuilder stringBuilder = new StringBuilder();

                                if (CheckUtil.hasText(source)) {
                                    stringBuilder.append(source);
                                }

                                if (CheckUtil.hasText(dest)) {
                                    stringBuilder.append(dest, 0, dstart).append(dest, dend, dest.length());
                                }

                                int chineseCount = CheckUtil.countLengths(stringBuilder.toString()).get(10);

                                // reject the new input once the combined text exceeds the limit
                                if (end > 0 && chineseCount > 16) {
                                    // Unlike the chat input, this shows no toast and drops the
                                    // edit silently. The end > 0 condition keeps deletions
                                    // allowed.
                                    return "";
                                }

                                return null;
                            }
                    }
            );

            binding.setClickListener(view -> {
                // A nickname that CheckUtil.isBlank judges blank produces a message and sends
                // nothing.
                if (CheckUtil.isBlank(viewModel.viewData.panel.nickname)) {
                    viewModel.getMessage().setValue("您尚未输入昵称");
                } else {
                    viewModel.uploadNickname();
                }
            });

            // loadShareBackground runs only after the content is set and only when a binding
            // exists, since it draws on binding.avatarImage.
            setContentView(binding.getRoot());
            loadShareBackground();
        }
    }

    public void showKeyboard() {
        // Relies on initView having produced a binding.
        AppHelper.showKeyboard(context, binding.nicknameInput);
    }
}
