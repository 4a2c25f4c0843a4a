/*
 * Shows a bottom-sheet chooser for one product's SKU: it takes a product detail, a starting SKU
 * id, a count and pass-through ids from the launching intent, builds one or two rows of tappable
 * property values, and redraws image, prices, stock line and purchase limits for the chosen SKU. A
 * tap records a property id, findSelectedSku matches the selected ids against the product's SKU
 * list, and applySku refreshes every view from the match. The selected SKU id and the count are
 * shared state: tag taps change the id, while updateDefaultCount and the count view change the
 * count. initView needs productDetail and selectedSkuId to have been filled by handleIntent first.
 * Closing through finish posts both values as a RefreshSkuEB event.
 */
package com.almera.jianmate.view.activity.market;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.eventbus.RefreshSkuEB;
import com.almera.jianmate.model.response.market.MarketProductDetail;
import com.almera.jianmate.model.response.market.MarketPropItem;
import com.almera.jianmate.model.response.market.ProductSku;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.ScreenUtil;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.SkuUtil;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.activity.PictureViewActivity;
import com.almera.jianmate.view.component.GoodsBuyView;
import com.almera.jianmate.view.component.GoodsCountView;
import com.almera.jianmate.view.component.SmartImageView;
import com.almera.jianmate.view.component.SpanTextView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Activity styled as a bottom sheet whose state is the selected SKU, the selected property ids and
 * their tag positions, and the purchase count; the views are bound with ButterKnife in initView.
 */
public class GoodsDetailSkuItemActivity extends BaseActivity {

    /**
     * First-property row used when there are more than 8 values; it sits inside mProductScrooll.
     */
    @BindView(R.id.product_detail_sku_scrool)
    TagFlowLayout mProductDetailSkuScrool;

    /**
     * Wraps the scrollable first-property row; setupPropAdapter gives it a fixed 260dp height when
     * that row is used.
     */
    @BindView(R.id.product_scrooll)
    ScrollView mProductScrooll;
    /**
     * Shows the per-order limit, only for limited-sale activity SKUs that still have stock.
     */
    @BindView(R.id.goods_amount)
    TextView mGoodsAmount;

    @BindView(R.id.product_detail_sku_image)
    SmartImageView mProductDetailSkuImage;

    /**
     * Stock line reading "仅剩" with a count and unit; hidden whenever the relevant amount is not
     * positive.
     */
    @BindView(R.id.product_detail_sku_newunit)
    SpanTextView mProductDetailSkuNewunit;
    /**
     * Second price line (base price for bargain, group price for groupon); setPriceLayout sets it
     * GONE or INVISIBLE, and the show methods make it VISIBLE.
     */
    @BindView(R.id.product_detail_sku_newprice)
    SpanTextView mProductDetailSkuNewprice;

    /**
     * Regular SKU price; struck through only in the qualified bargain case.
     */
    @BindView(R.id.product_detail_sku_price)
    SpanTextView mProductDetailSkuPrice;

