/*
 * A compound view that shows a bill's shop line: an icon and a name chosen by order type, the paid
 * amount, and an optional price status. The constructor inflates layout_shopnameview into this
 * view, and ButterKnife fills the four view fields through ShopNameView_ViewBinding. bindBill
 * fills the views from a bill and stores the list activity, which the shop row's click listener
 * uses to open the shop page for result. setPriceStatus runs on its own and ignores empty status.
 */
package com.almera.jianmate.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.almera.jianmate.R;
import com.almera.jianmate.activity.market.MarketShopActivity;
import com.almera.jianmate.activity.personal.MyBillListActivity;
import com.almera.jianmate.enums.OrderTypeEnum;
import com.almera.jianmate.model.response.bill.Bill;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtil;
import com.almera.jianmate.util.IntentUtil;

public class ShopNameView extends RelativeLayout {

    /**
     * Package-private so the generated binding can assign it; it is null until binding runs.
     */
    TextView orderNameView;
    FrameLayout linearShop;

    TextView mPriceStatus;

    TextView billPrice;

    /**
     * Passed to MarketShopActivity.newIntent as the shop source when the row is tapped.
     */
    private String shopSource;
    private MyBillListActivity billListActivity;

    public ShopNameView(Context context) {
        this(context, null);
    }

    public ShopNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * The bill must be non-null. The activity is stored after the listener is set, which is fine
     * because the listener only reads it when tapped.
     */
    public void bindBill(Bill bill, MyBillListActivity activity) {
        bindOrderInfo(bill);
        this.billListActivity = activity;

    }

    private void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_shopnameview, this);
        // inflate with a non-null root attaches the layout to this view and returns this view, so
        // the bindings resolve among its children.
        ButterKnife.bind(this, rootView);
    }

    private void bindOrderInfo(final Bill bill) {
        final Context context = linearShop.getContext();
        // setCompoundDrawables needs explicit bounds, so the arrow is sized to 6x11 dp. Only the
        // row types that can be tapped show it.
        Drawable nextDrawable = context.getResources().getDrawable(R.drawable.dikuai_bill_next);
        nextDrawable.setBounds(0, 0, DimenUtil.dpToPx(6), DimenUtil.dpToPx(11));
        // Quick, presale and unmatched types enable the row and show the arrow. House-type,
        // home-package and promotion types disable it. House-type reads decoration_info.name
        // without a null check, while package and promotion fall back to shop_name when their info
        // is null.
        if (OrderTypeEnum.ORDER_QUICK.getType().equals(bill.type)) {
            Drawable shopDrawable = context.getResources().getDrawable(R.drawable.list_item_shop1);
            shopDrawable.setBounds(0, 0, DimenUtil.dpToPx(18), DimenUtil.dpToPx(18));
            orderNameView.setCompoundDrawables(shopDrawable, null, nextDrawable, null);
            linearShop.setEnabled(true);
            linearShop.setClickable(true);
            IntentUtil.showShopName(orderNameView, bill.mall_name, bill.shop_name);
        } else if (OrderTypeEnum.ORDER_HOUSE_TYPE.getType().equals(bill.type)) {
            Drawable shopDrawable = context.getResources().getDrawable(R.drawable.my_bill_foreman);
            shopDrawable.setBounds(0, 0, DimenUtil.dpToPx(18), DimenUtil.dpToPx(18));
            orderNameView.setCompoundDrawables(shopDrawable, null, null, null);
            linearShop.setEnabled(false);
            linearShop.setClickable(false);
            IntentUtil.showShopName(orderNameView, bill.mall_name, bill.decoration_info.name);
        } else if (OrderTypeEnum.ORDER_PRESALE.getType().equals(bill.type)) {
            linearShop.setEnabled(true);
            linearShop.setClickable(true);
            Drawable shopDrawable = context.getResources().getDrawable(R.drawable.preorder_type);
            shopDrawable.setBounds(0, 0, DimenUtil.dpToPx(18), DimenUtil.dpToPx(18));
            orderNameView.setCompoundDrawables(shopDrawable, null, nextDrawable, null);
            IntentUtil.showShopName(orderNameView, bill.mall_name, bill.shop_name);
        } else if (OrderTypeEnum.ORDER_HOME_PACKAGE.getType().equals(bill.type)) {
            linearShop.setEnabled(false);
            linearShop.setClickable(false);
            Drawable shopDrawable = context.getResources().getDrawable(R.drawable.preorder_type);
            shopDrawable.setBounds(0, 0, DimenUtil.dpToPx(18), DimenUtil.dpToPx(18));
            orderNameView.setCompoundDrawables(shopDrawable, null, null, null);
            if (bill.package_info != null) {
                IntentUtil.showShopName(orderNameView, bill.mall_name, bill.package_info.name);
            } else {
                IntentUtil.showShopName(orderNameView, bill.mall_name, bill.shop_name);
            }

        } else if (OrderTypeEnum.ORDER_SALES_ORDER_PROMOTION.getType().equals(bill.type)) {
            linearShop.setEnabled(false);
            linearShop.setClickable(false);
            Drawable shopDrawable = context.getResources().getDrawable(R.drawable.preorder_type);
            shopDrawable.setBounds(0, 0, DimenUtil.dpToPx(18), DimenUtil.dpToPx(18));
            orderNameView.setCompoundDrawables(shopDrawable, null, null, null);
            if (bill.sales_promotion_info != null) {
                IntentUtil.showShopName(orderNameView, bill.mall_name, bill.sales_promotion_info.name);
            } else {
                IntentUtil.showShopName(orderNameView, bill.mall_name, bill.shop_name);
            }

        } else {
            Drawable shopDrawable = context.getResources().getDrawable(R.drawable.preorder_type);
            shopDrawable.setBounds(0, 0, DimenUtil.dpToPx(18), DimenUtil.dpToPx(18));
            orderNameView.setCompoundDrawables(shopDrawable, null, nextDrawable, null);
            linearShop.setEnabled(true);
            linearShop.setClickable(true);
            IntentUtil.showShopName(orderNameView, bill.mall_name, bill.shop_name);
        }
        // The price is "￥" followed by bill.payment as given, without formatting.
        billPrice.setText("￥" + bill.payment);
        // setOnClickListener makes the row clickable again. For the disabled types,
        // setEnabled(false) is what keeps taps from reaching this listener.
        linearShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shop page for result with request code 4001, using the activity stored
                // by bindBill.
                billListActivity.startActivityForResult(MarketShopActivity.newIntent(context, bill.shop_id, shopSource), 4001);
            }
        });
    }

    /**
     * A null or empty status leaves the previous text and color in place.
     */
    public void setPriceStatus(String status, int color) {
        if (CheckUtil.isNotEmpty(status)) {
            mPriceStatus.setText(status);
            mPriceStatus.setTextColor(color);
        }
    }
}
