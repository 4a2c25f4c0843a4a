/*
 * Fills a grid of menu tiles, each showing an image resource and a label, and makes every tile
 * open a screen when tapped. Entries that carry their own Intent are launched through the host
 * activity's startActivitySafely. Entries without one are routed by their label text to one of
 * three web pages. The page URLs and a shared page title are fields set by the host through the
 * setters and read only at tap time, so values set after binding still take effect.
 */
package com.almera.jianmate.view.adapter;

import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.MenuBean;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.activity.WebActivity;

import java.util.List;

public class MyMenuGridAdapter extends BaseQuickAdapter<MenuBean, BaseViewHolder> {
    /**
     * URLs for the three label-routed entries; a null or empty URL makes tapping that entry do
     * nothing.
     */
    private String reservationUrl;
    private String giftUrl;
    private String prizeUrl;
    private String webTitle;
    private BaseActivity activity;

    public MyMenuGridAdapter(BaseActivity activity, @Nullable List<MenuBean> data) {
        super(R.layout.item_my_menu_grid, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder holder, final MenuBean bean) {
        holder.setImageResource(R.id.iv_img, bean.img);
        holder.setText(R.id.tv_desc, bean.desc);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null intent marks a label-routed entry. The switch compares desc to literal
                // label strings, so a label that matches no case is ignored on tap.
                if (bean.intent == null) {
                    switch (bean.desc) {
                        case "我的预约":
                            if (CheckUtil.isNotEmpty(reservationUrl)) {
                                // All three web pages share webTitle, and the last argument is
                                // always passed as an empty string.
                                Intent intent = WebActivity.buildTitledUrlIntent(activity, webTitle, reservationUrl, "");
                                activity.startActivity(intent);
                            }
                            break;
                        case "我的奖品":
                            if (CheckUtil.isNotEmpty(prizeUrl)) {
                                Intent intent = WebActivity.buildTitledUrlIntent(activity, webTitle, prizeUrl, "");
                                activity.startActivity(intent);
                            }
                            break;
                        case "我的礼品":
                            if (CheckUtil.isNotEmpty(giftUrl)) {
                                Intent intent = WebActivity.buildTitledUrlIntent(activity, webTitle, giftUrl, "");
                                activity.startActivity(intent);
                            }
                            break;
                    }
                } else {
                    activity.startActivitySafely(bean.intent);
                }
            }
        });
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public void setReservationUrl(String reservationUrl) {
        this.reservationUrl = reservationUrl;
    }

    public void setPrizeUrl(String prizeUrl) {
        this.prizeUrl = prizeUrl;
    }

    /**
     * One title is used for whichever of the three web pages opens.
     */
    public void setWebTitle(String webTitle) {
        this.webTitle = webTitle;
    }
}
