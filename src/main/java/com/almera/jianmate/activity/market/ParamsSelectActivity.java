/*
 * Shows a right-aligned side panel listing the MarketPropItem entries passed in the "list" extra,
 * and returns the one picked. onCreate sizes the window, inflates the list layout, then fills the
 * list through ParamsAdapter. returnResult sends the choice back under "prop" with RESULT_OK and
 * closes the screen.
 */
package com.almera.jianmate.activity.market;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.almera.jianmate.R;
import com.almera.jianmate.adapter.market.ParamsAdapter;
import com.almera.jianmate.activity.BaseActivity;
import com.almera.jianmate.model.response.market.MarketPropItem;
import com.almera.jianmate.util.DensityUtil;

import java.util.List;

public class ParamsSelectActivity extends BaseActivity {

    // 窗口靠右显示，宽度为屏幕的4/5
    private void requestStoragePermissions() {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams params = window.getAttributes();
        // Multiplying before dividing keeps precision. A 1079px screen gives 4316 / 5 = 863px,
        // where dividing first would give 215 * 4 = 860px.
        params.width = DensityUtil.getScreenWidth() * 4 / 5;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.RIGHT;
        window.setAttributes(params);
    }

    private void showLoading() {
        ListView listView = (ListView) findViewById(R.id.history_list_view);
        // The list arrives as a Serializable and is cast without any check of its element types.
        List<MarketPropItem> plist = (List<MarketPropItem>) getIntent().getSerializableExtra("list");
        ParamsAdapter adapter = new ParamsAdapter(appContext, plist);
        listView.setAdapter(adapter);
    }

    /**
     * Public so code outside the activity can end the selection with a chosen item.
     */
    public void returnResult(MarketPropItem prop) {
        Intent it = new Intent();
        it.putExtra("prop", prop);
        setResult(RESULT_OK, it);
        finish();
    }

    @Override
    protected void onRefresh2() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestStoragePermissions();
        setContentView(R.layout.goods_detail_history_view_list);
        setActionBarTitle("筛选");
        showLoading();
    }
}
