/*
 * Hosts FloorCategoryFragment for an optional category id and the extra_sc scene code, under an
 * action bar with a search field and a back button. onCreate sets the layout, wires the action bar
 * in requestStoragePermissions, then replaces the center container with the fragment. The search
 * field opens MarketSearchActivity instead of taking typed input.
 */
package com.almera.jianmate.activity.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.activity.BaseActivity;
import com.almera.jianmate.fragment.HomeFragment;
import com.almera.jianmate.fragment.market.FloorCategoryFragment;

public class FloorCategoryActivity extends BaseActivity {
    /**
     * Kept as a field because the search click listener reads it after onCreate returns.
     */
    private String extraSc3;

    public static Intent createIntent(Context context, String extraSc) {
        return new IntentBuilder.Builder().setClass(context, FloorCategoryActivity.class)
                .putExtra("extra_sc", extraSc).build();
    }

    /**
     * The one-argument form omits cat_id, so onCreate reads null and passes that to the fragment.
     */
    public static Intent createIntent(Context context, String catId, String extraSc) {
        return new IntentBuilder.Builder().setClass(context, FloorCategoryActivity.class)
                .putExtra("extra_sc", extraSc).putExtra("cat_id", catId).build();
    }

    @Override
    protected void onRefresh2() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_floor_category);
        String catId = getIntent().getStringExtra("cat_id");
        extraSc3 = getIntent().getStringExtra("extra_sc");
        // Must follow setContentView, since it looks up the action bar views in the inflated
        // layout.
        requestStoragePermissions();
        FloorCategoryFragment fragment = FloorCategoryFragment.newInstance(catId, extraSc3);
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_category_center, fragment).commit();
    }

    private void requestStoragePermissions() {
        View view = findViewById(R.id.actionbar);
        ImageView actionBack = (ImageView) view.findViewById(R.id.actionbar_back);
        EditText editText = (EditText) view.findViewById(R.id.actionbar_search_edit);
        // Made non-focusable so a tap does not start typing; the click listener opens the search
        // screen instead.
        editText.setFocusable(false);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FloorCategoryActivity.this.overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
                // Passes the static HomeFragment.searchWords and the stored scene code on to the
                // search screen.
                startActivity(MarketSearchActivity.createIntent(FloorCategoryActivity.this.appContext, HomeFragment.searchWords, extraSc3));
            }
        });
        actionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back closes this screen with the push-right animation.
                FloorCategoryActivity.this.finish();
                FloorCategoryActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
    }
}
