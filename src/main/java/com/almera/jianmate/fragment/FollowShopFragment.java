/*
 * Lists followed shops passed in as arguments and lets the user open one or unfollow it. The
 * factories put the FocusList's shop list, extra_sc and optionally a type into a Bundle; onCreate
 * reads them back, and onCreateView builds a ListView over that list with a ShopAdapter. A tap
 * opens MarketShopActivity for the shop_id. A long press, unless type is "review", cancels the
 * follow and on success removes every entry with that shop_id. A permission result with code 12
 * either redraws the list or sends the user to the app's settings page.
 */
package com.almera.jianmate.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.almera.jianmate.R;
import com.almera.jianmate.activity.BaseActivity;
import com.almera.jianmate.activity.market.MarketShopActivity;
import com.almera.jianmate.adapter.ShopAdapter;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.api.g.RequestObserver;
import com.almera.jianmate.api.g.ApiSubscriber2;
import com.almera.jianmate.component.EmptyView;
import com.almera.jianmate.model.response.market.MarketShop;
import com.almera.jianmate.model.response.user.FocusList;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.IntentUtil;
import com.almera.jianmate.util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FollowShopFragment extends BaseFragment {
    private List<MarketShop> shopList;
    private ShopAdapter adapter;
    private String type;
    private String extraSc;
    private String selectedShopId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // With no arguments the fields stay null; with a bundle but no "type" key, type becomes
        // the empty string.
        if (bundle != null) {
            shopList = (List<MarketShop>) getArguments().getSerializable("shop_list");
            type = bundle.getString("type", "");
            extraSc = bundle.getString("extra_sc");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131493126, container, false);
        ListView lv_follow_shop = view.findViewById(R.id.lv_follow_shop);

        // A null or empty list shows the EmptyView. The list is made visible only when it has
        // items, and the "review" type swaps in different empty text and a different image.
        if (shopList == null || shopList.size() == 0) {
            EmptyView empty_view = view.findViewById(R.id.empty_view);
            empty_view.setVisibility(View.VISIBLE);
            if ("review".equals(type)) {
                empty_view.setEmptyTv("您还没有相关记录");
                empty_view.setEmptyImg(getResources().getDrawable(2131230912));
            }

        } else {
            lv_follow_shop.setVisibility(View.VISIBLE);
        }

        // ShopAdapter receives the list and extraSc at construction; removeShop edits shopList in
        // place and then hands it to setData.
        adapter = new ShopAdapter(getActivity(), shopList, extraSc);
        lv_follow_shop.setAdapter(adapter);
        lv_follow_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MarketShop marketShop = (MarketShop) adapter.getItem(position);
                startActivity(MarketShopActivity.newIntent(getActivity(), marketShop.shop_id, extraSc));
            }
        });
        lv_follow_shop.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (!CheckUtil.hasText(type) || !type.equals("review")) {// review 类型下长按不取消关注
                    MarketShop marketShop = (MarketShop) adapter.getItem(position);
                    // Stored on the fragment, but the request and the removal both read the
                    // captured marketShop.
                    selectedShopId = marketShop.shop_id;
                    ApiSubscriber2<Boolean> subscriber = new ApiSubscriber2<Boolean>(getActivity()) {
                        @Override
                        public void onNext(Boolean aBoolean) {
                            ToastUtil.show("取消关注成功");
                            // marketShop is captured by the callback, so the removal targets the
                            // shop that was pressed.
                            removeShop(marketShop.shop_id);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    };
                    // The host activity must be a BaseActivity, or this cast throws.
                    RequestObserver<Boolean> observer = new RequestObserver<>((BaseActivity) getActivity(), subscriber);
                    // The request uses the pressed shop's id directly. Removal after success uses
                    // the same id.
                    ApiClient.getInstance().cancelFollowShop(observer, marketShop.shop_id, extraSc);
                    subscriptions.add(observer);
                }
                // Consumes every long press, review lists included, so no tap follows it.
                return true;
            }
        });
        return view;
    }

    @Override
    public void reloadData() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 12 is handled here. If the results are empty or the first one is
        // denied, a toast asks the user to enable the permission and the app settings page is
        // opened. Every other code goes to the base class.
        if (requestCode == 12) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Hands the adapter its own data again so that the rows redraw now that the
                // permission is granted.
                adapter.setData(adapter.getData());
            } else {
                ToastUtil.show("请在APP设置页面打开相应权限");
                IntentUtil.openAppSettings(getActivity(), getActivity().getPackageName());
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Stores no type, so onCreate sets it to empty and a long press unfollows.
     */
    public static FollowShopFragment newInstance(FocusList focusList, String extraSc) {
        FollowShopFragment shopFragment = new FollowShopFragment();
        Bundle bundle = new Bundle();
        // The cast requires getShop to return an ArrayList; any other List type throws here.
        bundle.putSerializable("shop_list", (ArrayList<MarketShop>) focusList.getShop());
        bundle.putString("extra_sc", extraSc);
        shopFragment.setArguments(bundle);
        return shopFragment;
    }

    public static FollowShopFragment newInstanceWithType(FocusList focusList, String type, String extraSc) {
        FollowShopFragment shopFragment = new FollowShopFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("shop_list", (ArrayList<MarketShop>) focusList.getShop());
        bundle.putString("type", type);
        bundle.putString("extra_sc", extraSc);
        shopFragment.setArguments(bundle);
        return shopFragment;
    }

    /**
     * Removes every entry whose shop_id matches, duplicates included; Iterator.remove allows the
     * removal while looping.
     */
    private void removeShop(String shopId) {
        Iterator<MarketShop> iterator = shopList.iterator();
        while (iterator.hasNext()) {
            MarketShop shop = iterator.next();
            if (shop.shop_id.equals(shopId)) {
                iterator.remove();
            }
        }
        adapter.setData(shopList);
    }
}
