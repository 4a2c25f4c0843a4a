/*
 * Collects an evaluation for one pending comment item passed in the intent: two star ratings, free
 * text and a grid of pictures, then posts it and finishes with RESULT_OK. The grid and
 * picturePaths share one layout: real paths followed by an empty string that the adapter shows as
 * the add slot. Camera and gallery results upload one picture right away and insert its local
 * path, while multi-select results insert paths directly. On submit, submitImages uploads every
 * non-empty path again as a base64 JPEG and collects the returned paths and thumbnails. Once the
 * expected count has arrived, submitEvaluate sends the rating.
 */
package com.almera.jianmate.view.activity.designedBeat;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.DecorationProject.ProjectCommentResult;
import com.almera.jianmate.model.response.user.ImageItem;
import com.almera.jianmate.util.Base64Util;
import com.almera.jianmate.util.BitmapUtils;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.DrawableUtil;
import com.almera.jianmate.util.FileChooser;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.view.activity.BaseLoadingActivity;
import com.almera.jianmate.view.adapter.decorate.PictureAddAdapter;
import com.almera.jianmate.view.component.ShapeImageView;
import com.almera.jianmate.view.component.decoration.GridDecoration;
import com.almera.jianmate.view.component.dialog.ConfirmDialog;
import com.almera.jianmate.view.component.starView.RatingBars;
import com.almera.jianmate.view.component.textview.MyTextView;

import java.util.ArrayList;
import java.util.List;

public class EvaluateActivity extends BaseLoadingActivity {

    /**
     * Request codes matched in onActivityResult for camera and gallery results; the multi-select
     * picker result is matched by the literal 1 instead.
     */
    private static final int CAMERA_REQUEST_CODE = 1008;
    private static final int GALLERY_REQUEST_CODE = 1009;

    @BindView(R.id.evaluate_face)
    ShapeImageView evaluateFace;
    @BindView(R.id.evaluate_name)
    MyTextView evaluateName;
    @BindView(R.id.evaluate_status)
    TextView evaluateStatus;
    @BindView(R.id.evaluate_dc)
    TextView evaluateDc;
    @BindView(R.id.evaluate_dc_stars)
    RatingBars evaluateDcStars;
    @BindView(R.id.evaluate_dc_desc)
    TextView evaluateDcDesc;
    @BindView(R.id.evaluate_stars)
    RatingBars evaluateStars;
    @BindView(R.id.evaluate_stars_desc)
    TextView evaluateStarsDesc;
    @BindView(R.id.evaluate_edit)
    EditText evaluateEdit;
    @BindView(R.id.evaluate_edit_num)
    TextView evaluateEditNum;
    @BindView(R.id.evaluate_add_img_list)
    RecyclerView evaluateAddImgList;
    @BindView(R.id.evaluate_push)
    TextView evaluatePush;

    /**
     * Pending item read from the "stay" extra; its comment_id keys the submitted evaluation, and
     * when it is null the submit button gets no listener.
     */
    private ProjectCommentResult.StayComment stayComment;
    private PictureAddAdapter pictureAdapter;
    /**
     * Scaled bitmap of the latest camera or gallery pick; recycled only after its upload returns a
     * non-null item.
     */
    private Bitmap cameraBitmap;
    /**
     * Local path of the picture being uploaded by uploadPicture; set before the call because the
     * success callback reads this field, not the response, to fill the grid.
     */
    private String uploadingPath;
    /**
     * Starts with one empty entry added in initContentViews; new paths are always inserted before
     * the last index, so the empty add slot stays at the end until the list reaches ten entries.
     */
    private List<String> picturePaths = new ArrayList<>();

