/*
 * Lists a project's construction log entries in pages, with pull-to-refresh and load-more.
 * initContentViews reads the project id and sets up the list, the adapter and the refresh
 * listener; initData requests the first page through reload. reload sends the page counter held by
 * the base class. Its callback either replaces the list (page 1) or appends to it, then advances
 * the counter and records the page total that load-more checks before asking for more.
 */
package com.almera.jianmate.view.activity.designedBeat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.DecorationProject.DecorateLog;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.activity.BaseLoadingActivity;
import com.almera.jianmate.view.adapter.decorate.DecorateLogAdapter;
import com.almera.jianmate.view.component.decoration.Divider;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

public class DecorateLogListActivity extends BaseLoadingActivity {

    @BindView(R.id.base_empty)
    LinearLayout baseEmpty;
    @BindView(R.id.listView)
    RecyclerView listView;
    @BindView(R.id.decorate_log_refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.top_tip_text)
    TextView topTipText;
    private DecorateLog decorateLog;
    /**
     * Project whose logs are requested, read from the "project_id" extra that newIntent sets. It
     * is null if the extra is missing.
     */
    private String projectId;
    /**
     * Created once with an empty list. A page-1 response replaces its data and later pages append
     * to it.
     */
    private DecorateLogAdapter adapter;

    public static Intent newIntent(Context context, String projectId) {
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, DecorateLogListActivity.class);
        builder.withString("project_id", projectId);
        return builder.build();
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_decorate_log_list;
    }

    @Override
    protected int getExtraLayoutId() {
        return R.layout.toolbar_title;
    }

    @Override
    protected void onExtraLayoutReady() {

    }

    @Override
    protected void initData() {
        reload();
    }

    @Override
    protected void reload() {
        // Without a logged-in user, the request is still sent, with an empty session string.
        String session = "";
        if (MyApplication.getCurrentUser() != null) {
            session = MyApplication.getCurrentUser().session;
        }
        addSubscription(ApiClient.getInstance().getDecorateLog(new ApiRequest<>(new ApiSubscriber<DecorateLog>(this) {
            @Override
            public void onNext(final DecorateLog result) {
                // Both indicators are finished because one callback serves both pull-to-refresh
                // and load-more, and the response does not say which gesture started it. A null
                // result stops the spinners but leaves page unchanged, so the next attempt asks
                // for the same page.
                refresh.finishRefresh();
                refresh.finishLoadMore();
                if (result == null) {
                    return;
                }
                decorateLog = result;
                // Page 1 means a fresh load, so the list is replaced. An empty log on page 1 hides
                // both the list and the tips view and shows the empty state. A later page with no
                // entries adds nothing.
                if (page == 1) {
                    showContent();
                    if (CheckUtil.isNotEmptyList(result.log)) {
                        adapter.setNewData(result.log);
                        baseEmpty.setVisibility(View.GONE);
                        findViewById(R.id.tips).setVisibility(View.VISIBLE);
                        listView.setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.tips).setVisibility(View.GONE);
                        baseEmpty.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                } else {
                    if (CheckUtil.isNotEmptyList(result.log)) {
                        adapter.addData(result.log);
                    }
                }
                // The header count changes only when total_num is non-empty; for example, "12"
                // shows "共发布12组日志". Otherwise the previous text stays.
                if (CheckUtil.isNotEmpty(result.total_num)) {
                    topTipText.setText("共发布" + result.total_num + "组日志");
                }
                // page advances only after a non-null response, so once page 1 succeeds the next
                // load-more requests page 2. totalPages comes from the response and is what
                // hasMorePages is checked against.
                page++;
                totalPages = result.total_page;
            }

            @Override
            public void onError(Throwable e) {
                // A failure of the first page shows the empty state. A failed later page keeps the
                // entries already shown.
                if (page == 1) {
                    showEmpty();
                }
                refresh.finishRefresh();
                refresh.finishLoadMore();
                super.onError(e);
            }
        }), session, MyApplication.areaId, projectId, "", page));
    }

    @Override
    protected void initContentViews() {
        ButterKnife.bind(this);
        getLoadingDialog().setTitle("施工日志");
        projectId = getIntent().getStringExtra("project_id");
        listView.setLayoutManager(new LinearLayoutManager(DecorateLogListActivity.this));
        adapter = new DecorateLogAdapter(this, new ArrayList<>());
        listView.addItemDecoration(new Divider.DividerBuilder().setHeight(DimenUtils.dpToPx(0.25f)).setColor(Color.parseColor("#DADADA")).setLeftMargin(DimenUtils.dpIntToPx(16)).setRightMargin(DimenUtils.dpIntToPx(16)).build());
        listView.setAdapter(adapter);
        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refresh) {
                // Load-more requests another page only while hasMorePages allows it. Otherwise the
                // footer is put into its no-more-data state.
                if (hasMorePages()) {
                    reload();
                } else {
                    // The outer field is named explicitly because the parameter refresh hides it.
                    DecorateLogListActivity.this.refresh.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(@NonNull final RefreshLayout refresh) {
                // Refresh restarts from page 1, so the callback replaces the list instead of
                // appending to it.
                resetPage();
                reload();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK triggers a reload. That reload rebuilds the whole
        // list from page 1.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            resetPage();
            reload();
        }
    }

}
