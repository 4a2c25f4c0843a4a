/*
 * Loads the market category tree from the API and shows it as a two-pane screen: a ListView of
 * top-level categories on one side and a vlayout RecyclerView of that category's content on the
 * other. loadCategories feeds a successful, non-empty response to selectDefaultCategory. That
 * method first picks the category to open and builds its banner pane, and only then builds the
 * channel list, which depends on categoryId being set. A click in the channel list moves the
 * single selection and rebuilds the banner pane for the clicked category. initViews wires the
 * search field and back icon, and their layout depends on whether the host activity is
 * MainActivity.
 */
package com.almera.jianmate.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.almera.jianmate.AppConstants;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.Wrapper;
import com.almera.jianmate.model.response.market.Categories;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.activity.MainActivity;
import com.almera.jianmate.view.activity.market.MarketSearchActivity;
import com.almera.jianmate.view.adapter.CategoryAdAdapter;
import com.almera.jianmate.view.adapter.CategoryBannerAdapter;
import com.almera.jianmate.view.adapter.CategoryTitleAdapter;
import com.almera.jianmate.view.adapter.baselistadapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CategoryFragment extends BaseLoadingFragment {
    @BindView(R.id.fragment_category_banner)
    RecyclerView mFragmentCategoryBanner;
    @BindView(R.id.fragment_category_channel)
    ListView mFragmentCategoryChannel;

    /**
     * Id of the category to open and highlight; read from the arguments in initData, and filled
     * with the first category's id when empty.
     */
    private String categoryId;
    /**
     * Page token read from AppConstants.peekPage() in initData and sent with every category
     * request.
     */
    private String sessionToken;

    /**
     * Puts both values into the fragment arguments; initData reads back only "cat_id" into
     * categoryId.
     */
    public static CategoryFragment newInstance(String cat_id, String sc) {

        Bundle args = new Bundle();
        args.putString("extra_sc", sc);
        args.putString("cat_id", cat_id);
        CategoryFragment fragment = new CategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Wraps each category with a selected flag, set where its cat_id equals categoryId, so exactly
     * the current category starts highlighted. categoryId must be non-null here, which
     * selectDefaultCategory makes sure of before calling.
     */
    private void setupChannelList(List<Categories.CategoryItem> items) {
        final ChannelAdapter adapter = new ChannelAdapter(getActivity());

        // The wrappers list is captured by the click listener and is the same list handed to the
        // adapter, so flag changes made in the listener show up after notifyDataSetChanged.
        final List<Wrapper<Categories.CategoryItem>> wrappers = new ArrayList<>();
        for (Categories.CategoryItem item: items) {
            if (categoryId.equals(item.cat_id)) {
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
                Wrapper<Categories.CategoryItem> wrapper = wrappers.get(position);

                // toggle is called only on an unselected wrapper, so clicking an already-selected
                // row does not clear it; that row still takes the branch below and rebuilds its
                // banner pane.
                if (!wrapper.isSelected()) {
                    wrapper.toggle();
                }

                if (wrapper.isSelected()) {
                    // Clears every wrapper that is not equal to the clicked one, keeping a single
                    // highlighted row.
                    for (Wrapper<Categories.CategoryItem> otherWrapper : wrappers) {
                        if (!wrapper.equals(otherWrapper)) {
                            otherWrapper.setSelected(false);
                        }
                    }
                    setupBannerList(wrapper.getWrapper());
                }

                adapter.notifyDataSetChanged();


            }
        });
    }

    /**
     * Rebuilds the whole right pane for one category, installing a fresh view pool, layout manager
     * and DelegateAdapter on each call. The adapters are stacked in order: one advert block, then
     * a title row and a three-column grid for each sub item. Example at density 3 on a 1080 px
     * screen: width = 1080 - 210 = 870 px.
     */
    private void setupBannerList(Categories.CategoryItem item) {
        int color = getResources().getColor(R.color.color_F1F8FB);
        int width = DimenUtils.getScreenWidth() - DimenUtils.dpIntToPx(70);
        final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        mFragmentCategoryBanner.setRecycledViewPool(viewPool);

        List<DelegateAdapter.Adapter> adapters = new LinkedList<>();

        // Advertisement Area
        // single-col layout
        GridLayoutHelper advert = new GridLayoutHelper(1);
        advert.setBgColor(color);
        advert.setPadding(DimenUtils.dpIntToPx(12), DimenUtils.dpIntToPx(12),
                DimenUtils.dpIntToPx(12), DimenUtils.dpIntToPx(12));
        advert.setGap(DimenUtils.dpIntToPx(12));

        // Each advert cell spans the pane width, and its height is a third of the width minus the
        // 24dp of horizontal padding: (870 - 72) / 3 = 266 px in the example above.
        int height = (width - DimenUtils.dpIntToPx(24)) / 3;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        CategoryAdAdapter adAdapter = new CategoryAdAdapter(getActivity(), advert, layoutParams, item.recommend, extraScene);
        adapters.add(adAdapter);

        for (Categories.SubItem subItem: item.sub) {

            // Title
            List<Categories.SubItem> items = new ArrayList<>(1);
            items.add(subItem);
            LinearLayoutHelper titleLayout = new LinearLayoutHelper();
            CategoryTitleAdapter titleAdapter = new CategoryTitleAdapter(getActivity(), titleLayout, items);
            adapters.add(titleAdapter);

            // three-col layout
            GridLayoutHelper thirdItemGrid = new GridLayoutHelper(3);
            thirdItemGrid.setBgColor(color);
            thirdItemGrid.setPadding(DimenUtils.dpIntToPx(10), DimenUtils.dpIntToPx(10),
                    0, DimenUtils.dpIntToPx(10));
            thirdItemGrid.setGap(DimenUtils.dpIntToPx(10));

            // Grid cells are square, with a side of a third of the width minus 60dp: (870 - 180) /
            // 3 = 230 px at density 3.
            height = (width - DimenUtils.dpIntToPx(60)) / 3;
            layoutParams = new LinearLayout.LayoutParams(height, height);
            List<Categories.ThirdItem> thirdItems = new ArrayList<>(subItem.third);
            // pad an incomplete last row with an empty placeholder cell
            if (thirdItems.size() % 3 == 2) {
                Categories.ThirdItem placeholder = new Categories.ThirdItem();
                placeholder.name = "";
                placeholder.pic = "no_pic";
                placeholder.content_type = "Z";
                thirdItems.add(placeholder);
            }

            CategoryBannerAdapter bannerAdapter = new CategoryBannerAdapter(getActivity(),
                    thirdItemGrid, layoutParams, thirdItems, extraScene);
            adapters.add(bannerAdapter);
        }

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, false);
        mFragmentCategoryBanner.setLayoutManager(layoutManager);
        delegateAdapter.setAdapters(adapters);
        mFragmentCategoryBanner.setAdapter(delegateAdapter);

    }

    /**
     * Caller must pass a non-empty list, because items.get(0) is read when categoryId is empty. If
     * a non-empty categoryId matches no item, no banner pane is built and no row starts
     * highlighted. The banner pane is set up before setupChannelList, so categoryId is already
     * filled in when the list marks its selection.
     */
    private void selectDefaultCategory(List<Categories.CategoryItem> items) {
        if (CheckUtil.isEmpty(categoryId)) {
            Categories.CategoryItem item = items.get(0);
            categoryId = item.cat_id;
            setupBannerList(item);
        } else {
            for (Categories.CategoryItem item: items) {
                if (item.cat_id.equals(categoryId)) {
                    setupBannerList(item);
                    break;
                }
            }
        }
        setupChannelList(items);
    }

    @Override
    protected void bindViews(View view) {
        // Stores the binder in the inherited unbinder field so the base class can release the
        // bindings.
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_category;
    }

    @Override
    protected int getErrorLayoutId() {
        return R.layout.d_empty_layout;
    }

    @Override
    protected void releaseResources() {

    }

    /**
     * Hosted in MainActivity, the back icon is hidden and the search field gets a 15dp left
     * margin; in any other activity the icon is shown and the margin shrinks to 5dp.
     */
    @Override
    protected void initViews(@Nullable View view) {
        if (view == null) {
            return;
        }
        ImageView backIcon = view.findViewById(R.id.back_searcherror_icon);
        EditText searchTitleTextView = view.findViewById(R.id.post_order_list_item_seller_name_tv);
        // The field is made unfocusable, so a tap opens MarketSearchActivity with the stored
        // history keywords instead of bringing up the keyboard.
        searchTitleTextView.setFocusable(false);
        searchTitleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MarketSearchActivity.buildWordsIntent(getActivity(), MyApplication.historyKeywords, extraScene));
            }
        });

        RelativeLayout.LayoutParams lparam = (RelativeLayout.LayoutParams) searchTitleTextView.getLayoutParams();
        if (getActivity() instanceof MainActivity) {
            lparam.leftMargin = DimenUtils.dpIntToPx(15);
            backIcon.setVisibility(View.GONE);
        } else {
            lparam.leftMargin = DimenUtils.dpIntToPx(5);
            backIcon.setVisibility(View.VISIBLE);
        }
        searchTitleTextView.setLayoutParams(lparam);

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    /**
     * Requests the categories with sessionToken and the current extraScene, then registers the
     * request through addSubscription. A null response changes nothing on screen; an empty
     * category list shows the empty state; an error shows the error layout before the base
     * subscriber handles it.
     */
    public void loadCategories() {
        ApiSubscriber<Categories> subscriber = new ApiSubscriber<Categories>(getActivity()) {
            @Override
            public void onNext(Categories categories) {
                if (categories != null) {
                    // extraScene is replaced before the adapters are built, so the advert, banner
                    // and search intents created afterwards carry the value from this response.
                    extraScene = categories.sc;
                    if (categories.category != null && categories.category.size() > 0) {
                        showContent();
                        selectDefaultCategory(categories.category);
                    } else {
                        showEmpty(R.drawable.default_empty_category, R.string.empty_category);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                showError();
                super.onError(e);
            }
        };
        ApiRequest<Categories> request = new ApiRequest<>(subscriber);
        ApiClient.getInstance().getCategories(request, sessionToken, extraScene);
        addSubscription(request);
    }

    @Override
    protected void initData() {
        // Must run before loadCategories, because the response handling reads categoryId and the
        // request sends sessionToken.
        categoryId = getArguments().getString("cat_id");
        sessionToken = AppConstants.peekPage();

        loadCategories();
    }

    @Override
    public void loadData() {
        loadCategories();
    }

    /**
     * Row adapter for the channel list; each row shows a category name and a side marker whose
     * style follows the wrapper's selected flag.
     */
    private static class ChannelAdapter extends BaseListAdapter<Wrapper<Categories.CategoryItem>> {

        ChannelAdapter(Context context) {
            super(context, R.layout.item_category);
        }

        @Override
        protected int[] getViewIds() {
            // The order must match the findView indices in convert: 0 is the text, 1 is the side
            // marker.
            return new int[] {
                    R.id.root,
                    R.id.view
            };
        }

        @Override
        protected void convert(int position, final Wrapper<Categories.CategoryItem> item) {
            TextView textView = findView(0, TextView.class);
            textView.setText(item.getWrapper().name);
            View view = findView(1, View.class);
            // Selected rows get the side-line drawable, white text and the F1F8FB background.
            // Other rows get a marker color of 0, which is fully transparent, dark text and a
            // white background.
            if (item.isSelected()) {
                view.setBackground(textView.getResources().getDrawable(R.drawable.category_left_line));
                textView.setTextColor(textView.getResources().getColor(R.color.white));
                textView.setBackgroundResource(R.color.color_F1F8FB);
            } else {
                view.setBackgroundColor(0);
                textView.setTextColor(textView.getResources().getColor(R.color.color_131628));
                textView.setBackgroundResource(R.color.color_white);
            }

        }

    }
}
