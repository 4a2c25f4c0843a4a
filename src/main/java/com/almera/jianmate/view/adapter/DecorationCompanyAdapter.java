/*
 * Binds decoration company cards with logo, name, case count, price and address. The logo shows
 * the same small no-image drawable both while loading and on error. The operate button and the
 * card itself both open WebActivity on the company page, built from the API client's base URL and
 * company_id. The button's link also carries active=1, which the card's link does not. The
 * FragmentActivity passed in starts these screens.
 */
package com.almera.jianmate.view.adapter;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.model.response.finddesign.DecorationList;
import com.almera.jianmate.view.activity.WebActivity;
import com.almera.jianmate.view.component.SmartImageView;

import java.util.List;

/**
 * 装修公司
 */

public class DecorationCompanyAdapter extends BaseQuickAdapter<DecorationList.DecorationCompany, com.chad.library.adapter.base.BaseViewHolder> {

    private FragmentActivity activity;

    public DecorationCompanyAdapter(int layoutResId, @Nullable List<DecorationList.DecorationCompany> data, FragmentActivity activity) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, final DecorationList.DecorationCompany item) {
        SmartImageView headImageView = helper.itemView.findViewById(R.id.siv_head);
        headImageView.loadWithPlaceholderAndError(item.logo, R.drawable.no_image_s, R.drawable.no_image_s);
        helper.setText(R.id.txt_man, item.name);
        // Appending an empty string turns cases and price into Strings, whatever their types, so
        // setText always receives text.
        helper.setText(R.id.txt_case, item.cases + "");
        helper.setText(R.id.txt_price, item.price + "");
        helper.setOnClickListener(R.id.btn_operate, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.startActivity(WebActivity.buildUrlIntent(mContext,
                        ApiClient.getInstance().getBaseUrl() + "/web/info_decoration_company.php?company_id=" + item.company_id + "&active=1",
                        ""));
            }
        });
        helper.setText(R.id.txt_company_address, item.address);

        // Registered on every bind, so a recycled card always opens the company it currently
        // shows.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(WebActivity.buildUrlIntent(mContext,
                        ApiClient.getInstance().getBaseUrl() + "/web/info_decoration_company.php?company_id=" + item.company_id,
                        ""));
            }
        });
    }
}
