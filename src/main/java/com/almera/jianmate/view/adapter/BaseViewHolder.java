/*
 * Makes the whole item view a click target and forwards taps to a listener with the holder's
 * current adapter position; a switch can turn tap handling off.
 */
package com.almera.jianmate.view.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener, View.OnLongClickListener {

    private BaseRecyclerAdapter.OnItemClickListener2 clickListener;

    private BaseRecyclerAdapter.OnItemLongClickListener longClickListener;

    private boolean clickEnabled = true;

    public BaseViewHolder(View itemView, BaseRecyclerAdapter.OnItemClickListener2 clickListener) {
        super(itemView);
        this.clickListener = clickListener;
        // The holder registers itself as the item view's click listener once, when it is created.
        itemView.setOnClickListener(this);
    }

    public void setClickEnabled(boolean enabled) {
        clickEnabled = enabled;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while clicks are disabled or when no listener was given.
        if (clickListener != null && clickEnabled) {
            clickListener.onItemClick(v, getAdapterPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press when a listener exists; returning false lets the
        // view handle it as usual.
        if (longClickListener != null) {
            longClickListener.onItemLongClick(v, getAdapterPosition());
            return true;
        }
        return false;
    }
}
