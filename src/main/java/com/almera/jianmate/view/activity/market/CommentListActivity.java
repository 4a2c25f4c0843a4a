/*
 * Shows the paged comment list of one article and lets the user add a comment to it.
 * initContentViews reads the article id and comment count from the launching Intent, binds the
 * views and installs the adapter. initData then calls reload, which asks ApiClient for the current
 * page and feeds the result to the adapter. The page counter, totalPages and the loading-state
 * calls belong to BaseLoadingActivity, and page goes up by one after each successful response. A
 * comment posted through the reply popup is added locally at the top, and the count in the title
 * goes up with it.
 */
package com.almera.jianmate.view.activity.market;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.CommentResult;
import com.almera.jianmate.model.response.DecorationArticle;
import com.almera.jianmate.util.DateUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.activity.BaseLoadingActivity;
import com.almera.jianmate.view.adapter.home.AdvisoryCommentAdapter;
import com.almera.jianmate.view.component.MenuView;
import com.almera.jianmate.view.component.decoration.Divider;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class CommentListActivity extends BaseLoadingActivity {
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar_right_text_menu)
    MenuView toolbarRightTextMenu;
    @BindView(R.id.comment_list)
    RecyclerView commentList;
    @BindView(R.id.comment_recycler)
    SmartRefreshLayout comment_recycler;
    @BindView(R.id.detail_to_reply)
    TextView detail_to_reply;
    @BindView(R.id.comment_base_empty)
    LinearLayout comment_base_empty;
    /**
     * Starts from the count passed in the Intent and changes only when a comment is posted from
     * this screen; server responses never update it.
     */
    private int totalCommentNum;
    /**
     * Sent with every page request and also handed to the adapter and the reply popup; it is null
     * if the Intent had no article_id.
     */
    private String articleId;
    private AdvisoryCommentAdapter commentAdapter;

    /**
     * The two keys written here must match the ones read in initContentViews. totalNum only seeds
     * the title count, while the rows themselves come from the server.
     */
    public static Intent newIntent(Context context, String articleId, int totalNum) {
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, CommentListActivity.class);
        builder.withString("article_id", articleId);
        builder.withInt("comment_total_num", totalNum);
        return builder.build();
    }

    @Override
    protected void initData() {
        reload();
    }

    @Override
    protected void reload() {
        // A new subscriber is built for each request. Its callbacks use commentAdapter and the
        // bound views, so reload must not run before initContentViews has set them.
        ApiSubscriber<DecorationArticle> apiSubscriber = new ApiSubscriber<DecorationArticle>(this) {
            @Override
            public void onNext(DecorationArticle decorationArticle) {
                // Both indicators are closed whatever gesture started the request, because the
                // same callback serves the first load, pull-to-refresh and load-more.
                comment_recycler.finishRefresh();
                comment_recycler.finishLoadMore();
                // Stored in the base-class field; load-more asks hasMorePages before sending
                // another request.
                totalPages = decorationArticle.total_page;
                showContent();
                List<DecorationArticle.Comment> comments = decorationArticle.comment;
                if (comments != null && comments.size() > 0) {
                    comment_base_empty.setVisibility(View.GONE);
                    // Page 1 replaces the adapter data, so a refresh drops the old rows, and later
                    // pages append. Example: the first load uses page 1 and sets the list, page
                    // becomes 2, and the next load-more appends page 2.
                    if (page == 1) {
                        commentAdapter.setNewData(decorationArticle.comment);
                    } else {
                        commentAdapter.addData(decorationArticle.comment);
                    }
                } else {
                    // Reached when the response carries a null or empty comment list.
                    comment_base_empty.setVisibility(View.VISIBLE);
                }
                // Advanced after every successful response, empty or not, so page holds the number
                // of the next page to fetch.
                page++;
            }

            @Override
            public void onError(Throwable e) {
                // Passing false ends the refresh or load-more animation in its failed state rather
                // than its success state.
                comment_recycler.finishRefresh(false);
                comment_recycler.finishLoadMore(false);
                // The whole-screen empty state appears only when nothing has been loaded yet, so
                // rows from earlier pages stay visible after a failed load-more. page is not
                // advanced here, so a later load-more asks for the same page again.
                if (commentAdapter.getData().isEmpty()) {
                    showEmpty();
                }
                super.onError(e);
            }
        };
        // The subscription is registered with the base class, and page picks which slice the
        // server returns.
        addSubscription(ApiClient.getInstance().getDecorationArticle(new ApiRequest<>(apiSubscriber), articleId, page));
    }

    @Override
    protected void initContentViews() {
        // Extras are read before binding, and a missing count defaults to 0.
        totalCommentNum = getIntent().getIntExtra("comment_total_num", 0);
        articleId = getIntent().getStringExtra("article_id");
        // Every @BindView field stays null until this call, so the title and list setup below must
        // come after it.
        ButterKnife.bind(this);
        title.setText("全部评论" + totalCommentNum);
        toolbarRightTextMenu.setVisibility(View.GONE);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        commentList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The adapter starts with an empty mutable list; the reply callback later inserts into
        // this same list through getData.
        commentAdapter = new AdvisoryCommentAdapter(R.layout.adapter_decoration_detail_comment, new ArrayList<DecorationArticle.Comment>(), this, articleId);
        commentList.setAdapter(commentAdapter);

        RecyclerView recyclerView = commentList;
        Divider.DividerBuilder dividerBuilder = new Divider.DividerBuilder();
        // Draws a 0.5 dp line between rows, inset 16 dp from both edges.
        dividerBuilder.setHeight(DimenUtils.dpToPx(0.5f));
        dividerBuilder.setColor(Color.parseColor("#DADADA"));
        dividerBuilder.setLeftMargin(DimenUtils.dpIntToPx(16));
        dividerBuilder.setRightMargin(DimenUtils.dpIntToPx(16));
        recyclerView.addItemDecoration(dividerBuilder.build());
        comment_recycler.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // When no page remains, the footer switches to its no-more-data state and no
                // request is sent.
                if (hasMorePages()) {
                    reload();
                } else {
                    comment_recycler.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // resetPage runs before reload so the request goes out with the rewound page
                // value. A response for page 1 then replaces the list instead of appending to it.
                resetPage();
                reload();
            }
        });

        detail_to_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup posts a top-level comment on articleId. The callback adds the result
                // to the list locally instead of reloading from the server.
                DecorationDetailActivity.showCommentPopup(CommentListActivity.this, articleId,
                        "0", "", new DecorationDetailActivity.CommentCallback() {
                            @Override
                            public void onCommentSubmitted(CommentResult commentResult, String inputStr) {
                                // A null result leaves both the list and the count unchanged.
                                if (commentResult != null) {
                                    DecorationArticle.Comment comment = new DecorationArticle.Comment();
                                    comment.comment_id = commentResult.comment_id;
                                    DecorationArticle.Author author = new DecorationArticle.Author();
                                    comment.author = author;
                                    author.face = commentResult.user_face;
                                    author.name = commentResult.user_name;
                                    comment.content = inputStr;
                                    // Multiplying by 1000L turns seconds into milliseconds using
                                    // long arithmetic, so even an int timestamp above 2,147,483
                                    // cannot overflow.
                                    comment.add_time = DateUtil.formatDate(commentResult.timestamp * 1000L, "yyyy-MM-dd HH:mm:ss");
                                    List<DecorationArticle.Comment> comments = commentAdapter.getData();
                                    // The new comment goes to index 0 of the adapter's own list,
                                    // and setNewData then redraws the list. The empty layout is
                                    // hidden because the list now has at least one row.
                                    comments.add(0, comment);
                                    comment_base_empty.setVisibility(View.GONE);
                                    commentAdapter.setNewData(comments);
                                    // Keeps the title count in step with the comment that was just
                                    // added locally.
                                    totalCommentNum++;
                                    title.setText("全部评论" + totalCommentNum);
                                }
                            }
                        });
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_comment_list;
    }

    @Override
    protected int getExtraLayoutId() {
        // The extra layout inflated by the base class; onExtraLayoutReady does no further work on
        // it.
        return R.layout.toolbar_title;
    }

    @Override
    protected void onExtraLayoutReady() {

    }

}
