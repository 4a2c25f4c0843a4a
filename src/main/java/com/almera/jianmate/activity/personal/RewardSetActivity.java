/*
 * Shows four menu entries that each open another screen. The activity entry always opens the expo
 * list, and the other three open WebActivity pages whose URLs, with the scene code, come from the
 * launch intent built by createIntent. initContentViews binds the four TextView fields with
 * ButterKnife, and initData reads the extras and attaches listeners to those fields, so binding
 * has to come first. The binding is released in onDestroy.
 */
package com.almera.jianmate.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.view.activity.BaseLoadingActivity;
import com.almera.jianmate.view.activity.WebActivity;
import com.almera.jianmate.util.CheckUtil;

public class RewardSetActivity extends BaseLoadingActivity {

    @BindView(R.id.reward_reserve)
    TextView mReserve;
    @BindView(R.id.reward_mygift)
    TextView mGift;
    @BindView(R.id.reward_mylottery)
    TextView mLottery;
    @BindView(R.id.reward_myactivity)
    TextView mActivity;
    private Unbinder unbinder;
    private String extraSc;
    private String lighting;
    private String gift;
    private String lottery;

    /**
     * The title argument is stored under "lighting" and is the URL the reserve entry opens; gift
     * and lottery are URLs for their own entries.
     */
    public static Intent createIntent(Context from, String title, String gift,String lottery,String sceneCode) {
        return new IntentBuilder().setTarget(from, RewardSetActivity.class)
                .withString("extra_sc", sceneCode)
                .withString("lighting", title)
                .withString("gift", gift)
                .withString("lottery", lottery)
                .build();
    }

    @Override
    protected void reload() {

    }

    @Override
    protected void initData() {
        // Any of these extras may be missing; the click handlers check before use.
        Intent intent = getIntent();
        extraSc = intent.getStringExtra("extra_sc");
        lighting = intent.getStringExtra("lighting");
        gift = intent.getStringExtra("gift");
        lottery = intent.getStringExtra("lottery");

        mActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs no URL, only the scene code, so this entry always opens.
                startActivity(MyExpoListActivity.newIntent(RewardSetActivity.this,extraSc));
            }
        });

        mLottery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing or empty URL makes the tap do nothing; the same holds for the gift and
                // reserve entries.
                if (CheckUtil.isNotEmpty(lottery)){
                    startActivity(WebActivity.createIntent(RewardSetActivity.this,lottery,extraSc));
                }
            }
        });

        mGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckUtil.isNotEmpty(gift)){
                    startActivity(WebActivity.createIntent(RewardSetActivity.this,gift,extraSc));
                }
            }
        });

        mReserve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckUtil.isNotEmpty(lighting)){
                    startActivity(WebActivity.createIntent(RewardSetActivity.this,lighting,extraSc));
                }
            }
        });

    }

    @Override
    protected void initContentViews() {
        showContent();
        // Fills the @BindView fields and keeps the Unbinder so onDestroy can release them.
        unbinder = ButterKnife.bind(this);

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_reward_set;
    }


    @Override
    protected void onExtraLayoutReady() {
        getLoadingDialog().setTitle("我的活动");
    }

    /** The title bar that getLoadingDialog finds. */
    @Override
    protected int getExtraLayoutId() {
        return R.layout.dialog_loading_common;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null if the screen is destroyed before binding ran.
        if (unbinder != null){
            unbinder.unbind();
        }

    }
}
