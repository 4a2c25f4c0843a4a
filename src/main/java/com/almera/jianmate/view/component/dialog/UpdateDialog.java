/*
 * Alert dialog that shows the release notes of a Version and downloads the APK through
 * ApkDownloader. The constructor builds the views, and setVersion must be called afterwards to
 * give the buttons any click listeners. startDownload shows the progress bar, disables confirm
 * until ApkDownloader reports a status, and feeds reported progress into the bar.
 */
package com.almera.jianmate.view.component.dialog;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.user.Version;
import com.almera.jianmate.util.ApkDownloader;

public class UpdateDialog extends AlertDialog {

    /**
     * Passed to ApkDownloader; startDownload does nothing when it is null.
     */
    private Activity activity;

    private TextView cancelButton;
    private TextView confirmButton;
    private TextView remarkView;
    private ProgressBar progressBar;

    public UpdateDialog(Activity context) {
        super(context);
        activity = context;
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs from the constructor, before the dialog is created, so the no-title feature can still
     * be requested. The progress bar stays hidden until a download starts.
     */
    private void initViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_update, null);
        setView(view);
        remarkView = (TextView) view.findViewById(R.id.update_remark_text);
        cancelButton = (TextView) view.findViewById(R.id.update_cancel_button);
        confirmButton = (TextView) view.findViewById(R.id.update_confirm_button);
        progressBar = (ProgressBar) view.findViewById(R.id.updating_progress);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Touching outside never closes the dialog in either case. Example: when isForce is true, only
     * confirm is visible and the back key is ignored too.
     */
    public void setVersion(final Version version) {
        setCanceledOnTouchOutside(false);
        // A forced update cannot be dismissed
        if (version.isForce()) {
            setCancelable(false);
            cancelButton.setVisibility(View.GONE);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startDownload(version);
                }
            });
        } else {
            // Optional update: cancel dismisses, confirm downloads, and the back key can still
            // close the dialog because cancelable is left unchanged.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startDownload(version);
                }
            });
        }
        remarkView.setText(version.remark);
    }

    /**
     * Confirm is disabled so a second tap cannot start another download while one runs. The
     * listener is attached after startDownload is called.
     */
    private void startDownload(Version version) {
        if (activity != null) {
            progressBar.setVisibility(View.VISIBLE);
            confirmButton.setEnabled(false);
            ApkDownloader download = new ApkDownloader(activity, UpdateDialog.this);
            download.startDownload(version);
            download.setListener(new ApkDownloader.DownloadListener() {
                @Override
                public void onStatus(int state) {
                    // Reported once the download has ended or failed, so confirm can be tapped again.
                    confirmButton.setEnabled(true);
                }

                @Override
                public void onProgress(int progress) {
                    // Animated setProgress exists only from API 24 (N); older versions set the
                    // value directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        progressBar.setProgress(progress, true);
                    } else {
                        progressBar.setProgress(progress);
                    }
                }
            });
        }
    }
}
