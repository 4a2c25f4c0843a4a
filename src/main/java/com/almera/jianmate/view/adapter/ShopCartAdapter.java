/*
 * Drives the shopping cart list, one row per shop, with that shop's products built as nested views
 * on each bind. Selection lives on the model objects themselves (shop.selected and each product's
 * selected), so the cart fragment holding the same list sees it directly. Checkbox taps go through
 * selectProduct or selectShop, which adjust the flags, notify the fragment, rebind the list and
 * rewrite the total from getTotalPrice. Quantity changes update the product, redraw the total and
 * send the difference to the server. The context must be a BaseActivity, and setFragmentManager
 * should run before rows are built, since each count view receives that manager.
 */
package com.almera.jianmate.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.market.MarketCarShop;
import com.almera.jianmate.model.response.market.MarketProduct;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.util.ViewHolderUtil;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.activity.market.GoodsDetailActivity;
import com.almera.jianmate.view.activity.market.GoodsDetailCouponActivity;
import com.almera.jianmate.view.activity.market.MarketShopActivity;
import com.almera.jianmate.view.component.GoodsCountView;
import com.almera.jianmate.view.component.SmartImageView;
import com.almera.jianmate.view.component.SpanTextView;
import com.almera.jianmate.view.fragment.CarFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车商品列表页
 */

public class ShopCartAdapter extends BaseAdapter {
    /**
     * The cart data, used by reference, so flag changes here are shared with whoever supplied the
     * list.
     */
    private List<MarketCarShop> shops;
    private LayoutInflater inflater;
    /**
     * totalView gets the bold "合计：" label and priceView the "¥" plus the amount; both are
     * rewritten on each selection or quantity change.
     */
    private SpanTextView priceView;
    private SpanTextView totalView;
    private CarFragment shopCarFragment;
    private Context context;
    /**
     * Holds only the coupon view of the last row bound; setEditMode changes that one directly and
     * reaches the others through the rebind it triggers.
     */
    private TextView couponView;
    /**
     * True outside edit mode: rows show the delete, favorite and coupon actions.
     */
    private boolean normalMode = true;
    /**
     * When true, selecting in one shop clears the selection in every other shop; edit mode turns
     * it off so selections can span shops.
     */
    private boolean selectOthers = true;
    private boolean multiType = false;
    private FragmentManager fragmentManager;
    /**
     * Scratch list rebuilt in selectProduct and getView from one shop's selected products; only
     * its size is read.
     */
    ArrayList<MarketProduct.MarketProductBean> selectedProducts;

