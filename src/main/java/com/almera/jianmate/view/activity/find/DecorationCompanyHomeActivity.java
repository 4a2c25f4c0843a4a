/*
 * Screen with a tab indicator and a paged view, titled from the launching intent's "title" extra.
 * That title is put on the loading dialog's title bar, next to a share icon, once the content
 * views are set up.
 */
package com.almera.jianmate.view.activity.find;

import android.content.Intent;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.R;
import com.almera.jianmate.view.activity.BaseLoadingActivity;
import com.almera.jianmate.view.component.dialog2.MenuTitleBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class DecorationCompanyHomeActivity extends BaseLoadingActivity {

    @BindView(R.id.decoration_company_magic)
    MagicIndicator decorationCompanyMagic;
    @BindView(R.id.decoration_company_viewpager2)
    ViewPager2 decorationCompanyViewpager2;

    private String title = "";

    @Override
    protected void handleIntent(Intent intent) {
        // getStringExtra returns null when the extra is absent, which replaces the empty-string
        // default.
        this.title = intent.getStringExtra("title");
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_decoration_company_home;
    }

    @Override
    protected int getExtraLayoutId() {
        return 0;
    }

    @Override
    protected void onExtraLayoutReady() {

    }

    @Override
    protected void initContentViews() {
        // Fills the two @BindView fields through the generated binding class; they stay null until
        // this runs.
        ButterKnife.bind(this);

        getLoadingDialog().setTitleAndMenuIcon(title, R.drawable.actionbar_icon_share, new MenuTitleBar.OnMenuClickListener() {
            @Override
            public void onMenuClick() {
                // A tap on the menu icon is routed to onBackClick.
                onBackClick();
            }
        });

    }

    private void onBackClick() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void reload() {

    }
}
