/*
 * Hosts one MomentsFragment in a full-screen white frame padded below the status bar, and passes
 * page visibility on to whichever tab fragment it was handed. onActivityCreated adds that child
 * under the tag "subFragment" unless one is already present. When the page becomes visible, a set
 * stageFragment comes before a set webFragment; with neither set, the activity's status bar is
 * made white.
 */
package com.almera.jianmate.view.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.almera.jianmate.R;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.LogUtils;
import com.almera.jianmate.util.screen.StatusBarUtil;
import com.almera.jianmate.view.fragment.infoFragment.WebFragment;

public class TempFragment extends BaseFragment {
    private MomentsFragment momentsFragment;
    private FragmentManager childFragmentManager;
    private WebFragment webFragment;
    private StageFragment stageFragment;

    public static TempFragment newInstance(String sc) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_sc", sc);
        TempFragment tempFragment = new TempFragment();
        tempFragment.setArguments(bundle);
        return tempFragment;
    }

    public StageFragment getStageFragment() {
        return stageFragment;
    }

    public WebFragment getWebFragment() {
        return webFragment;
    }

    /** The stage tab the bottom nav puts in the tab bar, which MainActivity reaches through here. */
    public void setStageFragment(StageFragment stageFragment) {
        this.stageFragment = stageFragment;
    }

    /** The web tab the bottom nav puts in the tab bar, which MainActivity reaches through here. */
    public void setWebFragment(WebFragment webFragment) {
        this.webFragment = webFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        childFragmentManager = getChildFragmentManager();
        // A restored or kept child is already there; adding another would lay one over the other.
        if (childFragmentManager.findFragmentByTag("subFragment") != null) {
            return;
        }
        // extraScene comes from the base class and is passed on unchanged to the child.
        momentsFragment = MomentsFragment.newInstance(extraScene);
        childFragmentManager.beginTransaction().add(R.id.full_screen_fragment_temp, momentsFragment, "subFragment").commitAllowingStateLoss();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void loadData() {

    }

    @Override
    protected void initView(View view) {
        FrameLayout fl = view.findViewById(R.id.full_screen_fragment_temp);
        fl.setBackgroundColor(Color.WHITE);
        // Top padding equal to the status bar height keeps the child's content below the status
        // bar.
        fl.setPadding(0, StatusBarUtil.getStatusBarHeight(), 0, 0);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Read after the super call, so it reflects the value just passed in; becoming hidden does
        // nothing here.
        if (getUserVisibleHint()) {

            // Before the fragment has an activity, nothing is forwarded, so a hint set that early
            // is dropped.
            if (getActivity() != null) {
                if (stageFragment != null) {
                    LogUtils.debug("StageFragment Visible");
                    stageFragment.onTabVisible();
                } else if (webFragment != null) {
                    webFragment.onVisibleToUser();
                } else {
                    // momentsFragment
                    AppHelper.fixStatusBarPadding(getActivity());
                    StatusBarUtil.applyStatusBarColor(getActivity(), Color.WHITE, true);
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_temp;
    }
}
