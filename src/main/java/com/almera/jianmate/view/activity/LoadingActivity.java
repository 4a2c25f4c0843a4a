/*
 * Startup screen that may show a configurable splash image with a countdown, may log in a saved
 * user again, and then opens area selection or the main screen. initData runs setupSplash at once
 * when the permission check passes; otherwise the dialog manager's callback runs it. Permission
 * results and onResume finish that manager's pending flow. Both runnables share one handler and
 * the countdown field. The splash click paths cancel them before jumping, and onDestroy removes
 * them.
 */
package com.almera.jianmate.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.igexin.sdk.PushManager;
import com.almera.jianmate.AppConstants;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.market.Banner;
import com.almera.jianmate.model.response.user.User;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DeviceUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.SpUtil;
import com.almera.jianmate.util.screen.StatusBarUtil;
import com.almera.jianmate.view.component.dialog.loading.WarmPromptAndPermissionDialogManager;

public class LoadingActivity extends BaseActivity {
    private Handler handler = new Handler();
    private WarmPromptAndPermissionDialogManager warmPromptManager;
    private LinearLayout splashLayout;
    /**
     * Starts at 3 and drops once per second. Skipping sets it to -1.
     */
    private int countdown = 3;
    private TextView countdownText;
    private Runnable countdownRunnable;

    /**
     * Posted by scheduleJump with a 3000 ms delay. The skip paths remove it before jumping
     * themselves.
     */
    private Runnable jumpRunnable = new Runnable() {
        @Override
        public void run() {
            jumpToNextPage();
        }
    };

