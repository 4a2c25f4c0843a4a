/*
 * Covers LoginActivity opened with its re-login intent after privacy consent is stored. Requesting
 * a code, reading it back from BackendStub, ticking the privacy box and logging in must store the
 * user with a non-empty session and open mall selection. Requesting a code with the phone field
 * left empty must be refused with a toast.
 */
package com.almera.jianmate.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.view.activity.LoginActivity;
import com.almera.jianmate.view.activity.SelectMallActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/** Logging in with an SMS code, as the start's re-login opens it. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {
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
    public void smsCodeLoginStoresTheUserAndOpensMallSelection() {
        StartTestSupport.acceptPrivacy();
        LoginActivity activity = StartTestSupport.open(LoginActivity.class,
                LoginActivity.getReloginIntent(RuntimeEnvironment.getApplication(), false)).get();
        ((EditText) activity.findViewById(R.id.phone_edit_text)).setText(StartTestSupport.PHONE);
        activity.findViewById(R.id.code_sms_button).performClick();
        StartTestSupport.waitForToast("发送成功，请查收短信验证码");

        ((EditText) activity.findViewById(R.id.code_edit_text)).setText(backend.lastCode(StartTestSupport.PHONE));
        ((CheckBox) activity.findViewById(R.id.privacy_checkbox)).setChecked(true);
        // The privacy box is ticked above, so the agreement is not what stops this login.
        activity.findViewById(R.id.login_button).performClick();
        // The login screen finishing is taken as the sign that the login answer was handled.
        StartTestSupport.waitFor("the login", () -> activity.isFinishing());

        assertEquals(StartTestSupport.PHONE, MyApplication.getCurrentUser().phone);
        // Both null and empty are rejected, so a blank session also fails the test.
        assertTrue(MyApplication.getCurrentUser().session != null && !MyApplication.getCurrentUser().session.isEmpty());
        StartTestSupport.nextStarted(activity, SelectMallActivity.class);
    }

    @Test
    public void askingForACodeWithoutAPhoneShowsTheAppsMessage() {
        StartTestSupport.acceptPrivacy();
        LoginActivity activity = StartTestSupport.open(LoginActivity.class,
                LoginActivity.getReloginIntent(RuntimeEnvironment.getApplication(), false)).get();
        // The phone field is left empty, so the request is refused inside the app.
        activity.findViewById(R.id.code_sms_button).performClick();
        StartTestSupport.waitForToast("手机号码不能为空");
    }
}
