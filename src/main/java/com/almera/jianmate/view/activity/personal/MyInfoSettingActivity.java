/*
 * Shows an editable personal-info screen bound to a MyInfoSettingViewModel through data binding.
 * initContentViews binds the layout and, after a short delay, focuses the name field and opens the
 * keyboard. initData then creates the view model, refreshes it and attaches it to the binding, so
 * the binding must already exist at that point. The toolbar's menu action saves the name, reload
 * fetches the info again, and activity results are handed to the view model.
 */
package com.almera.jianmate.view.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.inputmethod.EditorInfo;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.databinding.ActivityMyInfoSettingBinding;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.activity.BaseLoadingActivity;
import com.almera.jianmate.view.component.ClearEditText;
import com.almera.jianmate.viewmodel.person.MyInfoSettingViewModel;

public class MyInfoSettingActivity extends BaseLoadingActivity {

    private MyInfoSettingViewModel viewModel;
    private ActivityMyInfoSettingBinding binding;

    public static Intent getStartIntent(Context context, String sceneCode) {
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, MyInfoSettingActivity.class);
        builder.withString("extra_sc", sceneCode);
        return builder.build();
    }

    @Override
    protected void initData() {
        viewModel = AppHelper.getActivityViewModel(this, MyInfoSettingViewModel.class);
        // Whenever nameSet reports editing, pending bindings are flushed first so the field
        // already holds the bound text, and then the cursor moves to its end.
        viewModel.nameSet.observe(this, editing -> {
            if (editing) {
                binding.executePendingBindings();
                ClearEditText editText = binding.keyWithClearEdit.editText;
                editText.setSelection(editText.getText().length());
            }
        });
        viewModel.refresh();
        binding.setViewModel(viewModel);
    }

    @Override
    protected void reload() {
        // Does nothing until initData has created the view model.
        if (viewModel != null) {
            viewModel.loadInfo();
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_my_info_setting;
    }

    @Override
    protected int getExtraLayoutId() {
        return R.layout.toolbar_title;
    }

    @Override
    protected void initContentViews() {
        binding = (ActivityMyInfoSettingBinding) AppHelper.bindDataBinding(getContentView());
        showContent();
        if (binding != null) {
            binding.keyWithClearEdit.editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            // Focus the name field and open the keyboard once the layout is shown
            binding.getRoot().postDelayed(() -> {
                binding.keyWithClearEdit.editText.requestFocus();
                ClearEditText editText = binding.keyWithClearEdit.editText;
                // The cursor goes after the last character; for a five-letter name the selection
                // index is 5.
                editText.setSelection(editText.getText().toString().length());
                AppHelper.showKeyboard(MyInfoSettingActivity.this, binding.keyWithClearEdit.editText);
            }, 100);
        }
    }

    @Override
    protected void onExtraLayoutReady() {
        // The menu action uses viewModel, which only initData sets, so it relies on initData
        // having run before the first tap.
        getLoadingDialog().setTitleAndMenuText("个人信息", "完成", () -> {
            viewModel.saveName();
        });
        getLoadingDialog().setMenuColor(Color.parseColor("#EE3229"));
        getLoadingDialog().setMenuTextSize(DimenUtils.spToPx(16f));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the view model after the base class has handled them.
        viewModel.handleActivityResult(requestCode, resultCode, data);
    }
}
