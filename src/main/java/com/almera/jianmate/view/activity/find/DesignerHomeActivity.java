/*
 * Designer screen that inflates its own content layout and otherwise keeps the base loading
 * activity's behaviour; its data, reload and intent hooks do nothing.
 */
package com.almera.jianmate.view.activity.find;

import android.content.Intent;

import com.almera.jianmate.R;
import com.almera.jianmate.view.activity.BaseLoadingActivity;

public class DesignerHomeActivity extends BaseLoadingActivity {

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_designer_home;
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
        // Shows an empty title in the loading dialog's bar.
        getLoadingDialog().setTitle("");

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void reload() {

    }

    @Override
    protected void handleIntent(Intent intent) {

    }
}
