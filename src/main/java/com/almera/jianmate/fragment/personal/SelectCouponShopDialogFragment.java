/*
 * Dialog that lists the shops a coupon can be used in. newInstance stores the shop list and sc
 * value in the arguments, and onCreateView hands both to a CouponShopAdapter together with a
 * reference to this dialog. Cancel dismisses the dialog, and onStart sets its width to the screen
 * width less 50 pixels.
 */
package com.almera.jianmate.fragment.personal;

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
import com.almera.jianmate.adapter.CouponShopAdapter;
import com.almera.jianmate.model.response.user.Coupon;

import java.io.Serializable;
import java.util.List;

/**
 * 选择优惠券适用店铺
 */
public class SelectCouponShopDialogFragment extends DialogFragment {

    public static SelectCouponShopDialogFragment newInstance(List<Coupon.ShopListBean> shops, String sc) {
        Bundle bundle = new Bundle();
        // The cast needs a Serializable list, such as an ArrayList, or a ClassCastException is
        // thrown here.
        bundle.putSerializable("shops", (Serializable) shops);
        bundle.putString("extra_sc", sc);
        SelectCouponShopDialogFragment dialog = new SelectCouponShopDialogFragment();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run before the dialog's content is shown, which is why it is the first step of
        // onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(2131493154, container, false);
        rootView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ListView shopLv = (ListView) rootView.findViewById(R.id.shop_lv);
        CouponShopAdapter couponShopAdapter = new CouponShopAdapter(getActivity(), (List<Coupon.ShopListBean>) getArguments().getSerializable("shops"));
        couponShopAdapter.setSc(getArguments().getString("extra_sc"));
        shopLv.setAdapter(couponShopAdapter);
        couponShopAdapter.setDialogFragment(this);
        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For example, a 1080-pixel-wide screen gives a 1030-pixel dialog; the height keeps the
        // window's current value.
        getDialog().getWindow().setLayout(dm.widthPixels - 50, (int) getDialog().getWindow().getAttributes().height);
    }
}
