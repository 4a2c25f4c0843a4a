/*
 * Hosts CategoryFragment in the floor-category layout, passing an optional category id and the
 * scene code. The layout comes from getLayoutId. initView hides the layout's action bar and adds
 * the fragment to the center container.
 */
package com.almera.jianmate.view.activity.market;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.fragment.CategoryFragment;

public class GoodCategoryActivity extends BaseActivity {

    public static Intent createIntent(Context context, String extraSc) {
        return new IntentBuilder().setTarget(context, GoodCategoryActivity.class)
                .withString("extra_sc", extraSc).build();
    }

    /**
     * Same intent as the one-argument createIntent: no cat_id, so the fragment receives null.
     */
    public static Intent getStartIntent(Context context, String extraSc) {
        return createIntent(context, extraSc);
    }

    public static Intent createIntent(Context context, String catId, String extraSc) {
        return new IntentBuilder().setTarget(context, GoodCategoryActivity.class)
                .withString("extra_sc", extraSc).withString("cat_id", catId).build();
    }

    @Override
    protected int getLayoutId() {
        // Reuses the layout of FloorCategoryActivity, which is why initView hides its action bar.
        return R.layout.activity_floor_category;
    }

    @Override
    protected void initView() {
        findViewById(R.id.actionbar).setVisibility(View.GONE);
        String catId = getIntent().getStringExtra("cat_id");
        // The base activity has already read extra_sc into sceneCode; it is handed to the fragment.
        CategoryFragment fragment = CategoryFragment.newInstance(catId, sceneCode);
        // commitAllowingStateLoss does not throw if the activity state has already been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_category_center, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void initData() {
    }
}
