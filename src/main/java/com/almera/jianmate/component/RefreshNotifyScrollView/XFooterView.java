/*
 * Bottom indicator view that inflates a layout holding a progress bar and a hint text, then shows
 * one or the other according to an integer state. The show and hide methods toggle the inflated
 * child's height, while setBottomMargin sets the space below it, and both edit the same
 * LinearLayout params. Two 180 ms half-turn rotations are built at construction and cancelled when
 * the view leaves the window.
 */
package com.almera.jianmate.component.RefreshNotifyScrollView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almera.jianmate.R;

public class XFooterView extends LinearLayout {
    private View contentView, loadingView;
    private TextView hintText;
    private int state = 0;

    private Animation rotateUpAnimation, rotateDownAnimation;

    public XFooterView(Context context) {
        super(context);
        initView(context);
    }

    public XFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with a null parent drops the layout's root size attributes, so params are set
        // explicitly next; they are LinearLayout params, which the casts in show, hide and the
        // margin methods rely on.
        contentView = LayoutInflater.from(context).inflate(R.layout.component_list_footer, null);
        contentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(contentView);
        loadingView = contentView.findViewById(R.id.footer_progressbar);
        hintText = (TextView) contentView.findViewById(R.id.footer_hint_text);
        // Both rotations pivot on the view's centre and keep their end angle after finishing.
        rotateUpAnimation = new RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setDuration(180);
        rotateUpAnimation.setFillAfter(true);
        rotateDownAnimation = new RotateAnimation(180.0f, 0.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setDuration(180);
        rotateDownAnimation.setFillAfter(true);
    }


    public void show() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(lp);
    }

    public void hide() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        // A height of 0 collapses the content but leaves its bottom margin unchanged.
        lp.height = 0;
        contentView.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        return lp.bottomMargin;
    }

    /**
     * 设置隐藏的高度
     */
    public void setBottomMargin(int height) {
        // Negative values are ignored and keep the previous margin: -5 changes nothing, while 40
        // leaves 40 px below the content.
        if (height < 0)
            return;
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.bottomMargin = height;
        contentView.setLayoutParams(lp);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (rotateDownAnimation != null) {
            rotateDownAnimation.cancel();
        }
        if (rotateUpAnimation != null) {
            rotateUpAnimation.cancel();
        }
    }

    public void setState(int state) {
        // A repeat of the current state returns before touching any view.
        if (state == this.state)
            return;
        // state 2: loading in progress
        if (state == 2) {
            loadingView.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.INVISIBLE);
        } else {
            hintText.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.INVISIBLE);
        }

        // Only states 0 and 1 set hint text, each from a fixed integer resource id; state 2 hides
        // the hint, and any other value shows it with whatever text it last held. Starting from 0,
        // setState(2) shows the progress bar and hides the hint, then setState(0) brings the hint
        // back with the state-0 text.
        switch (state) {
            case 0:
                hintText.setText(2131689600);
                break;
            case 1:
                if (this.state != 1) {
                    hintText.setText(2131689601);
                }
                break;
        }

        // Stored last so the comparisons above still see the previous state.
        this.state = state;
    }
}
