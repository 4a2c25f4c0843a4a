/*
 * Fetches the full market category tree as soon as the views are set up. It shows the top-level
 * categories in a list beside a MarketCategoryView that holds the selected category.
 * showCategories wraps each category with a selection flag, preselects the one matching the cat_id
 * argument or else the first, and makes list clicks move the selection. The selected category's
 * groups fill up to four tab labels and the subTitles list. Both the tabs and the popup grid
 * opened from the arrow scroll the ScrollView to a group through scrollToGroup. While the popup is
 * open, the content layout is hidden and a hint is shown.
 */
package com.almera.jianmate.view.fragment.market;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almera.jianmate.AppConstants;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.Wrapper;
import com.almera.jianmate.model.response.market.MarketCategoryAll;
import com.almera.jianmate.util.AnimUtil;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.view.adapter.BaseRecyclerAdapter;
import com.almera.jianmate.view.adapter.CategoryTypeAdapter;
import com.almera.jianmate.view.adapter.ContextListAdapter2;
import com.almera.jianmate.view.component.MarketCategoryView;
import com.almera.jianmate.view.fragment.BaseLoadingFragment;

import java.util.ArrayList;
import java.util.List;

public class MarketCategoryFragment extends BaseLoadingFragment {
    /**
     * Starts as the extra_sc argument and is replaced by response.sc in showCategories. A later
     * loadData would therefore send the server's token.
     */
    private String sc;
    /**
     * Used only to choose which category starts out selected.
     */
    private String catId;

    private ListView categoryListView;
    private MarketCategoryView categoryView;

    private ScrollView scrollView;

    private TextView tabView1;
    private TextView tabView2;
    private TextView tabView3;
    private TextView tabView4;
    private ImageView arrowIcon;

    private PopupWindow categoryPopup;
    private View popupMask;
    private View popupView;
    private View rootView;
    /**
     * Holds the shop_title of every group in the current category, including groups beyond the
     * four tabs and null entries. The popup grid is built from this list, so a grid position
     * equals a group index.
     */
    private List<String> subTitles = new ArrayList<>(8);
    /**
     * -1 means no category matched catId, so the first category is selected.
     */
    private int selectedIndex = -1;

