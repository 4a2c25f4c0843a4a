/*
 * Shows the user's reward balance and a list of transactions from a MyRewardViewModel, with an
 * empty-state view when the list has no entries. When the launching intent carries a valid live
 * URL, it also opens a draggable floating live window. On Android M and later it first sends the
 * user to the system overlay-permission screen if that permission is missing.
 * waitingOverlayPermission links that detour to onResume, which checks once more on return without
 * asking again. The window is dismissed when it is tapped, which also opens LiveActivity, or when
 * the activity is destroyed.
 */
package com.almera.jianmate.view.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.databinding.ActivityMyRewardBinding;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.view.activity.BaseLoadingActivity;
import com.almera.jianmate.view.activity.live.LiveActivity;
import com.almera.jianmate.view.component.decoration.Divider;
import com.almera.jianmate.view.component.floating.LiveSmallFloatWindow;
import com.almera.jianmate.viewmodel.person.MyRewardViewModel;

public class MyRewardActivity extends BaseLoadingActivity {

    private MyRewardViewModel viewModel;
    private TransactionAdapter adapter;
    private ActivityMyRewardBinding binding;
    private String liveUrl;
    private LiveSmallFloatWindow floatWindow;
    private boolean waitingOverlayPermission;

    public static Intent getStartIntent(Context context, String liveUrl) {
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, MyRewardActivity.class);
        builder.withString("liveUrl", liveUrl);
        return builder.build();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from the overlay permission settings screen
        if (waitingOverlayPermission) {
            // The flag is cleared before the recheck so a later resume does not check again. The
            // recheck passes true, so a still-missing permission is left alone instead of
            // reopening settings.
            waitingOverlayPermission = false;
            checkOverlayPermission(true);
        }
    }

    // The floating live window needs the overlay permission on Android M and later
    private void checkOverlayPermission(boolean isRecheck) {
        // Nothing happens unless CheckUtil accepts liveUrl. For example, the first call from
        // initContentViews passes false, so a missing permission opens settings and sets the flag;
        // the call from onResume passes true and returns quietly if the permission is still
        // missing.
        if (CheckUtil.isValid(liveUrl)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    showFloatWindow();
                } else {
                    if (isRecheck) {
                        return;
                    }
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    startActivity(intent);
                    // onResume reads this flag when the user comes back from the settings screen.
                    waitingOverlayPermission = true;
                }
            } else {
                // Below M there is no runtime overlay permission to check, so the window is shown
                // directly.
                showFloatWindow();
            }
        }
    }

    @Override
    protected void initData() {
        viewModel = AppHelper.getActivityViewModel(this, MyRewardViewModel.class);
        // The refresh starts before the observer is attached; LiveData still delivers its latest
        // value once the observer becomes active.
        viewModel.refresh();
        // Each update shows the content, writes reward_fund into the balance text and replaces the
        // whole transaction list, so binding and adapter from initContentViews must already exist.
        viewModel.withdrawInfo.observe(this, withdrawInfo -> {
            showContent();
            binding.balanceText.setText(withdrawInfo.reward_fund);
            adapter.replaceData(withdrawInfo.trans);
        });
        binding.setViewModel(viewModel);
    }

    @Override
    protected void reload() {
    }

    @Override
    protected void handleIntent(Intent intent) {
        // liveUrl is later tested by checkOverlayPermission; a missing extra leaves it null.
        liveUrl = intent.getStringExtra("liveUrl");
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_my_reward;
    }

    @Override
    protected int getExtraLayoutId() {
        return R.layout.toolbar_title;
    }

    @Override
    protected void initContentViews() {
        binding = (ActivityMyRewardBinding) AppHelper.bindDataBinding(getContentView());
        binding.rewardList.setLayoutManager(new LinearLayoutManager(MyRewardActivity.this, LinearLayoutManager.VERTICAL, false));
        Divider.DividerBuilder dividerBuilder = new Divider.DividerBuilder();
        // The divider is a 0.25 dp hairline, inset 16 dp at both ends.
        dividerBuilder.setDividerHeight(DimenUtils.dpToPx(0.25f));
        dividerBuilder.setColor(Color.parseColor("#DADADA"));
        dividerBuilder.setPaddingStart(DimenUtils.dpIntToPx(16));
        dividerBuilder.setPaddingEnd(DimenUtils.dpIntToPx(16));
        binding.rewardList.addItemDecoration(dividerBuilder.build());
        adapter = new TransactionAdapter();
        // The empty view is inflated without a parent and handed to the adapter. Its 80 dp top
        // padding moves the image and text down.
        View emptyView = LayoutInflater.from(MyRewardActivity.this).inflate(R.layout.empty_listview, null);
        emptyView.setPadding(0, DimenUtils.dpIntToPx(80), 0, 0);
        ImageView imageView = emptyView.findViewById(R.id.bg_img);
        imageView.setImageResource(R.drawable.img_my_reward_empty);
        TextView textView = emptyView.findViewById(R.id.empty_text);
        textView.setText("暂无收支明细");
        // The cast requires the empty layout's root to be a LinearLayout; centring then applies to
        // its children.
        LinearLayout linearLayout = (LinearLayout) emptyView;
        linearLayout.setGravity(Gravity.CENTER);
        adapter.setEmptyView(emptyView);
        binding.rewardList.setAdapter(adapter);

        // This runs last, after the list is set up, so the floating window or the settings screen
        // appears only once the content views exist.
        checkOverlayPermission(false);
    }

    private void showFloatWindow() {
        // Each call makes a new window and overwrites floatWindow, so onDestroy dismisses only the
        // latest one.
        floatWindow = new LiveSmallFloatWindow(MyRewardActivity.this, liveUrl);
        floatWindow.setDraggable(true);
        floatWindow.setOnClickListener(v -> {
            floatWindow.dismiss();
            // A tap closes the window before opening LiveActivity with four empty strings.
            startActivity(LiveActivity.createIntent(MyRewardActivity.this, "", "", "", ""));
        });
        floatWindow.show();
    }

    @Override
    protected void onExtraLayoutReady() {
        getLoadingDialog().setTitle("我的奖励");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (floatWindow != null) {
            // The overlay is dismissed here so it does not stay on screen after the activity is
            // gone.
            floatWindow.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only request code 1 is handled. A first result of granted shows the window; an empty
            // or denied result shows a toast and opens this app's settings page.
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showFloatWindow();
                } else {
                    ToastUtil.showToast("请在APP设置页面打开悬浮窗权限");
                    AppHelper.openAppSettings(this, getPackageName());
                }
                break;
            default:
                break;
        }
    }
}
