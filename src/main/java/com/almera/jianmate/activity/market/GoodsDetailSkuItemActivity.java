/*
 * Bottom-anchored screen that lets the user pick a product variant with one or two rows of
 * property tags and a quantity, then returns that choice to the screen that launched it. The
 * product detail, starting SKU id and starting count arrive as intent extras. showLoading reads
 * them, builds the tag rows and renders the starting SKU. Each tag tap stores the chosen property
 * id, findSelectedSku matches it against the SKU list, and updateSku redraws the image, price
 * block, stock labels and buy limit for the match. skuId and buyNum hold the current choice, and
 * finish returns them as the activity result.
 */
package com.almera.jianmate.activity.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.R;
import com.almera.jianmate.activity.BaseActivity;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.component.GoodsBuyView;
import com.almera.jianmate.component.GoodsCountView;
import com.almera.jianmate.component.SmartImageView;
import com.almera.jianmate.component.SpanTextView;
import com.almera.jianmate.model.response.market.MarketProductDetail;
import com.almera.jianmate.model.response.market.MarketPropItem;
import com.almera.jianmate.model.response.market.PresaleItem;
import com.almera.jianmate.model.response.market.ProductSku;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.util.DensityUtil;
import com.almera.jianmate.util.PresaleUtil;
import com.almera.jianmate.util.ToastUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.HashSet;
import java.util.Set;

public class GoodsDetailSkuItemActivity extends BaseActivity {
    @BindView(R.id.product_detail_sku_image)
    SmartImageView mProductDetailSkuImage;
    @BindView(R.id.product_detail_sku_title)
    TextView mProductDetailSkuTitle;
    @BindView(R.id.product_detail_sku_price)
    SpanTextView mProductDetailSkuPrice;
    @BindView(R.id.product_detail_sku_no)
    TextView mProductDetailSkuNo;
    @BindView(R.id.product_detail_sku_params_1_text)
    TextView mProductDetailSkuParams1Text;
    /**
     * Tag row for the first property; showLoading fills it through propAdapter.
     */
    @BindView(R.id.product_detail_sku)
    TagFlowLayout mProductDetailSku;
    @BindView(R.id.product_detail_sku_params_1_layout)
    LinearLayout mProductDetailSkuParams1Layout;
    @BindView(R.id.product_detail_sku_params_2_text)
    TextView mProductDetailSkuParams2Text;
    /**
     * Tag row for the second property; prop2Adapter fills it, and it stays empty when the detail
     * has no second value list.
     */
    @BindView(R.id.product_detail_sku2)
    TagFlowLayout mProductDetailSku2;
    @BindView(R.id.product_detail_sku_params_2_layout)
    LinearLayout mProductDetailSkuParams2Layout;
    @BindView(R.id.goods_amount)
    TextView mGoodsAmount;
    @BindView(R.id.product_detail_sku_buy)
    GoodsBuyView mProductDetailSkuBuy;
    /**
     * Second price line, used for bargain and group prices; in the alternate layout it sits below
     * the main price.
     */
    @BindView(R.id.product_detail_sku_newprice)
    SpanTextView mProductDetailSkuNewprice;
    @BindView(R.id.product_detail_sku_newunit)
    TextView mProductDetailSkuNewunit;

    /**
     * Read from the "detail" extra; when it is null, no tags are built and updateBuyLimit does
     * nothing.
     */
    private MarketProductDetail productDetail;
    /**
     * Current SKU id. It starts from the "sku_id" extra, changes on each tag tap that finds a
     * match, and finish returns it.
     */
    private String skuId;
    /**
     * Quantity returned by finish. updateSku resets it, initialGoodNum replaces it once, and after
     * that it follows countView changes.
     */
    private int buyNum = 1;
    /**
     * Found with plain findViewById rather than through the bindings. showLoading assigns it
     * before the first updateSku, because updateBuyLimit uses it.
     */
    private GoodsCountView countView;
    /**
     * Starting quantity from the "goodnum" extra, defaulting to 1; the first updateBuyLimit run
     * consumes it and sets it to 0.
     */
    private int initialGoodNum = 1;

