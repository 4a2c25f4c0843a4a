/*
 * Shows shipping addresses in a swipeable RecyclerView, each row with an edit icon, a default tag,
 * a selection marker and a delete button revealed by swiping. The adapter owns its list and
 * replaces it as a whole through setAddresses. The host activity is used for inflation, for
 * starting the edit screen for a result, and for reporting a chosen address. chooseByShipId
 * records a ship id, and for each row that matches it sets the activity result and posts a
 * ChooseAddressEB event. Deletion calls the API client and removes the row only when the server
 * answers with status 200.
 */
package com.almera.jianmate.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.we.swipe.helper.WeSwipeHelper;
import cn.we.swipe.helper.WeSwipeProxyAdapter;

import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.eventbus.ChooseAddressEB;
import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.model.response.user.Address;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.LogUtils;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.view.activity.personal.address.AddAddressActivity;
import com.almera.jianmate.view.activity.personal.address.MyAddressListActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NewAddressAdapter extends WeSwipeProxyAdapter<NewAddressAdapter.RecViewHolder> {

    /**
     * Backing list. It is never reassigned, only cleared and refilled, so the click listeners that
     * read it keep seeing current data.
     */
    private List<Address.AddressBean> addresses = new ArrayList<>(1);
    /**
     * shipping_id of the address to mark; bound rows whose id equals it show the selected icon.
     */
    private String selectedShipId;

    private Activity activity;

    @NonNull
    @Override
    public RecViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = createInflater().inflate(R.layout.item_new_address, parent, false);
        return new RecViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecViewHolder viewHolder, int position) {
        final Address.AddressBean address = addresses.get(position);
        if (address != null) {
            viewHolder.contactView.setText(address.contact);
            viewHolder.phoneView.setText(address.phone);
            // District and street text are concatenated with no separator.
            viewHolder.addressView.setText(address.district + address.address);

            viewHolder.editIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, AddAddressActivity.class);
                    // The edit screen gets the whole address under the "address" extra and starts
                    // with request code 1002, which is the code the host's onActivityResult
                    // receives.
                    intent.putExtra("address", address);
                    activity.startActivityForResult(intent, 1002);
                }
            });

            // An is_default of 1 marks the default address; any other value hides the tag.
            if (1 == address.is_default) {
                viewHolder.defaultTag.setVisibility(View.VISIBLE);
            } else {
                viewHolder.defaultTag.setVisibility(View.GONE);
            }

            LogUtils.error(address.shipping_id + " " + selectedShipId);
            // equals is called with selectedShipId as its argument, so a null selection leaves
            // every marker hidden.
            if (address.shipping_id.equals(selectedShipId)) {
                viewHolder.selectedIcon.setVisibility(View.VISIBLE);
                // the marker height follows the number of lines the address text wraps to
                viewHolder.addressView.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.error("count" + viewHolder.addressView.getLineCount());
                        // Line count is read inside the post because it is known only after the
                        // text has been laid out. For example, a two-line address gives the marker
                        // a 100dp minimum height. Zero lines or more than three leave the height
                        // as it was.
                        if (viewHolder.addressView.getLineCount() == 1) {
                            viewHolder.selectedIcon.setMinimumHeight(DimenUtils.dpIntToPx(82));
                        } else if (viewHolder.addressView.getLineCount() == 2) {
                            viewHolder.selectedIcon.setMinimumHeight(DimenUtils.dpIntToPx(100));
                        } else if (viewHolder.addressView.getLineCount() == 3) {
                            viewHolder.selectedIcon.setMinimumHeight(DimenUtils.dpIntToPx(110));
                        }
                    }
                });
            } else {
                viewHolder.selectedIcon.setVisibility(View.GONE);
            }

            viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is looked up by the holder's adapter position at click time, not by
                    // the bound position, so it still points at the right row after earlier
                    // deletions shift the list.
                    deleteAddress(addresses.get(viewHolder.getAdapterPosition()), viewHolder);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    /**
     * shipId seeds selectedShipId, which binding compares against each row's shipping_id.
     */
    public NewAddressAdapter(Activity activity, boolean multiple, String shipId) {
        this.activity = activity;
        this.selectedShipId = shipId;
    }

    /**
     * A null or empty shipId keeps the current selection rather than clearing it. Every matching
     * row is reported, so duplicate ids set the result and post the event more than once. Rows are
     * not rebound here.
     */
    public void chooseByShipId(String shipId) {
        if (CheckUtil.isNotEmpty(shipId)) {
            selectedShipId = shipId;
        }
        if (addresses != null) {
            for (int i = 0; i < addresses.size(); i++) {
                Address.AddressBean addressBean = addresses.get(i);
                if (addressBean != null) {
                    if (addressBean.shipping_id != null && addressBean.shipping_id.equals(selectedShipId)) {
                        returnChosenAddress(addressBean);
                    }
                }
            }
        }

    }


    private LayoutInflater createInflater() {
        return LayoutInflater.from(activity);
    }

    private void deleteAddress(final Address.AddressBean addressBean, final RecyclerView.ViewHolder viewHolder) {
        // The subscriber captures the bean rather than a position. On success indexOf runs again
        // because other removals may have shifted the list while the request was pending, and a
        // result of -1 removes nothing.
        ApiSubscriber subscriber = new ApiSubscriber<Result>(activity) {
            @Override
            public void onNext(Result result) {
                // Any other status is ignored: no toast and no removal.
                if (result.status == 200) {
                    ToastUtil.show("删除成功");
                    int position = addresses.indexOf(addressBean);
                    if (position >= 0) {
                        removeItem(position);
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }
        };
        ApiRequest req = new ApiRequest<>(subscriber);
        // The row's shipping_id is the query argument, and the second argument is passed as an
        // empty string.
        ApiClient.getInstance().submitQuery(req, addressBean.shipping_id, "");
    }

    /**
     * Removing the item and notifying only that position keeps the removal animation. When the
     * list becomes empty and the host is MyAddressListActivity, its empty state is shown.
     */
    private void removeItem(int position) {
        if (addresses != null) {
            addresses.remove(position);
            notifyItemRemoved(position);
            if (addresses.size() <= 0) {
                if (activity instanceof MyAddressListActivity) {
                    ((MyAddressListActivity) activity).showEmpty2();
                }

            }

        }

    }

    /**
     * A null or empty list leaves the adapter empty instead of failing.
     */
    private void replaceAddresses(List<Address.AddressBean> list) {
        addresses.clear();
        if (CheckUtil.isNotEmptyList(list)) {
            addresses.addAll(list);
        }
    }

    public void setAddresses(List<Address.AddressBean> list) {
        replaceAddresses(list);
        // Full refresh, since every row may differ after replacement.
        notifyDataSetChanged();
    }

    /**
     * Sets result code 2002 with the address under the "address" extra without finishing the
     * activity. The EventBus post hands the same address to ChooseAddressEB subscribers.
     */
    private void returnChosenAddress(Address.AddressBean chosenAddress) {
        if (chosenAddress != null) {
            Intent intent = new Intent();
            intent.putExtra("address", chosenAddress);
            LogUtils.error("shipId" + chosenAddress.shipping_id);
            activity.setResult(2002, intent);
            EventBus.getDefault().post(new ChooseAddressEB(chosenAddress));
        }
    }

    /**
     * Exposes the swipe layout to WeSwipeHelper. swipeView is both the sliding layout and the
     * on-screen view, and the swipe distance equals the content view's current width, which is 0
     * before layout.
     */
    public class RecViewHolder extends RecyclerView.ViewHolder implements WeSwipeHelper.SwipeLayoutTypeCallBack {

        View swipeView;
        View contentView;
        TextView addressView;
        TextView defaultTag;
        ImageView editIcon;
        TextView contactView;
        TextView phoneView;
        ImageView selectedIcon;
        View deleteButton;

        public RecViewHolder(@NonNull View itemView) {
            super(itemView);
            contactView = itemView.findViewById(R.id.text_contact);
            phoneView = itemView.findViewById(R.id.text_phone);
            addressView = itemView.findViewById(R.id.text_address);
            editIcon = itemView.findViewById(R.id.edit_icon);
            defaultTag = itemView.findViewById(R.id.text_default);
            contentView = itemView.findViewById(R.id.address_content);
            swipeView = itemView.findViewById(R.id.address_swipe_view);
            deleteButton = itemView.findViewById(R.id.address_delete);
            selectedIcon = itemView.findViewById(R.id.icon_selected);
        }

        @Override
        public View needSwipeLayout() {
            return swipeView;
        }

        @Override
        public View onScreenView() {
            return swipeView;
        }

        @Override
        public float getSwipeWidth() {
            return contentView.getWidth();
        }
    }
}
