/*
 * Shows the products of a quantity-based promotion, one category at a time, in a paged two-column
 * list, and lets the user pick quantities. A bottom-sheet basket, a price line and a checkout
 * button are kept in step with those picks. initData reads the arguments and calls loadProducts;
 * the first successful page loaded with the is_carprod flag set stores the promotion info and
 * builds the tabs, the grid and the basket through showSales, and later pages are appended.
 * Quantity changes from the grid, the basket or a SkuEvent go through recalcSelection, which
 * rebuilds cartList, recounts selectedCount and redraws the pay button and the discounted total.
 * Leaving through finishPage, or clearing the basket, sends the selection to the server with
 * saveSalesCart.
 */
package com.almera.jianmate.fragment.market;

import android.animation.Animator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.AppConfig;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.activity.personal.ServiceCenterActivity;
import com.almera.jianmate.view.activity.shopcar.GoodsPackageConfirmActivity;
import com.almera.jianmate.adapter.SalesCategoryGridAdapter;
import com.almera.jianmate.adapter.SalesGoodsAdapter;
import com.almera.jianmate.adapter.SelectedGoodsAdapter;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.view.component.EmptyView;
import com.almera.jianmate.view.component.MaxHeightRecyclerView;
import com.almera.jianmate.view.component.SmartImageView;
import com.almera.jianmate.view.component.SpanTextView;
import com.almera.jianmate.view.component.decoration.GridDecoration;
import com.almera.jianmate.view.component.decoration.LineDecoration;
import com.almera.jianmate.component.dialog.ShareDialog;
import com.almera.jianmate.component.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.almera.jianmate.event.EventBus;
import com.almera.jianmate.event.SkuEvent;
import com.almera.jianmate.view.fragment.BaseLoadingFragment;
import com.almera.jianmate.model.response.Share;
import com.almera.jianmate.model.response.Wrapper;
import com.almera.jianmate.model.dto.PostHomePackageSku;
import com.almera.jianmate.model.response.market.SalesProducts;
import com.almera.jianmate.util.AnimUtil;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.CommonUtil;
import com.almera.jianmate.util.DensityUtil;
import com.almera.jianmate.util.NumberUtils;
import com.almera.jianmate.util.TextUtil;
import com.almera.jianmate.view.adapter.SalesTabAdapter;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Paged by the PullLoadMoreRecyclerView, whose load-more callback lands in onLoadMore. Page state
 * (page, totalPage, isFirstPage, nextPage, resetPage, hasMore), the loading views, sceneCode and
 * unbinder are inherited rather than declared here.
 */
public class HomePackageFree2TempFragment extends BaseLoadingFragment implements PullLoadMoreRecyclerView.PullLoadMoreListener {

    @BindView(R.id.package_free2_pay)
    TextView mPackageFree2Pay;
    @BindView(R.id.package_free2_main_img)
    SmartImageView mPackageFree2MainImg;
    @BindView(R.id.package_free2_selected_num)
    TextView mPackageFree2SelectedNum;
    @BindView(R.id.package_free2_total_price)
    SpanTextView mPackageFree2TotalPrice;
    @BindView(R.id.package_free2_empty)
    EmptyView mPackageFree2Empty;
    @BindView(R.id.package_free2_goods_recycler)
    PullLoadMoreRecyclerView mPackageFree2GoodsRecycler;
    @BindView(R.id.app_bar)
    AppBarLayout mAppLayout;
    @BindView(R.id.package_free2_selected_goods_recycler)
    MaxHeightRecyclerView mPackageFree2SelectedGoodsRecycler;
    @BindView(R.id.package_free2_clear_selected)
    TextView mPackageFree2ClearSelected;
    @BindView(R.id.package_free2_selected_layout)
    RelativeLayout mPackageFree2SelectedLayout;
    @BindView(R.id.package_free2_bottom_layout)
    FrameLayout mPackageFree2BottomLayout;
    @BindView(R.id.package_free2_hidden_layout)
    FrameLayout mPackageFree2HiddenLayout;
    @BindView(R.id.package_free2_goods_selected_divider)
    View mPackageFree2GoodsSelectedDivider;
    @BindView(R.id.sales_banner_type_recycler)
    RecyclerView mBannerTypeRecycler;
    @BindView(R.id.iv_category_switch)
    ImageView mTabCategorySwitch;
    @BindView(R.id.sales_tab_goods_recycler)
    RecyclerView mTabGoodsRecycler;
    @BindView(R.id.sales_goods_tv_discount)
    SpanTextView mSalesGoodsTvDiscount;

    /**
     * Products of the current category across every loaded page, in display order. The quantity on
     * each item is a numeric string that the grid adapter, the basket listener and addGoods all
     * edit in place.
     */
    private List<SalesProducts.SalesProductsInfo.CatBean.ProdBean> goodsList = new ArrayList<>();
    private List<SalesProducts.SalesProductsInfo.CatBean.ProdBean> tempGoodsList = new ArrayList<>();
    private int categoryIndex = 0;
    private SalesGoodsAdapter goodsAdapter;

    private SelectedGoodsAdapter selectedAdapter;

    /**
     * Total units chosen across all selected products, not the number of distinct products; for
     * example, 2 of one item and 1 of another gives 3. This is the value compared with each rule's
     * spending threshold.
     */
    private int selectedCount;
    /**
     * Set by updatePayButton to selectedCount > 0; updatePayText and showNoSales use it to enable
     * the checkout button.
     */
    private boolean payEnabled;

    /**
     * Created in setupBottomSheet, so it stays null until showSales has run for a loaded
     * promotion.
     */
    private BottomSheetBehavior bottomSheetBehavior;

