/*
 * Robolectric tests that drive the review flow end to end against one BackendStub, started before
 * the class and stopped after it. Each test logs in and builds a received order through
 * receivedOrder, which submits, pays and confirms receipt so that the goods await a review. The
 * first test goes from the Me tab into the goods review center and writes a review with two camera
 * photos. It then reads the review back from the reviewed tab, both detail screens and the order's
 * review center. The second test reaches the order's review center from the order list. Each
 * screen is built from the intent the previous screen started, because Robolectric only records
 * started intents.
 */
package com.almera.jianmate.cart;

import static com.almera.jianmate.cart.CartTestSupport.rowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.mall.MallTestSupport;
import com.almera.jianmate.model.response.bill.Bill;
import com.almera.jianmate.model.response.bill.BillAssess;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.view.activity.MainActivity;
import com.almera.jianmate.view.activity.personal.BillCommentCenterActivity;
import com.almera.jianmate.view.activity.personal.GoodCommentDetailActivity;
import com.almera.jianmate.view.activity.personal.GoodsCommentCenterActivity;
import com.almera.jianmate.view.activity.personal.GoodsCommentDetailNewActivity;
import com.almera.jianmate.view.activity.personal.MyBillListActivity;
import com.almera.jianmate.view.activity.personal.WriteGoodCommentActivity;
import com.almera.jianmate.view.component.TabBarLayout;
import com.almera.jianmate.view.fragment.personal.GoodCommentStatusFragment;
import com.almera.jianmate.start.StartTestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

