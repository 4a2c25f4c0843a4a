/*
 * Forwards a view click to a Callback together with the position fixed at construction, so one
 * callback can serve many items, each wrapped in its own listener.
 */
package com.almera.jianmate.listener;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {
    final int position;
    final Callback callback;

    public PositionClickListener(Callback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.callback.onItemClick(this.position, view);
    }


    public interface Callback {
        void onItemClick(int position, View view);
    }
}
