/*
 * Drives a product page's purchase bar: the SKU's sale mode sets the labels, colors and enabled
 * state of an add-to-cart button and a buy button, whose clicks add to the cart, reserve the item,
 * or open an order-confirmation screen. bindData stores the activity, product detail, quantity,
 * SKU id and source page, inflates once, then updateButtons picks a display branch and installs
 * listeners that capture the sku. purchase wraps the product in a one-shop list and routes it by
 * sale mode to a confirmation activity or to reserve. bindData must run before any click, because
 * the handlers read the fields it sets.
 */
package com.almera.jianmate.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.activity.BaseActivity;
import com.almera.jianmate.activity.shopcar.BillConfirmActivity;
import com.almera.jianmate.activity.shopcar.PreBillConfirmActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.component.dialog.HintDialog;
import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.model.response.market.MarketProduct;
import com.almera.jianmate.model.response.market.MarketProductDetail;
import com.almera.jianmate.model.response.market.MarketShop;
import com.almera.jianmate.model.response.market.ProductSku;
import com.almera.jianmate.util.ActivityUtil;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.util.PresaleUtil;
import com.almera.jianmate.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructors do not inflate anything, so both buttons stay null until bindData or
 * setBillFreePackage calls initView.
 */
public class GoodsBuyView extends LinearLayout {
    @BindView(R.id.btn_addcar)
    TextView mBtnAddCar;
    @BindView(R.id.btn_buy)
    SpanTextView mBtnBuy;
    /**
     * Host activity that supplies the API callback context, the subscription holder for requests,
     * the fragment manager for the reservation dialog and the start point for confirmation
     * screens; null until bindData.
     */
    private BaseActivity activity;
    /**
     * Optional; notified at the end of each updateButtons call that gets a non-null sku.
     */
    private OnCarShowListener carShowListener;
    /**
     * Optional; notified after a successful cart add and on a free-package button click.
     */
    private OnActionListener clickListener;
    /**
     * Units to buy; starts at 1 and is replaced by bindData or setQuantity. It is sent to the cart
     * API, added to MyApplication.cartCount, and must be above 0 for isPurchasable.
     */
    private int quantity = 1;
    /**
     * SKU id used by the cart and reservation calls and stamped on the product passed to
     * confirmation; an empty value makes purchase show the no-stock toast.
     */
    private String skuId;
    /**
     * Source-page tag forwarded to the reservation call and to every BillConfirmActivity intent.
     */
    private String fromPage;
    /**
     * Supplies sc, name, prod_id and the shop object that purchase fills with the single product.
     */
    private MarketProductDetail productDetail;

    public GoodsBuyView(Context context) {
        this(context, null);
    }

    public GoodsBuyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsBuyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates the layout once with this view as parent, then binds mBtnAddCar and mBtnBuy. Every
     * button access depends on this having run first.
     */
    private void initView() {
        // mBtnBuy is only set by the binding, so a non-null value means the layout is already
        // inflated; without this check, repeated bindData or setBillFreePackage calls would add a
        // second copy of the buttons.
        if (mBtnBuy != null) {
            return;
        }
        // Passing this as the root attaches the inflated layout to this LinearLayout, so the
        // binding finds both buttons in it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_item_btnstyle, this);
        ButterKnife.bind(this, view);
    }

