/*
 * Settings screen: shows the stored user's avatar and name, and onClick routes each row to its
 * action: viewing the user's picture, changing phone, checking for updates, help and about pages,
 * clearing caches, logging out and sharing. onActivityResult runs an avatar pipeline: a camera
 * (1008) or gallery (1009) result starts a crop with code 1010, and the cropped file is decoded,
 * Base64-encoded and uploaded. The path the server returns is then sent to updateHeader. photoPath
 * and avatarBitmap carry state between these steps, and extraSc7 from the launch intent goes with
 * most requests and opened screens.
 */
package com.almera.jianmate.activity.personal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.almera.jianmate.AppConfig;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.activity.BaseActivity;
import com.almera.jianmate.activity.InfoActivity;
import com.almera.jianmate.activity.LoginActivity;
import com.almera.jianmate.activity.QrcodeImageActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.b.CloseEvent;
import com.almera.jianmate.b.EventBus;
import com.almera.jianmate.component.BezelImageView;
import com.almera.jianmate.component.dialog.ShareDialog;
import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.model.response.Share;
import com.almera.jianmate.model.response.user.ImageItem;
import com.almera.jianmate.model.response.user.PersonalInfo;
import com.almera.jianmate.model.response.user.Version;
import com.almera.jianmate.service.UpdateService;
import com.almera.jianmate.util.ActivityUtil;
import com.almera.jianmate.util.Base64Util;
import com.almera.jianmate.util.BitmapUtil;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.ImagePicker;
import com.almera.jianmate.util.PrefUtil;
import com.almera.jianmate.util.ToastUtil;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    private BezelImageView headerView;
    /**
     * Output file of the current crop: set when a crop starts, read when 1010 returns, deleted
     * after a successful upload.
     */
    private String photoPath;
    /**
     * Cropped image decoded for upload; recycled once the upload succeeds.
     */
    private Bitmap avatarBitmap;
    private PersonalInfo.ShareBean shareBean;
    private String extraSc7;

    /**
     * Writes the "extra_sc" and "share_content" keys that onCreate reads back.
     */
    public static Intent createIntent(Context from, PersonalInfo.ShareBean shareContent, String extraSc) {
        return new IntentBuilder.Builder()
                .from(from, SettingsActivity.class).put("extra_sc", extraSc)
                .put("share_content", shareContent)
                .build();
    }

    /**
     * 修改头像
     */
    private void updateHeader(String avatar, final String avatarPath) {
        // Called from uploadHeader with the uploaded path and a null avatar; success only shows a
        // toast.
        ApiCallback<Result> apiCallback = new ApiCallback<Result>(this) {
            @Override
            public void onSuccess(Result result) {
                ToastUtil.show("更新头像成功");
            }

            @Override
            public void onFailure(Throwable exception) {
                super.onFailure(exception);
            }
        };
        ApiRequest apiRequest = new ApiRequest(apiCallback);
        ApiClient.getInstance().updateAvatar(apiRequest, avatar, avatarPath, extraSc7);
        requestManager.submit(apiRequest);
    }

    //检查更新
    private void showLoading() {
        // Asks the server for the latest version of AppConfig.APP_TYPE and compares it with the
        // installed one.
        ApiCallback<Version> apiCallback = new ApiCallback<Version>(this) {
            @Override
            public void onSuccess(Version result) {
                if (CheckUtil.isNotEmpty(result.version)) {
                    // The version string is read as an int and compared with the installed version
                    // code: a server value of 25 against code 24 shows the update dialog with the
                    // download URL and force flag; 24 or lower shows the up-to-date toast. An
                    // empty version shows nothing.
                    if (Integer.parseInt(result.version) > MyApplication.getVersionCode()) {
                        //需要升级
                        UpdateService.showUpdateDialog(appContext, result.url, result.force);//apk地址，是否强制更新
                    } else {
                        ToastUtil.show("已经是最新版本");
                    }
                }
            }

            @Override
            public void onFailure(Throwable exception) {
                super.onFailure(exception);
            }
        };
        ApiRequest apiRequest = new ApiRequest(apiCallback);
        ApiClient.getInstance().checkVersion(apiRequest, AppConfig.APP_TYPE);
        requestManager.submit(apiRequest);
    }

    /**
     * 上传头像
     */
    private void uploadHeader(final String data) {
        // data is the Base64 form of the cropped image; on success the avatar view, local file,
        // server profile and bitmap are dealt with in turn.
        ApiCallback<ImageItem> apiCallback = new ApiCallback<ImageItem>(this) {
            @Override
            public void onSuccess(ImageItem result) {
                if (result != null) {
                    if (CheckUtil.isNotEmpty(result.path)) {
                        // For a returned path "img/a.jpg" the URL is host_url + "/img/a.jpg".
                        headerView.setImageUrl(getString(R.string.host_url) + "/" + result.path);
                    }
                    ImagePicker.deleteFile(photoPath);
                    // Links the uploaded image to the account; the avatar argument stays null.
                    updateHeader(null, result.path);
                    BitmapUtil.recycle(avatarBitmap);
                }
            }

            @Override
            public void onFailure(Throwable exception) {
                super.onFailure(exception);
            }
        };
        ApiRequest apiRequest = new ApiRequest(apiCallback);
        ApiClient.getInstance().uploadImage(apiRequest, data, AppConfig.APP_TYPE);
        requestManager.submit(apiRequest);
    }

    /**
     * Builds a Share from the shareBean passed in at launch and opens the share dialog with it;
     * does nothing when no share content was passed.
     */
    public void requestStoragePermissions() {
        if (shareBean != null) {
            final String title = shareBean.title;
            final String adurl = shareBean.url;
            final String adContent = shareBean.content;
            final String adImg = shareBean.img;
            final Share mshare = new Share();
            mshare.setAdType("U");
            mshare.setContent(adContent);
            mshare.setTitle(title);
            // The same text fills both the general content and the wechat_content field.
            mshare.setWechat_content(adContent);
            mshare.setUrl(adurl);
            mshare.setImg(adImg);
            ShareDialog shareDialog = new ShareDialog(this);
            shareDialog.show();
            shareDialog.setShareData(adurl, extraSc7, mshare);
        }
    }

    @Override
    protected void onRefresh2() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1008) {
            //照相
            if (resultCode == RESULT_OK) {
                // The camera output is read from the fixed STORAGE_DIR + PHOTO_NAME file and
                // cropped into a new path; the crop returns with 1010.
                photoPath = new ImagePicker(appContext).createPhotoPath();
                new ImagePicker(appContext).cropImage(ImagePicker.STORAGE_DIR + ImagePicker.PHOTO_NAME, photoPath, 1010);

            }
        } else if (requestCode == 1009) {
            //图库
            if (resultCode == RESULT_OK) {
                try {
                    // Resolves the picked Uri to a file path through the MediaStore DATA column;
                    // the cursor is closed in finally even if reading fails.
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(
                            selectedImage, filePathColumn, null, null, null);
                    if (cursor != null) {
                        String picturePath;
                        try {
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            picturePath = cursor.getString(columnIndex);
                        } finally {
                            cursor.close();
                        }

                        photoPath = new ImagePicker(appContext).createPhotoPath();
                        new ImagePicker(appContext).cropImage(picturePath, photoPath, 1010);
                    }
                } catch (Exception e) {
                    // Any failure here, such as null data, is only printed, so no crop starts and
                    // the avatar is unchanged.
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 1010) {
            //裁剪
            if (resultCode == RESULT_OK && CheckUtil.isNotEmpty(photoPath)) {
                avatarBitmap = BitmapFactory.decodeFile(photoPath);
                // Decode, convert to bytes, then Base64, because uploadImage takes the image as a
                // string.
                uploadHeader(Base64Util.encodeBASE64(BitmapUtil.toBytes(avatarBitmap)));
            }
        }
    }

    @Override
    public void onClick(View v) {
        final int i = v.getId();
        if (i == R.id.setting_change_header) {
            // Opens the picture viewer only when a user is stored and has a user_phone_pic.
            if (MyApplication.getUser() != null && CheckUtil.isNotEmpty(MyApplication.getUser().user_phone_pic)) {
                startActivity(QrcodeImageActivity.newIntent(appContext, "", "", "", MyApplication.getUser().user_phone_pic));
            }
        } else if (i == R.id.setting_change_phone) {
            ModifyPhoneActivity.start(this, extraSc7);
        } else if (i == R.id.setting_update) {
            showLoading();
        } else if (i == R.id.setting_help) {
            final String url = getString(R.string.host_url) + "/help/index.html";
            startActivity(InfoActivity.createIntent(appContext, "使用帮助", url, extraSc7));

        } else if (i == R.id.setting_clearcache) {
            new AlertDialog.Builder(appContext).setTitle("提示").setMessage("确定清除所有缓存吗？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The memory cache is cleared on the click thread, while the disk and
                            // app caches are cleared on a new thread because Glide requires
                            // clearDiskCache off the main thread.
                            Glide.get(getApplicationContext()).clearMemory();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Glide.get(getApplicationContext()).clearDiskCache();
                                    ActivityUtil.clearCache(appContext);
                                }
                            }).start();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        } else if (i == R.id.setting_logout) {
            new AlertDialog.Builder(appContext).setTitle("提示").setMessage("确定退出登录吗？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Logout clears the stored user, opens the login screen with
                            // FLAG_ACTIVITY_CLEAR_TASK, posts CloseEvent(true) for other
                            // listeners, then finishes this screen.
                            PrefUtil.put(AppConfig.USER_KEY, null);
                            Intent intent = LoginActivity.createReloginIntent(SettingsActivity.this, false);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            EventBus.getDefault().post(new CloseEvent(true));
                            finish();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        } else if (i == R.id.setting_share) {
            requestStoragePermissions();
        } else if (i == R.id.setting_about) {
            startActivity(InfoActivity.createIntent(this, "关于示例商城", getString(R.string.host_url) + getString(R.string.url_aboutus), extraSc7));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        setToolbarTitleOnly("设置");
        headerView = (BezelImageView) findViewById(R.id.setting_header_view);
        TextView usernameView = (TextView) findViewById(R.id.setting_username);
        // With no stored user the avatar and name keep their layout defaults.
        if (MyApplication.getUser() != null) {
            headerView.setImageUrl(MyApplication.getUser().face);
            usernameView.setText(MyApplication.getUser().name);
        }
        shareBean = (PersonalInfo.ShareBean) getIntent().getSerializableExtra("share_content");
        // Read before any click handler can run, since most of them pass it on.
        extraSc7 = getIntent().getStringExtra("extra_sc");
        //检测版本
        TextView updateView = (TextView) findViewById(R.id.setting_update);
        // Appends "(v" + version name + ")" after the label text from the layout.
        StringBuilder updateText = new StringBuilder(updateView.getText());
        updateText.append("(v").append(MyApplication.getVersionName()).append(")");
        updateView.setText(updateText);
        findViewById(R.id.setting_change_header).setOnClickListener(this);
        findViewById(R.id.setting_change_phone).setOnClickListener(this);
        findViewById(R.id.setting_update).setOnClickListener(this);
        findViewById(R.id.setting_help).setOnClickListener(this);
        findViewById(R.id.setting_clearcache).setOnClickListener(this);
        findViewById(R.id.setting_logout).setOnClickListener(this);
        findViewById(R.id.setting_share).setOnClickListener(this);
        findViewById(R.id.setting_update).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!"produce".equals("produce")) {
                    ToastUtil.showDebug(SettingsActivity.this, "2018-04-10 09:53\nhotfix/weichat_v1.12\nd7b159be");
                }
                // Returning true consumes the long press so no ordinary click follows it.
                return true;
            }
        });
        findViewById(R.id.setting_about).setOnClickListener(this);
    }

}
