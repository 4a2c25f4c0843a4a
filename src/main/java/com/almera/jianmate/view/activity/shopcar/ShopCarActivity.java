package com.almera.jianmate.view.activity.shopcar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.almera.jianmate.R;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.view.fragment.CarFragment;

public class ShopCarActivity extends BaseActivity {

    public static Intent createIntent(Context context, String extraSc) {
        return new IntentBuilder.Builder().setClass(context, ShopCarActivity.class).putExtra("extra_sc", extraSc).build();
    }

    @Override
    protected int getLayoutId() {
        // 0: the content is set in onCreate below.
        return 0;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Its toolbar is hidden, and CarFragment fills my_message_center (activity_my_message of
        // the older build; the main build's layout of that name is the notice list's).
        setContentView(R.layout.activity_shop_car);
        findViewById(R.id.toolbar).setVisibility(View.GONE);
        CarFragment filterFragment = CarFragment.newInstance(true, sceneCode);
        getSupportFragmentManager().beginTransaction().replace(R.id.my_message_center, filterFragment).commit();
    }
}
