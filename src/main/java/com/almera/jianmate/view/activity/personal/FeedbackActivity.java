/*
 * Lets the user write feedback, attach pictures, and submit both. Pictures arrive through
 * onActivityResult under request code 1008, a file at FileChooser's temp path, or 1009, a content
 * URI resolved to a file path. Each one is decoded with 1024×1024 bounds, turned into JPEG bytes
 * and Base64, and uploaded. Each returned ImageItem is appended to imageItems and shown in
 * FeedBackImagesView. Submit joins the image paths and thumbnails into comma lists and sends them
 * with the text; success shows a toast and closes the screen.
 */
package com.almera.jianmate.view.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.R;
import com.almera.jianmate.AppConstants;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.model.response.user.ImageItem;
import com.almera.jianmate.util.Base64Util;
import com.almera.jianmate.util.BitmapUtils;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.FileChooser;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.component.FeedBackImagesView;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.feedback_input)
    EditText mFeedbackInput;
    @BindView(R.id.feedback_count)
    TextView mFeedbackCount;
    @BindView(R.id.feedback_image_layout)
    FrameLayout mFeedbackImageLayout;
    @BindView(R.id.feedback_submit)
    TextView mFeedbackSubmit;



    /**
     * The most recent decoded picture; it is recycled only after its upload returns a non-null
     * item.
     */
    private Bitmap thumbBitmap;
    /**
     * Uploaded images in arrival order; 5 is only the starting capacity, not a limit.
     */
    private List<ImageItem> imageItems = new ArrayList<>(5);
    /**
     * Created in initData and placed into mFeedbackImageLayout.
     */
    FeedBackImagesView imagesView;

    /**
     * Sends the text with the two comma lists and AppConstants.pendingData; on success it shows a
     * toast and closes the screen.
     */
    private void submitFeedback(String data, String images, String imagesTail) {
        ApiSubscriber<Result> subscriber = new ApiSubscriber<Result>(this) {
            @Override
            public void onNext(Result result) {
                ToastUtil.show("提交成功");
                finish();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        };
        ApiRequest<Result> apiRequest = new ApiRequest<>(subscriber);
        ApiClient.getInstance().submitData(apiRequest, data, images, imagesTail, AppConstants.pendingData);
        subscriptions.add(apiRequest);
    }

    private void uploadImage(String image) {

        ApiSubscriber<ImageItem> apiSubscriber = new ApiSubscriber<ImageItem>(this) {
            @Override
            public void onNext(ImageItem imageItem) {
                // A null item adds nothing and leaves thumbBitmap unrecycled.
                if (imageItem != null) {
                    imageItems.add(imageItem);
                    imagesView.setImagesData(imageItems);
                    BitmapUtils.recycleBitmap(thumbBitmap);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        };
        ApiRequest<ImageItem> apiRequest = new ApiRequest<ImageItem>(apiSubscriber);
        // sceneCode is not declared in this class, so it comes from the superclass.
        ApiClient.getInstance().getImageItem(apiRequest, image, sceneCode);
        subscriptions.add(apiRequest);

    }

    public static Intent getStartIntent(Context context) {
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, FeedbackActivity.class);
        return builder.build();
    }

    @Override
    protected void initData() {
        // initData uses the bound views, so initView's ButterKnife.bind must run before it.
        getLoadingDialog().setTitle("问题反馈");
        imagesView = new FeedBackImagesView(this, true);
        // The image grid spans the screen width minus 20 dp.
        imagesView.setWidth(DimenUtils.getScreenWidth() - DimenUtils.dpIntToPx(20));
        imagesView.setImagesData(imageItems);
        mFeedbackSubmit.setText("完成");
        mFeedbackCount.setText("0/200");
        // The listener does nothing, so any deletion handling rests with FeedBackImagesView.
        imagesView.setOnDeleteListener(new FeedBackImagesView.OnDeleteListener() {
            @Override
            public void onDelete(List<ImageItem> imageItems) {
            }
        });
        mFeedbackImageLayout.addView(imagesView);
        mFeedbackInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the length over 200, for example "37/200"; nothing here stops
                // input beyond 200.
                mFeedbackCount.setText(s.length() + "/200");
            }
        });

        mFeedbackSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, items with paths "a" and "b" give "a,b", and the thumbnail loop
                // builds the same kind of list. No images give "".
                StringBuilder imgs = new StringBuilder();
                int tLen = imageItems.size();
                for (int j = 0; j < tLen; j++) {
                    if (j != 0) {
                        imgs.append(",");
                    }
                    imgs.append(imageItems.get(j).path);
                }
                StringBuilder imgs_tail = new StringBuilder();
                int kLen = imageItems.size();
                for (int k = 0; k < kLen; k++) {
                    if (k != 0) {
                        imgs_tail.append(",");
                    }
                    imgs_tail.append(imageItems.get(k).thumbnail);
                }
                // With no text and no images, the screen closes without sending anything.
                if (CheckUtil.isEmpty(mFeedbackInput.getText().toString()) && CheckUtil.isEmpty(imgs.toString())) {
                    finish();
                    return;
                }
                submitFeedback(mFeedbackInput.getText().toString(), imgs.toString(), imgs_tail.toString());
            }
        });
    }

    @Override
    protected void reload() {

    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        getLoadingDialog().setTitle("问题反馈");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1008 reads the fixed temp file, and adjustBitmap gets the same path along with the
        // decoded bitmap.
        if (requestCode == 1008) {
            if (resultCode == RESULT_OK) {
                thumbBitmap = BitmapUtils.decodeBitmapScaled(FileChooser.tempDir + FileChooser.tempFileName, 1024, 1024);
                thumbBitmap = CheckUtil.adjustBitmap(thumbBitmap, FileChooser.tempDir + FileChooser.tempFileName);
                byte[] jpegBytes = BitmapUtils.toJpegBytes(thumbBitmap);
                String image = Base64Util.encodeBASE64(jpegBytes);
                uploadImage(image);

            }
        } else if (requestCode == 1009) {
            if (resultCode == RESULT_OK) {
                try {
                    // The MediaStore DATA column is queried to turn the returned URI into a file
                    // path.
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    if (cursor != null) {
                        String filePath;
                        try {
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            filePath = cursor.getString(columnIndex);
                        } finally {
                            // The cursor is closed before decoding, whether or not reading the
                            // path threw.
                            cursor.close();
                        }
                        thumbBitmap = BitmapUtils.decodeBitmapScaled(filePath, 1024, 1024);
                        byte[] jpegBytes = BitmapUtils.toJpegBytes(thumbBitmap);
                        String image = Base64Util.encodeBASE64(jpegBytes);
                        uploadImage(image);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
