package com.almera.jianmate.activity.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.activity.BaseActivity;
import com.almera.jianmate.fragment.CategoryFragment;

/**
 * Reuses the floor category layout with its action bar hidden. The content is CategoryFragment.
 */
public class GoodCategoryActivity extends BaseActivity {

    public static Intent createIntent(Context context, String extraSc) {
        return new IntentBuilder.Builder().setClass(context, GoodCategoryActivity.class)
                .putExtra("extra_sc", extraSc).build();
    }

    public static Intent createIntent(Context context, String catId, String extraSc) {
        return new IntentBuilder.Builder().setClass(context, GoodCategoryActivity.class)
                .putExtra("extra_sc", extraSc).putExtra("cat_id", catId).build();
    }

    @Override
    protected void onRefresh2() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_floor_category);
        findViewById(R.id.actionbar).setVisibility(View.GONE);
        String catId = getIntent().getStringExtra("cat_id");
        // Overwrites the inherited extraSc with the intent value before it is handed to the
        // fragment.
        extraSc = getIntent().getStringExtra("extra_sc");
        CategoryFragment fragment = CategoryFragment.newInstance(catId, extraSc);
        // commitAllowingStateLoss does not throw after state is saved, but the transaction may
        // then be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_category_center, fragment).commitAllowingStateLoss();
    }
}
