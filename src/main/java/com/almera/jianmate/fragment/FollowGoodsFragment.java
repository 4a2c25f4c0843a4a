/*
 * Lists followed goods passed in as arguments and lets the user open one or unfollow it. The
 * factories put the FocusList's product list, extra_sc and optionally a type into a Bundle;
 * onCreate reads them back, and onCreateView builds a ListView over that list with a GoodsAdapter.
 * A tap opens GoodsDetailActivity for the item's sku_id. A long press, unless type is "review",
 * sends a cancel-follow request; on success every item with that sku_id is removed and the adapter
 * is refreshed.
 */
package com.almera.jianmate.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.almera.jianmate.R;
import com.almera.jianmate.activity.BaseActivity;
import com.almera.jianmate.activity.market.GoodsDetailActivity;
import com.almera.jianmate.adapter.GoodsAdapter;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.api.g.RequestObserver;
import com.almera.jianmate.api.g.ApiSubscriber2;
import com.almera.jianmate.component.EmptyView;
import com.almera.jianmate.model.response.market.MarketProduct;
import com.almera.jianmate.model.response.user.FocusList;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FollowGoodsFragment extends BaseFragment {
    private List<MarketProduct.MarketProductBean> goodsList;
    private GoodsAdapter adapter;
    private String type;
    private String extraSc;
    private String selectedSkuId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // With no arguments the fields stay null; with a bundle but no "type" key, type becomes
        // the empty string.
        if (bundle != null) {
            goodsList = (List<MarketProduct.MarketProductBean>) getArguments().getSerializable("goods_list");
            type = bundle.getString("type", "");
            extraSc = bundle.getString("extra_sc");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131493125, container, false);
        ListView lv_follow_shop = view.findViewById(R.id.lv_follow_shop);
        // A null or empty list shows the EmptyView. The list itself is made visible only when it
        // has items, and the "review" type swaps in different empty text and a different image.
        if (goodsList == null || goodsList.size() == 0) {
            EmptyView empty_view = view.findViewById(R.id.empty_view);
            empty_view.setVisibility(View.VISIBLE);
            if ("review".equals(type)) {
                empty_view.setEmptyTv("您还没有相关记录");
                empty_view.setEmptyImg(getResources().getDrawable(2131230912));
            }
        } else {
            lv_follow_shop.setVisibility(View.VISIBLE);
        }

        adapter = new GoodsAdapter(getActivity());
        lv_follow_shop.setAdapter(adapter);
        // removeGoods later edits goodsList in place and passes it to setData again.
        adapter.setData(goodsList);
        lv_follow_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MarketProduct.MarketProductBean marketProductBean = (MarketProduct.MarketProductBean) adapter.getItem(position);
                startActivity(GoodsDetailActivity.newIntent(getActivity(), marketProductBean.sku_id, extraSc));
            }
        });
        lv_follow_shop.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // In a review list a long press is only consumed; any other type, including the
                // empty one, unfollows. Returning true in both cases stops the press from also
                // counting as a tap.
                if (!CheckUtil.hasText(type) || !type.equals("review")) {
                    MarketProduct.MarketProductBean marketProductBean = (MarketProduct.MarketProductBean) adapter.getItem(position);
                    selectedSkuId = marketProductBean.sku_id;
                    // Captured so that the success callback removes the item that was pressed.
                    final String skuId = marketProductBean.sku_id;
                    ApiSubscriber2<Boolean> subscriber = new ApiSubscriber2<Boolean>(getActivity()) {
                        @Override
                        public void onNext(Boolean aBoolean) {
                            ToastUtil.show("取消关注成功");
                            removeGoods(skuId);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    };
                    // The host activity must be a BaseActivity, or this cast throws.
                    RequestObserver<Boolean> observer = new RequestObserver<>((BaseActivity) getActivity(), subscriber);
                    ApiClient.getInstance().cancelFollowGoods(observer, selectedSkuId, extraSc);
                    subscriptions.add(observer);
                }
                return true;
            }
        });
        return view;
    }

    @Override
    public void reloadData() {
    }

    /**
     * Stores no type, so onCreate sets it to empty and a long press unfollows.
     */
    public static FollowGoodsFragment newInstance(FocusList focusList, String extraSc) {
        FollowGoodsFragment followGoodsFragment = new FollowGoodsFragment();
        Bundle bundle = new Bundle();
        // The cast requires getProd to return an ArrayList; any other List type throws here.
        bundle.putSerializable("goods_list", (ArrayList<MarketProduct.MarketProductBean>) focusList.getProd());
        bundle.putString("extra_sc", extraSc);
        followGoodsFragment.setArguments(bundle);
        return followGoodsFragment;
    }

    public static FollowGoodsFragment newInstanceWithType(FocusList focusList, String type, String extraSc) {
        FollowGoodsFragment shopFragment = new FollowGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("goods_list", (ArrayList<MarketProduct.MarketProductBean>) focusList.getProd());
        bundle.putString("type", type);
        bundle.putString("extra_sc", extraSc);
        shopFragment.setArguments(bundle);
        return shopFragment;
    }

    /**
     * Removes every entry whose sku_id matches, duplicates included; Iterator.remove allows the
     * removal while looping.
     */
    private void removeGoods(String skuId) {
        Iterator<MarketProduct.MarketProductBean> iterator = goodsList.iterator();
        while (iterator.hasNext()) {
            MarketProduct.MarketProductBean bean = iterator.next();
            if (bean.sku_id.equals(skuId)) {
                iterator.remove();
            }
        }
        adapter.setData(goodsList);
    }
}
