/*
 * Lists shops as ShopThumbView rows, each with an optional delete button that opens the row's
 * swipe menu. A row's sales or service phone callback records which number was chosen in phoneType
 * and passes the shop to callShop. callShop either dials right away or asks for CALL_PHONE
 * permission with request code 1, and in that case places no call. selectedShop and phoneType are
 * adapter-wide state: the last tapped row wins, and getSelectedShop returns that shop to whoever
 * handles the permission result.
 */
package com.almera.jianmate.view.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.MarketShop;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.ViewHolderUtil;
import com.almera.jianmate.view.component.ShopThumbView;

import java.util.List;

public class MarketShopAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<MarketShop> shops;
    private MarketShop selectedShop;
    private Activity activity;
    private String keyword;
    private boolean showDelete;
    private SwipeMenuListView menuListView;
    /**
     * Defaults to 0. Only the value 1 dials the sales number; any other value, including 0, dials
     * the service number.
     */
    private int phoneType;

    public MarketShopAdapter(Activity context, List<MarketShop> shops, String keyword,
                             boolean showDelete, SwipeMenuListView menuListView) {
        inflater = LayoutInflater.from(context);
        this.shops = shops;
        this.activity = context;
        this.keyword = keyword;
        this.showDelete = showDelete;
        this.menuListView = menuListView;
    }

    /**
     * The shop is stored before any branch, so it is still available from getSelectedShop after a
     * permission request returns.
     */
    public void callShop(MarketShop shop) {
        this.selectedShop = shop;
        // When CheckUtil reports that permission is needed and it is not granted, the method only
        // requests it. When it is granted, or not needed, the number chosen by phoneType is dialed
        // at once.
        if (CheckUtil.needsCallPermission()) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                // 申请拨打电话权限
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 1);
            } else {
                // 直接拨打电话
                if (phoneType == 1) {
                    CheckUtil.callPhone(activity, shop.sales_phone);
                } else {
                    CheckUtil.callPhone(activity, shop.service_phone);
                }
            }
        } else {
            // 无需申请权限时直接拨打电话
            if (phoneType == 1) {
                CheckUtil.callPhone(activity, shop.sales_phone);
            } else {
                CheckUtil.callPhone(activity, shop.service_phone);
            }
        }
    }

    public MarketShop getSelectedShop() {
        return selectedShop;
    }

    /**
     * Replaces the list reference and redraws. The list must not be null, because getCount reads
     * its size directly.
     */
    public void setShops(List<MarketShop> shops) {
        this.shops = shops;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shops.size();
    }

    @Override
    public Object getItem(int position) {
        return shops.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled view is reused, and only a fresh one is inflated, without a parent.
            convertView = inflater.inflate(R.layout.item_shop_thumb_view, null);
        }
        ShopThumbView shopThumbView = ViewHolderUtil.get(convertView, R.id.shop_thumb_view);
        ImageView deleteView = ViewHolderUtil.get(convertView, R.id.shop_thumb_delete_btn);
        if (showDelete) {
            deleteView.setVisibility(View.VISIBLE);
        } else {
            deleteView.setVisibility(View.GONE);
        }
        // Rebound each time so the click opens the swipe menu at the row's current position.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuListView.smoothOpenMenu(position);
            }
        });
        final MarketShop shop = shops.get(position);
        // The adapter's keyword is handed to every row's bind call.
        shopThumbView.bind(shop, true, null, keyword);

        // The callback is replaced on every bind, so taps always act on the shop now shown in this
        // row.
        shopThumbView.setOnPhoneCallListener(new ShopThumbView.PhoneCallListener() {
            @Override
            public void onSalesPhoneCall() {
                phoneType = 1;
                callShop(shop);
            }

            @Override
            public void onServicePhoneCall() {
                phoneType = 2;
                callShop(shop);
            }
        });

        return convertView;
    }
}
