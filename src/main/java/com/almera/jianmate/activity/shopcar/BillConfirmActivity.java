/*
 * Shows an order-confirmation screen, submits the order and then opens PayActivity. onCreate calls
 * initData, which reads the intent extras: a shop list, a bargain, a group-buy JSON string, a
 * prepared-order id and the instant or virtual flags. initData then calls loadBillConfirm, which
 * requests confirmation data from the server. On success the code computes goodsTotal, binds the
 * price views in resetPriceViews and draws one block per shop in buildShopViews, where BestPath
 * picks a default coupon and booking. Coupon and booking choices write into currentShop and into
 * the shared goodsTotal, couponPrice and bookingPrice fields, and updateTotal recomputes the
 * amount due from them. The per-shop view fields are rebound for each block, so after drawing they
 * and currentShop refer to the last shop drawn; submitBill sends those screen amounts for that
 * shop only.
 */
package com.almera.jianmate.activity.shopcar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.activity.BaseActivity;
import com.almera.jianmate.activity.expo.ExpoInputActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.component.AddressView;
import com.almera.jianmate.component.SelectDialog;
import com.almera.jianmate.component.SmartImageView;
import com.almera.jianmate.component.SpanTextView;
import com.almera.jianmate.component.dialog.SuspendDialog;
import com.almera.jianmate.enums.OrderTypeEnum;
import com.almera.jianmate.model.response.Wrapper;
import com.almera.jianmate.model.response.bill.Bill;
import com.almera.jianmate.model.response.bill.BillConfirm;
import com.almera.jianmate.model.response.bill.BookingItem;
import com.almera.jianmate.model.response.bill.SaleItem;
import com.almera.jianmate.model.response.dto.BestPath;
import com.almera.jianmate.model.response.dto.CouponChoose;
import com.almera.jianmate.model.response.market.MarketProduct;
import com.almera.jianmate.model.response.market.MarketShop;
import com.almera.jianmate.model.response.market.ProductSku;
import com.almera.jianmate.model.response.user.Address;
import com.almera.jianmate.model.response.user.Coupon;
import com.almera.jianmate.util.ActivityUtil;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.util.PresaleUtil;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单确认界面
 */
public class BillConfirmActivity extends BaseActivity {


    /**
     * Shops from the intent's "shop_list" extra; filled from the server's shop list only when the
     * intent gave none, as for prepared orders.
     */
    private List<MarketShop> shops = new ArrayList<>();
    /**
     * Goods amount before discounts: the bargain base price, the group-buy price, or the sum of
     * price times quantity, chosen in loadBillConfirm.
     */
    private double goodsTotal = 0;
    private double bookingPrice = 0;
    /**
     * Discount of the coupon now chosen for currentShop; several paths force it to zero (qualified
     * bargain, virtual purchase, group buy), and a server discount overrides it in updateTotal.
     */
    private double couponPrice = 0;
    /**
     * Only ever zero in this class; each shop entry sends it as "repay".
     */
    private double repayAmount = 0;
    private double bargainDiscount;
    private String buyIsVirtual;
    /**
     * Comma-joined shop ids sent to confirmation, expo input and payment.
     */
    private String shopIds = "";
    private String orderType;
    private String grouponId;
    private String shopIdExtra;
    /**
     * The shop from billConfirm.shop that matches the last block built; booking and coupon
     * handlers write their choice into it.
     */
    private MarketShop currentShop;
    private BookingItem selectedBooking;
    /**
     * Coupon picked in the dialog or by BestPath; the "-1" sentinel or null means no coupon.
     */
    private Coupon.CouponBean selectedCoupon;
    private BillConfirm billConfirm;
    @BindView(R.id.bill_confirm_address)
    AddressView mBillAddress;
    /**
     * Dialog rows for coupons; rebuilt by refreshCoupons and read by the count and empty-state
     * checks.
     */
    private List<Wrapper<Coupon.CouponBean>> couponWrappers = new ArrayList<>();
    /**
     * Dialog rows for bookings; rebuilt by refreshBookings and by applyCoupon, which refilters
     * them after a coupon change.
     */
    private List<Wrapper<BookingItem>> bookingWrappers = new ArrayList<>();
    /**
     * Candidate coupons for currentShop from availableCoupons, always ending with the "-1"
     * sentinel.
     */
    private List<Coupon.CouponBean> coupons = new ArrayList<>();
    private List<BookingItem> bookings = new ArrayList<>();
    private String buyInstantly;
    private String billType;
    /**
     * This field and the booking and coupon views below it are reassigned for every shop block, so
     * handlers reach the views of the last block built.
     */
    private View bookingLayout;
    private TextView bookingView;
    private View couponLayout;
    private TextView couponView;
    private TextView couponNameView;
    private SpanTextView bookingMoneyView;
    private SpanTextView couponValueView;
    private TextView tipView;
    private TextView totalPriceView;
    private SpanTextView nowPriceView;
    private SpanTextView totalPriceText;
    private String shippingId;
    /**
     * Set when a submit was sent to the expo input screen, so a successful return from it
     * continues with submitBill.
     */
    private boolean pendingExpoInput;
    private String expoSignup;
    /**
     * Value that expoSignup takes after the expo input screen returns when no submit was waiting,
     * which stops checkAndSubmit from opening that screen again.
     */
    private String defaultExpoSignup = "0";
    private ProductSku.BargainBean bargain;
    private ProductSku.PinTuan pinTuan;
    private String pinTuanJson;

    /**
     * Each factory sets only some extras; initData reads every key, and a key that was not set
     * comes back as null.
     */
    public static Intent newPrepareIntent(Context context, String shopIds, String billType, String prepareId, String extraSc) {
        return new IntentBuilder.Builder()
                .with(context, BillConfirmActivity.class)
                .put("prepare_id", prepareId)
                .put("bill_type", billType)
                .put("shop_id", shopIds)
                .put("extra_sc", extraSc)
                .build();
    }

    /**
     * The bargain goes in as a Serializable extra and is read back with
     * getSerializableExtra("bargain").
     */
    public static Intent newBargainIntent(Context context, ArrayList<MarketShop> shop, ProductSku.BargainBean bargain, String buyIsVirtual, String extraSc) {
        return new IntentBuilder.Builder().with(context, BillConfirmActivity.class)
                .put("shop_list", (Serializable) shop)
                .put("buy_isvirtual", buyIsVirtual)
                .put("bargain", bargain)
                .put("extra_sc", extraSc)
                .build();
    }

    public static Intent newCartIntent(Context context, ArrayList<MarketShop> shops, String extraSc) {
        return new IntentBuilder.Builder().with(context, BillConfirmActivity.class).put("shop_list", (Serializable) shops).put("extra_sc", extraSc).build();
    }

    /**
     * The group-buy data travels as a JSON string and is parsed into ProductSku.PinTuan in
     * initData.
     */
    public static Intent newPinTuanIntent(Context context, ArrayList<MarketShop> shop, String pinTuan, String buyIsVirtual, String extraSc) {
        return new IntentBuilder.Builder().with(context, BillConfirmActivity.class).put("shop_list", (Serializable) shop).put("pintuan", pinTuan)
                .put("buy_isvirtual", buyIsVirtual).put("extra_sc", extraSc).build();
    }

    public static Intent newInstantIntent(Context context, ArrayList<MarketShop> shops, String buyInstantly, String buyIsVirtual, String extraSc) {
        return new IntentBuilder.Builder().with(context, BillConfirmActivity.class).put("shop_list", (Serializable) shops).put("buy_instantly", buyInstantly).put("buy_isvirtual", buyIsVirtual).put("extra_sc", extraSc).build();
    }

