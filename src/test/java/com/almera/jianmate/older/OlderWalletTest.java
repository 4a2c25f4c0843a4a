/*
 * Exercises the older balance wallet and coin screens under Robolectric against a backend stub
 * rebuilt before each test. Each test logs in, builds a screen, polls with
 * StartTestSupport.waitFor or waitForText until the stub's reply shows, then chains screens by
 * building the next activity from the intent the previous one started. SMS codes are read back
 * from the stub with lastCode. The fee test points ApiClient's base-URL system property at a local
 * HttpServer to capture the request, and restores it in a finally block. expenseShows checks the
 * expense record after coins are spent, for both coin tests.
 */
package com.almera.jianmate.older;

import static com.almera.jianmate.start.StartTestSupport.PHONE;
import static com.almera.jianmate.older.OlderTestSupport.started;
import static com.almera.jianmate.start.StartTestSupport.waitFor;
import static com.almera.jianmate.older.OlderTestSupport.waitForText;
import static com.almera.jianmate.start.StartTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.activity.personal.AlmeraBiGiveActivity;
import com.almera.jianmate.activity.personal.AlmeraBiListActivity;
import com.almera.jianmate.activity.personal.CashActivity;
import com.almera.jianmate.activity.personal.WithDrawBankActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.model.response.market.BankList;
import com.almera.jianmate.view.activity.personal.AlmeraBiDetailActivity;
import com.almera.jianmate.view.activity.personal.AlmeraBiHistoryActivity;
import com.almera.jianmate.view.fragment.personal.JanMaTFragment;
import com.almera.jianmate.view.activity.personal.WithDrawResultActivity;
import com.almera.jianmate.activity.personal.IncomeAndExpandActivity;
import com.almera.jianmate.activity.personal.OverageActivity;
import com.almera.jianmate.activity.personal.RechargeActivity;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.view.activity.personal.WithdrawSuccessActivity;
import com.almera.jianmate.start.StartTestSupport;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import androidx.fragment.app.DialogFragment;

