/*
 * Drives ServiceCenterActivity under Robolectric against the test backend held in the inherited
 * backend field: each test opens the chat logged in, acts through its views, then polls the chat
 * list with waitUntil and rowTexts until the expected rows appear. openServiceCentre is shared by
 * three tests; the shop test reaches the chat through MarketShopActivity instead. The photo test
 * writes a JPEG, stores it in the static photo field and registers the nested Gallery provider, so
 * both must be in place before the pick result is delivered. imageRows and firstFaqList read only
 * the rows the list currently has laid out.
 */
package com.almera.jianmate.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.almera.jianmate.R;
import com.almera.jianmate.view.activity.market.MarketShopActivity;
import com.almera.jianmate.view.activity.personal.ServiceCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Customer service chat: the mall's service centre, opened as the "me" page opens it,
 * shows the stand-in's greeting and frequent questions; a typed message, a photo from the album and a
 * frequent question go to save_board_message.php and come back in the list with the service's
 * answer. A shop's chat, opened from the shop page, shows the shop's WeChat card.
 */
@RunWith(RobolectricTestRunner.class)
public class MallChatTest extends MallTestSupport {

    /**
     * Logs in first, then runs the activity through setup() so it is created, started and resumed
     * before any row is read; "0" and "" are passed to buildIntent as given.
     */
    private ServiceCenterActivity openServiceCentre() throws Exception {
        MallSkuSupport.logIn(backend);
        Intent open = ServiceCenterActivity.buildIntent(RuntimeEnvironment.getApplication(), "0", "");
        ServiceCenterActivity chat = Robolectric.buildActivity(ServiceCenterActivity.class, open).setup().get();
        // The chat loads its rows asynchronously, so the greeting is polled for; once it is there
        // the frequent questions card is expected in the same list.
        assertTrue(waitUntil(() -> rowTexts(chat).contains("欢迎咨询简玛特旗舰店")));
        assertTrue(rowTexts(chat).contains("如何申请退货？"));
        // Sends come a second or more apart, as a person's do: the list adds only messages newer
        // (add_time in seconds) than the last one it holds.
        Thread.sleep(1100);
        return chat;
    }

    @Test
    public void typedMessageComesBackWithTheServiceAnswer() throws Exception {
        ServiceCenterActivity chat = openServiceCentre();
        EditText input = chat.findViewById(R.id.input_edit);
        // Submitting with IME_NULL goes through the input's editor action, as the Enter key would,
        // rather than through the send button.
        input.setText("沙发什么时候到货");
        input.onEditorAction(EditorInfo.IME_NULL);
        assertTrue(waitUntil(() -> rowTexts(chat).contains("客服已收到您的消息")));
        String rows = rowTexts(chat);
        // The sent text must come before the answer in the joined row text, so the answer is
        // checked as the reply that follows the message.
        assertTrue(rows, rows.indexOf("沙发什么时候到货") < rows.indexOf("客服已收到您的消息"));
        // Two new messages ending with the answer: the answer offers the other solutions.
        assertTrue(rows.contains("点击查看其他问题解决办法"));
        // A successful send leaves the input empty.
        assertEquals("", input.getText().toString());
    }

