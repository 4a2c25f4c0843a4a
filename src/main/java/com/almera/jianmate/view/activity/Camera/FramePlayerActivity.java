/*
 * Plays a live stream from a remote device picked from a list passed in the launching intent, and
 * lets the user talk back, record, take snapshots and steer the device. The P2P connection
 * delivers frames to onFrame. Video goes through a MediaCodec decoder that renders onto the
 * texture view, and audio is decoded to PCM for an AudioTrack. While recording, both paths also
 * copy frames to an Mp4Recorder thread that writes an MP4 file; while talking, microphone PCM
 * flows through an AudioSender thread back over the same connection. The decoder and the first
 * connection only exist once the texture surface is available, and onStop and onStart tear down
 * and restore the connection and audio, coordinated by the shared stopped flag.
 */
package com.almera.jianmate.view.activity.Camera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import media.stream.support.audio.Connector;
import media.stream.support.audio.DataCallback;
import media.stream.support.util.ByteUtils;
import media.stream.support.util.ImageUtils;

import cc.drarirel.av.AudioParams;
import cc.drarirel.av.AvFrame;
import cc.drarirel.av.Drarirel2AV;
import cc.drarirel.p2p.FrameDataType;
import cc.drarirel.p2p.P2pConnection;
import cc.drarirel.p2p.P2pListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.almera.Camera.view.MessageImageView;
import com.almera.Camera.view.PTZTextureView;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.DecorationProject.DecorationProjectInfo;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.util.screen.StatusBarUtil;
import com.almera.jianmate.view.adapter.decorate.PlayerAdapter;
import com.almera.jianmate.view.component.decoration.GridDecoration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import me.luoshiqiang.audio.AACEncoder;

/**
 * Receives stream frames and connection events as the listener of client, registered in onCreate.
 */
