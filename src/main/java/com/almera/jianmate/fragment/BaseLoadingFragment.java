/*
 * Wraps a subclass layout in a shared frame with four exclusive states: content, progress, error
 * and empty. onCreateView inflates the frame and puts getLayoutId() into the content container. It
 * then optionally inflates getContentLayoutId() into a second container and calls initView, with
 * the progress bar showing first. The show* methods switch state through showOnly, and the retry
 * button calls reloadData() and shows progress again. page and totalPage give subclasses a 1-based
 * page counter.
 */
package com.almera.jianmate.fragment;

import android.os.Bundle;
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
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.almera.jianmate.R;
import com.almera.jianmate.util.DimenUtil;

public abstract class BaseLoadingFragment extends BaseLazyFragment {
    private FrameLayout contentContainer;
    private ProgressBar progressBar;
    private View errorView;
    private View emptyLayout;
    /**
     * Holds the four state views; showOnly hides every entry except the one chosen.
     */
    private View[] allViews;

    protected int page = 1;
    /**
     * Set by subclasses; hasMorePage compares page against it.
     */
    protected int totalPage;
    private View contentView;

    @LayoutRes
    protected abstract int getContentLayoutId();

    protected abstract void initContent(@Nullable View view);

    private void inflateContent(LayoutInflater inflater, View rootView) {
        FrameLayout extraContainer = rootView.findViewById(2131296455);

        int contentId = getContentLayoutId();
        View contentView = null;
        // When an id is given, inflate with a root attaches the layout to extraContainer and
        // returns that container, not the inflated child. contentView and initContent therefore
        // receive the container.
        if (-1 != contentId) {
            extraContainer.setVisibility(View.VISIBLE);
            contentView = inflater.inflate(contentId, extraContainer);
        } else {
            extraContainer.setVisibility(View.GONE);

            // without the extra layout the main container fills the whole fragment
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
            layoutParams.setMargins(0, 0, 0, 0);
            // The new params replace the container's whole set, so any margins the frame layout
            // gave it are dropped.
            this.contentContainer.setLayoutParams(layoutParams);
        }
        if (contentView != null) {
            this.contentView = contentView;
            initContent(contentView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(2131493052, container, false);
        contentContainer = (FrameLayout) rootView.findViewById(R.id.content);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        errorView = rootView.findViewById(R.id.error_view);
        emptyLayout = rootView.findViewById(R.id.empty_layout);

        Button btnRetry = (Button) rootView.findViewById(R.id.btn_retry);

        // The subclass layout is attached inside the content container. initView below therefore
        // receives the frame root and finds the subclass views through it.
        inflater.inflate(getLayoutId(), contentContainer);
        contentContainer.getChildAt(0);

        allViews = new View[]{contentContainer, progressBar, errorView, emptyLayout};

        // allViews has to be filled before showOnly, which loops over it.
        showOnly(progressBar);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
                showProgress();
            }
        });
        // Runs after contentContainer is looked up, because it may replace that container's layout
        // params.
        inflateContent(inflater, rootView);
        initView(rootView);
        return rootView;
    }

    protected void resetPage() {
        page = 1;
    }

    protected void nextPage() {
        page++;
    }

    protected boolean hasMorePage() {
        // Inclusive. With totalPage 3 this is true for pages 1, 2 and 3 and false from 4 on. A
        // totalPage left at 0 makes it false from the start.
        return page <= totalPage;
    }

    protected boolean isFirstPage() {
        return page == 1;
    }

    public View getContentView() {
        return contentView;
    }

    public void showContentLayout() {
        showOnly(contentContainer);
    }

    public void showErrorLayout() {
        showOnly(errorView);
    }

    public void showProgress() {
        showOnly(progressBar);
    }

    public void showEmptyWithMargin(@DrawableRes int drawableId, @StringRes int descId, int margin) {
        showOnly(emptyLayout);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving full width and the view's own
        // height, centered. The view is raised by margin dp converted with dp2px.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
        params.bottomMargin = DimenUtil.dp2px(margin);
        params.gravity = Gravity.CENTER;
        emptyLayout.setLayoutParams(params);
        // A 0 id skips that part, so a view made visible by an earlier call keeps its old image or
        // text.
        if (drawableId != 0) {
            ImageView image = emptyLayout.findViewById(2131296447);
            image.setVisibility(View.VISIBLE);
            image.setImageResource(drawableId);
        }
        if (descId != 0) {
            TextView text = emptyLayout.findViewById(2131296448);
            text.setVisibility(View.VISIBLE);
            text.setText(descId);
        }
    }

    public void showErrorWithMargin(int margin) {
        showOnly(errorView);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
        params.bottomMargin = DimenUtil.dp2px(margin);
        params.gravity = Gravity.CENTER;
        errorView.setLayoutParams(params);
    }

    public void showEmpty(@DrawableRes int drawableId, @StringRes int descId) {
        // Passes 0 as the detail id, so the detail line is left untouched.
        showEmptyDetail(drawableId, descId, 0);
    }

    public void showEmptyDetail(@DrawableRes int drawableId, @StringRes int descId, @StringRes int detailId) {
        showOnly(emptyLayout);
        if (drawableId != 0) {
            ImageView image = emptyLayout.findViewById(2131296447);
            image.setVisibility(View.VISIBLE);
            image.setImageResource(drawableId);
        }
        if (descId != 0) {
            TextView text = emptyLayout.findViewById(2131296448);
            text.setVisibility(View.VISIBLE);
            text.setText(descId);
        }
        if (detailId != 0) {
            TextView text = emptyLayout.findViewById(R.id.empty_detail);
            text.setVisibility(View.VISIBLE);
            text.setText(detailId);
        }
    }

    private void showOnly(View view) {
        // A null view leaves every state as it was.
        if (view == null) return;

        view.setVisibility(View.VISIBLE);
        for (View v : allViews) {
            if (view != v) {
                v.setVisibility(View.GONE);
            }
        }
    }
}