    /**
     * Uploads one encoded picture and, on a non-null reply, inserts uploadingPath before the
     * trailing slot. The reply's own path is not kept; submitImages uploads the same file again at
     * submit time.
     */
    private void uploadPicture(String base64Source) {
        ApiRequest<ImageItem> request = new ApiRequest<>(new ApiSubscriber<ImageItem>(this) {
            @Override
            public void onNext(ImageItem imageItem) {
                if (imageItem != null) {
                    // the trailing empty slot is dropped once nine pictures are chosen
                    picturePaths.add(picturePaths.size() - 1, uploadingPath);
                    if (picturePaths.size() == 10) {
                        picturePaths.remove(9);
                    }
                    pictureAdapter.setNewData(picturePaths);
                    BitmapUtils.recycleBitmap(cameraBitmap);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
        ApiClient.getInstance().getImageItem(request, base64Source, sceneCode);
        addSubscription(request);
    }

    /**
     * Builds the launch intent; the "stay" key must match the one read in initContentViews.
     */
    public static Intent newIntent(Context context, ProjectCommentResult.StayComment stayComment) {
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, EvaluateActivity.class);
        builder.withSerializable("stay", stayComment);
        return builder.build();
    }

    /**
     * Maps a whole star count to a label: 5 great, 4 satisfied, 3 average, 2 needs improvement, 1
     * urgently needs improvement, and 0 hides the label. A value outside 0..5 leaves the view
     * visible with its previous text.
     */
    private void showStarDesc(TextView textView, int starLevel) {
        textView.setVisibility(View.VISIBLE);
        switch (starLevel){
            case 5:
                textView.setText("超赞");
                break;
            case 4:
                textView.setText("满意");
                break;
            case 3:
                textView.setText("一般");
                break;
            case 2:
                textView.setText("有待提升");
                break;
            case 1:
                textView.setText("亟需改进");
                break;
            case 0:
                textView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The dialog cannot be cancelled, so only the confirm button closes it; the dismiss listener
     * then sets RESULT_OK and finishes, so the caller sees success only after the user
     * acknowledges it.
     */
    private void showSuccessDialog() {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
        builder.setTitle("评价成功！");
        builder.setIcon(R.drawable.icsuccess);
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setResult(RESULT_OK);
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Works out how many real pictures the adapter holds, then uploads each one and waits for that
     * many replies. Examples: [""] gives 0 and submits at once with empty lists; ["a","b",""]
     * gives 2; nine paths with no slot give 9.
     */
    private void submitImages() {
        final List<String> images = new ArrayList<>();
        final List<String> thumb = new ArrayList<>();
        final List<String> path = pictureAdapter.getData();
        int realSize = path.size();
        if (path.size() == 1 && CheckUtil.isEmpty(path.get(0))) {
            realSize = 0;
        }
        // No pictures: the evaluation is sent directly, without showing the progress dialog.
        if (realSize == 0) {
            submitEvaluate(images, thumb);
        } else {
            // Recount, dropping only a trailing empty slot when one is present.
            realSize = path.size();
            if (CheckUtil.isEmpty(path.get(path.size() - 1))) {
                realSize = path.size() - 1;
            }
            final int realSizeFinal = realSize;
            // The dialog stays up until submitEvaluate's reply or an upload error dismisses it.
            getProgressDialog().show();
            for (int i = 0; i < path.size(); i++) {
                if (CheckUtil.isNotEmpty(path.get(i))) {
                    String base64Source = "";
                    // Each picture is decoded with a 1024 by 1024 bound, compressed to JPEG and
                    // base64 encoded; any failure stops the loop, names the picture by its 1-based
                    // position and returns without submitting.
                    try {
                        base64Source = Base64Util.encodeBASE64(BitmapUtils.toJpegBytes(BitmapUtils.decodeBitmapScaled(path.get(i), 1024, 1024)));
                    } catch (Exception e) {
                        getProgressDialog().dismiss();
                        ToastUtil.show("图片" + (i + 1) + "出错,请修改后重新提交");
                        return;
                    }

                    ApiRequest<ImageItem> request = new ApiRequest<>(new ApiSubscriber<ImageItem>(this) {
                        @Override
                        public void onNext(ImageItem imageItem) {
                            // Replies are appended in arrival order, and the evaluation is sent
                            // once the count reaches realSizeFinal. A null reply or an error
                            // leaves the count short, so nothing is submitted.
                            if (imageItem != null) {
                                images.add(imageItem.path);
                                thumb.add(imageItem.thumbnail);
                                if (images.size() == realSizeFinal) {
                                    submitEvaluate(images, thumb);
                                }

                            }
                        }

                        // On failure the progress dialog closes and the user is asked to submit
                        // again; a new submit builds fresh lists, so replies already received are
                        // not reused.
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            getProgressDialog().dismiss();
                            ToastUtil.show("图片上传出错,请重新提交评价");
                        }
                    });
                    ApiClient.getInstance().getImageItem(request, base64Source, sceneCode);
                    addSubscription(request);
                }
            }
        }
    }

    /**
     * Joins the uploaded paths and thumbnails into comma-separated strings and posts them with
     * both star steps, the text and the item's comment_id. Example: images ["p1","p2"] become
     * "p1,p2"; empty lists send "".
     */
    private void submitEvaluate(final List<String> images, final List<String> thumb) {
        // Without a current user the session is sent as an empty string.
        String session = "";
        if (MyApplication.getCurrentUser() != null) {
            session = MyApplication.getCurrentUser().session;
        }
        String allImg = "";
        for (int i = 0; i < images.size(); i++) {
            if (CheckUtil.isNotEmpty(images.get(i))) {
                if (i == 0) {
                    allImg = images.get(i);
                } else {
                    allImg = allImg + "," + images.get(i);
                }
            }
        }
        String merge = "";
        for (int i = 0; i < thumb.size(); i++) {
            if (CheckUtil.isNotEmpty(thumb.get(i))) {
                if (i == 0) {
                    merge = thumb.get(i);
                } else {
                    merge = merge + "," + thumb.get(i);
                }
            }
        }
        // Success closes the progress dialog and shows the success dialog, which finishes the
        // screen; an error only closes the progress dialog, so the form stays filled and can be
        // submitted again.
        ApiRequest2<Boolean> request = new ApiRequest2<>(this, new ApiSubscriber<Boolean>(this) {
            @Override
            public void onNext(Boolean aBoolean) {
                getProgressDialog().dismiss();
                showSuccessDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getProgressDialog().dismiss();
            }
        });
        // Star steps are sent as strings; the first is the design or construction rating,
        // depending on the item type.
        ApiClient.getInstance().updateSettings(request, session, MyApplication.areaId, stayComment.comment_id, evaluateDcStars.getStarStep()+"", evaluateStars.getStarStep()+"", evaluateEdit.getText().toString(), allImg, merge);
        addSubscription(request);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_evaluate;
    }

    @Override
    protected int getExtraLayoutId() {
        return R.layout.toolbar_title;
    }

    @Override
    protected void initData() {

    }

    /**
     * Binds views, fills the header from the pending item, and wires submit validation, the
     * character counter, the picture grid and the star labels. ButterKnife.bind must run before
     * any bound field is touched.
     */
    @Override
    protected void initContentViews() {
        showContent();
        ButterKnife.bind(this);
        stayComment = (ProjectCommentResult.StayComment) getIntent().getSerializableExtra("stay");
        if (stayComment != null) {
            evaluateFace.setImageUrl(stayComment.face);
            evaluateName.setText(stayComment.name);
            // Type "B" shows the phase name and labels the first rating as construction; any other
            // type, including null, hides the status and labels it design.
            if ("B".equals(stayComment.type)) {
                evaluateStatus.setVisibility(View.VISIBLE);
                evaluateStatus.setText(stayComment.phase_type_name);
                evaluateDc.setText("施工");
            } else {
                evaluateStatus.setVisibility(View.GONE);
                evaluateDc.setText("设计");
            }
            evaluateStatus.setBackground(DrawableUtil.roundedSolidDrawable("#14EE3229", 13));
            evaluatePush.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both ratings must be non-zero, and if either is 3 or less at least 15
                    // characters of text are required. Example: ratings 4 and 3 with 10 characters
                    // show the hint; 4 and 4 with empty text submit.
                    if (evaluateDcStars.getStarStep() == 0) {
                        ToastUtil.show("请完成星级评价");
                    } else if (evaluateStars.getStarStep() == 0) {
                        ToastUtil.show("请完成星级评价");
                    } else if ((evaluateStars.getStarStep() <= 3 || evaluateDcStars.getStarStep() <= 3) && evaluateEdit.getText().toString().length() < 15) {
                        ToastUtil.show("说说您觉得需要改善的地方~（15个字以上）");
                    } else {
                        submitImages();
                    }
                }
            });
        }
        evaluateEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length over 140; this listener only displays the count and
                // does not trim the text.
                evaluateEditNum.setText(s.toString().length()+"/"+"140");
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Three-column grid with 4 dp gaps between cells.
        evaluateAddImgList.setLayoutManager(new GridLayoutManager(this, 3));
        evaluateAddImgList.addItemDecoration(new GridDecoration(DimenUtils.dpIntToPx(4), DimenUtils.dpIntToPx(4)));
        // The empty entry is the add slot that every insertion keeps at the end.
        picturePaths.add("");
        // The adapter is given picturePaths; later changes are pushed to it with setNewData.
        pictureAdapter = new PictureAddAdapter(picturePaths, this, 1, 9, R.drawable.add_picture);
        evaluateAddImgList.setAdapter(pictureAdapter);

        // starStep is truncated to an int, so a fractional step such as 3.5 would show the label
        // for 3.
        evaluateStars.setOnRatingChangeListener(new RatingBars.RatingChangeListener() {
            @Override
            public void onRatingChange(float starStep) {
                showStarDesc(evaluateStarsDesc, (int) starStep);
            }
        });
        evaluateDcStars.setOnRatingChangeListener(new RatingBars.RatingChangeListener() {
            @Override
            public void onRatingChange(float starStep) {
                showStarDesc(evaluateDcDesc, (int) starStep);
            }
        });
    }

    @Override
    protected void onExtraLayoutReady() {
        getLoadingDialog().setTitle("评价");
    }

    /**
     * Handles three results: the multi-select picker (code 1), the camera and the gallery.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // isOriginal is read but its value is ignored. Selected paths go before the trailing slot.
        // Example: five pictures plus the slot make six entries, four selected make ten, and index
        // 9, the slot, is removed.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            data.getBooleanExtra("isOriginal", false);
            List<String> mSelected = data.getStringArrayListExtra("select_result");
            picturePaths.addAll(picturePaths.size() - 1, mSelected);
            if (picturePaths.size() == 10) {
                picturePaths.remove(9);
            }
            pictureAdapter.setNewData(picturePaths);
        } else if (requestCode == CAMERA_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // The camera result is read from FileChooser.cameraDir plus cameraFileName; the
                // path is stored in uploadingPath before uploading because the success callback
                // inserts it. A cancelled capture does nothing.
                Bitmap bitmap = BitmapUtils.decodeBitmapScaled(FileChooser.cameraDir + FileChooser.cameraFileName, 1024, 1024);
                String path = FileChooser.cameraDir + FileChooser.cameraFileName;
                uploadingPath = path;
                cameraBitmap = CheckUtil.adjustBitmap(bitmap, path);
                String base64Source = Base64Util.encodeBASE64(BitmapUtils.toJpegBytes(cameraBitmap));
                uploadPicture(base64Source);
            }
        } else if (requestCode == GALLERY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                try {
                    // The file path comes from the MediaStore DATA column of the returned URI; the
                    // cursor is closed in finally even if reading fails.
                    Uri imgUri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(imgUri, proj, null, null, null);
                    if (cursor != null) {
                        String path;
                        try {
                            cursor.moveToFirst();
                            int column_index = cursor.getColumnIndex(proj[0]);
                            path = cursor.getString(column_index);
                        } finally {
                            cursor.close();
                        }
                        Bitmap bitmap = BitmapUtils.decodeBitmapScaled(path, 1024, 1024);
                        cameraBitmap = CheckUtil.adjustBitmap(bitmap, path);
                        String base64Source = Base64Util.encodeBASE64(BitmapUtils.toJpegBytes(cameraBitmap));
                        uploadingPath = path;
                        uploadPicture(base64Source);
                    }
                } catch (Exception e) {
                    // Any failure while resolving, decoding or encoding is only logged, and no
                    // picture is added.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void reload() {

    }

    /**
     * Back always asks for confirmation first. Confirming finishes without setting a result, so
     * the caller gets no RESULT_OK; cancelling keeps the screen.
     */
    @Override
    public void onBackPressed() {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
        builder.setTitle("确认要退出评价?");
        builder.setMessage("退出后编辑过的内容将不保存");
        builder.setCancelable(true);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        Dialog dialog = builder.create();
        dialog.show();
    }
}
