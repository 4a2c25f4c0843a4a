/*
 * Shows a bill's shop heading inside a bill list row: an icon and mall/shop name chosen by the
 * bill's order type, the payment amount, an optional price-status text, and a tap target that
 * opens the shop page for result through the owning bill list activity. ButterKnife looks up the
 * views when the layout is inflated in the constructor, so bind() can be called for each bill
 * afterwards.
 */
package com.almera.jianmate.view.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.R;
import com.almera.jianmate.model.enums.OrderTypeEnum;
import com.almera.jianmate.model.response.bill.Bill;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.activity.market.MarketShopActivity;
import com.almera.jianmate.view.activity.personal.MyBillListActivity;

public class ShopNameView extends RelativeLayout {

    @BindView(R.id.order_view_order_name_tv)
    TextView orderNameView;
    @BindView(R.id.linear_shop)
    FrameLayout linearShop;
    @BindView(R.id.my_bill_represent_price_status_tv)
    TextView mPriceStatus;
    @BindView(R.id.my_bill_represent_price_tv)
    TextView billPrice;

    /**
     * Set in bind() only after updateBill has installed the click listener; the listener reads it
     * at tap time, so it is filled by then.
     */
    private MyBillListActivity billActivity;

    private String sourcePage;

    public ShopNameView(Context context) {
        this(context, null);
    }

    public ShopNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Three branches by bill.type: quick orders get their own icon, a right arrow and a clickable
     * row. Home-package orders get no arrow and a disabled row, and show the package name instead
     * of the shop name when package_info is present. Any other type reuses the home-package icon
     * but keeps the arrow and clicking.
     */
    private void updateBill(final Bill bill) {
        final Context context = linearShop.getContext();
        Drawable rightDrawable = context.getResources().getDrawable(R.drawable.ic_arrow_right_small);
        // setCompoundDrawables uses these bounds as given, so the arrow is drawn at 6 by 11 dp
        // rather than its intrinsic size.
        rightDrawable.setBounds(0, 0, DimenUtils.dp2px(6), DimenUtils.dp2px(11));
        if (OrderTypeEnum.ORDER_QUICK.getType().equals(bill.type)) {
            Drawable leftDrawable = context.getResources().getDrawable(R.drawable.ic_quick_purchase);
            leftDrawable.setBounds(0, 0, DimenUtils.dp2px(18), DimenUtils.dp2px(18));
            orderNameView.setCompoundDrawables(leftDrawable, null, rightDrawable, null);
            linearShop.setEnabled(true);
            linearShop.setClickable(true);
            AppHelper.setMallShopName(orderNameView, bill.mall_name, bill.shop_name);
        } else if (OrderTypeEnum.ORDER_HOME_PACKAGE.getType().equals(bill.type)) {
            linearShop.setEnabled(false);
            linearShop.setClickable(false);
            Drawable leftDrawable = context.getResources().getDrawable(R.drawable.ic_home_pack);
            leftDrawable.setBounds(0, 0, DimenUtils.dp2px(18), DimenUtils.dp2px(18));
            orderNameView.setCompoundDrawables(leftDrawable, null, null, null);
            if (bill.package_info != null) {
                AppHelper.setMallShopName(orderNameView, bill.mall_name, bill.package_info.name);
            } else {
                AppHelper.setMallShopName(orderNameView, bill.mall_name, bill.shop_name);
            }
        } else {
            Drawable leftDrawable = context.getResources().getDrawable(R.drawable.ic_home_pack);
            leftDrawable.setBounds(0, 0, DimenUtils.dp2px(18), DimenUtils.dp2px(18));
            orderNameView.setCompoundDrawables(leftDrawable, null, rightDrawable, null);
            linearShop.setEnabled(true);
            linearShop.setClickable(true);
            AppHelper.setMallShopName(orderNameView, bill.mall_name, bill.shop_name);
        }
        // The payment is appended in its string form after the yuan sign with no further
        // formatting, so a payment of 12.5 shows as ￥12.5.
        billPrice.setText("￥" + bill.payment);
        // Installed on every bind for every type, replacing the previous listener; home-package
        // rows were disabled above, and a disabled view does not perform clicks.
        linearShop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 4001 identifies this return in the activity's result callback.
                billActivity.startActivityForResult(MarketShopActivity.getStartIntent(context, bill.shop_id, sourcePage), 4001);
            }
        });
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_shopname, this);
        // Binding fills the four @BindView fields that updateBill writes to, which is why
        // inflation happens in the constructor before any bind().
        ButterKnife.bind(this, view);
    }

    /**
     * Fills the row for one bill and records the activity that opens the shop page when the row is
     * tapped.
     */
    public void bind(Bill model, MyBillListActivity billActivity) {
        updateBill(model);
        this.billActivity = billActivity;
    }

    /**
     * Text failing CheckUtil.isNotEmpty leaves the previous status text and color in place, so a
     * reused row keeps its old status unless new text is passed.
     */
    public void setPriceStatus(String text, int color) {
        if (CheckUtil.isNotEmpty(text)) {
            mPriceStatus.setText(text);
            mPriceStatus.setTextColor(color);
        }
    }
}
