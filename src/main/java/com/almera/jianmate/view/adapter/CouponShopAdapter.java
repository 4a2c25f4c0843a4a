/*
 * Builds the rows of a coupon's shop list shown inside SelectCouponShopDialogFragment. Each row
 * shows the shop logo and name, and its choose button closes the dialog and opens that shop's
 * MarketShopActivity page for the configured mall. The dialog and the mall id are supplied through
 * setters after construction and are read only when a button is clicked.
 */
package com.almera.jianmate.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.user.Coupon;
import com.almera.jianmate.util.ViewHolderUtil;
import com.almera.jianmate.view.activity.market.MarketShopActivity;
import com.almera.jianmate.view.component.ShapeImageView;
import com.almera.jianmate.view.component.SmartImageView;
import com.almera.jianmate.view.fragment.personal.SelectCouponShopDialogFragment;

import java.util.List;

public class CouponShopAdapter extends ContextListAdapter2 {
    private LayoutInflater inflater;
    private SelectCouponShopDialogFragment dialog;
    private String mallId;

    public CouponShopAdapter(final Context context, List list) {
        super(context, list);
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    /**
     * Must be set before any choose button is clicked, because the click handler calls dismiss on
     * this field without a null check.
     */
    public void setDialog(SelectCouponShopDialogFragment dialog) {
        this.dialog = dialog;
    }

    public void setMallId(String mallId) {
        this.mallId = mallId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_select_coupon_shop, parent, false);
        } else {
            view = convertView;
        }

        // Items are cast to Coupon.ShopListBean, so the list passed in must hold only that type.
        final Coupon.ShopListBean shopBean = (Coupon.ShopListBean) list.get(position);


        SmartImageView ivHead = (ShapeImageView) ViewHolderUtil.get(view, R.id.siv_shop);
        TextView tvTitle = ViewHolderUtil.get(view, R.id.tv_title);
        final TextView tvChoose = ViewHolderUtil.get(view, R.id.tv_choose);

        ivHead.setImageUrl(shopBean.logo);
        tvTitle.setText(shopBean.name);

        tvChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // shop_id is turned into a String for the intent; mallId is passed as it is, which
                // is null if setMallId was never called.
                context.startActivity(MarketShopActivity.getStartIntent(context, String.valueOf(shopBean.shop_id), mallId));
            }
        });
        return view;
    }
}
