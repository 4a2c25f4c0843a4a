/*
 * Shows the screen after a payment: the paid amount, follow-up promotions and, for group orders,
 * the group's progress. handleIntent fills the order fields, initView binds views and reads some
 * of those fields, then initData posts a FinishPayActivityEB and starts the gift-list request and
 * the group-detail request. Both responses write sceneCode, which later clicks pass on to web,
 * goods and bill pages, so whichever answer arrives last sets the value used. The gift-list answer
 * drives the lottery rows, the union button, the gift button and the block list built by
 * setupBlocks, and the group answer drives showGroupInfo.
 */
package com.almera.jianmate.view.activity.shopcar;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.almera.jianmate.R;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.enums.OrderTypeEnum;
import com.almera.jianmate.model.eventbus.FinishPayActivityEB;
import com.almera.jianmate.model.eventbus.PayResultRefreshEB;
import com.almera.jianmate.model.response.Share;
import com.almera.jianmate.model.response.bill.Gift;
import com.almera.jianmate.model.response.bill.GiftCode;
import com.almera.jianmate.model.response.bill.GiftList;
import com.almera.jianmate.model.response.market.MarketBlockItem;
import com.almera.jianmate.model.response.user.PinDanInfo;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.SpUtil;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.util.DrawableUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.activity.MainActivity;
import com.almera.jianmate.view.activity.WebActivity;
import com.almera.jianmate.view.activity.market.FastGoodsActivity;
import com.almera.jianmate.view.activity.market.GiftActivity;
import com.almera.jianmate.view.activity.market.GoodsDetailActivity;
import com.almera.jianmate.view.activity.market.SelectGiftActivity;
import com.almera.jianmate.view.adapter.GoodsHomeBannerAdapter;
import com.almera.jianmate.view.adapter.GoodsHomeColumnAdvAdapter;
import com.almera.jianmate.view.adapter.GoodsHomeProdAdapter;
import com.almera.jianmate.view.adapter.GoodsHomeTabAdapter;
import com.almera.jianmate.view.component.CountdownView;
import com.almera.jianmate.view.component.MenuView;
import com.almera.jianmate.view.component.SmartImageView;
import com.almera.jianmate.view.component.SpanTextView;
import com.almera.jianmate.view.component.dialog.ShareFragment;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with the default EventBus from initView until onDestroy, so that refresh can receive
 * PayResultRefreshEB events while the screen exists.
 */
public class PayResultActivity extends BaseActivity {
    private SpanTextView priceView;
    private TextView giftButton, unionButton;
    private ImageView backView;
    private LinearLayout lotteryContainer, pinContainer, userAvatarContainer;
    private SpanTextView pinPriceView;
    private CountdownView countdownView;
    private TextView shareView, introView, remainView;
    private RecyclerView blockList;
    private ConstraintLayout blockContainer;
    private TextView blockTipView;

    /**
     * Raw amount string from the "payAmount" extra, shown after the currency sign in initData.
     */
    private String payAmount;
    private String orderId;
    /**
     * Order type extra: when it equals the ORDER_PIN_TUAN name the gift button is restyled, and it
     * is also sent to the survey dialog.
     */
    private String orderType;
    /**
     * Pay type code: "B", "T" and "O" pick the toolbar menu title, "T" changes where back leads,
     * and it is sent to the gift-list request and the gift selection page.
     */
    private String payType;
    /**
     * Read from the "design" extra with default 0, so only buildIntentWithDesign can set it; 1
     * makes back only finish this screen, and 0 is required for the "O" menu title.
     */
    private int design;
    /**
     * Gifts from the latest gift-list response, stored only when non-empty, and sent as JSON to
     * the gift selection page when the gift button is clicked.
     */
    private List<GiftList.PromotionGiftBean> promotionGifts;
    /**
     * Passed to the bill detail page from the toolbar menu; nothing in this class changes it.
     */
    private boolean mainFlag = true;
    private String shopId;
    private String skuId;
    private String paySuccSkuId; // 购买成功的商品，可再次购买
    private String paySuccSkuSalesId; // paySuccSkuId 的 sales_id
    private String paySuccSkuSalesShopId; // paySuccSkuId 的 shop_id

