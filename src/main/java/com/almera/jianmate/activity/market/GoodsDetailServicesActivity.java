/*
 * Shows a product's services as a bottom sheet in one of two modes chosen by the "is_send" extra.
 * With the flag set and service tags present, it lists service_tag under one heading. Otherwise it
 * falls back to warranty_tag under another heading. The window is laid out before any rows are
 * added, touching outside finishes the activity, and finish plays the push-down exit animation.
 */
package com.almera.jianmate.activity.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.almera.jianmate.activity.BaseActivity;
import com.almera.jianmate.model.response.market.MarketProductDetail;
import com.almera.jianmate.model.response.market.ProductServiceTag;
import com.almera.jianmate.util.DensityUtil;

public class GoodsDetailServicesActivity extends BaseActivity {

    /**
     * A boxed Boolean that stays null until showLoading assigns it from the intent.
     * createServiceItem unboxes it, so rows can only be built after that assignment.
     */
    Boolean isSend;

    public static Intent newIntent(Context context, MarketProductDetail detail, Boolean isSend) {
        return new IntentBuilder.Builder().from(context, GoodsDetailServicesActivity.class)
                .put("detail", detail)
                .put("is_send", isSend)
                .build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_goods_detail_service);
        requestStoragePermissions();
        showLoading();
        // Touches outside the window's bounds finish the activity, like dismissing a dialog.
        this.setFinishOnTouchOutside(true);
    }

    @Override
    protected void onRefresh2() {

    }

    private View createServiceItem(String key, String value) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_goods_detail_service_item, null);
        TextView nameTextView = (TextView) view.findViewById(R.id.dialog_goods_detail_service_item_name);
        TextView valueTextView = (TextView) view.findViewById(R.id.dialog_goods_detail_service_item_value);
        nameTextView.setText(key);
        valueTextView.setText(value);

        // A fresh params object is made for each row, so the margin set for one row does not
        // affect the others.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // In send mode each name gets a tag icon on its left and each value a left margin of 18dp.
        // Otherwise the margin is 0 and any icon is cleared.
        if (isSend) {
            lp.leftMargin = DensityUtil.dp2px(18);
            valueTextView.setLayoutParams(lp);
            nameTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.goods_detail_icon_tag), null, null, null);
        } else {
            lp.leftMargin = DensityUtil.dp2px(0);
            valueTextView.setLayoutParams(lp);
            nameTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        return view;
    }

    private void requestStoragePermissions() {
        Window win = getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);

    }

    private void showLoading() {
        TextView closeView = (TextView) findViewById(R.id.dialog_goods_detail_service_close);
        LinearLayout serviceLayout = (LinearLayout) findViewById(R.id.dialog_goods_detail_service_center);

        MarketProductDetail detail = (MarketProductDetail) getIntent().getSerializableExtra("detail");
        // If the extra is missing, the flag defaults to false, which selects the warranty list.
        isSend = getIntent().getBooleanExtra("is_send", false);
        View view = null;

        // For example, with is_send true but an empty service_tag, the warranty list is shown, yet
        // its rows still get the icon and 18dp margin because createServiceItem checks only
        // isSend.
        if (detail != null && detail.service_tag != null && detail.service_tag.size() > 0 && isSend) {
            closeView.setText("服务说明");
            for (ProductServiceTag tag : detail.service_tag) {
                view = createServiceItem(tag.name, tag.remark);
                serviceLayout.addView(view);
            }
        } else if (detail != null && detail.warranty_tag != null && detail.warranty_tag.size() > 0) {
            closeView.setText("配送安装");
            for (MarketProductDetail.WarryantyBean warranty : detail.warranty_tag) {
                view = createServiceItem(warranty.name, warranty.remark);
                serviceLayout.addView(view);
            }
        }

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoodsDetailServicesActivity.this.finish();
            }
        });
    }


    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish so the sheet slides down on close, whether the close view or
        // an outside touch ended it.
        overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
    }

}
