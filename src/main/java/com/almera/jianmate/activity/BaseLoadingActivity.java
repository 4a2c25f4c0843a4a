/*
 * Puts a subclass's content layout inside a shared root that also holds progress, error and empty
 * views, and switches between these four states so only one is visible at a time. onCreate
 * inflates the root, the subclass content and an optional toolbar, starts in the progress state,
 * then calls initView and initData in that order. The error view's retry button calls onRefresh2
 * and returns to the progress state. currentPage and pageCount give subclasses a simple page
 * counter for paged loading.
 */
package com.almera.jianmate.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.util.CheckUtil;

public abstract class BaseLoadingActivity extends BaseActivity {

    private ViewGroup contentContainer;
    private View progressView;
    private View errorView;
    private View emptyView;
    private View[] stateViews;

    /**
     * Page counter that starts at 1; showLoading resets it and nextPage advances it.
     */
    protected int currentPage = 1;
    protected int pageCount;

    /**
     * Only resets paging to the first page; it changes no view.
     */
    protected void showLoading() {
        currentPage = 1;
    }

    protected boolean isFirstPage() {
        return currentPage == 1;
    }

    protected void nextPage() {
        currentPage += 1;
    }

    /**
     * True while currentPage has not passed pageCount. With pageCount 3, pages 1 to 3 pass, and
     * after nextPage moves from 3 to 4 it returns false. pageCount starts at 0, so this is false
     * until a subclass sets it.
     */
    protected boolean hasMorePages() {
        return currentPage <= pageCount;
    }

    protected abstract void initData();

    protected abstract void initView();

    protected abstract int getContentLayoutId();

    protected abstract int getToolbarLayoutId();

    protected abstract void initActionBar();

    private void setupToolbar(LayoutInflater inflater) {
        FrameLayout toolBar = (FrameLayout) findViewById(R.id.base_toolbar);
        // A toolbar id of -1 means no toolbar: the toolbar frame is hidden and the content
        // container gets full-size params with zero margins so it fills the space.
        if (-1 != getToolbarLayoutId()) {
            inflater.inflate(getToolbarLayoutId(), toolBar);
            toolBar.setVisibility(View.VISIBLE);
        } else {
            toolBar.setVisibility(View.GONE);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, 0, 0, 0);
            contentContainer.setLayoutParams(layoutParams);
        }
        // initActionBar runs after the toolbar layout is inflated, so it can find the toolbar's
        // views.
        initActionBar();
    }

    // Shows the given state view and hides all the others.
    private void showView(View view) {
        // A null view leaves every state view unchanged.
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            for (View v : stateViews) {
                if (view != v) {
                    v.setVisibility(View.GONE);
                }
            }
        }
    }

    public void showContent() {
        showView(contentContainer);
    }

    public void showEmpty(int imageRes, String text) {
        showEmpty(imageRes, text, 0);
    }

    /**
     * Each part is shown only when given. A 0 image, empty text or 0 string resource skips that
     * part without hiding it, so a part shown by an earlier call stays visible.
     */
    public void showEmpty(int imageRes, String text, int string) {
        showView(emptyView);
        if (imageRes != 0) {
            ImageView emptyImage = (ImageView) emptyView.findViewById(R.id.base_empty_image);
            emptyImage.setVisibility(View.VISIBLE);
            emptyImage.setImageResource(imageRes);
        }
        if (CheckUtil.isNotEmpty((CharSequence) text)) {
            TextView emptyText = (TextView) emptyView.findViewById(R.id.base_empty_text1);
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(text);
        }
        if (string != 0) {
            TextView buttonText = (TextView) emptyView.findViewById(R.id.base_empty_text2);
            buttonText.setVisibility(View.VISIBLE);
            buttonText.setText(string);
        }
    }

    public void showError() {
        showView(errorView);
    }

    public void showProgress() {
        showView(progressView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_loading_root);
        contentContainer = (ViewGroup) findViewById(R.id.base_content);
        progressView = findViewById(R.id.base_progressbar);
        errorView = findViewById(R.id.base_error);
        emptyView = this.findViewById(R.id.base_empty);
        Button retryButton = (Button) this.findViewById(R.id.base_error_btn);
        LayoutInflater inflater = LayoutInflater.from(this);
        // The subclass layout is attached inside the content container, which is itself one of the
        // four state views.
        inflater.inflate(getContentLayoutId(), contentContainer, true);
        // stateViews must be filled before the first showView call, because showView loops over
        // it.
        stateViews = new View[]{contentContainer, progressView, errorView, emptyView};
        showView(progressView);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry asks the subclass to reload and shows the progress state until the
                // subclass reports a result.
                onRefresh2();
                showProgress();
            }
        });
        // Toolbar set-up comes after contentContainer is found, because the no-toolbar branch
        // replaces its layout params. initView and initData run last, once all views exist.
        setupToolbar(inflater);
        initView();
        initData();
    }

}
