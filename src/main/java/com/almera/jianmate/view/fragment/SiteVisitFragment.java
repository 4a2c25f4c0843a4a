/*
 * Shows the user's followed decoration sites in a swipeable list with pull-to-refresh and
 * load-more, and lets a row be unfollowed by swiping. initView binds the views, builds the swipe
 * menu, adapter and footer, and registers every listener. initData then triggers the first
 * loadData. Paging uses the page and totalPage counters inherited from BaseFragment: refresh
 * resets them before loading, and each successful response advances page. The decorations field
 * mirrors the adapter's rows and is rebuilt on page 1, extended on later pages, and filtered when
 * an unfollow succeeds.
 */
package com.almera.jianmate.view.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.model.response.DecorationProject.SiteVisitResult;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.DrawableUtil;
import com.almera.jianmate.util.WeChatMiniProgramLauncher;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.activity.WebActivity;
import com.almera.jianmate.view.adapter.DecorationSiteAdapter;
import com.almera.jianmate.view.adapter.rightSlide.DebouncedClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SiteVisitFragment extends BaseFragment {

    @BindView(R.id.listView)
    SwipeMenuListView listView;
    @BindView(R.id.toBlockette)
    TextView toBlockette;
    @BindView(R.id.baseEmpty)
    LinearLayout baseEmpty;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    /**
     * Replaced by the server list on the first page and appended to on later pages;
     * removeDecorationByProjectId edits it and pushes it back to the adapter.
     */
    private List<SiteVisitResult.Decoration> decorations = new ArrayList<>();
    private SwipeMenuCreator swipeMenuCreator;
    private DecorationSiteAdapter adapter;

    public static SiteVisitFragment newInstance() {
        return new SiteVisitFragment();
    }

    /**
     * Each row gets a single red, 72dp-wide "取消关注" (unfollow) button with white 14-size text.
     */
    private void createSwipeMenu() {
        swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem item = new SwipeMenuItem(getActivity());
                item.setBackground(DrawableUtil.roundedSolidDrawable("#EE3229", 0));
                item.setWidth(DimenUtils.dpIntToPx(72));
                item.setTitle("取消关注");
                item.setTitleSize(14);
                item.setTitleColor(Color.WHITE);
                menu.addMenuItem(item);
            }
        };
    }

    /**
     * Removes every entry with a matching project_id, not just the first. Iterator.remove avoids a
     * ConcurrentModificationException while looping.
     */
    private void removeDecorationByProjectId(String project_id) {
        Iterator<SiteVisitResult.Decoration> iterator = decorations.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().project_id.equals(project_id)) {
                iterator.remove();
            }
        }
        adapter.setData(decorations);
    }

    @OnClick(R.id.toBlockette)
    public void onViewClicked() {
        WeChatMiniProgramLauncher.openProjectMiniProgram(getActivity());
    }

    @Override
    protected void initData() {
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_site_visit;
    }

    @Override
    protected void initView(View view) {
        // No Unbinder is kept, so these bindings are never cleared from this class.
        ButterKnife.bind(this, view);

        createSwipeMenu();
        listView.setMenuCreator(swipeMenuCreator);
        adapter = new DecorationSiteAdapter(getActivity(), listView);
        listView.setAdapter(adapter);

        // The footer is inflated without a parent and always sits after the data rows.
        View ftView = getLayoutInflater().inflate(R.layout.widget_outside_site_list_tip, null);
        TextView knowHomeTv = ftView.findViewById(R.id.home_tv);
        knowHomeTv.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                WeChatMiniProgramLauncher.openProjectMiniProgram(getContext());
            }
        });

        listView.addFooterView(ftView);

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int index, SwipeMenu menu, int position) {
                List<SiteVisitResult.Decoration> decorations = adapter.getData();
                if (decorations.size() > index) {
                    final SiteVisitResult.Decoration decoration = decorations.get(index);
                    // Falls back to an empty session when no user is logged in.
                    String session = MyApplication.getCurrentUser() != null ? MyApplication.getCurrentUser().session : "";
                    ApiSubscriber<Boolean> subscriber = new ApiSubscriber<Boolean>(getActivity()) {
                        @Override
                        public void onNext(Boolean aBoolean) {
                            removeDecorationByProjectId(decoration.project_id);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    };
                    // The cast requires the host activity to be a BaseActivity.
                    ApiRequest2<Boolean> request = new ApiRequest2<>((BaseActivity) getActivity(), subscriber);
                    // The row is removed locally only after the server confirms through onNext; an
                    // error leaves the list unchanged.
                    ApiClient.getInstance().saveFlag(request, session, MyApplication.areaId, decoration.project_id, 1);
                    addSubscription(request);
                }
                // Returning false lets the swipe menu close after the click.
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                List<SiteVisitResult.Decoration> decorations = adapter.getData();
                // The size check skips taps on the footer, whose position is past the last data
                // row.
                if (decorations.size() > position) {
                    SiteVisitResult.Decoration decoration = decorations.get(position);
                    // The detail page opens unless is_exist is exactly "2"; a null or empty
                    // is_exist still opens it.
                    if (!CheckUtil.isNotEmpty(decoration.is_exist) || !decoration.is_exist.equals("2")) {
                        startActivity(WebActivity.buildUrlIntent(getActivity(), ApiClient.getInstance().getBaseUrl() + "/web/info_project_detail.php?project_id=" + decoration.project_id, ""));
                    }
                }
            }
        });
        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // When there are no further pages, the footer shows the no-more-data state instead
                // of requesting again.
                if (hasMore()) {
                    loadData();
                } else {
                    refresh.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting first makes the next response take the page == 1 branch, which
                // replaces the list instead of appending to it.
                resetPage();
                loadData();
            }
        });
    }

    @Override
    public void loadData() {
        String session = MyApplication.getCurrentUser() != null ? MyApplication.getCurrentUser().session : "";
        addSubscription(ApiClient.getInstance().getSiteVisits(new ApiRequest<>(new ApiSubscriber<SiteVisitResult>(getActivity()) {
            @Override
            public void onNext(SiteVisitResult result) {
                // On the first page, an empty result shows the empty view and hides the list;
                // otherwise the response list becomes the data.
                if (page == 1) {
                    if (CheckUtil.isEmpty(result.decoration)) {
                        baseEmpty.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        // Clears the old list object before the field is pointed at the response
                        // list.
                        decorations.clear();
                        decorations = result.decoration;
                        adapter.setData(decorations);
                        baseEmpty.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                } else {
                    adapter.getData().addAll(result.decoration);
                    decorations.addAll(result.decoration);
                    adapter.setData(decorations);
                }
                // Both indicators are stopped because either a refresh or a load-more may have
                // started this request.
                refresh.finishLoadMore();
                refresh.finishRefresh();
                // page advances only on success, so after an error the same page is requested
                // again.
                page++;
                totalPage = result.total_page;
            }

            @Override
            public void onError(Throwable e) {
                // Stops the spinners on failure as well, so neither gesture stays stuck in its
                // loading state.
                refresh.finishLoadMore();
                refresh.finishRefresh();
                super.onError(e);
            }
        }), session, MyApplication.areaId, page));
    }
}
