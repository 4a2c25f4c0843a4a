/*
 * Dialog listing the shops attached to a coupon. newInstance stores the shop list and a mall id in
 * the arguments, and onCreateView reads both back into a CouponShopAdapter, which also receives
 * this dialog. onStart widens the window to the screen width less 50 px.
 */
package com.almera.jianmate.view.fragment.personal;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.user.Coupon;
import com.almera.jianmate.view.adapter.CouponShopAdapter;

import java.io.Serializable;
import java.util.List;

public class SelectCouponShopDialogFragment extends DialogFragment {

    public static SelectCouponShopDialogFragment newInstance(List<Coupon.ShopListBean> shop_list, String mallId) {
        Bundle bundle = new Bundle();
        // The cast requires a Serializable list such as ArrayList; any other List type throws
        // ClassCastException.
        bundle.putSerializable("shops", (Serializable) shop_list);
        bundle.putString("extra_sc", mallId);
        SelectCouponShopDialogFragment fragment = new SelectCouponShopDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This must run before the dialog's content is set, which DialogFragment does after this
        // method returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.shop_coupon_select_shops, container, false);

        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        ListView listView = view.findViewById(R.id.list_view);
        CouponShopAdapter adapter = new CouponShopAdapter(getActivity(), (List<Coupon.ShopListBean>) getArguments().getSerializable("shops"));
        adapter.setMallId(getArguments().getString("extra_sc"));
        listView.setAdapter(adapter);
        adapter.setDialog(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // This is applied after super.onStart has shown the window, and the height is kept.
        // Example: a 1080 px wide display gives a 1030 px wide dialog.
        getDialog().getWindow().setLayout(dm.widthPixels - 50, getDialog().getWindow().getAttributes().height);
    }

}
