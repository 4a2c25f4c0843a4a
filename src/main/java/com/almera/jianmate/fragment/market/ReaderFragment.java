/*
 * Shows a paged list of expo search results or, when opened from the reading page, an expo article
 * list, inside a pull-to-refresh RecyclerView. The two factory methods store the mode in the
 * arguments, onCreate copies it into fields, and initData picks one of three adapters from
 * readType and readInfo. Every fetch goes through fetchExpo, which re-reads the keywords and scene
 * code from the arguments, picks the endpoint and, on success, passes the Expo to bindResult
 * before moving to the next page. A refresh resets the page first, so bindResult replaces the
 * data; load-more calls skip the reset and append.
 */
package com.almera.jianmate.fragment.market;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.almera.jianmate.AppConfig;
import com.almera.jianmate.R;
import com.almera.jianmate.adapter.ExpoDesignerAdapter;
import com.almera.jianmate.adapter.expo.ExpoReaderAdapter;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.view.adapter.ArticleConsultAdapter;
import com.almera.jianmate.view.component.decoration.LineDecoration;
import com.almera.jianmate.view.fragment.BaseLoadingFragment;
import com.almera.jianmate.model.response.expo.Expo;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DensityUtil;

import java.util.Collection;

public class ReaderFragment extends BaseLoadingFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {


    /**
     * Used for readType "R" and for the reading-page article list, both of which bindResult fills.
     */
    private ExpoReaderAdapter readerAdapter;

    /**
     * Shown whenever readInfo is empty and readType is neither "R" nor "I", including a null
     * readType.
     */
    private ExpoDesignerAdapter designerAdapter;
    private ArticleConsultAdapter informationAdapter;

    /**
     * Reloaded from the "extra_sc" argument on each fetch, so the value taken from expo.sc in
     * onSuccess lasts only until the next request.
     */
    private String sceneCode;

    /**
     * Kept in step with the "key_words" argument because fetchExpo reloads it from there.
     */
    private String keyWords;
    /**
     * "R", "I" or "D" picks the adapter and the branch in bindResult; it is null when the fragment
     * is built by newFromReaderActivity.
     */
    private String readType;

