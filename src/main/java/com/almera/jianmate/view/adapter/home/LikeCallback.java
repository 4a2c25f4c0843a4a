package com.almera.jianmate.view.adapter.home;

import android.app.Activity;

import com.almera.jianmate.R;
import com.almera.jianmate.core.api.request.ApiSubscriber;

import java.text.DecimalFormat;

/**
 * On success, sets is_like to the opposite of the value it had when the request was made, moving
 * like_num by one if that changes it, then redraws the star and count. On error
 * the local state is left unchanged.
 */
class LikeCallback extends ApiSubscriber<Boolean> {
    final LikeClickListener clickListener;
    final int sentIsLike;

    LikeCallback(LikeClickListener clickListener, Activity activity) {
        super(activity);
        this.clickListener = clickListener;
        this.sentIsLike = clickListener.article.is_like;
    }

    @Override
    public void onNext(Boolean updatable) {
        if (clickListener.article.is_like == sentIsLike) {
            clickListener.article.is_like = sentIsLike == 1 ? 0 : 1;
            if (clickListener.article.is_like == 1) {
                clickListener.article.like_num++;
            } else {
                clickListener.article.like_num--;
            }
        }
        clickListener.icon.setImgResource(clickListener.article.is_like == 1 ? R.mipmap.icon_clean_star1 : R.mipmap.icon_clean_star2);
        // The same 10000-unit format as the bind, so going from 9999 to 10000 shows "1.0w".
        if (clickListener.article.like_num >= 10000) {
            clickListener.holder.setText(R.id.likeNum, new DecimalFormat("#.0").format(clickListener.article.like_num / 10000f) + "w");
        } else {
            clickListener.holder.setText(R.id.likeNum, clickListener.article.like_num + "");
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }

}
