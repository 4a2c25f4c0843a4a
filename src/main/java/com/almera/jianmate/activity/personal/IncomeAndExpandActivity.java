/*
 * Screen that shows either the income or the expense list in one container, switched by two radio
 * buttons. Each side has its own CashListFragment instance, created on first use and reused after
 * that. `currentType` stops a tap on the already-shown side from replacing the fragment again.
 */
package com.almera.jianmate.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.almera.jianmate.R;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.fragment.personal.CashListFragment;

public class IncomeAndExpandActivity extends BaseActivity {
    private CashListFragment inFragment, outFragment;

    /**
     * -1 means no list shown yet, 0 means income ("I") and 1 means expense ("O").
     */
    private int currentType = -1;

    /**
     * Starts the screen directly from the given activity, carrying the scene code as "extra_sc".
     */
    public static void start(Activity activity, String extraSc) {
        Intent intent = new Intent();
        intent.setClass(activity, IncomeAndExpandActivity.class);
        intent.putExtra("extra_sc", extraSc);
        activity.startActivity(intent);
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_inout_cash);
        setUpActionBar();
        // The income list is shown first; `in.setChecked(true)` in `setUpActionBar` keeps the
        // radio button in step with it.
        showFragment("I");
    }

    private void setUpActionBar() {
        View actionBar = findViewById(R.id.actionbar);
        RadioButton in = (RadioButton) actionBar.findViewById(R.id.actionbar_money_in);
        RadioButton out = (RadioButton) actionBar.findViewById(R.id.actionbar_money_out);
        ImageView back = (ImageView) actionBar.findViewById(R.id.actionbar_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IncomeAndExpandActivity.this.finish();
                // Closes with a push-right transition.
                IncomeAndExpandActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment("I");
            }
        });
        out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment("O");
            }
        });
        in.setChecked(true);
    }

    private void showFragment(String type) {
        // Any type other than "I" or "O" is ignored.
        if (type.equals("I")) {
            if (currentType != 0) {
                if (inFragment == null) {
                    inFragment = new CashListFragment();
                }
                currentType = 0;
                // A fresh Bundle carries the type and the `sceneCode` value on each switch.
                Bundle bundle = new Bundle();
                bundle.putString("type", type);
                bundle.putString("extra_sc", sceneCode);
                inFragment.setArguments(bundle);
                // `replace` removes whichever fragment fills the container, so only one list is
                // attached at a time.
                getSupportFragmentManager().beginTransaction().replace(R.id.my_inout_cash_center, inFragment).commit();
            }
        } else if (type.equals("O")) {
            if (currentType != 1) {
                if (outFragment == null) {
                    outFragment = new CashListFragment();
                }
                currentType = 1;
                Bundle bundle = new Bundle();
                bundle.putString("type", type);
                bundle.putString("extra_sc", sceneCode);
                outFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.my_inout_cash_center, outFragment).commit();
            }
        }
    }
}
