// Stand-in for XPopup (li-xiaojun, com.github.li-xiaojun:XPopup, not served):
// a popup centred in the window that fades and scales in.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class CenterPopupView extends BasePopupView {

    public CenterPopupView(@NonNull Context context) {
        super(context);
    }

    /**
     * The width is uncapped here, while XPopup's centre popup by default caps it at a share of the
     * screen width.
     */
    @Override
    FrameLayout.LayoutParams contentLayoutParams() {
        return new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    @Override
    void animateContent(View content, boolean in, final Runnable end) {
        if (in) {
            content.setAlpha(0f);
            content.setScaleX(0.85f);
            content.setScaleY(0.85f);
        }
        content.animate().alpha(in ? 1f : 0f).scaleX(in ? 1f : 0.85f).scaleY(in ? 1f : 0.85f)
                .setDuration(250).withEndAction(end).start();
    }
}