    private void showCategories(MarketCategoryAll response) {
        final List<MarketCategoryAll.CategoryBean> categories = response.category;
        // A null or empty category list leaves the list, the tabs and categoryView unchanged.
        if (categories != null && categories.size() > 0) {
            sc = response.sc;
            selectedIndex = -1;
            final List<Wrapper<MarketCategoryAll.CategoryBean>> wrappers = new ArrayList<>(1);
            for (int i = 0, size = response.category.size(); i < size; ++i) {
                final Wrapper<MarketCategoryAll.CategoryBean> wrapper =
                        new Wrapper<>(false, response.category.get(i));
                wrappers.add(wrapper);
                // Each cat_id must be non-null for equals to work. If several categories match,
                // the last one wins: with ids A, B, B and catId B, selectedIndex ends as 2.
                if (response.category.get(i).cat_id.equals(catId)) {
                    selectedIndex = i;
                }
            }
            final CategoryAdapter adapter = new CategoryAdapter(getActivity(), wrappers);
            categoryListView.setAdapter(adapter);

            categoryView.setSc(sc);

            // Index 0 is valid here because the size check above guarantees at least one category.
            if (selectedIndex < 0) {
                // Every wrapper was built unselected, so this toggle makes this entry the only
                // selected one.
                wrappers.get(0).toggle();
                categoryView.setCategory(categories.get(0));
                bindGroupTabs(categories.get(0).group);
            } else {
                wrappers.get(selectedIndex).toggle();
                categoryView.setCategory(categories.get(selectedIndex));
                bindGroupTabs(categories.get(selectedIndex).group);
            }

            categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    final Wrapper<MarketCategoryAll.CategoryBean> wrapper = wrappers.get(position);
                    categoryView.updateCategory(wrapper.getWrapper());
                    bindGroupTabs(wrapper.getWrapper().group);
                    // Clicking an already selected row keeps it selected instead of toggling it
                    // off. All other rows are then cleared.
                    if (!wrapper.isSelected()) {
                        wrapper.toggle();
                    }

                    if (wrapper.isSelected()) {
                        for (Wrapper<MarketCategoryAll.CategoryBean> otherWrapper : wrappers) {
                            if (!wrapper.equals(otherWrapper)) {
                                otherWrapper.setSelected(false);
                            }
                        }
                    }

                    // Redraws the rows so the selection styling changes. Scrolling to the top
                    // makes the new category start at its first group.
                    adapter.notifyDataSetChanged();
                    scrollView.smoothScrollTo(0, 0);
                }
            });
        }
    }

    private void initTabs(View rootView) {
        tabView1 = rootView.findViewById(R.id.tab_1);
        tabView2 = rootView.findViewById(R.id.tab_2);
        tabView3 = rootView.findViewById(R.id.tab_3);
        tabView4 = rootView.findViewById(R.id.tab_4);
        arrowIcon = rootView.findViewById(R.id.arrow_icon);
        arrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSubCategoryPopup(v);
            }
        });
    }

    public static MarketCategoryFragment newInstance(String catId, String extraScene) {
        MarketCategoryFragment fragment = new MarketCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_sc", extraScene);
        bundle.putString("cat_id", catId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Posting runs the height calculation on a later turn of the message loop, not inside the
     * click handler that may have just changed categoryView.
     */
    private void scrollToGroup(final int index) {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                int y = categoryView.computeHeight(index);
                scrollView.smoothScrollTo(0, y);
            }
        });
    }

    /**
     * group must be non-null. With 6 groups, tabs 1 to 4 show the first four titles and subTitles
     * gets all 6. With 2 groups, tabs 3 and 4 stay hidden. A null group keeps its tab hidden and
     * adds null to subTitles.
     */
    private void bindGroupTabs(List<MarketCategoryAll.GroupBean> group) {
        final TextView[] views = new TextView[4];
        views[0] = tabView1;
        views[1] = tabView2;
        views[2] = tabView3;
        views[3] = tabView4;

        int len = group.size() < 4 ? group.size() : 4;
        // Every tab is hidden first, so tabs left over from a category with more groups disappear.
        for (int i = 0; i < 4; ++i) {
            views[i].setVisibility(View.GONE);
        }

        for (int i = 0; i < len; ++i) {
            if (group.get(i) != null) {
                views[i].setVisibility(View.VISIBLE);
                views[i].setText(group.get(i).shop_title);
                final int groupIndex = i;
                views[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        scrollToGroup(groupIndex);
                    }
                });
            }
        }

        subTitles.clear();
        for (int i = 0, size = group.size(); i < size; ++i) {
            subTitles.add(group.get(i) != null ? group.get(i).shop_title : null);
        }
    }

    /**
     * Builds a new popup on every arrow click and shows it as a drop-down below the anchor view.
     */
    private void showSubCategoryPopup(View anchor) {
        popupView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_more_category, null);
        LinearLayout linearContainer = popupView.findViewById(R.id.linear_container);
        popupMask = popupView.findViewById(R.id.popup_mask);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Offsets the grid container by the category list's measured width, so it starts where the
        // list ends horizontally.
        lp.setMargins(categoryListView.getMeasuredWidth(),
                0, 0, 0);
        linearContainer.setLayoutParams(lp);

        final RecyclerView recyclerView = popupView.findViewById(R.id.recycler_view);

        final BaseRecyclerAdapter<String> adapter = new CategoryTypeAdapter(subTitles);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        categoryPopup = new PopupWindow(popupView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, true);
        categoryPopup.setAnimationStyle(R.style.AnimTopDown);
        categoryPopup.setBackgroundDrawable(new ColorDrawable());
        categoryPopup.showAsDropDown(anchor);
        // Any touch on the popup's root view consumes the event and starts the animated dismissal.
        popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissPopup();
                return true;
            }
        });

        recyclerView.startAnimation(AnimUtil.slideIn(getActivity(), -531));

        // Because the grid comes from subTitles, the tapped position is the group index to scroll
        // to.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                dismissPopup();
                scrollToGroup(position);
            }
        });

        // While the popup is open, the content is hidden, the hint is shown and the arrow uses
        // ic_open. The dismiss listener restores all three, whatever closed the popup.
        final LinearLayout contentLayout = rootView.findViewById(R.id.content_layout);
        contentLayout.setVisibility(View.GONE);
        final TextView hintView = rootView.findViewById(R.id.hint_view);
        hintView.setVisibility(View.VISIBLE);
        arrowIcon.setImageResource(R.drawable.ic_open);
        categoryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrowIcon.setImageResource(R.drawable.ic_close);
                contentLayout.setVisibility(View.VISIBLE);
                hintView.setVisibility(View.GONE);
            }
        });

        // 延迟显示遮罩
        popupView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The mask appears 300 ms after the popup opens and fades in over 300 ms.
                popupMask.setVisibility(View.VISIBLE);
                popupMask.startAnimation(AnimUtil.fadeIn(getActivity(), 300));
            }
        }, 300);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_market_category;
    }

    @Override
    protected int getTitleResId() {
        return -1;
    }

    @Override
    protected void bindViews(View view) {
        rootView = view;
        categoryListView = view.findViewById(R.id.category_list_view);
        categoryView = view.findViewById(R.id.category_view);
        scrollView = view.findViewById(R.id.scroll_view);
        initTabs(view);
    }

    /**
     * Only valid after showSubCategoryPopup has run, because popupView, popupMask and
     * categoryPopup are set there. The mask hides at once, but the window is dismissed 300 ms
     * later so the slide-out can be seen.
     */
    public void dismissPopup() {
        popupView.startAnimation(AnimUtil.slideOut(getActivity(), -531));
        popupMask.setVisibility(View.GONE);
        popupView.postDelayed(new Runnable() {
            @Override
            public void run() {
                categoryPopup.dismiss();
            }
        }, 300);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sc = getArguments().getString("extra_sc");
        catId = getArguments().getString("cat_id");
    }

    @Override
    protected void onViewCreatedLater(@Nullable View savedInstanceState) {

    }

    @Override
    protected void setupViews() {
        // The request starts as soon as the views exist, and lazyLoad does nothing. The category
        // tree is therefore fetched whether or not the fragment is visible.
        loadData();
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void loadData() {
        ApiSubscriber<MarketCategoryAll> subscriber = new ApiSubscriber<MarketCategoryAll>(getActivity()) {
            @Override
            public void onNext(MarketCategoryAll response) {
                // A null response leaves the loading state on screen and the views unfilled.
                if (response != null) {
                    hideLoading();
                    showCategories(response);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                showError();
                super.onError(throwable);
            }
        };
        ApiRequest<MarketCategoryAll> request = new ApiRequest<>(subscriber);
        ApiClient.getInstance().getMarketCategories(request, AppConstants.peekPage(), sc);
        addSubscription(request);
    }

    /**
     * Draws one category row from its wrapper. The row's styling depends on the wrapper's
     * selection flag.
     */
    public static class CategoryAdapter extends ContextListAdapter2<Wrapper<MarketCategoryAll.CategoryBean>> {
        public CategoryAdapter(Context context, List<Wrapper<MarketCategoryAll.CategoryBean>> wrappers) {
            super(context, wrappers);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when there is no recycled view, and keeps its child views in a
            // ViewHolder stored as the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.fragment_market_category_list_item,
                        parent, false);
                holder.nameView = convertView.findViewById(R.id.name_view);
                holder.divider = convertView.findViewById(R.id.divider);
                holder.titleView = convertView.findViewById(R.id.title_view);
                holder.container = convertView.findViewById(R.id.container);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final Wrapper<MarketCategoryAll.CategoryBean> wrapper = items.get(position);

            holder.nameView.setText(wrapper.getWrapper().name);

            String title = wrapper.getWrapper().title;
            // The title line is hidden when the category has no title.
            if (CheckUtil.isNotEmpty(title)) {
                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setText(title);
            } else {
                holder.titleView.setVisibility(View.GONE);
            }
            // Each branch sets the divider, the text color and the background, so a recycled row
            // never keeps the previous row's style. A selected row gets a red divider on white,
            // and an unselected row gets a transparent divider on grey.
            if (wrapper.isSelected()) {
                holder.divider.setBackground(convertView.getResources().getDrawable(R.drawable.red_line));
                holder.nameView.setTextColor(convertView.getResources().getColor(R.color.color_990000));
                holder.container.setBackgroundResource(R.color.white);
            } else {
                holder.divider.setBackgroundColor(0x00000000);
                holder.nameView.setTextColor(convertView.getResources().getColor(R.color.color_666666));
                holder.container.setBackgroundResource(R.color.color_F5F5F5);
            }
            return convertView;
        }

        public static class ViewHolder {
            public TextView nameView;
            public View divider;
            public TextView titleView;
            public LinearLayout container;
        }
    }
}
