package com.almera.jianmate.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.almera.jianmate.R;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

/**
 * Fragment with four states over its layout, like BaseLoadingActivity: content, loading, empty and
 * error; showOnly keeps one of them visible. The layout comes from getLayoutId (or
 * getContentLayoutId) and is inflated into the content container; an optional title layout
 * (getTitleLayoutId, -1 = none) goes above it. The hooks below are called in this order once the
 * view exists: initTitleBar, initEmpty/initEmptyView, initLoadingView, initExtra, bindViews,
 * initViews, initContentView, onViewCreated(View) (where GoodsHomeFragment binds its views, which
 * its initView() uses), initView(), initListener(s), onViewReady,
 * onViewCreatedLater, onPostViewCreated, onPostCreate, onPrepare, setupViews, setupRefresh,
 * onPageReady; after that viewReady is true. Visibility hints call onPageShow / onPageHide and,
 * when the activity is created, loadOnVisible / onLazyLoad / onLoad.
 */
public abstract class BaseLoadingFragment extends BaseLazyFragment {

    protected boolean userVisible;
    protected boolean visibleToUser;
    protected boolean needLoad;
    protected boolean viewReady;
    protected int totalPages;
    protected String sceneCode = "";
    /** The scene code of the last loaded page, sent with the requests it leads to. */
    protected String sc = "";

    private View rootView;
    private FrameLayout titleContainer;
    private FrameLayout contentContainer;
    private View loadingView;
    private View emptyView;
    private View errorView;
    private View contentView;
    private View[] stateViews;
    /** True from an empty or error tip's showing until the main thread's current task ends. */
    private boolean tipJustShown;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    // ---- layouts ----

    /**
     * The fragment's own layout; by default the one of getContentLayoutId.
     */
    @Override
    protected int getLayoutId() {
        return getContentLayoutId();
    }

    @LayoutRes
    protected int getContentLayoutId() {
        return -1;
    }

    protected int getTitleLayoutId() {
        return -1;
    }

    protected int getTitleResId() {
        return -1;
    }

    protected int getLoadingLayoutId() {
        return -1;
    }

    protected int getErrorLayoutId() {
        return -1;
    }

    protected int getToolbarId() {
        return -1;
    }

    protected int getMenuId() {
        return 0;
    }

    protected int getThemeRes() {
        return -1;
    }

    protected int getStatusBarColor() {
        return 0;
    }

    protected int getTitleBarHeight() {
        return -1;
    }

    protected int getLayoutHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    // ---- hooks, all optional ----

    protected void readArguments() {
    }

    protected void initTitleBar(@Nullable View view) {
    }

    protected void initEmpty(@Nullable View view) {
    }

    protected void initEmptyView(@Nullable View view) {
    }

    protected void onEmptyView(@Nullable View view) {
    }

    protected void initLoadingView(@Nullable View view) {
    }

    /** Shows the loading state. */
    protected void initLoadingView() {
        showLoading();
    }

    protected void initExtra(@Nullable View view) {
    }

    protected void bindViews(View view) {
    }

    protected void initViews(@Nullable View view) {
    }

    protected void initContentView(View view) {
    }

    protected void initView() {
    }

    protected void initListener() {
    }

    protected void initListeners(@Nullable View view) {
    }

    protected void onViewCreated(View view) {
    }

    protected void onViewReady(@Nullable View view) {
    }

    protected void onViewCreatedLater(@Nullable View view) {
    }

    protected void onPostViewCreated(@Nullable View view) {
    }

    protected void onPostCreate(@Nullable View view) {
    }

    protected void onPrepare() {
    }

    protected void setupViews() {
    }

    protected void setupRefresh() {
    }

    protected void onPageReady() {
    }

    public void onPageShow() {
    }

    protected void onPageHide() {
    }

    public void onFragmentShow() {
    }

    protected void onFragmentStop() {
    }

    protected void loadOnVisible() {
    }

    protected void onLazyLoad() {
    }

    protected void onLoad() {
    }

