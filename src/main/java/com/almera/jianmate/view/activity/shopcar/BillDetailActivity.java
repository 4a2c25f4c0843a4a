/*
 * Shows one order's details and drives the actions allowed on it. The launch intent carries either
 * a whole Bill or an order id, with an optional type, an sc token and a flag for returning to the
 * main screen. initData registers with EventBus and calls loadBill. loadBill's response handler
 * stores the BillInfo and its sc, then fills the header, goods, delivery, totals and address views
 * and rebuilds the bottom buttons from the order status. Button handlers and EventBus events
 * cancel, confirm receipt, pay, open returns or comments, and reload through loadBill, all reading
 * the shared fields billInfo, orderId, orderType and extraSc.
 */
package com.almera.jianmate.view.activity.shopcar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.AppConstants;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.enums.GiftOrderTypeEnum;
import com.almera.jianmate.model.enums.OrderStatusEnum;
import com.almera.jianmate.model.enums.OrderTypeEnum;
import com.almera.jianmate.model.eventbus.BillDetailRefreshEB;
import com.almera.jianmate.model.eventbus.BillRefreshEB;
import com.almera.jianmate.model.eventbus.BillSelectEB;
import com.almera.jianmate.model.eventbus.RefreshMyNeedEB;
import com.almera.jianmate.model.response.bill.Bill;
import com.almera.jianmate.model.response.bill.BillInfo;
import com.almera.jianmate.model.response.bill.GiftList;
import com.almera.jianmate.model.response.market.MarketProduct;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.util.PaymentHelper2;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.SkuUtil;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.activity.MainActivity;
import com.almera.jianmate.view.activity.PictureViewActivity;
import com.almera.jianmate.view.activity.QrcodeImageActivity;
import com.almera.jianmate.view.activity.WebActivity;
import com.almera.jianmate.view.activity.market.GiftActivity;
import com.almera.jianmate.view.activity.market.GoodsDetailActivity;
import com.almera.jianmate.view.activity.market.SelectGiftActivity;
import com.almera.jianmate.view.activity.personal.BillCommentCenterActivity;
import com.almera.jianmate.view.activity.personal.ServiceCenterActivity;
import com.almera.jianmate.view.adapter.BillAllHouseAdapter;
import com.almera.jianmate.view.adapter.BillSendInfoAdapter;
import com.almera.jianmate.view.component.BillDetailPayInfoView;
import com.almera.jianmate.view.component.BillDetailSendView;
import com.almera.jianmate.view.component.DetailsAddressView;
import com.almera.jianmate.view.component.ShapeImageView;
import com.almera.jianmate.view.component.SmartImageView;
import com.almera.jianmate.view.component.SpanTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BillDetailActivity extends BaseActivity {
  @BindView(R.id.bill_deatil_homepackage_sendinfo) RecyclerView mBillDeatilHomepackageSendinfo;
  @BindView(R.id.bill_deatil_total_price) BillDetailPayInfoView mBillDeatilTotalPrice;
  @BindView(R.id.bill_detail_billno) TextView mBillDetailBillno;
  @BindView(R.id.bill_detail_bottom_left_btn) TextView mBillDetailBottomLeftBtn;
  @BindView(R.id.bill_detail_bottom_right_btn) TextView mBillDetailBottomRightBtn;
  @BindView(R.id.bill_detail_goods_layout) LinearLayout mBillDetailGoodsLayout;
  @BindView(R.id.bill_detail_layout_remark) LinearLayout mBillDetailLayoutRemark;
  @BindView(R.id.bill_detail_mark_image_1) ShapeImageView mBillDetailMarkImage1;
  @BindView(R.id.bill_detail_mark_image_2) ShapeImageView mBillDetailMarkImage2;
  @BindView(R.id.bill_detail_mark_image_3) ShapeImageView mBillDetailMarkImage3;
  @BindView(R.id.bill_detail_mark_layout) LinearLayout mBillDetailMarkLayout;
  @BindView(R.id.bill_detail_mark_text) TextView mBillDetailMarkText;
  @BindView(R.id.bill_detail_sales) TextView mBillDetailSales;
  @BindView(R.id.bill_detail_shop_name) TextView mBillDetailShopName;
  @BindView(R.id.bill_detail_shop_type) TextView mBillDetailShopType;
  @BindView(R.id.bill_mall_sale) TextView mBillMallSale;
  @BindView(R.id.bill_sales_layout) LinearLayout mBillSalesLayout;
  @BindView(R.id.bill_shop_layout) LinearLayout mBillShopLayout;
  @BindView(R.id.bill_virtual_verify_time) TextView mBillVirtualVerifyTime;
  @BindView(R.id.bill_detail_mark_image_4) ShapeImageView mBillDetailMarkImage4;
  @BindView(R.id.bill_bottom_layout) FrameLayout mBillBottomLayout;
  @BindView(R.id.bill_deatil_send_view) BillDetailSendView mBillDeatilSendView;
  @BindView(R.id.bill_mall_phone) SpanTextView mBillMallPhone;
  @BindView(R.id.scrollview) NestedScrollView mScrollview;
  @BindView(R.id.bill_quick_return_text) SpanTextView mBillQuickReturnText;
  @BindView(R.id.bill_detail_mark_image_5) ShapeImageView mBillDetailMarkImage5;
  @BindView(R.id.bill_mall_layout_mall) LinearLayout mBillMallLayoutMall;
  @BindView(R.id.bill_addtime) TextView mBillAddtime;
  @BindView(R.id.bill_sales) TextView mBillSales;
  
  @BindView(R.id.bill_copyid)
  TextView mBillCopyid;
  
  @BindView(R.id.order_tittle_view)
  TextView mOrderTittleView;
  @BindView(R.id.item_top_text)
  SpanTextView mItemTopText;
  @BindView(R.id.layout_bottom)
  RelativeLayout layoutBottom;
  @BindView(R.id.layout_select)
  LinearLayout layoutSelect;
  @BindView(R.id.decora_need_to_pay)
  RelativeLayout decoraOtherMoney;
  @BindView(R.id.tv_other_money)
  SpanTextView tvOtherMoney;
  @BindView(R.id.bill_all_house_layout)
  LinearLayout mBillAllHouseLayout;
  @BindView(R.id.bill_detaill_addressview)
  DetailsAddressView mAddRessview;
  
  /**
   * Set once in initData from the Bill or the extras and not replaced by loadBill; the API calls
   * and return-list links use it.
   */
  private String orderId;
  /**
   * Starts from the intent or the Bill and is replaced by BillInfo.type on each load;
   * setupBottomButtons and showRemarkAndMark compare it with ORDER_QUICK.
   */
  private String orderType;
  /**
   * Passed to each API call and each launched screen. It is replaced by data.sc after every order
   * load and by the gift list's sc in the gift flow, so later calls carry the newest value.
   */
  private String extraSc;
  /**
   * Latest order detail from loadBill, and null until the first non-null response arrives. Click
   * handlers, updatePriceDisplay and the price and button helpers read it, so they assume a load
   * has completed.
   */
  private BillInfo billInfo;
  /**
   * Present only when the screen was opened through buildIntentFromBill; it seeds orderId and
   * orderType and is read nowhere else.
   */
  private Bill bill;
  private BillSendInfoAdapter sendInfoAdapter;
  /**
   * Both adapters are recreated on every load by setupSendInfoList. allHouseAdapter also receives
   * this activity, and updatePriceDisplay and the BillSelectEB handler read it, so both need a
   * completed load.
   */
  private BillAllHouseAdapter allHouseAdapter;
  @BindView(R.id.line1)
  View mLine1;
  @BindView(R.id.bill_all_house_name)
  TextView mbillAllHouseName;
  @BindView(R.id.tv_get_gift)
  TextView mTvGetGift;
  @BindView(R.id.details_checkbox)
  CheckBox detailsCheckbox;
  @BindView(R.id.details_checkbox_layout)
  LinearLayout detailsCheckboxLayout;
  @BindView(R.id.details_zz_price)
  SpanTextView detailsZzPrice;
  /**
   * Mirrors detailsCheckbox: true when the net total matches the payment in updatePriceDisplay, or
   * after a changed BillSelectEB event.
   */
  private boolean isChecked;
  /**
   * Set in initData from the boolean extra, which defaults to false, so it is not null by the time
   * onBackPressed unboxes it.
   */
  private Boolean isMain;
  @BindView(R.id.item_good_price)
  SpanTextView itemGoodPrice;
  @BindView(R.id.item_shop_discount)
  SpanTextView itemShopDisCount;
  private String sectionId;
  /**
   * Set from package_info.package_id only in loadBill's mall-phone branch; a non-empty value sends
   * pay() to the package payment intent.
   */
  private String packageId;
  /**
   * Points at the holder of the last goods row built by showGoodsItems; each row's listeners
   * capture their own product instead of this field.
   */
  ViewHolder viewHolder;
  private String payExtra;
  
  @Override
  protected int getLayoutId() {
    return R.layout.activity_bill_detail;
  }
  
  /**
   * main is stored as a Serializable Boolean. initData reads it back with getBooleanExtra,
   * defaulting to false when it is absent, and true makes back navigation open MainActivity.
   */
  public static Intent buildIntentWithMain(Context context, String orderId, Boolean main, String sc) {
    IntentBuilder intentBuilder = new IntentBuilder();
    
    intentBuilder.setTarget(context, BillDetailActivity.class);
    
    intentBuilder.withString("order_id", orderId);
    intentBuilder.withSerializable("main", main);
    
    intentBuilder.withString("extra_sc", sc);
    
    return intentBuilder.build();
  }
  
  /**
   * Carries only the order id and sc, so orderType stays null until the first detail response sets
   * it.
   */
  public static Intent buildIntentWithOrderId(Context context, String orderId, String sc) {
    IntentBuilder intentBuilder = new IntentBuilder();
    
    intentBuilder.setTarget(context, BillDetailActivity.class);
    
    intentBuilder.withString("order_id", orderId);
    
    intentBuilder.withString("extra_sc", sc);
    
    return intentBuilder.build();
  }
  
  /**
   * Also passes order_type, so orderType is known before the first response arrives.
   */
  public static Intent buildIntentWithOrderType(Context context, String orderId, String orderType, String sc) {
    IntentBuilder intentBuilder = new IntentBuilder();
    
    intentBuilder.setTarget(context, BillDetailActivity.class);
    
    intentBuilder.withString("order_id", orderId);
    intentBuilder.withString("order_type", orderType);
    
    intentBuilder.withString("extra_sc", sc);
    
    return intentBuilder.build();
  }
  
  /**
   * Puts the whole Bill into the extras. initData then takes order_id and type from the Bill and
   * ignores the separate order_id and order_type extras.
   */
  public static Intent buildIntentFromBill(Context context, Bill bill, String sc) {
    Bundle bundle = new Bundle();
    
    bundle.putString("extra_sc", sc);
    bundle.putSerializable("bill", bill);
    
    IntentBuilder intentBuilder = new IntentBuilder();
    
    intentBuilder.setTarget(context, BillDetailActivity.class);
    
    intentBuilder.withExtras(bundle);
    
    return intentBuilder.build();
  }
  
  @Override
  protected void initData()
  {
    // Paired with unregister in onDestroy; the @Subscribe handlers below receive events for the
    // whole life of the activity.
    EventBus.getDefault().register(this);
    this.bill = ((Bill)getIntent().getSerializableExtra("bill"));
    this.extraSc = getIntent().getStringExtra("extra_sc");
    this.isMain = Boolean.valueOf(getIntent().getBooleanExtra("main", false));
    // A Bill extra takes precedence. For example, when the screen is opened with
    // buildIntentFromBill the order_id extra is absent, and orderId comes from bill.order_id
    // instead.
    if (this.bill == null) {
      this.orderId = getIntent().getStringExtra("order_id");
      this.orderType = getIntent().getStringExtra("order_type");
    } else {
      this.orderId = this.bill.order_id;
      this.orderType = this.bill.type;
    }
    getLoadingDialog().setTitle("订单详情");
    
    this.mBillDetailBillno.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v) {
        // Tapping the order number opens a QR image only after an order has loaded and it carries
        // order_id_pic; before that the tap does nothing.
        if ((BillDetailActivity.this.billInfo != null) && (CheckUtil.isNotEmpty(BillDetailActivity.this.billInfo.order_id_pic))) {
          BillDetailActivity.this.startActivity(QrcodeImageActivity.createQrcodeIntent(BillDetailActivity.this.activity, "", "", "", BillDetailActivity.this.billInfo.order_id_pic));
        }
        
      }
      
    });
    this.mBillBottomLayout.setVisibility(View.VISIBLE);
    // First load of the order; everything else on screen is filled in its response handler.
    loadBill();
  }
  
  /**
   * Compares the net total with billInfo.payment to decide between two layouts. Net total is the
   * adapter's gross total minus the sum of booking and shop_discount. For example, a gross of 1000
   * with booking 100 and discount 50 gives 850. If payment is "850", the checkbox is ticked, the
   * total line shows 850, and both breakdown lines are visible because 150 > 0. The match is an
   * exact == on doubles; any other payment unticks the checkbox and shows the gross total.
   */
  public void updatePriceDisplay()
  {
    double totalPrice = 0.0D;
    totalPrice = JsonUtil.toDouble(this.allHouseAdapter.getTotalPrice());
    
    // booking and shop_discount are summed with JsonUtil.add before being taken from the gross.
    totalPrice = JsonUtil.subtract(totalPrice, JsonUtil.add(this.billInfo.booking, this.billInfo.shop_discount));
    
    
    // The same deduction sum again; it only decides whether the gross and deduction lines are
    // visible when the totals match.
    double shuihouPrice = JsonUtil.add(this.billInfo.booking, this.billInfo.shop_discount);
    if (JsonUtil.parseDouble(this.billInfo.payment) == totalPrice) {
      if (shuihouPrice > 0.0D) {
        this.itemGoodPrice.setVisibility(View.VISIBLE);
        this.itemShopDisCount.setVisibility(View.VISIBLE);
      } else {
        this.itemGoodPrice.setVisibility(View.GONE);
        this.itemShopDisCount.setVisibility(View.GONE);
      }
      this.isChecked = true;
      this.detailsCheckbox.setChecked(true);
      
      // Each line is cleared first so that every call rebuilds the label span and the amount span
      // from scratch.
      this.itemGoodPrice.setText("");
      SpanTextView.SpanBuilder zhifu = this.itemGoodPrice.newSpanBuilder("总额: ");
      zhifu.absoluteSizeSpan(12, true);
      zhifu.foregroundColor(getResources().getColor(R.color.main_black));
      zhifu.appendToView();
      zhifu = this.itemGoodPrice.newSpanBuilder("¥ " + this.allHouseAdapter.getTotalPrice());
      zhifu.absoluteSizeSpan(12, true);
      zhifu.foregroundColor(getResources().getColor(R.color.sku_text_grey));
      zhifu.appendToView();
      
      
      this.itemShopDisCount.setText("");
      SpanTextView.SpanBuilder shuihou = this.itemShopDisCount.newSpanBuilder("优惠及定金: ");
      shuihou.absoluteSizeSpan(12, true);
      shuihou.foregroundColor(getResources().getColor(R.color.main_black));
      shuihou.appendToView();
      shuihou = this.itemShopDisCount.newSpanBuilder("¥ " + JsonUtil.add(this.billInfo.booking, this.billInfo.shop_discount));
      shuihou.absoluteSizeSpan(12, true);
      shuihou.foregroundColor(getResources().getColor(R.color.sku_text_grey));
      shuihou.appendToView();
    } else {
      this.isChecked = false;
      this.detailsCheckbox.setChecked(false);
      // On a mismatch the net figure is dropped, and the total line below shows the adapter's
      // gross total.
      totalPrice = JsonUtil.toDouble(this.allHouseAdapter.getTotalPrice());
      this.itemGoodPrice.setVisibility(View.GONE);
      this.itemShopDisCount.setVisibility(View.GONE);
    }
    
    // The total line is rebuilt in both branches from whichever totalPrice the branch left.
    this.detailsZzPrice.setText("");
    SpanTextView.SpanBuilder zongjia = this.detailsZzPrice.newSpanBuilder("合计: ");
    zongjia.absoluteSizeSpan(16, true);
    zongjia.foregroundColor(getResources().getColor(R.color.main_black));
    zongjia.appendToView();
    zongjia = this.detailsZzPrice.newSpanBuilder("¥ " + totalPrice);
    zongjia.absoluteSizeSpan(16, true);
    zongjia.foregroundColor(getResources().getColor(R.color.sku_text_grey));
    zongjia.appendToView();
  }
  
  @Override
  protected void initView()
  {
    ButterKnife.bind(this);
  }
  
  /**
   * Nothing to do here; the screen is refreshed through loadBill from button results and EventBus
   * events.
   */
  @Override
  protected void reload() {}
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled results leave this screen open.
    if (resultCode != RESULT_OK) { return;
    }
    // 4003 is the request code pay() uses. A successful result under 4001, 4002 or 4003 reports
    // RESULT_OK to this screen's caller and closes the screen.
    switch (requestCode) {
    case 4001: 
    case 4002: 
    case 4003: 
      
      setResult(RESULT_OK);
      finish();
      break;
    default:
      break;
    }
  }
  
  /**
   * super runs first in both branches. When isMain is true, MainActivity is then started so the
   * user lands on the main screen; otherwise finish is called.
   */
  @Override
  public void onBackPressed()
  {
    super.onBackPressed();
    if (this.isMain.booleanValue()) {
      startActivity(MainActivity.createIntent(this));
    } else {
      finish();
    }
  }
  
  /**
   * Unregisters the subscriber registered in initData, so events stop reaching the destroyed
   * activity.
   */
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }
  
  /**
   * A changed selection event ticks the checkbox and selects every row in allHouseAdapter. The
   * adapter is created during loading, so this handler needs a completed load.
   */
  @Subscribe
  public void refresh(BillSelectEB event) {
    if ((event != null) && (event.isChange())) {
      this.isChecked = true;
      this.detailsCheckbox.setChecked(true);
      this.allHouseAdapter.selectAll(this.isChecked);
    }
  }
  
  /**
   * Reloads the whole order when a BillRefreshEB reports a change.
   */
  @Subscribe
  public void refreshBill(BillRefreshEB event) {
    if ((event != null) && (event.isChange())) {
      loadBill();
    }
  }
  
  /**
   * Asks for confirmation, then calls cancelOrder and reloads on success so the status and buttons
   * update. Home-package orders whose presale phase is "2" get a different message. That check
   * reads package_info.presale.phase, so for that type package_info needs a presale.
   */
  public void confirmCancelOrder() {
    String info = "是否取消订单";
    
    if ((OrderTypeEnum.ORDER_HOME_PACKAGE.getType().equals(this.billInfo.type)) && 
      (SkuUtil.isNotNull(this.billInfo.package_info)) && 
      ("2".equals(this.billInfo.package_info.presale.phase))) {
      info = "是否取消订单，已支付的定金不再退还";
    }
    
    new AlertDialog.Builder(this.activity).setTitle("提示").setMessage(info).setNegativeButton("取消", new DialogInterface.OnClickListener()
    {
      // Empty listener: the dialog simply closes and nothing is sent.
      @Override
      public void onClick(DialogInterface dialog, int which) {}
    }).setPositiveButton("确定", new DialogInterface.OnClickListener()
    {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        ApiSubscriber<Boolean> subscriber = new ApiSubscriber<Boolean>(BillDetailActivity.this)
        {
          @Override
          public void onNext(Boolean data) {
            ToastUtil.show("取消订单成功");
            BillDetailActivity.this.loadBill();
          }
          
          @Override
          public void onError(Throwable throwable)
          {
            super.onError(throwable);
          }
        };
        ApiRequest2<Boolean> apiRequest = new ApiRequest2<>(BillDetailActivity.this, subscriber);
        ApiClient.getInstance().cancelOrder(apiRequest, BillDetailActivity.this.orderId, BillDetailActivity.this.extraSc);
        // Each API call in this class follows the same three steps: build the subscriber, call
        // ApiClient with the request, then register the request through addSubscription.
        BillDetailActivity.this.addSubscription(apiRequest);
      }
    }).show();
  }
  
  /**
   * Opens the comment center for the given order, using the current extraSc.
   */
  public void openCommentCenter(BillInfo billInfo) {
    BillCommentCenterActivity.start(this.activity, billInfo.order_id, this.extraSc);
  }
  
  /**
   * Confirms receipt for the given id, which may come from an event instead of this screen's
   * order. On success it reloads this order and posts RefreshMyNeedEB for other subscribers.
   */
  public void confirmReceipt(String orderId) {
    ApiSubscriber<Boolean> subscriber = new ApiSubscriber<Boolean>(this)
    {
      @Override
      public void onNext(Boolean data) {
        ToastUtil.show("确认收货成功");
        BillDetailActivity.this.loadBill();
        EventBus.getDefault().post(new RefreshMyNeedEB(true));
      }
      
      @Override
      public void onError(Throwable throwable)
      {
        super.onError(throwable);
      }
    };
    ApiRequest2<Boolean> apiRequest = new ApiRequest2<>(this, subscriber);
    ApiClient.getInstance().confirmReceive(apiRequest, orderId, this.extraSc);
    addSubscription(apiRequest);
  }
  
  /**
   * An event carrying an order id confirms receipt for that id, which reloads afterwards; an event
   * without an id only reloads.
   */
  @Subscribe
  public void refresh(BillDetailRefreshEB event) {
    if ((event != null) && (event.isChange())) {
      if (CheckUtil.isNotEmpty(event.getOrderId())) {
        confirmReceipt(event.getOrderId());
      } else {
        loadBill();
      }
    }
  }
  
  /**
   * 显示不同状态下的按钮UI
   */
  private void setupBottomButtons() {
    // The switch has no default, so a status outside the listed cases leaves the buttons as the
    // layout or the previous load set them.
    OrderStatusEnum statusEnum = OrderStatusEnum.toEnumByType(this.billInfo.order_status);
    switch (statusEnum) {
    // Awaiting payment: the left button cancels after confirmation, and the right button is
    // re-enabled and starts payment.
    case ORDER_WAIT_PAY: 
      this.mBillDetailBottomLeftBtn.setText("取消订单");
      enableRightButton();
      this.mBillDetailBottomRightBtn.setText("立即付款");
      this.mBillDetailBottomLeftBtn.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v) {
          BillDetailActivity.this.confirmCancelOrder();
        }
      });
      this.mBillDetailBottomRightBtn.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          BillDetailActivity.this.pay();
        }
      });
      break;
    // Group purchase in progress: the left listener is removed and the item_very_bottom_right
    // container is hidden.
    case ORDER_PIN_TUAN: 
      this.mBillDetailBottomLeftBtn.setOnClickListener(null);
      this.mBillDetailBottomRightBtn.setText("拼团中");
      findViewById(R.id.item_very_bottom_right).setVisibility(View.GONE);
      break;
    // Awaiting receipt. getReturnState decides whether a returns entry appears. Virtual orders
    // (virtual == 1) get a verification action instead of receipt confirmation, and offer returns
    // only when virtual_return is "1".
    case ORDER_WAIT_RECEIVE: 
      if (MyApplication.getCurrentUser().getReturnState()) {
        if (1 == this.billInfo.virtual) {
          this.mBillDetailBottomRightBtn.setText("订单核销");
          if ("1".equals(this.billInfo.virtual_return)) {
            this.mBillDetailBottomLeftBtn.setVisibility(View.VISIBLE);
            this.mBillDetailBottomLeftBtn.setText("退换货");
          } else {
            // INVISIBLE still takes up its layout space, unlike GONE.
            this.mBillDetailBottomLeftBtn.setVisibility(View.INVISIBLE);
          }
        } else {
          this.mBillDetailBottomLeftBtn.setText("退换货");
          this.mBillDetailBottomRightBtn.setText("确认收货");
        }
        
        this.mBillDetailBottomLeftBtn.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View v) {
            AppHelper.openReturnList(BillDetailActivity.this, BillDetailActivity.this.orderId, BillDetailActivity.this.extraSc);
          }
          
        });
      } else {
        // Without return permission the left button is hidden but keeps its space, so the right
        // button does not move.
        if (1 == this.billInfo.virtual) {
          this.mBillDetailBottomRightBtn.setText("订单核销");
        } else {
          this.mBillDetailBottomRightBtn.setText("确认收货");
        }
        this.mBillDetailBottomLeftBtn.setVisibility(View.INVISIBLE);
      }
      // Virtual orders open a QR screen with the order id, the verify code and the QR image; other
      // orders confirm receipt after a dialog.
      this.mBillDetailBottomRightBtn.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v) {
          if (1 == BillDetailActivity.this.billInfo.virtual) {
            BillDetailActivity.this.startActivity(QrcodeImageActivity.createQrcodeIntent(BillDetailActivity.this.activity, "订单号", BillDetailActivity.this.billInfo.order_id, BillDetailActivity.this.billInfo.virtual_verify_code, BillDetailActivity.this.billInfo.virtual_verify_qrcode));
          } else {
            new AlertDialog.Builder(BillDetailActivity.this.activity).setTitle("提示").setMessage("是否确认收货？").setNegativeButton("取消", new DialogInterface.OnClickListener()
            {
              @Override
              public void onClick(DialogInterface dialog, int which) {}
            }).setPositiveButton("确定", new DialogInterface.OnClickListener()
            {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                BillDetailActivity.this.confirmReceipt(BillDetailActivity.this.orderId);
              }
            })
              .show();
          }
        }
      });
      break;
    case ORDER_DONE: 
      // Quick orders stop after the done label and the returns setup. Other completed orders go on
      // to show the verification time for virtual orders and a comment entry.
      if ((CheckUtil.isNotEmpty(this.orderType)) && 
        (OrderTypeEnum.ORDER_QUICK.getType().equals(this.orderType))) {
        this.mBillDetailBottomRightBtn.setText("已完成");
        updateReturnButton();
        if (MyApplication.getCurrentUser().getReturnState()) {
          this.mBillDetailBottomLeftBtn.setOnClickListener(new View.OnClickListener()
          {
            @Override
            public void onClick(View v) {
              AppHelper.openReturnList(BillDetailActivity.this, BillDetailActivity.this.orderId, BillDetailActivity.this.extraSc);
            }
            
          });
        }
        break;
      }
      
      if (1 == this.billInfo.virtual) {
        this.mBillVirtualVerifyTime.setVisibility(View.VISIBLE);
        this.mBillVirtualVerifyTime.setText("核销时间 ： " + this.billInfo.virtual_verify_time);
      } else {
        this.mBillVirtualVerifyTime.setVisibility(View.GONE);
        this.mBillDetailBottomLeftBtn.setOnClickListener(null);
      }
      
      // Sets the right label from the products' review state, then the left button's visibility
      // and text, before the listeners below are attached.
      updateCommentButton();
      updateReturnButton();
      this.mBillDetailBottomLeftBtn.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v) {
          AppHelper.openReturnList(BillDetailActivity.this, BillDetailActivity.this.orderId, BillDetailActivity.this.extraSc);
        }
        
      });
      this.mBillDetailBottomRightBtn.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v) {
          BillDetailActivity.this.openCommentCenter(BillDetailActivity.this.billInfo);
        }
      });
      break;
    // Already reviewed: returns follow the same permission rules, and the right button opens the
    // comment center.
    case ORDER_APPRAISE: 
      updateReturnButton();
      if (MyApplication.getCurrentUser().getReturnState()) {
        this.mBillDetailBottomLeftBtn.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View v) {
            AppHelper.openReturnList(BillDetailActivity.this, BillDetailActivity.this.orderId, BillDetailActivity.this.extraSc);
          }
          
        });
      }
      this.mBillDetailBottomRightBtn.setText("查看评价");
      
      this.mBillDetailBottomRightBtn.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v) {
          BillDetailActivity.this.openCommentCenter(BillDetailActivity.this.billInfo);
        }
      });
      break;
    // Partly refunded: returns are still offered when permitted, and the right button opens the
    // comment center to review.
    case ORDER_REFUND_PART: 
      updateReturnButton();
      this.mBillDetailBottomRightBtn.setText("去评价");
      if (MyApplication.getCurrentUser().getReturnState()) {
        this.mBillDetailBottomLeftBtn.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View v) {
            AppHelper.openReturnList(BillDetailActivity.this, BillDetailActivity.this.orderId, BillDetailActivity.this.extraSc);
          }
          
        });
      }
      this.mBillDetailBottomRightBtn.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v) {
          BillDetailActivity.this.openCommentCenter(BillDetailActivity.this.billInfo);
        }
      });
      break;
    // Refunded: the left button is hidden, the right button becomes a label with no listener, and
    // the outer container is hidden.
    case ORDER_REFUND: 
      this.mBillDetailBottomLeftBtn.setVisibility(View.INVISIBLE);
      this.mBillDetailBottomRightBtn.setText("已退货");
      this.mBillDetailBottomRightBtn.setOnClickListener(null);
      findViewById(R.id.item_very_bottom_right).setVisibility(View.GONE);
      break;
    case ORDER_CANCEL: 
      this.mBillDetailBottomLeftBtn.setVisibility(View.INVISIBLE);
      this.mBillDetailBottomRightBtn.setText("已取消");
      findViewById(R.id.item_very_bottom_right).setVisibility(View.GONE);
    }
    
    // The gift entry is hidden only when all three conditions hold: can is 0, the gift list is
    // null or empty, and lottery_id is 0. Any one of them failing shows it. This reads
    // billInfo.promotion, which must not be null.
    if ((this.billInfo.promotion.can == 0) && ((this.billInfo.promotion.gift == null) || (this.billInfo.promotion.gift.size() == 0)) && (this.billInfo.promotion.lottery_id == 0)) {
      this.mTvGetGift.setVisibility(View.GONE);
    } else {
      this.mTvGetGift.setVisibility(View.VISIBLE);
    }
    
    this.mTvGetGift.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v) {
        // When can is 1, claimable gifts are fetched and the selection screen opens; otherwise an
        // existing gift list opens the gift viewer. A positive lottery_id also opens the lottery
        // page, so one tap can launch two screens.
        if (BillDetailActivity.this.billInfo.promotion.can == 1) {
          ApiSubscriber<GiftList> subscriber = new ApiSubscriber<GiftList>(BillDetailActivity.this)
          {
            @Override
            public void onNext(GiftList data) {
              if (data == null) {
                return;
              }
              // The response's sc replaces extraSc for this screen launch and for every later
              // request.
              BillDetailActivity.this.extraSc = data.sc;
              BillDetailActivity.this.startActivity(SelectGiftActivity.newGiftIntent(BillDetailActivity.this, GiftOrderTypeEnum.ORDER_GOODS
                .getType(), BillDetailActivity.this.billInfo.order_id, 
                JsonUtil.toJson(data.getPromotion_gift()), BillDetailActivity.this.extraSc));
            }
            
            
            @Override
            public void onError(Throwable throwable) {
              super.onError(throwable);
            }
          };
          // Unlike the other calls in this class, this request is built without the activity.
          ApiRequest<GiftList> apiRequest = new ApiRequest<>(subscriber);
          ApiClient.getInstance().getPromotionGifts(apiRequest, BillDetailActivity.this.billInfo.order_id, BillDetailActivity.this.billInfo.shop_id, AppHelper.joinSkuIds(BillDetailActivity.this.billInfo.prod), GiftOrderTypeEnum.ORDER_GOODS.getType(), BillDetailActivity.this.extraSc);
          BillDetailActivity.this.addSubscription(apiRequest);
        } else if ((BillDetailActivity.this.billInfo.promotion.gift != null) && (BillDetailActivity.this.billInfo.promotion.gift.size() > 0)) {
          BillDetailActivity.this.startActivity(GiftActivity.createIntent(BillDetailActivity.this, JsonUtil.toJson(BillDetailActivity.this.billInfo.promotion.gift), null));
        }
        if (BillDetailActivity.this.billInfo.promotion.lottery_id > 0) {
          v.getContext().startActivity(WebActivity.buildTitledUrlIntent(v.getContext(), "抽奖", BillDetailActivity.this.billInfo.promotion.page_url, BillDetailActivity.this.extraSc));
        }
        
      }
    });
  }
  
  /**
   * Inflates one row per product into mBillDetailGoodsLayout. A null or empty prod list returns
   * before removeAllViews, leaving the layout as it was.
   */
  private void showGoodsItems()
  {
    List<MarketProduct.MarketProductBean> products = this.billInfo.prod;
    if ((products == null) || (products.size() <= 0)) { return;
    }
    this.mBillDetailGoodsLayout.removeAllViews();
    for (final MarketProduct.MarketProductBean product : this.billInfo.prod) {
      View itemView = LayoutInflater.from(this.activity).inflate(R.layout.bill_goods_item_2, null);
      // Each row gets its own holder; the field keeps only the last one, and the listeners capture
      // the final loop variable product instead.
      this.viewHolder = new ViewHolder(itemView);
      this.viewHolder.mBillGoodsItemImage.setImageUrl(product.pic);
      
      this.viewHolder.mBillGoodsItemTitle.setText(product.name);
      this.viewHolder.mBillGoodsItemPrice.setText("");
      // The price reads as a currency sign followed by a size-14 span of product.price.
      this.viewHolder.mBillGoodsItemPrice.setText("￥");
      SpanTextView.SpanBuilder spanBuilderPrice = this.viewHolder.mBillGoodsItemPrice.newSpanBuilder(product.price);
      spanBuilderPrice.absoluteSizeSpan(14, true);
      spanBuilderPrice.appendToView();
      
      this.viewHolder.mBillGoodsItemNum.setText("x" + product.quantity);
      
      // Uses prop when it is non-empty; otherwise a leading space followed by prop2, or a single
      // space when both are empty.
      this.viewHolder.mBillChangeSkuName.setText(CheckUtil.isNotEmpty(product.prop) ? product.prop : new StringBuilder().append(" ").append(CheckUtil.isNotEmpty(product.prop2) ? product.prop2 : "").toString());
      
      
      if (CheckUtil.isNotEmpty(product.return_status_text)) {
        this.viewHolder.mBillChangeStatus.setVisibility(View.VISIBLE);
        this.viewHolder.mBillChangeStatus.setText(product.return_status_text);
      } else {
        this.viewHolder.mBillChangeStatus.setVisibility(View.GONE);
      }
      
      this.mBillDetailGoodsLayout.addView(itemView);
      
      
      // Only with return permission does the status text link to the return result page. The page
      // URL is built from the base URL resource, the session, areaId and that product's return_id.
      if (MyApplication.getCurrentUser().getReturnState()) {
        this.viewHolder.mBillChangeStatus.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View v) {
            String url = BillDetailActivity.this.getString(R.string.url) + "/returnreplace/return_result.php?sessid=" + MyApplication.getCurrentUser().session + "&mall_id=" + MyApplication.areaId + "&return_id=" + product.return_id;
            BillDetailActivity.this.startActivity(WebActivity.buildTitledUrlIntent(BillDetailActivity.this.activity, "退换货", url, BillDetailActivity.this.extraSc));
          }
          
        });
      }
      this.viewHolder.mBillGoodsItemLayout.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v) {
          BillDetailActivity.this.startActivity(GoodsDetailActivity.newIntent(BillDetailActivity.this.activity, product.sku_id, product.sc));
        }
        
      });
    }
  }
  
  /**
   * Quick orders show up to five attachment thumbnails and the order-level return status; other
   * types hide the thumbnail area. The remark block is handled the same way for every order type.
   */
  private void showRemarkAndMark()
  {
    if (OrderTypeEnum.ORDER_QUICK.getType().equals(this.orderType)) {
      if ((this.billInfo.attach != null) && (this.billInfo.attach.pic_thumb != null) && (this.billInfo.attach.pic_thumb.length > 0)) {
        this.mBillDetailMarkLayout.setVisibility(View.VISIBLE);
        SmartImageView [] imageviewList = { this.mBillDetailMarkImage1, this.mBillDetailMarkImage2, this.mBillDetailMarkImage3, this.mBillDetailMarkImage4, this.mBillDetailMarkImage5 };
        final ArrayList<String> picUrls = new ArrayList<>();
        // Walks all five slots: slot i shows thumbnail i when one exists and otherwise turns
        // INVISIBLE. For example, with three thumbnails, slots 0 to 2 show and 3 and 4 hide.
        // Tapping slot 1 opens the viewer at index 1 with three full-size URLs. attach.pic must
        // have at least as many entries as the slots shown, and thumbnails beyond five are not
        // shown.
        for (int i = 0; i < 5; i++) {
          // A final copy of i, so each listener opens the viewer at its own position; picUrls is
          // complete by the time any tap happens.
          final int index = i;
          if (i < this.billInfo.attach.pic_thumb.length) {
            picUrls.add(this.billInfo.attach.pic[index]);
            imageviewList[index].setVisibility(View.VISIBLE);
            imageviewList[index].setImageUrl(this.billInfo.attach.pic_thumb[index]);
            imageviewList[index].setOnClickListener(new View.OnClickListener()
            {
              @Override
              public void onClick(View v) {
                BillDetailActivity.this.activity.startActivity(PictureViewActivity.getMultiImageIntent(BillDetailActivity.this.activity, picUrls, index));
              }
            });
          }
          else {
            imageviewList[index].setVisibility(View.INVISIBLE);
          }
        }
      } else {
        this.mBillDetailMarkLayout.setVisibility(View.GONE);
      }
      if (CheckUtil.isNotEmpty(this.billInfo.return_status_text)) {
        this.mBillQuickReturnText.setVisibility(View.VISIBLE);
        this.mBillQuickReturnText.setText("");
        this.mBillQuickReturnText.append("退换货状态 ： ");
        SpanTextView.SpanBuilder spanBuilderPrice = this.mBillQuickReturnText.newSpanBuilder(this.billInfo.return_status_text);
        spanBuilderPrice.absoluteSizeSpan(15, true);
        spanBuilderPrice.foregroundColor(getResources().getColor(R.color.price_total));
        spanBuilderPrice.appendToView();
        // New layout params give a 10 dp bottom margin and replace any existing params; the parent
        // must be a LinearLayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = DimenUtils.dpIntToPx(10);
        this.mBillQuickReturnText.setLayoutParams(params);
        this.mBillQuickReturnText.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View v)
          {
            String url = BillDetailActivity.this.getString(R.string.url) + "/returnreplace/return_result.php?sessid=" + MyApplication.getCurrentUser().session + "&mall_id=" + MyApplication.areaId + "&return_id=" + BillDetailActivity.this.billInfo.return_id;
            BillDetailActivity.this.startActivity(WebActivity.buildTitledUrlIntent(BillDetailActivity.this.activity, "退换货", url, BillDetailActivity.this.extraSc));
          }
        });
      } else {
        this.mBillQuickReturnText.setVisibility(View.GONE);
      }
    } else {
      this.mBillDetailMarkLayout.setVisibility(View.GONE);
    }
    
    // The remark block appears only for a non-empty remark, with the same 10 dp bottom margin.
    if (CheckUtil.isNotEmpty(this.billInfo.remark)) {
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      params.bottomMargin = DimenUtils.dpIntToPx(10);
      this.mBillDetailLayoutRemark.setVisibility(View.VISIBLE);
      this.mBillDetailMarkText.setText(this.billInfo.remark);
      this.mBillDetailMarkText.setLayoutParams(params);
    } else {
      this.mBillDetailLayoutRemark.setVisibility(View.GONE);
    }
  }
  
  /**
   * Shows the label and a coloured number. A tap opens the dialer with tel: plus the number
   * through the application context, which is why FLAG_ACTIVITY_NEW_TASK is set.
   */
  private void showMallPhone(final String phone)
  {
    this.mBillMallPhone.setText("");
    final CharSequence colorT = "商场电话 ： ";
    this.mBillMallPhone.append(colorT);
    SpanTextView.SpanBuilder spanBuilderPrice = this.mBillMallPhone.newSpanBuilder(phone);
    spanBuilderPrice.absoluteSizeSpan(14, true);
    spanBuilderPrice.foregroundColor(getResources().getColor(R.color.price_original));
    spanBuilderPrice.appendToView();
    this.mBillMallPhone.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getInstance().startActivity(intent);
      }
      
    });
  }
  
  /**
   * Pins layoutBottom to the bottom of its FrameLayout at wrap-content size, and hides the
   * selection row and the extra-payment block.
   */
  private void adjustBottomLayout(BillInfo billInfo) {
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    params.gravity = Gravity.BOTTOM;
    this.layoutBottom.setLayoutParams(params);
    this.layoutSelect.setVisibility(View.GONE);
    this.decoraOtherMoney.setVisibility(View.GONE);
  }
  
  
  /**
   * A tap on the copy control copies the id passed in, which loadBill supplies as orderId.
   */
  private void bindCopyOrderId(final String orderid)
  {
    this.mBillCopyid.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view) {
        CheckUtil.copyToClipboard(orderid);
      }
      
    });
  }
  
  /**
   * Creates both adapters anew on each load but attaches only the send-info adapter to the
   * RecyclerView. With nested scrolling off, the list scrolls together with the NestedScrollView.
   */
  private void setupSendInfoList(BillInfo data) {
    this.sendInfoAdapter = new BillSendInfoAdapter(this.extraSc, this.orderId);
    this.allHouseAdapter = new BillAllHouseAdapter(this.extraSc, this.orderId, this);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    this.mBillDeatilHomepackageSendinfo.setLayoutManager(linearLayoutManager);
    this.mBillDeatilHomepackageSendinfo.setAdapter(this.sendInfoAdapter);
    this.mBillDeatilHomepackageSendinfo.setNestedScrollingEnabled(false);
    this.mBillDeatilHomepackageSendinfo.setFocusable(false);
  }
  
  /**
   * Makes the right button clickable and enabled again in case a previous state turned it off.
   */
  private void enableRightButton() {
    this.mBillDetailBottomRightBtn.setClickable(true);
    this.mBillDetailBottomRightBtn.setEnabled(true);
  }
  
  /**
   * Package orders check package_info.prod and other orders check prod. When the AppHelper check
   * returns true the right button gets the go-review label; otherwise it gets the view-review
   * label.
   */
  private void updateCommentButton()
  {
    if ((this.billInfo.package_info != null) && (this.billInfo.package_info.prod != null) && (this.billInfo.package_info.prod.size() > 0)) {
      if (AppHelper.hasUnavailableDetail(this.billInfo.package_info.prod)) {
        this.mBillDetailBottomRightBtn.setText("去评价");
      } else {
        this.mBillDetailBottomRightBtn.setText("查看评价");
      }
      
      
    }
    else if (AppHelper.hasUnavailableProduct(this.billInfo.prod)) {
      this.mBillDetailBottomRightBtn.setText("去评价");
    } else {
      this.mBillDetailBottomRightBtn.setText("查看评价");
    }
  }
  
  /**
   * Same visibility rules as the awaiting-receipt case. Without return permission the button is
   * hidden; for virtual orders it shows only when virtual_return is "1"; other orders always show
   * it with the returns label.
   */
  private void updateReturnButton() { if (MyApplication.getCurrentUser().getReturnState()) {
      if (1 == this.billInfo.virtual) {
        if ("1".equals(this.billInfo.virtual_return)) {
          this.mBillDetailBottomLeftBtn.setVisibility(View.VISIBLE);
          this.mBillDetailBottomLeftBtn.setText("退换货");
        } else {
          this.mBillDetailBottomLeftBtn.setVisibility(View.INVISIBLE);
        }
      } else {
        this.mBillDetailBottomLeftBtn.setVisibility(View.VISIBLE);
        this.mBillDetailBottomLeftBtn.setText("退换货");
      }
    } else {
      this.mBillDetailBottomLeftBtn.setVisibility(View.INVISIBLE);
    }
  }
  
  /**
   * A package or section id sends payment through the package intent. Otherwise only a payment of
   * exactly "0.00" or "0" skips the pay screen and settles through
   * PaymentHelper2.fetchBalanceAndPay. For example, "0.00" takes the balance path, while "0.0" or
   * an empty payment opens PayActivity. Both pay-screen launches use request code 4003.
   */
  public void pay() {
    if ((CheckUtil.isNotEmpty(this.packageId)) || (CheckUtil.isNotEmpty(this.sectionId))) {
      startActivityForResult(PayActivity.buildPackageIntent(this.activity, "O", this.billInfo.payment, this.orderId, this.billInfo.type, this.billInfo.shop_id, AppHelper.joinSkuIds(this.billInfo.prod), this.packageId, this.sectionId, this.extraSc), 4003);
      finish();
    } else {
      String payment = this.billInfo.payment;
      String orderid = this.orderId;
      
      if ((!CheckUtil.isNotEmpty(payment)) || ((!"0.00".equals(this.billInfo.payment)) && (!"0".equals(this.billInfo.payment))))
      {
        startActivityForResult(PayActivity.buildIntent(this.activity, "O", payment, orderid, this.billInfo.type, this.billInfo.shop_id, AppHelper.joinSkuIds(this.billInfo.prod), this.extraSc), 4003);
        
        finish();
      } else {
        PaymentHelper2 helper = new PaymentHelper2(this);
        helper.fetchBalanceAndPay(payment, orderid, this.billInfo.shop_id, AppHelper.joinSkuIds(this.billInfo.prod), "", this.billInfo.type, "");
      }
    }
  }
  
  /**
   * Fetches the order detail and, for a non-null response, rebuilds the screen in a fixed order.
   * setupSendInfoList runs before the package branch because that branch feeds sendInfoAdapter.
   * billInfo must be set before the helper calls at the end, since they all read it. A null
   * response sets billInfo to null and leaves the views as they were.
   */
  public void loadBill()
  {
    ApiSubscriber<BillInfo> subscriber = new ApiSubscriber<BillInfo>(this)
    {
      @Override
      public void onNext(BillInfo data) {
        BillDetailActivity.this.billInfo = data;
        if (BillDetailActivity.this.billInfo != null) {
          // The server's sc replaces the launch value for every later call and launched screen.
          BillDetailActivity.this.extraSc = data.sc;
          
          BillDetailActivity.this.mBillDetailShopType.setText("下单店铺 ： ");
          AppHelper.setTagTextDefault(BillDetailActivity.this.mBillDetailShopName, BillDetailActivity.this.billInfo.mall_name, BillDetailActivity.this.billInfo.shop_name);
          BillDetailActivity.this.mBillDetailBillno.setText("订单编号 ： " + BillDetailActivity.this.billInfo.order_id);
          BillDetailActivity.this.mBillAddtime.setText("下单时间 ： " + BillDetailActivity.this.billInfo.add_time);
          BillDetailActivity.this.orderType = data.type;
          BillDetailActivity.this.setupSendInfoList(data);
          // Three layouts for the info area. A sales contact takes precedence; next, a package
          // with a mall phone shows that phone and records packageId; otherwise the shop row
          // shows, with a verification time for virtual orders.
          if (CheckUtil.isNotEmpty(BillDetailActivity.this.billInfo.sales)) {
            BillDetailActivity.this.mBillMallLayoutMall.setVisibility(View.GONE);
            BillDetailActivity.this.mBillSalesLayout.setVisibility(View.GONE);
            BillDetailActivity.this.mBillShopLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            BillDetailActivity.this.mBillDetailSales.setVisibility(View.VISIBLE);
            BillDetailActivity.this.mBillDetailSales.setText("销售客服 ： " + BillDetailActivity.this.billInfo.sales);
            params.bottomMargin = DimenUtils.dpIntToPx(10);
            BillDetailActivity.this.mBillDetailSales.setLayoutParams(params);

          }
          else if ((BillDetailActivity.this.billInfo.package_info != null) && (CheckUtil.isNotEmpty(BillDetailActivity.this.billInfo.package_info.mall_phone))) {
            BillDetailActivity.this.mBillMallLayoutMall.setVisibility(View.VISIBLE);
            BillDetailActivity.this.mBillDetailSales.setVisibility(View.GONE);
            BillDetailActivity.this.mBillVirtualVerifyTime.setVisibility(View.GONE);
            BillDetailActivity.this.mBillSalesLayout.setVisibility(View.GONE);
            BillDetailActivity.this.mBillShopLayout.setVisibility(View.VISIBLE);
            BillDetailActivity.this.showMallPhone(BillDetailActivity.this.billInfo.package_info.mall_phone);
            BillDetailActivity.this.packageId = BillDetailActivity.this.billInfo.package_info.package_id;
          } else {
            BillDetailActivity.this.mBillMallLayoutMall.setVisibility(View.GONE);
            
            
            BillDetailActivity.this.mBillSalesLayout.setVisibility(View.GONE);
            BillDetailActivity.this.mBillShopLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            
            // No bottom margin when return_status_text is set, 10 dp otherwise.
            if (CheckUtil.isNotEmpty(BillDetailActivity.this.billInfo.return_status_text)) {
              params.bottomMargin = DimenUtils.dpIntToPx(0);
            } else {
              params.bottomMargin = DimenUtils.dpIntToPx(10);
            }
            
            if ((1 == BillDetailActivity.this.billInfo.virtual) && (CheckUtil.isNotEmpty(BillDetailActivity.this.billInfo.virtual_verify_time))) {
              BillDetailActivity.this.mBillDetailSales.setVisibility(View.GONE);
              BillDetailActivity.this.mBillVirtualVerifyTime.setVisibility(View.VISIBLE);
              BillDetailActivity.this.mBillVirtualVerifyTime.setText("核销时间 ： " + BillDetailActivity.this.billInfo.virtual_verify_time);
              BillDetailActivity.this.mBillVirtualVerifyTime.setLayoutParams(params);
            } else {
              BillDetailActivity.this.mBillDetailShopName.setLayoutParams(params);
              BillDetailActivity.this.mBillDetailShopType.setLayoutParams(params);
              BillDetailActivity.this.mBillDetailSales.setVisibility(View.GONE);
              BillDetailActivity.this.mBillVirtualVerifyTime.setVisibility(View.GONE);
            }
          }
          BillDetailActivity.this.mBillMallSale.setOnClickListener(new View.OnClickListener()
          {
            @Override
            public void onClick(View v) {
              // Records the mall id through AppConstants.pushPage before opening the service
              // center.
              AppConstants.pushPage(BillDetailActivity.this.billInfo.mall_id);
              BillDetailActivity.this.startActivity(ServiceCenterActivity.buildIntent(BillDetailActivity.this.activity, "0", BillDetailActivity.this.extraSc));
            }
          });
          
          // Orders without a package order list show the goods rows and the send view. Package
          // orders relabel the shop row with the package name and list their sub-orders in the
          // RecyclerView instead.
          if ((BillDetailActivity.this.billInfo.package_info == null) || (BillDetailActivity.this.billInfo.package_info.order_list == null) || (BillDetailActivity.this.billInfo.package_info.order_list.size() <= 0))
          {
            BillDetailActivity.this.mBillDetailGoodsLayout.setVisibility(View.VISIBLE);
            BillDetailActivity.this.mBillDeatilSendView.setVisibility(View.VISIBLE);
            BillDetailActivity.this.mBillDeatilHomepackageSendinfo.setVisibility(View.GONE);
            BillDetailActivity.this.mBillDeatilSendView.setData(BillDetailActivity.this.activity, BillDetailActivity.this.billInfo, BillDetailActivity.this.extraSc);
          } else {
            BillDetailActivity.this.mBillDetailShopType.setText("特购包 ： ");
            AppHelper.setTagTextDefault(BillDetailActivity.this.mBillDetailShopName, BillDetailActivity.this.billInfo.mall_name, BillDetailActivity.this.billInfo.package_info.name);
            BillDetailActivity.this.mBillDetailGoodsLayout.setVisibility(View.GONE);
            BillDetailActivity.this.mBillDeatilSendView.setVisibility(View.GONE);
            BillDetailActivity.this.mBillDeatilHomepackageSendinfo.setVisibility(View.VISIBLE);
            BillDetailActivity.this.sendInfoAdapter.setNewData(BillDetailActivity.this.billInfo.package_info.order_list);
          }
          // Totals and address come straight from the fresh BillInfo; the helpers below read the
          // fields set above, such as orderType and extraSc.
          BillDetailActivity.this.mBillDeatilTotalPrice.setDate(BillDetailActivity.this.billInfo);
          BillDetailActivity.this.mAddRessview.setData(BillDetailActivity.this.billInfo);
          BillDetailActivity.this.showGoodsItems();
          BillDetailActivity.this.setupBottomButtons();
          BillDetailActivity.this.showRemarkAndMark();
          BillDetailActivity.this.adjustBottomLayout(data);
          BillDetailActivity.this.bindCopyOrderId(BillDetailActivity.this.orderId);
        }
      }
      
      @Override
      public void onError(Throwable throwable)
      {
        super.onError(throwable);
      }
    };
    ApiRequest2<BillInfo> apiRequest = new ApiRequest2<>(this, subscriber);
    ApiClient.getInstance().getOrderDetail(apiRequest, this.orderId, this.extraSc);
    addSubscription(apiRequest);
  }
  
  /**
   * Holds the views of one goods row. ButterKnife.bind(this, view) in the constructor fills them
   * from the inflated row through the generated ViewHolder_ViewBinding.
   */
  static class ViewHolder {
    @BindView(R.id.bill_goods_item_image)
    ShapeImageView mBillGoodsItemImage;
    @BindView(R.id.bill_goods_item_title)
    TextView mBillGoodsItemTitle;
    @BindView(R.id.bill_goods_item_price)
    SpanTextView mBillGoodsItemPrice;
    @BindView(R.id.bill_goods_item_num)
    TextView mBillGoodsItemNum;
    @BindView(R.id.bill_goods_item_layout)
    RelativeLayout mBillGoodsItemLayout;
    @BindView(R.id.bill_change_status)
    TextView mBillChangeStatus;
    @BindView(R.id.bill_goods_item_skuname)
    TextView mBillChangeSkuName;
    
    ViewHolder(View view) {
      ButterKnife.bind(this, view);
    }
  }
}
