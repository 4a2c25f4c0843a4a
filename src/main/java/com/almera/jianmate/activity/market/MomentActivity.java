/*
 * Shows a BannerHostFragment on a screen with the action bar hidden. The fragment fills the
 * category container and gets the scene extra from the intent.
 */
package com.almera.jianmate.activity.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.activity.BaseActivity;
import com.almera.jianmate.fragment.BannerHostFragment;

public class MomentActivity extends BaseActivity {


    public static Intent createIntent(Context context, String extraSc) {
        return new IntentBuilder.Builder().setClass(context, MomentActivity.class).putExtra("extra_sc", extraSc).build();
    }

    @Override
    protected void onRefresh2() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_floor_category);
        findViewById(R.id.actionbar).setVisibility(View.GONE);
        // Stores the scene in the field inherited from BaseActivity before it is handed to the
        // fragment.
        this.extraSc = getIntent().getStringExtra("extra_sc");
        BannerHostFragment bannerHostFragment = BannerHostFragment.newInstance(extraSc);
        // replace swaps out anything already in the container. commitAllowingStateLoss commits
        // even after state is saved, at the risk of losing this transaction on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_category_center, bannerHostFragment).commitAllowingStateLoss();
    }

}
