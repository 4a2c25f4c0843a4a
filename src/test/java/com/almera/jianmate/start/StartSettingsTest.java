/*
 * Tests the settings screen with the seeded user logged in against a backend started once for the
 * class. Each test opens SettingsActivity, taps one row and checks what follows: the phone text,
 * the account screen, the log-out dialog and what it clears, the update prompt and its download,
 * or the picture screen. The update test also plays the system's part. It marks the queued
 * download done, broadcasts the completion, and then checks the installer intent. Dialogs,
 * downloads and started activities are all read through Robolectric shadows.
 */
package com.almera.jianmate.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.almera.jianmate.AppConstants;
import com.almera.jianmate.R;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.util.SpUtil;
import com.almera.jianmate.view.activity.LoginActivity;
import com.almera.jianmate.view.activity.QrcodeImageActivity;
import com.almera.jianmate.view.activity.personal.AccountSafeActivity;
import com.almera.jianmate.view.activity.personal.SettingsActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.IOException;

/** Settings: the user's phone, version check, account security entry and log out. */
@RunWith(RobolectricTestRunner.class)
public class StartSettingsTest {
    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws IOException {
        backend = StartTestSupport.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void showsThePhoneOpensAccountSecurityAndLogsOut() {
        StartTestSupport.logIn(backend);
        SettingsActivity activity = StartTestSupport.open(SettingsActivity.class,
                SettingsActivity.newIntent(RuntimeEnvironment.getApplication(), null, "", "")).get();
        // The phone shown must be that of the seeded user whom logIn signed in.
        assertEquals(StartTestSupport.PHONE, ((TextView) activity.findViewById(R.id.user_phone)).getText().toString());

        activity.findViewById(R.id.tv_account_settings).performClick();
        StartTestSupport.nextStarted(activity, AccountSafeActivity.class);

        activity.findViewById(R.id.logout).performClick();
        // The log-out row asks first; only the positive button of the latest alert dialog actually
        // logs out.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartTestSupport.waitFor("the log out", () -> activity.isFinishing());
        // With x as the default, this assertion holds only when an empty string comes back for the
        // user info key.
        assertEquals("", SpUtil.getString(AppConstants.USER_INFO_KEY, "x"));
        StartTestSupport.nextStarted(activity, LoginActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updateNowDownloadsTheNewVersion() {
        StartTestSupport.logIn(backend);
        // The returned apk address is what the queued download request must point at.
        String apk = backend.publishVersion("2080", "修复了一些问题");
        SettingsActivity activity = StartTestSupport.open(SettingsActivity.class,
                SettingsActivity.newIntent(RuntimeEnvironment.getApplication(), null, "", "")).get();
        activity.findViewById(R.id.tv_version).performClick();
        // The version check goes through the backend, so the prompt appears later. The wait also
        // checks for the update button so that some other dialog shown earlier does not end it.
        StartTestSupport.waitFor("the update prompt", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.update_confirm_button) != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("修复了一些问题", ((TextView) prompt.findViewById(R.id.update_remark_text)).getText().toString());
        TextView updateNow = prompt.findViewById(R.id.update_confirm_button);
        assertEquals("立即更新", updateNow.getText().toString());
        updateNow.performClick();
        // the prompt shows the download's progress; the new version is queued into the app's own Downloads/ShopApp
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.updating_progress).getVisibility());
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        // Exactly one download request must have been queued by the tap.
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals(apk, request.getUri().toString());
        File downloadsDir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // The destination is ShopApp/ShopApp.apk under the app-specific external Downloads folder
        // returned by getExternalFilesDir.
        assertEquals(new File(downloadsDir, "ShopApp/ShopApp.apk").getPath(), request.getDestination().getPath());
        // the finished download is handed to the installer through the app's file provider
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        String apkUri = install.getData().toString();
        // A content URI under the app's file provider authority whose path ends with the apk's
        // full file path; the message argument prints the URI if the check fails.
        assertTrue(apkUri, apkUri.startsWith("content://com.almera.jianmate.fileProvider/")
                && apkUri.endsWith(new File(downloadsDir, "ShopApp/ShopApp.apk").getPath()));
    }

    @Test
    public void thePhoneCodeRowOpensTheUsersCodePicture() {
        StartTestSupport.logIn(backend);
        SettingsActivity activity = StartTestSupport.open(SettingsActivity.class,
                SettingsActivity.newIntent(RuntimeEnvironment.getApplication(), null, "", "")).get();
        // The phone-code row starts the picture screen with the address of a PNG in its url extra.
        activity.findViewById(R.id.tv_qr_phone).performClick();
        String picture = StartTestSupport.nextStarted(activity, QrcodeImageActivity.class).getStringExtra("url");
        assertTrue(picture, picture.endsWith(".png"));
    }
}
