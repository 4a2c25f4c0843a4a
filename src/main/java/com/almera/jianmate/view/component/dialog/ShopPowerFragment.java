/*
 * DialogFragment with a custom layout showing a message and a confirm button that dismisses it.
 * onCreateView prepares the dialog window and fills the message; onStart then sets the window
 * width once the dialog is shown.
 */
package com.almera.jianmate.view.component.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.almera.jianmate.R;

/**
 * Tells the buyer that a shop of the order is suspended: the confirm and booking screens show
 * the server's "suspend" text here. Its one button closes it.
 */
public class ShopPowerFragment extends DialogFragment {

    /**
     * Stores the message in the arguments bundle, so it is read again when the fragment is
     * recreated.
     */
    public static ShopPowerFragment newInstance(String message) {
        ShopPowerFragment fragment = new ShopPowerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removes the title area and gives the window a transparent background, so only the
        // inflated layout's own background shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View rootView = inflater.inflate(R.layout.dialog_shop_power, container, false);
        TextView messageView = rootView.findViewById(R.id.tv_shop_power_msg);
        messageView.setText(getArguments() != null ? getArguments().getString("message") : null);
        rootView.findViewById(R.id.tv_shop_power_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Width is the screen width less 56 px, while the height already in the window attributes
        // is kept; it runs after super.onStart so it applies to the shown dialog's window.
        getDialog().getWindow().setLayout(displayMetrics.widthPixels - 56, getDialog().getWindow().getAttributes().height);
    }
}
