/*
 * Runs a verification-code screen for a phone number. The phone, page type and money from the
 * launch intent go into a VerificationCodeViewModel, and the screen reacts to its LiveData. A
 * finished send clears and refocuses the code input, and stepState sets how many cells the input
 * has. A successful check opens login and asks MyApplication to finish activities other than
 * LoginActivity.
 */
package com.almera.jianmate.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.databinding.ActivityVerificationCodeBinding;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.viewmodel.VerificationCodeViewModel;

public class VerificationCodeActivity extends BaseLoadingActivity {

    private ActivityVerificationCodeBinding binding;

    public String phone;
    public String pageType;
    public String money;

    private boolean inputShown;
    private VerificationCodeViewModel codeViewModel;


    public static Intent createIntent(Context context, String phone, String pageType, String money) {
        // Packs phone, pageType and money under the same keys handleIntent reads back.
        IntentBuilder builder = new IntentBuilder();
        builder.withString("phone", phone);
        builder.withString("pageType", pageType);
        builder.withString("money", money);
        builder.setTarget(context, VerificationCodeActivity.class);
        return builder.build();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_verification_code;
    }

    @Override
    protected int getExtraLayoutId() {
        return R.layout.toolbar_title;
    }

    @Override
    protected void initData() {
        // binding and codeViewModel are set in initContentView, so this must run after it or it fails
        // on null.
        binding.setViewModel(codeViewModel);
    }

    @Override
    protected void handleIntent(Intent intent) {
        // codeViewModel.init receives these fields, so a missing extra reaches the view model as
        // null.
        phone = intent.getStringExtra("phone");
        pageType = intent.getStringExtra("pageType");
        money = intent.getStringExtra("money");

    }

    @Override
    protected void initContentViews() {
        showContent();

        // Binds to the content view that is already inflated instead of inflating a new one.
        binding = DataBindingUtil.bind(getContentView());
        // ViewModelProvider scopes the view model to this activity, so the same instance comes
        // back after a configuration change. init is still called with the current fields each
        // time.
        VerificationCodeViewModel viewModel = new ViewModelProvider(this).get(VerificationCodeViewModel.class);
        bindViewModel(viewModel);
        codeViewModel = viewModel;
        codeViewModel.init(this, phone, pageType, money);
        // Input events from the code cells go to the view model's listener.
        binding.codeInputView.setOnInputVerificationCodeListener(codeViewModel.codeListener);

        // A successful send means a new code is on its way, so old digits are cleared and focus
        // returns to the first cell.
        codeViewModel.sendSuccess.observe(this, sent -> {
            if (sent) {
                binding.codeInputView.clear();
                binding.codeInputView.focusFirstCell();
            }
        });

        codeViewModel.verifySuccess.observe(this, verified -> {
            if (verified) {
                // Login is started before the other activities are finished, and LoginActivity is
                // exempted so the new screen survives.
                startActivity(LoginActivity.getLoginAfterDestroyIntent(this));
                AppHelper.hideKeyboardFromActivity(this);
                MyApplication.getInstance().finishActivitiesExcept(LoginActivity.class);
            }
        });

        // Each new stepState value is applied as the number of code cells.
        codeViewModel.stepState.observe(this, codeLength -> binding.codeInputView.setCodeLength(codeLength));
    }

    @Override
    protected void onExtraLayoutReady() {
        // Sets the title on the loading dialog once the toolbar layout is ready.
        getLoadingDialog().setTitle("安全验证");
    }

    // 首次获得焦点时延迟弹出输入法
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // inputShown is set right away, so later focus gains post nothing. The 500 ms delay gives
        // the window time before the first cell is focused.
        if (!inputShown && hasFocus) {
            new Handler().postDelayed(() -> binding.codeInputView.focusFirstCell(), 500);
            inputShown = true;
        }
    }

}
