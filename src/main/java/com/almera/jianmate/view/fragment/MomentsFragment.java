/*
 * Shows a list of market blocks fetched from getMoments under a title bar. initView calls
 * loadData, which calls loadMoments. The response's sc replaces extraScene, which is sent with the
 * next request, and showBlocks either renders the blocks into contentLayout through
 * HomeBlockBuilder or shows the empty state. onViewCreated sizes a status bar spacer and sets the
 * title, and setUserVisibleHint turns the status bar white whenever the page becomes visible.
 */
package com.almera.jianmate.view.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.almera.jianmate.AppConstants;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.market.GoodsHomeAllInfo;
import com.almera.jianmate.model.response.market.MarketBlockItem;
import com.almera.jianmate.model.response.user.Moments;
import com.almera.jianmate.util.screen.StatusBarUtil;
import com.almera.jianmate.view.activity.MainActivity;
import com.almera.jianmate.view.adapter.market.HomeBlockBuilder;

import java.util.List;

public class MomentsFragment extends BaseLoadingFragment {

    /**
     * Assigned in onViewCreated; showBlocks and bindBlockAdapter need it to be set before a
     * response arrives.
     */
    private LinearLayout contentLayout;

    /**
     * The scene code is stored under "extra_sc"; nothing in this class reads it back.
     */
    public static MomentsFragment newInstance(String sc) {
        Bundle args = new Bundle();
        args.putString("extra_sc", sc);
        MomentsFragment fragment = new MomentsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void showBlocks(Moments moments) {
        if (moments.block != null && moments.block.size() > 0) {
            showContent();
            bindBlockAdapter(moments.block);
        } else {
            showEmpty(R.mipmap.ic_launcher_round, R.string.error_empty);
            // Clearing the views removes blocks left by an earlier successful load.
            contentLayout.removeAllViews();
        }
    }

    private void bindBlockAdapter(List<MarketBlockItem> block) {
        // 组装成home填充统一填充
        GoodsHomeAllInfo allInfo = new GoodsHomeAllInfo();
        // The blocks are wrapped in an otherwise empty GoodsHomeAllInfo so the home builder can
        // render them, tagged with the latest extraScene.
        HomeBlockBuilder builder = new HomeBlockBuilder(getActivity(), allInfo, block, false, extraScene);
        builder.setFragment(this);
        builder.renderInto(contentLayout);
    }

    @Override
    protected void onViewCreated(View view) {
        contentLayout = (LinearLayout) view.findViewById(R.id.contentLayout);
        // The spacer's height is set to the status bar height so the title bar starts below the
        // status bar.
        int statusHeight = StatusBarUtil.getStatusBarHeight();
        View status_view = view.findViewById(R.id.status_view);
        ViewGroup.LayoutParams params = status_view.getLayoutParams();
        params.height = statusHeight;
        status_view.setLayoutParams(params);
        setTitleBar((FrameLayout) view.findViewById(R.id.titlebar), "设计师");
    }

    public void loadMoments() {
        ApiSubscriber<Moments> subscriber = new ApiSubscriber<Moments>(getActivity()) {
            @Override
            public void onNext(Moments moments) {
                // A null body is ignored, so neither content nor error is shown.
                if (moments != null) {
                    extraScene = moments.sc;
                    showBlocks(moments);
                }
            }

            @Override
            public void onError(Throwable e) {
                showError();
                super.onError(e);
            }
        };

        ApiRequest<Moments> request = new ApiRequest<>(subscriber);
        ApiClient.getInstance().getMoments(request, extraScene, "", "", AppConstants.peekPage());
        addSubscription(request);
    }

    public void setTitleBar(View view, String title) {
        FrameLayout topBar = (FrameLayout) view.findViewById(R.id.titlebar);
        TextView titleView = ((TextView) topBar.findViewById(butterknife.R.id.title));
        titleView.setText(title);
        ImageView closeView = (ImageView) view.findViewById(R.id.back);
        // INVISIBLE keeps the back button's space so the title stays in place inside MainActivity;
        // in any other host the button finishes the activity.
        if (getActivity() instanceof MainActivity) {
            closeView.setVisibility(View.INVISIBLE);
        } else {
            closeView.setVisibility(View.VISIBLE);
        }
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    protected void initEmpty(@Nullable View view) {

    }

    @Override
    protected void initView() {
        loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can change before the fragment is attached, so the activity is checked first.
        if (getUserVisibleHint() && getActivity() != null) {
            StatusBarUtil.applyStatusBarColor(getActivity(), Color.WHITE, true);
        }
    }

    @Override
    public void loadData() {
        loadMoments();
    }

    @Override
    protected void onPageHide() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fragment_moments;
    }

    @Override
    protected int getThemeRes() {
        return -1;
    }
}
