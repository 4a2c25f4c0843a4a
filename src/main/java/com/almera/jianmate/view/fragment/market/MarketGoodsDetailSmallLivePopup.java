/*
 * A FrameLayout that the user can drag around inside its parent, or tap to close the hosting
 * activity. A drag moves it by changing its bottom and right margins. A touch that ends within the
 * system touch slop of where it began counts as a tap and finishes the activity.
 */
package com.almera.jianmate.view.fragment.market;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.almera.jianmate.util.LogUtils;

/**
 * 提供小视频弹出页
 */
public class MarketGoodsDetailSmallLivePopup extends FrameLayout {

    private Activity act;
    /**
     * These two hold where the current gesture started. They are used on ACTION_UP to tell a tap
     * from a drag, and for logging.
     */
    private float _xDown;
    private float _yDown;
    private float positionX1; // 上次移动到的位置
    private float positionY1; // 上次移动到的位置


    protected MarketGoodsDetailSmallLivePopup(Activity act) {
        super(act);
        this.act = act;
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float tx, ty;
        tx = event.getX();
        ty = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The start point and the last position both reset here, so the first move
                // measures its delta from the down point.
                _xDown = tx;
                _yDown = ty;
                positionX1 = tx;
                positionY1 = ty;
                break;
            case MotionEvent.ACTION_UP:
                // 当滑动幅度 < 系统的滑动值 时，认为是点击
                if (Math.abs(tx - _xDown) < ViewConfiguration.get(act).getScaledTouchSlop()
                        && Math.abs(ty - _yDown) < ViewConfiguration.get(act).getScaledTouchSlop()) {
                    act.finish();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The cast needs the parent to give this view MarginLayoutParams; otherwise the
                // first move throws ClassCastException.
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
                // Margins count from the bottom and right edges, so the deltas are subtracted. A
                // finger moving 30 px down gives ty - positionY1 = 30, which lowers bottomMargin
                // by 30 and moves the view down.
                lp.bottomMargin = (int) (lp.bottomMargin - (ty - positionY1));// 更新view所在的布局某个方向的距离
                lp.rightMargin = (int) (lp.rightMargin - (tx - positionX1));
                setLayoutParams(lp);

                LogUtils.info("水平方向滑动了 " + (tx - _xDown) + " bottomMargin " + lp.bottomMargin);
                LogUtils.info("垂直方向滑动了 " + (ty - _yDown) + " rightMargin " + lp.rightMargin);

                positionX1 = tx;
                positionY1 = ty;
                break;
        }
        // Every event is consumed, including ACTION_DOWN, and that is what lets the later MOVE and
        // UP events of the gesture reach this view.
        return true;
    }
}
