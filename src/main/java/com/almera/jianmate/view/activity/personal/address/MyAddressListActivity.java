/*
 * Shows the user's shipping addresses and lets them add, delete, pick or mark one as default. Each
 * list fetched by loadAddresses is given to two adapters: NewAddressAdapter on a RecyclerView with
 * WeSwipe swipe support, and AddressAdapter2 on a SwipeMenuListView whose swipe menu offers
 * set-default and delete. Adding opens AddAddressActivity, and its success result triggers a
 * reload that can select the new default in the recycler adapter. In bill mode a list tap returns
 * the tapped address as an activity result and also posts it as an EventBus event.
 */
package com.almera.jianmate.view.activity.personal.address;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.eventbus.ChooseAddressEB;
import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.model.response.user.Address;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.DrawableUtil;
import com.almera.jianmate.util.LogUtils;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.view.activity.BaseLoadingActivity;
import com.almera.jianmate.view.adapter.AddressAdapter2;
import com.almera.jianmate.view.adapter.NewAddressAdapter;
import com.almera.jianmate.view.component.EmptyView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class MyAddressListActivity extends BaseLoadingActivity {

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_my_address_list;
    }

    @Override
    protected int getExtraLayoutId() {
        return R.layout.layout_title_simple;
    }

    @Override
    protected void onExtraLayoutReady() {
        getLoadingDialog().setTitle("地址管理");
    }

    private AddressAdapter2 adapter;

    private NewAddressAdapter addressAdapter;

    private FrameLayout addLayout;

    private EmptyView emptyView2;

    private SwipeMenuListView listView;

    private SwipeMenuCreator menuCreator;

    private RecyclerView recyclerView;

    private ImageView emptyImage;

    /**
     * Taken from "from_bill". When true, a list tap picks the address; otherwise a tap does
     * nothing.
     */
    private boolean fromBill;

    private String shipId;

    /**
     * Latest list from loadAddresses. removeAddress and setDefaultAddress change it in place, so
     * both need a completed load first.
     */
    private List<Address.AddressBean> addresses;

    /**
     * Set from each AddAddressActivity result and kept afterwards, so every later successful load,
     * including reload, selects defaultId in the recycler adapter again.
     */
    private boolean hasDefaultChange = false;

    private String defaultId;

    @Override
    protected void initContentViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        addLayout = (FrameLayout) findViewById(R.id.add_layout);
        emptyImage = (ImageView) findViewById(R.id.empty_image);
        emptyView2 = (EmptyView) findViewById(R.id.empty_view2);
        listView = (SwipeMenuListView) findViewById(R.id.listView);
    }

    @Override
    protected void initData() {
        fromBill = getIntent().getBooleanExtra("from_bill", false);
        shipId = getIntent().getStringExtra("ship_id");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        addressAdapter = new NewAddressAdapter(this, fromBill, shipId);
        recyclerView.setAdapter(addressAdapter);

        // Attaches swipe handling to the recycler view and hands the helper to its adapter.
        cn.we.swipe.helper.WeSwipe swipeHelper = cn.we.swipe.helper.WeSwipe.attach(recyclerView);
        addressAdapter.setSwipeHelper(swipeHelper);

        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1002 is matched in onActivityResult together with result code 1003.
                startActivityForResult(AddAddressActivity.newIntent(activity, sceneCode), REQUEST_NEW_ADDRESS);
            }
        });

        loadAddresses();

        emptyView2.setEmptyImg(getResources().getDrawable(R.drawable.default_signal));
        emptyView2.setEmptyTv("您还没有收货地址哦～添加一个吧！");

        createMenu();
        listView.setMenuCreator(menuCreator);
        adapter = new AddressAdapter2(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // In bill mode the tapped address goes back with result code 2002 and is also
                // posted as ChooseAddressEB before the screen closes.
                if (fromBill) {
                    Address.AddressBean addressBean = (Address.AddressBean) adapter.getItem(position);
                    Intent intent = new Intent();
                    intent.putExtra("address", addressBean);
                    LogUtils.error("shipId" + addressBean.shipping_id);
                    setResult(2002, intent);
                    EventBus.getDefault().post(new ChooseAddressEB(addressBean));
                    finish();
                }
            }
        });
        listView.setAdapter(adapter);

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                final Address.AddressBean addressBean = (Address.AddressBean) adapter.getItem(position);
                // Rows of view type 1 have two menu items, set-default then delete, and other rows
                // have only delete. Index 0 therefore means set-default only when there are two
                // items; any other tap, including index 0 of a one-item menu, deletes.
                if (menu.getMenuItems().size() > 1 && index == 0) {
                    setDefaultAddress(addressBean);
                } else {
                    deleteAddress(addressBean, position);
                }
                return false;
            }
        });
    }

    @Override
    protected void reload() {
        loadAddresses();
    }

    private void deleteAddress(final Address.AddressBean addressBean, final int position) {
        ApiSubscriber<Result> subscriber = new ApiSubscriber<Result>(this) {
            @Override
            public void onNext(Result result) {
                // Only status 200 removes the row locally. Any other status leaves the list
                // unchanged and shows no message.
                if (result.status == 200) {
                    ToastUtil.show("删除成功");
                    removeAddress(position);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest request = new ApiRequest<>(subscriber);
        ApiClient.getInstance().deleteAddress(request, addressBean.shipping_id, "");
    }

    private void loadAddresses() {
        ApiSubscriber<Address> subscriber = new ApiSubscriber<Address>(this) {
            @Override
            public void onNext(Address addresses) {
                // A null body returns before showContent, so the content is not shown for it.
                if (addresses == null) {
                    return;
                }
                showContent();
                // The sc from the response replaces the inherited sceneCode, which later requests
                // send.
                sceneCode = addresses.sc;
                List<Address.AddressBean> datas = addresses.getAddressBean();
                // emptyImage is hidden in both branches. Only emptyView2 marks an empty list, and
                // it shows when the list is null or has no entries.
                if (datas != null && datas.size() > 0) {
                    emptyImage.setVisibility(View.GONE);
                    emptyView2.setVisibility(View.GONE);
                } else {
                    emptyImage.setVisibility(View.GONE);
                    emptyView2.setVisibility(View.VISIBLE);
                }
                // The field keeps this list for later edits; removeAddress passes it to both
                // adapters again after changing it.
                MyAddressListActivity.this.addresses = datas;
                addressAdapter.setAddresses(datas);
                adapter.setData(datas);
                // Runs after every successful load for as long as hasDefaultChange stays true.
                if (hasDefaultChange) {
                    addressAdapter.chooseByShipId(defaultId);
                }
            }

            @Override
            public void onError(Throwable e) {
                showEmpty();
                super.onError(e);
            }
        };
        ApiRequest request = new ApiRequest<>(subscriber);
        ApiClient.getInstance().getAddressList(request, sceneCode);
        // Of the requests here, only the list load is registered through addSubscription.
        addSubscription(request);
    }

    public void showEmpty2() {
        emptyView2.setVisibility(View.VISIBLE);
        emptyImage.setVisibility(View.GONE);
    }

    private void setDefaultAddress(final Address.AddressBean addressBean) {
        ApiSubscriber<Address> subscriber = new ApiSubscriber<Address>(this) {
            @Override
            public void onNext(Address addresses) {
                // The response body is not read. The local list is rewritten so the chosen
                // shipping_id has is_default 1 and every other entry 0; for example, choosing B in
                // [A(1), B(0)] gives [A(0), B(1)].
                for (int i = 0; i < MyAddressListActivity.this.addresses.size(); i++) {
                    if (addressBean.shipping_id.equals(MyAddressListActivity.this.addresses.get(i).shipping_id)) {
                        MyAddressListActivity.this.addresses.get(i).is_default = 1;
                    } else {
                        MyAddressListActivity.this.addresses.get(i).is_default = 0;
                    }
                }

                // Only the list-view adapter is refreshed, and setting it on the list view again
                // rebuilds its rows. The recycler adapter is not told of the change.
                adapter.setData(MyAddressListActivity.this.addresses);
                listView.setAdapter(adapter);
                ToastUtil.show("修改成功");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest request = new ApiRequest<>(subscriber);
        // Makes the address default by saving it again with all its stored fields and the default
        // flag set to 1.
        ApiClient.getInstance().saveAddress(request, addressBean.shipping_id, addressBean.contact, addressBean.phone, addressBean.address,
                addressBean.province, addressBean.city, addressBean.county, 1, sceneCode);
    }

    private void createMenu() {
        menuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // "set as default" item, only for view type 1
                if (menu.getViewType() == 1) {
                    SwipeMenuItem defaultItem = new SwipeMenuItem(MyAddressListActivity.this);
                    defaultItem.setBackground(DrawableUtil.roundedSolidDrawable("#F5F5F5", 0));
                    // Both menu items are 72dp wide.
                    defaultItem.setWidth(DimenUtils.dpIntToPx(72));
                    defaultItem.setTitle("设为默认");
                    defaultItem.setTitleSize(14);
                    defaultItem.setTitleColor(Color.parseColor("#282A2C"));
                    menu.addMenuItem(defaultItem);
                }

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(MyAddressListActivity.this);
                deleteItem.setBackground(DrawableUtil.roundedSolidDrawable("#EE3229", 0));
                deleteItem.setWidth(DimenUtils.dpIntToPx(72));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(14);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
    }

    /**
     * Needs addresses from a completed load; a null list or a position outside it throws.
     */
    private void removeAddress(int position) {
        // position must index the same list the swipe adapter shows. Both adapters are
        // refreshed.
        addresses.remove(position);
        adapter.setData(addresses);
        addressAdapter.setAddresses(addresses);
    }

    /**
     * Request code for AddAddressActivity. Its success result code 1003 equals RESULT_NEW_ADDRESS
     * there.
     */
    private static final int REQUEST_NEW_ADDRESS = 1002;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as leaving without saving, skips the reload.
        if (requestCode == REQUEST_NEW_ADDRESS && resultCode == 1003) {
            if (data != null) {
                hasDefaultChange = data.getBooleanExtra("is_change_to_default", false);
                if (hasDefaultChange) {
                    defaultId = data.getStringExtra("default_id");
                }
            } else {
                // With a null intent the flag is cleared. defaultId keeps its old value, but it is
                // not used while hasDefaultChange is false.
                hasDefaultChange = false;
            }
            loadAddresses();
        }
    }

    public static Intent newIntent(Context context, String ship_id, boolean fromBill, String sc) {
        IntentBuilder intent = new IntentBuilder();
        intent.setTarget(context, MyAddressListActivity.class);
        intent.withString("ship_id", ship_id);
        intent.withSerializable("from_bill", fromBill);
        intent.withString("extra_sc", sc);
        return intent.build();
    }
}
