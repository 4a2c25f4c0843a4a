package com.almera.jianmate.activity.shopcar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.almera.jianmate.R;
import com.almera.jianmate.activity.BaseActivity;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.fragment.CartFragment;

public class ShopCarActivity extends BaseActivity {

    public static Intent createIntent(Context context, String extraSc) {
        return new IntentBuilder.Builder().setClass(context, ShopCarActivity.class).putExtra("extra_sc", extraSc).build();
    }

    @Override
    protected void onRefresh2() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the activity_my_message layout. Its toolbar is hidden, and CartFragment fills
        // my_message_center.
        setContentView(R.layout.activity_my_message);
        findViewById(R.id.toolbar).setVisibility(View.GONE);
        CartFragment filterFragment = CartFragment.newInstance(true, extraSc);
        getSupportFragmentManager().beginTransaction().replace(R.id.my_message_center, filterFragment).commit();
    }
}
