/*
 * Shows a list of AlmeraBi entries that the caller passes in through the fragment arguments,
 * without making any request of its own. onCreateView inflates the layout. onViewCreated reads the
 * list and the isUsed flag from the arguments, picks the empty text from that flag and gives both
 * to AlmeraBiListAdapter. reloadData is empty, so the list keeps whatever the arguments held.
 */
package com.almera.jianmate.fragment.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.almera.jianmate.R;
import com.almera.jianmate.adapter.AlmeraBiListAdapter;
import com.almera.jianmate.component.EmptyView;
import com.almera.jianmate.fragment.BaseFragment;
import com.almera.jianmate.model.response.market.AlmeraBiList;
import com.almera.jianmate.util.DimenUtil;

import java.util.List;

/**
 * 建玛特币列表（已使用，可使用）
 */
public class AlmeraBiListFragment extends BaseFragment {


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(2131493145, container, false);
    }

    @Override
    public void reloadData() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView almeraBiListView = view.findViewById(R.id.listview_almera_bi);
        EmptyView emptyView = view.findViewById(R.id.empty_almera_bi);
        // getArguments() must not be null here. A missing "almera_is_used" reads as false, so such
        // a list is treated as the not-yet-used kind.
        final List<AlmeraBiList.AlmeraBi> biList = getArguments().getParcelableArrayList("almera_bi_list");
        final boolean isUsed = getArguments().getBoolean("almera_is_used");

        // A null list and a list of size zero both take the empty branch. The adapter is still
        // built below with that same list.
        if (biList == null || biList.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setEmptyImgRes(2131230915);

            if (isUsed) {
                emptyView.setEmptyTv("还未使用建玛特币");
            } else {
                emptyView.setEmptyTv("还未获得建玛特币");
            }
            // From here on, ListView shows this view itself whenever the adapter reports no items.
            almeraBiListView.setEmptyView(emptyView);

        } else {
            emptyView.setVisibility(View.GONE);
        }
        AlmeraBiListAdapter almeraBiListAdapter = new AlmeraBiListAdapter(getActivity(), isUsed, biList);
        almeraBiListView.setAdapter(almeraBiListAdapter);

        // 15dp padding on the top and sides with clipToPadding off lets rows scroll under the
        // padding. The 15dp divider height spaces the rows apart.
        almeraBiListView.setPadding(DimenUtil.dp2px(15), DimenUtil.dp2px(15), DimenUtil.dp2px(15), 0);
        almeraBiListView.setClipToPadding(false);
        almeraBiListView.setDividerHeight(DimenUtil.dp2px(15));

        almeraBiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps do nothing when the list shows used entries.
                if (isUsed) return;
                if (biList != null) {
                    AlmeraBiList.AlmeraBi almeraBi = biList.get(position);
                }
            }
        });
    }
}
