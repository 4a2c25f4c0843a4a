/*
 * Shows one paged list of reward transactions, filtered by the type code it receives as the
 * "transType" argument. readArguments stores that code. initView sets up the pull-to-refresh
 * layout and the list. initData creates the view model, observes its records and asks it to load
 * for the type. Each emission of records either replaces the list, when the view model is on its
 * first page, or appends to it, and then ends the matching refresh or load-more gesture. Pulling
 * down reloads from the start; pulling up fetches the next page while more remain.
 */
package com.almera.jianmate.view.activity.personal;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almera.jianmate.R;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.component.decoration.Divider;
import com.almera.jianmate.view.fragment.BaseLoadingFragment;
import com.almera.jianmate.viewmodel.person.MyRewardDetailViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class MyRewardDetailFragment extends BaseLoadingFragment {

    private MyRewardDetailViewModel viewModel;
    private TransactionAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private String transType;

    /**
     * The type is kept in the arguments bundle so it survives the fragment being recreated.
     */
    public static MyRewardDetailFragment newInstance(String transType) {
        Bundle bundle = new Bundle();
        bundle.putString("transType", transType);
        MyRewardDetailFragment fragment = new MyRewardDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onLoad() {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_reward_detail;
    }

    @Override
    protected void initView(View view) {
        // Views are found through getView() rather than the passed view, so getView must already
        // return the inflated layout when initView runs.
        refreshLayout = getView().findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // A request is made only while the view model reports more pages. Otherwise
                // refreshLayout.finishLoadMoreWithNoMoreData() is called and nothing is fetched.
                if (viewModel.hasMorePages()) {
                    viewModel.loadRecords();
                } else {
                    MyRewardDetailFragment.this.refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pulling down asks the view model to start over; the records observer then sees
                // the first page and replaces the list.
                viewModel.reload();
            }
        });

        recyclerView = getView().findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        Divider.DividerBuilder dividerBuilder = new Divider.DividerBuilder();
        // The height 1 is passed as is, while other callers convert from dp first, so this divider
        // is one pixel high.
        dividerBuilder.setDividerHeight(1);
        dividerBuilder.setColor(Color.parseColor("#DADADA"));
        recyclerView.addItemDecoration(dividerBuilder.build());
        adapter = new TransactionAdapter();
        // The adapter shows this view when it holds no records; the 80 dp top padding and centred
        // gravity place the image and text.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_listview, null);
        emptyView.setPadding(0, DimenUtils.dpIntToPx(80), 0, 0);
        ImageView imageView = emptyView.findViewById(R.id.bg_img);
        imageView.setImageResource(R.drawable.img_my_reward_empty);
        TextView textView = emptyView.findViewById(R.id.empty_text);
        textView.setText("暂无收支明细");
        LinearLayout linearLayout = (LinearLayout) emptyView;
        linearLayout.setGravity(Gravity.CENTER);
        adapter.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected void onEmptyView(@Nullable View btnEmpty) {
    }

    @Override
    public void onRetry() {
    }

    @Override
    protected void initData() {
        // The loading state is shown before the view model exists or any request starts.
        showLoading();
        viewModel = AppHelper.getFragmentViewModel(this, MyRewardDetailViewModel.class);
        viewModel.records.observe(this, records -> {
            // isFirstPage is read when the records arrive. For example, after a reload the first
            // page replaces the list and re-enables both gestures; a later loadRecords then
            // appends page two and ends the load-more gesture.
            if (viewModel.isFirstPage()) {
                adapter.replaceData(records);
                refreshLayout.finishRefresh();
                refreshLayout.setEnableRefresh(true);
                refreshLayout.setEnableLoadMore(true);
            } else {
                adapter.appendData(records);
                refreshLayout.finishLoadMore();
            }
        });
        // transType comes from readArguments, which must have run before this call; if there were
        // no arguments, null is passed on.
        viewModel.reloadFor(transType);
    }

    @Override
    protected void readArguments() {
        if (getArguments() != null) {
            transType = getArguments().getString("transType");
        }
    }
}
