/*
 * Backs the personal info screen. loadInfo fills the observable name, phone and avatar fields from
 * the server, and saveName submits a new nickname. The avatar is changed through activity results:
 * a tap shows a chooser with request codes 1008 and 1009. handleActivityResult turns either result
 * into a resize request 1010 that writes to photoPath, then decodes that file, Base64-encodes it
 * and passes it to uploadAvatar. uploadAvatar stores the returned path locally and then calls
 * updateFace to record it on the profile. Every request is registered through addSubscription, and
 * user-facing messages are posted through getMessage.
 */
package com.almera.jianmate.viewmodel.person;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;

import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.eventbus.OnChangeMyInfoEB;
import com.almera.jianmate.model.eventbus.RefreshMyNeedEB;
import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.model.response.user.ImageItem;
import com.almera.jianmate.model.response.user.PersonalInfo;
import com.almera.jianmate.model.response.user.User;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.Base64Util;
import com.almera.jianmate.util.BitmapUtils;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.FileChooser;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.viewmodel.base.BaseViewModel;

import java.util.HashMap;
import java.util.Map;

public class MyInfoSettingViewModel extends BaseViewModel {
    public ObservableField<String> name = new ObservableField<>("");
    public ObservableField<String> phone = new ObservableField<>("");
    public ObservableField<String> face = new ObservableField<>("");
    /**
     * Becomes true only when loadInfo receives a profile whose hasName holds; nothing in this
     * class sets it back to false.
     */
    public MutableLiveData<Boolean> nameSet = new MutableLiveData<>(false);
    public int hintRes = R.mipmap.icon_name_hint;

    /**
     * Counts the inserted text plus the current text less the range being replaced. With
     * 10 chars present, inserting 7 gives 17 and is rejected. Returning "" drops
     * the input; null accepts it as typed.
     */
    public InputFilter[] nameFilters = new InputFilter[]{
            (source, start, end, dest, dstart, dend) -> {
                // Collects what the field would contain after the edit. A deletion has an empty
                // source, so only the kept parts of dest count. The pieces are not in display
                // order, but only their combined length is checked below.
                StringBuilder temp = new StringBuilder();
                if (CheckUtil.hasText(source)) {
                    temp.append(source, start, end);
                }
                if (CheckUtil.hasText(dest)) {
                    temp.append(dest, 0, dstart).append(dest, dend, dest.length());
                }
                if (temp.toString().length() > 16) {
                    // The warning goes out through getMessage for the view to show, while the
                    // returned empty string discards the keystroke.
                    getMessage().setValue("内容不要超过16个字");
                    return "";
                } else {
                    return null;
                }
            }
    };

    /**
     * Only the Done action is consumed: it hides the keyboard and drops focus. Returning false for
     * other actions leaves them to the EditText's default handling.
     */
    public TextView.OnEditorActionListener editorActionListener = (v, actionId, event) -> {
        if (EditorInfo.IME_ACTION_DONE == actionId) {
            AppHelper.hideKeyboardFromView(getActivity(), v);
            v.clearFocus();
            return true;
        }
        return false;
    };

    // 1008: 拍照, 1009: 从相册选择
    public View.OnClickListener clickListener = v -> {
        // Results carrying these codes are processed by handleActivityResult once the hosting
        // Activity passes them in.
        new FileChooser(getActivity()).showChooser(1008, 1009);
    };

    /**
     * Decoded from the resized file, and kept so it can be recycled after a successful upload.
     */
    private Bitmap avatarBitmap;

    /**
     * Destination of the resize step. It is set on the 1008 or 1009 result and read again on the
     * later 1010 result, so it must keep its value between the two.
     */
    private String photoPath;

    public MyInfoSettingViewModel(Application application) {
        super(application);
    }

