/*
 * Shows the user's shipping addresses as swipeable rows, either to manage them or, in choose mode,
 * to pick one and return it to the calling screen. setAddresses fills a list the adapter owns, and
 * every bind and click reads from it. Each holder fills its texts, shows the default tag, and
 * shows a check icon on the row whose shipping id equals the one given to the constructor. In
 * choose mode a row tap sets the activity result, posts a ChooseAddressEB and finishes the screen.
 * The delete action sends a request and, on status 200, removes the row.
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
import com.loopeer.itemtouchhelperextension.Extension;
import com.loopeer.itemtouchhelperextension.ItemTouchHelperExtension;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Inflates rows, sets the chosen result, finishes the screen and starts the edit screen for
     * result, so it must be an Activity.
     */
    private Activity activity;
    /**
     * The adapter owns this list; setAddresses clears and refills it, so it is never null.
     */
    private List<Address.AddressBean> addresses = new ArrayList<>(1);

    /**
     * Closes an open swiped row before a tap is handled; while it is null, row taps do nothing.
     */
    private ItemTouchHelperExtension itemTouchHelper;

    /**
     * When true, tapping a row returns that address and finishes the activity.
     */
    private boolean chooseMode;

    /**
     * The row whose shipping_id equals this value shows the check icon; null matches no row.
     */
    private String selectedShippingId;

    public AddressAdapter(Activity activity, boolean chooseMode, String selectedShippingId) {
        this.activity = activity;
        this.chooseMode = chooseMode;
        this.selectedShippingId = selectedShippingId;
    }

    public void setItemTouchHelper(ItemTouchHelperExtension itemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper;
    }

    /**
     * Replaces the rows with a copy of the given addresses; a null or empty list leaves none.
     */
    public void setAddresses(List<Address.AddressBean> addresses) {
        this.addresses.clear();
        if (CheckUtil.isNotEmpty(addresses)) {
            this.addresses.addAll(addresses);
        }
        notifyDataSetChanged();
    }

    /**
     * 删除列表的item
     *
     * @param position 位置
     */
    private void removeAddress(int position) {
        if (addresses != null) {
            addresses.remove(position);
            // notifyItemRemoved, rather than a full refresh, lets the other rows slide into place
            // and shifts the adapter positions of later rows to match the list.
            notifyItemRemoved(position);
            // When the last row goes, the hosting list screen is told to show its empty state;
            // other hosts are not told.
            if (addresses.size() <= 0) {
                if (activity instanceof MyAddressListActivity) {
                    ((MyAddressListActivity) activity).showEmpty2();
                }
            }
        }
    }

    /**
     * 获取一个layoutInflater
     *
     * @return layoutInflater
     */
    private LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(activity);
    }


    /**
     * 删除某个收货地址
     *
     * @param addressBean   实体
     * @param viewHolder 删除的View
     */
    private void deleteAddress(final Address.AddressBean addressBean, final RecyclerView.ViewHolder viewHolder) {
        // Only a status of 200 removes the row; any other status leaves the list as it is.
        ApiSubscriber<Result> apiSubscriber = new ApiSubscriber<Result>(activity) {
            @Override
            public void onNext(Result result) {
                if (result.status == 200) {
                    ToastUtil.show("删除成功");
                    // The position is looked up from the deleted address when the response
                    // arrives, so rows removed or rebound in the meantime are accounted for.
                    int position = addresses.indexOf(addressBean);
                    if (position >= 0) {
                        removeAddress(position);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest<Result> request = new ApiRequest<>(apiSubscriber);
        // The address's shipping_id names the record to delete, and the row stays on screen until
        // the response arrives.
        ApiClient.getInstance().submitQuery(request, addressBean.shipping_id, "");
    }

    /**
     * 选择地址的数据
     *
     * @param addressBean 地址实体
     */
    private void chooseAddress(Address.AddressBean addressBean) {
        if (addressBean != null) {
            Intent intent = new Intent();
            intent.putExtra("address", addressBean);
            LogUtils.debug("shipId" + addressBean.shipping_id);
            // The result has to be set before the activity finishes for it to reach the caller,
            // which receives code 2002. The same address is also posted on the event bus.
            activity.setResult(2002, intent);
            EventBus.getDefault().post(new ChooseAddressEB(addressBean));
        }
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }


    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        AddressViewHolder vh = ((AddressViewHolder) holder);
        vh.bind(activity, addresses.get(position));
        // The listeners are set again on every bind, so a recycled holder acts on the row it now
        // shows.
        vh.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemTouchHelper != null) {
                    itemTouchHelper.closeOpened();
                    if (chooseMode) {
                        // The position is read from the holder at tap time, because the position
                        // from bind time would be stale once a row above it is deleted.
                        Address.AddressBean addressBean = addresses.get(holder.getAdapterPosition());
                        chooseAddress(addressBean);
                        // In choose mode the picker closes right after the choice; otherwise a tap
                        // only closes the open swipe.
                        activity.finish();
                    }
                }

            }
        });

        if (holder instanceof DeleteAddressViewHolder) {
            ((DeleteAddressViewHolder) holder).deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The address is also read at tap time, and that same bean is passed along so
                    // the response can find its row again.
                    deleteAddress(addresses.get(holder.getAdapterPosition()), holder);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.item_address_list, parent, false);
        // Every row is a SwipeAddressViewHolder, which extends DeleteAddressViewHolder, so
        // onBindViewHolder attaches the delete listener to every row.
        return new SwipeAddressViewHolder(view);
    }

    /**
     * Finds the row's views once, when the holder is created, and fills them from one address on
     * each bind.
     */
    class AddressViewHolder extends RecyclerView.ViewHolder {

        TextView contactView;

        TextView phoneView;

        TextView addressView;

        ImageView editIcon;

        TextView defaultTag;

        View swipeContent;

        View selectLayout;

        ImageView checkIcon;

        AddressViewHolder(View itemView) {
            super(itemView);
            contactView = (TextView) itemView.findViewById(R.id.contact);
            phoneView = (TextView) itemView.findViewById(R.id.phone);
            addressView = (TextView) itemView.findViewById(R.id.address);
            editIcon = (ImageView) itemView.findViewById(R.id.edit_icon);
            defaultTag = (TextView) itemView.findViewById(R.id.default_tag);
            swipeContent = itemView.findViewById(R.id.swipe_content);
            selectLayout = itemView.findViewById(R.id.select_layout);
            checkIcon = (ImageView) itemView.findViewById(R.id.check_icon);
        }

        void bind(final Activity activity, final Address.AddressBean addressBean) {
            if (addressBean != null) {
                contactView.setText(addressBean.contact);
                phoneView.setText(addressBean.phone);
                // The address line is the district followed directly by the street address, with
                // no separator.
                addressView.setText(addressBean.district + addressBean.address);
                editIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity, AddAddressActivity.class);
                        intent.putExtra("address", addressBean);
                        // Editing opens AddAddressActivity for result with request code 1002 and
                        // passes the bean as the "address" extra.
                        activity.startActivityForResult(intent, 1002);
                    }
                });

                // Only an is_default of exactly 1 shows the tag; any other value hides it, which
                // also clears the tag on recycled rows.
                if (1 == addressBean.is_default) {
                    defaultTag.setVisibility(View.VISIBLE);
                } else {
                    defaultTag.setVisibility(View.GONE);
                }
                LogUtils.debug(addressBean.shipping_id + " " + selectedShippingId);
                if (addressBean.shipping_id.equals(selectedShippingId)) {
                    checkIcon.setVisibility(View.VISIBLE);
                    // The line count is read in a posted task because getLineCount returns 0 until
                    // the text view has been laid out. One, two or three lines give a minimum
                    // height of 82, 100 or 110 dp; four or more lines leave the height unchanged.
                    addressView.post(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.debug("count" + addressView.getLineCount());
                            if (addressView.getLineCount() == 1) {
                                checkIcon.setMinimumHeight(DimenUtils.dpIntToPx(82));
                            } else if (addressView.getLineCount() == 2) {
                                checkIcon.setMinimumHeight(DimenUtils.dpIntToPx(100));
                            } else if (addressView.getLineCount() == 3) {
                                checkIcon.setMinimumHeight(DimenUtils.dpIntToPx(110));
                            }
                        }
                    });
                } else {
                    checkIcon.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Adds the delete action view and, through Extension, tells the swipe helper how far the row
     * can slide.
     */
    class DeleteAddressViewHolder extends AddressViewHolder implements Extension {

        View deleteView;

        DeleteAddressViewHolder(View itemView) {
            super(itemView);
            deleteView = itemView.findViewById(R.id.delete);
        }

        @Override
        public float getActionWidth() {
            // The action width is the current width of swipe_content, so it is 0 until that view
            // has been laid out.
            return swipeContent.getWidth();
        }
    }

    private class SwipeAddressViewHolder extends DeleteAddressViewHolder implements Extension {
        SwipeAddressViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public float getActionWidth() {
            return swipeContent.getWidth();
        }
    }
}
