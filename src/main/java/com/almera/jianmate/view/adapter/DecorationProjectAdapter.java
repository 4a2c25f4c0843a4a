/*
 * Binds the same DecorationCompany model as the company list into project-company cards. It shows
 * only logo, name, price and address, and links to the project-company web page. The price goes
 * into the view with id txt_case. The operate button and the whole card both open WebActivity on
 * that page for the item's company_id, and the button's link adds active=1.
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

public class DecorationProjectAdapter extends BaseQuickAdapter<DecorationList.DecorationCompany, com.chad.library.adapter.base.BaseViewHolder> {

    /**
     * Starts the web pages; the intents themselves are built with the base adapter's mContext.
     */
    private FragmentActivity activity;

    public DecorationProjectAdapter(int layoutResId, @Nullable List<DecorationList.DecorationCompany> data, FragmentActivity activity) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, final DecorationList.DecorationCompany item) {
        SmartImageView headImageView = helper.itemView.findViewById(R.id.siv_head);
        headImageView.loadWithPlaceholderAndError(item.logo, R.drawable.no_image_s, R.drawable.no_image_s);
        helper.setText(R.id.txt_man, item.name);
        // Prefixing an empty string makes price a String for setText, whatever its type.
        helper.setText(R.id.txt_case, "" + item.price);
        helper.setOnClickListener(R.id.btn_operate, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.startActivity(WebActivity.buildUrlIntent(mContext,
                        ApiClient.getInstance().getBaseUrl() + "/web/info_decoration_project_company.php?company_id=" + item.company_id + "&active=1",
                        ""));
            }
        });
        helper.setText(R.id.txt_company_address, item.address);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(WebActivity.buildUrlIntent(mContext,
                        ApiClient.getInstance().getBaseUrl() + "/web/info_decoration_project_company.php?company_id=" + item.company_id,
                        ""));
            }
        });
    }
}
