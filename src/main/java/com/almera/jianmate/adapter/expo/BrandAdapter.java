/*
 * Extends the letter-grouped brand list so each group's inner ListView allows a single checked
 * shop. A tap clears the selection flag of every shop in every group, sets the tapped one, enables
 * the commit button and rebinds, so at most one shop is selected across the expo. The button
 * starts disabled, and this adapter does not disable it again.
 */
package com.almera.jianmate.adapter.expo;

import android.app.Activity;
import android.widget.Button;
import android.widget.ListView;

import com.almera.jianmate.model.response.expo.Shop;
import com.almera.jianmate.model.response.expo.wrapper.ShopWrapper;
import com.almera.jianmate.view.adapter.ShowBrandAdapter;
import com.almera.jianmate.view.component.easyrecyclerviewsidebar.model.SidebarItemBase;
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder;

import java.util.List;

/**
 * The brands of an expo grouped by letter (SelectBrandActivity): tapping a brand selects it alone,
 * and the commit button is enabled once a brand is selected.
 */
public class BrandAdapter extends ShowBrandAdapter {

    private List<ShopWrapper> shopWrappers;
    private final Button commitButton;

    public BrandAdapter(Activity activity, List<ShopWrapper> shopWrappers, Button commitButton) {
        super(activity, shopWrappers, "ISSHOP");
        this.shopWrappers = shopWrappers;
        this.commitButton = commitButton;
        commitButton.setEnabled(false);
    }

    @Override
    public void onBindRecycleViewHolder(EasyRecyclerViewHolder holder, int position) {
        super.onBindRecycleViewHolder(holder, position);
        ListView shopList = (ListView) holder.findViewById(com.almera.jianmate.R.id.lv_list);
        final List<Shop.ShopBean> shops = shopWrappers.get(position).shops;
        shopList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        for (int i = 0; i < shops.size(); i++) {
            // Checked states are restored from the shop flags on each bind, since a recycled
            // holder carries another group's checks.
            shopList.setItemChecked(i, shops.get(i).isSelected());
        }
        shopList.setOnItemClickListener((parent, view, index, id) -> {
            for (ShopWrapper wrapper : shopWrappers) {
                for (Shop.ShopBean shop : wrapper.shops) {
                    shop.setSelected(false);
                }
            }
            shops.get(index).setSelected(true);
            commitButton.setEnabled(true);
            notifyDataSetChanged();
        });
    }

    @Override
    public void setList(List<?> list) {
        super.setList(list);
        //noinspection unchecked
        this.shopWrappers = (List<ShopWrapper>) list;
    }

    public int getPositionForSection(int section) {
        return getSectionPosition(section);
    }

    public List<SidebarItemBase> getSections() {
        return buildSections();
    }
}
