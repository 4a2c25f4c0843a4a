/*
 * Drives a quick-bill checkout screen where the buyer types an amount, picks an address, coupon,
 * deposit (booking), sales contact and photos, and then submits the order. onCreate binds the
 * views and runs initViews before loadBillConfirm; the confirm response fills shop, the coupon and
 * deposit lists and the pickers. Each edit of the amount re-filters coupons and asks BestPath for
 * the cheapest coupon and deposit pair, which applyBestPath turns into shared state: the selected
 * items, couponPrice, bookingPrice and the ids on shop. submitBill later reads that state back
 * from shop and the price fields, and may first detour through the expo form.
 */
package com.almera.jianmate.view.activity.shopcar;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.R;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.activity.expo.ExpoInputActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.view.component.AddressView;
import com.almera.jianmate.view.component.CommentUploadImgsView;
import com.almera.jianmate.view.component.SpanTextView;
import com.almera.jianmate.view.component.SingleSelectBottomSheet;
import com.almera.jianmate.view.component.dialog.ShopPowerFragment;
import com.almera.jianmate.model.enums.OrderTypeEnum;
import com.almera.jianmate.model.response.Wrapper;
import com.almera.jianmate.model.response.bill.Bill;
import com.almera.jianmate.model.response.bill.BillConfirm;
import com.almera.jianmate.model.response.bill.BookingItem;
import com.almera.jianmate.model.response.bill.SaleItem;
import com.almera.jianmate.model.response.dto.BestPath;
import com.almera.jianmate.model.response.dto.CouponChoose;
import com.almera.jianmate.model.response.market.MarketShop;
import com.almera.jianmate.model.response.user.Address;
import com.almera.jianmate.model.response.user.Coupon;
import com.almera.jianmate.model.response.user.ImageItem;
import com.almera.jianmate.util.Base64Util;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.FileChooser;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.util.BitmapUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuickBillConfirmActivity extends BaseActivity {
    @BindView(R.id.bill_address)
    AddressView mBillAddress;
    @BindView(R.id.quickbill_photoline)
    View mPhotoline;
    @BindView(R.id.bill_confirm_coupon_view)
    TextView mQuickbillCoupon;
    @BindView(R.id.bill_confirm_booking_view)
    TextView mQuickbillBooking;
    @BindView(R.id.bill_confirm_nowprice_view)
    SpanTextView mQuickbillNowprice;
    @BindView(R.id.bill_confirm_totalprice_view)
    TextView mTotalprice;
    /**
     * Read from the "shop_id" extra; passed to the confirm fetch, the expo form and the pay
     * screen.
     */
    private String shopId;
    /**
     * Set from the confirm response or from an address result; submit only shows a toast while it
     * is empty.
     */
    private String shippingId;
    private EditText priceEdit;
    private EditText markEdit;
    private View couponLayout;
    private TextView couponValue;
    private View moneyLayout;
    private TextView serviceValue;
    private View serviceLayout;

    /**
     * Last decoded photo, replaced on each pick and recycled after a successful upload.
     */
    private Bitmap photoBitmap;
    private ImageView photoButton;
    private CommentUploadImgsView photoLayout;
    private SpanTextView totalPriceView;
    @BindView(R.id.bill_confirm_tip)
    TextView priceTip;
    private SpanTextView moneyView;
    /**
     * Initial amount from the "shop_price" extra; it prefills priceEdit and seeds the first
     * best-path calculation after data loads.
     */
    private String shopPrice;
    /**
     * Uploaded images; sent as the "attach" array and rendered by refreshPhotos.
     */
    private List<ImageItem> imageItems = new ArrayList<>();
    /**
     * Uploads in flight: incremented before each upload request and decremented in both upload
     * callbacks, so the five-photo limit also counts unfinished picks.
     */
    private int pendingUploads;
    /**
     * First shop of the confirm response, null until it arrives; its coupon, booking, sale and
     * mark fields carry the buyer's choices into submitBill.
     */
    private MarketShop shop;
    /**
     * When "1", submitting opens the expo form first instead of submitting directly.
     */
    private String expoSignup;
    /**
     * Marks that the expo form was opened by the submit button, so a 5000 result from it continues
     * with submitBill.
     */
    private boolean awaitingExpo;
    /**
     * Written back into expoSignup when the expo form returns 5000 without awaitingExpo, so a
     * later submit no longer routes through the form.
     */
    private String defaultExpoSignup = "0";
    /**
     * Shop coupons whose spending threshold fits the amount given to filterCoupons, sorted, with a
     * "-1" no-coupon entry appended last.
     */
    private List<Coupon.CouponBean> coupons = new ArrayList<>();
    /**
     * Every shop deposit plus a "-1" no-deposit entry appended last by loadBookings.
     */
    private List<BookingItem> bookings = new ArrayList<>();
    /**
     * Picker rows rebuilt from coupons and bookings for the current amount; the wrapper flag marks
     * the currently selected item.
     */
    private List<Wrapper<Coupon.CouponBean>> couponWrappers = new ArrayList<>();
    private List<Wrapper<BookingItem>> bookingWrappers = new ArrayList<>();
    private BookingItem selectedBooking;
    /**
     * Deposit and coupon amounts deducted from the typed amount in refreshPriceViews; repayPrice
     * is only reset to 0 and sent as "repay".
     */
    private double bookingPrice = 0;
    private double couponPrice = 0;
    private double repayPrice = 0;
    private Coupon.CouponBean selectedCoupon;

    /**
     * The shop_id, shop_name and shop_price extras set here are the ones read back at the start of
     * initViews.
     */
    public static Intent createIntent(Context context, String shopId, String shopName, String shopPrice, String sc) {
        return new IntentBuilder.Builder().setTarget(context, QuickBillConfirmActivity.class).putExtra
                ("shop_id", shopId).putExtra("shop_name", shopName).putExtra("shop_price", shopPrice).putExtra("extra_sc", sc).build();
    }

    /**
     * Reads the launch extras, finds the views not bound by ButterKnife, zeroes the summary texts
     * and installs the amount watcher and submit handler; the shop_price extra must be present
     * because its length sets the cursor.
     */
    private void initViews() {
        shopId = getIntent().getStringExtra("shop_id");
        String shopName = getIntent().getStringExtra("shop_name");
        shopPrice = getIntent().getStringExtra("shop_price");

        getLoadingDialog().setTitle(shopName);
        priceEdit = (EditText) findViewById(R.id.quick_bill_confirm_price_edit);
        priceEdit.setText(shopPrice);
        priceEdit.setSelection(shopPrice.length());

        couponLayout = findViewById(R.id.bill_shop_item_coupon);
        couponValue = (TextView) findViewById(R.id.bill_shop_item_coupon_value);
        moneyLayout = findViewById(R.id.bill_shop_item_money_layout);
        moneyView = (SpanTextView) findViewById(R.id.bill_shop_item_money);
        serviceLayout = findViewById(R.id.bill_shop_item_service);
        serviceValue = (TextView) findViewById(R.id.bill_shop_item_service_value);

        photoButton = (ImageView) findViewById(R.id.quick_bill_confirm_photo_btn);
        markEdit = (EditText) findViewById(R.id.quick_bill_confirm_mark_edit);
        photoLayout = (CommentUploadImgsView) findViewById(R.id.quick_bill_confirm_photo_layout);
        photoLayout.setVisibility(View.GONE);
        totalPriceView = (SpanTextView) findViewById(R.id.bill_confirm_total_price);
        final TextView submitButton = ((TextView) findViewById(R.id.bill_confirm_submit_btn));
        // Placeholder totals shown until the confirm response triggers the first price
        // calculation.
        mTotalprice.setText("0.0 ");
        mQuickbillCoupon.setText("0.00");
        mQuickbillBooking.setText("0.00");
        setNowPrice("0.00");
        // Runs on every change, including the setText calls made inside it, which re-enter the
        // watcher with the corrected text.
        priceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                double totalPrice = 0D;
                //验证金额的合法性 小数点后面保留两位
                if (s.toString().contains(".")) {
                    // Example: "12.345" has its dot at index 2, and 6 - 1 - 2 = 3 digits follow,
                    // so the text is cut to index 2 + 3 and becomes "12.34".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        priceEdit.setText(s);
                        priceEdit.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after the dot.
                if (s.toString().trim().equals(".")) {
                    s = "0" + s;
                    priceEdit.setText(s);
                    priceEdit.setSelection(2);
                }
                //第一个字符不能是0，但是小数点后面第一个可以是0
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        s = s.subSequence(0, 1);
                        priceEdit.setText(s);
                        priceEdit.setSelection(1);
                    }
                }

                try {
                    // The submit button is enabled only for a parsable, non-zero amount; a parse
                    // failure is caught and leaves the button as it was.
                    if (s.toString().length() >= 1 && Double.valueOf(s.toString()) != 0) {
                        submitButton.setEnabled(true);
                        submitButton.setBackgroundColor(getResources().getColor(R.color.app_red));

                    } else {
                        submitButton.setBackgroundColor(getResources().getColor(R.color.login_gray));
                        submitButton.setEnabled(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // An empty field counts as 0 for the totals and the best-path search.
                String priceText = s.toString();
                if (!CheckUtil.isEmpty(priceText)) {
                    totalPrice = JsonUtil.parseDouble(priceText);
                }
                mTotalprice.setText("" + totalPrice);
                setNowPrice("" + totalPrice);
                // Coupons are filtered against the new amount first so BestPath only sees coupons
                // the amount can reach; filterCoupons does nothing until shop has loaded.
                filterCoupons(totalPrice);
                // 只获取最优的优惠券和定金（价格最低）
                BestPath path = BestPath.calculatorBestPrice(totalPrice, coupons, bookings);
                applyBestPath(path);
                // The pickers are rebuilt around the best pair only when one was found; otherwise
                // applyBestPath has already reset both to their empty state.
                if (path != null) {
                    BookingItem bookingItem = path.bookingItem;
                    Coupon.CouponBean couponItem = path.couponItem;
                    setupBookingPicker(bookingItem);
                    setupCouponPicker(couponItem);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: an address is required first, then an expo signup flag
                // diverts to the expo form before the bill is sent.
                if (CheckUtil.isEmpty(shippingId)) {
                    CheckUtil.showToast(QuickBillConfirmActivity.this, "请选择收货地址");
                } else if ("1".equals(expoSignup)) {
                    // Set before launching so the 1010 result handler knows to call submitBill on
                    // success.
                    awaitingExpo = true;
                    Intent intent = ExpoInputActivity.createIntent(QuickBillConfirmActivity.this, "from_bill", "",
                            shopId, sceneCode);
                    startActivityForResult(intent, 1010);
                } else {
                    submitBill();
                }
            }
        });
    }

    /**
     * Rebuilds coupons from shop.coupon, keeping those whose spending is at most totalPrice;
     * example: at 150, coupons with spending 100 and 200 leave only the 100 one. The list is kept
     * unchanged while shop or its coupons are missing.
     */
    private void filterCoupons(double totalPrice) {
        if (shop == null || shop.coupon == null) {
            return;
        }
        coupons.clear();
        if (shop.coupon.size() > 0) {
            for (Coupon.CouponBean c : shop.coupon) {
                if (Double.valueOf(c.spending) <= totalPrice) {
                    coupons.add(c);
                }
            }
        }
        // Sort order: every descending (so per-threshold coupons with every 1 come first), then
        // spending ascending, then discount ascending.
        Collections.sort(coupons, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareCoupons((Coupon.CouponBean) o1, (Coupon.CouponBean) o2);
            }

            private int compareCoupons(Coupon.CouponBean c1, Coupon.CouponBean c2) {
                int ret = Integer.valueOf(c2.every).compareTo(Integer.valueOf(c1.every));
                if (ret == 0) {
                    ret = Double.valueOf(c1.spending).compareTo(Double.valueOf(c2.spending));
                    if (ret == 0) {
                        ret = Double.valueOf(c1.discount).compareTo(Double.valueOf(c2.discount));
                    }
                }
                return ret;
            }
        });

        // The no-coupon entry is appended after sorting, so it always sits last;
        // availableCouponCount subtracts one row for it.
        Coupon.CouponBean couponBean = new Coupon.CouponBean();
        couponBean.discount = "0";
        couponBean.spending = "0";
        couponBean.coupon_id = "-1";
        couponBean.every = 0;
        coupons.add(couponBean);
    }

    /**
     * Shows the chosen deposit in moneyView and copies it onto shop; the "-1" entry clears the
     * selection and shows the count of real deposits, and null shows the no-deposit text. Callers
     * refresh bookingWrappers first because the final check reads its size.
     */
    private void showBooking(BookingItem item) {
        if (item == null) {
            moneyView.setText("您无可用定金");
            moneyView.setTextColor(getResources().getColor(R.color.main_gray));
            return;
        }
        if (!"-1".equals(item.booking_id)) {
            moneyView.setText("");
            moneyView.newSpanBuilder("￥").absoluteSizeSpan(10, true).style(Typeface.BOLD).foregroundColor(getResources().getColor(R.color.app_red)).appendToView();
            moneyView.newSpanBuilder("" + item.booking_price).absoluteSizeSpan(14, true).foregroundColor(getResources().getColor(R.color.app_red)).appendToView();
            // shop must already be loaded here; these fields are what submitBill sends as
            // booking_id and booking_price.
            shop.booking_id = item.booking_id;
            shop.booking_price = Double.parseDouble(item.booking_price);
        } else {
            selectedBooking = null;
            moneyView.setText(availableBookingCount() + "个可用");
            moneyView.setTextColor(getResources().getColor(R.color.color_black));
            shop.booking_id = "";
            shop.booking_price = 0D;
        }
        // Overrides the text above when the picker list is empty or holds only the "-1" entry, so
        // no count is shown when nothing can be chosen.
        if (bookingWrappers.size() > 0) {
            if (bookingWrappers.size() == 1 && "-1".equals(bookingWrappers.get(0).getWrapper().booking_id)) {
                moneyView.setText("您无可用定金");
                moneyView.setTextColor(getResources().getColor(R.color.main_gray));
            } else {
                moneyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            moneyView.setText("您无可用定金");
            moneyView.setTextColor(getResources().getColor(R.color.main_gray));
        }
    }

    /**
     * Turns a BestPath result into shared state: a null path zeroes both prices and selections,
     * otherwise the path's prices and items are stored. The lists are refreshed before showBooking
     * and showCoupon because those read the wrapper sizes, and the total is redrawn last.
     */
    private void applyBestPath(BestPath path) {
        if (path == null) {
            bookingPrice = 0;
            couponPrice = 0;
            repayPrice = 0;
            selectedCoupon = null;
            selectedBooking = null;
            refreshCouponList(null);
            refreshBookingList(null);
            showBooking(null);
            showCoupon(null);
        } else {
            BookingItem bookingItem = path.bookingItem;
            Coupon.CouponBean couponItem = path.couponItem;

            // couponPrice is set before refreshBookingList runs, which filters deposits against
            // amount minus couponPrice.
            bookingPrice = Double.valueOf(path.bookingPrice);
            couponPrice = Double.valueOf(path.couponPrice);
            selectedCoupon = couponItem;
            selectedBooking = bookingItem;
            mQuickbillBooking.setText("" + bookingPrice);
            mQuickbillCoupon.setText("" + couponPrice);
            refreshCouponList(selectedCoupon);
            refreshBookingList(selectedBooking);
            showBooking(path.bookingItem);
            showCoupon(path.couponItem);
        }
        refreshPriceViews();
    }

    /**
     * Mirrors showBooking for coupons: a real coupon is shown in red and copied onto shop, the
     * "-1" entry clears shop's coupon to an empty id and shows the count, and an empty or
     * sentinel-only list forces the no-coupon text.
     */
    private void showCoupon(Coupon.CouponBean item) {
        if (item == null) {
            couponValue.setText("您无可用优惠券");
            couponValue.setTextColor(getResources().getColor(R.color.main_gray));
        } else {
            if (!"-1".equals(item.coupon_id)) {
                couponValue.setTextColor(getResources().getColor(R.color.app_red));
                couponValue.setText(Coupon.CouponBean.getShowText(item));
                shop.coupon_id = item.coupon_id;
                shop.coupon_price = Double.parseDouble(item.discount);
            } else {
                couponValue.setText(availableCouponCount() + "张可选");
                couponValue.setTextColor(getResources().getColor(R.color.color_black));
                shop.coupon_id = "";
                shop.coupon_price = 0D;
            }
            if (couponWrappers.size() == 0 || (couponWrappers.size() == 1 && "-1".equals(couponWrappers.get(0).getWrapper().coupon_id))) {
                couponValue.setText("您无可用优惠券");
                couponValue.setTextColor(getResources().getColor(R.color.main_gray));
            }
        }
    }

    /**
     * Applies a deposit kept after a coupon change, writing its price as plain red text without
     * the currency span that selectBooking uses.
     */
    private void applyBooking(BookingItem bookingItem) {
        bookingPrice = Double.valueOf(bookingItem.booking_price);
        shop.booking_id = bookingItem.booking_id;
        shop.booking_price = bookingPrice;
        moneyView.setTextColor(getResources().getColor(R.color.app_red));
        moneyView.setText(bookingPrice + "");
    }

    /**
     * Only the initial display uses the parameter; the click handler reads the field
     * selectedCoupon at click time and rebuilds the rows from it, so the dialog reflects later
     * choices. Returns early when the shop has no coupons, leaving the layout without a click
     * handler.
     */
    private void setupCouponPicker(final Coupon.CouponBean selectedCoupon) {
        if (shop.coupon == null || shop.coupon.size() <= 0) {
            return;
        }
        refreshCouponList(selectedCoupon);
        showCoupon(selectedCoupon);
        couponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final SingleSelectBottomSheet<Coupon.CouponBean> dialog = new SingleSelectBottomSheet<>(QuickBillConfirmActivity.this);
                refreshCouponList(QuickBillConfirmActivity.this.selectedCoupon);
                dialog.show();
                dialog.setData("优惠券", couponWrappers);
                dialog.setSelectionListener(new SingleSelectBottomSheet.SelectionListener<Coupon.CouponBean>() {
                    @Override
                    public void onSelected(List<Wrapper<Coupon.CouponBean>> wrappers) {
                        for (Wrapper<Coupon.CouponBean> couponBeanWrapper : wrappers) {
                            if (couponBeanWrapper.isSelected()) {
                                QuickBillConfirmActivity.this.selectedCoupon = couponBeanWrapper.getWrapper();
                                break;
                            } else {
                                QuickBillConfirmActivity.this.selectedCoupon = null;
                            }
                        }
                        applyCoupon(QuickBillConfirmActivity.this.selectedCoupon);
                    }
                });
            }
        });
    }

    /**
     * Rebuilds the deposit rows, keeping deposits whose price is at most the typed amount minus
     * couponPrice; example: amount 100 and coupon 20 keep deposits up to 80, and the "-1" entry
     * priced 0 stays while the amount covers the coupon.
     */
    private void refreshBookingList(BookingItem selectedBooking) {
        bookingWrappers.clear();
        for (BookingItem bookingItem : bookings) {
            Wrapper<BookingItem> bookingItemWrapper = selectedBooking != null && bookingItem.booking_id.equals(selectedBooking.booking_id) ?
                    new Wrapper<>(true, bookingItem) : new Wrapper<>(false, bookingItem);
            if (Double.valueOf(bookingItem.booking_price) <= getPriceInput() - couponPrice) {
                bookingWrappers.add(bookingItemWrapper);
            }
        }
        // With only the "-1" row left the count is 0 and the no-deposit text replaces the count.
        if (bookingWrappers.size() > 0) {
            if (bookingPrice == 0.0) {
                moneyView.setText(availableBookingCount() + "个可用");
            }
            int count = availableBookingCount();
            if (count == 0) {
                moneyView.setText("您无可用定金");
                moneyView.setTextColor(getResources().getColor(R.color.main_gray));
            }
        } else {
            moneyView.setText("您无可用定金");
            moneyView.setTextColor(getResources().getColor(R.color.main_gray));
        }
    }

    /**
     * Applies a coupon picked in the dialog: none or "-1" sets shop's coupon id to "-1" and its
     * price to 0, otherwise the coupon amount is computed from the typed amount. The deposit rows
     * are then rebuilt for the new coupon and the current deposit is kept or cleared.
     */
    private void applyCoupon(Coupon.CouponBean couponBean) {
        if (couponBean == null || "-1".equals(couponBean.coupon_id)) {
            couponValue.setText(availableCouponCount() + "张可选");
            couponValue.setTextColor(getResources().getColor(R.color.color_black));
            shop.coupon_id = "-1";
            shop.coupon_price = 0D;
            couponPrice = 0D;
        } else {
            double spendPrice = getPriceInput();
            if (couponBean.every == 1) {
                // Per-threshold coupon: example amount 250, spending 100, discount 10 gives
                // floor(2.5) * 10 = 20 off; other coupons take the flat discount.
                couponPrice = Math.floor(spendPrice / Double.valueOf(couponBean.spending)) * Double.valueOf(couponBean.discount);
            } else {
                couponPrice = Double.valueOf(couponBean.discount);
            }
            shop.coupon_id = couponBean.coupon_id;
            shop.coupon_price = couponPrice;
            couponValue.setTextColor(getResources().getColor(R.color.app_red));
            couponValue.setText(Coupon.CouponBean.getShowText(couponBean));
        }
        if (couponWrappers.size() == 0 || (couponWrappers.size() == 1 && "-1".equals
                (couponWrappers.get(0).getWrapper().coupon_id))) {
            couponValue.setText("您无可用优惠券");
            couponValue.setTextColor(getResources().getColor(R.color.main_gray));
        }
        // 优惠券选择后, 可选的定金可能会变化
        CouponChoose helper = new CouponChoose(getPriceInput(), bookings);
        bookingWrappers.clear();
        List<BookingItem> book = helper.selectedCouponBookings(couponPrice);
        for (BookingItem bookingItem : book) {
            if (selectedBooking != null) {
                if (bookingItem.booking_id.equals(selectedBooking.booking_id)) {
                    bookingWrappers.add(new Wrapper<>(true, bookingItem));
                } else {
                    bookingWrappers.add(new Wrapper<>(false, bookingItem));
                }
            } else {
                bookingWrappers.add(new Wrapper<>(false, bookingItem));
            }
        }
        if (bookingWrappers.size() == 0) {
            moneyView.setText("您无可用定金");
            moneyView.setTextColor(getResources().getColor(R.color.main_gray));
        }
        // 如果已选中定金，校正定金选中
        if (selectedBooking != null) {
            // clearBooking runs for each item before the match; a match then reapplies the kept
            // deposit and stops, while a "-1" selection or no match leaves the deposit cleared.
            for (BookingItem bookingItem : book) {
                if ("-1".equals(selectedBooking.booking_id) || !bookingItem.booking_id.equals
                        (selectedBooking.booking_id)) {
                    clearBooking();
                } else {
                    applyBooking(bookingItem);
                    break;
                }
            }
        } else {
            clearBooking();
        }

        refreshPriceViews();
    }

    /**
     * Fetches the confirm data for this shop as a quick order and, on success, loads the address,
     * shop, suspension or expo prompt, sale and photo pickers, then computes the first coupon and
     * deposit pair.
     */
    private void loadBillConfirm() {
        ApiCallback<BillConfirm> callback = new ApiCallback<BillConfirm>(this) {
            @Override
            public void onSuccess(BillConfirm data) {
                if (data == null) {
                    return;
                }
                // The returned sc replaces sceneCode and is passed to every later request.
                sceneCode = data.sc;

                // data.shipping itself is read without a null check; only its address decides
                // whether an address is shown.
                if (data.shipping.address != null) {
                    shippingId = data.shipping.shipping_id;
                    mBillAddress.setAddress(QuickBillConfirmActivity.this, data.shipping);
                } else {
                    mBillAddress.setAddress(QuickBillConfirmActivity.this, null);
                }

                if (data.shop != null && data.shop.size() > 0) {
                    shop = data.shop.get(0);
                }

                // A suspend message shows the shop dialog and skips the expo check; otherwise expo
                // signup "1" opens the expo form at once without setting awaitingExpo.
                if (CheckUtil.isNotEmpty(data.suspend)) {
                    ShopPowerFragment fragment = ShopPowerFragment.newInstance(data.suspend);
                    fragment.show(getSupportFragmentManager(), "ShopPowerFragment");
                } else if (CheckUtil.isNotEmpty(data.expo_signup) && "1".equals(data.expo_signup)) {
                    expoSignup = data.expo_signup;
                    Intent intent = ExpoInputActivity.createIntent(QuickBillConfirmActivity.this, "from_bill", "",
                            shopId, sceneCode);
                    startActivityForResult(intent, 1010);
                }
                // Both need shop loaded; setupSalePicker reads shop.sales directly.
                setupSalePicker();
                setupPhotoButton();

                // 获取数据后再初始化一次
                resetPrices();
                // 初始通过 shop price 来优惠
                if (CheckUtil.isNotEmpty(shopPrice)) {
                    mTotalprice.setText("" + shopPrice);
                    setNowPrice(shopPrice);
                    double price = JsonUtil.parseDouble(shopPrice);
                    // Example: shop_price "300" is parsed to 300 and searched with the coupons
                    // left by resetPrices (spending at most 0) and every deposit.
                    BestPath path = BestPath.calculatorBestPrice(price, coupons, bookings);
                    applyBestPath(path);
                    if (path != null) {
                        BookingItem bookingItem = path.bookingItem;
                        Coupon.CouponBean couponItem = path.couponItem;
                        setupBookingPicker(bookingItem);
                        setupCouponPicker(couponItem);
                        // Writing the price again fires the watcher, which re-filters coupons for
                        // this amount and recomputes the best pair.
                        priceEdit.setText(shopPrice);
                    } else {
                        recalcBestPath();
                        setupCouponPicker(null);
                        setupBookingPicker(null);
                    }
                } else {
                    // 不能通过 shop price 来优惠
                    recalcBestPath();
                    setupCouponPicker(null);
                    setupBookingPicker(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest2<BillConfirm> request = new ApiRequest2<>(this, callback);
        // Requests the quick-order type with the current sceneCode; the two empty strings fill the
        // remaining parameters.
        ApiClient.instance().fetchBillConfirm(request, shopId, OrderTypeEnum.ORDER_QUICK.getType(), "", "",
                sceneCode);
        addSubscription(request);
    }

    /**
     * Same flow as setupCouponPicker for deposits, but it also shows the no-deposit text when shop
     * is null or has no deposits; the click handler reads the field selectedBooking at click time.
     */
    private void setupBookingPicker(final BookingItem selectedBooking) {
        if (shop == null || shop.booking == null || shop.booking.size() <= 0) {
            moneyView.setText("您无可用定金");
            moneyView.setTextColor(getResources().getColor(R.color.main_gray));
            return;
        }
        refreshBookingList(selectedBooking);
        showBooking(selectedBooking);
        moneyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final SingleSelectBottomSheet<BookingItem> dialog = new SingleSelectBottomSheet<>(QuickBillConfirmActivity
                        .this);
                refreshBookingList(QuickBillConfirmActivity.this.selectedBooking);
                dialog.show();
                dialog.setData("定金", bookingWrappers);
                dialog.setSelectionListener(new SingleSelectBottomSheet.SelectionListener<BookingItem>() {
                    @Override
                    public void onSelected(List<Wrapper<BookingItem>> wrappers) {
                        // As with coupons, closing the dialog with no selected row leaves
                        // selectedBooking null, which selectBooking treats as clearing the
                        // deposit.
                        for (Wrapper<BookingItem> bookingItemWrapper : wrappers) {
                            if (bookingItemWrapper.isSelected()) {
                                QuickBillConfirmActivity.this.selectedBooking = bookingItemWrapper.getWrapper();
                                break;
                            } else {
                                QuickBillConfirmActivity.this.selectedBooking = null;
                            }
                        }
                        selectBooking(QuickBillConfirmActivity.this.selectedBooking);
                    }
                });
            }
        });
    }

    /**
     * Rebuilds the coupon rows from coupons, keeping those whose spending is at most the current
     * typed amount; the "-1" entry with spending 0 passes for any amount of 0 or more.
     */
    private void refreshCouponList(Coupon.CouponBean selectedCoupon) {
        couponWrappers.clear();
        for (Coupon.CouponBean couponBean : coupons) {
            Wrapper<Coupon.CouponBean> couponBeanWrapper = selectedCoupon != null && couponBean.coupon_id.equals
                    (selectedCoupon.coupon_id) ? new Wrapper<>(true, couponBean) : new Wrapper<>(false, couponBean);
            if (Double.valueOf(couponBean.spending) <= getPriceInput()) {
                couponWrappers.add(couponBeanWrapper);
            }
        }
    }

    /**
     * Resets the text to the currency sign and appends the price at 14 dip.
     */
    private void setNowPrice(String price) {
        mQuickbillNowprice.setText("￥");
        mQuickbillNowprice.newSpanBuilder(price).absoluteSizeSpan(14, true).appendToView();
    }

    /**
     * Uses an amount of 0, so BestPath only has the coupons and deposits left by the latest
     * filtering to work with.
     */
    private void recalcBestPath() {
        // 以0元重新计算最优的金额
        BestPath result = BestPath.calculatorBestPrice(0, coupons, bookings);
        applyBestPath(result);
    }

    /**
     * Applies a deposit picked in the dialog: none or "-1" clears it, otherwise its price is
     * stored on shop and shown with a red currency span, then the totals are redrawn.
     */
    private void selectBooking(BookingItem selectedBooking) {
        if (selectedBooking == null || "-1".equals(selectedBooking.booking_id)) {
            clearBooking();
        } else {
            bookingPrice = Double.valueOf(selectedBooking.booking_price);
            shop.booking_id = selectedBooking.booking_id;
            shop.booking_price = bookingPrice;

            moneyView.setText("");
            moneyView.newSpanBuilder("￥").absoluteSizeSpan(10, true).style(Typeface.BOLD).foregroundColor(getResources().getColor(R.color.app_red)).appendToView();
            moneyView.newSpanBuilder("" + bookingPrice).absoluteSizeSpan(14, true).foregroundColor(getResources().getColor(R.color.app_red)).appendToView();
        }

        refreshPriceViews();
    }

    /**
     * The counter rises before the request and falls in both callbacks; a null result still counts
     * as finished but adds no image.
     */
    private void uploadImage(String base64Data) {
        ApiCallback<ImageItem> callback = new ApiCallback<ImageItem>(this) {
            @Override
            public void onSuccess(ImageItem data) {
                pendingUploads--;
                if (data == null) {
                    return;
                }
                if (imageItems == null) {
                    imageItems = new ArrayList<>();
                }
                imageItems.add(data);
                refreshPhotos();
                // The decoded photo is recycled only after a successful upload.
                BitmapUtil.recycle(photoBitmap);
            }

            @Override
            public void onError(Throwable e) {
                pendingUploads--;
                super.onError(e);
            }
        };
        pendingUploads++;
        ApiRequest<ImageItem> request = new ApiRequest<>(callback);
        ApiClient.instance().uploadImage(request, base64Data, sceneCode);
        addSubscription(request);
    }

    /**
     * Filtering at 0 keeps only coupons with a zero spending threshold plus the "-1" entry;
     * deposits are all reloaded from shop.
     */
    private void resetPrices() {
        // 重置可用的优惠券等
        filterCoupons(0);
        loadBookings();
    }

    /**
     * Copies every shop deposit and appends the "-1" no-deposit entry; bookings stays unchanged
     * when shop or its deposits are missing.
     */
    private void loadBookings() {
        if (shop != null && shop.booking != null) {
            bookings.clear();
            if (shop.booking.size() > 0) {
                for (BookingItem bookingItem : shop.booking) {
                    bookings.add(bookingItem);
                }
            }
            BookingItem bookingItem = new BookingItem();
            bookingItem.booking_price = "0";
            bookingItem.booking_id = "-1";
            bookings.add(bookingItem);
        }
    }

    /**
     * Counts picker rows minus the one "-1" entry; example: three rows give 2, no rows give 0.
     */
    private int availableCouponCount() {
        return couponWrappers.size() == 0 ? 0 : couponWrappers.size() - 1;
    }

    private int availableBookingCount() {
        return bookingWrappers.size() == 0 ? 0 : bookingWrappers.size() - 1;
    }

    /**
     * Builds the order JSON from the typed amount and the selections stored on shop, posts it with
     * shippingId, and on success opens the pay screen for the first returned order under request
     * 5001.
     */
    private void submitBill() {
        try {
            String price = priceEdit.getText().toString();
            shop.mark = markEdit.getText().toString();
            if (CheckUtil.isNotEmpty(price)) {
                double enteredPrice = Double.parseDouble(price);
                JSONObject shopJson = new JSONObject();
                shopJson.put("shop_id", CheckUtil.isNotEmpty(shop.shop_id) ? shop.shop_id : "");
                // The amount is re-serialized from its double value, so "12" is sent as "12.0".
                shopJson.put("price", String.valueOf(enteredPrice));
                shopJson.put("coupon_id", CheckUtil.isNotEmpty(shop.coupon_id) ? shop.coupon_id : "");
                // discount is the computed coupon amount, not the coupon's face value, so a
                // per-threshold coupon sends its multiplied total.
                shopJson.put("discount", couponPrice);
                shopJson.put("booking_id", CheckUtil.isNotEmpty(shop.booking_id) ? shop.booking_id : "");
                shopJson.put("booking_price", shop.booking_price);
                shopJson.put("refund_id", CheckUtil.isNotEmpty(shop.refund_id) ? shop.refund_id : "");
                shopJson.put("repay", repayPrice);
                shopJson.put("remark", CheckUtil.isNotEmpty(shop.mark) ? shop.mark : "");
                shopJson.put("sales_id", CheckUtil.isNotEmpty(shop.sale_id) ? shop.sale_id : "");
                // The attach array is added only when at least one image finished uploading.
                if (imageItems != null && imageItems.size() > 0) {
                    JSONArray array = new JSONArray();
                    for (ImageItem imageItem : imageItems) {
                        JSONObject image = new JSONObject();
                        image.put("pic", imageItem.path);
                        image.put("thumbnail", imageItem.thumbnail);
                        array.put(image);
                    }
                    shopJson.put("attach", array);
                }
                ApiCallback<Bill> callback = new ApiCallback<Bill>(this) {
                    @Override
                    public void onSuccess(Bill data) {
                        if (data == null) {
                            return;
                        }
                        // The sc returned by the submit becomes the sceneCode passed to the pay
                        // screen.
                        sceneCode = data.sc;
                        Intent intent = PayActivity.buildIntent(QuickBillConfirmActivity.this, "O", data.total_price, data.order
                                .get(0).order_id, "Q", shopId, "", sceneCode);
                        startActivityForResult(intent, 5001);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                };
                ApiRequest2<Bill> request = new ApiRequest2<>(this, callback);
                ApiClient.instance().submitBill(request, shippingId, shopJson.toString(), sceneCode);
                addSubscription(request);
            } else {
                CheckUtil.showToast(QuickBillConfirmActivity.this, "请填写金额");
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Drops the deposit: price 0, shop's id "-1", and the count text, replaced by the no-deposit
     * text when only the "-1" row remains.
     */
    private void clearBooking() {
        bookingPrice = 0.00D;
        moneyView.setText(availableBookingCount() + "个可用");
        moneyView.setTextColor(getResources().getColor(R.color.color_black));
        shop.booking_id = "-1";
        shop.booking_price = 0D;
        int count = availableBookingCount();
        if (count == 0) {
            moneyView.setText("您无可用定金");
            moneyView.setTextColor(getResources().getColor(R.color.main_gray));
        }
    }

    /**
     * Builds the sales-contact picker from shop.sales with nothing preselected and hides its row
     * when the list is empty.
     */
    private void setupSalePicker() {
        final List<SaleItem> sales = shop.sales;
        List<Wrapper<SaleItem>> saleWrappers = new ArrayList<>();
        for (SaleItem item : sales) {
            saleWrappers.add(new Wrapper<>(false, item));
        }
        final String[] items = new String[sales.size()];
        for (int i = 0; i < sales.size(); i++) {
            items[i] = sales.get(i).name;
        }
        if (sales.size() <= 0) {
            serviceLayout.setVisibility(View.GONE);
        } else {
            serviceValue.setText("可选");
            serviceLayout.setVisibility(View.VISIBLE);
            serviceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final SingleSelectBottomSheet<SaleItem> dialog = new SingleSelectBottomSheet<>(QuickBillConfirmActivity
                            .this);
                    dialog.show();
                    dialog.setData("销售客服", saleWrappers);
                    dialog.setSelectionListener(new SingleSelectBottomSheet.SelectionListener<SaleItem>() {
                        @Override
                        public void onSelected(List<Wrapper<SaleItem>> wrappers) {
                            // Closing the dialog with nothing selected resets the shown value and
                            // clears shop.sale_id, so submitBill sends an empty sales_id.
                            for (Wrapper<SaleItem> saleItemWrapper : wrappers) {
                                if (saleItemWrapper.isSelected()) {
                                    serviceValue.setText(saleItemWrapper.getWrapper().name);
                                    shop.sale_id = saleItemWrapper.getWrapper().sales_id;
                                    break;
                                } else {
                                    serviceValue.setText("未选");
                                    shop.sale_id = "";
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Writes the coupon and deposit amounts and shows the amount still to pay, clamped at 0 with
     * priceTip shown when the deductions exceed the amount; example: 50 - (20 + 40) = -10 shows 0
     * plus the tip.
     */
    private void refreshPriceViews() {
        mQuickbillCoupon.setText("" + couponPrice);
        mQuickbillBooking.setText("" + bookingPrice);
        double remitPrice = JsonUtil.subtract(getPriceInput(), JsonUtil.add(couponPrice, bookingPrice));
        if (remitPrice < 0) {
            priceTip.setVisibility(View.VISIBLE);
            remitPrice = 0D;
        } else {
            priceTip.setVisibility(View.GONE);
        }
        // The view is reset to a bold currency sign at size 10 before the amount span is appended,
        // so repeated calls do not stack amounts.
        totalPriceView.setText("¥");
        totalPriceView.setTextSize(10);
        totalPriceView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        totalPriceView.setGravity(Gravity.CENTER_VERTICAL);
        totalPriceView.newSpanBuilder("" + remitPrice).foregroundColor(getResources().getColor(R.color.main_red_dark)).style
                (Typeface.BOLD).absoluteSizeSpan(14, true).appendToView();
        setNowPrice(remitPrice + "");
    }

    /**
     * The photo divider is only made visible here; an empty list hides the photo layout but leaves
     * the divider as it was.
     */
    private void refreshPhotos() {
        photoLayout.setImageItems(imageItems);
        if (imageItems.size() == 0) {
            photoLayout.setVisibility(View.GONE);
        } else {
            photoLayout.setVisibility(View.VISIBLE);
            mPhotoline.setVisibility(View.VISIBLE);
        }
    }

    private void setupPhotoButton() {
        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The limit counts uploaded images and picks still uploading.
                if ((imageItems == null ? 0 : imageItems.size()) + pendingUploads >= 5) {
                    CheckUtil.showToast(QuickBillConfirmActivity.this, "只能添加5张图片");
                    return;
                }
                new FileChooser(QuickBillConfirmActivity.this).showChooser(1008, 1009);
            }
        });
    }

    /**
     * Empty input reads as 0, which the price filters and totals rely on before any amount is
     * typed.
     */
    private double getPriceInput() {
        String input = priceEdit.getText().toString();
        return CheckUtil.isEmpty(input) ? 0.0D : JsonUtil.parseDouble(input);
    }

    @Override
    protected int getLayoutId() {
        // 0: the content is set in onCreate below.
        return 0;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1008) {
            // The camera result is read from the picker's fixed file, decoded
            // with 1024 by 1024 bounds and orientation-corrected before encoding.
            if (resultCode == RESULT_OK) {
                Bitmap bitmap = BitmapUtil.decodeFile(FileChooser.cameraDir + FileChooser.cameraFileName, 1024, 1024);
                photoBitmap = CheckUtil.correctOrientation(bitmap, FileChooser.cameraDir + FileChooser.cameraFileName);
                String base64Data = Base64Util.encodeBASE64(BitmapUtil.toByteArray(photoBitmap));
                uploadImage(base64Data);
            }
        } else if (requestCode == 1009) {
            if (resultCode == RESULT_OK) {
                try {
                    // The picked content URI is queried for its file path column, and the cursor
                    // is closed before decoding; any failure along the way is caught and printed
                    // without uploading.
                    Uri uri = intent.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                    if (cursor != null) {
                        String imagePath;
                        try {
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(proj[0]);
                            imagePath = cursor.getString(columnIndex);
                        } finally {
                            cursor.close();
                        }

                        Bitmap bitmap = BitmapUtil.decodeFile(imagePath, 1024, 1024);
                        photoBitmap = CheckUtil.correctOrientation(bitmap, imagePath);
                        String base64Data = Base64Util.encodeBASE64(BitmapUtil.toByteArray(photoBitmap));
                        uploadImage(base64Data);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else if (requestCode == 5001) {
            // Finishing on a successful pay result closes the confirm screen.
            if (resultCode == RESULT_OK) {
                finish();
            }
        } else if (requestCode == 1002) {
            // Either 2002 or 2004 carries an address in the "address" extra, which replaces the
            // shipping id used by submitBill.
            if (resultCode == 2002 || resultCode == 2004) {
                if (intent == null) {
                    return;
                }
                Address.AddressBean bean = (Address.AddressBean) intent.getSerializableExtra("address");
                if (bean != null) {
                    shippingId = bean.shipping_id;
                    mBillAddress.setAddress(this, bean);
                }
            }
        } else if (requestCode == 1010) {
            // A 5000 result either resumes the submit that opened the form, or, when the form
            // opened at load time, resets expoSignup to "0" so the next submit goes straight to
            // submitBill.
            if (resultCode == 5000) {
                if (awaitingExpo) {
                    awaitingExpo = false;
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
        // The layout is set here rather than through getLayoutId, and views must be bound before
        // initViews writes to mTotalprice and the other bound fields; the fetch starts only after
        // the watcher is in place.
        setContentView(R.layout.activity_quick_bill_confirm);
        ButterKnife.bind(this);
        initViews();
        loadBillConfirm();
    }
}