    @Test
    public void albumPhotoIsUploadedAndShownInTheChat() throws Exception {
        ServiceCenterActivity chat = openServiceCentre();
        // Both permissions are granted before the menu is used, so the album pick is not held up
        // by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The gallery's photo: a file the media store names by its _data column.
        photo = new File(chat.getCacheDir(), "IMG_0001.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 64×48 JPEG at quality 90 gives the upload a file that can be decoded.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Robolectric.setupContentProvider(Gallery.class, "media");
        // No image rows before the send, so the later count of 1 can only come from this upload.
        assertEquals(0, imageRows(chat));

        chat.findViewById(R.id.send_button).performClick();
        // The send button reveals the attachment menu that holds the album entry.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.menu_view).getVisibility());
        chat.findViewById(R.id.chat_pick_image).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // RESULT_OK with the media URI is fed back to the pending pick; the activity looks it up
        // through Gallery's query to get the file path.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        // The image row and the service answer are awaited together, since both arrive after the
        // upload round trip.
        assertTrue(waitUntil(() -> imageRows(chat) == 1 && rowTexts(chat).contains("客服已收到您的消息")));
    }

    /**
     * Static because Robolectric constructs Gallery itself and cannot pass it the test's file; it
     * must be set before Gallery is queried.
     */
    static File photo;

    /** The phone's media store as the gallery leaves it: one picked photo with its file path. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{photo.getAbsolutePath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert gives null, delete and update report 0 rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void frequentQuestionIsAskedAndAnswered() throws Exception {
        ServiceCenterActivity chat = openServiceCentre();
        ListView faq = firstFaqList(chat);
        assertNotNull(faq);
        // Position 1 picks the second frequent question; child 1 matches position 1 only while the
        // inner list shows from its first row.
        faq.performItemClick(faq.getChildAt(1), 1, 1);
        assertTrue(waitUntil(() -> rowTexts(chat).contains("关于该问题请拨打客服热线")));
        // With (?s) the dot also crosses newlines; the question has to appear twice, once in the
        // card and once as the message sent.
        assertTrue(rowTexts(chat).matches("(?s).*多久可以送货？.*多久可以送货？.*"));
    }

    @Test
    public void shopChatFromTheShopPageShowsTheShopWechatCard() throws Exception {
        MallSkuSupport.logIn(backend);
        Intent open = MarketShopActivity.getStartIntent(RuntimeEnvironment.getApplication(), "501", "");
        MarketShopActivity shop = Robolectric.buildActivity(MarketShopActivity.class, open).setup().get();
        // The shop page's title shows the shop name only after its data loads, so the shop's
        // service button is used only after that.
        assertTrue(waitUntil(() -> ((TextView) shop.findViewById(R.id.title)).getText().toString().contains("北欧家具馆")));
        shop.findViewById(R.id.shop_detail_service).performClick();
        // Robolectric does not launch started activities, so the intent the shop page started is
        // taken and built by hand.
        Intent started = MallSkuSupport.started(shop, ServiceCenterActivity.class);
        assertNotNull(started);
        ServiceCenterActivity chat = Robolectric.buildActivity(ServiceCenterActivity.class, started).setup().get();
        assertTrue(rowTexts(chat), waitUntil(() -> rowTexts(chat).contains("欢迎咨询北欧家具馆")));
        View wechat = chat.findViewById(R.id.chat_mall_wechat);
        assertEquals(View.VISIBLE, wechat.getVisibility());

        wechat.performClick();
        // The WeChat card is a DialogFragment tagged WechatFragment; its commit may be posted, so
        // it is polled for.
        assertTrue(waitUntil(() -> chat.getSupportFragmentManager().findFragmentByTag("WechatFragment") != null));
        DialogFragment card = (DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("WechatFragment");
        assertTrue(((TextView) card.getView().findViewById(R.id.wechat_code)).getText().toString().contains("jmt_beiou501"));
        // Copying puts the shown code on the clipboard and shows the copied toast.
        card.getView().findViewById(R.id.wechat_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("jmt_beiou501", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(chat.getString(R.string.mall_wechat_copied), ShadowToast.getTextOfLatestToast());
    }

    // ---- reading the chat list as it shows

    private static int imageRows(Activity chat) {
        // Only children the list has laid out are counted, so rows scrolled out of view are
        // missed.
        ListView list = laidOutList(chat);
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row counts as a picture when it holds an siv_image view.
            n += list.getChildAt(i).findViewById(R.id.siv_image) != null ? 1 : 0;
        }
        return n;
    }

    private static ListView firstFaqList(Activity chat) {
        ListView list = laidOutList(chat);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Returns the nested list_view of the first laid-out row that has one as a ListView,
            // or null when none does.
            View inner = list.getChildAt(i).findViewById(R.id.list_view);
            if (inner instanceof ListView) {
                return (ListView) inner;
            }
        }
        return null;
    }
}
