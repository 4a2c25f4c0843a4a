/*
 * Hosts one child screen at a time in frame_layout, switching among category, moments, stage and
 * web-view fragments on request. Every show method removes the tracked child, creates the new one
 * and replaces the container contents under the tag "subFragment". The four fields record which
 * child is current; only these methods and trackChild assign them, so at most one is non-null. On
 * first creation a MomentsFragment is added by default, while after recreation the restored child
 * is found by its tag and tracked. The visibility hint uses the tracked child to set the status
 * bar color.
 */
package com.almera.jianmate.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.almera.jianmate.R;
import com.almera.jianmate.fragment.infoFragment.WebViewFragment;
import com.almera.jianmate.util.LogUtil;
import com.almera.jianmate.util.ScreenUtil;

public class TempFragment extends BaseFragment {
    private FragmentManager fragmentManager;
    private CategoryFragment categoryFragment;
    private MomentsFragment momentsFragment;
    private StageFragment stageFragment;
    private WebViewFragment webViewFragment;

    public TempFragment() {
        // Required empty public constructor
    }

    public static TempFragment newInstance(String sc) {
        Bundle args = new Bundle();
        args.putString("extra_sc", sc);
        TempFragment fragment = new TempFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void reloadData() {

    }

    @Nullable
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The white background and a top padding equal to the status bar height keep the child's
        // content below the status bar.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_temp, container, false);
        FrameLayout layout = (FrameLayout) view.findViewById(R.id.frame_layout);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(0, ScreenUtil.getStatusBarHeight(), 0, 0);
        return view;
    }

    /**
     * Runs only when the fragment is visible and attached. StageFragment is checked first and
     * handles its own visibility, a web view applies its own status bar color, and any other child
     * gets a white status bar.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint() && getActivity() != null) {
            if (stageFragment != null) {
                LogUtil.log("StageFragment Visible");
                stageFragment.onVisible();
            } else if (webViewFragment != null) {
                webViewFragment.applyStatusBarColor();
            } else {
                ScreenUtil.setStatusBarColor(getActivity(), Color.WHITE);
            }
        }
    }

    public void showCategory(String cate_1_code) {
        removeCurrentFragment();
        categoryFragment = CategoryFragment.newInstance(cate_1_code, sourceCode);
        fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // commitAllowingStateLoss does not throw if the host state is already saved, but such a
        // change can be lost if the activity is later restored.
        ft.replace(R.id.frame_layout, categoryFragment, "subFragment").commitAllowingStateLoss();
    }

    public void showStage(String stageCode) {
        removeCurrentFragment();
        stageFragment = StageFragment.newInstance(stageCode, sourceCode);
        fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.frame_layout, stageFragment, "subFragment").commitAllowingStateLoss();
    }

    /**
     * Removes at most one child, checking category, moments, stage and web view in that order. It
     * clears that child's field so a later visibility check no longer sees it.
     */
    public void removeCurrentFragment() {
        if (categoryFragment != null) {
            getChildFragmentManager().beginTransaction().remove(categoryFragment).commitAllowingStateLoss();
            categoryFragment = null;
        } else if (momentsFragment != null) {
            getChildFragmentManager().beginTransaction().remove(momentsFragment).commitAllowingStateLoss();
            momentsFragment = null;
        } else if (stageFragment != null) {
            getChildFragmentManager().beginTransaction().remove(stageFragment).commitAllowingStateLoss();
            stageFragment = null;
        } else if (webViewFragment != null) {
            getChildFragmentManager().beginTransaction().remove(webViewFragment).commitAllowingStateLoss();
            webViewFragment = null;
        }
    }

    public StageFragment getStageFragment() {
        return stageFragment;
    }

    public WebViewFragment getWebViewFragment() {
        return webViewFragment;
    }

    public void showMoments() {
        removeCurrentFragment();
        momentsFragment = MomentsFragment.newInstance(sourceCode);
        fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.frame_layout, momentsFragment, "subFragment").commitAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fragmentManager = getChildFragmentManager();
        // The child manager restores its children after recreation, so adding another here would
        // put a second fragment in the container. The existing one is tracked instead.
        Fragment existing = fragmentManager.findFragmentByTag("subFragment");
        if (existing != null) {
            trackChild(existing);
            return;
        }
        momentsFragment = MomentsFragment.newInstance(sourceCode);
        fragmentManager.beginTransaction().add(R.id.frame_layout, momentsFragment, "subFragment").commitAllowingStateLoss();
    }

    private void trackChild(Fragment child) {
        // Every field is reassigned, so only the matching one points at the child and the rest are
        // null. A child of any other type leaves all four null.
        categoryFragment = child instanceof CategoryFragment ? (CategoryFragment) child : null;
        momentsFragment = child instanceof MomentsFragment ? (MomentsFragment) child : null;
        stageFragment = child instanceof StageFragment ? (StageFragment) child : null;
        webViewFragment = child instanceof WebViewFragment ? (WebViewFragment) child : null;
    }

    public void showWebView(String title, String url, String avoidHostArray) {
        removeCurrentFragment();
        webViewFragment = WebViewFragment.newInstance(title, url, avoidHostArray);
        fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.frame_layout, webViewFragment, "subFragment").commitAllowingStateLoss();
    }
}