    protected void onLoadMore() {
    }

    protected void onRefresh() {
    }

    /** Called by the retry button of the error view, then reload. */
    protected void onRetry() {
    }

    protected void reload() {
        loadData();
    }

    protected void releaseResources() {
    }

    public void requestList() {
    }

    /** Also ends a loading state on the answer of each request the view model sends. */
    @Override
    public <T> T bindViewModel(com.almera.jianmate.viewmodel.base.BaseViewModel viewModel) {
        if (viewModel != null) {
            viewModel.setOnRequest(this::endLoadingOnAnswer);
        }
        return super.bindViewModel(viewModel);
    }

    @Override
    public void addSubscription(Subscription subscription) {
        super.addSubscription(subscription);
        endLoadingOnAnswer(subscription);
    }

    /**
     * A page that loads and leaves the state to its requests (FindDecorationFragment,
     * MyRewardDetailFragment) shows its content once a request of the page has answered; a page
     * that has set a state itself by then (content, empty, error) keeps it.
     */
    private void endLoadingOnAnswer(Subscription request) {
        if (request instanceof Subscriber) {
            ((Subscriber<?>) request).add(Subscriptions.create(() -> {
                if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
                    showContent();
                }
            }));
        }
    }

    /** Same as bindViewModel. */
    public <T> T registerViewModel(com.almera.jianmate.viewmodel.base.BaseViewModel viewModel) {
        return bindViewModel(viewModel);
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void initData() {
    }

    @Override
    public void loadData() {
    }

    // ---- lifecycle ----

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (extraScene != null) {
            sceneCode = extraScene;
        }
        readArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_base_loading, container, false);
        titleContainer = rootView.findViewById(R.id.title_container);
        contentContainer = rootView.findViewById(R.id.content);
        loadingView = rootView.findViewById(R.id.loading_layout);
        emptyView = rootView.findViewById(R.id.empty_layout);
        errorView = rootView.findViewById(R.id.error_view);

        if (getTitleLayoutId() > 0) {
            inflater.inflate(getTitleLayoutId(), titleContainer, true);
            titleContainer.setVisibility(View.VISIBLE);
        } else {
            titleContainer.setVisibility(View.GONE);
        }
        if (getLoadingLayoutId() > 0) {
            ((ViewGroup) loadingView).removeAllViews();
            inflater.inflate(getLoadingLayoutId(), (ViewGroup) loadingView, true);
        }
        if (getErrorLayoutId() > 0) {
            ((ViewGroup) errorView).removeAllViews();
            inflater.inflate(getErrorLayoutId(), (ViewGroup) errorView, true);
        }
        int layoutId = getLayoutId();
        if (layoutId > 0) {
            contentView = inflater.inflate(layoutId, contentContainer, false);
            contentContainer.addView(contentView);
        }
        stateViews = new View[]{contentContainer, loadingView, emptyView, errorView};
        Button retry = errorView.findViewById(R.id.btn_retry);
        if (retry != null) {
            retry.setOnClickListener(v -> {
                showLoading();
                onRetry();
                reload();
            });
        }
        // The content shows first; a subclass that loads calls showLoading itself.
        showContent();
        return rootView;
    }

    /**
     * BaseFragment calls this with the root view once it exists. The hooks get the root view, so
     * their lookups reach the title bar as well as the content.
     */
    @Override
    protected void initView(View view) {
        View content = view;
        if (titleContainer != null && titleContainer.getChildCount() > 0) {
            initTitleBar(titleContainer.getChildAt(0));
        }
        initEmpty(emptyView);
        initEmptyView(emptyView);
        onEmptyView(emptyView);
        initLoadingView(loadingView);
        initExtra(titleContainer);
        bindViews(content);
        initViews(content);
        initContentView(content);
        onViewCreated(content);
        initView();
        initListener();
        initListeners(content);
        onViewReady(content);
        onViewCreatedLater(content);
        onPostViewCreated(content);
        onPostCreate(content);
        onPrepare();
        setupViews();
        setupRefresh();
        onPageReady();
        viewReady = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        userVisible = isVisibleToUser;
        visibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onPageShow();
            onFragmentShow();
            if (activityCreated) {
                loadOnVisible();
                onLazyLoad();
                onLoad();
            }
        } else {
            onPageHide();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint()) {
            userVisible = true;
            visibleToUser = true;
            loadOnVisible();
            onLazyLoad();
            onLoad();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        onFragmentStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewReady = false;
        releaseResources();
    }

    // ---- states ----

    public View getContentView() {
        return contentView;
    }

    private void showOnly(View v) {
        if (v == null || stateViews == null) {
            return;
        }
        v.setVisibility(View.VISIBLE);
        tipJustShown = v == emptyView || v == errorView;
        if (tipJustShown) {
            mainHandler.postAtFrontOfQueue(() -> tipJustShown = false);
        }
        for (View view : stateViews) {
            if (view != v && view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    public void showContent() {
        showOnly(contentContainer);
    }

    public void showLoading() {
        showOnly(loadingView);
    }

    /** Brings the content back, but leaves an empty or error tip that the caller has just shown (in this answer). */
    public void hideLoading() {
        if (!tipJustShown) {
            showContent();
        }
    }

    public void showError() {
        showOnly(errorView);
    }

    public void showErrorView(int gravity) {
        showError();
        setGravity(errorView, gravity, 0);
    }

    /** marginDp: space kept under the error view, in dp. */
    public void showErrorPage(int marginDp) {
        showError();
        setGravity(errorView, Gravity.CENTER, marginDp);
    }

    public void showEmpty() {
        showOnly(emptyView);
    }

    public void showEmpty(@DrawableRes int iconRes, @StringRes int textRes) {
        showOnly(emptyView);
        setEmpty(iconRes, textRes != 0 && textRes != -1 ? getString(textRes) : null);
    }

    public void showEmpty(@DrawableRes int iconRes, @StringRes int textRes, int gravity) {
        showEmpty(iconRes, textRes);
        setGravity(emptyView, gravity, 0);
    }

    /** topMargin: space above the empty view, bottomMargin under it, in px of a 750-wide design (scaled to the screen's width). */
    public void showEmpty(@DrawableRes int iconRes, String text, int topMargin, int bottomMargin) {
        showOnly(emptyView);
        setEmpty(iconRes, text);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        lp.topMargin = getResources().getDisplayMetrics().widthPixels * topMargin / 750;
        lp.bottomMargin = getResources().getDisplayMetrics().widthPixels * bottomMargin / 750;
        emptyView.setLayoutParams(lp);
    }

    public void showEmptyView(@DrawableRes int iconRes, @StringRes int textRes) {
        showEmpty(iconRes, textRes);
    }

    public void showEmptyView(@DrawableRes int iconRes, @StringRes int textRes, int gravity) {
        showEmpty(iconRes, textRes, gravity);
    }

    /** marginDp: space kept under the empty view, in dp. */
    public void showEmptyPage(@DrawableRes int iconRes, @StringRes int textRes, int marginDp) {
        showEmpty(iconRes, textRes);
        setGravity(emptyView, Gravity.CENTER, marginDp);
    }

    /** A zero icon or an empty text leaves that part as it was. */
    private void setEmpty(int iconRes, String text) {
        if (iconRes != 0 && iconRes != -1) {
            ImageView iv = emptyView.findViewById(R.id.empty_img);
            iv.setVisibility(View.VISIBLE);
            iv.setImageResource(iconRes);
        }
        if (text != null && text.length() > 0) {
            TextView tv = emptyView.findViewById(R.id.empty_text);
            tv.setVisibility(View.VISIBLE);
            tv.setText(text);
        }
    }

    private void setGravity(View v, int gravity, int bottomMarginDp) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = gravity;
        lp.bottomMargin = dp(bottomMarginDp);
        v.setLayoutParams(lp);
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
