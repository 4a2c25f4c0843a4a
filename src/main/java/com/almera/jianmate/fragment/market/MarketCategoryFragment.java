/*
 * Shows a market category screen: a category column, a content view inside a scroll view, up to
 * four group shortcut labels, and a drop-down popup grid listing all group titles. setupViews
 * calls reloadData, which requests all categories. showCategories then marks the category whose id
 * matches the "cat_id" argument (or the first one), fills the content view, and fills the
 * shortcuts through bindGroups. Tapping a shortcut or a popup item scrolls to that group through
 * scrollToGroup; tapping a category row switches category and scrolls back to the top. The titles
 * list is shared: bindGroups refills it, and showPopup hands it to the popup's adapter.
 */
package com.almera.jianmate.fragment.market;

import android.content.Context;
import android.graphics.Color;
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
import com.almera.jianmate.adapter.BaseListAdapter;
import com.almera.jianmate.adapter.BaseRecyclerAdapter;
import com.almera.jianmate.adapter.CategoryTypeAdapter;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.api.g.ApiSubscriber;
import com.almera.jianmate.api.g.ApiSubscriber2;
import com.almera.jianmate.component.MarketCategoryView;
import com.almera.jianmate.fragment.BaseLoadingFragment;
import com.almera.jianmate.model.response.Wrapper;
import com.almera.jianmate.model.response.market.MarketCategoryAll;
import com.almera.jianmate.util.AnimationUtil;
import com.almera.jianmate.util.CheckUtil;

import java.util.ArrayList;
import java.util.List;

public class MarketCategoryFragment extends BaseLoadingFragment {

    private ListView categoryListView;
    private String extraSc;
    private ScrollView scrollView;
    private MarketCategoryView categoryView;
    /**
     * Shortcut labels for the first four groups of the selected category; showOnly finds them and
     * bindGroups fills them.
     */
    private TextView tv1, tv2, tv3, tv4;
    private ImageView ivNextImg;
    private View shadowView;
    private View parentView;
    /**
     * A new popup is created on each showPopup call. dismissPopup relies on it, parentView and
     * shadowView, so it must only run after showPopup has run at least once.
     */
    private PopupWindow mPopupWindow;

    /**
     * Category id from the "cat_id" argument, used to pick the initially selected category; when
     * no category matches, the first one is selected.
     */
    private String categoryId;

    /**
     * One entry per group of the selected category, null for a null group; bindGroups refills it
     * and the popup grid shows it.
     */
    private List<String> titles = new ArrayList<>(8);

    @Override
    protected void setupViews() {
        reloadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        extraSc = bundle.getString("extra_sc");
        categoryId = bundle.getString("cat_id");
    }

    /**
     * Position of the category matching categoryId in the last response, or -1 when none matched.
     */
    private int selectedIndex = -1;

