package com.almera.jianmate.cart;

import static com.almera.jianmate.start.StartTestSupport.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.bill.Bill;
import com.almera.jianmate.model.response.user.Address;
import com.almera.jianmate.start.StartTestSupport;
import com.almera.jianmate.util.FileChooser;
import com.almera.jianmate.view.activity.personal.MyBillListActivity;
import com.almera.jianmate.view.fragment.personal.OrderListFragment;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

/** Shared steps of the cart/order tests: submitting an order, following the screens started (waiting and logging in: StartTestSupport). */
public final class CartTestSupport {
    private CartTestSupport() {
    }

    /** The camera's answer to the screen's photo chooser (request 1008): a photo in the file it names. */
    static void cameraAnswers(Activity screen) throws IOException {
        File photo = new File(FileChooser.cameraDir, FileChooser.cameraFileName);
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "onActivityResult",
                ClassParameter.from(int.class, 1008), ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, null));
    }

    /** Submits an unpaid order of one sku through the app's API client (with a new address). */
    public static Bill submitOrder(String skuId, int quantity) {
        return submitOrder(skuId, quantity, "");
    }

    /** The same, of an order type (OrderTypeEnum), as BillConfirmActivity sends it. */
    static Bill submitOrder(String skuId, int quantity, String orderType) {
        return submitLines("{\"sku_id\":\"" + skuId + "\",\"quantity\":\"" + quantity + "\"}", orderType);
    }

    /** The same, of one of each sku (an order line each). */
    static Bill submitOrder(String... skuIds) {
        return submitLines(Arrays.stream(skuIds).map(s -> "{\"sku_id\":\"" + s + "\",\"quantity\":\"1\"}").collect(Collectors.joining(",")), "");
    }

    private static Bill submitLines(String lines, String orderType) {
        Address address = StartTestSupport.saveAddress();
        AtomicReference<Bill> bill = new AtomicReference<>();
        ApiClient.getInstance().submitBill(new ApiRequest<>(new ApiSubscriber<Bill>() {
            @Override
            public void onNext(Bill result) {
                bill.set(result);
            }
        }), address.shipping_id, "[{\"sku\":[" + lines + "]}]",
                "", "", orderType, "", "", "", "");
        waitFor("the order", () -> bill.get() != null);
        return bill.get();
    }

    /** The order's row in the order list of the tab shown: the list, the adapter position and the row view, or null. */
    static Object[] find(MyBillListActivity activity, String orderId) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderListFragment && f.getView() != null && f.getUserVisibleHint()) {
                ListView list = f.getView().findViewById(R.id.drop_down_list);
                ListAdapter adapter = list == null ? null : list.getAdapter();
                if (adapter instanceof HeaderViewListAdapter) {
                    adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
                }
                for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                    if (orderId.equals(((Bill) adapter.getItem(i)).order_id)) {
                        return new Object[]{list, i, adapter.getView(i, null, list)};
                    }
                }
            }
        }
        return null;
    }

    /** The row of the order in a shown order list, or null. */
    static View rowOf(MyBillListActivity activity, String orderId) {
        Object[] found = find(activity, orderId);
        return found == null ? null : (View) found[2];
    }

    /** The word a tapped control shows, failing when it stands hidden or without room (a detached row is laid out 320 px wide first). */
    static String shownWord(View control) {
        View root = control.getRootView();
        if (root.getParent() == null) {
            root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        boolean shown = true;
        for (View v = control; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            shown &= v.getVisibility() == View.VISIBLE;
        }
        assertTrue("no room for " + control, shown && control.getHeight() > 0 && control.getWidth() > 0);
        return control instanceof TextView ? ((TextView) control).getText().toString() : "";
    }

    /** Some activity the app started since the last look, of the given class (others are skipped). */
    static Intent startedAmong(Activity from, Class<? extends Activity> expected) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && expected.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }
}
