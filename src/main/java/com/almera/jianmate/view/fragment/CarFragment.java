/*
 * Shows the shopping cart as a pull-to-refresh list: goods grouped by shop fill ShopCartAdapter,
 * packages and sales promotions are rebuilt as list headers, and invalid goods go in a footer.
 * loadCart fetches one page through ApiClient, replaces packageList and salesList, re-adds the
 * headers, fills shopList and writes the badge count to MyApplication.carNum. Selection is held to
 * one kind at a time: checking a package clears goods and sales selections, and goods changes drop
 * package and sales selections. Delete tries packages, then sales, then goods, while checkout
 * tries sales, then goods. A title-bar toggle switches edit mode, which swaps the checkout bar for
 * the delete bar and pushes the mode to both adapters and the package rows.
 */
package com.almera.jianmate.view.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.view.activity.MainActivity;
import com.almera.jianmate.view.activity.market.GoodsDetailActivity;
import com.almera.jianmate.view.activity.market.GoodsPackageActivity;
import com.almera.jianmate.view.activity.shopcar.BillConfirmActivity;
import com.almera.jianmate.view.activity.shopcar.GoodsPackageConfirmActivity;
import com.almera.jianmate.view.adapter.CarSalesAdapter;
import com.almera.jianmate.view.adapter.ShopCartAdapter;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.view.component.DropDownListView;
import com.almera.jianmate.view.component.EmptyView;
import com.almera.jianmate.view.component.MenuView;
import com.almera.jianmate.view.component.MyListView;
import com.almera.jianmate.view.component.ShapeImageView;
import com.almera.jianmate.view.component.SpanTextView;
import com.almera.jianmate.model.eventbus.AddCartEvent;
import com.almera.jianmate.model.enums.OrderTypeEnum;
import com.almera.jianmate.model.response.PageBean;
import com.almera.jianmate.model.response.Wrapper;
import com.almera.jianmate.model.response.market.GoodsHomePackageInfo;
import com.almera.jianmate.model.response.market.MarketCarShop;
import com.almera.jianmate.model.response.market.MarketProduct;
import com.almera.jianmate.model.response.market.MarketShop;
import com.almera.jianmate.model.response.market.SalesProducts;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtil;
import com.almera.jianmate.util.IntentUtil;
import com.almera.jianmate.util.PriceUtil;
import com.almera.jianmate.util.ScreenUtil;
import com.almera.jianmate.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CarFragment extends AbsDropDownListFragment {

    /**
     * The list area; it is hidden in favour of emptyCartView only when a first-page load returns
     * no shops, packages or sales.
     */
    private View listContainer;
    private EmptyView emptyCartView;
    private CheckBox selectAllBox;
    private SpanTextView totalLabel;
    private SpanTextView totalPrice;
    private TextView checkoutButton;
    private TextView deleteButton;
    private TextView batchButton;
    private View checkoutBar;
    private View deleteBar;
    /**
     * Created once in onCreateView around shopList, so later loads change the adapter's data by
     * mutating that same list.
     */
    private ShopCartAdapter carShopAdapter;
    /**
     * Cleared on page 1 and appended to on later pages; only shops with at least one valid product
     * are added.
     */
    private List<MarketCarShop> shopList;

    /**
     * Rebuilt with fresh wrappers on each successful load, so any package selection from before
     * the load is dropped.
     */
    private List<Wrapper<GoodsHomePackageInfo.PackageInfo>> packageList;
    /**
     * The checked subset of packageList, rebuilt from the wrapper flags in addPackageHeader and
     * kept in step by each row's checkbox; package deletion sends exactly these.
     */
    private List<Wrapper<GoodsHomePackageInfo.PackageInfo>> selectedPackages = new ArrayList<>();

    /**
     * Toggled by the select-all click and overwritten by setAllChecked, so it follows the
     * adapter's reports rather than the checkbox state alone.
     */
    private boolean allSelected;
    private MenuView menuView;
    /**
     * Taken from the last cart response and passed to every cart request and to the package,
     * checkout and confirm screens.
     */
    private String sc;
    /**
     * True while the title menu is in edit mode; a fresh cart response sets it back to false.
     */
    private boolean editing;

    /**
     * When false, the next resetBottomBar skips onRefresh once and sets it back to true; addGoods
     * clears it after changing a sales quantity locally.
     */
    private boolean needRefresh = true;

    /**
     * When false, the next onResume skips the deselect-and-reset step once; callers set it through
     * setResumeRefresh or refreshCoupon.
     */
    private boolean resumeRefresh = true;

    /**
     * The invalid-goods footer from the last load; loadCart removes it before showInvalidGoods may
     * add a new one, so footers never stack.
     */
    private View footerView;

    /**
     * Replaced by a new layout on each addPackageHeader, which is why refreshHeaders removes the
     * old one first.
     */
    private LinearLayout packageLayout;

    private List<SalesProducts.SalesProductsInfo> salesList;
    private MyListView salesListView;
    private CarSalesAdapter carSalesAdapter;
    /**
     * Set by retry or loadListData before each loadCart; loadCart reads its current page to decide
     * whether to clear shopList.
     */
    private PageBean pageBean;

    /**
     * show_back is read in onCreateView to choose whether the title bar shows a back arrow.
     */
    public static CarFragment newInstance(boolean showBack, String sc) {
        CarFragment fragment = new CarFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_back", showBack);
        bundle.putString("extra_sc", sc);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_car;
    }

    @Override
    protected int getContentLayoutId() {
        return -1;
    }

    /**
     * Views are found and wired in onCreateView instead of these hooks.
     */
    @Override
    protected void initView(View view) {
    }

    @Override
    protected void initContentView(@Nullable View view) {

    }

    @Override
    protected void setupViews() {
    }

    @Override
    protected void loadOnce() {

    }

    /**
     * Header rows are built from the wrappers' state rather than updated in place, so every flag
     * change ends here. Removing both headers before adding them back keeps them from duplicating,
     * and the package header is always added before the sales header. An empty packageList or
     * salesList means that header stays removed.
     */
    private void refreshHeaders() {
        getListView().removeHeaderView(packageLayout);
        getListView().removeHeaderView(salesListView);
        addPackageHeader();
        addSalesHeader();
    }

    private void loadCart() {
        ApiSubscriber<MarketCarShop> subscriber = new ApiSubscriber<MarketCarShop>(getActivity()) {
            @Override
            public void onNext(MarketCarShop sellerCarShop) {
                // A null response only stops the spinner and leaves the current list and totals as
                // they were.
                if (sellerCarShop == null) {
                    CarFragment.this.stopRefreshing();
                    return;
                }
                editing = false;
                sc = sellerCarShop.sc;
                CarFragment.this.stopRefreshing();
                // Page 1 starts the shop list over; any later page appends to what earlier pages
                // loaded.
                if (pageBean.getCurrent() == 1) {
                    shopList.clear();
                }
                CarFragment.this.listView.onBottomComplete();
                packageList = new ArrayList<>();
                // A missing package_info is treated as an empty list, giving an empty packageList
                // rather than null.
                for (GoodsHomePackageInfo.PackageInfo packageInfo : sellerCarShop.package_info != null ? sellerCarShop.package_info : new ArrayList<GoodsHomePackageInfo.PackageInfo>()) {
                    Wrapper<GoodsHomePackageInfo.PackageInfo> pac = new Wrapper<>(false, false, packageInfo);
                    packageList.add(pac);
                }
                salesList = new ArrayList<>();
                salesList = sellerCarShop.sales_promotion_info;
                int carSalesCount = 0;
                // Headers are rebuilt here so that both the list branch and the empty branch below
                // show the new package and sales data.
                refreshHeaders();
                // Sums only positive sales quantities, for example quantities 2, 0 and 3 give
                // carSalesCount 5; this count feeds the badge, not the list.
                if (salesList != null && salesList.size() > 0) {
                    for (SalesProducts.SalesProductsInfo sales : salesList) {
                        for (SalesProducts.SalesProductsInfo.CatBean.ProdBean prodBean : sales.prod) {
                            int quantity = Integer.parseInt(prodBean.quantity);
                            if (quantity > 0) {
                                carSalesCount += quantity;
                            }
                        }
                    }
                }
                menuView.setTitle("编辑");
                menuView.setVisibility(View.VISIBLE);
                emptyCartView.setVisibility(View.GONE);
                listContainer.setVisibility(View.VISIBLE);

                // The list stays visible if any one of shops, packages or sales is non-empty.
                if ((sellerCarShop.shop != null && sellerCarShop.shop.size() > 0) || (packageList != null && packageList.size() > 0) || (salesList != null && salesList.size() > 0)) {
                    CarFragment.this.getListView().removeFooterView(footerView);
                    CarFragment.this.showInvalidGoods(sellerCarShop.getInvalidProd());
                    CarFragment.this.deleteBar.setVisibility(View.GONE);
                    CarFragment.this.checkoutBar.setVisibility(View.VISIBLE);
                    // A shop is dropped only when every product is invalid: three products with
                    // three invalid are skipped, three with one invalid are kept.
                    for (MarketCarShop sellerShop : sellerCarShop.shop != null ? sellerCarShop.shop : new ArrayList<MarketCarShop>()) {
                        int len = sellerShop.prod.size();
                        int invalidCount = 0;
                        for (int k = 0; k < len; k++) {
                            if (sellerShop.prod.get(k).isInvalid()) {
                                invalidCount++;
                            }
                        }
                        if (invalidCount != len) {
                            shopList.add(sellerShop);
                        }
                    }
                    carShopAdapter.setShops(shopList);
                    // Whether more pages exist comes from advancePage given the server's total
                    // page count.
                    CarFragment.this.setHasMoreData(CarFragment.this.advancePage(sellerCarShop.total_page));
                } else if ((sellerCarShop.shop == null || sellerCarShop.shop.size() <= 0)
                        && (sellerCarShop.package_info == null || sellerCarShop.package_info.size() <= 0)) {
                    menuView.setVisibility(View.GONE);
                    menuView.setTitle("");
                    if (CarFragment.this.getPage() <= 1) {
                        emptyCartView.setVisibility(View.VISIBLE);
                        listContainer.setVisibility(View.GONE);
                    }
                }
                // A reload leaves nothing selected, so the total falls back to zero.
                resetTotal();
                // Badge count is the goods quantity from the adapter plus one per package plus the
                // sales quantities, for example 4 goods, 2 packages and 5 sales items give 11.
                MyApplication.carNum = carShopAdapter.getTotalQuantity() + packageList.size() + carSalesCount;
                if (CarFragment.this.getActivity() instanceof MainActivity) {
                    ((MainActivity) CarFragment.this.getActivity()).updateCartBadge();
                }
            }

            @Override
            public void onError(Throwable t) {
                // The spinner is stopped before the base class handles the error.
                CarFragment.this.stopRefreshing();
                super.onError(t);
            }
        };
        ApiRequest<MarketCarShop> observer = new ApiRequest<>(subscriber);
        ApiClient.getInstance().getCartList(observer, pageBean, "");
        // The observer is kept in the subscriptions so it is cancelled together with the
        // fragment's other requests.
        addSubscription(observer);
    }

    /**
     * Does the same zero-total reset as resetTotal, then leaves edit mode, shows the checkout bar,
     * unchecks select-all and reloads the cart unless needRefresh was cleared. onResume calls it
     * each time it is not told to skip.
     */
    private void resetBottomBar() {
        totalLabel.setText("");
        SpanTextView.SpanBuilder spanBuilder = totalLabel.newSpanBuilder("合计：");
        spanBuilder.foregroundColor(totalLabel.getContext().getResources().getColor(R.color.text_333));
        spanBuilder.style(Typeface.BOLD);
        spanBuilder.absoluteSizeSpan(14, true);
        spanBuilder.appendToView();
        totalPrice.setText("¥");
        totalPrice.setTextSize(10);
        totalPrice.setTypeface(Typeface.DEFAULT_BOLD);
        totalPrice.setGravity(Gravity.CENTER_VERTICAL);
        SpanTextView.SpanBuilder spanBuilder0 = totalPrice.newSpanBuilder("0.0");
        spanBuilder0.foregroundColor(getResources().getColor(R.color.text_price));
        spanBuilder0.style(Typeface.BOLD);
        spanBuilder0.absoluteSizeSpan(14, true);
        spanBuilder0.appendToView();
        editing = false;
        checkoutBar.setVisibility(View.VISIBLE);
        deleteBar.setVisibility(View.GONE);
        carShopAdapter.setEditMode(editing);
        // The sales adapter's edit mode is only switched when it has a selection.
        if (carSalesAdapter != null && carSalesAdapter.getSelectedSales().size() > 0) {
            carSalesAdapter.setEditing(editing);
        }
        // editing is false at this point, so this always unchecks select-all; allSelected itself
        // is left unchanged.
        selectAllBox.setChecked(editing);
        // The skip is one-shot: needRefresh is restored here so the following reset refreshes
        // again.
        if (needRefresh) {
            onRefresh();
        } else {
            needRefresh = true;
        }
    }

    /**
     * Writes a bold label and a price of 0.0, with a 10sp currency sign ahead of a 14sp bold
     * amount.
     */
    private void resetTotal() {
        totalLabel.setText("");
        SpanTextView.SpanBuilder spanBuilder = totalLabel.newSpanBuilder("合计：");
        spanBuilder.foregroundColor(totalLabel.getContext().getResources().getColor(R.color.text_333));
        spanBuilder.style(Typeface.BOLD);
        spanBuilder.absoluteSizeSpan(14, true);
        spanBuilder.appendToView();
        totalPrice.setText("¥");
        totalPrice.setTextSize(10);
        totalPrice.setTypeface(Typeface.DEFAULT_BOLD);
        totalPrice.setGravity(Gravity.CENTER_VERTICAL);
        SpanTextView.SpanBuilder spanBuilder0 = totalPrice.newSpanBuilder("0.0");
        spanBuilder0.foregroundColor(getResources().getColor(R.color.text_price));
        spanBuilder0.style(Typeface.BOLD);
        spanBuilder0.absoluteSizeSpan(14, true);
        spanBuilder0.appendToView();
    }

    /**
     * The null check matters because selectPackages iterates packageList without one; deselecting
     * also shows the batch button and rebuilds the headers.
     */
    public void clearPackageSelection() {

        if (packageList != null) {
            selectPackages(false);
        }
    }

    /**
     * Like clearPackageSelection, but it also clears the goods selection in ShopCartAdapter.
     */
    public void clearAllSelection() {
        if (packageList != null) {
            selectPackages(false);
        }
        if (carShopAdapter != null) {
            carShopAdapter.deselectAll();
        }
    }

    /**
     * Builds a header with one row per package, rebuilding selectedPackages from the wrappers'
     * flags. When there are no packages, nothing is added and selectedPackages keeps its contents.
     */
    public void addPackageHeader() {

        if (packageList != null && packageList.size() > 0) {
            selectedPackages.clear();
            packageLayout = new LinearLayout(getActivity());
            packageLayout.setOrientation(LinearLayout.VERTICAL);
            packageLayout.removeAllViews();
            packageLayout.setBackgroundColor(Color.WHITE);
            // Each package row is 50dp tall and followed by a 1px divider.
            LinearLayout.LayoutParams layoutParamsHeight1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            LinearLayout.LayoutParams layoutParamsHeight50 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dp2px(50));
            int len = packageList.size();
            for (int i = 0; i < len; i++) {
                final Wrapper<GoodsHomePackageInfo.PackageInfo> wrapper = packageList.get(i);
                if (wrapper.isSelected()) {
                    selectedPackages.add(wrapper);
                }
                View goodItem = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_package, null);
                final CheckBox checkBox = goodItem.findViewById(R.id.check);
                // The initial state is set before the listener is attached below, so restoring the
                // saved flag does not fire a toggle.
                checkBox.setChecked(wrapper.isSelected());
                final TextView textView = goodItem.findViewById(R.id.package_title);
                IntentUtil.setPackageTitle(textView, packageList.get(i).getWrapper().mall_name, packageList.get(i).getWrapper().name);
                // Enabled rows show their checkbox, while disabled rows hide it and show an extra
                // icon on the right of the title.
                if (packageList.get(i).isEnable()) {
                    checkBox.setVisibility(View.VISIBLE);
                    textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.home_icon), null, null, null);
                } else {
                    textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.home_icon), null, getResources().getDrawable(R.mipmap.vouchers_cashier), null);
                    checkBox.setVisibility(View.GONE);
                }
                packageLayout.addView(goodItem, layoutParamsHeight50);
                View viewDiv = new View(getActivity());
                viewDiv.setBackgroundResource(R.color.line);
                final String packageId = packageList.get(i).getWrapper().package_id;
                final boolean isFree = packageList.get(i).getWrapper().isFree();


                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title opens the package page only outside edit mode; free
                        // packages use their own intent.
                        if (!editing) {
                            if (isFree) {
                                startActivity(GoodsPackageActivity.buildPackageFree2Intent(CarFragment.this.getActivity(), packageId, sc));
                            } else {
                                startActivity(GoodsPackageActivity.buildPackageIntent(CarFragment.this.getActivity(), packageId, sc));
                            }
                        }

                    }
                });
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        // Checking a package clears goods and sales selections so checkout and
                        // delete only ever see one kind.
                        if (carShopAdapter != null) {
                            carShopAdapter.deselectAll();
                        }
                        if (carSalesAdapter != null) {
                            carSalesAdapter.clearSelected();
                        }
                        checkBox.setSelected(isChecked);
                        // The wrapper is toggled and then read back through isSelected to decide
                        // whether it joins or leaves selectedPackages.
                        wrapper.toggle();
                        if (wrapper.isSelected()) {
                            selectedPackages.add(wrapper);
                        } else {
                            selectedPackages.remove(wrapper);
                        }
                        // The batch button is hidden while any package is checked, since
                        // operateSelected only works on goods or sales ids.
                        if (selectedPackages.size() > 0) {
                            batchButton.setVisibility(View.GONE);
                        } else {
                            batchButton.setVisibility(View.VISIBLE);
                        }
                    }
                });
                packageLayout.addView(viewDiv, layoutParamsHeight1);
            }
            getListView().addHeaderView(packageLayout);
        }
    }


    /**
     * Builds a new MyListView and a new CarSalesAdapter on every call, so any sales selection held
     * by the old adapter is lost. The adapter gets the total views so it can write totals for its
     * own selections. When salesList is empty nothing is built, and carSalesAdapter keeps pointing
     * at the previous adapter.
     */
    public void addSalesHeader() {
        if (salesList != null && salesList.size() > 0) {
            salesListView = new MyListView(getActivity());
            salesListView.setBackgroundColor(Color.WHITE);
            carSalesAdapter = new CarSalesAdapter(getActivity(), this, salesList, totalPrice, totalLabel);
            carSalesAdapter.setFragmentManager(getActivity().getSupportFragmentManager());
            salesListView.setDividerHeight(DimenUtil.dp2px(10));
            salesListView.setAdapter(carSalesAdapter);
            getListView().addHeaderView(salesListView);
        }
    }

    /**
     * EventBus handler for items added elsewhere: for a changed event it adds one to each matching
     * sales product quantity, for example 2 becomes 3. It then rebuilds the headers and clears
     * needRefresh so the next reset keeps this local count instead of reloading. The break leaves
     * only the inner loop, so matches in other promotions are still counted.
     */
    @Subscribe
    public void addGoods(AddCartEvent event) {
        if (event != null && event.isChange() && salesList != null) {
            for (SalesProducts.SalesProductsInfo sales : salesList) {
                for (SalesProducts.SalesProductsInfo.CatBean.ProdBean prod : sales.prod) {
                    if (prod.sku_id.equals(event.getSkuId())) {
                        prod.quantity = (PriceUtil.toInt(prod.quantity) + 1) + "";
                        refreshHeaders();
                        needRefresh = false;
                        break;
                    }
                }
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car, container, false);
        // A spacer view is sized to the system status bar height so the title bar sits below it.
        View statusBar = view.findViewById(R.id.status_bar);
        ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
        layoutParams.height = ScreenUtil.getStatusBarHeight();
        statusBar.setLayoutParams(layoutParams);
        boolean showBack = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            showBack = bundle.getBoolean("show_back", false);
        }
        // Registration here is paired with unregistering in onDestroyView, so events are only
        // delivered while the view exists.
        EventBus.getDefault().register(this);
        initTitleBar(view, "购物车", "", showBack);
        emptyCartView = view.findViewById(R.id.shop_car_empty_view);
        listContainer = view.findViewById(R.id.shopCarListView);
        selectAllBox = view.findViewById(R.id.check_all);
        deleteBar = view.findViewById(R.id.deleteBar);
        checkoutBar = view.findViewById(R.id.checkoutBar);
        totalPrice = view.findViewById(R.id.total_price);
        totalLabel = view.findViewById(R.id.total_label);
        checkoutButton = view.findViewById(R.id.checkoutButton);
        deleteButton = view.findViewById(R.id.delete_button);
        batchButton = view.findViewById(R.id.batch_button);
        swipeRefreshLayout = view.findViewById(R.id.swipeFreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary));
        listView = (DropDownListView) view.findViewById(R.id.common_listView);
        listView.setShowFooterWhenNoMore(true);
        listView.setItemsCanFocus(true);
        listView.setOnBottomListener(new RetryClickListener());

        // The same list instance is given to the adapter, and loadCart mutates it in place.
        shopList = new ArrayList<>();
        carShopAdapter = new ShopCartAdapter(getActivity(), this, shopList, totalLabel, totalPrice);
        carShopAdapter.setFragmentManager(getActivity().getSupportFragmentManager());
        getListView().setAdapter(carShopAdapter);
        checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (carShopAdapter == null && carSalesAdapter == null) {
                    CheckUtil.showTip(getActivity(), "请选择商品");
                } else {
                    // A sales selection wins over goods, and only the first selected promotion is
                    // sent, serialized to JSON with its products.
                    if (carSalesAdapter != null && carSalesAdapter.getSelectedSales().size() > 0) {
                        List<SalesProducts.SalesProductsInfo> salesProductsInfos = carSalesAdapter.getSelectedSales();
                        startActivity(GoodsPackageConfirmActivity.getSalesIntent(getActivity(), salesProductsInfos.get(0).sales_promotion_id, salesProductsInfos.get(0).mall_name, PriceUtil.toJson(salesProductsInfos.get(0)), PriceUtil.toJson(salesProductsInfos.get(0).prod), sc));
                    } else {
                        List<MarketCarShop> marketCarShops = carShopAdapter.getSelectedShops();
                        ArrayList<MarketShop> marketShops = new ArrayList<>();
                        // With no shop selected nothing happens; there is no tip on this path.
                        if (marketCarShops != null && marketCarShops.size() > 0) {
                            for (MarketCarShop marketCarShop : marketCarShops) {
                                // Each selected shop is copied into a MarketShop carrying its
                                // products, ids, refund flag and mall for BillConfirmActivity.
                                marketShops.add(new MarketShop(marketCarShop.getProd(), marketCarShop.shop_id,
                                        marketCarShop.refund, marketCarShop.name, marketCarShop.selected,
                                        marketCarShop.mall_id, marketCarShop.mall_name));
                            }
                            startActivity(BillConfirmActivity.newIntent(getActivity(), marketShops, OrderTypeEnum.ORDER_GOODS.getType(), "", "", "", sc));
                        }
                    }
                }
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion order is packages, then sales, then goods; only the first kind with a
                // selection is deleted.
                if (selectedPackages.size() > 0) {
                    addSubscription(ApiClient.getInstance().deleteCartPackages(new ApiRequest2<>(getActivity(), new ApiSubscriber<Boolean>(getActivity()) {
                        @Override
                        public void onNext(Boolean success) {
                            // Deleted packages are removed locally and the headers rebuilt at
                            // once, and the full reload follows.
                            packageList.removeAll(selectedPackages);
                            refreshHeaders();
                            selectedPackages.clear();
                            CarFragment.this.onRefresh();
                            ToastUtil.show("删除成功");
                        }
                    }), PriceUtil.join(selectedPackages, ","), sc));
                } else if (carSalesAdapter != null && carSalesAdapter.getSelectedSales().size() > 0) {
                    deleteGoods(true, carSalesAdapter.getSelectedIds());
                } else if (carShopAdapter != null) {
                    deleteGoods(true, carShopAdapter.getSelectedSkuIds());
                }
            }
        });
        batchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Applies to selected sales if there are any, otherwise to the selected goods sku
                // ids.
                if (!(carShopAdapter == null && carSalesAdapter == null)) {
                    if (carSalesAdapter != null && carSalesAdapter.getSelectedSales().size() > 0) {
                        operateSelected(false);
                    } else {
                        operateSelected(true);
                    }
                }
            }
        });
        selectAllBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the local flag rather than reading the checkbox, so setAllChecked must
                // keep the two in step.
                allSelected = !allSelected;
                if (allSelected) {
                    carShopAdapter.selectAll();
                } else {
                    carShopAdapter.deselectAll();
                }
                // Both leave the totals to the caller: the sum as selecting a shop shows it.
                AppHelper.setPriceSpan(totalPrice, carShopAdapter.getTotalPrice() + "", 14);

                // Packages are unchecked too, so select-all leaves only goods selected.
                if (packageList != null) {
                    selectPackages(false);
                }
            }

        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (resumeRefresh) {
            if (carShopAdapter != null) {
                carShopAdapter.deselectAll();
            }
            resetBottomBar();
        } else {
            resumeRefresh = true;
        }
    }

    @Override
    public void retry() {
        // Reloads the page the list is currently on, whereas loadListData always starts from page
        // 1.
        pageBean = new PageBean(getPage());
        loadCart();

    }

    @Override
    public void loadListData() {
        pageBean = new PageBean(1);
        loadCart();
    }

    /**
     * isShopsId picks the goods sku ids or the sales ids. The same ids are sent to the silent
     * deleteGoods and to operateCartGoods, and the two requests are sent one after another without
     * waiting for each other. Empty ids send neither request.
     */
    private void operateSelected(final boolean isShopsId) {
        String soid;
        if (isShopsId) {
            deleteGoods(false, carShopAdapter.getSelectedSkuIds());
            soid = carShopAdapter.getSelectedSkuIds();
        } else {
            deleteGoods(false, carSalesAdapter.getSelectedIds());
            soid = carSalesAdapter.getSelectedIds();
        }
        if (CheckUtil.isNotEmpty(soid)) {
            ApiSubscriber<Boolean> subscriber = new ApiSubscriber<Boolean>(getActivity()) {
                @Override
                public void onNext(Boolean aBoolean) {
                    ToastUtil.show("操作成功");
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            };
            ApiRequest<Boolean> observer = new ApiRequest<>(subscriber);
            ApiClient.getInstance().operateCartGoods(observer, soid, sc);
            addSubscription(observer);
        }
    }

    /**
     * Sets every package's enabled flag and rebuilds the headers, which shows or hides each row's
     * checkbox.
     */
    public void setPackagesEnable(boolean enable) {
        if (packageList != null) {
            for (Wrapper<GoodsHomePackageInfo.PackageInfo> pakage : packageList) {
                pakage.setEnable(enable);
            }
        }
        refreshHeaders();
    }

    @Override
    public void reload() {
        onRefresh();
    }

    /**
     * Only affects the next onResume, which restores the flag to true.
     */
    public void setResumeRefresh(boolean needRefresh) {
        resumeRefresh = needRefresh;
    }

    @Override
    public void onVisible() {
        super.onVisible();
        if (getActivity() != null) {
            ScreenUtil.setStatusBarColor(getActivity(), Color.WHITE);
        }

    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Marks every sales promotion and package with the edit mode, then rebuilds the headers so
     * both redraw in that mode.
     */
    public void changeEditState(boolean editMode) {
        if (salesList != null) {
            for (SalesProducts.SalesProductsInfo info : salesList) {
                info.carSalesViewChange = editMode;
            }
        }
        if (packageList != null) {
            for (Wrapper<GoodsHomePackageInfo.PackageInfo> pakage : packageList) {
                pakage.setEnable(editMode);
            }
        }
        refreshHeaders();
    }

    /**
     * packageList must not be null; every caller in this class checks it first. Selecting hides
     * the batch button and deselecting shows it.
     */
    public void selectPackages(boolean selected) {
        for (Wrapper<GoodsHomePackageInfo.PackageInfo> pakage : packageList) {
            pakage.setSelected(selected);

        }
        batchButton.setVisibility(selected ? View.GONE : View.VISIBLE);
        refreshHeaders();
    }

    /**
     * Adds a footer listing each invalid product with its picture and name; tapping a row opens
     * the product detail. Clearing asks for confirmation and then deletes all listed skus at once,
     * joined with a trailing comma, for example a,b,.
     */
    public void showInvalidGoods(List<MarketProduct.MarketProductBean> productBeanList) {
        if (productBeanList != null && productBeanList.size() > 0) {
            footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_shop_car, null);
            getListView().addFooterView(footerView);
            TextView clear = footerView.findViewById(R.id.clear);
            LinearLayout linearLayout = footerView.findViewById(R.id.invalid_view_goods);
            for (final MarketProduct.MarketProductBean bean : productBeanList) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.footer_shop_car_item, null);
                view.setMinimumHeight(DimenUtil.dp2px(104));
                ShapeImageView shapeImageView = view.findViewById(R.id.ll_pic);
                shapeImageView.setImageUrl(bean.pic);
                TextView productName = view.findViewById(R.id.product_name);
                productName.setText(bean.name);
                linearLayout.addView(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(GoodsDetailActivity.newIntent(getActivity(), bean.sku_id, bean.sc));
                    }
                });
            }
            clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new AlertDialog.Builder(getActivity())
                            .setMessage("确定要清空失效商品吗？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int position) {
                                    StringBuilder sb = new StringBuilder();
                                    for (MarketProduct.MarketProductBean productBean : productBeanList) {
                                        sb.append(productBean.sku_id).append(",");
                                    }
                                    deleteGoods(false, sb.toString());
                                }
                            })
                            .setNegativeButton("取消", null).show();
                }
            });
        }
    }

    /**
     * Keeps the select-all checkbox and allSelected in step when ShopCartAdapter reports whether
     * every item is selected.
     */
    public void setAllChecked(boolean checked) {
        if (checked) {
            selectAllBox.setChecked(true);
            allSelected = true;
        } else {
            selectAllBox.setChecked(false);
            allSelected = false;
        }
    }

    /**
     * Empty ids send nothing. On success the toast is shown only when hintToast is set, and the
     * cart is reloaded in any case.
     */
    private void deleteGoods(boolean hintToast, String soid) {
        if (CheckUtil.isNotEmpty(soid)) {
            ApiSubscriber<Boolean> subscriber = new ApiSubscriber<Boolean>(getActivity()) {
                @Override
                public void onNext(Boolean aBoolean) {
                    if (hintToast) {
                        ToastUtil.show("删除成功");
                    }
                    CarFragment.this.onRefresh();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            };
            ApiRequest2<Boolean> observer = new ApiRequest2<>(getActivity(), subscriber);
            ApiClient.getInstance().deleteCartGoods(observer, soid, sc);
            addSubscription(observer);
        }
    }

    // ---- called by ShopCartAdapter

    /**
     * A goods selection changed: selection stays with one kind, so the sales and package
     * selections are dropped (selected is the state packages are set to).
     */
    public void onSelectionChanged(boolean selected) {
        if (carSalesAdapter != null) {
            carSalesAdapter.clearSelected();
        }
        if (packageList != null && selectedPackages.size() > 0) {
            selectPackages(selected);
        }
    }

    /** The row's delete button: deletes that sku with the success toast. */
    public void deleteProduct(String skuId) {
        deleteGoods(true, skuId);
    }

    /** The row's favourite button: the batch action of operateSelected for one sku. */
    public void moveToFavorite(boolean hintToast, String skuId) {
        // The delete always runs silently; hintToast only decides whether the operate request
        // shows its own toast.
        deleteGoods(false, skuId);
        if (CheckUtil.isNotEmpty(skuId)) {
            ApiSubscriber<Boolean> subscriber = new ApiSubscriber<Boolean>(getActivity()) {
                @Override
                public void onNext(Boolean aBoolean) {
                    if (hintToast) {
                        ToastUtil.show("操作成功");
                    }
                }
            };
            ApiRequest<Boolean> observer = new ApiRequest<>(subscriber);
            ApiClient.getInstance().operateCartGoods(observer, skuId, sc);
            addSubscription(observer);
        }
    }

    /** Returning from a shop's coupon page: refresh on that resume only when asked. */
    public void refreshCoupon(boolean refresh) {
        setResumeRefresh(refresh);
    }

    /**
     * Entry point for ShopCartAdapter; it passes straight through to setAllChecked.
     */
    public void updateSelectAllButton(boolean allSelected) {
        setAllChecked(allSelected);
    }

    /**
     * The menu starts visible with rightText as its title; loadCart later sets the edit title or
     * hides the menu.
     */
    public void initTitleBar(View view, String title, String rightText, boolean showBack) {
        FrameLayout frameLayout = view.findViewById(R.id.toolbar);
        TextView tView = frameLayout.findViewById(R.id.title);
        tView.setText(title);
        menuView = frameLayout.findViewById(R.id.menu);
        menuView.setVisibility(View.VISIBLE);
        menuView.setTitle(rightText);
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving edit mode: packages and sales go back to normal mode and the goods
                // selection is cleared.
                if (editing) {
                    editing = false;
                    changeEditState(editing);
                    menuView.setTitle("编辑");
                    if (carShopAdapter != null && shopList.size() > 0) {
                        // The total is only reset when a sales adapter exists and has no selected
                        // ids; without a sales adapter it is left as is.
                        if (carSalesAdapter != null && carSalesAdapter.getSelectedIds().length() <= 0) {
                            CarFragment.this.resetTotal();
                        }
                        carShopAdapter.setEditMode(editing);
                        carShopAdapter.deselectAll();
                    }
                    if (carSalesAdapter != null && carSalesAdapter.getSelectedSales().size() > 0) {
                        carSalesAdapter.setEditing(editing);
                    }
                    checkoutBar.setVisibility(View.VISIBLE);
                    deleteBar.setVisibility(View.GONE);
                } else {
                    // Entering edit mode: the adapters switch only when they have something to
                    // show or select, and the delete bar replaces the checkout bar.
                    editing = true;
                    changeEditState(editing);
                    if (carShopAdapter != null && shopList.size() > 0) {
                        carShopAdapter.setEditMode(editing);
                    }
                    if (carSalesAdapter != null && carSalesAdapter.getSelectedSales().size() > 0) {
                        carSalesAdapter.setEditing(editing);
                    }
                    menuView.setTitle("完成");
                    checkoutBar.setVisibility(View.GONE);
                    deleteBar.setVisibility(View.VISIBLE);
                }
                // Package checkboxes follow edit mode, so packages can only be checked while
                // editing.
                setPackagesEnable(editing);

            }
        });
        ImageView back = frameLayout.findViewById(R.id.back);
        if (showBack) {
            back.setImageResource(R.drawable.back);
            back.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the back arrow's space in the title bar, so the title stays in the
            // same place.
            back.setVisibility(View.INVISIBLE);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

    }
}
