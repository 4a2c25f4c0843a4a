/*
 * Shows a list of market shops passed in as fragment arguments, with an empty-state view when the
 * list is absent or empty. Either factory stores the shop list, an optional type and an extra
 * value that onCreate reads back. Unless the type is "review", rows get a one-item swipe menu
 * whose click sends updateFlag for that shop, and once the server answers, removeShop drops it
 * from the shared shops list and refreshes the adapter. Tapping a row opens MarketShopActivity for
 * the shop. The fragment also receives the permission result for a call started from the adapter
 * and either places the call or sends the user to app settings.
 */
package com.almera.jianmate.view.fragment;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.market.MarketShop;
import com.almera.jianmate.model.response.user.FocusList;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.DrawableUtil;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.activity.market.MarketShopActivity;
import com.almera.jianmate.view.adapter.MarketShopAdapter;
import com.almera.jianmate.view.component.EmptyView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FollowShopFragment extends BaseFragment {
    private List<MarketShop> shops;
    private MarketShopAdapter adapter;
    private String type;
    private String shopId;
    private String extraSc;
    /**
     * Stays null until createMenu runs, which happens only in swipe mode.
     */
    SwipeMenuCreator menuCreator;


    /**
     * The library calls create for each menu it builds, so every row gets one red item, 72 dp
     * wide, at index 0.
     */
    private void createMenu() {
        menuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem item = new SwipeMenuItem(getContext());
                item.setBackground(DrawableUtil.roundedSolidDrawable("#EE3229", 0));
                item.setWidth(DimenUtils.dpToPx(72));
                item.setTitle("取消关注");
                item.setTitleSize(14);
                item.setTitleColor(Color.WHITE);
                menu.addMenuItem(item);
            }
        };
    }

    /**
     * Removes every entry with a matching shop_id through the iterator, which avoids
     * ConcurrentModificationException; entries need a non-null shop_id, since equals is called on
     * it.
     */
    private void removeShop(String shopId) {
        Iterator<MarketShop> iterator = shops.iterator();
        while (iterator.hasNext()) {
            MarketShop shop = iterator.next();
            if (shop.shop_id.equals(shopId)) {
                iterator.remove();
            }
        }
        adapter.setShops(shops);
    }

    /**
     * Stores no type, so onCreate reads "" and swipe mode stays on.
     */
    public static FollowShopFragment newInstance(FocusList focusList, String extraSc) {
        FollowShopFragment fragment = new FollowShopFragment();
        Bundle args = new Bundle();
        // The cast throws ClassCastException unless getShop returns an ArrayList at runtime.
        args.putSerializable("shop_list", (ArrayList<MarketShop>) focusList.getShop());
        args.putString("extra_sc", extraSc);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Passing "review" as type turns off the swipe menu and sets the empty-state text.
     */
    public static FollowShopFragment newInstanceWithType(FocusList focusList, String type, String extraSc) {
        FollowShopFragment fragment = new FollowShopFragment();
        Bundle args = new Bundle();
        args.putSerializable("shop_list", (ArrayList<MarketShop>) focusList.getShop());
        args.putString("type", type);
        args.putString("extra_sc", extraSc);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_follow_shop;
    }

    @Override
    protected void initView(View view) {

        SwipeMenuListView listView = (SwipeMenuListView) view.findViewById(R.id.show_list);
        // Only "review" gets custom empty text and image; other types show the empty view as laid
        // out.
        if (shops == null || shops.size() == 0) {
            EmptyView foot = view.findViewById(R.id.empty);
            foot.setVisibility(View.VISIBLE);
            if ("review".equals(type)) {
                foot.setEmptyTv("您还没有相关记录");
                foot.setEmptyImg(getResources().getDrawable(R.drawable.coupons_empty));
            }
        } else {
            listView.setVisibility(View.VISIBLE);
        }

        // Browsing history ("review") entries get no swipe menu
        boolean startSwipe = true;
        if (CheckUtil.isNotEmpty(type)) {
            if ("review".equals(type)) {
                startSwipe = false;
            }
        }

        if (startSwipe) {
            createMenu();
            listView.setMenuCreator(menuCreator);
            listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                    // The local shop is captured by the subscriber below, so the row removed is
                    // the one that was swiped even if later clicks change the field.
                    MarketShop shop = (MarketShop) adapter.getItem(position);
                    // Kept in a field; onNext below removes the row that was swiped by its own id.
                    shopId = shop.shop_id;
                    ApiSubscriber<Boolean> apiSubscriber = new ApiSubscriber<Boolean>(getActivity()) {
                        @Override
                        public void onNext(Boolean bool) {
                            // Runs only once the server answers; the Boolean result is not
                            // inspected.
                            removeShop(shop.shop_id);
                        }

                        @Override
                        public void onError(Throwable t) {
                            // Failure handling stays in ApiSubscriber and the list is left as is.
                            super.onError(t);
                        }
                    };
                    ApiRequest2<Boolean> apiRequest = new ApiRequest2<>((BaseActivity) getActivity(), apiSubscriber);
                    // Sends the shop id together with extraSc, which may be null if the argument
                    // was missing.
                    ApiClient.getInstance().updateFlag(apiRequest, shop.shop_id, extraSc);
                    addSubscription(apiRequest);
                    // Returning false lets the swipe menu close after the click.
                    return false;
                }
            });
        }
        // Unlike the company list, the shops go in through the constructor; startSwipe and
        // listView are passed along for the adapter's own use.
        adapter = new MarketShopAdapter(getActivity(), shops, extraSc, startSwipe, listView);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MarketShop shop = (MarketShop) adapter.getItem(position);
                // extraSc is forwarded so the shop screen receives the same extra value.
                startActivity(MarketShopActivity.getStartIntent(getActivity(), shop.shop_id, extraSc));
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            shops = (List<MarketShop>) args.getSerializable("shop_list");
            type = args.getString("type", "");
            // Stays null when the arguments carry no "extra_sc" key.
            extraSc = args.getString("extra_sc");
        }
    }

    /**
     * Only request code 12 is handled here, and only the first grant result is checked. When
     * granted, the adapter places the call for the shop it saved as selected; when denied or
     * empty, a toast asks the user to enable the permission and the app settings screen opens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 12) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission Granted
                adapter.callShop(adapter.getSelectedShop());
            } else {
                // Permission Denied
                ToastUtil.show("请在APP设置页面打开相应权限");
                AppHelper.openAppSettings(getActivity(), getActivity().getPackageName());
            }
        } else {
            // Any other request code falls through to the default handling.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
