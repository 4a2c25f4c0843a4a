/*
 * Activity base that hosts subclass content in a shared layout with four mutually exclusive
 * states: content, spinner, empty and error. initView inflates the subclass content into the
 * container, shows the spinner, inflates the optional extra layout and then calls
 * initContentViews. showOnlyView makes one state visible and hides the other three. The retry
 * button on the error view returns to loading and calls reload.
 */
package com.almera.jianmate.view.activity;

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
import androidx.annotation.StringRes;

import com.almera.jianmate.R;
import com.almera.jianmate.util.CheckUtil;

public abstract class BaseLoadingActivity extends BaseActivity {
    private ViewGroup contentContainer;
    private ProgressBar progressBar;
    private View emptyView;
    private View errorView;
    private View contentView;
    /**
     * Filled in initView; the show methods loop over it, so they must not run before initView.
     */
    private View[] stateViews;

    /**
     * An extra layout id of -1 means there is none: the frame is hidden and the content container
     * is set to fill its parent with zero margins. Any other id is inflated into the frame, and if
     * inflation throws the same fallback applies. onExtraLayoutReady runs in every case.
     */
    private void inflateExtraLayout(LayoutInflater inflater) {
        FrameLayout extraView = findViewById(R.id.extra_layout);
        if (-1 == getExtraLayoutId()) {
            extraView.setVisibility(View.GONE);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            lp.setMargins(0, 0, 0, 0);
            contentContainer.setLayoutParams(lp);
        } else {
            try {
                inflater.inflate(getExtraLayoutId(), extraView);
                extraView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                extraView.setVisibility(View.GONE);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                lp.setMargins(0, 0, 0, 0);
                contentContainer.setLayoutParams(lp);
            }
        }
        onExtraLayoutReady();
    }

    private void showOnlyView(View v) {
        // A null target is ignored and leaves every visibility as it was.
        if (v == null) {
            return;
        }
        v.setVisibility(View.VISIBLE);
        for (View view : stateViews) {
            if (v != view) {
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_base_loading_activity;
    }

    @Override
    protected void initView() {
        contentContainer = findViewById(R.id.cv_loading_content);
        progressBar = findViewById(R.id.pb_loading);
        emptyView = findViewById(R.id.ll_loading_empty);
        errorView = findViewById(R.id.ll_loading_error);

        stateViews = new View[]{contentContainer, progressBar, emptyView, errorView};

        LayoutInflater inflater = LayoutInflater.from(this);
        inflater.inflate(getContentLayoutId(), contentContainer, true);
        // After inflation, the container's first child is the root of the subclass content.
        contentView = contentContainer.getChildAt(0);
        // The spinner is shown before initContentViews, so a subclass that never calls showContent
        // stays in the loading state.
        showLoading();

        inflateExtraLayout(inflater);

        ((Button) findViewById(R.id.bt_retry)).setOnClickListener(v -> {
            showLoading();
            reload();
        });
        initContentViews();
    }

    protected abstract void onExtraLayoutReady();

    protected abstract void initContentViews();

    @LayoutRes
    protected abstract int getExtraLayoutId();

    public View getContentView() {
        return contentView;
    }

    protected abstract int getContentLayoutId();

    public void showContent() {
        showOnlyView(this.contentContainer);
    }

    public void showError(@DrawableRes int iconRes, String message) {
        showErrorDetail(iconRes, message, 0);
    }

    /**
     * A zero icon, an empty message or a zero detail leaves the matching view's visibility
     * unchanged rather than hiding it.
     */
    public void showErrorDetail(@DrawableRes int iconRes, String message, @StringRes int detail) {
        showOnlyView(this.errorView);
        if (iconRes != 0) {
            ImageView iv = errorView.findViewById(R.id.iv_error_icon);
            iv.setVisibility(View.VISIBLE);
            iv.setImageResource(iconRes);
        }
        if (CheckUtil.isNotEmpty(message)) {
            TextView tv = errorView.findViewById(R.id.tv_error_message);
            tv.setVisibility(View.VISIBLE);
            tv.setText(message);
        }
        if (detail != 0) {
            TextView tv = errorView.findViewById(R.id.tv_error_detail);
            tv.setVisibility(View.VISIBLE);
            tv.setText(detail);
        }

    }

    public void showEmpty() {
        showOnlyView(this.emptyView);
    }

    public void showLoading() {
        showOnlyView(this.progressBar);
    }

}
