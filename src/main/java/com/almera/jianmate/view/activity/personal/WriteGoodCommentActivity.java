/*
 * Rates one ordered item as good, middle or bad, takes a text comment and up to five uploaded
 * photos, and submits them. onCreate sets the layout itself, which is why getLayoutId returns 0
 * and initView and initData are empty. It binds the item passed in the intent and wires the rating
 * buttons, which set commentLevel. The photo button opens FileChooser with codes 1008 and 1009.
 * onActivityResult decodes the chosen image and passes it as Base64 to uploadImage, whose
 * successful replies fill imageItems while pendingUploads counts uploads still in flight.
 * submitComment validates and sends everything, then posts two EventBus refresh events and returns
 * the sku_id with RESULT_OK.
 */
package com.almera.jianmate.view.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.model.eventbus.RefreshMyEB;
import com.almera.jianmate.model.eventbus.RefreshMyNeedEB;
import com.almera.jianmate.view.component.CommentUploadImgsView;
import com.almera.jianmate.view.component.SmartImageView;
import com.almera.jianmate.view.component.SpanTextView;
import com.almera.jianmate.view.component.dialog2.MenuTitleBar;
import com.almera.jianmate.model.response.bill.BillAssess;
import com.almera.jianmate.model.response.user.ImageItem;
import com.almera.jianmate.util.Base64Util;
import com.almera.jianmate.util.BitmapUtil;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.FileChooser;
import com.almera.jianmate.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WriteGoodCommentActivity extends BaseActivity {

    private String commentLevel;
    private EditText commentEdit;
    private BillAssess.GoodsInfo goodsInfo;
    private CommentUploadImgsView imagesView;
    private View photoLayout;
    private List<ImageItem> imageItems;
    private String orderId;
    private Bitmap thumbnailBitmap;
    private int pendingUploads;

    public static Intent newIntent(Context context, String orderId, BillAssess.GoodsInfo goodsInfo, String extra_sc) {
        return new IntentBuilder.Builder().setClass(context, WriteGoodCommentActivity.class)
                .putExtra("order_id", orderId)
                .putExtra("good_comment", goodsInfo)
                .putExtra("extra_sc", extra_sc)
                .build();
    }

    @Override
    protected int getLayoutId() {
        // 0: the content is set in onCreate below.
        return 0;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1008) {
            if (resultCode == RESULT_OK) {
                // Camera result. The shot is read from FileChooser.cameraDir + cameraFileName and
                // decoded with a 1024 x 1024 bound. The orientation fix reads the same path, so it
                // has to run after the decode.
                thumbnailBitmap = BitmapUtil.decodeFile(FileChooser.cameraDir + FileChooser.cameraFileName, 1024, 1024);
                thumbnailBitmap = CheckUtil.fixOrientation(thumbnailBitmap, FileChooser.cameraDir + FileChooser.cameraFileName);
                uploadImage(Base64Util.encodeBASE64(BitmapUtil.toByteArray(thumbnailBitmap)));
            }
        } else if (requestCode == 1009) {
            if (resultCode == RESULT_OK) {
                try {
                    Uri selectedImageUri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(selectedImageUri, proj, null, null, null);
                    // If the query returns no cursor, nothing is uploaded.
                    if (cursor != null) {
                        String picturePath;
                        try {
                            // Only the first row is read, and the cursor is closed even if reading
                            // the column throws.
                            cursor.moveToFirst();
                            int column_index = cursor.getColumnIndex(proj[0]);
                            picturePath = cursor.getString(column_index);
                        } finally {
                            cursor.close();
                        }
                        thumbnailBitmap = BitmapUtil.decodeFile(picturePath, 1024, 1024);
                        uploadImage(Base64Util.encodeBASE64(BitmapUtil.toByteArray(thumbnailBitmap)));
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);

        // The title bar's menu text, "submit", is the only trigger for submitComment.
        getLoadingDialog().setTitleAndMenuText("晒单评价", "提交", new MenuTitleBar.OnMenuClickListener() {
            @Override
            public void onMenuClick() {
                submitComment();
            }
        });

        // goodsInfo is needed again at submit time for its sku_id.
        goodsInfo = (BillAssess.GoodsInfo) getIntent().getSerializableExtra("good_comment");
        orderId = getIntent().getStringExtra("order_id");

        bindGoodsInfo(goodsInfo);

        final View goodView = findViewById(R.id.comment_good_view);
        final View middleView = findViewById(R.id.comment_middle_view);
        final View badView = findViewById(R.id.comment_bad_view);
        photoLayout = findViewById(R.id.commnt_photoline);

        final TextView goodText = (TextView) findViewById(R.id.comment_good_text);
        final TextView middleText = (TextView) findViewById(R.id.comment_middle_text);
        final TextView badText = (TextView) findViewById(R.id.comment_bad_text);

        imagesView = (CommentUploadImgsView) findViewById(R.id.comment_imgs_layout);

        commentEdit = (EditText) findViewById(R.id.comment_edit);

        ImageView photoButton = (ImageView) findViewById(R.id.comment_photo_btn);

        // Each rating button stores its code ("G", "M" or "B"), fills its own circle with white
        // text, and resets the other two to no background and their idle colors.
        goodView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentLevel = "G";

                goodView.setBackgroundResource(R.drawable.circle_read_sbg);
                goodText.setTextColor(getResources().getColor(R.color.white));

                middleView.setBackground(null);
                middleText.setTextColor(getResources().getColor(R.color.comment_review_yellow));
                badView.setBackground(null);
                badText.setTextColor(getResources().getColor(R.color.comment_review_gray));
            }
        });

        middleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentLevel = "M";

                goodView.setBackground(null);
                goodText.setTextColor(getResources().getColor(R.color.main_red_light));
                middleView.setBackgroundResource(R.drawable.circle_yellow_sbg);
                middleText.setTextColor(getResources().getColor(R.color.white));
                badView.setBackground(null);
                badText.setTextColor(getResources().getColor(R.color.comment_review_gray));
            }
        });

        badView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentLevel = "B";

                goodView.setBackground(null);
                goodText.setTextColor(getResources().getColor(R.color.main_red_light));
                middleView.setBackground(null);
                middleText.setTextColor(getResources().getColor(R.color.comment_review_yellow));
                badView.setBackgroundResource(R.drawable.circle_gray_sbg);
                badText.setTextColor(getResources().getColor(R.color.white));
            }
        });

        photoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The cap of 5 counts uploaded images and uploads still in flight. 1008 is the
                // camera code and 1009 the gallery code handled in onActivityResult.
                if ((imageItems == null ? 0 : imageItems.size()) + pendingUploads < 5) {
                    FileChooser picker = new FileChooser(WriteGoodCommentActivity.this);
                    picker.showChooser(1008, 1009);
                } else {
                    // Example: 3 uploaded images plus 2 uploads in flight add up to 5. That fails
                    // the less-than-5 test and lands here.
                    ToastUtil.show("只能添加5张图片");
                }
            }
        });

    }

    /**
     * A missing rating is reported before an empty comment. The request is built only when both
     * are present.
     */
    private void submitComment() {
        String comment = commentEdit.getText().toString();

        if (CheckUtil.isEmpty(commentLevel)) {
            ToastUtil.show("请选择评价等级");
        } else if (CheckUtil.isEmpty(comment)) {
            ToastUtil.show("请输入评论内容");
        } else {
            String gpic = "";
            String pic = "";

            // gpic joins the thumbnails and pic joins the paths, in imageItems order. With no
            // images, both stay empty strings.
            if (imageItems != null && imageItems.size() > 0) {
                for (ImageItem item : imageItems) {
                    gpic = gpic + item.thumbnail + ",";
                }
            }

            if (imageItems != null && imageItems.size() > 0) {
                for (ImageItem item : imageItems) {
                    pic = pic + item.path + ",";
                }
            }

            // Removes the trailing separator. For example, thumbnails t1 and t2 give "t1,t2," and
            // then "t1,t2".
            if (gpic.length() > 0 && gpic.endsWith(",")) {
                gpic = gpic.substring(0, gpic.length() - 1);
            }

            if (pic.length() > 0 && pic.endsWith(",")) {
                pic = pic.substring(0, pic.length() - 1);
            }

            ApiCallback callback = new ApiCallback<Boolean>(this) {

                @Override
                public void onSuccess(Boolean aBoolean) {
                    ToastUtil.show("评价成功");
                    // Two refresh events go out so that subscribers of each type can reload after
                    // the new comment.
                    EventBus.getDefault().post(new RefreshMyEB(true));
                    EventBus.getDefault().post(new RefreshMyNeedEB(true));
                    Intent intent = new Intent();
                    // The caller receives the sku_id of the item that was just rated.
                    intent.putExtra("sku_id", goodsInfo.sku_id);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onError(Throwable throwable) {
                    super.onError(throwable);
                }
            };
            ApiRequest2 request = new ApiRequest2<>(this, callback);
            // pic (the paths) comes before gpic (the thumbnails) in the argument order.
            ApiClient.getInstance().addGoodComment(request, orderId, goodsInfo.sku_id, commentLevel, comment, pic, gpic, sceneCode);
            subscriptions.add(request);
        }
    }

    private void bindGoodsInfo(BillAssess.GoodsInfo goodsInfo) {
        SmartImageView smartImageView = (SmartImageView) findViewById(R.id.bill_goods_item_image); // 商品图片
        TextView goodName = (TextView) findViewById(R.id.bill_goods_item_title); // 商品名称
        SpanTextView goodPrice = (SpanTextView) findViewById(R.id.bill_goods_item_price);
        TextView goodNum = (TextView) findViewById(R.id.bill_goods_item_num);
        TextView skuname = (TextView) findViewById(R.id.bill_goods_item_skuname);

        smartImageView.setImageUrl(goodsInfo.pic);
        goodName.setText(goodsInfo.name);
        goodPrice.setText("¥ ");
        // The price text comes after the "¥ " prefix, in a span sized 14 through SpanTextView's
        // builder.
        goodPrice.newSpanBuilder(goodsInfo.price).absoluteSizeSpan(14, true).appendToView();
        // Quantity is shown with an "x" prefix; a quantity of 2 reads "x2".
        goodNum.setText("x" + goodsInfo.quantity);
        skuname.setText(goodsInfo.getProp() + " " + goodsInfo.getProp2());
    }

    /**
     * Expects imageItems to be non-null; its only caller creates the list first. The strip and the
     * photo row are hidden when the list is empty.
     */
    private void refreshImages() {
        imagesView.setImageItems(imageItems);

        if (imageItems.size() == 0) {
            imagesView.setVisibility(View.GONE);
            photoLayout.setVisibility(View.GONE);
        } else {
            photoLayout.setVisibility(View.VISIBLE);
            imagesView.setVisibility(View.VISIBLE);
        }
    }

    private void uploadImage(String base64) {
        ApiCallback callback = new ApiCallback<ImageItem>(this) {
            @Override
            public void onSuccess(ImageItem imageItem) {
                // The counter drops on every reply, including a null item. Only non-null items are
                // added.
                pendingUploads--;
                if (imageItem != null) {
                    if (imageItems == null) {
                        imageItems = new ArrayList<>();
                    }
                    imageItems.add(imageItem);

                    refreshImages();

                    // The bitmap has already been encoded, so it is released after a successful
                    // upload.
                    BitmapUtil.recycle(thumbnailBitmap);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // The counter also drops on error, so a failed upload frees its place under the
                // five-photo cap.
                pendingUploads--;
                super.onError(throwable);
            }
        };
        // The counter is raised before the request goes out, so the photo button counts this
        // upload at once.
        pendingUploads++;
        ApiRequest request = new ApiRequest<>(callback);
        ApiClient.getInstance().uploadImage(request, base64, sceneCode);
        subscriptions.add(request);
    }
}
