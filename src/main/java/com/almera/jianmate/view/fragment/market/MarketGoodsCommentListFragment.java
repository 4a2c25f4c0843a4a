/*
 * Lists a product's market comments in the drop-down list from AbsDropDownListFragment and fetches
 * one page on each loadComments call. Requests use the type, prod_id and extra_sc arguments.
 * loadOnce, retry and loadListData each copy the inherited getPage() into page2 before loading,
 * and loadData goes through the inherited reload. Each response clears the kept comments when
 * refreshing and appends the new page. It also passes the comment_type values G, M, B and P to the
 * hosting GoodsCommentListActivity and uses total_page to decide whether more data follows.
 */
package com.almera.jianmate.view.fragment.market;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.PageBean;
import com.almera.jianmate.model.response.market.MarketComment;
import com.almera.jianmate.model.response.market.MarketCommentList;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.view.activity.market.GoodsCommentListActivity;
import com.almera.jianmate.view.adapter.market.MarketCommentAdapter;
import com.almera.jianmate.view.fragment.AbsDropDownListFragment;

import java.util.ArrayList;
import java.util.List;

public class MarketGoodsCommentListFragment extends AbsDropDownListFragment {
    /**
     * The same list instance is given to the adapter in setupViews and again through setComments,
     * so appending here feeds what the adapter shows.
     */
    private List<MarketComment> comments;
    private MarketCommentAdapter commentAdapter;

    private String type;
    private String prodId;
    /**
     * Created on the first load and then reused, with its current page reset from getPage() before
     * every request.
     */
    private PageBean page2;
    private String extraSc;

    private void loadComments() {
        Bundle bundle = getArguments();
        type = bundle.getString("type");
        prodId = bundle.getString("prod_id");
        extraSc = bundle.getString("extra_sc");

        ApiSubscriber<MarketCommentList> subscriber = new ApiSubscriber<MarketCommentList>(getActivity()) {
            @Override
            public void onNext(MarketCommentList response) {
                // On a refresh the kept comments are cleared before the new page is added, so
                // pull-to-refresh replaces the list instead of appending to it.
                if (isRefreshing()) {
                    comments.clear();
                }

                stopRefreshing();
                showList();
                hideLoading();
                 // The cast requires the host to be a GoodsCommentListActivity and runs only when
                 // comment_type.G passes CheckUtil.isNotEmpty.
                 if (response != null && CheckUtil.isNotEmpty(response.comment_type.G)) {
                    ((GoodsCommentListActivity)getActivity()).setCommentTypes(response.comment_type.G,
                            response.comment_type.M, response.comment_type.B, response.comment_type.P);
                }
                if (response != null && response.comment != null && response.comment.size() > 0) {
                    comments.addAll(response.comment);
                    commentAdapter.setComments(comments);

                    setHasMoreData(advancePage(response.total_page));
                } else {
                    setHasMoreData(false);
                    // The empty view appears only when no comments are held at all. An empty later
                    // page keeps the comments already shown and just stops further loading.
                    if (comments.isEmpty()) {
                        showEmpty(R.drawable.status_no_comment, "暂无评论");
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                showError();
                super.onError(throwable);
            }
        };
        ApiRequest<MarketCommentList> request = new ApiRequest<>(subscriber);
        ApiClient.getInstance().getMarketComments(request, prodId, type, page2, extraSc);
        addSubscription(request);
    }

    public static MarketGoodsCommentListFragment newInstance(String type, String prodId, String extraSc) {
        MarketGoodsCommentListFragment fragment = new MarketGoodsCommentListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("prod_id", prodId);
        bundle.putString("extra_sc", extraSc);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void loadOnce() {
        if (page2 == null) {
            page2 = new PageBean();
        }
        page2.setCurrent(getPage());
        loadComments();
    }

    @Override
    public void retry() {
        if (page2 == null) {
            page2 = new PageBean();
        }
        page2.setCurrent(getPage());
        loadComments();
    }

    @Override
    public void loadListData() {
        if (page2 == null) {
            page2 = new PageBean();
        }
        page2.setCurrent(getPage());
        loadComments();
    }

    @Override
    protected void onViewCreatedLater(@Nullable View savedInstanceState) {

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void setupViews() {
        // Must run before any load, because onNext uses the comments list and adapter created
        // here.
        Bundle bundle = getArguments();
        type = bundle.getString("type");
        prodId = bundle.getString("prod_id");
        extraSc = bundle.getString("extra_sc");
        comments = new ArrayList<>();
        commentAdapter = new MarketCommentAdapter(getActivity(), comments);
        // Sets a 20 px gap between comment rows; ListView divider height is in pixels.
        getListView().setDividerHeight(20);
        getListView().setAdapter(commentAdapter);
    }

    @Override
    public void loadData() {
        reload();
    }

    @Override
    protected int getTitleResId() {
        return -1;
    }
}
