/*
 * Draws one horizontal dashed line in the division color, 10 pixels from the top, across the
 * screen width.
 */
package com.almera.jianmate.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.almera.jianmate.R;
import com.almera.jianmate.util.DimenUtils;

public class DashedLineView extends View {
    public DashedLineView(Context context) {
        super(context);
    }

    public DashedLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DashedLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Paint, path and effect are made anew on every draw.
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getResources().getColor(R.color.colorDivision));
        Path path = new Path();
        path.moveTo(0, 10);
        // The line spans the screen width, not the view width; the canvas clips whatever lies
        // beyond the view.
        path.lineTo(DimenUtils.getScreenWidth(), 10);
        // Dashes of 12 pixels alternate with 12-pixel gaps, with the pattern shifted by 1.
        PathEffect effects = new DashPathEffect(new float[]{12, 12, 12, 12}, 1);
        paint.setPathEffect(effects);
        canvas.drawPath(path, paint);
    }
}
