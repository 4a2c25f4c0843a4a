// Stand-in for WeSwipe (cn.we.swipe.helper, no Maven coordinate found):
// the entry point: attach(recyclerView) gives its rows the swipe of WeSwipeHelper.
package cn.we.swipe.helper;

import androidx.recyclerview.widget.RecyclerView;

public class WeSwipe {

    private final WeSwipeHelper helper;

    private WeSwipe(RecyclerView recyclerView) {
        helper = new WeSwipeHelper(recyclerView);
    }

    public static WeSwipe attach(RecyclerView recyclerView) {
        return new WeSwipe(recyclerView);
    }

    /** Closes the open row, if any. */
    public void recoverAll() {
        helper.recoverAll();
    }
}
