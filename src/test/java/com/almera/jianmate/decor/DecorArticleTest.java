package com.almera.jianmate.decor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almera.jianmate.R;
import com.almera.jianmate.mall.MallTestSupport;
import com.almera.jianmate.stub.backend.BackendStub;
import com.almera.jianmate.view.activity.MainActivity;
import com.almera.jianmate.view.activity.ReportActivity;
import com.almera.jianmate.view.activity.market.CommentListActivity;
import com.almera.jianmate.view.activity.market.DecorationDetailActivity;
import com.almera.jianmate.view.fragment.DecorationHomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import android.view.View;
import android.widget.PopupWindow;

/**
 * An article (as the jmt "R" route and the article cards open it): its title and comments come
 * from the server, a comment is sent from the all-comments screen the bottom bar opens, and an empty one is refused with the
 * screen's message. The report screen refuses "其他" without the user's words. Followed, collected
 * and liked from the decoration home tab's card, the article shows all three on the next visit.
 */
@RunWith(RobolectricTestRunner.class)
public class DecorArticleTest {
    private BackendStub backend;

    @Before
    public void start() throws Exception {
        backend = BackendStub.startForTests();
        DecorSupport.signIn(backend);
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void articleShowsAndTakesAComment() {
        DecorationDetailActivity detail = Robolectric.buildActivity(DecorationDetailActivity.class,
                DecorationDetailActivity.getStartIntent(RuntimeEnvironment.getApplication(), "1101")).setup().get();
        TextView title = detail.findViewById(R.id.decoration_detail_article_title);
        DecorSupport.waitFor(() -> title.getText().length() > 0);
        assertEquals("小户型客厅如何显大", title.getText().toString());

        // the bottom bar's "说点什么" opens all comments, where the comment box is
        DecorSupport.click(detail.findViewById(R.id.detail_to_reply));
        android.content.Intent next = org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), next.getComponent().getClassName());
        CommentListActivity list = Robolectric.buildActivity(CommentListActivity.class, next).setup().get();
        list.findViewById(R.id.detail_to_reply).performClick();
        PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        content.findViewById(R.id.reply_button).performClick();
        assertEquals("请输入评论", ShadowToast.getTextOfLatestToast());

        ((EditText) content.findViewById(R.id.reply)).setText("客厅改得真好");
        content.findViewById(R.id.reply_button).performClick();
        RecyclerView comments = list.findViewById(R.id.comment_list);
        DecorSupport.waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() > 0);
    }

    @Test
    public void theBottomBarCommentIconTakesACommentOnTheArticle() {
        DecorationDetailActivity detail = Robolectric.buildActivity(DecorationDetailActivity.class,
                DecorationDetailActivity.getStartIntent(RuntimeEnvironment.getApplication(), "1101")).setup().get();
        TextView title = detail.findViewById(R.id.decoration_detail_article_title);
        DecorSupport.waitFor(() -> title.getText().length() > 0);

        // the bottom bar's comment icon opens the comment box on the article itself
        DecorSupport.click(detail.findViewById(R.id.decoration_detail_comment));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        ((EditText) popup.getContentView().findViewById(R.id.reply)).setText("收纳做得真好");
        popup.getContentView().findViewById(R.id.reply_button).performClick();
        DecorSupport.waitFor(() -> DecorSupport.shown(detail, "收纳做得真好") != null);
    }

    @Test
    public void likeCollectAndFollowAreKeptForTheNextVisit() {
        MainActivity main = DecorSupport.openDecorationMall(backend);
        DecorationDetailActivity detail = openCard(main);
        TextView follow = detail.findViewById(R.id.decoration_detail_focus);
        assertEquals("关注", follow.getText().toString());
        DecorSupport.click(follow);
        DecorSupport.waitFor(() -> "已关注".equals(follow.getText().toString()));
        DecorSupport.click(detail.findViewById(R.id.decoration_detail_collection));
        DecorSupport.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        DecorSupport.click(detail.findViewById(R.id.decoration_detail_like));
        DecorSupport.waitFor(() -> icon(detail, R.id.decoration_detail_like) == R.drawable.tle_bottom_icon_like_prs);

        // the article opened again shows what the server kept
        DecorationDetailActivity again = openCard(main);
        assertEquals("已关注", ((TextView) again.findViewById(R.id.decoration_detail_focus)).getText().toString());
        assertEquals(R.drawable.tle_bottom_icon_like_prs, icon(again, R.id.decoration_detail_like));
        assertEquals(R.drawable.tle_bottom_icon_shoucang_prs, icon(again, R.id.decoration_detail_collection));
    }

    /** Taps the article card on the decoration home tab and opens the article page it starts, loaded. */
    private static DecorationDetailActivity openCard(MainActivity main) {
        DecorSupport.waitFor(() -> DecorSupport.shown(main, DecorationHomeFragment.class, "小户型客厅如何显大") != null);
        DecorSupport.tapRow(DecorSupport.shown(main, DecorationHomeFragment.class, "小户型客厅如何显大"));
        DecorationDetailActivity detail = Robolectric.buildActivity(DecorationDetailActivity.class,
                DecorSupport.next(main, DecorationDetailActivity.class)).setup().get();
        TextView title = detail.findViewById(R.id.decoration_detail_article_title);
        DecorSupport.waitFor(() -> title.getText().length() > 0);
        return detail;
    }

    private static int icon(DecorationDetailActivity detail, int id) {
        return shadowOf(((ImageView) detail.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void reportOtherWithoutTextIsRefused() {
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class,
                ReportActivity.createReportIntent(RuntimeEnvironment.getApplication(), "1101")).setup().get();
        // on a 360dp phone the seven reasons leave 提交 whole in the window under them
        TextView submit = report.findViewById(R.id.report_content_finish);
        assertTrue("提交".contentEquals(submit.getText()) && submit.getHeight() > 0
                && MallTestSupport.standsWholeUnder(report.findViewById(R.id.report_recycler), submit));
        // the first reason comes preselected; "其他" (the last) needs the user's own words
        RecyclerView reasons = report.findViewById(R.id.report_recycler);
        reasons.findViewHolderForAdapterPosition(6).itemView.performClick();
        report.findViewById(R.id.report_content_finish).performClick();
        assertEquals("请填写举报理由", ShadowToast.getTextOfLatestToast());
        assertTrue(!report.isFinishing());
    }
}
