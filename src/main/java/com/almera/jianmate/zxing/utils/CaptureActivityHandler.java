/*
 * Drives barcode capture on the thread that created it. It asks the camera for one preview frame
 * at a time for the decode thread and reacts to the result messages that thread posts back. The
 * state field records whether a frame is out (PREVIEW), a result has arrived (SUCCESS) or capture
 * has been shut down (DONE). The constructor starts the loop, and quitSynchronously stops the
 * preview and the decode thread.
 */
package com.almera.jianmate.zxing.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.Result;
import com.almera.jianmate.R;
import com.almera.jianmate.zxing.CaptureCallback;
import com.almera.jianmate.zxing.camera.CameraManager;
import com.almera.jianmate.zxing.decode.DecodeThread;

/**
 * This class handles all the messaging which comprises the state machine for capture.
 */
public class CaptureActivityHandler extends Handler {

    final CaptureCallback activity;
    final DecodeThread decodeThread;
    /**
     * Checked by restartPreviewAndDecode, which requests a frame only from SUCCESS; after
     * quitSynchronously sets DONE, restart_preview messages do nothing.
     */
    State state;
    final CameraManager cameraManager;

    public CaptureActivityHandler(CaptureCallback activity, CameraManager cameraManager, int decodeMode) {
        this.activity = activity;
        decodeThread = new DecodeThread(activity, decodeMode);
        decodeThread.start();
        // Starting in SUCCESS lets the restartPreviewAndDecode call below pass its check and
        // request the first frame.
        state = State.SUCCESS;

        // Start ourselves capturing previews and decoding.
        this.cameraManager = cameraManager;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    public void quitSynchronously() {
        state = State.DONE;
        cameraManager.stopPreview();
        // The quit message goes through the decode thread's own handler, so it is processed after
        // any decode already queued there.
        Message quit = Message.obtain(decodeThread.getHandler(), R.id.quit);
        quit.sendToTarget();
        try {
            // Wait at most half a second
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }

        // Be absolutely sure we don't send any queued up messages
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        }
    }

    public boolean isPreviewing() {
        return state == State.PREVIEW;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // The result arrives in obj and extra data in the bundle; scanning stays paused in
            // SUCCESS until a restart_preview message arrives.
            case R.id.decode_succeeded:
                state = State.SUCCESS;
                Bundle bundle = message.getData();
                activity.handleDecode((Result) message.obj, bundle);
                break;
            case R.id.decode_failed:
                // We're decoding as fast as possible, so when one decode fails, start another.
                state = State.PREVIEW;
                cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
                break;
            // A decode error is only passed to the callback: the state is left unchanged and no
            // new frame is requested here.
            case R.id.decode_error:
                activity.handleDecodeError((Exception) message.obj);
                break;
            case R.id.restart_preview:
                restartPreviewAndDecode();
                break;
        }
    }

    enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }
}
