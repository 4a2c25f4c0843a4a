/*
 * Drives the account-security screens under Robolectric against a BackendStub that is started once
 * for the class. One test logs in and walks from the account-safety screen through both
 * phone-change screens. The other applies for account deletion, confirms a dialog, types the SMS
 * code into six cells, and expects the session cleared and login opened. SMS codes are read back
 * with lastCode for the phone they were sent to, so each request has to happen before its lookup.
 * findText and find locate a control by its shown text when the test has no id for it.
 */
package com.almera.jianmate.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.user.User;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.view.activity.LoginActivity;
import com.almera.jianmate.view.activity.VerificationCodeActivity;
import com.almera.jianmate.view.activity.personal.AccountSafeActivity;
import com.almera.jianmate.view.activity.personal.DestroyAccountActivity;
import com.almera.jianmate.view.activity.personal.ModifyPhoneActivity;
import com.almera.jianmate.view.activity.personal.ModifyPhoneSureActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** Account security: changing the phone in two steps, and deleting the account with a code. */
@RunWith(RobolectricTestRunner.class)
public class StartAccountTest {
    /**
     * The number typed on the second screen; its code is looked up under this number with
     * backend.lastCode.
     */
    private static final String NEW_PHONE = "13800000009";
    /**
     * Shared by every test in the class: created in startBackend before the first test and stopped
     * in stopBackend after the last.
     */
    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws IOException {
        backend = StartTestSupport.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * Casts without checking, so it throws ClassCastException if the view is not an EditText.
     */
    private static void type(View view, String text) {
        ((EditText) view).setText(text);
    }

    @Test
    public void changesThePhoneWithACodeForTheOldAndTheNewNumber() {
        StartTestSupport.logIn(backend);
        AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        safe.findViewById(R.id.modify_phone).performClick();
        ModifyPhoneActivity first = StartTestSupport.open(ModifyPhoneActivity.class,
                StartTestSupport.nextStarted(safe, ModifyPhoneActivity.class)).get();
        // The first screen is expected to prefill the logged-in phone, so the code requested next
        // goes to StartTestSupport.PHONE.
        assertEquals(StartTestSupport.PHONE, ((EditText) first.findViewById(R.id.input_phone)).getText().toString());

        // A missing code is caught before anything is sent.
        first.findViewById(R.id.symbol_sure_button).performClick();
        StartTestSupport.waitForToast("验证码不能为空");

        first.findViewById(R.id.get_sms_code).performClick();
        StartTestSupport.waitForToast("发送成功，请查收短信验证码");
        // The code is read only after the success toast has been waited for, so the request has
        // already reached the backend.
        type(first.findViewById(R.id.code_input), backend.lastCode(StartTestSupport.PHONE));
        first.findViewById(R.id.symbol_sure_button).performClick();
        ModifyPhoneSureActivity second = StartTestSupport.open(ModifyPhoneSureActivity.class,
                StartTestSupport.nextStarted(first, ModifyPhoneSureActivity.class)).get();

        type(second.findViewById(R.id.activity_personal_modify_phone_et_1), NEW_PHONE);
        // The first screen's toast read the same words, so the latest toast is cleared first.
        ShadowToast.reset();
        second.findViewById(R.id.activity_personal_modify_sent).performClick();
        StartTestSupport.waitForToast("发送成功，请查收短信验证码");
        type(second.findViewById(R.id.activity_personal_modify_et_code), backend.lastCode(NEW_PHONE));
        second.findViewById(R.id.activity_personal_modify_btn).performClick();
        StartTestSupport.waitForToast("重置手机成功");
    }

    @Test
    public void deletesTheAccountWithTheSmsCodeAndOpensLogin() {
        User user = StartTestSupport.logIn(backend);
        DestroyAccountActivity destroy = Robolectric.buildActivity(DestroyAccountActivity.class).setup().get();
        destroy.findViewById(R.id.apply_account_button).performClick();
        // The deletion button opens a confirm dialog rather than a new screen; getLatestDialog
        // returns the most recently shown dialog.
        Dialog reconfirm = ShadowDialog.getLatestDialog();
        reconfirm.findViewById(R.id.dialog_destroy_confirm).performClick();

        VerificationCodeActivity verify = StartTestSupport.open(VerificationCodeActivity.class,
                StartTestSupport.nextStarted(destroy, VerificationCodeActivity.class)).get();
        // The code goes out as soon as the screen opens.
        StartTestSupport.waitFor("the SMS code", () -> backend.lastCode(user.phone) != null);
        // The code is read again outside the lambda; the wait above means it is non-null here, so
        // substring below does not throw on null.
        String code = backend.lastCode(user.phone);
        // One cell per digit: the loop puts character i of the code into cell i, so a code 123456
        // puts 1 in et_cell_1 and 6 in et_cell_6; a code shorter than six characters would make
        // substring throw.
        int[] cells = {R.id.et_cell_1, R.id.et_cell_2, R.id.et_cell_3, R.id.et_cell_4, R.id.et_cell_5, R.id.et_cell_6};
        for (int i = 0; i < cells.length; i++) {
            type(verify.findViewById(cells[i]), code.substring(i, i + 1));
        }
        // The confirm control is found by its string-resource text because the test has no id for
        // it.
        findText(verify.getWindow().getDecorView(), verify.getString(R.string.start_confirm)).performClick();

        // Deletion counts as done once the current user's session is null; the phone check then
        // confirms the user's other fields were cleared too.
        StartTestSupport.waitFor("the account deletion", () -> MyApplication.getCurrentUser().session == null);
        assertNull(MyApplication.getCurrentUser().phone);
        StartTestSupport.nextStarted(verify, LoginActivity.class);
    }

    /**
     * Turns a failed search into an AssertionError naming the text, so a missing control fails
     * with a readable message instead of a NullPointerException later.
     */
    private static View findText(View root, String text) {
        View found = find(root, text);
        if (found == null) {
            throw new AssertionError("no view shows " + text);
        }
        return found;
    }

    /**
     * Depth-first search from root: a TextView, which includes buttons, matches when its whole
     * text equals text; otherwise children are searched in order and the first match wins.
     * Visibility is not checked, and null comes back when nothing matches.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