    private void setupSplash() {
        splashLayout = findViewById(R.id.splash_container);
        countdownText = findViewById(R.id.countdown_text);
        // Counts 3 to 2 to 1 to 0 at one-second steps and stops reposting once it shows 0, so it
        // ends about when the 3-second jump fires.
        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                countdown--;
                countdownText.setText(String.valueOf(countdown));
                if (countdown > 0) {
                    handler.postDelayed(countdownRunnable, 1000);
                }
            }
        };


        // With no cache or an empty splash value, nothing is shown and the pending callbacks are
        // cleared before jumping at once.
        if (MyApplication.appCache == null || !CheckUtil.isNotEmpty(MyApplication.appCache.getSplash())) {
            countdown = -1;
            handler.removeCallbacks(this.countdownRunnable);
            handler.removeCallbacks(this.jumpRunnable);
            jumpToNextPage();
        }else {
            // splash config: "contentType,content,imageUrl"
            String[] splash=MyApplication.appCache.getSplash().split(",");
            // The value must split into exactly three comma-separated parts. A content string that
            // itself contains a comma gives four parts, and then no splash is shown.
            if (splash.length==3){
                final ImageView splashImage = findViewById(R.id.splash_image);
                final String contentType=splash[0];
                final String content=splash[1];
                String path=splash[2];
                Glide.with(MyApplication.getInstance()).asBitmap().load(path)

                        .listener(new RequestListener<Bitmap>() {
                            @Override public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                // Returning false leaves failure handling to Glide's normal target
                                // path.
                                return false;
                            }
                            @Override
                            public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                splashImage.setImageBitmap(bitmap);
                                // Scales the height to the screen width and keeps the aspect
                                // ratio. For example, a 1080-wide screen and a 750x1334 bitmap
                                // give 1080*1334/750 = 1920 in integer division. Multiplying first
                                // avoids losing precision.
                                splashImage.getLayoutParams().height = DimenUtils.getScreenWidth() * bitmap.getHeight() / bitmap.getWidth();
                                int imageHeight = splashImage.getLayoutParams().height;
                                int totalHeight = findViewById(R.id.splash_root).getHeight();
                                findViewById(R.id.action_container).setVisibility(View.VISIBLE);
                                ViewGroup.LayoutParams params = findViewById(R.id.action_container).getLayoutParams();
                                // the bottom area keeps at least 12% of the screen
                                if (imageHeight > totalHeight*88/100){
                                    params.height = totalHeight*12/100;
                                }else {
                                    params.height = totalHeight - imageHeight ;
                                }
                                findViewById(R.id.action_container).setLayoutParams(params);
                                return true;
                            }
                            }).into(splashImage);
                splashLayout.setVisibility(View.VISIBLE);
                // The first tick comes one second after the splash becomes visible.
                handler.postDelayed(this.countdownRunnable, 1000);
                // A tap on the image opens the main screen and then the banner target built from
                // the config fields, replacing this activity.
                splashImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Banner banner=new Banner();
                        banner.content=content;
                        banner.content_type=contentType;
                        startActivity(MainActivity.createIntent(LoadingActivity.this));
                        AppHelper.handleBannerJump(LoadingActivity.this,banner,"");
                        finish();
                    }
                });
            }
        }
     
       
        // The push SDK is set up only once the stored warm-prompt consent flag is true.
        if (SpUtil.getBoolean("key_warm_prompt_permit", false)) {
            PushManager.getInstance().initialize(getApplicationContext());
        }
        // Auto-login needs a saved user with both phone and password. Otherwise only the timed
        // jump runs.
        if (MyApplication.getCurrentUser() != null && CheckUtil.isNotEmpty(MyApplication.getCurrentUser().phone) && CheckUtil.isNotEmpty(MyApplication.getCurrentUser().pass)) {
            String clientId = PushManager.getInstance().getClientid(activity);
            login(MyApplication.getCurrentUser().phone, MyApplication.getCurrentUser().pass, clientId);
        } else {
            scheduleJump();
        }
        // A tap anywhere on the splash skips the countdown. It cancels both callbacks so the timed
        // jump cannot fire a second time.
        splashLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countdown = -1;
                handler.removeCallbacks(countdownRunnable);
                handler.removeCallbacks(jumpRunnable);
                jumpToNextPage();
            }
        });
    }

    /**
     * The type and id extras are read back in jumpToNextPage and passed on to the main screen.
     */
    public static Intent getStartIntent(Context context, String type, String id) {
        IntentBuilder intentBuilder = new IntentBuilder();
        intentBuilder.setTarget(context, LoadingActivity.class);
        intentBuilder.withString("type", type);
        intentBuilder.withString("id", id);
        return intentBuilder.build();
    }


    /**
     * On success the returned sc becomes both the pending data and sceneCode, and the user is
     * saved before the timed jump is scheduled. On error the area id is cleared and the login
     * screen replaces this one.
     */
    private void login(final String phone, final String pass, final String clientId) {
        ApiSubscriber<User> subscriber = new ApiSubscriber<User>(this) {
            @Override
            public void onNext(User data) {
                if (data != null) {
                    AppConstants.pendingData = sceneCode = data.sc;
                    User user = User.stringToUser(SpUtil.getString(AppConstants.USER_INFO_KEY, ""));
                    // The stored password is copied onto the response, so the saved record still
                    // has it for the next auto-login.
                    data.pass = user.pass;
                    SpUtil.putString(AppConstants.USER_INFO_KEY, User.userToString(data));
                }
                scheduleJump();
            }

            @Override
            public void onError(Throwable t) {
                MyApplication.appCache.setAreaId("");
                startActivity(LoginActivity.getReloginIntent(LoadingActivity.this, false));
                finish();
                super.onError(t);
            }
        };

        ApiRequest<User> apiRequest = new ApiRequest<>(subscriber);
        ApiClient.getInstance().registerUser(apiRequest, phone, pass, clientId, DeviceUtil.getDeviceId(), AppConstants.pendingData);
        subscriptions.add(apiRequest);
    }

    private void jumpToNextPage() {
        // With no area chosen, area selection opens first. Otherwise the main screen gets any type
        // and id extras along with sceneCode.
        if (TextUtils.isEmpty(MyApplication.areaId)) {
            startActivity(SelectMallActivity.createSelectMallIntent(activity, "Login"));
        } else {
            if (getIntent() != null) {
                // When launched without these extras, getStringExtra returns null and null is
                // passed on.
                startActivity(MainActivity.createIntentForType(activity, getIntent().getStringExtra("type"), getIntent().getStringExtra("id"), sceneCode));
            } else {
                startActivity(MainActivity.createIntentWithSc(activity, sceneCode));
            }
        }
        finish();
    }

    private void scheduleJump() {
        handler.postDelayed(jumpRunnable, 3000);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_loading;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setImmersiveFullscreen(this);
    }

    @Override
    protected void initData() {
        // The callback runs setupSplash once the dialog flow completes. If the permissions are
        // already granted, it runs here instead.
        warmPromptManager = new WarmPromptAndPermissionDialogManager(this, () -> setupSplash());
        if (warmPromptManager.checkPermissions()) {setupSplash(); }
    }

    @Override
    protected void reload() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen and cutout settings are applied before super.onCreate so the window is
        // configured before the base class sets up the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusBarUtil.setDisplayCutoutMode(this);
        super.onCreate(savedInstanceState);
        // A launch into a task that already has other activities closes this screen instead of
        // repeating the startup flow.
        if (!isTaskRoot()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check guards against a handler that was already cleared.
        if (handler != null) {
            handler.removeCallbacks(countdownRunnable);
            handler.removeCallbacks(jumpRunnable);
        }
        handler = null;
        countdownRunnable = null;
        jumpRunnable = null;
        splashLayout = null;
        countdownText = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this manager's request code is routed to it; other requests are left to the
        // superclass.
        if (WarmPromptAndPermissionDialogManager.permissionRequestCode == requestCode) {
            warmPromptManager.finishPermissionFlow();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the manager reports a pending flow, it is completed on each resume.
        if (warmPromptManager.getPending()) {
            warmPromptManager.finishPermissionFlow();
        }
    }

}
