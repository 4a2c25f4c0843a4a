/*
 * Runs the launch screen: it starts the push SDK, may show a configured splash image with a skip
 * button and countdown, and then moves on to mall selection or the main screen. All delayed work
 * goes through one handler: a splash runnable at 1.5 s, the self-reposting countdownRunnable and
 * jumpRunnable, which calls showLoading to navigate and finish. A stored user with both name and
 * pass is logged in again first, and the jump is scheduled only after that login succeeds; if it
 * fails, LoginActivity opens instead. Tapping the splash image or the skip layout leaves early.
 */
package com.almera.jianmate.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.almera.jianmate.AppConfig;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.component.SmartImageView;
import com.almera.jianmate.model.response.market.Banner;
import com.almera.jianmate.model.response.user.User;
import com.almera.jianmate.service.GetuiIntentService;
import com.almera.jianmate.service.GetuiPushService;
import com.almera.jianmate.util.ActivityUtil;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.PrefUtil;

// 启动界面
public class LoadingActivity extends BaseActivity {
    /**
     * Lowers countdown, shows it, and posts itself again one second later while the value is still
     * above zero.
     */
    private Runnable countdownRunnable;
    private TextView timeText;
    private LinearLayout jumpLayout;
    /**
     * Created with the activity on the main thread, so every posted runnable runs there and may
     * touch views; onDestroy clears it.
     */
    private Handler handler = new Handler();
    /**
     * Start value of the skip countdown; with 3 the label shows 2, 1 and then 0, one second apart,
     * and the ticks stop.
     */
    private int countdown = 3;

