/*
 * Shows the user's shipping addresses in a RecyclerView, with swipe-to-reveal delete, an edit
 * button per row and a check mark on the selected address. The adapter keeps its own list of
 * address beans. setAddresses fills that list, onBindViewHolder wires row taps and delete buttons,
 * and deleteAddress removes a row only once the server confirms. In select mode, a row tap puts
 * the chosen address into the host activity's result with code 2002 and finishes the activity. Row
 * taps do nothing until setItemTouchHelper has supplied the swipe helper, which is also told to
 * close any open row first.
 */
package com.almera.jianmate.adapter;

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
import com.almera.jianmate.activity.personal.address.AddAddressActivity;
import com.almera.jianmate.activity.personal.address.MyAddressListActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.api.subscriber.ApiSubscriber;
import com.almera.jianmate.api.subscriber.ApiSubscriber2;
import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.model.response.user.Address;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtil;
import com.almera.jianmate.util.LogUtil;
import com.almera.jianmate.util.ToastUtil;
import com.loopeer.itemtouchhelperextension.Extension;
import com.loopeer.itemtouchhelperextension.ItemTouchHelperExtension;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    /**
     * When true, tapping a row returns that address to the caller and finishes the activity; when
     * false, a tap only closes an open swipe menu.
     */
    private boolean selectMode;
    /**
     * Rows whose shipping_id equals this value show the check icon; selectShippingId can replace
     * it.
     */
    private String selectedShippingId;
    /**
     * Owned by the adapter: setAddresses copies the caller's items in, so later changes to the
     * caller's list do not reach the rows.
     */
    private List<Address.AddressBean> addresses = new ArrayList<Address.AddressBean>(1);
    private ItemTouchHelperExtension itemTouchHelper;

    /**
     * Must be called before row taps do anything, because the tap handler in onBindViewHolder
     * skips all work while this is null.
     */
    public void setItemTouchHelper(ItemTouchHelperExtension itemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper;
    }

    public AddressAdapter(Activity activity, boolean selectMode, String selectedShippingId) {
        this.activity = activity;
        this.selectMode = selectMode;
        this.selectedShippingId = selectedShippingId;
    }

    @Override
    public int getItemCount() {
        return this.addresses.size();
    }

    /**
     * Replaces every row and redraws the whole list, since item-level changes are not tracked
     * here.
     */
    public void setAddresses(List<Address.AddressBean> addresses) {
        replaceAddresses(addresses);
        notifyDataSetChanged();
    }

    private void replaceAddresses(List<Address.AddressBean> addresses) {
        // Clearing first means the old rows are dropped even when CheckUtil.isNotEmpty rejects the
        // argument, leaving the adapter empty.
        this.addresses.clear();
        if (CheckUtil.isNotEmpty(addresses)) {
            this.addresses.addAll(addresses);
        }
    }

    private LayoutInflater getInflater() {
        return LayoutInflater.from(activity);
    }

    /**
     * Takes the new id only if it has text, otherwise keeps the current selection, then writes
     * each matching address into the activity result. Each match overwrites the previous result,
     * so with duplicate ids the last one in list order wins. The activity is not finished here.
     */
    public void selectShippingId(String shippingId) {
        if (CheckUtil.hasText(shippingId)) {
            selectedShippingId = shippingId;
        }
        if (addresses != null) {
            for (int i = 0; i < addresses.size(); i++) {
                Address.AddressBean bean = addresses.get(i);
                if (bean != null && bean.shipping_id != null && bean.shipping_id.equals(selectedShippingId)) {
                    returnAddress(bean);
                }
            }
        }
    }

    /**
     * Sets result code 2002 with the bean under the extra "address" and leaves finishing to the
     * caller; a null bean leaves the result unchanged.
     */
    private void returnAddress(Address.AddressBean addressBean) {
        if (addressBean != null) {
            Intent intent = new Intent();
            intent.putExtra("address", addressBean);
            LogUtil.debug("shipId" + addressBean.shipping_id);
            activity.setResult(2002, intent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates SwipeAddressHolder, a subclass of
        // AddressHolder.
        AddressHolder addressHolder = (AddressHolder) holder;
        addressHolder.bindData(activity, addresses.get(position));
        addressHolder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any open swipe menu is closed before a selection is made.
                if (itemTouchHelper != null) {
                    itemTouchHelper.closeOpened();
                    if (selectMode) {
                        // The position is read at click time rather than taken from the bind, so a
                        // row that has moved or shifted after a deletion still returns the right
                        // address.
                        Address.AddressBean bean = addresses.get(holder.getAdapterPosition());
                        returnAddress(bean);
                        activity.finish();
                    }
                }
            }
        });
        // Every holder created by this adapter is a SwipeAddressHolder, so each row gets a delete
        // handler.
        if (holder instanceof DeletableAddressHolder) {
            DeletableAddressHolder itemView = (DeletableAddressHolder) holder;
            itemView.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteAddress(addresses.get(holder.getAdapterPosition()), holder);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One swipe layout serves every row; viewType is ignored.
        View view = getInflater().inflate(R.layout.item_address_swipe, parent, false);
        return new SwipeAddressHolder(view);
    }

    /**
     * The row is removed only after the server answers with status 200. Errors go to
     * ApiSubscriber2's default handling. The position is looked up from the deleted address when
     * the response arrives.
     */
    private void deleteAddress(final Address.AddressBean bean, final RecyclerView.ViewHolder viewHolder) {
        ApiSubscriber2<Result> apiSubscriber = new ApiSubscriber2<Result>(activity) {
            @Override
            public void onNext(Result result) {
                if (result.status == 200) {
                    ToastUtil.show("删除成功");
                    // indexOf compares with equals. If the list was replaced while the request was
                    // in flight and the bean is gone, indexOf gives -1 and nothing is removed.
                    int position = addresses.indexOf(bean);
                    if (position >= 0) {
                        removeAddressAt(position);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        // The typed subscriber is wrapped in ApiSubscriber before the request, which sends the
        // row's shipping_id and an empty second argument.
        ApiSubscriber subscriber = new ApiSubscriber(apiSubscriber);
        ApiClient.getInstance().deleteAddress(subscriber, bean.shipping_id, "");
    }

    /**
     * Removing and then inserting keeps the list in step with the on-screen move: moving 0 to 2 in
     * [A, B, C] gives [B, C, A]. Both indices must be in range.
     */
    void moveItem(int fromPos, int toPos) {
        Address.AddressBean bean = addresses.remove(fromPos);
        addresses.add(toPos, bean);
        notifyItemMoved(fromPos, toPos);
    }

    /**
     * notifyItemRemoved animates just this row. Once the last address is gone and the host is
     * MyAddressListActivity, its empty view is shown.
     */
    private void removeAddressAt(int position) {
        if (addresses != null) {
            addresses.remove(position);
            notifyItemRemoved(position);
            if (addresses.size() <= 0) {
                if (activity instanceof MyAddressListActivity) {
                    ((MyAddressListActivity) activity).showEmptyView();
                }
            }
        }
    }

    class AddressHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView phoneView;
        TextView addressView;
        ImageView editButton;
        TextView defaultTag;
        View swipeLayout;
        View selectLayout;
        ImageView checkIcon;

        AddressHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.view_item_address_name);
            phoneView = itemView.findViewById(R.id.view_item_address_phone);
            addressView = itemView.findViewById(R.id.view_item_address_address);
            editButton = itemView.findViewById(R.id.view_item_address_edit);
            defaultTag = itemView.findViewById(R.id.view_item_address_default_tag);
            swipeLayout = itemView.findViewById(R.id.view_item_address_swipe_layout);
            selectLayout = itemView.findViewById(R.id.view_item_address_select_layout);
            checkIcon = itemView.findViewById(R.id.view_item_address_check);
        }

        void bindData(final Activity activity, final Address.AddressBean bean) {
            // A null bean leaves the views as the recycled row last set them.
            if (bean != null) {
                nameView.setText(bean.contact);
                phoneView.setText(bean.phone);
                // District and street are joined without a separator.
                addressView.setText(bean.district + bean.address);
                editButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, AddAddressActivity.class);
                        intent.putExtra("address", bean);
                        // Opens AddAddressActivity for result with request code 1002, passing the
                        // bean under "address".
                        activity.startActivityForResult(intent, 1002);
                    }
                });

                // The default tag shows only when is_default equals 1; the else branch resets
                // recycled rows.
                if (1 == bean.is_default) {
                    defaultTag.setVisibility(View.VISIBLE);
                } else {
                    defaultTag.setVisibility(View.GONE);
                }
                LogUtil.debug(bean.shipping_id + " " + selectedShippingId);
                if (bean.shipping_id.equals(selectedShippingId)) {
                    checkIcon.setVisibility(View.VISIBLE);
                    // The check icon height follows the number of address lines once laid out
                    addressView.post(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.debug("count" + addressView.getLineCount());
                            // post runs after layout, when getLineCount reflects the real
                            // wrapping. One, two and three lines give minimum heights of 82, 100
                            // and 110 dp; any other count keeps whatever minimum the view already
                            // had.
                            if (addressView.getLineCount() == 1) {
                                checkIcon.setMinimumHeight(DimenUtil.dp2px(82));
                            } else if (addressView.getLineCount() == 2) {
                                checkIcon.setMinimumHeight(DimenUtil.dp2px(100));
                            } else if (addressView.getLineCount() == 3) {
                                checkIcon.setMinimumHeight(DimenUtil.dp2px(110));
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
     * Adds the swipe-revealed delete button. getActionWidth tells ItemTouchHelperExtension how far
     * the row may slide, here the full width of the swipe layout.
     */
    class DeletableAddressHolder extends AddressHolder implements Extension {
        View deleteButton;

        DeletableAddressHolder(View itemView) {
            super(itemView);
            deleteButton = itemView.findViewById(R.id.view_item_address_delete);
        }

        @Override
        public float getActionWidth() {
            return (float) swipeLayout.getWidth();
        }
    }

    /**
     * The holder type this adapter actually creates; it reports the same action width as its
     * parent.
     */
    private class SwipeAddressHolder extends DeletableAddressHolder implements Extension {

        SwipeAddressHolder(View itemView) {
            super(itemView);
        }

        @Override
        public float getActionWidth() {
            return (float) swipeLayout.getWidth();
        }
    }
}
