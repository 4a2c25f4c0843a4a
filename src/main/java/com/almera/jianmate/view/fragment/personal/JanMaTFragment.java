/*
 * Shows a paged history of AlmeraBi records of one type, with pull-to-refresh and load-more. The
 * type comes from the arguments in onCreate. initViews binds the views, and initData wires the
 * adapter and sends the first request at once, which is why lazyLoad is empty. loadHistory asks
 * for the current page and advances it after each non-null response, while onRefresh and loadData
 * reset to the first page first. The extraScene value sent with every request comes from the base
 * class.
 */
package com.almera.jianmate.view.fragment.personal;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.market.AlmeraBiList;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.adapter.AlmeraBiHistoryAdapter;
import com.almera.jianmate.view.component.decoration.LineDecoration;
import com.almera.jianmate.view.fragment.BaseLoadingFragment;

/**
 * 建玛特记录
 */
public class JanMaTFragment extends BaseLoadingFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
  @BindView(R.id.history_bi_recycler)
  RecyclerView mHistoryBiRecycler;
  @BindView(R.id.refresh_history_bi)
  SwipeRefreshLayout mRefreshHistoryBi;
  private AlmeraBiHistoryAdapter adapter;
  private String type;

  /**
   * 刷新或停止
   */
  private void refreshOrStop() {
    // Runs from the posted load-more request. It loads the next page while hasMore reports more,
    // and otherwise ends the load-more footer.
    if (this.hasMore()) {
      loadHistory();
    } else {
      adapter.loadMoreEnd();
    }
  }

  public static JanMaTFragment newInstance(String type) {
    JanMaTFragment fragment = new JanMaTFragment();
    Bundle bundle = new Bundle();
    bundle.putString("type", type);
    fragment.setArguments(bundle);
    return fragment;
  }

  private void loadHistory() {
    ApiSubscriber<AlmeraBiList> subscriber = new ApiSubscriber<AlmeraBiList>(getActivity()) {
      @Override
      public void onNext(AlmeraBiList historyBi) {
        // The spinners stop before the null check, so even an empty body ends both the refresh and
        // the load-more indicators.
        adapter.loadMoreComplete();
        mRefreshHistoryBi.setRefreshing(false);
        if (historyBi == null) {
          return;
        }
        hideLoading();
        totalPage = historyBi.total_page;
        // The first page clears the old rows and shows the empty view when it has no records. Rows
        // from trans are then appended on every page.
        if (isFirstPage()) {
          adapter.getData().clear();
          adapter.notifyDataSetChanged();
          if (historyBi.trans == null || historyBi.trans.size() <= 0) {
            showEmptyView(R.drawable.ic_no_janmarttecoin, R.string.no_almera_bi);
          }
        }
        if (historyBi.trans != null) {
          adapter.addData(historyBi.trans);
        }
        // page moves only after a non-null response. An error leaves it unchanged, so the next
        // attempt reloads the same page.
        nextPage();
      }

      @Override
      public void onError(Throwable e) {
        // Only a failed first page swaps the content for the error view. Later pages only mark
        // load-more as failed.
        if (isFirstPage()) {
          showError();
        }
        adapter.loadMoreFail();
        super.onError(e);
      }
    };
    ApiRequest<AlmeraBiList> request = new ApiRequest<>(subscriber);
    ApiClient.getInstance().getAlmeraBiList(request, page, type, extraScene);
    addSubscription(request);
  }

  @Override
  protected void initViews(View view) {
    ButterKnife.bind(this, view);
  }

  @Override
  protected int getContentLayoutId() {
    return R.layout.fragment_almera_history_bi;
  }

  @Override
  protected int getLoadingLayoutId() {
    return -1;
  }

  @Override
  protected void initLoadingView(@Nullable View view) {

  }

  @Override
  public void onLoadMoreRequested() {
    // Deferred with post, so the request starts outside the adapter's load-more callback.
    mHistoryBiRecycler.post(new Runnable() {
      @Override
      public void run() {
        refreshOrStop();
      }
    });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    if (bundle != null) {
      type = bundle.getString("type");
    }
  }

  @Override
  protected void lazyLoad() {

  }

  @Override
  public void onRefresh() {
    resetPage();
    loadHistory();
  }

  @Override
  protected void initData() {
    mRefreshHistoryBi.setColorSchemeResources(R.color.colorPrimary);
    mRefreshHistoryBi.setOnRefreshListener(this);
    adapter = new AlmeraBiHistoryAdapter();
    LinearLayoutManager manager = new LinearLayoutManager(getActivity());
    mHistoryBiRecycler.setLayoutManager(manager);
    mHistoryBiRecycler.setAdapter(adapter);
    mHistoryBiRecycler.addItemDecoration(new LineDecoration(DimenUtils.dpIntToPx(15), DimenUtils.dpIntToPx(0), DimenUtils.dpIntToPx(15), DimenUtils.dpIntToPx(0)));
    adapter.setOnLoadMoreListener(this);
    // The first page loads as soon as the views are set up, without waiting for visibility.
    loadHistory();
  }

  @Override
  public void loadData() {
    // Unlike load-more, this always restarts from the first page.
    resetPage();
    loadHistory();
  }
}
