/*
 * Shows design entries as cards with a picture, the author's face, the author name, a title and a
 * style. Tapping the card container opens the entry's url in InfoActivity. No data is passed at
 * construction; BaseQuickAdapter calls convert for each bound item, and each opened page is tagged
 * with the stored source.
 */
package com.almera.jianmate.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.activity.InfoActivity;
import com.almera.jianmate.component.ShapeImageView;
import com.almera.jianmate.component.SmartImageView;
import com.almera.jianmate.model.response.expo.Expo;

public class DesignAdapter extends BaseQuickAdapter<Expo.DesignBean, BaseViewHolder> {

    private String source;

    public DesignAdapter(String source) {
        super(R.layout.item_data_page_design);
        this.source = source;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Expo.DesignBean design) {
        SmartImageView image = helper.getView(R.id.design_pic_view);
        final FrameLayout container = helper.getView(R.id.design_container);
        image.setImageUrl(design.pic_url);
        ShapeImageView picImage = helper.getView(R.id.pic_view_bg);
        picImage.setImageUrl(design.face);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is built with the adapter's mContext but started from the container's
                // own context.
                container.getContext().startActivity(InfoActivity.createIntent(mContext, design.url, source));
            }
        });
        TextView authorText = helper.getView(R.id.author_text);
        authorText.setText(design.author);
        TextView titleText = helper.getView(R.id.design_title_text);
        titleText.setText(design.title);
        TextView gradeText = helper.getView(R.id.grade_text);
        // The grade label shows the entry's style field.
        gradeText.setText(design.style);
    }
}
