/*
 * Shows a chat input box in a popup and passes the typed text to LiveViewModel.sendChat. An input
 * filter rejects any edit that would push the value CheckUtil.countLengths reports under key 10
 * past 30, and shows a toast when it does. Text is sent either from the keyboard's send action or
 * from the send button, and both paths then dismiss the popup. initView runs from the constructor,
 * so the binding exists before showKeyboard is called, provided inflation returned one.
 */
package com.almera.jianmate.view.activity.live;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.almera.jianmate.R;
import com.almera.jianmate.databinding.ActivityLivePanelPopupInputBinding;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.view.component.CustomPopupWindow;
import com.almera.jianmate.viewmodel.live.LiveViewModel;

public class LivePanelInputPopup extends CustomPopupWindow {

    private LiveViewModel viewModel;

    private ActivityLivePanelPopupInputBinding binding;

    /**
     * Used for inflation, for the toast and for showing the keyboard. The toast casts it to
     * Activity, so it must be one.
     */
    private Context context;

    public LivePanelInputPopup(@NonNull Context context, LiveViewModel viewModel) {
        this.context = context;
        this.viewModel = viewModel;
        initView();
    }

    public void initView() {
        binding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.activity_live_panel_popup_input,
                null,
                false
        );

        if (binding != null) {
            // Under the InputFilter contract, returning null keeps the edit as typed and returning
            // an empty string drops it.
            binding.setInputFilters(
                    new InputFilter[]{
                            (source, start, end, dest, dstart, dend) -> {
                                // The check covers the incoming text plus the existing text,
                                // excluding any span being replaced. Example: if countLengths
                                // reports 28 under key 10 and the paste pushes it to 31, the paste
                                // is dropped whole.
                                StringBuilder stringBuilder = new StringBuilder();

                                if (CheckUtil.hasText(source)) {
                                    stringBuilder.append(source);
                                }

                                if (CheckUtil.hasText(dest)) {
                                    stringBuilder.append(dest, 0, dstart).append(dest, dend, dest.length());
                                }

                                // reject the new input once the combined text exceeds the limit
                                if (CheckUtil.countLengths(stringBuilder.toString()).get(10) > 30 && end > 0) {
                                    ToastUtil.show(((Activity) context), "最多只能输入30个汉字");
                                    // An empty result discards the whole incoming text. Because
                                    // the check also needs end > 0, deletions (an empty source)
                                    // always pass.
                                    return "";
                                }

                                // Null tells the framework to accept the edit unchanged.
                                return null;
                            }
                    }
            );

            binding.setOnEditorActionListener((v, actionId, event) -> {
                // Only the send action is consumed here. Returning false for any other action
                // leaves it to the editor's default handling.
                if (EditorInfo.IME_ACTION_SEND == actionId) {
                    // The text goes out exactly as typed, empty or not; any trimming or emptiness
                    // check is left to sendChat.
                    viewModel.sendChat(v.getText().toString());
                    dismiss();
                    return true;
                }
                return false;
            });

            // Tapping the root frame closes the popup without sending anything.
            binding.rootFrame.setOnClickListener(v -> dismiss());

            binding.setClickListener(v -> {
                viewModel.sendChat(binding.editText.getText().toString());
                dismiss();
            });
            // Content is set only when inflation produced a binding; otherwise the popup has no
            // content view.
            setContentView(binding.getRoot());
        }

    }

    public void showKeyboard() {
        // Reads binding without a null check, so it relies on initView having produced one.
        AppHelper.showKeyboard(context, binding.editText);
    }
}
