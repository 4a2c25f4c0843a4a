/*
 * Lists market products passed in through fragment arguments, with an optional type that is either
 * "review", "favorite" or unset. newInstance leaves type unset while newInstanceWithType stores
 * it. onCreate restores goods, type and extraSc, and initView uses them to choose the empty-view
 * text, whether rows can be swiped, and what a row click opens. A menu click on a favourite row
 * sends its sku id and extraSc through ApiClient.applyChange. Only a successful response removes
 * the row from goods and refreshes the adapter. Tapping any row opens GoodsDetailActivity for its
 * sku, carrying extraSc along.
 */
package com.almera.jianmate.view.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.market.MarketProduct;
import com.almera.jianmate.model.response.user.FocusList;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.util.DrawableUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.activity.market.GoodsDetailActivity;
import com.almera.jianmate.view.adapter.MarketProductAdapter;
import com.almera.jianmate.view.component.EmptyView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FollowGoodsFragment extends BaseFragment {
  private MarketProductAdapter adapter;
  private List<MarketProduct.MarketProductBean> goods;
  private String type;
  private String extraSc;
  SwipeMenuCreator menuCreator;

  /**
   * The title is passed in and captured, so each row's menu built later shows that same label.
   */
  private void initMenuCreator(final String title) {
    menuCreator = new SwipeMenuCreator() {
      @Override
      public void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
        deleteItem.setBackground(DrawableUtil.roundedSolidDrawable("#EE3229", 0));
        deleteItem.setWidth(DimenUtils.dpIntToPx(72));
        deleteItem.setTitle(title);
        deleteItem.setTitleSize(14);
        deleteItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(deleteItem);
      }
    };
  }

  /**
   * Removes every bean whose sku_id matches, duplicates included, then hands the same list back to
   * the adapter to redraw.
   */
  private void removeGoods(String skuId) {
    Iterator<MarketProduct.MarketProductBean> iterator = goods.iterator();
    while (iterator.hasNext()) {
      MarketProduct.MarketProductBean bean = iterator.next();
      if (bean.sku_id.equals(skuId)) {
        iterator.remove();
      }
    }
    adapter.setData(goods);
  }

  private String pendingSkuId;

  public static FollowGoodsFragment newInstance(FocusList focusList, String extra_sc) {
    final FollowGoodsFragment fragment = new FollowGoodsFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable("goods_list", (ArrayList) focusList.getProd());
    bundle.putString("extra_sc", extra_sc);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Differs from newInstance only in storing type. Without a stored type, onCreate sets it to an
   * empty string, which gets neither the delete menu nor any type-specific empty text.
   */
  public static FollowGoodsFragment newInstanceWithType(FocusList focusList, String type, String extra_sc) {
    final FollowGoodsFragment fragment = new FollowGoodsFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable("goods_list", (ArrayList) focusList.getProd());
    bundle.putString("type", type);
    bundle.putString("extra_sc", extra_sc);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    if (bundle != null) {
      goods = (List<MarketProduct.MarketProductBean>) bundle.getSerializable("goods_list");
      type = bundle.getString("type", "");
      // extraSc is kept because both the change request and the detail screen read it.
      extraSc = bundle.getString("extra_sc");
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_attention_goods;
  }

  @Override
  protected void initView(View view) {
    SwipeMenuListView listView = (SwipeMenuListView) view.findViewById(R.id.list);
    boolean hasDelete = false;

    if (goods == null || goods.size() == 0) {
      EmptyView emptyView = (EmptyView) view.findViewById(R.id.empty);
      emptyView.setVisibility(View.VISIBLE);
      // Types "review" and "favorite" each get their own empty text but share the same image.
      if ("review".equals(type)) {
        emptyView.setEmptyTv("\u60a8\u8fd8\u6ca1\u6709\u76f8\u5173\u8bb0\u5f55");
        emptyView.setEmptyImg(getResources().getDrawable(R.drawable.bg_empty_browse));
      } else if ("favorite".equals(type)) {
        emptyView.setEmptyTv("\u60a8\u8fd8\u6ca1\u6709\u6536\u85cf\u8fc7\u5546\u54c1");
        emptyView.setEmptyImg(getResources().getDrawable(R.drawable.bg_empty_browse));
      }
    } else {
      listView.setVisibility(View.VISIBLE);
    }

    // only favorites can be deleted
    if ((!CheckUtil.isNotEmpty(type) || !"review".equals(type)) && CheckUtil.isNotEmpty(type) && "favorite".equals(type)) {
      hasDelete = true;
      initMenuCreator("\u5220\u9664");
      listView.setMenuCreator(menuCreator);
      listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
          final MarketProduct.MarketProductBean bean = (MarketProduct.MarketProductBean) adapter.getItem(position);
          // The request uses the saved sku id; the removal uses this row's own id.
          pendingSkuId = bean.sku_id;
          ApiSubscriber mSubscriber = new ApiSubscriber<Boolean>(getActivity()) {
            @Override
            public void onNext(Boolean aBoolean) {
              ToastUtil.show("\u5220\u9664\u6210\u529f");
              removeGoods(bean.sku_id);
            }

            @Override
            public void onError(Throwable e) {
              super.onError(e);
            }
          };
          // ApiRequest2 takes a BaseActivity, so this cast throws ClassCastException if the
          // fragment is hosted by any other activity.
          ApiRequest2<Boolean> apiRequest2 = new ApiRequest2<>((BaseActivity) getActivity(), mSubscriber);
          ApiClient.getInstance().applyChange(apiRequest2, pendingSkuId, extraSc);
          // The request object itself is registered with addSubscription, rather than a
          // Subscription returned by the client call.
          addSubscription(apiRequest2);
          // Returning false lets the list close the swiped menu after the click.
          return false;
        }
      });
    }

    // The adapter is given hasDelete, which is true only on the favourite path above.
    adapter = new MarketProductAdapter(getActivity(), listView, hasDelete);
    listView.setAdapter(adapter);
    adapter.setData(goods);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final MarketProduct.MarketProductBean item = (MarketProduct.MarketProductBean) adapter.getItem(position);

        // extraSc is forwarded to the detail screen; it is null when the arguments never held it.
        startActivity(GoodsDetailActivity.getStartIntent(getActivity(), item.sku_id, extraSc));
      }
    });
  }

  @Override
  protected void initData() {

  }

  @Override
  public void loadData() {

  }
}
