/*
 * Switches a FrameLayout between its content, an empty view and an error view. Each show method
 * removes every child and adds one back, so one state is shown at a time. The content is the first
 * child from XML, and the other two are inflated on first use and reused.
 */
package com.almera.jianmate.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.almera.jianmate.R;
import com.almera.jianmate.view.fragment.BaseFragment;

public class StatusView extends FrameLayout {

    /**
     * One shared set of params, filling the parent and centered, is used for all three states.
     */
    private FrameLayout.LayoutParams layoutParams;
    private View contentView;
    private View emptyView;
    private View errorView;

    public StatusView(@NonNull Context context) {
        this(context, null);
    }

    public StatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayoutParams();
    }

    private void initLayoutParams() {
        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
    }

    public void showContent() {
        removeAllViews();
        addView(contentView, layoutParams);
    }

    /**
     * The click listener is set again on every call, so the reload button always uses the most
     * recent fragment. It shows the empty view while that fragment reloads its data.
     */
    public void showError(BaseFragment fragment) {
        removeAllViews();
        if (errorView == null) {
            errorView = LayoutInflater.from(getContext()).inflate(R.layout.view_error, null);
        }
        errorView.findViewById(R.id.btn_reload).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmpty();
                fragment.loadData();
            }
        });
        addView(errorView, layoutParams);
    }

    public void showEmpty() {
        removeAllViews();
        if (emptyView == null) {
            emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_empty, null);
        }
        addView(emptyView, layoutParams);
    }

    // The first child declared in XML is the real content.
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Keeping a reference here means showContent can re-add the content after removeAllViews
        // has detached it.
        contentView = getChildAt(0);
    }
}
