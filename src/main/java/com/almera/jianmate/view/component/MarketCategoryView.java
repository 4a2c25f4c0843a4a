/*
 * Fills a market category panel from a CategoryBean in three parts: a navigation list whose items
 * open a web page, a titled list of recommended shops, and, for each group, a titled two-column
 * shop grid built in code. A tap on any shop opens the shop screen with the shop id and the source
 * string; source is read at tap time, so a later setSc still takes effect. The child views are
 * looked up in onFinishInflate, so the panel has to be inflated from XML before setCategory runs.
 * computeHeight adds up the measured parts to size the panel for a given number of group rows.
 */
package com.almera.jianmate.view.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.expo.Shop;
import com.almera.jianmate.model.response.market.MarketCategoryAll;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.activity.WebActivity;
import com.almera.jianmate.view.activity.market.MarketShopActivity;
import com.almera.jianmate.view.adapter.baselistadapter.BaseListAdapter;
import com.almera.jianmate.view.adapter.NavigationAdapter;
import com.almera.jianmate.view.adapter.ShopAdapter;
import com.almera.jianmate.view.adapter.market.ShopItemAdapter;

import java.util.List;

public class MarketCategoryView extends LinearLayout {
    private MyListView recommendList;
    private TextView titleView;
    private LinearLayout groupContainer;
    private MyListView navigationList;
    /**
     * Passed unchanged to every screen this panel opens; null until setSc is called.
     */
    private String source;

    public MarketCategoryView(Context context) {
        super(context);
    }

    public MarketCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Attaching to this LinearLayout makes the inflated views children of the panel, placed
        // after any children it already has from XML.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_market_category, MarketCategoryView.this);
        titleView = view.findViewById(R.id.title_recommend_head);
        recommendList = view.findViewById(R.id.list_shop_head_recommend);
        groupContainer = view.findViewById(R.id.container_va_group);
        navigationList = view.findViewById(R.id.list_head_navigation);
    }

    public void setSc(String sc) {
        this.source = sc;
    }

    public void setCategory(final MarketCategoryAll.CategoryBean bean) {
        if (bean == null) {
            return;
        }
        bindNavigation(bean);
        bindRecommend(bean);
        bindGroups(bean);
    }

    private void bindRecommend(final MarketCategoryAll.CategoryBean bean) {
        // A null or empty recommend list hides both the list and its heading.
        if (bean.recommend != null && bean.recommend.size() > 0) {
            recommendList.setVisibility(VISIBLE);
            bindShopList(bean.recommend, bean.recommend_title);
        } else {
            recommendList.setVisibility(GONE);
            titleView.setVisibility(GONE);
        }
    }

    private void bindShopList(List<Shop.ShopBean> list, String title) {
        // A blank title hides the heading even when there are shops to show.
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        final ShopAdapter adapter = new ShopAdapter(getContext(), list);
        recommendList.setAdapter(adapter);
        recommendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                Shop.ShopBean bean = (Shop.ShopBean) adapter.getItem(position);
                getContext().startActivity(MarketShopActivity.getStartIntent(getContext(), bean.shop_id, source));
            }
        });
    }

    private void bindNavigation(final MarketCategoryAll.CategoryBean bean) {
        if (bean.navigation != null && bean.navigation.size() > 0) {
            navigationList.setVisibility(VISIBLE);

            final BaseListAdapter<MarketCategoryAll.NavigationBean> adapter = new NavigationAdapter(MarketCategoryView.this.getContext());
            navigationList.setAdapter(adapter);
            adapter.setData(bean.navigation);
            navigationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The URL is taken from the bean captured at bind time, using the tapped row's
                    // position.
                    getContext().startActivity(WebActivity.buildUrlIntent(getContext(), bean.navigation.get(position).url,
                            source));
                }
            });
        } else {
            navigationList.setVisibility(GONE);
        }

    }

    private void bindGroups(final MarketCategoryAll.CategoryBean bean) {
        // Removing earlier groups lets a repeated setCategory replace the grids instead of adding
        // to them; bean.group is iterated directly, so it must not be null.
        if (groupContainer != null) {
            groupContainer.removeAllViews();
        }
        for (MarketCategoryAll.GroupBean groupBean : bean.group) {
            addGroup(groupBean);
        }
    }

    private void addGroup(final MarketCategoryAll.GroupBean bean) {
        // This local titleView hides the recommend heading field, which addGroup leaves untouched.
        TextView titleView = new TextView(getContext());
        titleView.setHeight(DimenUtils.dpIntToPx(33));
        titleView.setPadding(DimenUtils.dpIntToPx(10), DimenUtils.dpIntToPx(10), DimenUtils.dpIntToPx(10), 0);
        titleView.setTextColor(getResources().getColor(R.color.text_color));
        titleView.setTextSize(14);


        GridView gridView = new MyGridView(getContext());
        gridView.setNumColumns(2);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, DimenUtils.dpIntToPx(10), 0);
        gridView.setLayoutParams(params);
        gridView.setSelector(R.drawable.bg_btn_item_selector);
        if (!TextUtils.isEmpty(bean.shop_title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(bean.shop_title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        final ShopItemAdapter adapter = new ShopItemAdapter(getContext(), bean.shop);
        gridView.setAdapter(adapter);
        gridView.setSelection(0);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Shop.ShopBean bean = (Shop.ShopBean) adapter.getItem(position);
                getContext().startActivity(MarketShopActivity.getStartIntent(getContext(), bean.shop_id, source));
            }
        });

        // Each group adds exactly two children, heading then grid, even when the heading is GONE;
        // computeHeight relies on this pairing.
        groupContainer.addView(titleView);
        groupContainer.addView(gridView);
    }

    /**
     * Adds the measured heights of the first row groups, two children each, plus 10dp more for
     * each visible recommend heading, recommend list and navigation list; e.g. row 2 sums children
     * 0 to 3. It reads measured sizes, so it belongs after a measure pass, and row must not exceed
     * the number of groups, or getChildAt returns null.
     */
    public int computeHeight(int row) {
        int height = 0;
        for (int i = 0; i < (row + 1 - 1) * 2; i++) {
            View view = groupContainer.getChildAt(i);
            height += view.getMeasuredHeight();
        }
        if (titleView.getVisibility() == View.VISIBLE) {
            height += titleView.getMeasuredHeight() + DimenUtils.dpIntToPx(10);
        }
        if (recommendList.getVisibility() == View.VISIBLE) {
            height += recommendList.getMeasuredHeight() + DimenUtils.dpIntToPx(10);
        }
        if (navigationList.getVisibility() == View.VISIBLE) {
            height += navigationList.getMeasuredHeight() + DimenUtils.dpIntToPx(10);
        }
        return height;
    }

    /**
     * Same as setCategory, which already clears the old groups first.
     */
    public void updateCategory(MarketCategoryAll.CategoryBean bean) {
        setCategory(bean);
    }
}
