/*
 * Shows a product's parameter list as a full-width sheet pinned to the bottom of the window. The
 * detail arrives as a Serializable "detail" extra that newIntent puts in, and onCreate lays out
 * the window before it wires the close view and adds one inflated key/value row per prod_prop
 * entry. Closing runs the push-down animation through the overridden finish.
 */
package com.almera.jianmate.activity.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.activity.BaseActivity;
import com.almera.jianmate.model.response.market.MarketProductDetail;

public class GoodsDetailParamsActivity extends BaseActivity {
    /**
     * Serves both as the close button and as the sheet's heading text.
     */
    private TextView closeView;

    public static Intent newIntent(Context context, MarketProductDetail detail) {
        return new IntentBuilder.Builder().from(context, GoodsDetailParamsActivity.class)
                .put("detail", detail)
                .build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail_params);
        requestStoragePermissions();
        showLoading();
    }

    private View createParamItem(String key, String value) {
        // Inflated with no parent, so the layout_* attributes on the item root are dropped and
        // addView applies the LinearLayout's default params.
        View view = LayoutInflater.from(this).inflate(R.layout.goods_detail_tab_params_item, null);
        TextView nameTextView = (TextView) view.findViewById(R.id.goods_detail_tab_params_item_key);
        TextView valueTextView = (TextView) view.findViewById(R.id.goods_detail_tab_params_item_value);
        nameTextView.setText(key);
        valueTextView.setText(value);
        return view;
    }

    private void requestStoragePermissions() {
        Window win = getWindow();
        // Zeroing the decor padding together with MATCH_PARENT width lets the sheet reach both
        // screen edges.
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // WRAP_CONTENT height with BOTTOM gravity makes the window only as tall as its rows and
        // anchors it to the bottom.
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);

    }

    @Override
    protected void onRefresh2() {

    }

    private void showLoading() {
        closeView = (TextView) findViewById(R.id.goods_detail_params_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoodsDetailParamsActivity.this.finish();
            }
        });
        // Runs after closeView is assigned, because fillParams writes the heading into it.
        fillParams();
    }

    private void fillParams() {
        MarketProductDetail detail = (MarketProductDetail) getIntent().getSerializableExtra("detail");
        LinearLayout paramsLayout = (LinearLayout) findViewById(R.id.goods_detail_params);
        // A missing detail or an empty or null prod_prop adds no rows and leaves the heading text
        // at its layout value.
        if (detail != null && detail.prod_prop != null && detail.prod_prop.size() > 0) {
            // The heading is set only when at least one parameter row will follow.
            closeView.setText("产品参数");
            for (MarketProductDetail.ProdPropBean param : detail.prod_prop) {
                View view = createParamItem(param.name, param.value);
                paramsLayout.addView(view);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that this pair replaces the default exit transition.
        overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
    }

}
