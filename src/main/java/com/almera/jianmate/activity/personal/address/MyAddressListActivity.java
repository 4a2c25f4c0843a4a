/*
 * Shows the user's shipping addresses in a swipeable list. initView looks up the views, and
 * initData reads the intent extras, attaches the adapter and the ItemTouchHelperExtension, and
 * starts the first load. loadAddressList fetches the list through ApiClient, stores the returned
 * sc in extraSc, passes the list to the adapter, and switches between the default marker and the
 * empty view. The list reloads on onRefresh2 and after AddAddressActivity returns 1003 for request
 * 1002.
 */
package com.almera.jianmate.activity.personal.address;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.adapter.AddressItemTouchCallback;
import com.almera.jianmate.adapter.AddressListAdapter;
import com.almera.jianmate.activity.BaseLoadingActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.component.EmptyView;
import com.almera.jianmate.model.response.user.Address;
import com.loopeer.itemtouchhelperextension.ItemTouchHelperExtension;

import java.util.List;

public class MyAddressListActivity extends BaseLoadingActivity {
    private RecyclerView recyclerView;
    private FrameLayout addButton;
    private EmptyView emptyView2;
    private ImageView defaultImage;

    private List<Address.AddressBean> address;
    private AddressListAdapter adapter;

    private boolean fromBill;
    private String shipId;
    public ItemTouchHelperExtension itemTouchHelper;

    public ItemTouchHelperExtension.Callback mCallback;

    /**
     * from_bill and ship_id are read back in initData and passed to each AddressListAdapter.
     */
    public static Intent newIntent(Context context, String shipping_id, boolean from_bill, String extra_sc) {
        return new IntentBuilder.Builder().setClass(context, MyAddressListActivity.class)
                .putExtra("ship_id", shipping_id)
                .putExtra("from_bill", Boolean.valueOf(from_bill))
                .putExtra("extra_sc", extra_sc)
                .build();
    }

    private void loadAddressList() {
        ApiCallback callback = new ApiCallback<Address>(this) {
            @Override
            public void onSuccess(Address addresses) {
                if (addresses != null) {
                    showContent();

                    // The sc from each response becomes extraSc, which the next list request and
                    // the add screen then use.
                    extraSc = addresses.sc;

                    List<Address.AddressBean> newAddresses = addresses.getAddressBean();

                    // Both branches store and pass on the new list. The only difference is
                    // visibility: a null or empty list hides the default image and shows the empty
                    // view.
                    if (newAddresses != null && newAddresses.size() > 0) {
                        address = newAddresses;
                        refreshAdapter();
                        defaultImage.setVisibility(View.VISIBLE);
                        emptyView2.setVisibility(View.GONE);
                    } else {
                        address = newAddresses;
                        refreshAdapter();
                        defaultImage.setVisibility(View.GONE);
                        emptyView2.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                showError();
                super.onError(throwable);
            }
        };

        ApiRequest request = new ApiRequest<>(callback);
        ApiClient.getInstance().getAddressList(request, extraSc);
        subscriptions.add(request);
    }

    /**
     * initData creates the adapter before the first load, so reloads normally take the second
     * branch. That branch reattaches the adapter and hands it the new list.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new AddressListAdapter(this, fromBill, shipId);
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setAdapter(adapter);
            adapter.setData(address);
        }
    }

    /**
     * Uses the same visibility pair as the empty branch of loadAddressList.
     */
    public void showEmptyView() {
        emptyView2.setVisibility(View.VISIBLE);
        defaultImage.setVisibility(View.GONE);
    }

    @Override
    protected void onRefresh2() {
        loadAddressList();
    }

    @Override
    protected void initData() {
        fromBill = getIntent().getBooleanExtra("from_bill", false);
        shipId = getIntent().getStringExtra("ship_id");

        // Needs recyclerView, which is set in initView, so initView has to run first.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AddressListAdapter(this, fromBill, shipId);
        recyclerView.setAdapter(adapter);
        // 初始化滑动事件
        mCallback = new AddressItemTouchCallback();
        itemTouchHelper = new ItemTouchHelperExtension(mCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        adapter.setItemTouchHelper(itemTouchHelper);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 1002 is matched in onActivityResult, where a 1003 result from the add screen
                // causes a reload.
                startActivityForResult(AddAddressActivity.newIntent(appContext, extraSc), 1002);
            }
        });
        loadAddressList();
        emptyView2.setEmptyImg(getResources().getDrawable(R.drawable.bg_empty_address));
        emptyView2.setEmptyTv("您还没有新建地址");
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_address);
        addButton = (FrameLayout) findViewById(R.id.add_address);
        defaultImage = (ImageView) findViewById(R.id.address_default_img);
        emptyView2 = (EmptyView) findViewById(R.id.address_list_null);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_addresslist;
    }

    @Override
    protected void initActionBar() {
        setToolbarTitleOnly("地址管理");
    }


    @Override
    protected int getToolbarLayoutId() {
        return R.layout.toolbar_title;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002 && resultCode == 1003) {
            loadAddressList();
        }
    }
}
