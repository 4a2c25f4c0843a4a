/*
 * A frame layout that swaps its single shown child among three views: the content declared inside
 * it in XML, an error view and an empty view. Each child fills the frame and is centered. Each
 * show method first removes all children and then adds its own view. The error and empty views are
 * inflated on first use and reused afterwards.
 */
package com.almera.jianmate.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.almera.jianmate.R;
import com.almera.jianmate.fragment.BaseFragment;

public class StatusView extends FrameLayout {
    private View contentView;
    private View errorView;
    private View emptyView;
    /**
     * One params object shared by every addView, so all three views get the same full-size
     * centered layout.
     */
    private LayoutParams layoutParams;

    public StatusView(@NonNull Context context) {
        this(context, null);
    }

    public StatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayoutParams();
    }

    private void initLayoutParams() {
        this.layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
    }

    /**
     * 显示加载错误界面
     */
    public void showError(final BaseFragment fragment) {
        removeAllViews();
        if (errorView == null) {
            errorView = LayoutInflater.from(getContext()).inflate(R.layout.vw_error, null);
        }
        // The listener is replaced on each showError, so a reload tap calls the fragment from the
        // latest call.
        Button button = (Button) errorView.findViewById(R.id.btn_reload);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to the empty view before asking the fragment to reload.
                showEmpty();
                fragment.reloadData();//重新加载数据
            }
        });
        addView(errorView, layoutParams);
    }

    /**
     * 显示空界面
     */
    public void showEmpty() {
        removeAllViews();
        if (emptyView == null) {
            emptyView = LayoutInflater.from(getContext()).inflate(R.layout.vw_empty, null);
        }
        addView(emptyView, layoutParams);
    }

    /**
     * 显示正常显示界面
     */
    public void showContent() {
        // Re-adds the child captured in onFinishInflate; removeAllViews only detached it.
        removeAllViews();
        addView(contentView, layoutParams);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Keeps the first XML child, because the later removeAllViews calls would otherwise lose
        // it.
        this.contentView = getChildAt(0);
    }
}
