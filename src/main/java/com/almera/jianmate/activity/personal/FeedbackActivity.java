/*
 * Feedback screen where the user types text, attaches up to five images and submits them. Images
 * come from the camera (request 1008) or the gallery (request 1009). Each one is decoded at a
 * reduced size, Base64-encoded and uploaded on its own. Each ImageItem the server returns is
 * appended to `imageItems`, and `showLoading` then rebuilds the thumbnail strip. The toolbar
 * action sends the text together with the comma-joined paths of the uploaded images, and a
 * successful submit closes the screen.
 */
package com.almera.jianmate.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almera.jianmate.AppConfig;
import com.almera.jianmate.R;
import com.almera.jianmate.activity.BaseActivity;
import com.almera.jianmate.activity.PictureViewActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.component.SmartImageView;
import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.model.response.user.ImageItem;
import com.almera.jianmate.util.Base64Util;
import com.almera.jianmate.util.BitmapUtil;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.ImagePicker;
import com.almera.jianmate.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends BaseActivity {
    private EditText feedbackEdit;
    private LinearLayout imagesLayout;
    private TextView photoButton, addButton;
    private List<ImageItem> imageItems;
    /**
     * Uploads in flight, raised before each upload request and lowered in both callbacks, so the
     * five-image cap also counts images not yet returned.
     */
    private int pendingUploads;
    /**
     * Last decoded bitmap; it is recycled only after an upload succeeds with a non-null item.
     */
    private Bitmap bitmap;
    private View.OnClickListener photoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.feedback_photo:
                case R.id.feedback_add:
                    // A null list counts as 0. Example: 3 uploaded plus 2 pending gives 5, so a
                    // toast is shown instead of the picker.
                    if ((imageItems == null ? 0 : imageItems.size()) + pendingUploads >= 5) {
                        ToastUtil.show("只能添加5张图片");
                    } else {
                        // The two codes come back in onActivityResult: 1008 reads the fixed camera
                        // file, 1009 reads the gallery URI.
                        new ImagePicker(appContext).pickImage(1008, 1009);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onRefresh2() {
    }

    /**
     * Collects the typed text and the server paths of uploaded images, then submits. When the text
     * is empty nothing is sent and no message is shown.
     */
    private void requestStoragePermissions() {
        String feedback = feedbackEdit.getText().toString();
        String bizids = "";
        if (imageItems != null && imageItems.size() > 0) {
            for (ImageItem item : imageItems) {
                // Example: paths "a" and "b" build "a,b,", and the trailing comma is cut to give
                // "a,b"; with no images the string stays "".
                bizids = bizids + item.path + ",";
            }
        }
        if (bizids.length() > 0 && bizids.endsWith(",")) {
            bizids = bizids.substring(0, bizids.length() - 1);
        }
        if (CheckUtil.isNotEmpty((CharSequence) feedback)) {
            submitFeedback(feedback, bizids);
        }
    }

    private void submitFeedback(final String info, final String bizids) {
        ApiCallback<Result> apicallback = new ApiCallback<Result>(this) {
            @Override
            public void onSuccess(Result result) {
                ToastUtil.show("提交成功");
                // The screen closes only on success; errors go to the base callback handling and
                // the screen stays open.
                FeedbackActivity.this.finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest<Result> request = new ApiRequest<>(apicallback);
        ApiClient.getInstance().submitFeedback(request, info, bizids, AppConfig.token);
        subscriptions.add(request);
    }

    /**
     * Rebuilds the strip from `imageItems` each time it is called. With images, the add button is
     * shown and the photo button hidden; at five or more both are hidden. With none, only the
     * photo button shows.
     */
    private void showLoading() {
        imagesLayout.removeAllViews();
        if (imageItems != null && imageItems.size() > 0) {
            addButton.setVisibility(View.VISIBLE);
            photoButton.setVisibility(View.GONE);
            int width = getResources().getDisplayMetrics().widthPixels;
            for (final ImageItem imageItem : imageItems) {
                View view = LayoutInflater.from(appContext).inflate(R.layout.layout_feedback_photo_item, null);
                SmartImageView imageView = (SmartImageView) view.findViewById(R.id.photo_item_image);
                ImageView deleteImage = (ImageView) view.findViewById(R.id.photo_item_delete);
                // Integer division. Example: a 1080 px wide screen gives (1080 - 192) / 5 = 177 px
                // per square thumbnail.
                int imageSize = (width - 24 * 8) / 5;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageSize, imageSize);
                params.rightMargin = 32;
                params.topMargin = 24;
                params.leftMargin = 24;
                // An empty thumbnail leaves the image view without a URL.
                if (CheckUtil.isNotEmpty((CharSequence) imageItem.thumbnail)) {
                    imageView.setImageUrl(appContext.getString(R.string.host_url) + "/" + imageItem.thumbnail);
                }
                imagesLayout.addView(view, params);
                deleteImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the image only from the local list, so its path is left out of
                        // the next submit; the strip is then redrawn.
                        imageItems.remove(imageItem);
                        showLoading();
                    }
                });
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(appContext, PictureViewActivity.class);
                        // The full view uses `path`, not the thumbnail.
                        intent.putExtra("imageUrl", appContext.getString(R.string.host_url) + "/" + imageItem.path);
                        appContext.startActivity(intent);
                    }
                });
            }
            if (imageItems.size() >= 5) {
                addButton.setVisibility(View.GONE);
                photoButton.setVisibility(View.GONE);
            }
        } else {
            addButton.setVisibility(View.GONE);
            photoButton.setVisibility(View.VISIBLE);
        }
    }

    private void uploadImage(String img) {
        ApiCallback<ImageItem> apicallback = new ApiCallback<ImageItem>(this) {
            @Override
            public void onSuccess(ImageItem item) {
                // Lowered even when the item is null; a null item adds nothing and skips the
                // recycle.
                pendingUploads--;
                if (item != null) {
                    if (imageItems == null) {
                        imageItems = new ArrayList<>();
                    }
                    imageItems.add(item);
                    showLoading();
                    BitmapUtil.recycle(bitmap);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Frees the slot so the user can pick again after a failed upload.
                pendingUploads--;
                ToastUtil.show("请填写内容");
                super.onError(e);
            }
        };
        // Raised before sending, so a second pick made straight away already sees this upload in
        // the cap.
        pendingUploads++;
        ApiRequest<ImageItem> request = new ApiRequest<>(apicallback);
        ApiClient.getInstance().uploadFeedbackImage(request, img, AppConfig.token);
        subscriptions.add(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1008) {
            if (resultCode == Activity.RESULT_OK) {
                // Decoded within 1024×1024 bounds. The result then goes, with the same file path,
                // to `CheckUtil.adjustBitmap`, whose return replaces it.
                bitmap = BitmapUtil.decodeSampled(ImagePicker.photoDir + ImagePicker.photoName, 1024, 1024);
                bitmap = CheckUtil.adjustBitmap(bitmap, ImagePicker.photoDir + ImagePicker.photoName);
                uploadImage(Base64Util.encodeBASE64(BitmapUtil.toBytes(bitmap)));
            }
        } else if (requestCode == 1009) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // Resolves the gallery URI to a file path through the MediaStore DATA column;
                    // the cursor is closed in `finally` even if reading fails.
                    Uri thisUri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = this.getContentResolver().query(thisUri, proj, null, null, null);
                    // A null cursor ends the flow with no upload and no message.
                    if (cursor != null) {
                        String imagePath;
                        try {
                            cursor.moveToFirst();
                            imagePath = cursor.getString(cursor.getColumnIndex(proj[0]));
                        } finally {
                            cursor.close();
                        }
                        bitmap = BitmapUtil.decodeSampled(imagePath, 1024, 1024);
                        uploadImage(Base64Util.encodeBASE64(BitmapUtil.toBytes(bitmap)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setToolbarWithMenu("意见与反馈", "提交", new ToolbarMenuCallback() {
            @Override
            public void onAction() {
                requestStoragePermissions();
            }
        });
        feedbackEdit = (EditText) findViewById(R.id.feedback_edit);
        photoButton = (TextView) findViewById(R.id.feedback_photo);
        addButton = (TextView) findViewById(R.id.feedback_add);
        imagesLayout = (LinearLayout) findViewById(R.id.feedback_images);
        photoButton.setOnClickListener(photoClickListener);
        addButton.setOnClickListener(photoClickListener);
        // The add button starts hidden; the photo button is visible until the first image arrives.
        addButton.setVisibility(View.GONE);
    }
}
