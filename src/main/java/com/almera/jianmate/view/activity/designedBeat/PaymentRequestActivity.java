/*
 * Lists a project's material payment applications with pull-to-refresh and paging, and shows two
 * price totals passed in by the caller. reload requests the inherited page. A result for page 1
 * replaces the adapter data or shows the empty view, while later pages append to the list. Each
 * successful load advances page and stores total_page. Refresh resets the page and reloads, and
 * load-more calls reload only while hasMorePages is true. When a child activity started with
 * request code 1 returns RESULT_OK, the list reloads from page 1, and needsRefresh makes the back
 * key return RESULT_OK to this activity's own caller.
 */
package com.almera.jianmate.view.activity.designedBeat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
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
import com.almera.jianmate.model.response.DecorationProject.DecorationProjectInfo;
import com.almera.jianmate.model.response.DecorationProject.PayApplyResult;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.view.activity.BaseLoadingActivity;
import com.almera.jianmate.view.adapter.decorate.PayRequestAdapter;
import com.almera.jianmate.view.component.decoration.Divider;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class PaymentRequestActivity extends BaseLoadingActivity {

    @BindView(R.id.request_list)
    RecyclerView requestList;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.no_check_material_price)
    TextView noCheckMaterialPrice;
    @BindView(R.id.check_material_price)
    TextView checkMaterialPrice;
    /**
     * Raw price texts from the intent; when present they must be numeric, because initContentViews
     * parses them as doubles.
     */
    private String noCheckMaterialPriceText;
    private String checkMaterialPriceText;

    private String projectId;
    private PayRequestAdapter requestAdapter;
    /**
     * Set once a child reports a change; onBackPressed then passes RESULT_OK up to this activity's
     * caller.
     */
    boolean needsRefresh = false;

    /**
     * Price texts must be numeric strings or null, since they are parsed with Double.parseDouble
     * before display.
     */
    public static Intent newIntent(Context context, String projectId, String noCheckMaterialPriceText, String checkMaterialPriceText) {
        IntentBuilder intentBuilder = new IntentBuilder();
        intentBuilder.setTarget(context, PaymentRequestActivity.class);
        intentBuilder.withString("project_id", projectId);
        intentBuilder.withString("no_check_material_price", noCheckMaterialPriceText);
        intentBuilder.withString("check_material_price", checkMaterialPriceText);
        return intentBuilder.build();
    }


    @Override
    protected void initData() {
        reload();
    }

    /**
     * Requests the page held in the inherited page counter; both the first load and every refresh
     * or load-more come through here.
     */
    @Override
    protected void reload() {
        String session = MyApplication.getCurrentUser() != null ? MyApplication.getCurrentUser().session : "";
        addSubscription(ApiClient.getInstance().submitPayApply(new ApiRequest<>(new ApiSubscriber<PayApplyResult>(this) {
            @Override
            public void onNext(PayApplyResult result) {
                // Both indicators are stopped on every reply, so whichever gesture started the
                // load ends its animation.
                refresh.finishRefresh();
                refresh.finishLoadMore();
                // Page 1 replaces the list and controls the empty view, while later pages only
                // append, so an empty later page leaves the list unchanged.
                if (page == 1) {
                    if (CheckUtil.isNotEmpty(result.material)) {
                        List<DecorationProjectInfo.PayApply> payApplyList = new ArrayList<>();
                        for (int i = 0; i < result.material.size(); i++) {
                            payApplyList.add(new DecorationProjectInfo.PayApply(result.material.get(i)));
                        }
                        requestAdapter.setNewData(payApplyList);
                        findViewById(R.id.empty_list_view).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.empty_list_view).setVisibility(View.VISIBLE);
                    }
                } else {
                    if (CheckUtil.isNotEmpty(result.material)) {
                        List<DecorationProjectInfo.PayApply> payApplyList = new ArrayList<>();
                        for (int i = 0; i < result.material.size(); i++) {
                            payApplyList.add(new DecorationProjectInfo.PayApply(result.material.get(i)));
                        }
                        requestAdapter.addData(payApplyList);
                    }
                }
                // page advances after every success, even an empty one; after page 1 loads it
                // becomes 2, so the next load-more requests page 2.
                page++;
                totalPages = result.total_page;
            }

            @Override
            public void onError(Throwable e) {
                // page is not advanced on failure, so the next load-more asks for the same page
                // again.
                refresh.finishRefresh();
                refresh.finishLoadMore();
                super.onError(e);
            }
        }), session, MyApplication.areaId, projectId, page));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_payment_request;
    }

    @Override
    protected int getExtraLayoutId() {
        return R.layout.loading_view;
    }

    @Override
    protected void initContentViews() {
        projectId = getIntent().getStringExtra("project_id");
        ButterKnife.bind(this);
        // The content is shown right away instead of waiting for the first load.
        showContent();
        noCheckMaterialPriceText = getIntent().getStringExtra("no_check_material_price");
        checkMaterialPriceText = getIntent().getStringExtra("check_material_price");
        if (noCheckMaterialPriceText != null) {
            // For example, "1234.5" is formatted by JsonUtil.formatDouble and followed by "元"; a
            // null extra leaves the view's text as it is in the layout.
            noCheckMaterialPrice.setText(JsonUtil.formatDouble(Double.parseDouble(noCheckMaterialPriceText)) + "元");
        }
        if (checkMaterialPriceText != null) {
            checkMaterialPrice.setText(JsonUtil.formatDouble(Double.parseDouble(checkMaterialPriceText)) + "元");
        }

        requestList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        requestAdapter = new PayRequestAdapter(this, new ArrayList<DecorationProjectInfo.PayApply>());
        // The adapter is given projectId to use for each row.
        requestAdapter.setProjectId(projectId);
        requestList.setAdapter(requestAdapter);
        Divider.DividerBuilder dividerBuilder = new Divider.DividerBuilder();
        // Adds a 14dp white gap between list items.
        dividerBuilder.setHeight(DimenUtils.dpToPx(14.0f));
        dividerBuilder.setColor(Color.parseColor("#FFFFFF"));
        requestList.addItemDecoration(dividerBuilder.build());

        // The refresh listener and load-more both go through reload, so they share the page
        // counter and the finishRefresh and finishLoadMore calls in onNext.
        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // 加载下一页，没有更多时结束加载
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (hasMorePages()) {
                    reload();
                } else {
                    refresh.finishLoadMoreWithNoMoreData();
                }
            }

            // 从第一页重新加载
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                resetPage();
                reload();
            }
        });
    }


    @Override
    protected void onExtraLayoutReady() {
        getLoadingDialog().setTitle("主材款申请列表");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK counts as a change; the list is then reloaded from
        // the first page.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            needsRefresh = true;
            resetPage();
            reload();
        }
    }

    @Override
    public void onBackPressed() {
        // After a child reported a change, back finishes with RESULT_OK instead of the default
        // back handling.
        if(needsRefresh){
            setResult(RESULT_OK);
            finish();
        }else{
            super.onBackPressed();
        }
    }
}
