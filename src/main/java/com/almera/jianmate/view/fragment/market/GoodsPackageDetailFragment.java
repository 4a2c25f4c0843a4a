/*
 * Shows a package of goods grouped by category and builds its buy buttons from a price reply from
 * the server. initData parses the package JSON from the "home_package_string" argument.
 * bindPackageInfo then keeps only products with a positive quantity, fills the adapter and calls
 * refreshPackage, which posts the selected SKUs; renderPackage lays out the bottom bar from the
 * reply. A selection change in the adapter, or a return from the goods-selection screen with
 * request and result code 8000, runs this chain again. The packageInfo field holds the local
 * selection, and the reply supplies only prices and prepayment.
 */
package com.almera.jianmate.view.fragment.market;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.dto.PostGoodsPackageSku;
import com.almera.jianmate.model.response.market.GoodsHomePackageInfo;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.activity.market.GoodsPackageSelectGoodActivity;
import com.almera.jianmate.view.activity.shopcar.GoodsPackageConfirmActivity;
import com.almera.jianmate.view.adapter.GoodsHomePackageDetailAdapter;
import com.almera.jianmate.view.component.EmptyView;
import com.almera.jianmate.view.component.SpanTextView;
import com.almera.jianmate.view.component.decoration.LineDecoration;
import com.almera.jianmate.view.fragment.BaseLoadingFragment;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class GoodsPackageDetailFragment extends BaseLoadingFragment {

    @BindView(R.id.home_package_detail_recycler)
    RecyclerView mHomePackageDetailRecycler;
    @BindView(R.id.home_package_price)
    SpanTextView mHomePackagePrice;
    @BindView(R.id.home_package_hint)
    TextView mHomePackageHint;
    @BindView(R.id.home_package_buy)
    LinearLayout mHomePackageBuy;
    @BindView(R.id.home_package_empty)
    EmptyView mHomePackageEmpty;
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
    private GoodsHomePackageDetailAdapter packageAdapter;
    private TextView titleView;
    /**
     * Set in initData and replaced category-wise by onActivityResult. renderPackage reads
     * least_cat_num and tag from this field, while the prices come from the reply's package.
     */
    public GoodsHomePackageInfo.PackageInfo packageInfo;

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_package_detail;
    }

    @Override
    protected int getTitleLayoutId() {
        return R.layout.toolbar_goods_home_package_detail;
    }

    @Override
    public void reload() {
    }

    @Override
    protected void bindViews(View view) {
        unbinder = ButterKnife.bind(this, view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mHomePackageDetailRecycler.setLayoutManager(linearLayoutManager);
        // The adapter receives the fragment itself; each selection change in it reruns
        // refreshPackage, so prices follow the current quantities.
        packageAdapter = new GoodsHomePackageDetailAdapter(this);
        mHomePackageDetailRecycler.addItemDecoration(new LineDecoration(getResources().getColor(R.color.line_grey), 0, DimenUtils.dpIntToPx(10), 0, 0));
        mHomePackageDetailRecycler.setAdapter(packageAdapter);
        packageAdapter.setSelectionListener(new GoodsHomePackageDetailAdapter.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged(ArrayList<GoodsHomePackageInfo.Category> categoryList) {
                refreshPackage();
            }
        });
    }

    @Override
    protected void initTitleBar(@Nullable View view) {
        // Without a title view nothing is wired here; initData then needs titleView, so it must
        // not be null by the time initData sets the package name.
        if (view == null) return;
        titleView = (TextView) view.findViewById(R.id.title);
        titleView.setText("特购包");
        ImageView popWindowImg = view.findViewById(R.id.title_image_right);
        popWindowImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes false, so a successful request shows a toast and the activity stays open.
                addToCart(false);
            }
        });
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEmptyAction();
            }
        };
        ImageView emptyClick = (ImageView) view.findViewById(R.id.title_empty_click);
        emptyClick.setOnClickListener(listener);
        ImageView shareImg = view.findViewById(R.id.title_image_share);
        // The share slot is reused as a back button, with the back icon and a call to the
        // activity's onBackPressed.
        shareImg.setImageResource(R.drawable.ic_toolbar_back);
        shareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }


    @Override
    protected void initData() {
        // The argument holds the package as JSON. showContent runs before the null check so the
        // loading state ends even when parsing yields null.
        packageInfo = (GoodsHomePackageInfo.PackageInfo) JsonUtil.fromJson(getArguments().getString("home_package_string"),
                new TypeToken<GoodsHomePackageInfo.PackageInfo>() {
                }.getType());
        showContent();
        if (packageInfo == null) {
            return;
        }
        ArrayList<GoodsHomePackageInfo.Category> category = packageInfo.category;
        // With no categories at all the package is shown as having no selectable goods, and no
        // price request is made.
        if (category != null && category.size() > 0) {
            mHomePackageEmpty.setVisibility(View.GONE);
            bindPackageInfo(packageInfo);
        } else {
            mHomePackageEmpty.setVisibility(View.VISIBLE);
            mHomePackageEmpty.setEmptyImgRes(R.drawable.goods_finish);
            mHomePackageEmpty.setEmptyTv("无可选商品");
        }
        // titleView comes from initTitleBar and must already be set here.
        titleView.setText(packageInfo.name);
    }

    private void bindPackageInfo(GoodsHomePackageInfo.PackageInfo packageInfo) {
        // Each quantity must parse as an integer in this loop. A category whose quantities are
        // "0", "2" and "0" keeps one product; one with only zeros is added and then removed, so it
        // never reaches the adapter.
        packageAdapter.setSelectMode(packageInfo.isFinal());
        // copy each category with only the products that have a positive quantity
        List<GoodsHomePackageInfo.Category> realData = new ArrayList<>();
        for (GoodsHomePackageInfo.Category category : packageInfo.category) {
            GoodsHomePackageInfo.Category categoryCopy = new GoodsHomePackageInfo.Category();
            categoryCopy.name = category.name;
            categoryCopy.cat_id = category.cat_id;
            categoryCopy.limit_prod_num = category.limit_prod_num;
            categoryCopy.prod = new ArrayList<>();
            realData.add(categoryCopy);
            for (GoodsHomePackageInfo.ProdDetail prod : category.prod) {
                if (Integer.valueOf(prod.quantity) > 0) {
                    categoryCopy.prod.add(prod);
                }
            }
            if (categoryCopy.prod.size() == 0) {
                realData.remove(categoryCopy);
            }
        }
        // If every category was filtered out, the empty-selection view is shown, but the empty
        // list is still set and priced.
        updateEmptyState(realData);
        packageAdapter.setNewData(realData);
        refreshPackage();
    }

    private void refreshPackage() {
        // Sends the package id, the selected SKUs as JSON and the inherited sceneCode. The reply's
        // package_info is passed to renderPackage; packageInfo must be non-null here.
        List<PostGoodsPackageSku> skus = collectSelectedSkus();
        ApiRequest2<GoodsHomePackageInfo> apiRequest = new ApiRequest2<>((BaseActivity) getActivity(), new ApiSubscriber<GoodsHomePackageInfo>(getActivity()) {
            @Override
            public void onNext(GoodsHomePackageInfo info) {
                GoodsPackageDetailFragment.this.renderPackage(info.package_info);
            }
        });
        addSubscription(ApiClient.getInstance().getPackageDetail(apiRequest, packageInfo.package_id, JsonUtil.toJson(skus), sceneCode));
    }

    @NonNull
    private List<PostGoodsPackageSku> collectSelectedSkus() {
        List<PostGoodsPackageSku> additionalSkus = new ArrayList<>();
        List<GoodsHomePackageInfo.Category> categorys = packageAdapter.getData();
        for (GoodsHomePackageInfo.Category category : categorys) {
            for (GoodsHomePackageInfo.ProdDetail item : category.prod) {
                if (CheckUtil.isNumeric(item.quantity) && Integer.valueOf(item.quantity) > 0) {
                    PostGoodsPackageSku sku = new PostGoodsPackageSku();
                    sku.prod_id = item.prod_id;
                    sku.sku_id = item.sku_id;
                    sku.quantity = item.quantity;
                    sku.size = item.size;
                    additionalSkus.add(sku);
                }
            }
        }
        return additionalSkus;
    }

    private void renderPackage(GoodsHomePackageInfo.PackageInfo packageInfo) {
        // Counts the adapter's categories that have at least one product with a positive quantity.
        int addCategoryCount = 0;
        List<GoodsHomePackageInfo.Category> categorys = packageAdapter.getData();
        for (GoodsHomePackageInfo.Category category : categorys) {
            int positiveQuantityCount = 0;
            for (GoodsHomePackageInfo.ProdDetail item : category.prod) {
                if (Integer.valueOf(item.quantity) > 0) {
                    positiveQuantityCount++;
                }
            }
            if (positiveQuantityCount != 0) {
                addCategoryCount++;
            }
        }
        // not enough categories chosen yet: the button leads to the goods selection
        if (addCategoryCount < this.packageInfo.least_cat_num) {
            mHomePackageImmediatelyBuy.setVisibility(View.VISIBLE);
            mHasBookingBuyLayout.setVisibility(View.GONE);
            mHomePackageBottomGap.setVisibility(View.VISIBLE);
            mHomePackageImmediatelyBuy.setTextSize(14);
            mHomePackageImmediatelyBuy.setTypeface(Typeface.DEFAULT);
            mHomePackageImmediatelyBuy.setText("还差" + (this.packageInfo.least_cat_num - addCategoryCount) + "个品类\n点击选购商品");
            mHomePackageImmediatelyBuy.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = GoodsPackageSelectGoodActivity.buildIntent(getContext(), "", GoodsPackageDetailFragment.this.packageInfo);
                    // Request code 8000 is the value onActivityResult checks; the selection screen
                    // must also return result code 8000.
                    startActivityForResult(intent, 8000);
                }
            });
            mHomePackagePrice.setVisibility(View.GONE);
            mHomePackageHint.setVisibility(View.GONE);
            mHomePackageBuy.setVisibility(View.GONE);
            mHomePackageBuyBooking.setVisibility(View.GONE);
        } else {
            mHomePackagePrice.setVisibility(View.VISIBLE);
            // Cleared first because the span builder appends to the existing text; the reply's
            // market price is then shown with a strikethrough.
            mHomePackagePrice.setText("");
            SpanTextView.SpanBuilder spanBuilder;
            spanBuilder = mHomePackagePrice.newSpanBuilder("¥" + AppHelper.trimTrailingZeros(packageInfo.market_price));
            spanBuilder.strikethrough();
            spanBuilder.appendToView();
            if (CheckUtil.isEmpty(this.packageInfo.tag)) {
                mHomePackageHint.setVisibility(View.GONE);
            } else {
                mHomePackageHint.setText(this.packageInfo.tag);
                mHomePackageHint.setVisibility(View.VISIBLE);
            }
            // A positive prepayment shows two buttons: a booking button that passes the prepayment
            // amount and a full-price button that passes 0. Otherwise a single large button shows
            // the price followed by a smaller, normal-weight label.
            if (packageInfo.prepayment > 0) {
                mHomePackageBottomGap.setVisibility(View.GONE);
                mHasBookingBuyLayout.setVisibility(View.VISIBLE);
                mHomePackageImmediatelyBuy.setVisibility(View.GONE);
                mHomePackageBookingPrice.setText(AppHelper.trimTrailingZeros(String.valueOf(packageInfo.prepayment)));
                mHomePackageBuyBooking.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The package id comes from the local field, while the amount and tempInfo
                        // come from the reply's package.
                        openConfirm(GoodsPackageDetailFragment.this.packageInfo.package_id, packageInfo.prepayment, packageInfo);
                    }
                });
                mHomePackageBuyBooking.setVisibility(View.VISIBLE);

                mHomePackageBuyPrice.setText(AppHelper.trimTrailingZeros(packageInfo.price));
                mHomePackageBuy.setVisibility(View.VISIBLE);
                mHomePackageBuy.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        openConfirm(GoodsPackageDetailFragment.this.packageInfo.package_id, 0, packageInfo);
                    }
                });
            } else {
                mHomePackageBuyBooking.setVisibility(View.GONE);
                mHomePackageBuy.setVisibility(View.GONE);
                mHomePackageBottomGap.setVisibility(View.VISIBLE);
                mHasBookingBuyLayout.setVisibility(View.GONE);
                mHomePackageImmediatelyBuy.setVisibility(View.VISIBLE);
                mHomePackageImmediatelyBuy.setTextSize(30);
                mHomePackageImmediatelyBuy.setTypeface(Typeface.DEFAULT_BOLD);
                mHomePackageImmediatelyBuy.setText(AppHelper.trimTrailingZeros(packageInfo.price));
                SpanTextView.SpanBuilder spanBuilder1;
                spanBuilder1 = mHomePackageImmediatelyBuy.newSpanBuilder("马上抢");
                spanBuilder1.absoluteSizeSpan(14, true);
                spanBuilder1.style(Typeface.NORMAL);
                spanBuilder1.appendToView();
                mHomePackageImmediatelyBuy.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        openConfirm(GoodsPackageDetailFragment.this.packageInfo.package_id, 0, packageInfo);
                    }
                });
            }
        }
    }

    private void showEmptySelection() {
        mHomePackageEmpty.setVisibility(View.VISIBLE);
        mHomePackageEmpty.setEmptyImgRes(R.drawable.ic_goods_package_empty);
        mHomePackageEmpty.setEmptyTv("您还未选购商品");
    }

    private void addToCart(boolean isBuyNow) {
        List<PostGoodsPackageSku> skus = collectSelectedSkus();

        // With nothing selected the request sends an empty string instead of an empty JSON array.
        String skusJson = "";
        if (skus.size() > 0) {
            skusJson = JsonUtil.toJson(skus);
        }

        ApiSubscriber<Boolean> subscriber = new ApiSubscriber<Boolean>(getActivity()) {
            @Override
            public void onNext(Boolean result) {
                // For a purchase the activity is closed on success and on error alike; otherwise
                // only a success toast is shown.
                if (isBuyNow) {
                    GoodsPackageDetailFragment.this.getActivity().finish();
                } else {
                    ToastUtil.show("成功加入购物车");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (isBuyNow) {
                    GoodsPackageDetailFragment.this.getActivity().finish();
                }
            }
        };

        ApiClient apiClient = ApiClient.getInstance();
        ApiRequest2<Boolean> apiRequest2 = new ApiRequest2<>((BaseActivity) getActivity(), subscriber);
        GoodsHomePackageInfo.PackageInfo data = packageInfo;
        // Falls back to an empty id when no package was parsed.
        String packageId = data != null ? data.package_id : "";
        addSubscription(apiClient.confirmRequest(apiRequest2, packageId, skusJson, sceneCode));
    }

    private void onEmptyAction() {

    }

    /**
     * Hides the empty view for a non-empty list and otherwise shows the empty-selection message.
     */
    public void updateEmptyState(List<GoodsHomePackageInfo.Category> categorys) {
        if (categorys != null && categorys.size() > 0) {
            mHomePackageEmpty.setVisibility(View.GONE);
        } else {
            showEmptySelection();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when both codes are 8000 and data is present. Returned categories replace
        // packageInfo.category and are rebound, which filters them and requests prices again. An
        // empty list shows the empty-selection view but leaves the adapter's old data in place.
        if (resultCode == 8000 && data != null) {
            if (8000 == requestCode) {
                ArrayList<GoodsHomePackageInfo.Category> categorys = data.getParcelableArrayListExtra("home_package_category");
                if (categorys != null && categorys.size() > 0) {
                    packageInfo.category = categorys;
                    mHomePackageEmpty.setVisibility(View.GONE);
                    bindPackageInfo(packageInfo);
                } else {
                    showEmptySelection();
                }
            }
        }
    }

    /**
     * Collects products with quantity at least 1 from packageInfo, not from the adapter. It writes
     * the local name onto tempInfo, which changes the reply object, then starts the confirm screen
     * with the given price: the prepayment, or 0 for full payment.
     */
    private void openConfirm(String packageId, double price, GoodsHomePackageInfo.PackageInfo tempInfo) {
        List<GoodsHomePackageInfo.ProdDetail> data = new ArrayList<>();
        for (int i = 0; i < packageInfo.category.size(); i++) {
            for (int j = 0; j < packageInfo.category.get(i).prod.size(); j++) {
                if (Integer.valueOf(packageInfo.category.get(i).prod.get(j).quantity) >= 1) {
                    data.add(packageInfo.category.get(i).prod.get(j));
                }
            }
        }
        tempInfo.name = packageInfo.name;
        startActivity2(GoodsPackageConfirmActivity.buildIntent(getActivity(), packageId, packageInfo.mall_name, price,
                JsonUtil.toJsonObject(tempInfo), JsonUtil.toJson(data), sceneCode));
    }
}
