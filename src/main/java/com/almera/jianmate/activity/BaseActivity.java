package com.almera.jianmate.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.g_2;
import com.almera.jianmate.R;
import com.almera.jianmate.component.MenuView;
import com.almera.jianmate.util.ActivityUtil;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DensityUtil;
import com.almera.jianmate.util.LogUtil;
import com.almera.jianmate.util.LoadingDialog;
import com.almera.jianmate.util.WindowUtil;
import com.microquation.linkedme.android.LinkedME;
import com.microquation.linkedme.android.a.d;
import com.microquation.linkedme.android.indexing.LMUniversalObject;
import com.microquation.linkedme.android.util.LinkProperties;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

import rx.e.b;
import rx.i;

/**
 * Activity基类
 */

public abstract class BaseActivity extends AppCompatActivity {

    public b subscriptions;
    public String extraSc = "";
    //Deeplinking
    d linkListener = new d() {
        @Override
        public void a(LMUniversalObject lmUniversalObject, LinkProperties linkProperties, com.microquation.linkedme.android.referral.a error) {
            try {
                LogUtil.debug("开始处理deep linking数据... ");
                if (error != null) {
                    LogUtil.debug("LinkedME初始化失败. " + error.a());
                } else {
                    LogUtil.debug("LinkedME初始化完成");
                    if (linkProperties != null) {
                        LogUtil.info("Channel " + linkProperties.b());
                        LogUtil.info("control params " + linkProperties.a());
                        String msg = (String) linkProperties.a().get("msg");
                        LogUtil.info(msg);
                        if (CheckUtil.isNotEmpty(msg) && msg.startsWith("shopapp://")) {
                            msg = msg.substring("shopapp://".length());
                            String[] appPages = msg.split("/");
                            if (appPages.length >= 2) {
                                String appUrl = appPages[0];//APP页面的URL
                                String params = appPages[1];//Page页面的封装参数
                                if (appUrl.equals("W")) {
                                    String sub = msg.substring("W/".length());
                                    startActivity(MainActivity.createIntent(appContext, appUrl, sub, ""));
                                } else {
                                    startActivity(MainActivity.createIntent(appContext, appUrl, params, ""));
                                }
                            }
                        }
                        // This runs whenever link properties are present, even if no page was
                        // started, so the activity closes after handling any link.
                        finish();
                    }

                    if (lmUniversalObject != null) {
                        LogUtil.debug("title " + lmUniversalObject.b());
                        LogUtil.debug("control " + (linkProperties == null ? "" : linkProperties.a()));
                        LogUtil.debug("metadata " + lmUniversalObject.a());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Subclasses set this to false to skip the storage request in onResume.
     */
    protected boolean permissionCheckEnabled = true;
    /**
     * Set to this activity in onCreate; the link listener uses it to build intents.
     */
    protected Context appContext;
    private ProgressDialog progressDialog;
    private LinkedME linkedMe;
    private MenuView rightMenu;
    private LoadingDialog loadingHelper;
    /**
     * Identifies the storage request in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE = 1000;
    private android.support.v7.app.b permissionDialog;

    private void requestStoragePermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // With both permissions already granted, the loading dialog is shown; while
            // permissionCheckEnabled stays true, this happens on every resume.
            showLoading();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
        }
    }

    /**
     * 清除InputMethodManager对属于该context的View的引用
     *
     * @param destContext 上下文context
     */
    private void fixInputMethodLeak(Context destContext) {
        // The three private fields are read by reflection and each one is cleared if it holds a
        // View created with this context. A field that is missing or inaccessible throws; the
        // exception is caught and the loop moves on.
        Object inputMethodManager = destContext.getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }

        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        Field field;
        Object fieldObj;
        for (String param : arr) {
            try {
                field = inputMethodManager.getClass().getDeclaredField(param);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                fieldObj = field.get(inputMethodManager);
                if (fieldObj != null && fieldObj instanceof View) {
                    View fieldView = (View) fieldObj;
                    if (fieldView.getContext() == destContext) { // 被InputMethodManager持有引用的context是想要目标销毁的
                        field.set(inputMethodManager, null); // 置空，破坏掉path to gc节点
                    } else {
                        // Once a field holds a View from another context, the remaining fields are
                        // left untouched.
                        break; // 不是要销毁的context，停止处理
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    private void setupToolbarBack(FrameLayout toolbarFl, int backIcon) {
        ImageView backIc = (ImageView) toolbarFl.findViewById(R.id.toolbar_back);
        // An icon of 0 selects the default back icon.
        if (backIcon != 0) {
            backIc.setImageResource(backIcon);
        } else {
            backIc.setImageResource(R.drawable.ic_toolbar_back);
        }
        backIc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void showLoading() {
        // One LoadingDialog per activity is kept and reused, and dismissed before it is shown
        // again, so repeated calls never stack dialogs.
        if (null != loadingHelper) {
            loadingHelper.dismiss();
        } else {
            loadingHelper = new LoadingDialog(this);
        }
        loadingHelper.show();
    }

    public void startIntent(Intent intent) {
        ActivityUtil.startActivity(this, intent);
    }

    protected void setActionBarTitle(String title) {
        View view = findViewById(R.id.actionbar);

        ImageView backIc = (ImageView) view.findViewById(R.id.actionbar_back);
        TextView textView = (TextView) view.findViewById(R.id.history_title);
        if (CheckUtil.isNotEmpty(title)) {
            textView.setText(title);
        }
        backIc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    protected abstract void onRefresh2();

    public void setToolbarTitle(String title, int backIcon) {
        FrameLayout toolbar = (FrameLayout) findViewById(R.id.toolbar);
        TextView textView = (TextView) toolbar.findViewById(R.id.title);
        textView.setText(title);
        setupToolbarBack(toolbar, backIcon);
    }

    public void setToolbarTitleWithMenuIcon(String title, int menuIcon, final ToolbarMenuCallback callback) {
        FrameLayout toolbar = (FrameLayout) findViewById(R.id.toolbar);
        TextView textView = (TextView) toolbar.findViewById(R.id.title);
        textView.setText(title);
        rightMenu = (MenuView) toolbar.findViewById(R.id.toolbar_right_text_menu);
        rightMenu.setVisibility(View.VISIBLE);
        rightMenu.setImageResource(menuIcon);
        rightMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onAction();
            }
        });
        setupToolbarBack(toolbar, 0);
    }

    public void setToolbarTitleWithMenuText(String title, int backIcon, String menuText, final ToolbarMenuCallback callback) {
        FrameLayout toolbar = (FrameLayout) findViewById(R.id.toolbar);
        TextView textView = (TextView) toolbar.findViewById(R.id.title);
        textView.setText(title);
        rightMenu = (MenuView) toolbar.findViewById(R.id.toolbar_right_text_menu);
        rightMenu.setVisibility(View.VISIBLE);
        rightMenu.setTitle(menuText);
        rightMenu.setTextSize(DensityUtil.sp2px(14.0F));
        rightMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onAction();
            }
        });
        setupToolbarBack(toolbar, backIcon);
    }

    public void setToolbarTitleWithMenuText(String title, String menuText, final ToolbarMenuCallback callback) {
        setToolbarTitleWithMenuText(title, 0, menuText, callback);
    }

    /**
     * 添加到订阅集合，在onDestroy时统一处理
     */
    public void addSubscription(i subscription) {
        // Subscriptions added before onCreate has created the set are dropped silently.
        if (null != subscriptions) {
            subscriptions.a(subscription);
        }
    }

    /**
     * 是否点击在指定区域外
     */
    public boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (v != null && v instanceof EditText) {
            // The view's window position gives its rectangle, e.g. left 100 with width 200 gives
            // right 300. The strict comparisons count a touch at x=300, on the edge, as outside. A
            // null or non-EditText view always returns false.
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    /* 创建一个等待对话框*/
    public ProgressDialog createProgressDialog() {
        // Each call replaces the stored dialog, so onDestroy dismisses only the most recently
        // created one.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("请稍候...");
        return progressDialog;
    }

    /*
             直接设置title
      */
    public void setToolbarTitleOnly(String title) {
        setToolbarTitle(title, 0);
    }

    /*
        重设title
     */
    public void setTitleText(String title) {
        FrameLayout toolbar = (FrameLayout) findViewById(R.id.toolbar);
        TextView textView = (TextView) toolbar.findViewById(R.id.title);
        textView.setText(title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 301 with RESULT_OK triggers the subclass refresh; all other results
        // are passed to the superclass only.
        if (resultCode == Activity.RESULT_OK && requestCode == 301) {
            onRefresh2();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // An IllegalStateException from the default back handling is reported through
            // CrashReport, and the activity is finished instead.
            super.onBackPressed();
        } catch (IllegalStateException e) {
            CrashReport.postCatchedException(e);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtil.applyWindowStyle(this, WindowUtil.getWindowStyle(this));
        // getStringExtra returns null when the extra is absent, which replaces the "" default.
        extraSc = getIntent().getStringExtra("extra_sc");
        appContext = this;
        // The set is created only once, even if onCreate runs on an instance that already has one.
        if (subscriptions == null) {
            subscriptions = new b();
        }
    }

    @Override
    protected void onDestroy() {
        // The progress dialog is dismissed before super.onDestroy, while the window still exists.
        if (null != progressDialog) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        super.onDestroy();
        // This runs after the superclass has destroyed the activity, so references left in the
        // input method manager no longer keep this context alive.
        fixInputMethodLeak(this);
        if (subscriptions != null) {
            subscriptions.a();
        }

        if (null != permissionDialog) {
            permissionDialog.dismiss();
        }
        System.gc();
    }

    /**
     * 在程序已经启动的情况下 ，接收到link 会回调该函数，获取唤醒的intent。
     */
    @Override
    protected void onNewIntent(Intent intent) {
        linkListener.a();
        // Storing the new intent lets onStart's deep-link registration read the new intent's data
        // instead of the original.
        setIntent(intent);//must store the new intent unless getIntent() will return the old one
    }

    @Override
    public void onPause() {
        //友盟
        super.onPause();
        // The loading dialog is dismissed on pause; onResume may show it again through the
        // permission check.
        if (null != loadingHelper) {
            loadingHelper.dismiss();
        }
        MobclickAgent.a(this);
        g_2.a(getApplicationContext()).h();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            // Both results must be present: only two grants show the loading dialog, and two
            // denials show the settings dialog. A mixed result, or one with fewer than two
            // entries, does nothing.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                showLoading();
            } else if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_DENIED && grantResults[1] == PackageManager.PERMISSION_DENIED) {
                // The dialog is built once and reused. While it exists, onResume skips the
                // permission request.
                if (null == permissionDialog) {
                    permissionDialog = new android.support.v7.app.b.a(this)
                            .b("请授予应用访问存储权限")
                            .a("去设置", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.parse("package:com.almera.jianmate");
                                    intent.setData(uri);
                                    startActivity(intent);
                                    dialog.dismiss();
                                    // Clearing the field after the user goes to settings allows
                                    // the next onResume to request the permissions again.
                                    permissionDialog = null;
                                }
                            })
                            .a(false)
                            .b();
                    permissionDialog.show();
                } else {
                    permissionDialog.show();
                }

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟
        MobclickAgent.b(this);

        // The request is skipped while a permission dialog exists, which avoids asking again over
        // the open dialog.
        if (permissionCheckEnabled && permissionDialog == null) {
            requestStoragePermissions();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // The listener is registered with the current intent's data only when LinkedME.a().f()
            // returns false; linkedMe is assigned only here.
            if (!LinkedME.a().f()) {
                LogUtil.debug(this.getClass().getSimpleName());
                //注册从后台起来时到数据获取
                linkedMe = LinkedME.a();
                linkedMe.a(linkListener, this.getIntent().getData(), this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // linkedMe stays null unless onStart registered the listener, so onStop acts only after a
        // registration.
        if (null != linkedMe) {
            linkedMe.a(new com.microquation.linkedme.android.a.b() {
                @Override
                public void a() {
                }
            });
        }
    }

    /**
     * Called by the toolbar's right menu when it is clicked; set up by both
     * setToolbarTitleWithMenu helpers.
     */
    public interface ToolbarMenuCallback {
        void onAction();
    }

    /**
     * Click on the right menu of a TitleView.
     */
    public interface MenuClickListener {
        void onMenuClick();
    }
}
