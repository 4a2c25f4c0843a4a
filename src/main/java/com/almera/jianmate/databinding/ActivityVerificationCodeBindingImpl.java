/*
 * Rebinds the verification code views from VerificationCodeViewModel whenever the model is
 * replaced or one of its five observables changes. setViewModel and onFieldChange set bits in
 * mDirtyFlags and request a rebind. executeBindings takes the bits, re-registers the observables
 * when the model itself changed, and then refreshes only the view groups whose mask meets a set
 * bit. tipMessage and the three click listeners are read only on a new model or a full rebind, so
 * later changes to them do not show until setViewModel or invalidateAll.
 */
package com.almera.jianmate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.almera.jianmate.R;

/**
 * Binds VerificationCodeViewModel: the tip text, the send buttons (enabled while their countdown is
 * -1, the countdown text shown while it runs) and the confirm button (enabled while the code is
 * valid). Local fields: 0 codeValid, 1 smsCountdownSeconds, 2 smsCountdownText,
 * 3 voiceCountdownSeconds, 4 voiceCountdownText.
 */
public class ActivityVerificationCodeBindingImpl extends ActivityVerificationCodeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only code_input_view is found by id, at slot 7. Slots 1 to 6 come from binding tags and
        // slot 0 is the root, so mapBindings needs 8 entries.
        sViewsWithIds.put(R.id.code_input_view, 7);
    }

    public ActivityVerificationCodeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityVerificationCodeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of observable slots that updateRegistration may use, one per local field
        // listed in the class comment.
        super(bindingComponent, root, 5
            , (com.almera.jianmate.view.component.InputVerificationCodeView) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        ((View) bindings[0]).setTag(null);
        this.tipText.setTag(null);
        this.sendSms.setTag(null);
        this.smsCountdown.setTag(null);
        this.sendVoice.setTag(null);
        this.voiceCountdown.setTag(null);
        this.confirm.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the full-rebind flag 0x40 is set. It is part of every mask in
                // executeBindings, so every view group is refreshed.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (60 == variableId) {
            setViewModel((com.almera.jianmate.viewmodel.VerificationCodeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.almera.jianmate.viewmodel.VerificationCodeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A change is accepted only from local fields 0 to 4 with field id 0. For example, a
        // change to voiceCountdownSeconds (local field 3) sets bit 1 << 3 = 0x8, and only the 0x78
        // block reads that bit.
        if (localFieldId >= 0 && localFieldId <= 4 && fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= (1L << localFieldId);
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and zeroed under the lock, so a change arriving during this pass
            // sets them again and is bound next time.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.almera.jianmate.viewmodel.VerificationCodeViewModel viewModel = mViewModel;
        androidx.databinding.ObservableBoolean codeValid = null;
        androidx.databinding.ObservableInt smsSeconds = null;
        androidx.databinding.ObservableField<java.lang.String> smsText = null;
        androidx.databinding.ObservableInt voiceSeconds = null;
        androidx.databinding.ObservableField<java.lang.String> voiceText = null;
        // With a null model every observable stays null. That leaves confirm disabled, both send
        // buttons enabled and both countdowns hidden.
        if (viewModel != null) {
            codeValid = viewModel.codeValid;
            smsSeconds = viewModel.smsCountdownSeconds;
            smsText = viewModel.smsCountdownText;
            voiceSeconds = viewModel.voiceCountdownSeconds;
            voiceText = viewModel.voiceCountdownText;
        }
        // A new view model (0x20) or a full rebind (0x40) registers the observables again.
        if ((dirtyFlags & 0x60L) != 0) {
            // Registering again moves each slot's listener to the new model's observable, so a
            // replaced model no longer drives these views.
            updateRegistration(0, codeValid);
            updateRegistration(1, smsSeconds);
            updateRegistration(2, smsText);
            updateRegistration(3, voiceSeconds);
            updateRegistration(4, voiceText);
            this.tipText.setText(viewModel != null ? viewModel.tipMessage : null);
            this.sendSms.setOnClickListener(viewModel != null ? viewModel.onSendSmsClick : null);
            this.sendVoice.setOnClickListener(viewModel != null ? viewModel.onSendVoiceClick : null);
            this.confirm.setOnClickListener(viewModel != null ? viewModel.onConfirmClick : null);
        }
        // 0x61 covers codeValid, a new model or a full rebind. A codeValid that is false or absent
        // disables confirm.
        if ((dirtyFlags & 0x61L) != 0) {
            this.confirm.setEnabled(codeValid != null && codeValid.get());
        }
        if ((dirtyFlags & 0x66L) != 0) {
            // A countdown counts as running while its seconds are 0 or more. For example, 30
            // disables sendSms and shows smsCountdown, while -1 enables the button and hides the
            // text; the text is set even while hidden.
            boolean running = smsSeconds != null && smsSeconds.get() >= 0;
            this.sendSms.setEnabled(!running);
            this.smsCountdown.setVisibility(running ? View.VISIBLE : View.GONE);
            this.smsCountdown.setText(smsText != null ? smsText.get() : null);
        }
        // 0x78 joins voiceCountdownSeconds (0x8) and voiceCountdownText (0x10) with the two model
        // bits, so a change to either voice field redraws this group.
        if ((dirtyFlags & 0x78L) != 0) {
            boolean running = voiceSeconds != null && voiceSeconds.get() >= 0;
            this.sendVoice.setEnabled(!running);
            this.voiceCountdown.setVisibility(running ? View.VISIBLE : View.GONE);
            this.voiceCountdown.setText(voiceText != null ? voiceText.get() : null);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.codeValid
        flag 1 (0x2L): viewModel.smsCountdownSeconds
        flag 2 (0x4L): viewModel.smsCountdownText
        flag 3 (0x8L): viewModel.voiceCountdownSeconds
        flag 4 (0x10L): viewModel.voiceCountdownText
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
    flag mapping end*/
}