    /**
     * Turns the market blocks from the gift-list response into one vlayout sub-adapter per block
     * and shows them in blockList, while a null or empty list hides it. Each item is tested in a
     * fixed order (prod, then prod_block, then grid, then tab) and only the first non-empty kind
     * is rendered, so an item with none of them adds nothing.
     */
    private void setupBlocks(List<MarketBlockItem> block) {
        if (CheckUtil.isEmpty(block)) {
            blockList.setVisibility(View.GONE);
            return;
        }
        blockList.setVisibility(View.VISIBLE);

        List<DelegateAdapter.Adapter> mList = new LinkedList<>();
        // Page background color, used as the list background, the banner and column backgrounds,
        // and the fallback for the grid background colors.
        int disPatchColor = getResources().getColor(R.color.page_background);

        for (MarketBlockItem item : block) {
            // Each item's margin is replaced by a new one of 10dp top and 15dp left and right
            // before any adapter sees it, so a margin already on the item is discarded.
            item.margin = new MarketBlockItem.Margin();
            item.margin.top = DimenUtils.dpIntToPx(10);
            item.margin.left = DimenUtils.dpIntToPx(15);
            item.margin.right = DimenUtils.dpIntToPx(15);

            if (item.prod != null && item.prod.size() > 0) {
                // 一行展示两个，纵向排列
                GridLayoutHelper helper = new GridLayoutHelper(2);

                // The same 5dp value serves as row gap, column gap and left, top and right
                // padding; the bottom padding is 0.
                int horizontalGap = DimenUtils.dpIntToPx(5);
                helper.setVGap(horizontalGap);
                helper.setHGap(horizontalGap);
                helper.setPadding(horizontalGap, horizontalGap, horizontalGap, 0);
                helper.setBgColor(JsonUtil.parseColor(item.margin.color, disPatchColor));

                // Two columns with the true flag lay these products out two per row; the
                // prod_block branch below passes false to the same adapter.
                GoodsHomeProdAdapter prodAdapter = new GoodsHomeProdAdapter(this, helper, item.prod, true, null);
                mList.add(prodAdapter);
            } else if (item.prod_block != null && item.prod_block.size() > 0) {
                // 横向排列
                GridLayoutHelper helper = new GridLayoutHelper(item.prod_block.size());

                // One column per prod_block entry puts every entry on a single row, e.g. three
                // entries give a one-row, three-column grid; gaps and padding match the prod case.
                int horizontalGap = DimenUtils.dpIntToPx(5);
                helper.setVGap(horizontalGap);
                helper.setHGap(horizontalGap);
                helper.setPadding(horizontalGap, horizontalGap, horizontalGap, 0);
                helper.setBgColor(JsonUtil.parseColor(item.margin.color, disPatchColor));

                GoodsHomeProdAdapter prodAdapter = new GoodsHomeProdAdapter(this, helper, item.prod_block, false, null);
                mList.add(prodAdapter);
            } else if (item.grid != null && item.grid.size() > 0) {
                // Only the first grid entry picks the layout for the whole grid: display_type "0"
                // gives a banner, and anything else, including a null first entry, gives one
                // column ad block fed every grid entry.
                MarketBlockItem.MarketBlockGridItem gridItem = item.grid.get(0);
                if (gridItem != null && "0".equals(gridItem.display_type)) {
                    // banner
                    BaseLayoutHelper bannerHelper = new LinearLayoutHelper();
                    bannerHelper.setBgColor(disPatchColor);
                    GoodsHomeBannerAdapter advAdapter = new GoodsHomeBannerAdapter(this, item.block_id, 3, bannerHelper, item.grid, null, null, true, null);
                    mList.add(advAdapter);
                } else {
                    SingleLayoutHelper columnHelper = new SingleLayoutHelper();
                    GoodsHomeColumnAdvAdapter advAdapter = new GoodsHomeColumnAdvAdapter(this, columnHelper, item.grid, item.padding, item.margin, item.block_id, disPatchColor, null, null, true, null);
                    mList.add(advAdapter);
                }
            } else if (item.tab != null) {
                SingleLayoutHelper helper = new SingleLayoutHelper();
                GoodsHomeTabAdapter tabAdapter = new GoodsHomeTabAdapter(this, item.tab, helper);
                mList.add(tabAdapter);
            }
        }

        // A new layout manager and DelegateAdapter are created on each call, replacing any adapter
        // set before; the false argument keeps each sub-adapter's item view types apart instead of
        // sharing them.
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, false);
        blockList.setLayoutManager(virtualLayoutManager);
        // Sub-adapters appear top to bottom in the same order as the blocks in the response.
        delegateAdapter.setAdapters(mList);
        blockList.setAdapter(delegateAdapter);
        blockList.setBackgroundColor(disPatchColor);
    }

    /**
     * Rebuilds the lottery rows from scratch: removeAllViews runs first so repeated responses
     * don't stack duplicate rows, and a null or empty list hides the container. Each row shows the
     * lottery title and opens its page_url in WebActivity, reading sceneCode at click time, so it
     * carries the latest value written by either response.
     */
    private void addLotteryViews(List<GiftList.PromotionLotteryBean> beans) {
        lotteryContainer.removeAllViews();
        if (beans == null || beans.size() <= 0) {
            lotteryContainer.setVisibility(View.GONE);
            return;
        }

        lotteryContainer.setVisibility(View.VISIBLE);
        for (int i = 0; i < beans.size(); i++) {
            final GiftList.PromotionLotteryBean lottery = beans.get(i);
            // Inflated with a null parent, so the layout params of the row's XML root are dropped
            // and the container applies its own defaults.
            View view = LayoutInflater.from(activity).inflate(R.layout.list_item_select_lottery, null);
            TextView lotteryTitle = view.findViewById(R.id.list_item_lottery);
            LinearLayout root = view.findViewById(R.id.list_item_layout);
            lotteryTitle.setText(lottery.title);
            lotteryContainer.addView(view);

            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(WebActivity.createIntent(PayResultActivity.this, lottery.page_url, sceneCode));
                }
            });


        }
    }

    /**
     * Uses views bound in initView (priceView, giftButton, lotteryContainer), so it needs them
     * already found. It posts FinishPayActivityEB(true) first, then fires the gift-list request,
     * draws the amount, wires the gift button and fires the group-detail request; both requests go
     * out with the same sceneCode, since neither response has arrived yet.
     */
    @Override
    protected void initData() {
        EventBus.getDefault().post(new FinishPayActivityEB(true));
        loadPromotionInfo();
        // The currency sign and a space are plain text, then the amount is appended as a span at a
        // 45dp absolute size, so only the number is enlarged, e.g. "88.00" displays as "￥ 88.00"
        // with just 88.00 large.
        priceView.setText("￥ ");
        SpanTextView.SpanBuilder priceBuilder = priceView.newSpanBuilder("" + payAmount);
        priceBuilder.absoluteSize(DimenUtils.dpIntToPx(45));
        priceBuilder.appendToView();

        giftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // promotionGifts is serialized at click time, so the page gets whatever the latest
                // gift-list response stored, or null if none has stored a list yet.
                startActivity(SelectGiftActivity.newGiftIntent(PayResultActivity.this, payType, orderId, JsonUtil.toJson(promotionGifts), sceneCode));
            }
        });
        ApiSubscriber<PinDanInfo> subscriber = new ApiSubscriber<PinDanInfo>(this) {
            @Override
            public void onNext(final PinDanInfo data) {
                // A non-null answer shows the lottery container and adopts its sc. The group block
                // appears only when user_list has at least one member, which showGroupInfo depends
                // on. A null answer hides the lottery container, including rows the gift-list
                // response may already have added.
                if (data != null) {
                    lotteryContainer.setVisibility(View.VISIBLE);
                    sceneCode = data.sc;
                    if (data.user_list != null && data.user_list.size() > 0) {
                        showGroupInfo(data);
                        pinContainer.setVisibility(View.VISIBLE);
                    } else {
                        pinContainer.setVisibility(View.GONE);
                    }
                } else {
                    lotteryContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable e1) {
                super.onError(e1);
            }
        };
        ApiRequest request = new ApiRequest<>(subscriber);
        // The three leading arguments are sent empty, so the order is identified by orderId, with
        // sceneCode alongside.
        ApiClient.getInstance().getPinDanDetails(request, "", "", "", orderId, sceneCode);
        addSubscription(request);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_result;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        priceView = findViewById(R.id.pay_amount);
        giftButton = findViewById(R.id.get_gift);
        // Needs orderType already set by handleIntent; group orders give the gift button a
        // drawable referenced by its raw resource id and red text.
        if (OrderTypeEnum.ORDER_PIN_TUAN.getName().equals(orderType)) {
            giftButton.setBackground(getResources().getDrawable(2131231133));
            giftButton.setTextColor(getResources().getColor(R.color.main_red));
        }
        unionButton = findViewById(R.id.get_union);
        backView = findViewById(R.id.toolbar_back);
        lotteryContainer = findViewById(R.id.get_lottery);
        pinContainer = findViewById(R.id.layout_pindan);
        userAvatarContainer = findViewById(R.id.pay_userTx);
        pinPriceView = findViewById(R.id.pay_pins);
        countdownView = findViewById(R.id.pay_count);
        shareView = findViewById(R.id.pay_share);
        introView = findViewById(R.id.pay_shareInfo);
        remainView = findViewById(R.id.tv_cu);
        blockList = findViewById(R.id.pay_success_advertise_block_rcv);
        blockContainer = findViewById(R.id.pay_result_has_qualified_goto_buy);
        blockTipView = findViewById(R.id.pay_result_has_qualified_goto_buy_text);
        // The repurchase banner appears only when the intent named a purchased SKU that is neither
        // empty nor "0".
        if (CheckUtil.isNotEmpty(paySuccSkuId) && !"0".equals(paySuccSkuId)) {
            blockContainer.setVisibility(View.VISIBLE);
            blockTipView.setBackground(DrawableUtil.roundedSolidDrawable("#FFD5D3", 9));
            // Extra details for that SKU are stored in SpUtil under the SKU id as JSON with
            // isfast, pay_succ_sku_sales_id and pay_succ_sku_sales_shop_id. A missing entry leaves
            // isfast false, and a parse failure keeps what was read before the failing key: a
            // stored isfast of true with no sales id still opens the fast page, with a null sales
            // id.
            String bean = SpUtil.getString(paySuccSkuId, null);
            boolean isfast = false;
            if (bean != null) {
                try {
                    JSONObject json = new JSONObject(bean);
                    isfast = json.getBoolean("isfast");
                    paySuccSkuSalesId = json.getString("pay_succ_sku_sales_id");
                    paySuccSkuSalesShopId = json.getString("pay_succ_sku_sales_shop_id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The entry is removed once read, so opening this screen again for the same SKU leads
            // to the plain detail page unless the entry is stored again.
            SpUtil.remove(paySuccSkuId);
            blockContainer.setVisibility(View.VISIBLE);
            blockTipView.setBackground(DrawableUtil.roundedSolidDrawable("#FFD5D3", 9));
            // Copied to a final local so the click lambda can capture it.
            final boolean finalIsfast = isfast;
            blockContainer.setOnClickListener(view -> {
                if (finalIsfast) {
                    // Fast goods open with the shop and sales ids from the stored JSON; other
                    // goods open the plain detail page with only the SKU id.
                    startActivity(FastGoodsActivity.createIntent(activity, paySuccSkuId, paySuccSkuSalesShopId, paySuccSkuSalesId, sceneCode));
                } else {
                    startActivity(GoodsDetailActivity.createIntent(this, paySuccSkuId, sceneCode));
                }
            });
        }

        LinearLayout linearLayout = findViewById(R.id.pay_result);
        // Keeps the result area at least half the screen width tall.
        linearLayout.setMinimumHeight(DimenUtils.getScreenWidth() / 2);
        // initTitleBar reads payType and design, so handleIntent must have filled them before this
        // runs.
        initTitleBar();
    }

    /**
     * Fills the order fields from the intent; initView and initTitleBar read orderType,
     * paySuccSkuId, payType and design, so this must run before them.
     */
    @Override
    protected void handleIntent(Intent intent) {
        payAmount = intent.getStringExtra("payAmount");
        getIntent().getStringExtra("order_child_id");
        orderId = intent.getStringExtra("order_id");
        orderType = intent.getStringExtra("order_type");
        payType = intent.getStringExtra("pay_type");
        // Defaults to 0 when the extra is absent, which is the case for each intent made by
        // buildIntent.
        design = getIntent().getIntExtra("design", 0);
        getIntent().getBooleanExtra("main", false);
        shopId = getIntent().getStringExtra("shop_id");
        skuId = getIntent().getStringExtra("sku_id");
        paySuccSkuId = getIntent().getStringExtra("pay_succ_sku_id");
    }

    /**
     * After the default back handling, design 1 just finishes; otherwise pay type "T" starts
     * MainActivity through its ticket entry with "updata" and true, and any other type starts
     * MainActivity normally.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (design == 1) {
            finish();
        } else if ("T".equals(payType)) {
            startActivity(MainActivity.createIntentForTicket(this, "updata", true));
        } else {
            startActivity(MainActivity.createIntent(this));
        }
    }

    /**
     * Sets up the toolbar: a right-aligned menu 48dp tall with a 15dp right margin, titled by
     * payType. "B" and "T" each get a label, "O" gets one only while design is 0, and every other
     * case hides the menu.
     */
    private void initTitleBar() {
        FrameLayout titleLayout = findViewById(R.id.toolbar);
        TextView titleView = titleLayout.findViewById(R.id.title);
        MenuView menuView = titleLayout.findViewById(R.id.toolbar_right_text_menu);
        menuView.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DimenUtils.dpIntToPx(48));
        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        layoutParams.rightMargin = DimenUtils.dpIntToPx(15);
        if ("B".equals(payType)) {
            menuView.setTitle("查看定金");
        } else if ("T".equals(payType)) {
            menuView.setTitle("查看特权");
        } else if ("O".equals(payType) && design == 0) {
            menuView.setTitle("查看订单");
        } else {
            menuView.setVisibility(View.GONE);
        }
        menuView.setLayoutParams(layoutParams);
        menuView.setPadding(DimenUtils.dpIntToPx(5), 0, DimenUtils.dpIntToPx(15), 0);
        // Only pay type "O" leads anywhere, opening the bill detail for orderId with mainFlag and
        // the current sceneCode.
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("O".equals(payType)) {
                    startActivity(BillDetailActivity.buildIntentWithMain(PayResultActivity.this, orderId, mainFlag, sceneCode));
                }
            }
        });
        titleView.setText("支付结果");
        initBackButton(titleLayout);
    }

    /**
     * Builds the intent this activity reads in handleIntent, so each key here must match the one
     * read there; design is not set, so handleIntent sees 0.
     */
    public static Intent buildIntent(Context context, String payAmount, String orderId, String orderType, String payType, Boolean main, String shopId, String skuId, String paySuccSkuId, String extraSc) {
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, PayResultActivity.class);
        builder.withString("payAmount", payAmount);
        builder.withString("order_id", orderId);
        builder.withString("order_type", orderType);
        builder.withString("pay_type", payType);
        builder.withSerializable("main", main);
        builder.withString("shop_id", shopId);
        builder.withString("sku_id", skuId);
        builder.withString("pay_succ_sku_id", paySuccSkuId);
        builder.withString("extra_sc", extraSc);
        return builder.build();
    }

    // design
    public static Intent buildIntentWithDesign(Context context, String payAmount, String orderId, String orderType, String payType, Boolean main, String shopId, String skuId, String paySuccSkuId, String extraSc, int design) {
        // Same extras as buildIntent plus the int "design", which handleIntent reads with default
        // 0.
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, PayResultActivity.class);
        builder.withString("payAmount", payAmount);
        builder.withString("order_id", orderId);
        builder.withString("order_type", orderType);
        builder.withString("pay_type", payType);
        builder.withSerializable("main", main);
        builder.withString("shop_id", shopId);
        builder.withString("sku_id", skuId);
        builder.withString("pay_succ_sku_id", paySuccSkuId);
        builder.withString("extra_sc", extraSc);
        builder.withInt("design", design);
        return builder.build();
    }

    /**
     * Requests the promotions for this order by orderId, shopId, skuId and payType. A non-null
     * answer sets sceneCode from the returned sc, adds lottery rows, shows the union button when a
     * union page_url exists, stores and reveals the gifts, and always rebuilds the block list,
     * which an empty block hides.
     */
    private void loadPromotionInfo() {
        ApiSubscriber<GiftList> subscriber = new ApiSubscriber<GiftList>(this) {
            @Override
            public void onNext(final GiftList giftList) {
                if (giftList != null) {
                    sceneCode = giftList.sc;
                    if (giftList.getPromotion_lottery() != null && giftList.getPromotion_lottery().size() > 0) {
                        addLotteryViews(giftList.getPromotion_lottery());
                    }
                    // The click reads page_url from the captured response, not from a field, so
                    // each listener keeps the URL of the answer that set it.
                    if (giftList.getPromotion_union() != null && CheckUtil.isNotEmpty(giftList.getPromotion_union().page_url)) {
                        unionButton.setVisibility(View.VISIBLE);
                        unionButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(WebActivity.createIntent(PayResultActivity.this, giftList.getPromotion_union().page_url, sceneCode));
                            }
                        });
                    }
                    if (giftList.getPromotion_gift() != null && giftList.getPromotion_gift().size() > 0) {
                        promotionGifts = giftList.getPromotion_gift();
                        giftButton.setVisibility(View.VISIBLE);
                    }
                    setupBlocks(giftList.block);
                }
                // An is_survey of exactly "0" opens PayAssessDialog for this order, once per
                // response; any other value or a null response opens nothing.
                if (giftList != null && CheckUtil.isNotEmpty(giftList.is_survey) && "0".equals(giftList.is_survey)) {
                    startActivity(PayAssessDialog.createIntent(PayResultActivity.this, orderId, orderType));
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest<GiftList> request = new ApiRequest<>(subscriber);
        ApiClient.getInstance().getGiftList(request, orderId, shopId, skuId, payType, sceneCode);
        addSubscription(request);
    }

    /**
     * The toolbar back icon calls onBackPressed, so it follows the same design and payType rules
     * as the system back key.
     */
    private void initBackButton(FrameLayout layout) {
        ImageView back = layout.findViewById(R.id.toolbar_back);
        back.setImageResource(R.drawable.ic_toolbar_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void reload() {

    }

    /**
     * Unregisters from EventBus, pairing with the register call in initView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds a Share from the group's share data: ad type "U", the image fills content, wechat
     * content and img, and wxa_url also serves as the plain url. A null pinShare shows nothing.
     */
    public void showShareDialog(final PinDanInfo.PinShare pinShare, final String sc) {
        if (pinShare == null) {
            return;
        }
        String url = pinShare.wxa_url;
        String title = pinShare.name;
        String img = pinShare.wxa_img;

        Share share = new Share();
        share.setAdType("U");
        share.setContent(img);
        share.setTitle(title);
        share.setWxa_url(pinShare.wxa_url);
        share.setWxa_img(pinShare.wxa_img);
        share.setWechat_content(img);
        share.setUrl(url);
        share.setImg(img);
        ShareFragment.newInstance(share, url, sc).show(getSupportFragmentManager(), "ShareFragment");
    }

    /**
     * Fills the group block: countdown, progress text, intro link, share button and a row of
     * avatar icons. Groups of at most 4 show every member plus one empty slot per missing one.
     * Larger full groups show 4 avatars, the 4th with the member count, and larger open groups
     * show up to 3 avatars then one summary view picked by how many have joined.
     */
    private void showGroupInfo(final PinDanInfo pinDanInfo) {
        // An end time of 0 or less hides the countdown.
        if (pinDanInfo.getEndTimestamp() > 0) {
            countdownView.setCountdown(pinDanInfo.getEndTimestamp(), false, true, false);
            countdownView.setVisibility(View.VISIBLE);
        } else {
            countdownView.setVisibility(View.GONE);
        }

        introView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(WebActivity.createIntent(PayResultActivity.this, pinDanInfo.intro_url, ""));
            }
        });
        // joint_num minus joined users, e.g. "5" with 2 users gives 3; 0 or less counts as a full
        // group and selects the success text.
        int remainNum = JsonUtil.toInt(pinDanInfo.joint_num) - pinDanInfo.user_list.size();
        if (remainNum > 0) {
            shareView.setVisibility(View.VISIBLE);
        }
        pinPriceView.setText("");
        if (remainNum > 0) {
            remainView.setVisibility(View.VISIBLE);
            // The count shown is surplus_quantity from the response, not remainNum; remainNum only
            // decides that this three-span text is used.
            SpanTextView.SpanBuilder prefixBuilder = pinPriceView.newSpanBuilder("还差");
            prefixBuilder.absoluteSizeSpan(14, true);
            prefixBuilder.foregroundColor(getResources().getColor(R.color.pay_result_label));
            prefixBuilder.appendToView();
            SpanTextView.SpanBuilder spanBuilder = pinPriceView.newSpanBuilder(pinDanInfo.surplus_quantity + "人");
            spanBuilder.absoluteSizeSpan(14, true);
            spanBuilder.foregroundColor(getResources().getColor(R.color.sku_text_grey));
            spanBuilder.appendToView();
            SpanTextView.SpanBuilder suffixBuilder = pinPriceView.newSpanBuilder("拼团成功");
            suffixBuilder.absoluteSizeSpan(14, true);
            suffixBuilder.foregroundColor(getResources().getColor(R.color.pay_result_label));
            suffixBuilder.appendToView();
        } else {
            SpanTextView.SpanBuilder spanBuilder = pinPriceView.newSpanBuilder("恭喜拼团成功");
            spanBuilder.absoluteSizeSpan(14, true);
            spanBuilder.foregroundColor(getResources().getColor(R.color.pay_result_label));
            spanBuilder.appendToView();
        }
        introView.setText(pinDanInfo.intro_text);
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareDialog(pinDanInfo.share_info, pinDanInfo.share_sc);
            }
        });
        // Caps avatars for larger open groups at 3, e.g. 2 users give 2 and 7 users give 3.
        int numOfShow = pinDanInfo.user_list.size() > 3 ? 3 : pinDanInfo.user_list.size();
        // Groups of up to 4 get one icon per joined user, with the header image only on the first.
        if (JsonUtil.toInt(pinDanInfo.joint_num) <= 4) {
            for (int i = 0; i < pinDanInfo.user_list.size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.layout_user_icon, null);
                ImageView moreAvatarImg = view.findViewById(R.id.img_userimgw);
                ImageView headerView = view.findViewById(R.id.pint_info);
                SmartImageView userAvatar = view.findViewById(R.id.personal_use);
                FrameLayout userAvatarLayout = view.findViewById(R.id.layout_zcUser);
                userAvatarLayout.setVisibility(View.VISIBLE);
                userAvatar.setVisibility(View.VISIBLE);
                moreAvatarImg.setVisibility(View.GONE);
                userAvatar.setImageUrl(pinDanInfo.user_list.get(i).face);
                if (i == 0) {
                    headerView.setVisibility(View.VISIBLE);
                } else {
                    headerView.setVisibility(View.GONE);
                }
                userAvatarContainer.addView(view);
            }
        } else {
            // A full group larger than 4 has as many users as joint_num, so at least 5, which
            // keeps indices 0 to 3 in range. The 4th icon also shows the count text, e.g. "6人参团"
            // for joint_num 6.
            if (remainNum == 0 && JsonUtil.toInt(pinDanInfo.joint_num) > 4) {
                for (int i = 0; i < 4; i++) {
                    View view = LayoutInflater.from(this).inflate(R.layout.layout_user_icon, null);
                    ImageView moreAvatarImg = view.findViewById(R.id.img_userimgw);
                    ImageView headerView = view.findViewById(R.id.pint_info);
                    SmartImageView userAvatar = view.findViewById(R.id.personal_use);

                    FrameLayout userAvatarLayout = view.findViewById(R.id.layout_zcUser);

                    TextView joinCountText = view.findViewById(R.id.tv_number);
                    TextView tv = view.findViewById(R.id.tv_ndd);

                    userAvatarLayout.setVisibility(View.VISIBLE);
                    userAvatar.setVisibility(View.VISIBLE);
                    moreAvatarImg.setVisibility(View.GONE);
                    userAvatar.setImageUrl(pinDanInfo.user_list.get(i).face);
                    joinCountText.setText(pinDanInfo.joint_num + "人参团");
                    if (i == 0) {
                        headerView.setVisibility(View.VISIBLE);
                    } else {
                        headerView.setVisibility(View.GONE);
                    }
                    if (i == 3) {
                        tv.setVisibility(View.VISIBLE);
                        joinCountText.setVisibility(View.VISIBLE);
                    } else {
                        tv.setVisibility(View.GONE);
                        joinCountText.setVisibility(View.GONE);
                    }

                    userAvatarContainer.addView(view);
                }
            } else {
                // Open or over-filled larger groups show up to 3 avatars, with the header image on
                // the first.
                for (int i = 0; i < numOfShow; i++) {
                    View view = LayoutInflater.from(this).inflate(R.layout.layout_user_icon, null);
                    ImageView moreAvatarImg = view.findViewById(R.id.img_userimgw);
                    SmartImageView userAvatar = view.findViewById(R.id.personal_use);
                    ImageView headerView = view.findViewById(R.id.pint_info);

                    FrameLayout userAvatarLayout = view.findViewById(R.id.layout_zcUser);
                    userAvatarLayout.setVisibility(View.VISIBLE);
                    userAvatar.setImageUrl(pinDanInfo.user_list.get(i).face);
                    if (i == 0) {
                        headerView.setVisibility(View.VISIBLE);
                    } else {
                        headerView.setVisibility(View.GONE);
                    }
                    moreAvatarImg.setVisibility(View.GONE);
                    userAvatar.setVisibility(View.VISIBLE);
                    userAvatarContainer.addView(view);
                }
            }

        }
        // Trailing views: groups of 1 to 4 with missing members get one placeholder per missing
        // member, e.g. joint_num "3" with 1 user adds 2. Larger groups get one summary view chosen
        // by joined count: layout_person4 for 1 user, layout_person3 for 2, layout_person2 for
        // more than 2 while still open; a full larger group adds none.
        if (remainNum > 0 && JsonUtil.toInt(pinDanInfo.joint_num) <= 4 && JsonUtil.toInt(pinDanInfo.joint_num) > 0) {
            for (int i = 0; i < remainNum; i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.layout_user_icon, null);
                FrameLayout userAvatarLayout = view.findViewById(R.id.layout_zcUser);
                ImageView moreAvatarImg = view.findViewById(R.id.img_userimgw);
                SmartImageView userAvatar = view.findViewById(R.id.personal_use);
                userAvatar.setVisibility(View.GONE);
                userAvatarLayout.setVisibility(View.GONE);
                moreAvatarImg.setVisibility(View.VISIBLE);
                userAvatarContainer.addView(view);
            }

        } else if (pinDanInfo.user_list.size() == 1 && JsonUtil.toInt(pinDanInfo.joint_num) > 4) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_user_icon, null);
            LinearLayout summaryLayout = view.findViewById(R.id.layout_person4);
            ImageView moreAvatarImg = view.findViewById(R.id.img_userimgw);
            SmartImageView userAvatar = view.findViewById(R.id.personal_use);
            userAvatar.setVisibility(View.GONE);
            FrameLayout userAvatarLayout = view.findViewById(R.id.layout_zcUser);
            moreAvatarImg.setVisibility(View.GONE);
            userAvatarLayout.setVisibility(View.GONE);
            summaryLayout.setVisibility(View.VISIBLE);
            userAvatarContainer.addView(view);
        } else if (pinDanInfo.user_list.size() == 2 && JsonUtil.toInt(pinDanInfo.joint_num) > 4) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_user_icon, null);
            LinearLayout summaryLayout = view.findViewById(R.id.layout_person3);

            ImageView moreAvatarImg = view.findViewById(R.id.img_userimgw);


            FrameLayout userAvatarLayout = view.findViewById(R.id.layout_zcUser);
            SmartImageView userAvatar = view.findViewById(R.id.personal_use);
            userAvatar.setVisibility(View.GONE);
            moreAvatarImg.setVisibility(View.GONE);
            userAvatarLayout.setVisibility(View.GONE);
            summaryLayout.setVisibility(View.VISIBLE);
            userAvatarContainer.addView(view);
        } else if (pinDanInfo.user_list.size() > 2 && JsonUtil.toInt(pinDanInfo.joint_num) > 4 && remainNum > 0) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_user_icon, null);
            LinearLayout summaryLayout = view.findViewById(R.id.layout_person2);
            ImageView moreAvatarImg = view.findViewById(R.id.img_userimgw);
            FrameLayout userAvatarLayout = view.findViewById(R.id.layout_zcUser);
            SmartImageView userAvatar = view.findViewById(R.id.personal_use);
            userAvatar.setVisibility(View.GONE);
            moreAvatarImg.setVisibility(View.GONE);
            userAvatarLayout.setVisibility(View.GONE);
            summaryLayout.setVisibility(View.VISIBLE);
            userAvatarContainer.addView(view);

        }
    }

    /**
     * Passes both lists to GiftActivity as JSON strings.
     */
    private void openGiftPage(final List<Gift> gifts, final List<GiftCode.CodeListBean> codes) {
        startActivity(GiftActivity.createIntent(this, JsonUtil.toJson(gifts), JsonUtil.toJson(codes)));
    }

    /**
     * Handles PayResultRefreshEB from the default EventBus. When the event reports a change, the
     * gift button is relabelled and its click opens GiftActivity with the event's gifts and codes,
     * replacing the selection page listener from initData. greenrobot's default thread mode
     * delivers on the posting thread, so these view calls expect the event to be posted from the
     * main thread.
     */
    @Subscribe
    public void refresh(final PayResultRefreshEB event) {
        if (event != null && event.isChange()) {
            String text = "查看礼品";
            giftButton.setText(text);
            giftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openGiftPage(event.getGifts(), event.getCodes());
                }
            });
        }
    }
}