    public ShopCartAdapter(Context context, CarFragment shopCarFragment, List<MarketCarShop> shops, SpanTextView totalView, SpanTextView priceView) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.shops = shops;
        this.priceView = priceView;
        this.totalView = totalView;
        this.shopCarFragment = shopCarFragment;
    }

    // 更新数量到服务器
    private void updateCount(final String skuId, final String count) {
        // The count passed in is the quantity difference from the count listener, such as "-1"; a
        // successful reply is ignored, errors go to the base subscriber's handling, and the
        // request is registered with the activity as a subscription.
        ApiSubscriber<Boolean> apiSubscriber = new ApiSubscriber<Boolean>((Activity) context) {
            @Override
            public void onNext(Boolean data) {
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest<Boolean> apiRequest = new ApiRequest<>(apiSubscriber);
        ApiClient.getInstance().confirmStatus(apiRequest, skuId, String.valueOf(count), "", "");
        ((BaseActivity) context).addSubscription(apiRequest);
    }

    /**
     * Runs after the tapped product's flag was already flipped, so the scan sees the new state.
     * The shop is marked selected only when it has products and all are selected: 3 of 3 marks it,
     * 2 of 3 clears it. With selectOthers true, every other shop and its products are cleared.
     */
    private void selectProduct(MarketCarShop marketCarShop, MarketProduct.MarketProductBean marketProductBean) {
        selectedProducts = new ArrayList<>();
        int prodAmount = 0; // 店铺商品总数
        for (MarketCarShop item : shops) {
            if (item.equals(marketCarShop)) {
                for (MarketProduct.MarketProductBean bean : item.getProd()) {
                    prodAmount = item.prod.size();
                    if (bean.selected) {
                        selectedProducts.add(bean);
                    }
                }
                for (MarketProduct.MarketProductBean bean : item.getProd()) {
                    if (marketProductBean.equals(bean)) {
                        bean.selected = marketProductBean.selected;
                    }
                }
                if (selectedProducts.size() > 0 && selectedProducts.size() == prodAmount) {
                    item.selected = true;
                } else {
                    item.selected = false;
                }
            } else if (selectOthers) {
                item.selected = false;
                for (MarketProduct.MarketProductBean bean : item.getProd()) {
                    bean.selected = false;
                }
            }
        }
        // Once the flags are set, the fragment is told with false, the list is rebound, and the
        // total label is cleared before the styled "合计：" span is appended.
        shopCarFragment.onSelectionChanged(false);
        notifyDataSetChanged();
        totalView.setText("");
        SpanTextView.SpanBuilder totalLabelBuilder = totalView.newSpanBuilder("合计：");
        totalLabelBuilder.foregroundColor(totalView.getContext().getResources().getColor(R.color.textColor));
        totalLabelBuilder.style(Typeface.BOLD);
        totalLabelBuilder.absoluteSizeSpan(14, true);
        totalLabelBuilder.appendToView();

        // The currency sign is set small at 10sp, then setPriceSpan receives the total as text at
        // size 14; a total of 28.5 passes "28.5".
        priceView.setText("¥");
        priceView.setTextSize(10);
        priceView.setTypeface(Typeface.DEFAULT_BOLD);
        priceView.setGravity(Gravity.CENTER_VERTICAL);
        AppHelper.setPriceSpan(priceView, getTotalPrice() + "", 14);
    }

    /**
     * Copies the shop's own flag, already set by the caller, onto all its products; with
     * selectOthers true, other shops' products are cleared while their shop flags are left as they
     * were. The total is then redrawn the same way as in selectProduct.
     */
    private void selectShop(MarketCarShop marketCarShop) {
        for (MarketCarShop item : shops) {
            if (marketCarShop.shop_id.equals(item.shop_id)) {
                item.selected = marketCarShop.selected;
                for (MarketProduct.MarketProductBean bean : item.getProd()) {
                    bean.selected = marketCarShop.selected;
                }
            } else if (selectOthers) {
                for (MarketProduct.MarketProductBean bean : item.getProd()) {
                    bean.selected = false;
                }
            }
        }
        shopCarFragment.onSelectionChanged(false);
        notifyDataSetChanged();
        totalView.setText("");
        SpanTextView.SpanBuilder totalLabelBuilder = totalView.newSpanBuilder("合计：");
        totalLabelBuilder.foregroundColor(totalView.getContext().getResources().getColor(R.color.textColor));
        totalLabelBuilder.style(Typeface.BOLD);
        totalLabelBuilder.absoluteSizeSpan(14, true);
        totalLabelBuilder.appendToView();

        priceView.setText("¥");
        priceView.setTextSize(10);
        priceView.setTypeface(Typeface.DEFAULT_BOLD);
        priceView.setGravity(Gravity.CENTER_VERTICAL);
        AppHelper.setPriceSpan(priceView, getTotalPrice() + "", 14);
    }

    private View buildProductView(final MarketCarShop marketCarShop, final MarketProduct.MarketProductBean bean) {
        // Product rows are inflated anew on every shop bind rather than recycled, each at least
        // 104dp tall.
        View view = inflater.inflate(R.layout.cart_product_list_product_item, null);
        view.setMinimumHeight(DimenUtils.dpIntToPx(104));
        CheckBox checkBox = ViewHolderUtil.findView(view, R.id.product_checkbox);
        SmartImageView productImageView = ViewHolderUtil.findView(view, R.id.product_image);
        TextView nameView = ViewHolderUtil.findView(view, R.id.product_name);
        SpanTextView priceTv = ViewHolderUtil.findView(view, R.id.tv_price);
        TextView skuTv = ViewHolderUtil.findView(view, R.id.tv_sku);
        TextView deleteView = ViewHolderUtil.findView(view, R.id.tv_delete);
        TextView favoriteView = ViewHolderUtil.findView(view, R.id.tv_favorite);
        // 删除与移入收藏点击
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal is handed to the fragment, keyed by the product's sku_id.
                shopCarFragment.deleteProduct(bean.sku_id);
            }
        });
        favoriteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shopCarFragment.moveToFavorite(true, bean.sku_id);
            }
        });

        // 编辑与完成模式下切换显示
        if (normalMode) {
            deleteView.setVisibility(View.VISIBLE);
            favoriteView.setVisibility(View.VISIBLE);
        } else {
            deleteView.setVisibility(View.GONE);
            favoriteView.setVisibility(View.GONE);
        }

        GoodsCountView goodsCountView = ViewHolderUtil.findView(view, R.id.product_count_view);
        productImageView.setImageUrl(bean.pic);
        nameView.setText(bean.name);
        skuTv.setText(bean.prop + " " + bean.prop2);
        priceTv.setText("￥");
        AppHelper.setPriceSpan(priceTv, bean.price, 16);

        // The selector gets bean.amount as its maximum and starts at the product's current
        // quantity.
        goodsCountView.setMaxCount(bean.amount);
        goodsCountView.setSelCount(bean.quantity);
        // Receives whatever setFragmentManager stored; before that call it is null.
        goodsCountView.setManager(fragmentManager);
        goodsCountView.setFocusable(false);

        checkBox.setChecked(bean.selected);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped here first; selectProduct then recomputes the shop flag and
                // the total from it.
                bean.selected = !bean.selected;
                selectProduct(marketCarShop, bean);
            }
        });

        goodsCountView.setOnSelCountChangeListener(new GoodsCountView.SelCountListener() {
            @Override
            public void onSelCountChanged(String selectCount) {
                // Both counts are parsed as integers. The product's quantity is updated before the
                // total is drawn, so getTotalPrice uses the new count; the server gets the
                // difference, e.g. 2 to 5 sends "3", and 5 to 4 sends "-1".
                int oldCount = Integer.parseInt(bean.quantity);
                int quality = Integer.parseInt(selectCount);
                bean.quantity = selectCount;
                totalView.setText("");
                SpanTextView.SpanBuilder totalLabelBuilder = totalView.newSpanBuilder("合计：");
                totalLabelBuilder.foregroundColor(totalView.getContext().getResources().getColor(R.color.textColor));
                totalLabelBuilder.style(Typeface.BOLD);
                totalLabelBuilder.absoluteSizeSpan(14, true);
                totalLabelBuilder.appendToView();

                priceView.setText("¥");
                priceView.setTextSize(10);
                priceView.setTypeface(Typeface.DEFAULT_BOLD);
                priceView.setGravity(Gravity.CENTER_VERTICAL);
                AppHelper.setPriceSpan(priceView, getTotalPrice() + "", 14);
                updateCount(bean.sku_id, (quality - oldCount) + "");
            }
        });

        // Image and name share one listener that opens the goods detail screen with sku_id and sc.
        View.OnClickListener detailTapListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(GoodsDetailActivity.getStartIntent(context, bean.sku_id, bean.sc));
            }
        };
        productImageView.setOnClickListener(detailTapListener);
        nameView.setOnClickListener(detailTapListener);
        return view;
    }

    /**
     * Returns false at the first unselected product, so reaching the end means every product is
     * selected, and an empty cart returns true since 0 equals 0. Unlike the shop checkbox in
     * getView, products whose invalid is not 0 count here too.
     */
    public boolean isAllSelected() {
        int selectSize = 0;
        int shopProdSize = 0;
        for (MarketCarShop store : shops) {
            shopProdSize += store.getProd().size();
            for (MarketProduct.MarketProductBean product : store.getProd()) {
                if (product.selected) {
                    selectSize++;
                } else {
                    return false;
                }
            }
        }
        return selectSize == shopProdSize;
    }

    @Override
    public int getItemViewType(int position) {
        if (multiType) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getCount() {
        return this.shops.size();
    }

    @Override
    public Object getItem(int position) {
        return shops.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cart_product_list_item, null);
        }

        CheckBox check = ViewHolderUtil.findView(convertView, R.id.shop_checkbox);
        TextView shopNameView = ViewHolderUtil.findView(convertView, R.id.shop_name);
        LinearLayout productsView = ViewHolderUtil.findView(convertView, R.id.product_list);

        // Each bind overwrites couponView with this row's coupon view.
        couponView = ViewHolderUtil.findView(convertView, R.id.shop_coupon);
        final MarketCarShop shop = shops.get(position);
        if (shop != null) {
            AppHelper.setTagTextDefault(shopNameView, shop.mall_name, shop.name);
            // Shop rows are recycled, so the product container is emptied before this shop's
            // products are added, keeping a reused row from showing another shop's products.
            productsView.removeAllViews();
            if (shop.getProd() != null && shop.getProd().size() > 0) {
                for (final MarketProduct.MarketProductBean bean : shop.getProd()) {
                    View prodView = buildProductView(shop, bean);
                    productsView.addView(prodView);
                }
            }

            // The shop checkbox is ticked when the shop has products and the selected count equals
            // the number of products whose invalid is 0: 4 products with 1 invalid and 3 selected
            // shows it checked.
            selectedProducts = new ArrayList<>();
            for (MarketProduct.MarketProductBean bean : shop.prod) {
                if (bean.selected) {
                    selectedProducts.add(bean);
                }
            }

            int itemCount = 0; // 未失效商品总数
            for (int i = 0; i < shop.prod.size(); i++) {
                if (shop.prod.get(i).invalid == 0) itemCount++; // 0未失效
            }

            if (shop.prod.size() > 0 && selectedProducts.size() == itemCount) {
                check.setChecked(true);
            } else {
                check.setChecked(false);
            }

            // Flips the tapped shop's flag and sets its products to match, clears other shops'
            // flags when selectOthers is true, then selectShop applies the result and redraws the
            // total.
            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (MarketCarShop item : shops) {
                        if (item.shop_id.equals(shop.shop_id)) {
                            shop.selected = !shop.selected;
                            for (MarketProduct.MarketProductBean bean : shop.getProd()) {
                                bean.selected = shop.selected;
                            }
                        } else if (selectOthers) {
                            item.selected = false;
                            for (MarketProduct.MarketProductBean bean : shop.getProd()) {
                                bean.selected = false;
                            }
                        }
                    }
                    selectShop(shop);
                }
            });

            shopNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shopNameView.getContext().startActivity(MarketShopActivity.getStartIntent(shopNameView.getContext(), shop.shop_id, ""));
                }
            });

            // The coupon entry appears only for shops with has_coupon 1, and only outside edit
            // mode.
            if (shop.has_coupon == 1) {
                if (normalMode) {
                    couponView.setVisibility(View.VISIBLE);
                } else {
                    couponView.setVisibility(View.GONE);
                }
            } else {
                couponView.setVisibility(View.GONE);
            }

            couponView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After opening the shop's coupon screen, the fragment is asked to refresh
                    // coupons with false.
                    couponView.getContext().startActivity(GoodsDetailCouponActivity.createShopIntent(couponView.getContext(), shop.shop_id, ""));
                    shopCarFragment.refreshCoupon(false);
                }
            });

            // Every bound row reports isAllSelected, so the fragment's select-all button follows
            // each rebind.
            shopCarFragment.updateSelectAllButton(isAllSelected());
        }
        return convertView;
    }

    // 切换区编辑和完成模式显示
    public void setEditMode(boolean isEditMode) {
        // The flags change only after at least one row has been bound, since couponView is null
        // before that; the rebind below applies the mode to every row.
        if (couponView != null) {
            if (isEditMode) {
                normalMode = false;
                selectOthers = false;
                couponView.setVisibility(View.GONE);
            } else {
                normalMode = true;
                selectOthers = true;
                couponView.setVisibility(View.VISIBLE);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Marks every shop and product selected, including those whose invalid is not 0, then rebinds.
     */
    public void selectAll() {
        for (MarketCarShop store : shops) {
            store.selected = true;
            for (MarketProduct.MarketProductBean product : store.getProd()) {
                product.selected = true;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Sums the quantity of every product, selected or not; each quantity is parsed as an integer.
     */
    public int getTotalQuantity() {
        int total = 0;
        for (MarketCarShop store : shops) {
            for (MarketProduct.MarketProductBean product : store.getProd()) {
                total += Integer.parseInt(product.quantity);
            }
        }
        return total;
    }

    /**
     * Each shop is cloned, the clone's product list is emptied and then refilled with the selected
     * products; shops with none selected are left out. For a shop with A, B and C where only B is
     * selected, the result holds the clone carrying just B.
     */
    public List<MarketCarShop> getSelectedShops() {
        List<MarketCarShop> selectedShops = new ArrayList<>();
        for (MarketCarShop store : shops) {
            boolean isSelected = false;
            MarketCarShop selectedShop = (MarketCarShop) store.clone();
            if (selectedShop.getProd() != null) {
                selectedShop.getProd().clear();
            }
            for (MarketProduct.MarketProductBean product : store.getProd()) {
                if (product.selected) {
                    isSelected = true;
                    selectedShop.getProd().add(product);
                }
            }
            if (isSelected) {
                selectedShops.add(selectedShop);
            }
        }
        return selectedShops;
    }

    public String getSelectedSkuIds() {
        String skuIds = "";
        for (MarketCarShop shop : shops) {
            for (MarketProduct.MarketProductBean product : shop.getProd()) {
                if (product.selected) {
                    skuIds += product.sku_id + ",";
                }
            }
        }
        // Drops the trailing comma: selected ids 11 and 12 give "11,12", and none gives "".
        if (skuIds.length() > 0) {
            skuIds = skuIds.substring(0, skuIds.length() - 1);
        }
        return skuIds;
    }

    public double getTotalPrice() {
        double total = 0;
        for (MarketCarShop store : shops) {
            for (MarketProduct.MarketProductBean product : store.getProd()) {
                if (product.selected) {
                    // Only selected products count; each price is parsed as a double and
                    // multiplied by the integer quantity through JsonUtil, so "12.50" x 2 plus
                    // "3.00" x 1 gives 28.0.
                    total = JsonUtil.add(JsonUtil.multiply(Double.parseDouble(product.price), Integer.parseInt(product.quantity)), total);
                }
            }
        }
        return total;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void deselectAll() {
        for (MarketCarShop shop : shops) {
            shop.selected = false;
            for (MarketProduct.MarketProductBean product : shop.getProd()) {
                product.selected = false;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the list by reference without copying it, then rebinds; later flag changes land in
     * the new list.
     */
    public void setShops(List<MarketCarShop> shops) {
        this.shops = shops;
        notifyDataSetChanged();
    }
}
