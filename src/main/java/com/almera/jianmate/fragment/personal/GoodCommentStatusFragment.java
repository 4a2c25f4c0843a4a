/*
 * Lists comment goods for the status passed as "good_status" in a pull-to-refresh RecyclerView
 * backed by CommentAdapter2. loadData is the single request path: onRefresh resets the page first,
 * loadIfVisible triggers one load once the page is visible, and h_ continues paging while
 * isRequestable allows it. A refresh response replaces the list and passes comment_num to a
 * hosting GoodsCommentCenterActivity, while later pages are appended. A non-null RefreshEvent2
 * whose shouldRefresh() returns true also starts a refresh, while the fragment is registered with
 * EventBus between initData and onDestroy.
 */
package com.almera.jianmate.fragment.personal;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.b.b.h;
import com.chad.library.a.a.a_2;
import com.almera.jianmate.R;
import com.almera.jianmate.adapter.CommentAdapter2;
import com.almera.jianmate.activity.personal.GoodsCommentCenterActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.component.decoration.SpaceItemDecoration;
import com.almera.jianmate.event.EventBus;
import com.almera.jianmate.event.RefreshEvent2;
import com.almera.jianmate.fragment.BaseFragment;
import com.almera.jianmate.model.response.bill.BillAssess;
import com.almera.jianmate.util.DensityUtil;

import java.util.Collection;

public class GoodCommentStatusFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        a_2.d {

    private CommentAdapter2 commentAdapter;
    /**
     * Set in initData and sent with every request, so a loadData call before initData would send
     * null.
     */
    private String extraSc;

    /**
     * Set on each bindViews so every new view triggers exactly one load in loadIfVisible.
     */
    private boolean pendingLoad;
    @BindView(R.id.recycler_comment)
    RecyclerView mRecyclerComment;
    @BindView(R.id.refresh_comment)
    SwipeRefreshLayout mRefreshComment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_good_comment_status;
    }

    public static GoodCommentStatusFragment newStatusInstance(String goodStatus, String extraSc) {
        Bundle bundle = new Bundle();
        bundle.putString("good_status", goodStatus);
        bundle.putString("extra_sc", extraSc);
        GoodCommentStatusFragment goodCommentStatusFragment = new GoodCommentStatusFragment();
        goodCommentStatusFragment.setArguments(bundle);
        return goodCommentStatusFragment;
    }

    @Override
    protected int getTitleRes() {
        return -1;
    }

    @Override
    protected void bindViews(View view) {
        pendingLoad = true;
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    protected void initListeners(View view) {

    }

    @h
    public void close(RefreshEvent2 refreshEvent2) {
        if (refreshEvent2 != null && refreshEvent2.shouldRefresh()) {
            onRefresh();
        }
    }

    @Override
    public void h_() {
        mRecyclerComment.post(new Runnable() {
            @Override
            public void run() {
                loadOrShowEmpty();
            }
        });
    }

    /**
     * Continues paging without resetting the page; when isRequestable is false, the adapter's j()
     * is called instead of a request.
     */
    private void loadOrShowEmpty() {
        if (isRequestable()) {
            loadData();
        } else {
            commentAdapter.j();
        }
    }

    @Override
    public void loadData() {
        // Read on each call, so every request uses the status stored in the arguments.
        String goodStatus = getArguments().getString("good_status");
        addSubscription(ApiClient.getInstance().getCommentGoods(new ApiRequest<BillAssess>(
                new ApiCallback<BillAssess>(getActivity()) {
                    @Override
                    public void onSuccess(BillAssess billAssess) {
                        if (billAssess != null) {
                            // updatePageInfo runs before totalPage is replaced with this
                            // response's total_page.
                            updatePageInfo();
                            totalPage = billAssess.total_page;
                            // On a refresh the list is replaced even when prod is null or empty,
                            // and the empty message then follows.
                            if (isRefresh()) {
                                commentAdapter.a(billAssess.prod);
                                if (billAssess.prod == null || billAssess.prod.size() <= 0) {
                                    showEmptyMessage(R.drawable.bg_empty_message, R.string.empty_good_comment);
                                }
                                // The count reaches the host only when it is a
                                // GoodsCommentCenterActivity; any other host is skipped.
                                if (GoodCommentStatusFragment.this.getActivity() instanceof GoodsCommentCenterActivity) {
                                    ((GoodsCommentCenterActivity) GoodCommentStatusFragment.this.getActivity()).updateCommentNum(billAssess.comment_num);
                                }
                            } else {
                                if (billAssess.prod != null) {
                                    // The Collection cast selects a different overload of a than
                                    // the one the refresh branch uses.
                                    commentAdapter.a((Collection) billAssess.prod);
                                }
                            }
                            mRefreshComment.setRefreshing(false);
                            commentAdapter.k();
                            finishLoad();
                        } else {
                            mRefreshComment.setRefreshing(false);
                            commentAdapter.k();
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        // The error state is shown only on a refresh, so a failed later page keeps
                        // the list already loaded.
                        if (isRefresh()) {
                            showErrorState();
                        }
                        commentAdapter.l();
                        super.onError(error);
                    }
                }
        ), this.page, goodStatus, this.extraSc));
    }

    @Override
    protected void loadIfVisible() {
        // pendingLoad is cleared before loading, so repeated calls for the same view do nothing.
        if (pendingLoad && isVisibleToUser) {
            pendingLoad = false;
            loadData();
        }
    }

    @Override
    protected void initData() {
        // Must be balanced by the unregister in onDestroy, which keeps the close handler active
        // only for this lifetime.
        EventBus.getInstance().register(this);
        this.extraSc = getArguments().getString("extra_sc");
        mRefreshComment.setColorSchemeResources(R.color.main_red_light);
        mRefreshComment.setOnRefreshListener(this);
        // Starts with no data; the first response fills it.
        commentAdapter = new CommentAdapter2(null, extraSc);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerComment.setLayoutManager(layoutManager);
        mRecyclerComment.setAdapter(commentAdapter);
        mRecyclerComment.addItemDecoration(new SpaceItemDecoration(0, DensityUtil.dpToPx(10), 0, 0));
        // Passes this fragment, which implements a_2.d, to the adapter.
        commentAdapter.a(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onRefresh() {
        // Resetting the page before loadData starts the request again from the first page.
        resetPage();
        loadData();
    }
}
