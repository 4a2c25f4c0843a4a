/*
 * Binds each construction log entry into a card with the author's avatar, name, update time, text,
 * a phase label and a nested three-column picture grid. On every bind the comma-separated pic_url
 * is split into URLs and handed to a new ViewPictureAdapter. When the host activity is a
 * MyDecorateActivity, only the first three pictures are shown, together with a badge giving the
 * total count. The filterKey from setFilterKey is passed to each picture adapter, and when it is
 * non-null it hides the phase label.
 */
package com.almera.jianmate.view.adapter.decorate;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.DecorationProject.DecorationProjectInfo;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.DrawableUtil;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.activity.designedBeat.MyDecorateActivity;
import com.almera.jianmate.view.component.ShapeImageView;
import com.almera.jianmate.view.component.SmartImageView;
import com.almera.jianmate.view.component.decoration.GridDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 施工日志
 */
public class DecorateLogAdapter extends BaseQuickAdapter<DecorationProjectInfo.BuildLog, BaseViewHolder> {
    /**
     * Serves as the Context for the grid layout manager and the picture adapter. Its type is also
     * checked to decide whether pictures are cut to three.
     */
    private BaseActivity activity;
    /**
     * Null by default; any non-null value hides the phase label on rows bound after it is set.
     */
    private String filterKey;

    public DecorateLogAdapter(BaseActivity activity, @Nullable List<DecorationProjectInfo.BuildLog> data) {
        super(R.layout.item_decorating_log, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, DecorationProjectInfo.BuildLog item) {
        SmartImageView image_view = (ShapeImageView) helper.itemView.findViewById(R.id.admin_avatar_view);
        TextView name_tv = helper.itemView.findViewById(R.id.admin_name_view);
        TextView timeView = helper.itemView.findViewById(R.id.time_view);
        TextView pictureCountView = helper.itemView.findViewById(R.id.picture_count_view);
        // Reset to GONE first because rows are recycled; only the branch that cuts the pictures to
        // three shows it again.
        pictureCountView.setVisibility(View.GONE);
        TextView content_tv = helper.itemView.findViewById(R.id.content_view);
        RecyclerView rv_pic = helper.itemView.findViewById(R.id.pictureView);
        // A new layout manager is set on each bind, which gives a fixed three-column grid whatever
        // the previous row used.
        rv_pic.setLayoutManager(new GridLayoutManager(activity, 3));

        // Removes decorations left from earlier binds before the 4dp grid spacing is added;
        // otherwise each rebind would add one more decoration.
        for (int i = 0; i < rv_pic.getItemDecorationCount(); i++) {
            rv_pic.removeItemDecoration(rv_pic.getItemDecorationAt(i));
        }
        rv_pic.addItemDecoration(new GridDecoration(DimenUtils.dpIntToPx(4), DimenUtils.dpIntToPx(4)));

        List<String> picUrlList = new ArrayList<>();
        List<String> list = new ArrayList<>();
        // An empty or null pic_url leaves the list empty, so the grid gets an empty adapter. For
        // example, "a.jpg,b.jpg" becomes two URLs, and the copy into an ArrayList makes the list
        // resizable, which Arrays.asList alone does not.
        if (CheckUtil.isNotEmpty(item.pic_url)) {
            List<String> splitUrls = Arrays.asList(item.pic_url.split(","));
            list = new ArrayList<>(splitUrls);
        }
        // Example: five URLs inside a MyDecorateActivity give three shown pictures and a badge
        // reading 5图. In any other activity, or with three or fewer URLs, every picture is shown
        // and the badge stays hidden.
        if (activity instanceof MyDecorateActivity && list.size() > 3) {
            for (int k = 0; k < 3; k++) {
                picUrlList.add(list.get(k));
            }
            pictureCountView.setVisibility(View.VISIBLE);
            pictureCountView.setBackground(DrawableUtil.roundedSolidDrawable("#80000000", 10));
            pictureCountView.setText(list.size() + "图");
        } else {
            picUrlList = list;
        }
        ViewPictureAdapter pictureAdapter = new ViewPictureAdapter(activity, picUrlList);
        rv_pic.setAdapter(pictureAdapter);
        pictureAdapter.setDecorateLogId(filterKey);
        TextView phaseName = helper.itemView.findViewById(R.id.phase_name_view);
        image_view.setImageUrl(item.face);
        name_tv.setText(item.admin_user);
        timeView.setText(item.update_time);
        content_tv.setText(item.content);
        String type_name = item.phase_type_name;
        // A craft name gives "type-craft", such as A-B for type A and craft B. With only a type
        // name, the type is shown alone. A null type with a craft name shows as null-B.
        if (CheckUtil.isNotEmpty(item.phase_craft_name)) {
            phaseName.setText(type_name + "-" + item.phase_craft_name);
        } else if (CheckUtil.isNotEmpty(item.phase_type_name)) {
            phaseName.setText(item.phase_type_name);
        }
        // The label is visible when either name is non-empty and GONE only when both are empty.
        if (CheckUtil.isEmpty(item.phase_craft_name)) {
            if (CheckUtil.isEmpty(item.phase_type_name)) {
                phaseName.setVisibility(View.GONE);
            } else {
                phaseName.setVisibility(View.VISIBLE);
            }
        } else {
            phaseName.setVisibility(View.VISIBLE);
        }
        // Comes after the checks above, so a non-null filterKey hides the label even when a name
        // exists.
        if (filterKey != null) {
            phaseName.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the key without refreshing; rows pick it up on their next bind.
     */
    public void setFilterKey(String filterKey) {
        this.filterKey = filterKey;
    }
}
