/*
 * Shows one of two note lists for a product in a bottom-anchored panel, chosen by the is_send
 * extra. When is_send is true and service_tag is non-empty, the rows come from service_tag.
 * Otherwise, if warranty_tag is non-empty, the rows come from warranty_tag; if neither applies, no
 * rows are added. createServiceView reads the same flag to choose each row's indent and icon, and
 * touching outside the panel or tapping the title closes it.
 */
package com.almera.jianmate.view.activity.market;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.MarketProductDetail;
import com.almera.jianmate.model.response.market.ProductServiceTag;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.ScreenUtil;
import com.almera.jianmate.view.activity.BaseActivity;

/**
 * 商品详情--服务标签
 */
public class GoodsDetailServicesActivity extends BaseActivity {
    /**
     * Assigned in initView before any row is built. createServiceView unboxes it, so rows must not
     * be built before this field is set.
     */
    Boolean isSend;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setupWindow();
        TextView titleView = (TextView) findViewById(R.id.services_title);
        LinearLayout layout = (LinearLayout) findViewById(R.id.services_container);
        MarketProductDetail detail = (MarketProductDetail) getIntent().getSerializableExtra("detail");
        // Defaults to false when the extra is absent, which sends the panel to the warranty
        // branch.
        isSend = getIntent().getBooleanExtra("is_send",false);
        // With isSend true but service_tag empty, control falls through to the warranty branch.
        // Its rows are then still built with isSend true, so they get the indent and icon.
        if (detail != null && detail.service_tag != null && detail.service_tag.size() > 0 && isSend) {
            titleView.setText("服务说明");
            for (ProductServiceTag tag : detail.service_tag) {
                layout.addView(createServiceView(tag.name, tag.remark));
            }
        } else if (detail != null && detail.warranty_tag != null && detail.warranty_tag.size() > 0) {

            titleView.setText("配送安装");
            for (MarketProductDetail.WarryantyBean bean : detail.warranty_tag){
                layout.addView(createServiceView(bean.name, bean.remark));

            }
        }
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A touch outside the window's bounds finishes the activity, through the overridden
        // finish.
        setFinishOnTouchOutside(true);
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
        overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_detail_services;
    }

    /**
     * The flag is stored under "is_send", the key initView reads.
     */
    public static Intent createIntent(Context context, MarketProductDetail marketProductDetail,Boolean isSend) {
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, GoodsDetailServicesActivity.class);
        builder.withSerializable("detail", marketProductDetail);
        builder.withSerializable("is_send", isSend);
        return builder.build();
    }

    /**
     * Each row gets new layout params for its remark view, replacing those from the item layout.
     * With isSend true the remark is indented 18 dp and the title gets a leading icon. Otherwise
     * the indent is 0 and the icon is cleared.
     */
    private View createServiceView(String title, String value) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_detail_product_service, null);
        TextView titleView = (TextView) view.findViewById(R.id.service_name);
        TextView content = (TextView) view.findViewById(R.id.service_remark);
        titleView.setText(title);
        content.setText(value);
        LinearLayout.LayoutParams params;
        params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        if(isSend){
            params.leftMargin=DimenUtils.dpIntToPx(18);
            content.setLayoutParams(params);
            titleView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_warr_not), null, null, null);

        }else{
            params.leftMargin=DimenUtils.dpIntToPx(0);
            content.setLayoutParams(params);
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        }
        return view;
    }
}
