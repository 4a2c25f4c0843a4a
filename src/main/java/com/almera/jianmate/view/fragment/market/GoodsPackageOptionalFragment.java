/*
 * Lets the user pick products out of a package's categories, keeps the totals current, and opens
 * the order-confirm screen with the chosen items. setupViews parses the package from the
 * arguments, then calls initBottomSheet and setupRecyclers in that order. Every selection change,
 * from the product list or from the selected-goods sheet, goes to recalculateSelection. It
 * recounts the product quantities, refills the sheet, redraws the bottom bar and sends a price
 * request. Each reply stores resultPackageInfo and payDisabled and redraws the bar again. Back
 * handling and the menu may submit or clear the selection on the server through clearPackage.
 */
package com.almera.jianmate.view.fragment.market;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.reflect.TypeToken;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.activity.personal.ServiceCenterActivity;
import com.almera.jianmate.view.activity.shopcar.GoodsPackageConfirmActivity;
import com.almera.jianmate.view.adapter.GoodsHomePackageChannelAdapter;
import com.almera.jianmate.view.adapter.GoodsHomePackageFreeSelectedGoodsAdapter;
import com.almera.jianmate.view.adapter.GoodsHomePackageSelectAdapter;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.view.component.EmptyView;
import com.almera.jianmate.view.component.MaxHeightRecyclerView;
import com.almera.jianmate.view.component.SmartImageView;
import com.almera.jianmate.view.component.SpanTextView;
import com.almera.jianmate.view.component.decoration.LineDecoration;
import com.almera.jianmate.view.component.dialog.ShareFragment;
import com.almera.jianmate.view.fragment.BaseLoadingFragment;
import com.almera.jianmate.model.response.Share;
import com.almera.jianmate.model.response.Wrapper;
import com.almera.jianmate.model.dto.PostHomePackageSku;
import com.almera.jianmate.model.response.market.GoodsHomePackageInfo;
import com.almera.jianmate.util.AnimUtil;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.ActivityUtil;
import com.almera.jianmate.util.JsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The selection is held in the quantity strings of packageInfo's products. The three counters
 * below are only derived from them and are rebuilt by recalculateSelection.
 */
