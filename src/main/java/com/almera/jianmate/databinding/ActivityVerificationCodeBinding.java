/*
 * Holds the verification code screen's seven views and its VerificationCodeViewModel for
 * ActivityVerificationCodeBindingImpl. That subclass passes the views in, in field order, and
 * implements setViewModel. Its setViewModel stores the model in mViewModel and marks it for
 * rebinding, and getViewModel reads the same field back.
 */
package com.almera.jianmate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.almera.jianmate.view.component.InputVerificationCodeView;
import com.almera.jianmate.viewmodel.VerificationCodeViewModel;

/**
 * Base of the verification code screen binding: the code input (id code_input_view), the tip
 * (tag binding_1), send-SMS button and its countdown (binding_2, binding_3), send-voice button and
 * its countdown (binding_4, binding_5) and the confirm button (binding_6).
 */
public abstract class ActivityVerificationCodeBinding extends ViewDataBinding {
    /**
     * codeInputView is the only view the binding never writes to. Reading the typed code is left
     * to code outside this binding.
     */
    @NonNull
    public final InputVerificationCodeView codeInputView;
    @NonNull
    public final android.widget.TextView tipText;
    @NonNull
    public final android.widget.TextView sendSms;
    @NonNull
    public final android.widget.TextView smsCountdown;
    @NonNull
    public final android.widget.TextView sendVoice;
    @NonNull
    public final android.widget.TextView voiceCountdown;
    @NonNull
    public final android.widget.TextView confirm;
    @Bindable
    protected VerificationCodeViewModel mViewModel;

    /**
     * The subclass passes 5 as localFieldCount, one slot per observable it watches.
     */
    protected ActivityVerificationCodeBinding(Object bindingComponent, View root, int localFieldCount
        , InputVerificationCodeView codeInputView
        , android.widget.TextView tipText
        , android.widget.TextView sendSms
        , android.widget.TextView smsCountdown
        , android.widget.TextView sendVoice
        , android.widget.TextView voiceCountdown
        , android.widget.TextView confirm
        ) {
        super(bindingComponent, root, localFieldCount);
        this.codeInputView = codeInputView;
        this.tipText = tipText;
        this.sendSms = sendSms;
        this.smsCountdown = smsCountdown;
        this.sendVoice = sendVoice;
        this.voiceCountdown = voiceCountdown;
        this.confirm = confirm;
    }

    public abstract void setViewModel(@Nullable VerificationCodeViewModel viewModel);

    /**
     * Returns null before setViewModel is called and again after setViewModel(null).
     */
    @Nullable
    public VerificationCodeViewModel getViewModel() {
        return mViewModel;
    }
}