    public void dismissPopup() {
        // Slides the popup content out and hides the shadow at once, then dismisses the window 300
        // ms later so the slide can play before it closes.
        parentView.startAnimation(AnimationUtil.slideOut(getActivity(), -531));
        shadowView.setVisibility(View.GONE);
        parentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPopupWindow.dismiss();
            }
        }, 300);
    }

    /**
     * Looks up the four shortcut labels and the arrow that opens the popup; initView calls it, so
     * they exist before a response reaches bindGroups.
     */
    private void showOnly(View view) {
        tv1 = view.findViewById(R.id.category_only_name1);
        tv2 = view.findViewById(R.id.category_only_name2);
        tv3 = view.findViewById(R.id.category_only_name3);
        tv4 = view.findViewById(R.id.category_only_name4);
        ivNextImg = view.findViewById(R.id.category_only_next);
        ivNextImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup(v);
            }
        });
    }

    /**
     * Builds a new popup on each call. It inflates the popup layout, indents the menu by the
     * category column's measured width so the menu sits beside that column, fills a three-column
     * grid from titles, and shows the popup below the tapped arrow.
     */
    private void showPopup(View v) {
        parentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_category_popup, null);
        LinearLayout menuView = parentView.findViewById(R.id.category_only_menu);
        shadowView = parentView.findViewById(R.id.category_only_shadow);
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearParams.setMargins(categoryListView.getMeasuredWidth(), 0, 0, 0);
        menuView.setLayoutParams(linearParams);
        RecyclerView mCategoryMenuView = parentView.findViewById(R.id.category_only_recycler);
        BaseRecyclerAdapter<String> categoryMenuAdapter = new CategoryTypeAdapter(titles);
        mCategoryMenuView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mCategoryMenuView.setAdapter(categoryMenuAdapter);
        mPopupWindow = new PopupWindow(parentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        mPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.showAsDropDown(v);
        // A touch that reaches the popup's root view itself, such as on the shadow, closes the
        // popup with the slide-out animation and is consumed.
        parentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissPopup();
                return true;
            }
        });
        mCategoryMenuView.startAnimation(AnimationUtil.slideIn(getActivity(), -531));
        // A grid position indexes titles, which has one entry per group in group order, so it is
        // passed straight to scrollToGroup.
        categoryMenuAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(View itemView, int position) {
                dismissPopup();
                scrollToGroup(position);
            }
        });
        // While the popup is open, the shortcut row is hidden, the title is shown and the arrow
        // points up. The dismiss listener below restores all three however the popup closes.
        final LinearLayout linearLayout = rootView.findViewById(R.id.category_only_layout);
        linearLayout.setVisibility(View.GONE);
        final TextView textView = rootView.findViewById(R.id.market_category_title);
        textView.setVisibility(View.VISIBLE);
        ivNextImg.setImageResource(R.drawable.ic_share_up);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ivNextImg.setImageResource(R.drawable.ic_share_down);
                linearLayout.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
            }
        });
        // The shadow appears and fades in 300 ms after the popup is shown.
        parentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                shadowView.setVisibility(View.VISIBLE);
                shadowView.startAnimation(AnimationUtil.fadeIn(getActivity(), 300));
            }
        }, 300);
    }

    @Override
    public void reloadData() {
        // A null category result leaves the layout as it was. An error shows the error layout and
        // then lets the base handler run.
        ApiSubscriber2 subscriber2 = new ApiSubscriber2<MarketCategoryAll>(getActivity()) {
            @Override
            public void onNext(MarketCategoryAll category) {
                if (category != null) {
                    showContentLayout();
                    showCategories(category);
                }
            }

            @Override
            public void onError(Throwable t) {
                showErrorLayout();
                super.onError(t);
            }
        };
        ApiSubscriber subscriber = new ApiSubscriber(subscriber2);
        // extraSc is sent with the request and replaced by the response's sc in showCategories, so
        // each later reload sends the latest value.
        ApiClient.getInstance().getCategoryAll(subscriber, AppConstants.getRequestParam(), extraSc);
        subscriptions.add(subscriber);
    }

    public static MarketCategoryFragment newInstance(String catId, String sc) {
        MarketCategoryFragment fragment = new MarketCategoryFragment();
        Bundle args = new Bundle();
        args.putString("extra_sc", sc);
        args.putString("cat_id", catId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initContent(@Nullable View rootView) {

    }

    /**
     * Root view kept from initView so showPopup can find the shortcut row and the title view.
     */
    private View rootView;

    @Override
    protected void initView(View rootView) {
        this.rootView = rootView;
        categoryListView = rootView.findViewById(R.id.category_list_list);
        categoryView = rootView.findViewById(R.id.category_list);
        scrollView = rootView.findViewById(R.id.category_list_scroll_view);
        showOnly(rootView);
    }

    @Override
    protected void fetchData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category_list;
    }

    @Override
    protected int getContentLayoutId() {
        return -1;
    }

    /**
     * Does nothing when the response has no categories. Otherwise it rebuilds the wrappers, the
     * adapter and the selection on every call.
     */
    private void showCategories(MarketCategoryAll categories) {
        if (categories.category != null && categories.category.size() > 0) {
            extraSc = categories.sc;
            selectedIndex = -1;
            final List<Wrapper<MarketCategoryAll.CategoryBean>> categoryList = new ArrayList<>(1);
            int size = categories.category.size();
            for (int i = 0; i < size; i++) {
                categoryList.add(new Wrapper(false, categories.category.get(i)));
                // The loop does not stop at a match, so if several ids equal categoryId, the last
                // one is selected.
                if (categories.category.get(i).cat_id.equals(categoryId)) {
                    selectedIndex = i;
                }
            }
            final CategoryListAdapter adapter = new CategoryListAdapter(getActivity(), categoryList);
            categoryListView.setAdapter(adapter);
            categoryView.setSc(extraSc);

            // Example: with ids [a, b, c] and categoryId "b", selectedIndex is 1, so row 1 is
            // marked and its groups are bound; with categoryId "x", row 0 is used.
            if (selectedIndex < 0) {
                categoryList.get(0).toggle();
                categoryView.setCategory(categories.category.get(0));
                bindGroups(categories.category.get(0).group);
            } else {
                categoryList.get(selectedIndex).toggle();
                categoryView.setCategory(categories.category.get(selectedIndex));
                bindGroups(categories.category.get(selectedIndex).group);
            }

            categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Switches the content view to the tapped category and rebinds its shortcuts
                    // and titles. It then leaves only the tapped wrapper selected, redraws the
                    // column and scrolls the content back to the top.
                    Wrapper<MarketCategoryAll.CategoryBean> wrapper = categoryList.get(position);
                    categoryView.switchCategory(wrapper.getWrapper());
                    bindGroups(wrapper.getWrapper().group);
                    if (!wrapper.isSelected()) {
                        wrapper.toggle();
                    }
                    if (wrapper.isSelected()) {
                        for (Wrapper<MarketCategoryAll.CategoryBean> temp : categoryList) {
                            // equals is used to skip the tapped wrapper while every other wrapper
                            // is unselected.
                            if (!wrapper.equals(temp)) {
                                temp.setSelected(false);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    scrollView.smoothScrollTo(0, 0);
                }
            });
        }
    }

    /**
     * Posted to the scroll view's queue so the group's offset is read on a later UI-thread pass
     * rather than inside the click or dismiss callback.
     */
    private void scrollToGroup(final int index) {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                int a = categoryView.getGroupScrollY(index);
                scrollView.smoothScrollTo(0, a);
            }
        });
    }

    /**
     * Shows at most four shortcuts, since bound is the smaller of the group count and 4. Example:
     * 6 groups fill labels 0 to 3; 2 groups fill labels 0 and 1 and leave 2 and 3 hidden. A null
     * group keeps its label hidden but still takes its index, so each label's index matches its
     * group's position.
     */
    private void bindGroups(final List<MarketCategoryAll.GroupBean> groups) {
        final TextView views[] = new TextView[]{tv1, tv2, tv3, tv4};
        int start = 0;
        int bound = views.length;
        if (groups.size() < views.length) {
            bound = groups.size();
        }
        // All four labels are hidden first so labels from an earlier category with more groups do
        // not stay visible.
        for (TextView tv : views) {
            tv.setVisibility(View.GONE);
        }
        for (int i = start; i < bound; i++) {
            if (groups.get(i) != null) {
                views[i].setVisibility(View.VISIBLE);
                views[i].setText(groups.get(i).shop_title);
                final int index = i;
                views[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        scrollToGroup(index);
                    }
                });
            }
        }

        // Keeps one entry per group, with null for a null group, so a popup position equals the
        // group index that scrollToGroup expects.
        titles.clear();
        int sz = groups.size();
        for (int i = 0; i < sz; i++) {
            titles.add(groups.get(i) != null ? groups.get(i).shop_title : null);
        }

    }

    /**
     * Adapter for the category column. Each row is drawn selected or not from its wrapper's flag,
     * so callers change the flags and then call notifyDataSetChanged.
     */
    public static class CategoryListAdapter extends BaseListAdapter<Wrapper<MarketCategoryAll.CategoryBean>> {

        public CategoryListAdapter(Context context, List<Wrapper<MarketCategoryAll.CategoryBean>> datas) {
            super(context, datas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View v = convertView;
            // Inflates a row only when none is passed in; a recycled row brings back its
            // ViewHolder through the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                v = inflater.inflate(R.layout.item_category_list,
                        parent, false);
                holder.textView = v.findViewById(R.id.item_category_list_name);
                holder.arrowView = v.findViewById(R.id.item_category_list_arrow);
                holder.titleTextView = v.findViewById(R.id.item_category_list_title);
                holder.layoutParent = v.findViewById(R.id.item_category_list_parent);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            Wrapper<MarketCategoryAll.CategoryBean> wrapper = list.get(position);
            holder.textView.setText(wrapper.getWrapper().name);
            String titleText = wrapper.getWrapper().title;
            // The title line is shown only for a non-empty title and hidden otherwise, so a
            // recycled row never keeps an old title.
            if (CheckUtil.isNotEmpty(titleText)) {
                holder.titleTextView.setVisibility(View.VISIBLE);
                holder.titleTextView.setText(titleText);
            } else {
                holder.titleTextView.setVisibility(View.GONE);
            }
            // Both branches set the arrow, the text colour and the background, because a recycled
            // row may still carry the other state.
            if (wrapper.isSelected()) {
                holder.arrowView.setBackground(v.getResources().getDrawable(R.drawable.home_cate_active));
                holder.textView.setTextColor(v.getResources().getColor(R.color.color_main_text));
                holder.layoutParent.setBackgroundResource(R.color.color_work_bg);
            } else {
                holder.arrowView.setBackgroundColor(Color.TRANSPARENT);
                holder.textView.setTextColor(v.getResources().getColor(R.color.color_content_text));
                holder.layoutParent.setBackgroundResource(R.color.color_bg);
            }
            return v;
        }

        public static class ViewHolder {
            public TextView textView;
            public View arrowView;
            public LinearLayout layoutParent;
            public TextView titleTextView;
        }
    }
}
