// Stand-in for WeSwipe (cn.we.swipe.helper, no Maven coordinate found):
// a RecyclerView adapter tied to a WeSwipe: a change of its data closes the open row, and a
// recycled row comes back closed.
package cn.we.swipe.helper;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class WeSwipeProxyAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private WeSwipe swipeHelper;
    private boolean observing;

    public void setSwipeHelper(WeSwipe swipeHelper) {
        this.swipeHelper = swipeHelper;
        if (!observing) {
            observing = true;
            registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    recover();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    recover();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    recover();
                }
            });
        }
    }

    private void recover() {
        if (swipeHelper != null) {
            swipeHelper.recoverAll();
        }
    }

    @Override
    public void onViewRecycled(@NonNull VH holder) {
        super.onViewRecycled(holder);
        if (holder instanceof WeSwipeHelper.SwipeLayoutTypeCallBack) {
            View view = ((WeSwipeHelper.SwipeLayoutTypeCallBack) holder).needSwipeLayout();
            if (view != null) {
                view.setTranslationX(0f);
            }
        }
    }
}