    /**
     * Modes for applyPriceLayout: normal shows one price line, and alternate keeps room for a
     * second line below it.
     */
    private int layoutModeNormal = 1;
    private int layoutModeAlt = 2;
    /**
     * Tag positions highlighted after the first render. updateSku sets them from the starting SKU,
     * and they stay 0 when it has no match.
     */
    private int selectedPropIndex;
    private int selectedProp2Index;
    /**
     * Property value ids that findSelectedSku compares with each SKU; they come from the starting
     * SKU or from tag taps.
     */
    private String selectedPropId;
    private String selectedProp2Id;
    private TagAdapter<MarketPropItem> propAdapter;
    private TagAdapter<MarketPropItem> prop2Adapter;

    /**
     * The extra keys here must match those read in showLoading; the detail is read back with
     * getSerializableExtra.
     */
    public static Intent newIntent(Context context, String skuId, MarketProductDetail productDetail, int goodNums, String extraSc) {
        IntentBuilder.Builder builder = new IntentBuilder.Builder();
        return builder.setClass(context, GoodsDetailSkuItemActivity.class)
                .putExtra("sku_id", skuId)
                .putExtra("detail", productDetail)
                .putExtra("goodnum", goodNums)
                .putExtra("extra_sc", extraSc)
                .build();
    }

