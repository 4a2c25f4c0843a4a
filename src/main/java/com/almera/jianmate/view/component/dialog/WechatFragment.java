/*
 * Shows a Chat's WeChat id and QR code in a dialog and lets the user copy the id to the clipboard.
 * newInstance puts the Chat in the arguments under the key "chat", and onCreateView reads it back
 * under the same key, so the two must change together. With no arguments, or a Chat without a
 * wechat part, the text and image keep what the layout gives them.
 */
package com.almera.jianmate.view.component.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.user.Chat;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.view.component.SmartImageView;

/**
 * The customer-service WeChat card of ServiceCenterActivity: the WeChat id (copied on tap) and its
 * QR code.
 */
public class WechatFragment extends DialogFragment {

    public static WechatFragment newInstance(Chat chat) {
        Bundle args = new Bundle();
        // The arguments survive the fragment being recreated, so the Chat is read back from them
        // in onCreateView rather than kept in a field.
        args.putSerializable("chat", chat);
        WechatFragment fragment = new WechatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wechat, container, false);
        Chat chat = getArguments() != null ? (Chat) getArguments().getSerializable("chat") : null;
        final Chat.WechatMsg wechat = chat != null ? chat.wechat : null;
        TextView codeView = view.findViewById(R.id.wechat_code);
        SmartImageView qrcodeView = view.findViewById(R.id.wechat_qrcode);
        if (wechat != null) {
            codeView.setText(getString(R.string.mall_wechat_code, wechat.code));
            // The QR image is only requested when CheckUtil.isNotEmpty accepts the URL; otherwise
            // the view keeps its layout image.
            if (CheckUtil.isNotEmpty(wechat.qrcode)) {
                qrcodeView.setImageUrl(wechat.qrcode);
            }
        }
        // The dialog closes on every tap. The id is copied and the toast shown only when a code is
        // present.
        view.findViewById(R.id.wechat_copy).setOnClickListener(v -> {
            if (wechat != null && CheckUtil.isNotEmpty(wechat.code)) {
                ClipboardManager cm = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("wechat", wechat.code));
                ToastUtil.show(getString(R.string.mall_wechat_copied));
            }
            dismiss();
        });
        return view;
    }
}
