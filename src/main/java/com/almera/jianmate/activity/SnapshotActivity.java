/*
 * Shows a snapshot image for sharing. Shortly after creation, a handler that holds only a weak
 * reference to the activity runs requestStoragePermissions. That method decodes the image at the
 * path from the intent, merges it with a fixed bottom drawable, saves it over the same file and
 * displays it, then re-reads, compresses and saves it again for sharing. The two share buttons
 * pass the compressed bitmap to ShareUtil with type 0 or 1, and every exit uses a custom
 * transition.
 */
package com.almera.jianmate.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.Share;
import com.almera.jianmate.util.BitmapSaver;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DensityUtil;
import com.almera.jianmate.util.ShareUtil;

import java.lang.ref.WeakReference;

public class SnapshotActivity extends BaseActivity {
    private SnapshotHandler handler;

    @BindView(R.id.share_snapshot)
    ImageView mShareSnapshot;
    @BindView(R.id.snapshot_share_friend)
    TextView mSnapshotShareFriend;
    @BindView(R.id.snapshot_share_moment)
    TextView mSnapshotShareMoment;
    @BindView(R.id.snapshot_share_cancel)
    TextView mSnapshotShareCancel;
    @BindView(R.id.snapshot_layout)
    LinearLayout mSnapshotScroll;

    /**
     * Applies the activity_start/activity_finish transition on every finish, including those after
     * share and cancel.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_start, R.anim.activity_finish);
    }

    /**
     * requestStoragePermissions reads the path back under the same "snapshot_image_path" key.
     */
    public static Intent createIntent(Context context, String imagePath) {
        return new IntentBuilder.Builder()
                .setClass(context, SnapshotActivity.class)
                .putExtra("snapshot_image_path", imagePath)
                .build();
    }

    @Override
    protected void onRefresh2() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spanshot_share);
        ButterKnife.bind(this);
        // The image area fills the screen height minus 254dp. For example, 2160px minus 762px at
        // density 3 gives 1398px.
        mSnapshotScroll.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.getScreenHeight() - DensityUtil.dpToPx(254)));
        // The load is deferred by 200 ms through the handler instead of running inside onCreate.
        handler = new SnapshotHandler(this);
        Message message = Message.obtain();
        message.what = 1;
        handler.sendMessageDelayed(message, 200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending load if the activity is destroyed within the delay.
        if (handler != null) {
            handler.removeMessages(1);
        }
    }


    /**
     * Static, with a weak reference, so a queued message does not keep the activity alive. Message
     * 1 triggers the load only while the activity can still be reached.
     */
    private static class SnapshotHandler extends Handler {
        private WeakReference<SnapshotActivity> activityRef;

        SnapshotHandler(SnapshotActivity activity) {
            activityRef = new WeakReference<SnapshotActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef != null && activityRef.get() != null) {
                if (msg.what == 1) {
                    activityRef.get().requestStoragePermissions();
                }
            }
        }
    }

    @Override
    public void onResume() {
        // Cleared before super.onResume(), so it is already false when the base implementation
        // runs.
        permissionCheckEnabled = false;
        super.onResume();
    }

    public void requestStoragePermissions() {

        if (getIntent() == null) {
            finish();
        }
        String imagePath = getIntent().getStringExtra("snapshot_image_path");
        if (CheckUtil.isEmpty((CharSequence) imagePath)) {
            finish();
        }

        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            finish();
        }

        // Merges the decoded snapshot with the ic_snapshot_bottom drawable. A null result goes to
        // the finish branch.
        final Bitmap bitmap3 = BitmapSaver.mergeBitmap(bitmap, BitmapFactory.decodeResource(getResources(), R.drawable.ic_snapshot_bottom));
        if (bitmap3 != null) {
            // The merged image overwrites the original file, so the decode below reads the merged
            // version.
            BitmapSaver.saveBitmap(bitmap3, imagePath);
            mShareSnapshot.setMinimumHeight(bitmap3.getHeight());
            mShareSnapshot.setImageBitmap(bitmap3);

            // This compressed copy is saved over the same path again, and it is the bitmap that
            // both share buttons send.
            final Bitmap bitmap2 = BitmapSaver.compressBitmap(BitmapFactory.decodeFile(imagePath));
            BitmapSaver.saveBitmap(bitmap2, imagePath);
            mSnapshotShareFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bitmap2 != null) {
                        shareBitmap(bitmap2, 0);
                    }
                }
            });
            mSnapshotShareMoment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bitmap2 != null) {
                        shareBitmap(bitmap2, 1);
                    }
                }
            });

            mSnapshotShareCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Wraps the bitmap in a Share as its logo image, shares it with the inherited extraSc, and
     * closes the screen right away.
     */
    private void shareBitmap(Bitmap bitmap, int type) {
        Share share = new Share();
        share.setImgLogo(bitmap);
        ShareUtil.share(this, share, type, extraSc, "", 1);
        finish();
    }
}
