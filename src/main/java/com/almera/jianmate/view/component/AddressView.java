/*
 * A compound view that shows either a "no address" label or a block with the contact, address and
 * phone. Tapping the row opens the address list screen for a result. onFinishInflate inflates the
 * layout into this view and binds the fields. After that, setAddress or setAddressWithGps stores
 * the host activity and fills the views through bindAddress. Both steps must happen before a tap,
 * because the click handler uses the stored activity.
 */
package com.almera.jianmate.view.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.user.Address;
import com.almera.jianmate.view.activity.personal.address.MyAddressListActivity;

import rx.Subscription;

public class AddressView extends LinearLayout{
    /**
     * If this subscription is still active when the view leaves the window, it is unsubscribed.
     */
    Subscription subscription;
    @BindView(R.id.mBillNoAddress)
    TextView mBillNoAddress;
    @BindView(R.id.mBillName)
    TextView mBillName;
    @BindView(R.id.mBillItemAddress)
    TextView mBillItemAddress;
    @BindView(R.id.mBillItemPhone)
    TextView mBillItemPhone;
    @BindView(R.id.mBillAddressItem)
    RelativeLayout mBillAddressItem;
    @BindView(R.id.mBillAddressItemGpsImage)
    ImageView mBillAddressItemGpsImage;
    @BindView(R.id.mLayoutItemAddress)
    LinearLayout mLayoutItemAddress;
    /**
     * Host activity that launches the list screen and receives its result.
     */
    private Activity activity;
    /**
     * Passed unchanged to the list screen's intent.
     */
    private String sourceTag;

    public AddressView(Context context) {
        super(context);
    }

    public AddressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null address shows the placeholder and hides the details. Otherwise the three texts are
     * filled, and the location line joins district and address with no separator: "A" plus "12 B"
     * gives "A12 B". isNoPrompt set to true hides the GPS icon.
     */
    private void bindAddress(final Address.AddressBean address, boolean isNoPrompt) {
        if (address == null) {
            mBillNoAddress.setVisibility(View.VISIBLE);
            mBillAddressItem.setVisibility(View.GONE);
        } else {
            mBillNoAddress.setVisibility(View.GONE);
            mBillAddressItem.setVisibility(View.VISIBLE);
            mBillName.setText(address.contact);
            mBillItemAddress.setText(address.district + address.address);
            mBillItemPhone.setText(address.phone);
            if (isNoPrompt) {
                mBillAddressItemGpsImage.setVisibility(View.GONE);
            } else {
                mBillAddressItemGpsImage.setVisibility(View.VISIBLE);
            }
        }
        
        // The listener is set again on every bind, so it captures the latest address, including
        // null.
        mLayoutItemAddress.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty id is sent when no address is bound.
                String cur_shipping_id = "";
                if (address != null) {
                    cur_shipping_id = address.shipping_id;
                }
                Intent intent = MyAddressListActivity.newIntent(activity, cur_shipping_id, true, sourceTag);
                // Request code 1004; the host activity's onActivityResult must check for this
                // value.
                activity.startActivityForResult(intent, 1004);
            }
        });
        
    }

    /**
     * Always shows the GPS icon, because isNoPrompt is false.
     */
    public void setAddress(Activity activity, Address.AddressBean address) {
        this.activity = activity;
        bindAddress(address, false);
    }
    
    public void setAddressWithGps(Activity activity, Address.AddressBean address, boolean isNoprompt) {
        this.activity = activity;
        bindAddress(address, isNoprompt);
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflating with this as root attaches the layout as children, so binding resolves ids
        // inside this view. The bound fields stay null until this runs.
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.component_address, this));
    }
    
}
