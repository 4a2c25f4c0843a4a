/*
 * Shows a paged list of bill comments filtered by a status string, with pull-to-refresh and
 * load-more. newInstance stores the status and sc as arguments. initViews binds the views and sets
 * activityCreated, initData registers on EventBus and wires the adapter, and lazyLoad sends the
 * first request only after the view exists and the fragment is visible to the user. loadData asks
 * for the current page, and each successful response advances it. onRefresh and a
 * GoodCommentFragmentRefreshEB event with isChange set reset to the first page. The EventBus
 * registration made in initData is removed in onDestroy.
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
import com.almera.jianmate.model.eventbus.GoodCommentFragmentRefreshEB;
import com.almera.jianmate.model.response.bill.BillAssess;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.activity.personal.GoodsCommentCenterActivity;
import com.almera.jianmate.view.adapter.CommentAdapter;
import com.almera.jianmate.view.component.decoration.LineDecoration;
import com.almera.jianmate.view.fragment.BaseLoadingFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GoodCommentStatusFragment extends BaseLoadingFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
  @BindView(R.id.recycler_comment)
  RecyclerView mRecyclerComment;
  @BindView(R.id.refresh_comment)
  SwipeRefreshLayout mRefreshComment;
  private CommentAdapter adapter;
  private String sc;

  /**
   * 刷新或停止
   */
  private void refreshOrStop() {
    if (this.hasMore()) {
      loadData();
    } else {
      adapter.loadMoreEnd();
    }
  }

  /**
   * new Instance
   * @param type type
   * @param sc sc
   * @return Fragment
   */
  public static GoodCommentStatusFragment newInstance(String type, String sc) {
    Bundle bundle = new Bundle();
    bundle.putString("good_status", type);
    bundle.putString("extra_sc", sc);
    GoodCommentStatusFragment fragment = new GoodCommentStatusFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  protected void lazyLoad() {
    // Both flags must be set. Clearing activityCreated afterwards makes the first load happen
    // once, so later visibility changes do not reload.
    if (!this.activityCreated || !userVisible) {
      return;
    }
    this.activityCreated = false;
    loadData();
  }

  @Override
  protected int getLoadingLayoutId() {
    return -1;
  }

  @Override
  protected void initLoadingView(@Nullable View view) {

  }

  @Override
  protected void initViews(View view) {
    this.activityCreated = true;
    this.unbinder = ButterKnife.bind(this, view);
  }

  @Subscribe
  public void close(GoodCommentFragmentRefreshEB close) {
    if (close != null && close.isChange()) {
      onRefresh();
    }
  }

  @Override
  protected int getContentLayoutId() {
    return R.layout.fragment_good_comment_status;
  }

  @Override
  public void onLoadMoreRequested() {
    // Posted to the RecyclerView's queue, so the load runs on a later main-thread pass and not
    // inside the adapter's load-more callback.
    mRecyclerComment.post(new Runnable() {
      @Override
      public void run() {
        refreshOrStop();
      }
    });
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onRefresh() {
    resetPage();
    loadData();
  }

  @Override
  protected void initData() {
    EventBus.getDefault().register(this);
    sc = getArguments().getString("extra_sc");
    mRefreshComment.setColorSchemeResources(R.color.colorPrimary);
    mRefreshComment.setOnRefreshListener(this);
    adapter = new CommentAdapter(null, sc);
    LinearLayoutManager manager = new LinearLayoutManager(getActivity());
    mRecyclerComment.setLayoutManager(manager);
    mRecyclerComment.setAdapter(adapter);
    mRecyclerComment.addItemDecoration(new LineDecoration(0, DimenUtils.dpIntToPx(10), 0, 0));
    adapter.setOnLoadMoreListener(this);
  }

  /**
   * Requests the page held in page for the argument status. The first page replaces the adapter's
   * data, and later pages are appended.
   */
  @Override
  public void loadData() {
    String status = getArguments().getString("good_status");
    ApiSubscriber<BillAssess> subscriber = new ApiSubscriber<BillAssess>(getActivity()) {
      @Override
      public void onNext(BillAssess billAssess) {
        // A null body only stops the spinners. page is not advanced, so the next load asks for the
        // same page again.
        if (billAssess == null) {
          mRefreshComment.setRefreshing(false);
          adapter.loadMoreComplete();
          return;
        }
        hideLoading();
        totalPage = billAssess.total_page;
        // On the first page the data replaces the list and the empty view appears when there are
        // no rows. The comment count is pushed to the host only when the host is
        // GoodsCommentCenterActivity.
        if (isFirstPage()) {
          adapter.setNewData(billAssess.prod);
          if (billAssess.prod == null || billAssess.prod.size() <= 0) {
            showEmptyView(R.drawable.bg_empty_message, R.string.no_good_comment);
          }
          if (getActivity() instanceof GoodsCommentCenterActivity) {
            ((GoodsCommentCenterActivity) getActivity()).updateCommentNum(billAssess.comment_num);
          }
        } else if (billAssess.prod != null) {
          adapter.addData(billAssess.prod);
        }
        mRefreshComment.setRefreshing(false);
        adapter.loadMoreComplete();
        // page moves forward only after a non-null response.
        nextPage();
      }

      @Override
      public void onError(Throwable e) {
        // Only a failed first page replaces the content with the error view. Later pages just mark
        // load-more as failed, so the rows already shown stay.
        if (isFirstPage()) {
          showError();
        }
        adapter.loadMoreFail();
        super.onError(e);
      }
    };
    addSubscription(ApiClient.getInstance().getBillAssessByPage(new ApiRequest<>(subscriber), page, status, sc));
  }
}
