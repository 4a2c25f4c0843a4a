/*
 * Lists a shop's storefronts through ShopThumbView and places calls to their sales or service
 * numbers. Each row's bean is copied into a MarketShop that carries the adapter's shopId. The
 * row's phone listener sends both buttons to dial, which records the number and then either calls
 * it or asks for the CALL_PHONE permission.
 */
package com.almera.jianmate.view.adapter.market;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.MarketFrontShop;
import com.almera.jianmate.model.response.market.MarketShop;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.ViewHolderUtil;
import com.almera.jianmate.view.adapter.ContextListAdapter2;
import com.almera.jianmate.view.component.ShopThumbView;

import java.util.List;

public class ShopPhoneAdapter extends ContextListAdapter2 {

    private String source;
    private String shopId;
    /**
     * Holds the last number passed to dial. It is recorded even when the call waits on a
     * permission request.
     */
    private String selectedPhone;

    public ShopPhoneAdapter(Context context, List objects, String shopId, String source) {
        super(context, objects);
        this.shopId = shopId;
        this.source = source;
    }

    /**
     * mContext must be an Activity because of the cast. Without CALL_PHONE granted, this only
     * requests the permission with request code 12 and places no call, and the number stays in
     * selectedPhone.
     */
    private void dialPhone(String phone) {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CALL_PHONE}, 12);
        } else {
            CheckUtil.callPhone(mContext, phone);
        }
    }

    public void dial(String phone) {
        selectedPhone = phone;
        // Where runtime permissions are needed, the permission is checked first. Otherwise the
        // call goes straight through.
        if (CheckUtil.needsRuntimePermission()) {
            dialPhone(phone);
        } else {
            CheckUtil.callPhone(mContext, phone);
        }
    }

    public String getSelectedPhone() {
        return selectedPhone;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_shop_phone, null);
        }

        ShopThumbView thumb = ViewHolderUtil.get(view, R.id.shop);

        final MarketFrontShop.MarketFrontShopBean item = (MarketFrontShop.MarketFrontShopBean) items.get(position);

        // ShopThumbView binds a MarketShop, so the storefront's fields are copied across. shop_id
        // comes from the adapter rather than the row, and nav_shop_front is set to 1.
        MarketShop marketShop = new MarketShop();
        marketShop.logo = item.logo;
        marketShop.name = item.name;
        marketShop.sales_phone = item.sales_phone;
        marketShop.service_phone = item.service_phone;
        marketShop.nav_mall_lng = item.lng;
        marketShop.nav_mall_lat = item.lat;
        marketShop.shop_id = shopId;
        marketShop.nav_shop_front = 1;
        marketShop.address = item.address;
        thumb.bind(marketShop, true, null, source);

        // The listener is set on each bind, so a reused row calls the numbers of the storefront it
        // now shows.
        thumb.setOnPhoneCallListener(new ShopThumbView.PhoneCallListener() {
            @Override
            public void onSalesPhoneCall() {
                dial(item.sales_phone);
            }

            @Override
            public void onServicePhoneCall() {
                dial(item.service_phone);
            }
        });

        return view;
    }
}
