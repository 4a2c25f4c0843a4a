/*
 * Shows a user's saved delivery addresses through BaseListAdapter: getViewIds lists the row's view
 * ids, and bindView fetches them by their index in that array through findView, so the two must
 * stay in the same order. Each row shows contact, phone, and district plus street, and marks the
 * default address with a tag. Its edit icon opens AddAddressActivity for that address, and the
 * result comes back to the hosting activity.
 */
package com.almera.jianmate.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.user.Address;
import com.almera.jianmate.util.DrawableUtil;
import com.almera.jianmate.view.activity.personal.address.AddAddressActivity;
import com.almera.jianmate.view.adapter.baselistadapter.BaseListAdapter;

public class AddressAdapter2 extends BaseListAdapter<Address.AddressBean> {

    /**
     * Held so the edit screen can be started for a result, which then reaches this activity's
     * onActivityResult under request code 1002.
     */
    private Activity activity;

    public AddressAdapter2(Activity activity) {
        super(activity, R.layout.list_address2);
        this.activity = activity;
    }

    @Override
    protected int[] getViewIds() {
        return new int[]{R.id.tv_name, R.id.tv_phone, R.id.tv_address, R.id.tv_default, R.id.iv_edit};
    }

    @Override
    public int getItemViewType(int position) {
        // Non-default addresses get type 1 and the default address gets whatever the base class
        // returns, so the two kinds of row are recycled separately.
        Address.AddressBean addressBean = (Address.AddressBean) getData().get(position);
        if (1 != addressBean.is_default) {
            return 1;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    protected void bindView(int position, final Address.AddressBean item) {
        TextView nameView = findView(0, TextView.class);
        TextView phoneView = findView(1, TextView.class);
        TextView addressView = findView(2, TextView.class);
        TextView defaultView = findView(3, TextView.class);
        ImageView editImg = findView(4, ImageView.class);

        nameView.setText(item.contact);
        phoneView.setText(item.phone);
        addressView.setText(item.district + item.address);

        // A new background is built on every bind, whether or not the tag ends up visible.
        Drawable drawable = DrawableUtil.roundedSolidDrawable("#14EE3229", 2);
        defaultView.setBackground(drawable);
        if (item.is_default == 1) {
            defaultView.setVisibility(View.VISIBLE);
            // The eight leading spaces push the address text to the right while the default tag is
            // visible; non-default rows keep the plain text set above.
            addressView.setText("        " + item.district + item.address);
        } else {
            defaultView.setVisibility(View.GONE);
        }
        editImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AddAddressActivity.class);
                intent.putExtra("address", item);
                activity.startActivityForResult(intent, 1002);
            }
        });
    }
}
