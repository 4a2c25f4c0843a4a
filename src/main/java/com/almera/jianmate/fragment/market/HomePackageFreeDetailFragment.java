/*
 * Shows a package whose contents the user picks: a category list, the products of the chosen
 * category, and a bottom sheet of picked items above a pay bar that enforces the package's minimum
 * product or category count. The package JSON in the arguments is parsed once into packageInfo.
 * Its product objects hold the live quantities and flags that every list, counter and request
 * reads. A quantity change runs through refreshCategories and recalculateSelection, which recount
 * totals, update the pay bar and request a new price. The reply is stored in pricedPackage and
 * drives the price text and the confirm screen.
 */
package com.almera.jianmate.fragment.market;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.reflect.TypeToken;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.adapter.HomePackageChannelAdapter;
import com.almera.jianmate.adapter.HomePackageGoodsAdapter;
import com.almera.jianmate.adapter.HomePackageSelectedGoodsAdapter;
import com.almera.jianmate.activity.BaseActivity;
import com.almera.jianmate.activity.personal.ServiceCenterActivity;
import com.almera.jianmate.activity.shopcar.HomePackageConfirmActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.api.callback.ApiSubscriber;
import com.almera.jianmate.component.EmptyView;
import com.almera.jianmate.component.MaxHeightRecyclerView;
import com.almera.jianmate.component.SmartImageView;
import com.almera.jianmate.component.SpanTextView;
import com.almera.jianmate.component.decoration.SpaceItemDecoration;
import com.almera.jianmate.component.dialog.ShareDialog;
import com.almera.jianmate.fragment.BaseFragment;
import com.almera.jianmate.model.response.Share;
import com.almera.jianmate.model.response.Wrapper;
import com.almera.jianmate.model.dto.PostHomePackageSku;
import com.almera.jianmate.model.market.HomePackageInfo;
import com.almera.jianmate.util.ActivityUtil;
import com.almera.jianmate.util.AnimUtil;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DensityUtil;
import com.almera.jianmate.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 特购包的支持自选的情况下展示的页面
 *
 */

public class HomePackageFreeDetailFragment extends BaseFragment {

    @BindView(R.id.home_package_empty)
    EmptyView mHomePackageEmpty;
    @BindView(R.id.home_package_hidden_layout)
    View mHiddenLayout;

    @BindView(R.id.home_package_free_select_channel_recycler)
    RecyclerView mHomePackageFreeSelectChannelRecycler;
    @BindView(R.id.home_package_free_good_recycler)
    RecyclerView mHomePackageFreeGoodRecycler;

    @BindView(R.id.home_package_free_main_img)
    SmartImageView mHomePackageFreeMainImg;
    @BindView(R.id.home_package_free_selected_num)
    TextView mHomePackageFreeSelectedNum;
    @BindView(R.id.home_package_free_pay)
    TextView mHomePackageFreePay;
    @BindView(R.id.home_package_free_total_price)
    SpanTextView mHomePackageFreeTotalPrice;
    @BindView(R.id.home_package_free_clear_selected)
    TextView mHomePackageFreeClearSelected;
    /**
     * Lists the picked products inside the bottom sheet; its adapter is created in initBottomSheet
     * and refilled by recalculateSelection.
     */
    @BindView(R.id.home_package_free_selected_goods_recycler)
    MaxHeightRecyclerView mHomePackageFreeSelectedGoodsRecycler;


    @BindView(R.id.home_package_free_selected_layout)
    RelativeLayout mHomePackageFreeSelectedLayout;
    @BindView(R.id.home_package_free_bottom_layout)
    FrameLayout mHomePackageFreeBottomLayout;

    private HomePackageChannelAdapter channelAdapter;
    private HomePackageGoodsAdapter goodsAdapter;
    private HomePackageSelectedGoodsAdapter selectedGoodsAdapter;

    /**
     * Controls mHomePackageFreeSelectedLayout; it starts hidden, and the collapsed or expanded
     * state decides which main image the pay bar shows.
     */
    private BottomSheetBehavior bottomSheetBehavior;

    /**
     * Parsed once from the arguments; its category and product objects are changed in place
     * (quantity, enable, catId, tag) and are the only record of the selection, so every list is
     * rebuilt from them rather than from adapter data.
     */
    private HomePackageInfo.PackageInfo packageInfo;

