/*
 * Hosts either the system-message list or the message center in R.id.content_layout, chosen by the
 * boolean "system_msg" extra, and sets the toolbar title to match. Only the message center can be
 * pulled to refresh: that fragment itself is the refresh listener. finishRefresh is public so the
 * refresh gesture can be ended from outside, and it does nothing before initView has run.
 */
package com.almera.jianmate.view.activity.personal;

import android.content.Context;
import android.content.Intent;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.component.HomeRefreshHeader;
import com.almera.jianmate.view.fragment.personal.MessageCenterFragment;
import com.almera.jianmate.view.fragment.personal.SystemMessageFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class NotifyListActivity extends BaseActivity {

    private SmartRefreshLayout refreshLayout;

    public static Intent getStartIntent(Context context, String sceneCode) {
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, NotifyListActivity.class);
        builder.withString("extra_sc", sceneCode);
        return builder.build();
    }

    /**
     * getStartIntent leaves this extra out, and a missing extra reads as false, so only this
     * builder with true opens the system messages.
     */
    public static Intent getSystemMsgIntent(Context context, boolean systemMsg, String sceneCode) {
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, NotifyListActivity.class);
        builder.withString("extra_sc", sceneCode);
        builder.withSerializable("system_msg", systemMsg);
        return builder.build();
    }

    @Override
    protected void initView() {
        refreshLayout = findViewById(R.id.swipe_refresh);
        boolean isSystemMsgRequired = getIntent().getBooleanExtra("system_msg", false);
        if (isSystemMsgRequired) {
            getLoadingDialog().setTitle("系统消息");
            SystemMessageFragment fragment = SystemMessageFragment.newInstance(sceneCode);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, fragment).commit();
            // Only the message-center branch gets the HomeRefreshHeader and is passed to
            // refreshLayout.setOnRefreshListener.
            refreshLayout.setEnableRefresh(false);
        } else {
            getLoadingDialog().setTitle("消息中心");
            MessageCenterFragment fragment = MessageCenterFragment.newInstance(sceneCode);
            HomeRefreshHeader homeRefreshHeader = new HomeRefreshHeader(this);
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setRefreshHeader(homeRefreshHeader);
            // The message-center fragment receives pull-down events directly.
            refreshLayout.setOnRefreshListener(fragment);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, fragment).commit();
        }
    }

    public void finishRefresh() {
        // refreshLayout is null until initView has run.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_message;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void reload() {
    }
}