    /**
     * The type and id extras are read back in showLoading and passed on to MainActivity.
     */
    public static Intent createIntent(Context context, String type, String id) {
        return new IntentBuilder.Builder().to(context, LoadingActivity.class).put("type", type).put("id", id).build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_loading);
        jumpLayout = (LinearLayout) findViewById(R.id.loading_jump);
        timeText = (TextView) findViewById(R.id.loading_time);
        final SmartImageView bgImage = (SmartImageView) findViewById(R.id.loading_bg);
        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                // The value drops before it is displayed, so the first tick shows one less than
                // the start value.
                countdown--;
                timeText.setText("" + countdown);
                if (countdown > 0) {
                    handler.postDelayed(countdownRunnable, 1000);
                }
            }
        };
        // The splash is shown only when a splash config is stored; otherwise the layout background
        // stays until the jump.
        if (CheckUtil.isNotEmpty(MyApplication.app.getSplash())) {
            handler.postDelayed(
                    new Runnable() {
                        public void run() {
                            // 启动图配置格式：类型,内容,图片地址
                            String[] s = MyApplication.app.getSplash().split(",");
                            // A config that does not split into exactly three parts is ignored: no
                            // image, skip button or countdown, but the scheduled jump still
                            // happens.
                            if (s.length == 3) {
                                final String content_type = s[0];
                                final String content = s[1];
                                String image = s[2];
                                bgImage.loadImage(image, R.mipmap.loading_desc, R.mipmap.loading_desc);
                                jumpLayout.setVisibility(View.VISIBLE);
                                // The first tick comes 1 s after the image is set, about 2.5 s
                                // after onCreate.
                                handler.postDelayed(countdownRunnable, 1000);
                                bgImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Banner banner = new Banner();
                                        banner.content = content;
                                        banner.content_type = content_type;
                                        // The main screen is started before the banner target, so
                                        // the banner's screen is opened after it; then this screen
                                        // finishes.
                                        startActivity(MainActivity.fixInputMethodLeak(LoadingActivity.this));
                                        ActivityUtil.openBanner(LoadingActivity.this, banner, "");
                                        finish();
                                    }
                                });
                            }
                        }
                    }, 1500
            );
        }

        // The push SDK is set up here, before the login path below asks it for the client id.
        PushManager.getInstance().initialize(this.getApplicationContext(), GetuiPushService.class);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GetuiIntentService.class);

        // Auto-login needs a stored user with both a name and a pass; otherwise only the timed
        // jump is scheduled.
        if (MyApplication.getUser() != null && CheckUtil.isNotEmpty(MyApplication.getUser().name) && CheckUtil.isNotEmpty(MyApplication.getUser().pass)) {
            String clientId = PushManager.getInstance().getClientid(appContext);
            loginWithCredentials(MyApplication.getUser().name, MyApplication.getUser().pass, clientId);
        } else {
            requestStoragePermissions();
        }
        jumpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A negative value means any tick that still runs drops further below zero and
                // does not post itself again.
                countdown = -1;
                handler.removeCallbacks(countdownRunnable);
                handler.removeCallbacks(jumpRunnable);
                showLoading();
            }
        });
    }

    /**
     * Moves on to the next screen; requestStoragePermissions posts it, and the skip button and
     * onDestroy remove it.
     */
    private Runnable jumpRunnable = new Runnable() {
        @Override
        public void run() {
            showLoading();
        }
    };

    /**
     * Only schedules the jump: 4 s with a splash config, which leaves room for the 1.5 s splash
     * delay, and 3 s without one. The delay counts from this call, which after auto-login is when
     * the reply arrives.
     */
    private void requestStoragePermissions() {
        if (CheckUtil.isNotEmpty(MyApplication.app.getSplash())) {
            handler.postDelayed(jumpRunnable, 4000);
        } else {
            handler.postDelayed(jumpRunnable, 3000);
        }
    }

    private void loginWithCredentials(String phone, String code, String clientId) {
        ApiCallback<User> callback = new ApiCallback<User>(this) {
            @Override
            public void onSuccess(User result) {
                if (result != null) {
                    // The returned sc goes into the global config and into extraSc, which
                    // showLoading passes to MainActivity.
                    AppConfig.sc = extraSc = result.sc;
                    User user = User.stringToUser(PrefUtil.getString(AppConfig.userPrefKey, ""));
                    // The stored pass is copied onto the new user before saving, so the saved
                    // record keeps the pass that the next launch needs for auto-login.
                    result.pass = user.pass;
                    PrefUtil.putString(AppConfig.userPrefKey, User.userToString(result));
                }
                requestStoragePermissions();
            }

            @Override
            public void onError(Throwable throwable) {
                // A failed auto-login clears the saved area id and replaces this screen with
                // LoginActivity in its non-result mode; no jump is scheduled.
                MyApplication.app.setAreaId("");
                startActivity(LoginActivity.createReloginIntent(LoadingActivity.this, false));
                finish();
                super.onError(throwable);
            }
        };

        ApiRequest<User> request = new ApiRequest<>(callback);
        ApiClient.getInstance().loginByPassword(request, phone, code, clientId, AppConfig.sc);
        requestManager.add(request);
    }

    private void showLoading() {
        // Without an area id the user must pick a mall first. Otherwise MainActivity gets the type
        // and id extras from createIntent, which are null if the activity was started without
        // them.
        if (TextUtils.isEmpty(MyApplication.areaId)) {
            startActivity(SelectMallActivity.newIntent(appContext, "Login"));
        } else {
            if (getIntent() != null) {
                startActivity(MainActivity.newIntentWithTypeIdSc(appContext, getIntent().getStringExtra("type"), getIntent().getStringExtra("id"), extraSc));
            } else {
                startActivity(MainActivity.newIntentWithSc(appContext, extraSc));
            }
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removes pending ticks, the jump and the delayed splash so none runs after the activity is gone.
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.removeCallbacks(countdownRunnable);
            handler.removeCallbacks(jumpRunnable);
        }
    }

    @Override
    protected void onRefresh2() {

    }

    @Override
    public void onResume() {
        // Set before super.onResume() so the value is already in place when the base class's
        // onResume runs.
        permissionCheckEnabled = false;
        super.onResume();
    }
}