    /**
     * Category id sent with each product request; it is replaced when a tab or a grid cell is
     * clicked.
     */
    private String catId;
    private String salesId;
    /**
     * Flag passed to getSalesProducts. The first-page branch that stores salesInfo and builds the
     * views runs only while it is 1, and resets it to 0, so later category reloads only swap the
     * grid data.
     */
    private int isCarProd;
    /**
     * Basket contents. It is first filled from the server's cart_list and consumed while
     * quantities are merged into products. After recalcSelection it holds only items with a
     * positive quantity and is what the basket adapter is given.
     */
    private List<SalesProducts.SalesProductsInfo.CatBean.ProdBean> cartList = new ArrayList<>();

    /**
     * Promotion details kept from the first loaded page; read for rules, categories, tag, sharing
     * and mall data.
     */
    private SalesProducts.SalesProductsInfo salesInfo;

    /**
     * Wrapper of the currently selected category, assigned by buildCategoryWrappers and
     * selectCategory.
     */
    private Wrapper<SalesProducts.SalesProductsInfo.CatBean> selectedCategory;
    @BindView(R.id.package_free2_empty_layout)
    FrameLayout salesTabLayout;
    @BindView(R.id.sales_type_layout_bg)
    FrameLayout salesTypeLayoutBg;
    @BindView(R.id.type_layout_bg)
    View typeLayoutBg;
    /**
     * Whether the full category grid is open; flipped only by toggleCategoryPanel.
     */
    private boolean isCategoryExpanded;
    private SalesTabAdapter categoryAdapter;
    private int lastCategoryPos;
    @BindView(R.id.sales_banner_all_channel)
    TextView salesBannerAllChannel;

    /**
     * Sets every loaded product back to quantity "0" and empties the basket adapter without
     * calling the server. clearCart empties cartList before it calls this. Because the count
     * passed is 0, the price line falls back to the tag or to blank.
     */
    private void clearSelection() {
        selectedCount = 0;

        selectedAdapter.setNewData(null);
        for (SalesProducts.SalesProductsInfo.CatBean.ProdBean goods : goodsList) {
            goods.quantity = "0";
        }
        showPriceText(0, "0", selectedCount);
        updatePayButton();
        goodsAdapter.setNewData(goodsList);
    }

