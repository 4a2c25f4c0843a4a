/*
 * Lets a signed-in user manage account settings: it shows the current avatar, phone and app
 * version, sends taps on each row to other screens or actions, and handles logout, cache clearing,
 * sharing and update checks. Changing the avatar runs as a chain: a camera or gallery result
 * (request 1008 or 1009) starts a crop into a new file, and the crop result (1010) is decoded and
 * sent as Base64 to uploadImage. On success, uploadImage calls updateFace to save the new path.
 * The fields extraSc and shareSc come from the launch intent and are handed to the profile update
 * request and to several screens opened from here. The activity is registered on EventBus from
 * initData until onDestroy, so avatar changes made on other screens also show here.
 */
package com.almera.jianmate.view.activity.personal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.almera.jianmate.AppConstants;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.eventbus.FinishEB;
import com.almera.jianmate.model.eventbus.OnChangeMyInfoEB;
import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.model.response.Share;
import com.almera.jianmate.model.response.user.ImageItem;
import com.almera.jianmate.model.response.user.PersonalInfo;
import com.almera.jianmate.model.response.user.Version;
import com.almera.jianmate.util.Base64Util;
import com.almera.jianmate.util.BitmapUtils;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.util.FileChooser;
import com.almera.jianmate.util.SpUtil;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.activity.LoginActivity;
import com.almera.jianmate.view.activity.QrcodeImageActivity;
import com.almera.jianmate.view.activity.WebActivity;
import com.almera.jianmate.view.component.BezelImageView;
import com.almera.jianmate.view.component.dialog.ShareFragment;
import com.almera.jianmate.view.component.dialog.UpdateDialog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置界面
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Avatar view; it is set from the current user on start, from upload results and from
     * OnChangeMyInfoEB events.
     */
    private BezelImageView avatarView;
    /**
     * Decoded cropped image, kept until the upload succeeds, when uploadImage recycles it.
     */
    private Bitmap avatarBitmap;
    /**
     * Path of the cropped image file; it is set when a crop starts, read when the crop result 1010
     * arrives, and deleted after a successful upload.
     */
    private String picturePath;
    /**
     * Share content from the launch intent; while it is null the share row does nothing.
     */
    private PersonalInfo.ShareBean shareBean;
    /**
     * Values from the launch intent: extraSc goes with the face update and the profile, phone,
     * help and terms screens, while shareSc goes to the share dialog.
     */
    private String extraSc;
    private String shareSc;

    /**
     * 更新头像
     *
     * @param face 头像
     */
    private void updateFace(String face) {
        // The request body holds the single key "face", set to the path that uploadImage received
        // from the server.
        Map<String, String> params = new HashMap<>();
        params.put("face", face);
        // Success only shows a toast, because uploadImage has already put the new image in the
        // avatar view.
        ApiSubscriber<Result> subscriber = new ApiSubscriber<Result>(this) {
            @Override
            public void onNext(Result result) {
                ToastUtil.show("更新头像成功");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest<Result> request = new ApiRequest<Result>(subscriber);
        ApiClient.getInstance().submitMap(request, params, extraSc);
        // The request is handed to addSubscription from BaseActivity, as every request in this
        // class is.
        addSubscription(request);
    }

    /**
     * 上传图片
     */
    private void uploadImage(String base64) {
        ApiSubscriber<ImageItem> subscriber = new ApiSubscriber<ImageItem>(this) {
            @Override
            public void onNext(ImageItem imageItem) {
                // A null item leaves the temp file and the bitmap in place and skips the face
                // update.
                if (imageItem != null) {
                    // An empty path skips only the view update; the temp file is still deleted and
                    // updateFace is still called with that path.
                    if (CheckUtil.isNotEmpty(imageItem.path)) {
                        // The returned path is joined to the api_host string with a slash, e.g.
                        // path "img/a.jpg" becomes api_host + "/img/a.jpg".
                        avatarView.setImageUrl(getString(R.string.api_host) + "/" + imageItem.path);
                    }
                    // 删除临时文件
                    FileChooser.deleteFile(picturePath);
                    // 更新头像
                    updateFace(imageItem.path);
                    // 回收图片
                    BitmapUtils.recycle(avatarBitmap);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest<ImageItem> request = new ApiRequest<ImageItem>(subscriber);
        // The Base64 image is sent with AppConstants.pendingData, not extraSc.
        ApiClient.getInstance().getImageItem(request, base64, AppConstants.pendingData);
        addSubscription(request);
    }

    /**
     * 检查版本信息
     */
    private void checkVersion() {
        ApiSubscriber<Version> subscriber = new ApiSubscriber<Version>(this) {
            @Override
            public void onNext(Version version) {
                // A null Version shows nothing; otherwise showUpdateDialog decides whether a
                // dialog appears.
                if (version != null) {
                    showUpdateDialog(version);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest<Version> request = new ApiRequest<Version>(subscriber);
        ApiClient.getInstance().getVersion(request, AppConstants.pendingData);
        addSubscription(request);
    }

    /**
     * The keys "extra_sc", "extra_share_sc" and "share_content" must match the ones read in
     * handleIntent, or those fields stay null.
     */
    public static Intent newIntent(Context context, PersonalInfo.ShareBean shareBean, String extraSc, String shareSc) {
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, SettingsActivity.class);
        builder.withString("extra_sc", extraSc);
        builder.withString("extra_share_sc", shareSc);
        builder.withSerializable("share_content", shareBean);
        return builder.build();
    }

    /**
     * 显示更新dialog
     *
     * @param version 版本
     */
    private void showUpdateDialog(Version version) {
        // The dialog appears only when the server's version string converts to an integer above
        // 2072, e.g. "2073" shows it and "2072" does not.
        if (JsonUtil.toInt(version.version) > 2072) {
            UpdateDialog updatedDialog = new UpdateDialog(this);
            updatedDialog.setVersion(version);
            updatedDialog.show();
        }
    }

    @Override
    protected void initData() {
        // Registers here and unregisters in onDestroy, so onChangeMyInfo only receives events
        // while this screen exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        getLoadingDialog().setTitle("设置");
        avatarView = (BezelImageView) findViewById(R.id.avatar);
        TextView userPhone = (TextView) findViewById(R.id.user_phone);
        // Without a current user, the avatar and phone keep their layout defaults.
        if (MyApplication.getCurrentUser() != null) {
            avatarView.setImageUrl(MyApplication.getCurrentUser().face);
            userPhone.setText(MyApplication.getCurrentUser().phone);
        }
        TextView versionText = (TextView) findViewById(R.id.tv_version);
        // Appends the app version to the label text from the layout, e.g. label "Version" and
        // version name "1.2.0" give "Version(v1.2.0)".
        versionText.setText(versionText.getText() + "(v" + MyApplication.getVersionName() + ")");
        // All these rows share onClick, which chooses the action by view id.
        findViewById(R.id.tv_account_settings).setOnClickListener(this);
        findViewById(R.id.tv_qr_phone).setOnClickListener(this);
        findViewById(R.id.tv_detail_info).setOnClickListener(this);
        findViewById(R.id.tv_phone).setOnClickListener(this);
        findViewById(R.id.tv_version).setOnClickListener(this);
        findViewById(R.id.tv_help).setOnClickListener(this);
        findViewById(R.id.tv_cache).setOnClickListener(this);
        findViewById(R.id.logout).setOnClickListener(this);
        findViewById(R.id.tv_share).setOnClickListener(this);
        // Returning true consumes the long press, so it does nothing and no click follows it.
        findViewById(R.id.tv_version).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        findViewById(R.id.tv_agree).setOnClickListener(this);
        findViewById(R.id.destroy_account).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Values are read from getIntent(), the launch intent, under the keys written by
        // newIntent.
        shareBean = (PersonalInfo.ShareBean) getIntent().getSerializableExtra("share_content");
        extraSc = getIntent().getStringExtra("extra_sc");
        shareSc = getIntent().getStringExtra("extra_share_sc");
    }

    @Override
    protected void reload() {

    }

    /**
     * 分享
     */
    public void share() {
        // Without share content, no dialog is shown.
        if (shareBean == null) {
            return;
        }
        String title = shareBean.title;
        String url = shareBean.url;
        String content = shareBean.content;
        String img = shareBean.img;

        Share item = new Share();
        // The body text serves as both the general content and the WeChat content; the url is
        // passed again to the fragment together with shareSc.
        item.setAdType("U");
        item.setContent(content);
        item.setTitle(title);
        item.setWechat_content(content);
        item.setUrl(url);
        item.setImg(img);
        ShareFragment.newInstance(item, url, shareSc).show(getSupportFragmentManager(), "ShareFragment");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result: the photo is expected at the fixed PHOTO_DIR + PHOTO_NAME path and is
        // cropped into a fresh path, which asks for result 1010.
        if (requestCode == 1008) {
            if (resultCode == RESULT_OK) {
                picturePath = new FileChooser(activity).createImagePath();
                new FileChooser(activity).cropImage(FileChooser.PHOTO_DIR + FileChooser.PHOTO_NAME, picturePath, 1010);
            }
        } else if (requestCode == 1009) {
            if (resultCode == RESULT_OK) {
                try {
                    // Gallery pick: the chosen content URI is resolved to a file path through the
                    // MediaStore DATA column.
                    Uri selectedImageUri = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
                    if (cursor != null) {
                        // This local holds the source file path and shadows the field, which gets
                        // the crop output path a few lines later.
                        String picturePath;
                        try {
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            picturePath = cursor.getString(columnIndex);
                        } finally {
                            // The cursor is closed even if reading the column throws.
                            cursor.close();
                        }
                        this.picturePath = new FileChooser(activity).createImagePath();
                        FileChooser fileChooser = new FileChooser(activity);
                        fileChooser.cropImage(picturePath, this.picturePath, 1010);
                    }
                } catch (Exception e) {
                    // Any failure here, such as null data, is printed and the pick is dropped
                    // without starting a crop.
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 1010) {
            // Crop result: it goes on only when one of the branches above has set a crop target
            // path.
            if (resultCode == RESULT_OK && CheckUtil.isNotEmpty(picturePath)) {
                // The cropped file is decoded into avatarBitmap, converted to bytes and then
                // Base64 text, and uploaded; the bitmap is recycled only after a successful
                // upload.
                avatarBitmap = BitmapFactory.decodeFile(picturePath);
                byte[] bytes = BitmapUtils.toByteArray(avatarBitmap);
                String base64 = Base64Util.encodeBASE64(bytes);
                uploadImage(base64);
            }
        }
    }

    /**
     * Runs on the main thread because it updates the avatar view, reloading the face URL from the
     * current user when a profile change is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeMyInfo(OnChangeMyInfoEB onChangeMyInfoEB) {
        avatarView.setImageUrl(MyApplication.getCurrentUser().face);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_account_settings:
                intent = new Intent(this, AccountSafeActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_qr_phone:
                // Opens only when the user is known and has a phone picture; otherwise the tap
                // does nothing.
                if (MyApplication.getCurrentUser() != null && CheckUtil.isNotEmpty(MyApplication.getCurrentUser().user_phone_pic)) {
                    intent = QrcodeImageActivity.createQrcodeIntent(activity, "", "", "", MyApplication.getCurrentUser().user_phone_pic);
                    startActivity(intent);
                }
                break;
            case R.id.tv_detail_info:
                Intent startIntent = MyInfoSettingActivity.getStartIntent(this, extraSc);
                startActivity(startIntent);
                break;
            case R.id.tv_phone:
                ModifyPhoneActivity.start(this, extraSc);
                break;
            case R.id.tv_help:
                // The help page URL is api_host followed by "/help/index.html".
                String help = getString(R.string.api_host) + "/help/index.html";
                startActivity(WebActivity.buildTitledUrlIntent(activity, "使用帮助", help, extraSc));
                break;
            case R.id.logout:
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("提示")
                        .setMessage("确定退出登录吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Logout order: the stored user info is blanked, the login screen
                                // is started, WebView cookies are removed, then FinishEB(true) is
                                // posted before this screen finishes.
                                SpUtil.putString(AppConstants.USER_INFO_KEY, "");
                                Intent intent = LoginActivity.getReloginIntent(SettingsActivity.this, false);
                                startActivity(intent);
                                // 清除cookie
                                CookieSyncManager.createInstance(SettingsActivity.this);
                                CookieManager cookieManager = CookieManager.getInstance();
                                cookieManager.setAcceptCookie(true);
                                // Both session cookies and all other cookies are removed, so no
                                // cookie from the old session is left for WebView pages.
                                cookieManager.removeSessionCookie();
                                cookieManager.removeAllCookie();

                                EventBus.getDefault().post(new FinishEB(true));
                                finish();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).show();
                break;
            case R.id.tv_version:
                // A dialog follows only if showUpdateDialog accepts the version the server
                // returns.
                checkVersion();
                break;
            case R.id.tv_agree:
                // The terms page URL is api_host followed by the api_url_terms_of_service string.
                intent = WebActivity.buildTitledUrlIntent(this, "", getString(R.string.api_host) + getString(R.string.api_url_terms_of_service), extraSc);
                startActivity(intent);
                break;
            case R.id.tv_share:
                share();
                break;
            case R.id.destroy_account:
                intent = DestroyAccountActivity.getStartIntent(this);
                startActivity(intent);
                break;
            case R.id.tv_cache:
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                alertDialog.setTitle("提示")
                        .setMessage("确定清除所有缓存吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 内存缓存需在主线程清除，磁盘缓存在子线程清除
                                Glide.get(getApplicationContext()).clearMemory();
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // AppHelper.clearCache runs on the same worker thread
                                        // after the disk cache is cleared; the user gets no
                                        // message when it ends.
                                        Glide.get(getApplicationContext()).clearDiskCache();
                                        AppHelper.clearCache(activity);
                                    }
                                }).start();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();

                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initData; without it, EventBus would keep a reference to
        // the finished activity and keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }

}