    @Override
    protected void onRefresh2() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_product_detail_sku);
        // Views must be bound before showLoading, which writes to them straight away.
        ButterKnife.bind(this);
        requestStoragePermissions();
        showLoading();
    }

    // Shows the window full width at the bottom of the screen
    private void requestStoragePermissions() {
        Window window = getWindow();
        // Clearing the decor padding lets the MATCH_PARENT width reach both screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    /**
     * Normal mode removes the second price line and puts the main price at the image's bottom edge
     * with a 10dp margin. Alternate mode makes the second line INVISIBLE rather than GONE, so it
     * still takes space at the image bottom, and puts the main price above it with a 22dp margin.
     * Callers that need the second line shown set it VISIBLE afterwards.
     */
    private void applyPriceLayout(int layoutMode) {
        if (layoutMode == layoutModeNormal) {
            mProductDetailSkuNewprice.setVisibility(View.GONE);

            RelativeLayout.LayoutParams priceLayoutParams = (RelativeLayout.LayoutParams) mProductDetailSkuPrice.getLayoutParams();
            priceLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.product_detail_sku_image);
            priceLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.product_detail_sku_image);
            priceLayoutParams.bottomMargin = DensityUtil.dp2px(10);
            mProductDetailSkuPrice.setLayoutParams(priceLayoutParams);

        } else {
            mProductDetailSkuNewprice.setVisibility(View.INVISIBLE);

            RelativeLayout.LayoutParams newPriceLayoutParams = (RelativeLayout.LayoutParams) mProductDetailSkuNewprice.getLayoutParams();
            newPriceLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.product_detail_sku_image);
            newPriceLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.product_detail_sku_image);
            mProductDetailSkuNewprice.setLayoutParams(newPriceLayoutParams);

            RelativeLayout.LayoutParams priceLayoutParams = (RelativeLayout.LayoutParams) mProductDetailSkuPrice.getLayoutParams();
            priceLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.product_detail_sku_image);
            priceLayoutParams.addRule(RelativeLayout.ABOVE, R.id.product_detail_sku_newprice);
            priceLayoutParams.bottomMargin = DensityUtil.dp2px(22);
            mProductDetailSkuPrice.setLayoutParams(priceLayoutParams);
        }
    }

    /**
     * Redraws the panel for one SKU; null, which findSkuById returns when nothing matches, does
     * nothing. It resets the quantity, syncs the selected ids and indexes, passes the SKU to the
     * buy view and refreshes the stepper. It then picks one of three price displays: bargain,
     * group, or plain price with optional presale and limited-sale stock labels.
     */
    private void updateSku(ProductSku sku) {
        if (sku != null) {
            // An unavailable SKU sets the quantity to 0; otherwise it goes back to 1, so switching
            // SKU drops the previous count.
            if (PresaleUtil.isUnavailable(sku)) {
                buyNum = 0;
            } else if (buyNum >= 0) {
                buyNum = 1;
            }
            // Only the first thumbnail is shown; a null or empty array leaves the previous image
            // in place.
            if (sku.pic_thumb != null && sku.pic_thumb.length > 0) {
                mProductDetailSkuImage.setImageUrl(sku.pic_thumb[0]);
            }

            if (CheckUtil.isNotEmpty((CharSequence) sku.prop.value)) {
                selectedPropId = sku.prop.id;
                // The loop has no break, so with duplicate ids the last matching position wins; if
                // nothing matches, the old index stays.
                for (int i = 0; i < productDetail.sku_prop.prop_value.size(); i++) {
                    if (productDetail.sku_prop.prop_value.get(i).id.equals(selectedPropId)) {
                        selectedPropIndex = i;
                    }
                }
            }

            // prop2 is optional, and SKUs without it leave the second selection untouched.
            if (sku.prop2 != null && CheckUtil.isNotEmpty((CharSequence) sku.prop2.value)) {
                selectedProp2Id = sku.prop2.id;
                for (int i = 0; i < productDetail.sku_prop.prop2_value.size(); i++) {
                    if (productDetail.sku_prop.prop2_value.get(i).id.equals(selectedProp2Id)) {
                        selectedProp2Index = i;
                    }
                }

            }

            // The buy view gets buyNum as just reset; on the first run, updateBuyLimit applies the
            // caller's count only after this call.
            mProductDetailSkuBuy.setSkuData(this, sku, productDetail, buyNum, skuId, extraSc);

            updateBuyLimit(sku);

            // Each branch below changes this same params object, and setLayoutParams applies it
            // only once its top margin is final.
            RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) mProductDetailSkuTitle.getLayoutParams();
            titleLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.product_detail_sku_image);
            titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, R.id.product_detail_sku_image);

            // Bargain is checked before group buying, so a SKU that is both shows bargain prices.
            if (PresaleUtil.isBargain(sku)) {
                applyPriceLayout(layoutModeAlt);
                titleLayoutParams.topMargin = DensityUtil.dp2px(0);
                mProductDetailSkuTitle.setLayoutParams(titleLayoutParams);
                showBargainPrice(sku);
            } else if (PresaleUtil.isGroupon(sku)) {
                applyPriceLayout(layoutModeAlt);
                titleLayoutParams.topMargin = DensityUtil.dp2px(0);
                mProductDetailSkuTitle.setLayoutParams(titleLayoutParams);
                showGroupPrice(sku);
            } else {
                // The plain price uses one line with a 10dp title margin, unless the presale or
                // limited-sale checks below switch to two lines for a stock label.
                titleLayoutParams.topMargin = DensityUtil.dp2px(10);
                applyPriceLayout(layoutModeNormal);

                mProductDetailSkuNewunit.setVisibility(View.GONE);

                mProductDetailSkuPrice.setText("");

                // The currency sign is drawn at 10sp and the amount after it at 16sp, both in the
                // app red.
                mProductDetailSkuPrice.appendSpan("￥").setTextSize(10, true).setStyle(0).setTextColor(getResources().getColor(R.color.app_red)).commit();

                // For presale SKUs, the current stage's price replaces the SKU price when a stage
                // is found. Positive stock switches to two lines and shows the remaining-stock
                // label; for example, amount 5 gives that label with 5 and the product unit.
                if (PresaleUtil.isPresale(sku.presale)) {
                    if (sku.amount > 0) {
                        applyPriceLayout(layoutModeAlt);
                        titleLayoutParams.topMargin = DensityUtil.dp2px(0);

                        mProductDetailSkuNewunit.setVisibility(View.VISIBLE);
                        mProductDetailSkuNewunit.setText("仅剩" + sku.amount + productDetail.unit);
                    } else {
                        applyPriceLayout(layoutModeNormal);
                        mProductDetailSkuNewunit.setVisibility(View.GONE);
                    }

                    PresaleItem.Stage stage = PresaleUtil.getCurrentStage(sku);
                    if (stage != null) {
                        mProductDetailSkuPrice.appendSpan(stage.price).setTextSize(16,true).setStyle(0).setTextColor(getResources().getColor(R.color.app_red)).commit();
                    } else {
                        mProductDetailSkuPrice.appendSpan(sku.getPrice()).setTextSize(16, true).setStyle(0).setTextColor(getResources().getColor(R.color.app_red)).commit();
                    }
                } else {
                    mProductDetailSkuPrice.appendSpan(sku.getPrice()).setTextSize(16,true).setStyle(0).setTextColor(getResources().getColor(R.color.app_red)).commit();
                }

                // Limited sale runs after the presale check and uses the same stock rule, so when
                // both hold, this check decides the final layout.
                if (PresaleUtil.isLimitedSale(sku)) {
                    if (sku.amount > 0) {
                        applyPriceLayout(layoutModeAlt);
                        titleLayoutParams.topMargin = DensityUtil.dp2px(0);

                        mProductDetailSkuNewunit.setVisibility(View.VISIBLE);
                        mProductDetailSkuNewunit.setText("仅剩" + sku.amount + productDetail.unit);
                    } else {
                        applyPriceLayout(layoutModeNormal);
                        mProductDetailSkuNewunit.setVisibility(View.GONE);
                    }
                }

                mProductDetailSkuTitle.setLayoutParams(titleLayoutParams);
            }

            // The product number line is set for every non-null SKU, whichever price branch ran.
            mProductDetailSkuNo.setText("商品编号：" + sku.sku_id);
        }
    }

    /**
     * The second line shows the floor-price label, a small currency sign and the bargain price.
     * The main line shows the normal price struck through in gray only when qualified is 1 and
     * bargain stock is above 0; otherwise it stays red without a strikethrough.
     */
    private void showBargainPrice(final ProductSku sku) {
        mProductDetailSkuNewprice.setVisibility(View.VISIBLE);
        mProductDetailSkuPrice.setText("");
        mProductDetailSkuNewprice.setText("");

        mProductDetailSkuNewprice.appendSpan("底价:").setTextSize(14,true).setStyle(0).setTextColor(getResources().getColor(R.color.main_black)).commit();
        mProductDetailSkuNewprice.appendSpan("￥").setTextSize(10,true).setStyle(0).setTextColor(getResources().getColor(R.color.app_red)).commit();
        mProductDetailSkuNewprice.appendSpan(sku.bargain.getPrice() + "").setTextSize(16,true).setStyle(0).setTextColor(getResources().getColor(R.color.app_red)).commit();

        if (1 == sku.bargain.qualified && JsonUtil.toInt(sku.bargain.amount) > 0) {
            mProductDetailSkuPrice.appendSpan("").setTextSize(14,true).setStyle(0).setTextColor(getResources().getColor(R.color.main_black)).commit();
            mProductDetailSkuPrice.appendSpan("￥").setTextSize(16,true).setStyle(0).setStrikethrough().setTextColor(getResources().getColor(R.color.main_gray)).commit();
            mProductDetailSkuPrice.appendSpan(sku.getPrice()).setTextSize(16,true).setStyle(0).setStrikethrough().setTextColor(getResources().getColor(R.color.main_gray)).commit();
        } else {
            mProductDetailSkuPrice.appendSpan("").setTextSize(14,true).setStyle(0).setTextColor(getResources().getColor(R.color.main_black)).commit();
            mProductDetailSkuPrice.appendSpan("￥").setTextSize(10,true).setStyle(0).setTextColor(getResources().getColor(R.color.app_red)).commit();
            mProductDetailSkuPrice.appendSpan(sku.getPrice()).setTextSize(16,true).setStyle(0).setTextColor(getResources().getColor(R.color.app_red)).commit();
        }

        // Example: bargain amount "3" shows the remaining label with 3 and the unit, while an
        // empty value or "0" hides it.
        if (CheckUtil.isNotEmpty((CharSequence) sku.bargain.amount) && JsonUtil.toInt(sku.bargain.amount) > 0) {
            mProductDetailSkuNewunit.setVisibility(View.VISIBLE);
            mProductDetailSkuNewunit.setText("仅剩" + sku.bargain.amount + productDetail.unit);
        } else {
            mProductDetailSkuNewunit.setVisibility(View.GONE);
        }
    }

    /**
     * Linear scan that returns the first SKU whose id equals skuId. It returns null when the
     * detail or SKU list is missing or empty, or when nothing matches.
     */
    private ProductSku findSkuById(String skuId) {
        if (productDetail != null && productDetail.prod_sku != null && productDetail.prod_sku.size() > 0) {
            for (ProductSku productSku : productDetail.prod_sku) {
                if (productSku.sku_id.equals(skuId)) {
                    return productSku;
                }
            }
        }

        return null;
    }

    /**
     * Does all first-time setup: reads the extras, shows the property rows, builds the tag
     * adapters, renders the starting SKU, highlights its tags and wires up the stepper.
     */
    private void showLoading() {
        skuId = getIntent().getStringExtra("sku_id");
        productDetail = (MarketProductDetail) getIntent().getSerializableExtra("detail");
        initialGoodNum = getIntent().getIntExtra("goodnum", 1);

        countView = (GoodsCountView) findViewById(R.id.car_list_item_goods_count);

        if (productDetail != null) {
            mProductDetailSkuTitle.setText(productDetail.name);

            // A property row is shown only when its name is non-empty, and its label is that name
            // followed by a colon.
            if (productDetail.sku_prop != null && CheckUtil.isNotEmpty((CharSequence) productDetail.sku_prop.prop)) {
                mProductDetailSkuParams1Layout.setVisibility(View.VISIBLE);
                mProductDetailSkuParams1Text.setText(productDetail.sku_prop.prop + ":");
            } else {
                mProductDetailSkuParams1Layout.setVisibility(View.GONE);
            }

            if (productDetail.sku_prop != null && CheckUtil.isNotEmpty((CharSequence) productDetail.sku_prop.prop2)) {
                mProductDetailSkuParams2Layout.setVisibility(View.VISIBLE);
                mProductDetailSkuParams2Text.setText(productDetail.sku_prop.prop2 + ":");
            } else {
                mProductDetailSkuParams2Layout.setVisibility(View.GONE);
            }

            if (productDetail.sku_prop != null) {
                if (productDetail.sku_prop.prop_value != null) {
                    // Each tag is a TextView inflated from tv_sku_name that shows the value text.
                    propAdapter = new TagAdapter<MarketPropItem>(productDetail.sku_prop.prop_value) {

                        @Override
                        public View getView(FlowLayout parent, int position, MarketPropItem s) {
                            TextView tv = (TextView) LayoutInflater.from(appContext).inflate(R.layout.tv_sku_name, mProductDetailSku, false);
                            tv.setText(s.value);
                            return tv;
                        }
                    };

                    mProductDetailSku.setAdapter(propAdapter);
                    mProductDetailSku.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                        @Override
                        public boolean onTagClick(View view, int position, FlowLayout parent) {
                            // Stores the tapped value id and looks for the SKU that matches it
                            // together with the other row's current id. With no match the panel
                            // stays as it was, but the new id remains stored.
                            selectedPropId = productDetail.sku_prop.prop_value.get(position).id;
                            ProductSku selectedSku = findSelectedSku();

                            if (selectedSku != null) {
                                skuId = selectedSku.sku_id;
                                updateSku(findSkuById(selectedSku.sku_id));
                            }

                            return true;
                        }
                    });
                }

                if (productDetail.sku_prop.prop2_value != null) {
                    prop2Adapter = new TagAdapter<MarketPropItem>(productDetail.sku_prop.prop2_value) {

                        @Override
                        public View getView(FlowLayout parent, int position, MarketPropItem s) {
                            TextView tv = (TextView) LayoutInflater.from(appContext).inflate(R.layout.tv_sku_name, mProductDetailSku, false);
                            tv.setText(s.value);
                            return tv;
                        }
                    };

                    mProductDetailSku2.setAdapter(prop2Adapter);
                    mProductDetailSku2.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                        @Override
                        public boolean onTagClick(View view, int position, FlowLayout parent) {
                            // Same flow as the first row, for the second property.
                            selectedProp2Id = productDetail.sku_prop.prop2_value.get(position).id;
                            ProductSku selectedSku = findSelectedSku();

                            if (selectedSku != null) {
                                skuId = selectedSku.sku_id;
                                updateSku(findSkuById(selectedSku.sku_id));
                            }

                            return true;
                        }
                    });
                }
            }
        }

        // The starting SKU is rendered first so that selectedPropIndex and selectedProp2Index are
        // set before the tags are highlighted. An unknown skuId leaves both at 0, which highlights
        // the first tag in each row.
        updateSku(findSkuById(skuId));
        Set<Integer> selectedList1 = new HashSet<>(1);
        selectedList1.add(selectedPropIndex);
        if (propAdapter != null) {
            propAdapter.setSelectedList(selectedPropIndex);
        }
        Set<Integer> selectedList2 = new HashSet<>(1);
        selectedList2.add(selectedProp2Index);
        if (prop2Adapter != null) {
            prop2Adapter.setSelectedList(selectedProp2Index);
        }

        countView.setOnSelCountChangeListener(new GoodsCountView.OnSelCountChangeListener() {
            @Override
            public void onChanged(String selCount) {
                // Every stepper change replaces buyNum and is passed on to the buy view;
                // JsonUtil.toInt converts the count text.
                buyNum = JsonUtil.toInt(selCount);
                mProductDetailSkuBuy.setQuantity(buyNum);
            }
        });
    }

    /**
     * The stepper maximum is the SKU stock by default. It becomes buy_limit only when the SKU has
     * a buy limit, is a limited sale and has stock. Example: amount 20 with buy_limit "3" gives
     * max "3" and shows the limit label, while amount 0 keeps max "0" and hides the label.
     */
    private void updateBuyLimit(final ProductSku sku) {
        if (productDetail != null) {
            String maxCount = String.valueOf(sku.amount);

            if (PresaleUtil.hasBuyLimit(sku)) {
                if (PresaleUtil.isLimitedSale(sku) && sku.amount > 0) {
                    mGoodsAmount.setVisibility(View.VISIBLE);
                    mGoodsAmount.setText("限购:" + sku.buy_limit + productDetail.unit);
                    maxCount = sku.buy_limit;

                    // Reaching the maximum shows a toast with the per-spec limit and the unit.
                    countView.setOverMaxCountListener(new GoodsCountView.OnMaxCountListener() {
                        @Override
                        public void onMaxReached() {
                            ToastUtil.show("此规格限购" + sku.buy_limit + productDetail.unit);
                        }
                    });

                } else {
                    mGoodsAmount.setVisibility(View.GONE);
                }
            } else {
                mGoodsAmount.setVisibility(View.GONE);
            }

            // The count passed in by the caller is applied only once
            if (initialGoodNum > 0) {
                buyNum = initialGoodNum;
                initialGoodNum = 0;
            }

            // The stepper is refreshed on every SKU change with the new maximum and the current
            // buyNum as text.
            countView.setMaxCount(maxCount);
            countView.setSelCount(Integer.toString(buyNum));
            countView.setManager(getSupportFragmentManager());
            countView.setFocusable(false);
        }
    }

    /**
     * When the product has a second property name, both selected ids must be non-empty and a SKU
     * must match both; otherwise only the first id is compared. It returns the first match in list
     * order, or null. Example: with a second property, ids A and B need a SKU whose prop id is A
     * and prop2 id is B; without one, any SKU with prop id A matches.
     */
    private ProductSku findSelectedSku() {
        if (productDetail != null && productDetail.sku_prop != null && CheckUtil.isNotEmpty((CharSequence) productDetail.sku_prop.prop2)) {
            if (CheckUtil.isNotEmpty((CharSequence) selectedPropId) && CheckUtil.isNotEmpty((CharSequence) selectedProp2Id) && productDetail.prod_sku != null && productDetail.prod_sku.size() > 0) {
                for (ProductSku productSku : productDetail.prod_sku) {
                    if (productSku.prop2 != null && productSku.prop.id.equals(selectedPropId) && productSku.prop2.id.equals(selectedProp2Id)) {
                        return productSku;
                    }
                }
            }
        } else {
            if (CheckUtil.isNotEmpty((CharSequence) selectedPropId) && productDetail != null && productDetail.prod_sku != null && productDetail.prod_sku.size() > 0) {
                for (ProductSku productSku : productDetail.prod_sku) {
                    if (productSku.prop.id.equals(selectedPropId)) {
                        return productSku;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Two-line group display: the second line shows the group price label and group price, and the
     * main line shows the normal price in the same light red. The remaining label uses group stock
     * and is hidden when that is empty or not above 0.
     */
    public void showGroupPrice(ProductSku sku) {
        mProductDetailSkuNewprice.setVisibility(View.VISIBLE);
        mProductDetailSkuPrice.setText("");
        mProductDetailSkuNewprice.setText("");

        mProductDetailSkuNewprice.appendSpan("拼团价:").setTextSize(14,true).setStyle(0).setTextColor(getResources().getColor(R.color.main_black)).commit();
        mProductDetailSkuNewprice.appendSpan("￥").setTextSize(10,true).setStyle(0).setTextColor(getResources().getColor(R.color.main_red_light)).commit();
        mProductDetailSkuNewprice.appendSpan(sku.groupon.getPrice()).setTextSize(16,true).setStyle(0).setTextColor(getResources().getColor(R.color.main_red_light)).commit();

        mProductDetailSkuNewunit.setVisibility(View.GONE);

        mProductDetailSkuPrice.appendSpan("").setTextSize(14,true).setStyle(0).setTextColor(getResources().getColor(R.color.main_black)).commit();
        mProductDetailSkuPrice.appendSpan("￥").setTextSize(16,true).setStyle(0).setTextColor(getResources().getColor(R.color.main_red_light)).commit();
        mProductDetailSkuPrice.appendSpan(sku.getPrice()).setTextSize(16,true).setStyle(0).setTextColor(getResources().getColor(R.color.main_red_light)).commit();

        if (CheckUtil.isNotEmpty((CharSequence) sku.groupon.amount) && JsonUtil.toInt(sku.groupon.amount) > 0) {
            mProductDetailSkuNewunit.setVisibility(View.VISIBLE);
            mProductDetailSkuNewunit.setText("仅剩" + sku.groupon.amount + productDetail.unit);
        } else {
            mProductDetailSkuNewunit.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        // The result is RESULT_OK (-1) with the current sku_id and num, set on any call to finish.
        intent.putExtra("sku_id", skuId);
        intent.putExtra("num", buyNum);
        setResult(-1, intent);
        super.finish();
        // Called after super.finish, so this slide-down animation replaces the default close
        // transition.
        overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
    }
}