    /**
     * The badge and the enabled state follow selectedCount. Both branches pass the same checkout
     * label, and only its styling changes in updatePayText. The click listener is set anew on
     * every call.
     */
    private void updatePayButton() {
        if (selectedCount == 0) {
            mPackageFree2SelectedNum.setVisibility(View.INVISIBLE);
            payEnabled = false;
            updatePayText("结算");
        } else {
            mPackageFree2SelectedNum.setVisibility(View.VISIBLE);
            mPackageFree2SelectedNum.setText(String.valueOf(selectedCount));
            payEnabled = true;
            updatePayText("结算");
        }

        mPackageFree2Pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToConfirm();
            }
        });
    }

    /**
     * Builds one styled line from the rule list. For example, rules (2, 9) and (3, 8) give the
     * label followed by "满2件9折,满3件8折", with commas only between rules. With no rules, the view's
     * text is left unchanged.
     */
    private void showDiscountRules() {
        if (salesInfo.rule_list != null && salesInfo.rule_list.size() > 0) {
            mSalesGoodsTvDiscount.setText("");
            mSalesGoodsTvDiscount.newSpanBuilder("促销信息: ").foregroundColor(getResources().getColor(R.color.third_black)).appendToView();
            int length = salesInfo.rule_list.size();
            for (int i = 0; i < length; i++) {
                SalesProducts.SalesProductsInfo.RuleBean ruleBean = salesInfo.rule_list.get(i);
                mSalesGoodsTvDiscount.newSpanBuilder("满" + NumberUtils.stripTrailingZero(ruleBean.spending) + "件" + NumberUtils.stripTrailingZero(ruleBean.discount) + "折").foregroundColor(getResources().getColor(R.color.main_black)).appendToView();
                if (i != salesInfo.rule_list.size() - 1) {
                    mSalesGoodsTvDiscount.newSpanBuilder(",").foregroundColor(getResources().getColor(R.color.main_black)).appendToView();
                }
            }
        }
    }

    /**
     * Shows the promotion's tag in place of a price. On screens up to 1080 px wide, a tag over 8
     * characters is split near the middle, with the split index rounded up to an even number.
     * Length 10 gives end 5, bumped to 6, so 6 + 4 characters; length 9 gives end 4, so 4 + 5.
     */
    private void showTagPrice() {
        mPackageFree2TotalPrice.setTypeface(Typeface.DEFAULT);
        mPackageFree2TotalPrice.setTextColor(getResources().getColor(R.color.main_red_light));
        mPackageFree2TotalPrice.setGravity(Gravity.CENTER);
        int length = salesInfo.tag.length();
        if (length > 8 && DensityUtil.getScreenWidth() <= 1080) {
            String firstLine = "";
            String secondLine = "";
            int end = length / 2;
            if (end % 2 != 0) {
                end = end + 1;
            }
            firstLine = salesInfo.tag.substring(0, end);
            secondLine = salesInfo.tag.substring(end, length);
            mPackageFree2TotalPrice.setText(firstLine + "\n" + secondLine);
        } else {
            mPackageFree2TotalPrice.setText(salesInfo.tag);
        }
    }

    /**
     * Sums price × quantity over getSelectedSkus using CommonUtil's arithmetic; for example, 12.5
     * × 2 plus 3 × 1 gives 28.0. Products at quantity 0 are already left out by getSelectedSkus.
     */
    private double calculateTotalPrice() {
        double total = 0;
        List<PostHomePackageSku> skuList = getSelectedSkus();
        for (PostHomePackageSku item : skuList) {
            total = CommonUtil.add(total, CommonUtil.multiply(item.price, item.quantity));
        }
        return total;
    }

    private void goToConfirm() {
        // calculateDiscount also redraws the price line as a side effect. The undiscounted total
        // and the saving are written into salesInfo before it is serialised, so the confirm screen
        // receives them inside the JSON.
        double discount = calculateDiscount(calculateTotalPrice());
        salesInfo.market_price = String.valueOf(calculateTotalPrice());
        salesInfo.discount_price = String.valueOf(discount);
        List<SalesProducts.SalesProductsInfo.CatBean.ProdBean> prodList = new ArrayList<>();
        // Only basket items with a positive quantity are passed on to the confirm screen.
        for (SalesProducts.SalesProductsInfo.CatBean.ProdBean goods : selectedAdapter.getData()) {
            if (CommonUtil.toInt(goods.quantity) > 0) {
                prodList.add(goods);
            }
        }
        if (salesInfo != null) {
            startActivity(GoodsPackageConfirmActivity.getSalesIntent(getActivity(), salesInfo.sales_promotion_id, salesInfo.mall_name, CommonUtil.toJson(salesInfo), CommonUtil.toJson(prodList), sceneCode));
        }
    }

    /**
     * Reads the basket adapter's data, which recalcSelection sets from cartList, and skips items
     * whose quantity parses to 0 or less. Each entry copies the product id, sku id, quantity and
     * price strings as given.
     */
    private List<PostHomePackageSku> getSelectedSkus() {
        List<PostHomePackageSku> skuList = new ArrayList<>();
        for (SalesProducts.SalesProductsInfo.CatBean.ProdBean goods : selectedAdapter.getData()) {
            if (CommonUtil.toInt(goods.quantity) > 0) {
                PostHomePackageSku sku = new PostHomePackageSku();
                sku.prod_id = goods.prod_id;
                sku.sku_id = goods.sku_id;
                sku.quantity = goods.quantity;
                sku.price = goods.price;
                skuList.add(sku);
            }
        }
        return skuList;
    }

    /**
     * Requests one page for salesId and catId at the inherited page index. A failure on the first
     * page shows the error view. On later pages only the load-more spinner is stopped, so the
     * items already loaded remain.
     */
    private void loadProducts() {
        addSubscription(ApiClient.getInstance().getSalesProducts(new ApiRequest(new ApiCallback<SalesProducts>(getActivity()) {
            @Override
            public void onSuccess(SalesProducts salesProducts) {
                // A missing promotion, a blank name or a null product list is treated as no
                // promotion and shows the empty state.
                if (salesProducts == null || salesProducts.sales_promotion_info == null || CheckUtil.isEmpty(salesProducts.sales_promotion_info.name) ||
                        salesProducts.sales_promotion_info.prod == null) {
                    showNoSales();
                    return;
                }
                hideLoading();
                totalPage = salesProducts.total_page;
                // Server cart entries are queued in cartList so the merge below can match them to
                // products.
                if (salesProducts.sales_promotion_info.cart_list != null && salesProducts.sales_promotion_info.cart_list.size() > 0) {
                    cartList.addAll(salesProducts.sales_promotion_info.cart_list);
                }

                // Quantities are rebuilt from cartList. Each product starts at "0" and takes the
                // quantity of the first cart entry with the same sku_id, and that entry is removed
                // so it cannot match twice. Unmatched cart entries stay in cartList and are still
                // counted by recalcSelection.
                List<SalesProducts.SalesProductsInfo.CatBean.ProdBean> productList = new ArrayList<>();
                if (salesProducts.sales_promotion_info.prod.size() > 0) {
                    productList = salesProducts.sales_promotion_info.prod;

                    // First load with a server cart: merge. When goodsList is empty and there is
                    // no cart, the server's own quantities are kept.
                    if (goodsList.size() <= 0 && productList.size() > 0 && cartList.size() > 0) {
                        for (int i = 0; i < productList.size(); i++) {
                            productList.get(i).quantity = "0";
                            for (int j = 0; j < cartList.size(); j++) {
                                if (productList.get(i).sku_id.equals(cartList.get(j).sku_id)) {
                                    productList.get(i).quantity = cartList.get(j).quantity;
                                    cartList.remove(j);
                                    break;
                                }
                            }
                        }
                    } else if (goodsList.size() > 0 && cartList.size() <= 0) {
                        // Products already loaded and no pending cart entries: every product on
                        // this page starts at zero.
                        for (SalesProducts.SalesProductsInfo.CatBean.ProdBean goods : productList) {
                            goods.quantity = "0";
                        }
                    } else if (goodsList.size() > 0 && cartList.size() > 0) {
                        // Products already loaded with cart entries still pending, as after a
                        // category switch following earlier picks: the same merge as on first
                        // load.
                        for (int i = 0; i < productList.size(); i++) {
                            productList.get(i).quantity = "0";
                            for (int j = 0; j < cartList.size(); j++) {
                                if (productList.get(i).sku_id.equals(cartList.get(j).sku_id)) {
                                    productList.get(i).quantity = cartList.get(j).quantity;
                                    cartList.remove(j);
                                    break;
                                }
                            }
                        }
                    }
                }

                // A first page replaces goodsList. Only the call with isCarProd 1 keeps salesInfo
                // and builds the views through showSales. showSales has to run before
                // recalcSelection, because it creates selectedAdapter and bottomSheetBehavior.
                if (isFirstPage()) {
                    goodsList.clear();
                    goodsList.addAll(productList);
                    if (isCarProd == 1) {
                        isCarProd = 0;
                        salesInfo = salesProducts.sales_promotion_info;
                        // Puts the mall and promotion names into the toolbar title view found in
                        // initTitleBar.
                        TextUtil.setPackageTitle(titleView, salesInfo.mall_name, salesInfo.name);
                        showSales();
                        recalcSelection();
                    } else {
                        goodsAdapter.setNewData(goodsList);
                    }
                } else {
                    // Later pages are appended to the adapter and to goodsList, and goodsList is
                    // then passed through CheckUtil.removeDuplicates.
                    goodsAdapter.addData(productList);
                    goodsList.addAll(productList);
                    CheckUtil.removeDuplicates(goodsList);
                }
                // Recounts the basket after every page, since the merge may have set positive
                // quantities. It then closes the spinner and advances the page index for the next
                // onLoadMore.
                recalcSelection();
                mPackageFree2GoodsRecycler.setPullLoadMoreCompleted();
                nextPage();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if (isFirstPage()) {
                    showError();
                } else {
                    mPackageFree2GoodsRecycler.setPullLoadMoreCompleted();
                }
            }
        }), salesId, catId, page, isCarProd, sceneCode));
    }

    /**
     * Used on a category change: it resets paging, so the next success takes the first-page branch
     * and replaces the grid.
     */
    private void reloadProducts() {
        resetPage();
        loadProducts();
    }

    /**
     * Packs the three values under the keys that initData reads back. isCarProd 1 makes the first
     * load build the promotion views.
     */
    public static HomePackageFree2TempFragment newInstance(String salesId, String catId, int isCarProd) {
        Bundle args = new Bundle();
        args.putString("cat_id", catId);
        args.putInt("is_carprod", isCarProd);
        args.putString("sales_id", salesId);
        HomePackageFree2TempFragment fragment = new HomePackageFree2TempFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Wraps every category with a selected flag that is true only at position. A position outside
     * the list selects none and leaves selectedCategory unchanged. Each call creates new wrappers,
     * so flags from earlier lists are not shared.
     */
    private List<Wrapper<SalesProducts.SalesProductsInfo.CatBean>> buildCategoryWrappers(int position) {
        List<Wrapper<SalesProducts.SalesProductsInfo.CatBean>> datas = new ArrayList<>();
        int length = salesInfo.category.size();
        for (int i = 0; i < length; i++) {
            SalesProducts.SalesProductsInfo.CatBean catBean = salesInfo.category.get(i);
            if (i == position) {
                selectedCategory = new Wrapper<>(true, catBean);
                datas.add(new Wrapper<>(true, catBean));
            } else {
                datas.add(new Wrapper<>(false, catBean));
            }
        }
        return datas;
    }

    /**
     * With a positive count and a loaded promotion, it draws "¥", then the price on its own bold
     * 20sp line, then text at 12sp. The price is concatenated from a double, so 80 shows as 80.0.
     * With count 0 it shows the tag if one is set, otherwise blank.
     */
    private void showPriceText(double priceCount, String text, int num) {
        if (salesInfo != null && num > 0) {
            mPackageFree2TotalPrice.setTextColor(getResources().getColor(R.color.main_red_light));
            mPackageFree2TotalPrice.setText("¥");
            mPackageFree2TotalPrice.setTextSize(12);
            mPackageFree2TotalPrice.setTypeface(Typeface.DEFAULT_BOLD);
            mPackageFree2TotalPrice.setGravity(Gravity.CENTER_VERTICAL);
            mPackageFree2TotalPrice.newSpanBuilder(priceCount + "\n")
                    .foregroundColor(getResources().getColor(R.color.main_red_light))
                    .absoluteSizeSpan(20, true)
                    .style(Typeface.BOLD).appendToView();
            mPackageFree2TotalPrice.newSpanBuilder(text)
                    .foregroundColor(getResources().getColor(R.color.main_black))
                    .style(Typeface.NORMAL)
                    .absoluteSizeSpan(12, true)
                    .appendToView();
        } else if (salesInfo != null && CheckUtil.isNotEmpty(salesInfo.tag)) {
            showTagPrice();
        } else {
            mPackageFree2TotalPrice.setText("");
        }
    }

    /**
     * Clearing every flag first means toggle always leaves only position selected, whatever flags
     * datas arrived with. The tab strip scrolls to the chosen tab, and lastCategoryPos records it.
     */
    private void selectCategory(BaseQuickAdapter<Wrapper<SalesProducts.SalesProductsInfo.CatBean>, BaseViewHolder> adapter, int position, List<Wrapper<SalesProducts.SalesProductsInfo.CatBean>> datas) {
        for (Wrapper<SalesProducts.SalesProductsInfo.CatBean> data : datas) {
            data.setSelected(false);
        }
        Wrapper<SalesProducts.SalesProductsInfo.CatBean> data = datas.get(position);
        data.toggle();
        selectedCategory = data;
        mTabGoodsRecycler.smoothScrollToPosition(position);
        adapter.setNewData(datas);
        lastCategoryPos = position;
    }

    /**
     * Enabled and clickable follow payEnabled, which the caller must set first. Enabled uses white
     * at 16sp; disabled uses grey at 14sp.
     */
    private void updatePayText(String text) {
        mPackageFree2Pay.setEnabled(payEnabled);
        mPackageFree2Pay.setClickable(payEnabled);
        if (payEnabled) {
            mPackageFree2Pay.setText(text);
            mPackageFree2Pay.setTextColor(getResources().getColor(R.color.white));
            mPackageFree2Pay.setTextSize(16);
        } else {
            mPackageFree2Pay.setTextColor(getResources().getColor(R.color.third_black));
            mPackageFree2Pay.setTextSize(14);
            mPackageFree2Pay.setText(text);
        }
        // bottomSheetBehavior is created in setupBottomSheet, so this needs showSales to have
        // run first. While the sheet is expanded, the icon stays on the continue image whatever
        // the count.
        if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            if (selectedCount > 0) {
                mPackageFree2MainImg.setImageResource(R.drawable.icon_sales_car_select);
            } else {
                mPackageFree2MainImg.setImageResource(R.drawable.icon_sales_car_noselect);
            }
        } else {
            mPackageFree2MainImg.setImageResource(R.drawable.ic_home_package_continue);
        }
    }

    /**
     * Sends skuId to saveSalesCart with the promotion id, or an empty id when no promotion has
     * loaded. An empty skuId is the clear-all request: on success it collapses the basket, drops
     * cartList and zeroes every product. finishPage passes the JSON of the selected SKUs instead.
     * With isFinish, the activity closes on success and on failure alike, so a failed save does
     * not keep the user on the page.
     */
    private void clearCart(final String skuId, final boolean isFinish) {
        addSubscription(ApiClient.getInstance().saveSalesCart(new ApiRequest2(((BaseActivity) getActivity()), new ApiCallback<Boolean>(getActivity()) {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if ("".equals(skuId)) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    cartList.clear();
                    clearSelection();
                }
                if (isFinish) {
                    getActivity().finish();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if (isFinish) {
                    getActivity().finish();
                }
            }
        }), salesInfo == null ? "" : salesId, skuId, sceneCode));
    }

    /**
     * Builds the share link from the host URL string, the current user id and the promotion id.
     * Title, description and image come from salesInfo. Nothing happens before a promotion has
     * loaded.
     */
    private void showShareDialog() {
        if (salesInfo != null) {
            String url = getString(R.string.host_url) + "/sales_promotion/" + AppConfig.getUserId() + "/" + salesInfo.sales_promotion_id;
            String share_title = salesInfo.share_title;
            String share_desc = salesInfo.share_desc;
            String img = salesInfo.share_pic;
            Share share = new Share();
            share.setAdType("X");
            share.setContent(share_desc);
            share.setTitle(share_title);
            share.setWechat_content(share_desc);
            share.setUrl(url);
            share.setImg(img);
            ShareDialog shareDialog = new ShareDialog(getActivity());
            shareDialog.show();
            shareDialog.setShareData(url, sceneCode, share);
        }
    }

    /**
     * Rechecks the same conditions as loadProducts before revealing the app bar and tabs, then
     * builds the list views and the bottom sheet. The basket exists only after this has run.
     */
    private void showSales() {
        if (salesInfo == null || CheckUtil.isEmpty(salesInfo.name) || salesInfo.prod == null) {
            showNoSales();
        } else {
            mPackageFree2Empty.setVisibility(View.GONE);
            mAppLayout.setVisibility(View.VISIBLE);
            salesTabLayout.setVisibility(View.VISIBLE);
            setupSalesViews();
            setupBottomSheet();
        }
    }

    /**
     * Hides the app bar and tabs behind the empty view and resets the bottom bar to the unselected
     * look. The button's enabled state follows whatever payEnabled currently holds.
     */
    private void showNoSales() {
        hideLoading();

        mPackageFree2Empty.setVisibility(View.VISIBLE);
        mPackageFree2Empty.setEmptyImgRes(R.drawable.bg_empty_goodfinish);
        mPackageFree2Empty.setEmptyTv("无可选商品");
        mAppLayout.setVisibility(View.GONE);
        salesTabLayout.setVisibility(View.GONE);
        updateCartIcon();
        mPackageFree2Pay.setEnabled(payEnabled);
        mPackageFree2Pay.setClickable(payEnabled);
        mPackageFree2SelectedNum.setVisibility(View.INVISIBLE);
        mPackageFree2Pay.setText("结算");
        mPackageFree2Pay.setTextColor(getResources().getColor(R.color.white));
        mPackageFree2Pay.setTextSize(16);
        mPackageFree2MainImg.setImageResource(R.drawable.icon_sales_car_noselect);
    }

    /**
     * Wires the product grid, the tab strip and the expandable category grid to the loaded
     * promotion. The discount line is pushed down 40dp to clear the tab strip; with no categories
     * it sits at 0 and the strip is hidden.
     */
    private void setupSalesViews() {
        showDiscountRules();
        List<Wrapper<SalesProducts.SalesProductsInfo.CatBean>> categoryList = buildCategoryWrappers(categoryIndex);
        goodsAdapter = new SalesGoodsAdapter(salesId, goodsList);
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) mSalesGoodsTvDiscount.getLayoutParams();
        if (categoryList.size() <= 0) {
            salesTabLayout.setVisibility(View.GONE);
            params.topMargin = DensityUtil.dp2px(0);
        } else {
            params.topMargin = DensityUtil.dp2px(40);
        }
        mSalesGoodsTvDiscount.setLayoutParams(params);
        // Only loading more from the bottom is enabled; pull-to-refresh is off.
        mPackageFree2GoodsRecycler.setPullRefreshEnable(false);
        mPackageFree2GoodsRecycler.setPushRefreshEnable(true);
        mPackageFree2GoodsRecycler.addItemDecoration(new LineDecoration(DensityUtil.dp2px(2.5F), DensityUtil.dp2px(2.5F), DensityUtil.dp2px(2.5F), DensityUtil.dp2px(2.5F)));
        mPackageFree2GoodsRecycler.setGridLayout(2);
        goodsAdapter.setNewData(goodsList);
        mPackageFree2GoodsRecycler.setAdapter(goodsAdapter);
        mPackageFree2GoodsRecycler.setOnPullLoadMoreListener(this);
        // Any quantity edit in the grid goes straight to recalcSelection. The new quantity is
        // already on the product object, so the listener's arguments are not read.
        goodsAdapter.setOnQuantityChangeListener(new SalesGoodsAdapter.OnQuantityChangeListener() {
            @Override
            public void onQuantityChange(SalesProducts.SalesProductsInfo.CatBean.ProdBean prodBean, String quantity) {
                recalcSelection();
            }
        });
        LinearLayoutManager tabManager = new LinearLayoutManager(getActivity());
        tabManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTabGoodsRecycler.setLayoutManager(tabManager);
        categoryAdapter = new SalesTabAdapter();
        categoryAdapter.setNewData(categoryList);
        mTabGoodsRecycler.setAdapter(categoryAdapter);
        mTabGoodsRecycler.smoothScrollToPosition(categoryIndex);
        // Tab click: switch the request category, restart paging, mark the tab, then store the
        // index that updateCategoryPanel uses to highlight the grid.
        categoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int pos) {
                catId = salesInfo.category.get(pos).cat_id;
                reloadProducts();
                selectCategory(categoryAdapter, pos, buildCategoryWrappers(pos));
                categoryIndex = pos;
            }
        });
        mTabCategorySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCategoryPanel();
            }
        });

        mBannerTypeRecycler.addItemDecoration(new GridDecoration(DensityUtil.dp2px(7.5F), DensityUtil.dp2px(5)));
        // A click in the full grid does the same as a tab click and then closes the panel.
        mBannerTypeRecycler.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int pos) {
                catId = salesInfo.category.get(pos).cat_id;
                reloadProducts();
                selectCategory(categoryAdapter, pos, buildCategoryWrappers(pos));
                categoryIndex = pos;
                toggleCategoryPanel();
            }
        });
        // Tapping the dimmed background also closes the panel.
        typeLayoutBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCategoryPanel();
            }
        });
    }

    /**
     * Each call flips the state, so the panel and the arrow stay in step only when every open and
     * close goes through here.
     */
    private void toggleCategoryPanel() {
        isCategoryExpanded = !isCategoryExpanded;
        AnimUtil.rotateArrow(mTabCategorySwitch, isCategoryExpanded);
        updateCategoryPanel(isCategoryExpanded);
    }

    /**
     * Creates the basket sheet in the hidden state and attaches its controls and the basket
     * adapter. All later uses of bottomSheetBehavior and selectedAdapter rely on this having run.
     */
    private void setupBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(mPackageFree2SelectedLayout);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        mPackageFree2BottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the bar opens the basket only when the sheet is collapsed and has
                // items. In any other state, including the initial hidden one, it collapses the
                // sheet and restores the cart icon.
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED && selectedAdapter.hasData()) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    mPackageFree2MainImg.setImageResource(R.drawable.ic_home_package_continue);
                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    updateCartIcon();
                }
            }
        });
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // The dim overlay scales with the slide. A full expand (offset 1) gives alpha 64
                // of 255. At offset 0 or below the overlay stops taking clicks, so touches reach
                // the list beneath it.
                mPackageFree2HiddenLayout.setBackgroundColor(Color.argb((int) (64 * Math.max(0f, slideOffset)), 0, 0, 0));
                if (slideOffset <= 0) {
                    mPackageFree2HiddenLayout.setClickable(false);
                } else {
                    mPackageFree2HiddenLayout.setClickable(true);
                    mPackageFree2HiddenLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                            updateCartIcon();
                        }
                    });
                }
            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // At the start of every settle, the icon is reset from selectedCount.
                if (newState == BottomSheetBehavior.STATE_SETTLING) {
                    updateCartIcon();
                }
            }
        });

        // Clearing asks for confirmation and then sends the clear-all request. The local basket is
        // emptied only after the server accepts it.
        mPackageFree2ClearSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(getActivity())
                        .setMessage("确认清空所有商品?")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                clearCart("", false);
                            }
                        }).show();
            }
        });

        // Basket quantity edits recount first and collapse the sheet when nothing is left. The new
        // quantity is then copied back onto the matching grid product by sku_id, so both lists
        // agree.
        selectedAdapter = new SelectedGoodsAdapter(new SelectedGoodsAdapter.OnQuantityChangeListener() {
            @Override
            public void onQuantityChange(SalesProducts.SalesProductsInfo.CatBean.ProdBean prodBean, String quantity) {
                recalcSelection();
                if (selectedCount == 0) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                for (SalesProducts.SalesProductsInfo.CatBean.ProdBean goods : goodsList) {
                    if (goods.sku_id.equals(prodBean.sku_id)) {
                        goods.quantity = prodBean.quantity;
                    }
                }
                goodsAdapter.setNewData(goodsList);
            }
        }, null);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mPackageFree2SelectedGoodsRecycler.setHasFixedSize(true);
        mPackageFree2SelectedGoodsRecycler.setLayoutManager(manager);
        mPackageFree2SelectedGoodsRecycler.setAdapter(selectedAdapter);
    }

    /**
     * Chooses the filled or the empty cart icon from selectedCount; callers use it when the sheet
     * is not expanded.
     */
    private void updateCartIcon() {
        if (selectedCount > 0) {
            mPackageFree2MainImg.setImageResource(R.drawable.icon_sales_car_select);
        } else {
            mPackageFree2MainImg.setImageResource(R.drawable.icon_sales_car_noselect);
        }
    }

    /**
     * Rebuilds the basket from the grid. Every product with a positive quantity is added to
     * cartList, the list goes through CheckUtil.removeDuplicates, and entries at zero or below are
     * dropped while the remaining units are summed. For example, grid A at 2, B at 0, plus a cart
     * entry C at 1 left from the server, gives a basket of A and C and selectedCount 3.
     */
    private void recalcSelection() {
        selectedCount = 0;
        for (SalesProducts.SalesProductsInfo.CatBean.ProdBean goods : goodsList) {
            if (CommonUtil.toInt(goods.quantity) > 0) {
                cartList.add(goods);
            }
        }
        CheckUtil.removeDuplicates(cartList);
        for (Iterator<SalesProducts.SalesProductsInfo.CatBean.ProdBean> iterator = cartList.iterator(); iterator.hasNext(); ) {
            SalesProducts.SalesProductsInfo.CatBean.ProdBean goods = iterator.next();
            int count = CommonUtil.toInt(goods.quantity);
            if (count <= 0) {
                iterator.remove();
                continue;
            }
            selectedCount += count;
        }
        // getSelectedSkus reads the adapter's data, which is set from cartList here.
        selectedAdapter.setNewData(cartList);

        // updateTotals recounts selectedCount from the same items and then refreshes the price
        // line.
        updatePayButton();
        updateTotals();
    }

    /**
     * Recomputes selectedCount and the undiscounted total from getSelectedSkus. A total of zero or
     * less shows the empty price state; otherwise calculateDiscount draws the discounted price,
     * and its returned saving is not needed here.
     */
    private void updateTotals() {
        selectedCount = 0;
        double total = 0;
        List<PostHomePackageSku> skuList = getSelectedSkus();
        for (PostHomePackageSku item : skuList) {
            total = CommonUtil.add(total, CommonUtil.multiply(item.price, item.quantity));
            selectedCount += CommonUtil.toInt(item.quantity);
        }

        if (total <= 0) {
            showPriceText(0, "0", 0);
        } else {
            calculateDiscount(total);
        }
    }

    /**
     * Applies the last rule in rule_list whose spending threshold, a unit count, is met by
     * selectedCount. The discount is in tenths, so 8 becomes 0.8. With rules (2, 9) and (3, 8), 3
     * units and a total of 100, rule (3, 8) applies: price 80.0, saving 20.0. With 1 unit no rule
     * applies, and the line shows how many more units reach the first rule, 2 − 1 = 1. It returns
     * the saving, or 0.
     */
    public double calculateDiscount(double totalPrice) {
        double discountPrice = 0;
        int topIndex = 0;
        SalesProducts.SalesProductsInfo.RuleBean ruleBeanCom = null;
        // Without rules, the plain total is shown and nothing is saved.
        if (salesInfo.rule_list == null || salesInfo.rule_list.isEmpty()) {
            showPriceText(totalPrice, "", selectedCount);
            return discountPrice;
        }
        for (int i = 0; i < salesInfo.rule_list.size(); i++) {
            if (selectedCount >= CommonUtil.toInt(salesInfo.rule_list.get(i).spending)) {
                topIndex = i;
                ruleBeanCom = salesInfo.rule_list.get(i);
            }
        }
        SalesProducts.SalesProductsInfo.RuleBean ruleBeanBottom = null;

        // When the applied rule is the last in the list there is no next rule, and the else branch
        // takes its discount from the last rule.
        if (topIndex < salesInfo.rule_list.size() - 1) {
            ruleBeanBottom = salesInfo.rule_list.get(topIndex + 1);
        }
        if (ruleBeanCom != null) {
            double discount = CommonUtil.divide(CommonUtil.toDouble(ruleBeanCom.discount), 10D, 2);
            if (ruleBeanBottom != null) {
                discountPrice = CommonUtil.subtract(totalPrice, CommonUtil.multiply(totalPrice, discount));
                totalPrice = CommonUtil.multiply(totalPrice, discount);
                showPriceText(totalPrice, "已减¥" + discountPrice, selectedCount);
            } else {
                double discountResult = CommonUtil.divide(CommonUtil.toDouble(salesInfo.rule_list.get(salesInfo.rule_list.size() - 1).discount), 10D, 2);
                discountPrice = CommonUtil.subtract(totalPrice, CommonUtil.multiply(totalPrice, discountResult));
                totalPrice = CommonUtil.multiply(totalPrice, discountResult);
                showPriceText(totalPrice, "已减¥" + discountPrice, selectedCount);
            }
        } else {
            showPriceText(totalPrice, " 再买" + (CommonUtil.toInt(salesInfo.rule_list.get(0).spending) - selectedCount) + "件，可享" + NumberUtils.stripTrailingZero(salesInfo.rule_list.get(0).discount) + "折", selectedCount);
        }
        return discountPrice;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_package_free2temp;
    }

    @Override
    protected void bindViews(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    /**
     * Sizes the category grid for four columns across the screen width less 60dp, with cells at a
     * 225:84 width-to-height ratio. It sets a fresh adapter with categoryIndex highlighted on
     * every call.
     */
    public void updateCategoryPanel(boolean isExpand) {
        int itemWidth = (DensityUtil.getScreenWidth() - DensityUtil.dp2px(60)) / 4;
        // For example, at 1080 px and 3× density: (1080 − 180) / 4 = 225 px wide, and 225 × 84 /
        // 225 = 84 px high.
        int itemHeight = itemWidth * 84 / 225;
        int columns = 4;
        // Rows are count / 4 rounded up (at least one). That gives 2 rows for 5 categories and 2 rows
        // for 8 categories. The height adds 15dp gaps around every row plus 2dp. For 8 categories at
        // 3x density that is 84·2 + 45·3 + 6 = 309 px.
        int maxLine = Math.max(1, (salesInfo.category.size() + columns - 1) / columns);
        int containerHeight = (itemHeight * maxLine) + (DensityUtil.dp2px(15) * (maxLine + 1)) + DensityUtil.dp2px(2);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, containerHeight);
        mBannerTypeRecycler.setLayoutParams(params);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), columns);
        mBannerTypeRecycler.setLayoutManager(gridLayoutManager);
        SalesCategoryGridAdapter typeAdapter = new SalesCategoryGridAdapter(buildCategoryWrappers(categoryIndex));
        mBannerTypeRecycler.setAdapter(typeAdapter);
        // Opening shows the background first and grows the grid from 0. Closing shrinks it to 0
        // and hides the background only when the animation ends, so it stays visible during the
        // shrink.
        if (isExpand) {
            salesTypeLayoutBg.setVisibility(View.VISIBLE);
            salesBannerAllChannel.setVisibility(View.VISIBLE);
            typeLayoutBg.setBackgroundColor(getResources().getColor(R.color.coupon_cancel_sel));
            AnimUtil.animateHeight(mBannerTypeRecycler, 0, containerHeight, new LinearInterpolator());
        } else {
            salesBannerAllChannel.setVisibility(View.GONE);
            typeLayoutBg.setBackgroundColor(Color.TRANSPARENT);
            AnimUtil.animateHeight(mBannerTypeRecycler, containerHeight, 0, new LinearInterpolator())
                    .addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            salesTypeLayoutBg.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {
                        }
                    });
        }
    }

    /**
     * Bus event: an add for a loaded sku raises its quantity by one, for example from "2" to "3",
     * then recounts and redraws. Only the first matching product changes; unknown skus and non-add
     * events are ignored.
     */
    @Subscribe
    public void addGoods(SkuEvent event) {
        if (event != null && event.isAdd()) {
            for (SalesProducts.SalesProductsInfo.CatBean.ProdBean goods : goodsList) {
                if (goods.sku_id.equals(event.getSkuId())) {
                    goods.quantity = String.valueOf(CommonUtil.toInt(goods.quantity) + 1);
                    recalcSelection();
                    goodsAdapter.setNewData(goodsList);
                    return;
                }
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Fetches the next page only while hasMore reports pages left; otherwise it just stops the
        // spinner.
        if (hasMore()) {
            loadProducts();
        } else {
            mPackageFree2GoodsRecycler.setPullLoadMoreCompleted();
        }
    }

    /**
     * Toolbar title view found in initTitleBar; the first loaded promotion replaces its fixed text
     * with the mall and promotion names.
     */
    private TextView titleView;

    /**
     * Sets a fixed title and wires the service, more and back buttons. A null view skips all of
     * this, and titleView then stays null.
     */
    @Override
    protected void initTitleBar(View view) {
        if (view != null) {
            titleView = (TextView) view.findViewById(R.id.title);
            titleView.setText("满减");
            ImageView iv_service = (ImageView) view.findViewById(R.id.toolbar_home_package_mall_service);
            iv_service.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /*跳转到服务中心*/
                    if (salesInfo != null) {
                        AppConfig.setMallId(salesInfo.mall_id);
                    }
                    // ServiceCenterActivity opens with shop_id "0" and the scene code. The mall id
                    // is stored in AppConfig first, but only when a promotion has loaded.
                    startActivity(new Intent(getActivity(), ServiceCenterActivity.class).putExtra("shop_id", "0").putExtra("extra_sc", sceneCode));
                }
            });

            ImageView iv_more = (ImageView) view.findViewById(R.id.toolbar_home_package_more);
            iv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMoreMenu(v);
                }
            });
            ImageView leftButton = (ImageView) view.findViewById(R.id.toolbar_back);
            leftButton.setImageResource(R.drawable.ic_toolbar_back);
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }
    }


    @Override
    public void onVisible() {
    }

    @Override
    public void onRefresh() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Registers for bus events before loading so addGoods can react. It reads the arguments
        // written by newInstance, then starts the first page.
        EventBus.getInstance().register(this);
        isCarProd = getArguments().getInt("is_carprod", 0);
        catId = getArguments().getString("cat_id");
        salesId = getArguments().getString("sales_id");

        loadProducts();
    }

    // saves the selected goods to the cart before leaving, otherwise just leaves
    public void finishPage() {
        // Without a loaded promotion, the activity closes at once. With selected units, the SKUs
        // go to clearCart as JSON and the activity closes in its callback.
        if (salesInfo == null || CheckUtil.isEmpty(salesInfo.name) || salesInfo.prod == null) {
            getActivity().finish();
        } else {
            List<PostHomePackageSku> skuList = getSelectedSkus();
            if (skuList.size() > 0 && selectedCount > 0) {
                clearCart(CommonUtil.toJson(skuList), true);
            } else {
                getActivity().finish();
            }
        }
    }

    @Override
    protected int getTitleLayoutId() {
        return R.layout.toolbar_home_package_free_detail;
    }

    //显示更多弹窗
    public void showMoreMenu(View v) {
        // Opens a drop-down only when a mall phone number is known. The menu is measured with no
        // constraints to give the popup's height, at a fixed 125dp width.
        if (salesInfo != null && !CheckUtil.isEmpty(salesInfo.mall_phone)) {
            View view = LayoutInflater.from(v.getContext()).inflate(R.layout.layout_home_pacage_free_menu, null);
            view.measure(0, 0);
            final PopupWindow popup = new PopupWindow(view, DensityUtil.dp2px(125), view.getMeasuredHeight(), false);
            view.findViewById(R.id.home_package_free_menu_phone).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The phone item lists the single number in a dialog; choosing it dials
                    // through CheckUtil.callPhone, and the popup closes at once.
                    String[] strings = new String[1];
                    strings[0] = salesInfo.mall_phone;
                    new AlertDialog.Builder(getActivity())
                            .setItems(strings, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    CheckUtil.callPhone(getActivity(), salesInfo.mall_phone);
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                    popup.dismiss();
                }
            });
            //分享，没有就隐藏
            final TextView menuShare = (TextView) view.findViewById(R.id.home_package_free_menu_share);
            // The share item stays hidden unless both share_title and share_url are non-empty.
            if (salesInfo == null || !CheckUtil.isNotEmpty(salesInfo.share_title) || !CheckUtil.isNotEmpty(salesInfo.share_url)) {
                menuShare.setVisibility(View.GONE);
            } else {
                menuShare.setVisibility(View.VISIBLE);
                menuShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //分享
                        showShareDialog();
                        popup.dismiss();
                    }
                });
            }
            view.setAnimation(AnimUtil.getPopupAnimation(getActivity()));
            popup.setBackgroundDrawable(new ColorDrawable(0x000000));
            // Outside touches are accepted while the window stays non-focusable, and the touch
            // interceptor below passes every event on.
            popup.setOutsideTouchable(true);
            popup.setTouchable(true);
            popup.setFocusable(false);
            popup.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                    // 这里如果返回true的话，touch事件将被拦截
                    // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                }
            });
            // Shown under the anchor and shifted up 30 px.
            popup.showAsDropDown(v, 0, -30);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from the bus so SkuEvents stop reaching this fragment, and drops goodsList.
        super.onDestroy();
        goodsList = null;
        EventBus.getInstance().unregister(this);
    }
}
