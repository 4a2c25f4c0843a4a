/*
 * Exercises the shipping-address screens with Robolectric and a class-wide BackendStub. The first
 * test counts the list through shownCount and adds an address via openAdd. It runs the area
 * picker, hands its result back with receiveResult, then reopens the list and expects one more row
 * whose text joins the picked area and the street. The second builds an AddressAdapter in a bare
 * activity without the backend. The third checks that a short name and a district-less area are
 * refused, the list size stays the same, and the order-confirm screen still builds its shop rows.
 */
package com.almera.jianmate.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almera.jianmate.R;
import com.almera.jianmate.model.enums.OrderTypeEnum;
import com.almera.jianmate.model.response.market.MarketProduct;
import com.almera.jianmate.model.response.market.MarketShop;
import com.almera.jianmate.model.response.user.Address;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.view.activity.personal.address.AddAddressActivity;
import com.almera.jianmate.view.activity.personal.address.MyAddressListActivity;
import com.almera.jianmate.view.activity.personal.address.SelectAreaActivity;
import com.almera.jianmate.view.activity.shopcar.BillConfirmActivity;
import com.almera.jianmate.view.adapter.AddressAdapter;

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
import java.util.List;

/** Shipping addresses: list, add with the picked area. */
@RunWith(RobolectricTestRunner.class)
public class StartAddressTest {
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
     * Clicks the list's add row and builds the AddAddressActivity from the intent the list fired,
     * so the caller can fill its fields.
     */
    private static AddAddressActivity openAdd(MyAddressListActivity list) {
        list.findViewById(R.id.add_layout).performClick();
        return StartTestSupport.open(AddAddressActivity.class,
                StartTestSupport.nextStarted(list, AddAddressActivity.class)).get();
    }

    @Test
    public void addsAnAddressThatTheListThenShows() {
        StartTestSupport.logIn(backend);
        MyAddressListActivity list = StartTestSupport.open(MyAddressListActivity.class,
                MyAddressListActivity.newIntent(RuntimeEnvironment.getApplication(), "", false, "")).get();
        // Taken before adding because the list may already hold rows, so the later check compares
        // with before plus one rather than a fixed count.
        int before = shownCount(list);

        AddAddressActivity add = openAdd(list);
        ((EditText) add.findViewById(R.id.name_edit)).setText("张三");
        ((EditText) add.findViewById(R.id.phone_edit)).setText("13900001111");
        ((EditText) add.findViewById(R.id.detaile_edit)).setText("阳光花园3号楼");
        // The area is picked on its own screen and comes back as its result.
        add.findViewById(R.id.areatext).performClick();
        // The start intent is kept because receiveResult needs it to match the result to this
        // request.
        Intent pick = StartTestSupport.nextStarted(add, SelectAreaActivity.class);
        SelectAreaActivity select = StartTestSupport.open(SelectAreaActivity.class, pick).get();
        Spinner provinces = select.findViewById(R.id.province_spinner);
        // Confirm is pressed only once the province spinner has loaded entries, so the picker has
        // a selection to return.
        StartTestSupport.waitFor("the areas", () -> provinces.getAdapter() != null && provinces.getAdapter().getCount() > 0);
        select.findViewById(R.id.confirm).performClick();
        ShadowActivity picked = shadowOf(select);
        // The picker must finish with result code 1001; that code and its data are passed on
        // unchanged in the next line.
        assertEquals(1001, picked.getResultCode());
        // Robolectric does not route the result from the picker to its caller here, so the code
        // and intent are delivered to the add screen by hand.
        shadowOf(add).receiveResult(pick, picked.getResultCode(), picked.getResultIntent());
        add.findViewById(R.id.finish_btn).performClick();
        StartTestSupport.waitForToast("新建成功");
        // A successful save closes the add screen.
        assertTrue(add.isFinishing());

        // A new list activity is opened so the rows are loaded from the backend again rather than
        // relying on the first list refreshing.
        MyAddressListActivity reopened = StartTestSupport.open(MyAddressListActivity.class,
                MyAddressListActivity.newIntent(RuntimeEnvironment.getApplication(), "", false, "")).get();
        RecyclerView again = reopened.findViewById(R.id.recycler_view);
        StartTestSupport.waitFor("the longer list", () -> again.getAdapter() != null && again.getAdapter().getItemCount() == before + 1);
        assertEquals(before + 1, again.getAdapter().getItemCount());
        // The new row shows the names of the area picked before the street.
        View root = reopened.getWindow().getDecorView();
        // Without measure and layout the RecyclerView binds no row views and shows would find
        // nothing; 1080 by 4000 pixels leaves room for the rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        // The expected text is the province and city names, then the district and the street,
        // joined without separators.
        assertTrue(shows(again, "北京市北京市朝阳区阳光花园3号楼"));
    }

