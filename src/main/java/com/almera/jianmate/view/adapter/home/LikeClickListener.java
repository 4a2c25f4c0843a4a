/*
 * Sends a like toggle request with the article id and its current is_like value. The LikeCallback
 * updates the star and count when the response arrives. The host fragment or activity supplies the
 * Activity for the callback and keeps the returned Subscription.
 */
package com.almera.jianmate.view.adapter.home;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseViewHolder;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.model.response.DecorationListArticle;
import com.almera.jianmate.view.component.SmartImageView;

import rx.Subscription;

class LikeClickListener implements View.OnClickListener {
    final HomeAdvisoryAdapter adapter;
    final DecorationListArticle.Article article;
    final SmartImageView icon;
    final BaseViewHolder holder;

    LikeClickListener(HomeAdvisoryAdapter adapter, DecorationListArticle.Article article, SmartImageView icon, BaseViewHolder holder) {
        this.adapter = adapter;
        this.article = article;
        this.icon = icon;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        FragmentActivity hostActivity = null;
        if (adapter.fragment != null) {
            hostActivity = adapter.fragment.getActivity();
        } else {
            hostActivity = adapter.activity;
        }
        // The callback is built before the request, so it records the same is_like value that is
        // sent. On success it flips from that value, even if the article changed meanwhile.
        LikeCallback mApiSubscriber = new LikeCallback(this, hostActivity);
        String session = MyApplication.getCurrentUser() != null ? MyApplication.getCurrentUser().session : "";
        Subscription subscription = ApiClient.getInstance().confirmQuantity(new ApiRequest<>(mApiSubscriber), session, article.article_id, article.is_like);
        if (adapter.fragment != null) {
            adapter.fragment.addSubscription(subscription);
        } else {
            adapter.activity.addSubscription(subscription);
        }
    }
}
