/*
 * Lists followed construction sites one page at a time, with pull-to-refresh and load-more handled
 * by a SmartRefreshLayout. reload requests the page in the inherited page counter. Page 1 replaces
 * the list or shows the empty view, later pages are appended, and each success advances page and
 * stores total_page. Swiping a row reveals an unfollow item that calls saveFlag and, on success,
 * removes the rows with that project id. Tapping a row opens a web detail page, while the footer
 * link and the to_blockette view both open the project mini program.
 */
package com.almera.jianmate.view.activity.designedBeat;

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
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.DecorationProject.SiteVisitResult;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.DrawableUtil;
import com.almera.jianmate.util.WeChatMiniProgramLauncher;
import com.almera.jianmate.view.activity.BaseLoadingActivity;
import com.almera.jianmate.view.activity.WebActivity;
import com.almera.jianmate.view.adapter.DecorationSiteAdapter;
import com.almera.jianmate.view.adapter.rightSlide.DebouncedClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

//工地参观
public class SiteVisitActivity extends BaseLoadingActivity {
    @BindView(R.id.listView)
    SwipeMenuListView listView;
    @BindView(R.id.to_blockette)
    TextView toBlockette;
    @BindView(R.id.base_empty)
    LinearLayout baseEmpty;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;

    private DecorationSiteAdapter decorationAdapter;
    /**
     * This is the list handed to the adapter. On page 1 it is replaced by the response's own list,
     * so the reference can change between loads.
     */
    private List<SiteVisitResult.Decoration> decorations = new ArrayList<>();

    private SwipeMenuCreator menuCreator;

    /**
     * Every row gets the same swipe menu, made of one red 72dp item with a white 14-size title.
     */
    private void initMenuCreator() {
        menuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem unfollowItem = new SwipeMenuItem(SiteVisitActivity.this);
                unfollowItem.setBackground(DrawableUtil.createColorDrawable("#EE3229", 0));
                unfollowItem.setWidth(DimenUtils.dp2px(72));
                unfollowItem.setTitle("取消关注");
                unfollowItem.setTitleSize(14);
                unfollowItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(unfollowItem);
            }
        };
    }
    /**
     * Removes every entry with the given project id, not just the first, and then hands the list
     * back to the adapter. Each entry's project_id must be non-null, or equals throws.
     */
    private void removeDecoration(String projectId) {
        Iterator<SiteVisitResult.Decoration> iterator = decorations.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().project_id.equals(projectId)) {
                iterator.remove();
            }
        }

        decorationAdapter.setData(decorations);
    }

    @Override
    protected void initData() {
        reload();
    }

    @Override
    protected void reload() {
        String session = MyApplication.getCurrentUser() != null ? MyApplication.getCurrentUser().session : "";
        addSubscription(ApiClient.getInstance().getSiteVisits(new ApiRequest<>(new ApiSubscriber<SiteVisitResult>(this) {
            @Override
            public void onNext(SiteVisitResult siteVisitResult) {
                // A page value of 1 means a fresh load, so the list is replaced and an empty
                // result shows the empty view instead of the list.
                if (page == 1) {
                    if (CheckUtil.isEmpty( siteVisitResult.decoration)) {
                        baseEmpty.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        decorations.clear();
                        decorations = siteVisitResult.decoration;
                        decorationAdapter.setData(decorations);
                        baseEmpty.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                }else {
                    decorationAdapter.getData().addAll(siteVisitResult.decoration);
                    decorations.addAll(siteVisitResult.decoration);
                    decorationAdapter.setData(decorations);

                }
                // Both loading states are ended, because the same callback serves pull-to-refresh
                // and load-more.
                refresh.finishLoadMore();
                refresh.finishRefresh();
                // page moves past the page just loaded; for example, after page 1 succeeds the
                // next load-more requests page 2. total_page is kept for the more-pages check.
                page ++;
                totalPages = siteVisitResult.total_page;
            }

            @Override
            public void onError(Throwable t) {
                // On failure both loading states are also ended before the empty view is shown, so
                // the spinner does not remain on screen.
                refresh.finishLoadMore();
                refresh.finishRefresh();
                showEmpty();
                super.onError(t);
            }
        }), session, MyApplication.areaId ,page));
    }

    @Override
    protected void initContentViews() {
        // Binding must come first, because listView and refresh are used below.
        ButterKnife.bind(this);
        showContent();
        initMenuCreator();
        listView.setMenuCreator(menuCreator);

        decorationAdapter = new DecorationSiteAdapter(this, listView);
        listView.setAdapter(decorationAdapter);

        // The inflated view is added as a list footer, and its link opens the same mini program as
        // to_blockette.
        View footerView = getLayoutInflater().inflate(R.layout.header_designed_beat_site_visit, null);
        TextView toBlockette = (TextView) footerView.findViewById(R.id.to_block_footer);
        toBlockette.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                WeChatMiniProgramLauncher.openProjectMiniProgram(SiteVisitActivity.this);
            }
        });
        listView.addFooterView(footerView);

        // position is the row index and i is the menu item index, which is ignored because each
        // menu has only one item. Returning false lets the list close the swipe menu after the
        // tap.
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int i) {

                List<SiteVisitResult.Decoration> decorations = decorationAdapter.getData();
                // The footer row sits at position data size, so this check keeps taps on it from
                // reading past the data.
                if (decorations.size() > position) {
                    SiteVisitResult.Decoration decoration = decorations.get(position);
                    String session = MyApplication.getCurrentUser() != null ? MyApplication.getCurrentUser().session : "";
                    ApiSubscriber<Boolean> apiSubscriber = new ApiSubscriber<Boolean>(SiteVisitActivity.this) {
                        @Override
                        public void onNext(Boolean b) {
                            removeDecoration(decoration.project_id);
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                        }
                    };
                    ApiRequest2<Boolean> apiRequest = new ApiRequest2<Boolean>(SiteVisitActivity.this, apiSubscriber);
                    // The row is removed only in onNext after saveFlag succeeds, and a failure
                    // leaves the list unchanged.
                    ApiClient.getInstance().saveFlag(apiRequest, session, MyApplication.areaId , decoration.project_id, 1);
                    addSubscription(apiRequest);
                }
                return false;
            }
        });
        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                List<SiteVisitResult.Decoration> decorations = decorationAdapter.getData();
                if (decorations.size() > position) {
                    SiteVisitResult.Decoration decoration = decorations.get(position);
                    // The detail page URL is the API base URL plus the path, with the row's
                    // project id as the query value.
                    startActivity(WebActivity.buildUrlIntent(activity, ApiClient.getInstance().getBaseUrl() + "/web/info_project_detail.php?project_id=" + decoration.project_id, ""));

                }

            }
        });

        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // When the more-pages check fails, the layout is told there is no more data and no
                // request is made.
                if(hasMorePages()){
                    reload();
                }else {
                    refresh.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The inherited page counter is reset before reload so the next response is
                // treated as a fresh first page.
                resetPage();
                reload();
            }
        });
    }

    @Override
    protected void onExtraLayoutReady() {
        getLoadingDialog().setTitle("工地参观");
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_site_visit;
    }

    @Override
    protected int getExtraLayoutId() {
        return R.layout.base_dialog_loading;
    }

    /**
     * Bound by the generated binding to the to_blockette view's click.
     */
    @OnClick(R.id.to_blockette)
    public void onViewClicked() {
        WeChatMiniProgramLauncher.openProjectMiniProgram(SiteVisitActivity.this);
    }
}
