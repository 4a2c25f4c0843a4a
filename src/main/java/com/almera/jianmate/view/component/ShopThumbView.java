/*
 * Shop summary card showing the logo, the mall and shop name with a deposit badge, the sales and
 * service phones, the address, and links to the shop's stores list, detail page and navigation.
 * bind() fills the views and wires the taps. bindWithNavigation() sets clickEnabled before calling
 * bind(), so the address tap goes to a listener that fetches front-store data on demand, while
 * plain bind() navigates with the frontShop passed in. Front-store data fetched later is cached in
 * the package-visible frontShop field and reused, and phone taps are forwarded to a
 * PhoneCallListener when one is set.
 */
package com.almera.jianmate.view.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.MarketFrontShop;
import com.almera.jianmate.model.response.market.MarketShop;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.activity.MapActivity;
import com.almera.jianmate.view.activity.MarketNavigatorActivity;
import com.almera.jianmate.view.activity.market.MarketShopActivity;
import com.almera.jianmate.view.activity.market.MarketShopStoresListActivity;

import java.util.ArrayList;

public class ShopThumbView extends RelativeLayout {
    private ShapeImageView logoView;
    private TextView nameView;
    private TextView phoneView;
    private TextView serviceView;
    private TextView addressView;

    private LinearLayout storesLayout;
    private LinearLayout navLayout;
    private LinearLayout detailLayout;

    /**
     * Once bindWithNavigation sets it, it stays true, so later bind() calls on this view do not
     * replace the fetching address listener.
     */
    private boolean clickEnabled;

    /**
     * Front-store data written by FrontShopSubscriber after a successful fetch; null until then
     * and not reset by bind().
     */
    MarketFrontShop frontShop;

    private PhoneCallListener phoneCallListener;

    public ShopThumbView(Context context) {
        this(context, null);
    }

