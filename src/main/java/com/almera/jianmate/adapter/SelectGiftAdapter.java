package com.almera.jianmate.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.almera.jianmate.R;
import com.almera.jianmate.component.GiftView;
import com.almera.jianmate.model.response.Wrapper;
import com.almera.jianmate.model.response.bill.Gift;
import com.almera.jianmate.model.response.market.Promotion;
import com.almera.jianmate.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectGiftAdapter extends BaseRecyclerAdapter<Wrapper<Gift>> {

    public SelectGiftAdapter(List<Wrapper<Gift>> items) {
        super(items, R.layout.item_gift_select);
    }

    /**
     * Holds only the most recently bound holder. It is null until the first bind.
     */
    private GiftViewHolder currentHolder = null;

    /**
     * Applied to every row at bind, so setSelectAll reaches all rows.
     */
    private boolean selectAll = true;

    public void setSelectAll(boolean isSelectAll) {

        selectAll = isSelectAll;
        notifyDataSetChanged();
    }

    /**
     * Needs at least one item, since items.get(0) throws on an empty list. The promotion id comes
     * from the first item only. Every kept gift appends its id to one shared list, and the
     * Promotion is added once when at least one gift is kept, carrying all kept ids.
     */
    public List<Promotion> getSelectedPromotions() {
        List<Promotion> promotions = new ArrayList<>();
        List<String> gifts = new ArrayList<>(2);
        LogUtil.debug("%d", items.size());
        Promotion promotion = new Promotion();
        promotion.promotion_id = items.get(0).getWrapper().promotion_id;
        promotion.gift_ids = new ArrayList<>(1);
        for (Wrapper<Gift> giftWrapper : items) {

            // Only enabled, unselected gifts are skipped; disabled gifts are always kept.
            if (!giftWrapper.isSelected() && giftWrapper.isEnable()) {

                continue;
            }
            gifts.add(giftWrapper.getWrapper().gift_id);
            promotion.gift_ids = gifts;
            LogUtil.debug(giftWrapper.getWrapper().gift_id);
        }
        if (!gifts.isEmpty()) {
            promotions.add(promotion);
        }

        return promotions;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);

        return new GiftViewHolder(view, itemClickListener);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

        currentHolder = (GiftViewHolder) holder;
        currentHolder.setClickEnabled(selectAll);
        currentHolder.giftView.setImageUrl(getItem(position).getWrapper().pic_url);
        currentHolder.giftView.setGif(getItem(position).getWrapper().name);
        // Set both ways because the holder may be recycled from a selected row.
        if (getItem(position).isSelected()) {

            currentHolder.giftView.setSelected(true);
        } else {

            currentHolder.giftView.setSelected(false);
        }
    }

    private class GiftViewHolder extends BaseViewHolder {

        GiftView giftView;

        GiftViewHolder(View itemView, OnItemClickListener2 itemClickListener2) {
            super(itemView, itemClickListener2);
            giftView = (GiftView) itemView.findViewById(R.id.gift_view);
        }
    }

    public List<Wrapper<Gift>> getSelectedGifts() {

        List<Wrapper<Gift>> giftWrappers = new ArrayList<>();

        for (Wrapper<Gift> giftWrapper : items) {

            if (!giftWrapper.isSelected() && giftWrapper.isEnable()) {

                continue;
            }

            giftWrappers.add(giftWrapper);
        }

        return giftWrappers;
    }

}
