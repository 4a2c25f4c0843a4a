/*
 * Shows one shop's logo, title, phone numbers and address as a card and wires its taps to other
 * screens. bind fills every view from a MarketShop and installs fresh click handlers that capture
 * that shop, the optional MarketFrontShop and the expo id, so a later bind replaces what earlier
 * handlers open. Phone taps are not handled here but forwarded to a PhoneCallListener that is read
 * at tap time, so setOnPhoneCallListener may be called before or after bind.
 */
package com.almera.jianmate.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.activity.MapActivity;
import com.almera.jianmate.activity.MarketNavigatorActivity;
import com.almera.jianmate.activity.market.MarketShopActivity;
import com.almera.jianmate.activity.market.MarketShopStoresListActivity;
import com.almera.jianmate.model.response.market.MarketFrontShop;
import com.almera.jianmate.model.response.market.MarketShop;
import com.almera.jianmate.util.ActivityUtil;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.ToastUtil;

import java.util.ArrayList;

public class ShopThumbView extends RelativeLayout {

    private ShapeImageView logoView;
    private TextView titleView;
    private TextView salesPhoneView;
    private TextView servicePhoneView;
    private TextView addressView;
    private LinearLayout allButton;
    private LinearLayout navButton;
    private LinearLayout shopButton;

    private PhoneCallListener phoneCallListener;

    public ShopThumbView(Context context) {
        this(context, null);
    }

    public ShopThumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    private void initViews() {
        // Inflating with this view as parent attaches the layout's contents directly under this
        // RelativeLayout, so every lookup below searches that inflated tree; this runs once, from
        // the constructor.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_shop_thumb, this);
        logoView = rootView.findViewById(R.id.goods_detail_shop_layout_logo);
        titleView = rootView.findViewById(R.id.goods_detail_shop_layout_title);
        salesPhoneView = rootView.findViewById(R.id.goods_detail_shop_layout_phone_1);
        servicePhoneView = rootView.findViewById(R.id.goods_detail_shop_layout_phone_2);
        addressView = rootView.findViewById(R.id.goods_detail_shop_layout_address);
        allButton = rootView.findViewById(R.id.goods_detail_shop_layout_all_btn);
        navButton = rootView.findViewById(R.id.goods_detail_shop_layout_btn);
        shopButton = rootView.findViewById(R.id.goods_detail_shop_layout_shop_btn);
    }


    /**
     * Fills the card from shop; hiddenNavButton hides the navigation button and makes the address
     * untappable, while frontShop and expoId are only read when a button or the address is tapped.
     */
    public void bind(final MarketShop shop, boolean hiddenNavButton, final MarketFrontShop frontShop, final String expoId) {
        // A null shop returns before any view is touched, so the card keeps whatever an earlier
        // bind showed.
        if (shop == null) {
            return;
        }

        logoView.setImageUrl(shop.logo);
        ActivityUtil.setShopTitle(titleView, shop.mall_name, shop.name);


        // An empty sales phone hides its view; a click handler from an earlier bind stays attached
        // but cannot be tapped while the view is gone.
        if (CheckUtil.isNotEmpty(shop.sales_phone)) {
            salesPhoneView.setVisibility(VISIBLE);
            salesPhoneView.setText(shop.sales_phone);
            salesPhoneView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (phoneCallListener != null) phoneCallListener.onSalesPhoneClick();
                }
            });
        } else {
            salesPhoneView.setVisibility(GONE);
        }


        if (CheckUtil.isNotEmpty(shop.service_phone)) {
            servicePhoneView.setVisibility(VISIBLE);
            servicePhoneView.setText(shop.service_phone);
            servicePhoneView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (phoneCallListener != null) phoneCallListener.onServicePhoneClick();
                }
            });
        } else {
            servicePhoneView.setVisibility(GONE);
        }

        addressView.setText(shop.address);

        if (hiddenNavButton) {
            navButton.setVisibility(View.GONE);
            addressView.setOnClickListener(null);
            addressView.setClickable(false);
        } else {
            navButton.setVisibility(View.VISIBLE);
            // The tap handler goes on the address text. With nav_shop_front equal to 1 it needs at
            // least one entry in frontShop.front to open the map with those shops, and shows a
            // toast otherwise; any other value opens the navigator on the mall's coordinates, name
            // and address.
            addressView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (shop.nav_shop_front == 1) {
                        if (frontShop != null && frontShop.front.size() > 0) {
                            getContext().startActivity(MapActivity.createIntentWithShops(getContext(), shop.nav_mall_lat, shop.nav_mall_lng, shop.address, shop.name, shop.shop_id, (ArrayList) frontShop.front, expoId));
                        } else {
                            ToastUtil.showToast("该店铺暂不支持地址导航");
                        }
                    } else {
                        getContext().startActivity(MarketNavigatorActivity.createIntent(getContext(), shop.nav_mall_lat, shop.nav_mall_lng, shop.nav_mall_name, shop.nav_mall_address));
                    }
                }
            });
        }

        // Both buttons open screens keyed by shop.shop_id and the expo id passed to bind, started
        // from this view's context.
        allButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                getContext().startActivity(MarketShopStoresListActivity.createExpoIntent(getContext(), shop.shop_id, "", expoId));
            }
        });

        shopButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                getContext().startActivity(MarketShopActivity.newIntent(getContext(), shop.shop_id, expoId));
            }
        });
    }


    /**
     * The listener is read on every phone tap, so passing null silences the phone views without
     * rebinding.
     */
    public void setOnPhoneCallListener(PhoneCallListener listener) {
        this.phoneCallListener = listener;
    }

    public interface PhoneCallListener {
        void onSalesPhoneClick();

        void onServicePhoneClick();
    }
}
