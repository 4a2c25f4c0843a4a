/*
 * Drives the app's share flows under Robolectric and checks what each one shows, saves or says.
 * Most tests open a share sheet, from a goods page, a jmt share link, a hand-built user card or
 * the live room's style-one screen, then read the Share in its arguments and click its targets.
 * They poll with waitUntil until the fragment, toast or dialog reports the result. No WeChat
 * client is installed in the test environment, so each send ends on the not-installed dialog,
 * which dialogText reads by walking the latest dialog's views. The poster tests log in first and
 * check the saved file through the path named in the toast.
 */
package com.almera.jianmate.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.Share;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.util.WeChatShareUtil;
import com.almera.jianmate.view.activity.MainActivity;
import com.almera.jianmate.view.activity.SnapshotActivity;
import com.almera.jianmate.view.activity.market.GoodsDetailActivity;
import com.almera.jianmate.view.activity.share_style_one.ShareStyle1Activity;
import com.almera.jianmate.view.activity.share_style_one.ShareStyle1PosterActivity;
import com.almera.jianmate.view.component.dialog.ShareFragment;
import com.almera.jianmate.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Sharing: the goods page's share button opens the share sheet, which makes the share
 * picture and, WeChat not being installed here, says so instead of sending; its poster button has
 * get_product_poster.php make the poster and saves it; a user card's sheet shows the name-card poster
 * (get_my_poster.php) with its save button. The style-one share (live room) shows the QR
 * code and makes the poster for WeChat; the screenshot share frames the picture; WeChat's answer
 * comes back through WXEntryActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class MallShareTest extends MallTestSupport {

    /**
     * Matched with contains against the joined text of the whole dialog, so other views' text may
     * surround it.
     */
    private static final String NOT_INSTALLED = "您还未安装微信客户端,请先安装";

    /**
     * Opens goods 30011's detail page and waits until the header title has text, so the share
     * click lands on a loaded page. It then polls for the fragment tagged ShareFragment and
     * returns that instance.
     */
    private DialogFragment openGoodsShareSheet() throws Exception {
        Intent open = GoodsDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "30011", "");
        GoodsDetailActivity goods = Robolectric.buildActivity(GoodsDetailActivity.class, open).setup().get();
        assertTrue(waitUntil(() -> {
            TextView title = goods.findViewById(R.id.mGoodsDetailHeaderTitle);
            return title != null && title.getText().length() > 0;
        }));
        goods.findViewById(R.id.right_review).performClick();
        // Polled rather than looked up once, since a fragment shown by a click may only be added
        // after the main looper runs.
        assertTrue(waitUntil(() -> goods.getSupportFragmentManager().findFragmentByTag("ShareFragment") != null));
        return (DialogFragment) goods.getSupportFragmentManager().findFragmentByTag("ShareFragment");
    }

    @Test
    public void goodsShareMakesTheCardPictureAndSaysWechatIsMissing() throws Exception {
        DialogFragment sheet = openGoodsShareSheet();
        View sheetView = sheet.getView();
        // The goods sheet keeps the poster target visible, in contrast to the link share below,
        // where it is GONE.
        assertEquals(View.VISIBLE, sheetView.findViewById(R.id.tv_share_to_poster).getVisibility());
        // The sheet's Share is read back from its arguments under the key "share"; goods shares
        // carry adType "P" and link shares "U".
        Share share = sheet.requireArguments().getParcelable("share");
        assertEquals("P", share.getAdType());
        // The goods picture from the stand-in becomes the card's thumbnail.
        assertTrue(waitUntil(() -> share.getImgLogo() != null));

        // With no WeChat client the friend target must stop at the dialog, and
        // WeChatShareUtil.lastRecord must stay null.
        sheetView.findViewById(R.id.tv_share_to_friend).performClick();
        assertTrue(waitUntil(() -> dialogText().contains(NOT_INSTALLED)));
        assertNull(WeChatShareUtil.lastRecord);
    }

    @Test
    public void theGoodsShareSheetShowsItsTargetsWithIconsAndWords() throws Exception {
        View sheetView = openGoodsShareSheet().getView();
        // targets and words are parallel arrays, so index i pairs an id with its label; a new
        // target needs an entry at the same position in both.
        int[] targets = {R.id.tv_share_to_friend, R.id.tv_share_to_moments, R.id.tv_share_to_poster};
        String[] words = {"微信好友", "朋友圈", "生成海报"};
        for (int i = 0; i < targets.length; i++) {
            TextView target = sheetView.findViewById(targets[i]);
            assertTrue(target.isShown());
            assertEquals(words[i], target.getText().toString());
            // getCompoundDrawables returns left, top, right and bottom in that order, so index 1
            // requires each target's icon to sit above its label.
            assertNotNull(target.getCompoundDrawables()[1]);
        }
        TextView cancel = sheetView.findViewById(R.id.tv_share_cancel);
        assertEquals("取消", cancel.getText().toString());
        assertTrue(cancel.isShown());
    }

    @Test
    public void webPageShareCommandOpensTheSheetWithoutPoster() throws Exception {
        FragmentActivity web = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String json = "{\"name\":\"冬季家装节\",\"url\":\"https://example.invalid/act\",\"adwords\":\"满减\",\"wxa_url\":\"pages/act\"}";
        // The share JSON travels as the link's Uri-encoded query.
        AppHelper.handleJmtUrl(web, "jmt://SHARE?" + Uri.encode(json), "", "", false);
        // Runs the main looper's pending tasks so that the sheet's transaction is done, because
        // the lookup below is made only once and is not polled.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) web.getSupportFragmentManager().findFragmentByTag("ShareFragment");
        assertNotNull(sheet);
        Share share = sheet.requireArguments().getParcelable("share");
        assertEquals("U", share.getAdType());
        assertEquals("冬季家装节", share.getTitle());
        assertEquals(View.GONE, sheet.getView().findViewById(R.id.tv_share_to_poster).getVisibility());
        assertEquals(View.VISIBLE, sheet.getView().findViewById(R.id.tv_share_to_moments).getVisibility());
        // No picture: the mini-program card's bundled picture is ready at once.
        assertNotNull(share.getImgLogo());
    }

    @Test
    public void goodsPosterIsMadeByTheServerAndSaved() throws Exception {
        MallSkuSupport.logIn(backend);
        DialogFragment sheet = openGoodsShareSheet();
        sheet.getView().findViewById(R.id.tv_share_to_poster).performClick();
        // Read right after the click, before any idling, so the click itself must show the
        // in-progress toast.
        assertEquals("海报生成中", ShadowToast.getTextOfLatestToast());
        // The latest toast is the failure message, so a timed-out wait reports what was last
        // shown; String.valueOf turns a null toast into "null" instead of throwing.
        assertTrue(ShadowToast.getTextOfLatestToast(), waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("保存至")));
        // substring(3) drops the three-character prefix 保存至 and leaves the file path; a length
        // above zero means the poster was written.
        String saved = ShadowToast.getTextOfLatestToast().substring(3);
        assertTrue(new File(saved).length() > 0);
    }

    @Test
    public void nameCardPosterIsShownAndSaved() throws Exception {
        MallSkuSupport.logIn(backend);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        // A user card's share sheet: its poster button makes the name-card poster (get_my_poster.php).
        Share card = new Share();
        card.setTitle("我的名片");
        card.setShareUserCard(true);
        // Shown under the tag ShareFragment so the same lookup as for the goods sheet finds it;
        // setShareUserCard(true) is what the 生成名片海报 label below depends on.
        ShareFragment.newInstance(card, "", "card").show(main.getSupportFragmentManager(), "ShareFragment");
        assertTrue(waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("ShareFragment") != null));
        TextView make = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ShareFragment")).requireView().findViewById(R.id.tv_share_to_poster);
        assertEquals("生成名片海报", make.getText().toString());
        make.performClick();
        // The sheet closes and the poster shows, its picture above 保存图片, which saves it.
        assertTrue(waitUntil(() -> {
            DialogFragment poster = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("PosterFragment");
            return poster != null && ((ImageView) poster.requireView().findViewById(R.id.poster_img)).getDrawable() != null;
        }));
        View poster = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("PosterFragment")).requireView();
        TextView save = poster.findViewById(R.id.poster_save);
        // Needs a laid-out poster: the picture must have height, and the save button must be wider
        // than the measured width of 保存图片, so its label is not clipped.
        assertTrue(waitUntil(() -> poster.findViewById(R.id.poster_img).getHeight() > 0 && save.isShown() && save.getHeight() > 0
                && save.getWidth() > save.getPaint().measureText("保存图片")));
        assertEquals("保存图片", save.getText().toString());
        // A missing ShareFragment shows that the sheet was dismissed when the poster opened.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("ShareFragment"));
        save.performClick();
        // Checked once, without waiting, so the save must finish and toast within the click.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("保存至"));
        assertTrue(new File(ShadowToast.getTextOfLatestToast().substring(3)).length() > 0);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void styleOneShareShowsTheQrCodeAndMakesThePoster() throws Exception {
        // As the live room opens it: the share as JSON, the room's QR code and the video id.
        Share share = new Share();
        share.setTitle("直播：北欧家具专场");
        share.setUrl("https://example.invalid/live/1");
        share.setShareSkuId("30011");
        share.setDescription("直播好价");
        // The QR address points at the port of the local test server, which backendPort reads, so
        // the dialog's image is served by the test backend.
        String qr = "http://127.0.0.1:" + backendPort() + "/img/qrcode-live.png";
        // The share goes in as JSON, next to the QR url and the id "88".
        Intent open = ShareStyle1Activity.companion.createIntent(RuntimeEnvironment.getApplication(), JsonUtil.toJson(share), qr, "", "88", "");
        ShareStyle1Activity style = Robolectric.buildActivity(ShareStyle1Activity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment sheet = style.getSupportFragmentManager().findFragmentByTag("ShareStyleOneFragment");
        assertNotNull(sheet);
        TextView friend = sheet.getView().findViewById(R.id.share_wechat_friend);
        assertEquals("微信好友", friend.getText().toString());
        assertNotNull(friend.getCompoundDrawables()[1]);
        assertEquals("二维码", ((TextView) sheet.getView().findViewById(R.id.share_qr_code)).getText().toString());
        for (int code : new int[] {R.id.share_qr_code, R.id.share_wechat_code}) {
            assertNotNull(((TextView) sheet.getView().findViewById(code)).getCompoundDrawables()[1]);
        }

        sheet.getView().findViewById(R.id.share_qr_code).performClick();
        assertTrue(waitUntil(() -> style.getSupportFragmentManager().findFragmentByTag("QCodeDialogFragment") != null));
        DialogFragment code = (DialogFragment) style.getSupportFragmentManager().findFragmentByTag("QCodeDialogFragment");
        // The dialog must get exactly the qr string that was passed in the intent.
        assertEquals(qr, code.requireArguments().getString("imgUrl"));
        assertNotNull(code.getView().findViewById(R.id.qc_img));
        code.dismiss();

        // The poster button of a new sheet: the poster screen has the server make the poster.
        ShareStyle1Activity again = Robolectric.buildActivity(ShareStyle1Activity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment sheet2 = again.getSupportFragmentManager().findFragmentByTag("ShareStyleOneFragment");
        sheet2.getView().findViewById(R.id.share_poster).performClick();
        // getNextStartedActivity consumes the recorded start, so the intent is kept and reused for
        // each poster screen below.
        Intent posterIntent = shadowOf(again).getNextStartedActivity();
        assertEquals(ShareStyle1PosterActivity.class.getName(), posterIntent.getComponent().getClassName());
        ShareStyle1PosterActivity poster = Robolectric.buildActivity(ShareStyle1PosterActivity.class, posterIntent).setup().get();
        // A Share with an image logo means the poster picture has arrived; the last toast explains
        // a timeout.
        assertTrue(ShadowToast.getTextOfLatestToast(), waitUntil(() -> poster.getShare() != null && poster.getShare().getImgLogo() != null));
        // The poster shows whole in the room above the share buttons.
        ImageView pic = poster.findViewById(R.id.share_poster_pic);
        assertTrue(waitUntil(() -> {
            onPhone(poster);
            return pic.getDrawable() != null && standsWhole(pic);
        }));
        assertEquals("朋友圈", ((TextView) poster.findViewById(R.id.share_weichart_comment)).getText().toString());
        poster.findViewById(R.id.share_poster_weichart).performClick();
        assertTrue(waitUntil(() -> dialogText().contains(NOT_INSTALLED)));
        // On a 360dp phone the close button and the dim backdrop show, and a tap on either closes the poster.
        for (int id : new int[] {R.id.share_poster_close, R.id.share_poster_bg}) {
            // Each of the two ids gets its own fresh activity, because a tap finishes the screen
            // it lands on, and isFinishing is checked straight after the tap.
            ShareStyle1PosterActivity shown = Robolectric.buildActivity(ShareStyle1PosterActivity.class, posterIntent).setup().get();
            onPhone(shown);
            tapWhole(shown.findViewById(id));
            assertTrue(shown.isFinishing());
        }
    }

    @Test
    public void screenshotIsFramedForSharing() throws Exception {
        // A blank 300 by 400 PNG in the cache dir serves as the screenshot.
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "snapshot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Its length is kept so that a changed length later shows SnapshotActivity rewrote the
        // file.
        long before = shot.length();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SnapshotActivity.class).putExtra("snapshot_image_path", shot.getAbsolutePath());
        SnapshotActivity snapshot = Robolectric.buildActivity(SnapshotActivity.class, open).setup().get();
        // Moves the looper clock forward 250 ms so that delayed work on the picture runs.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
        // A minimum height above 400, the shot's own height, shows that room was added around the
        // picture.
        assertTrue(waitUntil(() -> snapshot.findViewById(R.id.share_snapshot).getMinimumHeight() > 400));
        assertTrue(shot.length() != before);
        snapshot.findViewById(R.id.snapshot_share_moment).performClick();
        assertTrue(dialogText().contains(NOT_INSTALLED));
        assertTrue(snapshot.isFinishing());
    }

    @Test
    public void wechatAnswerToAShareIsShown() throws Exception {
        // Builds the answer WeChat would send: an ERR_OK SendMessageToWX.Resp packed into a Bundle
        // and addressed to this app's WXEntryActivity.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = bundle;
        // WeChat sends its answer as the SDK's message intent, marked as coming from WeChat.
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // Under Robolectric the SDK's start is only recorded, so the intent is fetched here and
        // the activity is built from it by hand.
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(answer);
        answer.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        // An ERR_OK answer must end in the share-success toast and a finishing activity.
        assertEquals(entry.getString(R.string.mall_share_success), ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }

    // ----

    private int backendPort() {
        // Port of the URI in the system property almera.api.url; without that property, URI.create
        // is given null and throws.
        return java.net.URI.create(System.getProperty("almera.api.url")).getPort();
    }

    /** The text of the latest dialog. */
    private static String dialogText() {
        // With no dialog shown yet an empty string is returned, so contains checks fail and waits
        // keep polling.
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder out = new StringBuilder();
        if (dialog != null && dialog.getWindow() != null) {
            collect(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    /**
     * Pre-order, depth-first walk in child-index order that appends each TextView's text and a
     * '|'; a dialog with title "A" above button "B" gives "A|B|". Buttons count, since they are
     * TextViews.
     */
    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
