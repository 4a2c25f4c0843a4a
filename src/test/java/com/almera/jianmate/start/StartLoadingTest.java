/*
 * Runs LoadingActivity through its start paths. On a fresh start, the consent prompt, its decline
 * dialog and the permission dialog lead to mall selection. With a stored user whose password is
 * wrong, the backend's error toast appears and login opens. The last test starts UpdateService
 * with a download URL on BackendStub and expects the APK in the app's files plus an installer
 * intent pointing at it through the file provider.
 */
package com.almera.jianmate.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.user.User;
import com.almera.jianmate.service.UpdateService;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.util.SpUtil;
import com.almera.jianmate.view.activity.LoadingActivity;
import com.almera.jianmate.view.activity.LoginActivity;
import com.almera.jianmate.view.activity.SelectMallActivity;
import com.almera.jianmate.view.component.dialog.loading.WarmPromptAndPermissionDialogManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;

/** The launcher: privacy consent, permissions, splash, re-login, then mall selection. */
@RunWith(RobolectricTestRunner.class)
public class StartLoadingTest {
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
    public void firstStartAsksConsentAndPermissionsThenOpensMallSelection() {
        StartTestSupport.freshStart();
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // Declining shows the second prompt, which leads back to the first.
        prompt.findViewById(R.id.tv_cancel).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        // The second prompt replaces the first rather than stacking on top of it.
        assertFalse(prompt.isShowing());
        again.findViewById(R.id.tv_open).performClick();
        assertTrue(prompt.isShowing());

        prompt.findViewById(R.id.agree).performClick();
        // Agreeing stores the consent flag under this key.
        assertTrue(SpUtil.getBoolean("key_warm_prompt_permit", false));
        Dialog permissions = ShadowDialog.getLatestDialog();
        permissions.findViewById(R.id.tv_permit).performClick();
        // Robolectric shows no system permission dialog, so the activity's callback is called
        // directly with the manager's request code and empty arrays.
        activity.onRequestPermissionsResult(WarmPromptAndPermissionDialogManager.permissionRequestCode,
                new String[0], new int[0]);
        // Runs the main-looper tasks posted after the permission result, so the next screen has
        // been started before it is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // No mall chosen yet: mall selection in entry mode.
        Intent next = StartTestSupport.nextStarted(activity, SelectMallActivity.class);
        // The selection screen is told it was opened from the login path.
        assertEquals("Login", next.getStringExtra("from"));
    }

    @Test
    public void storedWrongPasswordShowsTheServersMessageAndOpensLogin() {
        // Consent is stored first so the activity skips the prompts and goes straight to re-login
        // with the saved user.
        StartTestSupport.acceptPrivacy();
        User stored = new User();
        stored.phone = StartTestSupport.PHONE;
        // The backend rejects this password, so the re-login fails with the server's message.
        stored.pass = "wrong";
        MyApplication.saveUser(stored);

        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();

        // With no splash the next page opens at once; the re-login answers after it.
        StartTestSupport.waitForToast("账号或密码错误");
        // startedAmong is used rather than nextStarted because another screen may have started
        // before login.
        StartTestSupport.startedAmong(activity, LoginActivity.class);
    }

    @Test
    public void anUpdateIsKeptInTheAppsOwnFilesAndHandedToTheInstaller() {
        Context app = RuntimeEnvironment.getApplication();
        // The url extra points the download at BackendStub; create then startCommand runs the
        // service as the system would.
        Robolectric.buildService(UpdateService.class, new Intent(app, UpdateService.class)
                .putExtra("url", backend.url() + "/download/jianmate-2080.apk")).create().startCommand(0, 1);
        Intent[] install = new Intent[1];
        // The one-element array lets the lambda store the started intent, since a lambda can only
        // capture effectively final locals.
        StartTestSupport.waitFor("the installer", () -> (install[0] = shadowOf((Application) app).getNextStartedActivity()) != null);
        // The installer receives a file-provider content URI for almera.apk under files, not a
        // plain file path.
        assertEquals("content://com.almera.jianmate.fileProvider/files/almera.apk", install[0].getData().toString());
        // A non-empty file shows the download was written into getFilesDir.
        assertTrue(new File(app.getFilesDir(), "almera.apk").length() > 0);
    }
}
