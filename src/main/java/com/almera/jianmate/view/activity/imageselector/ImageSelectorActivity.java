/*
 * Has no screen of its own. onCreate opens the system chooser for pictures; onActivityResult
 * gathers what came back, copies each picture into the cache directory and finishes with the list
 * of file paths. A cancelled pick, or one with no data, finishes with RESULT_CANCELED.
 */
package com.almera.jianmate.view.activity.imageselector;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The picker behind ImageSelector: hands the choice to the system's picture picker (with the camera
 * offered beside it when asked), copies each picked picture into the app's cache and answers with
 * their paths in "select_result", at most "limit" of them.
 */
public class ImageSelectorActivity extends Activity {
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SINGLE = "single";
    public static final String EXTRA_LIMIT = "limit";
    /**
     * Request code of the chooser, the only activity this one starts.
     */
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the chooser is already open and its result still reaches
        // onActivityResult, so it must not be opened again.
        if (savedInstanceState != null) {
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        // Unless "single" is set, the picker may return several pictures in ClipData.
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !getIntent().getBooleanExtra(EXTRA_SINGLE, false));
        Intent chooser = Intent.createChooser(pick, null);
        if (getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, false)) {
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        }
        startActivityForResult(chooser, PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        // ClipData is read first so that a multiple pick is not cut down to the single getData
        // item.
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        // The default of 9 matches the Builder's default.
        int limit = getIntent().getIntExtra(EXTRA_LIMIT, 9);
        ArrayList<String> paths = new ArrayList<>();
        Object shot = data.getExtras() != null ? data.getExtras().get("data") : null;
        // The camera's photo is used only when no address came back, and only when limit is above
        // 0.
        if (uris.isEmpty() && shot instanceof Bitmap && limit > 0) {
            // the camera answers with the photo itself rather than an address
            File out = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + "_0.jpg");
            try (OutputStream os = new FileOutputStream(out)) {
                if (((Bitmap) shot).compress(Bitmap.CompressFormat.JPEG, 90, os)) {
                    paths.add(out.getAbsolutePath());
                }
            } catch (Exception ignored) {
                // a picture that can't be written is left out
            }
        }
        for (Uri uri : uris) {
            // limit caps successful copies, not attempts. With 12 picked, limit 9 and the 4th
            // unreadable, the 4th is skipped and copying goes on through the 10th.
            if (paths.size() >= limit) {
                break;
            }
            // The index is the number of copies already made, so names in one pick differ even
            // within the same millisecond: picked_<time>_0.jpg, then _1.
            File out = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + "_" + paths.size() + ".jpg");
            try (InputStream in = getContentResolver().openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
                byte[] buffer = new byte[8192];
                int n;
                while (in != null && (n = in.read(buffer)) > 0) {
                    os.write(buffer, 0, n);
                }
                paths.add(out.getAbsolutePath());
            } catch (Exception ignored) {
                // a picture that can't be read is left out
            }
        }
        Intent result = new Intent();
        result.putStringArrayListExtra("select_result", paths);
        // The result is RESULT_OK even when nothing could be copied; the list is then empty.
        setResult(RESULT_OK, result);
        finish();
    }
}
