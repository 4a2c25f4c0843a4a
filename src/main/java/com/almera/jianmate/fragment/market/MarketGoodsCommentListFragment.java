/*
 * Shows a paged list of comments for one product and comment type, inside a drop-down list base
 * that drives refresh and load-more. lazyLoad, loadMore and refreshData each set the page from
 * getPage and call loadComments. loadComments requests that page and appends the returned comments
 * to one list shared with the adapter; a refresh clears that list first. Each response's per-type
 * counts are passed to the hosting activity, which the cast requires to be a
 * GoodsCommentListActivity.
 */
package com.almera.jianmate.fragment.market;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.almera.jianmate.R;
import com.almera.jianmate.activity.market.GoodsCommentListActivity;
import com.almera.jianmate.adapter.market.MarketCommentAdapter;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.api.g.ApiSubscriber;
import com.almera.jianmate.api.g.ApiSubscriber2;
import com.almera.jianmate.fragment.AbsDropDownListFragment;
import com.almera.jianmate.model.response.PageBean;
import com.almera.jianmate.model.response.market.MarketComment;
import com.almera.jianmate.model.response.market.MarketCommentList;
import com.almera.jianmate.util.CheckUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品评论列表界面
 */
public class MarketGoodsCommentListFragment extends AbsDropDownListFragment {

    private String type;
    private String prodId;
    /**
     * Page request created on the first load and reused afterwards; its current page is reset from
     * getPage before every request.
     */
    private PageBean pageBean;
    private MarketCommentAdapter commentAdapter;
    /**
     * Backing list handed to the adapter; cleared on refresh and extended by each non-empty page.
     */
    private List<MarketComment> comments;
    private String extraSc;

    public static MarketGoodsCommentListFragment newInstance(String type, String prodId, String sc) {
        MarketGoodsCommentListFragment fragment = new MarketGoodsCommentListFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("prod_id", prodId);
        args.putString("extra_sc", sc);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupViews() {
        Bundle bundle = getArguments();
        type = bundle.getString("type");
        prodId = bundle.getString("prod_id");
        extraSc = bundle.getString("extra_sc");
        comments = new ArrayList<>();
        commentAdapter = new MarketCommentAdapter(getActivity(), comments);
        // Sets the divider height to 20 and attaches the adapter over comments, both on the view
        // returned by triggerLazyLoad.
        triggerLazyLoad().setDividerHeight(20);
        triggerLazyLoad().setAdapter(commentAdapter);
    }

    private void loadComments() {
        // The arguments are read again on every request, so the values sent always come from the
        // arguments Bundle.
        type = getArguments().getString("type");
        prodId = getArguments().getString("prod_id");
        extraSc = getArguments().getString("extra_sc");
        ApiSubscriber2 subscriber2 = new ApiSubscriber2<MarketCommentList>(getActivity()) {
            @Override
            public void onNext(MarketCommentList marketCommentList) {
                // Clearing before the new page is appended makes a refresh replace the list rather
                // than add to it; isRefreshing is checked before stopRefresh is called.
                if (isRefreshing()) {
                    comments.clear();
                }
                stopRefresh();
                showListOnly();
                showContentLayout();
                // The four type counts are passed on only when the G count is non-empty.
                if (marketCommentList != null && CheckUtil.isNotEmpty(marketCommentList.comment_type.G)) {
                    ((GoodsCommentListActivity) getActivity()).setCommentTypeCounts(marketCommentList.comment_type.G, marketCommentList.comment_type.M, marketCommentList.comment_type.B, marketCommentList.comment_type.P);
                }
                // A null result or a page without comments ends load-more, and shows the empty state
                // when no comments are held.
                if (marketCommentList == null || marketCommentList.comment == null || marketCommentList.comment.size() <= 0) {
                    setLoadMoreEnabled(false);
                    if (comments.isEmpty()) {
                        showEmptyState(R.drawable.ic_no_comment, "暂无评论");
                    }
                } else {
                    // Load-more stays enabled only while advancePage, given the response's total
                    // page count, returns true.
                    comments.addAll(marketCommentList.comment);
                    commentAdapter.setData(comments);
                    setLoadMoreEnabled(advancePage(marketCommentList.total_page));
                }
            }

            @Override
            public void onError(Throwable t) {
                // Shows the error layout, then lets the base subscriber handle the error.
                showErrorLayout();
                super.onError(t);
            }
        };
        ApiSubscriber subscriber = new ApiSubscriber(subscriber2);
        // Sends the page that the calling method set on pageBean.
        ApiClient.getInstance().getGoodsCommentList(subscriber, prodId, type, pageBean, extraSc);
        subscriptions.add(subscriber);
    }

    @Override
    protected void initContent(@Nullable View rootView) {

    }

    @Override
    protected void fetchData() {

    }

    @Override
    protected void lazyLoad() {
        // lazyLoad, loadMore and refreshData run the same steps, so the page fetched depends only
        // on what getPage returns at the time of the call.
        if (pageBean == null) {
            pageBean = new PageBean();
        }
        pageBean.setCurrent(getPage());
        loadComments();
    }

    @Override
    protected int getContentLayoutId() {
        return -1;
    }

    @Override
    public void loadMore() {
        if (pageBean == null) {
            pageBean = new PageBean();
        }
        pageBean.setCurrent(getPage());
        loadComments();
    }

    @Override
    public void refreshData() {
        if (pageBean == null) {
            pageBean = new PageBean();
        }
        pageBean.setCurrent(getPage());
        loadComments();
    }

    @Override
    public void reloadData() {
        // A reload runs the same request as a refresh.
        refreshData();
    }
}
