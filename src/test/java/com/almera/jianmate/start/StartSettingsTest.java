package com.almera.jianmate.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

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
        assertEquals(StartTestSupport.PHONE, ((TextView) activity.findViewById(R.id.user_phone)).getText().toString());

        activity.findViewById(R.id.tv_account_settings).performClick();
        StartTestSupport.nextStarted(activity, AccountSafeActivity.class);

        activity.findViewById(R.id.logout).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartTestSupport.waitFor("the log out", () -> activity.isFinishing());
        assertEquals("", SpUtil.getString(AppConstants.USER_INFO_KEY, "x"));
        StartTestSupport.nextStarted(activity, LoginActivity.class);
        assertTrue(activity.isFinishing());
    }

    /**
     * DownloadManager.Request's rule for a public folder of the app's own (API 29 and later): only
     * an app that targets below 29, and so keeps the legacy storage view, may use it; others are
     * refused as Robolectric's shadow refuses every app ("Not one of standard directories").
     */
    @Implements(DownloadManager.Request.class)
    public static class TargetAwareRequest extends ShadowDownloadManager.ShadowRequest {
        @Implementation
        @Override
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) throws Exception {
            if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= 29 || !Environment.isExternalStorageLegacy()) {
                return super.setDestinationInExternalPublicDir(dirType, subPath);
            }
            File dir = Environment.getExternalStoragePublicDirectory(dirType);
            dir.mkdirs();
            setDestinationFromBase(dir, subPath);
            return ReflectionHelpers.getField(this, "realObject");
        }
    }

    @Test
    @Config(shadows = TargetAwareRequest.class)
    public void updateNowDownloadsTheNewVersion() {
        StartTestSupport.logIn(backend);
        String apk = backend.publishVersion("2080", "修复了一些问题");
        // the legacy storage view the system keeps for an app of the manifest's target
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        SettingsActivity activity = StartTestSupport.open(SettingsActivity.class,
                SettingsActivity.newIntent(RuntimeEnvironment.getApplication(), null, "", "")).get();
        activity.findViewById(R.id.tv_version).performClick();
        StartTestSupport.waitFor("the update prompt", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.update_confirm_button) != null);
        assertEquals("修复了一些问题", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.update_remark_text)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.update_confirm_button).performClick();
        // the download is queued: the new version into the app's folder
        ShadowDownloadManager downloads = org.robolectric.Shadows.shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        java.util.Map<Long, DownloadManager.Request> queued = ReflectionHelpers.getStaticField(ShadowDownloadManager.class, "requestMap");
        ShadowDownloadManager.ShadowRequest request = org.robolectric.Shadows.shadowOf(queued.values().iterator().next());
        assertEquals(apk, request.getUri().toString());
        assertTrue(request.getDestination().getPath(), request.getDestination().getPath().endsWith("/ShopApp/ShopApp.apk"));
    }

    @Test
    public void thePhoneCodeRowOpensTheUsersCodePicture() {
        StartTestSupport.logIn(backend);
        SettingsActivity activity = StartTestSupport.open(SettingsActivity.class,
                SettingsActivity.newIntent(RuntimeEnvironment.getApplication(), null, "", "")).get();
        activity.findViewById(R.id.tv_qr_phone).performClick();
        String picture = StartTestSupport.nextStarted(activity, QrcodeImageActivity.class).getStringExtra("url");
        assertTrue(picture, picture.endsWith(".png"));
    }
}
