/*
 * Binds designer cards showing avatar, name, years, case count, price, tag chips, up to two
 * article thumbnails and a fee label. A card has four kinds of tap target. A thumbnail opens
 * DecorationDetailActivity for its article, and the fee label opens a one-button dialog describing
 * the measuring service. The appointment label and the whole card both open WebActivity on the
 * designer page, built from the API base URL and designer_id; only the appointment link adds
 * active=1. The FragmentActivity given at construction starts these screens and hosts the dialogs.
 */
package com.almera.jianmate.view.adapter;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.model.response.finddesign.DesignerList;
import com.almera.jianmate.util.DrawableUtil;
import com.almera.jianmate.view.activity.WebActivity;
import com.almera.jianmate.view.activity.market.DecorationDetailActivity;
import com.almera.jianmate.view.component.ShapeImageView;
import com.almera.jianmate.view.component.dialog.ConfirmDialog;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class DecoraterAdapter extends BaseQuickAdapter<DesignerList.Designer, com.chad.library.adapter.base.BaseViewHolder> {

    private FragmentActivity activity;

    public DecoraterAdapter(int layoutResId, @Nullable List<DesignerList.Designer> data, FragmentActivity activity) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, final DesignerList.Designer item) {
        ShapeImageView headImageView = helper.itemView.findViewById(R.id.riv_head);
        headImageView.setImageUrl(item.face);
        helper.setText(R.id.txt_designer_name, item.name);
        TextView expYears = helper.itemView.findViewById(R.id.txt_exp_years);
        expYears.setBackground(DrawableUtil.roundedStrokeDrawable("#EE322A", 8.0F, 0.25F));
        helper.setText(R.id.txt_years, item.years);
        // Appending an empty string turns cases into a String, whatever its type, so setText
        // receives text.
        helper.setText(R.id.txt_designer_case, item.cases + "");
        helper.setText(R.id.txt_designer_price, item.price);
        ShapeImageView imageView1 = helper.itemView.findViewById(R.id.iv_1);
        ShapeImageView imageView2 = helper.itemView.findViewById(R.id.iv_2);
        ShapeImageView imageView3 = helper.itemView.findViewById(R.id.iv_3);
        LinearLayout rlInformationBackground = helper.itemView.findViewById(R.id.rl_information_background);
        // The article strip and the first two thumbnails start hidden on every bind. A recycled
        // card that showed articles therefore hides them when the new designer has none.
        rlInformationBackground.setVisibility(View.GONE);
        List<ShapeImageView> thumbnails = new ArrayList<>();
        thumbnails.add(imageView1);
        thumbnails.add(imageView2);
        thumbnails.add(imageView3);
        imageView1.setVisibility(View.INVISIBLE);
        imageView2.setVisibility(View.INVISIBLE);
        if (item.article_list != null && item.article_list.size() > 0) {
            // Only the first two articles are shown. With five articles, count becomes 2 and the
            // loop fills imageView1 and imageView2. With one article, only imageView1 is filled,
            // and imageView2 stays INVISIBLE but keeps its space.
            int count = item.article_list.size();
            if (count > 2) {
                count = 2;
            }
            rlInformationBackground.setVisibility(View.VISIBLE);
            for (int i = 0; i < count; i++) {
                // The loop variable is copied to a final local so each click listener opens the
                // article in its own slot. article_list is read again when the click happens,
                // through the item the listener captured.
                final int index = i;
                thumbnails.get(i).setImageUrl(item.article_list.get(i).pic_url);
                thumbnails.get(i).setVisibility(View.VISIBLE);
                thumbnails.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.startActivity(DecorationDetailActivity.getStartIntent(activity, item.article_list.get(index).article_id));
                    }
                });
            }
        }
        // The fee string is parsed as a double, so "0" and "0.00" both count as free, while "200"
        // shows as "200元量房". A null fee also takes the free branch.
        if (item.service_fee != null && Double.parseDouble(item.service_fee) != 0) {
            helper.setText(R.id.txt_service_fee, item.service_fee + "元量房");
            helper.setOnClickListener(R.id.txt_service_fee, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With setCancelable(false), the dialog can only be closed through its
                    // positive button, whose handler dismisses it.
                    ConfirmDialog.Builder builder = new ConfirmDialog.Builder(activity);
                    builder.setMessage("服务费包括：上门量房以及平面设计布局");
                    builder.setCancelable(false);
                    builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.build().show();
                }
            });
        } else {
            helper.setText(R.id.txt_service_fee, "免费量房");
            helper.setOnClickListener(R.id.txt_service_fee, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfirmDialog.Builder builder = new ConfirmDialog.Builder(activity);
                    builder.setMessage("免费服务包括：上门量房以及平面设计布局");
                    builder.setCancelable(false);
                    builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.build().show();
                }
            });
        }

        helper.setText(R.id.txt_appointment, "预约服务");
        helper.setOnClickListener(R.id.txt_appointment, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent is built with mContext, the base adapter's context, and the stored
                // activity starts it. Here active=1 is appended to the designer page link, which
                // the whole-card tap below does not do.
                activity.startActivity(WebActivity.buildUrlIntent(mContext,
                        ApiClient.getInstance().getBaseUrl() + "/web/info_decoration_designer.php?designer_id=" + item.designer_id + "&active=1",
                        ""));
            }
        });
        TagFlowLayout flowLayout = helper.itemView.findViewById(R.id.flow_layout);
        // A new TagAdapter over item.tag is created on each bind. Each chip is inflated from its
        // own layout, given a rounded solid background and labelled with the tag at its position.
        flowLayout.setAdapter(new TagAdapter<String>(item.tag) {
            @Override
            public View getView(FlowLayout parent, int position, String tag) {
                TextView view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_flow_layout_tv_decorate, parent, false);
                view.setBackground(DrawableUtil.roundedSolidDrawable("#14EE322A", 10));
                view.setText(item.tag.get(position));
                return view;
            }
        });

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(WebActivity.buildUrlIntent(mContext,
                        ApiClient.getInstance().getBaseUrl() + "/web/info_decoration_designer.php?designer_id=" + item.designer_id,
                        ""));
            }
        });
    }
}
