/*
 * Loads a snapshot image from the file named in the "snapshot_image_path" extra, combines it with
 * the app's logo bitmap, shows the result and offers two share buttons plus cancel. initData posts
 * a delayed message to SnapshotHandler, which calls generateSnapshot if the activity still exists.
 * generateSnapshot rewrites the file and wires the buttons to shareImage. A missing extra, an
 * unreadable file or a failed combine closes the screen at once.
 */
package com.almera.jianmate.view.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.Share;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.ImageUtils;
import com.almera.jianmate.util.WeChatShareUtil;

import java.lang.ref.WeakReference;

public class SnapshotActivity extends BaseActivity {

    @BindView(value = R.id.share_snapshot)
    ImageView mShareSnapshot;
    @BindView(value = R.id.snapshot_share_friend)
    TextView mSnapshotShareFriend;
    @BindView(value = R.id.snapshot_share_moment)
    TextView mSnapshotShareMoment;
    @BindView(value = R.id.snapshot_share_cancel)
    TextView mSnapshotShareCancel;
    @BindView(value = R.id.snapshot_scroll)
    LinearLayout mSnapshotScroll;
    private SnapshotHandler handler;

    /**
     * Holds the activity only through a WeakReference, so a pending message does not keep a
     * finished activity alive; message 1 is the only one acted on.
     */
    private static class SnapshotHandler extends Handler {
        private WeakReference<SnapshotActivity> activityRef;

        SnapshotHandler(SnapshotActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            if (msg.what == 1) {
                activityRef.get().generateSnapshot();
            }
        }

    }

    /**
     * Type 0 comes from the friend button and 1 from the moment button. The screen closes right
     * after the bitmap is handed to WeChatShareUtil.
     */
    private void shareImage(Bitmap bitmap, int type) {
        Share share = new Share();
        share.setImgLogo(bitmap);
        WeChatShareUtil.shareToWeChat(this, share, type, sceneCode, "", 1);
        finish();
    }

    @Override
    protected void reload() {

    }

    @Override
    protected void initData() {
        handler = new SnapshotHandler(this);
        Message msg = Message.obtain();
        msg.what = 1;
        // Generation runs at least 200 ms later on the looper of the thread that created the
        // handler; onDestroy removes the message if it is still pending.
        handler.sendMessageDelayed(msg, 200);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // The scroll area takes the full width and the screen height less dpIntToPx(254).
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DimenUtils.getScreenHeight() - DimenUtils.dpIntToPx(254));
        mSnapshotScroll.setLayoutParams(layoutParams);
    }

    public void generateSnapshot() {
        if (getIntent() == null) {
            finish();
            return;
        }
        String snapshotImagePath = getIntent().getStringExtra("snapshot_image_path");
        if (CheckUtil.isEmpty(snapshotImagePath)) {
            finish();
            return;
        }
        Bitmap snapshotBitmap = BitmapFactory.decodeFile(snapshotImagePath);
        if (snapshotBitmap == null) {
            finish();
            return;
        }
        Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_text);
        Bitmap concatBitmap = ImageUtils.concatBitmaps(snapshotBitmap, logoBitmap);

        if (concatBitmap != null) {
            // The file at snapshotImagePath is overwritten twice. First it receives the combined
            // image, which is what the ImageView shows. Then it receives a framed copy decoded
            // back from that file, which is what gets shared.
            ImageUtils.saveBitmap(concatBitmap, snapshotImagePath);
            mShareSnapshot.setMinimumHeight(concatBitmap.getHeight()); // 设置图片框的高度
            mShareSnapshot.setImageBitmap(concatBitmap);
            Bitmap shareBitmap = ImageUtils.frameBitmap(BitmapFactory.decodeFile(snapshotImagePath));
            ImageUtils.saveBitmap(shareBitmap, snapshotImagePath);
            mSnapshotShareFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null frame result leaves both share buttons doing nothing, while cancel
                    // still works.
                    if (shareBitmap != null) {
                        shareImage(shareBitmap, 0);
                    }
                }
            });
            mSnapshotShareMoment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shareBitmap != null) {
                        shareImage(shareBitmap, 1);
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

    @Override
    public void finish() {
        super.finish();
        // Applied after every finish, including the early exits in generateSnapshot, so every
        // close uses the same animation pair.
        overridePendingTransition(R.anim.anim_stay, R.anim.activity_slide_out_top);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removes a generate message that is still pending.
            handler.removeMessages(1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.snapshot_activity;
    }
}
