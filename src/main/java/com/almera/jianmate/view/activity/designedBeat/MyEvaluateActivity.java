/*
 * Shows a project's comments in two swipeable tabs, pending and done, filled from one
 * getProjectComments request. initContentViews reads project_id from the launching intent before
 * initData or reload sends the request. The first successful response builds the tabs, and later
 * responses push the new lists into the fragments that already exist. An error switches the screen
 * to the empty state.
 */
package com.almera.jianmate.view.activity.designedBeat;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.DecorationProject.ProjectCommentResult;
import com.almera.jianmate.view.activity.BaseLoadingActivity;
import com.almera.jianmate.view.adapter.InternalViewPagerAdapter;
import com.almera.jianmate.view.component.TabLayoutView.SlidingTabLayout;
import com.almera.jianmate.view.component.TabLayoutView.listener.OnTabSelectListener;
import com.almera.jianmate.view.fragment.AlEvaluateFragment;
import com.almera.jianmate.view.fragment.EvaluateFragment;

import java.util.ArrayList;

public class MyEvaluateActivity extends BaseLoadingActivity implements OnTabSelectListener {

  private ArrayList<Fragment> fragments = new ArrayList<>();
  private SlidingTabLayout tabLayout;
  private EvaluateFragment evaluateFragment;
  private AlEvaluateFragment alEvaluateFragment;
  private String projectId;
  /**
   * Starts as an empty result so the fragments never receive null; it is replaced by each non-null
   * response.
   */
  private ProjectCommentResult commentResult = new ProjectCommentResult();

  /**
   * The index extra picks the starting tab in setupTabs: 0 opens the pending tab and 1 the done
   * tab.
   */
  public static Intent createIntent(Context context, String projectId, int position) {
    IntentBuilder intentBuilder = new IntentBuilder();
    intentBuilder.setTarget(context, MyEvaluateActivity.class);
    intentBuilder.withString("project_id", projectId);
    intentBuilder.withInt("index", position);
    return intentBuilder.build();
  }

  private void loadComments() {
    ApiSubscriber<ProjectCommentResult> apiSubscriber = new ApiSubscriber<ProjectCommentResult>(this) {
      @Override
      public void onNext(ProjectCommentResult projectCommentResult) {
        showContent();
        // A null response still shows the content but leaves the previous result and tabs
        // untouched.
        if (projectCommentResult != null) {
          commentResult = projectCommentResult;
          // An empty list means the tabs were never built, so the first response creates them.
          // Later responses update the fragments in place, relying on index 0 being the
          // EvaluateFragment and index 1 the AlEvaluateFragment, as setupTabs adds them.
          if (fragments.size() == 0) {
            setupTabs();
          } else {
            ((EvaluateFragment) fragments.get(0)).setComments(projectCommentResult.stay_comment);
            ((AlEvaluateFragment) fragments.get(1)).updateComments(projectCommentResult.done_comment);
          }
        }
      }

      @Override
      public void onError(Throwable e) {
        showEmpty();
        super.onError(e);
      }
    };
    // With no logged-in user the request is still sent, carrying an empty session.
    String session = "";
    if (MyApplication.getCurrentUser() != null) {
      session = MyApplication.getCurrentUser().session;
    }
    // areaId is read from application-wide state at request time, so the result follows whichever
    // area is set then.
    addSubscription(ApiClient.getInstance().getProjectComments(new ApiRequest<>(apiSubscriber), session, MyApplication.areaId, projectId));
  }

  private void setupTabs() {
    // Read only while the tabs are first built, so a later reload keeps the tab the user is on.
    int position = getIntent().getIntExtra("index", 0);
    String[] titles = {"待评价", "已评价"};
    evaluateFragment = EvaluateFragment.newInstance(commentResult, projectId);
    alEvaluateFragment = AlEvaluateFragment.newInstance(commentResult, projectId);
    fragments.add(evaluateFragment);
    fragments.add(alEvaluateFragment);
    final ViewPager viewPager = findViewById(R.id.view_pager);
    tabLayout = findViewById(R.id.tab_layout);
    viewPager.setAdapter(new InternalViewPagerAdapter<>(getSupportFragmentManager(), titles, fragments));
    tabLayout.setOnTabSelectListener(this);
    // The tab layout receives both the pager and this activity as listener; onTabSelected then
    // moves the layout to the chosen position.
    tabLayout.setViewPager(viewPager, titles, this, fragments);
    tabLayout.setCurrentTab(position);
  }


  @Override
  public void onTabSelected(int position) {
    tabLayout.setCurrentTab(position);
  }

  @Override
  public void onTabReselected(int position) {
  }

  @Override
  protected void initData() {
    loadComments();
  }

  @Override
  protected void reload() {
    loadComments();
  }

  @Override
  protected int getContentLayoutId() {
    return R.layout.activity_tab;
  }

  @Override
  protected void initContentViews() {
    projectId = getIntent().getStringExtra("project_id");
  }

  @Override
  protected int getExtraLayoutId() {
    return R.layout.layout_extra_normal;
  }

  @Override
  protected void onExtraLayoutReady() {
    getLoadingDialog().setTitle("我的评价");
  }

  /**
   * A RESULT_OK from a child reloads the comments, passes RESULT_OK on to this activity's caller,
   * and moves to the second tab if the tabs are already built.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      reload();
      setResult(RESULT_OK);
      if (tabLayout != null) {
        tabLayout.setCurrentTab(1);
      }
    }
  }

  /**
   * finish closes the activity directly without the base back handling, keeping any result set in
   * onActivityResult.
   */
  @Override
  public void onBackPressed() {
    finish();
  }
}
