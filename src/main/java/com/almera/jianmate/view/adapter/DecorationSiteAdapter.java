/*
 * Fills the rows of a swipe-menu list of decoration sites with the address, house type, area, a
 * cover image and a status label. Rows whose is_exist is not "1" are shown in grey with the label
 * visible. The indexes passed to findView follow the order of getViewIds. The delete icon deletes
 * nothing itself; it opens the row's swipe menu on the SwipeMenuListView passed in, and that list
 * handles the menu.
 */
package com.almera.jianmate.view.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.DecorationProject.SiteVisitResult;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.adapter.baselistadapter.BaseListAdapter;

public class DecorationSiteAdapter extends BaseListAdapter<SiteVisitResult.Decoration> {

    private Activity activity;
    /**
     * Needed so a tap on the delete icon can open the swipe menu at the same position that was
     * bound.
     */
    private SwipeMenuListView listView;

    public DecorationSiteAdapter(Activity activity, SwipeMenuListView listView) {
        super(activity, R.layout.list_decoration_item);
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    protected int[] getViewIds() {
        return new int[]{R.id.iv_cover, R.id.tv_house_name, R.id.tv_house_cell, R.id.iv_del, R.id.tv_house_area, R.id.tv_status};
    }

    @Override
    protected void bindView(final int position, SiteVisitResult.Decoration item) {
        ImageView coverView = findView(0, ImageView.class);
        TextView nameView = findView(1, TextView.class);
        TextView cellView = findView(2, TextView.class);
        TextView areaView = findView(4, TextView.class);
        TextView statusView = findView(5, TextView.class);

        nameView.setText(item.address + "");
        cellView.setText(item.house_type + "");
        if (CheckUtil.isNotEmpty(item.house_area)) {
            // The area gets a square-metre suffix, so "89" becomes "89㎡"; an empty area clears the
            // text so a recycled row keeps no old value.
            areaView.setText(item.house_area + "㎡");
        } else {
            areaView.setText("");
        }
        // is_exist equal to "1" gives normal colours and no status label; any other value,
        // including an empty one, greys the three texts and shows the label.
        if (CheckUtil.isNotEmpty(item.is_exist) && item.is_exist.equals("1")) {
            statusView.setVisibility(View.GONE);
            nameView.setTextColor(Color.parseColor("#4D4D4D"));
            cellView.setTextColor(Color.parseColor("#888888"));
            areaView.setTextColor(Color.parseColor("#888888"));
        } else {
            statusView.setVisibility(View.VISIBLE);
            nameView.setTextColor(Color.parseColor("#C2C2C2"));
            cellView.setTextColor(Color.parseColor("#C2C2C2"));
            areaView.setTextColor(Color.parseColor("#C2C2C2"));
        }
        RequestOptions options = new RequestOptions().transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop());
        // The placeholder is set before any load starts, so a recycled row never shows the
        // previous site's cover while the new one loads or after it fails.
        coverView.setImageResource(R.drawable.icon_default_img);
        if (CheckUtil.isNotEmpty(item.build_pic)) {
            // build_pic is a comma-separated list and only its first entry becomes the cover, so
            // "a.jpg,b.jpg" loads a.jpg; a value such as "," splits into an empty array, so the
            // placeholder stays.
            String[] pics = item.build_pic.split(",");
            if (pics.length > 0) {
                Glide.with(activity).asBitmap().error(R.drawable.icon_default_img).load(pics[0]).apply(options).into(new BitmapImageViewTarget(coverView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Glide center-crops the bitmap first; this override then replaces it with
                        // a rounded drawable whose corner radius is 4 dp, converted to pixels by
                        // DimenUtils.
                        super.setResource(resource);
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(DimenUtils.dpIntToPx(4));
                        coverView.setImageDrawable(circularBitmapDrawable);
                    }
                });
            }
        } else {
            coverView.setImageResource(R.drawable.icon_default_img);
        }

        // Index 3 is the delete icon, and tapping it slides open the swipe menu for this position.
        findView(3, ImageView.class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.smoothOpenMenu(position);
            }
        });
    }

}
