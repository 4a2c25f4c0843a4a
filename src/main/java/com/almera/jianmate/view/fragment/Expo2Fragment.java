/*
 * Renders an activity feed: a refreshable list of activity entries followed by articles, with
 * empty and error states and an optional title bar. Data and style settings can arrive before the
 * view exists, so setExpo, setTextColor and setTopVisibility first store their values. initData
 * and onActivityCreated replay those values once the views are found. A pull-to-refresh is
 * forwarded to the listener given to newInstance; the owner answers by calling setExpo again,
 * which ends the refresh through render.
 */
package com.almera.jianmate.view.fragment;

import android.os.Bundle;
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
import com.almera.jianmate.model.response.dto.ExpoMultiItem;
import com.almera.jianmate.model.response.expo.Expo;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.screen.StatusBarUtil;
import com.almera.jianmate.view.adapter.ExpoAdapter;
import com.almera.jianmate.view.component.HomeRefreshHeader;
import com.almera.jianmate.view.component.decoration.LineDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class Expo2Fragment extends BaseLoadingFragment implements OnRefreshListener {


    private ExpoAdapter adapter;
    private boolean loadMore;
    private Expo expo;
    private View titleBar;
    private int textColor;
    /**
     * Defaults to visible and is reapplied in onActivityCreated, so setTopVisibility can be called
     * before the views exist.
     */
    private int visibility = View.VISIBLE;
    private SmartRefreshLayout refreshLayout;
    private OnRefreshListener refreshListener;
    private RecyclerView recyclerView;
    private View statusBarPlaceholder;

    public Expo2Fragment() {
    }

    /**
     * The listener is kept only on the instance built here; the arguments bundle carries nothing.
     */
    public static Expo2Fragment newInstance(final OnRefreshListener listener) {
        Bundle args = new Bundle();
        Expo2Fragment fragment = new Expo2Fragment(listener);
        fragment.setArguments(args);
        return fragment;
    }

    LinearLayout emptyLayout;

    @Override
    protected void initContentView(View rootView) {

        // The empty-state image and message are set once here; render only toggles the container's
        // visibility.
        emptyLayout = rootView.findViewById(R.id.empty_layout);
        ImageView emptyImg = (ImageView) rootView.findViewById(R.id.iv_empty);
        TextView tvMsg = (TextView) rootView.findViewById(R.id.tv_msg);
        emptyImg.setImageResource(R.drawable.icon_detail_empty);
        tvMsg.setText(R.string.empty_data);
        tvMsg.setVisibility(View.VISIBLE);
        emptyImg.setVisibility(View.VISIBLE);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        statusBarPlaceholder = rootView.findViewById(R.id.status_bar_placeholder);
        titleBar = rootView.findViewById(R.id.title_bar);
    }


    /**
     * Does nothing until the fragment has a view. Otherwise it hides the empty layout and picks
     * one of three outcomes. On error it shows the error state and ends the refresh as failed.
     * Null data, or data with no activities and no articles, shows the content with the empty
     * layout visible. Anything else fills the list. Every non-error case ends the refresh as
     * successful.
     */
    void render(Expo expo, boolean isError) {
        if (getView() == null) {
            return;
        }
        emptyLayout.setVisibility(View.GONE);
        if (!isError) {
            if (expo != null) {
                if ((expo.activity != null && expo.activity.size() > 0) || (expo.article != null && expo.article.size() > 0)) {
                    showContent();
                    refreshLayout.finishRefresh(true);
                    // Activities come first, then articles in their given order. With 2 activities
                    // and 3 articles the list holds 5 items, and the articles sit at positions 2
                    // to 4. The 8 is only a starting capacity.
                    List<ExpoMultiItem> list = new ArrayList<>(8);
                    if (expo.activity != null && expo.activity.size() > 0) {
                        for (Expo.ExpoBean result : expo.activity) {
                            list.add(new ExpoMultiItem(result));
                        }
                    }

                    if (expo.article != null && expo.article.size() > 0) {
                        for (Expo.ArticleBean bean : expo.article) {
                            // Articles flagged small use the single-argument item; all others are
                            // built with the extra true flag.
                            if (bean.getLayoutSmall()) {
                                list.add(new ExpoMultiItem(bean));
                            } else {
                                list.add(new ExpoMultiItem(bean, true));
                            }

                        }
                    }


                    adapter.setNewData(list);

                } else {
                    showContent();
                    emptyLayout.setVisibility(View.VISIBLE);
                    refreshLayout.finishRefresh(true);
                }

            } else {
                showContent();
                emptyLayout.setVisibility(View.VISIBLE);
                refreshLayout.finishRefresh(true);
            }
        } else {
            showError();
            refreshLayout.finishRefresh(false);
        }
    }

    /**
     * The second argument reaches render as its isError flag, so setExpo(null, true) shows the
     * error state.
     */
    public void setExpo(Expo expo, boolean loadMore) {
        this.expo = expo;
        this.loadMore = loadMore;
        render(expo, loadMore);
    }

    /**
     * A value of 0 is replaced by the default color. The color reaches the header only when that
     * header is a HomeRefreshHeader. Before initData there is no refresh layout, so the value is
     * just stored and initData applies it.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        if (textColor == 0) {
            this.textColor = getContext().getResources().getColor(R.color.color_f6f6f6_);
        }
        if (refreshLayout != null) {
            RefreshHeader refreshHeader = refreshLayout.getRefreshHeader();
            if (refreshHeader instanceof HomeRefreshHeader) {
                ((HomeRefreshHeader) refreshHeader).setHeaderTextColor(this.textColor);
            }
        }

    }

    /**
     * Applies the value to the title bar and the placeholder only once the title bar has been
     * found. When visible, it also hides the back button and bottom line, sets the title text and
     * color, and sizes the placeholder to the status bar height. Missing child views are skipped.
     */
    void setTopVisibility(int i) {
        visibility = i;
        if (titleBar != null) {
            titleBar.setVisibility(i);
            statusBarPlaceholder.setVisibility(i);
            if (i == View.VISIBLE) {
                ImageView back = (ImageView) titleBar.findViewById(R.id.back);
                if (back != null) {
                    back.setVisibility(View.GONE);
                }
                TextView title = (TextView) titleBar.findViewById(R.id.title);
                if (title != null) {
                    title.setText("活动");
                    title.setTextColor(getResources().getColor(R.color.main_black));
                }
                View titleBottomLine = (View) titleBar.findViewById(R.id.title_bottom_line);
                if (titleBottomLine != null) {
                    titleBottomLine.setVisibility(View.GONE);
                }
                ViewGroup.LayoutParams layoutParams = statusBarPlaceholder.getLayoutParams();
                layoutParams.height = StatusBarUtil.getStatusBarHeight();
                statusBarPlaceholder.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    protected int getTitleBarHeight() {
        return -1;
    }

    @Override
    protected void initExtra(@Nullable View rootView) {

    }

    @Override
    public void reload() {

    }

    /**
     * Only forwards the pull. The refresh indicator stops when render later calls finishRefresh.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (refreshListener != null) {
            refreshListener.onRefresh(refreshLayout);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_expo_2;
    }

    /**
     * Used by newInstance; the public no-argument constructor leaves refreshListener null.
     */
    private Expo2Fragment(final OnRefreshListener listener) {
        refreshListener = listener;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTopVisibility(visibility);
    }

    @Override
    protected void lazyLoad() {

    }


    @Override
    protected void initData() {
        // The header must be installed before setTextColor runs, because setTextColor only colors
        // a HomeRefreshHeader.
        refreshLayout.setRefreshHeader(new HomeRefreshHeader(getActivity()));
        refreshLayout.setOnRefreshListener(this);
        setTextColor(textColor);
        adapter = new ExpoAdapter(null);
        // 10 dp is used for three of the decoration's four values, and 0 for the last.
        int paddingAndMargin = DimenUtils.dpIntToPx(10);
        LineDecoration decor = new LineDecoration(paddingAndMargin, paddingAndMargin, paddingAndMargin, 0);
        recyclerView.addItemDecoration(decor);
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // Shows any data that setExpo stored while there was no view.
        render(expo, loadMore);
    }
}
