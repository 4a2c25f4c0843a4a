/*
 * Hosts one message page in the my_message_center container. It shows a SystemMessageFragment when
 * the intent's system_msg extra is true and a MessageFragment otherwise, each made with extraSc.
 * The toolbar title is blank in both cases.
 */
package com.almera.jianmate.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.activity.BaseActivity;
import com.almera.jianmate.fragment.personal.MessageFragment;
import com.almera.jianmate.fragment.personal.SystemMessageFragment;

/**
 * 我的消息&系统消息
 */
public class NotifyListActivity extends BaseActivity {

    public static Intent newIntent(Context context, String extraSc) {
        return new IntentBuilder.Builder().setClass(context, NotifyListActivity.class)
                .putExtra("extra_sc", extraSc).build();
    }
    /**
     * Adds the system_msg flag; the one-argument form leaves it out, so onCreate reads false and
     * shows a MessageFragment.
     */
    public static Intent newIntent(Context context, boolean isSystem, String extraSc) {
        return new IntentBuilder.Builder().setClass(context, NotifyListActivity.class)
                .putExtra("extra_sc", extraSc).putExtra("system_msg", isSystem).build();
    }


    @Override
    protected void onRefresh2() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);

        boolean systemMsg = getIntent().getBooleanExtra("system_msg", false);
        if (systemMsg) {
            setToolbarTitleOnly("");
            SystemMessageFragment fragment = SystemMessageFragment.newInstance(extraSc);
            // replace removes any fragment already in the container, so a page restored after
            // recreation is swapped for the new one.
            getSupportFragmentManager().beginTransaction().replace(R.id.my_message_center, fragment).commit();
        } else {
            setToolbarTitleOnly("");
            MessageFragment fragment = MessageFragment.newInstance(extraSc);
            getSupportFragmentManager().beginTransaction().replace(R.id.my_message_center, fragment).commit();
        }
    }
}
