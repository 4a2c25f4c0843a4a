/*
 * Design-case search results shown in a two-column staggered grid, loaded page by page from
 * ApiClient.getDecorationCases with the current keyword and area. initContentViews binds the views
 * and sets up the grid, adapter and refresh listeners, and initData then sets the search text and
 * requests page 1 through reload. Each response sets totalPages, replaces or appends items
 * depending on the page, toggles the empty background and advances page, which hasMorePages checks
 * for load-more. Results from a detail screen update the like state of the matching items.
 */
package com.almera.jianmate.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.DecorationCase;
import com.almera.jianmate.model.response.DecorationListArticle;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.DrawableUtil;
import com.almera.jianmate.view.activity.market.MarketSearchActivity;
import com.almera.jianmate.view.adapter.home.HomeAdvisoryAdapter;
import com.almera.jianmate.view.component.decoration.GridDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DesignCaseResultActivity extends BaseLoadingActivity {
    private HomeAdvisoryAdapter adapter;
    private String keyword;
    @BindView(R.id.result_recycler)
    RecyclerView resultRecycler;
    @BindView(R.id.result_back)
    ImageView resultBack;
    @BindView(R.id.edit_decoration)
    TextView editDecoration;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.empty_bg_lin)
    LinearLayout empty_bg_lin;

    public static Intent newIntent(Context context, String keyword) {
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, DesignCaseResultActivity.class);
        builder.withString("keyword", keyword);
        return builder.build();
    }

    @Override
    protected void initData() {
        keyword = getIntent().getStringExtra("keyword");
        // A missing keyword shows as an empty search box, but the request still receives the null
        // keyword.
        editDecoration.setText(keyword != null ? keyword : "");
        reload();
    }

    @Override
    protected void reload() {
        // Requests the current page. With total_page 3, loads run for pages 1, 2 and 3 and page
        // ends at 4, after which load-more stops.
        ApiSubscriber<DecorationCase> subscriber = new ApiSubscriber<DecorationCase>(DesignCaseResultActivity.this) {
            @Override
            public void onNext(DecorationCase decorationCase) {
                refresh.finishLoadMore();
                refresh.finishRefresh();
                totalPages = decorationCase.total_page;
                // Page 1 replaces the list, so a pull-to-refresh drops old results; later pages
                // append.
                if (page == 1) {
                    adapter.setNewData(decorationCase.article);
                } else {
                    adapter.addData(decorationCase.article);
                }
                if (adapter.getData().size() == 0) {
                    empty_bg_lin.setVisibility(View.VISIBLE);
                } else {
                    empty_bg_lin.setVisibility(View.GONE);
                }
                // Incremented only on success, so a failed page is requested again on the next
                // load.
                page++;
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                refresh.finishLoadMore();
                refresh.finishRefresh();
            }
        };
        // Adding the subscription lets BaseActivity clear it in onDestroy.
        addSubscription(ApiClient.getInstance().getDecorationCases(new ApiRequest<>(subscriber), MyApplication.areaId, page,
                new HashMap<>(), keyword));
    }

    @Override
    protected void initContentViews() {
        ButterKnife.bind(this);
        // Content is shown at once, so the base spinner is not visible during the first request.
        showContent();
        editDecoration.setBackground(DrawableUtil.roundedSolidDrawable("#F3F3F3", 16));
        resultRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new HomeAdvisoryAdapter(R.layout.view_item_advisory, new ArrayList(), this);
        resultRecycler.setAdapter(adapter);
        resultRecycler.addItemDecoration(new GridDecoration(DimenUtils.dpToPx(4.5f), DimenUtils.dpToPx(4.5f)));
        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting before reload makes the refresh start again from page 1.
                resetPage();
                reload();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (hasMorePages()) {
                    reload();
                } else {
                    refresh.finishLoadMoreWithNoMoreData();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Expects "article_id", "like_num" and "is_like" extras; every article whose id matches
        // gets the new values and a refreshed row.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String article_id = data.getStringExtra("article_id");
            int like_num = data.getIntExtra("like_num", 0);
            int is_like = data.getIntExtra("is_like", 0);
            List<DecorationListArticle.Article> articles = adapter.getData();
            for (int i = 0; i < articles.size(); i++) {
                if (articles.get(i).article_id.equals(article_id)) {
                    articles.get(i).is_like = is_like;
                    articles.get(i).like_num = like_num;
                    adapter.setData(i, articles.get(i));
                }
            }
        }
    }

    @OnClick({R.id.result_back, R.id.edit_decoration})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.result_back:
                onBackPressed();
                break;
            case R.id.edit_decoration:
                // Opens the case search screen and closes this one, so going back from search does
                // not return here.
                startActivity(MarketSearchActivity.buildCaseIntent(this, sceneCode, true));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_result_design_case;
    }

    /**
     * Returns 0, not the -1 that BaseLoadingActivity treats as no extra layout, so the base class
     * tries to inflate it and hides the frame if that throws.
     */
    @Override
    protected int getExtraLayoutId() {
        return 0;
    }

    @Override
    protected void onExtraLayoutReady() {

    }
}
