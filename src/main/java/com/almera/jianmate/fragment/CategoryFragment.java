/*
 * Builds a two-pane category screen: a ListView of top-level categories on the left and, on the
 * right, a RecyclerView driven by a VirtualLayoutManager and a DelegateAdapter showing the chosen
 * category's recommend block and its sub and third-level items. initData reads catId and the store
 * code, then fetchCategories requests the list. A successful response reaches renderCategories,
 * which picks the category to show, calls showBanners for it and then renderChannels for the left
 * list. A tap in the left list reselects a row and calls showBanners again. The fields catId and
 * sc carry state between these steps, and sc is refreshed from every successful response.
 */
package com.almera.jianmate.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.a.e;
import com.alibaba.android.vlayout.a.g;
import com.almera.jianmate.AppConfig;
import com.almera.jianmate.R;
import com.almera.jianmate.activity.MainActivity;
import com.almera.jianmate.activity.market.MarketSearchActivity;
import com.almera.jianmate.adapter.CategoryRecommendAdapter;
import com.almera.jianmate.adapter.CategorySubAdapter;
import com.almera.jianmate.adapter.CategoryThirdAdapter;
import com.almera.jianmate.adapter.base.BaseListAdapter;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.component.EmptyView;
import com.almera.jianmate.model.response.Wrapper;
import com.almera.jianmate.model.response.market.Categories;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DensityUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CategoryFragment extends BaseFragment {
    @BindView(R.id.fragment_category_channel)
    ListView mFragmentCategoryChannel;
    @BindView(R.id.fragment_category_banner)
    RecyclerView mFragmentCategoryBanner;
    @BindView(R.id.fragment_category_empty)
    EmptyView mEmptyView;
    /**
     * Chooses which category's content the right pane shows; when the arguments give none,
     * renderCategories stores the first category's id here.
     */
    private String catId;
    /**
     * Read from AppConfig in initData and sent with every category request.
     */
    private String storeCode;

    /**
     * catId is stored under "cat_id", which initData reads back; sc is stored under "extra_sc".
     */
    public static CategoryFragment newInstance(String catId, String sc) {
        Bundle args = new Bundle();
        args.putString("extra_sc", sc);
        args.putString("cat_id", catId);
        CategoryFragment fragment = new CategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rebuilds the whole right pane on every call: a new view pool, layout manager and
     * DelegateAdapter replace the previous ones. The adapter order is the recommend block first,
     * then for each sub item its heading adapter followed by its third-item adapter, so headings
     * and grids alternate in the order of wrapper.sub.
     */
    private void showBanners(Categories.CategoryItem wrapper) {
        int color = getResources().getColor(R.color.white);

        // For example, on a 1080px-wide screen at density 3, 70dp is 210px, so bannerWidth is
        // 870px.
        int bannerWidth = DensityUtil.getScreenWidth() - DensityUtil.dp2px(70);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        mFragmentCategoryBanner.setRecycledViewPool(viewPool);

        List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        VirtualLayoutManager layoutManager;

        e tabLayoutHelper = new e(1);
        tabLayoutHelper.c(color);
        tabLayoutHelper.b(DensityUtil.dp2px(12),
                DensityUtil.dp2px(12),
                DensityUtil.dp2px(12),
                DensityUtil.dp2px(12));
        tabLayoutHelper.f(DensityUtil.dp2px(12));
        // The recommend item's height is a third of bannerWidth after taking off 24dp; with the
        // 870px example that is (870 − 72) / 3 = 266px.
        int smallHeight = (bannerWidth - DensityUtil.dp2px(12 * 2)) / 3;
        android.widget.LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(
                bannerWidth, smallHeight);
        adapters.add(new CategoryRecommendAdapter(getActivity(), tabLayoutHelper, tabParams, wrapper.recommend, this.sc));
        // wrapper.sub is iterated without a null check, so it must not be null. Each sub item gets
        // its own one-element list, so each heading adapter holds exactly one item.
        for (Categories.SubItem subItem : wrapper.sub) {
            List<Categories.SubItem> subItems = new ArrayList<>(1);
            subItems.add(subItem);
            adapters.add(new CategorySubAdapter(getActivity(), new g(), subItems));

            e thirdLayoutHelper = new e(3);
            thirdLayoutHelper.c(color);
            thirdLayoutHelper.b(DensityUtil.dp2px(10),
                    DensityUtil.dp2px(10),
                    0,
                    DensityUtil.dp2px(10));
            thirdLayoutHelper.f(DensityUtil.dp2px(10));
            // Third-level cells are square, with width and height both (bannerWidth − 60dp) / 3;
            // for example (870 − 180) / 3 = 230px.
            int thirdItemWidth = (bannerWidth - DensityUtil.dp2px(20 * 3)) / 3;
            LinearLayout.LayoutParams playerParams = new LinearLayout.LayoutParams(
                    thirdItemWidth, thirdItemWidth);
            // Copying into a new list keeps the placeholder below out of subItem.third itself.
            List<Categories.ThirdItem> thirdItems = new ArrayList<>();
            thirdItems.addAll(subItem.third);
            // a last row of two gets a blank placeholder to fill its third cell
            if (thirdItems.size() % 3 == 2) {
                // With 5 items, 5 % 3 == 2, so one placeholder makes 6; with 4 items the remainder
                // is 1 and nothing is added.
                Categories.ThirdItem item = new Categories.ThirdItem();
                item.name = "";
                item.pic = "no_pic";
                item.content_type = "Z";
                thirdItems.add(item);
            }
            adapters.add(new CategoryThirdAdapter(getActivity(), thirdLayoutHelper, playerParams, thirdItems, sc));

        }
        layoutManager = new VirtualLayoutManager(getActivity());
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, false);

        mFragmentCategoryBanner.setLayoutManager(layoutManager);

        delegateAdapter.b(adapters);
        mFragmentCategoryBanner.setAdapter(delegateAdapter);
    }

    /**
     * With a catId from the arguments, only the item whose cat_id matches is shown; if none
     * matches, showBanners is not called but the left list is still built. Without a catId, the
     * first item is shown and its id is stored so renderChannels can highlight it. The list must
     * not be empty, as response.get(0) would throw; fetchCategories only calls this with a
     * non-empty list.
     */
    private void renderCategories(final List<Categories.CategoryItem> response) {
        if (!CheckUtil.isEmpty(catId)) {
            for (Categories.CategoryItem item : response) {
                if (item.cat_id.equals(catId)) {
                    showBanners(item);
                    break;
                }
            }
            renderChannels(response);
        } else {
            Categories.CategoryItem wrapper = response.get(0);
            this.catId = wrapper.cat_id;
            showBanners(wrapper);
            renderChannels(response);
        }
    }

    /**
     * Each category is wrapped with a selected flag that is true only where cat_id equals catId,
     * so the current category starts highlighted, or no row is highlighted if nothing matches.
     * catId.equals is called, so catId must be non-null here.
     */
    private void renderChannels(final List<Categories.CategoryItem> response) {
        final ChannelAdapter adapter = new ChannelAdapter(getActivity());
        final List<Wrapper<Categories.CategoryItem>> wrappers = new ArrayList<>();
        for (Categories.CategoryItem item : response) {
            if (catId.equals(item.cat_id)) {
                wrappers.add(new Wrapper<>(true, item));
            } else {
                wrappers.add(new Wrapper<>(false, item));
            }
        }
        adapter.setData(wrappers);
        mFragmentCategoryChannel.setAdapter(adapter);
        mFragmentCategoryChannel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap always leaves the tapped row selected, because toggle only runs when it
                // was unselected. It then clears every other row and rebuilds the right pane, even
                // when the row was already selected. For example, with A selected, tapping B
                // selects B, unselects A and shows B's content.
                Wrapper<Categories.CategoryItem> wrapper = wrappers.get(position);
                if (!wrapper.isSelected()) {
                    wrapper.toggle();
                }
                if (wrapper.isSelected()) {
                    for (Wrapper<Categories.CategoryItem> w : wrappers) {
                        if (!wrapper.equals(w)) {
                            w.setSelected(false);
                        }
                    }
                    showBanners(wrapper.getWrapper());

                }
                // Redraws the list so ChannelAdapter.bindData repaints each row from its wrapper's
                // flag.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category;
    }

    @Override
    protected void bindViews(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    protected void initData() {
        // Only cat_id is read from the arguments; the store code comes from AppConfig.
        this.catId = getArguments().getString("cat_id");
        this.storeCode = AppConfig.getStoreCode();
        fetchCategories();
    }

    @Override
    protected void onInvisible() {

    }

    /**
     * Repeats the category request with the current storeCode and sc.
     */
    @Override
    public void loadData() {
        fetchCategories();

    }

    /**
     * Sends storeCode together with the sc held at call time. A success replaces sc with the
     * response's value, so later requests, the adapters and the search screen use that value. The
     * request is added to subscriptions.
     */
    public void fetchCategories() {
        ApiCallback<Categories> callback = new ApiCallback<Categories>(getActivity()) {
            @Override
            public void onSuccess(Categories response) {
                // A null response leaves every view unchanged; a non-null one with no categories
                // hides both panes and shows the empty view instead.
                if (response != null) {
                    showContent();
                    // sc is updated before rendering because showBanners passes it to the
                    // recommend and third-item adapters.
                    sc = response.sc;
                    if (response.category != null && response.category.size() > 0) {
                        mEmptyView.setVisibility(View.GONE);
                        mFragmentCategoryChannel.setVisibility(View.VISIBLE);
                        mFragmentCategoryBanner.setVisibility(View.VISIBLE);
                        renderCategories(response.category);
                    } else {
                        mEmptyView.setVisibility(View.VISIBLE);
                        mFragmentCategoryChannel.setVisibility(View.GONE);
                        mFragmentCategoryBanner.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // showError runs before the base ApiCallback's own failure handling.
                showError();
                super.onFailure(e);
            }

        };
        final ApiRequest<Categories> request = new ApiRequest<>(callback);

        ApiClient.getInstance().getCategory(request, this.storeCode, sc);
        subscriptions.add(request);
    }

    @Override
    protected void initActionBar(final View view) {
        if (view != null) {
            ImageView mImageView = (ImageView) view.findViewById(R.id.actionbar_back);
            EditText mEditText = (EditText) view.findViewById(R.id.actionbar_search_edit);
            // The search box cannot take focus, so a tap runs the click listener. It opens
            // MarketSearchActivity with HomeFragment's static searchWords and the current sc.
            mEditText.setFocusable(false);
            mEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(MarketSearchActivity.createIntent(getActivity(), HomeFragment.searchWords, sc));
                }
            });
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mEditText.getLayoutParams();
            // Inside MainActivity the back arrow is hidden and the box gets a 15dp left margin; in
            // any other host the arrow shows and the margin is 5dp.
            if (getActivity() instanceof MainActivity) {
                layoutParams.leftMargin = DensityUtil.dp2px(15);
                mImageView.setVisibility(View.GONE);
            } else {
                layoutParams.leftMargin = DensityUtil.dp2px(5);
                mImageView.setVisibility(View.VISIBLE);
            }
            mEditText.setLayoutParams(layoutParams);
            // The back arrow finishes the host activity.
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
    }

    /**
     * Row views are looked up by index in getViewIds order: 0 is the title and 1 the divider view.
     */
    private static class ChannelAdapter extends BaseListAdapter<Wrapper<Categories.CategoryItem>> {

        ChannelAdapter(Context context) {
            super(context, R.layout.list_item_banner_channel);
        }

        @Override
        protected void bindData(int offset, Wrapper<Categories.CategoryItem> wrapper) {
            TextView mTextView = findViewAt(0, TextView.class);
            mTextView.setText(wrapper.getWrapper().name);
            View mView = findViewAt(1, View.class);
            // A selected row gets the red drawable on its divider view, light red text and a white
            // background. Any other row gets a transparent divider (color 0), black text and the
            // list background color.
            if (wrapper.isSelected()) {
                mView.setBackground(mTextView.getResources().getDrawable(R.drawable.category_left_red_bg));
                mTextView.setTextColor(mTextView.getResources().getColor(R.color.main_red_light));
                mTextView.setBackgroundResource(R.color.white);
            } else {
                mView.setBackgroundColor(0);
                mTextView.setTextColor(mTextView.getResources().getColor(R.color.main_black));
                mTextView.setBackgroundResource(R.color.bill_list_bg_shop);
            }
        }

        @Override
        protected int[] getViewIds() {
            return new int[]{R.id.item_banner_title, R.id.item_banner_divider};
        }

    }

    @Override
    protected int getActionBarLayoutId() {
        return R.layout.actionbar_search;
    }
}
