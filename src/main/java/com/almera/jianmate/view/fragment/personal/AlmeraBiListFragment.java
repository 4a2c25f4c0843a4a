/*
 * Shows a fixed list of AlmeraBi entries passed in through the arguments, with no network load.
 * initView reads the list and the almera_is_used flag, chooses the empty state, and attaches an
 * AlmeraBiAdapter with 15dp padding and spacing.
 */
package com.almera.jianmate.view.fragment.personal;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.AlmeraBiList;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.adapter.AlmeraBiAdapter;
import com.almera.jianmate.view.component.EmptyView;
import com.almera.jianmate.view.fragment.BaseFragment;

import java.util.List;

/**
 * 建玛特列表
 */
public class AlmeraBiListFragment extends BaseFragment {

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_almera_listview;
  }

  @Override
  protected void initData() {
  }

  /**
   * Shows the list passed under "almera_bi_list". The "almera_is_used" flag picks the empty text
   * and is passed to the adapter.
   */
  @Override
  protected void initView(View view) {
    final ListView listView = view.findViewById(R.id.bi_listview);
    EmptyView emptyView = view.findViewById(R.id.empty_view);
    final List<AlmeraBiList.AlmeraBi> biList = getArguments().getParcelableArrayList("almera_bi_list");
    final boolean isUsed = getArguments().getBoolean("almera_is_used");
    // A null or empty list shows the empty view, with text chosen by isUsed, and registers it as
    // the ListView's empty view.
    if (biList == null || biList.size() <= 0) {
      emptyView.setVisibility(View.VISIBLE);
      emptyView.setEmptyImgRes(R.drawable.ic_no_janmarttecoin);
      if (isUsed) {
        emptyView.setEmptyTv("还未使用建玛特币");
      } else {
        emptyView.setEmptyTv("还未获得建玛特币");
      }
      listView.setEmptyView(emptyView);
    } else {
      emptyView.setVisibility(View.GONE);
    }
    AlmeraBiAdapter adapter = new AlmeraBiAdapter(getActivity(), isUsed, biList);
    listView.setAdapter(adapter);
    // There is 15dp padding on the top and both sides and none at the bottom. With clipToPadding
    // turned off, rows scroll through the padded area instead of being cut at it.
    listView.setPadding(DimenUtils.dpIntToPx(15), DimenUtils.dpIntToPx(15),
        DimenUtils.dpIntToPx(15), 0);
    listView.setClipToPadding(false);
    listView.setDividerHeight(DimenUtils.dpIntToPx(15));
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored when isUsed is set or when no list was passed.
        if (isUsed || biList == null) return;
        AlmeraBiList.AlmeraBi bi = biList.get(position);
      }
    });
  }

  @Override
  public void loadData() {
  }
}
