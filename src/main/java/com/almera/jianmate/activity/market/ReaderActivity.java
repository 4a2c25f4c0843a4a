/*
 * Hosts a ReaderFragment in the reader_content container, built with the "read_info" code and the
 * scene code from the "extra_sc" extra. The base class's view, data and reload hooks do nothing
 * here. onCreate sets the layout itself and titles the loading dialog before adding the fragment.
 */
package com.almera.jianmate.activity.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.fragment.market.ReaderFragment;

public class ReaderActivity extends BaseActivity {

    public static Intent createIntent(Context context, String sceneCode) {
        return new IntentBuilder.Builder().setClass(context, ReaderActivity.class).putExtra("extra_sc", sceneCode).build();
    }

    /** 0: the screen sets its own content in onCreate, after the base set-up. */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void reload() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader);
        getLoadingDialog().setTitle("读者");
        String sceneCode = getIntent().getStringExtra("extra_sc");
        // The container exists only after setContentView inflates the layout, so the fragment must
        // be added after that call.
        getSupportFragmentManager().beginTransaction().add(R.id.reader_content, ReaderFragment.newFromReaderActivity("read_info",sceneCode)).commit();

    }

}