    public ShopThumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_shop_thumb, this);
        logoView = view.findViewById(R.id.market_shop_logo_siv);
        nameView = view.findViewById(R.id.market_shop_name_tv);
        phoneView = view.findViewById(R.id.market_shop_phone_tv);
        serviceView = view.findViewById(R.id.market_shop_service_tv);
        addressView = view.findViewById(R.id.market_shop_address_tv);

        storesLayout = view.findViewById(R.id.market_shop_nav_stores_ll);
        navLayout = view.findViewById(R.id.market_shop_nav_loc_ll);
        detailLayout = view.findViewById(R.id.market_shop_nav_detail_ll);
    }

    /**
     * Shops with nav_shop_front == 1 open the map with their front stores, or show a toast that
     * address navigation is unsupported when frontShop is null or its front list is empty. Other
     * shops open mall navigation only when both mall coordinates are non-empty, and otherwise the
     * tap does nothing.
     */
    final void navigate(final MarketShop shop, MarketFrontShop frontShop, final String source) {
        if (shop.nav_shop_front == 1) {
            if (frontShop != null && frontShop.front.size() > 0) {
                // The raw ArrayList cast requires front to actually be an ArrayList; any other
                // List type throws ClassCastException here.
                Intent intent = MapActivity.buildShopMapIntentSimple(getContext(), shop.nav_mall_lat, shop.nav_mall_lng, shop.address, shop.name, shop.logo, (ArrayList) frontShop.front, source);
                getContext().startActivity(intent);
            } else {
                ToastUtil.show("该店铺暂不支持地址导航");
            }
        } else if (CheckUtil.isNotEmpty(shop.nav_mall_lat) && CheckUtil.isNotEmpty(shop.nav_mall_lng)) {
            getContext().startActivity(MarketNavigatorActivity.getStartIntent(getContext(), shop.nav_mall_lat, shop.nav_mall_lng, shop.nav_mall_name, shop.nav_mall_address));
        }
    }

    /**
     * A null activity or shop leaves the view untouched. The fetching listener is set after
     * bind(), and clickEnabled keeps bind() from installing its own, so this one is the listener
     * that stays.
     */
    public void bindWithNavigation(final BaseActivity activity, final MarketShop shop, final String source) {
        if (activity == null || shop == null) {
            return;
        }
        clickEnabled = true;

        // frontShop is null here because the fetching listener supplies the navigation data
        // instead.
        bind(shop, false, null, source);

        addressView.setOnClickListener(new ShopThumbViewFrontClickListener(this, activity, shop, source));
    }

    /**
     * hideNav hides the navigation row and skips the address listener; a null shop returns before
     * any view changes.
     */
    public void bind(final MarketShop shop, boolean hideNav, final MarketFrontShop frontShop, final String source) {
        if (shop == null) {
            return;
        }

        logoView.setImageUrl(shop.logo);
        AppHelper.setMallShopName(nameView, shop.mall_name, shop.name);
        // The badge is cleared as well as set because the card may be rebound with another shop.
        if (shop.hasCashDeposit()) {
            nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_cash_deposit, 0);
        } else {
            nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // The tap shows the deposit popup only for shops with a deposit; for others it is ignored.
        nameView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shop.hasCashDeposit()) {
                    showDepositPopup(nameView, shop.cash_deposit);
                }
            }
        });

        // Empty phones are hidden; the listener only signals which number was tapped and leaves
        // dialling to the PhoneCallListener.
        if (CheckUtil.isNotEmpty(shop.sales_phone)) {
            phoneView.setVisibility(View.VISIBLE);
            phoneView.setText(shop.sales_phone);
            phoneView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (phoneCallListener != null) {
                        phoneCallListener.onSalesPhoneCall();
                    }
                }
            });
        } else {
            phoneView.setVisibility(View.GONE);
        }

        if (CheckUtil.isNotEmpty(shop.service_phone)) {
            serviceView.setVisibility(View.VISIBLE);
            serviceView.setText(shop.service_phone);
            serviceView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (phoneCallListener != null) {
                        phoneCallListener.onServicePhoneCall();
                    }
                }
            });
        } else {
            serviceView.setVisibility(View.GONE);
        }

        addressView.setText(shop.address);

        if (hideNav) {
            navLayout.setVisibility(View.GONE);
        } else {
            navLayout.setVisibility(View.VISIBLE);

            if (!clickEnabled) {
                // 未通过 bindWithNavigation 绑定时，直接用传入的门店信息导航
                addressView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the frontShop argument captured at bind time, not the cached field,
                        // so a null argument is never filled in by a later fetch.
                        navigate(shop, frontShop, source);
                    }
                });
            }
        }

        // The stores and detail links are rewired on every bind so they follow the current shop
        // and source.
        storesLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(MarketShopStoresListActivity.createExpoIntent(getContext(), shop.shop_id, "", source));
            }
        });

        detailLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(MarketShopActivity.getStartIntent(getContext(), shop.shop_id, source));
            }
        });
    }

    public interface PhoneCallListener {
        void onSalesPhoneCall();

        void onServicePhoneCall();
    }

    /**
     * Each call builds a fresh 200 by 170 dp popup, which is not yet showing, so it always drops
     * down under the anchor. The deposit passes through String.valueOf before formatting, e.g.
     * 5000.0 becomes "5000.0" first.
     */
    public void showDepositPopup(View anchor, double deposit) {
        View view = LayoutInflater.from(anchor.getContext()).inflate(R.layout.view_deposit_popup, null);
        TextView description = view.findViewById(R.id.deposit_message_tv);
        description.setText("该商家已缴纳" + AppHelper.formatPrice(String.valueOf(deposit)) + "元保证金");

        PopupWindow popupWindow = new PopupWindow(view, DimenUtils.dp2px(200), DimenUtils.dp2px(170), false);
        // A transparent background together with outside-touchable lets a touch outside the popup
        // close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(false);

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAsDropDown(anchor);
        }
    }

    /**
     * May be set before or after bind(), since the phone listeners read it at tap time.
     */
    public void setOnPhoneCallListener(PhoneCallListener listener) {
        this.phoneCallListener = listener;
    }
}
