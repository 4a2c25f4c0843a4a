package com.almera.jianmate.view.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.almera.jianmate.model.throwable.UnableStartServiceException;
import com.almera.jianmate.service.WebSocketService;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DeviceUtil;
import com.almera.jianmate.util.LogUtils;
import com.almera.jianmate.util.PauseTask;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.util.screen.StatusBarUtil;
import com.almera.jianmate.view.component.dialog2.MenuTitleBar;
import com.almera.jianmate.viewmodel.base.BaseViewModel;
import com.microquation.linkedme.android.LinkedME;
import com.microquation.linkedme.android.callback.LMLinkInitListener;
import com.microquation.linkedme.android.callback.LMReferralCloseListener;
import com.microquation.linkedme.android.indexing.LMUniversalObject;
import com.microquation.linkedme.android.referral.LMErrorCode;
import com.microquation.linkedme.android.util.LinkProperties;
import com.tencent.bugly.crashreport.CrashReport;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import java.lang.reflect.Field;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Set to this in onCreate, so it is null before then; deepLinkCallback uses it as the context
     * for the launch intent.
     */
    protected Context activity;
    @Deprecated
    public CompositeSubscription subscriptions;
    /**
     * Overwritten in onCreate with the "extra_sc" extra, which is null when the launching intent
     * lacks it.
     */
    public String sceneCode = "";
    private BaseViewModel viewModel;
    private ProgressDialog progressDialog;
    /**
     * Paging state shared with subclasses: page is the next page to request and starts at 1, while
     * totalPages is set from server responses.
     */
    protected int totalPages, page = 1;
    /**
     * Intent returned by the last successful WebSocket start in onResume; it stays null if no
     * start has succeeded.
     */
    private Intent serviceIntent;
    private AlertDialog alertDialog;
    private MenuTitleBar loadingDialog;
    private PauseTask pauseTask;
    private LinkedME linkedMe;
    LMLinkInitListener deepLinkCallback = new LMLinkInitListener() {
        @Override
        public void onInitFinished(LMUniversalObject lmUniversalObject, LinkProperties linkProperties, LMErrorCode error) {
            try {
                LogUtils.info("开始处理deep linking数据... ");
                if (error != null) {
                    LogUtils.info("LinkedME初始化失败. " + error.getMessage());
                } else {
                    LogUtils.info("LinkedME初始化完成");
                    if (linkProperties != null) {
                        LogUtils.error("Channel " + linkProperties.getChannel());
                        LogUtils.error("control params " + linkProperties.getControlParams());
                        String data = (String) linkProperties.getControlParams().get("msg");
                        LogUtils.error(data);
                        if (CheckUtil.isNotEmpty(data) && data.startsWith("almera://")) {
                            String linkPath = data.substring("almera://".length());
                            String[] split = linkPath.split("/");
                            if (split.length >= 2) {
                                String type = split[0];
                                String id = split[1];
                                if ("W".equals(type)) {
                                    String webUrl = data.substring("almera://W/".length());
                                    startActivity(MainActivity.createLinkIntent(activity, type, webUrl, ""));
                                } else {
                                    startActivity(MainActivity.createLinkIntent(activity, type, id, ""));
                                }
                            }
                        }
                        // Runs whenever link properties arrive, even if no link matched, so the
                        // activity ends after any successful session that carries properties.
                        finish();
                    }
                    if (lmUniversalObject != null) {
                        LogUtils.info("title " + lmUniversalObject.getTitle());
                        LogUtils.info("control " + (linkProperties != null ? linkProperties.getControlParams() : ""));
                        LogUtils.info("metadata " + lmUniversalObject.getMetadata());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Reads three InputMethodManager fields by reflection and nulls each one that holds a View
     * from this context. A View from another context stops the walk and leaves later fields
     * untouched, and any reflection error also stops it. Null or non-View values are skipped.
     */
    private void clearInputMethodReferences(Context context) {
        Object imm = context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        String[] fieldNames = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        for (String fieldName : fieldNames) {
            try {
                Field field = imm.getClass().getDeclaredField(fieldName);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                Object obj_get = field.get(imm);
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    if (v_get.getContext() == context) {
                        field.set(imm, null);
                    } else {
                        break;
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
                break;
            }
        }
    }

    /**
     * Creates the composite on demand, so calls made before onCreate still have a container.
     */
    public void addSubscription(Subscription s) {
        if (this.subscriptions == null) {
            this.subscriptions = new CompositeSubscription();
        }
        this.subscriptions.add(s);
    }

    /**
     * With totalPages 3, pages 1 to 3 may be requested, and once page reaches 4 this returns
     * false. Before any response totalPages is 0, so this is false.
     */
    protected boolean hasMorePages() {
        return page <= totalPages;
    }

    /**
     * Built once on first use with a fixed wait message and then reused; onDestroy dismisses it
     * and drops the reference.
     */
    public ProgressDialog getProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("请稍候...");
        }
        return progressDialog;
    }

    public String getSceneCode() {
        return sceneCode;
    }

    /**
     * Creates the bar on the first call and returns that same bar on later calls.
     */
    public MenuTitleBar getLoadingDialog() {
        if (loadingDialog != null) {
            return loadingDialog;
        } else {
            return loadingDialog = MenuTitleBar.createFromActivity(this);
        }
    }

    protected abstract int getLayoutId();

    /**
     * Empty hook, called after request code 301 returns RESULT_OK and, in BaseLoadingActivity, by
     * the retry button.
     */
    protected void reload() {

    }

    protected abstract void initView();

    protected abstract void initData();

    /**
     * Compares the event coordinates with the view's bounds in window coordinates using strict
     * inequalities. For a view at left 10 with width 100, x 50 is inside, while x 10 or x 110
     * counts as outside. Returns false for null and for any view that is not an EditText.
     */
    public boolean isTouchOutsideEditText(View view, MotionEvent event) {
        if (view != null && (view instanceof EditText)) {
            int[] leftTop = {0, 0};
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    protected void resetPage() {
        page = 1;
    }

    /**
     * Called from onCreate before setContentView, so overrides cannot reach views yet.
     */
    protected void handleIntent(Intent intent) {

    }

    /**
     * Stores the model, shows its messages as toasts, hands it this activity and registers it as a
     * lifecycle observer, which onDestroy removes. The same object comes back cast to whatever
     * type the caller assigns it to. A null model is stored and returned without any wiring.
     */
    public <T> T bindViewModel(BaseViewModel model) {
        viewModel = model;
        if (model != null) {
            viewModel.getMessage().observe(BaseActivity.this, s -> {
                ToastUtil.show(BaseActivity.this, s);
            });
            viewModel.setActivity(BaseActivity.this);
            getLifecycle().addObserver(viewModel);
        }
        return (T) model;
    }

    /**
     * Delegates to AppHelper.startActivityWithLogin instead of starting the intent directly.
     */
    public void startActivitySafely(Intent intent) {
        AppHelper.startActivityWithLogin(this, intent);
    }

    public void stopWebSocketService() {
        if (serviceIntent != null) {
            stopService(serviceIntent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 301 with RESULT_OK triggers reload; subclasses that call super keep
        // this behaviour.
        if (resultCode == RESULT_OK) {
            if (requestCode == 301) {
                reload();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // An IllegalStateException from the default back handling is reported to Bugly, and the
        // activity finishes instead of crashing.
        try {
            super.onBackPressed();
        } catch (IllegalStateException e) {
            CrashReport.postCatchedException(e);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceUtil.init(this);
        //全部activity改为白底黑字状态栏（单独改也可以）
        StatusBarUtil.setLightStatusBar(this, true);
        sceneCode = getIntent().getStringExtra("extra_sc");
        activity = this;
        if (this.subscriptions == null) {
            this.subscriptions = new CompositeSubscription();
        }
        if (getIntent() != null) {
            handleIntent(getIntent());
        }
        // A layout id of 0 skips setContentView and leaves the content to the subclass.
        int id = getLayoutId();
        if (id != 0) {
            setContentView(id);
        }
        // initView runs before initData, so data setup can rely on bound views.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed and dropped before super.onDestroy runs.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
        super.onDestroy();
        //解决Android原生InputMethodManager内存泄漏(解决输入法导致的内存泄漏)
        clearInputMethodReferences(this);
        if (this.subscriptions != null) {
            // clear unsubscribes every held subscription, so pending API callbacks no longer reach
            // this activity's views.
            this.subscriptions.clear();
        }

        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        if (viewModel != null) {
            getLifecycle().removeObserver(viewModel);
        }
        // Drops Glide's in-memory image cache for the whole app each time an activity is
        // destroyed, then requests a garbage collection.
        com.bumptech.glide.Glide.get(getApplicationContext()).clearMemory();
        System.gc();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        deepLinkCallback.reset();
        // Makes later getIntent calls, including the one in onStart, see the new intent.
        setIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.pauseTask != null) {
            this.pauseTask.pause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Runs on every resume, and the returned intent replaces the stored one. An
            // IllegalStateException from the start is logged and reported, wrapped in
            // UnableStartServiceException, instead of propagating.
            serviceIntent = WebSocketService.startSocketService(this);
        } catch (IllegalStateException e) {
            LogUtils.logThrowable(e);
            CrashReport.postCatchedException(new UnableStartServiceException(e.getMessage()));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // A new session starts only when none is initialized and the current intent carries a
            // data URI; without a URI the callback never runs.
            if (!(linkedMe != null && linkedMe.isSessionInitialized())) {
                linkedMe = LinkedME.getInstance();
                Intent intent = getIntent();
                if (intent != null) {
                    Uri uri = intent.getData();
                    if (uri != null) {
                        linkedMe.initSession(deepLinkCallback, uri, this);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (linkedMe != null) {
            // Closes the session on every stop; the completion listener does nothing.
            linkedMe.closeSession(new LMReferralCloseListener() {
                @Override
                public void onCloseFinish() {

                }
            });
        }
    }
}
