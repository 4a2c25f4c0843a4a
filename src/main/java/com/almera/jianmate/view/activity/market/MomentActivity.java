/*
 * Hosts a MomentsFragment with the shared top bar hidden. It passes along the scene code from the
 * "extra_sc" extra that createIntent puts on the intent.
 */
package com.almera.jianmate.view.activity.market;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.fragment.MomentsFragment;

public class MomentActivity extends BaseActivity {
    public static Intent createIntent(Context context, String extraSc) {
        IntentBuilder intentBuilder = new IntentBuilder();
        intentBuilder.setTarget(context, MomentActivity.class);
        intentBuilder.withString("extra_sc", extraSc);
        return intentBuilder.build();
    }
    @Override
    protected void initData() {
        // The inherited sceneCode field is overwritten with the value from the intent before the
        // fragment is built.
        sceneCode = getIntent().getStringExtra("extra_sc");
        MomentsFragment fragment = MomentsFragment.newInstance(sceneCode);
        // commitAllowingStateLoss lets the transaction go through even after the activity's state
        // has been saved, at the risk of losing it on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.market_main_container, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void initView() {
        findViewById(R.id.activity_top_bar).setVisibility(View.GONE);
    }

    @Override
    protected void reload() {}

    @Override
    protected int getLayoutId() {
        return R.layout.activity_moments;
    }

}
