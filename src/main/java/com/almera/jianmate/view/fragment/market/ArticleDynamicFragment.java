/*
 * Shows a keyword-driven list of articles with pull-to-refresh and load-more paging. newInstance
 * stores the keyword and the extra_sc value in the fragment arguments, and requestArticles reads
 * both back from that Bundle on every request, so changing the keyword must go through the
 * arguments. Pull-to-refresh, reload and the first lazy load all call reloadArticles, which shows
 * loading, resets the inherited page state and requests. Load-more requests only while hasMore
 * allows. Each successful reply updates totalPage, fills the adapter and advances the page; a
 * failure shows the error view and marks the load-more as failed.
 */
package com.almera.jianmate.view.fragment.market;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.almera.jianmate.AppConstants;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.user.FocusList;
import com.almera.jianmate.view.adapter.market.ArticleDynamicAdapter;
import com.almera.jianmate.view.fragment.BaseLoadingFragment;

import java.util.List;

public class ArticleDynamicFragment extends BaseLoadingFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recyclerview)
    RecyclerView mSerachRecyclerview;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mSerachRefresh;
    private ArticleDynamicAdapter articleAdapter;
    /**
     * Mirrors the "key_words" argument; requestArticles overwrites it from the Bundle before each
     * request.
     */
    private String keyWords;
    /**
     * Read once in onCreate from AppConstants.peekPage() and sent unchanged with every request.
     */
    private String currentPage;
    private String extraSc;

    public static ArticleDynamicFragment newInstance(String key_words, String extra_sc) {
        Bundle args = new Bundle();
        ArticleDynamicFragment fragment = new ArticleDynamicFragment();
        args.putString("extra_sc", extra_sc);
        args.putString("key_words", key_words);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        keyWords = bundle.getString("key_words");
        // Captured at creation time, so later changes to what peekPage returns do not reach this
        // fragment.
        currentPage = AppConstants.peekPage();
        extraSc = bundle.getString("extra_sc");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void reload() {
        reloadArticles();
    }

    @Override
    public void onRefresh() {
        reloadArticles();
    }

    @Override
    protected void lazyLoad() {
        // Both flags must be set: needLoad comes from initData and viewReady from the base class.
        // Clearing needLoad first makes the first load happen at most once per initData.
        if (needLoad && viewReady) {
            needLoad = false;
            onRefresh();
        }
    }

    @Override
    protected void bindViews(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    protected void initData() {
        // Arms lazyLoad so that the first refresh waits until the view is ready instead of
        // starting here.
        needLoad = true;
        mSerachRefresh.setVisibility(View.VISIBLE);
        mSerachRefresh.setOnRefreshListener(this);
        articleAdapter = new ArticleDynamicAdapter(getActivity(), extraSc);
        articleAdapter.setOnLoadMoreListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mSerachRecyclerview.setLayoutManager(layoutManager);
        mSerachRecyclerview.setAdapter(articleAdapter);
    }

    /**
     * The keyword is also written into the arguments because requestArticles reloads keyWords from
     * the Bundle; setting only the field would be overwritten by the old argument.
     */
    public void setKeyWordsAndRefresh(String keywords) {
        this.keyWords = keywords;
        Bundle bundle = getArguments();
        bundle.putString("key_words", keywords);
        onRefresh();
    }

    @Override
    public void onLoadMoreRequested() {
        // Posts loadMoreArticles to the refresh view's message queue, so it runs on a later pass
        // of the main thread rather than inside the adapter's load-more callback.
        mSerachRefresh.post(new Runnable() {
            @Override
            public void run() {
                loadMoreArticles();
            }
        });

    }

    /**
     * Same Bundle update as setKeyWordsAndRefresh but without a request; the new keyword is used
     * on the next refresh or load-more.
     */
    public void setKeyWords(String keywords) {
        this.keyWords = keywords;
        Bundle bundle = getArguments();
        bundle.putString("key_words", keywords);
    }

    private void requestArticles() {
        Bundle bundle = getArguments();
        extraSc = bundle.getString("extra_sc");
        keyWords = bundle.getString("key_words");
        ApiSubscriber<FocusList> subscriber = new ApiSubscriber<FocusList>(getActivity()) {
            @Override
            public void onNext(FocusList response) {
                // A null reply is ignored: the page, the content and both refresh indicators are
                // left as they are.
                if (response == null) return;
                totalPage = response.total_page;
                extraSc = response.sc;
                ArticleDynamicFragment.this.showArticles(response.article);
                // The page advances only after a successful response, so a failed page is asked
                // for again.
                nextPage();
                ArticleDynamicFragment.this.hideLoading();
                ArticleDynamicFragment.this.finishRefresh();
            }

            @Override
            public void onError(Throwable e) {
                // Shows the error view at the top and stops both the swipe spinner and the
                // adapter's load-more, then lets the base subscriber handle the error.
                ArticleDynamicFragment.this.showErrorView(Gravity.TOP);
                ArticleDynamicFragment.this.finishRefreshWithError();
                super.onError(e);
            }

        };

        // Sends an empty uid when no user is signed in, otherwise the current user's session
        // value.
        String uid = "";
        if (MyApplication.getCurrentUser() != null) {
            uid = MyApplication.getCurrentUser().session;
        }
        ApiRequest<FocusList> request = new ApiRequest<>(subscriber);
        ApiClient.getInstance().getFocusList(request, keyWords, uid, page, currentPage, extraSc);
        // The request is kept in the inherited subscriptions collection with the other requests.
        subscriptions.add(request);
    }

    private void showArticles(List<FocusList.Article> data) {
        // A first page replaces the adapter data, or shows the empty view when the list is null or
        // empty; later pages are appended. For example, an empty first page shows the empty view,
        // while an empty third page appends nothing and leaves the list as it was.
        if (isFirstPage()) {
            if (data == null || data.size() <= 0) {
                showEmptyView(keyWords);
            } else {
                showContent();
                articleAdapter.setNewData(data);
            }
        } else {
            articleAdapter.addData(data);
        }
    }

    private void showEmptyView(String keywords) {
        // Uses a fixed drawable and text placed at the top.
        showEmpty(R.drawable.bg_empty_read, R.string.empty_articles, Gravity.TOP);
    }


    private void loadMoreArticles() {
        if (hasMore()) {
            requestArticles();
        } else {
            // When hasMore reports no further pages, the adapter is told the list has ended
            // instead of issuing a request.
            articleAdapter.loadMoreEnd();
        }
    }

    private void finishRefresh() {
        // Stops both indicators because a reply can come from either a pull-to-refresh or a
        // load-more.
        mSerachRefresh.setRefreshing(false);
        articleAdapter.loadMoreComplete();
    }

    private void finishRefreshWithError() {
        mSerachRefresh.setRefreshing(false);
        articleAdapter.loadMoreFail();
    }

    private void reloadArticles() {
        // Order matters: the page must be reset before requestArticles sends it, or a refresh
        // would ask for whatever page the last load-more reached.
        showLoading();
        resetPage();
        requestArticles();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_searchgood_result;
    }

    @Override
    protected int getTitleLayoutId() {
        // No title layout is used, and initTitleBar does nothing.
        return -1;
    }

    @Override
    protected void initTitleBar(@Nullable View view) {

    }
}
