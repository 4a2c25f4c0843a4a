package com.almera.jianmate.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.almera.jianmate.AppConstants;

import java.io.File;

/**
 * Lets the user take a photo or pick one from the gallery, and crops a picture to a square.
 * <p>
 * A photo from the camera is written to {@link #PHOTO_DIR}{@link #PHOTO_NAME} (also named
 * cameraDir/cameraFileName and tempDir/tempFileName by the screens); the host reads it in
 * onActivityResult under the request code it passed. The context must be an Activity.
 */
public class FileChooser {

    public static final String PHOTO_DIR = AppConstants.storageDir;
    public static final String PHOTO_NAME = "photo.jpg";
    public static final String cameraDir = PHOTO_DIR;
    public static final String cameraFileName = PHOTO_NAME;
    public static final String tempDir = PHOTO_DIR;
    public static final String tempFileName = PHOTO_NAME;

    private static final String AUTHORITY = "com.almera.jianmate.fileProvider";
    private static final int CROP_SIZE = 300;

    /** The host hears here when the user closes the chooser without choosing. */
    public interface FileChooserCallback {
        void onFileChooserCancel();
    }

    private final Context context;
    private FileChooserCallback callback;

    public FileChooser(Context context) {
        this.context = context;
    }

    public void setCallback(FileChooserCallback callback) {
        this.callback = callback;
    }

    /** Asks: take a photo (answered under takePhotoCode) or choose from the gallery (pickCode). */
    public void showChooser(final int takePhotoCode, final int pickCode) {
        new AlertDialog.Builder(context)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            takePhoto(takePhotoCode);
                        } else {
                            pickPhoto(pickCode);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (callback != null) {
                            callback.onFileChooserCancel();
                        }
                    }
                })
                .show();
    }

    private void takePhoto(int requestCode) {
        File photo = new File(cameraDir, cameraFileName);
        File dir = photo.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriOf(photo));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(intent, requestCode);
    }

    private void pickPhoto(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        start(intent, requestCode);
    }

    /** A new file path for a cropped picture, in the photo folder. */
    public String createImagePath() {
        return PHOTO_DIR + "crop_" + System.currentTimeMillis() + ".jpg";
    }

    /** Crops the picture at source to a 300 x 300 square written to target. */
    public void cropImage(String source, String target, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uriOf(new File(source)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP_SIZE);
        intent.putExtra("outputY", CROP_SIZE);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(target)));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(intent, requestCode);
    }

    public void startResize(String source, String target, int requestCode) {
        cropImage(source, target, requestCode);
    }

    public static void deleteFile(String path) {
        if (path != null) {
            File file = new File(path);
            if (file.isFile() && !file.delete()) {
                LogUtils.error("deleteFile failed: " + path);
            }
        }
    }

    private Uri uriOf(File file) {
        return FileProvider.getUriForFile(context, AUTHORITY, file);
    }

    private void start(Intent intent, int requestCode) {
        try {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(context, "没有可用的应用");
            if (callback != null) {
                callback.onFileChooserCancel();
            }
        }
    }
}
