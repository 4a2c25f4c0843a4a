/*
 * Robolectric test of the reward fund, run against one BackendStub shared by the class. It opens
 * the reward screen from the Me tab and checks the 35.00 balance and the single income record in
 * the details. It then withdraws everything three ways: before the terms are agreed, with a wrong
 * SMS code, and with the right code. withdrawWithCode carries each attempt from the apply screen
 * through the safety tip to the code page, reads the code the stub last sent to the test phone,
 * and types it one digit per cell. The reward screen stays open throughout, so the final 0.00
 * balance shows that it reloaded after the withdrawal.
 */
package com.almera.jianmate.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.almera.jianmate.R;
import com.almera.jianmate.databinding.ActivityMyRewardBinding;
import com.almera.jianmate.databinding.ActivityMyRewardWithdrawApplyBinding;
import com.almera.jianmate.databinding.ActivityVerificationCodeBinding;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.view.activity.MainActivity;
import com.almera.jianmate.view.activity.SendVerificationCodeSafeTipActivity;
import com.almera.jianmate.view.activity.VerificationCodeActivity;
import com.almera.jianmate.view.activity.personal.MyRewardActivity;
import com.almera.jianmate.view.activity.personal.MyRewardDetailActivity;
import com.almera.jianmate.view.activity.personal.MyRewardDetailFragment;
import com.almera.jianmate.view.activity.personal.MyRewardWithdrawApplyActivity;
import com.almera.jianmate.view.component.TabBarLayout;
import com.almera.jianmate.start.StartTestSupport;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The reward fund from the Me page: balance, details, and a withdrawal confirmed by an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class CartRewardTest {
    /**
     * Started once for the class; the test reads the sent SMS codes from it through lastCode.
     */
    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws IOException {
        backend = BackendStub.startForTests();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * Collects each EditText under v in depth-first child order, which is the order the code's
     * digits are typed in; other leaf views are ignored.
     */
    private static void cells(View v, List<EditText> into) {
        if (v instanceof EditText) {
            into.add((EditText) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                cells(((ViewGroup) v).getChildAt(i), into);
            }
        }
    }

    /** The text of each text view shown with room on the screen, a line each. */
    private static String shownText(View v) {
        if (v instanceof TextView) {
            // A TextView counts only when it and its ancestors are shown and it has a laid-out
            // height, so hidden or collapsed texts add nothing; EditTexts count too, since they
            // are TextViews.
            return v.isShown() && v.getHeight() > 0 ? ((TextView) v).getText() + "\n" : "";
        }
        String out = "";
        // A view that is neither a TextView nor a ViewGroup ends the loop at once and adds an
        // empty string.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out += shownText(((ViewGroup) v).getChildAt(i));
        }
        return out;
    }

    /** From the apply screen through the safety tip to the code page, which sends a code; the code is typed and confirmed. */
    private static void withdrawWithCode(MyRewardWithdrawApplyActivity apply, ActivityMyRewardWithdrawApplyBinding applyBinding, boolean rightCode) {
        // pcode leads on to the safety tip only once the terms box is ticked.
        applyBinding.pcode.performClick();
        SendVerificationCodeSafeTipActivity tip = Robolectric.buildActivity(SendVerificationCodeSafeTipActivity.class,
                CartTestSupport.startedAmong(apply, SendVerificationCodeSafeTipActivity.class)).setup().get();
        // The code is read before sending, so the wait below can tell a newly sent code from the
        // code of an earlier attempt.
        String before = backend.lastCode(StartTestSupport.PHONE);
        assertEquals("发送验证码", ((TextView) tip.findViewById(R.id.withdrawSafeTipSendCode)).getText().toString());
        tip.findViewById(R.id.withdrawSafeTipSendCode).performClick();
        VerificationCodeActivity page = Robolectric.buildActivity(VerificationCodeActivity.class,
                CartTestSupport.startedAmong(tip, VerificationCodeActivity.class)).setup().get();
        StartTestSupport.waitFor("the SMS code", () -> !backend.lastCode(StartTestSupport.PHONE).equals(before));
        String code = backend.lastCode(StartTestSupport.PHONE);
        // A wrong code changes only the first digit: "123456" becomes "923456", and "987654"
        // becomes "187654".
        if (!rightCode) {
            code = code.charAt(0) == '9' ? "1" + code.substring(1) : "9" + code.substring(1);
        }
        List<EditText> cells = new ArrayList<>();
        // The binding is found through any bound view of the page; the code input view is used
        // here.
        ActivityVerificationCodeBinding pageBinding = DataBindingUtil.findBinding(page.findViewById(R.id.code_input_view));
        cells(pageBinding.codeInputView, cells);
        // Types one digit per cell, in order, so there must be at least as many cells as digits or
        // get throws.
        for (int i = 0; i < code.length(); i++) {
            cells.get(i).setText(code.substring(i, i + 1));
        }
        // The caller checks the outcome of the confirm through the toast it shows.
        pageBinding.confirm.performClick();
    }

    @Test
    public void theRewardFundIsShownAndWithdrawnWithTheSmsCode() {
        StartTestSupport.logIn(backend);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        ((TabBarLayout) main.findViewById(R.id.tabBar)).getChildAt(4).performClick();
        // Child 4 of the tab bar opens the Me page, and the wallet button appears only once that
        // page is attached.
        StartTestSupport.waitFor("the Me page", () -> main.findViewById(R.id.personal_wallet_bt) != null);
        main.findViewById(R.id.personal_wallet_bt).performClick();
        MyRewardActivity reward = Robolectric.buildActivity(MyRewardActivity.class,
                CartTestSupport.startedAmong(main, MyRewardActivity.class)).setup().get();
        ActivityMyRewardBinding rewardBinding = DataBindingUtil.findBinding(reward.findViewById(R.id.list));
        TextView balance = rewardBinding.balanceText;
        // 35.00 is the balance the stub holds for the logged-in user, shown with two decimals.
        StartTestSupport.waitFor("the reward fund", () -> "35.00".equals(balance.getText().toString()));

        // Details: the income tab lists the invitation reward.
        rewardBinding.contentLayout.performClick();
        MyRewardDetailActivity detail = Robolectric.buildActivity(MyRewardDetailActivity.class,
                CartTestSupport.startedAmong(reward, MyRewardDetailActivity.class)).setup().get();
        // The wait passes only when the income fragment's adapter holds exactly one record and the
        // RecyclerView has laid out exactly one child for it; a record that is in the data but not
        // on screen keeps it waiting.
        StartTestSupport.waitFor("the income", () -> {
            for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
                if (f instanceof MyRewardDetailFragment && f.getView() != null) {
                    RecyclerView list = f.getView().findViewById(R.id.recycler_view);
                    // the record's row is laid out on the screen
                    if (list.getAdapter() != null && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1
                            && list.getChildCount() == 1) {
                        return true;
                    }
                }
            }
            return false;
        });
        // the record shows inside the refresh layout, with no library text over it
        String shown = shownText(detail.getWindow().getDecorView());
        // The shown text is passed as the failure message, so a mismatch reports what was on
        // screen.
        assertTrue(shown, shown.contains("邀请奖励\n") && !shown.contains("SmartRefreshLayout"));

        // Withdraw all: the terms must be agreed first (the app's message).
        rewardBinding.withdrawText.performClick();
        Intent applyIntent = CartTestSupport.startedAmong(reward, MyRewardWithdrawApplyActivity.class);
        // Withdrawing everything passes the whole balance to the apply screen as text.
        assertEquals("35.00", applyIntent.getStringExtra("commissionAmount"));
        MyRewardWithdrawApplyActivity apply = Robolectric.buildActivity(MyRewardWithdrawApplyActivity.class, applyIntent).setup().get();
        ActivityMyRewardWithdrawApplyBinding applyBinding = DataBindingUtil.findBinding(apply.findViewById(R.id.toolbar));
        // The account's real name arrives from the stub after the screen opens.
        StartTestSupport.waitFor("the account", () -> "测试用户".equals(applyBinding.withdrawRealName.getText().toString()));
        // the terms' own text
        assertTrue(applyBinding.withdrawClause.isShown());
        assertEquals("提现说明：奖励金提现至绑定的微信账户，申请提交后3个工作日内到账。", applyBinding.withdrawClause.getText().toString());
        applyBinding.pcode.performClick();
        // Without the ticked box, tapping pcode only shows this toast.
        StartTestSupport.waitForToast("请先阅读并同意提现协议");
        // The box is ticked once and stays ticked for both attempts below.
        applyBinding.withdrawApplyCheck.performClick();

        // A wrong code: the stand-in's refusal; the money stays.
        withdrawWithCode(apply, applyBinding, false);
        StartTestSupport.waitForToast("验证码错误");
        // A refused code keeps the apply screen open, so the second attempt can start from it.
        assertFalse(apply.isFinishing());

        // The right code: the withdrawal is sent and the reward screen shows the rest.
        withdrawWithCode(apply, applyBinding, true);
        StartTestSupport.waitForToast("提现申请已提交");
        assertTrue(apply.isFinishing());
        // The open reward screen reloads on OnWithdrawApplySuccessEB and shows what is left.
        StartTestSupport.waitFor("the new balance", () -> "0.00".equals(balance.getText().toString()));
    }
}