    /**
     * Assigned in initToolbar and renamed to the package name in initData, so the toolbar must be
     * set up before initData runs.
     */
    private TextView titleView;

    // 当前选中的分类
    private HomePackageInfo.Category selectedCategory;
    // 当前总共选中的数量
    private int selectedQuantity;
    // 当前选中的商品数量
    private int selectedProdCount;
    // 当前选中的分类数量
    private int selectedCatCount;

    // 价格请求成功的次数
    private int requestCount;

    /**
     * Stays null until the first price reply succeeds; goToConfirm does nothing while it is null,
     * and updatePriceText leaves the price text unchanged.
     */
    private HomePackageInfo.PackageInfo pricedPackage;

    /**
     * The string must be a JSON PackageInfo; initData reads it back under the same key.
     */
    public static HomePackageFreeDetailFragment newInstance(String str) {
        Bundle args = new Bundle();
        args.putString("home_package_string", str);
        HomePackageFreeDetailFragment fragment = new HomePackageFreeDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 更新结算按钮
     */
    private void updatePayButton() {
        // least_prod_num takes precedence. least_cat_num is checked only when the product minimum
        // is 0. When both are 0, the button follows whether a product is chosen, and the price text
        // is left untouched here.
        if (packageInfo.least_prod_num != 0) {
            // 最少商品数量
            updatePriceText();
            // With no product chosen, the badge is hidden and the image reset after
            // setPayButtonState, because that call would otherwise leave the selected or continue
            // image showing.
            if (selectedProdCount == 0) {
                mHomePackageFreeSelectedNum.setVisibility(View.INVISIBLE);
                // E.g. least_prod_num 3 with nothing chosen gives "还差3种商品".
                setPayButtonState(false, "还差" + (packageInfo.least_prod_num - selectedProdCount) + "种商品");
                mHomePackageFreeMainImg.setImageResource(R.drawable.ic_home_package_unselect);
            } else {
                mHomePackageFreeSelectedNum.setVisibility(View.VISIBLE);
                mHomePackageFreeSelectedNum.setText(String.valueOf(selectedQuantity));
                // E.g. least_prod_num 3 and two products with quantity above 0 keeps the button
                // disabled with "还差1种商品"; at three or more it enables.
                if (selectedProdCount < packageInfo.least_prod_num) {
                    setPayButtonState(false, "还差" + (packageInfo.least_prod_num - selectedProdCount) + "种商品");
                } else {
                    setPayButtonState(true, "");
                }
            }
        } else {
            if (packageInfo.least_cat_num != 0) {
                // 最少分类数量
                updatePriceText();
                if (selectedCatCount == 0) {
                    mHomePackageFreeSelectedNum.setVisibility(View.INVISIBLE);
                    setPayButtonState(false, "还差" + (packageInfo.least_cat_num - selectedCatCount) + "个品类");
                    mHomePackageFreeMainImg.setImageResource(R.drawable.ic_home_package_unselect);
                } else {
                    mHomePackageFreeSelectedNum.setVisibility(View.VISIBLE);
                    mHomePackageFreeSelectedNum.setText(String.valueOf(selectedQuantity));
                    // Same rule measured in categories: least_cat_num 2 with products from one
                    // category shows "还差1个品类".
                    if (selectedCatCount < packageInfo.least_cat_num) {
                        setPayButtonState(false, "还差" + (packageInfo.least_cat_num - selectedCatCount) + "个品类");
                    } else {
                        setPayButtonState(true, "");
                    }
                }
            } else {
                // With no minimums the button only needs one product; the text passed is ignored
                // when enabled, since setPayButtonState then writes its own label.
                setPayButtonState(selectedProdCount > 0, "结算");
                if (selectedProdCount == 0) {
                    mHomePackageFreeMainImg.setImageResource(R.drawable.ic_home_package_unselect);
                }
            }
        }

        // The listener is set again on every update; setOnClickListener makes the view clickable
        // again, so the disabled state set by setPayButtonState is what stops goToConfirm from
        // running early.
        mHomePackageFreePay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                goToConfirm();
            }
        });
    }

    /**
     * 去确认订单
     */
    private void goToConfirm() {
        // Collects every product with a positive quantity across all categories, not just the one
        // on screen.
        List<HomePackageInfo.ProdDetail> sendList = new ArrayList<>();
        for (HomePackageInfo.Category category : packageInfo.category) {
            for (HomePackageInfo.ProdDetail prod : category.prod) {
                if (JsonUtil.toInt(prod.quantity) > 0) {
                    sendList.add(prod);
                }
            }
        }

        for (HomePackageInfo.ProdDetail prod : sendList) {
            // Clears tag on the shared product objects themselves, so the cleared value also stays
            // in packageInfo.
            prod.tag = "";
        }

        // The confirm screen needs a priced package, so nothing opens until a price reply has
        // succeeded; the name is copied over before the package is serialized, and the price
        // argument is passed as 0.
        if (pricedPackage != null) {
            pricedPackage.name = packageInfo.name;
            openActivity(HomePackageConfirmActivity.getPackageIntent(getActivity(), packageInfo.package_id, packageInfo.mall_name, 0D, JsonUtil.toJson(pricedPackage), JsonUtil.toJson(sendList), source));
        }
    }

    /**
     * 初始化底部上拉框
     */
    private void initBottomSheet()
    {
        // Starts hidden; the first tap on the bottom bar collapses it, and only a tap from the
        // collapsed state with picked items expands it.
        bottomSheetBehavior = BottomSheetBehavior.from(mHomePackageFreeSelectedLayout);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        mHomePackageFreeBottomLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Expanding needs both the collapsed state and data in the picked list; any other
                // state, including expanded or hidden, collapses the sheet and restores the main
                // image from the counts.
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED && selectedGoodsAdapter.hasData())
                {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    mHomePackageFreeMainImg.setImageResource(R.drawable.ic_home_package_continue);
                }
                else
                {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    updateMainImage();
                }
            }
        });
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback()
        {
            @Override
            public void onSlide(View bottomSheet, float slideOffset)
            {
                // slideOffset runs from -1 (hidden) through 0 (collapsed) to 1 (expanded);
                // negatives clamp to 0, so the overlay is only dimmed above collapsed. E.g. offset
                // 0.5 gives alpha 0x40 * 0.5 = 32.
                mHiddenLayout.setBackgroundColor(Color.argb((int) (0x40 * Math.max(0f, slideOffset)), 0x00, 0x00, 0x00));
                if (slideOffset == 0)
                {
                    // At exactly collapsed the overlay stops taking taps so the content under it
                    // can be used.
                    mHiddenLayout.setClickable(false);
                }
                else
                {
                    mHiddenLayout.setClickable(true);
                    // While the sheet is open, a tap on the dimmed area collapses it; the listener
                    // is set again on each slide callback.
                    mHiddenLayout.setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View view)
                        {
                            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                            updateMainImage();
                        }
                    });
                }
            }

            @Override
            public void onStateChanged(View bottomSheet, int newState)
            {
                if (newState == BottomSheetBehavior.STATE_SETTLING)
                {
                    // The image is refreshed when the sheet starts settling, so it matches the
                    // counts before the animation ends.
                    updateMainImage();
                }
            }
        });

        mHomePackageFreeClearSelected.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                new AlertDialog.Builder(getActivity()).setMessage("确认清空所有商品?").setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        // An empty product id is the marker that onSuccess in updateCart uses to
                        // collapse the sheet and zero the local selection; nothing is changed
                        // locally until the request succeeds.
                        updateCart("", false);
                    }
                }).show();
            }
        });

        selectedGoodsAdapter = new HomePackageSelectedGoodsAdapter(new HomePackageSelectedGoodsAdapter.OnSelectedChangeListener()
        {

            @Override
            public void onSelectedChange(List<HomePackageInfo.ProdDetail> list, String catId)
            {
                // Finds the category of the changed product; with duplicate ids the last match
                // wins, and with no match the previous selection is kept.
                for (HomePackageInfo.Category category : packageInfo.category)
                {
                    if (category.cat_id.equals(catId))
                    {
                        selectedCategory = category;
                    }
                }
                // The item adapter has already changed quantities on the shared product objects,
                // so recounting here sees the new values before the category list and product list
                // are rebuilt.
                recalculateSelection();
                channelAdapter.setNewData(getCategoryWrappers(selectedCategory.cat_id));
                refreshProducts();
                if (selectedProdCount == 0)
                {
                    // Removing the last picked product collapses the sheet, which no longer has
                    // anything to show.
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        }, null);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mHomePackageFreeSelectedGoodsRecycler.setHasFixedSize(true);
        mHomePackageFreeSelectedGoodsRecycler.setLayoutManager(linearLayoutManager);
        mHomePackageFreeSelectedGoodsRecycler.setAdapter(selectedGoodsAdapter);
    }

    private void updateMainImage()
    {
        // The unselected image shows if either count is zero, so both must be positive for the
        // selected image.
        if (selectedCatCount == 0 || selectedProdCount == 0)
        {
            mHomePackageFreeMainImg.setImageResource(R.drawable.ic_home_package_unselect);
        }
        else
        {
            mHomePackageFreeMainImg.setImageResource(R.drawable.ic_home_package_selected);
        }
    }

    private void updateCart(final String prodId, final boolean doFinish) {
        // Both callers send either an empty string or a JSON SKU list as prodId, with the package
        // id (empty if packageInfo is null) and the source.
        addSubscription(ApiClient.getInstance().saveHomePackageSku(new ApiSubscriber((BaseActivity) getActivity(), new ApiCallback<Boolean>(getActivity()) {
            @Override
            public void onSuccess(Boolean result) {
                if ("".equals(prodId)) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    resetSelection();
                }

                // With doFinish the activity closes after the call returns, on success and on
                // error alike, so leaving the screen never depends on the save succeeding.
                if (doFinish) {
                    getActivity().finish();
                }
            }

            @Override
            public void onError(Throwable error)
            {
                // The base handler runs first, before the activity may be finished.
                super.onError(error);
                if (doFinish)
                {
                    getActivity().finish();
                }
            }
        }), packageInfo == null ? "" : packageInfo.package_id, prodId, source));
    }

    /**
     * 根据状态是否可以选
     *
     * @param flag 状态, 可以不能选
     */
    private void setPayButtonState(boolean flag, String str)
    {
        // Enabled state controls both taps and the label; when enabled, str is ignored and the
        // fixed "结算" label is shown.
        mHomePackageFreePay.setEnabled(flag);
        mHomePackageFreePay.setClickable(flag);
        if (flag)
        {
            mHomePackageFreePay.setText("结算");
            mHomePackageFreePay.setTextColor(getResources().getColor(R.color.white));
            mHomePackageFreePay.setTextSize(16);
        }
        else
        {
            mHomePackageFreePay.setTextColor(getResources().getColor(R.color.third_black));
            mHomePackageFreePay.setTextSize(14);
            mHomePackageFreePay.setText(str);
        }
        // Also sets the main image from the sheet state; callers that need the unselected image
        // must set it after this call.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED)
        {
            mHomePackageFreeMainImg.setImageResource(R.drawable.ic_home_package_selected);
        }
        else
        {
            mHomePackageFreeMainImg.setImageResource(R.drawable.ic_home_package_continue);
        }
    }

    /**
     * 获取左边频道的列表信息
     */
    private List<Wrapper<HomePackageInfo.Category>> getCategoryWrappers(String selectId)
    {
        // Rebuilds the channel list and also writes each category's quantity as the sum of its
        // products. E.g. quantities "2", "0", "1" give "3". Integer.valueOf is used, so each
        // quantity must be a numeric string.
        List<Wrapper<HomePackageInfo.Category>> list = new ArrayList<>();

        for (HomePackageInfo.Category category : packageInfo.category)
        {
            int quantity = 0;
            for (HomePackageInfo.ProdDetail prod : category.prod)
            {
                quantity += Integer.valueOf(prod.quantity);
            }
            category.quantity = String.valueOf(quantity);
            // The category whose id equals selectId is marked and becomes selectedCategory; with
            // duplicate ids the last one wins.
            if (selectId.equals(category.cat_id))
            {
                list.add(new Wrapper<>(true, category));
                selectedCategory = category;
            }
            else
            {
                list.add(new Wrapper<>(false, category));
            }
        }
        // Falls back to the first category only when nothing was ever selected; if
        // selectedCategory is already set but selectId matches nothing, no wrapper is marked.
        if (selectedCategory == null && list.size() > 0)
        {
            Wrapper<HomePackageInfo.Category> wrapper = list.get(0);
            selectedCategory = wrapper.getWrapper();
            wrapper.setSelected(true);
        }
        return list;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_home_package_free_detail;
    }

    @Override
    protected void bindViews(View view)
    {
        // The binder is kept in the inherited field; onViewsBound runs only after the views are
        // bound.
        unbinder = ButterKnife.bind(this, view);
        onViewsBound();
    }

    @Override
    public void onFirstVisible()
    {
    }

    @Override
    protected void onLoadComplete()
    {
    }

    /**
     * 显示分享界面
     */
    private void showShareDialog()
    {
        if (packageInfo != null)
        {
            // The link is the host URL, then "/package/", the application share code and the
            // package id.
            String url = getString(R.string.host_url) + "/package/" + MyApplication.shareCode + "/" + packageInfo.package_id;
            String share_title = packageInfo.share_title;
            String share_desc = packageInfo.share_desc;
            String share_pic = packageInfo.share_pic;
            Share share = new Share();
            share.setAdType("A");
            share.setContent(share_desc);
            share.setTitle(share_title);
            share.setWechat_content(share_desc);
            share.setUrl(url);
            share.setImg(share_pic);

            // The data is handed over after show() is called on the dialog.
            ShareDialog dialog = new ShareDialog(getActivity());
            dialog.show();
            dialog.setShareData(url, source, share);
        }
    }

    @Override
    protected void initData()
    {
        // The arguments must hold the JSON written by newInstance; a null parse result skips all
        // setup, including the title.
        packageInfo = (HomePackageInfo.PackageInfo) JsonUtil.fromJson(getArguments().getString("home_package_string"), new TypeToken<HomePackageInfo.PackageInfo>() {
        }.getType());
        if (packageInfo != null)
        {
            if (packageInfo.category == null || packageInfo.category.size() <= 0)
            {
                // Without categories only the empty view is shown; the bottom sheet, adapters and
                // price request are never set up.
                mHomePackageEmpty.setVisibility(View.VISIBLE);
                mHomePackageEmpty.setEmptyImgRes(R.drawable.goods_finish);
                mHomePackageEmpty.setEmptyTv("无可选商品");
            }
            else
            {
                mHomePackageEmpty.setVisibility(View.GONE);
                // initBottomSheet must come first, because initRecyclers calls
                // recalculateSelection, which fills selectedGoodsAdapter.
                initBottomSheet();
                initRecyclers();
            }
            titleView.setText(packageInfo.name);
        }
    }

    /**
     * 初始化两个列表
     */
    private void initRecyclers()
    {
        // Starts on the last category whose id is empty, or on the first category if none has an
        // empty id.
        int index = 0;
        for (int i = 0; i < packageInfo.category.size(); i++)
        {
            HomePackageInfo.Category category = packageInfo.category.get(i);
            if (category.cat_id.equals(""))
            {
                index = i;
            }
            //这里加一个catId
            for (HomePackageInfo.ProdDetail prod : category.prod)
            {
                // Tags each product with its category id so refreshProducts can filter by it and
                // the picked list can report which category changed.
                prod.catId = category.cat_id;
            }
        }

        channelAdapter = new HomePackageChannelAdapter();
        // selectedCategory is still null here, so the empty-id category or the first one is marked
        // as selected.
        final List<Wrapper<HomePackageInfo.Category>> list = getCategoryWrappers("");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mHomePackageFreeSelectChannelRecycler.setLayoutManager(linearLayoutManager);
        mHomePackageFreeSelectChannelRecycler.addItemDecoration(new SpaceItemDecoration(0, 0, 0, 1));
        channelAdapter.setNewData(list);
        mHomePackageFreeSelectChannelRecycler.setAdapter(channelAdapter);

        goodsAdapter = new HomePackageGoodsAdapter();
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity());
        mHomePackageFreeGoodRecycler.setLayoutManager(linearLayoutManager2);
        mHomePackageFreeGoodRecycler.setAdapter(goodsAdapter);

        // Replaces whatever getCategoryWrappers picked with the category at index; the product
        // list must be filled before recalculateSelection triggers the first price request.
        selectedCategory = packageInfo.category.get(index);
        refreshProducts();
        recalculateSelection();

        mHomePackageFreeSelectChannelRecycler.addOnItemTouchListener(new OnItemClickListener()
        {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position)
            {
                // Uses the list built at setup; its wrappers hold the same category objects, in
                // the same order, as packageInfo.category, so positions still line up after later
                // rebuilds.
                for (Wrapper<HomePackageInfo.Category> wrapper : list)
                {
                    wrapper.setSelected(false);
                }
                Wrapper<HomePackageInfo.Category> wrapper = list.get(position);
                // All flags were cleared just above, so toggling selects only the tapped category.
                wrapper.toggle();
                channelAdapter.setNewData(list);
                selectedCategory = wrapper.getWrapper();
                refreshProducts();
                mHomePackageFreeGoodRecycler.scrollToPosition(0);
            }
        });

        goodsAdapter.setOnQuantityChangeListener(new HomePackageGoodsAdapter.OnQuantityChangeListener()
        {
            @Override
            public void onQuantityChange(List<HomePackageInfo.ProdDetail> list)
            {
                // The category badges and enable flags are rebuilt first, then totals, the pay bar
                // and a new price request follow.
                refreshCategories();
                recalculateSelection();
            }
        });
    }

    private void refreshCategories()
    {
        // Keeps the current category selected while its quantity badge and those of the others are
        // recounted.
        channelAdapter.setNewData(getCategoryWrappers(selectedCategory.cat_id));
        refreshProducts();
    }

    /**
     * 对商品进行刷新
     */
    private void refreshProducts()
    {
        // Filters on the catId tag set in initRecyclers, so it gives the same list as reading
        // selectedCategory.prod directly.
        List<HomePackageInfo.ProdDetail> list = new ArrayList<>();
        for (HomePackageInfo.Category category : packageInfo.category)
        {
            for (HomePackageInfo.ProdDetail prod : category.prod)
            {
                if (prod.catId.equals(selectedCategory.cat_id))
                {
                    list.add(prod);
                }
            }
        }
        // Flags are recomputed before the adapter gets its data, so rows bind with up-to-date
        // enable values.
        updateEnableFlags();
        goodsAdapter.setNewData(list);
    }

    /**
     * 更新选择enable flags
     */
    private void updateEnableFlags()
    {
        for (HomePackageInfo.Category category : packageInfo.category)
        {
            int tmpCatCount = 0;
            for (HomePackageInfo.ProdDetail prodDetail : category.prod)
            {
                // Counts products with a positive quantity in this category, not units. E.g.
                // quantities 2, 0, 1 give 2.
                tmpCatCount = Integer.valueOf(prodDetail.quantity) > 0 ? tmpCatCount + 1 : tmpCatCount;
            }

            // Below the category's product limit, any product can grow until it reaches its own
            // limit_num.
            if (tmpCatCount < Integer.valueOf(category.limit_prod_num))
            {
                for (HomePackageInfo.ProdDetail prodDetail : category.prod)
                {
                    prodDetail.enable = Integer.valueOf(prodDetail.quantity) < Integer.valueOf(prodDetail.limit_num);
                }
            }
            else
            {
                for (HomePackageInfo.ProdDetail prodDetail : category.prod)
                {
                    // At the limit, only products already picked can still grow. E.g.
                    // limit_prod_num 2 with A and B at 1 and limit_num 3: A and B stay enabled,
                    // and an unpicked C is disabled.
                    prodDetail.enable = Integer.valueOf(prodDetail.quantity) >= 1 && Integer.valueOf(prodDetail.quantity) < Integer.valueOf(prodDetail.limit_num);
                }
            }
        }
    }

    /**
     * 重新计算已经选择的结算信息
     */
    private void recalculateSelection()
    {
        // All three counters are rebuilt from zero on each call. E.g. a category with quantities
        // 2, 0, 1 plus one with none gives quantity 3, products 2, categories 1.
        selectedQuantity = 0;
        selectedCatCount = 0;
        selectedProdCount = 0;
        List<HomePackageInfo.ProdDetail> list = new ArrayList<>();
        for (HomePackageInfo.Category category : packageInfo.category)
        {
            int currentCatCount = 0;
            for (HomePackageInfo.ProdDetail prod : category.prod)
            {
                int tmpQuantity = JsonUtil.toInt(prod.quantity);
                if (tmpQuantity > 0)
                {
                    selectedQuantity += tmpQuantity;
                    selectedProdCount++;
                    list.add(prod);
                    currentCatCount++;
                }
            }
            // A category counts once if any of its products is picked.
            selectedCatCount = currentCatCount == 0 ? selectedCatCount : selectedCatCount + 1;
        }
        selectedGoodsAdapter.setNewData(list);

        // The pay bar uses the previous pricedPackage until the new price request succeeds; a
        // price request is sent on every recount.
        updatePayButton();
        requestPrice();
    }

    /**
     * 重置所有选择
     */
    private void resetSelection()
    {
        selectedQuantity = 0;
        selectedCatCount = 0;
        selectedProdCount = 0;
        // Empties the picked list and sets every quantity to "0" locally, after the server
        // accepted the clear.
        selectedGoodsAdapter.setNewData(null);
        for (HomePackageInfo.Category category : packageInfo.category)
        {
            for (HomePackageInfo.ProdDetail prod : category.prod)
            {
                prod.quantity = "0";
            }
        }
        // Goes back to the first category. No price request is made here, so pricedPackage keeps
        // its last value.
        selectedCategory = packageInfo.category.get(0);
        channelAdapter.setNewData(getCategoryWrappers(selectedCategory.cat_id));
        refreshProducts();

        updatePayButton();
    }

    /**
     * 重新计算包的价格。
     */
    private void requestPrice() {
        List<PostHomePackageSku> skuList = buildSkuList();
        addSubscription(ApiClient.getInstance().getHomePackagePrice(new ApiSubscriber((BaseActivity) getActivity(), new ApiCallback<HomePackageInfo>(getActivity()) {
            @Override
            public void onSuccess(HomePackageInfo result) {
                // Counts successful replies only. The request sent during setup is the first, so
                // handleBack needs at least one more, which only a later change can cause.
                requestCount++;
                pricedPackage = result.package_info;
                updatePriceText();
            }
        }), packageInfo.package_id, JsonUtil.toJson(skuList), source));
    }

    private void updatePriceText()
    {
        if (pricedPackage != null)
        {
            // The price shows once any nonzero minimum is met. With both minimums 0 this never
            // holds, and the text is cleared instead.
            if (((packageInfo.least_cat_num != 0 && selectedCatCount >= packageInfo.least_cat_num)) || (packageInfo.least_prod_num != 0 && selectedProdCount >= packageInfo.least_prod_num))
            {
                mHomePackageFreeTotalPrice.setTextColor(getResources().getColor(R.color.main_red_light));
                // The text is built from a leading currency sign, the bold 20sp sale price, then
                // the struck-through 12sp market price.
                mHomePackageFreeTotalPrice.setText("¥");
                mHomePackageFreeTotalPrice
                        .span(ActivityUtil.formatPrice(pricedPackage.price) + " ")
                        .color(getResources().getColor(R.color.main_red_light))
                        .size(20, true)
                        .style(1)
                        .commit();
                mHomePackageFreeTotalPrice
                        .span("¥" + ActivityUtil.formatPrice(pricedPackage.market_price))
                        .color(getResources().getColor(R.color.color_AA))
                        .size(12, true)
                        .strikethrough()
                        .style(1)
                        .commit();
            }
            else
            {
                // "未选购商品" only shows when nothing at all is picked under a nonzero minimum; a
                // partial selection clears the text.
                if (selectedCatCount == 0 && packageInfo.least_cat_num != 0)
                {
                    mHomePackageFreeTotalPrice.setText("未选购商品");
                    mHomePackageFreeTotalPrice.setTextColor(getResources().getColor(R.color.third_black));
                }
                else if (selectedProdCount == 0 && packageInfo.least_prod_num != 0)
                {
                    mHomePackageFreeTotalPrice.setText("未选购商品");
                    mHomePackageFreeTotalPrice.setTextColor(getResources().getColor(R.color.third_black));
                }
                else
                {
                    mHomePackageFreeTotalPrice.setText("");
                }
            }
        }
    }

    /**
     * 构造提交的SKU列表
     */
    private List<PostHomePackageSku> buildSkuList()
    {
        List<PostHomePackageSku> list = new ArrayList<>();
        for (HomePackageInfo.Category category : packageInfo.category)
        {
            for (HomePackageInfo.ProdDetail prod : category.prod)
            {
                // Only products with a positive quantity are sent; the quantity is copied as a
                // string, along with the product id, SKU id and size.
                if (JsonUtil.toInt(prod.quantity) > 0)
                {
                    PostHomePackageSku postSku = new PostHomePackageSku();
                    postSku.prod_id = prod.prod_id;
                    postSku.sku_id = prod.sku_id;
                    postSku.quantity = prod.quantity;
                    postSku.size = prod.size;
                    list.add(postSku);
                }
            }
        }
        return list;
    }

    public void handleBack()
    {
        List<PostHomePackageSku> skuList = buildSkuList();
        // The picks are saved, and the activity closed after the call, only if something is picked
        // and a price reply came after the one from setup; otherwise the activity closes at once
        // with nothing saved.
        if (skuList.size() > 0 && requestCount > 1)
        {
            updateCart(JsonUtil.toJson(skuList), true);
        }
        else
        {
            getActivity().finish();
        }
    }

    @Override
    protected int getToolbarLayoutId()
    {
        return R.layout.toolbar_home_package_free_detail;
    }

    @Override
    protected void initToolbar(View view)
    {
        if (view != null)
        {
            titleView = view.findViewById(R.id.title);
            // A fixed title stays until initData replaces it with the package name.
            titleView.setText("特购包");

            ImageView moreMenuImg = view.findViewById(R.id.toolbar_home_package_mall_service);
            moreMenuImg.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Opens the service center with type "0" and the page source.
                    openActivity(ServiceCenterActivity.createIntent(getActivity(), "0", source));
                }
            });

            ImageView moreImg = view.findViewById(R.id.toolbar_home_package_more);
            moreImg.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showMoreMenu(v);
                }
            });

            ImageView toolbarBack = view.findViewById(R.id.toolbar_back);
            toolbarBack.setImageResource(R.drawable.ic_toolbar_back);
            toolbarBack.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Goes through the activity's back handling rather than closing directly.
                    getActivity().onBackPressed();
                }
            });
        }
    }

    public void showMoreMenu(View view)
    {
        final View contentView = LayoutInflater.from(view.getContext()).inflate(R.layout.layout_home_pacage_free_menu, null);
        // Both measure specs are 0 (UNSPECIFIED), so the menu reports its natural height, which
        // sizes the popup; the width is fixed at 125dp.
        contentView.measure(0, 0);
        final PopupWindow popupWindow = new PopupWindow(contentView, DensityUtil.dp2px(125), contentView.getMeasuredHeight(), false);
        contentView.findViewById(R.id.home_package_free_menu_phone).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The dialog lists only the shop's phone number; tapping it starts the call, and
                // the popup closes once the dialog is shown.
                final String[] items = {packageInfo.mall_phone};
                new AlertDialog.Builder(getActivity()).setItems(items, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        CheckUtil.callPhone(getActivity(), packageInfo.mall_phone);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                }).show();
                popupWindow.dismiss();
            }
        });

        contentView.findViewById(R.id.home_package_free_menu_share).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showShareDialog();
                popupWindow.dismiss();
            }
        });

        // 控制动画
        contentView.setAnimation(AnimUtil.createPopupAnimation(getActivity()));
        // 设置背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // 设置点击外部可以消失
        popupWindow.setOutsideTouchable(true);
        // 设置可以被点击
        popupWindow.setTouchable(true);
        // 设置不能获取焦点
        popupWindow.setFocusable(false);
        // 触摸拦截，不消费事件
        popupWindow.setTouchInterceptor(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Returning false lets every touch reach the popup's own views.
                return false;
            }
        });
        // Anchored below the menu button and moved up 30 pixels.
        popupWindow.showAsDropDown(view, 0, -30);
    }
}