public class FramePlayerActivity extends Activity implements P2pListener {
    /**
     * Created and started in onSurfaceTextureAvailable and released in onSurfaceTextureDestroyed;
     * handleVideoFrame feeds it between those points.
     */
    private MediaCodec decoder;
    @BindView(R.id.btn104_player_activity)
    ImageButton btn104;
    @BindView(R.id.btn68_player_activity)
    ImageButton btn68;
    @BindView(R.id.btn76_player_activity)
    ImageButton btn76;
    @BindView(R.id.change_player)
    TextView change_player;
    /**
     * Built in onSurfaceTextureAvailable and used once to configure the decoder.
     */
    MediaFormat videoFormat;
    @BindView(R.id.hand_shank)
    RelativeLayout hand_shank;
    @BindView(R.id.hand_shank_bottom)
    ImageView hand_shank_bottom;
    @BindView(R.id.hand_shank_left)
    ImageView hand_shank_left;
    @BindView(R.id.hand_shank_right)
    ImageView hand_shank_right;
    @BindView(R.id.hand_shank_top)
    ImageView hand_shank_top;
    /**
     * Created and started in onCreate, written by handleAudioFrame only while btn76 is not
     * selected, stopped in onStop and restarted in onStart.
     */
    AudioTrack audioTrack;
    @BindView(R.id.msg_image_view)
    MessageImageView msg_image_view;
    @BindView(R.id.player_name)
    TextView player_name;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.ptzTextureView)
    PTZTextureView ptzTextureView;
    /**
     * Non-null only between startPlayback and stopPlayback.
     */
    AudioSender audioSender;
    @BindView(R.id.record_text_view)
    TextView record_text_view;
    @BindView(R.id.tv_cam_status)
    TextView status_text;
    private String machineAddress;
    @BindView(R.id.title)
    TextView titleView;
    @BindView(R.id.toolbar_back)
    ImageView toolbar_back;
    /**
     * Must hold at least one entry: onCreate and showPlayerPicker read index 0 without checking.
     */
    private List<DecorationProjectInfo.Machine> machines;
    private Dialog selectDialog;
    /**
     * One connection object serves every device; switching devices disconnects and reconnects it
     * rather than replacing it.
     */
    final P2pConnection client = new P2pConnection();
    /**
     * Credentials of the device currently shown; showPlayerPicker replaces both before
     * reconnecting, and the snapshot and recording paths name their files after the id.
     */
    private String machineId = "";
    private String machinePassword = "";

    /**
     * Flipped on each counted video frame so the status line alternates between two messages.
     */
    private boolean liveShown = false;
    /**
     * Cleared when a new device is picked so the loading overlay is hidden again on that device's
     * first counted frame.
     */
    boolean firstFrameShown = false;
    /**
     * Counts frames whose fifth byte is 0x65 or 0x67, clamped at 4 so the value 3 is reached once
     * and a single snapshot is taken; nothing in this class resets it.
     */
    private int frameCounter = 0;
    /**
     * Shared with Mp4Recorder, which initialises it in openFile and releases it when its run loop
     * ends.
     */
    AACEncoder aacEncoder = new AACEncoder();
    /**
     * Produces the time-based names of gallery snapshots and recordings.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Non-null only while a recording runs; the video and audio paths check it before enqueueing.
     */
    Mp4Recorder recorder = null;
    /**
     * Decodes incoming audio in handleAudioFrame; onStop calls destroySpeex on it.
     */
    Drarirel2AV drarirel = new Drarirel2AV();
    /**
     * Empty until the first counted video frame fills it; Mp4Recorder receives whatever both
     * arrays hold when recording starts.
     */
    byte[] spsData = new byte[0];
    byte[] ppsData = new byte[0];
    /**
     * -1 until the first audio frame, after which handleAudioFrame sets 138; startPlayback reads
     * it both to warn and as the sender's codec.
     */
    int audioCodec = -1;
    Connector connector = null;

    /**
     * Set in onStop and cleared in onStart; while true the frame handlers stop feeding the decoder
     * and the AudioTrack.
     */
    boolean stopped = false;

    /**
     * Created with the looper of the thread that builds the activity, so posted runnables and
     * messages run there. onEvent sends what 1 with the status text; message 2 from
     * handleVideoFrame falls to the default branch.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // onEvent is the only sender of what 1, so obj is the String it was given.
                    status_text.setText((String) msg.obj);
                    break;
                case 3:
                    Toast.makeText(FramePlayerActivity.this, "", Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(FramePlayerActivity.this, "未连接，请稍后", Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    Toast.makeText(FramePlayerActivity.this, "开锁密码错误", Toast.LENGTH_SHORT).show();
                    break;
                case 6:
                    Toast.makeText(FramePlayerActivity.this, "", Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        }
    };

    // Unmute the audio playback
    private void unmute() {
        // Clearing the selection is what unmutes: handleAudioFrame writes to the AudioTrack only
        // while btn76 is not selected.
        btn76.setSelected(false);
    }

    /**
     * One queued item for Mp4Recorder, holding the copy of the frame bytes made in enqueue.
     */
    class MediaFrame {
        int type = 0; // 0 is video frame, 1 is audio frame
        byte[] data;
    }

    /**
     * Runs for each video frame from onFrame. Frames longer than ten bytes whose fifth byte is
     * 0x65 or 0x67 update the snapshot, parameter, overlay and status state. Every frame is then
     * handed to the recorder if one runs, and, unless stopped, pushed to the decoder, whose ready
     * output is rendered.
     */
    private void handleVideoFrame(AvFrame frame) {
        if (frame.getLength() > 10) {
            if (frame.getData()[4] == 0x65 || frame.getData()[4] == 0x67) {
                frameCounter ++;
                if (frameCounter > 4) {
                    frameCounter = 4;
                }
                // Save a snapshot on the third key frame
                if (frameCounter == 3) {
                    saveSnapshot(ptzTextureView.getBitmap());
                }
                // Each array is filled once, from ByteUtils.process on the first counted frame,
                // and kept for later recordings.
                if (ppsData.length == 0) {
                    ppsData = ByteUtils.process(frame.getData(), "");
                }
                if (spsData.length == 0) {
                    spsData = ByteUtils.process(frame.getData(), "");
                }

                // Show first frame
                if (!firstFrameShown) {
                    // The overlay views must be changed on the UI thread; the flag makes this
                    // happen once per device.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            msg_image_view.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                    firstFrameShown = true;
                }

                // Show stream information
                if (!liveShown) {
                    // Alternates per counted frame: one frame shows "Live", the next the other
                    // message, and so on.
                    onEvent(0, "Live", "");
                    liveShown = true;
                } else {
                    onEvent(0, "", "");
                    liveShown = false;
                }
                handler.sendEmptyMessage(2);

                // While recording, the record label is updated through post so the change runs on
                // the view's UI thread.
                if (recorder != null) {
                    if ("".equals(record_text_view.getText())) {
                        record_text_view.post(new Runnable() {
                            @Override
                            public void run() {
                                record_text_view.setText("");
                            }
                        });
                    } else {
                        record_text_view.post(new Runnable() {
                            @Override
                            public void run() {
                                record_text_view.setText("");
                            }
                        });
                    }
                }
            }
        }

        // Every video frame is recorded, counted or not, and this happens before the stopped
        // check.
        if (recorder != null) {
            recorder.enqueue(frame.getData(), frame.getData().length, 0);
        }

        if (stopped) {
            return;
        }
        // A timeout of 0 does not wait: when no input buffer is free, this frame is not decoded,
        // although it was already queued for recording.
        int inputBufferId = decoder.dequeueInputBuffer(0);
        if (inputBufferId >= 0) {
            ByteBuffer inputBuffer;
            ByteBuffer[] inputBuffers = decoder.getInputBuffers();
            // From Lollipop the per-index getInputBuffer is used; older releases index into the
            // array from getInputBuffers.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                inputBuffer = decoder.getInputBuffer(inputBufferId);
            } else {
                inputBuffer = inputBuffers[inputBufferId];
            }
            inputBuffer.put(frame.getData(), 0, frame.getLength());
            // The whole frame goes in as one buffer with no flags, using the frame timestamp as
            // presentation time.
            decoder.queueInputBuffer(inputBufferId, 0, frame.getLength(), frame.getTimestamp(), 0);
        }
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        int outputBufferId = decoder.dequeueOutputBuffer(bufferInfo, 0);
        // Drains every output buffer already decoded, without waiting; passing true renders each
        // one to the texture view's surface.
        while (outputBufferId >= 0) {
            decoder.releaseOutputBuffer(outputBufferId, true);
            outputBufferId = decoder.dequeueOutputBuffer(bufferInfo, 0);
        }
    }

    /**
     * Builds the playback track from AudioParams values, sized to the minimum buffer the platform
     * reports for them, in streaming mode; play is called at once so later write calls in
     * handleAudioFrame are heard without further setup.
     */
    private void initAudioTrack() {
        AudioParams params = new AudioParams();
        int bufferSize =
                AudioTrack.getMinBufferSize(params.getSampleRate(), params.getBufferCount(), params.getBytesPerSample());
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, params.getSampleRate(), params.getBufferCount(),
                params.getBytesPerSample(), bufferSize, AudioTrack.MODE_STREAM);
        audioTrack.play();
    }

    /**
     * Stores the device list and address under the keys onCreate reads back; the list has to be
     * non-empty for onCreate to run.
     */
    public static Intent createIntent(Context context, ArrayList<DecorationProjectInfo.Machine> machineList, String machine_address) {
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, FramePlayerActivity.class);
        builder.withSerializable("machine", machineList);
        builder.withString("machine_address", machine_address);
        return builder.build();
    }

    /**
     * Directions 0 to 3 are top, down, left and right, as wired in onCreate. A press sends the
     * direction through setQuality and shows the matching joystick image; a move only refreshes
     * the image; any other action, such as release or cancel, restores the neutral image and sends
     * nothing.
     */
    private void onHandShankTouch(MotionEvent event, int ptzDirection) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (client != null) {
                    client.setQuality(ptzDirection);
                }
                switch (ptzDirection) {
                    case 0:
                        hand_shank.setBackgroundResource(R.drawable.img_joystick_26_top);
                        break;
                    case 1:
                        hand_shank.setBackgroundResource(R.drawable.img_joystick_26_down);
                        break;
                    case 2:
                        hand_shank.setBackgroundResource(R.drawable.img_joystick_26_left);
                        break;
                    case 3:
                        hand_shank.setBackgroundResource(R.drawable.img_joystick_26_right);
                        break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                switch (ptzDirection) {
                    case 0:
                        hand_shank.setBackgroundResource(R.drawable.img_joystick_26_top);
                        break;
                    case 1:
                        hand_shank.setBackgroundResource(R.drawable.img_joystick_26_down);
                        break;
                    case 2:
                        hand_shank.setBackgroundResource(R.drawable.img_joystick_26_left);
                        break;
                    case 3:
                        hand_shank.setBackgroundResource(R.drawable.img_joystick_26_right);
                        break;
                }
                break;
            default:
                hand_shank.setBackgroundResource(R.drawable.img_joystick_26);
                break;
        }
    }

    /**
     * A null bitmap, as getBitmap returns when the view has no surface, is ignored; otherwise the
     * write runs on the handler's thread.
     */
    private void saveSnapshot(final Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The path is built from the device id, so each device has one snapshot file name.
                ImageUtils.saveBitmap(bitmap, MyApplication.externalFilesPath + machineId + ".jpg");
            }
        });
    }

    /**
     * For the mute and talk buttons, the selected state means off: selected btn76 mutes playback
     * and selected btn104 means no audio is being sent.
     */
    @OnClick({R.id.btn76_player_activity, R.id.btn104_player_activity, R.id.btn68_player_activity, R.id.change_player, R.id.btn111_player_activity})
    public void onClick(View v) {
        Mp4Recorder recorderRef = null;
        switch (v.getId()) {
            case R.id.btn76_player_activity:
                if (btn76.isSelected()) {
                    unmute();
                } else {
                    btn76.setSelected(true);
                }
                break;
            case R.id.btn104_player_activity:
                if (btn104.isSelected()) {
                    startPlayback();
                } else {
                    stopPlayback();
                }
                break;
            case R.id.btn68_player_activity:
                // With no recorder, a press starts one at 640x360 with the parameter sets captured
                // so far; the next press stops it, which blocks this thread for about a second
                // inside stopRecording, then drops the reference so the frame paths stop
                // enqueueing.
                if (recorder == null) {
                    recorder = new Mp4Recorder(640, 360, spsData, ppsData);

                    // Start video recording
                    btn68.setSelected(false);
                    recorder.start();
                } else {
                    recorderRef = recorder;
                    recorderRef.stopRecording();
                    recorder = null;
                }
                break;
            case R.id.change_player:
                // Show players
                showPlayerPicker();
                break;
            case R.id.btn111_player_activity:
                saveToGallery(ptzTextureView.getBitmap());
                break;
        }
    }

    /**
     * Reads the intent extras, selects the first device, wires the controls, prepares audio output
     * and installs the surface listener that creates the decoder and opens the first connection.
     * Finishes at once if the first device has no id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_player);
        ButterKnife.bind(this);
        StatusBarUtil.setLightStatusBar(this, true);
        client.addListener(this);
        machineAddress = getIntent().getStringExtra("machine_address");
        machines = (List<DecorationProjectInfo.Machine>) getIntent().getSerializableExtra("machine");

        // The device switch button only appears with two or more devices.
        if (machines.size() <= 1) {
            change_player.setVisibility(View.GONE);
        } else {
            change_player.setVisibility(View.VISIBLE);
        }

        machineId = machines.get(0).machine_id;
        machinePassword = machines.get(0).machine_password;
        if (machineId == null) {
            ToastUtil.show("");
            finish();
            return;
        }

        // Show chosen player name on the UI
        player_name.setText(machines.get(0).machine_name);

        // Setup UI title
        if (machineAddress != null) {
            titleView.setText(machineAddress);
        }

        // Both start selected: playback muted and talk-back off.
        btn76.setSelected(true);
        btn104.setSelected(true);

        toolbar_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FramePlayerActivity.this.finish();
            }
        });

        initAudioTrack();

        ptzTextureView.setOnTextureViewFling(new PTZTextureView.OnFlingListener() {
            @Override
            public void onFling(int direction, int distance) {
                // Map the fling direction to a PTZ direction
                int flingDirection = 0;
                // Maps the view's fling direction onto the joystick numbering, 0 to 2, 1 to 3, 2
                // to 0 and 3 to 1; any other value sends 0. The distance is not used.
                switch (direction) {
                    case 0:
                        flingDirection = 2;
                        break;
                    case 1:
                        flingDirection = 3;
                        break;
                    case 2:
                        flingDirection = 0;
                        break;
                    case 3:
                        flingDirection = 1;
                        break;
                }
                client.setQuality(flingDirection);
            }
        });

        /* 以下是摇杆时的操作 */
        hand_shank_top.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onHandShankTouch(event, 0);
                return true;
            }
        });
        hand_shank_bottom.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onHandShankTouch(event, 1);
                return true;
            }
        });
        hand_shank_left.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onHandShankTouch(event, 2);
                return true;
            }
        });
        hand_shank_right.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onHandShankTouch(event, 3);
                return true;
            }
        });

        // Render the TextureView with a software layer
        ptzTextureView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Decoder creation and the first connection both wait for this callback, so frames are
        // only requested once the decoder exists.
        ptzTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Keeps a 16:9 box: a view 1080 pixels wide gets 1080 * 9 / 16 = 607
                        // pixels of height, the fraction dropped by integer division.
                        ptzTextureView.getLayoutParams().height = width * 9 / 16;
                        ptzTextureView.setLayoutParams(ptzTextureView.getLayoutParams());
                    }
                });
                try {
                    decoder = MediaCodec.createDecoderByType("video/avc");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The format declares 1280x720 at 15 frames per second, while the surface buffer
                // is set to 640x360, the same size recordings use.
                videoFormat = MediaFormat.createVideoFormat("video/avc", 1280, 720);
                videoFormat.setInteger("frame-rate", 15);
                SurfaceTexture surfaceTexture = ptzTextureView.getSurfaceTexture();
                surfaceTexture.setDefaultBufferSize(640, 360);
                Surface videoSurface = new Surface(surfaceTexture);
                decoder.configure(videoFormat, videoSurface, null, 0);
                decoder.start();

                // Send session login
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        onEvent(0, "", "");

                        // Connect to the device
                        try {
                            // Runs on a new thread, off the UI thread; the streams start only when
                            // connect returns true, and exceptions are logged.
                            if (client.connect(machineId, machinePassword)) {
                                // Start video and audio stream
                                client.startVideo();
                                client.startAudio();
                            }
                        } catch (Exception e) {
                            Log.e("DRARIREL", e.getMessage());
                        }
                    }
                }).start();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // A new decoder is created when the surface becomes available again.
                decoder.stop();
                decoder.release();
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Acts only after onStop has run, resuming the AudioTrack and reconnecting to the current
     * device on a background thread.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (stopped) {
            stopped = false;
            audioTrack.play();

            // Connect to the device again after onStop let it go
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (client.connect(machineId, machinePassword)) {
                            // Start video and audio stream
                            client.startVideo();
                            client.startAudio();
                        }
                    } catch (Exception e) {
                        Log.e("DRARIREL", e.getMessage());
                    }
                }
            }).start();
        }
    }

    /**
     * Order matters: stopped is set first so the frame handlers stop feeding the decoder and
     * track, then talk-back stops, the connection closes and any recording ends, and only after a
     * half-second pause are the AudioTrack stopped and the Speex state destroyed. This and
     * stopPlayback and stopRecording all sleep on the calling thread.
     */
    @Override
    protected void onStop() {
        stopped = true;

        // Stop playback
        stopPlayback();
        client.disconnect();

        if (recorder != null) {
            recorder.stopRecording();
            recorder = null;
        }

        if (connector != null) {
            connector = null;
        }

        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
        }

        // Stop AudioTrack
        audioTrack.stop();
        drarirel.destroySpeex();

        super.onStop();
    }

    /**
     * Dispatches by frame type; any exception thrown while handling a frame is caught and dropped
     * here instead of reaching the P2P library's caller.
     */
    @Override
    public void onFrame(AvFrame frame) {
        try {
            if (frame.getType().equals(FrameDataType.VIDEO)) {
                handleVideoFrame(frame);
            }
            if (frame.getType().equals(FrameDataType.AUDIO)) {
                handleAudioFrame(frame);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Frames of zero length return at once. audioCodec is set to 138 on every call, so the
     * g711aToPcm branch is the one that runs; the assignment also marks audio as initialised for
     * startPlayback.
     */
    public void handleAudioFrame(AvFrame frame) {
        if (frame.getLength() < 1) {
            return;
        }
        audioCodec = 138;
        byte[] outBuffer = null;

        if (138 == audioCodec) {
            outBuffer = drarirel.g711aToPcm(frame.getData(), frame.getLength());
        }

        if (audioCodec == 141) {
            outBuffer = drarirel.speexToPcm(frame.getData(), frame.getLength());
        }

        // Decoding still happens after onStop; only playback and recording are skipped.
        if (stopped) {
            return;
        }

        if (outBuffer != null) {
            if (!btn76.isSelected()) {
                audioTrack.write(outBuffer, 0, outBuffer.length);
            }

            if (recorder != null) {
                // Recording gets the PCM whether or not playback is muted.
                recorder.enqueue(outBuffer, outBuffer.length, 1);
            }
        }
    }

    /** 系统相册保存 */
    public void saveToGallery(Bitmap bitmap) {
        // Runs on the handler's thread, saving to Pictures/<device id>/<timestamp>.jpg at JPEG
        // quality 100. A null bitmap makes compress throw, which is caught like a write failure,
        // so the failure toast is shown.
        handler.post(new Runnable() {
            @Override
            public void run() {
                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
                File appDir = new File(path + "/" + machineId);
                if (!appDir.exists()) {
                    appDir.mkdirs();
                }
                String fileName = dateFormat.format(new Date()) + ".jpg";
                File file = new File(appDir, fileName);
                boolean saved;
                try {
                    FileOutputStream fos = new FileOutputStream(file);
                    saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    saved = false;
                }
                if (!saved) {
                    Toast.makeText(FramePlayerActivity.this, "抓拍失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 最后通知图库更新
                MediaScannerConnection.scanFile(FramePlayerActivity.this, new String[] {file.toString()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });
                // The success toast follows the scan request without waiting for it; the scan
                // listener is empty.
                Toast.makeText(FramePlayerActivity.this, "抓拍成功,已保存到相册中", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Consumes queued frames on its own thread and writes them into an MP4 through its own
     * Drarirel2AV instance. The file is opened on the first video frame; video is written only
     * from the first frame whose fifth byte is 0x67, and audio only once the file is open, encoded
     * to AAC first. Its stopped field hides the activity's field of the same name.
     */
    class Mp4Recorder extends Thread {
        Drarirel2AV muxer = new Drarirel2AV();
        private boolean headerWritten = false;
        private boolean keyFrameSeen = false;
        private boolean stopped = false;
        private ConcurrentLinkedQueue<MediaFrame> frameQueue = new ConcurrentLinkedQueue<MediaFrame>();
        private int width;
        private int height;
        private byte[] sps;
        private byte[] pps;

        public Mp4Recorder(int width, int height, byte[] sps, byte[] pps) {
            this.width = width;
            this.height = height;
            this.sps = sps;
            this.pps = pps;
            this.stopped = false;
        }

        /**
         * Creates Movies/<device id> if needed and names the file by the current time, then sets
         * up the shared AAC encoder and writes the MP4 header with the stored sps, pps and size.
         */
        private void openFile() {
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).toString();
            File appDir = new File(path + "/" + machineId);
            if (!appDir.exists()) {
                appDir.mkdirs();
            }
            String fileName = dateFormat.format(new Date()) + ".mp4";
            File file = new File(appDir, fileName);

            aacEncoder.init(64000, 1, 8000, 16, "");
            muxer.initMp4File(file.getPath(), sps, sps.length, pps, pps.length, 15, width, height);
        }

        /**
         * Returns without queueing after stopRecording. The copy keeps the queued bytes apart from
         * the caller's array; it is sized to data.length and filled up to dataLen, and callers
         * here pass the full length.
         */
        public void enqueue(byte[] data, int dataLen, int type) {
            if (stopped) {
                return;
            }

            byte[] stripedData = new byte[data.length];
            System.arraycopy(data, 0, stripedData, 0, dataLen);
            MediaFrame frame = new MediaFrame();
            frame.data = stripedData;
            frame.type = type;

            frameQueue.add(frame);
        }

        /**
         * Sets the flag that ends run and sleeps one second on the caller's thread; it does not
         * join the recorder thread.
         */
        public void stopRecording() {
            this.stopped = true;
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
        }

        @Override
        public void run() {
            // Polls every 5 ms; the inner loop also checks stopped, so frames still queued when
            // recording stops are discarded.
            while (!stopped) {
                while (!frameQueue.isEmpty() && !stopped) {
                    MediaFrame frame = frameQueue.remove();
                    if (frame.type == 0) {
                        byte[] data = frame.data;
                        if (!keyFrameSeen && data[4] == 0x67) {
                            keyFrameSeen = true;
                        }
                        if (pps != null && width > 0 && height > 0) {
                            if (!headerWritten) {
                                openFile();
                                headerWritten = true;
                            }
                            if (keyFrameSeen) {
                                // Frames before the first 0x67 frame are dropped, so the video
                                // track starts there; audio arriving in that gap is still appended
                                // once the file is open.
                                muxer.h264ToMp4(data, data.length, 0);
                            }
                        }
                    } else if (frame.type == 1) {
                        if (headerWritten) {
                            byte[] audioData = aacEncoder.encode(frame.data);
                            muxer.aacAppendMp4(audioData, audioData.length);
                        }
                    }
                }
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                }
            }

            // Runs once the loop ends, closing the MP4 and releasing the shared AAC encoder.
            muxer.closeMp4File();
            aacEncoder.uninit();
        }
    }

    /**
     * Encodes queued microphone PCM and sends it to the device until stopSending is called. The
     * constructor starts the client's service on a separate thread, and run stops it after its
     * loop ends.
     */
    class AudioSender extends Thread {
        private boolean running = false;
        private ConcurrentLinkedQueue<byte[]> pcmQueue = new ConcurrentLinkedQueue<byte[]>();
        /**
         * 138 selects pcmToG711a and 141 selects pcmToSpeex; any other value produces nothing to
         * send.
         */
        private int codec = 138; // Default is g711A
        Drarirel2AV encoder = new Drarirel2AV();
        P2pConnection client;

        public AudioSender(int codec, P2pConnection client) {
            this.codec = codec;
            this.client = client;
            // Start session services
            new Thread(new Runnable() {
                @Override
                public void run() {
                    client.startService();
                }
            }).start();
        }

        /**
         * A fresh array of exactly dataLen bytes is queued, so later changes to the caller's
         * buffer do not reach it.
         */
        public void enqueue(byte[] pcm, int dataLen) {
            byte[] stripedData = new byte[dataLen];
            System.arraycopy(pcm, 0, stripedData, 0, dataLen);
            pcmQueue.add(stripedData);
        }

        /**
         * The loop runs while running is false, so setting it to true is what ends it.
         */
        public void stopSending() {
            running = true;
        }

        @Override
        public void run() {
            // Polls every 10 ms. With codec -1, as when startPlayback runs before any audio frame,
            // both encode branches are skipped and every buffer is discarded unsent.
            while (!running) {
                while (!pcmQueue.isEmpty() && !running) {
                    byte[] pcmData = pcmQueue.remove();
                    byte[] encodedData = null;
                    if (codec == 138) {
                        encodedData = encoder.pcmToG711a(pcmData, pcmData.length);
                    } else if (codec == 141) {
                        encodedData = encoder.pcmToSpeex(pcmData, pcmData.length);
                    }

                    if (encodedData != null) {
                        client.sendAudio(encodedData, encodedData.length, codec);
                    }
                }
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                }
            }
            client.stopService();
        }
    }

    // Start sending microphone audio to the device
    private void startPlayback() {
        // The warning is posted and does not return, so setup continues with whatever audioCodec
        // holds.
        if (audioCodec < 0) {
            btn104.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(FramePlayerActivity.this, "音频还未初始化成功，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            });
        }
        // Clearing the selection marks talk-back as on, matching the check in onClick.
        btn104.setSelected(false);
        // The sender thread is started before the callback is installed, so the first PCM buffer
        // finds a running consumer.
        if (audioSender == null) {
            audioSender = new AudioSender(audioCodec, client);
            connector = Connector.getInstance();

            // Start audio sender thread, it's waiting for pcm data
            audioSender.start();
            connector.setDataCallback(new DataCallback() {
                @Override
                public void onData(byte[] data, int dataLen) {
                    audioSender.enqueue(data, dataLen);
                }
            });
        }
    }

    /**
     * Does nothing without a sender. Stops the connector first so no more PCM is queued, waits 100
     * ms, signals the sender, waits another 100 ms, then drops the reference and marks talk-back
     * off; both waits block the calling thread, the UI thread from onClick and onStop.
     */
    private void stopPlayback() {
        if (audioSender != null) {
            connector.stop();

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
            audioSender.stopSending();

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
            audioSender = null;
            btn104.setSelected(true);
        }
    }

    /**
     * Called by the P2P library and by this class; code and object are ignored, and the text
     * reaches status_text through handler message 1, so any thread can call it.
     */
    @Override
    public void onEvent(int code, final String msg, Object object) {
        Message message = this.handler.obtainMessage();
        message.what = 1;
        message.obj = msg;
        // 将Message对象发送出去
        this.handler.sendMessage(message);
    }

    /**
     * The dialog is built on first use and then reused, so the adapter keeps the last selection
     * between openings. Picking a device resets the mute and talk buttons, disconnects, swaps the
     * credentials, shows the loading overlay again and reconnects on a background thread.
     */
    private void showPlayerPicker() {
        if (selectDialog != null) {
            selectDialog.show();
            return;
        }
        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selectDialog = new Dialog(FramePlayerActivity.this, R.style.DialogTransparentStyle);
        View view = inflater.inflate(R.layout.dialog_player_picker, null);
        RecyclerView pickPlayer = (RecyclerView) view.findViewById(R.id.recyclerview);
        // Three columns with 6 dp spacing both ways.
        pickPlayer.setLayoutManager(new GridLayoutManager(FramePlayerActivity.this, 3));
        pickPlayer.addItemDecoration(new GridDecoration(DimenUtils.dpIntToPx(6), DimenUtils.dpIntToPx(6)));
        final PlayerAdapter adapter = new PlayerAdapter(machines, FramePlayerActivity.this);
        adapter.setSelectedMachine(machines.get(0));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                adapter.setSelectedMachine(adapter.getItem(position));
                adapter.notifyDataSetChanged();
                btn76.setSelected(true);
                btn104.setSelected(true);

                client.disconnect();

                machineId = adapter.getItem(position).machine_id;
                machinePassword = adapter.getItem(position).machine_password;
                player_name.setText(adapter.getItem(position).machine_name);
                selectDialog.dismiss();
                msg_image_view.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                // Clearing both flags makes the new device's first counted frame hide the overlay
                // and restart the status alternation.
                liveShown = false;
                firstFrameShown = false;

                // Change to new connection
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        onEvent(0, "", "");

                        // Connect to the device
                        try {
                            if (client.connect(machineId, machinePassword)) {
                                // Start video and audio stream
                                client.startVideo();
                                client.startAudio();
                            }
                        } catch (Exception e) {
                            Log.e("DRARIREL", e.getMessage());
                        }
                    }
                }).start();
            }
        });
        Window window = selectDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height fitting the list.
        lp.width = -1;
        lp.height = -2;
        window.setAttributes(lp);
        pickPlayer.setAdapter(adapter);

        selectDialog.getWindow().setGravity(Gravity.BOTTOM);
        selectDialog.setContentView(view);
        selectDialog.show();
    }
}
