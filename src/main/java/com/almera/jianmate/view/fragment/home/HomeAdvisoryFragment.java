/*
 * Shows one category option's articles in a two-column staggered list and fetches them a page at a
 * time. loadData resets the paging and requests; loadMore requests only while the loading flag is
 * clear and more pages remain. Each response stores the total page count, fills the adapter, then
 * advances the page that the next request sends.
 */
package com.almera.jianmate.view.fragment.home;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.DecorationListArticle;
import com.almera.jianmate.model.response.finddesign.Category;
import com.almera.jianmate.view.adapter.home.HomeAdvisoryAdapter;
import com.almera.jianmate.view.fragment.BaseFragment;

import java.util.ArrayList;

/**
 * One page of the decoration home's advisory tabs: the articles of one category option, two
 * columns, a page at a time. The host's refresh layout asks for the next page through loadMore().
 */
public class HomeAdvisoryFragment extends BaseFragment {

    /**
     * Read from the "option" argument in onCreate; its option_id is sent as the category id.
     */
    private Category.OptionList option;
    private HomeAdvisoryAdapter adapter;
    /**
     * True from the moment request starts until onNext or onError runs; loadMore skips while it is
     * set.
     */
    private boolean loading;

    public static HomeAdvisoryFragment newInstance(Category.OptionList option) {
        HomeAdvisoryFragment fragment = new HomeAdvisoryFragment();
        Bundle args = new Bundle();
        // The key must match the one onCreate reads back.
        args.putParcelable("option", option);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            option = getArguments().getParcelable("option");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_advisory;
    }

    @Override
    protected void initView(View rootView) {
        RecyclerView list = rootView.findViewById(R.id.home_advisory_list);
        list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        list.setNestedScrollingEnabled(false);
        // The list starts empty; rows arrive only through onNext.
        adapter = new HomeAdvisoryAdapter(R.layout.fragment_home_advisory_item, new ArrayList<DecorationListArticle.Article>(), this);
        list.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        loadData();
    }

    @Override
    public void loadData() {
        resetPage();
        request();
    }

    /** Asks for the next page, if there is one and no request is running. */
    public void loadMore() {
        if (!loading && hasMore()) {
            request();
        }
    }

    private void request() {
        loading = true;
        ApiSubscriber<DecorationListArticle> subscriber = new ApiSubscriber<DecorationListArticle>(getActivity()) {
            @Override
            public void onNext(DecorationListArticle data) {
                loading = false;
                totalPage = data.total_page;
                // The first page replaces the rows, so a reload through loadData discards the old
                // pages; later pages append and only when the response carries a list.
                if (page == 1) {
                    adapter.setNewData(data.article);
                } else if (data.article != null) {
                    adapter.addData(data.article);
                }
                // Advanced after the rows are applied, so the next loadMore asks for the following
                // page.
                nextPage();
            }

            @Override
            public void onError(Throwable e) {
                loading = false;
                super.onError(e);
            }
        };
        // A missing option or option id sends an empty category id.
        String catId = option == null || option.option_id == null ? "" : option.option_id;
        addSubscription(ApiClient.getInstance().getDecorationArticles(new ApiRequest<>(subscriber), MyApplication.areaId, page, catId, ""));
    }
}
