/*
 * Hosts a MarketCategoryFragment for one category under a search toolbar. newIntent stores the
 * category id and the extra_sc value, and initData reads them back and places the fragment in
 * frame_content. initView wires the search box and the back arrow. Tapping the search box opens
 * MarketSearchActivity with the saved history keywords and the same extra_sc value.
 */
package com.almera.jianmate.view.activity.market;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.fragment.market.MarketCategoryFragment;

public class FloorCategoryActivity extends BaseActivity {
    /**
     * Kept as a field because the search click listener needs it after initData has returned.
     */
    private String extraSc;

    @Override
    protected void initData() {
        String cat_id = getIntent().getStringExtra("cat_id");
        extraSc = getIntent().getStringExtra("extra_sc");
        MarketCategoryFragment categoryFragment = MarketCategoryFragment.newInstance(cat_id, extraSc);
        // replace swaps out any fragment already in frame_content. commit is asynchronous, so the
        // fragment's views exist only after the transaction runs.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, categoryFragment).commit();
    }

    @Override
    protected void initView() {
        bindListeners();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_floor_category;
    }

    @Override
    protected void reload() {

    }

    private void bindListeners() {
        View searchView = findViewById(R.id.toolbar_search);
        ImageView back = (ImageView) searchView.findViewById(R.id.search_back);
        EditText edit = (EditText) searchView.findViewById(R.id.search_edit);
        // With focus disabled the box never opens the keyboard, and a tap only fires the click
        // listener below.
        edit.setFocusable(false);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_up);
                // extraSc is passed on so the search screen receives the same value this screen
                // was opened with.
                startActivity(MarketSearchActivity.buildWordsIntent(activity, MyApplication.historyKeywords, extraSc));
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The exit animation is set after finish so it applies to this activity leaving
                // the screen.
                finish();
                overridePendingTransition(R.anim.slide_in_most_up, R.anim.slide_out_most_bottom);
            }
        });
    }

    /**
     * The keys must match the getStringExtra calls in initData; a missing key yields null there.
     */
    public static Intent newIntent(Context context, String catId, String extraSc) {
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, FloorCategoryActivity.class);
        builder.withString("extra_sc", extraSc);
        builder.withString("cat_id", catId);
        return builder.build();
    }
}
