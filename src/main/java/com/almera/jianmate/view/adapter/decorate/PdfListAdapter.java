/*
 * Lists attached files by name and size and opens the tapped file's URL in PdfActivity. Only
 * pdf_open_view inside each row reacts to taps, not the whole row.
 */
package com.almera.jianmate.view.adapter.decorate;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.DecorationProject.DecorationProjectInfo;
import com.almera.jianmate.view.activity.BaseLoadingActivity;
import com.almera.jianmate.view.activity.designedBeat.PdfActivity;

import java.util.List;

/**
 * PDF适配器
 */
public class PdfListAdapter extends BaseQuickAdapter<DecorationProjectInfo.Attach, BaseViewHolder> {
    private BaseLoadingActivity activity;

    public PdfListAdapter(BaseLoadingActivity activity, @Nullable List<DecorationProjectInfo.Attach> data) {
        super(R.layout.item_view_pdf, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, final DecorationProjectInfo.Attach item) {
        // Concatenating with an empty string shows a null name or size as the word null.
        helper.setText(R.id.file_name, item.file_name + "");
        helper.setText(R.id.file_size, item.file_size + "");
        helper.itemView.findViewById(R.id.pdf_open_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes only file_url; the host activity is both the Context for the intent and
                // the activity that starts it.
                activity.startActivity(PdfActivity.newIntent(activity, item.file_url));
            }
        });
    }
}