    /**
     * Saves the uploaded image's relative path as the profile's face field through a generic map
     * submission; success only shows a toast.
     */
    private void updateFace(String value) {
        Map<String, String> map = new HashMap<>();
        map.put("face", value);
        ApiSubscriber<Result> apiSubscriber = new ApiSubscriber<Result>(getActivity()) {
            @Override
            public void onNext(Result result) {
                ToastUtil.show("更新头像成功");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest<Result> apiRequest = new ApiRequest<>(apiSubscriber);
        ApiClient.getInstance().submitMap(apiRequest, map, getActivity().getSceneCode());
        addSubscription(apiRequest);
    }

    /**
     * Sends the Base64 image and receives an ImageItem. If the returned path is non-empty, the
     * shown and cached avatar become the R.string.url value, a slash and the path; for example,
     * a/b.jpg is appended after the base URL as /a/b.jpg.
     */
    private void uploadAvatar(String value) {
        ApiSubscriber<ImageItem> apiSubscriber = new ApiSubscriber<ImageItem>(getActivity()) {
            @Override
            public void onNext(ImageItem imageItem) {
                if (imageItem != null) {
                    if (CheckUtil.isNotEmpty(imageItem.path)) {
                        String path = getActivity().getString(R.string.url) + "/" + imageItem.path;
                        face.set(path);
                        User user = MyApplication.getCurrentUser();
                        user.face = path;
                        MyApplication.saveUser(user);
                    }
                    // These steps run for any non-null ImageItem, even one with an empty path:
                    // listeners are told to refresh, the temp file is removed, the profile is
                    // updated with the relative path, and the bitmap is freed.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshMyNeedEB(true));
                    org.greenrobot.eventbus.EventBus.getDefault().post(new OnChangeMyInfoEB(true));
                    FileChooser.deleteFile(photoPath);
                    updateFace(imageItem.path);
                    BitmapUtils.recycle(avatarBitmap);

                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest<ImageItem> apiRequest = new ApiRequest<>(apiSubscriber);
        ApiClient.getInstance().getImageItem(apiRequest, value, getActivity().getSceneCode());
        addSubscription(apiRequest);
    }

    /**
     * The checks run in order: an empty name asks for input, a name equal to the bound phone
     * number is refused, and any other name is submitted.
     */
    public void saveName() {
        if (CheckUtil.isNotEmpty(name.get())) {
            if (TextUtils.equals(name.get(), phone.get())) {
                getMessage().setValue("不可与绑定手机号一致");
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("name", name.get());
                ApiSubscriber<Result> apiSubscriber = new ApiSubscriber<Result>(getActivity()) {
                    @Override
                    public void onNext(Result result) {
                        // Only after the server accepts the name is the cached user renamed and
                        // saved, other screens told to refresh, and this screen closed.
                        User user = MyApplication.getCurrentUser();
                        user.setName(name.get());
                        MyApplication.saveUser(user);
                        getMessage().setValue("设置成功");
                        org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshMyNeedEB(true));
                        getActivity().finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                };
                ApiRequest<Result> apiRequest = new ApiRequest<>(apiSubscriber);
                addSubscription(ApiClient.getInstance().submitMap(apiRequest, map, getActivity().getSceneCode()));
            }
        } else {
            getMessage().setValue("请输入昵称");
        }
    }


    public void refresh() {
        loadInfo();
    }

    /**
     * Fields change only when a profile arrives. name and nameSet are updated only if the profile
     * reports a name, so an unnamed user keeps whatever text is already in the field.
     */
    public void loadInfo() {
        ApiSubscriber<PersonalInfo> apiSubscriber = new ApiSubscriber<PersonalInfo>(getActivity()) {
            @Override
            public void onNext(PersonalInfo personalInfo) {
                if (personalInfo != null) {
                    face.set(personalInfo.face);
                    if (personalInfo.hasName()) {
                        name.set(personalInfo.name);
                        nameSet.setValue(true);
                    }
                    phone.set(personalInfo.phone);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest<PersonalInfo> apiRequest = new ApiRequest<>(apiSubscriber);
        ApiClient.getInstance().getPersonalInfo(apiRequest, getActivity().getSceneCode());
        addSubscription(apiRequest);

    }

    /**
     * Takes the arguments of the Activity's onActivityResult. Any other request code, and any
     * result that is not RESULT_OK, is ignored.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1008)//拍照返回
        {
            if (resultCode == Activity.RESULT_OK) {
                // The camera wrote its shot to the fixed FileChooser.PHOTO_DIR + PHOTO_NAME
                // location, so that file is resized into a fresh path under request 1010.
                photoPath = new FileChooser(getActivity()).createImagePath();
                new FileChooser(getActivity()).startResize(FileChooser.PHOTO_DIR + FileChooser.PHOTO_NAME, photoPath, 1010);
            }
        } else if (requestCode == 1009)//从相册中选择照片
        {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // 获得图片的uri
                    Uri uri = intent.getData();
                    // Resolves the gallery URI to a file path through the MediaStore DATA column.
                    // A null cursor ends the flow silently, and any exception is only printed.
                    String[] projection = {MediaStore.Images.Media.DATA};
                    ContentResolver resolver = getActivity().getContentResolver();
                    Cursor cursor = resolver.query(uri, projection, null, null, null);
                    if (cursor != null) {
                        String imgPath;
                        try {
                            cursor.moveToFirst();
                            int index = cursor.getColumnIndex(projection[0]);
                            imgPath = cursor.getString(index);
                        } finally {
                            // Closed in finally so the cursor is released even if reading the
                            // column throws.
                            cursor.close();
                        }
                        photoPath = new FileChooser(getActivity()).createImagePath();
                        new FileChooser(getActivity()).startResize(imgPath, photoPath, 1010);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else if (requestCode == 1010)//图片处理完成
        {
            if (resultCode == Activity.RESULT_OK) {
                // An empty photoPath means no resize destination was recorded, so nothing is
                // decoded or uploaded.
                if (CheckUtil.isNotEmpty(photoPath)) {
                    // 将bitmap数据转换成字节数组
                    avatarBitmap = BitmapFactory.decodeFile(photoPath);
                    byte[] imageBytes = BitmapUtils.toByteArray(avatarBitmap);
                    String imageBase64 = Base64Util.encodeBASE64(imageBytes);
                    uploadAvatar(imageBase64);
                }
            }
        }
    }

}
