/*
 * Loads a stage for the topic id in the arguments, then builds a ViewPager of SubHomeFragment
 * pages from its nav entries. With several entries it shows a tab strip. With one entry it shows a
 * single page and hides the strip. With none it shows an empty view. Tab taps, page swipes and the
 * hosts' nav sheet all end in selectTab or selectNav. selectTab keeps navBarWrappers' selected
 * flags in step with the current page. toggleTabs flips expanded and asks the host activity to
 * show or hide the sheet.
 */
package com.almera.jianmate.view.fragment;

import android.graphics.Color;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.R;
import com.almera.jianmate.view.adapter.InternalViewPagerAdapter;
import com.almera.jianmate.view.activity.MainActivity;
import com.almera.jianmate.view.activity.StageActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.view.component.MenuView;
import com.almera.jianmate.view.component.TabLayoutView.listener.OnTabSelectListener;
import com.almera.jianmate.view.component.TabLayoutView.SlidingTabLayout;
import com.almera.jianmate.view.component.dialog.ShareFragment;
import com.almera.jianmate.model.response.Share;
import com.almera.jianmate.model.response.Wrapper;
import com.almera.jianmate.model.response.market.Stage;
import com.almera.jianmate.util.AnimUtil;

import java.util.ArrayList;
import java.util.List;

public class StageFragment extends BaseLoadingFragment implements ViewPager.OnPageChangeListener, OnTabSelectListener {

    @BindView(R.id.tab_layout)
    FrameLayout mTabLayout;
    @BindView(R.id.banner_type_tab)
    SlidingTabLayout mBannerTypeTab;
    @BindView(R.id.tab_switch)
    ImageView mTabSwitch;
    @BindView(R.id.sub_fragment_view_pager)
    ViewPager mSubFragmentViewPager;
    @BindView(R.id.banner_all_channel)
    TextView mBannerAllChannel;
    @BindView(R.id.tab_divider)
    View mTabDivider;

    /**
     * Read from the arguments. It marks which nav entry starts selected and gets the
     * already-loaded stage.
     */
    private String topicId;
    /**
     * Bounds selectTab's call to setCurrentTab. Only setupTabs replaces it.
     */
    private List<Stage.NavBar> navBars = new ArrayList<>();
    /**
     * Cleared and refilled by each setup, so index i is always the pager's page i.
     */
    private ArrayList<SubHomeFragment> subFragments = new ArrayList<>();
    /**
     * Null until setupTabs runs. getNavList returns an empty list in that case.
     */
    private List<Wrapper<Stage.NavBar>> navBarWrappers;
    /**
     * Starts from the arguments and is overwritten with result.sc after each successful load, so
     * the next request sends the server's value.
     */
    private String sc;

    /**
     * Whether the hosts' nav sheet is open. Only toggleTabs changes it.
     */
    boolean expanded;

    /**
     * Set by bindToolbar. Both setup methods write the stage title into it.
     */
    private TextView titleView;

