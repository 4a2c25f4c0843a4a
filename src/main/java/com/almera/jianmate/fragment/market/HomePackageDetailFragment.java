/*
 * Shows the goods picked for one package, asks the server to price the current selection, and lets
 * the user buy, pre-book, add to cart or share it. The package arrives as a JSON string in the
 * arguments. loadData parses it into packageInfo, and initCategories builds the adapter's filtered
 * category list. requestPackageInfo then posts the selected SKUs, and the response drives
 * updatePriceView. Every change reported by the adapter, and every result from the goods selection
 * screen, repeats that request and redraw. The bound views exist only after initView has run
 * ButterKnife.bind.
 */
package com.almera.jianmate.fragment.market;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.activity.BaseActivity;
import com.almera.jianmate.activity.market.HomePackageSelectGoodActivity;
import com.almera.jianmate.activity.shopcar.HomePackageConfirmActivity;
import com.almera.jianmate.adapter.CategoryAdapter2;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.component.EmptyView;
import com.almera.jianmate.component.SpanTextView;
import com.almera.jianmate.component.decoration.SpaceItemDecoration;
import com.almera.jianmate.component.dialog.ShareDialog;
import com.almera.jianmate.fragment.BaseFragment;
import com.almera.jianmate.model.response.Share;
import com.almera.jianmate.model.dto.PostHomePackageSku;
import com.almera.jianmate.model.market.HomePackageInfo;
import com.almera.jianmate.util.ActivityUtil;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DensityUtil;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Its public methods (newInstance, addToCartAndFinish, updateEmptyState and the packageInfo field)
 * are the points a host activity or the adapter can use.
 */
public class HomePackageDetailFragment extends BaseFragment {

    @BindView(R.id.home_package_detail_recycler)
    RecyclerView mHomePackageDetailRecycler;

    @BindView(R.id.home_package_price)
    SpanTextView mHomePackagePrice;
    @BindView(R.id.home_package_hint)
    TextView mHomePackageHint;
    @BindView(R.id.home_package_buy)
    LinearLayout mHomePackageBuy;

    @BindView(R.id.home_package_detail_empty)
    EmptyView mHomePackageEmpty;

    /**
     * Holds the filtered category copies built by initCategories; collectSkus and updatePriceView
     * read the selection from here, not from packageInfo.
     */
    private CategoryAdapter2 adapter;

    /**
     * Set in initToolbar and overwritten with the package name in loadData, so initToolbar must
     * have run before loadData.
     */
    private TextView titleView;

    /**
     * Parsed from the argument JSON in loadData and replaced category-wise by onActivityResult;
     * requestPackageInfo, goToConfirm and updatePriceView dereference it without a null check.
     */
    public HomePackageInfo.PackageInfo packageInfo;

    @BindView(R.id.home_package_bottom_gap)
    ImageView mHomePackageBottomGap;
    @BindView(R.id.home_package_booking_price)
    TextView mHomePackageBookingPrice;
    @BindView(R.id.home_package_buy_booking)
    LinearLayout mHomePackageBuyBooking;
    @BindView(R.id.home_package_buy_price)
    TextView mHomePackageBuyPrice;
    @BindView(R.id.has_booking_buy_layout)
    LinearLayout mHasBookingBuyLayout;
    @BindView(R.id.home_package_immediately_buy)
    SpanTextView mHomePackageImmediatelyBuy;

    /**
     * The package travels as a JSON string under "home_package_string"; loadData parses it back
     * with JsonUtil, so the string must match the PackageInfo shape.
     */
    public static HomePackageDetailFragment newInstance(String args) {
        Bundle mBundle = new Bundle();
        mBundle.putString("home_package_string", args);
        HomePackageDetailFragment mFragment = new HomePackageDetailFragment();
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_package_detail;
    }

    @Override
    protected int getToolbarLayoutId() {
        return R.layout.toolbar_home_package_detail;
    }

