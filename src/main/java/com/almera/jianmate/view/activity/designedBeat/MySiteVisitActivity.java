/*
 * Shows two tabs, appointment visits and followed sites, each a fragment built without arguments.
 * The activity loads no data itself: initContentViews shows the content and builds the tabs at
 * once, so initData and reload do nothing. Leaving by the back button posts a RefreshMyEB event on
 * the default EventBus.
 */
package com.almera.jianmate.view.activity.designedBeat;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.eventbus.RefreshMyEB;
import com.almera.jianmate.model.response.user.FocusList;
import com.almera.jianmate.view.activity.BaseLoadingActivity;
import com.almera.jianmate.view.adapter.InternalViewPagerAdapter;
import com.almera.jianmate.view.component.TabLayoutView.SlidingTabLayout;
import com.almera.jianmate.view.component.TabLayoutView.listener.OnTabSelectListener;
import com.almera.jianmate.view.fragment.AppointmentFragment;
import com.almera.jianmate.view.fragment.SiteVisitFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class MySiteVisitActivity extends BaseLoadingActivity implements OnTabSelectListener {
  private ArrayList<Fragment> fragments = new ArrayList<>();
  private SlidingTabLayout tabLayout;

  public MySiteVisitActivity() {
    // The instance is created but not kept.
    new FocusList();
  }

  public static Intent createIntent(Context context) {
    IntentBuilder intentBuilder = new IntentBuilder();
    intentBuilder.setTarget(context, MySiteVisitActivity.class);
    return intentBuilder.build();
  }

  /**
   * Runs once per activity from initContentViews; a second call would append two more fragments to
   * the same list the adapter uses.
   */
  private void initTabs() {
    String[] titles = {"预约参观", "关注工地"};
    fragments.add(AppointmentFragment.newInstance());
    fragments.add(SiteVisitFragment.newInstance());
    final ViewPager viewPager = findViewById(R.id.view_pager);
    tabLayout = findViewById(R.id.tab_layout);
    viewPager.setAdapter(new InternalViewPagerAdapter<>(getSupportFragmentManager(), titles, fragments));
    tabLayout.setOnTabSelectListener(this);
    tabLayout.setViewPager(viewPager, titles, this, fragments);
  }


  /**
   * Keeps the tab layout on the position the user chose.
   */
  @Override
  public void onTabSelected(int position) {
    tabLayout.setCurrentTab(position);
  }

  @Override
  public void onTabReselected(int position) {
  }


  @Override
  protected void initData() {

  }

  @Override
  protected void reload() {

  }

  @Override
  protected int getContentLayoutId() {
    return R.layout.activity_tab;
  }

  @Override
  protected void initContentViews() {
    showContent();
    initTabs();
  }

  @Override
  protected int getExtraLayoutId() {
    return R.layout.layout_extra_normal;
  }

  @Override
  protected void onExtraLayoutReady() {
    getLoadingDialog().setTitle("工地参观");
  }

  /**
   * The event is posted after super has handled the back press; closing the activity any other way
   * sends no event.
   */
  @Override
  public void onBackPressed() {
    super.onBackPressed();
    EventBus.getDefault().post(new RefreshMyEB(true));
  }

  /**
   * Only delegates to the base class; this activity adds no handling of its own for permission
   * results.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }
}
