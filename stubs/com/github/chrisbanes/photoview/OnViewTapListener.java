// Stand-in for PhotoView 2.x (chrisbanes, com.github.chrisbanes:PhotoView, not served):
// told of a single tap anywhere on the view.
package com.github.chrisbanes.photoview;

import android.view.View;

public interface OnViewTapListener {

    /** A confirmed single tap at (x, y) in the view's coordinates. */
    void onViewTap(View view, float x, float y);
}
