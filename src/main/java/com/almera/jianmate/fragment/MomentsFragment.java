/*
 * Shows the designer moments screen: on setup it requests moments for the current source code,
 * then either renders the returned blocks into a container through MarketBlockAdapter or shows an
 * empty or error state. Layout switching between loading, empty, error and content, together with
 * sourceCode and disposables, comes from BaseLoadingFragment. This class supplies the layouts, the
 * title bar and the request. The block container is looked up in initView, so a response must not
 * be handled before that lookup has run.
 */
package com.almera.jianmate.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.almera.jianmate.R;

import com.almera.jianmate.AppConstants;
import com.almera.jianmate.activity.MainActivity;
import com.almera.jianmate.adapter.market.MarketBlockAdapter;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.api.subscriber.ApiSubscriber;
import com.almera.jianmate.api.subscriber.ApiSubscriber2;
import com.almera.jianmate.model.market.HomeAllInfo;
import com.almera.jianmate.model.response.market.MarketBlockItem;
import com.almera.jianmate.model.response.user.Moments;

import java.util.List;

public class MomentsFragment extends BaseLoadingFragment {

    private LinearLayout blockContainer;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_market;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_loading_moments_content;
    }

    /**
     * Puts the source code in the arguments under the key "extra_sc", the same key
     * TempFragment.newInstance uses.
     */
    public static MomentsFragment newInstance(String sc) {
        Bundle args = new Bundle();
        args.putString("extra_sc", sc);
        MomentsFragment fragment = new MomentsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initContent(@Nullable View view) {
        setTitleBar(view, "设计师");
    }

    @Override
    protected void initView(View view) {
        blockContainer = view.findViewById(R.id.block_container);
    }

    @Override
    protected void fetchData() {
    }

    /**
     * Each reload sends a fresh request. setupViews calls this too, so the first load happens
     * during view setup and not in fetchData, which does nothing.
     */
    @Override
    public void reloadData() {
        loadMoments();
    }

    @Override
    protected void setupViews() {
        reloadData();
    }

    /**
     * Hides the back arrow when the host is MainActivity and shows it in any other host, where
     * tapping it finishes that activity. INVISIBLE keeps the arrow's space, so the title does not
     * shift between the two cases.
     */
    public void setTitleBar(View view, String title) {
        FrameLayout toolbar = view.findViewById(R.id.toolbar);
        TextView titleText = toolbar.findViewById(R.id.title);
        titleText.setText(title);
        ImageView back = (ImageView) view.findViewById(R.id.action_bar_back);
        if (getActivity() instanceof MainActivity) {
            back.setVisibility(View.INVISIBLE);
        } else {
            back.setVisibility(View.VISIBLE);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    public void loadMoments() {
        // A successful response replaces sourceCode with the one the server returns, so later
        // reloads and the block adapter use that value. A null response leaves the screen
        // unchanged.
        ApiSubscriber2<Moments> subscriber2 = new ApiSubscriber2<Moments>(getActivity()) {
            @Override
            public void onNext(Moments data) {
                if (data != null) {
                    sourceCode = data.sc;
                    showMoments(data);
                }
            }

            @Override
            public void onError(Throwable e1) {
                showErrorLayout();
                super.onError(e1);
            }
        };
        // The typed callback is wrapped in ApiSubscriber and added to disposables, so the request
        // can be disposed together with the others held there.
        ApiSubscriber subscriber = new ApiSubscriber(subscriber2);
        ApiClient.getInstance().getMoments(subscriber, sourceCode, "", "", AppConstants.getRequestParam());
        disposables.add(subscriber);
    }

    private void showMoments(Moments moments) {
        List<MarketBlockItem> blockData = moments.block;
        // A null or empty block list shows the empty state and clears any blocks left from an
        // earlier load.
        if (blockData == null || blockData.size() <= 0) {
            showEmpty(R.drawable.empty_bg_bu, R.string.label_empty_moments);
            blockContainer.removeAllViews();
        } else {
            showContentLayout();
            showBlocks(moments.block);
        }
    }

    private void showBlocks(List<MarketBlockItem> blockDataList) {
        HomeAllInfo homeAllInfo = new HomeAllInfo();
        MarketBlockAdapter adapter = new MarketBlockAdapter(getActivity(), homeAllInfo, blockDataList, false, sourceCode);
        adapter.setFragment(this);
        adapter.inflateInto(blockContainer);
    }
}
