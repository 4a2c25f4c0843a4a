package com.almera.jianmate.older;

import static com.almera.jianmate.older.OlderTestSupport.started;
import static com.almera.jianmate.start.StartTestSupport.waitFor;
import static com.almera.jianmate.older.OlderTestSupport.waitForText;
import static com.almera.jianmate.start.StartTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.almera.jianmate.R;
import com.almera.jianmate.activity.InviteActivity;
import com.almera.jianmate.activity.expo.ExpoInputActivity;
import com.almera.jianmate.activity.expo.ExpoTicketCardActivity;
import com.almera.jianmate.activity.expo.LotteryActivity;
import com.almera.jianmate.activity.expo.SelectBrandActivity;
import com.almera.jianmate.activity.personal.MyExpoListActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.expo.ExpoSignUp;
import com.almera.jianmate.model.response.expo.ExpoDetail;
import com.almera.jianmate.model.response.user.Address;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.view.activity.SelectMallActivity;
import com.almera.jianmate.view.activity.expo.ExpoDetailActivity;
import com.almera.jianmate.start.StartTestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import java.util.concurrent.atomic.AtomicReference;

/** The older expo screens (no entry leads to them) against the stand-in's expo 901. */
@RunWith(RobolectricTestRunner.class)
public class OlderExpoTest {

    static BackendStub stub;

    @BeforeClass
    public static void start() throws Exception {
        stub = BackendStub.startForTests();
    }

    @AfterClass
    public static void stop() {
        stub.stop();
    }

    @Test
    public void anExpoCodeActivatesTheExpoWhichThenListsAmongMyExpos() {
        StartTestSupport.logIn(stub);
        Context c = RuntimeEnvironment.getApplication();
        ExpoInputActivity input = Robolectric.buildActivity(ExpoInputActivity.class,
                ExpoInputActivity.createIntent(c, "", "901", "", "")).setup().get();
        // The first code is refused with a toast and keeps the screen open; the second activates
        // expo 901 and starts its detail page with that id.
        EditText code = input.findViewById(R.id.activity_expo_input_edit);
        code.setText("JM000000");
        input.findViewById(R.id.activity_expo_input_sure_btn).performClick();
        waitForToast("激活码无效");
        code.setText("JM901888");
        input.findViewById(R.id.activity_expo_input_sure_btn).performClick();
        waitForToast("激活成功");
        assertEquals("901", started(input, ExpoDetailActivity.class).getStringExtra("expo_id"));

        MyExpoListActivity mine = Robolectric.buildActivity(MyExpoListActivity.class, MyExpoListActivity.newIntent(c, "")).setup().get();
        RecyclerView list = mine.findViewById(R.id.my_expo_listview);
        // The list fills asynchronously, so the check polls until the adapter holds exactly one
        // expo.
        waitFor("my expos", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void tappingBesideTheCodeFieldHidesTheKeyboardAndKeepsTheCode() {
        ExpoInputActivity input = Robolectric.buildActivity(ExpoInputActivity.class,
                ExpoInputActivity.createIntent(RuntimeEnvironment.getApplication(), "", "901", "", "")).setup().get();
        EditText code = input.findViewById(R.id.activity_expo_input_edit);
        code.setText("JM901888");
        // Focus is set on the field and also recorded on the shadow activity, and the keyboard is
        // shown first, so hiding it can only come from the touch that follows.
        code.requestFocus();
        shadowOf(input).setCurrentFocus(code);
        InputMethodManager keyboard = (InputMethodManager) input.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(code, 0);
        // The down event goes straight to the activity's onTouchEvent rather than through the view
        // tree; the field must keep its text and the activity must stay open.
        input.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertFalse(input.isFinishing());
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        assertEquals("JM901888", code.getText().toString());
    }

    /** The brand choice of expo 901 for the logged-in user, with a saved address. */
    private static Intent brandChoice() {
        StartTestSupport.logIn(stub);
        // SelectBrandActivity.createIntent takes the fetched ExpoDetail object, not an id, so expo
        // 901 is loaded through the app's client and awaited first.
        AtomicReference<ExpoDetail> expo = new AtomicReference<>();
        ApiClient.getInstance().getExpoDetail(new ApiRequest<>(new ApiSubscriber<ExpoDetail>() {
            @Override
            public void onNext(ExpoDetail result) {
                expo.set(result);
            }
        }), "901", "");
        waitFor("the expo", () -> expo.get() != null);
        // Only the shipping_id of the newly saved address is carried over into a fresh bean.
        Address.AddressBean shipping = new Address.AddressBean();
        shipping.shipping_id = StartTestSupport.saveAddress().shipping_id;
        return SelectBrandActivity.createIntent(RuntimeEnvironment.getApplication(), expo.get(), shipping, "", "", "");
    }

    @Test
    public void brandChoiceShowsTheExpoShopsAndSkippingSignsUpForATicket() {
        SelectBrandActivity brands = Robolectric.buildActivity(SelectBrandActivity.class, brandChoice()).setup().get();
        waitForText(brands, "北欧家具馆");
        // The menu_title view acts as the skip, which finishes the screen and starts the ticket
        // card with the signed-up expo.
        brands.findViewById(R.id.menu_title).performClick();
        waitFor("the ticket", brands::isFinishing);
        ExpoDetail ticket = (ExpoDetail) started(brands, ExpoTicketCardActivity.class).getSerializableExtra("expo_detail");
        assertNotNull(ticket.ticket_no);
    }

    @Test
    public void skippingBeforeTheShopsHaveArrivedSignsUpForATicket() {
        Intent intent = brandChoice();
        // the requests wait until the skip has been tapped
        TestScheduler held = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(scheduler -> held);
        SelectBrandActivity brands;
        try {
            brands = Robolectric.buildActivity(SelectBrandActivity.class, intent).setup().get();
            brands.findViewById(R.id.menu_title).performClick();
        } finally {
            RxJavaHooks.setOnIOScheduler(null);
        }
        // Runs the held request work on the test thread, after the skip.
        held.triggerActions();
        waitFor("the ticket", brands::isFinishing);
        ExpoDetail ticket = (ExpoDetail) started(brands, ExpoTicketCardActivity.class).getSerializableExtra("expo_detail");
        assertNotNull(ticket.ticket_no);
    }

    @Test
    public void lotteryListsTheExpoPrizes() {
        StartTestSupport.logIn(stub);
        // The intent is built directly with the expo_id extra that LotteryActivity reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LotteryActivity.class).putExtra("expo_id", "901");
        LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class, intent).setup().get();
        waitForText(lottery, "一等奖 扫地机器人");
    }

    @Test
    public void inviteCodeIsAskedForThenBound() {
        StartTestSupport.logIn(stub);
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class, InviteActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        ((CheckBox) invite.findViewById(R.id.agree_protocol)).setChecked(true);
        invite.findViewById(R.id.invite_ok).performClick();
        assertEquals("请输入邀请码", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((EditText) invite.findViewById(R.id.invite_code)).setText("JM2026");
        invite.findViewById(R.id.invite_ok).performClick();
        waitFor("the mall choice", invite::isFinishing);
        assertNotNull(started(invite, SelectMallActivity.class));
    }
}