/** Reviews: the Me page's review center, writing a review with a photo, viewing it. */
@RunWith(RobolectricTestRunner.class)
public class CartReviewTest {
    /**
     * Shared by both tests, so they run against the same stub instance.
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

    /** A paid order of one sku, received through the app's client: its goods await a review. */
    private static Bill receivedOrder() {
        // Orders one unit of sku 30021 at a newly saved address, which leaves the order unpaid.
        Bill bill = CartTestSupport.submitOrder("30021", 1);
        // The order is marked paid on the stub before receipt is confirmed, and the assert fails
        // the test if the stub does not accept the order id.
        assertTrue(backend.markOrderPaid(bill.order_id));
        // The flag is set from the subscriber's callback and polled by waitFor.
        AtomicBoolean done = new AtomicBoolean();
        ApiClient.getInstance().confirmReceipt(new ApiRequest<>(new ApiSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean result) {
                done.set(true);
            }
        }), bill.order_id, "");
        // Only onNext sets the flag, so the wait ends once the confirmation returns a result,
        // whatever its value.
        StartTestSupport.waitFor("the receipt", done::get);
        return bill;
    }

    /** The shown row of the status tab's list, once it has one. */
    private static View firstRow(GoodsCommentCenterActivity activity, int tab) {
        // When several fragments match, the last one in the manager's list is kept.
        GoodCommentStatusFragment fragment = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Tab 0 matches the fragment whose good_status argument is "F", and any other tab
            // index matches the fragments with another status; fragments without a view yet are
            // skipped.
            if (f instanceof GoodCommentStatusFragment && f.getView() != null
                    && (tab == 0) == "F".equals(f.getArguments().getString("good_status"))) {
                fragment = (GoodCommentStatusFragment) f;
            }
        }
        // Returning null keeps waitFor polling while the pager has not created the fragment.
        if (fragment == null) {
            return null;
        }
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_comment);
        // Measures and lays out the list at 1080 by 1920 px, the xxhdpi size of the 360dp by 640dp
        // screen (360 × 3 = 1080). Without a layout pass the RecyclerView binds no rows and
        // findViewHolderForAdapterPosition finds no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The holder stays null until the adapter has data for position 0, which lets callers use
        // this method as a wait condition.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        return holder == null ? null : holder.itemView;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void writesAReviewWithAPhotoAndShowsIt() throws IOException {
        // Logs in first, because receivedOrder goes through the app's client as the logged-in
        // user.
        StartTestSupport.logIn(backend);
        Bill bill = receivedOrder();

        // Me page -> review center, tab "awaiting review".
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        ((TabBarLayout) main.findViewById(R.id.tabBar)).getChildAt(4).performClick();
        // Child 4 of the tab bar opens the Me page, which is attached later, so the review entry
        // is polled for before it is clicked.
        StartTestSupport.waitFor("the Me page", () -> main.findViewById(R.id.state_parent_comment) != null);
        main.findViewById(R.id.state_parent_comment).performClick();
        // The click only records an intent, and the center is built from it; a null intent means
        // the click started no such screen.
        Intent centerIntent = CartTestSupport.startedAmong(main, GoodsCommentCenterActivity.class);
        assertNotNull(centerIntent);
        GoodsCommentCenterActivity center = Robolectric.buildActivity(GoodsCommentCenterActivity.class, centerIntent).setup().get();
        // Tab 0 is the awaiting-review list, which has a row once the center's request to the stub
        // returns. The row must then be shorter than 1920 / 4 = 480 px.
        StartTestSupport.waitFor("the goods to review", () -> firstRow(center, 0) != null);
        // a row of its own size, not the list's whole height
        assertTrue(firstRow(center, 0).getHeight() < 1920 / 4);
        TextView operate = firstRow(center, 0).findViewById(R.id.txt_operate);
        assertEquals("去评价", operate.getText().toString());
        // On an awaiting row, the operate button opens the writing screen.
        operate.performClick();
        Intent writeIntent = CartTestSupport.startedAmong(center, WriteGoodCommentActivity.class);
        assertNotNull(writeIntent);

        // No level chosen: the app's own message.
        WriteGoodCommentActivity write = Robolectric.buildActivity(WriteGoodCommentActivity.class, writeIntent).setup().get();
        // Submitting from the title menu before a level is chosen only shows a toast, so the
        // screen stays open for the steps below.
        write.findViewById(R.id.menu_title).performClick();
        StartTestSupport.waitForToast("请选择评价等级");

        // A photo taken with the camera is uploaded to the stand-in and shown. A tap on the add-photo
        // button (whole on a 360dp phone) opens the chooser. Its camera
        // intent needs a FileProvider root for AppConstants.storageDir, fixed when the class first
        // loaded in this JVM (another test's folder); so the camera's answer is delivered directly.
        MallTestSupport.onPhone(write);
        // Before any photo is added, the row of slots takes no height.
        assertEquals("empty photo slots", 0, write.findViewById(R.id.comment_imgs_layout).getHeight());
        MallTestSupport.tapWhole(write.findViewById(R.id.comment_photo_btn));
        // The chooser is an AlertDialog, and its camera entry is never tapped; cameraAnswers
        // delivers the camera's result instead.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Each pass writes a fresh photo and delivers RESULT_OK for request 1008. The first pass
        // fills image_first and the second fills image_second, and each slot counts as done once
        // its delete button becomes visible after the upload.
        for (int slot : new int[]{R.id.image_first, R.id.image_second}) {
            CartTestSupport.cameraAnswers(write);
            StartTestSupport.waitFor("the uploaded photo", () -> write.findViewById(slot).findViewById(R.id.delete).getVisibility() == View.VISIBLE);
        }
        // two photos stand whole side by side, in a row, on the 360dp and 411dp phones
        View first = write.findViewById(R.id.image_first), second = write.findViewById(R.id.image_second);
        // These are pixel sizes at xxhdpi: 1233 / 3 gives the 411dp phone and 1080 / 3 the 360dp
        // phone. On each, the second slot must share the first slot's top and start at or to the
        // right of its right edge.
        for (int[] phone : new int[][]{{1233, 2193}, {1080, 1920}}) {
            MallTestSupport.onPhone(write, phone);
            assertTrue(MallTestSupport.standsWhole(first) && MallTestSupport.standsWhole(second)
                    && second.getTop() == first.getTop() && second.getLeft() >= first.getRight());
        }

        // Picks the good level, which is read back later as five stars.
        write.findViewById(R.id.comment_good_view).performClick();
        ((EditText) write.findViewById(R.id.comment_edit)).setText("质量很好，安装方便");
        write.findViewById(R.id.menu_title).performClick();
        StartTestSupport.waitForToast("评价成功");
        // A successful submit finishes the writing screen.
        assertTrue(write.isFinishing());

        // The reviewed tab shows it; its detail shows the text and the photo.
        ((ViewPager) center.findViewById(R.id.view_pager_comment)).setCurrentItem(1);
        // Switching the pager to index 1 shows the reviewed tab, which firstRow finds through a
        // good_status other than "F".
        StartTestSupport.waitFor("the reviewed goods", () -> firstRow(center, 1) != null);
        TextView view = firstRow(center, 1).findViewById(R.id.txt_operate);
        assertEquals("查看评价", view.getText().toString());
        view.performClick();
        // The view button hands the reviewed goods to the detail screen as the serializable extra
        // "good_comment".
        Intent detailIntent = CartTestSupport.startedAmong(center, GoodCommentDetailActivity.class);
        assertNotNull(detailIntent);
        BillAssess.GoodsInfo reviewed = (BillAssess.GoodsInfo) detailIntent.getSerializableExtra("good_comment");
        assertEquals(bill.order_id, reviewed.order_id);
        // Both uploaded photos were saved with the review.
        assertEquals(2, reviewed.comment.pic.length);
        GoodCommentDetailActivity detail = Robolectric.buildActivity(GoodCommentDetailActivity.class, detailIntent).setup().get();
        View grid = detail.findViewById(2131296453);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals("质量很好，安装方便", ((TextView) detail.findViewById(2131296451)).getText().toString());
        // the good level shows as five stars, here and in the order's review center (as the order's detail opens it)
        assertEquals(5, (int) ReflectionHelpers.getField(detail.findViewById(R.id.assess_comment_item_star), "startNum"));
        // startNum is read from the star view by reflection, and 5 stands for the good level. This
        // bare activity only serves as the caller, so the intent that start() sends for a result
        // can be read from its shadow.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        BillCommentCenterActivity.start(from, bill.order_id, "");
        BillCommentCenterActivity orderCenter = Robolectric.buildActivity(BillCommentCenterActivity.class,
                shadowOf(from).getNextStartedActivityForResult().intent).setup().get();
        ListView goods = orderCenter.findViewById(R.id.list_view);
        // The adapter is set once the order's goods arrive. getView with no recycled view then
        // builds the row from the adapter's data without a layout pass.
        StartTestSupport.waitFor("the reviewed goods", () -> goods.getAdapter() != null && goods.getAdapter().getCount() > 0);
        View row = goods.getAdapter().getView(0, null, goods);
        // the ordered line's size and its second property (none for this table)
        assertEquals("1.4米 ", ((TextView) row.findViewById(R.id.tv_feature)).getText().toString());
        assertEquals(5, (int) ReflectionHelpers.getField(row.findViewById(R.id.comment_star_view), "startNum"));

        // The newer detail screen (no opener in the app) shows the same review from its intent.
        GoodsCommentDetailNewActivity detailNew = Robolectric.buildActivity(GoodsCommentDetailNewActivity.class,
                new Intent(detailIntent).setClass(RuntimeEnvironment.getApplication(), GoodsCommentDetailNewActivity.class)).setup().get();
        // The newer screen is built from a copy of the detail intent with only its class changed,
        // so it keeps every extra, including "good_comment"; its text is read from the material
        // library's content id.
        assertEquals("质量很好，安装方便", ((TextView) detailNew.findViewById(com.google.android.material.R.id.content)).getText().toString());
    }

    @Test
    public void theOrderListOpensTheOrdersReviewCenter() {
        StartTestSupport.logIn(backend);
        // This test builds its own received order rather than relying on the first test's order.
        Bill bill = receivedOrder();
        // The list is opened with the argument "A" and an empty second argument. rowOf only
        // searches the fragment whose user-visible hint is set.
        MyBillListActivity orders = Robolectric.buildActivity(MyBillListActivity.class,
                MyBillListActivity.createIntent(RuntimeEnvironment.getApplication(), "A", "")).setup().get();
        StartTestSupport.waitFor("the order in the list", () -> rowOf(orders, bill.order_id) != null);
        // The right_btn of the received order's row must start BillCommentCenterActivity for a
        // result.
        rowOf(orders, bill.order_id).findViewById(R.id.right_btn).performClick();
        Intent intent = shadowOf(orders).getNextStartedActivityForResult().intent;
        assertEquals(BillCommentCenterActivity.class.getName(), intent.getComponent().getClassName());
        BillCommentCenterActivity activity = Robolectric.buildActivity(BillCommentCenterActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        StartTestSupport.waitFor("the order's goods", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // One sku was ordered, so the order's review center lists exactly one row of goods.
        assertEquals(1, list.getAdapter().getCount());
    }

}