    @Test
    public void theSwipeAddressListShowsTheAddressesItIsGiven() {
        // A plain Activity hosts the adapter, so this test needs neither a login nor the backend.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rows = new RecyclerView(host);
        rows.setLayoutManager(new LinearLayoutManager(host));
        AddressAdapter adapter = new AddressAdapter(host, false, "");
        rows.setAdapter(adapter);
        host.setContentView(rows);
        Address.AddressBean home = new Address.AddressBean();
        home.shipping_id = "9001";
        home.contact = "张三";
        home.phone = "13900001111";
        home.district = "北京市朝阳区";
        home.address = "阳光花园3号楼";
        // The bean sets only the fields the row displays; the expected row text below joins
        // district and address directly.
        adapter.setAddresses(List.of(home));
        View root = host.getWindow().getDecorView();
        // Measured and laid out for the same reason as in the first test, so the single row is
        // actually bound.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        assertTrue(shows(rows, "张三") && shows(rows, "北京市朝阳区阳光花园3号楼"));
    }

    /**
     * Depth-first search for a visible TextView whose text equals text; isShown also requires
     * every ancestor to be visible, and contentEquals compares with the CharSequence directly, so
     * styled text still matches.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aTooShortNameIsRefusedWithTheAppsMessage() {
        StartTestSupport.logIn(backend);
        MyAddressListActivity list = StartTestSupport.open(MyAddressListActivity.class,
                MyAddressListActivity.newIntent(RuntimeEnvironment.getApplication(), "", false, "")).get();
        int before = shownCount(list);
        AddAddressActivity add = openAdd(list);
        ((EditText) add.findViewById(R.id.name_edit)).setText("张");
        add.findViewById(R.id.finish_btn).performClick();
        StartTestSupport.waitForToast("收货人姓名须为2-15个字符");

        // An area whose district was never picked (the picker sends it as null): the stand-in
        // refuses it, the list stays as it was and the order screen still prepares an order.
        ((EditText) add.findViewById(R.id.name_edit)).setText("张三");
        ((EditText) add.findViewById(R.id.phone_edit)).setText("13900001111");
        ((EditText) add.findViewById(R.id.detaile_edit)).setText("海淀路3号");
        add.findViewById(R.id.areatext).performClick();
        Intent pick = StartTestSupport.nextStarted(add, SelectAreaActivity.class);
        // The hand-built result has province and city extras but no district keys, which leaves
        // the add screen with an incomplete area.
        shadowOf(add).receiveResult(pick, 1001, new Intent().putExtra("province", "北京市").putExtra("city", "北京市")
                .putExtra("province_code", "110000").putExtra("city_code", "110100"));
        add.findViewById(R.id.finish_btn).performClick();
        StartTestSupport.waitForToast("请选择所在地区");
        // Reopening the list and finding the same count shows the refused address was not stored.
        assertEquals(before, shownCount(StartTestSupport.open(MyAddressListActivity.class,
                MyAddressListActivity.newIntent(RuntimeEnvironment.getApplication(), "", false, "")).get()));
        MarketProduct.MarketProductBean sofa = new MarketProduct.MarketProductBean();
        sofa.sku_id = "30011";
        sofa.quantity = "1";
        sofa.price = "2999.00";
        MarketShop shop = new MarketShop();
        shop.shop_id = "501";
        // Wrapped in ArrayList because List.of returns an immutable list; the shop list passed to
        // newIntent is wrapped the same way.
        shop.prod = new ArrayList<>(List.of(sofa));
        BillConfirmActivity confirm = StartTestSupport.open(BillConfirmActivity.class, BillConfirmActivity.newIntent(RuntimeEnvironment.getApplication(),
                new ArrayList<>(List.of(shop)), OrderTypeEnum.ORDER_GOODS.getType(), "", "", "", "")).get();
        // The wait ends once ll_shops holds at least one child view.
        StartTestSupport.waitFor("the order", () -> ((ViewGroup) confirm.findViewById(R.id.ll_shops)).getChildCount() > 0);
    }

    /** The rows of the address list once loaded (or its empty view shown). */
    private static int shownCount(MyAddressListActivity list) {
        // getAdapter is used without a null check, so the list is expected to set its adapter when
        // created.
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // Either a non-empty adapter or a visible empty view ends the wait, so an empty list
        // yields 0 instead of timing out.
        StartTestSupport.waitFor("the address list", () -> rows.getAdapter().getItemCount() > 0
                || list.findViewById(R.id.empty_view2).getVisibility() == View.VISIBLE);
        return rows.getAdapter().getItemCount();
    }
}
