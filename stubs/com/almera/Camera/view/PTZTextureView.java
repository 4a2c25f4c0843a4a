// Stand-in for com.almera.Camera.view.PTZTextureView (a view of the camera module, which is not
// in this tree): the video surface that reports flings for pan/tilt control, with the direction
// (DIRECTION_*) and the distance in pixels along it.
package com.almera.Camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.TextureView;

public class PTZTextureView extends TextureView {
    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;
    public static final int DIRECTION_UP = 2;
    public static final int DIRECTION_DOWN = 3;

    public interface OnFlingListener {
        void onFling(int direction, int distance);
    }

    private OnFlingListener flingListener;
    private GestureDetector detector;

    public PTZTextureView(Context context) {
        super(context);
        init(context);
    }

    public PTZTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PTZTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (flingListener == null || e1 == null || e2 == null) return false;
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                if (Math.abs(dx) >= Math.abs(dy)) {
                    flingListener.onFling(dx < 0 ? DIRECTION_LEFT : DIRECTION_RIGHT, (int) Math.abs(dx));
                } else {
                    flingListener.onFling(dy < 0 ? DIRECTION_UP : DIRECTION_DOWN, (int) Math.abs(dy));
                }
                return true;
            }
        });
    }

    public void setOnTextureViewFling(OnFlingListener listener) {
        flingListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