    public static StageFragment newInstance(String topic_id, String sc) {
        Bundle args = new Bundle();
        args.putString("topic_id", topic_id);
        args.putString("extra_sc", sc);
        StageFragment fragment = new StageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Hides the tab strip and its divider, shows the toolbar divider, and builds one page titled
     * "首页". It zeroes the pager's top margin so the page fills the space the strip leaves.
     */
    private void setupSingleTab(Stage.NavBar navBar, Stage stage) {
        mTabDivider.setVisibility(View.GONE);
        getView().findViewById(R.id.toolbar_divider).setVisibility(View.VISIBLE);
        mTabLayout.setVisibility(View.GONE);
        String[] titles = {"首页"};
        subFragments.clear();
        titleView.setText(stage.title);
        subFragments.add(SubHomeFragment.newInstanceWithStage(navBar.topic_id, stage, sc, 0));
        InternalViewPagerAdapter<SubHomeFragment> mAdapter = new InternalViewPagerAdapter<>(getChildFragmentManager(), titles, subFragments);
        mSubFragmentViewPager.setAdapter(mAdapter);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mSubFragmentViewPager.getLayoutParams();
        params.topMargin = 0;
        mSubFragmentViewPager.setLayoutParams(params);
    }

    private void setupTabs(List<Stage.NavBar> navBars, Stage stage) {
        this.navBars = navBars;
        // This stays 0 when no nav entry's topic_id equals topicId.
        int selectedIndex = 0;
        mTabDivider.setVisibility(View.VISIBLE);
        mTabLayout.setVisibility(View.VISIBLE);
        int length = navBars.size();
        String[] titles = new String[length];
        subFragments.clear();
        for (int i = 0; i < length; ++i) {
            titles[i] = navBars.get(i).name;
            // The entry matching topicId gets the stage already loaded, and the others fetch their
            // own. For example, with topicId "b" and entries a, b, c, page 1 gets the stage and
            // selectedIndex becomes 1.
            if (navBars.get(i).topic_id.equals(topicId)) {
                subFragments.add(SubHomeFragment.newInstanceWithStage(navBars.get(i).topic_id, stage, sc, i));
                selectedIndex = i;
            } else {
                subFragments.add(SubHomeFragment.newInstance(navBars.get(i).topic_id, sc, i));
            }
        }
        titleView.setText(stage.title);
        InternalViewPagerAdapter<SubHomeFragment> mAdapter = new InternalViewPagerAdapter<>(getChildFragmentManager(), titles, subFragments);
        mSubFragmentViewPager.setAdapter(mAdapter);
        mBannerTypeTab.setVisibility(View.VISIBLE);
        mBannerTypeTab.setOnTabSelectListener(this);
        mBannerTypeTab.setViewPager(mSubFragmentViewPager);
        for (int i = 0; i < length; ++i) {
            mBannerTypeTab.getTitleView(i).setSingleLine();
        }
        // The wrappers must exist before selectTab runs, because selectTab reads navBarWrappers.
        navBarWrappers = wrapNavBars(navBars, topicId);
        selectTab(selectedIndex);

        // Removing before adding keeps a repeated setupTabs from registering this listener twice.
        mSubFragmentViewPager.removeOnPageChangeListener(this);
        mSubFragmentViewPager.addOnPageChangeListener(this);
        // Up to five pages on each side of the current one stay alive.
        mSubFragmentViewPager.setOffscreenPageLimit(5);
    }

    private void bindToolbar(View rootView) {
        if (rootView != null) {
            titleView = (TextView) rootView.findViewById(R.id.title);
            // The toolbar divider starts hidden. setupSingleTab shows it again.
            rootView.findViewById(R.id.toolbar_divider).setVisibility(View.GONE);
            titleView.setText("好物商城");
            final ImageView backButton = (ImageView) rootView.findViewById(R.id.toolbar_back);
            backButton.setImageResource(R.drawable.ic_toolbar_back);
            // Inside MainActivity the back button is INVISIBLE, keeping its space. Elsewhere it
            // finishes the host activity.
            if (getActivity() instanceof MainActivity) {
                backButton.setVisibility(View.INVISIBLE);
            } else {
                backButton.setVisibility(View.VISIBLE);
            }
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
            MenuView mShareMenu = (MenuView) rootView.findViewById(R.id.toolbar_right_text_menu);
            mShareMenu.setVisibility(View.VISIBLE);
            mShareMenu.setImageResource(R.drawable.actionbar_icon_share);
            mShareMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareStage();
                }
            });
        }
    }

    /**
     * Shares the stage of the current page. It does nothing when the index is out of range or that
     * page has no stage yet.
     */
    private void shareStage() {
        int index = mSubFragmentViewPager.getCurrentItem();
        if (subFragments.size() > 0 && index >= 0 && index < subFragments.size()) {
            Stage stage = subFragments.get(index).getStage();
            if (stage != null) {
                String share_url = stage.share_url;
                String share_title = stage.share_title;
                String share_desc = stage.share_desc;
                Share shareObj = new Share();
                shareObj.setUrl(share_url);
                shareObj.setTitle(share_title);
                shareObj.setAdType("A");
                shareObj.setWechat_content(share_desc);
                shareObj.setImg(stage.share_pic);
                ShareFragment.newInstance(shareObj, stage.share_url, sc).show(getChildFragmentManager(), "ShareFragment");
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_stage;
    }

    @Override
    protected int getTitleLayoutId() {
        return R.layout.toolbar_title;
    }

    /**
     * Returns one wrapper per nav entry, in order. Only entries whose topic_id equals topicId are
     * marked selected, so with topicId "b" the entries a, b, c give false, true, false.
     */
    public List<Wrapper<Stage.NavBar>> wrapNavBars(List<Stage.NavBar> navBars, String topicId) {
        List<Wrapper<Stage.NavBar>> result = new ArrayList<>();
        for (Stage.NavBar navBar : navBars) {
            if (navBar.topic_id.equals(topicId)) {
                result.add(new Wrapper<>(true, navBar));
            } else {
                result.add(new Wrapper<>(false, navBar));
            }
        }
        return result;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Swipes and tab taps both go through selectTab, so the strip and the wrappers follow either
     * one.
     */
    @Override
    public void onPageSelected(int position) {
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabSelect(int position) {
        selectTab(position);
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    protected void initTitleBar(View rootView) {
        bindToolbar(rootView);
    }

    @Override
    protected void bindViews(View mRootView) {
        unbinder = ButterKnife.bind(this, mRootView);
        // The switch icon opens and closes the hosts' nav sheet through toggleTabs.
        mTabSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleTabs();
            }
        });
    }

    public List<Wrapper<Stage.NavBar>> getWrappers() {
        return navBarWrappers;
    }

    // 切换导航展开状态，展开时隐藏标签栏
    public void toggleTabs() {
        // StageActivity and MainActivity receive the new state, mBannerAllChannel and THEME_COLOR.
        // Under any other host only the icon rotates and the strip's visibility changes.
        expanded = !expanded;
        AnimUtil.rotateView(mTabSwitch, expanded);
        if (getActivity() instanceof StageActivity) {
            ((StageActivity) getActivity()).toggleTypeSheet(expanded, mBannerAllChannel, THEME_COLOR);
        } else if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showStageBanner(expanded, mBannerAllChannel, THEME_COLOR);
        }
        mBannerTypeTab.setVisibility(expanded ? View.GONE : View.VISIBLE);
    }

    /**
     * Requires navBarWrappers to be built and position to be valid in it. Every wrapper whose
     * topic_id equals the chosen entry's is marked selected, and all the rest are cleared.
     */
    public void selectTab(int position) {
        if (position >= 0 && position < navBars.size()) {
            mBannerTypeTab.setCurrentTab(position);
        }

        Stage.NavBar navBar = navBarWrappers.get(position).getWrapper();
        for (Wrapper<Stage.NavBar> item : navBarWrappers) {
            if (item.getWrapper().topic_id.equals(navBar.topic_id)) {
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }
        }
    }

    /**
     * Background of the nav sheet the hosts open; a stage carries no colour of its own.
     */
    private static final int THEME_COLOR = Color.WHITE;

    /**
     * The nav entries, for the sheet that StageActivity and MainActivity show. Empty until tabs
     * are built.
     */
    public List<Wrapper<Stage.NavBar>> getNavList() {
        return navBarWrappers != null ? navBarWrappers : new ArrayList<Wrapper<Stage.NavBar>>();
    }

    /**
     * Same list as getNavList.
     */
    public List<Wrapper<Stage.NavBar>> getTypeList() {
        return getNavList();
    }

    /**
     * A tap on an entry of the hosts' nav sheet selects its page.
     */
    public void selectNav(int position) {
        // An out-of-range position is ignored. When the page changes, ViewPager calls
        // onPageSelected, which runs selectTab.
        if (position >= 0 && position < subFragments.size()) {
            mSubFragmentViewPager.setCurrentItem(position);
        }
    }

    public void selectType(int position) {
        // Same as selectNav.
        selectNav(position);
    }

    /**
     * Closes the hosts' nav sheet if it is open, as the switch icon does.
     */
    public void closeNavPanel() {
        // The check keeps a closed sheet from being opened by the toggle.
        if (expanded) {
            toggleTabs();
        }
    }

    public void hideTypeSheet() {
        // Same as closeNavPanel.
        closeNavPanel();
    }

    /**
     * TempFragment calls this when its stage child becomes the visible tab: the sheet starts
     * closed.
     */
    public void onTabVisible() {
        closeNavPanel();
    }

    /**
     * Nothing is deferred here, because initData starts the load as soon as the arguments are
     * read.
     */
    @Override
    protected void onLazyLoad() {
    }

    @Override
    protected void initData() {
        topicId = getArguments().getString("topic_id");
        sc = getArguments().getString("extra_sc");
        loadData();
    }

    @Override
    public void loadData() {
        ApiCallback<Stage> callback = new ApiCallback<Stage>(getActivity()) {
            @Override
            public void onSuccess(Stage result) {
                hideLoading();
                sc = result.sc;
                // More than one entry builds the tab pager, exactly one builds the single page,
                // and a null or empty list shows the empty view.
                if (result.topic_nav != null && result.topic_nav.size() > 0) {
                    if (result.topic_nav != null && result.topic_nav.size() > 1) {
                        setupTabs(result.topic_nav, result);
                    } else if (result.topic_nav != null && result.topic_nav.size() == 1) {
                        setupSingleTab(result.topic_nav.get(0), result);
                    }
                } else {
                    showEmptyView(R.drawable.bg_stage_empty, R.string.str_stage_empty);
                }
            }

            @Override
            public void onError(Throwable e) {
                // The error view is shown first, then the base callback handles the error.
                showError();
                super.onError(e);
            }
        };
        ApiRequest request = new ApiRequest(callback);
        // Unlike SubHomeFragment, this request passes an empty string as its third argument.
        addSubscription(ApiClient.getInstance().getStage(request, topicId, "", sc));
    }
}
