package com.almera.jianmate.component.scan;

import android.os.Bundle;

import com.google.zxing.Result;

/**
 * Receives what {@link CaptureHelper} decodes, from the camera or from an image file.
 */
public interface ScanCallback {
    /**
     * @param result the decoded code
     * @param bundle for a camera frame, "barcode_bitmap" holds the frame as JPEG bytes
     */
    void onScanResult(Result result, Bundle bundle);

    void showError(Exception e);
}
