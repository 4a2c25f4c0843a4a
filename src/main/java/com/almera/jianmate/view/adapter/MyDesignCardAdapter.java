/*
 * Binds each decoration entry of the personal-info response into a card row. The item layout is
 * fixed in the constructor, and convert loads the entry's logo URL into a ShapeImageView and
 * writes its name into the label.
 */
package com.almera.jianmate.view.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.user.PersonalInfo;
import com.almera.jianmate.view.component.ShapeImageView;

import java.util.List;

public class MyDesignCardAdapter extends BaseQuickAdapter<PersonalInfo.MyDecoration.ListDetail, BaseViewHolder> {

    public MyDesignCardAdapter(@Nullable List<PersonalInfo.MyDecoration.ListDetail> data) {
        super(R.layout.item_my_design_card, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PersonalInfo.MyDecoration.ListDetail item) {
        // The logo is set from a URL, so the view itself is fetched to call setImageUrl.
        ShapeImageView shapeImageView = helper.itemView.findViewById(R.id.design_logo);
        shapeImageView.setImageUrl(item.logo);
        helper.setText(R.id.design_name, item.name);
    }
}