    /**
     * A non-empty value switches both the adapter choice and the endpoint to article mode,
     * whatever readType holds.
     */
    private String readInfo;
    private boolean fromReaderActivity;
    /**
     * Guards onPageShow so the automatic first refresh happens only once.
     */
    private boolean firstLoad;
    private String userId;
    @BindView(R.id.serach_recyclerview)
    RecyclerView mSerachRecyclerview;
    @BindView(R.id.serach_refresh)
    SwipeRefreshLayout mSerachRefresh;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_searchgood_result;
    }

    /**
     * Leaves read_type and key_words unset, so onCreate reads them as null and only the branches
     * driven by readInfo apply.
     */
    public static ReaderFragment newFromReaderActivity(String readInfo, String sceneCode) {
        Bundle bundle = new Bundle();
        ReaderFragment searchResultFragment = new ReaderFragment();
        bundle.putString("extra_sc", sceneCode);
        bundle.putString("read_info", readInfo);  // 这个readInfo作为activity作为标识
        bundle.putBoolean("is_from_reader_activity", true);
        searchResultFragment.setArguments(bundle);
        return searchResultFragment;
    }

    /**
     * Leaves read_info unset, so fetchExpo uses the search endpoint.
     */
    public static ReaderFragment newSearchInstance(String readType, String keyWords, String sceneCode) {
        Bundle bundle = new Bundle();
        ReaderFragment searchResultFragment = new ReaderFragment();
        bundle.putString("extra_sc", sceneCode);
        bundle.putString("key_words", keyWords);
        bundle.putString("read_type", readType);
        searchResultFragment.setArguments(bundle);
        return searchResultFragment;
    }

    @Override
    protected int getTitleResId() {
        return -1;
    }

    @Override
    protected void bindViews(View view) {
        this.unbinder = ButterKnife.bind(this, view);
    }

    /**
     * Also writes the argument because fetchExpo reloads keyWords from it; the refresh then
     * restarts paging from the first page.
     */
    public void searchKeyWords(String keyWords) {
        this.keyWords = keyWords;
        getArguments().putString("key_words", keyWords);
        onRefresh();
    }


    @Override
    protected void initListeners(View view) {
    }

    /**
     * Like searchKeyWords but without fetching; the next refresh or load-more uses the new value.
     */
    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
        getArguments().putString("key_words", keyWords);
    }

    @Override
    public void onLoadMoreRequested() {
        // Posting defers loadOrShowEmpty to a later turn of the main thread's queue instead of
        // running it inside the adapter's callback.
        mSerachRefresh.post(new Runnable() {
            @Override
            public void run() {
                loadOrShowEmpty();
            }
        });
    }

    @Override
    public void loadData() {
        reloadData();
    }


    @Override
    public void onPageShow() {
        // Refreshes only on the first call after initData made while the page is visible; later
        // calls do nothing.
        if (firstLoad && visibleToUser) {
            firstLoad = false;
            onRefresh();
        }
    }


    @Override
    protected void initData() {
        // Must be set before the onPageShow call at the end of this method.
        firstLoad = true;
        mSerachRefresh.setOnRefreshListener(this);
        readerAdapter = new ExpoReaderAdapter(getActivity(), sceneCode);
        readerAdapter.setOnLoadMoreListener(this);
        designerAdapter = new ExpoDesignerAdapter(sceneCode);
        designerAdapter.setOnLoadMoreListener(this);
        informationAdapter = new ArticleConsultAdapter();
        informationAdapter.setOnLoadMoreListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // readInfo takes priority over readType here, so reading-page fragments always use
        // readerAdapter.
        if ("R".equals(readType) || CheckUtil.isNotEmpty(readInfo)) {
            mSerachRecyclerview.addItemDecoration(
                    new LineDecoration(DensityUtil.dpToPx(10), DensityUtil.dpToPx(10), DensityUtil.dpToPx(10), DensityUtil.dpToPx(10)));
            mSerachRecyclerview.setLayoutManager(layoutManager);
            mSerachRecyclerview.setClipToPadding(false);
            mSerachRecyclerview.setAdapter(readerAdapter);
        } else if ("I".equals(readType)) {
            mSerachRecyclerview.addItemDecoration(
                    new LineDecoration(DensityUtil.dpToPx(10), DensityUtil.dpToPx(10), DensityUtil.dpToPx(10), DensityUtil.dpToPx(10)));
            mSerachRecyclerview.setClipToPadding(false);
            mSerachRecyclerview.setLayoutManager(layoutManager);
            mSerachRecyclerview.setAdapter(informationAdapter);
        } else {
            mSerachRecyclerview.setLayoutManager(layoutManager);
            mSerachRecyclerview.setAdapter(designerAdapter);
        }
        // Refreshes now if the page is already visible; otherwise firstLoad stays true for a later
        // onPageShow call.
        onPageShow();
        // Reading-page fragments refresh here whether or not the page is visible.
        if (fromReaderActivity) {
            onRefresh();
        }
    }

    /**
     * For each readType, the first page either replaces the adapter data or shows an empty view,
     * and later pages append; the raw Collection casts let the response lists reach addData
     * without a generic type check.
     */
    private void bindResult(Expo expo) {
        if ("R".equals(readType)) {
            if (isFirstPage()) {
                if (expo.reader != null && expo.reader.size() > 0) {
                    readerAdapter.setNewData(expo.reader);
                } else {
                    // Only the "R" branch varies the empty image: bg_empty_search_result when
                    // there are keywords, bg_empty_read when there are none.
                    showEmptyState(keyWords);
                }
            } else {
                readerAdapter.addData((Collection) expo.reader);
            }
        } else if ("I".equals(readType)) {
            if (isFirstPage()) {
                if (expo.information != null && expo.information.size() > 0) {
                    informationAdapter.setNewData(expo.information);
                } else {
                    showEmptyView(R.drawable.bg_empty_search_result, R.string.empty_reader_consult, Gravity.TOP);
                }
            } else {
                informationAdapter.addData((Collection) expo.information);
            }
        } else if ("D".equals(readType)) {
            if (isFirstPage()) {
                if (expo.designer != null && expo.designer.size() > 0) {
                    designerAdapter.setNewData(expo.designer);
                } else {
                    showEmptyView(R.drawable.bg_empty_search_result, R.string.empty_reader_consult, Gravity.TOP);
                }
            } else {
                designerAdapter.addData((Collection) expo.designer);
            }
        }
        // 来自阅读页时显示文章列表
        if (CheckUtil.isNotEmpty(readInfo)) {
            if (isFirstPage()) {
                if (expo.article != null && expo.article.size() > 0) {
                    readerAdapter.setNewData(expo.article);
                } else {
                    showEmptyView(R.drawable.bg_empty_search_result, R.string.empty_reader_consult, Gravity.TOP);
                }
            } else {
                readerAdapter.addData((Collection) expo.article);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments set by a factory method; a null Bundle would throw a
        // NullPointerException on the next line.
        Bundle arguments = getArguments();
        keyWords = arguments.getString("key_words");
        readType = arguments.getString("read_type");
        readInfo = arguments.getString("read_info");  // 有值来自阅读页
        fromReaderActivity = arguments.getBoolean("is_from_reader_activity");
        userId = AppConfig.getUserId();
        sceneCode = arguments.getString("extra_sc");
    }

    @Override
    public void onRefresh() {
        reloadData();
    }

    /**
     * The page is reset before fetching, so the request asks for the first page and isFirstPage()
     * holds in bindResult.
     */
    private void reloadData() {
        resetPage();
        fetchExpo();
    }

    /**
     * Used on error to stop the spinner and mark load-more as failed; the cast expects one of the
     * three adapters set in initData.
     */
    private void finishRefreshing() {
        mSerachRefresh.setRefreshing(false);
        ((BaseQuickAdapter) mSerachRecyclerview.getAdapter()).loadMoreFail();
    }

    private void showEmptyState(String keyWords) {
        if (CheckUtil.isNotEmpty(keyWords)) {
            showEmptyView(R.drawable.bg_empty_search_result, R.string.empty_reader_consult, Gravity.TOP);
        } else {
            showEmptyView(R.drawable.bg_empty_read, R.string.empty_reader_consult, Gravity.TOP);
        }
    }

    /**
     * Used after a successful bind so the adapter can accept the next load-more request.
     */
    private void finishLoading() {
        mSerachRefresh.setRefreshing(false);
        ((BaseQuickAdapter) mSerachRecyclerview.getAdapter()).loadMoreComplete();
    }

    /**
     * There is no page reset here, so fetchExpo requests the page left by the last nextPage call
     * and bindResult appends the results.
     */
    private void loadOrShowEmpty() {
        if (hasMore()) {
            fetchExpo();
        } else {
            ((BaseQuickAdapter) mSerachRecyclerview.getAdapter()).loadMoreEnd();
        }
    }

    /**
     * Because sceneCode and keyWords are reloaded from the arguments, setKeyWords and
     * searchKeyWords must write there, and any sceneCode taken from an earlier response is
     * dropped.
     */
    private void fetchExpo() {
        sceneCode = getArguments().getString("extra_sc");
        keyWords = getArguments().getString("key_words");
        ApiCallback<Expo> callback = new ApiCallback<Expo>(getActivity()) {
            @Override
            public void onSuccess(Expo expo) {
                // A null body leaves the page, the spinner and the load-more state untouched.
                if (expo != null) {
                    // With total_page 3, totalPage becomes 3 before binding; nextPage runs only
                    // after bindResult, so isFirstPage still reflects the page just fetched.
                    ReaderFragment.this.totalPage = expo.total_page;
                    sceneCode = expo.sc;
                    bindResult(expo);

                    ReaderFragment.this.nextPage();
                    ReaderFragment.this.finishLoading();
                }
            }

            @Override
            public void onError(Throwable e) {
                // The error view shows for first-page and load-more failures alike.
                showErrorView(Gravity.TOP);
                finishRefreshing();
                super.onError(e);
            }
        };

        ApiRequest<Expo> request = new ApiRequest<>(callback);
        // The article endpoint receives only page and sceneCode; keyWords, readType and userId go
        // only to the search endpoint.
        if (CheckUtil.isNotEmpty(readInfo)) {
            ApiClient.getInstance().getExpoArticles(request, page, sceneCode);
        } else {
            ApiClient.getInstance().searchExpo(request, keyWords, readType, page, userId, sceneCode);
        }
        addSubscription(request);
    }
}
