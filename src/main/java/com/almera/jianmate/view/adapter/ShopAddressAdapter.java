/*
 * Lists shops by name and address in a ListView and lets the user call a shop from its row. A tap
 * on the call icon first checks the CALL_PHONE permission. Only when that permission is already
 * granted does a dialog offer the shop's sales phone, and choosing it dials through
 * CheckUtil.callPhone. The permission request casts the context to ShopAddressActivity, so the
 * adapter must be built with that activity.
 */
package com.almera.jianmate.view.adapter;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.MarketFrontShop;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.view.activity.market.ShopAddressActivity;

import java.util.ArrayList;
import java.util.List;

public class ShopAddressAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference and never null-checked, so getCount needs a non-null list to be passed in.
     */
    private List<MarketFrontShop.MarketFrontShopBean> shops;

    public ShopAddressAdapter(Context context, List<MarketFrontShop.MarketFrontShopBean> data) {
        this.context = context;
        this.shops = data;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ShopHolder holder;
        final MarketFrontShop.MarketFrontShopBean shop = shops.get(position);
        if (convertView == null) {
            holder = new ShopHolder();
            // Inflated with no parent, so the layout parameters on the row's XML root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_shop, null);
            holder.name = convertView.findViewById(R.id.tv_shop_name);
            holder.address = convertView.findViewById(R.id.tv_shop_address);
            holder.call = convertView.findViewById(R.id.iv_call);

            convertView.setTag(holder);
        } else {
            holder = (ShopHolder) convertView.getTag();
        }
        holder.name.setText(shop.name);
        holder.address.setText(shop.address);
        // A new listener is set on every bind so that a recycled row calls the shop now shown, not
        // the one it first displayed.
        holder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCall(shop);
            }
        });
        return convertView;
    }

    private void requestCall(MarketFrontShop.MarketFrontShopBean shop) {
        int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
        // Without the permission, the request is made with request code 1 and no dialog appears;
        // the user must tap the icon again once the result has reached the activity.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((ShopAddressActivity) context, new String[]{
                    Manifest.permission.CALL_PHONE}, 1);
        } else {
            showPhoneDialog(shop);
        }
    }

    private void showPhoneDialog(MarketFrontShop.MarketFrontShopBean shop) {
        List<String> array = new ArrayList<>(4);
        List<String> phones = new ArrayList<>(4);
        // array holds the bare numbers for dialling and phones the labelled texts shown, at the
        // same indexes, so the tapped item's which finds its number. With no shop or an empty
        // phone, both lists stay empty and the dialog shows only the cancel button.
        if (shop != null && shop.sales_phone.length() > 0) {
            array.add(shop.sales_phone);
            phones.add("联系店铺:  " + shop.sales_phone);
        }
        final String[] phoneArray = array.toArray(new String[0]);
        String[] phoneList = phones.toArray(new String[0]);

        new AlertDialog.Builder(context).setItems(phoneList, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CheckUtil.callPhone(context, phoneArray[which]);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    private static class ShopHolder {
        TextView name;
        TextView address;
        ImageView call;
    }

}
