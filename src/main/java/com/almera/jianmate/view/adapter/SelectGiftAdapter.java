/*
 * Shows gift choices, each wrapped with selected and enabled flags, as GiftView rows that display
 * the picture, the name and the selection state. getSelectedGifts and getSelectedPromotions both
 * treat a gift as chosen if it is selected or if it is disabled. setHolderSelected switches clicks
 * on or off for all rows through a flag that each bind reads.
 */
package com.almera.jianmate.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.Wrapper;
import com.almera.jianmate.model.response.bill.Gift;
import com.almera.jianmate.model.response.market.Promotion;
import com.almera.jianmate.util.LogUtils;
import com.almera.jianmate.view.component.GiftView;

import java.util.ArrayList;
import java.util.List;

public class SelectGiftAdapter extends BaseRecyclerAdapter<Wrapper<Gift>> {

    /**
     * Reassigned on every bind, so it holds the most recently bound row, not necessarily a
     * selected one.
     */
    private GiftViewHolder selectedHolder;

    /**
     * Rows are clickable until setHolderSelected(false) is called.
     */
    private boolean holderSelected = true;

    public SelectGiftAdapter(List<Wrapper<Gift>> items) {
        super(items, R.layout.view_item_select_gift);
    }

    public List<Wrapper<Gift>> getSelectedGifts() {
        List<Wrapper<Gift>> giftList = new ArrayList<>();
        for (Wrapper<Gift> wrapper : items) {
            // Disabled gifts are included whether or not they are selected.
            if (wrapper.isSelected() || !wrapper.isEnable()) {
                giftList.add(wrapper);
            }
        }
        return giftList;
    }

    /**
     * items must be non-empty because get(0) supplies the promotion_id. Matching gift ids collect
     * in one shared list, and the Promotion is added once when at least one gift matches. For
     * example, two matches give a list holding the promotion once, with gift_ids [g1, g2]. With no
     * match the list is empty.
     */
    public List<Promotion> getSelectedPromotions() {
        List<Promotion> promotions = new ArrayList<>();
        List<String> gift_ids = new ArrayList<>(2);
        LogUtils.error("%d", items.size());
        Promotion promotion = new Promotion();
        promotion.promotion_id = items.get(0).getWrapper().promotion_id;
        promotion.gift_ids = new ArrayList<>(1);
        for (Wrapper<Gift> wrapper : items) {
            if (wrapper.isSelected() || !wrapper.isEnable()) {
                gift_ids.add(wrapper.getWrapper().gift_id);
                promotion.gift_ids = gift_ids;
                LogUtils.error(wrapper.getWrapper().gift_id);
            }
        }
        if (!gift_ids.isEmpty()) {
            promotions.add(promotion);
        }
        return promotions;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        // Hands the base adapter's click listener to each holder so row clicks reach it.
        return new GiftViewHolder(view, itemClickListener);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates GiftViewHolder instances.
        selectedHolder = (GiftViewHolder) viewHolder;
        selectedHolder.setClickEnabled(holderSelected);
        selectedHolder.giftView.setImageUrl(getItem(position).getWrapper().pic_url);
        selectedHolder.giftView.setGif(getItem(position).getWrapper().name);
        // Both branches set the state, so a recycled view never keeps the previous row's
        // selection.
        if (getItem(position).isSelected()) {
            selectedHolder.giftView.setSelected(true);
        } else {
            selectedHolder.giftView.setSelected(false);
        }
    }

    /**
     * Enables or disables clicks on every row, bound now or later.
     */
    public void setHolderSelected(boolean selected) {
        holderSelected = selected;
        notifyDataSetChanged();
    }

    private class GiftViewHolder extends BaseViewHolder {

        View itemRoot;
        GiftView giftView;

        GiftViewHolder(View itemView, OnItemClickListener2 itemClickListener) {
            super(itemView, itemClickListener);
            this.itemRoot = itemView;
            this.giftView = (GiftView) itemView.findViewById(R.id.root);
        }
    }
}
