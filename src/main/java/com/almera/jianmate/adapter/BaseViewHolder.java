/*
 * Row holder that forwards taps on the whole row to an OnItemClickListener2 together with the
 * current adapter position. Clicks can be switched off per holder.
 */
package com.almera.jianmate.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    private BaseRecyclerAdapter.OnItemClickListener2 clickListener;
    private BaseRecyclerAdapter.OnItemLongClickListener longClickListener;
    private boolean clickEnabled = true;

    public BaseViewHolder(View itemView, BaseRecyclerAdapter.OnItemClickListener2 clickListener) {
        super(itemView);
        this.clickListener = clickListener;
        itemView.setOnClickListener(this);
    }

    /**
     * When false, taps on the row are ignored while the listener stays attached.
     */
    public void setClickEnabled(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null && clickEnabled) {
            // The position is read at click time, so moved rows report their current index; it can
            // be RecyclerView.NO_POSITION while a change is pending.
            clickListener.onItemClick(v, getAdapterPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (longClickListener != null) {
            longClickListener.onItemLongClick(v, getAdapterPosition());
            return true;//返回true可避免多次执行CLick事件
        } else {
            // With no long-click listener the event is not consumed and is left to other handlers.
            return false;
        }
    }
}