    @BindView(R.id.product_detail_sku_no)
    TextView mProductDetailSkuNo;
    /**
     * First-property row used when there are 8 or fewer values.
     */
    @BindView(R.id.product_detail_sku)
    TagFlowLayout mProductDetailSku;
    /**
     * Second-property row, filled only when prop2_value is non-null.
     */
    @BindView(R.id.productDetail_sku2)
    TagFlowLayout mProductDetailSku2;
    @BindView(R.id.product_detail_sku_title)
    TextView mProductDetailSkuTitle;
    @BindView(R.id.product_detail_sku_params1_layout)
    LinearLayout mProductDetailSkuParams1Layout;
    @BindView(R.id.product_detail_sku_params1_text)
    TextView mProductDetailSkuParams1Text;
    @BindView(R.id.product_detail_sku_params2_layout)
    LinearLayout mProductDetailSkuParams2Layout;
    @BindView(R.id.product_detail_sku_params2_text)
    TextView mProductDetailSkuParams2Text;
    @BindView(R.id.clickToFinishActivity)
    View clickToFinishActivity;
    /**
     * Read from the intent; when null, initView skips all property setup and findSkuById returns
     * null, so applySku does nothing.
     */
    private MarketProductDetail productDetail;
    /**
     * Starts from the intent, is replaced whenever a tap completes a combination, and is posted
     * from finish.
     */
    private String selectedSkuId;
    /**
     * Passed unchanged to the buy view on every applySku.
     */
    private String paySuccSkuId;
    private TagAdapter<MarketPropItem> propAdapter;
    private TagAdapter<MarketPropItem> prop2Adapter;
    /**
     * Id of the tapped first-property value; findSelectedSku needs it, plus selectedProp2Id when
     * the product has a second property.
     */
    private String selectedPropId;
    private String selectedProp2Id;
    /**
     * Tag positions to preselect; they stay 0 unless applySku finds a matching value, so the first
     * tag is highlighted by default.
     */
    private int selectedPropIndex;
    private int selectedProp2Index;
    @BindView(R.id.product_detail_sku_buy)
    GoodsBuyView mProductDetailSkuBuy;
    private GoodsCountView countView;
    /**
     * Defaults to 1, is overwritten from the intent, forced to 0 for sold-out SKUs and to 1 for
     * bargain SKUs, then follows the count view.
     */
    private int goodsNum = 1;
    private String distributeId;
    /**
     * These values line up with the literal check in setPriceLayout: 1 means a single price line,
     * and any other value means two lines.
     */
    private int priceLayoutSingle = 1;
    private int priceLayoutDual = 2;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_product_detail_sku;
    }

    @Override
    protected void initData() {

    }

    /**
     * Draws bargain pricing: the upper line is "底价:", a currency sign and the bargain base price;
     * the lower line is the regular price, struck through when qualified equals 1 and the bargain
     * amount is positive, and plain grey otherwise. The stock line then comes from the bargain
     * amount.
     */
    private void showBargainPrice(ProductSku productSku) {
        mProductDetailSkuNewprice.setVisibility(View.VISIBLE);
        // Both price lines are cleared so that the spans appended below start from empty text each
        // time another SKU is applied.
        mProductDetailSkuPrice.setText("");
        mProductDetailSkuNewprice.setText("");
        SpanTextView.SpanBuilder baseLabelSpan = mProductDetailSkuNewprice.newSpanBuilder("底价:");
        baseLabelSpan.absoluteSizeSpan(14, true);
        baseLabelSpan.style(Typeface.NORMAL);
        baseLabelSpan.foregroundColor(getResources().getColor(R.color.main_black));
        baseLabelSpan.appendToView();
        SpanTextView.SpanBuilder baseYenSpan = mProductDetailSkuNewprice.newSpanBuilder("\uffE5");
        baseYenSpan.absoluteSizeSpan(10, true);
        baseYenSpan.style(Typeface.NORMAL);
        baseYenSpan.foregroundColor(getResources().getColor(R.color.sku_text_grey));
        baseYenSpan.appendToView();
        // Appending "" turns the base price into a string whatever type the getter returns.
        SpanTextView.SpanBuilder basePriceSpan = mProductDetailSkuNewprice.newSpanBuilder(productSku.bargain.getBasePrice() + "");
        basePriceSpan.absoluteSizeSpan(16, true);
        basePriceSpan.style(Typeface.NORMAL);
        basePriceSpan.foregroundColor(getResources().getColor(R.color.sku_text_grey));
        basePriceSpan.appendToView();
        // Example: qualified 1 and amount "5" strike the price through in fixColor5; amount "0" or
        // qualified 0 takes the plain grey branch.
        if (1 == productSku.bargain.qualified && JsonUtil.toInt(productSku.bargain.amount) > 0) {
            // The leading span has empty text, so only the currency sign and price show on this
            // line.
            SpanTextView.SpanBuilder labelSpan = mProductDetailSkuPrice.newSpanBuilder("");
            labelSpan.absoluteSizeSpan(14, true);
            labelSpan.style(Typeface.NORMAL);
            labelSpan.foregroundColor(getResources().getColor(R.color.main_black));
            labelSpan.appendToView();
            SpanTextView.SpanBuilder yenSpan = mProductDetailSkuPrice.newSpanBuilder("\uffE5");
            yenSpan.absoluteSizeSpan(16, true);
            yenSpan.style(Typeface.NORMAL);
            yenSpan.strikethrough();
            yenSpan.foregroundColor(getResources().getColor(R.color.fixColor5));
            yenSpan.appendToView();
            SpanTextView.SpanBuilder priceSpan = mProductDetailSkuPrice.newSpanBuilder(productSku.getPrice());
            priceSpan.absoluteSizeSpan(16, true);
            priceSpan.style(Typeface.NORMAL);
            priceSpan.strikethrough();
            priceSpan.foregroundColor(getResources().getColor(R.color.fixColor5));
            priceSpan.appendToView();
        } else {
            SpanTextView.SpanBuilder labelSpan = mProductDetailSkuPrice.newSpanBuilder("");
            labelSpan.absoluteSizeSpan(14, true);
            labelSpan.style(Typeface.NORMAL);
            labelSpan.foregroundColor(getResources().getColor(R.color.main_black));
            labelSpan.appendToView();
            SpanTextView.SpanBuilder yenSpan = mProductDetailSkuPrice.newSpanBuilder("\uffE5");
            yenSpan.absoluteSizeSpan(10, true);
            yenSpan.style(Typeface.NORMAL);
            yenSpan.foregroundColor(getResources().getColor(R.color.sku_text_grey));
            yenSpan.appendToView();
            SpanTextView.SpanBuilder priceSpan = mProductDetailSkuPrice.newSpanBuilder(productSku.getPrice());
            priceSpan.absoluteSizeSpan(16, true);
            priceSpan.style(Typeface.NORMAL);
            priceSpan.foregroundColor(getResources().getColor(R.color.sku_text_grey));
            priceSpan.appendToView();
        }
        // The line is shown only when amount is non-empty and parses to more than 0 through
        // JsonUtil.toInt; otherwise it is GONE.
        if (CheckUtil.isNotEmpty(productSku.bargain.amount) && JsonUtil.toInt(productSku.bargain.amount) > 0) {
            mProductDetailSkuNewunit.setVisibility(View.VISIBLE);
            mProductDetailSkuNewunit.setText("仅剩" + productSku.bargain.amount + productDetail.unit);
            // For 100 or fewer, the text is rebuilt as "仅剩", then the count as its own span in a
            // fixed color, then the unit; amount "37" gives three spans. Above 100 it is one plain
            // string.
            if (JsonUtil.toInt(productSku.bargain.amount) <= 100) {
                mProductDetailSkuNewunit.setText("仅剩");
                SpanTextView.SpanBuilder amountSpan = mProductDetailSkuNewunit.newSpanBuilder(productSku.bargain.amount + "");
                amountSpan.foregroundColor(Color.parseColor("#ee3229"));
                amountSpan.appendToView();
                SpanTextView.SpanBuilder unitSpan = mProductDetailSkuNewunit.newSpanBuilder(productDetail.unit);
                unitSpan.appendToView();
            } else {
                mProductDetailSkuNewunit.setText("仅剩" + productSku.bargain.amount + productDetail.unit);
            }
        } else {
            mProductDetailSkuNewunit.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the first-property values to the given row and stores the adapter in propAdapter,
     * which initView later uses to preselect a tag. With isScrollable the surrounding ScrollView
     * gets a fixed height of 260dp converted to pixels, so long lists scroll inside it.
     */
    private void setupPropAdapter(TagFlowLayout flowLayout, boolean isScrollable) {
        if (isScrollable) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, DimenUtils.dpIntToPx(260));
            mProductScrooll.setLayoutParams(params);
        }
        // Each tag is inflated from tv_sku_name and shows the value text of the MarketPropItem at
        // that position.
        propAdapter = new TagAdapter<MarketPropItem>(productDetail.sku_prop.prop_value) {
            @Override
            public View getView(FlowLayout parent, final int position, MarketPropItem itemInfo) {
                TextView tv = (TextView) LayoutInflater.from(activity)
                        .inflate(R.layout.tv_sku_name, flowLayout, false);
                tv.setText(itemInfo.value);
                return tv;
            }
        };
        flowLayout.setAdapter(propAdapter);
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The tap only records the id; findSelectedSku returns null until every required
                // property is chosen, so on a two-property product the first tap alone changes
                // nothing shown.
                selectedPropId = productDetail.sku_prop.prop_value.get(position).id;
                ProductSku sku = findSelectedSku();
                if (sku != null) {
                    // 选择完毕
                    selectedSkuId = sku.sku_id;
                    // findSkuById re-fetches the SKU by id and returns the first prod_sku entry
                    // carrying that id.
                    applySku(findSkuById(sku.sku_id));
                }
                // Returning true tells the flow layout the tap was handled.
                return true;
            }
        });
    }

    /**
     * FLAG_TRANSLUCENT_NAVIGATION lets the window draw under the navigation bar. The bottom
     * padding of the bar's height keeps the buy controls above it. The window fills the screen: the
     * sheet sits at its bottom, and the backdrop above it closes the chooser on a tap.
     */
    private void setupBottomWindow() {
        Window win = getWindow();
        win.getDecorView().setPadding(0, 0, 0, ScreenUtil.getNavigationBarHeight(this));

        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);
        win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    /**
     * Refreshes the whole sheet for one SKU; null returns at once. It loads images, syncs the
     * selected property ids and tag positions from the SKU's own props, sets the default count,
     * rebinds the buy view and count limits, then picks the price layout: bargain first, then
     * groupon, else plain with an optional limited-sale stock line. It ends with the SKU number.
     */
    private void applySku(final ProductSku sku) {
        if (sku == null) return;
        loadSkuImages(sku);
        // The loop does not break, so the last value whose id matches wins; with no match the
        // previous index is kept.
        if (CheckUtil.isNotEmpty(sku.prop.value)) {
            selectedPropId = sku.prop.id;
            for (int i = 0; i < productDetail.sku_prop.prop_value.size(); i++) {
                if (productDetail.sku_prop.prop_value.get(i).id.equals(selectedPropId)) {
                    selectedPropIndex = i;
                }
            }
        }
        // prop2 may be null on single-property products, hence the extra check.
        if (sku.prop2 != null && CheckUtil.isNotEmpty(sku.prop2.value)) {
            selectedProp2Id = sku.prop2.id;
            for (int i = 0; i < productDetail.sku_prop.prop2_value.size(); i++) {
                if (productDetail.sku_prop.prop2_value.get(i).id.equals(selectedProp2Id)) {
                    selectedProp2Index = i;
                }
            }
        }
        // Must come before bindData and setupCountView, because both read goodsNum.
        updateDefaultCount(sku);
        mProductDetailSkuBuy.bindData(this, sku, productDetail, goodsNum, selectedSkuId, true, distributeId, paySuccSkuId, sceneCode);
        setupCountView(sku);

        // RELATIVE rule values: a non-zero subject turns a boolean rule such as ALIGN_PARENT_TOP
        // on, so the image id here acts as true.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mProductDetailSkuTitle.getLayoutParams();
        layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.product_detail_sku_image);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, R.id.product_detail_sku_image);

        // Bargain is checked before groupon, so a SKU that SkuUtil reports as both gets bargain
        // pricing; both cases use two lines and a 0dp title margin.
        if (SkuUtil.isBargain(sku)) {
            setPriceLayout(priceLayoutDual);
            layoutParams.topMargin = DimenUtils.dpIntToPx(0);
            mProductDetailSkuTitle.setLayoutParams(layoutParams);
            showBargainPrice(sku);
        } else if (SkuUtil.isGroupon(sku)) {
            setPriceLayout(priceLayoutDual);
            layoutParams.topMargin = DimenUtils.dpIntToPx(0);
            mProductDetailSkuTitle.setLayoutParams(layoutParams);
            showGrouponPrice(sku);
        } else {
            // Plain path: 10dp title margin, one price line, stock line hidden, and the price
            // drawn grey after clearing the old text.
            layoutParams.topMargin = DimenUtils.dpIntToPx(10);
            setPriceLayout(priceLayoutSingle);
            mProductDetailSkuNewunit.setVisibility(View.GONE);
            mProductDetailSkuPrice.setText("");
            SpanTextView.SpanBuilder yenSpan = mProductDetailSkuPrice.newSpanBuilder("\uffE5");
            yenSpan.absoluteSizeSpan(10, true);
            yenSpan.style(Typeface.NORMAL);
            yenSpan.foregroundColor(getResources().getColor(R.color.sku_text_grey));
            yenSpan.appendToView();
            SpanTextView.SpanBuilder priceSpan = mProductDetailSkuPrice.newSpanBuilder(sku.getPrice());
            priceSpan.absoluteSizeSpan(16, true);
            priceSpan.style(Typeface.NORMAL);
            priceSpan.foregroundColor(getResources().getColor(R.color.sku_text_grey));
            priceSpan.appendToView();

            // A limited sale with stock switches to the two-line layout to make room for the stock
            // line; the upper price line stays INVISIBLE, because nothing in this path sets it
            // VISIBLE.
            if (SkuUtil.isLimitedSale(sku)) {
                if (sku.amount > 0) {
                    setPriceLayout(priceLayoutDual);
                    layoutParams.topMargin = DimenUtils.dpIntToPx(0);
                    mProductDetailSkuNewunit.setVisibility(View.VISIBLE);
                    // Same stock formatting as the other paths: amount 8 gives "仅剩", then a
                    // colored "8", then the unit; amount 250 gives one plain string.
                    if (sku.amount <= 100) {
                        mProductDetailSkuNewunit.setText("仅剩");
                        SpanTextView.SpanBuilder amountSpan = mProductDetailSkuNewunit.newSpanBuilder(sku.amount + "");
                        amountSpan.foregroundColor(Color.parseColor("#ee3229"));
                        amountSpan.appendToView();
                        SpanTextView.SpanBuilder unitSpan = mProductDetailSkuNewunit.newSpanBuilder(productDetail.unit);
                        unitSpan.appendToView();
                    } else {
                        mProductDetailSkuNewunit.setText("仅剩" + sku.amount + productDetail.unit);
                    }
                } else {
                    // A limited sale with no stock (amount 0 or less) falls back to the single
                    // line with no stock text.
                    setPriceLayout(priceLayoutSingle);
                    mProductDetailSkuNewunit.setVisibility(View.GONE);
                }
            }
            // The title params are applied once here so that the limited-sale branch can reset the
            // margin to 0 first.
            mProductDetailSkuTitle.setLayoutParams(layoutParams);
        }

        mProductDetailSkuNo.setText("商品编号：" + sku.sku_id);
    }

    /**
     * Sets the count view's bounds for the SKU. The maximum defaults to the stock amount, and
     * activity goods may replace it with buy_limit. A limited sale with stock also shows the limit
     * and shows a toast when it is exceeded. A bargain shows a toast and resets the count to 1
     * when over the limit. Every other case clears the over-max listener, so a handler from an
     * earlier SKU does not stay attached.
     */
    private void setupCountView(final ProductSku sku) {
        // countView must already be found, which initView does before its first applySku.
        if (productDetail == null) return;
        // Stock amount as text, e.g. 12 becomes "12"; it stays in force unless an activity branch
        // replaces it.
        String maxCount = String.valueOf(sku.amount);
        // 活动商品按限购数量设置最大可选数量
        if (SkuUtil.isActivityGoods(sku)) {
            if (SkuUtil.isLimitedSale(sku) && sku.amount > 0) {
                mGoodsAmount.setVisibility(View.VISIBLE);
                mGoodsAmount.setText("限购:" + sku.buy_limit + productDetail.unit);
                maxCount = sku.buy_limit;
                countView.setOverMaxCountListener(new GoodsCountView.OverMaxListener() {
                    @Override
                    public void onOverMax() {
                        ToastUtil.show("活动商品单次限购" + sku.buy_limit + productDetail.unit);
                    }
                });
            } else if (SkuUtil.isBargain(sku)) {
                mGoodsAmount.setVisibility(View.GONE);
                maxCount = sku.buy_limit;
                countView.setOverMaxCountListener(new GoodsCountView.OverMaxListener() {
                    @Override
                    public void onOverMax() {
                        ToastUtil.show("活动商品单次限购1件 ~");
                        countView.setSelCount("1");
                    }
                });
            } else {
                mGoodsAmount.setVisibility(View.GONE);
                // Clearing here removes any over-max handler left by a previously applied SKU.
                countView.setOverMaxCountListener(null);
            }
        } else {
            mGoodsAmount.setVisibility(View.GONE);
            countView.setOverMaxCountListener(null);
        }
        countView.setMaxCount(maxCount);
        // Shows goodsNum, which updateDefaultCount may just have set to 0 or 1.
        countView.setSelCount(Integer.toString(goodsNum));
        countView.setManager(getSupportFragmentManager());
        countView.setFocusable(false);
    }

    /**
     * Shows the first thumbnail and wires a tap to open a gallery: the SKU pictures followed by
     * the product pictures, starting at index 0. Example: SKU pics [a, b] and product pics [c]
     * give [a, b, c]. With no thumbnail, the previous image stays shown, while the click listener
     * is replaced each time so it opens this SKU's list.
     */
    private void loadSkuImages(ProductSku sku) {
        ArrayList<String> images = new ArrayList<>();
        String[] picArr = sku.pic;
        String[] productPicArr = productDetail.pic;
        String[] picArrThumb = sku.pic_thumb;
        if (picArrThumb != null && picArrThumb.length > 0) {
            mProductDetailSkuImage.setImageUrl(picArrThumb[0]);
        }
        if (null != picArr) {
            images.addAll(Arrays.asList(picArr));
        }
        if (null != productPicArr) {
            images.addAll(Arrays.asList(productPicArr));
        }
        mProductDetailSkuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 is the first SKU picture, or the first product picture when the SKU has
                // none.
                startActivity(PictureViewActivity.getMultiImageIntent(GoodsDetailSkuItemActivity.this, images, 0));
            }
        });
    }

    /**
     * Packs the arguments under the keys that handleIntent reads back; selSkuId is stored under
     * "pay_succ_sku_id", and detail travels as a Serializable extra.
     */
    public static Intent buildIntent(Context context, String selectedSkuId, MarketProductDetail detail, int goodsNum, String distributeId, String selSkuId, String sceneCode) {
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, GoodsDetailSkuItemActivity.class);
        builder.withString("sku_id", selectedSkuId);
        builder.withSerializable("detail", detail);
        builder.withInt("goodnum", goodsNum);
        builder.withString("distribute_id", distributeId);
        builder.withString("pay_succ_sku_id", selSkuId);
        builder.withString("extra_sc", sceneCode);
        return builder.build();
    }

    @Override
    protected void handleIntent(Intent intent) {
        selectedSkuId = getIntent().getStringExtra("sku_id");
        paySuccSkuId = getIntent().getStringExtra("pay_succ_sku_id");
        productDetail = (MarketProductDetail) getIntent().getSerializableExtra("detail");
        goodsNum = getIntent().getIntExtra("goodnum", 1);
        distributeId = getIntent().getStringExtra("distribute_id");
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        setupBottomWindow();
        // Looked up before applySku runs below, since setupCountView uses it.
        countView = (GoodsCountView) findViewById(R.id.product_detail_sku_count);
        if (productDetail != null) {
            mProductDetailSkuTitle.setText(productDetail.name);
            // Each label row shows the property name plus a colon and is hidden when sku_prop is
            // null or the name is empty.
            if (productDetail.sku_prop != null && CheckUtil.isNotEmpty(productDetail.sku_prop.prop)) {
                mProductDetailSkuParams1Layout.setVisibility(View.VISIBLE);
                mProductDetailSkuParams1Text.setText(productDetail.sku_prop.prop + ":");
            } else {
                mProductDetailSkuParams1Layout.setVisibility(View.GONE);
            }
            if (productDetail.sku_prop != null && CheckUtil.isNotEmpty(productDetail.sku_prop.prop2)) {
                mProductDetailSkuParams2Layout.setVisibility(View.VISIBLE);
                mProductDetailSkuParams2Text.setText(productDetail.sku_prop.prop2 + ":");
            } else {
                mProductDetailSkuParams2Layout.setVisibility(View.GONE);
            }
            if (productDetail.sku_prop != null && productDetail.sku_prop.prop_value != null) {
                // 规格较多时放入可滚动区域
                if (productDetail.sku_prop.prop_value.size() <= 8) {
                    mProductDetailSkuScrool.setVisibility(View.GONE);
                    mProductScrooll.setVisibility(View.GONE);
                    mProductDetailSku.setVisibility(View.VISIBLE);
                    setupPropAdapter(mProductDetailSku, false);
                } else {
                    mProductDetailSkuScrool.setVisibility(View.VISIBLE);
                    mProductScrooll.setVisibility(View.VISIBLE);
                    mProductDetailSku.setVisibility(View.GONE);
                    setupPropAdapter(mProductDetailSkuScrool, true);
                }
            }
            if (productDetail.sku_prop != null && productDetail.sku_prop.prop2_value != null) {
                final List prop2Values = productDetail.sku_prop.prop2_value;
                prop2Adapter = new TagAdapter<MarketPropItem>(prop2Values) {
                    @Override
                    public View getView(FlowLayout parent, final int position, MarketPropItem itemInfo) {
                        TextView tv = (TextView) LayoutInflater.from(activity)
                                .inflate(R.layout.tv_sku_name, mProductDetailSku, false);
                        tv.setText(itemInfo.value);
                        return tv;
                    }
                };
                mProductDetailSku2.setAdapter(prop2Adapter);
                mProductDetailSku2.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        // Same flow as the first row: record the id, then apply the SKU once both
                        // properties are chosen.
                        selectedProp2Id = productDetail.sku_prop.prop2_value.get(position).id;
                        ProductSku sku = findSelectedSku();
                        if (sku != null) {
                            // 选择完毕
                            selectedSkuId = sku.sku_id;
                            applySku(findSkuById(sku.sku_id));
                        }
                        return true;
                    }
                });
            }
        }
        // Tapping the backdrop goes through the overridden finish, so the current choice is still
        // posted.
        clickToFinishActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Applies the intent's SKU; an unknown id yields null, leaving views unfilled and both tag
        // positions at 0.
        applySku(findSkuById(selectedSkuId));
        Set<Integer> selectPosSet = new HashSet<>(1);
        selectPosSet.add(selectedPropIndex);
        // Runs after applySku so that the preselected positions match the applied SKU; adapters
        // are null when their value list was absent.
        if (propAdapter != null) {
            propAdapter.setSelectedList(selectedPropIndex);
        }
        Set<Integer> selectPosSet2 = new HashSet<>(1);
        selectPosSet2.add(selectedProp2Index);
        if (prop2Adapter != null) {
            prop2Adapter.setSelectedList(selectedProp2Index);
        }
        // Each change is parsed with JsonUtil.toInt and pushed to the buy view, so the count
        // posted from finish follows the counter.
        countView.setOnSelCountChangeListener(new GoodsCountView.SelCountListener() {
            @Override
            public void onSelCountChanged(String selCount) {
                goodsNum = JsonUtil.toInt(selCount);
                mProductDetailSkuBuy.setGoodsAmount(goodsNum);
            }
        });
    }

    /**
     * A sold-out SKU forces the count to 0, and that check comes first; a bargain SKU resets it to
     * 1; any other SKU keeps the current count.
     */
    private void updateDefaultCount(ProductSku productSku) {
        if (SkuUtil.isSoldOut(productSku)) {
            goodsNum = 0;
        } else if (SkuUtil.isBargain(productSku)) {
            goodsNum = 1;
        }
    }

    /**
     * Returns the SKU matching the chosen values, or null. A non-empty prop2 label means two
     * properties: both ids must be set, and the first prod_sku entry with a non-null prop2 and
     * both ids equal wins. Otherwise only the first-property id is compared. Example: ids "a" and
     * "x" return the first SKU whose prop.id is "a" and prop2.id is "x".
     */
    private ProductSku findSelectedSku() {
        if (productDetail != null && productDetail.sku_prop != null && CheckUtil.isNotEmpty(productDetail.sku_prop.prop2)) {
            if (!CheckUtil.isNotEmpty(selectedPropId) || !CheckUtil.isNotEmpty(selectedProp2Id)) {
                return null;
            } else if (productDetail.prod_sku != null && productDetail.prod_sku.size() > 0) {
                for (ProductSku sku : productDetail.prod_sku) {
                    if (sku.prop2 != null && sku.prop.id.equals(selectedPropId)
                            && sku.prop2.id.equals(selectedProp2Id)) {
                        return sku;
                    }
                }
            }
        } else if (CheckUtil.isNotEmpty(selectedPropId)) {
            if (productDetail != null && productDetail.prod_sku != null
                    && productDetail.prod_sku.size() > 0) {
                for (ProductSku sku : productDetail.prod_sku) {
                    if (sku.prop.id.equals(selectedPropId)) {
                        return sku;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Linear scan returning the first SKU whose id equals skuId; a null skuId, a null or empty
     * list, or no match gives null. Each entry's sku_id must be non-null, since equals is called
     * on it.
     */
    private ProductSku findSkuById(String skuId) {
        if (productDetail != null && productDetail.prod_sku != null
                && productDetail.prod_sku.size() > 0) {
            for (ProductSku sku : productDetail.prod_sku) {
                if (sku.sku_id.equals(skuId)) {
                    return sku;
                }
            }
        }
        return null;
    }

    @Override
    public void finish() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshSkuEB(true, selectedSkuId, goodsNum));
        super.finish();
        overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
    }

    /**
     * Type 1 gives one line: the upper price GONE and the regular price at the image's bottom
     * right with a 10dp margin. Other values give two lines: the upper price INVISIBLE, which
     * keeps its space for the ABOVE anchor, and the regular price placed above it with a 22dp
     * margin. Rules are added to the existing params each call.
     */
    private void setPriceLayout(int type) {
        if (type == 1) {
            mProductDetailSkuNewprice.setVisibility(View.GONE);
            final RelativeLayout.LayoutParams priceLayoutParams = (RelativeLayout.LayoutParams) mProductDetailSkuPrice.getLayoutParams();
            priceLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.product_detail_sku_image);
            priceLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.product_detail_sku_image);
            priceLayoutParams.bottomMargin = DimenUtils.dpIntToPx(10);
            mProductDetailSkuPrice.setLayoutParams(priceLayoutParams);
        } else {
            mProductDetailSkuNewprice.setVisibility(View.INVISIBLE);
            final RelativeLayout.LayoutParams priceLayoutParams = (RelativeLayout.LayoutParams) mProductDetailSkuNewprice.getLayoutParams();
            priceLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.product_detail_sku_image);
            priceLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.product_detail_sku_image);
            mProductDetailSkuNewprice.setLayoutParams(priceLayoutParams);

            final RelativeLayout.LayoutParams originLayoutParams = (RelativeLayout.LayoutParams) mProductDetailSkuPrice.getLayoutParams();
            originLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.product_detail_sku_image);
            originLayoutParams.addRule(RelativeLayout.ABOVE, R.id.product_detail_sku_newprice);
            originLayoutParams.bottomMargin = DimenUtils.dpIntToPx(22);
            mProductDetailSkuPrice.setLayoutParams(originLayoutParams);
        }
    }

    @Override
    protected void reload() {

    }

    /**
     * Draws group-buy pricing: the upper line is "拼团价:", a currency sign and the group price in
     * main_red; the lower line is the regular price, also in main_red and not struck through. The
     * stock line comes from the group amount.
     */
    public void showGrouponPrice(ProductSku sku) {
        mProductDetailSkuNewprice.setVisibility(View.VISIBLE);
        mProductDetailSkuPrice.setText("");
        mProductDetailSkuNewprice.setText("");
        SpanTextView.SpanBuilder grouponLabelSpan = mProductDetailSkuNewprice.newSpanBuilder("拼团价:");
        grouponLabelSpan.absoluteSizeSpan(14, true);
        grouponLabelSpan.style(Typeface.NORMAL);
        grouponLabelSpan.foregroundColor(getResources().getColor(R.color.main_black));
        grouponLabelSpan.appendToView();
        SpanTextView.SpanBuilder grouponYenSpan = mProductDetailSkuNewprice.newSpanBuilder("\uffE5");
        grouponYenSpan.absoluteSizeSpan(10, true);
        grouponYenSpan.style(Typeface.NORMAL);
        grouponYenSpan.foregroundColor(getResources().getColor(R.color.main_red));
        grouponYenSpan.appendToView();
        SpanTextView.SpanBuilder grouponPriceSpan = mProductDetailSkuNewprice.newSpanBuilder(sku.groupon.getPrice());
        grouponPriceSpan.absoluteSizeSpan(16, true);
        grouponPriceSpan.style(Typeface.NORMAL);
        grouponPriceSpan.foregroundColor(getResources().getColor(R.color.main_red));
        grouponPriceSpan.appendToView();
        // Hidden first and shown again below only when the group amount is positive.
        mProductDetailSkuNewunit.setVisibility(View.GONE);

        SpanTextView.SpanBuilder labelSpan = mProductDetailSkuPrice.newSpanBuilder("");
        labelSpan.absoluteSizeSpan(14, true);
        labelSpan.style(Typeface.NORMAL);
        labelSpan.foregroundColor(getResources().getColor(R.color.main_black));
        labelSpan.appendToView();
        SpanTextView.SpanBuilder yenSpan = mProductDetailSkuPrice.newSpanBuilder("\uffE5");
        yenSpan.absoluteSizeSpan(16, true);
        yenSpan.style(Typeface.NORMAL);
        yenSpan.foregroundColor(getResources().getColor(R.color.main_red));
        yenSpan.appendToView();
        SpanTextView.SpanBuilder priceSpan = mProductDetailSkuPrice.newSpanBuilder(sku.getPrice());
        priceSpan.absoluteSizeSpan(16, true);
        priceSpan.style(Typeface.NORMAL);
        priceSpan.foregroundColor(getResources().getColor(R.color.main_red));
        priceSpan.appendToView();

        // Same rule as the other paths: group amount "120" gives one plain string, and "40" gives
        // a separately colored count.
        if (CheckUtil.isNotEmpty(sku.groupon.amount) && JsonUtil.toInt(sku.groupon.amount) > 0) {
            mProductDetailSkuNewunit.setVisibility(View.VISIBLE);
            if (JsonUtil.toInt(sku.groupon.amount) <= 100) {
                mProductDetailSkuNewunit.setText("仅剩");
                SpanTextView.SpanBuilder amountSpan = mProductDetailSkuNewunit.newSpanBuilder(sku.groupon.amount + "");
                amountSpan.foregroundColor(Color.parseColor("#ee3229"));
                amountSpan.appendToView();
                SpanTextView.SpanBuilder unitSpan = mProductDetailSkuNewunit.newSpanBuilder(productDetail.unit);
                unitSpan.appendToView();
            } else {
                mProductDetailSkuNewunit.setText("仅剩" + sku.groupon.amount + productDetail.unit);
            }
        } else {
            mProductDetailSkuNewunit.setVisibility(View.GONE);
        }
    }
}
