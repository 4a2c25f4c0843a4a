/*
 * Search result screen for decoration companies that reads the keyword and type extras and shows
 * the keyword in the search box. A ViewPager2 pages over a list of DecorationCompanyFragment,
 * which is built here with a single entry. The selected page index is tracked, so tapping the
 * search box reopens MarketSearchActivity with that fragment's type and closes this screen.
 */
package com.almera.jianmate.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.util.DrawableUtil;
import com.almera.jianmate.view.activity.market.MarketSearchActivity;
import com.almera.jianmate.view.fragment.find.DecorationCompanyFragment;

import java.util.ArrayList;
import java.util.List;

public class DecorationResultActivity extends BaseActivity {
    private List<DecorationCompanyFragment> fragments;
    private String keyword;
    private String type;
    @BindView(R.id.result_back)
    ImageView resultBack;
    @BindView(R.id.edit_decoration)
    TextView editDecoration;
    @BindView(R.id.viewpager_decoration)
    ViewPager2 viewpagerDecoration;

    /**
     * The "keyword" and "type" extras are read back under the same keys in initData.
     */
    public static Intent newIntent(Context context, String keyword, String type) {
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, DecorationResultActivity.class);
        builder.withString("keyword", keyword);
        builder.withString("type", type);
        return builder.build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_result_decoration;
    }

    /**
     * Runs after initView, so the ButterKnife-bound views are available here.
     */
    @Override
    protected void initData() {
        keyword = getIntent().getStringExtra("keyword");
        type = getIntent().getStringExtra("type");
        editDecoration.setText(keyword);
        fragments = new ArrayList<>();
        fragments.add(DecorationCompanyFragment.newInstance(type, keyword));
        // The adapter reads the fragments list on each call, so the page count follows its size.
        viewpagerDecoration.setAdapter(new FragmentStateAdapter(DecorationResultActivity.this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        });
        viewpagerDecoration.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the index used by the search-box click; it is 0 until the first page
                // change.
                currentPage = position;
            }
        });
    }

    private int currentPage;

    @Override
    protected void initView() {
        // Binding must come first because every following line uses the bound views.
        ButterKnife.bind(this);
        editDecoration.setBackground(DrawableUtil.roundedSolidDrawable("#F3F3F3", 16));
        resultBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        editDecoration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards against a click that arrives before initData has built the fragment list.
                if (fragments == null || fragments.size() == 0) {
                    return;
                }
                startActivity(MarketSearchActivity.buildFindIntent(DecorationResultActivity.this, sceneCode,
                        true, fragments.get(currentPage).getType()));
                finish();
            }
        });
    }
}
