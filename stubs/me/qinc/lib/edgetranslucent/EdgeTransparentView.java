// Stand-in for EdgeTranslucent (qinci, JitPack com.github.qinci:EdgeTranslucent, not served):
// a FrameLayout that fades its content out towards its top and bottom edges.
package me.qinc.lib.edgetranslucent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class EdgeTransparentView extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float edgeWidth;

    public EdgeTransparentView(Context context) {
        this(context, null);
    }

    public EdgeTransparentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EdgeTransparentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // The attributes are ignored here, so the fade is always on the top and bottom edges and
        // 20dp wide, while the library reads which edges fade and how wide from the view's XML
        // attributes.
        edgeWidth = 20 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            super.dispatchDraw(canvas);
            return;
        }
        float edge = Math.min(edgeWidth, h / 2f);
        int layer = canvas.saveLayer(0, 0, w, h, null);
        super.dispatchDraw(canvas);
        // DST_OUT erases what is drawn under the opaque end of each gradient.
        paint.setShader(new LinearGradient(0, 0, 0, edge, 0xFF000000, 0x00000000, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, w, edge, paint);
        paint.setShader(new LinearGradient(0, h - edge, 0, h, 0x00000000, 0xFF000000, Shader.TileMode.CLAMP));
        canvas.drawRect(0, h - edge, w, h, paint);
        canvas.restoreToCount(layer);
    }
}