    /**
     * Keeps currentShop's coupons whose spending threshold is no more than itemTotal, sorts them
     * and appends a sentinel. For a qualified bargain no coupon is kept and couponPrice is zeroed.
     * A spending value that is not numeric makes Double.valueOf throw NumberFormatException.
     */
    private ArrayList<Coupon.CouponBean> availableCoupons(double itemTotal) {
        ArrayList<Coupon.CouponBean> list = new ArrayList<>();
        if (currentShop != null && currentShop.coupon != null && currentShop.coupon.size() > 0) {
            for (Coupon.CouponBean item : currentShop.coupon) {
                if (bargain != null && 1 == bargain.qualified) {
                    couponPrice = 0;
                    continue;
                }

                if (Double.valueOf(item.spending) <= itemTotal) {
                    list.add(item);
                }
            }
        }

        // Order: every descending, then spending ascending, then discount ascending. With coupons
        // (every 0, spending 100) and (every 1, spending 50), the every-1 coupon comes first.
        Collections.sort(list, new Comparator<Coupon.CouponBean>() {
            @Override
            public int compare(Coupon.CouponBean lhs, Coupon.CouponBean rhs) {
                // 注意：这里降序排列了
                int result = Integer.valueOf(rhs.every).compareTo(lhs.every);
                if (result == 0) {
                    // 使用门槛升序
                    result = Double.valueOf(lhs.spending).compareTo(Double.valueOf(rhs.spending));
                    if (result == 0) {
                        // 面额升序
                        result = Double.valueOf(lhs.discount).compareTo(Double.valueOf(rhs.discount));
                    }
                }
                return result;
            }
        });

        // The "-1" entry stands for "no coupon". It has zero spending and discount and is added
        // after sorting, so it is always last and the list is never empty.
        Coupon.CouponBean close = new Coupon.CouponBean();
        close.discount = "0";
        close.spending = "0";
        close.coupon_id = "-1";
        close.every = 0;
        list.add(close);

        return list;
    }