    private void addToCart() {
        // Success means the server accepted the item; errors fall through to the default
        // ApiCallback handling.
        ApiCallback apiCallback = new ApiCallback<Boolean>(activity) {
            @Override
            public void onSuccess(Boolean result) {
                ToastUtil.show("添加成功");
                // Keeps the app-wide cart count in step without refetching; for example, quantity
                // 3 raises a count of 2 to 5.
                MyApplication.cartCount += quantity;
                if (clickListener != null) {
                    clickListener.onSuccess();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest2 apiRequest2 = new ApiRequest2(activity, apiCallback);
        // Quantity goes as a string, and productDetail.sc is read here, so bindData must have run
        // first.
        ApiClient.getInstance().addCart(apiRequest2, skuId, String.valueOf(quantity), productDetail.sc);
        // Adds the request to the activity's subscription holder, where it is kept with the
        // activity's other requests.
        activity.subscriptions.addSubscription(apiRequest2);
    }

    /**
     * 更新按钮销售状态
     *
     */
    private void updateButtons(final ProductSku sku) {
        // A null sku leaves the buttons and listeners as they were. The branches are tested in
        // order, so explicit buy_button_text beats group-buy, which beats bottom-price, then sold
        // out, then available; only the first match styles the buttons.
        if (null != sku) {
            // Reported to carShowListener; true only in the plain available branch below.
            Boolean buttonCar = false;
            // Reported to carShowListener; set only in the sold-out branch, where it is true when
            // the SKU is none of deposit, instant, subscribable, presale-buy-now or subscribed.
            Boolean buttonEnable = false;
            // 拼团时"单独购买"按钮是否可直接购买
            boolean singleBuy = false;
            // Server-supplied button text shows as a disabled buy button, and the cart button is
            // hidden.
            if (PresaleUtil.hasBuyButtonText(sku)) {
                mBtnAddCar.setVisibility(GONE);
                mBtnBuy.setText(sku.buy_button_text);
                mBtnBuy.setTextColor(getResources().getColor(R.color.white));
                mBtnBuy.setBackground(getResources().getDrawable(R.drawable.a_common_submit_order));
                mBtnBuy.setEnabled(false);
                mBtnBuy.setClickable(false);
            } else if (PresaleUtil.isGroupon(sku)) {
                // In group-buy mode the left button becomes single purchase and the right one
                // group purchase, and each gets its own sold-out check.
                mBtnAddCar.setTextColor(getResources().getColor(R.color.white));
                mBtnAddCar.setBackground(getResources().getDrawable(R.drawable.bg_submit_bill_addcar));
                mBtnBuy.setTextColor(getResources().getColor(R.color.white));
                mBtnBuy.setBackground(getResources().getDrawable(R.drawable.a_common_submit_order));
                mBtnAddCar.setVisibility(VISIBLE);
                mBtnBuy.setVisibility(VISIBLE);
                //单独购买是否售罄
                boolean distribution = PresaleUtil.isSoldOut(sku);
                if (distribution) {
                    mBtnAddCar.setText("单独已售罄");
                    mBtnAddCar.setEnabled(false);
                } else {
                    mBtnAddCar.setText("单独购买");
                    mBtnAddCar.setEnabled(true);
                    // Makes the left button's click go through buyNow instead of addToCart.
                    singleBuy = true;
                }
                //拼团是否售罄
                boolean presale_recommend_stock = PresaleUtil.isGrouponSoldOut(sku);
                if (presale_recommend_stock) {
                    mBtnBuy.setText("拼团已售罄");
                    mBtnBuy.setEnabled(false);
                } else {
                    mBtnBuy.setEnabled(true);
                    mBtnBuy.setText("拼团购买");
                    // Both counts arrive as strings and are parsed here, and a non-numeric value
                    // throws NumberFormatException. Example: joint_number 5 and groupon_number 3
                    // add a second line reading 还差2人 in the status color; 5 and 5 add 已成团 instead.
                    if (Integer.valueOf(sku.groupon.groupon_number) < Integer.valueOf(sku.groupon.joint_number)) {
                        mBtnBuy.span("\n" + "还差" + (Integer.valueOf(sku.groupon.joint_number) - Integer.valueOf(sku.groupon.groupon_number)) + "人")
                                .textStyle(0).textColor(getResources().getColor(R.color.pintuan_status_color))
                                .textSize(11, true)
                                .commit();
                    } else {
                        mBtnBuy.span("\n" + "已成团")
                                .textSize(11, true)
                                .textStyle(0).textColor(getResources().getColor(R.color.pintuan_status_color))
                                .commit();
                    }
                }

                // When both stocks are gone, the single-purchase button is hidden and the buy
                // button's label is replaced with a plain sold-out label.
                if (distribution && presale_recommend_stock) {
                    mBtnAddCar.setVisibility(GONE);
                    mBtnBuy.setText("已售罄");
                    mBtnBuy.setEnabled(false);
                } else {
                    mBtnAddCar.setVisibility(VISIBLE);
                }
            } else if (PresaleUtil.isBargain(sku)) {
                //底价购买
                mBtnAddCar.setVisibility(GONE);
                // Bottom-price mode hides the cart button and leaves only the buy button.
                mBtnBuy.setTextColor(getResources().getColor(R.color.white));
                mBtnBuy.setBackground(getResources().getDrawable(R.drawable.a_common_submit_order));
                // The cases are tested in order, with the bargain amount parsed by JsonUtil.toInt.
                // A positive amount with qualified 1 allows a bottom-price buy. A positive amount
                // with qualified 0 and no normal stock means no eligibility. No bargain amount and
                // no stock means sold out. Anything else, such as qualified 0 with sku.amount 5,
                // falls back to an ordinary purchase.
                if (JsonUtil.toInt(sku.bargain.amount) > 0 && 1 == sku.bargain.qualified) {
                    mBtnBuy.setText("立即底价购买");
                    mBtnBuy.setEnabled(true);
                    mBtnBuy.setClickable(true);
                } else if (JsonUtil.toInt(sku.bargain.amount) > 0 && 0 == sku.bargain.qualified && sku.amount <= 0) {
                    mBtnBuy.setText("无底价购买资格");
                    mBtnBuy.setEnabled(false);
                    mBtnBuy.setClickable(false);
                } else if (JsonUtil.toInt(sku.bargain.amount) <= 0 && sku.amount <= 0) {
                    mBtnBuy.setText("已售罄");
                    mBtnBuy.setEnabled(false);
                    mBtnBuy.setClickable(false);
                } else {
                    mBtnBuy.setEnabled(true);
                    mBtnBuy.setClickable(true);
                    mBtnBuy.setText("普通购买");
                }
            } else if (PresaleUtil.isSoldOut(sku)) {
                //已售罄
                buttonCar = false;
                // buttonEnable is true only when the SKU has none of these presale modes.
                buttonEnable = !(PresaleUtil.isDeposit(sku) || PresaleUtil.isBuyInstantly(sku) || PresaleUtil.canSubscribe(sku)
                        || PresaleUtil.isPresaleBuyNow(sku) || PresaleUtil.isSubscribed(sku));
                mBtnAddCar.setVisibility(GONE);
                mBtnBuy.setText("已售罄");
                mBtnBuy.setTextColor(getResources().getColor(R.color.white));
                mBtnBuy.setBackground(getResources().getDrawable(R.drawable.a_common_submit_order));
                mBtnBuy.setEnabled(false);
                mBtnBuy.setClickable(false);
            } else if (PresaleUtil.isAvailable(sku)) {
                if (PresaleUtil.isSoldOut(sku)) {
                    //显示已售罄
                    buttonCar = false;
                    mBtnAddCar.setVisibility(GONE);
                    mBtnBuy.setText("已售罄");
                    mBtnBuy.setTextColor(getResources().getColor(R.color.white));
                    mBtnBuy.setBackground(getResources().getDrawable(R.drawable.a_common_submit_order));
                    mBtnBuy.setEnabled(false);
                    mBtnBuy.setClickable(false);
                } else if (PresaleUtil.isDeposit(sku)) {
                    //定金预售
                    buttonCar = false;
                    mBtnAddCar.setVisibility(GONE);
                    mBtnBuy.setTextColor(getResources().getColor(R.color.white));
                    mBtnBuy.setBackground(getResources().getDrawable(R.drawable.a_common_submit_order));
                    mBtnBuy.setEnabled(true);
                    mBtnBuy.setClickable(true);
                    mBtnBuy.setText("立即付定金");
                } else if (PresaleUtil.isPresaleBuyNow(sku)) {
                    buttonCar = false;
                    mBtnAddCar.setVisibility(GONE);
                    mBtnBuy.setTextColor(getResources().getColor(R.color.white));
                    mBtnBuy.setBackground(getResources().getDrawable(R.drawable.a_common_submit_order));
                    mBtnBuy.setEnabled(true);
                    mBtnBuy.setClickable(true);
                    mBtnBuy.setText("立即购买");
                } else if (PresaleUtil.isSubscribed(sku)) {
                    buttonCar = false;
                    mBtnAddCar.setVisibility(GONE);
                    mBtnBuy.setTextColor(getResources().getColor(R.color.bg_nosubscribe));
                    // The subscribed state uses a flat background color instead of the order
                    // drawable; reserve reproduces this look after a successful reservation.
                    mBtnBuy.setBackgroundColor(getResources().getColor(R.color.main_red_dark));
                    mBtnBuy.setEnabled(false);
                    mBtnBuy.setClickable(false);
                    mBtnBuy.setText("已预约");
                } else if (PresaleUtil.canSubscribe(sku)) {
                    buttonCar = false;
                    mBtnAddCar.setVisibility(GONE);
                    mBtnBuy.setTextColor(getResources().getColor(R.color.white));
                    mBtnBuy.setBackground(getResources().getDrawable(R.drawable.a_common_submit_order));
                    mBtnBuy.setEnabled(true);
                    mBtnBuy.setClickable(true);
                    mBtnBuy.setText("立即预约");
                } else {
                    buttonCar = true;
                    mBtnAddCar.setVisibility(VISIBLE);
                    mBtnBuy.setTextColor(getResources().getColor(R.color.white));
                    mBtnAddCar.setTextColor(getResources().getColor(R.color.white));
                    mBtnAddCar.setBackground(getResources().getDrawable(R.drawable.bg_submit_bill_addcar));
                    mBtnBuy.setBackground(getResources().getDrawable(R.drawable.a_common_submit_order));
                    mBtnAddCar.setEnabled(true);
                    mBtnBuy.setEnabled(true);
                    mBtnBuy.setClickable(true);
                    mBtnAddCar.setText("加入购物车");
                    mBtnBuy.setText("立即购买");
                }
            }
            // Sent after all styling, so the listener sees the final state of the bar.
            if (carShowListener != null) {
                carShowListener.onButtonStateChanged(buttonCar, buttonEnable);
            }

            // Copied to a final local because the anonymous listener below can only read
            // effectively final locals.
            final boolean jagBtnAddCar = singleBuy;
            // Listeners are replaced on every call and capture this sku, so clicks act on the last
            // bound SKU.
            mBtnAddCar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //添加购物车
                    if (jagBtnAddCar) {
                        // Only the group-buy single-purchase case gets here; purchase(true) then
                        // takes the non-group routes.
                        buyNow(sku);
                    } else {
                        addToCart();
                    }
                }
            });

            // The buy button always calls purchase with isBuyNow false, and disabled states depend
            // on setEnabled and setClickable to stop the click.
            mBtnBuy.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //立即购买
                    purchase(false, sku);
                }
            });
        }
    }

    /**
     * 立即购买
     *
     */
    private void buyNow(ProductSku sku) {
        // isBuyNow true makes purchase skip the group-buy one-unit cap and take the
        // single-purchase routes.
        purchase(true, sku);
    }

    /**
     * 预定
     *
     */
    private void reserve(final ProductSku sku) {
        ApiCallback apiCallback1 = new ApiCallback<Result>(activity) {
            @Override
            public void onSuccess(Result result) {
                // Shows the server's result message in a dialog, then switches the bar to the same
                // subscribed look that updateButtons uses.
                HintDialog.newInstance(result.result).show(activity.getSupportFragmentManager(), "HintFragment");
                mBtnAddCar.setVisibility(GONE);
                mBtnBuy.setTextColor(getResources().getColor(R.color.bg_nosubscribe));
                mBtnBuy.setBackgroundColor(getResources().getColor(R.color.main_red_dark));
                mBtnBuy.setEnabled(false);
                mBtnBuy.setClickable(false);
                mBtnBuy.setText("已预约");
                // Marks the captured sku object itself, so later reads of buy_subscribe on it
                // reflect the reservation.
                sku.buy_subscribe = "2";
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest2 apiRequest2 = new ApiRequest2(activity, apiCallback1);
        // Reserves by skuId and fromPage, not by any field of the sku.
        ApiClient.getInstance().subscribeProduct(apiRequest2, skuId, fromPage);
        activity.subscriptions.addSubscription(apiRequest2);
    }

    /**
     * Changes only the stored count and does not redraw the buttons; later cart adds, purchases
     * and isPurchasable checks use the new value.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * Fields are assigned before initView and updateButtons so that the listeners installed there
     * find them set. Calling it again rebinds another SKU without inflating the layout twice.
     */
    public void bindData(BaseActivity mBaseActivity, final ProductSku sku, MarketProductDetail productDetail,
                         int quantity, String skuId, String fromPage) {
        activity = mBaseActivity;
        this.productDetail = productDetail;
        this.fromPage = fromPage;
        this.quantity = quantity;
        this.skuId = skuId;
        initView();
        updateButtons(sku);
    }

    //判断是否可购买
    public void purchase(boolean isBuyNow, ProductSku sku) {
        // An empty skuId shows the no-stock toast instead of navigating.
        if (CheckUtil.isNotEmpty((CharSequence) skuId)) {
            // A SKU that PresaleUtil does not report as available returns silently, with no toast.
            boolean presaleFlag = PresaleUtil.isAvailable(sku);
            if (!presaleFlag) {
                return;
            }
            List<MarketShop> shopList = new ArrayList<MarketShop>();
            // Reuses the detail's own shop object, so each call replaces its prod list with this
            // one product and rewrites its mall fields.
            MarketShop marketShop = productDetail.shop;

            marketShop.prod = new ArrayList<>();
            MarketProduct.MarketProductBean marketProduct = new MarketProduct.MarketProductBean();
            marketProduct.market_price = sku.getMarket_price();
            marketProduct.price = ActivityUtil.formatPrice(sku.price);
            // Bottom-price buys and group purchases are capped at one unit with a toast. For
            // example, quantity 3 on a group-buy SKU sends 1 when isBuyNow is false but 3 through
            // the single-purchase button.
            if (JsonUtil.toInt(sku.bargain.amount) > 0 && 1 == sku.bargain.qualified) {
                ToastUtil.show("此规格限购 1 件");
                marketProduct.quantity = "1";
            } else if (PresaleUtil.isGroupon(sku) && !isBuyNow) {
                ToastUtil.show("此规格限购 1 件");
                marketProduct.quantity = "1";
            } else {
                marketProduct.quantity = quantity + "";
            }
            marketProduct.name = productDetail.name;
            marketProduct.prod_id = productDetail.prod_id;
            // Takes the first picture, so the sku must have at least one.
            marketProduct.pic = sku.pic[0];
            marketProduct.sku_id = skuId;
            marketProduct.presale = sku.presale;
            marketProduct.prop = sku.prop.value;
            marketProduct.prop2 = sku.prop2.value;
            marketShop.prod.add(marketProduct);
            marketShop.mall_name = productDetail.shop.mall_name;
            marketShop.mall_id = productDetail.shop.mall_id;
            shopList.add(marketShop);

            // The routing order matters: reservation, deposit, group-buy, bottom-price, instant
            // price, virtual, plain, then the no-stock toast. The group-buy and bottom-price
            // routes do not check isPurchasable.
            if (PresaleUtil.canSubscribe(sku) && isPurchasable(sku)) {
                //是预约预售并且是可购买状态
                reserve(sku);
            } else if (PresaleUtil.isDeposit(sku) && !PresaleUtil.isSoldOut(sku) && isPurchasable(sku)) {
                //定金预售，并且未售罄
                ActivityUtil.startActivity(activity, PreBillConfirmActivity.createIntent(activity, JsonUtil.toJson(shopList),
                        productDetail.sc));
            } else if (PresaleUtil.isGroupon(sku)) {
                // Single purchase of a group-buy SKU: virtual goods use the instant intent tagged
                // buy_isvirtual, and physical goods use the cart intent.
                if (isBuyNow) {
                    if (PresaleUtil.isVirtual(sku)) {
                        //虚拟商品
                        ActivityUtil.startActivity(activity, BillConfirmActivity.newInstantIntent(activity,
                                (ArrayList<MarketShop>) shopList,
                                sku.buy_instantly, "buy_isvirtual", fromPage));
                    } else {
                        //拼团商品
                        ActivityUtil.startActivity(activity, BillConfirmActivity.newCartIntent(activity,
                                (ArrayList<MarketShop>) shopList,
                                fromPage));
                    }
                } else {
                    // Group purchase passes the groupon data as JSON; the virtual tag is the only
                    // difference between the two calls.
                    if (PresaleUtil.isVirtual(sku)) {
                        //虚拟商品
                        ActivityUtil.startActivity(activity, BillConfirmActivity.newPinTuanIntent(activity,
                                (ArrayList<MarketShop>) shopList,
                                JsonUtil.toJson(sku.groupon),
                                "buy_isvirtual", fromPage));
                    } else {
                        //拼团商品
                        ActivityUtil.startActivity(activity, BillConfirmActivity.newPinTuanIntent(activity,
                                (ArrayList<MarketShop>) shopList,
                                JsonUtil.toJson(sku.groupon), "", fromPage));
                    }
                }
            } else if (PresaleUtil.isBargain(sku)) {
                // Bottom-price orders carry sku.bargain, with buy_isvirtual for virtual goods and
                // an empty tag otherwise.
                if (PresaleUtil.isVirtual(sku)) {
                    //虚拟商品
                    ActivityUtil.startActivity(activity, BillConfirmActivity.newBargainIntent(activity,
                            (ArrayList<MarketShop>) shopList,
                            sku.bargain, "buy_isvirtual", fromPage));
                } else {
                    //底价商品
                    ActivityUtil.startActivity(activity, BillConfirmActivity.newBargainIntent(activity,
                            (ArrayList<MarketShop>) shopList,
                            sku.bargain, "", fromPage));
                }
            } else if (PresaleUtil.isBuyInstantly(sku) && isPurchasable(sku)) {
                //一口价
                if (PresaleUtil.isVirtual(sku)) {
                    //虚拟商品
                    ActivityUtil.startActivity(activity, BillConfirmActivity.newInstantIntent(activity,
                            (ArrayList<MarketShop>) shopList,
                            sku.buy_instantly, "buy_isvirtual", fromPage));
                } else {
                    // Same as the virtual call but with an empty tag.
                    ActivityUtil.startActivity(activity, BillConfirmActivity.newInstantIntent(activity,
                            (ArrayList<MarketShop>) shopList,
                            sku.buy_instantly, "", fromPage));
                }
            }  else if (PresaleUtil.isVirtual(sku) && isPurchasable(sku)) {
                //虚拟商品
                if (PresaleUtil.canSubscribe(sku)) {
                    reserve(sku);
                } else {
                    ActivityUtil.startActivity(activity, BillConfirmActivity.newInstantIntent(activity,
                            (ArrayList<MarketShop>) shopList,
                            sku.buy_instantly, "buy_isvirtual", fromPage));
                }
            } else if (isPurchasable(sku)) {
                //普通商品, 判断是否可购买
                ActivityUtil.startActivity(activity, BillConfirmActivity.newCartIntent(activity,
                        (ArrayList<MarketShop>) shopList, fromPage));
            } else {
                // Reached when no route matched, such as a plain SKU with amount 0 or quantity 0.
                ToastUtil.show("暂无库存");
            }
        } else {
            ToastUtil.show("暂无库存");
        }
    }

    /**
     * 是否可以购买
     *
     */
    public boolean isPurchasable(ProductSku sku) {
        // Both stock and requested quantity must be positive: amount 10 with quantity 0 gives
        // false, and so does amount 0 with quantity 1.
        return sku.amount > 0 && quantity > 0;
    }

	/**
	 * Turns the bar into one enabled button with the given text whose click only notifies
	 * clickListener. It calls initView itself, so it works without bindData, but a later bindData
	 * restyles and rewires the buttons.
	 */
	public void setBillFreePackage(String buttonText) {
        initView();
        mBtnAddCar.setVisibility(GONE);
        mBtnBuy.setTextColor(getResources().getColor(R.color.white));
        mBtnBuy.setBackground(getResources().getDrawable(R.drawable.a_common_submit_order));
        mBtnBuy.setEnabled(true);
        mBtnBuy.setClickable(true);
        mBtnBuy.setText(buttonText);
        mBtnBuy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onSuccess();
                }
            }
        });
    }

	/**
     * 设置监听器
     */
    public void setOnCarShowListener(OnCarShowListener listener) {
        this.carShowListener = listener;
    }

    /**
     * Takes an OnActionListener, so it overloads View.setOnClickListener rather than overriding it
     * and leaves the view's own click handling untouched.
     */
    public void setOnClickListener(OnActionListener listener) {
        this.clickListener = listener;
    }


    /**
     * onSuccess fires after a successful cart add and on a free-package button click.
     */
    public interface OnActionListener {
        void onSuccess();
    }

    /**
     * buttonState carries buttonCar and buttonBuyFlag carries buttonEnable from updateButtons.
     */
    public interface OnCarShowListener {
        void onButtonStateChanged(boolean buttonState, boolean buttonBuyFlag);
    }

    /**
     * The detail fragment's name for OnActionListener, with onBuyClick for onSuccess.
     */
    public interface BuyClickListener extends OnActionListener {
        void onBuyClick();

        @Override
        default void onSuccess() {
            onBuyClick();
        }
    }

    /**
     * The detail fragment's name for OnCarShowListener, with onCarShow for onButtonStateChanged.
     */
    public interface CarShowListener extends OnCarShowListener {
        void onCarShow(boolean buttonState, boolean buttonBuyFlag);

        @Override
        default void onButtonStateChanged(boolean buttonState, boolean buttonBuyFlag) {
            onCarShow(buttonState, buttonBuyFlag);
        }
    }

}
