/*
 * Robolectric tests against one BackendStub per class, started before all tests and stopped after
 * them. The first test types bank cards into BankNumberActivity and checks the toasts for a short
 * number and an unsupported one. It then carries the looked-up bank into BankSubmitActivity and
 * hands that screen's result back by hand. The second test fetches data through ApiClient, waits
 * for each reply, and opens the withdrawal result, withdrawal success and coin detail screens, the
 * coin list fragment and the phone dialog with that data in hand-built intents and bundles.
 */
package com.almera.jianmate.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.market.AlmeraBiDetail;
import com.almera.jianmate.model.response.market.AlmeraBiList;
import com.almera.jianmate.model.response.market.BankList;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.view.activity.personal.AlmeraBiDetailActivity;
import com.almera.jianmate.view.activity.personal.BankNumberActivity;
import com.almera.jianmate.view.activity.personal.BankSubmitActivity;
import com.almera.jianmate.view.activity.personal.WithDrawResultActivity;
import com.almera.jianmate.view.activity.personal.WithdrawSuccessActivity;
import com.almera.jianmate.view.component.dialog.InputPhoneDialogFragment;
import com.almera.jianmate.view.fragment.personal.AlmeraBiListFragment;
import com.almera.jianmate.start.StartTestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

/** Bank card entry and the withdrawal result screens (no opener in the main program: each from its own intent). */
@RunWith(RobolectricTestRunner.class)
public class CartBankTest {
    /**
     * Both tests share this stub, and each test logs in on it itself.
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
     * Sets the name and number, then presses confirm; the outcome arrives later as a toast or a
     * started screen, so callers wait after each call.
     */
    private static void fill(BankNumberActivity activity, String name, String number) {
        ((EditText) activity.findViewById(R.id.bank_name_edit)).setText(name);
        ((EditText) activity.findViewById(R.id.bank_number_edit)).setText(number);
        activity.findViewById(R.id.bank_confirm_pay_btn).performClick();
    }

    @Test
    public void aBankCardIsLookedUpOnTheStandInAndConfirmed() {
        StartTestSupport.logIn(backend);
        BankNumberActivity number = Robolectric.buildActivity(BankNumberActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BankNumberActivity.class)).setup().get();
        // Twelve digits break the 16-19 digit rule named in the toast, so no screen starts.
        fill(number, "张三", "622202001234");
        StartTestSupport.waitForToast("卡号须为16-19个数字");
        // Sixteen digits pass the length rule, but this number gets the unsupported-card toast.
        fill(number, "张三", "5100000012345678");
        StartTestSupport.waitForToast("暂不支持该银行卡");
        fill(number, "张三", "6222020012345678");
        // The confirm screen starts only after the lookup replies, so the next started-for-result
        // intent is polled until it is not null. It is held in an AtomicReference because the
        // lambda cannot assign a local variable.
        AtomicReference<ShadowActivity.IntentForResult> next = new AtomicReference<>();
        StartTestSupport.waitFor("the confirm screen", () -> {
            next.set(shadowOf(number).getNextStartedActivityForResult());
            return next.get() != null;
        });
        assertEquals("中国工商银行", next.get().intent.getStringExtra("bank_name"));

        BankSubmitActivity submit = Robolectric.buildActivity(BankSubmitActivity.class, next.get().intent).setup().get();
        // The bank name on the submit screen comes from the bank_name extra set by the card entry
        // screen.
        assertEquals("中国工商银行", ((TextView) submit.findViewById(R.id.bank_submit_name)).getText().toString());
        ((EditText) submit.findViewById(R.id.bank_submit_name_edit)).setText("张三");
        ((EditText) submit.findViewById(R.id.bank_submit_number_edit)).setText("6222020012345670");
        submit.findViewById(R.id.bank_submit_btn).performClick();
        StartTestSupport.waitForToast("两次输入的银行卡信息不一致，请检查并修改后提交");
        ((EditText) submit.findViewById(R.id.bank_submit_number_edit)).setText("6222020012345678");
        // With a matching number, submit finishes the screen with result code 1009.
        submit.findViewById(R.id.bank_submit_btn).performClick();
        assertTrue(submit.isFinishing());
        assertEquals(1009, shadowOf(submit).getResultCode());