public class GoodsPackageOptionalFragment extends BaseLoadingFragment {
    private GoodsHomePackageSelectAdapter selectAdapter;
    private GoodsHomePackageChannelAdapter channelAdapter;
    private GoodsHomePackageFreeSelectedGoodsAdapter selectedGoodsAdapter;
    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * Parsed once from the arguments. Lists given to the adapters hold these same ProdDetail
     * objects, so quantity and enable changes made through them are read back from here.
     */
    private GoodsHomePackageInfo.PackageInfo packageInfo;
    /**
     * The package_info from the latest price reply, and null until the first reply. Price drawing
     * and goToConfirm both do nothing without it.
     */
    private GoodsHomePackageInfo.PackageInfo resultPackageInfo;
    /**
     * The category whose products the product list shows. It is set by setupRecyclers, by channel
     * taps, by buildChannelWrappers, by count changes in the sheet and by clearAllSelection.
     */
    private GoodsHomePackageInfo.Category currentCategory;
    /**
     * With category A holding quantities 2 and 1 and category B holding 3, this is 6,
     * selectedProductCount is 3 and selectedCategoryCount is 2.
     */
    private int selectedQuantity;
    private int selectedProductCount;
    private int selectedCategoryCount;
    private String distributeId;
    /**
     * Counts price replies. The first one comes from the request made during setup, so a value
     * above 1 means at least one more reply has arrived.
     */
    private int requestCount;
    /**
     * True while the last reply carried a non-empty msg. updatePayButton then keeps the pay button
     * disabled whatever the selection is.
     */
    private boolean payDisabled;
    private TextView titleView;
    EmptyView mHomePackageEmpty;
    RecyclerView mHomePackageFreeGoodRecycler;
    RecyclerView mHomePackageFreeSelectChannelRecycler;
    FrameLayout mHomePackageFreeBottomLayout;
    SpanTextView mHomePackageFreeTotalPrice;
    TextView mHomePackageFreeSelectedNum;
    SmartImageView mHomePackageFreeMainImg;
    TextView mHomePackageFreePay;
    TextView mHomePackageFreeClearSelected;
    MaxHeightRecyclerView mHomePackageFreeSelectedGoodsRecycler;
    RelativeLayout mHomePackageFreeSelectedLayout;
    /**
     * Dim layer behind the selected-goods sheet, darkened in proportion to how far the sheet is
     * open.
     */
    View mHiddenLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_package_free_detail;
    }

    /**
     * setupViews and the base class read these keys back. info must be the JSON of a PackageInfo.
     */
    public static GoodsPackageOptionalFragment newInstance(String info, String distributeId, String sc) {
        Bundle args = new Bundle();
        args.putString("home_package_string", info);
        args.putString("distribute_id", distributeId);
        args.putString("extra_sc", sc);
        GoodsPackageOptionalFragment fragment = new GoodsPackageOptionalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initTitleBar(@Nullable View view) {
        if (view == null) {
            return;
        }
        // Kept in a field so setupViews can replace the placeholder title with the package name.
        titleView = view.findViewById(R.id.title);
        titleView.setText("特购包");
        ImageView scar = view.findViewById(R.id.toolbar_home_package_mall_service);
        scar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ServiceCenterActivity.buildIntent(getActivity(), "0", sceneCode));
            }
        });
        ImageView share = view.findViewById(R.id.toolbar_home_package_more);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the small drop-down menu with the call and share entries.
                showOnly(v);
            }
        });

        ImageView back = view.findViewById(R.id.toolbar_back);
        back.setImageResource(R.drawable.ic_toolbar_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    protected int getTitleLayoutId() {
        return R.layout.toolbar_home_package_free_detail;
    }

    @Override
    protected void bindViews(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void setupViews() {
        // TypeToken keeps the full type so JsonUtil.fromJson can build a PackageInfo.
        Type type = new TypeToken<GoodsHomePackageInfo.PackageInfo>() {
        }.getType();
        packageInfo = (GoodsHomePackageInfo.PackageInfo) JsonUtil.fromJson(getArguments().getString("home_package_string"), type);
        distributeId = getArguments().getString("distribute_id");

        // A missing or unparseable argument leaves the page blank, and the title keeps its
        // placeholder.
        if (packageInfo == null) {
            return;
        }

        if (packageInfo.category != null && packageInfo.category.size() > 0) {
            mHomePackageEmpty.setVisibility(View.GONE);
            // The bottom sheet must exist first. setupRecyclers ends in recalculateSelection,
            // which uses selectedGoodsAdapter and, through updatePayButton, bottomSheetBehavior.
            initBottomSheet();
            setupRecyclers();
        } else {
            // With no categories, neither the sheet nor the adapters are created. The empty view
            // is the only content.
            mHomePackageEmpty.setVisibility(View.VISIBLE);
            mHomePackageEmpty.setEmptyImgRes(R.drawable.goods_finish);
            mHomePackageEmpty.setEmptyTv("无可选商品");
        }

        titleView.setText(packageInfo.name);
    }

    private void initBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(mHomePackageFreeSelectedLayout);
        // The sheet starts hidden. The first tap on the bottom bar hits the else branch below and
        // collapses it. A second tap, with goods selected, expands it.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        mHomePackageFreeBottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expands only from the collapsed state with something selected. Expanded, hidden
                // or empty all lead to collapsing.
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED &&
                        selectedGoodsAdapter.hasGoods()) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    mHomePackageFreeMainImg.setImageResource(R.drawable.ic_home_package_continue);
                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    updatePayImage();
                }
            }
        });

        // 隐藏/显示已选择控制
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // The icon is refreshed from the counters each time the sheet starts to settle.
                if (newState == BottomSheetBehavior.STATE_SETTLING) {
                    updatePayImage();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // Alpha is 64 times the offset. For example, offset 0.5 gives alpha 32. Negative
                // offsets, toward hidden, are clamped to 0.
                mHiddenLayout.setBackgroundColor(
                        Color.argb((int) (64 * Math.max(0F, slideOffset)), 0, 0, 0));
                // At offset 0 or below the scrim stops taking taps so the content below stays
                // usable. Otherwise a tap on it collapses the sheet.
                if (slideOffset <= 0F) {
                    mHiddenLayout.setClickable(false);
                } else {
                    mHiddenLayout.setClickable(true);
                    // A new listener replaces the previous one on every slide step while the scrim
                    // is clickable.
                    mHiddenLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                            updatePayImage();
                        }
                    });
                }
            }
        });

        mHomePackageFreeClearSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a package where isFinal is true, the clear button does nothing.
                if (!packageInfo.isFinal()) {
                    new AlertDialog.Builder(getActivity()).setMessage("确认清空所有商品?")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // An empty id means clear all. On success clearPackage
                                    // collapses the sheet and resets the local selection, and
                                    // back=false keeps the page open.
                                    clearPackage("", false);
                                }
                            })
                            .show();
                }
            }
        });

        selectedGoodsAdapter = new GoodsHomePackageFreeSelectedGoodsAdapter(new GoodsHomePackageFreeSelectedGoodsAdapter.OnCountChangeListener() {
            @Override
            public void onCountChanged(List<GoodsHomePackageInfo.ProdDetail> data, String id) {
                for (GoodsHomePackageInfo.Category c : packageInfo.category) {
                    // The last category whose id matches wins. If none matches, currentCategory
                    // stays as it was.
                    if (c.cat_id.equals(id)) {
                        currentCategory = c;
                    }
                }
                recalculateSelection();
                // Rebuilds the channel list so each category's count and the highlighted channel
                // follow the new quantities.
                channelAdapter.setNewData(buildChannelWrappers(currentCategory.cat_id));
                refreshGoodsList();
                // The counters were just rebuilt by recalculateSelection, so zero here means the
                // sheet is now empty.
                if (selectedProductCount == 0) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);//无商品则直接关闭显示
                }
            }
        }, null);
        // With isFinal true the sheet's counts are locked.
        selectedGoodsAdapter.setLocked(packageInfo.isFinal());
        LinearLayoutManager selectedLayoutManager = new LinearLayoutManager(getActivity());
        selectedLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mHomePackageFreeSelectedGoodsRecycler.setHasFixedSize(true);
        mHomePackageFreeSelectedGoodsRecycler.setLayoutManager(selectedLayoutManager);
        mHomePackageFreeSelectedGoodsRecycler.setAdapter(selectedGoodsAdapter);
    }

    private void sharePackage() {
        if (packageInfo == null) {
            return;
        }
        // The share link is built from a string resource base, the mall (area) id and the package id.
        String shareUrl = getString(R.string.share_host) + "/package/" + MyApplication.areaId + "/" + packageInfo.package_id;
        String title = packageInfo.share_title;
        String content = packageInfo.share_desc;
        String imgUrl = packageInfo.share_pic;
        Share share = new Share();
        share.setAdType("A");
        share.setContent(content);
        share.setTitle(title);
        share.setWechat_content(content);
        share.setUrl(shareUrl);
        share.setImg(imgUrl);
        // Shown with the child fragment manager so the dialog belongs to this fragment.
        ShareFragment.newInstance(share, shareUrl, sceneCode).show(getChildFragmentManager(), "ShareFragment");
    }

    /**
     * Recomputes the three counters from scratch, so each call costs one full pass and one network
     * request. The selected products are collected in category order, then product order.
     */
    private void recalculateSelection() {
        selectedQuantity = 0;
        selectedCategoryCount = 0;
        selectedProductCount = 0;
        List<GoodsHomePackageInfo.ProdDetail> ret = new ArrayList<>();
        for (GoodsHomePackageInfo.Category c : packageInfo.category) {
            int selectedCountInside = 0;
            for (GoodsHomePackageInfo.ProdDetail d : c.prod) {
                // Quantities arrive as strings and are converted before they are counted.
                int quantity = JsonUtil.toInt(d.quantity);
                if (quantity > 0) {
                    selectedCountInside++;
                    selectedQuantity += quantity;
                    selectedProductCount++;
                    ret.add(d);
                }
            }
            // A category counts once, however many of its products are chosen.
            if (selectedCountInside != 0) {
                selectedCategoryCount++;
            }
        }
        selectedGoodsAdapter.setGoods(ret);
        // A null message redraws the bar with the previous price until the new reply arrives.
        updateBottomBar(null);
        // Each selection change sends its own request. Each reply overwrites resultPackageInfo
        // with what it carries.
        requestPackageInfo();
    }

    /**
     * 构建品类数据并选中指定品类，当前无选中品类时选中第一个品类
     */
    private List<Wrapper<GoodsHomePackageInfo.Category>> buildChannelWrappers(String id) {
        List<Wrapper<GoodsHomePackageInfo.Category>> wrappers = new ArrayList<>();
        for (GoodsHomePackageInfo.Category category : packageInfo.category) {
            int count = 0;
            for (GoodsHomePackageInfo.ProdDetail p : category.prod) {
                // Sums the product quantities into category.quantity, so 2 and 1 give "3". A null
                // or non-numeric quantity makes Integer.valueOf throw NumberFormatException.
                count += Integer.valueOf(p.quantity);
            }
            category.quantity = String.valueOf(count);
            // id must not be null. Every category whose cat_id equals it is marked selected and
            // becomes currentCategory.
            if (id.equals(category.cat_id)) {
                wrappers.add(new Wrapper<>(true, category));
                currentCategory = category;
            } else {
                wrappers.add(new Wrapper<>(false, category));
            }
        }
        // The fallback only applies while currentCategory is still null, which is the case on the
        // first call from setupRecyclers.
        if (currentCategory == null && wrappers.size() > 0) {
            Wrapper<GoodsHomePackageInfo.Category> first = wrappers.get(0);
            currentCategory = first.getWrapper();
            first.setSelected(true);
        }

        return wrappers;
    }

    private void setupRecyclers() {
        int defaultIndex = 0;
        for (int i = 0; i < packageInfo.category.size(); i++) {
            GoodsHomePackageInfo.Category category = this.packageInfo.category.get(i);
            // The last category with an empty cat_id becomes the default. Without one, index 0 is
            // used.
            if (category.cat_id.equals("")) {
                defaultIndex = i;
            }
            for (GoodsHomePackageInfo.ProdDetail detail : category.prod) {
                // Each product is stamped with its category id so refreshGoodsList can filter
                // every product across all categories.
                detail.catId = category.cat_id;
            }
        }

        channelAdapter = new GoodsHomePackageChannelAdapter();
        // The empty id selects a category with an empty cat_id if one exists, otherwise the first
        // one.
        final List<Wrapper<GoodsHomePackageInfo.Category>> wrappers = buildChannelWrappers("");
        LinearLayoutManager channelLinearLayoutManager = new LinearLayoutManager(getActivity());
        mHomePackageFreeSelectChannelRecycler.setLayoutManager(channelLinearLayoutManager);
        mHomePackageFreeSelectChannelRecycler.addItemDecoration(new LineDecoration(0, 0, 0, 1));
        channelAdapter.setNewData(wrappers);
        mHomePackageFreeSelectChannelRecycler.setAdapter(channelAdapter);

        selectAdapter = new GoodsHomePackageSelectAdapter(packageInfo.package_id);
        selectAdapter.setSelectMode(packageInfo.isFinal());
        LinearLayoutManager productLinearLayoutManager = new LinearLayoutManager(getActivity());
        mHomePackageFreeGoodRecycler.setLayoutManager(productLinearLayoutManager);
        mHomePackageFreeGoodRecycler.setAdapter(selectAdapter);

        //默认选中 cat_id 为空的品类，没有则选中第一个品类
        currentCategory = packageInfo.category.get(defaultIndex);
        // The product list and enable flags are filled before the first recount. The recount also
        // sends the first price request.
        refreshGoodsList();

        recalculateSelection();

        mHomePackageFreeSelectChannelRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single selection: every wrapper is cleared first, so toggling the tapped one
                // always leaves it selected.
                for (Wrapper<GoodsHomePackageInfo.Category> w : wrappers) {
                    w.setSelected(false);
                }
                Wrapper<GoodsHomePackageInfo.Category> selectedWrapper = wrappers.get(position);
                selectedWrapper.toggle();
                channelAdapter.setNewData(wrappers);
                currentCategory = selectedWrapper.getWrapper();
                refreshGoodsList();
                // The list changed category, so it scrolls back to the top.
                mHomePackageFreeGoodRecycler.smoothScrollToPosition(0);
            }
        });

        selectAdapter.setListener(new GoodsHomePackageSelectAdapter.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged(List<GoodsHomePackageInfo.ProdDetail> selectedItems) {
                // The channels are rebuilt first, which updates category counts and enable flags.
                // Then the counters are recounted and a new price is requested.
                refreshChannelsAndGoods();
                recalculateSelection();
            }
        });
    }

    private void refreshChannelsAndGoods() {
        channelAdapter.setNewData(buildChannelWrappers(currentCategory.cat_id));
        refreshGoodsList();
    }

    private void refreshGoodsList() {
        // Scans every category's products and keeps those whose stamped catId matches the current
        // category.
        List<GoodsHomePackageInfo.ProdDetail> data = new ArrayList<>();
        for (GoodsHomePackageInfo.Category category : packageInfo.category) {
            for (GoodsHomePackageInfo.ProdDetail product : category.prod) {
                if (product.catId.equals(currentCategory.cat_id)) {
                    data.add(product);
                }
            }
        }
        // The flags are refreshed before setNewData, so the adapter binds with current enable
        // values.
        updateProductEnabled();
        selectAdapter.setNewData(data);
    }

    /**
     * In each category, a product stays enabled while its quantity is below limit_num. Once the
     * number of selected products reaches limit_prod_num, only products already chosen stay
     * enabled.
     */
    private void updateProductEnabled() {
        for (GoodsHomePackageInfo.Category c : packageInfo.category) {
            int selectedCount = 0;
            for (GoodsHomePackageInfo.ProdDetail d : c.prod) {
                if (Integer.valueOf(d.quantity) > 0) {
                    selectedCount += 1;
                }
            }

            if (selectedCount < Integer.valueOf(c.limit_prod_num)) {
                for (GoodsHomePackageInfo.ProdDetail d : c.prod) {
                    // Under the category limit, any product below its own limit can be added. For
                    // example, quantity 0 with limit_num 3 is enabled.
                    d.enable = Integer.valueOf(d.quantity) < Integer.valueOf(d.limit_num);
                }
            } else {
                for (GoodsHomePackageInfo.ProdDetail d : c.prod) {
                    // At the limit, say limit_prod_num 2 with quantities 1, 1 and 0, the first two
                    // stay enabled while below limit_num and the third is disabled.
                    d.enable = Integer.valueOf(d.quantity) >= 1
                            && Integer.valueOf(d.quantity) < Integer.valueOf(d.limit_num);
                }
            }
        }
    }

    @NonNull
    private List<PostHomePackageSku> buildSkuList() {
        List<PostHomePackageSku> postSkus = new ArrayList<>();
        // With no package or no categories the result is empty, so handleBackPressed simply
        // finishes the activity.
        if (packageInfo == null || packageInfo.category == null || packageInfo.category.isEmpty()) return postSkus;

        for (GoodsHomePackageInfo.Category category : packageInfo.category) {
            for (GoodsHomePackageInfo.ProdDetail product : category.prod) {
                // Only products with a positive quantity are sent, with their ids, quantity and
                // size copied.
                if (JsonUtil.toInt(product.quantity) > 0) {
                    PostHomePackageSku sku = new PostHomePackageSku();
                    sku.prod_id = product.prod_id;
                    sku.sku_id = product.sku_id;
                    sku.quantity = product.quantity;
                    sku.size = product.size;
                    postSkus.add(sku);
                }
            }
        }

        return postSkus;
    }

    private void requestPackageInfo() {
        List<PostHomePackageSku> selected = buildSkuList();
        // Sends the package id, the JSON of the selected SKUs and sceneCode. The reply is handled
        // asynchronously in onNext.
        addSubscription(ApiClient.getInstance().getHomePackageInfo(new ApiRequest2<GoodsHomePackageInfo>((BaseActivity) getActivity(), new ApiSubscriber<GoodsHomePackageInfo>(getActivity()) {
            @Override
            public void onNext(GoodsHomePackageInfo homePackageInfo) {
                requestCount++;
                resultPackageInfo = homePackageInfo.package_info;
                // A non-empty msg blocks paying and is shown in the price area. An empty one
                // clears the block.
                payDisabled = CheckUtil.isNotEmpty(homePackageInfo.msg);
                updateBottomBar(homePackageInfo.msg);
            }
        }), packageInfo.package_id, JsonUtil.toJson(selected), sceneCode));
    }

    private void updatePayImage() {
        // The unselected icon shows whenever nothing is chosen. Otherwise the selected icon shows.
        if (selectedCategoryCount == 0 || selectedProductCount == 0) {
            mHomePackageFreeMainImg.setImageResource(R.drawable.ic_home_package_unselect);
        } else {
            mHomePackageFreeMainImg.setImageResource(R.drawable.ic_home_package_selected);
        }
    }

    private void updateBottomBar(String message) {
        updatePayImage();
        // The product minimum is checked first. When least_prod_num is nonzero, least_cat_num is
        // not looked at here.
        if (packageInfo.least_prod_num != 0) {
            // 最小品数限制>0
            updatePriceBar(message);
            if (selectedProductCount == 0) {
                // 选中商品数为0
                mHomePackageFreeSelectedNum.setVisibility(View.INVISIBLE);
                // For example, least_prod_num 3 with 1 product selected shows a shortfall of 2 and
                // keeps the button disabled.
                updatePayButton(false, "还差" + (packageInfo.least_prod_num - selectedProductCount) + "种商品");
                // Set after updatePayButton, which may have switched to the selected icon when the
                // sheet is collapsed.
                mHomePackageFreeMainImg.setImageResource(R.drawable.ic_home_package_unselect);
            } else {
                mHomePackageFreeSelectedNum.setVisibility(View.VISIBLE);
                mHomePackageFreeSelectedNum.setText(String.valueOf(selectedQuantity));
                if (selectedProductCount < packageInfo.least_prod_num) {
                    // 选中种类数<最小品数限制
                    updatePayButton(false, "还差" + (packageInfo.least_prod_num - selectedProductCount) + "种商品");
                } else {
                    // 选中种类数>=最小品数限制
                    updatePayButton(true, "");
                }
            }

        } else if (packageInfo.least_cat_num != 0) {
            // 最小品种类限制>0
            updatePriceBar(message);
            if (selectedCategoryCount == 0) {
                // 选中品类数为0
                mHomePackageFreeSelectedNum.setVisibility(View.INVISIBLE);
                // For example, least_cat_num 2 with one category chosen shows a shortfall of 1.
                updatePayButton(false, "还差" + (packageInfo.least_cat_num - selectedCategoryCount) + "个品类");
                mHomePackageFreeMainImg.setImageResource(R.drawable.ic_home_package_unselect);
            } else {
                mHomePackageFreeSelectedNum.setVisibility(View.VISIBLE);
                mHomePackageFreeSelectedNum.setText(String.valueOf(selectedQuantity));
                if (selectedCategoryCount < packageInfo.least_cat_num) {
                    // 选中品类数<最小品种限制
                    updatePayButton(false, "还差" + (packageInfo.least_cat_num - selectedCategoryCount) + "个品类");
                } else {
                    // 选中品类数>=最小品种限制
                    updatePayButton(true, "");
                }
            }
        } else {
            // 最小品种类/数量限制都为0，代表无限制
            mHomePackageFreeSelectedNum.setText(String.valueOf(selectedQuantity));
            // The button is enabled only with at least one product. When disabled, its text is the
            // same checkout label.
            updatePayButton(selectedProductCount > 0, "结算");
            if (selectedProductCount == 0) {
                mHomePackageFreeMainImg.setImageResource(R.drawable.ic_home_package_unselect);
            }
            // Before the first reply there is no price, so the price area keeps its previous
            // content.
            if (resultPackageInfo != null) {
                mHomePackageFreeTotalPrice.setTextColor(getResources().getColor(R.color.main_red_light));
                mHomePackageFreeTotalPrice.setText("¥");
                mHomePackageFreeTotalPrice.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                // Draws a plain yen sign, then the price in large coloured text, then the market
                // price small, grey and struck through.
                SpanTextView.SpanBuilder priceBuilder = mHomePackageFreeTotalPrice.newSpanBuilder(ActivityUtil.formatPrice(resultPackageInfo.price) + " ");
                priceBuilder.foregroundColor(getResources().getColor(R.color.main_red_light));
                priceBuilder.absoluteSizeSpan(20, true);
                priceBuilder.style(1);
                priceBuilder.appendToView();
                SpanTextView.SpanBuilder marketPriceBuilder = mHomePackageFreeTotalPrice.newSpanBuilder("¥" + ActivityUtil.formatPrice(resultPackageInfo.market_price));
                marketPriceBuilder.foregroundColor(getResources().getColor(R.color.color_AA));
                marketPriceBuilder.absoluteSizeSpan(12, true);
                marketPriceBuilder.strikethrough();
                marketPriceBuilder.style(1);
                marketPriceBuilder.appendToView();
            }
        }
        // The listener is set again on each redraw. Taps reach goToConfirm only while the button
        // is enabled and clickable.
        mHomePackageFreePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToConfirm();
            }
        });
    }

    private void updatePriceBar(String message) {
        // Does nothing until a price reply exists.
        if (resultPackageInfo == null) {
            return;
        }
        // Only called when one of the minimums is set. For example, least_prod_num 3 with 2
        // products selected shows the message or tag, while 3 products falls through to the full
        // price.
        if (packageInfo.least_cat_num == 0 || selectedCategoryCount < packageInfo.least_cat_num) {
            // 最小品类数量未限制 || 选中品类数量未达到最小品类限制
            if (packageInfo.least_prod_num == 0 || selectedProductCount < packageInfo.least_prod_num) {
                // 最小商品数量未限制 || 选中商品数量未达到最小品数限制
                if (selectedCategoryCount == 0 && packageInfo.least_cat_num != 0) {
                    // 选中品类数为0 && 最小品种限制>0
                    showTotalPrice(message);
                } else if (selectedProductCount == 0 && packageInfo.least_prod_num != 0) {
                    showTotalPrice(message);
                } else {
                    showTotalPrice(message);
                }
                return;
            }
        }
        // Even when the minimum is met, a server message is shown instead of the price.
        if (CheckUtil.isNotEmpty(message)) {
            showTotalPrice(message);
        } else {
            mHomePackageFreeTotalPrice.setTextColor(getResources().getColor(R.color.main_red_light));
            mHomePackageFreeTotalPrice.setText("¥");
            mHomePackageFreeTotalPrice.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            SpanTextView.SpanBuilder priceBuilder = mHomePackageFreeTotalPrice.newSpanBuilder(ActivityUtil.formatPrice(resultPackageInfo.price) + " ");
            priceBuilder.foregroundColor(getResources().getColor(R.color.main_red_light));
            priceBuilder.absoluteSizeSpan(20, true);
            priceBuilder.style(1);
            priceBuilder.appendToView();
            SpanTextView.SpanBuilder marketPriceBuilder = mHomePackageFreeTotalPrice.newSpanBuilder("¥" + ActivityUtil.formatPrice(resultPackageInfo.market_price));
            marketPriceBuilder.foregroundColor(getResources().getColor(R.color.color_AA));
            marketPriceBuilder.absoluteSizeSpan(12, true);
            marketPriceBuilder.strikethrough();
            marketPriceBuilder.style(1);
            marketPriceBuilder.appendToView();
        }
    }

    private void showTotalPrice(String message) {
        // Shows the server message if there is one, otherwise the package tag, centred.
        if (CheckUtil.isNotEmpty(message)) {
            mHomePackageFreeTotalPrice.setText(message);
        } else {
            mHomePackageFreeTotalPrice.setText(packageInfo.tag);
        }
        mHomePackageFreeTotalPrice.setGravity(Gravity.CENTER);
        mHomePackageFreeTotalPrice.setTextColor(getResources().getColor(R.color.main_red_light));
    }

    private void updatePayButton(boolean enable, String message) {
        // While paying is blocked, the button's text and colour stay as they were last set and the
        // icon is not touched.
        if (payDisabled) {
            mHomePackageFreePay.setEnabled(false);
            mHomePackageFreePay.setClickable(false);
        } else {
            mHomePackageFreePay.setEnabled(enable);
            mHomePackageFreePay.setClickable(enable);
            if (enable) {
                mHomePackageFreePay.setText("结算");
                mHomePackageFreePay.setTextColor(getResources().getColor(R.color.white));
                mHomePackageFreePay.setTextSize(16);
            } else {
                mHomePackageFreePay.setTextColor(getResources().getColor(R.color.third_black));
                mHomePackageFreePay.setTextSize(14);
                mHomePackageFreePay.setText(message);
            }
            // The icon follows the sheet state: the selected icon when collapsed, the continue
            // icon otherwise.
            if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                mHomePackageFreeMainImg.setImageResource(R.drawable.ic_home_package_selected);
            } else {
                mHomePackageFreeMainImg.setImageResource(R.drawable.ic_home_package_continue);
            }
        }
    }

    /**
     * id is either empty, meaning clear all, or the JSON of the selected SKUs from
     * handleBackPressed. With back true the activity finishes on success and on error alike.
     */
    private void clearPackage(String id, boolean back) {
        ApiRequest2<Boolean> observer = new ApiRequest2<>((BaseActivity) getActivity(), new ApiSubscriber<Boolean>(getActivity()) {
            @Override
            public void onNext(Boolean result) {
                // Only a clear-all resets the local selection. A submitted selection just closes
                // the page.
                if ("".equals(id)) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    clearAllSelection();
                }
                if (back) {
                    getActivity().finish();
                }

            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                if (back) {
                    getActivity().finish();
                }
            }
        });
        ApiClient apiClient = ApiClient.getInstance();
        // If there is no package, an empty package id is sent.
        addSubscription(apiClient.updateHomePackageSelection(observer, packageInfo == null ? "" : packageInfo.package_id, id, sceneCode));
    }

    /**
     * Zeroes every quantity locally and redraws. It does not call recalculateSelection, so no
     * price request follows.
     */
    private void clearAllSelection() {
        selectedQuantity = 0;
        selectedCategoryCount = 0;
        selectedProductCount = 0;
        selectedGoodsAdapter.setGoods(null);
        for (GoodsHomePackageInfo.Category c : packageInfo.category) {
            for (GoodsHomePackageInfo.ProdDetail d : c.prod) {
                d.quantity = "0";
            }
        }
        // Only reachable after the non-empty branch of setupViews, so index 0 exists.
        currentCategory = packageInfo.category.get(0);
        channelAdapter.setNewData(buildChannelWrappers(currentCategory.cat_id));
        refreshGoodsList();
        updateBottomBar(null);
    }

    public void handleBackPressed() {
        // 有选中商品且请求过多次时，提交选中商品后关闭页面，否则直接关闭
        List<PostHomePackageSku> selected = buildSkuList();
        if (selected.size() > 0&& requestCount>1) {
            // The close happens inside clearPackage's callbacks, after the server answers or
            // fails.
            clearPackage(JsonUtil.toJson(selected), true);
        } else {
            getActivity().finish();
        }
    }

    public void showOnly(View v) {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(v.getContext()).inflate(R.layout.layout_home_pacage_free_menu, null);
        // Measured with UNSPECIFIED so its natural height can size the popup, which is 125dp wide.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                DimenUtils.dp2px(125), contentView.getMeasuredHeight(), false);
        contentView.findViewById(R.id.home_package_free_menu_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A one-item list holding the mall phone. Choosing it places the call.
                String[] item = {packageInfo.mall_phone};
                new AlertDialog.Builder(getActivity())
                        .setItems(item, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CheckUtil.callPhone(getActivity(), packageInfo.mall_phone);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                // The popup closes as soon as the dialog is shown.
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.home_package_free_menu_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePackage();
                popupWindow.dismiss();
            }
        });
        contentView.setAnimation(AnimUtil.createAnim(getActivity()));
        // A background drawable together with outside touchability lets a touch outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(false);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves every touch to the popup's normal handling.
                return false;
            }
        });
        // The negative y offset, in pixels, pulls the popup up toward the anchor.
        popupWindow.showAsDropDown(v, 0, -30);
    }


    private void goToConfirm() {
        GoodsHomePackageInfo.PackageInfo result = resultPackageInfo;
        List<GoodsHomePackageInfo.ProdDetail> list = new ArrayList<>();
        for (GoodsHomePackageInfo.Category c : packageInfo.category) {
            for (GoodsHomePackageInfo.ProdDetail p : c.prod) {
                if (JsonUtil.toInt(p.quantity) > 0) {
                    list.add(p);
                }
            }
        }

        for (GoodsHomePackageInfo.ProdDetail p : list) {
            // The tag is blanked on the shared product objects, so the change also affects the
            // lists shown here.
            p.tag = "";
        }
        if (result == null) {
            return;
        }
        // The local package name is copied into the reply object. resultPackageInfo is the same
        // object, so its JSON below includes the name.
        result.name = packageInfo.name;
        if (result.contract_price != 0) {
            // With a contract price, the market price is replaced by contract price times
            // discount. For example, 100 and "0.8" give 80. The contract intent is then used.
            result.market_price = String.valueOf(JsonUtil.multiply(result.contract_price, JsonUtil.toDouble(result.discount)));
            startActivity(GoodsPackageConfirmActivity.newContractIntent(getActivity(), packageInfo.package_id, packageInfo.mall_name,
                    0.0, JsonUtil.toJson(resultPackageInfo), JsonUtil.toJson(list), distributeId, sceneCode));
        } else {
            startActivity(GoodsPackageConfirmActivity.newIntent(getActivity(), packageInfo.package_id, packageInfo.mall_name,
                    0.0, JsonUtil.toJson(resultPackageInfo), JsonUtil.toJson(list), distributeId, sceneCode));
        }
    }
}
