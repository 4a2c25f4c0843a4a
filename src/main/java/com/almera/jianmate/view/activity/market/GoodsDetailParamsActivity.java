/*
 * Shows a product's parameters as name/value rows in a bottom-anchored panel. createIntent stores
 * the MarketProductDetail as a serializable extra under "detail". initView sizes the window, makes
 * the title close the panel and calls showParams. showParams reads the extra back and adds one row
 * per prod_prop entry. A missing detail or an empty prod_prop adds no rows and leaves the title
 * text from the layout.
 */
package com.almera.jianmate.view.activity.market;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.MarketProductDetail;
import com.almera.jianmate.util.ScreenUtil;
import com.almera.jianmate.view.activity.BaseActivity;

/**
 * 商品详情--参数
 */
public class GoodsDetailParamsActivity extends BaseActivity {
    private TextView titleView;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setupWindow();
        // Tapping the title closes the panel.
        titleView = (TextView) findViewById(R.id.params_title);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showParams();
    }

    @Override
    protected void reload() {

    }
    /**
     * Sets the same full-width, content-height, bottom-pinned window shape as the other detail
     * panels, padded by the navigation bar height.
     */
    private void setupWindow() {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, ScreenUtil.getNavigationBarHeight(this));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish() so the panel closes with this animation pair.
        overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_detail_params;
    }

    /**
     * The detail must be serializable to travel under "detail", the same key showParams reads.
     */
    public static Intent createIntent(Context context, MarketProductDetail marketProductDetail) {
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, GoodsDetailParamsActivity.class);
        builder.withSerializable("detail", marketProductDetail);

        return builder.build();
    }

    private void showParams() {
        MarketProductDetail detail = (MarketProductDetail) getIntent().getSerializableExtra("detail");
        LinearLayout layout = (LinearLayout) findViewById(R.id.container);
        if (detail != null && detail.prod_prop != null && detail.prod_prop.size() > 0) {
            titleView.setText("产品参数");
            // Adds rows in prod_prop order, one per entry.
            for (MarketProductDetail.ProdPropBean bean : detail.prod_prop) {
                layout.addView(createParamView(bean.name, bean.value));
            }
        }
    }

    /**
     * Inflates a fresh, unattached row on each call; showParams attaches it to the container.
     */
    private View createParamView(String title, String value) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_detail_product_params, null);
        TextView titleView = (TextView) view.findViewById(R.id.param_name);
        TextView content = (TextView) view.findViewById(R.id.param_value);
        titleView.setText(title);
        content.setText(value);
        return view;
    }
}