        // The submit screen's result is delivered to the card entry screen by hand. With code 1009
        // that screen finishes and returns the card as the serializable bank_data extra.
        shadowOf(number).receiveResult(next.get().intent, 1009, shadowOf(submit).getResultIntent());
        assertTrue(number.isFinishing());
        // The returned card carries the number and holder name as typed on the submit screen.
        BankList.BankBean bank = (BankList.BankBean) shadowOf(number).getResultIntent().getSerializableExtra("bank_data");
        assertEquals("6222020012345678", bank.pay_account);
        assertEquals("张三", bank.account_name);
    }

    @Test
    public void theResultAndCoinScreensShowTheStandInsData() {
        StartTestSupport.logIn(backend);
        // The withdrawal result for the card on file.
        AtomicReference<BankList.BankBean> bank = new AtomicReference<>();
        // getBankList answers asynchronously: onNext stores the card on file, and waitFor polls
        // until it is set.
        ApiClient.getInstance().getBankList(new ApiRequest<>(new ApiSubscriber<BankList.BankBean>() {
            @Override
            public void onNext(BankList.BankBean result) {
                bank.set(result);
            }
        }), "", "");
        StartTestSupport.waitFor("the card on file", () -> bank.get() != null);
        WithDrawResultActivity result = Robolectric.buildActivity(WithDrawResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WithDrawResultActivity.class).putExtra("bank_name", bank.get().bank)
                        .putExtra("card_number", bank.get().pay_account).putExtra("money", "35")).setup().get();
        assertEquals("测试银行(9999)", ((TextView) result.findViewById(R.id.withdraw_cardnum)).getText().toString());
        // The money extra "35" is shown with two decimals, as "35.00".
        assertEquals("35.00", ((TextView) result.findViewById(R.id.withdraw_price)).getText().toString());

        WithdrawSuccessActivity success = Robolectric.buildActivity(WithdrawSuccessActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WithdrawSuccessActivity.class)).setup().get();
        // The back button finishes the success screen.
        success.findViewById(R.id.withdraw_back_btn).performClick();
        assertTrue(success.isFinishing());

        // A coin's detail, from jmtcash.php (a seeded shop code).
        AtomicReference<AlmeraBiDetail> detail = new AtomicReference<>();
        // The coin asked for here is number 7001, which the detail screen must show below.
        ApiClient.getInstance().getAlmeraBiDetail(new ApiRequest<>(new ApiSubscriber<AlmeraBiDetail>() {
            @Override
            public void onNext(AlmeraBiDetail result) {
                detail.set(result);
            }
        }), "7001", "502", "q7", "");
        StartTestSupport.waitFor("the coin", () -> detail.get() != null);
        AlmeraBiDetailActivity coin = Robolectric.buildActivity(AlmeraBiDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AlmeraBiDetailActivity.class).putExtra("almera_bi", detail.get().jmtcoin)).setup().get();
        // The coin number is shown with the prefix 编号:, for example 7001 becomes "编号:7001".
        assertEquals("编号:7001", ((TextView) coin.findViewById(2131297538)).getText().toString());

        // The coin list fragment with the user's coins, and the phone dialog, in a host screen.
        AtomicReference<AlmeraBiList> coins = new AtomicReference<>();
        ApiClient.getInstance().getAlmeraBiList(new ApiRequest<>(new ApiSubscriber<AlmeraBiList>() {
            @Override
            public void onNext(AlmeraBiList result) {
                coins.set(result);
            }
        }), "");
        StartTestSupport.waitFor("the coins", () -> coins.get() != null);
        // WithdrawSuccessActivity serves here only as a host with a support fragment manager for
        // the fragment and the dialog.
        WithdrawSuccessActivity host = Robolectric.buildActivity(WithdrawSuccessActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WithdrawSuccessActivity.class)).setup().get();
        Bundle args = new Bundle();
        // The coins are copied into an ArrayList because putParcelableArrayList takes one.
        args.putParcelableArrayList("almera_bi_list", new ArrayList<>(coins.get().jmtcoin));
        AlmeraBiListFragment list = new AlmeraBiListFragment();
        list.setArguments(args);
        // commitNow attaches the fragment synchronously, so its view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        ListView rows = list.getView().findViewById(R.id.bi_listview);
        // The adapter must hold one row for each coin passed in.
        assertEquals(coins.get().jmtcoin.size(), rows.getAdapter().getCount());

        Bundle phoneArgs = new Bundle();
        // The dialog receives the first coin's id, which needs the user to have at least one coin.
        phoneArgs.putString("almera_bi_id", coins.get().jmtcoin.get(0).jmtcoin_id);
        InputPhoneDialogFragment phone = new InputPhoneDialogFragment();
        phone.setArguments(phoneArgs);
        // showNow adds the dialog at once, so getView is ready right after it.
        phone.showNow(host.getSupportFragmentManager(), "phone");
        assertNotNull(phone.getView().findViewById(R.id.edt_input_phone));
        phone.getView().findViewById(R.id.tv_good_dialog_cancel).performClick();
        // Cancel dismisses the dialog, and the test polls until its tag leaves the fragment
        // manager.
        StartTestSupport.waitFor("the dialog to close", () -> host.getSupportFragmentManager().findFragmentByTag("phone") == null);
    }
}