    /**
     * The cart button adds without closing the screen (addToCart(false)); only addToCartAndFinish
     * closes it.
     */
    @Override
    protected void initToolbar(View root) {
        // With no toolbar root nothing is wired, and titleView stays null, which loadData would
        // then dereference.
        if (root != null) {
            titleView = (TextView) root.findViewById(R.id.title);
            titleView.setText("特购包");
            ((ImageView) root.findViewById(R.id.toolbar_home_package_add_car)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addToCart(false);
                }
            });
            ((ImageView) root.findViewById(R.id.toolbar_home_package_share)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    share();
                }
            });
            ImageView backimg = (ImageView) root.findViewById(R.id.toolbar_back);
            backimg.setImageResource(R.drawable.ic_toolbar_back);
            backimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().onBackPressed();
                }
            });
        }
    }

    @Override
    public void onRetry() {

    }

    @Override
    protected void onLoadEmpty() {

    }

    /**
     * Every category change reported by the adapter triggers a fresh price request, so the bottom
     * bar always reflects the latest selection.
     */
    @Override
    protected void initView(View root) {
        unbinder = ButterKnife.bind(this, root);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mHomePackageDetailRecycler.setLayoutManager(layoutManager);
        adapter = new CategoryAdapter2(this);
        // Spacing comes from DensityUtil.dp2px(10), so the gap between rows scales with screen
        // density.
        mHomePackageDetailRecycler.addItemDecoration(new SpaceItemDecoration(getResources().getColor(R.color.third_gray), 0, DensityUtil.dp2px(10), 0, 0));
        mHomePackageDetailRecycler.setAdapter(adapter);
        adapter.setOnCategoriesChangedListener(new CategoryAdapter2.OnCategoriesChangedListener() {
            @Override
            public void onCategoriesChanged(ArrayList<HomePackageInfo.Category> categories) {
                requestPackageInfo();
            }
        });
    }

    @Override
    protected void loadData() {
        // A missing or malformed argument leaves packageInfo as whatever JsonUtil returns; the
        // null check below only guards against a null result.
        packageInfo = (HomePackageInfo.PackageInfo) JsonUtil.fromJson(getArguments().getString("home_package_string"), new TypeToken<HomePackageInfo.PackageInfo>() {
        }.getType());
        setupToolbar();
        if (packageInfo != null) {
            // A null or empty category list shows the no-goods image instead of building the list,
            // and requestPackageInfo is then never called, so no price is shown.
            if (packageInfo.category != null && packageInfo.category.size() > 0) {
                mHomePackageEmpty.setVisibility(View.GONE);
                initCategories(packageInfo);
            } else {
                mHomePackageEmpty.setVisibility(View.VISIBLE);
                mHomePackageEmpty.setEmptyImgRes(R.drawable.goods_finish);
                mHomePackageEmpty.setEmptyTv("无可选商品");
            }
            // Replaces the fixed toolbar title with the package name whenever the package parsed.
            titleView.setText(packageInfo.name);
        }
    }

    /**
     * Builds new Category objects but puts the same ProdDetail instances into them. A quantity
     * change made through the adapter is therefore visible in packageInfo.category, which
     * goToConfirm reads.
     */
    private void initCategories(HomePackageInfo.PackageInfo packageInfo) {
        adapter.setFinal(packageInfo.isFinal());
        List<HomePackageInfo.Category> categories = new ArrayList<>();
        // For example, a category whose products have quantities "2", "0" and "1" keeps two
        // products, and a category whose products are all "0" is dropped entirely.
        for (HomePackageInfo.Category category : packageInfo.category) {
            HomePackageInfo.Category cat = new HomePackageInfo.Category();
            cat.name = category.name;
            cat.cat_id = category.cat_id;
            cat.limit_prod_num = category.limit_prod_num;
            cat.prod = new ArrayList<>();
            categories.add(cat);
            for (HomePackageInfo.ProdDetail prod : category.prod) {
                // Unlike collectSkus, quantity is parsed without an emptiness check, so every
                // product here must carry a numeric quantity or Integer.valueOf throws.
                if (Integer.valueOf(prod.quantity) > 0) {
                    cat.prod.add(prod);
                }
            }
            // The category is added before its products are filtered, so it is removed again when
            // nothing survived the filter.
            if (cat.prod.size() == 0) {
                categories.remove(cat);
            }
        }
        // The empty state is decided on the filtered list, so a package whose categories all hold
        // zero quantities shows the "nothing selected" view.
        updateEmptyState(categories);
        adapter.setCategories(categories);
        requestPackageInfo();
    }

    /**
     * A null or empty list shows the "nothing selected" state; the view is only hidden, not
     * refilled, when data is present.
     */
    public void updateEmptyState(List<HomePackageInfo.Category> data) {
        if (data != null && data.size() > 0) {
            mHomePackageEmpty.setVisibility(View.GONE);
        } else {
            showEmpty();
        }
    }

    /**
     * Posts the package id and the JSON of the selected SKUs, and the server's priced package is
     * handed to updatePriceView. The host activity must be a BaseActivity for the cast to succeed.
     */
    private void requestPackageInfo() {
        List<PostHomePackageSku> mPostHomePackageSku = collectSkus();
        addSubscription(ApiClient.getInstance().getHomePackageDetail(new ApiRequest2((BaseActivity) getActivity(), new ApiCallback<HomePackageInfo>(getActivity()) {
            @Override
            public void onSuccess(HomePackageInfo data) {
                updatePriceView(data.package_info);
            }
        }), packageInfo.package_id, JsonUtil.toJson(mPostHomePackageSku), requestTag));
    }

    /**
     * Collects one PostHomePackageSku per product with a positive quantity across all adapter
     * categories; an empty or missing quantity is skipped rather than parsed. With quantities "3",
     * "" and "0" only the first is sent.
     */
    private List<PostHomePackageSku> collectSkus() {
        List<PostHomePackageSku> mPostHomePackageSku = new ArrayList<>();
        for (HomePackageInfo.Category category : adapter.getCategories()) {
            for (HomePackageInfo.ProdDetail sku : category.prod) {
                if (CheckUtil.isNotEmpty(sku.quantity) && Integer.valueOf(sku.quantity) > 0) {
                    PostHomePackageSku mPostHomePackageSku1 = new PostHomePackageSku();
                    mPostHomePackageSku1.prod_id = sku.prod_id;
                    mPostHomePackageSku1.sku_id = sku.sku_id;
                    mPostHomePackageSku1.quantity = sku.quantity;
                    mPostHomePackageSku1.size = sku.size;
                    mPostHomePackageSku.add(mPostHomePackageSku1);
                }
            }
        }
        return mPostHomePackageSku;
    }

    /**
     * Lets the host activity add the current selection to the cart and then close, whether or not
     * the request succeeds.
     */
    public void addToCartAndFinish() {
        addToCart(true);
    }

    /**
     * Sends the same SKU selection as requestPackageInfo to the cart endpoint; isFinish decides
     * whether the activity closes afterwards.
     */
    private void addToCart(final boolean isFinish) {
        List<PostHomePackageSku> mPostHomePackageSku = collectSkus();
        // With nothing selected the body is an empty string rather than the JSON of an empty list.
        String json = "";
        if (mPostHomePackageSku.size() > 0) {
            json = JsonUtil.toJson(mPostHomePackageSku);
        }
        addSubscription(ApiClient.getInstance().addHomePackageToCart(new ApiRequest2((BaseActivity) getActivity(), new ApiCallback<Boolean>(getActivity()) {
            @Override
            public void onSuccess(Boolean data) {
                // The success toast is shown only when the screen stays open, since a finishing
                // activity would hide it.
                if (isFinish) {
                    HomePackageDetailFragment.this.getActivity().finish();
                } else {
                    ToastUtil.show("成功加入购物车");
                }
            }

            // The base handler reports the error first; when finishing was requested the activity
            // closes anyway, so a failed add never traps the user on this screen.
            @Override
            public void onError(Throwable t) {
                super.onError(t);
                if (isFinish) {
                    HomePackageDetailFragment.this.getActivity().finish();
                }
            }
        }), packageInfo == null ? "" : packageInfo.package_id, json, requestTag));
    }

    /**
     * The parameter is the server response and shadows the field. least_cat_num, tag and
     * package_id come from this.packageInfo, while market_price, prepayment and price come from
     * the response.
     */
    private void updatePriceView(final HomePackageInfo.PackageInfo packageInfo) {
        // Counts categories with at least one product of positive quantity; empty quantities count
        // as zero.
        int totalCategory = 0;
        for (HomePackageInfo.Category category : adapter.getCategories()) {
            int totalProd = 0;
            for (HomePackageInfo.ProdDetail prod : category.prod) {
                if (CheckUtil.isNotEmpty(prod.quantity) && Integer.valueOf(prod.quantity) > 0) {
                    totalProd++;
                }
            }
            if (totalProd != 0) {
                totalCategory++;
            }
        }
        // With least_cat_num 3 and one category chosen, the prompt says two categories are still
        // missing, and all price and buy views are hidden.
        if (totalCategory < this.packageInfo.least_cat_num) {
            mHomePackageImmediatelyBuy.setVisibility(View.VISIBLE);
            mHasBookingBuyLayout.setVisibility(View.GONE);
            mHomePackageBottomGap.setVisibility(View.VISIBLE);
            mHomePackageImmediatelyBuy.setTextSize(14);
            mHomePackageImmediatelyBuy.setTypeface(Typeface.DEFAULT);
            mHomePackageImmediatelyBuy.setText("还差" + (this.packageInfo.least_cat_num - totalCategory) + "个品类\n点击选购商品");
            mHomePackageImmediatelyBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request code 8000 matches the check in onActivityResult, which reloads the
                    // categories the selection screen returns.
                    startActivityForResult(HomePackageSelectGoodActivity.newIntent(getContext(), "", HomePackageDetailFragment.this.packageInfo), 8000);
                }
            });
            mHomePackagePrice.setVisibility(View.GONE);
            mHomePackageHint.setVisibility(View.GONE);
            mHomePackageBuy.setVisibility(View.GONE);
            mHomePackageBuyBooking.setVisibility(View.GONE);
        } else {
            // The price text is reset before the struck-through market price is appended, since
            // this runs again after every selection change.
            mHomePackagePrice.setVisibility(View.VISIBLE);
            mHomePackagePrice.setText("");
            mHomePackagePrice.appendSpan("¥" + ActivityUtil.formatPrice(packageInfo.market_price)).strikeThrough().commit();
            if (CheckUtil.isEmpty(this.packageInfo.tag)) {
                mHomePackageHint.setVisibility(View.GONE);
            } else {
                mHomePackageHint.setText(this.packageInfo.tag);
                mHomePackageHint.setVisibility(View.VISIBLE);
            }
            // A positive prepayment shows two buttons, a booking one that pays the prepayment and
            // a full-price one that passes zero; otherwise a single large price button is shown.
            if (packageInfo.prepayment > 0) {
                mHomePackageBottomGap.setVisibility(View.GONE);
                mHasBookingBuyLayout.setVisibility(View.VISIBLE);
                mHomePackageImmediatelyBuy.setVisibility(View.GONE);
                // prepayment is numeric, so it is turned into a string before formatPrice.
                mHomePackageBookingPrice.setText(ActivityUtil.formatPrice(String.valueOf(packageInfo.prepayment)));
                mHomePackageBuyBooking.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The booking button passes the prepayment as the prepaid amount; the
                        // full-price button below passes 0.
                        goToConfirm(HomePackageDetailFragment.this.packageInfo.package_id, packageInfo.prepayment, packageInfo);
                    }
                });
                mHomePackageBuyBooking.setVisibility(View.VISIBLE);
                mHomePackageBuyPrice.setText(ActivityUtil.formatPrice(packageInfo.price));
                mHomePackageBuy.setVisibility(View.VISIBLE);
                mHomePackageBuy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToConfirm(HomePackageDetailFragment.this.packageInfo.package_id, 0, packageInfo);
                    }
                });
            } else {
                mHomePackageBuyBooking.setVisibility(View.GONE);
                mHomePackageBuy.setVisibility(View.GONE);
                mHomePackageBottomGap.setVisibility(View.VISIBLE);
                mHasBookingBuyLayout.setVisibility(View.GONE);
                mHomePackageImmediatelyBuy.setVisibility(View.VISIBLE);
                // The large bold price is set first and the smaller plain suffix is appended after
                // it, so setText here also clears any earlier suffix.
                mHomePackageImmediatelyBuy.setTextSize(30);
                mHomePackageImmediatelyBuy.setTypeface(Typeface.DEFAULT_BOLD);
                mHomePackageImmediatelyBuy.setText(ActivityUtil.formatPrice(packageInfo.price));
                mHomePackageImmediatelyBuy.appendSpan("马上抢").size(14, true).style(0).commit();
                mHomePackageImmediatelyBuy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToConfirm(HomePackageDetailFragment.this.packageInfo.package_id, 0, packageInfo);
                    }
                });
            }
        }
    }

    /**
     * Reads this.packageInfo.category rather than the adapter list. Because initCategories shares
     * ProdDetail objects, the quantities are the current ones. Every quantity must parse as an
     * integer.
     */
    private void goToConfirm(String package_id, double prepaid, HomePackageInfo.PackageInfo packageInfo) {
        List<HomePackageInfo.ProdDetail> prodDetail = new ArrayList<>();
        for (int i = 0; i < this.packageInfo.category.size(); i++) {
            for (int j = 0; j < this.packageInfo.category.get(i).prod.size(); j++) {
                if (Integer.valueOf(this.packageInfo.category.get(i).prod.get(j).quantity) >= 1) {
                    prodDetail.add(this.packageInfo.category.get(i).prod.get(j));
                }
            }
        }
        // The response object is given the name from the parsed package before both are serialized
        // for the confirm screen.
        packageInfo.name = this.packageInfo.name;
        openActivity(HomePackageConfirmActivity.getPackageIntent(getActivity(), package_id, this.packageInfo.mall_name, prepaid, JsonUtil.toJson(packageInfo), JsonUtil.toJson(prodDetail), requestTag));
    }

    /**
     * Does nothing until the package has been parsed.
     */
    private void share() {
        if (packageInfo != null) {
            // The share link is the host_url string resource, then "/package/", then
            // MyApplication.sharePathId, then the package id.
            String shareUrlBegin = getString(R.string.host_url) + "/package/" + MyApplication.sharePathId + "/";
            String shareUrl = shareUrlBegin + packageInfo.package_id;
            String share_title = packageInfo.share_title;
            String share_content = packageInfo.share_desc;
            String share_img = packageInfo.share_pic;
            Share mShare = new Share();
            mShare.setAdType("A");
            mShare.setContent(share_content);
            mShare.setTitle(share_title);
            mShare.setWechat_content(share_content);
            mShare.setUrl(shareUrl);
            mShare.setImg(share_img);
            // The dialog is shown first and then given the share data.
            ShareDialog mDialog = new ShareDialog(getActivity());
            mDialog.show();
            mDialog.setShareInfo(shareUrl, requestTag, mShare);
        }
    }

    /**
     * Used when the selection is empty; it differs from the no-goods image set in loadData.
     */
    private void showEmpty() {
        mHomePackageEmpty.setVisibility(View.VISIBLE);
        mHomePackageEmpty.setEmptyImgRes(R.drawable.ic_home_package_empty);
        mHomePackageEmpty.setEmptyTv("您还未选购商品");
    }

    /**
     * Only a matching request and result code with data is handled; any other result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the goods selection screen uses 8000 as both request and result code
        if (resultCode == 8000 && data != null && requestCode == 8000) {
            // A non-empty list replaces packageInfo.category and reruns initCategories, which
            // re-filters and requests a new price. An empty or missing list only shows the empty
            // state and leaves the adapter unchanged.
            ArrayList<HomePackageInfo.Category> categories = data.getParcelableArrayListExtra("home_package_category");
            if (categories != null && categories.size() > 0) {
                packageInfo.category = categories;
                mHomePackageEmpty.setVisibility(View.GONE);
                initCategories(packageInfo);
            } else {
                showEmpty();
            }
        }
    }
}
