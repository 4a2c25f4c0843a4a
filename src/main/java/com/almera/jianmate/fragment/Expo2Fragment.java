/*
 * Shows an Expo's activity and article entries in a RecyclerView under a SmartRefreshLayout,
 * inside BaseLoadingFragment's state frame. The fragment fetches nothing itself: data arrives
 * through setExpo. The a(f) callback, which is registered on the refresh layout, is passed on to
 * the listener given to newInstance. setExpo stores expo and failed, and setupViews calls
 * renderExpo again, so data set before the views exist is shown once they do. renderExpo picks the
 * error, empty or content state and flattens both lists into adapter items.
 */
package com.almera.jianmate.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almera.jianmate.R;
import com.almera.jianmate.adapter.ExpoAdapter;
import com.almera.jianmate.component.HomeRefreshHeader;
import com.almera.jianmate.component.decoration.LineDecoration;
import com.almera.jianmate.model.response.dto.ExpoMultiItem;
import com.almera.jianmate.model.response.expo.Expo;
import com.almera.jianmate.util.DimenUtil;
import com.almera.jianmate.util.ScreenUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.a.d_2;
import com.scwang.smart.refresh.layout.a.f;
import com.scwang.smart.refresh.layout.b.g;

import java.util.ArrayList;
import java.util.List;

public class Expo2Fragment extends BaseLoadingFragment implements g {

    private SmartRefreshLayout refreshLayout;
    private g listener;
    private Expo expo;
    private boolean failed;
    private RecyclerView recyclerView;
    private ExpoAdapter adapter;
    private View statusBarView;
    /**
     * The last value passed to updateHeaderVisibility; onActivityCreated applies it again once the
     * header view exists. It starts at 0, which equals View.VISIBLE.
     */
    private int visibility;
    private View headerView;
    /**
     * 0 means no color was chosen, and setHeaderTextColor replaces it with a default color
     * resource.
     */
    private int headerTextColor;

    /**
     * The system uses this constructor when it recreates the fragment; the listener is then null.
     */
    public Expo2Fragment() {
    }

    /**
     * newInstance uses this constructor. The listener is kept in a field and the arguments bundle
     * stays empty.
     */
    private Expo2Fragment(g listener) {
        this.listener = listener;
    }

    public static Expo2Fragment newInstance(g listener) {
        Bundle bundle = new Bundle();
        Expo2Fragment expoFragment = new Expo2Fragment(listener);
        expoFragment.setArguments(bundle);
        return expoFragment;
    }

    public void setExpo(Expo expo, boolean failed) {
        this.expo = expo;
        this.failed = failed;
        renderExpo(this.expo, this.failed);
    }

    public void setHeaderTextColor(int color) {
        this.headerTextColor = color;
        // Reading the default color from resources needs the fragment to be attached to a context.
        if (headerTextColor == 0) {
            this.headerTextColor = getContext().getResources().getColor(2131099969);
        }
        // Until setupViews installs the HomeRefreshHeader, the instanceof check fails and only the
        // field is kept. setupViews then calls this method again with the stored value.
        if (refreshLayout != null) {
            d_2 refreshHeader = refreshLayout.getRefreshHeader();
            if (refreshHeader instanceof HomeRefreshHeader) {
                HomeRefreshHeader header = (HomeRefreshHeader) refreshHeader;
                header.setHeaderTextColor(headerTextColor);
                header.hideProgress();
            }
        }
    }

    @Override
    protected void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        statusBarView = view.findViewById(R.id.status_bar_view);
        headerView = view.findViewById(R.id.layout_header);
    }

    @Override
    protected int getLayoutId() {
        return 2131493133;
    }

    @Override
    protected void fetchData() {
    }

    @Override
    protected int getContentLayoutId() {
        return -1;
    }

    @Override
    protected void initContent(@Nullable View view) {
    }

    @Override
    public void reloadData() {

    }

    void updateHeaderVisibility(int visibility) {
        this.visibility = visibility;

        // headerView is null until initView runs, so an earlier call only stores the value for
        // onActivityCreated.
        if (headerView != null) {
            headerView.setVisibility(this.visibility);
            statusBarView.setVisibility(this.visibility);

            if (this.visibility == View.VISIBLE) {
                ImageView back = headerView.findViewById(R.id.back);
                if (back != null) {
                    back.setVisibility(View.GONE);
                }

                TextView title = headerView.findViewById(R.id.title);
                if (title != null) {
                    // Sets a fixed title text and color. The back and home views are hidden only
                    // if the header layout contains them.
                    title.setText("活动");
                    title.setTextColor(getResources().getColor(2131099833));
                }

                View homeButton = headerView.findViewById(R.id.home);
                if (homeButton != null) {
                    homeButton.setVisibility(View.GONE);
                }
                ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
                // Sizes the spacer to the real status bar height, so the header sits below it.
                layoutParams.height = ScreenUtil.getStatusBarHeight();
                statusBarView.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateHeaderVisibility(visibility);
    }

    @Override
    protected void setupViews() {
        // The header is installed before setHeaderTextColor, so that call can find it and apply
        // the color.
        refreshLayout.a(new HomeRefreshHeader(getActivity()));
        refreshLayout.a(this);
        setHeaderTextColor(headerTextColor);

        // The adapter starts with no data. Calling renderExpo at the end of this method shows
        // anything setExpo stored before the view existed.
        adapter = new ExpoAdapter(null);
        int margin = DimenUtil.dp2px(10);
        recyclerView.addItemDecoration(new LineDecoration(margin, margin, margin, 0));
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        renderExpo(this.expo, this.failed);
    }

    @Override
    public void a(@NonNull f refreshLayout) {
        if (listener != null) {
            listener.a(refreshLayout);
        }
    }

    void renderExpo(Expo expo, boolean failed) {
        // With no view yet there is nothing to draw into; setExpo has already kept the values in
        // fields.
        if (getView() == null) {
            return;
        }
        // failed takes priority over any data. The error state passes false to b, and the other
        // two states pass true.
        if (failed) {
            showErrorLayout();
            refreshLayout.b(false);
        } else if (expo == null || ((expo.activity == null || expo.activity.size() <= 0) && (expo.article == null || expo.article.size() <= 0))) {
            showEmpty(2131230916, 2131689561);
            refreshLayout.b(true);
        } else {
            showContentLayout();
            refreshLayout.b(true);

            // Activities come first, then articles in their order; 8 is only the starting
            // capacity.
            List<ExpoMultiItem> list = new ArrayList<>(8);
            if (expo.activity != null && expo.activity.size() > 0) {
                for (Expo.ExpoBean bean : expo.activity) {
                    list.add(new ExpoMultiItem(bean));
                }
            }

            if (expo.article != null && expo.article.size() > 0) {
                for (Expo.ArticleBean bean : expo.article) {
                    // getLayoutSmall chooses between the one-argument constructor and the
                    // two-argument one with true, so articles are built in one of two ways.
                    if (bean.getLayoutSmall()) {
                        list.add(new ExpoMultiItem(bean));
                    } else {
                        list.add(new ExpoMultiItem(bean, true));
                    }
                }
            }
            adapter.a(list);
        }
    }
}
