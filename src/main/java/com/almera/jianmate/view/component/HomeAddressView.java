/*
 * Inflates layout_home_address into itself and binds its two text fields with ButterKnife.
 */
package com.almera.jianmate.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.R;

/**
 * Home address line: an address text and a time text, bound by HomeAddressView_ViewBinding.
 */
public class HomeAddressView extends LinearLayout {
    /**
     * Package-private because ButterKnife's generated binding assigns these fields; they are null
     * until the constructor binds.
     */
    @BindView(R.id.home_address_address)
    TextView homeAddressAddress;
    @BindView(R.id.home_address_time)
    TextView homeAddressTime;

    public HomeAddressView(Context context) {
        this(context, null);
    }

    public HomeAddressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // With this as root, the layout's views attach here, so bind finds both ids.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.layout_home_address, this));
    }
}
