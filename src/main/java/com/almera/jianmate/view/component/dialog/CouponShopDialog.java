/*
 * Dialog listing the shops where an offline coupon can be used, with a close button and a button
 * that opens the QR page. The constructor only stores the coupon's id, verify code, QR image and
 * shops; onCreate builds the view from them and wires both buttons.
 */
package com.almera.jianmate.view.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.user.Coupon;
import com.almera.jianmate.view.activity.QrcodeImageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * An offline coupon that only some shops take: lists those shops and offers its code (the QR
 * page with the coupon number, verify code and QR image).
 */
public class CouponShopDialog extends Dialog {

    private final String userCouponId;
    private final String verifyCode;
    private final String verifyQrcode;
    private final List<Coupon.ShopListBean> shops;

    public CouponShopDialog(Context context, String userCouponId, String verifyCode, String verifyQrcode, List<Coupon.ShopListBean> shops) {
        super(context);
        this.userCouponId = userCouponId;
        this.verifyCode = verifyCode;
        this.verifyQrcode = verifyQrcode;
        this.shops = shops;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since window features cannot be requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_coupon_shop);
        List<String> names = new ArrayList<>();
        // A null shop list gives an empty list view instead of failing.
        if (shops != null) {
            for (Coupon.ShopListBean shop : shops) {
                names.add(shop.name);
            }
        }
        ListView listView = findViewById(R.id.coupon_shop_list);
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        findViewById(R.id.coupon_shop_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.coupon_shop_show_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog first, then starts the QR page from the dialog's context,
                // passing the coupon id as the number shown along with the verify code and QR
                // image.
                dismiss();
                getContext().startActivity(QrcodeImageActivity.createQrcodeIntent(getContext(), "券编号", userCouponId, verifyCode, verifyQrcode));
            }
        });
    }
}