    /**
     * The sales section is shown only when sales is non-empty. A choice is stored on the shop that
     * is currentShop when the view is bound.
     */
    private void bindSaleItems(View view, List<SaleItem> sales) {
        // Captured now because currentShop moves on as later shop blocks are built.
        final MarketShop saleShop = currentShop;
        final View shopServiceItem = view.findViewById(R.id.bill_shop_item_service);
        if (sales != null && sales.size() > 0) {
            shopServiceItem.setVisibility(View.VISIBLE);

            // Every sales item starts unselected, so each dialog opens with nothing ticked.
            List<Wrapper<SaleItem>> sale = new ArrayList<>();
            for (SaleItem saleItem : sales) {
                sale.add(new Wrapper<>(false, saleItem));
            }

            final List<Wrapper<SaleItem>> wrappers = sale;
            final TextView nameView = (TextView) view.findViewById(R.id.bill_shop_item_service_value);
            // view 是每一个店铺
            shopServiceItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelectDialog<SaleItem> underline = new SelectDialog<>(BillConfirmActivity.this);
                    underline.show();
                    underline.setItems("\u9500\u552e\u5ba2\u670d", wrappers);
                    underline.setListener(new SelectDialog.SelectListener<SaleItem>() {
                        @Override
                        public void onSelected(List<Wrapper<SaleItem>> items) {
                            // Stops at the first selected item and stores its name and sales_id.
                            // Each unselected item before it resets the label and clears sale_id,
                            // so with nothing selected sale_id ends empty.
                            for (Wrapper<SaleItem> item : items) {
                                if (item.isSelected()) {
                                    nameView.setText(item.getWrapper().name);
                                    saleShop.sale_id = item.getWrapper().sales_id;
                                    return;
                                }
                                nameView.setText("\u53ef\u9009");
                                saleShop.sale_id = "";
                            }
                        }
                    });
                }
            });
        } else {
            shopServiceItem.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the visibility of the summary coupon and booking rows and hooks the submit button. It
     * runs after buildShopViews on each successful load.
     */
    private void bindConfirmView(BillConfirm billConfirm) {
        LinearLayout couponViewLayout = (LinearLayout) findViewById(R.id.coupon_layout);
        LinearLayout bookingViewLayout = (LinearLayout) findViewById(R.id.booking_layout);
        TextView submitBtn = (TextView) findViewById(R.id.bill_confirm_submit_btn);

        // The server flags decide when either is 1. Otherwise a PRESELL bill shows only the coupon
        // row, and any other type shows both.
        if (billConfirm.show_booking == 1 || billConfirm.show_coupon == 1) {
            if (billConfirm.show_booking == 1) {
                bookingViewLayout.setVisibility(View.VISIBLE);
            } else {
                bookingViewLayout.setVisibility(View.GONE);
            }

            if (billConfirm.show_coupon == 1) {
                couponViewLayout.setVisibility(View.VISIBLE);
            } else {
                couponViewLayout.setVisibility(View.GONE);
            }
        } else {
            if (CheckUtil.isNotEmpty(billType) && "PRESELL".equals(billType)) {
                couponViewLayout.setVisibility(View.VISIBLE);
                bookingViewLayout.setVisibility(View.GONE);
            } else {
                couponViewLayout.setVisibility(View.VISIBLE);
                bookingViewLayout.setVisibility(View.VISIBLE);
            }
        }

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAndSubmit();
            }
        });
    }

    /**
     * Used by applyCoupon when the earlier booking is still offered. It sets bookingPrice,
     * currentShop's booking and the red price label, but does not recompute the total itself.
     */
    private void applyBooking(BookingItem item) {
        bookingPrice = Double.valueOf(item.booking_price);
        currentShop.booking_id = item.booking_id;
        currentShop.booking_price = bookingPrice;
        bookingMoneyView.setText("");
        bookingMoneyView.span("\uffe5").size(10, true).style(1)
                .color(getResources().getColor(R.color.app_red)).commit();
        bookingMoneyView.span("" + bookingPrice).size(14, true)
                .color(getResources().getColor(R.color.app_red)).commit();
        bookingView.setText("" + bookingPrice);
    }

    /**
     * A null path clears both amounts, both selections and repayAmount, then shows the empty
     * states. Either way the total is recomputed through updateTotal.
     */
    private void applyBestPath(BestPath path) {
        if (path == null) {
            bookingView.setText("0");
            couponView.setText("0");
            bookingPrice = 0;
            couponPrice = 0;
            repayAmount = 0;
            selectedBooking = null;
            selectedCoupon = null;
            showBookingMoney(null);
            showCouponValue(null);
            updateTotal();
            return;
        }
        bookingView.setText("" + path.bookingPrice);
        couponView.setText("" + path.couponPrice);
        // The path values are turned into numbers with Double.valueOf, so the rest of the screen
        // works on the same amounts that the labels show.
        bookingPrice = Double.valueOf(path.bookingPrice);
        couponPrice = Double.valueOf(path.couponPrice);
        selectedBooking = path.bookingItem;
        selectedCoupon = path.couponItem;

        showBookingMoney(path.bookingItem);
        showCouponValue(path.couponItem);
        updateTotal();
    }

    /**
     * Shows the shop's booking row by the server flag. It wires the booking dialog only when the
     * bill is not PRESELL and the shop has bookings.
     */
    private void setupBookingView(final BookingItem selectBooking) {
        if (billConfirm.show_booking == 1) {
            bookingLayout.setVisibility(View.VISIBLE);
        } else {
            bookingLayout.setVisibility(View.GONE);
        }

        // This early return leaves the row with no click listener, so it cannot open a dialog.
        if ("PRESELL".equals(billType) || currentShop.booking == null || currentShop.booking.size() <= 0) {
            // 预售不显示定金 & 定金为空时
            bookingLayout.setEnabled(false);
            bookingMoneyView.setText("\u60a8\u65e0\u53ef\u7528\u5b9a\u91d1");
            bookingMoneyView.setTextColor(getResources().getColor(R.color.main_gray));
            return;
        }

        // Must run before the listener is used, since the dialog shows bookingWrappers as
        // refreshed here.
        refreshBookings(selectBooking);

        bookingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectDialog<BookingItem> underline = new SelectDialog<>(BillConfirmActivity.this);

                // If no row is ticked, the "-1" row is ticked so the dialog opens with "no
                // booking" chosen.
                boolean selectItem = false;
                for (Wrapper<BookingItem> item : bookingWrappers) {
                    if (item.isSelected()) {
                        selectItem = true;
                        break;
                    }
                }

                for (Wrapper<BookingItem> item : bookingWrappers) {
                    if (selectItem == false && "-1".equals(item.getWrapper().booking_id)) {
                        item.setSelected(true);
                    }
                }

                underline.show();
                underline.setItems("\u5b9a\u91d1", bookingWrappers);
                underline.setListener(new SelectDialog.SelectListener<BookingItem>() {
                    @Override
                    public void onSelected(List<Wrapper<BookingItem>> coupons) {
                        // Keeps the first selected row. An unselected row before it sets
                        // selectedBooking to null, which a later selected row overwrites; null or
                        // the sentinel ends in resetBooking through selectBooking.
                        for (Wrapper<BookingItem> item : coupons) {
                            if (item.isSelected()) {
                                selectedBooking = item.getWrapper();
                                break;
                            }
                            selectedBooking = null;
                        }
                        selectBooking(selectedBooking);
                    }
                });
            }
        });
    }

    /**
     * Wires the coupon row for currentShop. With no coupons the method returns before refreshing
     * or adding a listener.
     */
    private void setupCouponView(Coupon.CouponBean selectCoupon) {
        if (billConfirm.show_coupon == 1) {
            couponLayout.setVisibility(View.VISIBLE);
        } else {
            couponLayout.setVisibility(View.GONE);
        }

        if (currentShop.coupon == null || currentShop.coupon.size() <= 0) {
            return;
        }

        refreshCoupons(selectCoupon);

        showCouponValue(selectCoupon);

        // A qualified bargain disables the row, since availableCoupons then offered only the
        // sentinel.
        if (!PresaleUtil.isNotNull(bargain) || 1 != bargain.qualified) {
            couponLayout.setEnabled(true);
            couponLayout.setClickable(true);
        } else {
            couponLayout.setEnabled(false);
            couponLayout.setClickable(false);
        }

        // The dialog reuses couponWrappers, so its ticks stay as the user left them between
        // openings.
        couponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectDialog<Coupon.CouponBean> underline = new SelectDialog<>(BillConfirmActivity.this);
                underline.show();
                underline.setItems("\u4f18\u60e0\u5238", couponWrappers);
                underline.setListener(new SelectDialog.SelectListener<Coupon.CouponBean>() {
                    @Override
                    public void onSelected(List<Wrapper<Coupon.CouponBean>> coupons) {
                        for (Wrapper<Coupon.CouponBean> item : coupons) {
                            if (item.isSelected()) {
                                selectedCoupon = item.getWrapper();
                                break;
                            }
                            selectedCoupon = null;
                        }
                        applyCoupon(selectedCoupon);
                    }
                });
            }
        });
    }

    /**
     * Rebuilds bookingWrappers from bookings, ticking the one matching bookingItem by booking_id.
     * A booking is kept only if its price fits within goodsTotal minus couponPrice: with 200 and
     * 30, a booking of 150 stays and one of 180 is dropped.
     */
    private void refreshBookings(BookingItem bookingItem) {
        bookingWrappers.clear();
        for (BookingItem bookings : bookings) {
            Wrapper<BookingItem> select = (bookingItem != null && bookings.booking_id.equals(bookingItem.booking_id)) ? new Wrapper<>(true, bookings) : new Wrapper<>(false, bookings);

            if (Double.valueOf(bookings.booking_price) <= goodsTotal - couponPrice) {
                bookingWrappers.add(select);
            }
        }

        // With no rows, or only the "-1" sentinel, the row is greyed and disabled.
        if (bookingWrappers.size() == 0 || (bookingWrappers.size() == 1 && "-1".equals(bookingWrappers.get(0).getWrapper().booking_id))) {
            bookingMoneyView.setText("\u60a8\u65e0\u53ef\u7528\u5b9a\u91d1");
            bookingMoneyView.setTextColor(getResources().getColor(R.color.main_gray));
            bookingLayout.setEnabled(false);
        } else {
            bookingLayout.setEnabled(true);
        }
    }

    /**
     * Rebuilds couponWrappers, keeping coupons whose spending is no more than goodsTotal and
     * ticking the one matching couponBean by coupon_id. Unlike refreshBookings it does not change
     * whether the row is enabled.
     */
    private void refreshCoupons(Coupon.CouponBean couponBean) {
        couponWrappers.clear();
        for (Coupon.CouponBean coupons : coupons) {
            Wrapper<Coupon.CouponBean> select = (couponBean != null && coupons.coupon_id.equals(couponBean.coupon_id)) ? new Wrapper<>(true, coupons) : new Wrapper<>(false, coupons);

            if (Double.valueOf(coupons.spending) <= goodsTotal) {
                couponWrappers.add(select);
            }
        }
    }

    /**
     * A null item disables the row. The sentinel shows the count of real bookings and clears
     * currentShop's booking. A real booking shows its red price and is stored on currentShop.
     */
    private void showBookingMoney(BookingItem bookingItem) {
        if (bookingItem == null) {
            bookingMoneyView.setText("\u60a8\u65e0\u53ef\u7528\u5b9a\u91d1");
            bookingMoneyView.setTextColor(getResources().getColor(R.color.main_gray));
            bookingLayout.setEnabled(false);
        } else {
            bookingLayout.setEnabled(true);
            if (!"-1".equals(bookingItem.booking_id)) {
                bookingMoneyView.setText("");
                bookingMoneyView.span("\uffe5").size(10, true).style(1)
                        .color(getResources().getColor(R.color.app_red)).commit();
                bookingMoneyView.span("" + bookingItem.booking_price).size(14, true)
                        .color(getResources().getColor(R.color.app_red)).commit();
                currentShop.booking_id = bookingItem.booking_id;
                // Double.parseDouble throws if booking_price is not numeric.
                currentShop.booking_price = Double.parseDouble(bookingItem.booking_price);
            } else {
                bookingMoneyView.setText(availableBookingCount() + "\u4e2a\u53ef\u7528");
                bookingMoneyView.setTextColor(getResources().getColor(R.color.main_black));
                currentShop.booking_id = "";
                currentShop.booking_price = 0;
            }
        }
    }

    /**
     * A null coupon shows the grey empty text. The sentinel shows the count and clears
     * currentShop's coupon. A real coupon shows its text and stores its id and face discount on
     * currentShop.
     */
    private void showCouponValue(Coupon.CouponBean couponBean) {
        if (couponBean == null) {
            couponValueView.setText("\u60a8\u65e0\u53ef\u7528\u4f18\u60e0\u5238");
            couponValueView.setTextColor(getResources().getColor(R.color.main_gray));
        } else {
            if (!"-1".equals(couponBean.coupon_id)) {
                couponValueView.setTextColor(getResources().getColor(R.color.app_red));
                String couponText = Coupon.CouponBean.getShowText(couponBean);
                couponValueView.setText(couponText);
                currentShop.coupon_id = couponBean.coupon_id;
                currentShop.coupon_price = Double.parseDouble(couponBean.discount);
            } else {
                couponValueView.setText(availableCouponCount() + "\u5f20\u53ef\u7528");
                couponValueView.setTextColor(getResources().getColor(R.color.main_black));
                currentShop.coupon_id = "";
                currentShop.coupon_price = 0;
            }
            // Checked last, so it overrides the text above whenever the only row left is the
            // sentinel.
            if (couponWrappers.size() == 0 || (couponWrappers.size() == 1 && "-1".equals(couponWrappers.get(0).getWrapper().coupon_id))) {
                couponValueView.setText("\u60a8\u65e0\u53ef\u7528\u4f18\u60e0\u5238");
                couponValueView.setTextColor(getResources().getColor(R.color.main_gray));
            }
        }
    }

    /**
     * Sends either a cart-style confirmation built from shops or a prepared-order confirmation,
     * then builds the screen when the response arrives.
     */
    private void loadBillConfirm(final String prepareId) {
        ApiCallback<BillConfirm> callback = new ApiCallback<BillConfirm>(this) {
            @Override
            public void onSuccess(BillConfirm billConfirm) {
                if (billConfirm != null) {
                    BillConfirmActivity.this.billConfirm = billConfirm;
                    // The server's sc value replaces extraSc and is passed on to later requests.
                    extraSc = billConfirm.sc;
                    if (shops == null || shops.size() <= 0) {
                        shops = billConfirm.shop;
                    }

                    // A suspend notice takes priority, so the expo screen opens on load only when
                    // there is no suspend text.
                    if (CheckUtil.isNotEmpty(BillConfirmActivity.this.billConfirm.suspend)) {
                        SuspendDialog
                                .newInstance(BillConfirmActivity.this.billConfirm.suspend)
                                .show(getSupportFragmentManager(), "ShopPowerFragment");
                    } else if (CheckUtil.isNotEmpty(BillConfirmActivity.this.billConfirm.expo_signup) && BillConfirmActivity.this.billConfirm.expo_signup.equals("1")) {
                        expoSignup = BillConfirmActivity.this.billConfirm.expo_signup;
                        // Request code 1010 comes back to onActivityResult. expoSignup was set
                        // just before, so submitting later also opens this screen unless the
                        // result resets it.
                        Intent intent = ExpoInputActivity.createIntent(appContext, "from_bill", "", shopIds, extraSc);
                        startActivityForResult(intent, 1010);
                    }

                    // For prepared orders shopIds is rebuilt from the server shops, joined with
                    // commas. Ids "12" and "7" give "12,7".
                    if (CheckUtil.isNotEmpty(prepareId) && billConfirm.shop != null && billConfirm.shop.size() > 0) {
                        shopIds = "";
                        for (MarketShop shop : billConfirm.shop) {
                            shopIds += (CheckUtil.isEmpty(shopIds) ? "" : ",") + shop.shop_id;
                        }
                    }

                    // A bargain counts only when isBargainActive holds. A group-buy price comes
                    // next, and otherwise the cart items are summed.
                    if (isBargainActive()) {
                        String base_price = bargain.base_price;
                        goodsTotal = JsonUtil.parseDouble(base_price);
                    } else if (pinTuan != null && CheckUtil.isNotEmpty(pinTuan.price)) {
                        String price = pinTuan.price;
                        goodsTotal = JsonUtil.parseDouble(price);
                    } else {
                        goodsTotal = calculateGoodsTotal();
                    }
                    // Binds couponView, bookingView, tipView and nowPriceView, which
                    // updateCouponTotal and buildShopViews write to, so it must run first.
                    resetPriceViews();

                    showGoodsTotal();

                    updateCouponTotal();

                    // billConfirm.shipping is dereferenced directly. A shipping address preselects
                    // shippingId so checkAndSubmit can proceed.
                    if (billConfirm.shipping.address != null) {
                        shippingId = billConfirm.shipping.shipping_id;
                        mBillAddress.setAddress(BillConfirmActivity.this, billConfirm.shipping);
                    } else {
                        mBillAddress.setAddress(BillConfirmActivity.this, null);
                    }

                    if (billConfirm.shop != null && billConfirm.shop.size() > 0) {
                        // Building the shop blocks chooses the defaults, and each block overwrites
                        // the totals shown by updateCouponTotal above.
                        buildShopViews();
                    }
                    bindConfirmView(billConfirm);
                } else {
                    // A null response keeps the earlier billConfirm. The shop blocks are built
                    // again only if a previous response exists.
                    resetPriceViews();
                    mBillAddress.setAddress(BillConfirmActivity.this, null);
                    if (BillConfirmActivity.this.billConfirm != null) {
                        buildShopViews();
                    }
                }
            }

            @Override
            public void onError(Throwable ex) {
                super.onError(ex);
            }
        };

        ApiRequest2<BillConfirm> request = new ApiRequest2<>(BillConfirmActivity.this, callback);

        // shopIds is appended to here, joined with commas the same way. Order type priority is
        // instant buy, then qualified bargain, then group buy, then plain goods.
        if (shops != null) {
            for (MarketShop item : shops) {
                shopIds += (CheckUtil.isEmpty(shopIds) ? "" : ",") + item.shop_id;
            }

            if (ActivityUtil.isTrue(buyInstantly)) {
                orderType = OrderTypeEnum.ORDER_HOT.getType();
            } else if (bargain != null && 1 == bargain.qualified) {
                orderType = OrderTypeEnum.ORDER_BARGAIN.getType();
            } else if (pinTuan != null) {
                orderType = OrderTypeEnum.ORDER_PIN_TUAN.getType();
            } else {
                orderType = OrderTypeEnum.ORDER_GOODS.getType();
            }

            ApiClient.getInstance().confirmOrder(request, shopIds, orderType, "", "", extraSc);

        } else if (CheckUtil.isNotEmpty(prepareId)) {
            shopIds = shopIdExtra;
            orderType = OrderTypeEnum.ORDER_GOODS.getType();
            ApiClient.getInstance().confirmPreparedOrder(request, MyApplication.token, prepareId, extraSc);
        }
        // The request goes to requestManager from BaseActivity whichever branch ran.
        requestManager.add(request);
    }

    private void initData() {
        setToolbarTitleOnly("\u586b\u5199\u8ba2\u5355");

        // A missing extra gives null shops, which sends loadBillConfirm down the prepared-order
        // branch when a prepare id exists.
        shops = (ArrayList<MarketShop>) getIntent().getSerializableExtra("shop_list");
        bargain = (ProductSku.BargainBean) getIntent().getSerializableExtra("bargain");
        String prepareId = getIntent().getStringExtra("prepare_id");
        buyInstantly = getIntent().getStringExtra("buy_instantly");
        billType = getIntent().getStringExtra("bill_type");
        buyIsVirtual = getIntent().getStringExtra("buy_isvirtual");
        pinTuanJson = getIntent().getStringExtra("pintuan");
        shopIdExtra = getIntent().getStringExtra("shop_id");
        // The TypeToken supplies the target type for parsing the "pintuan" JSON. grouponId is
        // taken from it and sent with the order.
        Type typeOfT = new TypeToken<ProductSku.PinTuan>() {
        }.getType();
        pinTuan = (ProductSku.PinTuan) JsonUtil.fromJson(pinTuanJson, typeOfT);
        // An absent instant-buy flag is stored as "0" before loadBillConfirm chooses the order
        // type.
        if (CheckUtil.isEmpty(buyInstantly)) {
            buyInstantly = "0";
        }

        if (pinTuan != null) {
            grouponId = pinTuan.groupon_id;
        }

        // Bound before loading because the success path writes the total into it.
        totalPriceText = (SpanTextView) findViewById(R.id.bill_confirm_total_price);
        loadBillConfirm(prepareId);
    }

    /**
     * Handles a booking dialog choice. Null or the sentinel resets the booking; otherwise
     * bookingPrice and currentShop's booking take the item's values.
     */
    private void selectBooking(BookingItem item) {
        if (item == null || "-1".equals(item.booking_id)) {
            resetBooking();
        } else {
            bookingPrice = Double.valueOf(item.booking_price);

            currentShop.booking_id = item.booking_id;
            currentShop.booking_price = bookingPrice;

            bookingMoneyView.setText("");
            bookingMoneyView.span("\uffe5").size(10, true).style(1)
                    .color(getResources().getColor(R.color.app_red)).commit();
            bookingMoneyView.span("" + bookingPrice).size(14, true)
                    .color(getResources().getColor(R.color.app_red)).commit();
        }
        // Runs in both cases, so the summary shows 0.0 after a reset and otherwise the new price.
        bookingView.setText("" + bookingPrice);
        updateTotal();
    }

    @Override
    protected void onRefresh2() {
    }

    /**
     * Clears the label to the yuan sign, then appends amount as a larger span.
     */
    private void setPayAmount(String amount) {
        nowPriceView.setText("\uffe5");
        nowPriceView.span(amount).size(14, true).commit();
    }

    /**
     * Linear search of billConfirm.shop by shop_id. It returns null when no shop matches and
     * requires billConfirm to be set.
     */
    private MarketShop findShop(String shopId) {
        for (MarketShop item : billConfirm.shop) {
            if (item.shop_id.equals(shopId)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Sums price times quantity over every product of every shop, rounds to two places and stores
     * the result in goodsTotal as well. Example: 19.9 x 3 plus 5.5 x 1 gives 65.2. A price or
     * quantity that is not numeric makes the parse throw.
     */
    public double calculateGoodsTotal() {
        double allPrice = 0;
        if (shops != null && shops.size() > 0) {
            for (MarketShop marketShop : shops) {
                for (MarketProduct.MarketProductBean pro2 : marketShop.prod) {
                    allPrice += (Double.parseDouble(pro2.price) * Integer.parseInt(pro2.quantity));
                }
            }
        }
        // Locale.CHINA formats with a dot, so parseDouble reads the rounded string back.
        goodsTotal = Double.parseDouble(String.format(Locale.CHINA, "%.2f", allPrice));
        return goodsTotal;
    }

    /**
     * Order of checks: a shipping address is required first, then a pending expo signup, before
     * the order is sent.
     */
    private void checkAndSubmit() {
        if (CheckUtil.isEmpty(shippingId)) {
            CheckUtil.showToast(appContext, "\u8bf7\u9009\u62e9\u6536\u8d27\u5730\u5740");
        } else if (CheckUtil.isNotEmpty(expoSignup) && expoSignup.equals("1")) {
            // Marks the detour so the 5000 result from request 1010 continues with submitBill.
            pendingExpoInput = true;
            Intent intent = ExpoInputActivity.createIntent(appContext, "from_bill", "", shopIds, extraSc);
            startActivityForResult(intent, 1010);
        } else {
            submitBill();
        }
    }

    /**
     * Builds one shop entry for each shop in shops that billConfirm holds, with that shop's
     * choices and products. The screen's coupon and booking amounts belong to currentShop, the
     * last shop drawn; each other shop sends the amounts it stored. Nothing is sent when
     * billConfirm.shop is null or empty. A JSONException is only printed.
     */
    private void submitBill() {
        try {
            if (billConfirm.shop != null && billConfirm.shop.size() > 0) {
                JSONArray shopArray = new JSONArray();
                // Walks shops, not billConfirm.shop, so shops missing from the server data are
                // skipped. Choices are read from the server's matching shop.
                for (MarketShop shop : shops) {
                    MarketShop confirmedShop = findShop(shop.shop_id);
                    if (confirmedShop == null) {
                        continue;
                    }
                    // Identity comparison, because currentShop is the very object that findShop
                    // returned for the last block.
                    boolean shownShop = confirmedShop == currentShop;
                    JSONObject shopObject = new JSONObject();
                    shopObject.put("shop_id", CheckUtil.isNotEmpty(confirmedShop.shop_id) ? confirmedShop.shop_id : "");
                    shopObject.put("coupon_id", CheckUtil.isNotEmpty(confirmedShop.coupon_id) ? confirmedShop.coupon_id : "");

                    //拼团价
                    if (PresaleUtil.isNotNull(pinTuan) && CheckUtil.isNotEmpty(pinTuan.price)) {
                        shopObject.put("discount", 0);
                        shopObject.put("booking_id", CheckUtil.isNotEmpty(confirmedShop.booking_id) ? confirmedShop.booking_id : 0);
                        shopObject.put("booking_price", shownShop ? bookingPrice : confirmedShop.booking_price);
                    } else if (CheckUtil.isNotEmpty(buyIsVirtual)) {
                        // For virtual purchases this also zeroes the shared couponPrice, and the
                        // coupon_id written above is replaced with 0.
                        couponPrice = 0;
                        shopObject.put("discount", couponPrice);
                        shopObject.put("booking_id", CheckUtil.isNotEmpty(confirmedShop.booking_id) ? confirmedShop.booking_id : 0);
                        shopObject.put("booking_price", shownShop ? bookingPrice : confirmedShop.booking_price);
                        shopObject.put("coupon_id", 0);
                    } else {
                        // The server's discount string replaces the coupon amount only for the
                        // shop on screen.
                        if (shownShop && CheckUtil.isNotEmpty(billConfirm.discount)) {
                            shopObject.put("discount", billConfirm.discount);
                        } else {
                            shopObject.put("discount", shownShop ? couponPrice : confirmedShop.coupon_price);
                        }
                        shopObject.put("booking_id", CheckUtil.isNotEmpty(confirmedShop.booking_id) ? confirmedShop.booking_id : 0);
                        shopObject.put("booking_price", shownShop ? bookingPrice : confirmedShop.booking_price);
                    }

                    shopObject.put("refund_id", CheckUtil.isNotEmpty(confirmedShop.refund_id) ? confirmedShop.refund_id : "");
                    shopObject.put("repay", repayAmount);
                    shopObject.put("remark", CheckUtil.isNotEmpty(confirmedShop.mark) ? confirmedShop.mark : "");
                    shopObject.put("sales_id", CheckUtil.isNotEmpty(confirmedShop.sale_id) ? confirmedShop.sale_id : "");

                    JSONArray productArray = new JSONArray();

                    // Product lines come from the intent-side shop, so the submitted quantities
                    // and prices match what was summed into goodsTotal.
                    for (MarketProduct.MarketProductBean item : shop.prod) {
                        JSONObject object1 = new JSONObject();
                        object1.put("prod_id", item.prod_id);
                        object1.put("sku_id", item.sku_id);
                        object1.put("quantity", item.quantity);
                        object1.put("price", item.price);
                        productArray.put(object1);
                    }
                    shopObject.put("sku", productArray);
                    shopArray.put(shopObject);
                }

                ApiCallback<Bill> callback = new ApiCallback<Bill>(this) {
                    @Override
                    public void onSuccess(Bill data) {
                        if (data != null) {
                            extraSc = data.sc;
                            int cartCount = 0;
                            // Counts the units just ordered. The global cart count is lowered only
                            // when it holds at least that many, so it never goes negative here.
                            for (MarketShop marketShop : shops) {
                                for (MarketProduct.MarketProductBean pro2 : marketShop.prod) {
                                    cartCount += Integer.parseInt(pro2.quantity);
                                }
                            }
                            if (cartCount > 0 && MyApplication.cartCount >= cartCount) {
                                MyApplication.cartCount -= cartCount;
                            }
                            // Payment opens for the first returned order's id and total, and this
                            // screen closes.
                            startActivity(PayActivity.createIntent(
                                    appContext,
                                    "O",
                                    data.total_price,
                                    data.order.get(0).order_id,
                                    orderType,
                                    shopIds,
                                    extraSc));
                            BillConfirmActivity.this.finish();
                        }
                    }

                    @Override
                    public void onError(Throwable ex) {
                        super.onError(ex);
                    }
                };

                String prepareId = CheckUtil.isNotEmpty(billConfirm.preorder_id) ? billConfirm.preorder_id : "";

                // Always sent empty; bookings travel per shop inside the JSON.
                String bookingId = "";

                ApiRequest2<Bill> request = new ApiRequest2<>(this, callback);
                ApiClient.getInstance().submitOrder(request, shippingId, prepareId, shopArray.toString(), bookingId, grouponId, "", extraSc);
                requestManager.add(request);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists currentShop's bookings plus a "-1" sentinel with price "0". For a qualified bargain it
     * keeps only bookings for which JsonUtil.subtractStrings(base_price, booking_price) is
     * positive, and zeroes couponPrice.
     */
    private ArrayList<BookingItem> availableBookings() {
        ArrayList<BookingItem> list = new ArrayList<>();
        if (currentShop != null) {
            if (currentShop.booking != null && currentShop.booking.size() > 0) {
                for (BookingItem item : currentShop.booking) {
                    if (bargain != null && 1 == bargain.qualified) {
                        couponPrice = 0;
                        String basePrice = bargain.base_price;
                        String bookPrice = item.booking_price;
                        if (JsonUtil.subtractStrings(basePrice, bookPrice) > 0) {
                            list.add(item);
                        }
                    } else {
                        list.add(item);
                    }
                }
            }
        }

        BookingItem close = new BookingItem();
        close.booking_price = "0";
        close.booking_id = "-1";
        list.add(close);
        return list;
    }

    /**
     * Inflates one block per shop in shops, fills it with that shop's products, then works out the
     * shop's defaults. The shared view fields and currentShop are rebound for each block.
     */
    private void buildShopViews() {
        LinearLayout bill_confirm_shop_layout = (LinearLayout) findViewById(R.id.bill_confirm_shop_layout);
        if (billConfirm.shop != null) {
            // 初始化每个店铺
            for (final MarketShop shop : shops) {
                View shopView = LayoutInflater.from(appContext).inflate(R.layout.bill_shop_item, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // LayoutParams margins are in pixels, so this gap is not scaled by screen density.
                params.topMargin = 28;
                shopView.setLayoutParams(params);

                bill_confirm_shop_layout.addView(shopView);

                TextView bill_shop_item_name = (TextView) shopView.findViewById(R.id.bill_shop_item_name);
                TextView bill_shop_item_coupon_name = (TextView) shopView.findViewById(R.id.bill_shop_item_coupon_name);
                LinearLayout bill_shop_item_goods_layout = (LinearLayout) shopView.findViewById(R.id.bill_shop_item_goods_layout);
                // These fields now point at this block's views, which the coupon and booking
                // handlers below update.
                couponValueView = (SpanTextView) shopView.findViewById(R.id.bill_shop_item_coupon_value);
                bookingMoneyView = (SpanTextView) shopView.findViewById(R.id.bill_shop_item_money);
                EditText editText = (EditText) shopView.findViewById(R.id.bill_shop_item_input);
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Writes to this view's shop in billConfirm.
                        findShop(shop.shop_id).mark = s.toString();
                    }
                });

                ActivityUtil.setShopName(bill_shop_item_name, shop.mall_name, shop.name);

                // 初始化商品
                for (MarketProduct.MarketProductBean item : shop.prod) {
                    View goodsView = LayoutInflater.from(appContext).inflate(R.layout.bill_goods_item, null);
                    SmartImageView bill_goods_item_image = (SmartImageView) goodsView.findViewById(R.id.bill_goods_item_image);
                    TextView bill_goods_item_title = (TextView) goodsView.findViewById(R.id.bill_goods_item_title);
                    SpanTextView bill_goods_item_price = (SpanTextView) goodsView.findViewById(R.id.bill_goods_item_price);
                    TextView bill_goods_item_skuname = (TextView) goodsView.findViewById(R.id.bill_goods_item_skuname);
                    TextView bill_goods_item_num = (TextView) goodsView.findViewById(R.id.bill_goods_item_num);

                    bill_goods_item_image.setImageUrl(item.pic);
                    bill_goods_item_title.setText(item.name);
                    bill_goods_item_num.setText("x" + item.quantity);
                    // Shows prop when it is non-empty; otherwise a space followed by prop2, so an
                    // empty prop and a prop2 of "Red" give " Red".
                    bill_goods_item_skuname.setText(CheckUtil.isNotEmpty(item.prop) ? item.prop : " " + (CheckUtil.isNotEmpty(item.prop2) ? item.prop2 : ""));

                    bill_goods_item_price.setText("");
                    // The second setText replaces the first, leaving only the yuan sign before the
                    // price span.
                    bill_goods_item_price.setText("\uffe5");

                    // Each line shows the bargain base price or the group price when one applies,
                    // matching how goodsTotal was chosen.
                    if (isBargainActive()) {
                        bill_goods_item_price.span(bargain.base_price).size(12, true).commit();
                    } else if (pinTuan != null && CheckUtil.isNotEmpty(pinTuan.price)) {
                        bill_goods_item_price.span(pinTuan.price).size(12, true).commit();
                    } else {
                        bill_goods_item_price.span(item.price).size(12, true).commit();
                    }
                    bill_shop_item_goods_layout.addView(goodsView);
                }

                // A shop absent from the server data ends the whole build, so later shops get no
                // block.
                currentShop = findShop(shop.shop_id);
                if (currentShop == null) {
                    return;
                }

                couponLayout = shopView.findViewById(R.id.bill_shop_item_coupon);
                bookingLayout = shopView.findViewById(R.id.bill_shop_item_money_layout);

                // Both candidate lists are replaced per shop and include their sentinels, so
                // BestPath always receives non-empty lists.
                coupons = availableCoupons(goodsTotal);
                bookings = availableBookings();
                // 优惠计算
                BestPath bestPath = BestPath.calculatorBestPrice(goodsTotal, coupons, bookings);
                // Sets the amounts and selections before the dialogs are wired, so refreshBookings
                // and refreshCoupons filter against the chosen coupon.
                applyBestPath(bestPath);
                BookingItem defaultBooking = null;
                Coupon.CouponBean defaultCoupon = null;
                // Without a best path, the sales picker is bound only for virtual purchases, and
                // both rows start with no choice.
                if (bestPath == null) {
                    if (CheckUtil.isNotEmpty(buyIsVirtual)) {
                        bindSaleItems(shopView, currentShop.sales);
                    }
                    setupBookingView(defaultBooking);
                    setupCouponView(defaultCoupon);

                } else {
                    defaultBooking = bestPath.bookingItem;
                    defaultCoupon = bestPath.couponItem;
                    bindSaleItems(shopView, currentShop.sales);
                    setupBookingView(defaultBooking);
                    setupCouponView(defaultCoupon);
                }

                // A qualified bargain relabels the coupon row and shows goodsTotal minus
                // base_price, computed by JsonUtil.subtract, in place of any coupon.
                if (PresaleUtil.isNotNull(bargain) && 1 == bargain.qualified) {
                    couponValueView.setText("");
                    bargainDiscount = JsonUtil.subtract(goodsTotal, Double.parseDouble(bargain.base_price));
                    couponNameView.setText("\u780d\u4ef7\u4f18\u60e0");
                    bill_shop_item_coupon_name.setText("\u780d\u4ef7\u4f18\u60e0");
                    couponValueView.span("-\uffe5").size(10, true).style(1)
                            .color(getResources().getColor(R.color.app_red)).commit();
                    couponValueView.span("" + bargainDiscount).size(14, true)
                            .color(getResources().getColor(R.color.app_red)).commit();

                    couponView.setText("" + bargainDiscount);

                } else if ("PRESELL".equals(billType) && JsonUtil.parseDouble(billConfirm.discount) > 0) {
                    couponValueView.setText("");
                    couponLayout.setVisibility(View.VISIBLE);
                    couponNameView.setText("\u5957\u9910\u4f18\u60e0");
                    bill_shop_item_coupon_name.setText("\u5957\u9910\u4f18\u60e0");
                    couponValueView.span("-\uffe5").size(10, true).style(1)
                            .color(getResources().getColor(R.color.app_red)).commit();
                    couponValueView.span(billConfirm.discount).size(14, true)
                            .color(getResources().getColor(R.color.app_red)).commit();

                    couponView.setText("" + billConfirm.discount);

                    updateTotal2();

                } else if (pinTuan != null && CheckUtil.isNotEmpty(pinTuan.price)) {
                    couponValueView.setText("");
                    couponNameView.setText("\u62fc\u56e2\u4f18\u60e0");
                    bill_shop_item_coupon_name.setText("\u62fc\u56e2\u4f18\u60e0");
                    couponValueView.span("-\uffe5").size(10, true).style(1)
                            .color(getResources().getColor(R.color.app_red)).commit();
                    String price = pinTuan.price;
                    Double aDouble = Double.valueOf(price);
                    double apply = JsonUtil.subtract(goodsTotal, aDouble);
                    couponValueView.span("" + apply).size(14, true)
                            .color(getResources().getColor(R.color.app_red)).commit();

                    couponView.setText("" + JsonUtil.subtract(goodsTotal, Double.valueOf(pinTuan.price)));
                }
            }
        }
    }

    /**
     * Binds the summary price views and shows zeros. Only the goods total reflects goodsTotal,
     * formatted to two places.
     */
    private void resetPriceViews() {
        totalPriceView = (TextView) findViewById(R.id.bill_confirm_totalprice_view);
        couponView = (TextView) findViewById(R.id.bill_confirm_coupon_view); // 最优优惠显示
        couponNameView = (TextView) findViewById(R.id.bill_confirm_coupon_name); // 更改显示名称
        bookingView = (TextView) findViewById(R.id.bill_confirm_booking_view);
        nowPriceView = (SpanTextView) findViewById(R.id.bill_confirm_nowprice_view);
        tipView = (TextView) findViewById(R.id.bill_confirm_tip);
        couponView.setText("0.00");
        bookingView.setText("0.00");
        setPayAmount("0.00");
        totalPriceView.setText("" + Double.parseDouble(String.format(Locale.CHINA, "%.2f", goodsTotal)));
    }

    /**
     * Adds the stored coupon_price of every shop, rounded to two places; with null shops it is 0.
     */
    private double sumCouponPrice() {
        double ret = 0;
        if (shops != null) {
            for (MarketShop item : shops) {
                ret += item.coupon_price;
            }
        }
        return Double.parseDouble(String.format(Locale.CHINA, "%.2f", ret));
    }

    /**
     * A server discount string takes priority over the summed shop coupons. Then the payable
     * amount is refreshed by updateTotal2.
     */
    private void updateCouponTotal() {
        if (CheckUtil.isNotEmpty(billConfirm.discount)) {
            couponView.setText("" + billConfirm.discount);
        } else {
            couponView.setText("" + sumCouponPrice());
        }
        updateTotal2();
    }

    /**
     * Same as sumCouponPrice, over booking_price.
     */
    private double sumBookingPrice() {
        double ret = 0;
        if (shops != null) {
            for (MarketShop item : shops) {
                ret += item.booking_price;
            }
        }
        return Double.parseDouble(String.format(Locale.CHINA, "%.2f", ret));
    }

    /**
     * Subtracts one for the trailing "-1" sentinel: three rows give two usable coupons, and an
     * empty list gives 0.
     */
    private int availableCouponCount() {
        return couponWrappers.size() == 0 ? 0 : (couponWrappers.size() - 1);
    }

    private int availableBookingCount() {
        return bookingWrappers.size() == 0 ? 0 : (bookingWrappers.size() - 1);
    }

    /**
     * Clears the booking of currentShop and shows how many real bookings remain. booking_id
     * becomes "-1" here, whereas showBookingMoney uses an empty string.
     */
    private void resetBooking() {
        bookingPrice = 0;
        bookingMoneyView.setText((bookingWrappers.size() - 1) + "\u4e2a\u53ef\u7528");
        bookingMoneyView.setTextColor(getResources().getColor(R.color.main_black));
        currentShop.booking_id = "-1";
        currentShop.booking_price = 0;
        bookingView.setText("0.0");
        // With no real booking left the row is greyed and disabled, replacing the count text set
        // above.
        if (availableBookingCount() == 0) {
            bookingMoneyView.setText("\u60a8\u65e0\u53ef\u7528\u5b9a\u91d1");
            bookingMoneyView.setTextColor(getResources().getColor(R.color.main_gray));
            bookingLayout.setEnabled(false);
        } else {
            bookingLayout.setEnabled(true);
        }
    }

    /**
     * Recomputes the amount due from goodsTotal, couponPrice and bookingPrice, shows it in both
     * total labels and refreshes the summary rows.
     */
    private void updateTotal() {
        if (CheckUtil.isNotEmpty(buyIsVirtual)) {
            bookingView.setText(bookingPrice + "");
            couponView.setText("0");
            couponPrice = 0;
        } else {
            couponView.setText(couponPrice + "");
            bookingView.setText(bookingPrice + "");
        }
        // A server discount replaces the coupon amount for this computation and stays in
        // couponPrice afterwards.
        if (CheckUtil.isNotEmpty(billConfirm.discount)) {
            couponPrice = Double.parseDouble(billConfirm.discount);
        }

        double nowPrice = 0;
        // With an active bargain the bargain saving replaces any coupon, and couponPrice is
        // zeroed.
        if (isBargainActive()) {
            // 砍价优惠
            String base_price = bargain.base_price;
            double basePrice = goodsTotal;
            double base = Double.parseDouble(base_price);
            bargainDiscount = JsonUtil.subtract(basePrice, base);
            couponView.setText("" + bargainDiscount);
            couponPrice = 0;
            double now = JsonUtil.add(bargainDiscount, bookingPrice);
            nowPrice = JsonUtil.subtract(goodsTotal, now);
        } else {
            double now = JsonUtil.add(couponPrice, bookingPrice);
            nowPrice = JsonUtil.subtract(goodsTotal, now);
        }

        // Group buy comes last and overrides both cases above: the saving is goodsTotal minus the
        // group price, plus the booking.
        if (PresaleUtil.isNotNull(pinTuan) && CheckUtil.isNotEmpty(pinTuan.price)) {
            // 拼团优惠
            couponView.setText("" + JsonUtil.subtract(goodsTotal, Double.valueOf(pinTuan.price)));
            couponPrice = 0;
            String price = pinTuan.price;
            double basePrice = JsonUtil.subtract(goodsTotal, Double.valueOf(price));
            nowPrice = JsonUtil.subtract(goodsTotal, JsonUtil.add(basePrice, bookingPrice));
        }


        // A negative amount due is shown as 0 and reveals the tip view.
        if (nowPrice < 0) {
            tipView.setVisibility(View.VISIBLE);
            nowPrice = 0;
        } else {
            tipView.setVisibility(View.GONE);
        }

        totalPriceText.setText("");
        totalPriceText.setText("\u00a5 ");
        totalPriceText.setTextSize(10);
        totalPriceText.setTypeface(Typeface.DEFAULT_BOLD);
        totalPriceText.setGravity(Gravity.CENTER_VERTICAL);
        totalPriceText.span("" + nowPrice).color(getResources().getColor(R.color.main_red_dark))
                .style(1).size(14, true).commit();

        setPayAmount(String.valueOf(nowPrice));
    }

    private void showGoodsTotal() {
        totalPriceText.setText("");
        totalPriceText.setText("\u00a5 ");
        totalPriceText.setTextSize(10);
        totalPriceText.setTypeface(Typeface.DEFAULT_BOLD);
        totalPriceText.setGravity(Gravity.CENTER_VERTICAL);
        totalPriceText.span("" + Double.parseDouble(String.format(Locale.CHINA, "%.2f", goodsTotal))).color(getResources().getColor(R.color.main_red_dark))
                .style(1).size(14, true).commit();
    }

    private boolean isBargainActive() {
        return PresaleUtil.isNotNull(bargain) && 1 == bargain.qualified && JsonUtil.parseInt(bargain.amount) > 0;
    }

    /**
     * Recomputes the payable amount from the per-shop stored sums instead of the screen fields.
     * Example: goodsTotal 120, no server discount, coupons summing 15 and bookings 25.5 give 79.5.
     * A negative result is shown as is.
     */
    public void updateTotal2() {
        double itemTotal = goodsTotal;
        double couponTotal = CheckUtil.isNotEmpty(billConfirm.discount) ? itemTotal - Double.parseDouble(billConfirm.discount) : itemTotal - sumCouponPrice();
        double now = couponTotal - sumBookingPrice();
        double nowPrice = Double.parseDouble(String.format(Locale.CHINA, "%.2f", now));

        setPayAmount(String.valueOf(nowPrice));

        totalPriceText.setText("");
        totalPriceText.setText("\u00a5 ");
        totalPriceText.setTextSize(10);
        totalPriceText.setTypeface(Typeface.DEFAULT_BOLD);
        totalPriceText.setGravity(Gravity.CENTER_VERTICAL);
        totalPriceText.span("" + nowPrice)
                .color(getResources().getColor(R.color.main_red_dark))
                .style(1)
                .size(14, true)
                .commit();
    }

    // 根据选择的优惠券，计算可用的定金
    void applyCoupon(Coupon.CouponBean couponBean) {
        // A stackable coupon (every == 1) applies once per full spending step: total 250, spending
        // 100 and discount 10 give floor(2.5) x 10 = 20. Other coupons give their face discount.
        if (couponBean != null && !"-1".equals(couponBean.coupon_id)) {
            double itemTotal = goodsTotal;
            if (couponBean.every == 1) {
                double times = Math.floor(itemTotal / Double.valueOf(couponBean.spending));
                couponPrice = times * Double.valueOf(couponBean.discount);
            } else {
                couponPrice = Double.valueOf(couponBean.discount);
            }

            currentShop.coupon_id = couponBean.coupon_id;
            currentShop.coupon_price = couponPrice;

            couponValueView.setTextColor(getResources().getColor(R.color.app_red));
            // This local shadows the field; couponPrice the field already holds the computed
            // amount.
            String couponPrice = Coupon.CouponBean.getShowText(couponBean);
            couponValueView.setText(couponPrice);

        } else {
            // No coupon, or the sentinel, clears the coupon of currentShop and shows the count of
            // real coupons.
            couponValueView.setText(availableCouponCount() + "\u5f20\u53ef\u7528");
            couponValueView.setTextColor(getResources().getColor(R.color.main_black));
            currentShop.coupon_id = "-1";
            currentShop.coupon_price = 0;
            couponPrice = 0;
        }

        if (couponWrappers.size() == 0 || (couponWrappers.size() == 1 && "-1".equals(couponWrappers.get(0).getWrapper().coupon_id))) {
            couponValueView.setText("\u60a8\u65e0\u53ef\u7528\u4f18\u60e0\u5238");
            couponValueView.setTextColor(getResources().getColor(R.color.main_gray));
        }

        // The booking list is refiltered for the new coupon amount by CouponChoose, ticking the
        // previously selected booking if it is still offered.
        CouponChoose choose = new CouponChoose(goodsTotal, this.bookings);
        bookingWrappers.clear();
        List<BookingItem> bookingItems = choose.selectedCouponBookings(couponPrice);
        for (BookingItem item : bookingItems) {
            if (selectedBooking != null) {
                if (!item.booking_id.equals(selectedBooking.booking_id)) {
                    bookingWrappers.add(new Wrapper<>(false, item));
                } else {
                    bookingWrappers.add(new Wrapper<>(true, item));
                }
            } else {
                bookingWrappers.add(new Wrapper<>(false, item));
            }
        }

        if (bookingWrappers.size() == 0) {
            bookingMoneyView.setText("\u60a8\u65e0\u53ef\u7528\u5b9a\u91d1");
            bookingMoneyView.setTextColor(getResources().getColor(R.color.main_gray));
            bookingLayout.setEnabled(false);
        } else {
            bookingLayout.setEnabled(true);
        }

        // Keeps the earlier booking if it is still offered: each row before the match calls
        // resetBooking, then applyBooking restores it. If no row matches, the booking ends reset.
        if (selectedBooking != null) {
            for (BookingItem item : bookingItems) {
                if (!"-1".equals(selectedBooking.booking_id) && item.booking_id.equals(selectedBooking.booking_id)) {
                    applyBooking(item);
                    break;
                }
                resetBooking();
            }

            if (bookingItems.size() == 0) {
                resetBooking();
            }
        } else {
            resetBooking();
        }

        // Always recomputes the total, since both the coupon and the booking may have changed.
        updateTotal();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1002 returns a chosen address. Codes 2002 and 2004 carry it in the "address"
        // extra, and it updates shippingId and the address view.
        if (requestCode == 1002) {
            if (resultCode == 2002 || resultCode == 2004) { // 选择了地址
                if (data != null) {
                    Address.AddressBean addressBean = (Address.AddressBean) data.getSerializableExtra("address");
                    if (addressBean != null) {
                        shippingId = addressBean.shipping_id;
                        mBillAddress.setAddress(this, addressBean);
                    }
                }
            }
        } else if (requestCode == 1010) {
            // From the expo screen, only result 5000 acts. A pending submit continues; otherwise
            // expoSignup becomes "0" so the next submit does not reopen the screen. Any other
            // result leaves expoSignup as it was.
            if (resultCode == 5000) {
                if (pendingExpoInput) {
                    pendingExpoInput = false;
                    submitBill();
                } else {
                    expoSignup = defaultExpoSignup;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_confirm);
        // Binds mBillAddress before initData starts the request whose callback writes to it.
        ButterKnife.bind(this);

        initData();
    }

}
