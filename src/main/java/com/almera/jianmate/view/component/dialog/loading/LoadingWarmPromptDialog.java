/*
 * Builds the privacy notice shown at first launch: a title-less dialog that touches outside cannot
 * cancel. Its text is plain text plus two underlined, primary-coloured clickable spans, which open
 * the user agreement and the privacy policy in a web screen. Two buttons run listeners supplied by
 * the caller for declining and agreeing. A cancel such as Back closes the dialog and finishes the
 * activity.
 */
package com.almera.jianmate.view.component.dialog.loading;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.almera.jianmate.R;
import com.almera.jianmate.view.activity.WebActivity;
import com.almera.jianmate.view.component.SpanTextView;

public class LoadingWarmPromptDialog extends AlertDialog {
    private final Activity activity;

    public LoadingWarmPromptDialog(@NonNull Activity context, View.OnClickListener onClickListener, View.OnClickListener onPermitClickListener) {
        super(context);
        this.activity = context;
        initView(onClickListener, onPermitClickListener);
    }

    private void initView(View.OnClickListener onClickListener, View.OnClickListener onPermitClickListener) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(dialogInterface -> {
            dialogInterface.dismiss();
            activity.finish();
        });
        @SuppressLint("InflateParams") View view = LayoutInflater.from(activity).inflate(R.layout.dialog_loading_warm_prompt, null, false);
        setView(view);
        SpanTextView content = view.findViewById(com.google.android.material.R.id.content);
        // setText supplies the opening sentence, and each span builder below adds its own piece.
        // The visible order is the opening sentence, the agreement link, the privacy link, then
        // the closing paragraph.
        content.setText("亲，感谢您对优家商城的信任！\n请注意，在您使用本软件过程中我们会按照");
        SpanTextView.SpanBuilder spanBuilder = content.newSpanBuilder("《优家商城用户协议》、");
        spanBuilder.clickable(s -> {
            // Both link targets join a fixed page path to the base address in the R.string.url
            // resource. Changing that resource moves both pages.
            activity.startActivity(WebActivity.buildTitledUrlIntent(activity, "《优家商城用户协议》", activity.getString(R.string.url) + "/register_user.html", ""));
        });
        spanBuilder.foregroundColor(activity.getResources().getColor(R.color.colorPrimary));
        spanBuilder.underline();
        spanBuilder.appendToView();
        SpanTextView.SpanBuilder spanBuilderPrivacy = content.newSpanBuilder("《隐私政策》");
        spanBuilderPrivacy.clickable(s -> {
            activity.startActivity(WebActivity.buildTitledUrlIntent(activity, "《隐私政策》", activity.getString(R.string.url) + "/privacy_policy.html", ""));
        });
        spanBuilderPrivacy.foregroundColor(activity.getResources().getColor(R.color.colorPrimary));
        spanBuilderPrivacy.underline();
        spanBuilderPrivacy.appendToView();
        SpanTextView.SpanBuilder spanBuilderContinue = content.newSpanBuilder("收集、使用和共享您的个人信息，请认真阅读并充分理解。特别提示：\n\n\n1.为向您提供交易相关基本功能，我们会收集、使用必要的信息；\n2.为保障您的账号与使用安全，您需要授权我们读取本机识别码；为了实现图片或视频的缓存和取用，降低流量消耗，您需要授权我们读取存储权限；基于您的授权，我们可能会获取您的位置等信息。您有权拒绝或取消授权；\n3.我们会采取业界先进的安全措施保护您的信息安全；\n4.未经您同意，我们不会从第三方处获取、共享或向其提供您的信息；\n5.您可以查询、更正、删除您的个人信息，我们也提供账户注销的渠道。");
        // The closing paragraph is appended with no click, colour or underline calls, so it reads
        // as plain text after the links.
        spanBuilderContinue.appendToView();
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        // The decline and agree buttons call only the caller's listeners and do not close this
        // dialog themselves. Those listeners must dismiss it.
        tvCancel.setOnClickListener(onClickListener);
        TextView tvPermit = view.findViewById(R.id.agree);
        tvPermit.setOnClickListener(onPermitClickListener);
    }
}
