/*
 * Top indicator view whose visible height is driven from outside. The inflated container starts at
 * height 0 and setVisibleHeight grows or shrinks it, while this layout's bottom gravity keeps the
 * content pinned to the lower edge as it is revealed. setState switches the status text among
 * three string resources for states 0, 1 and 2. Two 180 ms half-turn rotations are built at
 * construction and cancelled on detach.
 */
package com.almera.jianmate.component.RefreshNotifyScrollView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.almera.jianmate.R;

public class XHeaderView extends LinearLayout {

    private LinearLayout headerContainer;
    private TextView statusText;

    private boolean dirty;
    private int state = 0;
    private Animation rotateUpAnimation, rotateDownAnimation;

    public XHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public XHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * init the container and header text
     */
    private void initView(Context context) {
        // Height 0 keeps the header collapsed until setVisibleHeight is called.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        headerContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.component_list_header, null);
        addView(headerContainer, lp);
        setGravity(Gravity.BOTTOM);

        // Looked up through this view, which finds the ids inside the container just added.
        statusText = (TextView) findViewById(R.id.header_text);
        ProgressBar loading = (ProgressBar) findViewById(R.id.header_progressbar);
        // 翻转动画
        rotateUpAnimation = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setDuration(180);
        rotateUpAnimation.setFillAfter(true);
        rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setDuration(180);
        rotateDownAnimation.setFillAfter(true);
    }

    public int getVisibleHeight() {
        // Returns the height from the last layout pass, so it can lag behind a recent
        // setVisibleHeight until the next layout.
        return headerContainer.getHeight();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (rotateDownAnimation != null)
            rotateDownAnimation.cancel();
        if (rotateUpAnimation != null)
            rotateUpAnimation.cancel();
    }


    public void setState(int state) {
        // A repeated state is skipped only when dirty is set; otherwise the switch below runs
        // again on each call.
        if (state == this.state && dirty) {
            dirty = true;
            return;
        }

        switch (state) {
            case 0:
                statusText.setText(R.string.pull_to_refresh);
                break;
            case 1:
                // Moving into 1 from another state sets the text, while calling setState(1) when
                // already in 1 leaves it as it is.
                if (this.state != 1) {
                    statusText.setText(R.string.load_to_refresh);
                }
                break;
            case 2:
                statusText.setText(R.string.loading_text);
                break;
        }

        // Values outside 0 to 2 set no text but are still stored.
        this.state = state;
    }

    /**
     * 设置header可见高度
     */
    public void setVisibleHeight(int height) {
        // Negative heights clamp to 0, so -30 collapses the header rather than failing.
        if (height < 0)
            height = 0;
        LayoutParams lp = (LayoutParams) headerContainer.getLayoutParams();
        lp.height = height;
        headerContainer.setLayoutParams(lp);
    }
}