/**
 * The older balance wallet (no entry leads to it): balance, withdrawal to the bound account,
 * income/expense records, recharge; the coins: given to another user, withdrawn to the bound card.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderWalletTest {

    /**
     * Reassigned before every test; the fee test points the API base URL back at this stub's url
     * once it is done.
     */
    static BackendStub stub;

    /** A fresh stand-in for each test: the coin jobs spend the seeded coins. */
    @Before
    public void start() throws Exception {
        stub = BackendStub.startForTests();
    }

    @After
    public void stop() {
        stub.stop();
    }

    /** 收支明细 from the coin list, its 支出 tab: the row of the spending (amount and what it was). */
    private static void expenseShows(AlmeraBiListActivity list, String amount, String remark) {
        // Opens the history screen from the list's exchange button and picks the expense tab by
        // its text. It then waits until some JanMaTFragment whose type argument is "O" has a view
        // holding both the amount and the remark; fragments with another type are ignored.
        list.findViewById(R.id.almera_exchange).performClick();
        AlmeraBiHistoryActivity history = Robolectric.buildActivity(AlmeraBiHistoryActivity.class, started(list, AlmeraBiHistoryActivity.class)).setup().get();
        OlderTestSupport.findText(history.getWindow().getDecorView(), "支出").performClick();
        waitFor("the expense row", () -> history.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof JanMaTFragment
                && "O".equals(f.getArguments().getString("type")) && f.getView() != null
                && OlderTestSupport.findText(f.getView(), amount) != null && OlderTestSupport.findText(f.getView(), remark) != null));
    }

    @Test
    public void walletShowsTheBalanceAndWithdrawsItAllToTheBoundAlipayAccount() {
        StartTestSupport.logIn(stub);
        Context c = RuntimeEnvironment.getApplication();
        OverageActivity wallet = Robolectric.buildActivity(OverageActivity.class, new Intent(c, OverageActivity.class)).setup().get();
        TextView price = wallet.findViewById(R.id.overage_price_view);
        // The seeded 500.00 balance must be showing before the cash button is used.
        waitFor("the balance", () -> "500.00".equals(price.getText().toString()));

        wallet.findViewById(R.id.overage_cash_btn).performClick();
        CashActivity cash = Robolectric.buildActivity(CashActivity.class, started(wallet, CashActivity.class)).setup().get();
        RadioButton alipay = cash.findViewById(R.id.pay_cashier_alipay);
        // The account arrives with the reply; a non-null tag on the radio button is taken as the
        // sign that it has loaded.
        waitFor("the bound account", () -> alipay.getTag() != null);
        // No channel picked yet: the app's own message.
        cash.findViewById(R.id.pay_cashier_pay_btn).performClick();
        assertEquals("请选择提现费方式", ShadowToast.getTextOfLatestToast());

        alipay.performClick();
        cash.findViewById(R.id.pay_cashier_pay_btn).performClick();
        // Once a channel is chosen, the pay button opens a dialog fragment tagged
        // WithdrawFragment, whose view holds the account, the code field and submit.
        waitFor("the confirm dialog", () -> cash.getSupportFragmentManager().findFragmentByTag("WithdrawFragment") != null);
        View dialog = ((DialogFragment) cash.getSupportFragmentManager().findFragmentByTag("WithdrawFragment")).getView();
        // The dialog shows the account bound on the stub.
        assertEquals("test@alipay.example", ((TextView) dialog.findViewById(R.id.pay_account)).getText().toString());
        dialog.findViewById(R.id.get_code).performClick();
        waitForToast("发送成功，请查收短信校验码");
        ((EditText) dialog.findViewById(R.id.msg_code_edit)).setText(stub.lastCode(PHONE));
        dialog.findViewById(R.id.submit_btn).performClick();
        // The cash screen finishing marks the withdrawal done, and it must also have started the
        // success screen.
        waitFor("the withdrawal", cash::isFinishing);
        assertNotNull(started(cash, WithdrawSuccessActivity.class));

        // The records' expense tab now holds the whole balance.
        IncomeAndExpandActivity records = Robolectric.buildActivity(IncomeAndExpandActivity.class,
                new Intent(c, IncomeAndExpandActivity.class)).setup().get();
        // The money-out action switches the records to expenses, where the withdrawn 500.00
        // appears as -500.00.
        records.findViewById(R.id.actionbar_money_out).performClick();
        waitForText(records, "-500.00");
    }

    @Test
    public void coinWithdrawalFetchesTheBoundCardsAndSendsTheBankForm() {
        StartTestSupport.logIn(stub);
        ActivityController<AlmeraBiListActivity> list = Robolectric.buildActivity(AlmeraBiListActivity.class,
                AlmeraBiListActivity.newIntent(RuntimeEnvironment.getApplication(), "")).setup();
        TextView total = list.get().findViewById(R.id.total_bi);
        // The seeded coin total is 100.00 on each fresh stub.
        waitFor("the coins", () -> "100.00".equals(total.getText().toString()));
        // 提现: the coins the list shows, to the bound card
        list.get().findViewById(R.id.reward_withdraw_personal).performClick();
        AlmeraBiGiveActivity give = Robolectric.buildActivity(AlmeraBiGiveActivity.class, started(list.get(), AlmeraBiGiveActivity.class)).setup().get();
        // From the withdraw entry, the give button fetches the bound cards and finishes, passing
        // them as a serialized BankList under bank_data; the first card's number is checked.
        give.findViewById(R.id.almera_give_btn).performClick();
        waitFor("the bank form", give::isFinishing);
        Intent form = started(give, WithDrawBankActivity.class);
        assertEquals("6222000000009999", ((BankList) form.getSerializableExtra("bank_data")).pay_account_list.get(0).pay_account);

        WithDrawBankActivity bank = Robolectric.buildActivity(WithDrawBankActivity.class, form).setup().get();
        // The withdrawal terms, as text.
        assertTrue(((TextView) bank.findViewById(R.id.withdraw_explan)).getText().toString().startsWith("提现说明："));
        // The default card is selected before confirming, and the result screen receives its
        // number as card_number.
        bank.findViewById(R.id.withdraw_bank_defalult).performClick();
        bank.findViewById(R.id.withdraw_confirm_pay_btn).performClick();
        waitFor("the withdrawal result", bank::isFinishing);
        assertEquals("6222000000009999", started(bank, WithDrawResultActivity.class).getStringExtra("card_number"));
        // Pausing and resuming the list lets it refresh, so the total is polled until it reaches
        // 0.00 after the withdrawal.
        list.pause().resume();
        waitFor("the coins left", () -> "0.00".equals(total.getText().toString()));
        // findText matches by containment, so "-100.0" also accepts a row written -100.00.
        expenseShows(list.get(), "-100.0", "提现");
    }

    /** Ratio 90 on 200: the form shows a fee of 20.00, and the withdrawal request carries that fee. */
    @Test
    public void bankWithdrawalSendsTheFeeItShows() throws Exception {
        // The card list is built here rather than fetched, so the form opens without any request;
        // ratio 90 and amount 200 are what the form's fee is derived from.
        BankList.BankBean card = new BankList.BankBean();
        card.bank = "工商银行";
        card.pay_account = "6222000000009999";
        card.account_name = "测试用户";
        BankList banks = new BankList();
        banks.ratio = "90";
        banks.pay_account_list = new ArrayList<>(Collections.singletonList(card));
        WithDrawBankActivity bank = Robolectric.buildActivity(WithDrawBankActivity.class,
                WithDrawBankActivity.createIntent(RuntimeEnvironment.getApplication(), banks, "200", "")).setup().get();
        assertTrue(((TextView) bank.findViewById(R.id.withdraw_bank_fee)).getText().toString().contains("20.00元"));
        // The backend stand-in keeps no fee: a server of this test takes the request and records it.
        List<String> queries = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port. The handler records each query string and
        // answers with a status 200 JSON body.
        HttpServer backend = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        backend.createContext("/", ex -> {
            queries.add(ex.getRequestURI().getQuery());
            byte[] ok = "{\"status\":200,\"message\":\"\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, ok.length);
            ex.getResponseBody().write(ok);
            ex.close();
        });
        backend.start();
        // Requests from the confirm click go to the local server for as long as this property
        // holds its port.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + backend.getAddress().getPort());
        try {
            bank.findViewById(R.id.withdraw_bank_defalult).performClick();
            bank.findViewById(R.id.withdraw_confirm_pay_btn).performClick();
            waitFor("the withdrawal result", bank::isFinishing);
        } finally {
            // The finally block restores the stub's URL and stops the server even when the wait
            // fails, so later requests reach the stub again.
            System.setProperty(ApiClient.BASE_URL_PROPERTY, stub.url());
            backend.stop(0);
        }
        // The form shows 20.00, but the request carries 20.0. The ampersands on both sides require
        // fee to sit among other parameters of the first recorded query.
        assertTrue(queries.get(0), queries.get(0).contains("&fee=20.0&"));
    }

    @Test
    public void coinsGivenToASecondUserMoveToTheirList() {
        String friend = "13900002222";
        // The friend logs in first so the stub knows that user; the default user then logs in and
        // holds the session for the giving.
        StartTestSupport.logIn(stub, friend);
        StartTestSupport.logIn(stub);
        Context c = RuntimeEnvironment.getApplication();
        ActivityController<AlmeraBiListActivity> list = Robolectric.buildActivity(AlmeraBiListActivity.class, AlmeraBiListActivity.newIntent(c, "")).setup();
        TextView total = list.get().findViewById(R.id.total_bi);
        waitFor("the coins", () -> "100.00".equals(total.getText().toString()));
        list.get().findViewById(R.id.reward_give).performClick();
        AlmeraBiGiveActivity give = Robolectric.buildActivity(AlmeraBiGiveActivity.class, started(list.get(), AlmeraBiGiveActivity.class)).setup().get();
        assertEquals("全部转赠", ((TextView) give.findViewById(R.id.almera_give_btn)).getText().toString());
        ((EditText) give.findViewById(R.id.almera_give_phone)).setText(friend);
        give.findViewById(R.id.almera_give_get_sms_code).performClick();
        waitForToast("发送成功，请查收短信校验码");
        ((EditText) give.findViewById(R.id.almera_give_code)).setText(stub.lastCode(PHONE));
        give.findViewById(R.id.almera_give_btn).performClick();
        waitFor("the given coin", give::isFinishing);
        // Giving finishes the screen and starts the detail screen, which shows the 100.00 given.
        AlmeraBiDetailActivity given = Robolectric.buildActivity(AlmeraBiDetailActivity.class, started(give, AlmeraBiDetailActivity.class)).setup().get();
        waitForText(given, "100.00");
        list.pause().resume();
        waitFor("the coins left", () -> "0.00".equals(total.getText().toString()));
        expenseShows(list.get(), "-100.0", "转赠");

        // Logging in as the friend switches the session, and a fresh list shows the full 100.00
        // received.
        StartTestSupport.logIn(stub, friend);
        AlmeraBiListActivity theirs = Robolectric.buildActivity(AlmeraBiListActivity.class, AlmeraBiListActivity.newIntent(c, "")).setup().get();
        waitFor("the friend's coins", () -> "100.00".equals(((TextView) theirs.findViewById(R.id.total_bi)).getText().toString()));
    }

    @Test
    public void coinListCountsTheUsableCoins() {
        StartTestSupport.logIn(stub);
        AlmeraBiListActivity coins = Robolectric.buildActivity(AlmeraBiListActivity.class,
                AlmeraBiListActivity.newIntent(RuntimeEnvironment.getApplication(), "")).setup().get();
        // The seeded 100.00 coin, usable: the give and withdraw entries show.
        TextView total = coins.findViewById(R.id.total_bi);
        waitFor("the coins", () -> "100.00".equals(total.getText().toString()));
        // The withdraw entry being visible is the sign that the seeded coin counts as usable.
        assertEquals(View.VISIBLE, coins.findViewById(R.id.reward_withdraw_personal).getVisibility());
    }

    @Test
    public void recordsShowIncomeAndExpenseApart() {
        StartTestSupport.logIn(stub);
        IncomeAndExpandActivity records = Robolectric.buildActivity(IncomeAndExpandActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IncomeAndExpandActivity.class)).setup().get();
        // The income side shows first: +200.00 appears while -59.00 is absent until the money-out
        // action switches to expenses.
        waitForText(records, "+200.00");
        assertTrue(OlderTestSupport.findText(records.getWindow().getDecorView(), "-59.00") == null);
        records.findViewById(R.id.actionbar_money_out).performClick();
        waitForText(records, "-59.00");
    }

    @Test
    public void rechargeByAlipayReachesThePaymentAndReportsItUnpaid() {
        StartTestSupport.logIn(stub);
        // The balance extra is shown as given, so the screen displays 500.00 without any request.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class).putExtra("balance", "500.00");
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
        assertEquals("500.00", ((TextView) recharge.findViewById(R.id.pay_charge_yue_view)).getText().toString());
        ((EditText) recharge.findViewById(R.id.pay_cashier_yue_view)).setText("100");
        recharge.findViewById(R.id.pay_charge_alipay).performClick();
        recharge.findViewById(R.id.pay_cashier_pay_btn).performClick();
        // The payment stand-in answers unpaid.
        waitForToast("支付失败");
        // After the unpaid reply, the recharge screen stays open instead of finishing.
        assertTrue(!recharge.isFinishing());
    }
}
