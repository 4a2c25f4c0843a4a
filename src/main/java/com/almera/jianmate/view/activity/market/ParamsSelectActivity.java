/*
 * Shows the MarketPropItem list passed in the serializable "list" extra. The window is docked to
 * the right at four-fifths of the screen width and full height, under a back title bar titled 筛选.
 * returnResult gives the chosen item back to the caller as the "prop" extra with RESULT_OK and
 * then closes the activity.
 */
package com.almera.jianmate.view.activity.market;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.MarketPropItem;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.ScreenUtil;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.adapter.market.MarketPropAdapter;
import com.almera.jianmate.view.component.dialog2.BackTitleBar;

import java.util.List;

public class ParamsSelectActivity extends BaseActivity {

    @Override
    protected void initData() {
        ListView listview = findViewById(R.id.activity_market_prop_list);
        // This is an unchecked cast of whatever the caller put under "list". A missing extra hands
        // null to the adapter.
        List<MarketPropItem> array = (List<MarketPropItem>) getIntent().getSerializableExtra("list");
        listview.setAdapter(new MarketPropAdapter(activity, array));
    }

    @Override
    protected void initView() {
        setupWindow();
        BackTitleBar.createFromActivity(this).setTitle("筛选");
    }

    private void setupWindow() {
        Window window = getWindow();
        View view = window.getDecorView();
        // Bottom padding equal to the navigation bar height keeps the last rows above the
        // navigation bar.
        view.setPadding(0, 0, 0, ScreenUtil.getNavigationBarHeight(this));
        WindowManager.LayoutParams params = window.getAttributes();
        // The multiplication happens before the integer division. A 1080 px wide screen gives 4320
        // / 5 = 864 px.
        params.width = DimenUtils.getScreenWidth() * 4 / 5;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.RIGHT;
        window.setAttributes(params);
    }

    @Override
    protected void reload() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_params_select;
    }

    public void returnResult(MarketPropItem item) {
        Intent intent = new Intent();
        // The caller reads the chosen item back from the result data under "prop".
        intent.putExtra("prop", item);
        setResult(RESULT_OK, intent);
        finish();
    }
}
